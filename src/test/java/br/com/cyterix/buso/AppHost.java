package br.com.cyterix.buso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import br.com.cyterix.buso.model.Device;
import server.BusoReplacementServer;

/**
 * The phone's part in the app's tests: the replacement server on this machine (the port that
 * surefire gives the app as its server address), time passing, and the screens the app opens.
 */
public class AppHost {

	private static BusoReplacementServer g_server;

	/**
	 * A fresh server and a fresh app process (no device loaded yet) on a phone with its own id,
	 * whose user lets the app use the location.
	 */
	public static void startServer() throws IOException {
		stopServer();
		g_server = BusoReplacementServer.start("127.0.0.1", Integer.getInteger("test.server.port"));
		Device.destroy();
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID,
				"4f1c2a9b8d7e6f50");
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
	}

	public static void stopServer() {
		if (g_server != null) {
			g_server.stop();
			g_server = null;
		}
	}

	/** Lets the main thread and the app's background work go on, as on a phone. */
	public static void run(long p_millis) {
		try {
			for (long v_waited = 0; v_waited < p_millis; v_waited += 50) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
				Thread.sleep(50);
			}
		} catch (InterruptedException v_exception) {
			throw new RuntimeException(v_exception);
		}
	}

	public static <T extends Activity> T start(Class<T> p_class, Intent p_intent) {
		T v_activity = Robolectric.buildActivity(p_class, p_intent).setup().get();
		run(500);
		return v_activity;
	}

	/** The next screen the app starts, waited for as a user waits, and shown. */
	public static <T extends Activity> T next(Class<T> p_class) {
		Intent v_intent = null;
		for (long v_waited = 0; v_intent == null && v_waited < 15000; v_waited += 100) {
			v_intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (v_intent == null) {
				run(100);
			}
		}
		assertNotNull("no screen was started", v_intent);
		assertEquals(p_class.getName(), v_intent.getComponent().getClassName());
		return start(p_class, v_intent);
	}

	/** The texts a user sees on the view, one a line. */
	public static String texts(View p_view) {
		StringBuilder v_texts = new StringBuilder();
		if (p_view.isShown()) {
			if (p_view instanceof TextView) {
				v_texts.append(((TextView) p_view).getText()).append('\n');
			}
			if (p_view instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) p_view).getChildCount(); i++) {
					v_texts.append(texts(((ViewGroup) p_view).getChildAt(i)));
				}
			}
		}
		return v_texts.toString();
	}

	public static String texts(Activity p_activity) {
		return texts(p_activity.getWindow().getDecorView());
	}

	/** The n-th combo of the screen, in the order the user sees them. */
	public static Spinner spinner(View p_view, int p_index) {
		return views(p_view, Spinner.class).get(p_index);
	}

	/** The views of that class in the view, shown or not, in the order the user sees them. */
	public static <T extends View> List<T> views(View p_view, Class<T> p_class) {
		List<T> v_found = new ArrayList<T>();
		if (p_class.isInstance(p_view)) {
			v_found.add(p_class.cast(p_view));
		}
		for (int i = 0; p_view instanceof ViewGroup && i < ((ViewGroup) p_view).getChildCount(); i++) {
			v_found.addAll(views(((ViewGroup) p_view).getChildAt(i), p_class));
		}
		return v_found;
	}

	/** Picks the item with that text in a combo, as a user does. */
	public static void choose(AdapterView<?> p_combo, String p_text) {
		Adapter v_adapter = p_combo.getAdapter();
		for (int i = 0; i < v_adapter.getCount(); i++) {
			if (p_text.equals(String.valueOf(v_adapter.getItem(i)))) {
				p_combo.setSelection(i);
				run(1000);
				return;
			}
		}
		throw new AssertionError(p_text + " is not among the choices");
	}

	/** The shown view with exactly that text, or null. */
	public static View withText(View p_view, String p_text) {
		if (!p_view.isShown()) {
			return null;
		}
		if (p_view instanceof TextView && p_text.equals(String.valueOf(((TextView) p_view).getText()))) {
			return p_view;
		}
		if (p_view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) p_view).getChildCount(); i++) {
				View v_found = withText(((ViewGroup) p_view).getChildAt(i), p_text);
				if (v_found != null) {
					return v_found;
				}
			}
		}
		return null;
	}

	/** Taps the shown view with that text, as a user does. */
	public static View tap(Activity p_activity, String p_text) {
		View v_view = withText(p_activity.getWindow().getDecorView(), p_text);
		assertNotNull(p_text + " is not on the screen", v_view);
		v_view.performClick();
		run(500);
		return v_view;
	}
}
