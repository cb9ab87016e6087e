/*
 * Callback for a click on a table cell, given the cell's value and its record.
 */
package br.com.cyterix.alfw.view.table;

public interface OnCellClickListener {
	void onClick(Object p_cellValue, TableRecord p_tableRecord);
}
