package br.com.cyterix.buso.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import br.com.cyterix.buso.AppHost;
import br.com.cyterix.buso.R;
import br.com.cyterix.buso.model.Country;
import br.com.cyterix.buso.model.Device;

/** J01 first launch, J02 choose country and city, J03 version and service status. */
@RunWith(RobolectricTestRunner.class)
public class SettingsFlowTest {

	@Before
	public void setUp() throws Exception {
		AppHost.startServer();
	}

	@After
	public void tearDown() {
		AppHost.stopServer();
	}

	private SplashScreen launch() {
		Intent v_intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("br.com.cyterix.buso");
		return AppHost.start(SplashScreen.class, v_intent);
	}

	/** J01 and J02: no saved city → Settings; a country and a city chosen, Up opens the map. */
	@Test
	public void J01_J02_firstLaunchChoosesCityThenMap() throws Exception {
		launch();
		SettingsActivity v_settings = AppHost.next(SettingsActivity.class);

		AppHost.choose(AppHost.spinner(v_settings.getWindow().getDecorView(), 0), "Brasil");
		AppHost.choose(AppHost.spinner(v_settings.getWindow().getDecorView(), 1), "Vila Serena");
		assertEquals("VSR", Device.getInstance().getCurrentCity().getCode());
		assertTrue(Country.listAll().containsKey(Device.getInstance().getCurrentCity().getCountry()));

		shadowOf(v_settings).clickMenuItem(android.R.id.home);
		AppHost.next(MainActivity.class);

		// the city was saved on the server: a new start of the app goes straight to the map
		Device.destroy();
		launch();
		AppHost.next(MainActivity.class);
		assertEquals("VSR", Device.getInstance().getCurrentCity().getCode());

		// Back during the splash: the app stays closed
		launch().onBackPressed();
		AppHost.run(4500);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	/** J01: the server is down → the message, then the splash closes. */
	@Test
	public void J01_serverDownShowsTheMessage() {
		AppHost.stopServer();
		SplashScreen v_splash = launch();
		AppHost.run(5000);

		assertEquals(v_splash.getString(R.string.internet_or_server_not_working),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.run(500);
		assertTrue(v_splash.isFinishing());
	}

	/** J03: the version, and the server's dot green while it is online, red when it is not. */
	@Test
	public void J03_versionAndServerStatus() {
		SettingsActivity v_settings = AppHost.start(SettingsActivity.class, new Intent());
		assertTrue(AppHost.texts(v_settings).contains("3.0.0"));
		assertEquals(R.drawable.ic_green_circle, serverDot(v_settings));

		AppHost.stopServer();
		v_settings = AppHost.start(SettingsActivity.class, new Intent());
		assertEquals(R.drawable.ic_red_circle, serverDot(v_settings));
	}

	private static int serverDot(SettingsActivity p_settings) {
		Drawable v_drawable = p_settings.m_busoServerStatusIcon.getCompoundDrawables()[0];
		return shadowOf(v_drawable).getCreatedFromResId();
	}
}
