// Stand-in for the Facebook Android SDK's com.facebook.GraphRequest: a Graph API request (only "/me").
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only the "/me" request: it answers with the fields of the account the access token was granted
 * for, on the main thread. As Graph API 2.4+ does, without a "fields" parameter it answers "id" and
 * "name" only; "email" comes only if asked for, granted ("email" permission) and the account has
 * one.
 */
public final class GraphRequest {

	/** Told the "/me" answer: the object is null when the request failed. */
	public interface GraphJSONObjectCallback {
		void onCompleted(JSONObject p_object, GraphResponse p_response);
	}

	private final AccessToken m_accessToken;
	private final GraphJSONObjectCallback m_callback;
	private Bundle m_parameters = new Bundle();

	private GraphRequest(AccessToken p_accessToken, GraphJSONObjectCallback p_callback) {
		m_accessToken = p_accessToken;
		m_callback = p_callback;
	}

	public static GraphRequest newMeRequest(AccessToken p_accessToken, GraphJSONObjectCallback p_callback) {
		return new GraphRequest(p_accessToken, p_callback);
	}

	public void setParameters(Bundle p_parameters) {
		m_parameters = p_parameters != null ? p_parameters : new Bundle();
	}

	/** Answers later, on the main thread, as the SDK does once the network call has returned. */
	public void executeAsync() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				JSONObject v_me = buildMe();
				if (m_callback != null) {
					m_callback.onCompleted(v_me, new GraphResponse());
				}
			}
		});
	}

	private JSONObject buildMe() {
		if (m_accessToken == null || m_accessToken.getUserId() == null) {
			return null;
		}
		String v_fields = m_parameters.getString("fields", "id,name");
		JSONObject v_me = new JSONObject();
		try {
			for (String v_field : v_fields.split(",")) {
				v_field = v_field.trim();
				if (v_field.equals("id")) {
					v_me.put("id", m_accessToken.getUserId());
				} else if (v_field.equals("name") && m_accessToken.getName() != null) {
					v_me.put("name", m_accessToken.getName());
				} else if (v_field.equals("email") && m_accessToken.getEmail() != null
						&& m_accessToken.getPermissions().contains("email")) {
					v_me.put("email", m_accessToken.getEmail());
				}
			}
		} catch (JSONException v_exception) {
			return null;
		}
		return v_me;
	}
}
