package br.com.cyterix.buso.model;

import br.com.cyterix.buso.util.BusoServer;

import java.io.Serializable;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Country identified by its two-letter code; equals and hashCode use code2d only.
 */
public class Country implements Serializable
{
	// ##############################################################
	// Fields
	//

	private static final long serialVersionUID = 1L;

	private String m_name;
	private String m_code2d;
	private String m_code3d;

	// ##############################################################
	// Constructors
	//

	public Country()
	{
	};

	public Country(String p_name, String p_code2d, String p_code3d)
	{
		this.m_name = p_name;
		this.m_code2d = p_code2d;
		this.m_code3d = p_code3d;
	}

	/**
	 * All three keys are required; a missing one throws JSONException.
	 */
	public Country(JSONObject json) throws JSONException {
		this.m_name = json.getString("name");
		this.m_code2d = json.getString("code2d");
		this.m_code3d = json.getString("code3d");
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

	public String getCode2d()
	{
		return m_code2d;
	}

	/**
	 * Writes code2d; code3d has its own setter.
	 */
	public void setCode2d(String p_code2d)
	{
		m_code2d = p_code2d;
	}

	public String getCode3d()
	{
		return m_code3d;
	}

	public void setCode3d(String p_code3d)
	{
		this.m_code3d = p_code3d;
	}

	// ##############################################################
	// DAO Methods
	//

	/**
	 * Listar todos os paises
	 *
	 * @throws Exception
	 */
	public static LinkedHashMap<Country, String> listAll() throws Exception
	{
		return BusoServer.getActiveCountries();
	}

	// ##############################################################
	// Others Methods
	//

	@Override
	public boolean equals(Object p_object)
	{
		boolean v_sameObject = false;

		if ((p_object != null) && (p_object instanceof Country))
		{
			// Name and code3d play no part in equality.
			v_sameObject = this.getCode2d().equals(((Country) p_object).getCode2d());
		}

		return v_sameObject;
	}

	@Override
	public int hashCode()
	{
		// Hashes by code2d to match equals. A country without a code falls back to identity hashing.
		return (this.getCode2d() == null) ? super.hashCode() : this.getCode2d().hashCode();
	}
}
