/*
 * Lets the user write a description for a shown line and submits it as a line inconsistency with
 * its own type code, through the host activity. onCreateView finds the description field and the
 * send button. setData stores the line, shows it in a child LineInfoFragment and only then
 * attaches the send handler. The host is checked in onAttach and forgotten in onDetach. A click
 * passes the line together with the trimmed text.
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
import br.com.cyterix.buso.model.Line;

/**
 * Fragmento de formulário de inconsistências de linha.
 */
public class InconsistencyLineOtherReasonFragment extends BusoBaseFragment {

    private static final String INCONSISTENCY_KIND = "LINHA";
    private static final String INCONSISTENCY_TYPE = "LINOR";

    private EditText m_descricao;
    private Button m_sendButton;
    private Line m_line;

    private InconsistencyCreationBaseActivity m_creationBaseActivity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_inconsistency_line_other_reason, container, false);
        m_descricao = (EditText) view.findViewById(R.id.etDescription);
        m_sendButton = (Button) view.findViewById(R.id.btConfirm);
        return view;
    }

    public void setData(final Line p_line) {
        m_line = p_line;
        if (m_line != null) {
            // Each call replaces the LineInfoFragment in the container.
            getChildFragmentManager().beginTransaction().replace(R.id.inconsistencyLineOtherReasonLineInfoFragment, LineInfoFragment.newInstance(m_line)).commit();

            // The handler is attached only when p_line is non-null, so with a null line the button
            // does nothing.
            m_sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reportLineOtherProblem();
                }
            });
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Any other host type fails with ClassCastException, so reportLineOtherProblem can call
        // createInconsistency directly.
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
        // Cleared so that a later click skips the call instead of reaching a detached activity.
        m_creationBaseActivity = null;
    }

    private void reportLineOtherProblem() {
        if (m_creationBaseActivity != null) {
            // The text is trimmed but not checked, so an empty field, or "  " trimmed to "", still
            // creates an inconsistency. The stop slot is null.
            m_creationBaseActivity.createInconsistency(INCONSISTENCY_KIND, INCONSISTENCY_TYPE, null, m_line, m_descricao.getText().toString().trim());
        }
    }
}
