// Stand-in for Google Play services' com.google.android.gms.maps.model.VisibleRegion.
package com.google.android.gms.maps.model;

/** The part of the world the map's view shows: the bounds holding it. */
public final class VisibleRegion {

	public final LatLngBounds latLngBounds;

	public VisibleRegion(LatLngBounds p_latLngBounds) {
		latLngBounds = p_latLngBounds;
	}
}
