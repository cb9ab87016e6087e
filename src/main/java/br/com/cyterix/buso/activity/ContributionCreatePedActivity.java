/*
 * Collects a new ped contribution. afterLayout finds the layout's fragment and, when either
 * location permission is granted, subscribes this activity to GPS updates; each fix is pushed to
 * the fragment as coordinates. The fragment's save goes through saveContributinPed, which calls
 * BusoServer on a background AsyncTask and then, on the UI thread, shows a toast and closes the
 * screen only on a true result. The location subscription is dropped in onDestroy, and turning the
 * GPS provider off opens the system location settings.
 */
package br.com.cyterix.buso.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import br.com.cyterix.buso.R;
import br.com.cyterix.buso.fragment.ContributionCreatePedFragment;
import br.com.cyterix.buso.interfaces.SaveContributionPed;
import br.com.cyterix.buso.util.BusoServer;

import java.io.Serializable;
import java.util.HashMap;

public class ContributionCreatePedActivity extends BusoBaseActivity implements SaveContributionPed, LocationListener {

    private static final int PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 1;

    private ContributionCreatePedFragment m_fragment;
    /**
     * Set only when a location permission was granted in afterLayout; otherwise it stays null,
     * which onDestroy checks before removing updates.
     */
    private LocationManager m_locationManager;

    @Override
    protected View getActivityBody() throws Exception {
        return null;
    }

    @Override
    protected void createMembers() throws Exception {
        setLayoutXml(R.layout.activity_contribution_create_ped);
        setShowFullTitle(false);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected String getActivityTitle() {
        return getResources().getString(R.string.contribution_create_ped_activity_title);
    }

    public static void startActivity(BusoBaseActivity p_busoBaseActivity) {
        startActivity(p_busoBaseActivity, ContributionCreatePedActivity.class, new HashMap<String, Serializable>(), null);
    }

    @Override
    public void saveContributinPed(final String p_longitude, final String p_latitude, final String p_routeType, final String p_obs){
        // Sent off the UI thread as the line twin does; only an explicit true closes the screen.
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                // Stays null when the call throws, so onPostExecute treats a failure like a false
                // reply and shows the not-created toast after the no-connection toast.
                Boolean result = null;
                try {
                    result = BusoServer.saveContributionPed(p_longitude, p_latitude, p_routeType, p_obs);
                } catch (Exception e) {
                    // doInBackground runs off the UI thread, so the toast is posted back with
                    // runOnUiThread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ContributionCreatePedActivity.this, getResources().getString(R.string.no_connection_to_buso_server_this_time), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                return result;
            }
            @Override
            protected void onPostExecute(Boolean result) {
                // Null-checked before unboxing: result is null when the request threw, and
                // unboxing null would throw NullPointerException.
                if (result != null && result) {
                    Toast.makeText(ContributionCreatePedActivity.this, getResources().getString(R.string.ped_created_successfully), Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(ContributionCreatePedActivity.this, getResources().getString(R.string.ped_was_not_created), Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }

    @Override
    protected void afterLayout() throws Exception {
        super.afterLayout();
        m_fragment = (ContributionCreatePedFragment) getSupportFragmentManager().findFragmentById(R.id.fragContributionCreatePed);
        m_fragment.onAttach(this);

        // Either fine or coarse permission enables the request below, though the request always
        // names the GPS provider.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            m_locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            // Asks for fixes about every 2000 ms with a 0.1 m minimum distance, delivered to
            // onLocationChanged on this activity.
            m_locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2000, 0.1f, ContributionCreatePedActivity.this);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (m_locationManager != null) {
            // Unregisters the listener so the location manager stops calling this activity once it
            // is destroyed.
            m_locationManager.removeUpdates(this);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onLocationChanged(Location location) {
        // Boxed to Double for setCoordinates, which receives longitude first, then latitude.
        Double lon  = location.getLongitude();
        Double lat = location.getLatitude();
        m_fragment.setCoordinates(lon, lat);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {
        Toast.makeText(getApplicationContext(),"Gps Enabled",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onProviderDisabled(String provider) {
        // Sends the user to the system location settings whenever the GPS provider is turned off
        // while this activity listens.
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivity(intent);
        Toast.makeText(getApplicationContext(),"Gps Disabled",Toast.LENGTH_SHORT).show();
    }
}
