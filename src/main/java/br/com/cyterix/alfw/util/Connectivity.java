package br.com.cyterix.alfw.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Kind of network the device is using now. Needs the ACCESS_NETWORK_STATE permission.
 */
public class Connectivity {

	private static final String TYPE_NONE = "NONE";

	/**
	 * @return the connected network's type name, e.g. "WIFI" or "MOBILE", or "NONE"
	 *         when there is no connected network.
	 */
	public static String getType(Context p_context) {
		ConnectivityManager v_connectivityManager = (ConnectivityManager) p_context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo v_networkInfo = (v_connectivityManager == null) ? null : v_connectivityManager.getActiveNetworkInfo();
		if (v_networkInfo == null || !v_networkInfo.isConnected()) {
			return TYPE_NONE;
		}
		if (v_networkInfo.getTypeName() != null) {
			return v_networkInfo.getTypeName();
		}
		// Some platforms (test shadows among them) leave the name unset: name the type code.
		switch (v_networkInfo.getType()) {
			case ConnectivityManager.TYPE_WIFI:
				return "WIFI";
			case ConnectivityManager.TYPE_MOBILE:
				return "MOBILE";
			default:
				return "OTHER";
		}
	}
}
