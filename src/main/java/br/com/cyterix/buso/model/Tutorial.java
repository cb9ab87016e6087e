/*
 * Tutorial is a serializable pair of a name and a URL, set through the constructor or the setters.
 */
package br.com.cyterix.buso.model;

import java.io.Serializable;

public class Tutorial implements Serializable{
	private static final long serialVersionUID = 1L;

	String m_name;
	String m_url;
	
	public Tutorial() {
	}
	public Tutorial(String p_name, String p_url) {
		super();
		setName(p_name);
		setUrl(p_url);
	}
	
	public String getName() {
		return m_name;
	}
	public void setName(String p_name) {
		this.m_name = p_name;
	}
	public String getUrl() {
		return m_url;
	}
	public void setUrl(String p_url) {
		this.m_url = p_url;
	}
}
