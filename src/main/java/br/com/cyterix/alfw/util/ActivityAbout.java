/*
 * An "about" screen that shows the application title, its formatted version and fixed company
 * lines taken from a VersionInfo. The VersionInfo travels as a named launch parameter:
 * startActivity puts it under a key, createMembers reads it back under the same key, and
 * getActivityBody then builds the text from it. createMenuItem wraps that launch in a menu entry.
 */
package br.com.cyterix.alfw.util;

import android.view.View;
import android.widget.TextView;

import br.com.cyterix.alfw.R;
import br.com.cyterix.alfw.activity.BaseActivity;
import br.com.cyterix.alfw.activity.MenuListItem;

import java.io.Serializable;
import java.util.HashMap;

public class ActivityAbout extends BaseActivity<Void> {
	public static final int TITLE_SHORT = R.string.ACTIVITY_ABOUT_TITLE_SHORT;
	public static final int TITLE_FULL = R.string.ACTIVITY_ABOUT_TITLE_FULL;

	/**
	 * Filled only in createMembers; getActivityBody dereferences it, so it must be set before the
	 * body is built.
	 */
	private VersionInfo m_appVersioInfo;

	public static void startActivity(BaseActivity<?> p_context,
			VersionInfo p_appVersionInfo) {

		HashMap<String, Serializable> v_parameters = new HashMap<String, Serializable>();
		// The key must match the one read in createMembers exactly; renaming either side makes the
		// lookup return nothing and the body fail.
		v_parameters.put("m_appVersionInfo", p_appVersionInfo);

		BaseActivity.startActivity(p_context, ActivityAbout.class,
				v_parameters, null);
	}

	@Override
	protected void createMembers() {
		m_appVersioInfo = (VersionInfo) getParameter("m_appVersionInfo");
	}

	@Override
	protected View getActivityBody() {
		TextView v_textView = new TextView(this);
		v_textView.setText(m_appVersioInfo.getTitle() + "\n" + "Vers\u00e3o "
				+ m_appVersioInfo.getFormatedVersion() + " \n\n"
				+ "Exemplo Sistemas\n" + "www.exemplo.example");
		return v_textView;
	}

	public static MenuListItem createMenuItem(
			final BaseActivity<?> p_context,
			final VersionInfo p_appVersionInfo,
			int p_imageResource) {
		// The anonymous item captures the final context and version, so each click starts the
		// screen with the values given when the item was created.
		MenuListItem v_item = new MenuListItem(TITLE_SHORT, p_imageResource) {
			@Override
			public void onItemClick() {
				ActivityAbout.startActivity(p_context, p_appVersionInfo);
			}
		};
		return v_item;
	}

	@Override
	protected String getActivityTitle() {
		// The short title labels the menu entry, while the full title is used as the screen's own
		// title.
		return getString(TITLE_FULL);
	}
}
