// Stand-in for Google Play services' com.google.android.gms.common.GooglePlayServicesClient and its callbacks.
package com.google.android.gms.common;

import android.os.Bundle;

/** A client of a Play service: connect() answers later, on the main thread, through the callbacks. */
public interface GooglePlayServicesClient {

	void connect();

	/** Ends the connection and its requests; onDisconnected is not called for this. */
	void disconnect();

	boolean isConnected();

	interface ConnectionCallbacks {
		/** @param p_connectionHint may be null */
		void onConnected(Bundle p_connectionHint);

		/** The service dropped the connection (never on disconnect()). */
		void onDisconnected();
	}

	interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult p_result);
	}
}
