/*
 * Column that shows a Date on one line of small text, as day/month/year followed by hours and
 * minutes, using Android's DateFormat.
 */
package br.com.cyterix.alfw.view.table;

import android.text.format.DateFormat;
import android.widget.TextView;

import java.util.Date;

public class TableFieldDate extends TableField<TextView> {

	@Override
	protected TextView createView() {
		TextView v_textView = new TextView(this.getContext());
		v_textView.setTextSize(12);
		v_textView.setSingleLine(true);
		return v_textView;

	}

	@Override
	protected void setViewValue(TextView p_view, Object p_fieldvalue, TableRecord p_tableRecord) {
		// A null date sets no text.
		if (p_fieldvalue != null) {
			p_view.setText(DateFormat.format("dd/MM/yyyy kk:mm", (Date) p_fieldvalue));
		}
	}
}
