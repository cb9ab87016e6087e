/*
 * Feeds an autocomplete text field with place suggestions. For each query the filter builds a
 * GooglePlaces helper with the adapter's context and takes its autocomplete strings as the new
 * result list. The adapter then serves those strings by position.
 */
package br.com.cyterix.buso.util.autocomplete;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import java.util.ArrayList;

public class PlacesAutoCompleteAdapter extends ArrayAdapter<String> implements
		Filterable {
	private ArrayList<String> m_resultList;

	public PlacesAutoCompleteAdapter(Context p_context, int p_textViewResourceId) {
		super(p_context, p_textViewResourceId);
	}

	@Override
	public int getCount() {
		return m_resultList.size();
	}

	@Override
	public String getItem(int p_index) {
		String v_result = null;
		try {
			// An index past the end returns null rather than throwing.
			v_result = m_resultList.get(p_index);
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
				if (p_text != null) {
					// Retrieve the autocomplete results.
					GooglePlaces v_googlePlace = new GooglePlaces(getContext());
					// A new helper is built per query; this runs on the filter's worker thread,
					// which keeps any network lookup off the UI thread.
					ArrayList<String> v_places = v_googlePlace.autocomplete(p_text
							.toString());

					// Assign the data to the FilterResults
					v_filterResults.values = v_places;
					v_filterResults.count = v_places.size();
				}
				return v_filterResults;
			}

			@Override
			protected void publishResults(CharSequence p_text,
					FilterResults p_results) {
				// The list shown changes here, on the UI thread, together with its notification.
				if (p_results != null && p_results.values != null) {
					m_resultList = (ArrayList<String>) p_results.values;
				}
				// Zero results invalidate the view. Null text does the same, and the previous list
				// is kept because values stays null.
				if (p_results != null && p_results.count > 0) {
					notifyDataSetChanged();
				} else {
					notifyDataSetInvalidated();
				}
			}
		};
		return filter;
	}
}
