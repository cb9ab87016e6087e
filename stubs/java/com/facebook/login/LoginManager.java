// Stand-in for the Facebook Android SDK's com.facebook.login.LoginManager: Facebook sign-in and sign-out.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * Signs in the account given by the JVM system properties facebook.account.id, .name and .email
 * (see FacebookSdk), read when the sign-in is asked for: no Facebook dialog is shown, the account
 * stands for the person who would sign in there. The outcome reaches the callback registered with
 * registerCallback, later, on the main thread: onSuccess with that account's token, or onError
 * when no facebook.account.id is set. The permissions asked for are granted.
 */
public final class LoginManager {

	private static LoginManager g_instance;

	private FacebookCallback<LoginResult> m_callback;
	private AccessToken m_currentAccessToken;

	private LoginManager() {
	}

	public static synchronized LoginManager getInstance() {
		if (g_instance == null) {
			g_instance = new LoginManager();
		}
		return g_instance;
	}

	/** The callback replaces any one registered before (the SDK keeps it in the CallbackManager). */
	public void registerCallback(CallbackManager p_callbackManager, FacebookCallback<LoginResult> p_callback) {
		if (p_callbackManager == null) {
			throw new FacebookException("Unexpected CallbackManager, please use the provided Factory.");
		}
		m_callback = p_callback;
	}

	public void logInWithReadPermissions(Activity p_activity, Collection<String> p_permissions) {
		final String v_id = emptyToNull(System.getProperty(FacebookSdk.ACCOUNT_ID));
		final String v_name = emptyToNull(System.getProperty(FacebookSdk.ACCOUNT_NAME));
		final String v_email = emptyToNull(System.getProperty(FacebookSdk.ACCOUNT_EMAIL));
		final Set<String> v_permissions = new HashSet<String>();
		if (p_permissions != null) {
			v_permissions.addAll(p_permissions);
		}

		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				FacebookCallback<LoginResult> v_callback = m_callback;
				if (v_id == null) {
					m_currentAccessToken = null;
					if (v_callback != null) {
						v_callback.onError(new FacebookException("No Facebook account to sign in: "
								+ FacebookSdk.ACCOUNT_ID + " is not set"));
					}
					return;
				}
				m_currentAccessToken = new AccessToken(v_id, v_name, v_email,
						v_permissions);
				if (v_callback != null) {
					v_callback.onSuccess(new LoginResult(m_currentAccessToken));
				}
			}
		});
	}

	/** Forgets the signed-in account. */
	public void logOut() {
		m_currentAccessToken = null;
	}

	private static String emptyToNull(String p_value) {
		return p_value == null || p_value.trim().isEmpty() ? null : p_value.trim();
	}
}
