/*
 * Drives the picture, location and barcode helpers against Robolectric's shadows of the camera
 * feature, the location service and the package manager. setUp grants the location permissions and
 * enables both providers. fix() builds locations that differ only by latitude, m_keep gathers
 * every delivered location into m_fixes, and waitFixes runs the main looper while the capturers
 * wait. Camera tests open ActivityTakePicture with openCamera, act as the camera app with shoot(),
 * then read what the CallerScreen kept.
 */
package br.com.cyterix.alfw.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

import br.com.cyterix.alfw.CallerApplication;
import br.com.cyterix.alfw.CallerScreen;
import br.com.cyterix.alfw.activity.ActivityTakePicture;
import br.com.cyterix.alfw.test.ActivityTestBarcode;
import br.com.cyterix.alfw.view.AlfwImageButton;
import br.com.cyterix.alfw.view.controls.ImageGalleryCaptureControl;

/** L12 take a picture, L21 GPS capture, L25 the barcode test screen: the phone's parts answer as Android does. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CallerApplication.class)
public class DeviceJobsTest {
	/**
	 * Holds locations in arrival order. A null entry, as in noFixInTimeAsksToTryAgain, records a
	 * capture that ended without a location.
	 */
	private final List<Location> m_fixes = new ArrayList<Location>();
	/**
	 * Adds each delivered value under the list's lock.
	 */
	private final ValueCallback<Location> m_keep = new ValueCallback<Location>() {
		@Override
		public void onExecute(Location p_value) {
			synchronized (m_fixes) {
				m_fixes.add(p_value);
			}
		}
	};
	private Application m_application;
	private ShadowLocationManager m_gps;

	@Before
	public void setUp() {
		m_application = RuntimeEnvironment.getApplication();
		shadowOf(m_application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		m_gps = shadowOf((LocationManager) m_application.getSystemService(Context.LOCATION_SERVICE));
		m_gps.setLocationEnabled(true);
		m_gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		m_gps.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
	}

	/**
	 * The longitude is fixed at -40.31, so tests tell fixes apart by latitude alone. Each fix is
	 * stamped with the current time.
	 */
	private static Location fix(String p_provider, double p_latitude, float p_accuracy) {
		Location v_location = new Location(p_provider);
		v_location.setLatitude(p_latitude);
		v_location.setLongitude(-40.31);
		v_location.setAccuracy(p_accuracy);
		v_location.setTime(System.currentTimeMillis());
		return v_location;
	}

	/** Lets the main looper and the capture's timers run until p_count fixes came or p_ms passed. */
	private void waitFixes(int p_count, long p_ms) throws InterruptedException {
		long v_end = System.currentTimeMillis() + p_ms;
		// The loop stops as soon as enough fixes have arrived. For example, waitFixes(1, 1000)
		// polls about every 20 ms for up to about a second, and the final idle runs anything
		// queued after the last check.
		while (m_fixes.size() < p_count && System.currentTimeMillis() < v_end) {
			CallerScreen.idle();
			Thread.sleep(20);
		}
		CallerScreen.idle();
	}

	/**
	 * The camera feature flag decides whether a camera app is launched. The result lands in a
	 * fresh CallerScreen.Keep, and next() returns the ActivityTakePicture that was started.
	 */
	private ActivityTakePicture openCamera(CallerScreen p_caller, boolean p_hasCamera, boolean p_stamp) {
		shadowOf(m_application.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, p_hasCamera);
		ActivityTakePicture.startActivity(p_caller, p_stamp, new CallerScreen.Keep<ImageLocation>(), 800, 80, false);
		return CallerScreen.next(p_caller, ActivityTakePicture.class);
	}

	/** The camera app writes a photo where it was asked to, and answers OK. */
	private static void shoot(ActivityTakePicture p_take, int p_width, int p_height) throws Exception {
		Intent v_camera = shadowOf(p_take).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, v_camera.getAction());
		// The photo goes to the file path in the uri passed as EXTRA_OUTPUT, which is the path the
		// activity reads once the result arrives.
		FileOutputStream v_photo = new FileOutputStream(((Uri) v_camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		Bitmap.createBitmap(p_width, p_height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, v_photo);
		v_photo.close();
		shadowOf(p_take).receiveResult(v_camera, Activity.RESULT_OK, null);
	}

	@Test
	public void L12_photoFromTheCameraAppComesBackScaled() throws Exception {
		CallerScreen v_caller = CallerScreen.start();
		ActivityTakePicture v_take = openCamera(v_caller, true, false);
		shoot(v_take, 1600, 1200);

		BitmapFactory.Options v_size = new BitmapFactory.Options();
		v_size.inJustDecodeBounds = true;
		// inJustDecodeBounds reads only the saved file's size. A 1600 by 1200 shot comes back as
		// 800 by 600, which keeps the 4:3 shape, and the activity finishes.
		BitmapFactory.decodeFile(((ImageLocation) v_caller.m_result).getPicturePath(), v_size);
		assertEquals(800, v_size.outWidth);
		assertEquals(600, v_size.outHeight);
		assertTrue(v_take.isFinishing());
	}

	/** The second photo is stamped when no temporary file can be made. */
	@Test
	public void photoStampedWithThePosition() throws Exception {
		// Each round's latitude is -20.36 minus the round number, so the first photo expects
		// -20.36 and the second -21.36. Each comes from the GPS fix simulated before the shot.
		for (int v_photo = 0; v_photo < 2; v_photo++) {
			CallerScreen v_caller = CallerScreen.start();
			ActivityTakePicture v_take = openCamera(v_caller, true, true);
			m_gps.simulateLocation(fix(LocationManager.GPS_PROVIDER, -20.36 - v_photo, 6));
			CallerScreen.idle();
			shoot(v_take, 600, 800);
			assertEquals(-20.36 - v_photo, ((ImageLocation) v_caller.m_result).getLocation().getLatitude(), 0);
			// After the first round a directory takes the name temp.tmp in external storage, which
			// is the case the doc comment describes for the second photo.
			new File(Environment.getExternalStorageDirectory(), "temp.tmp").mkdir();
		}
	}

	@Test
	public void cameraBackedOutOrMissing() {
		CallerScreen v_caller = CallerScreen.start();
		ActivityTakePicture v_take = openCamera(v_caller, true, true);
		// Cancelling the camera marks the caller cancelled, leaves no location listener registered
		// and returns no result.
		shadowOf(v_take).receiveResult(shadowOf(v_take).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		assertTrue(v_caller.m_cancelled);
		assertTrue(m_gps.getLocationUpdateListeners().isEmpty());
		assertNull(v_caller.m_result);

		// Without the camera feature no activity is started, yet the caller still receives a
		// picture path and the activity finishes.
		v_take = openCamera(v_caller, false, false);
		assertNull(shadowOf(v_take).peekNextStartedActivity());
		assertNotNull(((ImageLocation) v_caller.m_result).getPicturePath());
		assertTrue(v_take.isFinishing());
	}

	@Test
	public void L12_galleryShowsTheListGivenAndADisabledOneOffersNoDelete() {
		ImageGalleryCaptureControl v_gallery = new ImageGalleryCaptureControl(CallerScreen.start());
		// v_row is the parent of the first image button. v_delete is the second child of the
		// container around the image button in the row's child at index 1.
		ViewGroup v_row = (ViewGroup) CallerScreen.first(v_gallery, AlfwImageButton.class).getParent();
		View v_delete = ((ViewGroup) CallerScreen.first(v_row.getChildAt(1), AlfwImageButton.class).getParent()).getChildAt(1);
		// The second setValue replaces the first list with two pictures. Once the gallery is
		// disabled, the click on the button in child 2 leaves v_delete disabled.
		v_gallery.setValue(new ArrayList<String>(Arrays.asList("a.jpg")));
		v_gallery.setValue(new ArrayList<String>(Arrays.asList("b.jpg", "c.jpg")));
		assertTrue(v_row.getChildAt(2).isEnabled());
		v_gallery.setEnabled(false);
		CallerScreen.first(v_row.getChildAt(2), Button.class).performClick();
		assertFalse(v_delete.isEnabled());
	}

	@Test
	public void L21_captureOnceWaitsForTheFix() throws Exception {
		// captureOnce shows a wait dialog that stays open until the simulated GPS fix is
		// delivered, and it is closed once the fix arrives.
		GpsUtil.captureOnce(CallerScreen.start(), m_keep, false);
		CallerScreen.idle();
		Dialog v_wait = ShadowDialog.getLatestDialog();
		assertTrue(v_wait.isShowing());

		m_gps.simulateLocation(fix(LocationManager.GPS_PROVIDER, -20.31, 10));
		waitFixes(1, 1000);
		assertEquals(-20.31, m_fixes.get(0).getLatitude(), 0);
		assertFalse(v_wait.isShowing());
	}

	@Test
	public void noFixInTimeAsksToTryAgain() throws Exception {
		CallerScreen v_caller = CallerScreen.start();
		// No location is ever simulated, so this capture, built with 200, ends by asking whether
		// to try again.
		new GpsCapturerOnce(v_caller, m_keep, 200, false, true, false).start();
		AlertDialog v_ask = ShadowAlertDialog.getLatestAlertDialog();
		// The wait dialog is the latest alert dialog at first. The loop polls up to 50 times, 20
		// ms apart, until a different dialog replaces it.
		for (int v_try = 0; v_try < 50 && v_ask instanceof ProgressDialog; v_try++) {
			Thread.sleep(20);
			CallerScreen.idle();
			v_ask = ShadowAlertDialog.getLatestAlertDialog();
		}
		assertEquals("Não foi possível obter a localização. Deseja tentar novamente?",
				shadowOf(v_ask).getMessage().toString());
		// Declining the retry delivers null as the only result.
		v_ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		waitFixes(1, 500);
		assertEquals(1, m_fixes.size());
		assertNull(m_fixes.get(0));
	}

	@Test
	public void networkFixWhenGpsGivesNone() throws Exception {
		CallerScreen v_caller = CallerScreen.start();
		// GPS stays silent while the network fix arrives after about 300 ms and is delivered. The
		// later GPS fix, handed straight to onLocationChanged, adds nothing, so the capture
		// delivers only once.
		GpsCapturerOnce v_capturer = new GpsCapturerOnce(v_caller, m_keep, 400, false, false, true);
		v_capturer.start();
		Thread.sleep(300);
		CallerScreen.idle();
		m_gps.simulateLocation(fix(LocationManager.NETWORK_PROVIDER, -20.32, 50));
		waitFixes(1, 1000);
		assertEquals(-20.32, m_fixes.get(0).getLatitude(), 0);
		// a GPS fix that was already on its way when the timeout delivered
		v_capturer.onLocationChanged(fix(LocationManager.GPS_PROVIDER, -20.37, 10));
		assertEquals(1, m_fixes.size());
	}

	@Test
	public void recentLastFixAndContinuousCapture() throws Exception {
		m_gps.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LocationManager.GPS_PROVIDER, -20.30, 5));
		// The last known GPS fix is delivered during the captureInBackground call itself, before
		// any looper run.
		GpsUtil.captureInBackground(m_application, m_keep, false);
		assertEquals(-20.30, m_fixes.get(0).getLatitude(), 0);

		GpsCapturerMultiple v_track = new GpsCapturerMultiple(m_application, null, null, m_keep);
		// The tracker delivers both fixes and ignores the third after cancelListener, so m_fixes
		// holds -20.30, -20.33 and -20.34, and the tracker reports that it is no longer executing.
		v_track.captureInBackground();
		m_gps.simulateLocation(fix(LocationManager.GPS_PROVIDER, -20.33, 8));
		m_gps.simulateLocation(fix(LocationManager.GPS_PROVIDER, -20.34, 8));
		CallerScreen.idle();
		v_track.cancelListener();
		m_gps.simulateLocation(fix(LocationManager.GPS_PROVIDER, -20.35, 8));
		CallerScreen.idle();
		assertEquals(3, m_fixes.size());
		assertEquals(-20.34, m_fixes.get(2).getLatitude(), 0);
		assertFalse(v_track.getIsExecuting());

		// A once capturer started through captureInBakcground with the m_keep callback delivers
		// the next GPS fix as entry 3.
		new GpsCapturerOnce(m_application, null, 0, false, false, false).captureInBakcground(m_keep);
		m_gps.simulateLocation(fix(LocationManager.GPS_PROVIDER, -20.36, 8));
		CallerScreen.idle();
		assertEquals(-20.36, m_fixes.get(3).getLatitude(), 0);
	}

	@Test
	public void L25_scannerAnswerIsShown() {
		// Registers an activity that answers the scan action, so the button's click can launch it
		// in that package.
		ComponentName v_scanner = new ComponentName("com.google.zxing.client.android",
				"com.google.zxing.client.android.CaptureActivity");
		shadowOf(m_application.getPackageManager()).addActivityIfNotPresent(v_scanner);
		IntentFilter v_filter = new IntentFilter("com.google.zxing.client.android.SCAN");
		v_filter.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(m_application.getPackageManager()).addIntentFilterForActivity(v_scanner, v_filter);

		ActivityTestBarcode v_screen = Robolectric.buildActivity(ActivityTestBarcode.class).setup().get();
		CallerScreen.click(v_screen, "Escanear!");
		Intent v_scan = shadowOf(v_screen).getNextStartedActivity();
		assertEquals("com.google.zxing.client.android", v_scan.getPackage());

		// The scan result passed back in the extras becomes the message of the dialog that is
		// shown.
		shadowOf(v_screen).receiveResult(v_scan, Activity.RESULT_OK,
				new Intent().putExtra("SCAN_RESULT", "7891234567895").putExtra("SCAN_RESULT_FORMAT", "EAN_13"));
		CallerScreen.idle();
		assertEquals("7891234567895", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void noScannerAppOffersToInstallOne() {
		ActivityTestBarcode v_screen = Robolectric.buildActivity(ActivityTestBarcode.class).setup().get();
		CallerScreen.click(v_screen, "Escanear!");
		// With no scanner activity registered nothing is started, and a dialog is shown instead.
		assertNull(shadowOf(v_screen).peekNextStartedActivity());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}
}
