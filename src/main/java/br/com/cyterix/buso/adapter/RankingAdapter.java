/*
 * Turns Ranking entries into list rows inflated from ranking_row. Each row shows the position, the
 * user's name and the score followed by " pts".
 */
package br.com.cyterix.buso.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import br.com.cyterix.buso.R;
import br.com.cyterix.buso.model.Ranking;

import java.util.ArrayList;

public class RankingAdapter extends ArrayAdapter<Ranking> {
	private Context m_context;
	/**
	 * getView reads rows from this array rather than from ArrayAdapter's own items, so the two
	 * hold the same entries only as given to the constructor.
	 */
	private Ranking[] m_rankingArray;

	public RankingAdapter(Context p_context, Ranking[] p_ranking) {
		super(p_context, -1, -1, p_ranking);
		m_context = p_context;
		m_rankingArray = p_ranking;
	}

	public RankingAdapter(Context p_context, ArrayList<Ranking> p_rankingList) {
		super(p_context, -1, -1, p_rankingList.toArray(new Ranking[p_rankingList.size()]));
		m_context = p_context;
		// A second toArray call gives a separate array holding the same Ranking objects as the
		// array passed to super.
		m_rankingArray = p_rankingList.toArray(new Ranking[p_rankingList.size()]);
	}

	@Override
	public View getView(int p_position, View p_convertView, ViewGroup p_parent) {
		LayoutInflater inflater = (LayoutInflater)
				m_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing the parent with attach set to false gives the row the parent's layout params but
		// leaves adding it to the ListView.
		View rowView = inflater.inflate(R.layout.ranking_row, p_parent, false);
		TextView tvPos = (TextView) rowView.findViewById(R.id.tvRankingRowPos);
		TextView tvName = (TextView) rowView.findViewById(R.id.tvRankingRowName);
		TextView tvPon = (TextView) rowView.findViewById(R.id.tvRankingRowPon);

		Ranking v_ranking = m_rankingArray[p_position];

		tvPos.setText(v_ranking.getPosition().toString());
		tvName.setText(v_ranking.getUser().getName());
		tvPon.setText(v_ranking.getPontuacao().toString()+" pts");

		return rowView;
	}
}
