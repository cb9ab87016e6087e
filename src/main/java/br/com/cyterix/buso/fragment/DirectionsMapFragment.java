/*
 * Shows a public-transit route on a Google map held in a child map fragment. onCreateView reads
 * the origin, destination and auto-search flag from the arguments, starts connecting a location
 * client, and places a new map fragment in the layout. Each showDirections overload resolves its
 * two points and fetches a transit route on a background thread. showDirectionsResponse then runs
 * on the UI thread: it removes the previous route, passes the response to the hosting
 * DirectionsTabActivity, draws one polyline and pin per step, and fits the camera to the route.
 * m_markers and m_directionsPolyline keep what was drawn so the next result can remove it.
 */
package br.com.cyterix.buso.fragment;

import android.content.Context;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import br.com.cyterix.alfw.util.AlfwUtil;
import br.com.cyterix.alfw.util.ToastUtil;
import br.com.cyterix.alfw.view.VLayout;
import br.com.cyterix.buso.R;
import br.com.cyterix.buso.activity.DirectionsTabActivity;
import br.com.cyterix.buso.util.direction.DirectionsResponse;
import br.com.cyterix.buso.util.direction.GMapV2Direction;
import br.com.cyterix.buso.util.direction.Step;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class DirectionsMapFragment extends BusoBaseFragment implements GooglePlayServicesClient.ConnectionCallbacks,
		GooglePlayServicesClient.OnConnectionFailedListener, LocationListener {

	/** Google Maps Fragment */
	SupportMapFragment m_mapFragment;
	/**
	 * Stays null until the map fragment can return a map; setUpMapIfNeeded tries again each time a
	 * route is shown.
	 */
	private GoogleMap m_map;

	/** Location client */
	private LocationClient m_locationClient;

	/**
	 * Cleared after the first onResume search, so the automatic search runs only once per created
	 * view.
	 */
	private Boolean m_autoSearch;
	/**
	 * Null when the arguments have no latitude key for that point.
	 */
	private LatLng m_origin;
	private LatLng m_destiny;

	/**
	 * Markers and polylines of the route now on screen; clearMap removes them from the map and
	 * swaps in new empty lists.
	 */
	private ArrayList<Marker> m_markers = new ArrayList<Marker>();
	protected ArrayList<Polyline> m_directionsPolyline = new ArrayList<Polyline>();

	/**
	 * Bundle getters give false and 0.0 for absent keys, so the longitude is read only once its
	 * latitude key is known to be present.
	 */
	protected void createMembers() throws Exception {
		m_autoSearch = false;

		if (getArguments() != null) {
			m_autoSearch = getArguments().getBoolean("m_autoSearch");

			if (getArguments().containsKey("m_originLatitude")) {
				m_origin = new LatLng(getArguments().getDouble("m_originLatitude"), getArguments().getDouble("m_originLongitude"));
			}

			if (getArguments().containsKey("m_destinyLatitude")) {
				m_destiny = new LatLng(getArguments().getDouble("m_destinyLatitude"), getArguments().getDouble("m_destinyLongitude"));
			}
		}

		// Creating the map object. A new view gets a new map fragment, so the former map is let go.
		m_map = null;
		// A new map fragment is made for every created view, so m_map must be reset first or it
		// would point at the old map.
		m_mapFragment = SupportMapFragment.newInstance();

		// Connecting is asynchronous, so isConnected may stay false for a while; code using the
		// last location checks it first.
		setUpLocationClientIfNeeded();

		// Setting up the map if it is already available
		setUpMapIfNeeded();
	}

	/**
	 * The fragment is passed as both the connection and the failure callback.
	 */
	private void setUpLocationClientIfNeeded() {
		if (m_locationClient == null) {
			m_locationClient = new LocationClient(getActivity(), this, this);
			m_locationClient.connect();
		}
	}

	/**
	 * Builds a full-size vertical layout holding only the map container.
	 */
	protected View getActivityBody(Context p_context) throws Exception {
		LinearLayout.LayoutParams params;

		// Creating the main layout.
		VLayout v_mainActivityLayout = new VLayout(p_context);
		v_mainActivityLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		// Map view to be displayed on the top.
		VLayout v_mapLayout = new VLayout(p_context);
		v_mapLayout.setId(R.id.directionsMapFragmentMapLayout);
		params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		v_mapLayout.setLayoutParams(params);

		// Adding the map fragment to the map layout, in place of the one of a former view
		FragmentTransaction v_fragmentTransaction = getChildFragmentManager().beginTransaction();
		// The layout id must be set before this replace, because the transaction targets it.
		// commit() is asynchronous, so the map may still be null in createMembers.
		v_fragmentTransaction.replace(v_mapLayout.getId(), m_mapFragment);
		v_fragmentTransaction.commit();

		// Adding the map layout to the main view.
		v_mainActivityLayout.addView(v_mapLayout);

		return v_mainActivityLayout;
	}

	/** Initializing the map view. */
	private void setUpMapIfNeeded() {
		// getMap can return null while the map is not ready; setUpMap then runs on a later call,
		// and only once per map.
		if (m_map == null) {
			m_map = m_mapFragment.getMap();
			if (m_map != null) {
				setUpMap();
			}
		}
	}

	private void setUpMap() {
		// Turns on the map's own current-location layer; the camera listener does nothing.
		m_map.setMyLocationEnabled(true);
		m_map.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
			@Override
			public void onCameraChange(CameraPosition p_cameraPosition) {
			}
		});

		// Setting a marker click to hide the info window, because we want
		// to manually show it on our code.
		m_map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker p_marker) {
				p_marker.hideInfoWindow();
				// Returning true consumes the click, so the map's default click behaviour does not
				// run.
				return true;
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// On any exception the stack trace is printed and no view is returned.
		try {
			createMembers();

			return getActivityBody(container.getContext());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		setUserVisibleHint(true);
	}

	@Override
	public void onDestroy() {
		// The location client is disconnected before the superclass tears the fragment down.
		if (m_locationClient != null) {
			m_locationClient.disconnect();
		}
		super.onDestroy();
	}

	// LOCATION CLIENT CALL BACKS
	@Override
	public void onLocationChanged(Location p_location) {
	}

	@Override
	public void onConnectionFailed(ConnectionResult p_connectionResult) {
	}

	@Override
	public void onConnected(Bundle p_bundle) {
	}

	@Override
	public void onDisconnected() {
	}

	/**
	 * Asks the geocoder for up to five matches and uses the first; no match, a null first entry or
	 * a thrown exception gives null.
	 */
	private LatLng getLatLngFromAdress(String p_adress) {
		Geocoder coder = new Geocoder(getActivity());

		try {
			List<Address> address = coder.getFromLocationName(p_adress, 5);

			if (address.size() > 0) {
				Address location = address.get(0);

				if (location != null) {
					return new LatLng(location.getLatitude(), location.getLongitude());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	public void showDirections(final String p_from, final String p_to) {
		new AsyncTask<Void, Void, DirectionsResponse>() {
			@Override
			protected DirectionsResponse doInBackground(Void... p_params) {
				// doInBackground runs off the UI thread, so the wait dialog is posted to it.
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						AlfwUtil.showWaitDialog();
					}
				});

				LatLng v_latLngFrom;
				// An empty origin uses the last known device position only if the client is
				// connected and has one; otherwise the empty string goes to the geocoder. Example:
				// from "" with a fix gives the current position, while to "Praça X" is geocoded.
				if (p_from.equals("") && ((m_locationClient != null) && (m_locationClient.isConnected()) && (m_locationClient.getLastLocation() != null))) {
					v_latLngFrom = new LatLng(m_locationClient.getLastLocation().getLatitude(), m_locationClient.getLastLocation().getLongitude());
				} else {
					v_latLngFrom = getLatLngFromAdress(p_from);
				}
				LatLng v_latLngTo;
				if (p_to.equals("") && ((m_locationClient != null) && (m_locationClient.isConnected()) && (m_locationClient.getLastLocation() != null))) {
					v_latLngTo = new LatLng(m_locationClient.getLastLocation().getLatitude(), m_locationClient.getLastLocation().getLongitude());
				} else {
					v_latLngTo = getLatLngFromAdress(p_to);
				}

				// Requests transit directions using the device locale as text; a null result
				// becomes the "no route" toast in showDirectionsResponse.
				return new GMapV2Direction(getResources().getConfiguration().locale.toString()).getDirectionsPolyline(v_latLngFrom, v_latLngTo, "transit");
			}

			@Override
			protected void onPostExecute(DirectionsResponse p_directionsReponse) {
				// onPostExecute runs on the UI thread, where drawing on the map is allowed.
				showDirectionsResponse(p_directionsReponse);
			}
		}.execute();
	}

	public void showDirections(final LatLng p_from, final LatLng p_to) {
		new AsyncTask<Void, Void, DirectionsResponse>() {
			@Override
			protected DirectionsResponse doInBackground(Void... p_params) {
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						AlfwUtil.showWaitDialog(getActivity());
					}
				});

				// The coordinates go straight to the route request, with no geocoding or
				// current-location fallback.
				return new GMapV2Direction(getResources().getConfiguration().locale.toString()).getDirectionsPolyline(p_from, p_to, "transit");
			}

			@Override
			protected void onPostExecute(DirectionsResponse p_directionsReponse) {
				showDirectionsResponse(p_directionsReponse);
			}
		}.execute();
	}

	private void showDirectionsResponse(DirectionsResponse p_directionsReponse) {
		// The user left the screen meanwhile: only the wait dialog goes.
		if (!isAdded()) {
			AlfwUtil.hideWaitDialog();
			return;
		}
		// The old route is removed first so routes do not pile up on the map.
		clearMap();

		// The map may have become ready since createMembers, as the fragment commit there is
		// asynchronous.
		setUpMapIfNeeded();

		if (p_directionsReponse != null) {
			DirectionsTabActivity v_activity = (DirectionsTabActivity) getActivity();
			v_activity.showInstructions(p_directionsReponse);

			// Now perform the polyline stuff.
			for (int i = 0; i < p_directionsReponse.getSteps().size(); i++) {
				Step v_step = p_directionsReponse.getStep(i);
				PolylineOptions v_polylineOptions = new PolylineOptions();
				Marker v_marker = null;

				// Walking steps get a red line and a walking pin at the step start, with no info
				// window opened.
				if (v_step.isWalking()) {
					v_polylineOptions.color(Color.parseColor("#FF7373"));

					MarkerOptions markerOptions = new MarkerOptions();
					markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_walking));
					markerOptions.position(v_step.getStartLocation());
					markerOptions.title(v_step.getInstruction());

					v_marker = m_map.addMarker(markerOptions);
				} else if (v_step.isTransit()) {
					Integer v_pinDrawable = R.drawable.pin_transit;

					// The vehicle type is matched without regard to case, so "SUBWAY" and "subway"
					// both pick the subway pin; any other type keeps the generic transit pin.
					if (v_step.getVehicleType().toLowerCase().equals("subway")) {
						v_pinDrawable = R.drawable.pin_transit_subway;
					} else if (v_step.getVehicleType().toLowerCase().equals("train")) {
						v_pinDrawable = R.drawable.pin_transit_train;
					}

					// Setting the default blue color.
					v_polylineOptions.color(Color.parseColor("#103876"));

					v_marker = m_map.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(v_pinDrawable)).position(v_step.getStartLocation()).title(v_step.getLine() + " - " + v_step.getInstruction()));
					v_marker.showInfoWindow();
				}

				// The step's geopoints are copied in order, forming this step's line.
				for (int j = 0; j < v_step.getListGeopoints().size(); j++) {
					v_polylineOptions.add(v_step.getListGeopoints().get(j));
				}

				v_polylineOptions.width(15);

				// A step that is neither walking nor transit still gets a polyline but no marker.
				if (v_marker != null) {
					m_markers.add(v_marker);
				}

				// Add the last pin with the flag for the "to location"
				if (i == p_directionsReponse.getSteps().size() - 1) {
					v_marker = m_map.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_flag)).position(v_step.getEndLocation()).title("Destino Final"));
					
					// The map shows one info window at a time, so this last one replaces any
					// opened by a transit pin.
					v_marker.showInfoWindow();
					m_markers.add(v_marker);
				}

				m_directionsPolyline.add(m_map.addPolyline(v_polylineOptions));
			}

			// Shows a toast with the title of the drawn pin closest to the device, if a location
			// fix exists.
			findClosestMarker();

			LatLngBounds.Builder v_boundsBuilder = new LatLngBounds.Builder();

			// LatLngBounds.Builder.build throws when no point was included, so the camera moves
			// only if at least one point was added.
			boolean v_addedAtLeastOne = false;

			for (int i = 0; i < m_directionsPolyline.size(); i++) {
				if (m_directionsPolyline.get(i).getPoints().size() > 0) {
					for (LatLng v_point : m_directionsPolyline.get(i).getPoints()) {
						v_boundsBuilder.include(v_point);
						v_addedAtLeastOne = true;
					}
				}
			}

			if (v_addedAtLeastOne) {
				// Fits all route points on screen with 20 pixels of padding.
				m_map.moveCamera(CameraUpdateFactory.newLatLngBounds(v_boundsBuilder.build(), 20));
			}
		} else {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ToastUtil.show(getActivity(), "Não foi possível localizar trajeto. \nUtilize o autocompletar para selecionar uma origem e destino válidos.");
				}
			});
		}

		// Reached on both success and failure, so the wait dialog is always dismissed.
		AlfwUtil.hideWaitDialog();
	}

	/**
	 * Removes every drawn polyline and marker from the map before the lists are replaced.
	 */
	private void clearMap() {
		if (m_directionsPolyline != null) {
			for (int i = 0; i < m_directionsPolyline.size(); i++) {
				m_directionsPolyline.get(i).remove();
			}
		}

		if (m_markers != null) {
			for (int i = 0; i < m_markers.size(); i++) {
				m_markers.get(i).remove();
			}
		}

		m_markers = new ArrayList<Marker>();
		m_directionsPolyline = new ArrayList<Polyline>();
	}

	/**
	 * Linear scan using Location.distanceBetween in metres; the first marker sets the starting
	 * minimum and only a strictly smaller distance replaces it. Example: distances 120, 80, 80
	 * pick index 1.
	 */
	private void findClosestMarker(double p_currentLatitude, double p_currentLongitude) {
		if (m_markers.size() > 0) {

			int v_pos = -1;
			float v_minDist = 0;

			for (int i = 0; i < m_markers.size(); i++) {
				LatLng v_markerPosition = m_markers.get(i).getPosition();

				float[] results = new float[1];
				Location.distanceBetween(p_currentLatitude, p_currentLongitude, v_markerPosition.latitude, v_markerPosition.longitude, results);

				if (i == 0) {
					v_minDist = results[0];
					v_pos = i;
				} else {
					if (v_minDist > results[0]) {
						v_minDist = results[0];
						v_pos = i;
					}
				}
			}

			// Now show the title of the marker closest to the current location.
			if (v_pos != -1) {
				ToastUtil.show(getActivity(), m_markers.get(v_pos).getTitle());
			}
		}
	}

	/**
	 * Does nothing unless the client is connected and has a last known location.
	 */
	private void findClosestMarker() {
		if (m_locationClient.isConnected() && (m_locationClient.getLastLocation() != null)) {
			double v_currentLatitude = m_locationClient.getLastLocation().getLatitude();
			double v_currentLongitude = m_locationClient.getLastLocation().getLongitude();

			findClosestMarker(v_currentLatitude, v_currentLongitude);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Runs the search once with the coordinates from the arguments, then clears the flag so
		// later resumes do not repeat it.
		if (m_autoSearch) {
			showDirections(m_origin, m_destiny);
			m_autoSearch = false;
		}
	}
}
