/*
 * Supplies the three pages of a directions pager: a filter page, a map page and an instructions
 * page, in that order. The constructor builds all three fragments up front and passes the
 * auto-search flag and any known origin and destination coordinates to the map fragment only.
 * getItem then hands back the prebuilt fragment for a position.
 */
package br.com.cyterix.buso.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import br.com.cyterix.buso.fragment.BusoBaseFragment;
import br.com.cyterix.buso.fragment.DirectionsFilterFragment;
import br.com.cyterix.buso.fragment.DirectionsInstructionsFragment;
import br.com.cyterix.buso.fragment.DirectionsMapFragment;

import com.google.android.gms.maps.model.LatLng;

public class DirectionsViewPagerAdapter extends FragmentPagerAdapter {
	
	public static final int TAB_FILTERS		= 0;
	public static final int TAB_MAP			= 1;
	public static final int TAB_INSTRUCTIONS= 2;
	
	private final int PAGE_COUNT = 3;
	
	/**
	 * Static, so each new adapter replaces the fragments that every instance returns.
	 */
	private static DirectionsFilterFragment v_filterFragment;
	private static DirectionsMapFragment v_mapFragment;
	private static DirectionsInstructionsFragment v_instructionsFragment;


	public DirectionsViewPagerAdapter(FragmentManager fm, Boolean p_autoSearch, LatLng p_origin, LatLng p_destiny) {
		super(fm);
		v_filterFragment = new DirectionsFilterFragment();
		
		Bundle v_bundle = new Bundle();
		// The flag is always stored. Each coordinate pair below is stored as two separate doubles,
		// and its keys are left out of the bundle entirely when that point is null.
		v_bundle.putSerializable("m_autoSearch", p_autoSearch);
		if (p_origin != null) {
			v_bundle.putSerializable("m_originLatitude", p_origin.latitude);
			v_bundle.putSerializable("m_originLongitude", p_origin.longitude);
		}
		if (p_destiny != null) {
			v_bundle.putSerializable("m_destinyLatitude", p_destiny.latitude);
			v_bundle.putSerializable("m_destinyLongitude", p_destiny.longitude);
		}
		v_mapFragment = new DirectionsMapFragment();
		v_mapFragment.setArguments(v_bundle);
		
		v_instructionsFragment = new DirectionsInstructionsFragment();
	}

	@Override
	public Fragment getItem(int position) {
		BusoBaseFragment fragment = null;
        // Positions follow the TAB_ constants; any position outside 0 to 2 leaves fragment null
        // and returns null.
        switch (position) {
	        case TAB_FILTERS:
	            fragment = v_filterFragment;
	            break;
	        case TAB_MAP:
	        	fragment = v_mapFragment;
	            break;
	        case TAB_INSTRUCTIONS:
	        	fragment = v_instructionsFragment;
	            break;
        }
        return fragment;
	}

	@Override
	public int getCount() {
		return PAGE_COUNT;
	}	
		

}
