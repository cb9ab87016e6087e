/*
 * Shows the complaint ranking for the hosting tab activity's line: a line info header, a title,
 * and rows filled in once a background task returns the ranked complaint types for the line's oid.
 * onCreateView wraps whatever showRanking returns in a ScrollView. showRanking builds the header
 * and title right away and starts the task. The task's onPostExecute then appends a numbered row
 * and a separator for each type, or a single message when the list is empty.
 */
package br.com.cyterix.buso.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import br.com.cyterix.alfw.view.HLayout;
import br.com.cyterix.alfw.view.Label;
import br.com.cyterix.alfw.view.LabelTitle;
import br.com.cyterix.alfw.view.Layout;
import br.com.cyterix.alfw.view.VLayout;
import br.com.cyterix.buso.R;
import br.com.cyterix.buso.activity.LineComplaintTabActivity;
import br.com.cyterix.buso.model.ComplaintType;
import br.com.cyterix.buso.model.Line;
import br.com.cyterix.buso.task.LoadLineComplaintsRankingTask;
import br.com.cyterix.buso.view.LineSeparator;

import java.util.ArrayList;

public class LineComplaintRankingFragment extends BusoBaseFragment {

    /*
     // LINE HEADER
    */
    private Line m_line;
    private LineInfoFragment m_lineInfoFragment;

    /*
     // MAIN SCROLL
    */
    ScrollView m_viewContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        /*
         // MAIN SCROLL
        */
        m_viewContainer = new ScrollView(getActivity());
        // showRanking returns the header and title; its load task adds the rows when they arrive.
        m_viewContainer.addView(showRanking());
        return m_viewContainer;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // After the base class saves state, the fragment is flagged as visible to the user again.
        setUserVisibleHint(true);
    }

    /*
    // MEMBERS
     */
    public View showRanking() {

        /*
         // MAIN CONTAINER
        */
        Layout v_viewContainer = new VLayout(getActivity());
        // The line comes from the activity rather than from fragment arguments, so this needs a
        // LineComplaintTabActivity as host.
        LineComplaintTabActivity v_activity = (LineComplaintTabActivity) getActivity();
        m_line = v_activity.getLine();
        m_lineInfoFragment = LineInfoFragment.newInstance(m_line);

        /*
         // LINE INFORMATION FRAGMENT
        */
        Layout v_lineInfoFragmentLayout = new VLayout(getActivity());
        // A fixed id lets the child transaction find this layout. commit() applies later, after
        // the layout has been returned and attached.
        v_lineInfoFragmentLayout.setId(R.id.lineComplaintRankingLineInfoFragment);

        // The child manager brings the header back with this view; replace leaves one.
        FragmentTransaction v_transaction = getChildFragmentManager().beginTransaction();
        v_transaction.replace(v_lineInfoFragmentLayout.getId(), m_lineInfoFragment);
        v_transaction.commit();
        v_viewContainer.addView(v_lineInfoFragmentLayout);

        /*
         // LINE
        */
        v_viewContainer.addView(new LineSeparator(getActivity()));

        /*
         // LINE RANK TITLE
        */
        v_viewContainer.addView(new LabelTitle(getActivity(), R.string.action_ranking_complaint, R.string.fa_sort_amount_desc));

        /*
         // RANK
        */
        // The rows are added below the title once the ranking of this line's oid arrives.
        LoadLineComplaintsRankingTask v_loadLineComplaintsRankingTask = new LoadLineComplaintsRankingTask() {
            @Override
            protected void onPostExecute(ArrayList<ComplaintType> p_ranking) {
                // Results that arrive after the fragment is detached are dropped, since there is
                // no activity left to build views with.
                if (!isAdded()) {
                    return;
                }
                // An empty list shows only the no-complaints label. Otherwise each type adds a row
                // and a separator, so three types add six views.
                if (p_ranking.size() > 0) {
                    for (int i = 0; i < p_ranking.size(); i++) {
                        ComplaintType v_rankingPosition = p_ranking.get(i);

                        HLayout v_line = new HLayout(getActivity());

                        // The number shown is the position stored on the type, not the loop index;
                        // rows keep the order of the list, and numbering comes from each type.
                        Label v_number = new Label(getActivity(), "" + v_rankingPosition.getRankingPosition().toString());
                        v_number.setTextSize(20);
                        v_number.setBold();
                        Label v_label = new Label(getActivity(), v_rankingPosition.getName());

                        v_line.addView(v_number);
                        v_line.addView(v_label);

                        // v_viewContainer is the layout showRanking returned, so the rows appear
                        // below the title on a screen that is already showing.
                        v_viewContainer.addView(v_line);

                        v_viewContainer.addView(new LineSeparator(getActivity()));
                    }

                } else {
                    Label v_label = new Label(getActivity(), R.string.no_complaints_be_the_first);
                    v_viewContainer.addView(v_label);
                }
            }
        };
        // Starts the load with the line's oid and returns at once, before any rows exist.
        v_loadLineComplaintsRankingTask.execute(m_line.getOid());
        return v_viewContainer;
    }
}
