/*
 * Shows a stop header and the complaint types ranked for that stop, which comes from the hosting
 * PedComplaintTabActivity. showRanking builds the layout at once and starts a background task
 * keyed by the stop's oid. When the task returns, one numbered row per type is added below the
 * title, or a message inviting the first complaint when the list is empty.
 */
package br.com.cyterix.buso.fragment;

import android.os.Bundle;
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
import br.com.cyterix.buso.activity.PedComplaintTabActivity;
import br.com.cyterix.buso.model.ComplaintType;
import br.com.cyterix.buso.model.Ped;
import br.com.cyterix.buso.task.LoadPedComplaintsRankingTask;
import br.com.cyterix.buso.view.LineSeparator;

import java.util.ArrayList;

public class PedComplaintRankingFragment extends BusoBaseFragment {
	private Ped m_ped;
	/**
	 * Holds the scroll view returned to the framework; the layout from showRanking is its only
	 * child.
	 */
	ScrollView m_viewContainer;
	private PedInfoFragment m_pedInfoFragment;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {					
		m_viewContainer = new ScrollView(getActivity());
		m_viewContainer.addView(showRanking());		
		return m_viewContainer;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		setUserVisibleHint(true);
	}
	
	/**
	 * Returns the container before the ranking arrives, so the rows appear later in the view
	 * already on screen. Each call creates a new header fragment and starts a new task.
	 */
	public View showRanking() {
		Layout v_viewContainer = new VLayout(getActivity());	
		
		PedComplaintTabActivity v_activity = (PedComplaintTabActivity) getActivity();
		m_ped = v_activity.getPed();

		m_pedInfoFragment = PedInfoFragment.newInstance(m_ped);
		Layout v_pedInfoFragmentLayout = new VLayout(getActivity());
		// Each tab holds its own header in its child fragment manager, which brings it back with
		// this view; replace leaves one.
		v_pedInfoFragmentLayout.setId(R.id.pedComplaintRankingPedInfoFragment);
		getChildFragmentManager()
				.beginTransaction()
				.replace(v_pedInfoFragmentLayout.getId(), m_pedInfoFragment)
				.commit();
		v_viewContainer.addView(v_pedInfoFragmentLayout);

		v_viewContainer.addView(new LineSeparator(getActivity()));
		
		v_viewContainer.addView(new LabelTitle(getActivity(), R.string.action_ranking_complaint, R.string.fa_sort_amount_desc));

		// The rows are added below the title once the ranking arrives. The stop must be non-null,
		// because its oid is read here.
		LoadPedComplaintsRankingTask v_loadPedComplaintsRankingTask = new LoadPedComplaintsRankingTask() {
			@Override
			protected void onPostExecute(ArrayList<ComplaintType> p_ranking) {
				// Results that arrive after the fragment has left are dropped, so no rows are
				// added to a detached view.
				if (!isAdded()) {
					return;
				}
				if(p_ranking.size() > 0)
				{						 
					for(int i = 0; i < p_ranking.size(); i++)
					{					
						ComplaintType v_rankingPosition = p_ranking.get(i);
											
						HLayout v_line = new HLayout(getActivity());
						
						// The number comes from the type's own ranking position, not from the loop
						// index, so the order and numbering are kept as the task gives them.
						Label v_number = new Label(getActivity(), v_rankingPosition.getRankingPosition().toString()+"");
						v_number.setTextSize(20);
						v_number.setBold();										
						
						Label v_label = new Label(getActivity(), v_rankingPosition.getName());
						
						v_line.addView(v_number);
						v_line.addView(v_label);
						
						v_viewContainer.addView(v_line);
						v_viewContainer.addView(new LineSeparator(getActivity()));			
					}
				}
				else
				{
					Label v_label = new Label(getActivity(), R.string.no_complaints_be_the_first);				
					v_viewContainer.addView(v_label);
				}			
			}
		};
		v_loadPedComplaintsRankingTask.execute(m_ped.getOid());
		
		return v_viewContainer;
	}	
}
