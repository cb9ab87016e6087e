/*
 * Column that shows a Boolean as the localised yes or no text from resources, in small multi-line
 * text, and shows an empty cell for null.
 */
package br.com.cyterix.alfw.view.table;

import android.widget.TextView;

import br.com.cyterix.alfw.R;

public class TableFieldBoolean extends TableField<TextView> {

	@Override
	protected TextView createView() {
		TextView v_textView = new TextView(this.getContext());
		v_textView.setTextSize(12);
		v_textView.setSingleLine(false);
		return v_textView;

	}

	@Override
	protected void setViewValue(TextView p_view, Object p_fieldvalue, TableRecord p_tableRecord) {
		// The cast throws a ClassCastException if the cell value is not a Boolean.
		Boolean v_valor = (Boolean) p_fieldvalue;
		if (v_valor == null) {
			p_view.setText("");
		} else {
			p_view.setText(v_valor ? getContext().getString(R.string.TABLE_VIEW_BOOLEAN_LABEL_YES) : getContext().getString(R.string.TABLE_VIEW_BOOLEAN_LABEL_NO));
		}
	}
}
