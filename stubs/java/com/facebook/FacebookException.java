// Stand-in for the Facebook Android SDK's com.facebook.FacebookException: a failed SDK operation.
package com.facebook;

/**
 * What FacebookCallback.onError receives when a sign-in fails.
 */
public class FacebookException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public FacebookException(String p_message) {
		super(p_message);
	}
}
