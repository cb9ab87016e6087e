// Stand-in for the Facebook Android SDK's com.facebook.CallbackManager: hands activity results to the SDK.
package com.facebook;

import android.content.Intent;

/**
 * The SDK's sign-in answers through the activity's onActivityResult, which the activity forwards
 * here. The stand-in signs in without opening an activity of its own (LoginManager answers the
 * registered callback directly), so no result is ever its own: onActivityResult returns false.
 */
public interface CallbackManager {

	/** @return true if the result belonged to the SDK and was handled. */
	boolean onActivityResult(int p_requestCode, int p_resultCode, Intent p_data);

	class Factory {
		public static CallbackManager create() {
			return new CallbackManager() {
				@Override
				public boolean onActivityResult(int p_requestCode, int p_resultCode, Intent p_data) {
					return false;
				}
			};
		}
	}
}
