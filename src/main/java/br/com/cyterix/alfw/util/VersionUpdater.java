/*
 * Downloads an application package from the given address into the private files folder, deletes
 * the physical files of the given databases, then asks the system to open the package for
 * installation. The steps run in that order, so databases are removed only after the whole
 * download has been written to disk. Any failure along the way is rethrown as one exception whose
 * message comes from a string resource filled with the cause's message.
 */
package br.com.cyterix.alfw.util;

import android.content.Intent;
import android.net.Uri;

import br.com.cyterix.alfw.R;
import br.com.cyterix.alfw.database.AlfwDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class VersionUpdater {

	// Kept in the application's private files folder, which other applications cannot write.
	// Others may only pass through the folder and read the package, so that the installer opens it.
	private final static String TEMP_PATH = "temp";
	/**
	 * Resolved against the files folder, so every call writes to the same file name and replaces
	 * the previous package.
	 */
	private final static String FULL_FILE_NAME = TEMP_PATH + "/cyterix_temp.apk";

	public void update(String p_apkUrl, AlfwDatabase... p_databasesToDelete) throws Exception {
		try {
			URL v_url = new URL(p_apkUrl);
			HttpURLConnection v_httpUrlConnection;

			v_httpUrlConnection = (HttpURLConnection) v_url.openConnection();
			v_httpUrlConnection.setRequestMethod("GET");
			v_httpUrlConnection.setDoOutput(false);
			v_httpUrlConnection.connect();

			File v_folder = AlfwUtil.getApplicationContext().getFilesDir();
			new File(v_folder, TEMP_PATH).mkdirs();
			new File(v_folder, TEMP_PATH).setExecutable(true, false);
			File v_outputFile = new File(v_folder, FULL_FILE_NAME);
			if (v_outputFile.exists()) {
				v_outputFile.delete();
			}

			FileOutputStream v_fileOutputStream = new FileOutputStream(v_outputFile);
			InputStream v_inputStream = v_httpUrlConnection.getInputStream();

			byte[] v_buffer = new byte[1024];
			int v_length;

			// Copies in 1 KB chunks until read returns -1 at end of stream; writing only v_length
			// bytes keeps a short last read from adding stale buffer bytes.
			while ((v_length = v_inputStream.read(v_buffer)) != -1) {
				v_fileOutputStream.write(v_buffer, 0, v_length);
			}

			v_fileOutputStream.close();
			v_inputStream.close();
			// Made readable by all only after the stream is closed, so the installer, running
			// outside this application, can open the finished file.
			v_outputFile.setReadable(true, false);

			// Runs only after the package is saved; with no databases passed the varargs array is
			// empty and nothing is deleted.
			for (AlfwDatabase v_alfwDatabase : p_databasesToDelete) {
				v_alfwDatabase.deletePhysicalFile();
			}

			// Hand the downloaded package to the system installer
			Intent v_intent = new Intent(Intent.ACTION_VIEW);
			v_intent.setDataAndType(Uri.fromFile(v_outputFile), "application/vnd.android.package-archive");
			// Needed because the activity is started from the application context, not from an
			// activity.
			v_intent.setFlags(v_intent.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK);
			AlfwUtil.getApplicationContext().startActivity(v_intent);
		} catch (Exception e) {
			// Failures from the download, the database deletion and the installer launch all end
			// here with the same message format.
			throw new Exception(AlfwUtil.getString(R.string.VERSION_UPDATER_EXCEPTION, e.getMessage()));
		}
	}
}
