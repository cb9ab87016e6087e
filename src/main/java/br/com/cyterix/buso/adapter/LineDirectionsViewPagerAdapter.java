/*
 * Supplies the pages shown for one direction of a bus line: map path, streets, timesheet and
 * references. The constructor builds each fragment from the same line and direction through its
 * newInstance factory. getItem returns them by TAB_ position, and getCount drops the last page
 * when the current city has no reference points.
 */
package br.com.cyterix.buso.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import br.com.cyterix.buso.fragment.BusoBaseFragment;
import br.com.cyterix.buso.fragment.LineDirectionsMapFragment;
import br.com.cyterix.buso.fragment.LineDirectionsReferencesFragment;
import br.com.cyterix.buso.fragment.LineDirectionsStreetsFragment;
import br.com.cyterix.buso.fragment.LineDirectionsTimesheetFragment;
import br.com.cyterix.buso.model.City;
import br.com.cyterix.buso.model.Device;
import br.com.cyterix.buso.model.Line;
import br.com.cyterix.buso.model.LineDirection;

public class LineDirectionsViewPagerAdapter extends FragmentPagerAdapter {
	
	public static final int TAB_MAP_PATH		= 0;
	public static final int TAB_STREETS			= 1;
	public static final int TAB_TIMESHEET		= 2;
	public static final int TAB_REFERENCES		= 3;
	public static final int TAB_REPORT			= 4;
	
	/**
	 * Counts the four pages that getItem can return.
	 */
	private final int PAGE_COUNT = 4;
	
	/**
	 * Static, so each new adapter replaces the fragments that all instances return.
	 */
	private static LineDirectionsMapFragment m_mapFragment;
	private static LineDirectionsStreetsFragment m_streetsFragment;
	private static LineDirectionsTimesheetFragment m_timesheetFragment;
	private static LineDirectionsReferencesFragment m_referencesFragment;


	public LineDirectionsViewPagerAdapter(FragmentManager fm, Line p_line, LineDirection p_lineDirection) {
		super(fm);
		
		m_mapFragment = LineDirectionsMapFragment.newInstance(p_line, p_lineDirection);
		m_streetsFragment = LineDirectionsStreetsFragment.newInstance(p_line, p_lineDirection);
		m_timesheetFragment = LineDirectionsTimesheetFragment.newInstance(p_line, p_lineDirection);
		m_referencesFragment = LineDirectionsReferencesFragment.newInstance(p_line, p_lineDirection);
	}

	@Override
	public Fragment getItem(int position) {
		BusoBaseFragment fragment = null;
        // Positions beyond 3 return null.
        switch (position) {
	        case TAB_MAP_PATH:
	            fragment = m_mapFragment;
	            break;
	        case TAB_STREETS:
	        	fragment = m_streetsFragment;
	            break;
	        case TAB_TIMESHEET:
	        	fragment = m_timesheetFragment;
	            break;
	        case TAB_REFERENCES:
	        	fragment = m_referencesFragment;
	            break;
        }
        return fragment;
	}

	@Override
	public int getCount() {
		// Starts at 4; when the current city's reference-point flag is false the count becomes 3.
		// The pager then asks only for positions 0 to 2, so the references page at position 3 is
		// never shown.
		Integer v_count = PAGE_COUNT;
		
		// The references tab is only shown for cities with reference points
		City v_currentCity = Device.getInstance().getCurrentCity();
		if (!v_currentCity.getReferencePoint())
			v_count = PAGE_COUNT - 1;
		
		return v_count;
	}	
		

}
