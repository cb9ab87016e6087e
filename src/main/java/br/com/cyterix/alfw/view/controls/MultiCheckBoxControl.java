/*
 * Builds one checkbox per non-null key of the given map, in the map's order, and keeps the
 * selected keys as the control's list value. Ticking or unticking a box adds or removes its key
 * through selectValue or unSelectValue, and then every registered item callback is told that key.
 * updateControlValue works the other way, setting the boxes from a list.
 */
package br.com.cyterix.alfw.view.controls;

import android.annotation.SuppressLint;

import br.com.cyterix.alfw.activity.BaseActivity;
import br.com.cyterix.alfw.util.ValueCallback;
import br.com.cyterix.alfw.view.VLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("ViewConstructor")
public class MultiCheckBoxControl<T_VALUE extends Serializable> extends Control<ArrayList<T_VALUE>> {
	private LinkedHashMap<T_VALUE, String> m_values;
	/**
	 * Maps each key to its checkbox; the constructor skips a null key, so a null key never appears
	 * here.
	 */
	private HashMap<T_VALUE, CheckBoxControl> m_hashValueToCheckBoxControl = new HashMap<T_VALUE, CheckBoxControl>();
	private List<ValueCallback<T_VALUE>> m_listSelectItemCallBack = new ArrayList<ValueCallback<T_VALUE>>();

	public MultiCheckBoxControl(BaseActivity<?> p_owner, LinkedHashMap<T_VALUE, String> p_values) {
		super(p_owner);

		setFocusableInTouchMode(true);

		m_values = p_values;

		VLayout v_controlLayout = new VLayout(p_owner);

		for (final Map.Entry<T_VALUE, String> v_entryValue : m_values.entrySet()) {
			if (v_entryValue.getKey() != null) {
				final T_VALUE v_valueObject = v_entryValue.getKey();

				CheckBoxControl v_checkBox = new CheckBoxControl(p_owner);
				v_checkBox.setTitle(v_entryValue.getValue());
				v_controlLayout.addView(v_checkBox);
				m_hashValueToCheckBoxControl.put(v_valueObject, v_checkBox);

				v_checkBox.addOnValueChangedListener(new ValueCallback<Boolean>() {
					@Override
					public void onExecute(Boolean p_value) {
						if (p_value) {
							selectValue(v_valueObject);
						} else {
							unSelectValue(v_valueObject);
						}

						// Callbacks run after the value is updated and receive the key whether it
						// was ticked or unticked.
						fireSelectedItemCallBack(v_valueObject);
					}
				});
			}
		}

		addView(v_controlLayout);
	}

	protected void unSelectValue(T_VALUE p_valueObject) {
		ArrayList<T_VALUE> v_selectedValueList = getValue();
		if (v_selectedValueList == null) {
			v_selectedValueList = new ArrayList<T_VALUE>();
		}

		// A key that is not in the list, or a null current value, still leads to setInternalValue
		// with the list as it stands.
		if (v_selectedValueList.contains(p_valueObject)) {
			v_selectedValueList.remove(p_valueObject);
		}

		setInternalValue(v_selectedValueList, true);
	}

	protected void selectValue(T_VALUE p_valueObject) {
		ArrayList<T_VALUE> v_selectedValueList = getValue();
		if (v_selectedValueList == null) {
			v_selectedValueList = new ArrayList<T_VALUE>();
		}

		// The contains check keeps each key at most once, even if a tick arrives twice.
		if (!v_selectedValueList.contains(p_valueObject)) {
			v_selectedValueList.add(p_valueObject);
		}

		setInternalValue(v_selectedValueList, true);
	}

	public boolean hasValues() {
		// Counts every map entry, including a null key that got no checkbox.
		return m_values.size() > 0;
	}

	@Override
	protected void updateControlValue(ArrayList<T_VALUE> p_value) {
		// Every box is unchecked, then the boxes of the listed keys are checked. Keys without a
		// checkbox are skipped.
		for (CheckBoxControl v_checkBoxControl : m_hashValueToCheckBoxControl.values()) {
			v_checkBoxControl.setValue(false, false);
		}
		if (p_value != null) {
			for (T_VALUE v_T_VALUE : p_value) {
				CheckBoxControl v_checkBoxToSelect = m_hashValueToCheckBoxControl.get(v_T_VALUE);
				if (v_checkBoxToSelect != null) {
					v_checkBoxToSelect.setValue(true, false);
				}
			}
		}
	}

	@Override
	public void setEnabled(boolean p_enabled) {
		// Only the checkboxes are toggled; the value and the callbacks are left as they are.
		for (CheckBoxControl v_checkBoxControl : m_hashValueToCheckBoxControl.values()) {
			v_checkBoxControl.setEnabled(p_enabled);
		}
	}

	public void addSelectedItemCallBack(ValueCallback<T_VALUE> p_selectedItemCallBack) {
		this.m_listSelectItemCallBack.add(p_selectedItemCallBack);
	}

	public void removeSelectedItemCallBack(ValueCallback<T_VALUE> p_selectedItemCallBack) {
		this.m_listSelectItemCallBack.remove(p_selectedItemCallBack);
	}

	private void fireSelectedItemCallBack(T_VALUE p_value) {
		// Callbacks run in the order they were added.
		for (ValueCallback<T_VALUE> v_selectedItemCallBack : m_listSelectItemCallBack) {
			v_selectedItemCallBack.onExecute(p_value);
		}
	}
}
