/*
 * Captures one location and hands it to a callback. start can first accept a recent, accurate
 * last-known location; otherwise it listens to GPS with a timeout. On timeout, if there is no fix
 * and the network fallback is on, it listens to the network provider with a second timeout;
 * otherwise it delivers the best fix so far, which may be null. A GPS fix more accurate than 35 m
 * ends capture at once. The timer tasks and onLocationChanged share m_location, m_timerTask and
 * m_captureFinished under the instance lock, and cancelListener ends the capture.
 */
package br.com.cyterix.alfw.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class GpsCapturer implements LocationListener {

	private static final Long DEFAULT_TIMEOUT_GPS_CAPTURE_MILLISECONDS = 5000L;
	/**
	 * Accuracy radius in meters: a GPS fix below it ends capture, and last-known locations must
	 * beat it.
	 */
	private static final int MINIMUM_ACCURACY_TO_RETURN = 35;
	/**
	 * One minute in milliseconds; older last-known locations are ignored.
	 */
	private static final int MAX_LOCATION_AGE = 1 * 60 * 1000;

	private long m_captureGpsTimeOut;
	private long m_captureNetworkTimeOut;

	private Location m_location = null;

	private TimerTask m_timerTask = null;

	protected ValueCallback<Location> m_valueCallBack;
	private Boolean m_gpsProviderTimeOut = false;
	private Boolean m_useLastKnowLocation = false;
	private LocationManager m_locationManager;
	private boolean m_useNetworkProviderIfGPSUnavailable = false;
	private boolean m_captureFinished = false;

	public GpsCapturer(Context p_context, ValueCallback<Location> p_valueCallBack, long p_captureTimeOut, boolean p_useLastKnowLocation,
			boolean p_useNetworkProvider) {
		m_locationManager = (LocationManager) p_context.getSystemService(Context.LOCATION_SERVICE);
		m_valueCallBack = p_valueCallBack;
		m_useLastKnowLocation = p_useLastKnowLocation;
		m_useNetworkProviderIfGPSUnavailable = p_useNetworkProvider;

		defineTimeouts(p_captureTimeOut);
	}

	/**
	 * With a fallback, a 10000 ms timeout gives 5000 ms to each provider. A non-positive timeout
	 * gives GPS 5000 ms and the network a delay so large that it never in practice ends;
	 * subtracting twice the current time keeps the time that Timer.schedule adds from overflowing.
	 */
	private void defineTimeouts(long p_captureTimeOut) {
		if (p_captureTimeOut > 0) {

			if (m_useNetworkProviderIfGPSUnavailable) {

				m_captureGpsTimeOut = p_captureTimeOut / 2;
				m_captureNetworkTimeOut = p_captureTimeOut / 2;
			} else {
				m_captureGpsTimeOut = p_captureTimeOut;
			}

		} else {

			m_captureGpsTimeOut = DEFAULT_TIMEOUT_GPS_CAPTURE_MILLISECONDS;

			m_captureNetworkTimeOut = Long.MAX_VALUE - (new Date().getTime() * 2);
		}
	}

	/**
	 * Must be called on a thread with a Looper, because the GPS request registers on the calling
	 * thread's looper.
	 */
	public void start() {
		if (m_useLastKnowLocation) {
			if (!checkLastBestLocation()) {
				m_gpsProviderTimeOut = false;
				callGpsProviderUpdate();
			}

		} else {

			m_gpsProviderTimeOut = false;
			callGpsProviderUpdate();
		}
	}

	private void callGpsProviderUpdate() {

		m_captureFinished = false;
		m_locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);

		m_timerTask = new TimerTask() {

			@Override
			public void run() {

				synchronized (GpsCapturer.this) {

					// A task cancelled while it waited for the lock delivers nothing.
					if (m_timerTask != this) {
						return;
					}
					m_gpsProviderTimeOut = true;

					// GPS updates stay registered, so in the network phase both providers feed
					// checkBetterLocation.
					if (getLocation() == null && m_useNetworkProviderIfGPSUnavailable) {

						callNetworkProviderUpdate();

					} else {

						finishCapture();
					}
				}
			}
		};

		Timer v_timer = new Timer();
		v_timer.schedule(m_timerTask, m_captureGpsTimeOut);
	}

	private void callNetworkProviderUpdate() {

		// Called from the timer's thread, which has no looper: the updates come on the main one.
		m_locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this, Looper.getMainLooper());

		m_timerTask = new TimerTask() {

			@Override
			public void run() {

				synchronized (GpsCapturer.this) {

					if (m_timerTask != this) {
						return;
					}
					finishCapture();
				}
			}
		};

		Timer v_timer = new Timer();
		v_timer.schedule(m_timerTask, m_captureNetworkTimeOut);
	}

	public void finishCapture() {

		fireCallBack();
	}

	/**
	 * The first fix is kept, and a GPS fix replaces a non-GPS one; otherwise a fix wins only by a
	 * whole meter, since the delta is cast to int: 10.4 m against 10.9 m gives -0.5, which
	 * truncates to 0, so there is no switch.
	 */
	protected void checkBetterLocation(Location p_location) {

		if (m_location == null) {

			m_location = p_location;
		} else if (p_location.getProvider().equals(LocationManager.GPS_PROVIDER) && !m_location.getProvider().equals(LocationManager.GPS_PROVIDER)) {

			m_location = p_location;
		} else {

			int v_accuracyDelta = (int) (p_location.getAccuracy() - m_location.getAccuracy());
			if (v_accuracyDelta < 0) {

				m_location = p_location;
			}
		}
	}

	@Override
	public void onLocationChanged(Location p_location) {

		synchronized (this) {

			// A fix that waited for the lock while the capture ended delivers nothing.
			if (m_captureFinished) {
				return;
			}
			checkBetterLocation(p_location);

			if (p_location != null) {

				AlfwDateUtil.updateGpsDateOffSet(p_location);
			}

			// Only a GPS best fix can end capture early; network fixes wait for the timer.
			if (m_location.getProvider().equals(LocationManager.GPS_PROVIDER) && m_location.getAccuracy() < MINIMUM_ACCURACY_TO_RETURN) {
				fireCallBack();
			}
		}
	}

	protected void fireCallBack() {

		// Listening and timers are stopped before the callback, so no later fix or timeout can
		// fire it again.
		cancelListener();

		m_valueCallBack.onExecute(m_location);
	}

	public void cancelListener() {
		m_captureFinished = true;
		if (m_timerTask != null) {

			m_timerTask.cancel();
			m_timerTask = null;
		}
		m_locationManager.removeUpdates(GpsCapturer.this);
	}

	public boolean checkLastBestLocation() {

		Location v_bestResult = null;
		// inicia o valor como o máximo permitido
		float v_bestAccuracy = MINIMUM_ACCURACY_TO_RETURN;

		long v_currentTime = AlfwDateUtil.getDate().getTime();

		final List<String> v_matchingProviders = m_locationManager.getAllProviders();
		for (String provider : v_matchingProviders) {

			Location v_location = m_locationManager.getLastKnownLocation(provider);

			if (v_location == null) {
				continue;
			}

			float v_accuracy = v_location.getAccuracy();
			long v_timeOffSet = v_currentTime - v_location.getTime();

			// verifica se o Accuracy é menor que o melhor até agora
			// e se a localização não é antiga demais
			if (v_accuracy < v_bestAccuracy && v_timeOffSet <= MAX_LOCATION_AGE) {

				if (v_location.getProvider().equals(LocationManager.GPS_PROVIDER)) {
					// se o Provider é GPS encerra a busca, pois é
					// melhor que os demais e a Accuracy é menor que
					// o máximo permitido
					v_bestResult = v_location;
					break;

				} else {
					v_bestAccuracy = v_accuracy;
					v_bestResult = v_location;
				}
			}
		}

		// se encontrou uma solução apenas chama o
		// callback para retornar o achado
		boolean v_returnValue;
		// On success the callback has already fired, and start then skips live capture.
		if (v_bestResult != null) {

			m_location = v_bestResult;
			fireCallBack();
			v_returnValue = true;
		} else {
			v_returnValue = false;
		}

		return v_returnValue;
	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	public LocationManager getLocationManager() {
		return m_locationManager;
	}

	public Location getLocation() {
		return m_location;
	}

	public boolean useNetworkProviderIfGPSUnavailable() {
		return m_useNetworkProviderIfGPSUnavailable;
	}

	public void setUseNetworkProviderIfGPSUnavailable(boolean p_useNetworkProviderIfGPSUnavailable) {
		this.m_useNetworkProviderIfGPSUnavailable = p_useNetworkProviderIfGPSUnavailable;
	}
}
