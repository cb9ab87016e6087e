/*
 * Holds one city's settings: name, code, feature flags, default coordinates and an optional
 * Country. It is built either from explicit values or from a server JSON object. Equality and
 * hashing use only the code, so City can serve as a key in the LinkedHashMap that listAllByCountry
 * gets from BusoServer. getDefaultLatLng turns the two coordinate strings into a map LatLng when
 * both are present.
 */
package br.com.cyterix.buso.model;

import br.com.cyterix.buso.util.BusoServer;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class City implements Serializable
{
	// ##############################################################
	// Fields
	//

	private static final long serialVersionUID = 1L;

	private String m_name;
	private String m_code;
	private Boolean m_googleDirections;
	private Boolean m_qrcode;
	private Boolean m_referencePoint;
	private Boolean m_complaints;
	/**
	 * Coordinates are kept as strings and parsed only in getDefaultLatLng; null means the city has
	 * no default position.
	 */
	private String m_defaultLatitude;
	private String m_defaultLongitude;
	private Boolean m_acceptInconsistency;
	private Boolean m_acceptContribution;
	private Boolean m_canRegistrySatisfaction;
	private Country m_country;

	// ##############################################################
	// Constructors
	//

	public City()
	{
	}

	/**
	 * Leaves m_canRegistrySatisfaction and m_country null; set them through their setters when
	 * needed.
	 */
	public City(String p_name, String p_code, Boolean p_googleDirections, Boolean p_qrcode, Boolean p_referencePoint, Boolean p_complaints, String p_defaultLatitude, String p_defaultLongitude, Boolean p_acceptInconsistency, Boolean p_acceptContribution)
	{
		this.m_name = p_name;
		this.m_code = p_code;
		this.m_googleDirections = p_googleDirections;
		this.m_qrcode = p_qrcode;
		this.m_referencePoint = p_referencePoint;
		this.m_complaints = p_complaints;
		this.setDefaultLatitude(p_defaultLatitude);
		this.setDefaultLongitude(p_defaultLongitude);
		this.m_acceptInconsistency = p_acceptInconsistency;
		this.m_acceptContribution = p_acceptContribution;
	}

    public City(JSONObject json) throws JSONException {
		String v_lat = null;
		String v_lng = null;
		try
		{
			// If either key is missing, both coordinates are dropped. With defaultLatitude present
			// and defaultLongitude absent, v_lat is read, the second getString throws, and the
			// catch resets both to null.
			v_lat = json.getString("defaultLatitude");
			v_lng = json.getString("defaultLongitude");
		}
		catch (JSONException e)
		{
			v_lat = null;
			v_lng = null;
		}
		finally
		{
			// The finally block runs whether or not coordinates were found. name, code,
			// googleDirections, qrcode and referencePoint are required: getString and getBoolean
			// throw JSONException when a key is missing, and that exception escapes the
			// constructor. The optBoolean flags default to false instead.
			this.m_name = json.getString("name");
			this.m_code = json.getString("code");
			this.m_googleDirections = json.getBoolean("googleDirections");
			this.m_qrcode = json.getBoolean("qrcode");
			this.m_referencePoint = json.getBoolean("referencePoint");
			this.m_complaints = json.optBoolean("complaints");
			this.setDefaultLatitude(v_lat);
			this.setDefaultLongitude(v_lng);
			this.m_acceptInconsistency = json.optBoolean("acceptInconsistency");
			this.m_canRegistrySatisfaction = json.optBoolean("canRegistrySatisfaction");
			this.m_acceptContribution = json.optBoolean("acceptContribution");

			// Country is parsed only when the key holds a JSON object; otherwise m_country stays
			// null.
			if (json.optJSONObject("country") != null)
			{
				this.m_country = new Country(json.optJSONObject("country"));
			}
		}
    }

    // ##############################################################
	// Getters and Setters
	//

	public String getName()
	{
		return m_name;
	}

	public void setName(String p_name)
	{
		m_name = p_name;
	}

	public String getCode()
	{
		return m_code;
	}

	public void setCode(String p_code)
	{
		m_code = p_code;
	}

	public Boolean getGoogleDirections()
	{
		return m_googleDirections;
	}

	public void setGoogleDirections(Boolean p_googleDirections)
	{
		m_googleDirections = p_googleDirections;
	}

	public Boolean getQrcode()
	{
		return m_qrcode;
	}

	public void setQrcode(Boolean p_qrcode)
	{
		this.m_qrcode = p_qrcode;
	}

	public Boolean getReferencePoint()
	{
		return m_referencePoint;
	}

	public void setReferencePoint(Boolean p_referencePoint)
	{
		this.m_referencePoint = p_referencePoint;
	}

	public Boolean getComplaints()
	{
		return m_complaints;
	}

	public void setComplaints(Boolean p_complaints)
	{
		m_complaints = p_complaints;
	}

	public String getDefaultLatitude()
	{
		return m_defaultLatitude;
	}

	public void setDefaultLatitude(String p_defaultLatitude)
	{
		m_defaultLatitude = p_defaultLatitude;
	}

	public String getDefaultLongitude()
	{
		return m_defaultLongitude;
	}

	public void setDefaultLongitude(String p_defaultLongitude)
	{
		m_defaultLongitude = p_defaultLongitude;
	}

	public Boolean getAcceptInconsistency()
	{
		return m_acceptInconsistency;
	}

	public void setAcceptInconsistency(Boolean p_acceptInconsistency)
	{
		m_acceptInconsistency = p_acceptInconsistency;
	}

	public Boolean getCanRegistrySatisfaction()
	{
		return m_canRegistrySatisfaction;
	}

	public void setCanRegistrySatisfaction(Boolean p_canRegistrySatisfaction)
	{
		m_canRegistrySatisfaction = p_canRegistrySatisfaction;
	}

	public Boolean getAcceptContribution()
	{
		return m_acceptContribution;
	}

	public void setAcceptContribution(Boolean p_acceptContribution)
	{
		m_acceptContribution = p_acceptContribution;
	}

	public Country getCountry()
	{
		return m_country;
	}

	public void setCountry(Country p_country)
	{
		m_country = p_country;
	}

	// ##############################################################
	// DAO Methods
	//

	/**
	 * Listar as cidades ativas de um pais
	 *
	 * @throws Exception
	 */
	public static LinkedHashMap<City, String> listAllByCountry(String p_countryCode2d, String p_text) throws Exception
	{
		// Delegates to the server. Because equals and hashCode use only the code, any two cities
		// with the same code count as one key in the returned map.
		return BusoServer.getActiveCities(p_countryCode2d, p_text);
	}

	// ##############################################################
	// Others Methods
	//

	@Override
	public boolean equals(Object p_object)
	{
		boolean v_sameObject = false;

		// Only another City is compared, by code; a null or non-City argument gives false. This
		// city's code must be non-null.
		if ((p_object != null) && (p_object instanceof City))
		{
			v_sameObject = this.getCode().equals(((City) p_object).getCode());
		}

		return v_sameObject;
	}

	@Override
	public int hashCode()
	{
		// Mirrors equals by hashing the code; without a code it falls back to identity hashing.
		return (this.getCode() == null) ? super.hashCode() : this.getCode().hashCode();
	}

	public LatLng getDefaultLatLng()
	{
		LatLng v_latLng = null;
		// Both strings must be set. For example, "-23.5" and "-46.6" give LatLng(-23.5, -46.6),
		// while a missing one gives null. A non-numeric string makes parseDouble throw
		// NumberFormatException.
		if (this.getDefaultLatitude() != null && this.getDefaultLongitude() != null)
		{
			v_latLng = new LatLng(Double.parseDouble(this.getDefaultLatitude()), Double.parseDouble(this.getDefaultLongitude()));
		}
		return v_latLng;
	}
}
