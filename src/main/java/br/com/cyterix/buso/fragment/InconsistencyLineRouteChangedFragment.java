/*
 * Submits a description of a shown line as a line inconsistency with its own type code, through
 * the host activity. onCreateView finds the description field and the send button, and setData
 * must follow it. setData stores the line, replaces the child LineInfoFragment and attaches the
 * send handler, but only for a non-null line. onAttach requires an
 * InconsistencyCreationBaseActivity host and onDetach clears it. A click sends no stop, the stored
 * line and the trimmed text.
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

public class InconsistencyLineRouteChangedFragment extends BusoBaseFragment {

    private static final String INCONSISTENCY_KIND = "LINHA";
    private static final String INCONSISTENCY_TYPE = "LINMI";

    private EditText m_descricao;
    private Button m_sendButton;
    private Line m_line;

    private InconsistencyCreationBaseActivity m_creationBaseActivity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_inconsistency_line_route_changed, container, false);
        m_descricao = (EditText) view.findViewById(R.id.etDescription);
        m_sendButton = (Button) view.findViewById(R.id.btConfirm);
        return view;
    }

    public void setData(final Line p_line) {
        m_line = p_line;
        if (m_line != null) {
            // Replaces the LineInfoFragment on every call. The container id must be in this
            // fragment's view.
            getChildFragmentManager().beginTransaction().replace(R.id.inconsistencyLineRouteChangeLineInfoFragment, LineInfoFragment.newInstance(m_line)).commit();

            // This is set only inside the null check, so the button stays inert until setData gets
            // a line. Each later call replaces the listener with an equal one.
            m_sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reportLineRouteChanged();
                }
            });
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Any other host type fails here with ClassCastException, which keeps the field's declared
        // type accurate for reportLineRouteChanged.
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
        // Once this is cleared, reportLineRouteChanged skips createInconsistency.
        m_creationBaseActivity = null;
    }

    private void reportLineRouteChanged() {
        if (m_creationBaseActivity != null) {
            // The description is trimmed but not validated, so an empty field is sent as an empty
            // string alongside the stored line.
            m_creationBaseActivity.createInconsistency(INCONSISTENCY_KIND, INCONSISTENCY_TYPE, null, m_line, m_descricao.getText().toString().trim());
        }
    }

    public interface InconsistencyLineRouteChangedListener {
        void createLineRouteChanged(String p_inconsistencyKind, String p_inconsistencyType, Line p_line, String p_descricao);
    }
}
