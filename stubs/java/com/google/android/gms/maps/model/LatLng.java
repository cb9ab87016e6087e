// Stand-in for Google Play services' com.google.android.gms.maps.model.LatLng: a point in degrees.
package com.google.android.gms.maps.model;

/**
 * An immutable latitude/longitude pair in degrees. As in Google's class, the latitude is clamped
 * to [-90, 90] and the longitude wrapped into [-180, 180).
 */
public final class LatLng {

	public final double latitude;
	public final double longitude;

	public LatLng(double p_latitude, double p_longitude) {
		if (-180.0 <= p_longitude && p_longitude < 180.0) {
			this.longitude = p_longitude;
		} else {
			this.longitude = ((p_longitude - 180.0) % 360.0 + 360.0) % 360.0 - 180.0;
		}
		this.latitude = Math.max(-90.0, Math.min(90.0, p_latitude));
	}

	@Override
	public boolean equals(Object p_other) {
		if (this == p_other) {
			return true;
		}
		if (!(p_other instanceof LatLng)) {
			return false;
		}
		LatLng v_other = (LatLng) p_other;
		return Double.doubleToLongBits(latitude) == Double.doubleToLongBits(v_other.latitude)
				&& Double.doubleToLongBits(longitude) == Double.doubleToLongBits(v_other.longitude);
	}

	@Override
	public int hashCode() {
		long v_bits = Double.doubleToLongBits(latitude);
		int v_hash = 31 + (int) (v_bits ^ (v_bits >>> 32));
		v_bits = Double.doubleToLongBits(longitude);
		return v_hash * 31 + (int) (v_bits ^ (v_bits >>> 32));
	}

	@Override
	public String toString() {
		return "lat/lng: (" + latitude + "," + longitude + ")";
	}
}
