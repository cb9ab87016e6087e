/*
 * Builds a read-only card for one bus line. The card is a row with a bus stop icon on the left
 * and, beside it, a two-row table with the line's code above its name. The Line is stored before
 * the layout is built, because prepareLayout reads it. getInfoRow wraps each value in its own
 * table row, and getTextView makes the padded, multi-line text inside that row.
 */
package br.com.cyterix.buso.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import br.com.cyterix.alfw.view.HLayout;
import br.com.cyterix.alfw.view.VLayout;
import br.com.cyterix.buso.R;
import br.com.cyterix.buso.model.Line;

public class LineInfo extends VLayout {
    private Line m_line;

    public LineInfo(Context p_context, Line p_line) {
        super(p_context);

        m_line = p_line;

        // The whole card is built once, here, and added as this layout's only child. m_line is
        // read only while the card is built, so later changes to the Line do not show.
        this.addView(prepareLayout());
    }

    private HLayout prepareLayout() {
        HLayout v_layout = new HLayout(this.getContext());
        LinearLayout.LayoutParams v_layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        v_layout.setLayoutParams(v_layoutParams);
        v_layout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        v_layout.setDefaultPadding();

        // fazendo icone da linha
        LinearLayout v_imageLayout = new LinearLayout(this.getContext());
        v_imageLayout.setGravity(Gravity.CENTER);
        // The icon's wrapper fills the row's height and centres the icon in it. The icon therefore
        // stays vertically centred beside a name that wraps onto several lines.
        LinearLayout.LayoutParams v_imageLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        v_imageLayout.setLayoutParams(v_imageLayoutParams);

        ImageView v_icon = new ImageView(this.getContext());
        v_icon.setImageResource(R.drawable.bus_stop);
        LinearLayout.LayoutParams v_imageParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        v_icon.setLayoutParams(v_imageParams);
        v_imageLayout.addView(v_icon);
        v_layout.addView(v_imageLayout);

        // fazendo bloco com codigo e nome
        TableLayout v_table = new TableLayout(this.getContext());
        LinearLayout.LayoutParams v_tableLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        v_table.setLayoutParams(v_tableLayoutParams);
        // The code goes in the first row and the name in the second, each in its own TextView.
        v_table.addView(getInfoRow(m_line.getCode()));
        v_table.addView(getInfoRow(m_line.getName()));
        v_layout.addView(v_table);

        return v_layout;
    }

    private TableRow getInfoRow(String p_value) {
        TableRow v_tableRow = new TableRow(this.getContext());
        TableRow.LayoutParams v_tableRowLayout = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        v_tableRow.setLayoutParams(v_tableRowLayout);
        v_tableRow.addView(getTextView(p_value));

        return v_tableRow;
    }

    private TextView getTextView(String p_content) {
        TextView v_textView = new TextView(this.getContext());
        TableRow.LayoutParams v_tableRowLayou = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        v_textView.setLayoutParams(v_tableRowLayou);

        v_textView.setText(p_content);
        // Multi-line is allowed, so a long code or name wraps instead of being cut to one line.
        v_textView.setSingleLine(false);
        v_textView.setPadding(10, 10, 10, 10);

        return v_textView;
    }
}
