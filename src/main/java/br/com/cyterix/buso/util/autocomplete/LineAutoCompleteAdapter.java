/*
 * Feeds an autocomplete text field with bus lines. As the user types, the filter asks
 * BusoServer.searchLines for matches on a worker thread and publishes the returned Line list into
 * m_resultList. The adapter then shows each line's display name. getItem also records the Line it
 * last returned, so a caller reads getLine right after the widget fetches the chosen item to get
 * the object behind the text.
 */
package br.com.cyterix.buso.util.autocomplete;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import br.com.cyterix.buso.model.Line;
import br.com.cyterix.buso.util.BusoServer;

import java.util.ArrayList;

public class LineAutoCompleteAdapter extends ArrayAdapter<String> implements Filterable {
	// ====================VAR===============================
	private ArrayList<Line> m_resultList;

	/**
	 * Last Line read by getItem; it keeps its earlier value when getItem gets an index out of
	 * range.
	 */
	private Line m_line;

	// ====================CONSTRUCTORS======================
	public LineAutoCompleteAdapter(Context p_context, int p_textViewResourceId) {
		super(p_context, p_textViewResourceId);
	}

	// ===================PUBLIC=============================
	@Override
	public int getCount() {
		return m_resultList.size();
	}

	@Override
	public String getItem(int p_index) {
		// An index past the end of the results gives null instead of throwing.
		String v_result = null;
		try {
			m_line = m_resultList.get(p_index);
			v_result = m_line.getDisplayName();
		} catch (IndexOutOfBoundsException e) {
		}

		return v_result;
	}

	@Override
	public Filter getFilter() {
		Filter filter = new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence p_text) {
				FilterResults v_filterResults = new FilterResults();
				// Null text leaves values null and count 0, so the shown list is kept but
				// invalidated.
				if (p_text != null) {
					ArrayList<Line> v_resultList;
					try {
						v_resultList = BusoServer.searchLines(p_text
								.toString());
					} catch (Exception e) {
						// Any search failure becomes an empty list, so publishResults sees count 0
						// and invalidates the view instead of the filter failing.
						v_resultList = new ArrayList<Line>();
					}

					// Assign the data to the FilterResults
					v_filterResults.values = v_resultList;
					v_filterResults.count = v_resultList.size();
				}
				return v_filterResults;
			}

			@Override
			protected void publishResults(CharSequence p_text,
					FilterResults p_results) {
				// The list shown changes here, on the UI thread, together with its notification.
				if (p_results != null && p_results.values != null) {
					m_resultList = (ArrayList<Line>) p_results.values;
				}
				if (p_results != null && p_results.count > 0) {
					notifyDataSetChanged();
				} else {
					notifyDataSetInvalidated();
				}
			}
		};
		return filter;
	}

	// ===================GETTERS AND SETTERS================
	public Line getLine() {
		return m_line;
	}
}
