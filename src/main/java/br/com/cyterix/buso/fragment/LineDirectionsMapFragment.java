/*
 * Shows one line direction on a Google map: a header fragment with the line and direction names
 * sits above a map fragment. The route is drawn on the map as a polyline and each stop as a
 * marker. onCreateView reads the line and direction from the arguments, makes a fresh map fragment
 * and a location client in createMembers, and lays out both child fragments in getActivityBody,
 * which then calls showMapPathDirections. Drawing happens later on the main thread: it clears what
 * the last pass added and fits the camera to every route point and stop. Tapping a marker swaps
 * its pin for a flag and restores the pin of the marker tapped before.
 */
package br.com.cyterix.buso.fragment;

import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import br.com.cyterix.alfw.view.Layout;
import br.com.cyterix.alfw.view.VLayout;
import br.com.cyterix.buso.R;
import br.com.cyterix.buso.activity.LineDirectionsTabActivity;
import br.com.cyterix.buso.model.Coordinate;
import br.com.cyterix.buso.model.Line;
import br.com.cyterix.buso.model.LineDirection;
import br.com.cyterix.buso.model.Ped;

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

/**
 * Implements the Play services connection and location callbacks so it can be handed to the
 * LocationClient; all four callbacks are empty.
 */
public class LineDirectionsMapFragment extends BusoBaseFragment implements
        GooglePlayServicesClient.ConnectionCallbacks,
        GooglePlayServicesClient.OnConnectionFailedListener,
        LocationListener {

    /*
     // LINE WORK
    */
    private Line m_line;
    /**
     * Read from the arguments and passed to the header, while the drawing reads the direction from
     * the activity.
     */
    private LineDirection m_lineDirection;

    /*
     // MAP WORK
    */
    private GoogleMap m_map;
    /**
     * Created and connected once per fragment instance, and disconnected in onDestroy.
     */
    private LocationClient m_locationClient;
    /**
     * Markers and polylines from the last drawing pass, kept so clearMap can remove them from the
     * map before the next one.
     */
    private ArrayList<Marker> m_markers = new ArrayList<Marker>();
    /**
     * The marker now showing the flag icon, or null before the first tap.
     */
    private Marker m_selectedMarker;
    protected ArrayList<Polyline> m_directionsPolyline = new ArrayList<Polyline>();
    /**
     * The child map fragment, which createMembers replaces each time a view is made.
     */
    SupportMapFragment m_mapFragment;

    /*
    // MEMBERS
     */
    protected void createMembers() throws Exception {
        // getMap() on a new SupportMapFragment returns null until its view exists, so this
        // setUpMapIfNeeded call usually leaves m_map null. The call is retried in onCreateView and
        // again when drawing. A new view gets a new map fragment, so the former map is let go.
        m_map = null;
        m_mapFragment = SupportMapFragment.newInstance();
        setUpLocationClientIfNeeded();
        setUpMapIfNeeded();
    }

    private void setUpLocationClientIfNeeded() {
        if (m_locationClient == null) {
            m_locationClient = new LocationClient(
                    getActivity(),
                    this,  // ConnectionCallbacks
                    this); // OnConnectionFailedListener
            // connect() works asynchronously and reports back through onConnected, which does
            // nothing here.
            m_locationClient.connect();
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
    }

    @Override
    public void onDisconnected() {
    }

    /**
     * Places two child fragments into layouts with fixed ids. The direction header is built from
     * the argument line and direction, and the map layout fills the rest of the column.
     */
    protected View getActivityBody(Context p_context) throws Exception {
        VLayout v_mainActivityLayout = new VLayout(p_context);
        v_mainActivityLayout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        /*
         // LINE DIRECTION INFORMATION FRAGMENT
        */
        Layout v_lineDirectionInfoFragmentLayout = new VLayout(getActivity());
        // The id must be set before replace(), which finds the container by that id once the
        // commit runs.
        v_lineDirectionInfoFragmentLayout.setId(R.id.lineDirectionMapFragment);

        FragmentTransaction v_transaction = getChildFragmentManager().beginTransaction();
        v_transaction.replace(v_lineDirectionInfoFragmentLayout.getId(), LineDirectionInfoFragment.newInstance(m_line, m_lineDirection));
        v_transaction.commit();
        v_mainActivityLayout.addView(v_lineDirectionInfoFragmentLayout);

        VLayout v_mapLayout = new VLayout(p_context);
        v_mapLayout.setId(R.id.lineDirectionsMapFragmentMapLayout);
        LinearLayout.LayoutParams v_mapParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        v_mapLayout.setLayoutParams(v_mapParams);

        // This commit also takes effect later, so the map fragment is not yet created when
        // showMapPathDirections runs below.
        FragmentTransaction v_fragmentTransaction = getChildFragmentManager().beginTransaction();
        v_fragmentTransaction.replace(v_mapLayout.getId(), m_mapFragment);
        v_fragmentTransaction.commit();
        v_mainActivityLayout.addView(v_mapLayout);

        /*
         // FIRST MAP LOAD
        */
        showMapPathDirections();

        return v_mainActivityLayout;
    }

    /**
     * Returns quietly while the map fragment has no map yet. setUpMap runs on the first call that
     * gets a map, so listeners are attached once per map.
     */
    private void setUpMapIfNeeded() {
        if (m_map == null) {
            m_map = m_mapFragment.getMap();
            if (m_map != null) {
                setUpMap();
            }
        }
    }

    private void setUpMap() {

        if (m_map != null) {
            // Shows the user's location layer, which needs the app to hold a location permission.
            m_map.setMyLocationEnabled(true);

            m_map.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {

                @Override
                public void onCameraChange(CameraPosition p_cameraPosition) {
                }
            });

            m_map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {

                @Override
                public boolean onMarkerClick(Marker p_marker) {
                    // Only a different, earlier marker gets its pin back, so tapping the selected
                    // marker again keeps its flag.
                    if (m_selectedMarker != null && !m_selectedMarker.equals(p_marker)) {
                        m_selectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.pin_transit));
                    }

                    p_marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.pin_flag));
                    p_marker.showInfoWindow();
                    m_selectedMarker = p_marker;
                    // Returning true consumes the tap, so the map's default reaction of centering
                    // on the marker is skipped; the info window is opened by hand above.
                    return true;
                }
            });
        }
    }

    public void showMapPathDirections() {
        setUpMapIfNeeded();
        // The background step does nothing. The task only moves the drawing to onPostExecute,
        // which runs on the main thread after this method has returned.
        AsyncTask<Void, Void, Void> v_asyncTask = new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... p_params) {
                // Nothing to do
                return null;
            }

            @Override
            protected void onPostExecute(Void p_param) {
                // The user left the tab or screen meanwhile: there is no map to draw on.
                if (!isAdded()) {
                    return;
                }
                // Removes the previous pass first, so repeated calls leave one route and one set
                // of stops.
                clearMap();
                // Tried again because the map fragment may have created its map since
                // onCreateView.
                setUpMapIfNeeded();

                LineDirectionsTabActivity v_activity = (LineDirectionsTabActivity) getActivity();
                // The direction comes from the hosting activity, which must be a
                // LineDirectionsTabActivity.
                LineDirection v_lineDirection = v_activity.getLineDirection();

                ArrayList<Coordinate> v_coordinates = v_lineDirection.getLineGeometry();
                ArrayList<Ped> v_peds = v_lineDirection.getPedList();

                PolylineOptions v_polylineOptions = new PolylineOptions();
                v_polylineOptions.color(Color.parseColor("#103876"));
                v_polylineOptions.width(10);

                // With no map yet, nothing is drawn and the camera is not moved.
                if (LineDirectionsMapFragment.this.m_map != null) {

                    for (Coordinate v_coord : v_coordinates) {
                        v_polylineOptions.add(new LatLng(v_coord.getLat(), v_coord.getLng()));
                    }

                    m_directionsPolyline.add(LineDirectionsMapFragment.this.m_map.addPolyline(v_polylineOptions));
                    boolean v_addedAtLeastOne = false;
                    LatLngBounds.Builder v_boundsBuilder = new LatLngBounds.Builder();

                    // After clearMap, the list holds only the polyline just added, so the bounds
                    // cover its points. For example, a route of 40 points plus 12 stops feeds 52
                    // points to the builder.
                    if (m_directionsPolyline.size() > 0) {
                        for (int i = 0; i < m_directionsPolyline.size(); i++) {
                            if (m_directionsPolyline.get(i).getPoints().size() > 0) {
                                for (LatLng v_point : m_directionsPolyline.get(i).getPoints()) {
                                    v_boundsBuilder.include(v_point);
                                    v_addedAtLeastOne = true;
                                }
                            }
                        }

                    }

                    for (Ped v_ped : v_peds) {
                        LatLng v_latLng = new LatLng(v_ped.getLatitude(), v_ped.getLongitude());
                        // Every stop starts with the transit pin, which the marker-click listener
                        // swaps for the flag.
                        Marker v_marker = m_map.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_transit)).position(v_latLng).title(v_ped.getTitle()));
                        m_markers.add(v_marker);
                        v_boundsBuilder.include(v_latLng);
                        v_addedAtLeastOne = true;
                    }

                    // build() throws when no point was included, so the camera moves only when the
                    // route or the stop list gave at least one point.
                    if (v_addedAtLeastOne) {
                        // Uses 20 px of padding on each edge. This form of newLatLngBounds expects
                        // the map view to be laid out already, so the move waits for its layout.
                        final GoogleMap v_map = m_map;
                        final LatLngBounds v_bounds = v_boundsBuilder.build();
                        m_mapFragment.getView().post(new Runnable() {
                            @Override
                            public void run() {
                                v_map.moveCamera(CameraUpdateFactory.newLatLngBounds(v_bounds, 20));
                            }
                        });
                    }
                }
            }
        };
        v_asyncTask.execute();
    }

    /**
     * Removes each drawn polyline and marker from the map, then starts empty lists for the next
     * pass.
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v_result = null;
        try {
            // Any exception, such as a missing argument bundle, is printed and the fragment gets
            // no view.
            m_line = (Line) getArguments().getSerializable("p_line");
            m_lineDirection = (LineDirection) getArguments().getSerializable("p_lineDirection");
            createMembers();
            setUpMapIfNeeded();
            v_result = getActivityBody(container.getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return v_result;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // After the base class saves state, the fragment is flagged as visible to the user again.
        setUserVisibleHint(true);
    }

    @Override
    public void onDestroy() {
        // Releases the connection started in setUpLocationClientIfNeeded before the fragment goes
        // away.
        if (m_locationClient != null) {
            m_locationClient.disconnect();
        }
        super.onDestroy();
    }

    @Override
    public void onLocationChanged(Location p_location) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult p_result) {

    }

    /**
     * These keys must match the ones read in onCreateView. The arguments let the platform restore
     * the line and direction when it re-creates the fragment.
     */
    public static LineDirectionsMapFragment newInstance(Line p_line, LineDirection p_lineDirection) {
        LineDirectionsMapFragment v_fragment = new LineDirectionsMapFragment();
        Bundle args = new Bundle();
        args.putSerializable("p_line", p_line);
        args.putSerializable("p_lineDirection", p_lineDirection);
        v_fragment.setArguments(args);
        return v_fragment;
    }
}
