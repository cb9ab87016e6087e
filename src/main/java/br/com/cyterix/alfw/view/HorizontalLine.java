/*
 * A TextView drawn as a solid line: 2 high in the black color resource by default, or with the
 * given height and color resource id.
 */
package br.com.cyterix.alfw.view;

import android.content.Context;
import android.widget.TextView;

import br.com.cyterix.alfw.R;

public class HorizontalLine extends TextView {

	public HorizontalLine(Context p_context) {
		super(p_context);
		setHeight(2);
		setBackgroundColor(p_context.getResources().getColor(R.color.BLACK));
	}

	public HorizontalLine(Context p_context, int p_height, int p_color) {
		super(p_context);
		setHeight(p_height);
		setBackgroundColor(p_context.getResources().getColor(p_color));
	}

}
