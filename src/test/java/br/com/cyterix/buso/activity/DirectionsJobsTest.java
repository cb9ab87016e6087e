/*
 * Drives the directions screen under Robolectric with Portuguese resources, against a server
 * started for each test. The screen is opened from the map's action bar or from a stop selected on
 * the map. Tests type places into the two address fields, pick the first suggestion, tap search,
 * then read the route from the map's polylines and the steps from the instructions tab. When a
 * field is left empty, the last known GPS fix set by phoneAt gives the phone's position, and an
 * unfindable or cross-city destination clears the former route.
 */
package br.com.cyterix.buso.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import br.com.cyterix.alfw.view.controls.CleareableAutoCompleteTextView;
import br.com.cyterix.buso.AppHost;
import br.com.cyterix.buso.R;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

/** J38 directions between two typed places, J39 directions to the stop selected on the map. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "pt")
public class DirectionsJobsTest {

	/**
	 * Route ends are compared with these constants to within 1e-5 degrees; J39 also needs a marker
	 * whose position equals TERMINAL_CENTRAL exactly.
	 */
	private static final LatLng HOSPITAL = new LatLng(-22.4215, -46.9529);
	private static final LatLng RODOVIARIA = new LatLng(-22.4270, -46.9598);
	private static final LatLng TERMINAL_CENTRAL = new LatLng(-22.4250, -46.9570);

	@Before
	public void setUp() throws Exception {
		AppHost.startServer();
	}

	@After
	public void tearDown() {
		AppHost.stopServer();
	}

	/** The phone is at p_place. */
	private static void phoneAt(LatLng p_place) {
		Location v_location = new Location(LocationManager.GPS_PROVIDER);
		v_location.setLatitude(p_place.latitude);
		v_location.setLongitude(p_place.longitude);
		v_location.setTime(System.currentTimeMillis());
		// Sets the last known fix rather than simulating an update, so the fix is in place before
		// any screen opens.
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, v_location);
	}

	/** The directions screen opened from the map's action bar. */
	private static DirectionsTabActivity directions() throws Exception {
		// Opens the map for the city and clicks the directions item in its options menu.
		shadowOf(InfoScreensTest.map("VSR")).clickMenuItem(R.id.action_directions);
		return AppHost.next(DirectionsTabActivity.class);
	}

	private static CleareableAutoCompleteTextView field(DirectionsTabActivity p_directions, int p_index) {
		// Field 0 is the origin and field 1 the destination, as J38's route from the first typed
		// place to the second shows.
		return AppHost.views(p_directions.getWindow().getDecorView(), CleareableAutoCompleteTextView.class).get(p_index);
	}

	/** Types p_text in the field and taps the first suggestion; returns the suggestions shown. */
	private static List<String> typeAndPick(CleareableAutoCompleteTextView p_field, String p_text) {
		// Focus comes first, as it would for a user typing, and the 600 ms let the suggestions
		// arrive.
		p_field.requestFocus();
		p_field.setText(p_text);
		AppHost.run(600);
		// the list a phone shows when the suggestions arrive (Robolectric's window reads as not visible)
		p_field.showDropDown();
		AppHost.run(100);
		// The suggestions are read from the list inside the latest popup window.
		ListView v_list = AppHost.views(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(),
				ListView.class).get(0);
		List<String> v_suggestions = new ArrayList<String>();
		for (int i = 0; i < v_list.getCount(); i++) {
			v_suggestions.add((String) v_list.getItemAtPosition(i));
		}
		// Taps row 0 with its own view and id, which puts that suggestion's text into the field.
		v_list.performItemClick(v_list.getChildAt(0), 0, v_list.getItemIdAtPosition(0));
		return v_suggestions;
	}

	private static void search(DirectionsTabActivity p_directions) {
		// Search is the first Button in the view tree, and the 800 ms let the route come back.
		AppHost.views(p_directions.getWindow().getDecorView(), Button.class).get(0).performClick();
		AppHost.run(800);
	}

	private static GoogleMap mapOf(DirectionsTabActivity p_directions) {
		return LineJobsTest.mapOf(p_directions.getSupportFragmentManager().getFragments());
	}

	/** The instructions tab's texts. */
	private static String instructions(DirectionsTabActivity p_directions) {
		// The instructions tab is fragment index 2 of the screen's fragment manager.
		return AppHost.texts(p_directions.getSupportFragmentManager().getFragments().get(2).getView());
	}

	private static void assertRoute(DirectionsTabActivity p_directions, LatLng p_from, LatLng p_to) {
		List<Polyline> v_route = mapOf(p_directions).getPolylines();
		// Expects exactly two polylines: the route starts at the first point of the first one and
		// ends at the last point of the second.
		assertEquals(2, v_route.size());
		assertEquals(p_from.latitude, v_route.get(0).getPoints().get(0).latitude, 1e-5);
		assertEquals(p_from.longitude, v_route.get(0).getPoints().get(0).longitude, 1e-5);
		List<LatLng> v_last = v_route.get(1).getPoints();
		assertEquals(p_to.latitude, v_last.get(v_last.size() - 1).latitude, 1e-5);
		assertEquals(p_to.longitude, v_last.get(v_last.size() - 1).longitude, 1e-5);
	}

	/** J38: suggestions while typing, the places the phone finds, the route on the map and listed; a place it does not find. */
	@Test
	public void J38_directionsBetweenTwoTypedPlaces() throws Exception {
		DirectionsTabActivity v_directions = directions();

		assertEquals("[Hospital Municipal, Vila Serena, Brasil]", typeAndPick(field(v_directions, 0), "hosp").toString());
		typeAndPick(field(v_directions, 1), "Rodov");
		assertEquals("Rodoviária, Vila Serena, Brasil", field(v_directions, 1).getText().toString());
		search(v_directions);

		// After a route is found, the screen has moved to its second tab.
		assertEquals(1, v_directions.getSupportActionBar().getSelectedNavigationIndex());
		assertRoute(v_directions, HOSPITAL, RODOVIARIA);
		// Runs of line breaks collapse to one, so the check does not depend on blank texts between
		// steps.
		String v_instructions = instructions(v_directions).replaceAll("\n+", "\n");
		assertTrue(v_instructions, v_instructions.contains("\n1\nSiga na direção sul 612 m (7 minutos)\n"
				+ "2\nVire à direita e siga na direção oeste até Rodoviária, Vila Serena, Brasil 709 m (9 minutos)\n"));
		// No dialog is left open after the search.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// With an address the server cannot find, a toast appears and the former route is removed
		// from the map.
		field(v_directions, 1).setText("Rua Inexistente 0");
		search(v_directions);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Não foi possível localizar trajeto."));
		assertEquals(0, mapOf(v_directions).getPolylines().size());
	}

	/** J38 on a phone turned as the screen opened: the route is drawn on the screen's one map. */
	@Test
	public void aTurnedScreenDrawsOnItsOneMap() throws Exception {
		phoneAt(HOSPITAL);
		shadowOf(InfoScreensTest.map("VSR")).clickMenuItem(R.id.action_directions);
		ActivityController<DirectionsTabActivity> v_directions = Robolectric.buildActivity(DirectionsTabActivity.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().recreate();
		AppHost.run(500);
		// Only the destination is filled, so the origin is the phone's fix and the route must
		// start at HOSPITAL.
		typeAndPick(field(v_directions.get(), 1), "rodoviária");
		search(v_directions.get());
		assertRoute(v_directions.get(), HOSPITAL, RODOVIARIA);
	}

	/**
	 * The search's branches: an empty field is where the phone is; ends in two cities have no
	 * route (the former one is cleared); the same place twice.
	 */
	@Test
	public void searchesWithoutARoute() throws Exception {
		phoneAt(HOSPITAL);
		DirectionsTabActivity v_directions = directions();
		typeAndPick(field(v_directions, 1), "rodoviária");
		search(v_directions);
		assertRoute(v_directions, HOSPITAL, RODOVIARIA);

		// For a destination in another city, the previous route, its markers and its steps are all
		// cleared.
		typeAndPick(field(v_directions, 1), "Mercado");
		search(v_directions);
		assertEquals(0, mapOf(v_directions).getPolylines().size());
		assertEquals(0, mapOf(v_directions).getMarkers().size());
		assertEquals("", instructions(v_directions).trim());

		// The origin was never filled, so with the destination emptied both ends are the phone's
		// position and the screen reports them as equal.
		field(v_directions, 1).setText("");
		search(v_directions);
		assertEquals(v_directions.getString(R.string.from_to_are_equals_message), ShadowToast.getTextOfLatestToast());
	}

	/** J39: from the phone's position to the stop selected on the map, searched at once. */
	@Test
	public void J39_directionsToTheSelectedStop() throws Exception {
		phoneAt(RODOVIARIA);
		MainActivity v_main = InfoScreensTest.map("VSR");
		GoogleMap v_map = ((SupportMapFragment) v_main.getSupportFragmentManager().findFragmentById(R.id.fragMapMainActivity)).getMap();
		// Zoom 16 over TERMINAL_CENTRAL lets the map load the stop markers around it.
		v_map.moveCamera(CameraUpdateFactory.newLatLngZoom(TERMINAL_CENTRAL, 16));
		AppHost.run(800);
		for (Marker v_marker : v_map.getMarkers()) {
			// Markers are matched by exact position equality with the constant.
			if (v_marker.getPosition().equals(TERMINAL_CENTRAL)) {
				v_map.clickMarker(v_marker);
			}
		}
		AppHost.run(800);
		// The navigation button opens directions to the selected stop, and the search runs without
		// any typing.
		v_main.findViewById(R.id.dragNavigationButton).performClick();
		DirectionsTabActivity v_directions = AppHost.next(DirectionsTabActivity.class);
		AppHost.run(800);

		assertEquals(1, v_directions.getSupportActionBar().getSelectedNavigationIndex());
		assertRoute(v_directions, RODOVIARIA, TERMINAL_CENTRAL);
		// The last instruction ends with the stop's name as the server gives it.
		assertTrue(instructions(v_directions), instructions(v_directions).contains("até Praça da Matriz, Vila Serena, Brasil"));
	}

	/** A city without directions: neither the action bar nor the drawer offers them. */
	@Test
	public void noDirectionsWhereTheCityHasNone() throws Exception {
		MainActivity v_main = InfoScreensTest.map("PDA");
		// PDA's flags hide the item both in the options menu and in the drawer.
		assertFalse(shadowOf(v_main).getOptionsMenu().findItem(R.id.action_directions).isVisible());
		assertFalse(((android.support.design.widget.NavigationView) v_main.findViewById(R.id.left_drawer)).getMenu()
				.findItem(R.id.action_directions).isVisible());
	}
}
