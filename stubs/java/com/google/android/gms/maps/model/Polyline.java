// Stand-in for Google Play services' com.google.android.gms.maps.model.Polyline.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** A line on a GoogleMap, made by GoogleMap.addPolyline. remove() takes it off the map's list. */
public final class Polyline {

	private final String m_id;
	private final List<LatLng> m_points;
	private final float m_width;
	private final int m_color;
	private boolean m_removed;
	private final Consumer<Polyline> m_onRemove;

	/** Called by GoogleMap.addPolyline only: p_onRemove takes the line off the map. */
	public Polyline(String p_id, PolylineOptions p_options, Consumer<Polyline> p_onRemove) {
		m_id = p_id;
		m_points = new ArrayList<>(p_options.getPoints());
		m_width = p_options.getWidth();
		m_color = p_options.getColor();
		m_onRemove = p_onRemove;
	}

	/** A copy of the points, in order. */
	public List<LatLng> getPoints() {
		return new ArrayList<>(m_points);
	}

	public float getWidth() {
		return m_width;
	}

	public int getColor() {
		return m_color;
	}

	public void remove() {
		if (!m_removed) {
			m_removed = true;
			m_onRemove.accept(this);
		}
	}

	@Override
	public String toString() {
		return "Polyline{" + m_id + ", " + m_points.size() + " points, width=" + m_width
				+ ", color=#" + Integer.toHexString(m_color) + (m_removed ? ", removed" : "") + "}";
	}
}
