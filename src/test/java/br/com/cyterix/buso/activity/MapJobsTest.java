package br.com.cyterix.buso.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import br.com.cyterix.buso.AppHost;
import br.com.cyterix.buso.R;
import br.com.cyterix.buso.model.City;
import br.com.cyterix.buso.model.Device;
import br.com.cyterix.buso.util.BusoServer;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

/**
 * J05 stops on the map, J06 centre on my location, J07 stop details, J08 a stop by its QR code,
 * J11 favourite a stop, J40 leave the app; and the map's rules these rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class MapJobsTest {

	@Before
	public void setUp() throws Exception {
		AppHost.startServer();
	}

	@After
	public void tearDown() {
		AppHost.stopServer();
	}

	/** The phone's device, registered on the server in that city (as J02 leaves it). */
	static void inCity(String p_code) throws Exception {
		Device v_device = Device.getInstance(RuntimeEnvironment.getApplication());
		v_device.setCurrentCity(new City(BusoServer.getCityInfo(p_code)));
		v_device.register();
		AppHost.run(200);
	}

	private static MainActivity map(String p_city) throws Exception {
		inCity(p_city);
		return AppHost.start(MainActivity.class, new Intent());
	}

	private static GoogleMap googleMap(MainActivity p_main) {
		return p_main.m_mapFragment.getMap();
	}

	private static Marker marker(GoogleMap p_map, String p_title) {
		for (Marker v_marker : p_map.getMarkers()) {
			if (p_title.equals(v_marker.getTitle())) {
				return v_marker;
			}
		}
		throw new AssertionError(p_title + " is not on the map: " + p_map.getMarkers());
	}

	private static int icon(Marker p_marker) {
		return p_marker.getIcon().getResourceId();
	}

	private static void drawer(MainActivity p_main, int p_itemId) {
		((NavigationView) p_main.findViewById(R.id.left_drawer)).getMenu().performIdentifierAction(p_itemId, 0);
		AppHost.run(300);
	}

	/** A tap on the stop's pin, then the panel dragged up, each shown frame by frame as the display does. */
	private static void openStop(MainActivity p_main, String p_title) {
		googleMap(p_main).clickMarker(marker(googleMap(p_main), p_title));
		frames(p_main);
		((SlidingUpPanelLayout) p_main.findViewById(R.id.sliding_layout))
				.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
		frames(p_main);
	}

	private static void frames(MainActivity p_main) {
		for (int i = 0; i < 16; i++) {
			p_main.findViewById(R.id.sliding_layout).computeScroll();
			AppHost.run(50);
		}
	}

	/** J05: the map opens on the city at street zoom with its stops; a tap shows the stop's summary. */
	@Test
	public void J05_stopsOnTheMapAndSelectingOne() throws Exception {
		MainActivity v_main = map("VSR");
		GoogleMap v_map = googleMap(v_main);

		assertEquals(R.drawable.pin_transit, icon(marker(v_map, "Terminal Central")));
		assertEquals(R.drawable.pin_transit_subway, icon(marker(v_map, "Estação Central")));
		assertEquals(R.drawable.pin_transit_train, icon(marker(v_map, "Estação Ferroviária")));

		v_map.clickMarker(marker(v_map, "Terminal Central"));
		AppHost.run(300);
		String v_texts = AppHost.texts(v_main);
		assertTrue(v_texts, v_texts.contains("Rua XV de Novembro 100\nEm frente à Praça da Matriz"));
		assertTrue(v_texts, v_texts.contains(v_main.getString(R.string.ped_message_more_information)));
	}

	/** J06: the drawer and the map's button move the camera to the phone; unknown position → the city. */
	@Test
	public void J06_centreOnMyLocation() throws Exception {
		MainActivity v_main = map("VSR");
		GoogleMap v_map = googleMap(v_main);
		assertEquals(new LatLng(-22.425, -46.957), v_map.getCameraPosition().target);

		Location v_here = new Location(LocationManager.GPS_PROVIDER);
		v_here.setLatitude(-22.433);
		v_here.setLongitude(-46.95);
		v_here.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) v_main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(v_here);
		drawer(v_main, R.id.action_whereIam);
		assertEquals(new LatLng(-22.433, -46.95), v_map.getCameraPosition().target);
		assertEquals(17f, v_map.getCameraPosition().zoom, 0f);
		marker(v_map, "Estação Universidade");

		v_map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(-22.425, -46.957)));
		v_map.clickMyLocationButton();
		assertEquals(new LatLng(-22.433, -46.95), v_map.getCameraPosition().target);
	}

	/** J07: sliding the panel up shows the stop's lines and buttons; a line opens its screen. */
	@Test
	public void J07_stopDetailsAndItsLines() throws Exception {
		MainActivity v_main = map("VSR");
		openStop(v_main, "Terminal Central");

		String v_texts = AppHost.texts(v_main);
		assertTrue(v_texts, v_texts.contains(v_main.getString(R.string.ped_routes_title) + " (3)"));
		for (String v_text : new String[] {"101 - Centro - Jardim das Flores", v_main.getString(R.string.complaints), v_main.getString(R.string.inform_inconsistency),
				v_main.getString(R.string.add_to_favorite)}) {
			assertTrue(v_text + " in " + v_texts, v_texts.contains(v_text));
		}

		ListView v_lines = AppHost.views(v_main.getWindow().getDecorView(), ListView.class).get(0);
		assertEquals(3, v_lines.getAdapter().getCount());
		shadowOf(v_lines).performItemClick(0);
		LineInfoActivity v_line = AppHost.next(LineInfoActivity.class);
		assertTrue(AppHost.texts(v_line).contains("Centro - Jardim das Flores"));
	}

	/** The map shown again after Settings changed the city to p_code. */
	private static void backFromSettingsIn(ActivityController<MainActivity> p_map, String p_code) throws Exception {
		p_map.pause();
		inCity(p_code);
		p_map.resume();
		AppHost.run(300);
	}

	/**
	 * J08: the menu asks the scanner for a code; the code read opens that stop. The item follows
	 * the city chosen in Settings.
	 */
	@Test
	public void J08_openAStopByItsQrCode() throws Exception {
		inCity("PDA");
		ActivityController<MainActivity> v_controller = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
		MainActivity v_main = v_controller.get();
		backFromSettingsIn(v_controller, "VSR");
		assertTrue(shadowOf(v_main).getOptionsMenu().findItem(R.id.action_read_qrcode).isVisible());
		shadowOf(v_main).clickMenuItem(R.id.action_read_qrcode);

		Intent v_asked = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("com.google.zxing.client.android.SCAN", v_asked.getAction());
		shadowOf(v_main).receiveResult(v_asked, Activity.RESULT_OK,
				new Intent().putExtra("SCAN_RESULT", "http://buso.example/ped?oid=105"));
		PedInfoActivity v_ped = AppHost.next(PedInfoActivity.class);
		assertTrue(AppHost.texts(v_ped).contains("Plataforma 3"));
		// an empty code, or no code at all: the wait ends
		shadowOf(v_main).receiveResult(v_asked, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", ""));
		AppHost.run(300);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		shadowOf(v_main).receiveResult(v_asked, Activity.RESULT_OK, new Intent());
		AppHost.run(300);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		backFromSettingsIn(v_controller, "PDA");
		assertFalse(shadowOf(v_main).getOptionsMenu().findItem(R.id.action_read_qrcode).isVisible());
	}

	/** J08: without a scanner app the install dialog; a city without QR codes has no such action. */
	@Test
	public void qrCodeNeedsAScannerAndACityWithQrCodes() throws Exception {
		MainActivity v_main = map("VSR");
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		shadowOf(v_main).clickMenuItem(R.id.action_read_qrcode);
		assertEquals(v_main.getString(R.string.installZXing),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		v_main = map("PDA");
		assertFalse(shadowOf(v_main).getOptionsMenu().findItem(R.id.action_read_qrcode).isVisible());
	}

	/** J11: the favourite button toggles the stop on the server and shows the new state. */
	@Test
	public void J11_favouriteAStop() throws Exception {
		MainActivity v_main = map("VSR");
		openStop(v_main, "Estação Ferroviária");

		button(v_main, R.string.add_to_favorite).performClick();
		AppHost.run(300);
		assertNotNull(button(v_main, R.string.remove_from_favorite));
		assertEquals("Estação Ferroviária", BusoServer.getFavoritedPeds().get(0).getTitle());

		// the stop chosen again shows it as a favourite; a second tap takes it off
		((SlidingUpPanelLayout) v_main.findViewById(R.id.sliding_layout))
				.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
		frames(v_main);
		googleMap(v_main).clickMarker(marker(googleMap(v_main), "Terminal Central"));
		openStop(v_main, "Estação Ferroviária");
		button(v_main, R.string.remove_from_favorite).performClick();
		AppHost.run(300);
		assertNotNull(button(v_main, R.string.add_to_favorite));
		assertTrue(BusoServer.getFavoritedPeds().isEmpty());
	}

	/** J40: Back on the map asks first; yes closes the app. */
	@Test
	public void J40_leaveTheApp() throws Exception {
		MainActivity v_main = map("VSR");
		v_main.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		AppHost.run(100);
		assertFalse(v_main.isFinishing());

		v_main.onBackPressed();
		assertEquals(v_main.getString(R.string.confirm_before_exit),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.run(100);
		assertTrue(v_main.isFinishing());
	}

	/** Below zoom 15 the stops go and a warning shows, not again within 10 s; back at 15 they return. */
	@Test
	public void zoomBelow15ClearsTheStopsAndWarnsOnceIn10Seconds() throws Exception {
		MainActivity v_main = map("VSR");
		GoogleMap v_map = googleMap(v_main);
		assertFalse(v_map.getMarkers().isEmpty());

		v_map.moveCamera(zoom(v_map, 14.9f));
		assertTrue(v_map.getMarkers().isEmpty());
		assertEquals(v_main.getString(R.string.invalid_zoom_for_searching_peds), ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		v_map.moveCamera(zoom(v_map, 13f));
		assertEquals(0, ShadowToast.shownToastCount());

		v_map.moveCamera(zoom(v_map, 15f));
		AppHost.run(300);
		marker(v_map, "Terminal Central");
	}

	/** The selected stop's pin turns red and stays when zooming out; another selection gives it back. */
	@Test
	public void theSelectedStopsMarker() throws Exception {
		MainActivity v_main = map("VSR");
		GoogleMap v_map = googleMap(v_main);
		Marker v_subway = marker(v_map, "Estação Central");
		v_map.clickMarker(v_subway);
		assertEquals(R.drawable.pin_transit_subway_red, icon(v_subway));
		assertTrue(v_subway.isInfoWindowShown());

		v_map.moveCamera(zoom(v_map, 14f));
		assertEquals(1, v_map.getMarkers().size());
		v_map.moveCamera(zoom(v_map, 17f));
		AppHost.run(300);
		assertEquals(1, countTitled(v_map, "Estação Central"));

		v_map.clickMarker(marker(v_map, "Terminal Central"));
		assertEquals(R.drawable.pin_transit_subway, icon(v_subway));
		assertEquals(R.drawable.pin_transit_red, icon(marker(v_map, "Terminal Central")));
	}

	/** A city without Google directions shows no navigation buttons for the selected stop. */
	@Test
	public void aCityWithoutDirectionsHidesTheNavigationButtons() throws Exception {
		MainActivity v_main = map("VSR");
		googleMap(v_main).clickMarker(marker(googleMap(v_main), "Terminal Central"));
		assertEquals(View.VISIBLE, v_main.findViewById(R.id.floatingNavigationButton).getVisibility());

		v_main = map("PDA");
		googleMap(v_main).clickMarker(marker(googleMap(v_main), "Mercado Municipal"));
		assertEquals(View.GONE, v_main.findViewById(R.id.floatingNavigationButton).getVisibility());
		assertEquals(View.GONE, v_main.findViewById(R.id.dragNavigationButton).getVisibility());
	}

	private static com.google.android.gms.maps.CameraUpdate zoom(GoogleMap p_map, float p_zoom) {
		return CameraUpdateFactory.newLatLngZoom(p_map.getCameraPosition().target, p_zoom);
	}

	private static int countTitled(GoogleMap p_map, String p_title) {
		int v_count = 0;
		for (Marker v_marker : p_map.getMarkers()) {
			v_count += p_title.equals(v_marker.getTitle()) ? 1 : 0;
		}
		return v_count;
	}

	/** The shown button with that text, or null. */
	static Button button(Activity p_activity, int p_text) {
		for (Button v_button : AppHost.views(p_activity.getWindow().getDecorView(), Button.class)) {
			if (v_button.isShown() && p_activity.getString(p_text).equals(v_button.getText().toString())) {
				return v_button;
			}
		}
		return null;
	}
}
