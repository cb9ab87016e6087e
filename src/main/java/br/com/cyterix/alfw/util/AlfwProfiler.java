/*
 * Measures wall-clock time from construction to finish and logs the event name with the duration
 * in seconds; e.g. 1234 ms is logged as 1.234 seconds. Each finish call measures from
 * construction.
 */
package br.com.cyterix.alfw.util;

public class AlfwProfiler {

	private long m_initialTime;
	private String m_eventName;

	public AlfwProfiler(String p_eventName) {
		m_initialTime = System.currentTimeMillis();
		m_eventName = p_eventName;
	}

	public void finish() {
		long v_durationMillis = System.currentTimeMillis() - m_initialTime;
		double v_durationSeconds = v_durationMillis / 1000.0;

		AlfwUtil.logInFile("Duração de " + m_eventName + ":"
				+ AlfwUtil.format(v_durationSeconds, 0, 3) + "s");
	}

}
