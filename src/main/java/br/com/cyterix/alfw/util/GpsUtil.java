/*
 * Static entry points for location capture. captureOnce runs a GpsCapturerOnce with a 15 second
 * timeout, its wait dialog on and the last known location off. captureInBackground either wraps a
 * GpsCapturer with a one minute timeout or registers a plain GPS listener that forwards every fix.
 */
package br.com.cyterix.alfw.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

public class GpsUtil {
	// 15 segundos
	private static final Long DEFAULT_TIMEOUT_GPS_CAPTURE_MILLISECONDS = 15 * 1000L;

	// 1 minute
	private static final Long DEFAULT_TIMEOUT_GPS_BACKGROUND_CAPTURE_MILLISECONDS = 60 * 1000L;

	public static void captureOnce(Context p_context, ValueCallback<Location> p_locationCallback,
			boolean p_useNetworkProviderIfGPSUnavaiable) {
		GpsCapturerOnce v_gpsCapturerOnce = new GpsCapturerOnce(p_context, p_locationCallback,
				DEFAULT_TIMEOUT_GPS_CAPTURE_MILLISECONDS, false, true, p_useNetworkProviderIfGPSUnavaiable);
		v_gpsCapturerOnce.start();
	}

	/**
	 * Registers an anonymous listener on the GPS provider only and passes each update straight to
	 * the callback, with no timeout and no single-result logic. Updates arrive as often as the
	 * given minimum time and distance allow.
	 */
	public static void captureInBackground(Context p_context, long p_minTimeMilliseconds, float p_minDistanceMeters,
			final ValueCallback<Location> p_locationListener) {
		LocationManager v_locationManager = (LocationManager) p_context.getSystemService(Context.LOCATION_SERVICE);
		v_locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, p_minTimeMilliseconds,
				p_minDistanceMeters, new LocationListener() {
					@Override
					public void onStatusChanged(String p_provider, int p_status, Bundle p_extras) {
					}

					@Override
					public void onProviderEnabled(String p_provider) {
					}

					@Override
					public void onProviderDisabled(String p_provider) {
					}

					@Override
					public void onLocationChanged(Location p_location) {
						p_locationListener.onExecute(p_location);
					}
				});
	}

	/**
	 * Defaults p_useLastKnowLocation to true.
	 */
	public static void captureInBackground(Context p_context, ValueCallback<Location> p_locationListener,
			boolean p_userNetworkProviderIfGPSUnavaiable) {
		GpsUtil.captureInBackground(p_context, p_locationListener, p_userNetworkProviderIfGPSUnavaiable, true);
	}

	/**
	 * Unlike captureOnce, no wait dialog or retry prompt is involved; only the 60 second timeout
	 * and the two flags go to GpsCapturer.
	 */
	public static void captureInBackground(Context p_context, ValueCallback<Location> p_locationListener,
			boolean p_userNetworkProviderIfGPSUnavaiable, boolean p_useLastKnowLocation) {
		GpsCapturer v_gpsCapturer = new GpsCapturer(p_context, p_locationListener,
				DEFAULT_TIMEOUT_GPS_BACKGROUND_CAPTURE_MILLISECONDS, p_useLastKnowLocation,
				p_userNetworkProviderIfGPSUnavaiable);
		v_gpsCapturer.start();
	}
}
