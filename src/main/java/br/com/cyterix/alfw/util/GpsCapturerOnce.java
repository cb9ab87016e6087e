/*
 * Extends GpsCapturer with an optional wait dialog and a retry prompt. start shows the dialog
 * before delegating to the superclass. When the dialog is on and no location was obtained,
 * finishCapture hides it, cancels the listener and asks the user whether to try again. A yes
 * answer calls start again, which reopens the dialog; a no answer goes to fireCallBack, as does
 * every other case. fireCallBack always hides the dialog before the superclass delivers the
 * result.
 */
package br.com.cyterix.alfw.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import br.com.cyterix.alfw.R;

public class GpsCapturerOnce extends GpsCapturer {
	private Context m_context;
	boolean m_showWaitDialog;

	public GpsCapturerOnce(Context p_context, ValueCallback<Location> p_locationCallback,
			long p_timeoutMilliseconds, boolean p_useLastKnowLocation, boolean p_showWaitDialog,
			boolean p_userNetworkProviderIfGPSUnavaiable) {
		super(p_context, p_locationCallback, p_timeoutMilliseconds, p_useLastKnowLocation,
				p_userNetworkProviderIfGPSUnavaiable);

		m_context = p_context;
		m_showWaitDialog = p_showWaitDialog;
	}

	@Override
	public void start() {
		if (m_showWaitDialog) {
			AlfwUtil.showWaitDialog(AlfwUtil.getString(R.string.GPS_CAPTURING_WAIT_MESSAGE), false);
		}

		super.start();
	}

	@Override
	public void finishCapture() {
		// The retry prompt appears only in dialog mode; without it, a missing location goes
		// straight to the callback.
		if (m_showWaitDialog && (getLocation() == null)) {
			AlfwUtil.hideWaitDialog();
			cancelListener();

			AlfwUtil.confirm(m_context, AlfwUtil.getString(R.string.GPS_UTIL_TRY_CAPTURE_AGAIN_MESSAGE),
					new ValueCallback<Boolean>() {
						@Override
						public void onExecute(Boolean p_value) {
							if (p_value) {
								start();
							} else {
								fireCallBack();
							}
						}
					});
		} else {
			fireCallBack();
		}
	}

	@Override
	protected void fireCallBack() {
		AlfwUtil.hideWaitDialog();

		super.fireCallBack();
	}

	/**
	 * Replaces the inherited callback and registers this object for GPS updates with zero minimum
	 * time and distance, bypassing the dialog handling that start adds.
	 */
	public void captureInBakcground(final ValueCallback<Location> p_locationCallback) {
		m_valueCallBack = p_locationCallback;
		getLocationManager().requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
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
}
