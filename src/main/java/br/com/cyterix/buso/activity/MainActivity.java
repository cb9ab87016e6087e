/*
 * Main map screen: it shows transit stops (Ped) loaded from the server for the visible region once
 * the zoom reaches 15, and lets the user pick one to see its details in a sliding panel. From the
 * action bar and a navigation drawer it also opens directions, line search, QR code lookup and
 * other screens. Camera moves drive updatePeds, which fills m_hashMarkerPed. selectPed takes the
 * chosen stop out of that map and gives it a red icon. The location client is created in
 * afterLayout, connects only once fine-location permission is granted, disconnects in onPause and
 * reconnects in onResume. Flags on the current City decide which menu items and navigation buttons
 * appear.
 */
package br.com.cyterix.buso.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import br.com.cyterix.alfw.util.AlfwUtil;
import br.com.cyterix.alfw.util.ToastUtil;
import br.com.cyterix.buso.BuildConfig;
import br.com.cyterix.buso.R;
import br.com.cyterix.buso.model.City;
import br.com.cyterix.buso.model.Device;
import br.com.cyterix.buso.model.Ped;
import br.com.cyterix.buso.util.BusoServer;
import br.com.cyterix.buso.util.direction.DirectionsResponse;
import br.com.cyterix.buso.util.direction.GMapV2Direction;
import br.com.cyterix.buso.util.direction.Step;
import br.com.cyterix.buso.view.PedInfo;
import br.com.cyterix.buso.view.PedInfoActivityBody;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.CameraUpdate;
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
import com.google.android.gms.maps.model.VisibleRegion;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Implements the Play Services connection, failure, location and my-location-button callbacks
 * itself, so the activity passes itself to the location client and to the map.
 */
public class MainActivity extends BusoBaseActivity implements
		GooglePlayServicesClient.ConnectionCallbacks,
		GooglePlayServicesClient.OnConnectionFailedListener, LocationListener,
		GoogleMap.OnMyLocationButtonClickListener {

	/** Constante do ZXING */
	protected static final String ZXING_DIRECT = "https://zxing.googlecode.com/files/BarcodeScanner3.1.apk";
	/** Constante do ZXING */
	protected static final String ZXING_MARKET = "market://search?q=pname:com.google.zxing.client.android";

	/** Zoom padrão do mapa */
	private static final int DEFAULT_ZOOM = 16;
	/** Zoom usado ao mover para a localização atual */
	private static final int ZOOM_WHERE_I_AM = 17;
	/** Zoom mínimo para criar um ponto */
	private static final int MIN_ZOOM_TO_CREATE_PED = 20;
	/** Zoom mínimo para buscar os pontos da região visível */
	private static final int MIN_ZOOM_TO_SHOW_PED = 15;
	/** Se TRUE a localização será baseada no centro da cidade, senão usa o GPS */
	private static final Boolean IGNORE_GPS_USE_CITY_CENTER = BuildConfig.IGNORE_GPS_USE_CITY_CENTER;

	/**
	 * Asks for high-accuracy updates every 5 seconds and accepts them as often as every 16 ms.
	 * onLocationChanged ignores them, and getCurrentLocation reads getLastLocation instead.
	 */
	private static final LocationRequest REQUEST = LocationRequest.create()
			.setInterval(5000) // 5 seconds
			.setFastestInterval(16) // 16ms = 60fps
			.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

	/** Mapa do Google */
	private GoogleMap m_map;

	/** Fragmento do mapa */
	SupportMapFragment m_mapFragment;

	/** Ponto selecionado manualmente */
	private Ped m_selectedPed = null;
	/** Ponto que está sendo criado */
	private Ped m_newPed = null;
	/** Marcadores exibidos e seus pontos */
	private HashMap<Marker, Ped> m_hashMarkerPed = new HashMap<>();

	/** Cidade vigente */
	private City m_currentCity;

	/** Painel de informações do ponto selecionado */
	private SlidingUpPanelLayout m_slidingLayoutPedSelected;
	/**
	 * Summary view for the selected stop, shown while the panel is collapsed. selectPed rebuilds
	 * it for each new selection, and onPanelHidden puts it back into the panel.
	 */
	private LinearLayout m_viewSlidingPedSelectedCollapsed;
	/**
	 * Detail view that replaces the summary while the panel slides open. It is rebuilt with each
	 * selection, and onResume calls its getLineList.
	 */
	private LinearLayout m_viewSlidingPedSelectedExpanded;

	/** Traçados da direção exibida */
	protected ArrayList<Polyline> m_directionsPolyline = new ArrayList<>();

	/** Cliente para obtenção da localização */
	private LocationClient m_locationClient;

	/**
	 * Drawer and its toggle. The toggle gets the first chance at every options item, and its
	 * indicator is turned off while the stop panel is expanded.
	 */
	private DrawerLayout m_drawerLayout;
	private ActionBarDrawerToggle m_drawerToggle;
	/**
	 * Action bar title captured in onCreate and restored by onPanelCollapsed after the expanded
	 * panel has shown the stop title.
	 */
	private CharSequence m_mainTitle;
	/**
	 * Both navigation buttons are shown and hidden together by setNavigationButtonVisibility. The
	 * flat one calls showDirections.
	 */
	private Button m_flatButtonNavigation;
	private FloatingActionButton m_floatingButtonNavigation;
	private NavigationView m_drawerNavigationView;

	/**
	 * True once the panel has collapsed since it was last hidden. onPanelSlide swaps in the detail
	 * view only when it is true, so the slide from hidden to collapsed keeps the summary view.
	 */
	private Boolean m_pedSlidingPanelCollapsedAfterHidden = false;

	/** Guarda o momento em que a última mensagem "favor aumentar o zoom" foi disparada */
	private Date m_dateOfLastMessageToIncreaseZoom = null;

	/**
	 * Indica se a câmera deve ir para a localização atual ao conectar o cliente de localização
	 */
	private boolean m_moveToMyLocation = true;

	@Override
	protected void createMembers() throws Exception {
		// Device may have no instance, in which case m_currentCity stays null and the city checks
		// in the menu builders are skipped.
		setLayoutXml(R.layout.main_map);
		if (Device.getInstance() != null)
			m_currentCity = Device.getInstance().getCurrentCity();
	}

	@Override
	protected void afterLayout() throws Exception {
		// The fragment must be found before setUpMapIfNeeded, which reads m_mapFragment.
		// selectPed(null) then starts with no stop selected and the panel hidden.
		m_mapFragment = (SupportMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.fragMapMainActivity);

		setUpLocationClientIfNeeded();
		setUpMapIfNeeded();

		selectPed(null);
	}

	@Override
	// called when new activity is created
	protected void onCreate(Bundle p_savedInstanceState) {
		super.onCreate(p_savedInstanceState);

		// The drawer is wired before its content because selectDrawerItem closes the drawer
		// through m_drawerLayout.
		m_drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		setupDrawer();
		m_drawerNavigationView = (NavigationView) findViewById(R.id.left_drawer);
		setupDrawerContent(m_drawerNavigationView);

		// Show the Up button in the action bar.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		m_mainTitle = getSupportActionBar().getTitle();

		m_flatButtonNavigation = (Button) findViewById(R.id.dragNavigationButton);
		m_floatingButtonNavigation = (FloatingActionButton) findViewById(R.id.floatingNavigationButton);

		// Opens directions from the current position to the selected stop.
		m_flatButtonNavigation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View p_view) {
				MainActivity.this.showDirections(p_view);
			}
		});

		// Hidden at start. Only setNavigationButtonVisibility shows it again, and only for cities
		// with directions enabled.
		m_floatingButtonNavigation.setVisibility(View.GONE);

		// The listener swaps the panel content between summary and detail views as the panel
		// moves. The panel starts hidden because nothing is selected yet.
		m_slidingLayoutPedSelected = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
		m_slidingLayoutPedSelected.setPanelSlideListener(onSlideListener());
		m_slidingLayoutPedSelected
				.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
	}

	/**
	 * Creates the client once and starts connecting it. The connection waits on the location
	 * permission (see connectLocationClient).
	 */
	private void setUpLocationClientIfNeeded() {
		if (m_locationClient == null) {
			m_locationClient = new LocationClient(getApplicationContext(),
					this, // ConnectionCallbacks
					this); // OnConnectionFailedListener
			connectLocationClient();
		}
	}

	private void setUpMapIfNeeded() {
		// Do a null check to confirm that we have not already instantiated the map.
		if (m_map == null) {
			// getMap may return null while the map is not ready. m_map then stays null, and the
			// next onResume retries through this method.
			m_map = m_mapFragment.getMap();
			if (m_map != null) {
				setUpMap();
			}
		}
	}

	@Override
	protected View getActivityBody() throws Exception {
		return null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-reads the city so that the drawer and menu rebuilt below follow it.
		if (Device.getInstance() != null)
			m_currentCity = Device.getInstance().getCurrentCity();

		setUpMapIfNeeded();

		// m_moveToMyLocation is false only after onPause, so this reconnects a client paused
		// earlier and leaves the first connect to setUpLocationClientIfNeeded. Such reconnects do
		// not move the camera.
		if (m_locationClient != null && !m_locationClient.isConnected()
				&& !m_moveToMyLocation) {
			connectLocationClient();
		}

		// The detail view exists only after a stop has been selected.
		if (m_slidingLayoutPedSelected != null && m_viewSlidingPedSelectedExpanded != null) {
			((PedInfoActivityBody) m_viewSlidingPedSelectedExpanded)
					.getLineList();
		}

		// Re-applies the city flags to the drawer items and forces onCreateOptionsMenu to run
		// again.
		setupDrawerContent(m_drawerNavigationView);
		invalidateOptionsMenu();
	}

	/**
	 * Configura o mapa do app
	 */
	private void setUpMap() {
		if (m_map != null) {
			m_map.setMyLocationEnabled(true);
			m_map.setOnMyLocationButtonClickListener(this);
			// Each camera move either refetches stops for the new visible region or, below zoom
			// 15, removes every stop marker. The selected stop's marker is not in m_hashMarkerPed,
			// so it stays.
			m_map.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
				@Override
				public void onCameraChange(CameraPosition p_cameraPosition) {
					if (p_cameraPosition.zoom >= MIN_ZOOM_TO_SHOW_PED) {
						updatePeds(m_map.getProjection()
								.getVisibleRegion());
					} else {
						// Keys are copied first, because removing entries while iterating the key
						// set would throw ConcurrentModificationException.
						List<Marker> v_markersToRemove = new ArrayList<>();
						for (Marker v_marker : m_hashMarkerPed.keySet()) {
							v_markersToRemove.add(v_marker);
						}
						for (Marker v_marker : v_markersToRemove) {
							v_marker.remove();
							m_hashMarkerPed.remove(v_marker);
						}
						// Throttles the zoom hint. If the hint was shown at t=0, moves at 4 s and
						// 9 s stay silent, and a move at 11 s shows it again because more than
						// 10000 ms have passed.
						Long v_millisSinceLastZoomMessage = m_dateOfLastMessageToIncreaseZoom == null ? null : (new Date().getTime() - m_dateOfLastMessageToIncreaseZoom.getTime());
						if (m_dateOfLastMessageToIncreaseZoom == null || v_millisSinceLastZoomMessage > 10000) {
							updateStatusBar(R.string.invalid_zoom_for_searching_peds);
							m_dateOfLastMessageToIncreaseZoom = new Date();
						}
					}
				}
			});

			// A click on the selected stop's marker only re-shows the panel, collapsed, when it
			// was hidden. A click on any other marker selects that marker's stop, or selects
			// nothing if the marker is not in the map. Returning false keeps the map's default
			// centering and info window.
			m_map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
				@Override
				public boolean onMarkerClick(Marker p_marker) {
					if (m_selectedPed != null
							&& (m_selectedPed == null || m_selectedPed.getMarker()
							.equals(p_marker))) {
						if (m_selectedPed != null
								&& m_selectedPed.getMarker().equals(
								p_marker)
								&& m_slidingLayoutPedSelected
								.getPanelState()
								.equals(SlidingUpPanelLayout.PanelState.HIDDEN)) {
							// Puts the summary view in place and shows the navigation buttons
							// before the panel state changes.
							collapsePedSlidingLayout();
							m_slidingLayoutPedSelected
									.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
						}
					} else {
						selectPed(m_hashMarkerPed.get(p_marker));
					}

					return false;
				}
			});
		}
	}

	/**
	 * Atualiza os pontos disponíveis
	 * 
	 * @param p_visibleRegion
	 *            região visível do mapa
	 */
	protected void updatePeds(final VisibleRegion p_visibleRegion) {
		// Fetches on a background thread and applies the result on the UI thread in onPostExecute.
		// Every qualifying camera move starts a new task.
		new AsyncTask<Void, Void, List<Ped>>() {
			@Override
			protected List<Ped> doInBackground(Void... p_params) {
				// Bounds go out as strings built by concatenation, so -23.5 becomes "-23.5". The
				// northeast corner supplies the north latitude and the longitude passed as left,
				// and the southwest corner supplies the south latitude and the one passed as
				// right.
				String v_northLatitude = "" + p_visibleRegion.latLngBounds.northeast.latitude;
				String v_southLatitude = "" + p_visibleRegion.latLngBounds.southwest.latitude;
				String v_leftLongitude = "" + p_visibleRegion.latLngBounds.northeast.longitude;
				String v_rightLongitude = "" + p_visibleRegion.latLngBounds.southwest.longitude;

				// Starts empty so that a server failure returns an empty list. onPostExecute then
				// removes every shown marker except the selected stop's.
				ArrayList<Ped> v_listPed = new ArrayList<>();
				try {
					v_listPed = BusoServer.getBoundedPoints(
							v_northLatitude, v_southLatitude,
							v_leftLongitude, v_rightLongitude);
				} catch (Exception v_exception) {
					v_exception.printStackTrace();
				}

				return v_listPed;
			}

			@Override
			protected void onPostExecute(List<Ped> p_listPeds) {
				if (m_map != null) {
					// Stale markers are removed first. This call also drops the selected stop from
					// the list, so the loop below never draws it a second marker.
					removeHiddenPeds(p_listPeds);

					for (Ped v_ped : p_listPeds) {
						// contains relies on Ped.equals, so a stop already on the map keeps its
						// marker and is not drawn again.
						if (!m_hashMarkerPed.values().contains(v_ped)) {
							// The hue-210 default marker is replaced straight away by the type
							// icon from addImageMarker.
							Marker v_marker = m_map.addMarker(new MarkerOptions()
									.icon(BitmapDescriptorFactory.defaultMarker(210))
									.position(new LatLng(v_ped.getLatitude(), v_ped.getLongitude()))
									.title(v_ped.getTitle()));
							
							addImageMarker(v_marker, v_ped);
							// The marker is stored on the stop as well, because removal and
							// selection look up the marker from the Ped.
							v_ped.setMarker(v_marker);
							m_hashMarkerPed.put(v_marker, v_ped);
						}
					}
				}
			}

			/**
			 * Remove os pontos que não estão mais visíveis
			 * 
			 * @param p_listPeds
			 *            pontos retornados para a região visível
			 */
			private void removeHiddenPeds(List<Ped> p_listPeds) {
				if (m_selectedPed != null)
					p_listPeds.remove(m_selectedPed);

				// Collected first so that m_hashMarkerPed is not changed while its values are
				// being iterated.
				List<Ped> v_listaPedApagar = new ArrayList<>();
				for (Ped v_ped : m_hashMarkerPed.values()) {
					if (!p_listPeds.contains(v_ped))
						v_listaPedApagar.add(v_ped);
				}

				for (Ped v_pedRemover : v_listaPedApagar) {
					Marker v_markerToRemove = v_pedRemover.getMarker();
					v_markerToRemove.remove();
					m_hashMarkerPed.remove(v_markerToRemove);
				}
			}
		}.execute();
	}

	private void addImageMarker(Marker p_marker, Ped p_ped) {
		addImageMarker(p_marker, p_ped, false);
	}

	/**
	 * Picks the icon by stop type. "SUBWAY" and "RAIL" get their own pins, and any other or null
	 * type gets the generic pin. The selected variant uses the red drawables. A null marker is
	 * ignored.
	 */
	private void addImageMarker(Marker p_marker, Ped p_ped, Boolean p_selected) {
		if (p_marker != null) {
			if (!p_selected) {
				if (p_ped.getType() != null && p_ped.getType().equals("SUBWAY")) {
					p_marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.pin_transit_subway));
				} else if (p_ped.getType() != null && p_ped.getType().equals("RAIL")) {
					p_marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.pin_transit_train));
				} else {
					p_marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.pin_transit));
				}
			} else {
				if (p_ped.getType() != null && p_ped.getType().equals("SUBWAY")) {
					p_marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.pin_transit_subway_red));
				} else if (p_ped.getType() != null && p_ped.getType().equals("RAIL")) {
					p_marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.pin_transit_train_red));
				} else {
					p_marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.pin_transit_red));
				}
			}
		}
	}

	public void updateStatusBar(int p_textId, Object... p_args) {
		// Formats the string resource with the given arguments and shows it as a toast.
		ToastUtil.show(this, getResources().getString(p_textId, p_args));
	}

	/**
	 * Seleciona o ponto no mapa em questão
	 * 
	 * @param p_ped
	 *            Novo valor do ponto selecionado
	 */
	private void selectPed(Ped p_ped) {
		
	  // The previous selection gets its normal icon back and returns to m_hashMarkerPed, so later
	  // region updates or zooming out can remove its marker again.
	  if(m_selectedPed != null) {
	    addImageMarker(m_selectedPed.getMarker(), m_selectedPed);
	    m_hashMarkerPed.put(m_selectedPed.getMarker(), m_selectedPed);
	  }
		// Reseta a direção
		clearPolylines();
		
		// Se não for nulo, define
		if (p_ped != null) {
			m_selectedPed = p_ped;
			
			// While selected, the stop stays out of m_hashMarkerPed, which keeps region updates
			// and zoom-outs from removing its red marker.
			if (m_selectedPed.getMarker() != null) {
				addImageMarker(m_selectedPed.getMarker(), m_selectedPed, true);
				m_selectedPed.getMarker().showInfoWindow();
				m_hashMarkerPed.remove(m_selectedPed.getMarker());
			}
			
			if (m_slidingLayoutPedSelected != null) {
				// Escreve a descrição padrão sobre o ponto
				String v_moreInformationMessage = getResources().getString(
						R.string.ped_message_more_information);
				// Both panel views are rebuilt for the new stop. The summary view goes in now, and
				// the detail view goes in when the user slides the panel up.
				m_viewSlidingPedSelectedCollapsed = new PedInfo(this, true, m_selectedPed, v_moreInformationMessage, false, false);
				m_viewSlidingPedSelectedExpanded = new PedInfoActivityBody(this, m_selectedPed, false);

				// Desfaz a expansão do painel
				collapsePedSlidingLayout();
				m_slidingLayoutPedSelected
						.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
			}
		} else {
			m_selectedPed = null;
			// Esconde o painel
			if (m_slidingLayoutPedSelected != null) {
				// Clearing the selection hides the panel and the floating button.
				m_slidingLayoutPedSelected
						.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
				m_floatingButtonNavigation.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (m_locationClient != null) {
			// Clearing the flag stops later connections from moving the camera and allows onResume
			// to reconnect the client.
			m_moveToMyLocation = false;
			m_locationClient.disconnect();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem p_item) {
		// Pass the event to ActionBarDrawerToggle, if it returns
		// true, then it has handled the app icon touch event
		if (!m_drawerToggle.onOptionsItemSelected(p_item)) {
			// Items are handled only when the drawer toggle did not take the event. Home collapses
			// an expanded stop panel. The method returns true in every case, marking the event as
			// consumed.
			switch (p_item.getItemId()) {
				case android.R.id.home:
					onClickHomeButton();
					break;
				case R.id.action_directions:
					startActivity(new Intent(this, DirectionsTabActivity.class));
					break;
				case R.id.action_search_lines:
					startActivity(new Intent(this, LineSearchActivity.class));
					break;
				case R.id.action_read_qrcode:
					readQrCode();
					break;
				default:
					break;
			}
		}

		return true;
	}

	@Override
	public void onLocationChanged(Location p_location) {
	}

	@Override
	public void onConnectionFailed(ConnectionResult p_result) {
	}

	@Override
	public void onConnected(android.os.Bundle connectionHint) {
		// Updates are requested again on every connection, including the reconnects from onResume.
		m_locationClient.requestLocationUpdates(REQUEST, this);
		if (m_map != null) {
			// Only connections made before the first onPause move the camera, because onPause
			// clears the flag.
			if (m_moveToMyLocation)
				moveToMyLocation();
		}
	}

	@Override
	public void onDisconnected() {
	}

	/**
	 * Callback chamado quando o botão "minha localização" do mapa é clicado
	 */
	@Override
	public boolean onMyLocationButtonClick() {
		// Returning false keeps the map's default behaviour of moving the camera to the user's
		// position.
		return false;
	}

	/**
	 * Apaga as polylines de direção, se existirem
	 */
	private void clearPolylines() {
		// Removes each line from the map, then replaces the list so the next route starts from an
		// empty list.
		if (m_directionsPolyline.size() > 0) {
			for (Polyline v_polyline : m_directionsPolyline)
				v_polyline.remove();

			m_directionsPolyline = new ArrayList<>();
		}
	}

	/**
	 * Move para a minha posição
	 */
	public void moveToMyLocation() {
		if (m_map != null) {
			LatLng v_latLng = getCurrentLocation();
			// Animates to zoom 17 around the position. Nothing happens when no position is known.
			if (v_latLng != null) {
				CameraUpdate v_cameraUpdate = CameraUpdateFactory.newLatLngZoom(v_latLng, ZOOM_WHERE_I_AM);
				m_map.animateCamera(v_cameraUpdate);
			}
		}
	}

	/**
	 * Obtém a posição atual
	 * 
	 * @return posição atual, ou null se não houver
	 */
	private LatLng getCurrentLocation() {
		LatLng v_latLng = null;

		// Order of preference: the city center when the build flag asks for it, then the client's
		// last fix, then the city center as a fallback; otherwise null. With the flag off and the
		// client disconnected, for example, the city's default position is returned.
		if (IGNORE_GPS_USE_CITY_CENTER && Device.getInstance() != null
				&& Device.getInstance().getCurrentCity().getDefaultLatLng() != null)
			v_latLng = Device.getInstance().getCurrentCity().getDefaultLatLng();
		else if (m_locationClient != null && m_locationClient.isConnected()
				&& m_locationClient.getLastLocation() != null) {
			v_latLng = new LatLng(
					m_locationClient.getLastLocation().getLatitude(),
					m_locationClient.getLastLocation().getLongitude());
		} else if (Device.getInstance() != null && Device.getInstance().getCurrentCity().getDefaultLatLng() != null)
			v_latLng = Device.getInstance().getCurrentCity().getDefaultLatLng();
		return v_latLng;
	}

	/**
	 * Abre as direções da posição atual até o ponto selecionado
	 */
	public void showDirections(View p_view) {
		// Does nothing unless both a position and a selected stop exist. The destination is the
		// selected marker's position.
		LatLng v_originLatLng = getCurrentLocation();
		LatLng v_destinyLatLng = null;
		if (m_selectedPed != null) {
			v_destinyLatLng = m_selectedPed.getMarker().getPosition();
		}
		if (v_originLatLng != null && v_destinyLatLng != null) {
			DirectionsTabActivity.startActivity(this, v_originLatLng, v_destinyLatLng);
		}
	}

	private void getDirections(final LatLng p_origin, final LatLng p_target) {
		// The wait dialog opened here is closed at the end of onPostExecute. The walking route is
		// requested with the device locale string.
		AlfwUtil.showWaitDialog();
		new AsyncTask<Void, Void, DirectionsResponse>() {
			@Override
			protected DirectionsResponse doInBackground(Void... p_params) {
				return new GMapV2Direction(getResources().getConfiguration().locale.toString())
						.getDirectionsPolyline(p_origin, p_target, "walking");
			}

			@Override
			protected void onPostExecute(DirectionsResponse p_directionsResponse) {
				if (m_map != null) {
					// Each step of the route becomes its own red polyline, built from that step's
					// points.
					for (int i = 0; i < p_directionsResponse.getSteps().size(); i++) {
						Step v_step = p_directionsResponse.getStep(i);
						PolylineOptions v_polylineOptions = new PolylineOptions();
						v_polylineOptions.width(3).color(Color.RED);
						for (int j = 0; j < v_step.getListGeopoints().size(); j++) {
							v_polylineOptions.add(v_step.getListGeopoints().get(j));
						}
						// Torna o traçado mais grosso
						v_polylineOptions.width(10);
						m_directionsPolyline.add(m_map.addPolyline(v_polylineOptions));
					}

					// The bounds are built only when at least one line exists, because
					// LatLngBounds.Builder.build throws when no point was included. The camera
					// then fits the whole route with 200 pixels of padding.
					if (m_directionsPolyline.size() > 0) {
						// Constrói os limites que abrangem todo o trajeto
						LatLngBounds.Builder v_boundsBuilder = new LatLngBounds.Builder();
						// Varre cada ponto do polyline
						for (Polyline v_polyline : m_directionsPolyline) {
							for (LatLng v_point : v_polyline.getPoints()) {
								// Inclui o ponto nos limites
								v_boundsBuilder.include(v_point);
							}
						}
						// Move a câmera para abranger o trajeto, com 200 de margem
						m_map.moveCamera(CameraUpdateFactory.newLatLngBounds(v_boundsBuilder.build(), 200));

						// Hides the selected stop's info window once the route is on the map.
						m_selectedPed.getMarker().hideInfoWindow();
					}
				}
				AlfwUtil.hideWaitDialog();
			};
		}.execute();
	}

	/**
	 * Pede ao leitor de QR Code a leitura do código do ponto; o resultado chega em onActivityResult
	 */
	private void readQrCode() {
		try {
			// If no app handles the scan action, the call throws ActivityNotFoundException and the
			// install prompt appears instead.
			startActivityForResult(new Intent("com.google.zxing.client.android.SCAN"), 0);
		} catch (ActivityNotFoundException e) {
			showQrCodeNotFoundMessage();
		}
	}

	private void showQrCodeNotFoundMessage() {
		// Install tries the market link first and falls back to the direct download link when no
		// app can open it. Cancel just closes the dialog.
		new AlertDialog.Builder(this)
				.setTitle(R.string.installBarcodeScanner)
				.setMessage(R.string.installZXing)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setPositiveButton(R.string.Install,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								Intent intent = new Intent(
										Intent.ACTION_VIEW, Uri.parse(ZXING_MARKET));
								try {
									startActivity(intent);
								} catch (ActivityNotFoundException e) {
									Intent intent1 = new Intent(
											Intent.ACTION_VIEW, Uri.parse(ZXING_DIRECT));
									startActivity(intent1);
								}
							}
						}).setNegativeButton("Cancelar", null).show();
	}

	@Override
	public void onActivityResult(int p_requestCode, int p_resultCode, Intent p_intent) {
		// Se a leitura foi bem sucedida, pede pra pesquisar o ponto retornado
		if (p_requestCode == 0 && p_resultCode == Activity.RESULT_OK) {
			try {
				AlfwUtil.showWaitDialog();
				// Pega o valor lido
				String[] parts = p_intent.getStringExtra("SCAN_RESULT").split("=");

				// split drops trailing empty strings, so an empty reading or one made only of '='
				// leaves nothing usable. Only the dialog is closed in that case.
				if (parts.length > 0 && !parts[parts.length - 1].isEmpty()) {
					final String v_pedOid = parts[parts.length - 1];

					// The stop is looked up off the UI thread. A null result, which is also what a
					// server error yields, shows the failure toast, and a found stop opens its
					// detail screen.
					new AsyncTask<String, Void, Ped>() {
						@Override
						protected Ped doInBackground(String... p_pedOid) {
							Ped v_ped = null;

							try {
								v_ped = BusoServer.getPedInfo(p_pedOid[0]);
							} catch (Exception e) {
								e.printStackTrace();
							}

							return v_ped;
						}

						@Override
						protected void onPostExecute(Ped p_ped) {
							if (p_ped != null) {
								PedInfoActivity.startActivity(MainActivity.this, p_ped);
							} else {
								ToastUtil.show(MainActivity.this, "Não foi possível identificar o QRCode!");
							}
							AlfwUtil.hideWaitDialog();
						};
					}.execute(v_pedOid);
				} else {
					AlfwUtil.hideWaitDialog();
				}
			} catch (Exception e1) {
				AlfwUtil.hideWaitDialog();
				ToastUtil.show(this, "Não foi possível identificar o QRCode!");
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu p_menu) {
		// While the stop panel is expanded, no items are inflated, so the action bar carries no
		// menu actions.
		if (m_slidingLayoutPedSelected == null
				|| !m_slidingLayoutPedSelected.getPanelState().equals(SlidingUpPanelLayout.PanelState.EXPANDED))
			// Inflate the menu; this adds items to the action bar if it is present.
			getMenuInflater().inflate(R.menu.main, p_menu);

		// Cities without directions lose the directions item. findItem returns null when the menu
		// was not inflated, which the checks below allow for.
		if (m_currentCity != null && !m_currentCity.getGoogleDirections()) {
			MenuItem v_menuItemDirections = p_menu.findItem(R.id.action_directions);
			if (v_menuItemDirections != null)
				v_menuItemDirections.setVisible(false);
		}

		// A leitura de QR Code só aparece nas cidades cujos pontos têm QR Code
		if (m_currentCity != null && !m_currentCity.getQrcode()) {
			MenuItem v_menuItemQrCode = p_menu.findItem(R.id.action_read_qrcode);
			if (v_menuItemQrCode != null)
				v_menuItemQrCode.setVisible(false);
		}

		return super.onCreateOptionsMenu(p_menu);
	}

	@Override
	protected String getActivityTitle() {
		return null;
	}

	private void doExit() {
		// Back asks for confirmation. Only Yes finishes the activity, and No leaves everything as
		// it was.
		android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(this);
		alertDialog.setPositiveButton(getResources().getString(R.string.action_yes), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				MainActivity.this.finish();
			}
		});

		alertDialog.setNegativeButton(getResources().getString(R.string.action_no), null);
		alertDialog.setMessage(getResources().getString(R.string.confirm_before_exit));
		alertDialog.setTitle(getResources().getString(R.string.app_name));
		alertDialog.show();
	}

	@Override
	public void onBackPressed() {
		doExit();
	}

	/**
	 * Conecta o cliente de localização, pedindo a permissão se necessário
	 */
	private void connectLocationClient() {
		// Without the permission, only the request is made. onRequestPermissionsResult connects
		// once the permission is granted, and a refusal leaves the client disconnected.
		if (ContextCompat.checkSelfPermission(this,
				Manifest.permission.ACCESS_FINE_LOCATION)
				!= PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this,
					new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
					PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
		} else {
			m_locationClient.connect();
		}
	}

	/**
	 * Código de requisição de permissão para leitura de GPS
	 */
	private static final int PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 1;


	@Override
	public void onRequestPermissionsResult(int p_requestCode,
										   String permissions[], int[] p_grantResults) {
		super.onRequestPermissionsResult(p_requestCode, permissions, p_grantResults);
		switch (p_requestCode) {
			case PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION: {
				// If request is cancelled, the result arrays are empty.
				if (p_grantResults.length > 0
						&& p_grantResults[0] == PackageManager.PERMISSION_GRANTED) {

					m_locationClient.connect();

				}
				return;
			}
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Syncs the toggle indicator with the drawer state restored after creation.
		m_drawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration p_newConfig) {
		super.onConfigurationChanged(p_newConfig);
		m_drawerToggle.onConfigurationChanged(p_newConfig);
	}

	private void setupDrawer() {
		// Opening the drawer hides the stop panel; m_selectedPed is kept. Opening or closing the
		// drawer also rebuilds the options menu.
		m_drawerToggle = new ActionBarDrawerToggle(
				this, m_drawerLayout, R.string.drawer_open, R.string.drawer_close) {

			/** Called when a drawer has settled in a completely closed state. */
			public void onDrawerClosed(View view) {
				super.onDrawerClosed(view);
				MainActivity.this.invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
			}

			/** Called when a drawer has settled in a completely open state. */
			public void onDrawerOpened(View drawerView) {
				m_slidingLayoutPedSelected.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
				super.onDrawerOpened(drawerView);
				MainActivity.this.invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
			}
		};

		// Set the drawer toggle as the DrawerListener
		m_drawerToggle.setDrawerIndicatorEnabled(true);
		if (m_drawerLayout != null) {
			m_drawerLayout.setDrawerListener(m_drawerToggle);
		}
	}

	private void setupDrawerContent(NavigationView p_navigationView) {
		// Runs from onCreate and from every onResume, so item visibility follows the current city.
		// The click listener is simply replaced each time.
		p_navigationView.setNavigationItemSelectedListener(
				new NavigationView.OnNavigationItemSelectedListener() {
					@Override
					public boolean onNavigationItemSelected(MenuItem menuItem) {
						selectDrawerItem(menuItem);
						return true;
					}
				});

		if (m_currentCity != null) {
			p_navigationView.getMenu().findItem(R.id.action_directions)
					.setVisible(m_currentCity.getGoogleDirections());
			p_navigationView.getMenu().findItem(R.id.action_absence)
					.setVisible(m_currentCity.getAcceptInconsistency());
			p_navigationView.getMenu().findItem(R.id.action_inconsistencies)
					.setVisible(m_currentCity.getAcceptInconsistency());
			p_navigationView.getMenu().findItem(R.id.action_contribution)
					.setVisible(m_currentCity.getAcceptContribution());
			p_navigationView.getMenu().findItem(R.id.action_contribution_ranking)
					.setVisible(m_currentCity.getAcceptContribution());
		}
	}

	public void selectDrawerItem(MenuItem menuItem) {
		// Handle navigation view item clicks here.
		switch (menuItem.getItemId()) {
			case R.id.action_directions:
				startActivity(new Intent(this, DirectionsTabActivity.class));
				break;
			case R.id.action_search_lines:
				startActivity(new Intent(this, LineSearchActivity.class));
				break;
			case R.id.action_my_favorites:
				startActivity(new Intent(this, FavoritesTabActivity.class));
				break;
			case R.id.action_absence:
				startActivity(new Intent(this, InconsistencyNewPedLineOptionsListActivity.class));
				break;
			case R.id.action_contribution:
				startActivity(new Intent(this, ContributionOptionsListActivity.class));
				break;
			case R.id.action_contribution_ranking:
				startActivity(new Intent(this, ContributionRankingActivity.class));
				break;
			case R.id.action_inconsistencies:
				startActivity(new Intent(this, InconsistencyListActivity.class));
				break;
			case R.id.action_whereIam:
				moveToMyLocation();
				break;
			case R.id.action_tutorials:
				startActivity(new Intent(this, TutorialsActivity.class));
				break;
			case R.id.action_settings:
				startActivity(new Intent(this, SettingsActivity.class));
				break;
			case R.id.action_about:
				startActivity(new Intent(this, AboutActivity.class));
				break;
			default:
				break;
		}

		// Close the drawer
		m_drawerLayout.closeDrawers();
	}

	private SlidingUpPanelLayout.PanelSlideListener onSlideListener() {
		return new SlidingUpPanelLayout.PanelSlideListener() {

			@Override
			public void onPanelSlide(View view, float v) {
				// The detail view replaces the summary only after a collapse since the last hide.
				// If the swap throws, the summary view is restored.
				if (m_pedSlidingPanelCollapsedAfterHidden) {
					try {
						expandPedSlidingLayout();
					} catch (Exception e) {
						collapsePedSlidingLayout();
					}
				}
			}

			@Override
			public void onPanelCollapsed(View view) {
				// Re-arms detail swapping, turns the drawer indicator back on and restores the
				// main title.
				m_pedSlidingPanelCollapsedAfterHidden = true;
				collapsePedSlidingLayout();
				m_drawerToggle.setDrawerIndicatorEnabled(true);
				getSupportActionBar().setTitle(m_mainTitle);
				MainActivity.this.invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
			}

			@Override
			public void onPanelExpanded(View view) {
				// The expanded panel turns off the drawer indicator, shows the stop title and
				// rebuilds the menu, which onCreateOptionsMenu then leaves empty.
				m_drawerToggle.setDrawerIndicatorEnabled(false);
				getSupportActionBar().setTitle(R.string.ped_info_activiy_title);
				MainActivity.this.invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
			}

			@Override
			public void onPanelAnchored(View view) {
			}

			@Override
			public void onPanelHidden(View view) {
				// Hiding resets the flag and puts the summary view back, so the next time the
				// panel appears it starts from the collapsed content.
				m_pedSlidingPanelCollapsedAfterHidden = false;
				LinearLayout v_layoutSliding = (LinearLayout) findViewById(R.id.dragPedView);
				v_layoutSliding.removeAllViews();
				v_layoutSliding.addView(m_viewSlidingPedSelectedCollapsed);
			}
		};
	}

	private void collapsePedSlidingLayout() {
		// The drag area holds one child at a time. This swaps in the summary view and shows the
		// navigation buttons, while expandPedSlidingLayout does the reverse.
		LinearLayout v_layoutSliding = (LinearLayout) findViewById(R.id.dragPedView);
		v_layoutSliding.removeAllViews();
		v_layoutSliding.addView(m_viewSlidingPedSelectedCollapsed);
		setNavigationButtonVisibility(View.VISIBLE);
	}

	private void setNavigationButtonVisibility(int p_visible) {
		// Cities without directions force GONE, so a request for VISIBLE ends up as GONE there.
		if (!m_currentCity.getGoogleDirections()) p_visible = View.GONE;
		m_floatingButtonNavigation.setVisibility(p_visible);
		m_flatButtonNavigation.setVisibility(p_visible);
	}

	private void expandPedSlidingLayout() {
		LinearLayout v_layoutSliding = (LinearLayout) findViewById(R.id.dragPedView);
		v_layoutSliding.removeAllViews();
		v_layoutSliding.addView(m_viewSlidingPedSelectedExpanded);
		setNavigationButtonVisibility(View.GONE);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first collapses an expanded panel and consumes the key. Otherwise the key goes to
		// the default handling.
		return keyCode == KeyEvent.KEYCODE_BACK && closePedSlidingUpPanel() || super.onKeyDown(keyCode, event);
	}

	private void onClickHomeButton() {
		closePedSlidingUpPanel();
	}

	/**
	 * Se o painel deslizante estiver aberto, fecha ele
	 *
	 * @return TRUE se estiver aberto, FALSE caso já esteja fechado
	 */
	private Boolean closePedSlidingUpPanel() {
		Boolean v_panelExpanded = false;
		if (m_slidingLayoutPedSelected.getPanelState().equals(SlidingUpPanelLayout.PanelState.EXPANDED)) {
			m_slidingLayoutPedSelected.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
			v_panelExpanded = true;
		}
		return v_panelExpanded;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The Device singleton is destroyed along with this activity. createMembers and onResume
		// already allow for Device.getInstance() returning null.
		Device.destroy();
	}
}
