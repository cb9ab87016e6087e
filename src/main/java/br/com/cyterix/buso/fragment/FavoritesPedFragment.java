/*
 * Lists the user's favorited peds and opens the details screen of a tapped one. onCreateView
 * builds a ListView and starts showPeds, which loads favorites on a background thread and then
 * sets a PedAdapter and a click listener on the UI thread. A click passes the listed Ped directly
 * to PedInfoActivity, with no second server request.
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

import br.com.cyterix.buso.activity.FavoritesTabActivity;
import br.com.cyterix.buso.activity.PedInfoActivity;
import br.com.cyterix.buso.adapter.PedAdapter;
import br.com.cyterix.buso.model.Ped;
import br.com.cyterix.buso.util.BusoServer;

import java.util.ArrayList;

public class FavoritesPedFragment extends BusoBaseFragment {

	/** List view showing all peds results. */
	private ListView m_pedsListView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Creating the Ped list view
		m_pedsListView = new ListView(getActivity());
		LinearLayout.LayoutParams v_imageLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		m_pedsListView.setLayoutParams(v_imageLayoutParams);

		showPeds();

		return m_pedsListView;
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
	public void showPeds() {
		new AsyncTask<Void, Void, ArrayList<Ped>>() {
			@Override
			protected ArrayList<Ped> doInBackground(Void... _void) {
				ArrayList<Ped> v_peds = new ArrayList<Ped>();

				try {
					v_peds = BusoServer.getFavoritedPeds();
				} catch (Exception e) {
					e.printStackTrace();
				}

				return v_peds;
			}

			@Override
			protected void onPostExecute(ArrayList<Ped> p_peds) {
				// Populate the list of results
				m_pedsListView.setAdapter(new PedAdapter(getActivity(), p_peds));

				m_pedsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// The Ped comes from the adapter at the clicked position and is opened as
						// listed.
						Ped v_selectedPed = (Ped) parent.getAdapter().getItem(position);
						showPedInfoActivity(v_selectedPed);
					}
				});
			}

		}.execute();
	}

	/**
	 * Null peds are ignored; the cast requires the host to be a FavoritesTabActivity.
	 */
	public void showPedInfoActivity(Ped p_ped) {
		if (p_ped != null) {
			FavoritesTabActivity v_activity = (FavoritesTabActivity) getActivity();
			PedInfoActivity.startActivity(v_activity, p_ped);
		}
	}
}
