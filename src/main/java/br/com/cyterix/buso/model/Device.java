/*
 * Collects facts about the running Android device (ANDROID_ID, screen size, connection type,
 * model, manufacturer, OS release and the first email-like account) and keeps one shared instance
 * in g_device. loadDevice fills g_device: it asks the server for a record keyed by ANDROID_ID and
 * rebuilds the device from the stored city and locale. Failing that, it builds a fresh device and
 * registers it in the background, and a build-time single city then overrides the current city.
 * getInstance(Application) runs that load lazily, destroy clears it, and register always sends
 * g_device rather than the receiving object.
 */
package br.com.cyterix.buso.model;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;
import android.provider.Settings.Secure;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.WindowManager;

import br.com.cyterix.alfw.util.Connectivity;
import br.com.cyterix.buso.BuildConfig;
import br.com.cyterix.buso.util.BusoServer;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class Device implements Serializable
{
	// ##############################################################
	// Fields
	//

	private static final long serialVersionUID = 1L;

	/**
	 * Package-private fields; the Application constructor fills all of them, while the public
	 * no-argument constructor leaves them null.
	 */
	String m_deviceModel;
	String m_devicePlatform;
	String m_deviceUuid;
	String m_deviceResolution;
	String m_connectionType;
	String m_email;

	String m_androidVersion;
	City m_currentCity;
	Locale m_currentLocale;
	/**
	 * Shared instance written by loadDevice and getDeviceFromServer and read by register and
	 * getInstance; destroy resets it to null.
	 */
	private static Device g_device;

	// ##############################################################
	// Constructors
	//
	public Device()
	{
	};

	/**
	 * Each setter reads live system state at construction time, so the values describe the device
	 * when this object was built, not when it is later read or sent.
	 */
	private Device(Application p_aplication, City p_currentCity, Locale p_currentLocale)
	{
		this.setDeviceUuid(p_aplication);
		this.setDeviceResolution(p_aplication);
		this.setConnectionType(p_aplication);
		this.setCurrentCity(p_currentCity);
		this.setCurrentLocale(p_currentLocale);
		this.setDeviceModel();
		this.setAndroidVersion();
		this.setDevicePlataform();
		this.setEmail(Device.getPrimaryEmail(p_aplication));
	}

	// ##############################################################
	// Getters and Setters
	//

	public String getAndroidVersion()
	{
		return m_androidVersion;
	}

	public void setAndroidVersion()
	{
		this.m_androidVersion = android.os.Build.VERSION.RELEASE;
	}

	public String getConnectionType()
	{
		return m_connectionType;
	}

	public void setConnectionType(Application p_aplication)
	{
		this.m_connectionType = Connectivity.getType(p_aplication);
	}

	public City getCurrentCity()
	{
		return m_currentCity;
	}

	public void setCurrentCity(City p_currentCity)
	{
		this.m_currentCity = p_currentCity;
	}

	public Locale getCurrentLocale()
	{
		return m_currentLocale;
	}

	public void setCurrentLocale(Locale p_currentLocale)
	{
		this.m_currentLocale = p_currentLocale;
	}

	public String getDeviceModel()
	{
		return m_deviceModel;
	}

	public void setDeviceModel()
	{
		this.m_deviceModel = android.os.Build.MODEL;
	}

	public void setDevicePlataform()
	{
		this.m_devicePlatform = android.os.Build.MANUFACTURER;
	}

	public String getDevicePlatform()
	{
		return m_devicePlatform;
	}

	public String getDeviceResolution()
	{
		return m_deviceResolution;
	}

	public void setDeviceResolution(Application p_aplication)
	{
		DisplayMetrics displaymetrics = new DisplayMetrics();
		WindowManager v_windowManager = (WindowManager) p_aplication.getSystemService(Context.WINDOW_SERVICE);
		v_windowManager.getDefaultDisplay().getMetrics(displaymetrics);

		int v_height = displaymetrics.heightPixels;
		int v_width = displaymetrics.widthPixels;
		// Width comes first: a display 1080 pixels wide and 1920 tall gives "1080x1920". The
		// figures are those the default display reports at the moment of the call.
		this.m_deviceResolution = v_width + "x" + v_height;
	}

	public String getDeviceUuid()
	{
		return m_deviceUuid;
	}

	public void setDeviceUuid(Application p_aplication)
	{
		// This is the same ANDROID_ID that getDeviceFromServer uses to look the device up on the
		// server.
		this.m_deviceUuid = Secure.getString(p_aplication.getContentResolver(), Secure.ANDROID_ID);
	}

	public String getEmail()
	{
		return m_email;
	}

	public void setEmail(String p_email)
	{
		m_email = p_email;
	}

	// ##############################################################
	// DAO Methods
	//

	/**
	 * Metodo para imprimir o device
	 */
	public void printInfo()
	{
		System.out.println("*** Informacoes do Aparelho ***");
		System.out.println("UUID = " + this.getDeviceUuid());
		System.out.println("Resolution = " + this.getDeviceResolution());
		System.out.println("Connection Type = " + this.getConnectionType());
		System.out.println("Fabricante = " + this.getDevicePlatform());
		System.out.println("Modelo = " + this.getDeviceModel());
		System.out.println("Android Version = " + this.getAndroidVersion());

		String v_city = "null";
		if (this.getCurrentCity() != null)
			v_city = this.getCurrentCity().getCode();

		String v_locale = "null";
		if (this.getCurrentLocale() != null)
			v_locale = this.getCurrentLocale().toString();

		System.out.println("Current city = " + v_city);
		System.out.println("Current locale = " + v_locale);
		System.out.println("Email = " + this.getEmail());
	}

	/**
	 * Salvar um device no servidor
	 */
	public void register()
	{
		// Fire-and-forget: the task posts in the background and reads g_device when it runs. Its
		// result is dropped by the empty onPostExecute, so callers learn nothing of a failure.
		new AsyncTask<Void, Void, Boolean>()
		{
			protected Boolean doInBackground(Void... p_params)
			{

				try
				{
					// A missing city or locale is sent as the literal "null". getDeviceFromServer
					// treats that string as no city or no locale when reading it back.
					String v_city = "null";
					if (g_device.getCurrentCity() != null)
						v_city = g_device.getCurrentCity().getCode();

					String v_locale = "null";
					if (g_device.getCurrentLocale() != null)
						v_locale = g_device.getCurrentLocale().toString();

					List<NameValuePair> v_params = new ArrayList<NameValuePair>();
					v_params.add(new BasicNameValuePair("device.uuid", g_device.getDeviceUuid()));
					v_params.add(new BasicNameValuePair("device.model", g_device.getDeviceModel()));
					v_params.add(new BasicNameValuePair("device.platform", g_device.getDevicePlatform()));
					v_params.add(new BasicNameValuePair("device.version", g_device.getAndroidVersion()));
					v_params.add(new BasicNameValuePair("device.resolution", g_device.getDeviceResolution()));
					v_params.add(new BasicNameValuePair("device.connectionType", g_device.getConnectionType()));
					v_params.add(new BasicNameValuePair("device.email", g_device.getEmail()));
					v_params.add(new BasicNameValuePair("device.currentCity", v_city));
					v_params.add(new BasicNameValuePair("device.currentLocale", v_locale));
					String v_response = BusoServer.registerDevice(v_params);
					// A null or empty response, a missing or null success key, or any exception
					// all yield false.
					if (v_response != null && !v_response.equals(""))
					{
						JSONObject v_responseJson = new JSONObject(v_response);
						if (v_responseJson.isNull("success") == false)
						{
							return v_responseJson.getBoolean("success");
						}
					}

				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

				return false;
			}

			protected void onPostExecute(Boolean p_success)
			{
			};
		}.execute();
	}

	// ##############################################################
	// Other Methods
	//

	public static Device getInstance(Application p_aplication)
	{
		// Loads only on first use; if loading failed, g_device can still be null and that null is
		// returned.
		if (g_device == null)
		{
			Device.loadDevice(p_aplication);
		}

		return Device.getInstance();
	}

	public static Device getInstance()
	{
		return g_device;
	}

	public static void destroy()
	{
		g_device = null;
	}

	/**
	 * Carregar o device recuperando a informacao do servidor ou gerando um novo device
	 *
	 * @param p_aplication
	 */
	public static void loadDevice(Application p_aplication)
	{
		try {
			// Order matters: the server record is tried first, and a new device is registered only
			// when none is returned. The single-city lookup runs last, so its city replaces any
			// stored one.
			g_device = Device.getDeviceFromServer(p_aplication);
			if (g_device == null) {
				g_device = new Device(p_aplication, null, null);
				g_device.register();
			}
			if (BuildConfig.SINGLE_CITY != null) {
				org.json.JSONObject v_cityJson = BusoServer.getCityInfo(BuildConfig.SINGLE_CITY);
				City v_city = new City(v_cityJson);
				Device.getInstance().setCurrentCity(v_city);
			}
		}
		catch(Exception v_e){
			// Any failure from the server lookups or the JSON parsing is printed and swallowed;
			// steps that did not run leave g_device as they found it.
			v_e.printStackTrace();
		}
	}

	/**
	 * Recuperar um device do servidor
	 *
	 * @param p_aplication
	 * @return
	 * @throws java.io.IOException
	 * @throws JSONException
	 */
	protected static Device getDeviceFromServer(Application p_aplication) throws IOException, JSONException
	{
		// Looks the device up by the same ANDROID_ID that register sends; a stored city code
		// triggers a second server call for that city's details.
		JSONObject v_deviceJson = BusoServer.getDeviceInfo(Secure.getString(p_aplication.getContentResolver(), Secure.ANDROID_ID));
		City v_city = null;
		if (v_deviceJson.isNull("currentCity") == false && v_deviceJson.getString("currentCity").equals("null") == false)
		{
			org.json.JSONObject v_cityJson = BusoServer.getCityInfo(v_deviceJson.getString("currentCity"));
			v_city = new City(v_cityJson);
		}

		Locale v_locale = null;
		if (v_deviceJson.isNull("currentLocale") == false && v_deviceJson.getString("currentLocale").equals("null") == false)
		{
			// Locale text splits on underscores: "pt_BR" becomes Locale("pt", "BR") and "pt"
			// becomes Locale("pt"); any parts after the second are ignored.
			String[] v_localeValues = v_deviceJson.getString("currentLocale").split("_");
			if (v_localeValues.length == 1)
			{
				v_locale = new Locale(v_localeValues[0]);
			}
			else
			{
				v_locale = new Locale(v_localeValues[0], v_localeValues[1]);
			}
		}

		// A new instance is built only when the server had a city or a locale, and only those two
		// come from the record; every other field is read from this device again. Otherwise the
		// current g_device is returned as it is. On a first load that is null, which leads
		// loadDevice to create and register a device.
		if (v_locale != null || v_city != null)
		{
			g_device = new Device(p_aplication, v_city, v_locale);
		}

		return g_device;
	}

	public static String getPrimaryEmail(Application p_application)
	{
		// Returns the first account name that matches Android's email pattern, in the order
		// AccountManager lists accounts, or an empty string when none matches.
		String foundEmail = "";
		Pattern emailPattern = Patterns.EMAIL_ADDRESS;

		AccountManager accountManager = AccountManager.get(p_application);
		Account[] accounts = accountManager.getAccounts();
		for (Account account : accounts)
		{
			if (emailPattern.matcher(account.name).matches())
			{
				foundEmail = account.name;
				break;
			}
		}

		return foundEmail;
	}

	public String getCurrentCityCode() {
		// Needs a current city; with none set this throws NullPointerException.
		return this.getCurrentCity().getCode();
	}
}
