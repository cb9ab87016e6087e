package br.com.cyterix.buso.activity;

import android.support.v4.view.PagerAdapter;

import br.com.cyterix.buso.R;
import br.com.cyterix.buso.adapter.InconsistencyListViewPagerAdapter;

/**
 * The inconsistencies reported from this device, in two tabs, stops and lines, over a ViewPager
 * (PedInconsistencyListFragment, LineInconsistencyListFragment). Started from the drawer with a
 * plain intent (no parameters).
 */
public class InconsistencyListActivity extends PagerTabActivity {

    @Override
    protected PagerAdapter createViewAdapter() {
        return new InconsistencyListViewPagerAdapter(getSupportFragmentManager());
    }

    @Override
    protected int[] getTabTitleIds() {
        // InconsistencyListViewPagerAdapter.TAB_PED, then TAB_LINE
        return new int[] {R.string.inconsistency_list_tab_peds, R.string.inconsistency_list_tab_lines};
    }

    @Override
    protected String getActivityTitle() {
        return getResources().getString(R.string.inconsistency_list_activity_title);
    }
}
