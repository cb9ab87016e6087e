/*
 * A text field whose drop-down lists the keys of a LinkedHashMap, with the chosen key as the
 * control's value. Picking an item sets the value, while the text watcher sets it to null whenever
 * the trimmed text matches no key's toString and the map is not empty. fireOnValueChangedListener
 * is extended so the base listeners and then the selected-item callbacks hear each change.
 * setValueMap swaps the listed keys, and the watcher always checks against the most recently set
 * map.
 */
package br.com.cyterix.alfw.view.controls;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.TableLayout;
import android.widget.TableRow;

import br.com.cyterix.alfw.R;
import br.com.cyterix.alfw.activity.BaseActivity;
import br.com.cyterix.alfw.util.AlfwUtil;
import br.com.cyterix.alfw.util.ValueCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

@SuppressLint("ViewConstructor")
public class AutoCompleteControl<T_VALUE extends Serializable> extends Control<T_VALUE> {

	private List<ValueCallback<T_VALUE>> m_listSelectItemCallBack = new ArrayList<ValueCallback<T_VALUE>>();

	private AutoCompleteTextView m_autoCompleteTextView;
	private LinkedHashMap<T_VALUE, String> m_values;

	public AutoCompleteControl(BaseActivity<?> p_owner, LinkedHashMap<T_VALUE, String> p_values) {
		super(p_owner);
		m_autoCompleteTextView = new AutoCompleteTextView(p_owner);
		// The widget raises a threshold of 0 to 1, so suggestions appear after the first typed
		// character.
		m_autoCompleteTextView.setThreshold(0);
		m_autoCompleteTextView.setHint(AlfwUtil.getString(R.string.AUTO_COMPLETE_CONTROL_HINT));
		m_autoCompleteTextView.setTextColor(p_owner.getResources().getColor(android.R.color.black));
		m_autoCompleteTextView.setSingleLine(true);
		m_autoCompleteTextView.setImeOptions(EditorInfo.IME_ACTION_DONE);
		m_autoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> p_parent, final View p_view, final int p_position, final long p_id) {
				// The adapter holds the map's keys, so the item at the position is a key and the
				// cast holds.
				T_VALUE v_selectedValue = (T_VALUE) p_parent.getItemAtPosition(p_position);
				setInternalValue(v_selectedValue, true);
				m_autoCompleteTextView.dismissDropDown();
			}
		});

		m_autoCompleteTextView.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence p_s, int p_start, int p_before, int p_count) {
				// The watcher only ever clears the value and never sets it on a match. For keys 1
				// and 2, the text " 2 " trims to "2" and keeps the value, while "3" sets it to
				// null.
				String v_objectKey = m_autoCompleteTextView.getText().toString().trim();
				// The text shows a value as its toString, whatever the value's type.
				boolean v_known = false;
				for (T_VALUE v_key : m_values.keySet()) {
					v_known |= String.valueOf(v_key).trim().equals(v_objectKey);
				}
				// Typed text that matches no known value clears the selection
				if (m_values.entrySet().size() > 0 && !v_known) {
					setInternalValue(null, true);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence p_s, int p_start, int p_count, int p_after) {
			}

			@Override
			public void afterTextChanged(Editable p_editable) {
			}
		});

		setValueMap(p_values);

		TableRow v_row = new TableRow(p_owner);
		v_row.addView(m_autoCompleteTextView);
		TableLayout v_tableLayout = new TableLayout(p_owner);
		v_tableLayout.setColumnStretchable(0, true);
		v_tableLayout.addView(v_row);
		addView(v_tableLayout);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void fireOnValueChangedListener(T_VALUE p_newValue) {
		super.fireOnValueChangedListener(p_newValue);
		fireSelectedItemCallBack(p_newValue);
	}

	public void addTextChangedListener(TextWatcher p_textWather) {
		m_autoCompleteTextView.addTextChangedListener(p_textWather);
	}

	public void setValueMap(LinkedHashMap<T_VALUE, String> p_valueMap) {
		m_values = p_valueMap;
		// The adapter gets a copy of the keys, so later changes to the map are not listed until
		// setValueMap runs again, although the watcher reads m_values directly.
		ArrayAdapter<T_VALUE> v_adapter = new ArrayAdapter<T_VALUE>(getContext(), android.R.layout.simple_spinner_dropdown_item, new ArrayList<>(p_valueMap.keySet()));
		m_autoCompleteTextView.setAdapter(null);
		m_autoCompleteTextView.setAdapter(v_adapter);
		v_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		v_adapter.notifyDataSetChanged();
	}

	public boolean hasValues() {
		// Fails if the map given to setValueMap was null, because the adapter built there already
		// needs its keys.
		return m_values.size() > 0;
	}

	@Override
	protected void updateControlValue(T_VALUE p_value) {
		if (p_value != null) {
			String v_value = p_value.toString();
			// Setting the text runs the watcher above. The value stays only if the trimmed text
			// is the text of a key in the map.
			m_autoCompleteTextView.setText(v_value);
		} else {
			m_autoCompleteTextView.setText(null);
		}
	}

	@Override
	public void setEnabled(boolean p_enabled) {
		m_autoCompleteTextView.setEnabled(p_enabled);
	}

	/**
	 * The value is set before the text, so the watcher that runs on setText can clear it again
	 * when its toString is not a key in the map.
	 */
	public void select(T_VALUE p_value) {
		setInternalValue(p_value, true);
		updateControlValue(p_value);
	}

	@Override
	public void setValue(T_VALUE p_value) {
		select(p_value);
	}

	public void addSelectedItemCallBack(ValueCallback<T_VALUE> p_selectedItemCallBack) {
		m_listSelectItemCallBack.add(p_selectedItemCallBack);
	}

	public void removeSelectedItemCallBack(ValueCallback<T_VALUE> p_selectedItemCallBack) {
		m_listSelectItemCallBack.remove(p_selectedItemCallBack);
	}

	private void fireSelectedItemCallBack(T_VALUE p_value) {
		// Callbacks run in the order they were added, and one added twice runs twice.
		for (ValueCallback<T_VALUE> v_selectedItemCallBack : m_listSelectItemCallBack) {
			v_selectedItemCallBack.onExecute(p_value);
		}
	}

	/**
	 * Replaces any earlier focus and click listeners on the text field. On focus the drop-down
	 * opens only while nothing is selected, but a click always opens it.
	 */
	public void showDropDownOnFocus() {
		m_autoCompleteTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(final View p_v, final boolean p_hasFocus) {
				if (p_hasFocus) {
					if (getValue() == null) {
						m_autoCompleteTextView.showDropDown();
					}
				}
			}
		});
		m_autoCompleteTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View p_v) {
				m_autoCompleteTextView.showDropDown();
			}
		});
	}

	public void showDropDown() {
		m_autoCompleteTextView.showDropDown();
	}

	@Override
	public void setHint(String p_hint) {
		super.setHint(p_hint);
		m_autoCompleteTextView.setHint(p_hint);
	}
}
