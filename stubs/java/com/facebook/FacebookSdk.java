// Stand-in for the Facebook Android SDK's com.facebook.FacebookSdk: the SDK's start-up.
package com.facebook;

import android.content.Context;

/**
 * Keeps the application context, as the SDK does at start-up. The stand-in's sign-in
 * (com.facebook.login.LoginManager) needs no set-up: it reads the account to sign in from the JVM
 * system properties {@value #ACCOUNT_ID}, {@value #ACCOUNT_NAME} and {@value #ACCOUNT_EMAIL} at the
 * moment the app asks for a sign-in; with no {@value #ACCOUNT_ID} set, the sign-in fails.
 */
public final class FacebookSdk {

	/** The Facebook id of the account that signs in (required for a sign-in to succeed). */
	public static final String ACCOUNT_ID = "facebook.account.id";
	/** The account's name (optional). */
	public static final String ACCOUNT_NAME = "facebook.account.name";
	/** The account's e-mail (optional: without it the account has not shared an e-mail). */
	public static final String ACCOUNT_EMAIL = "facebook.account.email";

	private static volatile Context g_applicationContext;

	private FacebookSdk() {
	}

	/** As in the SDK (3.x/4.x), to be called from Application.onCreate. */
	public static synchronized void sdkInitialize(Context p_applicationContext) {
		if (p_applicationContext == null) {
			throw new IllegalArgumentException("applicationContext must not be null");
		}
		g_applicationContext = p_applicationContext.getApplicationContext() != null
				? p_applicationContext.getApplicationContext() : p_applicationContext;
	}
}
