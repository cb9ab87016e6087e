/*
 * A horizontal line used as an empty spacer. It takes the height it is given and a transparent
 * background, so nothing is drawn.
 */
package br.com.cyterix.buso.view;

import android.content.Context;

import br.com.cyterix.alfw.view.HorizontalLine;

public class LineBlank extends HorizontalLine {
    public LineBlank(Context p_context, int p_height) {
        super(p_context);
        this.setHeight(p_height);
        setBackgroundColor(getResources().getColor(android.R.color.transparent));
    }
}
