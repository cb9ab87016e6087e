/*
 * Date helpers: fixed-pattern formatting, a clock corrected by the last GPS fix, and day
 * boundaries. The GPS correction is one static offset shared by every caller: updateGpsDateOffSet
 * sets it, and getDate and getGpsOffSetDate add it.
 */
package br.com.cyterix.alfw.util;

import android.location.Location;
import android.text.format.DateFormat;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class AlfwDateUtil {

	/**
	 * Milliseconds that GPS time is ahead of the device clock; stays 0 until a GPS fix arrives, so
	 * getDate equals the device time until then.
	 */
	private static Long g_gpsTimeOffSet = 0L;

	public static String formatDateTime(Date p_date) {
		return formatDateTime(p_date, false);
	}

	public static String formatDateTime(Date p_date, boolean p_showSeconds) {
		return DateFormat.format("dd/MM/yyyy kk:mm" + (p_showSeconds ? ":ss" : ""),
				p_date).toString();
	}

	public static String formatTime(Date p_time) {
		return DateFormat.format("kk:mm", p_time).toString();
	}

	/**
	 * Retorna a data informada ajustada pelo offset definido pelo Gps.
	 */
	public static Date getGpsOffSetDate(Date p_date) {
		return new Date(p_date.getTime() + g_gpsTimeOffSet);
	}

	/**
	 * Retorna a data atual ajustada pelo offset definido pelo Gps.
	 */
	public static Date getDate() {
		return getGpsOffSetDate(new Date());
	}

	/**
	 * Deve ser chamado assim que houver uma atualização do gps para calcular o
	 * OffSet da data.
	 */
	public static void updateGpsDateOffSet(Location location) {
		if (location != null && "gps".equals(location.getProvider())) {
			// Example: GPS reports 5000 ms later than the device clock, so the offset becomes 5000
			// and getDate returns now plus five seconds. Fixes from other providers are ignored.
			g_gpsTimeOffSet = location.getTime() - new Date().getTime();
		}
	}
	
	public static Date BeginOfDay(Date p_date){
		if (p_date == null){
			return null;
		}
		// The calendar uses the default time zone, so "start of day" is local midnight.
		GregorianCalendar v_beginOfDayCalendar = new GregorianCalendar();
		v_beginOfDayCalendar.setTime(p_date);
		v_beginOfDayCalendar.set(Calendar.HOUR_OF_DAY, 0);
		v_beginOfDayCalendar.set(Calendar.MINUTE, 0);
		v_beginOfDayCalendar.set(Calendar.SECOND, 0);
		v_beginOfDayCalendar.set(Calendar.MILLISECOND, 0);
		return v_beginOfDayCalendar.getTime();
	}

	public static Date EndOfDay(Date p_date){
		if (p_date == null){
			return null;
		}
		
		Date v_BeginOfNextDay = BeginOfNextDay(p_date);
		// Subtracting 1000 ms gives the last whole second of the day, 23:59:59.000, not
		// 23:59:59.999.
		return new Date(v_BeginOfNextDay.getTime() - 1000);
	}
	
	public static Date BeginOfNextDay(Date p_date){
		if (p_date == null){
			return null;
		}
		GregorianCalendar v_nextDayCalendar = new GregorianCalendar();
		v_nextDayCalendar.setTime(p_date);
		// Adding to DAY_OF_YEAR rolls over month and year ends, so the last day of a year moves to
		// the first of the next.
		v_nextDayCalendar.add(Calendar.DAY_OF_YEAR, 1);
		return BeginOfDay(v_nextDayCalendar.getTime());
	}
}
