/*
 * Base for menu screens: onCreate calls populateMenuList after the parent's setup, and subclasses
 * register their entries there through addMenuListItem, which stores them in m_listMenuItem.
 */
package br.com.cyterix.alfw.activity;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public abstract class ActivityMenuButtons extends BaseActivity<Void> {
	private List<MenuListItem> m_listMenuItem = new ArrayList<MenuListItem>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		populateMenuList();
	}

	public void addMenuListItem(MenuListItem... p_menuListItems) {
		// A null varargs array adds nothing.
		if (p_menuListItems != null) {
			for (MenuListItem v_menuListItem : p_menuListItems) {
				m_listMenuItem.add(v_menuListItem);
			}
		}
	}

	protected abstract void populateMenuList();
}
