// Stand-in for Google Play services' com.google.android.gms.location.LocationListener.
package com.google.android.gms.location;

import android.location.Location;

/** Receives the positions requested through LocationClient.requestLocationUpdates. */
public interface LocationListener {
	void onLocationChanged(Location p_location);
}
