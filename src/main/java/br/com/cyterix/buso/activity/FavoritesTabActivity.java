package br.com.cyterix.buso.activity;

import android.support.v4.view.PagerAdapter;

import br.com.cyterix.buso.R;
import br.com.cyterix.buso.adapter.FavoritesViewPagerAdapter;

/**
 * The device's favourites in two tabs, stops and lines, over a ViewPager. Started from the drawer
 * with a plain intent (no parameters); a tapped stop or line opens its screen (FavoritesPedFragment,
 * FavoritesLineFragment).
 */
public class FavoritesTabActivity extends PagerTabActivity {

    @Override
    protected PagerAdapter createViewAdapter() {
        return new FavoritesViewPagerAdapter(getSupportFragmentManager());
    }

    @Override
    protected int[] getTabTitleIds() {
        // FavoritesViewPagerAdapter.TAB_PED, then TAB_LINE
        return new int[] {R.string.favorites_tab_peds, R.string.favorites_tab_lines};
    }

    @Override
    protected String getActivityTitle() {
        return getResources().getString(R.string.favorites_activity_title);
    }
}
