package br.com.cyterix.buso.activity;

import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;

import br.com.cyterix.buso.R;
import br.com.cyterix.buso.adapter.FavoritesViewPagerAdapter;

/**
 * The device's favourites in two tabs, stops and lines, over a ViewPager. Started from the drawer
 * with a plain intent (no parameters); a tapped stop or line opens its screen (FavoritesPedFragment,
 * FavoritesLineFragment).
 */
public class FavoritesTabActivity extends BusoBaseActivity {

    private FavoritesViewPagerAdapter m_viewAdapter;
    private ViewPager m_pager;
    private ActionBar m_actionBar;

    @Override
    protected void createMembers() throws Exception {
        setLayoutXml(R.layout.view_pager);
        setShowFullTitle(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    @Override
    protected void afterLayout() throws Exception {
        m_actionBar = getSupportActionBar();
        m_actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

        m_pager = (ViewPager) findViewById(R.id.pager);
        // Keeps the selected tab in step with the swiped page; the tab listener does the reverse.
        m_pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int p_position) {
                super.onPageSelected(p_position);
                m_actionBar.setSelectedNavigationItem(p_position);
            }
        });
        // Two pages: both stay alive once created.
        m_pager.setOffscreenPageLimit(1);
        m_viewAdapter = new FavoritesViewPagerAdapter(getSupportFragmentManager());
        m_pager.setAdapter(m_viewAdapter);

        ActionBar.TabListener v_tabListener = new ActionBar.TabListener() {
            @Override
            public void onTabSelected(ActionBar.Tab p_tab, FragmentTransaction p_fragmentTransaction) {
                // The tab position is the page index: tabs are added in the adapter's page order.
                m_pager.setCurrentItem(p_tab.getPosition());
            }

            @Override
            public void onTabUnselected(ActionBar.Tab p_tab, FragmentTransaction p_fragmentTransaction) {
            }

            @Override
            public void onTabReselected(ActionBar.Tab p_tab, FragmentTransaction p_fragmentTransaction) {
            }
        };

        // FavoritesViewPagerAdapter.TAB_PED, then TAB_LINE
        m_actionBar.addTab(m_actionBar.newTab()
                .setText(getResources().getString(R.string.favorites_tab_peds))
                .setTabListener(v_tabListener));
        m_actionBar.addTab(m_actionBar.newTab()
                .setText(getResources().getString(R.string.favorites_tab_lines))
                .setTabListener(v_tabListener));
    }

    @Override
    protected View getActivityBody() throws Exception {
        return null;
    }

    @Override
    protected String getActivityTitle() {
        return getResources().getString(R.string.favorites_activity_title);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem p_item) {
        boolean v_result;
        switch (p_item.getItemId()) {
            case android.R.id.home:
                finish();
                v_result = true;
                break;
            default:
                v_result = super.onOptionsItemSelected(p_item);
        }
        return v_result;
    }
}
