/*
 * Opens a screen showing a BigTableViewPropertyDomain table, and offers a MenuListItem that
 * launches this screen from the menu activities.
 */
package br.com.cyterix.alfw.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import br.com.cyterix.alfw.R;
import br.com.cyterix.alfw.util.AlfwUtil;
import br.com.cyterix.alfw.view.BigTableViewPropertyDomain;

public class ActivityProperties extends BaseActivity<Void> {
	private BigTableViewPropertyDomain m_tableView;

	@Override
	protected void createMembers() {
		m_tableView = new BigTableViewPropertyDomain(this);
		try {
			// A failure here is reported and the activity carries on, whereas the refresh in
			// getActivityBody lets its exceptions propagate.
			m_tableView.refresh();
		} catch (Exception v_exception) {
			AlfwUtil.treatException(this, v_exception, null);
		}
	}

	@Override
	protected View getActivityBody() throws Exception {
		// Refreshes again so that the table reflects current data when the body is built.
		m_tableView.refresh();
		return m_tableView;
	}

	@Override
	protected String getActivityTitle() {
		return getString(R.string.ACTIVITY_PROPERTIES_TITLE);
	}

	/**
	 * Starts the screen with a plain Intent and no result listener, unlike the parameterised start
	 * used by ActivityNumberCapture.
	 */
	public static void startActivity(final Context p_context) {
		Intent v_intent = new Intent(p_context, ActivityProperties.class);
		p_context.startActivity(v_intent);
	}

	public static MenuListItem createMenuItem(final Context p_context, Integer p_iconResource) {
		// Each click calls startActivity with the context captured here.
		return new MenuListItem(R.string.ACTIVITY_PROPERTIES_TITLE, p_iconResource) {
			@Override
			public void onItemClick() {
				ActivityProperties.startActivity(p_context);
			}
		};
	}
}
