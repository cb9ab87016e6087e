/*
 * Supplies a two-page pager of inconsistency lists, with the PED list at position 0 and the line
 * list at position 1. Both are built once in the constructor and returned by getItem.
 */
package br.com.cyterix.buso.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import br.com.cyterix.buso.fragment.InconsistencyListFragment;
import br.com.cyterix.buso.fragment.LineInconsistencyListFragment;
import br.com.cyterix.buso.fragment.PedInconsistencyListFragment;

public class InconsistencyListViewPagerAdapter extends FragmentPagerAdapter {

	public static final int 	TAB_PED		= 0;
	public static final int 	TAB_LINE	= 1;
	private final int 			PAGE_COUNT 	= 2;

	/**
	 * Both are held as the common InconsistencyListFragment type; static, so each new adapter
	 * replaces them for all instances.
	 */
	private static InconsistencyListFragment v_pedInconsistencyListFragment;
	private static InconsistencyListFragment v_lineInconsistencyListFragment;


	public InconsistencyListViewPagerAdapter(FragmentManager fm) {
		super(fm);
		v_pedInconsistencyListFragment = new PedInconsistencyListFragment();
		v_lineInconsistencyListFragment = new LineInconsistencyListFragment();
	}

	@Override
	public Fragment getItem(int position) {
		InconsistencyListFragment fragment = null;
		// Any position other than the two TAB_ constants returns null.
		switch (position) {
		case TAB_PED:
			fragment = v_pedInconsistencyListFragment;
			break;
		case TAB_LINE:
			fragment = v_lineInconsistencyListFragment;
			break;
		}
		return fragment;
	}

	@Override
	public int getCount() {
		return PAGE_COUNT;
	}

}
