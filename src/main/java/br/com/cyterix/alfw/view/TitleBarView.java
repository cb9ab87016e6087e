/*
 * Bold, horizontally centered white title text on a colored background that is dark gray when no
 * color is given.
 */
package br.com.cyterix.alfw.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.TextView;

import br.com.cyterix.alfw.util.AlfwUtil;
import br.com.cyterix.alfw.util.DisplayResolutionType;

public class TitleBarView extends TextView {
	public TitleBarView(Context p_context, String p_text) {
		this(p_context, p_text, null);
	}

	public TitleBarView(Context p_context, String p_text, Integer p_color) {
		super(p_context);

		if (p_color == null) {
			p_color = Color.DKGRAY;
		}

		setText(p_text);

		// Low-resolution displays get a text size of 12; others get 20 scaled by
		// AlfwUtil.scalePixels, given to setTextSize, which takes sp.
		if (AlfwUtil.getDisplayResolutionType() == DisplayResolutionType.LOW_RESOLUTION) {
			this.setTextSize(12);
		} else {
			this.setTextSize(AlfwUtil.scalePixels(20));
		}
		this.setTypeface(Typeface.DEFAULT_BOLD);
		this.setGravity(Gravity.CENTER_HORIZONTAL);
		this.setBackgroundColor(p_color);
		this.setTextColor(Color.WHITE);
	}

}
