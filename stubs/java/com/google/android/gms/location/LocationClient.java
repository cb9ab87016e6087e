// Stand-in for Google Play services' com.google.android.gms.location.LocationClient, fed by Android's LocationManager.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fused location client of old Play services. Its positions are the device's own: Android's
 * LocationManager (GPS and network providers), so a run sets the position as a phone gets it
 * (under Robolectric: ShadowLocationManager.setLastKnownLocation / simulateLocation).
 *
 * connect() answers later on the main thread: onConnected(null), or onConnectionFailed
 * (SERVICE_MISSING) when Android has no LocationManager.
 */
public class LocationClient implements GooglePlayServicesClient {

	private final Context m_context;
	private final ConnectionCallbacks m_connectionCallbacks;
	private final OnConnectionFailedListener m_connectionFailedListener;
	private final Handler m_mainHandler = new Handler(Looper.getMainLooper());
	private LocationManager m_locationManager;
	private boolean m_connecting;
	private boolean m_connected;
	/** Each listener given to requestLocationUpdates and its forwarder registered on Android. */
	private final Map<LocationListener, android.location.LocationListener> m_forwarders = new HashMap<>();

	private final Runnable m_finishConnecting = new Runnable() {
		@Override
		public void run() {
			if (!m_connecting) {
				return; // disconnect() came first
			}
			m_connecting = false;
			m_locationManager = (LocationManager) m_context.getSystemService(Context.LOCATION_SERVICE);
			if (m_locationManager == null) {
				m_connectionFailedListener.onConnectionFailed(
						new ConnectionResult(ConnectionResult.SERVICE_MISSING));
				return;
			}
			m_connected = true;
			m_connectionCallbacks.onConnected(null);
		}
	};

	public LocationClient(Context p_context, ConnectionCallbacks p_connectionCallbacks,
			OnConnectionFailedListener p_connectionFailedListener) {
		m_context = p_context;
		m_connectionCallbacks = p_connectionCallbacks;
		m_connectionFailedListener = p_connectionFailedListener;
	}

	@Override
	public void connect() {
		if (m_connected || m_connecting) {
			return;
		}
		m_connecting = true;
		m_mainHandler.post(m_finishConnecting);
	}

	@Override
	public void disconnect() {
		m_connecting = false;
		m_mainHandler.removeCallbacks(m_finishConnecting);
		if (m_locationManager != null) {
			for (android.location.LocationListener v_forwarder : m_forwarders.values()) {
				m_locationManager.removeUpdates(v_forwarder);
			}
		}
		m_forwarders.clear();
		m_connected = false;
	}

	@Override
	public boolean isConnected() {
		return m_connected;
	}

	/**
	 * The newest last known position of Android's GPS or network provider; null when none is
	 * known or the app lacks the location permission.
	 *
	 * @throws IllegalStateException when not connected
	 */
	public Location getLastLocation() {
		checkConnected();
		return newestKnownLocation(m_locationManager);
	}

	/** Not in Google's API: getLastLocation's answer from p_manager, also the map's my-location. */
	public static Location newestKnownLocation(LocationManager p_manager) {
		Location v_newest = null;
		for (String v_provider : providers(p_manager, PRIORITY_ALL)) {
			try {
				Location v_location = p_manager.getLastKnownLocation(v_provider);
				if (v_location != null && (v_newest == null || v_location.getTime() > v_newest.getTime())) {
					v_newest = v_location;
				}
			} catch (SecurityException v_noPermission) {
				return null;
			}
		}
		return v_newest;
	}

	/**
	 * Forwards the positions of Android's GPS and network providers (network only unless the
	 * priority is PRIORITY_HIGH_ACCURACY) to p_listener on the main thread, asking Android for
	 * the request's interval. A listener given again replaces its former request. Updates stop on
	 * disconnect().
	 *
	 * @throws IllegalStateException when not connected
	 */
	public void requestLocationUpdates(LocationRequest p_request, final LocationListener p_listener) {
		checkConnected();
		android.location.LocationListener v_former = m_forwarders.remove(p_listener);
		if (v_former != null) {
			m_locationManager.removeUpdates(v_former);
		}
		android.location.LocationListener v_forwarder = new android.location.LocationListener() {
			@Override
			public void onLocationChanged(Location p_location) {
				p_listener.onLocationChanged(p_location);
			}

			@Override
			public void onStatusChanged(String p_provider, int p_status, Bundle p_extras) {
			}

			@Override
			public void onProviderEnabled(String p_provider) {
			}

			@Override
			public void onProviderDisabled(String p_provider) {
			}
		};
		m_forwarders.put(p_listener, v_forwarder);
		for (String v_provider : providers(m_locationManager, p_request.getPriority())) {
			m_locationManager.requestLocationUpdates(v_provider, p_request.getInterval(), 0f,
					v_forwarder, Looper.getMainLooper());
		}
	}

	/** Any priority other than the real ones: every provider. */
	private static final int PRIORITY_ALL = -1;

	private static List<String> providers(LocationManager p_manager, int p_priority) {
		List<String> v_wanted = new ArrayList<>();
		if (p_priority == LocationRequest.PRIORITY_HIGH_ACCURACY || p_priority == PRIORITY_ALL) {
			v_wanted.add(LocationManager.GPS_PROVIDER);
		}
		v_wanted.add(LocationManager.NETWORK_PROVIDER);
		v_wanted.retainAll(p_manager.getAllProviders());
		return v_wanted;
	}

	private void checkConnected() {
		if (!m_connected) {
			throw new IllegalStateException("Not connected. Call connect() and wait for onConnected() to be called.");
		}
	}
}
