/*
 * Collects a free-text description and submits it as a line inconsistency through the host
 * activity. onAttach requires a host extending InconsistencyCreationBaseActivity, and onDetach
 * drops it. onCreateView finds the text field and the button and wires the button itself, so no
 * setData call is needed. A click calls createNewLine, which sends no stop and no line, only the
 * typed text.
 */
package br.com.cyterix.buso.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import br.com.cyterix.buso.R;
import br.com.cyterix.buso.activity.InconsistencyCreationBaseActivity;

public class InconsistencyLineNewLineFragment extends BusoBaseFragment {
    private static final String INCONSISTENCY_KIND = "LINHA";
    private static final String INCONSISTENCY_TYPE = "LINNL";

    EditText m_descricao;
    Button m_sendButton;

    private InconsistencyCreationBaseActivity m_creationBaseActivity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_inconsistency_line_new_line, container, false);
        m_descricao = (EditText) view.findViewById(R.id.etDescription);
        m_sendButton = (Button) view.findViewById(R.id.btConfirm);

        // The handler is bound as soon as the view is built, unlike the other forms, which wait
        // for setData.
        m_sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InconsistencyLineNewLineFragment.this.createNewLine();
            }
        });
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof InconsistencyCreationBaseActivity) {
            m_creationBaseActivity = (InconsistencyCreationBaseActivity) activity;
        } else {
            throw new ClassCastException(activity.toString()
                    + " must extend InconsistencyCreationBaseActivity");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After this, createNewLine returns without sending anything.
        m_creationBaseActivity = null;
    }

    private void createNewLine() {
        // The click is silently ignored unless the host is attached and the text is non-empty. The
        // text is not trimmed, so a description of only spaces, such as "  ", passes this check
        // and is sent as is.
        if (m_creationBaseActivity != null && m_descricao.getText() != null && !m_descricao.getText().toString().isEmpty()) {
            m_creationBaseActivity.createInconsistency(INCONSISTENCY_KIND, INCONSISTENCY_TYPE, null, null, m_descricao.getText().toString());
        }
    }
}
