/*
 * Shows a search screen for a list of domain objects passed in at launch: a bold title bar, a
 * filter text field and a table that subclasses build. The static startActivity puts the list in
 * the parameter map under PARAMETER_DOMAIN_LIST, and createMembers reads it back under the same
 * key. getActivityBody adds and wires the table that createMembers created, so it depends on
 * createMembers having run first. Subclasses supply only the table and the page title.
 */
package br.com.cyterix.alfw.activity;

import android.graphics.Typeface;
import android.view.View;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import br.com.cyterix.alfw.R;
import br.com.cyterix.alfw.domain.DomainDto;
import br.com.cyterix.alfw.view.VLayout;
import br.com.cyterix.alfw.view.table.BigTableView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings("unchecked")
public abstract class ActivitySearchPage<T_Domain extends DomainDto> extends BaseActivity<List<? extends DomainDto>>{

	/**
	 * This key is shared by startActivity and createMembers, so the list only arrives if both
	 * sides use it.
	 */
	private static final String PARAMETER_DOMAIN_LIST = "m_domainList";

	private BigTableView<T_Domain> m_bigTableView;
	private List<T_Domain> m_domainList;

	@Override
	protected  void createMembers() {
		// The cast is unchecked, so the element type is not verified here; the list is whatever
		// ArrayList the caller gave startActivity.
		m_domainList = (List<T_Domain>) getParameter(PARAMETER_DOMAIN_LIST);
		m_bigTableView = createBigTableView();
		// The table gets the list as soon as it exists, before any body is built.
		refresh();
	}

	@Override
	protected View getActivityBody() {
		VLayout v_layoutBody = new VLayout(this);

		/********** page title bar **********/
		TableLayout v_layoutTitleBar = new TableLayout(this);
		v_layoutTitleBar.setBackgroundColor(getResources().getColor(R.color.TITLE_BAR_BACKGROUND_COLOR));
		// Stretching the only column makes the title bar span the full width.
		v_layoutTitleBar.setColumnStretchable(0, true);
		TableRow v_tableRow=new TableRow(this);
		TextView v_textViewTitle=new TextView(this);
		v_textViewTitle.setText(getPageTitle());
		v_textViewTitle.setTypeface(Typeface.DEFAULT_BOLD);
		v_tableRow.addView(v_textViewTitle);
		v_layoutTitleBar.addView(v_tableRow);
		v_layoutBody.addView(v_layoutTitleBar);
		/********** page title bar **********/

		/********** search field **********/
		TableLayout v_layoutSearchField = new TableLayout(this);
		v_layoutSearchField.setStretchAllColumns(true);
		TableRow v_tableRowSearchField = new TableRow(this);
		EditText v_editTextFilter = new EditText(this);
		v_tableRowSearchField.addView(v_editTextFilter);
		v_layoutSearchField.addView(v_tableRowSearchField);
		v_layoutBody.addView(v_layoutSearchField);
		/********** search field **********/

		v_layoutBody.addView(m_bigTableView);
		// No listener is attached to the EditText here, so any filtering driven by it is left to
		// the table that receives it.
		m_bigTableView.setSearchEditText(v_editTextFilter);

		return v_layoutBody;
	}

	/**
	 * The same list reference is sent again, so a caller that changes the list's contents can call
	 * this to push them to the table.
	 */
	public void refresh() {
		m_bigTableView.setDomainList(m_domainList);
	}

	protected abstract BigTableView<T_Domain> createBigTableView();

	/**
	 * Title of this specific page
	 */
	protected abstract String getPageTitle();

	/**
	 * Starts an activity for this search page
	 * @param p_context
	 * @param p_activityClass
	 * @param p_domainList
	 * @param p_resultListener
	 */
	public static  void startActivity(BaseActivity<?> p_context, 
			Class<? extends ActivitySearchPage<?>> p_activityClass, ArrayList<? extends DomainDto> p_domainList, 
			ResultListener<?, List<? extends DomainDto>> p_resultListener) {
		HashMap<String, Serializable> v_parameters = new HashMap<String, Serializable>();
		v_parameters.put(PARAMETER_DOMAIN_LIST, p_domainList);
		BaseActivity.startActivity(p_context, p_activityClass, v_parameters, p_resultListener);
	}
}
