/*
 * Column that lists the items of a collection value one per line, in small multi-line text.
 */
package br.com.cyterix.alfw.view.table;

import android.widget.TextView;

import java.util.Collection;

public class TableFieldCollection extends TableField<TextView> {

	@Override
	protected TextView createView() {
		TextView v_textView = new TextView(this.getContext());
		v_textView.setTextSize(12);
		v_textView.setSingleLine(false);
		return v_textView;

	}

	@Override
	protected void setViewValue(TextView p_view, Object p_fieldvalue, TableRecord p_tableRecord) {
		if (p_fieldvalue != null) {
			Collection v_list = (Collection) p_fieldvalue;
			// Each item's toString is followed by a newline, so items a and b give the text a,
			// newline, b, newline.
			String v_cellText = "";
			for (Object v_item : v_list) {
				v_cellText += v_item.toString() + "\n";
			}
			p_view.setText(v_cellText);
		}
	}
}
