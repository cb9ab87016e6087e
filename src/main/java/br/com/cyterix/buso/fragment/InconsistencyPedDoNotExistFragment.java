/*
 * Confirms a report about a Ped and submits it as an inconsistency of kind PED through the host
 * activity. onCreateView finds the confirm button. setData then stores the Ped, shows it in a
 * child PedInfoFragment and wires the button, all only when the Ped is non-null. onAttach requires
 * an InconsistencyCreationBaseActivity host and onDetach clears it. A click sends the Ped with no
 * line and no description.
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
import br.com.cyterix.buso.model.Ped;

public class InconsistencyPedDoNotExistFragment extends BusoBaseFragment {

    private static final String INCONSISTENCY_KIND = "PED";
    private static final String INCONSISTENCY_TYPE = "PEDNE";

    private Button m_btConfirm;
    private Ped m_ped;

    private InconsistencyCreationBaseActivity m_creationBaseActivity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_inconsistency_ped_do_not_exist, container, false);
        m_btConfirm = (Button) view.findViewById(R.id.btConfirm);
        return view;
    }

    public void setData(final Ped ped) {
        m_ped = ped;
        if (m_ped != null) {
            getChildFragmentManager().beginTransaction().replace(R.id.inconsistencyPedNotExistPedInfoFragment, PedInfoFragment.newInstance(m_ped)).commit();
            // This is inside the null check, so a null Ped leaves the button without a handler.
            // setData must run after onCreateView, or m_btConfirm is still null.
            m_btConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reportPedNotExist();
                }
            });
        }
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Any other host type fails with ClassCastException, so reportPedNotExist can use the host
        // without a cast.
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
        // After this, reportPedNotExist skips createInconsistency.
        m_creationBaseActivity = null;
    }

    private void reportPedNotExist() {
        if (m_creationBaseActivity != null) {
            // The Ped fills the first slot, where the line forms pass null, and the line and
            // description are both null.
            m_creationBaseActivity.createInconsistency(INCONSISTENCY_KIND, INCONSISTENCY_TYPE, m_ped, null, null);
        }
    }

    public interface InconsistencyPedNotExistListener {
        void createPedNotExist(String p_incKind, String p_incType, Ped p_ped);
    }
}
