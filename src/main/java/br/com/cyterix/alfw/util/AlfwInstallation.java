/*
 * Gives this installation a persistent random identifier. On the first call a UUID is written to a
 * file in the app's private files directory; every call then returns the value read back from that
 * file and cached in a static field, so the ID survives process restarts.
 */
package br.com.cyterix.alfw.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

public class AlfwInstallation {

	private static String g_sID = null;
	private static final String INSTALLATION_FILE_NAME = "INSTALLATION";

	/**
	 * synchronized so two threads on a first call cannot both create the file and cache different
	 * IDs.
	 */
	public synchronized static String id(Context context) {
		if (g_sID == null) {
			File v_installationFile = new File(context.getFilesDir(),
					INSTALLATION_FILE_NAME);
			try {
				// Arquivo não existe deve ser gerado um novo ID
				if (!v_installationFile.exists())
					writeInstallationFile(v_installationFile);
				g_sID = readInstallationFile(v_installationFile);
			} catch (Exception e) {
				// On an I/O failure g_sID stays null, so the next call tries again.
				throw new RuntimeException(e);
			}
		}
		return g_sID;
	}

	private static String readInstallationFile(File p_installationFile)
			throws IOException {
		RandomAccessFile v_file = new RandomAccessFile(p_installationFile, "r");
		// Reads the whole file into bytes; the length is cast to int.
		byte[] v_bytes = new byte[(int) v_file.length()];
		v_file.readFully(v_bytes);
		v_file.close();
		return new String(v_bytes);
	}

	private static void writeInstallationFile(File p_installationFile)
			throws IOException {
		FileOutputStream v_out = new FileOutputStream(p_installationFile);
		String v_id = UUID.randomUUID().toString();
		v_out.write(v_id.getBytes());
		v_out.close();
	}
}
