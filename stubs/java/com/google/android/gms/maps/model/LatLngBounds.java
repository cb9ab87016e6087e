// Stand-in for Google Play services' com.google.android.gms.maps.model.LatLngBounds and its Builder.
package com.google.android.gms.maps.model;

/**
 * A rectangle in latitude/longitude. When it crosses the 180th meridian its southwest longitude
 * is greater than its northeast longitude, as in Google's class.
 */
public final class LatLngBounds {

	public final LatLng southwest;
	public final LatLng northeast;

	public LatLngBounds(LatLng p_southwest, LatLng p_northeast) {
		if (p_southwest == null || p_northeast == null) {
			throw new NullPointerException("southwest and northeast must not be null");
		}
		if (p_northeast.latitude < p_southwest.latitude) {
			throw new IllegalArgumentException("southern latitude exceeds northern latitude ("
					+ p_southwest.latitude + " > " + p_northeast.latitude + ")");
		}
		this.southwest = p_southwest;
		this.northeast = p_northeast;
	}

	/** Grows the smallest rectangle holding every included point. */
	public static final class Builder {

		private double m_south = Double.POSITIVE_INFINITY;
		private double m_north = Double.NEGATIVE_INFINITY;
		private double m_west = Double.NaN;
		private double m_east = Double.NaN;

		public Builder() {
		}

		public Builder include(LatLng p_point) {
			m_south = Math.min(m_south, p_point.latitude);
			m_north = Math.max(m_north, p_point.latitude);
			double v_longitude = p_point.longitude;
			if (Double.isNaN(m_west)) {
				m_west = v_longitude;
				m_east = v_longitude;
			} else if (!containsLongitude(v_longitude)) {
				// Extends on the side that needs the shorter way round.
				if (degreesEastward(v_longitude, m_west) < degreesEastward(m_east, v_longitude)) {
					m_west = v_longitude;
				} else {
					m_east = v_longitude;
				}
			}
			return this;
		}

		/** @throws IllegalStateException when no point was included */
		public LatLngBounds build() {
			if (Double.isNaN(m_west)) {
				throw new IllegalStateException("no included points");
			}
			return new LatLngBounds(new LatLng(m_south, m_west), new LatLng(m_north, m_east));
		}

		private boolean containsLongitude(double p_longitude) {
			if (m_west <= m_east) {
				return m_west <= p_longitude && p_longitude <= m_east;
			}
			return m_west <= p_longitude || p_longitude <= m_east;
		}

		/** Degrees travelled eastward from p_from to p_to, in [0, 360). */
		private static double degreesEastward(double p_from, double p_to) {
			return ((p_to - p_from) % 360.0 + 360.0) % 360.0;
		}
	}
}
