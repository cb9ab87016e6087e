package br.com.cyterix.buso.activity;

import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;

import br.com.cyterix.alfw.util.AlfwUtil;
import br.com.cyterix.buso.R;
import br.com.cyterix.buso.adapter.PedComplaintViewPagerAdapter;
import br.com.cyterix.buso.model.Ped;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.location.LocationListener;

/**
 * Two tabs, register complaint and complaint ranking, over a ViewPager for the stop passed as
 * "m_ped" (view/PedInfoActivityBody.showPedComplaintActivity, which also opened the wait dialog
 * this screen closes). The stop's twin of LineComplaintTabActivity: it also tracks the device
 * location, which the form sends with the complaint.
 */
public class PedComplaintTabActivity extends BusoBaseActivity implements GooglePlayServicesClient.ConnectionCallbacks, GooglePlayServicesClient.OnConnectionFailedListener, LocationListener {

    private PedComplaintViewPagerAdapter m_viewAdapter;
    private Location m_currentLocation = null;
    private Ped m_ped = null;
    private LocationClient m_locationClient;
    private ViewPager m_pager;
    private ActionBar m_actionBar;

    /**
     * The client is created and connected only once. Both onConnected and onLocationChanged write
     * m_currentLocation.
     */
    private void setUpLocationClientIfNeeded() {
        if (m_locationClient == null) {
            m_locationClient = new LocationClient(getApplicationContext(), this, this);
            m_locationClient.connect();
        }
    }

    /** The stop the complaints are about (PedComplaintFormFragment, PedComplaintRankingFragment). */
    public Ped getPed() {
        return m_ped;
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

    @Override
    protected void createMembers() throws Exception {
        // The key the live starter writes (view/PedInfoActivityBody.showPedComplaintActivity).
        m_ped = (Ped) getParameter("m_ped");
        setUpLocationClientIfNeeded();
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
        m_viewAdapter = new PedComplaintViewPagerAdapter(getSupportFragmentManager());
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

        // PedComplaintViewPagerAdapter.TAB_FORM, then TAB_RANKING
        m_actionBar.addTab(m_actionBar.newTab()
                .setText(getResources().getString(R.string.action_register_complaint))
                .setTabListener(v_tabListener));
        m_actionBar.addTab(m_actionBar.newTab()
                .setText(getResources().getString(R.string.action_ranking_complaint))
                .setTabListener(v_tabListener));

        // Hides the starter's wait dialog only once the tabs and pager are in place.
        AlfwUtil.hideWaitDialog();
    }

    @Override
    protected View getActivityBody() throws Exception {
        return null;
    }

    @Override
    protected String getActivityTitle() {
        return getResources().getString(R.string.ped_complaints);
    }

    /**
     * Null until a location is known, either from getLastLocation on connect or from an update.
     */
    public Location getCurrentLocation() {
        return m_currentLocation;
    }

    @Override
    public void onLocationChanged(Location p_newLocation) {
        m_currentLocation = p_newLocation;
    }

    @Override
    public void onConnectionFailed(ConnectionResult p_result) {
    }

    @Override
    public void onConnected(Bundle p_connectionHint) {
        // getLastLocation can return null when no location is known yet.
        m_currentLocation = m_locationClient.getLastLocation();
    }

    @Override
    public void onDisconnected() {
    }

    @Override
    protected void onDestroy() {
        if (m_locationClient != null) {
            m_locationClient.disconnect();
        }
        super.onDestroy();
    }
}
