// Stand-in for Google Play services' com.google.android.gms.maps.GoogleMap (no tiles are drawn).
package com.google.android.gms.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.util.DisplayMetrics;
import android.view.View;

import com.google.android.gms.location.LocationClient;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

/**
 * The map of a SupportMapFragment. It keeps its markers, polylines and camera, and calls its
 * listeners as Google's map does: every camera move (moveCamera, animateCamera, and the moves a
 * tap makes) calls the camera-change listener at once with the new position (an animation ends
 * at once). The projection is Web Mercator over the fragment's view size (see Projection).
 *
 * A run acts as a user through the test hooks, which are not in Google's API:
 * clickMarker(Marker) taps a marker, clickMyLocationButton() presses the my-location button,
 * getMarkers() and getPolylines() list what is on the map; getCameraPosition() (Google's) gives
 * the camera.
 */
public final class GoogleMap {

	/** Zoom levels the camera is kept within, as Google's map does. */
	static final float MIN_ZOOM = 2f;
	static final float MAX_ZOOM = 21f;

	/** View size used while the view has not been laid out and no display size is known. */
	private static final int DEFAULT_WIDTH = 320;
	private static final int DEFAULT_HEIGHT = 480;

	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition p_position);
	}

	public interface OnMarkerClickListener {
		/** @return true if the listener consumed the tap, so the map does not do its default */
		boolean onMarkerClick(Marker p_marker);
	}

	public interface OnMyLocationButtonClickListener {
		/** @return true if the listener consumed the press, so the map does not do its default */
		boolean onMyLocationButtonClick();
	}

	private final SupportMapFragment m_fragment;
	private final Context m_context;
	private CameraPosition m_camera = new CameraPosition(new LatLng(0, 0), MIN_ZOOM);
	private final List<Marker> m_markers = new ArrayList<>();
	private final List<Polyline> m_polylines = new ArrayList<>();
	private Marker m_infoWindowMarker;
	private boolean m_myLocationEnabled;
	private int m_nextId;
	private OnCameraChangeListener m_cameraChangeListener;
	private OnMarkerClickListener m_markerClickListener;
	private OnMyLocationButtonClickListener m_myLocationButtonClickListener;

	private final Consumer<Marker> m_removeMarker = new Consumer<Marker>() {
		@Override
		public void accept(Marker p_marker) {
			m_markers.remove(p_marker);
			if (m_infoWindowMarker == p_marker) {
				m_infoWindowMarker = null;
			}
		}
	};

	private final Consumer<Marker> m_showInfoWindow = new Consumer<Marker>() {
		@Override
		public void accept(Marker p_marker) {
			if (m_infoWindowMarker != null && m_infoWindowMarker != p_marker) {
				m_infoWindowMarker.hideInfoWindow();
			}
			m_infoWindowMarker = p_marker;
		}
	};

	private final Consumer<Polyline> m_removePolyline = new Consumer<Polyline>() {
		@Override
		public void accept(Polyline p_polyline) {
			m_polylines.remove(p_polyline);
		}
	};

	GoogleMap(SupportMapFragment p_fragment, Context p_context) {
		m_fragment = p_fragment;
		m_context = p_context.getApplicationContext();
	}

	public Marker addMarker(MarkerOptions p_options) {
		Marker v_marker = new Marker("m" + (m_nextId++), p_options, m_removeMarker, m_showInfoWindow);
		m_markers.add(v_marker);
		return v_marker;
	}

	public Polyline addPolyline(PolylineOptions p_options) {
		Polyline v_polyline = new Polyline("pl" + (m_nextId++), p_options, m_removePolyline);
		m_polylines.add(v_polyline);
		return v_polyline;
	}

	public CameraPosition getCameraPosition() {
		return m_camera;
	}

	public void moveCamera(CameraUpdate p_update) {
		int[] v_size = viewSize();
		CameraPosition v_position = p_update.apply(m_camera, v_size[0], v_size[1]);
		float v_zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, v_position.zoom));
		m_camera = new CameraPosition(v_position.target, v_zoom);
		if (m_cameraChangeListener != null) {
			m_cameraChangeListener.onCameraChange(m_camera);
		}
	}

	/** Ends at once at the new position, as moveCamera does. */
	public void animateCamera(CameraUpdate p_update) {
		moveCamera(p_update);
	}

	/** The projection of the current camera over the view's current size. */
	public Projection getProjection() {
		int[] v_size = viewSize();
		return new Projection(m_camera, v_size[0], v_size[1]);
	}

	/**
	 * Shows the my-location layer and its button. Google's map throws a SecurityException here
	 * without the location permission; this one does not.
	 */
	public void setMyLocationEnabled(boolean p_enabled) {
		m_myLocationEnabled = p_enabled;
	}

	/**
	 * The device's position shown by the my-location layer: the newest last known location of
	 * Android's GPS or network provider; null while the layer is off or no position is known.
	 */
	public Location getMyLocation() {
		if (!m_myLocationEnabled) {
			return null;
		}
		LocationManager v_manager = (LocationManager) m_context.getSystemService(Context.LOCATION_SERVICE);
		return v_manager == null ? null : LocationClient.newestKnownLocation(v_manager);
	}

	public void setOnCameraChangeListener(OnCameraChangeListener p_listener) {
		m_cameraChangeListener = p_listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener p_listener) {
		m_markerClickListener = p_listener;
	}

	public void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener p_listener) {
		m_myLocationButtonClickListener = p_listener;
	}

	// ------------------------------------------------------------------ test hooks

	/** Test hook: the markers on the map, in the order added (removed ones are gone). */
	public List<Marker> getMarkers() {
		return Collections.unmodifiableList(new ArrayList<>(m_markers));
	}

	/** Test hook: the polylines on the map, in the order added (removed ones are gone). */
	public List<Polyline> getPolylines() {
		return Collections.unmodifiableList(new ArrayList<>(m_polylines));
	}

	/**
	 * Test hook: a user taps p_marker. The marker-click listener is called; unless it returns
	 * true, the map does its default: shows the marker's info window and moves the camera to the
	 * marker (calling the camera-change listener).
	 *
	 * @throws IllegalArgumentException if p_marker is not on this map (e.g. removed)
	 */
	public void clickMarker(Marker p_marker) {
		if (!m_markers.contains(p_marker)) {
			throw new IllegalArgumentException("not a marker on this map: " + p_marker);
		}
		boolean v_consumed = m_markerClickListener != null && m_markerClickListener.onMarkerClick(p_marker);
		if (!v_consumed) {
			p_marker.showInfoWindow();
			animateCamera(CameraUpdateFactory.newLatLng(p_marker.getPosition()));
		}
	}

	/**
	 * Test hook: a user presses the my-location button. Its listener is called; unless it returns
	 * true, the map does its default: moves the camera (same zoom) to getMyLocation(), if known.
	 *
	 * @throws IllegalStateException if the button is not shown (setMyLocationEnabled(true) not called)
	 */
	public void clickMyLocationButton() {
		if (!m_myLocationEnabled) {
			throw new IllegalStateException("the my-location button is shown only after setMyLocationEnabled(true)");
		}
		boolean v_consumed = m_myLocationButtonClickListener != null
				&& m_myLocationButtonClickListener.onMyLocationButtonClick();
		if (!v_consumed) {
			Location v_location = getMyLocation();
			if (v_location != null) {
				animateCamera(CameraUpdateFactory.newLatLng(
						new LatLng(v_location.getLatitude(), v_location.getLongitude())));
			}
		}
	}

	// ------------------------------------------------------------------ view size

	/** The fragment view's size in pixels, else the display's, else 320 x 480. */
	private int[] viewSize() {
		View v_view = m_fragment.getView();
		if (v_view != null && v_view.getWidth() > 0 && v_view.getHeight() > 0) {
			return new int[] {v_view.getWidth(), v_view.getHeight()};
		}
		DisplayMetrics v_metrics = m_context.getResources().getDisplayMetrics();
		if (v_metrics != null && v_metrics.widthPixels > 0 && v_metrics.heightPixels > 0) {
			return new int[] {v_metrics.widthPixels, v_metrics.heightPixels};
		}
		return new int[] {DEFAULT_WIDTH, DEFAULT_HEIGHT};
	}
}
