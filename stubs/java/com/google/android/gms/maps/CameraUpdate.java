// Stand-in for Google Play services' com.google.android.gms.maps.CameraUpdate (a camera move).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

/** A camera move made by CameraUpdateFactory and applied by GoogleMap.moveCamera/animateCamera. */
public final class CameraUpdate {

	/** Computes the new camera from the current one and the map view's size in pixels. */
	interface Change {
		CameraPosition apply(CameraPosition p_current, int p_width, int p_height);
	}

	private final Change m_change;

	CameraUpdate(Change p_change) {
		m_change = p_change;
	}

	CameraPosition apply(CameraPosition p_current, int p_width, int p_height) {
		return m_change.apply(p_current, p_width, p_height);
	}
}
