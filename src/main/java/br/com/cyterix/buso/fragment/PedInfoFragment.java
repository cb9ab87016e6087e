/*
 * Shows a header card for one stop (Ped) with its name, its reference and two buttons. One button
 * opens SatisfactionPedActivity and the other loads the stop's best contributor. The stop comes
 * from the "ped" argument set by newInstance, or later from setPed, and updateDataPed writes it to
 * the views and wires the buttons. Each button's visibility follows flags of the device's current
 * city.
 */
package br.com.cyterix.buso.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.cyterix.buso.R;
import br.com.cyterix.buso.activity.BusoBaseActivity;
import br.com.cyterix.buso.activity.SatisfactionPedActivity;
import br.com.cyterix.buso.model.City;
import br.com.cyterix.buso.model.Device;
import br.com.cyterix.buso.model.Ped;
import br.com.cyterix.buso.task.LoadContributionBestContributorForPedTask;
import br.com.cyterix.buso.util.AppUtil;

import org.json.JSONObject;

public class PedInfoFragment extends BusoBaseFragment {
    static final int LINE_SELECTED_REQUEST_CODE = 1;
    private TextView m_pedName;
    private TextView m_pedReference;
    private Ped m_ped;
    private Button m_btShowSatisfaction;
    private Button m_btShowBestContributor;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater p_inflater, @Nullable ViewGroup p_container, @Nullable Bundle p_savedInstanceState) {

        View v_view = p_inflater.inflate(R.layout.fragment_ped_info, p_container, false);

        // Without arguments, m_ped keeps its current value; if that is null, the views keep their
        // layout defaults.
        if (getArguments() != null)
            m_ped = (Ped) getArguments().getSerializable("ped");

        LinearLayout linearLayout = (LinearLayout) v_view.findViewById(R.id.llPedInfo);
        linearLayout.setBackgroundColor(getResources().getColor(R.color.colorButton));

        m_pedName = (TextView) v_view.findViewById(R.id.pedInfoPedName);
        m_pedName.setTextColor(getResources().getColor(R.color.WHITE));

        m_pedReference = (TextView) v_view.findViewById(R.id.pedInfoPedReference);
        m_pedReference.setTextColor(getResources().getColor(R.color.WHITE));

        m_btShowSatisfaction = (Button) v_view.findViewById(R.id.btShowPedSatisfaction);
        m_btShowBestContributor = (Button) v_view.findViewById(R.id.btShowPedBestContributor);

        setVisibilitySatisfactionIcon();
        setVisibilityContributionIcon();

        ImageView imageView = (ImageView) v_view.findViewById(R.id.ivPedInfoBus);
        imageView.setImageResource(R.drawable.bus_stop_white);

        updateDataPed();

        return v_view;
    }

    private void setVisibilityContributionIcon() {

        // Reads the device's current city each time the view is built, so a city change shows up
        // the next time the header is created.
        City v_city = Device.getInstance().getCurrentCity();
        if(v_city.getAcceptContribution())
            m_btShowBestContributor.setVisibility(View.VISIBLE);
        else
            m_btShowBestContributor.setVisibility(View.GONE);

    }

    private void setVisibilitySatisfactionIcon() {

        City v_city = Device.getInstance().getCurrentCity();
        // Hidden when the city has no satisfaction, and inside SatisfactionPedActivity itself, where
        // the button would reopen the same screen.
        if(!v_city.getCanRegistrySatisfaction() || (getActivity() instanceof SatisfactionPedActivity))
            m_btShowSatisfaction.setVisibility(View.GONE);
        else
            m_btShowSatisfaction.setVisibility(View.VISIBLE);

    }

    /**
     * Picks the first non-blank of address and title, then falls back to the display name: an
     * address of "  " with title "Central" shows "Central". With no stop nothing changes, and the
     * buttons get no click listeners.
     */
    public void updateDataPed(){
        if (m_ped != null){
            if(m_ped.getAddress() != null && !m_ped.getAddress().trim().equals(""))
                m_pedName.setText(m_ped.getAddress());
            else if (m_ped.getTitle() != null && !m_ped.getTitle().trim().equals(""))
                m_pedName.setText(m_ped.getTitle());
            else
                m_pedName.setText(m_ped.getDisplayName());

            m_pedReference.setText(m_ped.getReference());

            m_btShowSatisfaction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SatisfactionPedActivity.startActivity((BusoBaseActivity)getActivity(), m_ped);
                }
            });

            m_btShowBestContributor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showBestContributor();
                }
            });
        }
    }

    /**
     * Stores the stop in the arguments bundle under "ped", which onCreateView reads back;
     * arguments survive the fragment being re-created.
     */
    public static PedInfoFragment newInstance(Ped p_ped){
        PedInfoFragment v_fragment = new PedInfoFragment();
        Bundle args = new Bundle();
        args.putSerializable("ped", p_ped);
        v_fragment.setArguments(args);
        return v_fragment;
    }

    /**
     * Call only after onCreateView, since updateDataPed writes to views created there. The new
     * stop is not stored in the arguments, so a re-created fragment shows the one from
     * newInstance.
     */
    public void setPed(Ped p_ped){
        m_ped = p_ped;
        updateDataPed();
    }

    private void showBestContributor() {
        try {
            LoadContributionBestContributorForPedTask v_loadTask = new LoadContributionBestContributorForPedTask() {
                @Override
                protected void onPostExecute(JSONObject p_json) {
                    // Shows the result once the task ends. Failures are only printed, and no
                    // dialog is shown.
                    try {
                        AppUtil.showBestContributor(getContext(), p_json);
                    } catch (Exception e) {e.printStackTrace();}
                }
            };
            // Starts the task with the current stop and null as its two parameters; a click never
            // gets here without a stop, because the listener is only attached when m_ped exists.
            v_loadTask.execute(m_ped, null);
        } catch (Exception e) {e.printStackTrace();}
    }
}
