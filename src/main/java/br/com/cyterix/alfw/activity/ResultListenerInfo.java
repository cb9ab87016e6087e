/*
 * A serializable pair of a listener's id and class name with plain accessors; it keeps no
 * reference to the listener itself.
 */
package br.com.cyterix.alfw.activity;

import java.io.Serializable;

class ResultListenerInfo implements Serializable{
	private static final long serialVersionUID = 7411961913870588973L;
	private Long m_id;
	private String m_className;

	public Long getId() {
		return m_id;
	}
	public void setId(Long p_id) {
		m_id = p_id;
	}
	public String getClassName() {
		return m_className;
	}
	public void setClassName(String p_className) {
		m_className = p_className;
	}
}
