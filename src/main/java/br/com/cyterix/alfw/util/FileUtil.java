/*
 * Static file helpers: clearing the files of a folder, reading text or bytes, and copying a file
 * into the app's private storage under a unique temp name.
 */
package br.com.cyterix.alfw.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Scanner;

public class FileUtil {

	public static List<String> deleteDirectotyContent(String p_path) {

		File v_directory = new File(p_path);

		List<String> v_listDeletedFileNames = new ArrayList<String>();
		for (String v_fileName : v_directory.list()) {

			// The path is joined to the name with no separator, so p_path must end in "/".
			// Subdirectories are left alone and are not listed.
			File v_file = new File(p_path + v_fileName);
			if (v_file.isFile()) {
				v_file.delete();
				v_listDeletedFileNames.add(v_fileName);
			}
		}

		return v_listDeletedFileNames;
	}

	public static String readTextFileContent(String p_fileName) throws FileNotFoundException {

		StringBuilder v_text = new StringBuilder();

		// Reads the file as ISO-8859-1, and every line, the last one included, ends up followed by
		// "\n".
		Scanner scanner = new Scanner(new FileInputStream(p_fileName), "iso-8859-1");
		try {
			while (scanner.hasNextLine()) {
				v_text.append(scanner.nextLine() + "\n");
			}
		} finally {
			scanner.close();
		}

		return v_text.toString();
	}

	public static byte[] readBytes(File p_file) throws Exception {

		FileInputStream fis = new FileInputStream(p_file);
		byte[] bytes = new byte[fis.available()];
		fis.read(bytes);
		fis.close();

		return bytes;
	}

	public static File copyToTempFile(File p_sourceFile) throws IOException {

		InputStream v_inputStream = null;
		OutputStream v_outputStream = null;

		try {

			// The name comes from the current epoch milliseconds, so two copies made in the same
			// millisecond share one name.
			String v_tempFileName = "temp" + new Date().getTime() + ".tmp";

			v_inputStream = new FileInputStream(p_sourceFile);
			v_outputStream = AlfwUtil.getApplicationContext().openFileOutput(v_tempFileName, Context.MODE_PRIVATE);

			byte[] buf = new byte[1024];
			int v_lengthn;
			while ((v_lengthn = v_inputStream.read(buf)) > 0) {
				v_outputStream.write(buf, 0, v_lengthn);
			}
			v_outputStream.flush();

			// Points at the file that openFileOutput wrote in the app's files directory and marks
			// it for deletion when the VM exits; both streams are closed in finally.
			File v_tempFile = new File("/" + AlfwUtil.getApplicationContext().getFilesDir() + "/" + v_tempFileName);
			v_tempFile.deleteOnExit();

			return v_tempFile;

		} finally {

			if (v_inputStream != null) {
				v_inputStream.close();
			}

			if (v_outputStream != null) {
				v_outputStream.close();
			}
		}
	}

}
