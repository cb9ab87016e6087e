/*
 * Offers a fixed set of labelled values in a multi-choice dialog and keeps the chosen values as a
 * list. setValueMap flattens the map into three arrays of equal length, indexed by map order:
 * labels, values and checked flags. The dialog reads and writes the flag array, OK turns the flags
 * back into values, and updateControlValue reloads the flags and shows the count in the edit text.
 */
package br.com.cyterix.alfw.view.controls;

import android.app.AlertDialog;
import android.content.DialogInterface;

import br.com.cyterix.alfw.R;
import br.com.cyterix.alfw.activity.BaseActivity;
import br.com.cyterix.alfw.util.AlfwUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MultiSelectControl<T_VALUE extends Serializable> extends PickerControl<ArrayList<T_VALUE>> {

	private String m_dialogTitle;

	private CharSequence[] m_options;
	private List<T_VALUE> m_values;
	private boolean[] m_selections;
	private List<T_VALUE> m_selectedValues = new ArrayList<T_VALUE>();

	public MultiSelectControl(BaseActivity<?> p_owner, String p_dialogTitle, LinkedHashMap<T_VALUE, String> p_values, boolean p_showClearButton) {
		super(p_owner, R.drawable.button_down, p_showClearButton);
		m_dialogTitle = p_dialogTitle;
		setValueMap(p_values);
	}

	@Override
	protected void showPickerDialog() {
		AlertDialog.Builder v_alert = new AlertDialog.Builder(getContext());
		v_alert.setTitle(m_dialogTitle);

		v_alert.setMultiChoiceItems(m_options, m_selections, new DialogInterface.OnMultiChoiceClickListener() {

			@Override
			public void onClick(DialogInterface p_dialog, int p_which, boolean p_isChecked) {
				// This is the same flag array handed to the dialog, so OK reads exactly what was
				// ticked.
				m_selections[p_which] = p_isChecked;
			}
		});

		v_alert.setPositiveButton(AlfwUtil.getString(R.string.BUTTON_OK), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface p_dialog, int p_clicked) {

				List<T_VALUE> v_selectedValues = new ArrayList<T_VALUE>();
				// For values [A, B, C] with flags [true, false, true], the new value is [A, C],
				// kept in map order.
				for (int v_i = 0; v_i < m_values.size(); v_i++) {
					if (m_selections[v_i]) {
						v_selectedValues.add(m_values.get(v_i));
					}
				}

				updateControlValue((ArrayList<T_VALUE>) v_selectedValues);
			}
		});

		v_alert.create();
		v_alert.show();

	}

	public void setValueMap(LinkedHashMap<T_VALUE, String> p_values) {
		// Rebuilds all three arrays at the new map's size, with every flag starting false.
		m_values = new ArrayList<T_VALUE>();
		m_options = new CharSequence[p_values.size()];
		m_selections = new boolean[p_values.size()];

		int v_currentValue = 0;
		for (Map.Entry<T_VALUE, String> v_entry : p_values.entrySet()) {
			m_options[v_currentValue] = v_entry.getValue();
			m_values.add(v_entry.getKey());
			m_selections[v_currentValue] = false;
			v_currentValue++;
		}
	}

	@Override
	protected void updateControlValue(ArrayList<T_VALUE> p_value) {
		m_selectedValues = new ArrayList<T_VALUE>();
		if (p_value != null) {
			m_selectedValues.addAll(p_value);
		}

		int v_currentValue = 0;
		for (T_VALUE v_value : m_values) {
			// Membership uses equals; listed values that are not keys set no flag but still count
			// in the text below.
			if (m_selectedValues.contains(v_value)) {
				m_selections[v_currentValue] = true;
			} else {
				m_selections[v_currentValue] = false;
			}
			v_currentValue++;
		}

		m_editText.setText(AlfwUtil.getString(R.string.MULTI_SELECT_CONTROL_SELECTED_ITENS_NUMBER, m_selectedValues.size()));

		setInternalValue(p_value, true);
	}
}
