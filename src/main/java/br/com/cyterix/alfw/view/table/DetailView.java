/*
 * A table built with a null title that holds a single record, and every field is set to sit below
 * the record with its title on the left. setData wraps that record in a one-element list for the
 * parent.
 */
package br.com.cyterix.alfw.view.table;

import br.com.cyterix.alfw.activity.BaseActivity;

import java.util.ArrayList;

public class DetailView extends TableView {

	public DetailView(BaseActivity<?> p_context) {
		super(p_context, null);
	}

	@Override
	public TableField<?> addField(TableField<?> p_tableField) {
		p_tableField.setShowTitleLeft(true);
		p_tableField.setPositionBelow(true);
		return super.addField(p_tableField);
	}

	public void setData(TableRecord p_data) {
		ArrayList<TableRecord> v_list = new ArrayList<TableRecord>();
		v_list.add(p_data);
		super.setData(v_list);
	}

}
