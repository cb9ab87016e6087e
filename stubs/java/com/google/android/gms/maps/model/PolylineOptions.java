// Stand-in for Google Play services' com.google.android.gms.maps.model.PolylineOptions.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/** What GoogleMap.addPolyline draws: its points in order, width in pixels and ARGB colour. */
public final class PolylineOptions {

	private final List<LatLng> m_points = new ArrayList<>();
	private float m_width = 10f;
	private int m_color = 0xff000000;

	public PolylineOptions() {
	}

	public PolylineOptions add(LatLng p_point) {
		m_points.add(p_point);
		return this;
	}

	public PolylineOptions width(float p_width) {
		m_width = p_width;
		return this;
	}

	public PolylineOptions color(int p_color) {
		m_color = p_color;
		return this;
	}

	public List<LatLng> getPoints() {
		return m_points;
	}

	public float getWidth() {
		return m_width;
	}

	public int getColor() {
		return m_color;
	}
}
