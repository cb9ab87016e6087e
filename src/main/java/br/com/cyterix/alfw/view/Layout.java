/*
 * Base LinearLayout for these views; setDefaultPadding applies 10 pixels on every side and is
 * called by Label's init.
 */
package br.com.cyterix.alfw.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * base class to construct elements.
 */
public abstract class Layout extends LinearLayout {

	public Layout(Context p_context) {
		super(p_context);
	}

	public Layout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	final private int DEFAULT_PADDING = 10;

	public void setDefaultPadding() {
		setPadding(DEFAULT_PADDING, DEFAULT_PADDING, DEFAULT_PADDING, DEFAULT_PADDING);
	}

}
