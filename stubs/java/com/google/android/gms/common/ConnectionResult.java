// Stand-in for Google Play services' com.google.android.gms.common.ConnectionResult.
package com.google.android.gms.common;

/** Why a GooglePlayServicesClient could not connect; passed to OnConnectionFailedListener. */
public final class ConnectionResult {

	/** The service is not on the device (here: Android has no LocationManager). */
	public static final int SERVICE_MISSING = 1;

	private final int m_errorCode;

	public ConnectionResult(int p_errorCode) {
		m_errorCode = p_errorCode;
	}

	@Override
	public String toString() {
		return "ConnectionResult{errorCode=" + m_errorCode + "}";
	}
}
