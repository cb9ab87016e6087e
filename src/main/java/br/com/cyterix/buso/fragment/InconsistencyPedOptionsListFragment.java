/*
 * Shows a menu of report options for the stop held by the hosting activity and opens the matching
 * report screen for each. onCreateView reads the stop from the activity. With a stop, four buttons
 * each show a wait dialog and start their screen with that stop, and the stop's info is placed in
 * a child fragment. With no stop those four buttons are hidden and only the new-stop option
 * remains, which starts its screen without a stop.
 */
package br.com.cyterix.buso.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import br.com.cyterix.alfw.util.AlfwUtil;
import br.com.cyterix.buso.R;
import br.com.cyterix.buso.activity.InconsistencyPedDoNotExistActivity;
import br.com.cyterix.buso.activity.InconsistencyPedLineStopActivity;
import br.com.cyterix.buso.activity.InconsistencyPedNewPedActivity;
import br.com.cyterix.buso.activity.InconsistencyPedOptionsListActivity;
import br.com.cyterix.buso.activity.InconsistencyPedOtherReasonActivity;
import br.com.cyterix.buso.activity.InconsistencyPedWrongLocationActivity;
import br.com.cyterix.buso.model.Ped;

public class InconsistencyPedOptionsListFragment extends BusoBaseFragment {
    private PedInfoFragment m_fragmentPedInfo;
    private Button m_doNotExistButton;
    private Button m_routeUsingThisPedButton;
    private Button m_wrongLocationButton;
    private Button m_otherReasonButton;
    private Button m_newPedButton;
    /**
     * Read once in onCreateView; every click listener uses this field, so they all pass the same
     * stop.
     */
    private Ped m_ped;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater p_inflater, @Nullable ViewGroup p_container, @Nullable Bundle p_savedInstanceState) {
        View v_view = p_inflater.inflate(R.layout.fragment_inconsistency_ped_options_list, p_container, false);

        m_doNotExistButton = (Button) v_view.findViewById(R.id.buttonDoNotExist);
        m_routeUsingThisPedButton = (Button) v_view.findViewById(R.id.buttonRoutesUsingThisStop);
        m_wrongLocationButton = (Button) v_view.findViewById(R.id.buttonStopWithWrongLocation);
        m_otherReasonButton = (Button) v_view.findViewById(R.id.buttonOtherProblem);

        m_newPedButton = (Button) v_view.findViewById(R.id.buttonNewStop);

        // The cast assumes the host is InconsistencyPedOptionsListActivity and throws
        // ClassCastException otherwise. It is final so the listeners below can capture it.
        final InconsistencyPedOptionsListActivity v_activity = (InconsistencyPedOptionsListActivity) getActivity();

        m_ped = v_activity.getPed();
        if (m_ped != null) {
            m_doNotExistButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The wait dialog is shown before the next screen starts; nothing in this
                    // fragment dismisses it.
                    AlfwUtil.showWaitDialog();
                    InconsistencyPedDoNotExistActivity.startActivity(v_activity, m_ped);
                }
            });

            m_routeUsingThisPedButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlfwUtil.showWaitDialog();
                    InconsistencyPedLineStopActivity.startActivity(v_activity, m_ped);
                }
            });

            m_wrongLocationButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlfwUtil.showWaitDialog();
                    InconsistencyPedWrongLocationActivity.startActivity(v_activity, m_ped);
                }
            });

            m_otherReasonButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlfwUtil.showWaitDialog();
                    InconsistencyPedOtherReasonActivity.startActivity(v_activity, m_ped);
                }
            });

            m_fragmentPedInfo = PedInfoFragment.newInstance(m_ped);
            getChildFragmentManager().beginTransaction().replace(R.id.inconsistencyPedOptionsPedInfoFragment, m_fragmentPedInfo).commit();
        } else {
            // Hiding these four leaves only the new-stop button usable, since each of the others
            // passes a stop on.
            m_doNotExistButton.setVisibility(View.GONE);
            m_routeUsingThisPedButton.setVisibility(View.GONE);
            m_wrongLocationButton.setVisibility(View.GONE);
            m_otherReasonButton.setVisibility(View.GONE);
        }

        // Wired whatever m_ped holds, because the new-stop screen is started without a stop.
        m_newPedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlfwUtil.showWaitDialog();
                InconsistencyPedNewPedActivity.startActivity(v_activity);
            }
        });

        return v_view;
    }
}
