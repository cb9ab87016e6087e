/*
 * Robolectric tests that open the tutorials and about screens from the map's drawer, against the
 * server AppHost starts before each test and stops after it. map() gives the phone a city fetched
 * from that server and then starts the map; drawer() taps one drawer item, and AppHost.next picks
 * up the screen that tap started. The tests check the screens' visible text, the tutorial list's
 * rows and the intent a tutorial tap fires.
 */
package br.com.cyterix.buso.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import br.com.cyterix.buso.AppHost;
import br.com.cyterix.buso.R;
import br.com.cyterix.buso.model.City;
import br.com.cyterix.buso.model.Device;
import br.com.cyterix.buso.util.BusoServer;

/** J36 tutorials, J37 about: from the map's drawer. */
@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

	@Before
	public void setUp() throws Exception {
		AppHost.startServer();
	}

	@After
	public void tearDown() {
		AppHost.stopServer();
	}

	/** The map of a phone whose city, chosen before, is p_city. */
	static MainActivity map(String p_city) throws Exception {
		Device.loadDevice(RuntimeEnvironment.getApplication());
		// The city is set before the map starts, as on a phone that chose it earlier.
		Device.getInstance().setCurrentCity(new City(BusoServer.getCityInfo(p_city)));
		return AppHost.start(MainActivity.class, new Intent());
	}

	/** A tap on the item p_id of the map's drawer. */
	static void drawer(MainActivity p_map, int p_id) {
		((NavigationView) p_map.findViewById(R.id.left_drawer)).getMenu().performIdentifierAction(p_id, 0);
	}

	/** J36: the tutorials of the phone's language; a tap opens the video's link. */
	@Test
	@Config(qualifiers = "pt")
	public void J36_tutorialsOfTheLanguageOpenTheVideo() throws Exception {
		drawer(map("VSR"), R.id.action_tutorials);
		TutorialsActivity v_tutorials = AppHost.next(TutorialsActivity.class);

		String v_texts = AppHost.texts(v_tutorials);
		// The Portuguese titles must appear in this order and the English one must not, so only
		// tutorials in the phone's language are listed.
		assertTrue(v_texts, v_texts.contains("Como encontrar um ponto de ônibus\nComo consultar os horários de uma linha\n"
				+ "Como favoritar pontos e linhas"));
		assertFalse(v_texts.contains("How to find a bus stop"));
		// The loading text must be gone, so the tutorials have loaded by the time the screen is
		// checked.
		assertFalse(v_texts.contains(v_tutorials.getString(R.string.loading_tutorials)));

		ListView v_list = AppHost.views(v_tutorials.getWindow().getDecorView(), ListView.class).get(0);
		// Tapping the third row (position 2) must fire a view intent for that tutorial's video;
		// getNextStartedActivity only reads the intent the tap produced.
		v_list.performItemClick(v_list.getChildAt(2), 2, v_list.getItemIdAtPosition(2));
		Intent v_video = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, v_video.getAction());
		assertEquals("https://www.youtube.com/watch?v=Tb5WqE9rUa1", v_video.getDataString());
	}

	/** No tutorials in the phone's language, or the server out of reach: the not-found message. */
	@Test
	@Config(qualifiers = "fr")
	public void noTutorialsForTheLanguageOrWithoutServer() throws Exception {
		TutorialsActivity v_tutorials = AppHost.start(TutorialsActivity.class, new Intent());
		String v_notFound = v_tutorials.getString(R.string.no_tutorials_found);
		assertTrue(AppHost.texts(v_tutorials).contains(v_notFound));
		// With the "fr" qualifier there are no tutorials, so the list has zero rows as well as the
		// not-found text.
		assertEquals(0, AppHost.views(v_tutorials.getWindow().getDecorView(), ListView.class).get(0).getCount());

		// The screen is started again with the server stopped; the result must be the same message
		// as for a language with no tutorials.
		AppHost.stopServer();
		v_tutorials = AppHost.start(TutorialsActivity.class, new Intent());
		assertTrue(AppHost.texts(v_tutorials).contains(v_notFound));
	}

	/** J37: the about screen with the app's name and version. */
	@Test
	public void J37_aboutShowsNameAndVersion() throws Exception {
		drawer(map("VSR"), R.id.action_about);
		AboutActivity v_about = AppHost.next(AboutActivity.class);

		String v_texts = AppHost.texts(v_about);
		assertTrue(v_texts, v_texts.contains("Buso\n"));
		// The expected line is built from the about_version string, so the check follows that
		// resource's wording with the version name and code filled in.
		assertTrue(v_texts, v_texts.contains(v_about.getString(R.string.about_version, "3.0.0", 11)));
	}
}
