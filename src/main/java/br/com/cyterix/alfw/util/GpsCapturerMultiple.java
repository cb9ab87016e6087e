/*
 * Streams GPS fixes to a callback until cancelled. captureInBackground clears the finished flag,
 * then registers for updates with the given minimum time and distance; each fix that arrives while
 * running refreshes the GPS date offset and is forwarded. cancelListener sets the flag and
 * unregisters, so fixes still queued are dropped.
 */
package br.com.cyterix.alfw.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

public class GpsCapturerMultiple implements LocationListener {

    private LocationManager m_locationManager;
    private Long m_minTimeMilliseconds;
    private Float m_minDistanceMeters;

    private ValueCallback<Location> m_locationCallback;

    private Boolean m_signalCaptureFinished = true;

    public GpsCapturerMultiple(Context p_context, Long p_minTimeMilliseconds, Float p_minDistanceMeters, ValueCallback<Location> p_locationCallback) {

        m_locationManager = (LocationManager) p_context.getSystemService(Context.LOCATION_SERVICE);

        m_locationCallback = p_locationCallback;

        // A null minimum becomes zero, so updates come as often as the provider sends them.
        m_minTimeMilliseconds = (p_minTimeMilliseconds == null ? 0 : p_minTimeMilliseconds);
        m_minDistanceMeters = (p_minDistanceMeters == null ? 0f : p_minDistanceMeters);

        m_signalCaptureFinished = true;
    }


    @Override
    public void onLocationChanged(Location p_location) {

        boolean v_executeCallback = false;

        synchronized (m_signalCaptureFinished) {

            if (!m_signalCaptureFinished) {
                v_executeCallback = true;
            }
        }

        // The callback runs outside the lock, so a slow callback does not block cancellation.
        if (v_executeCallback) {

            if (p_location != null) {

                AlfwDateUtil.updateGpsDateOffSet(p_location);
            }

            m_locationCallback.onExecute(p_location);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    public void captureInBackground() {

        // The flag is cleared before registering, so the first fix is not dropped; the calling
        // thread must have a Looper.
        m_signalCaptureFinished = false;

        m_locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, m_minTimeMilliseconds, m_minDistanceMeters, this);
    }

    public void cancelListener() {

        // Set before removeUpdates, so a fix delivered in between is ignored.
        m_signalCaptureFinished = true;
        m_locationManager.removeUpdates(this);
    }

    public Boolean getIsExecuting() {

        return !m_signalCaptureFinished;
    }
}
