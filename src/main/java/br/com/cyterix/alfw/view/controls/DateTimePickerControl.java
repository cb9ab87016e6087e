/*
 * Combines a date picker and a time picker side by side into one Date value. Each child's change
 * is merged with the other half of the current value and stored with setInternalValue. That call
 * notifies this control's listeners without pushing the merged result back into the children. In
 * the other direction, updateControlValue splits an incoming value across both children.
 */
package br.com.cyterix.alfw.view.controls;

import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import br.com.cyterix.alfw.activity.BaseActivity;
import br.com.cyterix.alfw.util.ValueCallback;

import java.sql.Time;
import java.util.Date;

public class DateTimePickerControl extends Control<Date> {

    private DatePickerControl m_datePickerControl;
    private TimePickerControl m_timePickerControl;

    public DateTimePickerControl(BaseActivity<?> p_owner, String p_label,
            final boolean p_showClearButton) {
        super(p_owner, p_label);

        // The same smaller text size is used for both pickers so they fit in one row.
        float v_fontSize = 11f;

        m_datePickerControl = new DatePickerControl(p_owner, p_showClearButton);
        m_datePickerControl.setTextSize(v_fontSize);
        m_datePickerControl.addOnValueChangedListener(new ValueCallback<Date>() {
            @Override
            public void onExecute(Date p_value) {
                // Takes the new date and keeps the time of day from the current value (midnight
                // when there is none yet). Clearing the date clears the value.
                Date v_current = (getValue() == null) ? p_value : getValue();
                // The merged Date is built from fields down to seconds, so any milliseconds in the
                // current value are dropped.
                setInternalValue((p_value == null) ? null : new Date(p_value.getYear(), p_value.getMonth(), p_value.getDate(),
                        v_current.getHours(), v_current.getMinutes(), v_current.getSeconds()), true);
            }
        });

        m_timePickerControl = new TimePickerControl(p_owner, p_showClearButton);
        m_timePickerControl.setTextSize(v_fontSize);
        m_timePickerControl.addOnValueChangedListener(new ValueCallback<Time>() {
            @Override
            public void onExecute(Time p_value) {
                // Takes the new time of day and keeps the date from the current value (today when
                // there is none yet). Clearing the time clears the value.
                Date v_current = (getValue() == null) ? new Date() : getValue();
                setInternalValue((p_value == null) ? null : new Date(v_current.getYear(), v_current.getMonth(), v_current.getDate(),
                        p_value.getHours(), p_value.getMinutes(), p_value.getSeconds()), true);
            }
        });

        // A single table row with stretched columns lets the two pickers share the full width.
        TableLayout v_layout = new TableLayout(p_owner);
        v_layout.setGravity(Gravity.CENTER);
        v_layout.setStretchAllColumns(true);
        v_layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        TableRow v_row = new TableRow(p_owner);
        v_layout.addView(v_row);

        v_row.addView(m_datePickerControl);
        v_row.addView(m_timePickerControl);

        addView(v_layout);
    }

    @Override
    protected void updateControlValue(Date p_value) {
        // The date child truncates to midnight itself, and the time child gets a java.sql.Time
        // built from the same milliseconds. Either child's setValue can fire its listener, which
        // merges back into this control's value. A null clears both.
        m_datePickerControl.setValue(p_value);
        m_timePickerControl.setValue(p_value == null ? null : new Time(p_value.getTime()));
    }

    @Override
    public void setEnabled(boolean p_enabled) {
        m_datePickerControl.setEnabled(p_enabled);
        m_timePickerControl.setEnabled(p_enabled);
    }

}
