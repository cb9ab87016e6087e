/*
 * Supplies a two-page pager, a complaint form at position 0 and a ranking at position 1. Both
 * fragments are created when the adapter is constructed and are handed out by position.
 */
package br.com.cyterix.buso.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import br.com.cyterix.buso.fragment.BusoBaseFragment;
import br.com.cyterix.buso.fragment.PedComplaintFormFragment;
import br.com.cyterix.buso.fragment.PedComplaintRankingFragment;

public class PedComplaintViewPagerAdapter extends FragmentPagerAdapter {

	public static final int TAB_FORM = 0;
	public static final int TAB_RANKING = 1;
	/**
	 * getCount returns this value, so the pager only asks getItem for positions 0 and 1.
	 */
	private final int PAGE_COUNT = 2;

	/**
	 * Both fields are static, so constructing another adapter replaces the fragments that every
	 * instance returns.
	 */
	private static PedComplaintFormFragment v_complaintFormFragment;
	private static PedComplaintRankingFragment v_complaintRankingFragment;

	public PedComplaintViewPagerAdapter(FragmentManager fm) {
		super(fm);

		v_complaintFormFragment = new PedComplaintFormFragment();
		v_complaintRankingFragment = new PedComplaintRankingFragment();
	}

	@Override
	public Fragment getItem(int position) {
		BusoBaseFragment v_selectedFragment;
		switch (position) {
			case TAB_FORM:
				v_selectedFragment = v_complaintFormFragment;
				break;
			case TAB_RANKING:
				v_selectedFragment = v_complaintRankingFragment;
				break;
			default:
				v_selectedFragment = null;
				break;
		}
		return v_selectedFragment;
	}

	@Override
	public int getCount() {
		return this.PAGE_COUNT;
	}
}
