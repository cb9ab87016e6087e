// Stand-in for Google Play services' com.google.android.gms.maps.SupportMapFragment (a plain view, no tiles).
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A support Fragment holding a map, usable from a layout
 * (&lt;fragment class="com.google.android.gms.maps.SupportMapFragment"&gt;) or from code
 * (newInstance). Its view is a plain view in a neutral colour that, like a map, takes the room it
 * is given.
 */
public class SupportMapFragment extends Fragment {

	/** Background of the map view: the grey-beige of an empty map. */
	private static final int MAP_BACKGROUND = 0xffe5e3df;

	private GoogleMap m_map;

	public SupportMapFragment() {
	}

	public static SupportMapFragment newInstance() {
		return new SupportMapFragment();
	}

	@Override
	public View onCreateView(LayoutInflater p_inflater, ViewGroup p_container, Bundle p_savedInstanceState) {
		View v_view = new View(p_inflater.getContext());
		v_view.setBackgroundColor(MAP_BACKGROUND);
		v_view.setContentDescription("Google Map");
		return v_view;
	}

	/**
	 * The map of this fragment, or null while the fragment has no view yet (before onCreateView),
	 * as Google's getMap(). The same map (markers, polylines, camera) is returned for the life of
	 * the fragment.
	 */
	public final GoogleMap getMap() {
		View v_view = getView();
		if (v_view == null) {
			return null;
		}
		if (m_map == null) {
			m_map = new GoogleMap(this, v_view.getContext());
		}
		return m_map;
	}
}
