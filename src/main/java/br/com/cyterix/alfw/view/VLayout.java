/*
 * Vertical Layout when built from code; the attribute-set constructor leaves orientation to the
 * XML attributes.
 */
package br.com.cyterix.alfw.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class VLayout extends Layout {

	public VLayout(Context p_context) {
		super(p_context);
		setOrientation(LinearLayout.VERTICAL);
	}

	public VLayout(Context p_context, AttributeSet p_attribs) {
		super(p_context, p_attribs);
	}

}
