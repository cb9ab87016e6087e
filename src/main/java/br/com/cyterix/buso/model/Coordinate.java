/*
 * Mutable latitude/longitude pair stored as primitive doubles, so neither value can be null; the
 * constructor sets both through the setters.
 */
package br.com.cyterix.buso.model;

import java.io.Serializable;

public class Coordinate implements Serializable
{
	// ##############################################################
	// Fields
	//

	private static final long serialVersionUID = 7602055469680554284L;

	/**
	 * Plain doubles default to 0.0, and no range check limits latitude or longitude.
	 */
	private double m_lat;
	private double m_lng;

	// ##############################################################
	// Constructors
	//

	public Coordinate(double p_lat, double p_lng)
	{
		this.setLat(p_lat);
		this.setLng(p_lng);
	}

	// ##############################################################
	// Getters and Setters
	//

	public double getLat()
	{
		return m_lat;
	}

	public void setLat(double p_lat)
	{
		m_lat = p_lat;
	}

	public double getLng()
	{
		return m_lng;
	}

	public void setLng(double p_lng)
	{
		m_lng = p_lng;
	}
}
