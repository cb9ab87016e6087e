/*
 * Date field whose picker dialog returns a calendar day, which is checked against optional lower
 * and upper bounds before it is stored. One-argument setValue stores the Date at local midnight of
 * its day, and the field shows it in the device's date format.
 */
package br.com.cyterix.alfw.view.controls;

import android.app.DatePickerDialog;
import android.text.format.DateFormat;
import android.widget.DatePicker;

import br.com.cyterix.alfw.R;
import br.com.cyterix.alfw.activity.BaseActivity;
import br.com.cyterix.alfw.util.AlfwDateUtil;
import br.com.cyterix.alfw.util.AlfwUtil;

import java.util.Date;

public class DatePickerControl extends PickerControl<Date> {

    private Date m_maxDate = null;
    private Date m_minDate = null;

    public DatePickerControl(BaseActivity<?> p_owner, final boolean p_showClearButton) {
        super(p_owner, R.drawable.button_calendar, p_showClearButton);
    }

    @Override
    protected void showPickerDialog() {
        // The dialog opens on the stored day, or on today when the field is empty.
        Date v_dateDefault = getValue();
        if (v_dateDefault == null) {
            v_dateDefault = new Date();
        }

		// TODO: Alterar para DatePickerFragment ??
		DatePickerDialog v_datePickerDialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// The deprecated Date constructor takes years since 1900 and a zero-based month,
				// as DatePicker supplies; the result is local midnight.
				Date v_date = new Date(year - 1900, monthOfYear, dayOfMonth);
				// An out-of-range pick shows a message naming the limit and keeps the previous
				// value.
				if (m_minDate != null && v_date.before(m_minDate)) {
					AlfwUtil.say(
							getContext(),
							AlfwUtil.getString(R.string.DATE_PICKER_MESSAGE_DATE_BEFORE_MIN_DATE,
									AlfwDateUtil.formatDateTime(m_minDate)), null);
				} else if (m_maxDate != null && v_date.after(m_maxDate)) {
					AlfwUtil.say(
							getContext(),
							AlfwUtil.getString(R.string.DATE_PICKER_MESSAGE_DATE_AFTER_MAX_DATE,
									AlfwDateUtil.formatDateTime(m_maxDate)), null);
				} else {
					setValue(v_date);
				}
			}
        }, (v_dateDefault.getYear() + 1900), v_dateDefault.getMonth(), v_dateDefault.getDate());
		v_datePickerDialog.show();
	}

    @Override
    protected void updateControlValue(Date p_value) {
        if (p_value != null) {
            m_editText.setText(DateFormat.getDateFormat(getContext())
                    .format(p_value));
        } else {
            m_editText.setText("");
        }
    }

    @Override
    public void setValue(Date p_value) {
        // Drops the time of day so stored values compare by day; only this one-argument form
        // truncates, while the two-argument overload from Control stores the Date as given.
        super.setValue(p_value == null ? null : new Date(p_value.getYear(), p_value.getMonth(), p_value.getDate()));
    }

    public void setMaxDateLimit(Date p_maxDate) {
        m_maxDate = p_maxDate;
    }

    public void setMinDateLimit(Date p_minDate) {
        m_minDate = p_minDate;
    }
}
