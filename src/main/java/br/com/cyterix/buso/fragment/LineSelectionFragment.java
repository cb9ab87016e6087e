/*
 * Lets the user pick a transit line from server search results and hands the choice to the hosting
 * activity. The activity must implement the nested listener interface, which onAttach checks.
 * Typing at least three characters starts a background search whose results replace the list's
 * adapter. Tapping a row reports that line through retornarSelecao, and the cancel button reports
 * null the same way.
 */
package br.com.cyterix.buso.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import br.com.cyterix.alfw.util.AlfwUtil;
import br.com.cyterix.buso.R;
import br.com.cyterix.buso.adapter.LineAdapter;
import br.com.cyterix.buso.model.Line;
import br.com.cyterix.buso.util.BusoServer;

import java.util.ArrayList;
import java.util.List;

public class LineSelectionFragment extends BusoBaseFragment  {
	/**
	 * Searches start only once the box holds this many characters: for example, "ab" starts none
	 * and "abc" starts one.
	 */
	private static final int CRITERIA_MIN_LENGTH = 3;
	
	EditText m_etSearchbox;
	ListView m_lv_lines;
	Button m_cancelButton;
	List<Line> data = new ArrayList<>();
	LineAdapter adapter;
	
	private lineSelectionListener m_listener;
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_line_selection, container, false);
		
		m_cancelButton = (Button) view.findViewById(R.id.lineSelection_CancelButton);
		m_etSearchbox = (EditText) view.findViewById(R.id.lineSelection_etSearchbox);
		
		m_lv_lines = (ListView) view.findViewById(R.id.lineSelection_lv);
	    adapter = new LineAdapter(getActivity(),data);
	    m_lv_lines.setAdapter(adapter);
		m_cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancel();
			}
		});

		m_lv_lines.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				retornarSelecao(data.get(position));
			}
		});

		// Reads the tapped line from the list's current adapter rather than from data, so after a
		// search it matches the rows the results put on screen.
		m_lv_lines.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Line v_selectedLine = (Line) parent.getAdapter().getItem(position);
				retornarSelecao(v_selectedLine);
			}
		});
		
		m_etSearchbox.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Each text change at or past the minimum starts its own task with the whole box
				// text, so typing "abcd" runs one search for "abc" and another for "abcd".
				if(s.length() >= CRITERIA_MIN_LENGTH){
					new AsyncTask<String, Void, ArrayList<Line>>() {

						@Override
						protected void onPreExecute() {
							AlfwUtil.hideKeyboard(getActivity(),m_etSearchbox);
							AlfwUtil.showWaitDialog();
						}

						@Override
						protected ArrayList<Line> doInBackground(String... params) {
							// Starts as an empty list, so a search that throws returns no lines
							// rather than null, and the user sees the no-lines toast.
							ArrayList<Line> v_lines = new ArrayList<>();
							try {
								v_lines = BusoServer.searchLines(params[0]);
							} catch (Exception e) {
								e.printStackTrace();
							}

							return v_lines;
						}

						@Override
						protected void onPostExecute(ArrayList<Line> p_lines) {
							super.onPostExecute(p_lines);
							// The user left the screen meanwhile: only its wait dialog goes.
							if (!isAdded()) {
								AlfwUtil.hideWaitDialog();
								return;
							}

							if(p_lines.size() == 0)
								Toast.makeText(getActivity(),getResources().getString(R.string.no_lines_found), Toast.LENGTH_SHORT).show();
							else
								Toast.makeText(getActivity(), String.valueOf(p_lines.size()) + " " + getResources().getString(R.string.x_lines_found), Toast.LENGTH_SHORT).show();

							// Installs a fresh adapter over the results; data and the adapter set
							// in onCreateView are left as they were.
							m_lv_lines.setAdapter(new LineAdapter(getActivity(),p_lines));

							AlfwUtil.hideWaitDialog();
							// Gives focus and the keyboard back after onPreExecute hid them, so
							// the user can keep refining the query.
							m_etSearchbox.requestFocus();
							AlfwUtil.showKeyboard(getActivity(),m_etSearchbox);
						}
					}.execute(m_etSearchbox.getText().toString());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		
		return view;
	}

	/**
	 * Cancelling reports null, so the activity's lineSelected must accept a null line.
	 */
	private void cancel() {
		retornarSelecao(null);
	}
	
	public interface lineSelectionListener {
		public void lineSelected(Line p_line);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException when the activity lacks the listener, so from here until
		// onDetach m_listener is set.
		if (activity instanceof lineSelectionListener) {
			m_listener = (lineSelectionListener) activity;
		} else {
			throw new ClassCastException(activity.toString()
					+ " must implement LineSelectionFragment.lineSelectionListener");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		m_listener = null;
	}
	
	/**
	 * Does nothing without a listener; otherwise it reports the line first and then hides the
	 * keyboard tied to the search box.
	 */
	private void retornarSelecao(Line p_line)
	{
		if (m_listener != null) {
			m_listener.lineSelected(p_line);
			AlfwUtil.hideKeyboard(getActivity(), m_etSearchbox);
		}
		
	}
}
