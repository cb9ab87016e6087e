// Stand-in for the Facebook Android SDK's com.facebook.AccessToken: the token a sign-in grants.
package com.facebook;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The signed-in account's token. The stand-in's token carries the account it was granted for, so
 * that GraphRequest.newMeRequest can answer for that account.
 */
public final class AccessToken {

	private final String m_userId;
	private final String m_name;
	private final String m_email;
	private final Set<String> m_permissions;

	/** Made by the stand-in's LoginManager for the account that signs in. */
	public AccessToken(String p_userId, String p_name, String p_email, Set<String> p_permissions) {
		m_userId = p_userId;
		m_name = p_name;
		m_email = p_email;
		m_permissions = Collections.unmodifiableSet(new HashSet<String>(p_permissions));
	}

	public String getUserId() {
		return m_userId;
	}

	public Set<String> getPermissions() {
		return m_permissions;
	}

	String getName() {
		return m_name;
	}

	String getEmail() {
		return m_email;
	}
}
