/*
 * Holds one table row as a map from field name to value; setting a name again replaces its value,
 * and a missing name reads as null.
 */
package br.com.cyterix.alfw.view.table;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TableRecord {

	private HashMap<String, Object> m_hashFieldNameToFieldValue = new HashMap<String, Object>();

	public void setAttribute(String p_name, Object p_value) {
		m_hashFieldNameToFieldValue.put(p_name, p_value);
	}

	public Object getAttribute(String p_name) {
		return m_hashFieldNameToFieldValue.get(p_name);
	}

	/**
	 * Returns a fresh list of the values in HashMap order, which TableView scans when matching
	 * search text.
	 */
	public List<Object> getAllValues() {
		return new ArrayList<Object>(m_hashFieldNameToFieldValue.values());
	}
}
