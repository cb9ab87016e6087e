/*
 * A menu entry holding title and icon resource ids and a disabled flag, with the click action left
 * to subclasses. toString yields the title text through AlfwUtil.getString.
 */
package br.com.cyterix.alfw.activity;

import br.com.cyterix.alfw.util.AlfwUtil;
import br.com.cyterix.alfw.util.ValueCallback;

public abstract class MenuListItem {
	private Integer m_iconResourceId;
	private Integer m_titleResourceId;
	private boolean m_disabled = false;
	private ValueCallback<Boolean> m_onDisabledChangedCallback;

	public MenuListItem(final Integer p_titleResourceId, final Integer p_iconResourceId) {
		m_titleResourceId = p_titleResourceId;
		m_iconResourceId = p_iconResourceId;
	}

	public void setIconResourceId(final Integer iconResourceId) {
		m_iconResourceId = iconResourceId;
	}

	public Integer getIconResourceId() {
		return m_iconResourceId;
	}

	public Integer getTitleResourceId() {
		return m_titleResourceId;
	}

	public abstract void onItemClick();

	public Boolean getDisabled() {
		return m_disabled;
	}

	/**
	 * The callback fires only on an actual change, and before the field is updated, so it gets the
	 * new value while getDisabled still returns the old one. Setting false twice fires nothing.
	 */
	public void setDisabled(boolean p_disabled) {
		if (m_disabled != p_disabled) {
			if (m_onDisabledChangedCallback != null) {
				m_onDisabledChangedCallback.onExecute(p_disabled);
			}
		}
		this.m_disabled = p_disabled;
	}
	
	@Override
	public String toString() {
		return AlfwUtil.getString(m_titleResourceId);
	}
	
	public void setOnDisabledChangedCallback(ValueCallback<Boolean> p_callback) {
		m_onDisabledChangedCallback = p_callback;
	}
}
