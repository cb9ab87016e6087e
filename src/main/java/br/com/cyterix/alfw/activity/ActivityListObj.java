/*
 * Keeps two parallel lists, the titles shown in the list view and the objects behind them, and
 * maps a tapped row back to its object. Subclasses fill both lists through addObject, then call
 * refresh to rebuild the adapter from the titles.
 */
package br.com.cyterix.alfw.activity;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import br.com.cyterix.alfw.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Essa activity deve ser utilizada quando tem-se uma lista de objetos com titulos e por algum motivo não é possível utilizar um menuitemmenu.
 */
public abstract class ActivityListObj<T_Obj> extends ListActivity {
	/**
	 * Index i here and index i in m_listObjects describe the same row; addObject and clear change
	 * both lists together to keep them aligned.
	 */
	private List<String> m_listTitles = new ArrayList<String>();
	private List<T_Obj> m_listObjects = new ArrayList<T_Obj>();
	private int m_resourceId = R.layout.alfw_listobj;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> p_parent, View p_view, int p_position, long p_id) {
				// The adapter position equals the index in m_listObjects because the rows are
				// built from m_listTitles in the same order.
				onObjectSelected(m_listObjects.get(p_position));
			}
		});
	}

	protected abstract void onObjectSelected(T_Obj p_selectedObj);

	protected void refresh() {
		// The adapter gets an array copy of the titles, so later addObject or clear calls show
		// only after the next refresh.
		this.setListAdapter(new ArrayAdapter<String>(this, m_resourceId, m_listTitles.toArray(new String[] {})));
	}

	protected void addObject(String p_title, T_Obj p_object) {
		m_listTitles.add(p_title);
		m_listObjects.add(p_object);
	}

	protected void clear() {
		m_listTitles.clear();
		m_listObjects.clear();
	}
}
