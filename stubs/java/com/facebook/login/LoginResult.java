// Stand-in for the Facebook Android SDK's com.facebook.login.LoginResult: what a successful sign-in gives.
package com.facebook.login;

import com.facebook.AccessToken;

/**
 * The token of the account that signed in.
 */
public final class LoginResult {

	private final AccessToken m_accessToken;

	LoginResult(AccessToken p_accessToken) {
		m_accessToken = p_accessToken;
	}

	public AccessToken getAccessToken() {
		return m_accessToken;
	}
}
