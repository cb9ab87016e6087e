/*
 * Lists the user's favorited lines and opens a line's details when one is tapped. onCreateView
 * builds a ListView and starts showLines, which loads the favorites on a background thread and
 * then sets a LineAdapter and a click listener. A click shows a wait dialog, loads the full line
 * by its oid in a second background task, and starts LineInfoActivity through the hosting
 * FavoritesTabActivity.
 */
package br.com.cyterix.buso.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import br.com.cyterix.alfw.util.AlfwUtil;
import br.com.cyterix.buso.activity.FavoritesTabActivity;
import br.com.cyterix.buso.activity.LineInfoActivity;
import br.com.cyterix.buso.adapter.LineAdapter;
import br.com.cyterix.buso.model.Line;
import br.com.cyterix.buso.util.BusoServer;

import java.util.ArrayList;

public class FavoritesLineFragment extends BusoBaseFragment {

	/** List view showing all lines results. */
	private ListView m_linesListView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Creating the lines list view
		m_linesListView = new ListView(getActivity());
		LinearLayout.LayoutParams v_imageLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		m_linesListView.setLayoutParams(v_imageLayoutParams);

		showLines();

		return m_linesListView;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		setUserVisibleHint(true);
	}

	/**
	 * If the server call throws, the empty list created first is returned, so the adapter still
	 * gets a list.
	 */
	public void showLines() {
		new AsyncTask<Void, Void, ArrayList<Line>>() {
			@Override
			protected ArrayList<Line> doInBackground(Void... _void) {
				ArrayList<Line> v_lines = new ArrayList<Line>();

				try {
					v_lines = BusoServer.getFavoritedLines();
				} catch (Exception e) {
					e.printStackTrace();
				}

				return v_lines;
			}

			@Override
			protected void onPostExecute(ArrayList<Line> p_lines) {
				// Populate the list of results
				m_linesListView.setAdapter(new LineAdapter(getActivity(), p_lines));

				m_linesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// The list row holds only what the favorites call returned; full details
						// are loaded below.
						Line v_selectedLine = (Line) parent.getAdapter().getItem(position);

						AlfwUtil.showWaitDialog();

						// The line's oid, as a string, is the task's only parameter.
						new AsyncTask<String, Void, Line>() {
							@Override
							protected Line doInBackground(String... p_lineOid) {
								Line v_line = null;

								try {
									v_line = BusoServer.getLineInfo(p_lineOid[0]);
								} catch (Exception e) {
									e.printStackTrace();
								}

								return v_line;
							}

							@Override
							protected void onPostExecute(Line p_line) {
								// A null line means the lookup failed; nothing opens, but the
								// dialog is still hidden.
								if (p_line != null) {
									showLineInfoActivity(p_line);
								}

								AlfwUtil.hideWaitDialog();
							}
						}.execute(v_selectedLine.getOid().toString());
					}
				});
			}

		}.execute();
	}

	/**
	 * The cast requires this fragment to be hosted by a FavoritesTabActivity.
	 */
	public void showLineInfoActivity(Line p_line) {
		if (p_line != null) {
			FavoritesTabActivity v_activity = (FavoritesTabActivity) getActivity();
			LineInfoActivity.startActivity(v_activity, p_line);
		}
	}
}
