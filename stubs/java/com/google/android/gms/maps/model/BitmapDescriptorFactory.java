// Stand-in for Google Play services' com.google.android.gms.maps.model.BitmapDescriptorFactory.
package com.google.android.gms.maps.model;

/** Makes marker images; nothing is decoded, the descriptor only remembers what it stands for. */
public final class BitmapDescriptorFactory {

	private BitmapDescriptorFactory() {
	}

	/** Google's default pin in a hue of [0, 360). */
	public static BitmapDescriptor defaultMarker(float p_hue) {
		if (!(p_hue >= 0f && p_hue < 360f)) {
			throw new IllegalArgumentException("hue must be in [0, 360): " + p_hue);
		}
		return new BitmapDescriptor(0, p_hue);
	}

	/** The drawable resource p_resourceId. */
	public static BitmapDescriptor fromResource(int p_resourceId) {
		if (p_resourceId == 0) {
			throw new IllegalArgumentException("resource id 0");
		}
		return new BitmapDescriptor(p_resourceId, Float.NaN);
	}
}
