// Stand-in for Google Play services' com.google.android.gms.maps.Projection (map view <-> world).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

/**
 * A snapshot of the camera and the view's size when GoogleMap.getProjection was called. Web
 * Mercator as in Google's map: at zoom z the world is 256 * 2^z pixels wide (and as high).
 */
public final class Projection {

	/** Latitude where the Mercator square ends, north and south. */
	static final double MAX_LATITUDE = 85.0511287798066;

	private final CameraPosition m_camera;
	private final int m_width;
	private final int m_height;

	Projection(CameraPosition p_camera, int p_width, int p_height) {
		m_camera = p_camera;
		m_width = p_width;
		m_height = p_height;
	}

	/** The region shown by a view of the snapshot's size centred on the camera's target. */
	public VisibleRegion getVisibleRegion() {
		double v_world = worldSize(m_camera.zoom);
		double v_centreX = x(m_camera.target.longitude) * v_world;
		double v_centreY = y(m_camera.target.latitude) * v_world;

		double v_top = Math.max(0.0, v_centreY - m_height / 2.0);
		double v_bottom = Math.min(v_world, v_centreY + m_height / 2.0);
		double v_north = latitude(v_top / v_world);
		double v_south = latitude(v_bottom / v_world);

		double v_west;
		double v_east;
		if (m_width >= v_world) {
			// The view holds the whole width of the world.
			v_west = -180.0;
			v_east = Math.nextDown(180.0);
		} else {
			v_west = longitude((v_centreX - m_width / 2.0) / v_world);
			v_east = longitude((v_centreX + m_width / 2.0) / v_world);
		}

		return new VisibleRegion(new LatLngBounds(new LatLng(v_south, v_west), new LatLng(v_north, v_east)));
	}

	/** Width (and height) of the world in pixels at a zoom level. */
	static double worldSize(float p_zoom) {
		return 256.0 * Math.pow(2.0, p_zoom);
	}

	/** Longitude to a fraction of the world's width, 0 at -180, 1 at 180. */
	static double x(double p_longitude) {
		return (p_longitude + 180.0) / 360.0;
	}

	/** Latitude to a fraction of the world's height, 0 at the north edge, 1 at the south edge. */
	static double y(double p_latitude) {
		double v_sin = Math.sin(Math.toRadians(
				Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, p_latitude))));
		return 0.5 - Math.log((1.0 + v_sin) / (1.0 - v_sin)) / (4.0 * Math.PI);
	}

	/** Inverse of x; the LatLng made from it wraps the result into [-180, 180). */
	static double longitude(double p_x) {
		return p_x * 360.0 - 180.0;
	}

	/** Inverse of y. */
	static double latitude(double p_y) {
		return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1.0 - 2.0 * p_y))));
	}
}
