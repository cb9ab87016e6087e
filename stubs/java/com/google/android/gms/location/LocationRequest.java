// Stand-in for Google Play services' com.google.android.gms.location.LocationRequest.
package com.google.android.gms.location;

/** How often and how precisely LocationClient.requestLocationUpdates should report positions. */
public final class LocationRequest {

	/** GPS and network positions; any other priority gets network positions only. */
	public static final int PRIORITY_HIGH_ACCURACY = 100;
	/** Google's default priority (balanced power/accuracy). */
	private static final int PRIORITY_DEFAULT = 102;

	private long m_interval = 3600000L;
	private long m_fastestInterval = 600000L;
	private int m_priority = PRIORITY_DEFAULT;

	private LocationRequest() {
	}

	public static LocationRequest create() {
		return new LocationRequest();
	}

	/** Wished time between updates, in milliseconds. */
	public LocationRequest setInterval(long p_millis) {
		if (p_millis < 0) {
			throw new IllegalArgumentException("invalid interval: " + p_millis);
		}
		m_interval = p_millis;
		return this;
	}

	/** Shortest time between updates the listener accepts, in milliseconds. */
	public LocationRequest setFastestInterval(long p_millis) {
		if (p_millis < 0) {
			throw new IllegalArgumentException("invalid interval: " + p_millis);
		}
		m_fastestInterval = p_millis;
		return this;
	}

	public LocationRequest setPriority(int p_priority) {
		m_priority = p_priority;
		return this;
	}

	public long getInterval() {
		return m_interval;
	}

	public int getPriority() {
		return m_priority;
	}
}
