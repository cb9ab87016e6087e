/*
 * Named date and time patterns written in the standard Java date pattern letters, so MM is the
 * month, mm minutes, HH the 24-hour hour, MMM and MMMM short and full month names, and WW the week
 * of the month. Each constant only carries its pattern string, returned by getValue.
 */
package br.com.cyterix.alfw.util;

public enum AlfwDateFormat {
	MM("MM"),
	MMYY("MM/yy"),
	MMYYYY("MM/yyyy"),
	DDMM("dd/MM"),
	DDMMM("dd/MMM"),
	DDMMYY("dd/MM/yy"),
	DDMMYYYY("dd/MM/yyyy"),
	DDMMHHMM("dd/MM HH:mm"),
	DDMMYYYYHHMM("dd/MM/yyyy HH:mm"),
	DDMMYYYYHHMMSS("dd/MM/yyyy HH:mm:ss"),
	DDMMYYYYHHMMSSSSS("dd/MM/yyyy HH:mm:ss.SSS"),
	MMDDYYYY("MM/dd/yyyy"),
	MMMYYYY("MMM/yyyy"),
	MMMYY("MMM/yy"),
	MMMMYYYY("MMMM/yyyy"),
	MMMMYY("MMMM/yy"),
	YY("yy"),
	YYYY("yyyy"),
	HHMMSS("HH:mm:ss"),
	HHMM("HH:mm"),
	MMSS("mm:ss"),
	MMSSS("mm:ss.S"),
	HHMMSS_SEM_SEPARADOR("HHmmss"),
	/**
	 * No separators, so the result is always eight digits, year first, which makes plain string
	 * order match date order.
	 */
	YYYYMMDD_SEM_SEPARADOR("yyyyMMdd"),
	DD_HHMM("dd - HH:mm"),
	DDMMYYYYHH("dd/MM/yyyy HH"),
	YYYY_MM_DD_HH_MM("yyyy_MM_dd_HH_mm"),
	YYYY_MM("yyyy_MM"),
	YYYY_MM_WW("yyyy_MM_WW"),
	WW_MMMMYYYY("WW MMMM/yy"),
	MMMM_YYYY("MMMM yyyy"),
	MMMM_YY("MMMM yy"),
	YYYY_MM_DD("yyyy_MM_dd"),
	HH("HH");

	private String m_pattern;

	private AlfwDateFormat(String p_pattern) {
		m_pattern = p_pattern;
	}
	
	public String getValue() {
		return m_pattern;
	}

}
