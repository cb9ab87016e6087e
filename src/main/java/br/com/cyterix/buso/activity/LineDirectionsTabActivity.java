/*
 * Shows one line direction in a tabbed view pager. The tabs are a map path, a street list and a
 * timesheet, plus a reference points tab when the current city enables it. The class extends
 * AppCompatActivity directly, so all setup happens in onCreate rather than in base class hooks.
 * The Line and LineDirection come from the intent extras, go to the pager adapter, and are also
 * available to pages through getters. Tabs and pages stay in step through two listeners, and the
 * wait dialog raised by the caller is closed at the end.
 */
package br.com.cyterix.buso.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import br.com.cyterix.alfw.util.AlfwUtil;
import br.com.cyterix.buso.R;
import br.com.cyterix.buso.adapter.LineDirectionsViewPagerAdapter;
import br.com.cyterix.buso.model.City;
import br.com.cyterix.buso.model.Device;
import br.com.cyterix.buso.model.Line;
import br.com.cyterix.buso.model.LineDirection;

/**
 * Unlike the other screens in this package, this one does not extend BusoBaseActivity, so it sets
 * its own content view and title.
 */
public class LineDirectionsTabActivity extends AppCompatActivity {

    private ViewPager m_pager;
    private LineDirectionsViewPagerAdapter m_viewAdapter;
    private ActionBar m_actionBar;
    private Line m_line = null;
    private LineDirection m_lineDirection = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_pager);
        m_actionBar = getSupportActionBar();
        // Tab navigation mode has to be on before the tabs below are added.
        m_actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

        Bundle v_extras;
        v_extras = getIntent().getExtras();
        // The intent must carry extras holding "line" and "lineDirection"; if there are no extras,
        // getExtras returns null and this throws.
        m_line = (Line) v_extras.getSerializable("line");
        m_lineDirection = (LineDirection) v_extras.getSerializable("lineDirection");

        setTitle(R.string.line_directions_activity_title);

        m_pager = (ViewPager) findViewById(R.id.pager);
        FragmentManager fm = getSupportFragmentManager();
        // Swiping to a page selects the tab at the same index, keeping the action bar in sync with
        // the pager.
        ViewPager.SimpleOnPageChangeListener ViewPagerListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                m_actionBar.setSelectedNavigationItem(position);
            }

        };
        m_pager.setOnPageChangeListener(ViewPagerListener);
        // Up to four pages on each side of the current one stay loaded, which covers every tab
        // whether there are three or four.
        m_pager.setOffscreenPageLimit(4);
        m_viewAdapter = new LineDirectionsViewPagerAdapter(fm, m_line, m_lineDirection);
        m_pager.setAdapter(m_viewAdapter);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //Instantiate TabListener to control the fragments programmatically
        ActionBar.TabListener tabListener = new ActionBar.TabListener() {
            @Override
            public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
                m_pager.setCurrentItem(tab.getPosition());

            }

            @Override
            public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
                //leave unimplemented
            }

            @Override
            public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
                //leave unimplemented
            }
        };

        //add map path tab
        ActionBar.Tab tab = m_actionBar.newTab()
                .setText(getResources().getString(R.string.line_directions_map_path))
                .setTabListener(tabListener);
        m_actionBar.addTab(tab);

        //add way tab
        tab = m_actionBar.newTab()
                .setText(getResources().getString(R.string.line_directions_streets))
                .setTabListener(tabListener);
        m_actionBar.addTab(tab);

        //add timesheet by day tab
        tab = m_actionBar.newTab()
                .setText(getResources().getString(R.string.line_directions_timesheet))
                .setTabListener(tabListener);
        m_actionBar.addTab(tab);


        //add reference points tab
        City v_currentCity = Device.getInstance().getCurrentCity();
        if(v_currentCity.getReferencePoint()){
            tab = m_actionBar.newTab()
                    .setText(getResources().getString(R.string.line_directions_reference_points))
                    .setTabListener(tabListener);
            m_actionBar.addTab(tab);
        }

        // Closes the wait dialog raised by the screen that launched this one, once every tab is in
        // place.
        AlfwUtil.hideWaitDialog();
    }


    public Line getLine() {
        return m_line;
    }

    public LineDirection getLineDirection() {
        return m_lineDirection;
    }

    /**
     * Up finishes the screen and reports the item as handled; all other items go to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean v_result = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                v_result = true;
                break;
            default:
                v_result = super.onOptionsItemSelected(item);
        }
        return v_result;
    }
}
