/*
 * Shows route directions in three tabs backed by a ViewPager: a setup page, a map and the
 * instructions. onCreate keeps the action bar tabs and the pager in step in both directions and
 * gives the adapter the auto-search flag and the two endpoints. The static startActivity packs
 * each LatLng as a [latitude, longitude] array, and createMembers rebuilds them, clearing
 * auto-search unless the flag and both points arrived. showDirectionsOnMap and showInstructions
 * reach the pager's fragments through the android:switcher tag format.
 */
package br.com.cyterix.buso.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;

import br.com.cyterix.buso.R;
import br.com.cyterix.buso.adapter.DirectionsViewPagerAdapter;
import br.com.cyterix.buso.fragment.DirectionsInstructionsFragment;
import br.com.cyterix.buso.fragment.DirectionsMapFragment;
import br.com.cyterix.buso.util.direction.DirectionsResponse;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;
import java.util.HashMap;

public class DirectionsTabActivity extends BusoBaseActivity {
    /**
     * Boxed: it is null when the parameter is missing until createMembers replaces null with
     * false; onResume unboxes it.
     */
    private Boolean m_autoSearch;
    private LatLng m_origin;
    private LatLng m_destiny;
    private ActionBar m_actionBar;
    private ViewPager m_pager;
    private DirectionsViewPagerAdapter m_viewAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_pager);
        m_actionBar = getSupportActionBar();
        m_actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        m_pager = (ViewPager) findViewById(R.id.pager);
        FragmentManager fm = getSupportFragmentManager();

        ViewPager.SimpleOnPageChangeListener ViewPagerListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Keeps the selected tab matching a page the user swiped to.
                m_actionBar.setSelectedNavigationItem(position);
            }
        };
        m_pager.setOnPageChangeListener(ViewPagerListener);
        // Keeps up to 3 pages alive on each side of the current one; with only three pages, none
        // is destroyed, so the fragments looked up by tag stay present.
        m_pager.setOffscreenPageLimit(3);

        m_viewAdapter = new DirectionsViewPagerAdapter(fm,m_autoSearch,m_origin,m_destiny);
        m_pager.setAdapter(m_viewAdapter);

        ActionBar.TabListener tabListener = new ActionBar.TabListener() {
            @Override
            public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
                // A tab's position equals its pager index, so selecting a tab shows the matching
                // page.
                m_pager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {

            }

            @Override
            public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {

            }
        };

        // Tabs are added in pager order: 0 setup, 1 map, 2 instructions. A tab's position is used
        // directly as the pager item, so this order must match the adapter, whose TAB_MAP and
        // TAB_INSTRUCTIONS are used below.
        ActionBar.Tab v_tabFromTo = m_actionBar.newTab().setText(R.string.directions_config).setTabListener(tabListener);
        m_actionBar.addTab(v_tabFromTo);

        ActionBar.Tab v_tabMap = m_actionBar.newTab().setText(R.string.directions_map).setTabListener(tabListener);
        m_actionBar.addTab(v_tabMap);

        ActionBar.Tab v_tabInstructions = m_actionBar.newTab().setText(R.string.directions_instructions).setTabListener(tabListener);
        m_actionBar.addTab(v_tabInstructions);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    @Override
    protected void createMembers() throws Exception {
        setShowFullTitle(false);

        m_autoSearch = (Boolean)getParameter("m_autoSearch");
        Object[] v_coordinatesOrigin = (Object[])getParameter("m_origin");
        // Accepts only a two-element array, read as [latitude, longitude] in the order
        // startActivity writes them; anything else leaves m_origin null.
        if(v_coordinatesOrigin != null && v_coordinatesOrigin.length == 2){
            m_origin = new LatLng((Double)v_coordinatesOrigin[0], (Double)v_coordinatesOrigin[1]);
        }
        Object[] v_coordinatesDestiny = (Object[])getParameter("m_destiny");
        if(v_coordinatesDestiny != null && v_coordinatesDestiny.length == 2){
            m_destiny = new LatLng((Double)v_coordinatesDestiny[0], (Double)v_coordinatesDestiny[1]);
        }
        // Auto-search needs both endpoints. For example, a missing m_destiny array turns the flag
        // false even when m_autoSearch arrived as true, and it also makes the flag non-null for
        // onResume.
        if(m_autoSearch == null || m_origin == null || m_destiny == null){
            m_autoSearch = false;
        }
    }

    @Override
    protected View getActivityBody() throws Exception {
        return null;
    }

    @Override
    protected String getActivityTitle() {
        return getResources().getString(R.string.action_directions);
    }

    public void showDirectionsOnMap(String p_from, String p_to){
        // Switches to the map page before forwarding the endpoints, so the user sees the result.
        m_pager.setCurrentItem(DirectionsViewPagerAdapter.TAB_MAP);
        // Tag format android:switcher:<pager id>:<position>; the lookup returns null if the map
        // page's fragment was never created, and the cast assumes that page holds a
        // DirectionsMapFragment.
        Fragment v_fragmentMap = getSupportFragmentManager().findFragmentByTag("android:switcher:" + m_pager.getId() + ":" + DirectionsViewPagerAdapter.TAB_MAP);
        ((DirectionsMapFragment)v_fragmentMap).showDirections(p_from,p_to);
    }

    public void showDirectionsOnMap(LatLng p_from, LatLng p_to){
        // Same lookup as the String overload, but forwards LatLng endpoints.
        m_pager.setCurrentItem(DirectionsViewPagerAdapter.TAB_MAP);
        Fragment v_fragmentMap = getSupportFragmentManager().findFragmentByTag("android:switcher:" + m_pager.getId() + ":" + DirectionsViewPagerAdapter.TAB_MAP);
        ((DirectionsMapFragment)v_fragmentMap).showDirections(p_from,p_to);
    }

    public void showInstructions(DirectionsResponse p_directionsReponse){
        // Unlike the map variants, this does not change the visible page.
        Fragment v_fragmentInstructions = getSupportFragmentManager().findFragmentByTag("android:switcher:" + m_pager.getId() + ":" + DirectionsViewPagerAdapter.TAB_INSTRUCTIONS);
        ((DirectionsInstructionsFragment)v_fragmentInstructions).showDirections(p_directionsReponse);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean v_returnValue;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                v_returnValue = true;
                break;
            default:
                // Other items go to the base class, unlike the other screens here, which return
                // true for every item.
                v_returnValue = super.onOptionsItemSelected(item);
        }
        return v_returnValue;
    }

    public static void startActivity(BusoBaseActivity p_baseActivity, LatLng p_origin, LatLng p_destiny) {
        HashMap<String,Serializable> v_parameters = new HashMap<String,Serializable>();
        v_parameters.put("m_autoSearch", true);
        // Each point is packed as two Doubles in an array for the Serializable parameter map; the
        // order must match what createMembers reads back.
        v_parameters.put("m_origin", new Object[] {p_origin.latitude, p_origin.longitude});
        v_parameters.put("m_destiny", new Object[] {p_destiny.latitude, p_destiny.longitude});

        startActivity(p_baseActivity, DirectionsTabActivity.class, v_parameters, null);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Jumps to the map once, then clears the flag so later resumes keep whatever page the user
        // chose.
        if(m_autoSearch){
            m_pager.setCurrentItem(DirectionsViewPagerAdapter.TAB_MAP);
            m_autoSearch = false;
        }
    }
}
