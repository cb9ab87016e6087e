/*
 * Converts between degree differences and meters with fixed factors per axis, a flat approximation
 * that does not change with latitude, and uses them to measure distances and build circle
 * outlines. Points carry longitude in x and latitude in y, both in degrees.
 */
package br.com.cyterix.alfw.util.geometry;

import java.util.ArrayList;
import java.util.List;

public class GeographicMath {

	public static final double g_EARTH_RADIUS = 6315000.0;
	private static final double DEGREES_PER_METER_LATITUDE = 8.98645135964122e-06;
	private static final double DEGREES_PER_METER_LONGITUDE = 9.57456682412215e-06;
	/**
	 * getCircleCoordinates produces NUM_VERTEX - 1 points, that is 23.
	 */
	private static int NUM_VERTEX = 24;

	public static double distanceBetweenPointsInMeters(LfwPointDouble p_lonLatInDegrees1, LfwPointDouble p_lonLatInDegrees2) {
		// Each delta is turned into meters, then combined by Pythagoras; for example 0.001 degrees
		// of latitude is 0.001 / 8.98645e-06 ≈ 111.3 m.
		double v_deltaLatitude = LatitudeDeltaToMeters(p_lonLatInDegrees2.getY() - p_lonLatInDegrees1.getY());
		double v_deltaLongitude = LongitudeDeltaToMeters(p_lonLatInDegrees2.getX() - p_lonLatInDegrees1.getX());

		double v_distance = Math.sqrt(v_deltaLatitude * v_deltaLatitude + v_deltaLongitude * v_deltaLongitude);

		return v_distance;
	}

	public static List<LfwPointDouble> getCircleCoordinates(LfwPointDouble p_centerDegrees, Double p_radiusMeters) {
		List<LfwPointDouble> v_coordinateList = new ArrayList<LfwPointDouble>();

		// Angles step by 2π/23 starting at 0 (due east); the first point is not repeated at the
		// end, so the ring is returned open.
		for (int v_count = 0; v_count < GeographicMath.NUM_VERTEX - 1; v_count++) {
			v_coordinateList.add(new LfwPointDouble(p_centerDegrees.getX()
					+ MetersToLongitudeDelta(p_radiusMeters * Math.cos(2 * Math.PI * v_count / (GeographicMath.NUM_VERTEX - 1))), p_centerDegrees.getY()
					+ MetersToLatitudeDelta(p_radiusMeters * Math.sin(2 * Math.PI * v_count / (GeographicMath.NUM_VERTEX - 1)))));
		}

		return v_coordinateList;
	}

	private static double LongitudeDeltaToMeters(double p_deltaGraus) {
		return p_deltaGraus / DEGREES_PER_METER_LONGITUDE;
	}

	private static double LatitudeDeltaToMeters(double p_deltaGraus) {
		return p_deltaGraus / DEGREES_PER_METER_LATITUDE;
	}

	public static double MetersToLongitudeDelta(double p_raioMetros) {
		return p_raioMetros * DEGREES_PER_METER_LONGITUDE;
	}

	public static double MetersToLatitudeDelta(double p_raioMetros) {
		return p_raioMetros * DEGREES_PER_METER_LATITUDE;
	}
}
