// Stand-in for Google Play services' com.google.android.gms.maps.model.CameraPosition.
package com.google.android.gms.maps.model;

/** Where the map's camera looks: target and zoom level. */
public final class CameraPosition {

	public final LatLng target;
	public final float zoom;

	public CameraPosition(LatLng p_target, float p_zoom) {
		if (p_target == null) {
			throw new NullPointerException("null camera target");
		}
		this.target = p_target;
		this.zoom = p_zoom;
	}
}
