/*
 * Application subclass that records the process-wide instance, starts the Facebook SDK and holds
 * the logged-in User. The user is kept in memory and mirrored as Gson JSON in private
 * SharedPreferences. setUserAuthenticated writes both copies, getFromSharedPreferences reloads
 * memory from the stored JSON, and isUserAuthenticated checks memory only.
 */
package br.com.cyterix.buso.application;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;
import android.util.Log;

import br.com.cyterix.alfw.activity.AlfwApplication;
import br.com.cyterix.buso.model.User;
import br.com.cyterix.buso.util.AppUtil;

import com.facebook.FacebookSdk;
import com.google.gson.Gson;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class BusoApplication
		extends AlfwApplication
{
	private User m_userAuthenticated = null;
	/**
	 * Set in onCreate, so getInstance returns null until the application has been created.
	 */
	private static BusoApplication singleton;

	public static final String PREFS_NAME = "BUSO_PREFS";
	public static final String PREFS_AUTHENTICATED_USER = "BUSO_PREFS_USER";

	@Override
	public void onCreate()
	{
		super.onCreate();
		singleton = this;
		FacebookSdk.sdkInitialize(this.getApplicationContext());
	}

	@Override
	public void onLowMemory()
	{
		super.onLowMemory();
	}

	@Override
	public void onTerminate()
	{
		super.onTerminate();
	}

	@Override
	protected void callAppUtilInit() throws Exception
	{
		AppUtil.init(this);
	}

	public static BusoApplication getInstance()
	{
		return singleton;
	}

	public void setUserAuthenticated(User p_user)
	{
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor v_editor = settings.edit();

		if(p_user != null)
		{
			String v_userJson = new Gson().toJson(p_user);
			v_editor.putString(PREFS_AUTHENTICATED_USER, v_userJson);
		}
		else
		{
			v_editor.remove(PREFS_AUTHENTICATED_USER);
		}
		// commit writes synchronously, so the stored user is on disk before the in-memory field
		// changes.
		v_editor.commit();

		m_userAuthenticated = p_user;
	}

	public User getUserAuthenticated()
	{
		return m_userAuthenticated;
	}

	public void getFromSharedPreferences()
	{
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		String v_savedUser = settings.getString(PREFS_AUTHENTICATED_USER, null);

		// With nothing saved, getString yields null and Gson returns null for it, so this call
		// also clears any in-memory user.
		m_userAuthenticated = new Gson().fromJson(v_savedUser, User.class);
	}

	public boolean isUserAuthenticated()
	{
		return m_userAuthenticated != null;
	}

	public void printHasKey()
	{
		PackageInfo info;
		try
		{
			info = getPackageManager().getPackageInfo("br.com.cyterix.buso", PackageManager.GET_SIGNATURES);
			// Logs a Base64 SHA digest of each signing certificate of the package; if the package
			// or the algorithm is not found, nothing is logged.
			for(Signature signature : info.signatures)
			{
				MessageDigest md;
				md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				// Flag 0 is Base64.DEFAULT, so the logged hash ends with a line break.
				String v_keyHash = new String(Base64.encodeToString(md.digest(), 0));
				Log.e("LOS KeyHash:", v_keyHash);
			}
		}
		catch(PackageManager.NameNotFoundException | NoSuchAlgorithmException e)
		{
		}
	}
}
