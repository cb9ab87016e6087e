// Stand-in for Google Play services' com.google.android.gms.maps.model.CameraPosition.
package com.google.android.gms.maps.model;

/** Where the map's camera looks: target, zoom level, tilt and bearing in degrees. */
public final class CameraPosition {

	public final LatLng target;
	public final float zoom;
	public final float tilt;
	public final float bearing;

	public CameraPosition(LatLng p_target, float p_zoom, float p_tilt, float p_bearing) {
		if (p_target == null) {
			throw new NullPointerException("null camera target");
		}
		this.target = p_target;
		this.zoom = p_zoom;
		this.tilt = p_tilt;
		this.bearing = p_bearing;
	}

	@Override
	public boolean equals(Object p_other) {
		if (this == p_other) {
			return true;
		}
		if (!(p_other instanceof CameraPosition)) {
			return false;
		}
		CameraPosition v_other = (CameraPosition) p_other;
		return target.equals(v_other.target)
				&& Float.floatToIntBits(zoom) == Float.floatToIntBits(v_other.zoom)
				&& Float.floatToIntBits(tilt) == Float.floatToIntBits(v_other.tilt)
				&& Float.floatToIntBits(bearing) == Float.floatToIntBits(v_other.bearing);
	}

	@Override
	public int hashCode() {
		return ((target.hashCode() * 31 + Float.floatToIntBits(zoom)) * 31
				+ Float.floatToIntBits(tilt)) * 31 + Float.floatToIntBits(bearing);
	}

	@Override
	public String toString() {
		return "CameraPosition{target=" + target + ", zoom=" + zoom + ", tilt=" + tilt
				+ ", bearing=" + bearing + "}";
	}
}
