/*
 * Supplies a two-page pager for line complaints, with the complaint form at position 0 and the
 * ranking at position 1. Both fragments are created in the constructor, and getItem returns the
 * one for the requested TAB_ position.
 */
package br.com.cyterix.buso.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import br.com.cyterix.buso.fragment.BusoBaseFragment;
import br.com.cyterix.buso.fragment.LineComplaintFormFragment;
import br.com.cyterix.buso.fragment.LineComplaintRankingFragment;

public class LineComplaintViewPagerAdapter extends FragmentPagerAdapter {
	
	public static final int TAB_FORM		= 0;
	public static final int TAB_RANKING		= 1;
	
	private final int PAGE_COUNT = 2;
	
	/**
	 * Static, so each new adapter replaces the fragments that all instances return.
	 */
	private static LineComplaintFormFragment v_complaintFormFragment;
	private static LineComplaintRankingFragment v_complaintRankingFragment;


	public LineComplaintViewPagerAdapter(FragmentManager fm) {
		super(fm);
		v_complaintFormFragment = new LineComplaintFormFragment();
		v_complaintRankingFragment = new LineComplaintRankingFragment();
	}

	@Override
	public Fragment getItem(int position) {
		BusoBaseFragment fragment = null;
        // Any position other than TAB_FORM or TAB_RANKING returns null.
        switch (position) {
	        case TAB_FORM:
	            fragment = v_complaintFormFragment;
	            break;
	        case TAB_RANKING:
	        	fragment = v_complaintRankingFragment;
	            break;
        }
        return fragment;
	}

	@Override
	public int getCount() {
		return PAGE_COUNT;
	}	
		

}
