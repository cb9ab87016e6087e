/*
 * Runs the utility classes as a caller would and checks only what can be observed: file contents,
 * returned lists, Wi-Fi lock counts, notification intents, bitmap sizes, distances and calendar
 * values. The first test reuses the log file it writes as the input of the copy step, so the order
 * of its steps matters.
 */
package br.com.cyterix.alfw.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.wifi.WifiManager;
import android.os.Environment;

import java.io.File;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import br.com.cyterix.alfw.CallerApplication;
import br.com.cyterix.alfw.CallerScreen;
import br.com.cyterix.alfw.R;
import br.com.cyterix.alfw.util.geometry.GeographicMath;
import br.com.cyterix.alfw.util.geometry.Geometry;
import br.com.cyterix.alfw.util.geometry.LfwPointDouble;

/** L26: files, logs, the installation id, pictures, geometry and dates, as a caller uses them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CallerApplication.class)
public class UtilitiesTest {

	@Test
	public void L26_filesLogAndInstallationId() throws Exception {
		Context v_context = RuntimeEnvironment.getApplication();
		// The logger writes a file with this name under external storage, where the next lines
		// read it back. The message and the exception are each expected on a line prefixed by " -
		// ".
		FileLogger v_logger = new FileLogger("vendas.log");
		v_logger.log("venda 1");
		v_logger.log(new IllegalArgumentException("valor negativo"));
		File v_logFile = new File(Environment.getExternalStorageDirectory(), "vendas.log");
		String v_log = FileUtil.readTextFileContent(v_logFile.getPath());
		assertTrue(v_log, v_log.contains("\n - venda 1\n"));
		assertTrue(v_log, v_log.contains(" - java.lang.IllegalArgumentException: valor negativo"));

		// The copy must sit directly in the app's files directory and match the log byte for byte.
		File v_copy = FileUtil.copyToTempFile(v_logFile);
		assertEquals(v_context.getFilesDir(), v_copy.getParentFile());
		assertArrayEquals(FileUtil.readBytes(v_logFile), FileUtil.readBytes(v_copy));

		File v_folder = new File(v_context.getFilesDir(), "envio");
		new File(v_folder, "fotos").mkdirs();
		new File(v_folder, "a.txt").createNewFile();
		// The call is expected to return only the names of the plain files it deleted, and the
		// next line checks that the subfolder survives.
		assertEquals(Arrays.asList("a.txt"), FileUtil.deleteDirectotyContent(v_folder.getPath() + "/"));
		assertEquals(Arrays.asList("fotos"), Arrays.asList(v_folder.list()));

		// The id is expected to be 36 characters long, the same on a second call, and equal to the
		// trimmed content of the INSTALLATION file, so it is written once and then read back.
		String v_id = AlfwInstallation.id(v_context);
		assertEquals(36, v_id.length());
		assertEquals(v_id, AlfwInstallation.id(v_context));
		assertEquals(v_id, FileUtil.readTextFileContent(new File(v_context.getFilesDir(), "INSTALLATION").getPath()).trim());

		// two overlapping holders of the locks, each releasing its own
		AlfwLockMamanager.getInstance().getLocks(v_context);
		AlfwLockMamanager.getInstance().getLocks(v_context);
		AlfwLockMamanager.getInstance().releaseLocks(v_context);
		AlfwLockMamanager.getInstance().releaseLocks(v_context);
		// No active Wi-Fi lock is expected only once both holders have released.
		assertEquals(0, shadowOf((WifiManager) v_context.getSystemService(Context.WIFI_SERVICE)).getActiveLockCount());

		AlfwNotificationType v_type = new AlfwNotificationType(RuntimeEnvironment.getApplication(), 1, android.R.drawable.stat_notify_sync,
				R.string.GPS_CAPTURING_WAIT_MESSAGE, R.string.GPS_UTIL_TRY_CAPTURE_AGAIN_MESSAGE);
		Notification v_notice = v_type.createNotification(CallerScreen.class);
		assertEquals(CallerScreen.class.getName(), shadowOf(v_notice.contentIntent).getSavedIntent().getComponent().getClassName());
		assertEquals(v_type.getText(), v_notice.extras.getString(Notification.EXTRA_TEXT));
		// Without a target class, the notification's intent is expected to carry the launcher
		// category instead.
		assertTrue(shadowOf(v_type.createNotification().contentIntent).getSavedIntent().hasCategory(Intent.CATEGORY_LAUNCHER));
	}

	@Test
	public void L26_picturesGeometryAndDates() throws Exception {
		Bitmap v_photo = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
		// The test expects 800x600 fitted into a 400x400 box to come out as 400x300, with the
		// source ratio kept.
		Bitmap v_small = BitmapUtil.resizeBitmap(400, 400, true, v_photo);
		assertEquals(400, v_small.getWidth());
		assertEquals(300, v_small.getHeight());

		String v_path = BitmapUtil.savePicture(v_photo, 80);
		assertTrue(v_path, v_path.contains("/.AppFiles/"));
		BitmapFactory.Options v_options = new BitmapFactory.Options();
		v_options.inJustDecodeBounds = true;
		// Decoding with inJustDecodeBounds fills only the width and height in the options.
		// calculateInSampleSize then compares 800x600 with a 400x300 target and is expected to
		// return 2.
		BitmapFactory.decodeFile(v_path, v_options);
		assertEquals(2, BitmapUtil.calculateInSampleSize(v_options, 400, 300));
		assertTrue(BitmapUtil.getBitmapByteArray(v_path, 50).length > 0);
		assertNull(BitmapUtil.getBitmapByteArray(null, 50));

		LfwPointDouble v_center = new LfwPointDouble(-40.30, -20.30);
		// The two points differ by 0.01 in the second coordinate only, and the expected distance
		// is about 1112.8 metres, within 0.1.
		assertEquals(1112.8, GeographicMath.distanceBetweenPointsInMeters(v_center, new LfwPointDouble(-40.30, -20.31)), 0.1);
		List<LfwPointDouble> v_circle = GeographicMath.getCircleCoordinates(v_center, 100.0);
		assertEquals(23, v_circle.size());
		for (LfwPointDouble v_point : v_circle) {
			assertEquals(100, GeographicMath.distanceBetweenPointsInMeters(v_center, v_point), 0.001);
		}
		// Projecting (0,10) onto the segment from (0,0) to (10,10) gives t = (0*10 + 10*10) / 200
		// = 0.5, which is the point (5,5).
		assertEquals(new LfwPointDouble(5.0, 5.0), Geometry.closestPoint(new LfwPointDouble(0.0, 0.0),
				new LfwPointDouble(10.0, 10.0), new LfwPointDouble(0.0, 10.0)));
		// For (30,10) the same formula gives t = (300 + 100) / 200 = 2, past the segment's end, so
		// null is expected.
		assertNull(Geometry.closestPoint(new LfwPointDouble(0.0, 0.0), new LfwPointDouble(10.0, 10.0),
				new LfwPointDouble(30.0, 10.0)));
		assertEquals(new LfwPointDouble(5.0, 0.0), Geometry.closestPoint(new LfwPointDouble(0.0, 0.0),
				new LfwPointDouble(10.0, 0.0), new LfwPointDouble(5.0, 3.0)));

		// GregorianCalendar months start at 0, so 11 is the last month. The four checks cover the
		// display format, the next midnight across a change of year, the last whole second of the
		// day and that day's midnight.
		Date v_newYearsEve = new GregorianCalendar(2026, 11, 31, 15, 7).getTime();
		assertEquals("31/12/2026 15:07", AlfwDateUtil.formatDateTime(v_newYearsEve));
		assertEquals(new GregorianCalendar(2027, 0, 1).getTime(), AlfwDateUtil.BeginOfNextDay(v_newYearsEve));
		assertEquals(new GregorianCalendar(2026, 11, 31, 23, 59, 59).getTime(), AlfwDateUtil.EndOfDay(v_newYearsEve));
		assertEquals(new GregorianCalendar(2026, 11, 31).getTime(), AlfwDateUtil.BeginOfDay(v_newYearsEve));
	}
}
