// Stand-in for Google Play services' com.google.android.gms.maps.CameraUpdateFactory.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/** Camera moves; GoogleMap keeps the resulting zoom within its minimum and maximum levels. */
public final class CameraUpdateFactory {

	private CameraUpdateFactory() {
	}

	/** Centres on p_latLng, keeping the zoom. */
	public static CameraUpdate newLatLng(final LatLng p_latLng) {
		return new CameraUpdate(new CameraUpdate.Change() {
			@Override
			public CameraPosition apply(CameraPosition p_current, int p_width, int p_height) {
				return new CameraPosition(p_latLng, p_current.zoom);
			}
		});
	}

	/** Centres on p_latLng at zoom level p_zoom. */
	public static CameraUpdate newLatLngZoom(final LatLng p_latLng, final float p_zoom) {
		return new CameraUpdate(new CameraUpdate.Change() {
			@Override
			public CameraPosition apply(CameraPosition p_current, int p_width, int p_height) {
				return new CameraPosition(p_latLng, p_zoom);
			}
		});
	}

	/**
	 * The greatest zoom at which p_bounds fits in the view less p_padding pixels on each side,
	 * centred (in Mercator) on p_bounds.
	 */
	public static CameraUpdate newLatLngBounds(final LatLngBounds p_bounds, final int p_padding) {
		return new CameraUpdate(new CameraUpdate.Change() {
			@Override
			public CameraPosition apply(CameraPosition p_current, int p_width, int p_height) {
				double v_west = p_bounds.southwest.longitude;
				double v_span = p_bounds.northeast.longitude - v_west;
				if (v_span < 0) {
					v_span += 360.0; // crosses the 180th meridian
				}
				double v_spanX = v_span / 360.0;
				double v_northY = Projection.y(p_bounds.northeast.latitude);
				double v_southY = Projection.y(p_bounds.southwest.latitude);
				double v_spanY = v_southY - v_northY;

				double v_width = Math.max(1, p_width - 2 * p_padding);
				double v_height = Math.max(1, p_height - 2 * p_padding);
				double v_zoom = Double.POSITIVE_INFINITY;
				if (v_spanX > 0) {
					v_zoom = Math.min(v_zoom, log2(v_width / (256.0 * v_spanX)));
				}
				if (v_spanY > 0) {
					v_zoom = Math.min(v_zoom, log2(v_height / (256.0 * v_spanY)));
				}
				if (Double.isInfinite(v_zoom)) {
					v_zoom = GoogleMap.MAX_ZOOM; // a single point
				}

				LatLng v_centre = new LatLng(Projection.latitude((v_northY + v_southY) / 2.0),
						Projection.longitude(Projection.x(v_west) + v_spanX / 2.0));
				return new CameraPosition(v_centre, (float) v_zoom);
			}
		});
	}

	private static double log2(double p_value) {
		return Math.log(p_value) / Math.log(2.0);
	}
}
