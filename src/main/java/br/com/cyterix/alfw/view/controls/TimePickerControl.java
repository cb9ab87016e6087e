package br.com.cyterix.alfw.view.controls;

import android.app.TimePickerDialog;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import br.com.cyterix.alfw.activity.BaseActivity;

import java.sql.Time;

/**
 * Time-of-day picker: values are kept as hours, minutes and seconds only.
 */
public class TimePickerControl extends PickerControl<Time> {

	public TimePickerControl(BaseActivity<?> p_owner, final boolean p_showClearButton) {
		super(p_owner, android.R.drawable.ic_menu_recent_history, p_showClearButton);
	}

	@Override
	protected void showPickerDialog() {
		// The dialog opens on the current value, or on the current time when empty.
		Time v_timeDefault = getValue();
		if (v_timeDefault == null) {
			v_timeDefault = new Time(System.currentTimeMillis());
		}

		new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker p_view, int p_hourOfDay, int p_minute) {
				setValue(new Time(p_hourOfDay, p_minute, 0));
			}
		}, v_timeDefault.getHours(), v_timeDefault.getMinutes(), DateFormat.is24HourFormat(getContext())).show();
	}

	@Override
	protected void updateControlValue(Time p_value) {
		if (p_value != null) {
			m_editText.setText(DateFormat.getTimeFormat(getContext()).format(p_value));
		} else {
			m_editText.setText("");
		}
	}

	@Override
	public void setValue(Time p_value) {
		// Rebuilding from hours, minutes and seconds drops the date part, so equal times of day
		// compare equal in Control.setValue.
		super.setValue(p_value == null ? null : new Time(p_value.getHours(), p_value.getMinutes(), p_value.getSeconds()));
	}
}
