package br.com.cyterix.buso.activity;

import android.location.Location;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;

import br.com.cyterix.alfw.util.AlfwUtil;
import br.com.cyterix.buso.R;
import br.com.cyterix.buso.adapter.PedComplaintViewPagerAdapter;
import br.com.cyterix.buso.model.Ped;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;

/**
 * Two tabs, register complaint and complaint ranking, over a ViewPager for the stop passed as
 * "m_ped" (view/PedInfoActivityBody.showPedComplaintActivity, which also opened the wait dialog
 * this screen closes). The stop's twin of LineComplaintTabActivity: it also tracks the device
 * location, which the form sends with the complaint.
 */
public class PedComplaintTabActivity extends PagerTabActivity implements GooglePlayServicesClient.ConnectionCallbacks, GooglePlayServicesClient.OnConnectionFailedListener, LocationListener {

    private Location m_currentLocation = null;
    private Ped m_ped = null;
    private LocationClient m_locationClient;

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
    protected void createMembers() throws Exception {
        // The key the live starter writes (view/PedInfoActivityBody.showPedComplaintActivity).
        m_ped = (Ped) getParameter("m_ped");
        setUpLocationClientIfNeeded();
        super.createMembers();
    }

    @Override
    protected PagerAdapter createViewAdapter() {
        return new PedComplaintViewPagerAdapter(getSupportFragmentManager());
    }

    @Override
    protected int[] getTabTitleIds() {
        // PedComplaintViewPagerAdapter.TAB_FORM, then TAB_RANKING
        return new int[] {R.string.action_register_complaint, R.string.action_ranking_complaint};
    }

    @Override
    protected void afterLayout() throws Exception {
        super.afterLayout();
        // Hides the starter's wait dialog only once the tabs and pager are in place.
        AlfwUtil.hideWaitDialog();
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
        m_locationClient.requestLocationUpdates(LocationRequest.create().setInterval(5000).setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY), this);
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
