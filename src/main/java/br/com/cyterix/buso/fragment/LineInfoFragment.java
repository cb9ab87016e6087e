/*
 * Shows a line's code and name with two optional buttons: one opens the satisfaction screen and
 * one fetches the line's best contributor. onCreateView inflates the layout, reads the line from
 * the arguments set by newInstance and finds the views. It then sets each button's visibility from
 * the current city's flags, and updateDataLine fills the texts and attaches the click handlers.
 * Visibility and handlers are set separately, so a hidden button still gets a listener.
 */
package br.com.cyterix.buso.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import br.com.cyterix.buso.R;
import br.com.cyterix.buso.activity.BusoBaseActivity;
import br.com.cyterix.buso.activity.SatisfactionLineActivity;
import br.com.cyterix.buso.model.City;
import br.com.cyterix.buso.model.Device;
import br.com.cyterix.buso.model.Line;
import br.com.cyterix.buso.task.LoadContributionBestContributorForLineTask;
import br.com.cyterix.buso.util.AppUtil;

import org.json.JSONObject;

public class LineInfoFragment extends BusoBaseFragment {
    final static int LINE_SELECTED_REQUEST_CODE = 1;
    private Line m_line;
    private TextView m_codeLine;
    private TextView m_nameLine;
    private Button m_btShowSatisfaction, m_btShowBestContributor;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v_view = inflater.inflate(R.layout.fragment_line_info, container, false);
        // The line must be read before updateDataLine runs, since that method uses m_line.
        m_line = (Line) getArguments().getSerializable("p_line");

        m_codeLine = (TextView) v_view.findViewById(R.id.tvLineCode);
        m_nameLine = (TextView) v_view.findViewById(R.id.tvLineName);
        m_btShowSatisfaction = (Button) v_view.findViewById(R.id.btShowLineSatisfaction);
        m_btShowBestContributor = (Button) v_view.findViewById(R.id.btShowLineBestContributor);

        // Both checks read the current city from Device.getInstance(), so a current city must be
        // set before this view is created.
        setVisibilitySatisfactionIcon();
        setVisibilityContributionIcon();

        updateDataLine();

        return v_view;
    }

    public void updateDataLine() {
        // A null line leaves the layout's texts as they are and the buttons without listeners.
        if (m_line != null) {
            m_codeLine.setText(m_line.getCode());
            m_nameLine.setText(m_line.getName());
            m_btShowSatisfaction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The host activity is cast to BusoBaseActivity, so this fragment must live in
                    // one for the click to work.
                    SatisfactionLineActivity.startActivity((BusoBaseActivity) getActivity(), m_line);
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

    private void setVisibilitySatisfactionIcon() {
        City v_city = Device.getInstance().getCurrentCity();

        // Shown only when the city allows satisfaction entries and the host is not already a
        // SatisfactionLineActivity; if either fails, GONE hides the button and frees its space.
        if (v_city.getCanRegistrySatisfaction() && !(getActivity() instanceof SatisfactionLineActivity)) {
            m_btShowSatisfaction.setVisibility(View.VISIBLE);
        } else {
            m_btShowSatisfaction.setVisibility(View.GONE);
        }
    }

    private void setVisibilityContributionIcon() {
        City v_city = Device.getInstance().getCurrentCity();
        // Shown only when the city accepts contributions; otherwise GONE.
        if (v_city.getAcceptContribution()) {
            m_btShowBestContributor.setVisibility(View.VISIBLE);
        } else {
            m_btShowBestContributor.setVisibility(View.GONE);
        }
    }

    public static LineInfoFragment newInstance(Line p_line) {
        LineInfoFragment v_fragment = new LineInfoFragment();
        Bundle args = new Bundle();
        args.putSerializable("p_line", p_line);
        v_fragment.setArguments(args);
        return v_fragment;
    }

    /**
     * The best contributor is shown when the task finishes. Any exception is only logged, and
     * nothing is shown.
     */
    private void showBestContributor() {
        LoadContributionBestContributorForLineTask v_loadTask = new LoadContributionBestContributorForLineTask() {
            @Override
            protected void onPostExecute(JSONObject p_json) {
                try {
                    AppUtil.showBestContributor(getContext(), p_json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // Passes the shown line as the first task parameter and null as the second.
        v_loadTask.execute(m_line, null);
    }
}
