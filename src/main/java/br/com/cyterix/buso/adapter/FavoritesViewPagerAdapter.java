/*
 * Supplies a two-page pager with the PED favorites fragment at position 0 and the line favorites
 * fragment at position 1. Both are created in the constructor and returned by getItem for their
 * TAB_ position.
 */
package br.com.cyterix.buso.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import br.com.cyterix.buso.fragment.BusoBaseFragment;
import br.com.cyterix.buso.fragment.FavoritesLineFragment;
import br.com.cyterix.buso.fragment.FavoritesPedFragment;

public class FavoritesViewPagerAdapter extends FragmentPagerAdapter {
	
	public static final int TAB_PED		= 0;
	public static final int TAB_LINE	= 1;
	
	private final int PAGE_COUNT = 2;
	
	/**
	 * Static, so each new adapter replaces the fragments that all instances return.
	 */
	private static FavoritesPedFragment v_favoritesPedFragment;
	private static FavoritesLineFragment v_favoritesLineFragment;


	public FavoritesViewPagerAdapter(FragmentManager fm) {
		super(fm);
		v_favoritesPedFragment = new FavoritesPedFragment();
		v_favoritesLineFragment = new FavoritesLineFragment();
	}

	@Override
	public Fragment getItem(int position) {
		BusoBaseFragment fragment = null;
        // Any position other than TAB_PED or TAB_LINE returns null.
        switch (position) {
	        case TAB_PED:
	            fragment = v_favoritesPedFragment;
	            break;
	        case TAB_LINE:
	        	fragment = v_favoritesLineFragment;
	            break;
        }
        return fragment;
	}

	@Override
	public int getCount() {
		return PAGE_COUNT;
	}
	

}
