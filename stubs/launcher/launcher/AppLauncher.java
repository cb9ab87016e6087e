// Stand-in for the phone that runs the app: it starts the replacement server, then the app from its
// launcher activity under Robolectric, follows the screens the app opens, prints each screen's
// visible texts and saves a PNG of each under target/screens/.
package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import server.BusoReplacementServer;

/**
 * Unlike a phone, this launcher grants both location permissions before launch with no prompt,
 * sets the device id to a fixed value, keeps each earlier activity open instead of finishing it,
 * reports only the most recently created dialog, and stops once no new activity has started within
 * 15 seconds of a screen settling. The main method points the app's server and host properties at
 * the replacement server before running start as a JUnit test, then exits with 1 if that test
 * failed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

	private static final long SETTLE_MILLIS = 4000;
	private static final long WAIT_NEXT_SCREEN_MILLIS = 15000;

	public static void main(String[] p_args) throws Exception {
		BusoReplacementServer v_server = BusoReplacementServer.start(System.getProperty("server.host", "127.0.0.1"),
				Integer.getInteger("server.port", 0));
		String v_host = "http://" + System.getProperty("server.host", "127.0.0.1") + ":" + v_server.getPort() + "/";
		System.setProperty("buso.server", v_host + "busoserver/api/v1/");
		System.setProperty("google.api.host", v_host);
		System.setProperty("video.thumbnail.host", v_host);
		Result v_result = JUnitCore.runClasses(AppLauncher.class);
		for (Failure v_failure : v_result.getFailures()) {
			System.out.println(v_failure.getTrace());
		}
		v_server.stop();
		System.exit(v_result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		Application v_application = RuntimeEnvironment.getApplication();
		// the phone has its own id, and its user lets the app use the location
		Settings.Secure.putString(v_application.getContentResolver(), Settings.Secure.ANDROID_ID, "4f1c2a9b8d7e6f50");
		shadowOf(v_application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		Intent v_intent = v_application.getPackageManager().getLaunchIntentForPackage(v_application.getPackageName());
		int v_screen = 1;
		while (v_intent != null) {
			Class<?> v_class = Class.forName(v_intent.getComponent().getClassName());
			Activity v_activity = (Activity) Robolectric.buildActivity((Class) v_class, v_intent).setup().get();
			run(SETTLE_MILLIS);
			show(v_activity, v_screen++);
			v_intent = null;
			for (long v_waited = 0; v_intent == null && v_waited < WAIT_NEXT_SCREEN_MILLIS; v_waited += 100) {
				v_intent = shadowOf(v_application).getNextStartedActivity();
				if (v_intent == null) {
					run(100);
				}
			}
		}
	}

	/** Lets the main thread and the app's background work go on for a while, as on a phone. */
	private static void run(long p_millis) throws InterruptedException {
		for (long v_waited = 0; v_waited < p_millis; v_waited += 50) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(50);
		}
	}

	private static void show(Activity p_activity, int p_number) throws Exception {
		System.out.println("== " + p_number + " " + p_activity.getClass().getSimpleName() + ": " + p_activity.getTitle());
		View v_root = p_activity.getWindow().getDecorView();
		printTexts(v_root);
		Dialog v_dialog = ShadowDialog.getLatestDialog();
		if (v_dialog != null && v_dialog.isShowing()) {
			System.out.println("  [dialog]");
			printTexts(v_dialog.getWindow().getDecorView());
		}
		Bitmap v_bitmap = Bitmap.createBitmap(Math.max(v_root.getWidth(), 1), Math.max(v_root.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		v_root.draw(new Canvas(v_bitmap));
		File v_file = new File("target/screens/" + p_number + "-" + p_activity.getClass().getSimpleName() + ".png");
		v_file.getParentFile().mkdirs();
		try (FileOutputStream v_out = new FileOutputStream(v_file)) {
			v_bitmap.compress(Bitmap.CompressFormat.PNG, 100, v_out);
		}
		System.out.println("  saved " + v_file);
	}

	private static void printTexts(View p_view) {
		if (!p_view.isShown()) {
			return;
		}
		if (p_view instanceof TextView && ((TextView) p_view).getText().length() > 0) {
			System.out.println("  " + ((TextView) p_view).getText());
		}
		if (p_view instanceof AdapterView && ((AdapterView<?>) p_view).getAdapter() != null) {
			Adapter v_adapter = ((AdapterView<?>) p_view).getAdapter();
			StringBuilder v_items = new StringBuilder("  choices:");
			for (int i = 0; i < v_adapter.getCount(); i++) {
				v_items.append(" [").append(v_adapter.getItem(i)).append("]");
			}
			System.out.println(v_items);
		}
		if (p_view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) p_view).getChildCount(); i++) {
				printTexts(((ViewGroup) p_view).getChildAt(i));
			}
		}
	}
}
