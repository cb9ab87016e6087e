/*
 * Renders a numeric field as a wrapping 12-point text cell, formatting non-null values with the
 * default-locale NumberFormat and showing an empty string for null.
 */
package br.com.cyterix.alfw.view.table;

import android.widget.TextView;

import java.text.NumberFormat;

public class TableFieldDouble extends TableField<TextView> {

	@Override
	protected TextView createView() {
		TextView v_textView = new TextView(getContext());
		v_textView.setTextSize(12f);
		v_textView.setSingleLine(false);
		return v_textView;
	}

	@Override
	protected void setViewValue(TextView p_view, Object p_fieldvalue, TableRecord p_tableRecord) {
		p_view.setText(p_fieldvalue == null ? "" : NumberFormat.getInstance().format(p_fieldvalue));
	}
}
