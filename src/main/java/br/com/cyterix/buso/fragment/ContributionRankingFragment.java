/*
 * Shows a ranking list fetched from the server. Each time the fragment resumes, a background task
 * calls BusoServer.getRanking with the argument 10. Back on the UI thread, it either replaces the
 * loading text with a "none found" message or hides the text. It then installs a RankingAdapter
 * over the result.
 */
package br.com.cyterix.buso.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import br.com.cyterix.buso.R;
import br.com.cyterix.buso.adapter.RankingAdapter;
import br.com.cyterix.buso.model.Ranking;
import br.com.cyterix.buso.util.BusoServer;

import java.util.ArrayList;

public class ContributionRankingFragment extends BusoBaseFragment {
    ListView m_listView;
    TextView m_label;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contribution_ranking, container, false);

        m_label = (TextView)view.findViewById(R.id.tv_loading_ranking);
        m_label.setText(getResources().getString(R.string.loading_ranking));

        m_listView = (ListView)view.findViewById(R.id.lvContributionRanking);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        AsyncTask<Integer, Void, ArrayList<Ranking>> v_task = new AsyncTask<Integer, Void, ArrayList<Ranking>>() {
            @Override
            protected ArrayList<Ranking> doInBackground(Integer... p_number) {
                ArrayList<Ranking> v_rankingList;
                try {
                    // Any exception from the server call is printed and turned into an empty list,
                    // so the screen shows the "no ranking" text instead of failing.
                    v_rankingList = BusoServer.getRanking(p_number[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                    v_rankingList = new ArrayList<Ranking>();
                }
                return v_rankingList;
            }

            @Override
            protected void onPostExecute(ArrayList<Ranking> p_rankingList) {
                // The task can finish after the fragment has left its activity; without this
                // guard, getResources would throw and getContext would be null.
                if (!isAdded()) {
                    return;
                }
                if(p_rankingList.size()==0)
                    m_label.setText(getResources().getString(R.string.no_ranking_found));
                else
                    m_label.setVisibility(View.GONE);
                // The adapter is set even for an empty list, and it replaces any adapter set on an
                // earlier resume.
                m_listView.setAdapter(new RankingAdapter(getContext(), p_rankingList));
            }
        };
        // This runs on every resume, so coming back to the screen fetches the ranking again.
        v_task.execute(10);
    }
}
