/*
 * Empty Layout that reserves a fixed 30 by 30 pixel gap inside a LinearLayout.
 */
package br.com.cyterix.alfw.view;

import android.content.Context;
import android.widget.LinearLayout;

public class LayoutSeparator extends Layout {
	public LayoutSeparator(Context p_context) {
		super(p_context);
		setLayoutParams(new LinearLayout.LayoutParams(30, 30));
	}
}
