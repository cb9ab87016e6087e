// Stand-in for the Facebook Android SDK's com.facebook.FacebookCallback: the outcome of a sign-in.
package com.facebook;

/**
 * Told on the main thread how an operation ended: exactly one of the three is called.
 */
public interface FacebookCallback<RESULT> {

	void onSuccess(RESULT p_result);

	void onCancel();

	void onError(FacebookException p_error);
}
