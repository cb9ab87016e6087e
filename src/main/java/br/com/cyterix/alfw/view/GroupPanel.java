/*
 * Vertical panel with a drawable background that fills its parent's width and wraps its height.
 * setWidth and setHeight change one dimension of the current layout params and reapply them.
 */
package br.com.cyterix.alfw.view;

import android.content.Context;
import android.widget.LinearLayout;

import br.com.cyterix.alfw.R;
import br.com.cyterix.alfw.util.AlfwUtil;
import br.com.cyterix.alfw.util.DisplayResolutionType;

public class GroupPanel extends VLayout {
	public GroupPanel(Context p_context) {
		super(p_context);

		LayoutParams v_layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		setLayoutParams(v_layoutParams);

		setBackgroundResource(R.drawable.group_panel);

		// Padding is 5 pixels on every side on low-resolution displays and 15 pixels on any other.
		int v_padding;
		if (AlfwUtil.getDisplayResolutionType() == DisplayResolutionType.LOW_RESOLUTION) {
			v_padding = 5;
		} else {
			v_padding = 15;
		}
		this.setPadding(v_padding, v_padding, v_padding, v_padding);

	}

	public void setWidth(int p_width) {
		LayoutParams v_layoutParams = (LayoutParams) getLayoutParams();
		v_layoutParams.width = p_width;
		setLayoutParams(v_layoutParams);
	}

	public void setHeight(int p_height) {
		LayoutParams v_layoutParams = (LayoutParams) getLayoutParams();
		v_layoutParams.height = p_height;
		setLayoutParams(v_layoutParams);
	}
}
