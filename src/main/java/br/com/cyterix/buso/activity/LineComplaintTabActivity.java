/*
 * Shows two tabs over a view pager, one to register a complaint and one with a complaint ranking,
 * for a Line taken from the launching intent. It also tracks the device location through a Play
 * services location client. createMembers creates and connects that client. onConnected seeds the
 * location and subscribes to updates, onLocationChanged keeps the newest fix, and onDestroy
 * disconnects. afterLayout builds the tabs and links them to the pager in both directions. It then
 * closes the wait dialog that the caller raised. Pages can read the line and the location through
 * the public getters.
 */
package br.com.cyterix.buso.activity;

import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;

import br.com.cyterix.alfw.util.AlfwUtil;
import br.com.cyterix.buso.R;
import br.com.cyterix.buso.adapter.LineComplaintViewPagerAdapter;
import br.com.cyterix.buso.model.Line;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;

public class LineComplaintTabActivity extends BusoBaseActivity implements GooglePlayServicesClient.ConnectionCallbacks, GooglePlayServicesClient.OnConnectionFailedListener, LocationListener {

    private LineComplaintViewPagerAdapter m_viewAdapter;
    /**
     * Stays null until onConnected or onLocationChanged supplies a value, and can stay null if
     * getLastLocation has no fix.
     */
    private Location m_currentLocation = null;
    private Line m_line = null;
    private LocationClient m_locationClient;
    private ViewPager m_pager;
    private ActionBar m_actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The null check keeps repeated calls from creating and connecting a second client.
     */
    private void setUpLocationClientIfNeeded() {
        if (m_locationClient == null) {
            // This activity is the connection and failure callback, so onConnected below fires
            // once the connect call succeeds.
            m_locationClient = new LocationClient(getApplicationContext(), this, this);
            m_locationClient.connect();
        }
    }

    public Line getLine() {
        return m_line;
    }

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

    @Override
    protected void createMembers() throws Exception {
        // The location client is started before the layout is set, so it can begin connecting
        // while the screen is still being built.
        setUpLocationClientIfNeeded();
        setLayoutXml(R.layout.view_pager);
        setShowFullTitle(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

    }

    @Override
    protected void afterLayout() throws Exception {
        m_actionBar = getSupportActionBar();
        // Tab navigation mode must be set before tabs are added.
        m_actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

        Bundle v_extras;
        v_extras = getIntent().getExtras();
        // The launching intent must carry extras with a Line under "line"; if there are no extras,
        // getExtras returns null and this line throws.
        m_line = (Line) v_extras.getSerializable("line");
        m_pager = (ViewPager) findViewById(R.id.pager);
        FragmentManager fm = getSupportFragmentManager();
        // Page swipes select the matching tab, and the tab listener below sets the pager page, so
        // both always show the same position.
        ViewPager.SimpleOnPageChangeListener ViewPagerListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                m_actionBar.setSelectedNavigationItem(position);
            }

        };
        m_pager.setOnPageChangeListener(ViewPagerListener);
        // One page is kept on each side of the current one, so with two tabs both pages stay alive
        // while switching.
        m_pager.setOffscreenPageLimit(1);
        m_viewAdapter = new LineComplaintViewPagerAdapter(fm);
        m_pager.setAdapter(m_viewAdapter);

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

        ActionBar.Tab tab = m_actionBar.newTab()
                .setText(getResources().getString(R.string.action_register_complaint))
                .setTabListener(tabListener);
        m_actionBar.addTab(tab);

        tab = m_actionBar.newTab()
                .setText(getResources().getString(R.string.action_ranking_complaint))
                .setTabListener(tabListener);
        m_actionBar.addTab(tab);

        // Closes the wait dialog that callers show before starting this screen, once the tabs are
        // ready.
        AlfwUtil.hideWaitDialog();
    }

    @Override
    protected View getActivityBody() throws Exception {
        return null;
    }

    @Override
    protected String getActivityTitle() {
        return getResources().getString(R.string.line_complaints);
    }

    /**
     * Can return null before the client connects or when no fix is available.
     */
    public Location getCurrentLocation() {
        return m_currentLocation;
    }

    @Override
    public void onLocationChanged(Location p_newLocation) {
        m_currentLocation = p_newLocation;
    }

    @Override
    public void onConnectionFailed(ConnectionResult p_arg0) {
    }

    /**
     * The last known location gives a value right away, then updates every 5000 ms at high
     * accuracy replace it through onLocationChanged.
     */
    @Override
    public void onConnected(Bundle p_arg0) {
        m_currentLocation = m_locationClient.getLastLocation();
        m_locationClient.requestLocationUpdates(LocationRequest.create().setInterval(5000).setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY), this);
    }

    @Override
    public void onDisconnected() {
    }

    /**
     * Disconnecting ends the updates requested in onConnected; the null check covers a client that
     * was never created.
     */
    @Override
    protected void onDestroy() {
        if (m_locationClient != null) {
            m_locationClient.disconnect();
        }
        super.onDestroy();
    }
}
