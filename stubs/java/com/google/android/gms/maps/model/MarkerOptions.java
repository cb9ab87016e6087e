// Stand-in for Google Play services' com.google.android.gms.maps.model.MarkerOptions.
package com.google.android.gms.maps.model;

/** What GoogleMap.addMarker puts on the map. A null icon means Google's default pin. */
public final class MarkerOptions {

	private LatLng m_position;
	private String m_title;
	private BitmapDescriptor m_icon;

	public MarkerOptions() {
	}

	public MarkerOptions position(LatLng p_position) {
		if (p_position == null) {
			throw new IllegalArgumentException("latlng cannot be null - a position is required.");
		}
		m_position = p_position;
		return this;
	}

	public MarkerOptions title(String p_title) {
		m_title = p_title;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor p_icon) {
		m_icon = p_icon;
		return this;
	}

	public LatLng getPosition() {
		return m_position;
	}

	public String getTitle() {
		return m_title;
	}

	public BitmapDescriptor getIcon() {
		return m_icon;
	}
}
