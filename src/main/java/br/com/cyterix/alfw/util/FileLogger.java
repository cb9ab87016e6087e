/*
 * Appends timestamped messages to a named file at the root of external storage and mirrors each
 * message to logcat. Every call opens, writes and closes the file, and I/O failures go only to
 * logcat.
 */
package br.com.cyterix.alfw.util;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

public class FileLogger {

	private static final int MAX_FILE_SIZE_BYTES = 1024 * 1024;

	private File m_logFile;

	public FileLogger(String p_fileName) {

		m_logFile = new File(Environment.getExternalStorageDirectory(), p_fileName);
	}

	public void log(String p_message) {

		try {

			// Once the file passes 1 MiB (1,048,576 bytes), it is deleted before writing, so
			// logging starts over in a new file.
			if (m_logFile.length() > MAX_FILE_SIZE_BYTES) {

				// SE FICAR MUITO GRANDE APAGA O ARQUIVO
				m_logFile.delete();
			}

			FileWriter v_fileWriter = new FileWriter(m_logFile, true);
			BufferedWriter v_bufferedWriter = new BufferedWriter(v_fileWriter);

			PrintWriter v_printWriter = new PrintWriter(v_bufferedWriter);

			// Each entry is a blank line, then the date, then " - " with the message.
			v_printWriter.println();
			v_printWriter.println(new Date());
			v_printWriter.print(" - " + p_message);

			v_printWriter.close();

			v_bufferedWriter.close();
			v_fileWriter.close();

			Log.i("ALFW LOG (" + m_logFile.getName() + ")", p_message);

		} catch (IOException v_exception) {

			Log.e("AlfwUtil", p_message, v_exception);
		}
	}

	public void log(Exception p_exception) {

		// Logs the full stack trace text as one message.
		log(Log.getStackTraceString(p_exception));
	}

}
