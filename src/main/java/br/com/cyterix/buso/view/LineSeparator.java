/*
 * A horizontal line built by the parent line class with size 1 and the light steel blue colour
 * resource, plus 10 of bottom padding.
 */
package br.com.cyterix.buso.view;

import android.content.Context;

import br.com.cyterix.alfw.view.HorizontalLine;
import br.com.cyterix.buso.R;

public class LineSeparator extends HorizontalLine {
    public LineSeparator(Context p_context) {
        super(p_context, 1, R.color.LIGHT_STEEL_BLUE);
        setPadding(0, 0, 0, 10);
    }
}
