// Stand-in for Google Play services' com.google.android.gms.maps.model.VisibleRegion.
package com.google.android.gms.maps.model;

/**
 * The part of the world the map's view shows: its four corners ("near" is the bottom edge of
 * the view, "far" the top) and the bounds holding them.
 */
public final class VisibleRegion {

	public final LatLng nearLeft;
	public final LatLng nearRight;
	public final LatLng farLeft;
	public final LatLng farRight;
	public final LatLngBounds latLngBounds;

	public VisibleRegion(LatLng p_nearLeft, LatLng p_nearRight, LatLng p_farLeft,
			LatLng p_farRight, LatLngBounds p_latLngBounds) {
		nearLeft = p_nearLeft;
		nearRight = p_nearRight;
		farLeft = p_farLeft;
		farRight = p_farRight;
		latLngBounds = p_latLngBounds;
	}

	@Override
	public boolean equals(Object p_other) {
		if (this == p_other) {
			return true;
		}
		if (!(p_other instanceof VisibleRegion)) {
			return false;
		}
		VisibleRegion v_other = (VisibleRegion) p_other;
		return nearLeft.equals(v_other.nearLeft) && nearRight.equals(v_other.nearRight)
				&& farLeft.equals(v_other.farLeft) && farRight.equals(v_other.farRight)
				&& latLngBounds.equals(v_other.latLngBounds);
	}

	@Override
	public int hashCode() {
		return latLngBounds.hashCode();
	}

	@Override
	public String toString() {
		return "VisibleRegion{nearLeft=" + nearLeft + ", nearRight=" + nearRight + ", farLeft="
				+ farLeft + ", farRight=" + farRight + ", latLngBounds=" + latLngBounds + "}";
	}
}
