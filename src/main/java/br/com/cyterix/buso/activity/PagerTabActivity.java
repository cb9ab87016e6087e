package br.com.cyterix.buso.activity;

import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;

import br.com.cyterix.buso.R;

/**
 * Two action-bar tabs over a ViewPager (layout view_pager), as DirectionsTabActivity and
 * LineComplaintTabActivity build them. Subclasses give the pager adapter and the two tab titles,
 * in the adapter's page order; Up closes the screen.
 */
public abstract class PagerTabActivity extends BusoBaseActivity {

    private ViewPager m_pager;
    private ActionBar m_actionBar;

    protected abstract PagerAdapter createViewAdapter();

    /** String resources of the first and the second tab's titles. */
    protected abstract int[] getTabTitleIds();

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
        m_pager.setAdapter(createViewAdapter());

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

        for (int v_titleId : getTabTitleIds()) {
            m_actionBar.addTab(m_actionBar.newTab()
                    .setText(getResources().getString(v_titleId))
                    .setTabListener(v_tabListener));
        }
    }

    @Override
    protected View getActivityBody() throws Exception {
        return null;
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
