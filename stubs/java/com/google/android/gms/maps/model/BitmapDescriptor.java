// Stand-in for Google Play services' com.google.android.gms.maps.model.BitmapDescriptor (a marker image).
package com.google.android.gms.maps.model;

/**
 * The image of a marker: either a drawable resource or Google's default pin in a hue. Two
 * descriptors of the same drawable (or of the same hue) are equal, so a test can compare a
 * marker's icon with BitmapDescriptorFactory.fromResource(R.drawable.x).
 */
public final class BitmapDescriptor {

	private final int m_resourceId;
	private final float m_hue;

	BitmapDescriptor(int p_resourceId, float p_hue) {
		m_resourceId = p_resourceId;
		m_hue = p_hue;
	}

	/** Test hook (not in Google's API): the drawable id given to fromResource, or 0 for a default pin. */
	public int getResourceId() {
		return m_resourceId;
	}

	@Override
	public boolean equals(Object p_other) {
		if (this == p_other) {
			return true;
		}
		if (!(p_other instanceof BitmapDescriptor)) {
			return false;
		}
		BitmapDescriptor v_other = (BitmapDescriptor) p_other;
		return m_resourceId == v_other.m_resourceId
				&& Float.floatToIntBits(m_hue) == Float.floatToIntBits(v_other.m_hue);
	}

	@Override
	public int hashCode() {
		return m_resourceId * 31 + Float.floatToIntBits(m_hue);
	}

	@Override
	public String toString() {
		return m_resourceId != 0 ? "BitmapDescriptor{resource=0x" + Integer.toHexString(m_resourceId) + "}"
				: "BitmapDescriptor{defaultMarker hue=" + m_hue + "}";
	}
}
