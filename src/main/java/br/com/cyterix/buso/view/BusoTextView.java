/*
 * A TextView that loads a font file from the app's assets each time it is built from XML
 * attributes, and uses that font as its typeface.
 */
package br.com.cyterix.buso.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class BusoTextView extends TextView {
    public BusoTextView(Context p_context, AttributeSet p_attributes) {
        super(p_context, p_attributes);

        Typeface v_font = Typeface.createFromAsset(p_context.getAssets(), "fonts/Comfortaa-Light.ttf");

        this.setTypeface(v_font);
    }
}
