// Stand-in for Google Play services' com.google.android.gms.maps.model.Marker.
package com.google.android.gms.maps.model;

import java.util.function.Consumer;

/**
 * A marker on a GoogleMap, made by GoogleMap.addMarker. remove() takes it off the map's list;
 * after that its setters have no effect. Only one marker of a map shows its info window at a
 * time, and a marker without a title shows none (as in Google's map).
 */
public final class Marker {

	private final String m_id;
	private final LatLng m_position;
	private final String m_title;
	private BitmapDescriptor m_icon;
	private boolean m_infoWindowShown;
	private boolean m_removed;
	private final Consumer<Marker> m_onRemove;
	private final Consumer<Marker> m_onShowInfoWindow;

	/**
	 * Called by GoogleMap.addMarker only: p_onRemove takes the marker off the map, p_onShowInfoWindow
	 * closes the info window shown by another marker.
	 */
	public Marker(String p_id, MarkerOptions p_options, Consumer<Marker> p_onRemove,
			Consumer<Marker> p_onShowInfoWindow) {
		if (p_options.getPosition() == null) {
			throw new IllegalArgumentException("a marker needs a position");
		}
		m_id = p_id;
		m_position = p_options.getPosition();
		m_title = p_options.getTitle();
		m_icon = p_options.getIcon();
		m_onRemove = p_onRemove;
		m_onShowInfoWindow = p_onShowInfoWindow;
	}

	public LatLng getPosition() {
		return m_position;
	}

	public String getTitle() {
		return m_title;
	}

	public void setIcon(BitmapDescriptor p_icon) {
		if (!m_removed) {
			m_icon = p_icon;
		}
	}

	/** Test hook (not in Google's API): the marker's image; null means Google's default pin. */
	public BitmapDescriptor getIcon() {
		return m_icon;
	}

	public void showInfoWindow() {
		if (m_removed || m_title == null) {
			return;
		}
		m_infoWindowShown = true;
		m_onShowInfoWindow.accept(this);
	}

	public void hideInfoWindow() {
		m_infoWindowShown = false;
	}

	public boolean isInfoWindowShown() {
		return m_infoWindowShown;
	}

	public void remove() {
		if (!m_removed) {
			m_removed = true;
			m_infoWindowShown = false;
			m_onRemove.accept(this);
		}
	}

	@Override
	public String toString() {
		return "Marker{" + m_id + ", " + m_position + ", title=" + m_title + ", icon=" + m_icon
				+ (m_removed ? ", removed" : "") + "}";
	}
}
