/*
 * Shows a confirmation screen for reporting a line and sends that report, with a fixed kind and
 * type code, through the host activity. onAttach requires a host that extends
 * InconsistencyCreationBaseActivity and keeps it until onDetach. onCreateView finds the confirm
 * button. setData then stores the line, shows it in a child LineInfoFragment and wires the button,
 * so setData must run after the view exists. A click passes the stored line, with no description,
 * to createInconsistency.
 */
package br.com.cyterix.buso.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import br.com.cyterix.buso.R;
import br.com.cyterix.buso.activity.InconsistencyCreationBaseActivity;
import br.com.cyterix.buso.model.Line;

public class InconsistencyLineDoNotExistFragment extends BusoBaseFragment {

    private static final String INCONSISTENCY_KIND = "LINHA";
    private static final String INCONSISTENCY_TYPE = "LINNE";

    private Line m_line;

    private Button m_btConfirm;
    private InconsistencyCreationBaseActivity m_creationBaseActivity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_inconsistency_line_do_not_exist, container, false);
        m_btConfirm = (Button) view.findViewById(R.id.btConfirm);

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host of any other type fails here with ClassCastException, so createLineDoNotExist can
        // call createInconsistency without a cast.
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
        // Once this is cleared, a click after detach does nothing, because createLineDoNotExist
        // checks for null.
        m_creationBaseActivity = null;
    }

    private void createLineDoNotExist() {
        if (m_creationBaseActivity != null) {
            // The stop slot and the description are both null; only the line slot is filled, with
            // whatever setData stored.
            m_creationBaseActivity.createInconsistency(INCONSISTENCY_KIND, INCONSISTENCY_TYPE, null, m_line, null);
        }
    }

    public void setData(Line p_line) {
        m_line = p_line;
        if (m_line != null) {
            getChildFragmentManager().beginTransaction().replace(R.id.inconsistencyLineNotExistLineInfoFragment, LineInfoFragment.newInstance(m_line)).commit();
        }
        // The listener is set even when p_line is null, so a click can still send a report whose
        // line is null.
        m_btConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createLineDoNotExist();
            }
        });
    }
}
