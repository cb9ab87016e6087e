package br.com.cyterix.buso.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import br.com.cyterix.buso.AppHost;
import br.com.cyterix.buso.R;
import br.com.cyterix.buso.util.BusoServer;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

/**
 * J09 search a line, J10 line info and its directions, J12 favourite a line, J13 browse the
 * favourites; and the rules these rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class LineJobsTest {

	@Before
	public void setUp() throws Exception {
		AppHost.startServer();
	}

	@After
	public void tearDown() {
		AppHost.stopServer();
	}

	/** The line's screen as its callers open it: with the line the server gives. */
	private static LineInfoActivity lineInfo(String p_city, String p_lineOid) throws Exception {
		MapJobsTest.inCity(p_city);
		return AppHost.start(LineInfoActivity.class,
				new Intent().putExtra("line", BusoServer.getLineInfo(p_lineOid)));
	}

	private static LineSearchActivity search() throws Exception {
		MapJobsTest.inCity("VSR");
		MainActivity v_main = AppHost.start(MainActivity.class, new Intent());
		shadowOf(v_main).clickMenuItem(R.id.action_search_lines);
		return AppHost.next(LineSearchActivity.class);
	}

	private static void type(LineSearchActivity p_search, String p_text) {
		((EditText) p_search.findViewById(R.id.lineSelection_etSearchbox)).setText(p_text);
		AppHost.run(600);
	}

	private static ListView list(android.app.Activity p_activity, int p_index) {
		return AppHost.views(p_activity.getWindow().getDecorView(), ListView.class).get(p_index);
	}

	static GoogleMap mapOf(List<Fragment> p_fragments) {
		for (Fragment v_fragment : p_fragments) {
			if (v_fragment instanceof SupportMapFragment) {
				return ((SupportMapFragment) v_fragment).getMap();
			}
			GoogleMap v_map = mapOf(v_fragment.getChildFragmentManager().getFragments());
			if (v_map != null) {
				return v_map;
			}
		}
		return null;
	}

	/** J09: three letters and more (a space too) list the matching lines; a line opens its screen. */
	@Test
	public void J09_searchALine() throws Exception {
		LineSearchActivity v_search = search();
		type(v_search, "Centro - Jardim");
		assertEquals("1 " + v_search.getString(R.string.x_lines_found), ShadowToast.getTextOfLatestToast());
		ListView v_lines = list(v_search, 0);
		assertEquals(1, v_lines.getAdapter().getCount());

		shadowOf(v_lines).performItemClick(0);
		LineInfoActivity v_line = AppHost.next(LineInfoActivity.class);
		assertTrue(AppHost.texts(v_line).contains("Centro - Jardim das Flores"));
	}

	/** Fewer than 3 letters search nothing; a text no line has says so. */
	@Test
	public void aSearchNeedsThreeLetters() throws Exception {
		LineSearchActivity v_search = search();
		type(v_search, "Ci");
		assertEquals(0, ShadowToast.shownToastCount());
		assertEquals(0, list(v_search, 0).getCount());

		type(v_search, "Xyz");
		assertEquals(v_search.getString(R.string.no_lines_found), ShadowToast.getTextOfLatestToast());
		assertEquals(0, list(v_search, 0).getCount());
	}

	/** A search that ends after the user left the screen shows nothing and leaves no wait dialog. */
	@Test
	public void aSearchEndingAfterTheUserLeft() throws Exception {
		MapJobsTest.inCity("VSR");
		ActivityController<LineSearchActivity> v_search = Robolectric.buildActivity(LineSearchActivity.class, new Intent()).setup();
		((EditText) v_search.get().findViewById(R.id.lineSelection_etSearchbox)).setText("Centro");
		// the user leaves before the lines come
		v_search.pause().stop().destroy();
		AppHost.run(600);
		assertEquals(0, ShadowToast.shownToastCount());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/** J10: code, name, fare and directions; a direction shows its path, streets, timetable and landmarks. */
	@Test
	public void J10_lineInfoWithItsDirections() throws Exception {
		LineInfoActivity v_line = lineInfo("VSR", "10");
		String v_texts = AppHost.texts(v_line);
		for (String v_text : new String[] {"101", "Centro - Jardim das Flores", "Tarifa: R$ 4",
				v_line.getString(R.string.line_directions) + " (2)"}) {
			assertTrue(v_text + " in " + v_texts, v_texts.contains(v_text));
		}

		shadowOf(list(v_line, 0)).performItemClick(0);
		LineDirectionsTabActivity v_tabs = AppHost.next(LineDirectionsTabActivity.class);
		AppHost.run(500);
		assertEquals(4, v_tabs.getSupportActionBar().getTabCount());
		v_texts = AppHost.texts(v_tabs);
		for (String v_text : new String[] {"Rua das Hortênsias", "Dias úteis", "05:30", "Escola Estadual Vila Serena"}) {
			assertTrue(v_text + " in " + v_texts, v_texts.contains(v_text));
		}
		GoogleMap v_map = mapOf(v_tabs.getSupportFragmentManager().getFragments());
		assertEquals(1, v_map.getPolylines().size());
		assertEquals(4, v_map.getMarkers().size());
	}

	/** J10, the phone turned before a direction's tabs have loaded: each tab shows its header once, the timetable once, the map its route. */
	@Test
	public void aDirectionTurnedBeforeItLoads() throws Exception {
		shadowOf(list(lineInfo("VSR", "10"), 0)).performItemClick(0);
		// a slow network: the tabs' loads end only after the phone has turned
		PausedExecutorService v_network = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(v_network);
		ActivityController<LineDirectionsTabActivity> v_tabs = Robolectric.buildActivity(LineDirectionsTabActivity.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().recreate();
		v_network.runAll();
		AppHost.run(500);
		String v_texts = AppHost.texts(v_tabs.get());
		assertEquals(v_texts, 4, v_texts.split("Centro - Jardim das Flores", -1).length - 1);
		assertEquals(v_texts, 1, v_texts.split("Dias úteis", -1).length - 1);
		assertEquals(1, mapOf(v_tabs.get().getSupportFragmentManager().getFragments()).getPolylines().size());
	}

	/** A city without reference points shows three direction tabs, not four. */
	@Test
	public void aCityWithoutReferencePointsHasThreeTabs() throws Exception {
		LineInfoActivity v_line = lineInfo("PDA", "20");
		shadowOf(list(v_line, 0)).performItemClick(0);
		LineDirectionsTabActivity v_tabs = AppHost.next(LineDirectionsTabActivity.class);
		assertEquals(3, v_tabs.getSupportActionBar().getTabCount());
		assertEquals(3, ((ViewPager) v_tabs.findViewById(R.id.pager)).getAdapter().getCount());
	}

	/** J12: the favourite button toggles the line on the server; its two states. */
	@Test
	public void J12_favouriteALine() throws Exception {
		LineInfoActivity v_line = lineInfo("VSR", "12");
		MapJobsTest.button(v_line, R.string.add_to_favorite).performClick();
		AppHost.run(300);
		assertTrue(BusoServer.getFavoritedLines().get(0).getName().contains("Linha Azul"));

		v_line = lineInfo("VSR", "12");
		MapJobsTest.button(v_line, R.string.remove_from_favorite).performClick();
		AppHost.run(300);
		assertNotNull(MapJobsTest.button(v_line, R.string.add_to_favorite));
		assertTrue(BusoServer.getFavoritedLines().isEmpty());
	}

	/** J13: the drawer's favourites list the stops and lines; each opens its screen. */
	@Test
	public void J13_browseFavourites() throws Exception {
		MapJobsTest.inCity("VSR");
		BusoServer.tooglePedToFavorite(BusoServer.getPedInfo("103"));
		BusoServer.toogleLineToFavorite(BusoServer.getLineInfo("11"));
		MainActivity v_main = AppHost.start(MainActivity.class, new Intent());
		((NavigationView) v_main.findViewById(R.id.left_drawer)).getMenu()
				.performIdentifierAction(R.id.action_my_favorites, 0);
		FavoritesTabActivity v_favorites = AppHost.next(FavoritesTabActivity.class);
		AppHost.run(500);
		String v_texts = AppHost.texts(v_favorites);
		assertTrue(v_texts, v_texts.contains("Hospital Municipal") && v_texts.contains("Rodoviária - Universidade"));

		shadowOf(list(v_favorites, 0)).performItemClick(0);
		assertTrue(AppHost.texts(AppHost.next(PedInfoActivity.class)).contains("Centro - Jardim das Flores"));
		shadowOf(list(v_favorites, 1)).performItemClick(0);
		assertTrue(AppHost.texts(AppHost.next(LineInfoActivity.class)).contains("Rodoviária - Universidade"));
	}
}
