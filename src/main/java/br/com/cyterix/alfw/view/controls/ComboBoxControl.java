/*
 * Drop-down selector that maps each option value to a display label and keeps the control's typed
 * value in step with the Spinner's position. The label map, sorted by label unless sorting is
 * turned off, sets the order: a key's iteration position in the map is its Spinner position. User
 * picks are turned back into keys by walking the key set, and programmatic values are turned into
 * positions the same way. User selections store the value through setInternalValue, which fires
 * the value-changed listeners, and the overridden fire method also runs the selected-item
 * callbacks. The sort and focus flags must be set before init, because init builds the adapter and
 * focus settings from them.
 */
package br.com.cyterix.alfw.view.controls;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;

import br.com.cyterix.alfw.activity.BaseActivity;
import br.com.cyterix.alfw.util.ValueCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("ViewConstructor")
public class ComboBoxControl<T_VALUE extends Serializable> extends Control<T_VALUE> {

	/**
	 * Maps each option value to its label; iteration order equals Spinner position, and a null key
	 * stands for an empty choice.
	 */
	private LinkedHashMap<T_VALUE, String> m_values;
	private Spinner m_spinner;

	/**
	 * Read only by setValueMap, so changing it affects only the next map passed in.
	 */
	private boolean m_sortValues = true;

	/**
	 * Run on every value-change fire, after the base value-changed listeners.
	 */
	private List<ValueCallback<T_VALUE>> m_listSelectItemCallBack = new ArrayList<ValueCallback<T_VALUE>>();
	/**
	 * When true, picking any item past position 0 moves focus to the next view below.
	 */
	private Boolean m_focusNextItemOnSelect = true;

	/**
	 * Must be set before init, the only place it is read.
	 */
	private Boolean m_defaultFocusable = true;

	/**
	 * 
	 * @param p_owner
	 * @param p_values
	 * @param p_label
	 *            - Se o label for NULL não irá colocar o label na tela.
	 */

	public ComboBoxControl(BaseActivity<?> p_owner, LinkedHashMap<T_VALUE, String> p_values, String p_label) {
		super(p_owner, p_label);
		init(p_owner, p_values);
	}

	public ComboBoxControl(BaseActivity<?> p_owner, LinkedHashMap<T_VALUE, String> p_values, String p_label,
			boolean p_sortValues) {
		super(p_owner, p_label);
		// Set before init because init's setValueMap reads the flag to decide whether to sort.
		setSortValues(p_sortValues);
		init(p_owner, p_values);
	}

	public ComboBoxControl(BaseActivity<?> p_owner, LinkedHashMap<T_VALUE, String> p_values, String p_label,
			boolean p_sortValues, boolean p_defaultFocusable) {
		super(p_owner, p_label);
		m_defaultFocusable = p_defaultFocusable;
		setSortValues(p_sortValues);
		init(p_owner, p_values);
	}

	public void init(BaseActivity<?> p_owner, LinkedHashMap<T_VALUE, String> p_values) {

		m_spinner = new Spinner(p_owner);
		if (m_defaultFocusable) {
			m_spinner.setFocusable(true);
			m_spinner.setFocusableInTouchMode(true);
		}

		m_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Walks m_values to find the key at the Spinner's selected position, so the lookup
				// costs time linear in the option count.
				int v_position = 0;
				T_VALUE v_selectedValue = null;
				for (T_VALUE v_object : m_values.keySet()) {
					if (v_position == m_spinner.getSelectedItemPosition()) {
						v_selectedValue = v_object;
					}
					v_position++;
				}
				setInternalValue(v_selectedValue, true);
				// Position 0 does not advance focus, so selecting the first entry, such as a null
				// key that sorting keeps first, leaves focus on the Spinner.
				if (m_focusNextItemOnSelect && position > 0) {
					View v_nextView = focusSearch(FOCUS_DOWN);
					if (v_nextView != null) {
						v_nextView.requestFocus();
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				// With nothing selected the stored value becomes null and listeners fire if it was
				// set.
				setInternalValue(null, true);
			}
		});
		setValueMap(p_values);

		TableRow v_row = new TableRow(p_owner);
		v_row.addView(m_spinner);
		TableLayout v_tableLayout = new TableLayout(p_owner);
		v_tableLayout.setColumnStretchable(0, true);
		v_tableLayout.addView(v_row);
		addView(v_tableLayout);
	}

	@Override
	protected void fireOnValueChangedListener(T_VALUE p_newValue) {
		super.fireOnValueChangedListener(p_newValue);
		// Selected-item callbacks run after every value-change listener, for both user picks and
		// setValue.
		fireSelectedItemCallBack(p_newValue);
	}

	public ComboBoxControl(BaseActivity<?> p_owner, LinkedHashMap<T_VALUE, String> p_values, boolean p_sortValues) {
		this(p_owner, p_values, (String) null, p_sortValues);
	}

	public ComboBoxControl(BaseActivity<?> p_owner, LinkedHashMap<T_VALUE, String> p_values) {
		this(p_owner, p_values, (String) null);
	}

	public void setValueMap(LinkedHashMap<T_VALUE, String> p_valueMap) {
		if (m_sortValues) {
			// Sorting returns a new map, while unsorted input is kept by reference; either way the
			// adapter gets its own copied list of labels.
			m_values = sortHashMapByValues(p_valueMap);
		} else {
			m_values = p_valueMap;
		}
		ArrayAdapter<String> v_adapter = new ArrayAdapter<String>(getContext(),
				android.R.layout.simple_spinner_item, new ArrayList<String>(m_values.values()));
		m_spinner.setAdapter(v_adapter);
		v_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		v_adapter.notifyDataSetChanged();
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	/**
	 * Ordena o mapa pelos valores, mantendo a chave nula (se houver) na primeira posicao.
	 * 
	 * @param p_passedMap
	 * @return
	 */
	public LinkedHashMap sortHashMapByValues(HashMap p_passedMap) {
		// Works on a clone so matched entries can be removed without touching the caller's map.
		HashMap v_mapToSort = (HashMap) p_passedMap.clone();
		List v_mapKeys = new ArrayList(v_mapToSort.keySet());
		List v_mapValues = new ArrayList(v_mapToSort.values());
		LinkedHashMap v_sortedMap = new LinkedHashMap();
		// Check if first value is null, if yes, remove from key and value list.
		if (v_mapKeys.size() > 0) {
			// Only a null key that comes first in the map's iteration order is lifted out; it is
			// re-added first with an empty label, whatever label it had.
			if (v_mapKeys.get(0) == null) {
				v_mapKeys.remove(0);
				v_mapValues.remove(0);
				v_sortedMap.put(null, "");
			}
		}

		// Labels sort by their natural order; keys sort by their text, ignoring case.
		Collections.sort(v_mapValues);

		// TODO: Corrigir a comparacao de String para que OaO aparece primeiro
		// do que OÁO
		Collections.sort(v_mapKeys, new Comparator<T_VALUE>() {
			@Override
			public int compare(T_VALUE p_value1, T_VALUE p_value2) {
				return p_value1.toString().compareToIgnoreCase(p_value2.toString());
			}
		});

		// Pairs each sorted label with the first remaining key, in key order, whose label equals
		// it, then drops that key so duplicate labels map to distinct keys. Example: {2→Pear,
		// 1→Apple, 3→Apple} sorts labels to Apple, Apple, Pear and keys to 1, 2, 3; the first
		// Apple takes 1, the second takes 3, Pear takes 2, giving 1, 3, 2. The break right after
		// the removal keeps the key iterator from being advanced again.
		Iterator v_valueIt = v_mapValues.iterator();
		while (v_valueIt.hasNext()) {
			Object v_val = v_valueIt.next();
			Iterator v_keyIt = v_mapKeys.iterator();
			while (v_keyIt.hasNext()) {
				Object v_key = v_keyIt.next();
				String v_comp1 = v_mapToSort.get(v_key).toString();
				String v_comp2 = v_val.toString();
				if (v_comp1.equals(v_comp2)) {
					v_mapToSort.remove(v_key);
					v_mapKeys.remove(v_key);
					v_sortedMap.put(v_key, v_val);
					break;
				}
			}
		}
		return v_sortedMap;
	}

	public boolean hasValues() {
		return m_values.size() > 0;
	}

	@Override
	protected void updateControlValue(T_VALUE p_value) {
		// Selects the position of the first key equal to p_value, with null matching only a null
		// key; if no key matches, the Spinner keeps its old selection even though setValue has
		// already stored p_value.
		int v_count = 0;
		for (T_VALUE v_currentOptionValue : m_values.keySet()) {
			if (p_value == null) {
				if (v_currentOptionValue == null) {
					m_spinner.setSelection(v_count);
					return;
				}
			} else if (v_currentOptionValue != null && v_currentOptionValue.equals(p_value)) {
				m_spinner.setSelection(v_count);
				return;
			}
			v_count++;
		}
	}

	@Override
	public void setEnabled(boolean p_enabled) {
		// Only the Spinner is toggled; the label keeps its state.
		m_spinner.setEnabled(p_enabled);
	}

	public void select(String p_textToSelect) {
		T_VALUE v_value;

		for (Map.Entry<T_VALUE, String> v_entry : m_values.entrySet()) {
			// Matches on the label, and the first match wins; null or unknown text leaves the
			// value unchanged.
			if (p_textToSelect != null && p_textToSelect.equals(v_entry.getValue())) {
				v_value = v_entry.getKey();
				setValue(v_value);
				break;
			}
		}
	}

	public void addSelectedItemCallBack(ValueCallback<T_VALUE> p_selectedItemCallBack) {
		m_listSelectItemCallBack.add(p_selectedItemCallBack);
	}

	public void removeSelectedItemCallBack(ValueCallback<T_VALUE> p_selectedItemCallBack) {
		m_listSelectItemCallBack.remove(p_selectedItemCallBack);
	}

	private void fireSelectedItemCallBack(T_VALUE p_value) {
		for (ValueCallback<T_VALUE> v_selectedItemCallBack : m_listSelectItemCallBack) {
			v_selectedItemCallBack.onExecute(p_value);
		}
	}

	public Boolean getFocusNextItemOnSelect() {
		return m_focusNextItemOnSelect;
	}

	public void setFocusNextItemOnSelect(Boolean p_focusNextItemOnSelect) {
		this.m_focusNextItemOnSelect = p_focusNextItemOnSelect;
	}

	public boolean isSortValues() {
		return m_sortValues;
	}

	public void setSortValues(boolean p_sortValues) {
		m_sortValues = p_sortValues;
	}

}
