/*
 * Lists domain objects in a BigTableView filtered by a subclass, with an optional title bar whose
 * buttons open create and search pages. createMembers builds the table, getActivityBody places it,
 * and refresh fills it from applyFilter, which runs again on every onResume. Results from the
 * started pages come back through the three static listeners. A created object is appended to the
 * table, an edit re-runs the filter, and a search result replaces the table's list.
 */
package br.com.cyterix.alfw.activity;

import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import br.com.cyterix.alfw.R;
import br.com.cyterix.alfw.domain.DomainDto;
import br.com.cyterix.alfw.domain.DomainFieldName;
import br.com.cyterix.alfw.util.AlfwUtil;
import br.com.cyterix.alfw.view.VLayout;
import br.com.cyterix.alfw.view.table.BigTableView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class ActivityFilterPage<T_Domain extends DomainDto> extends BaseActivity<Void> {
	private BigTableView<T_Domain> m_bigTableView;
	private Class<? extends T_Domain> m_domainDtoClass;
	/**
	 * When true, the body is the table alone, with no title bar or buttons.
	 */
	private boolean m_listOnly;

	public ActivityFilterPage(boolean p_listOnly, Class<? extends T_Domain> p_domainDtoClass) {
		super();
		m_domainDtoClass = p_domainDtoClass;
		m_listOnly = p_listOnly;
	}

	/**
	 * Uses m_bigTableView, so createMembers must have set it before this runs.
	 */
	@Override
	protected View getActivityBody() {
		VLayout v_layoutBody;

		if (m_listOnly) {
			// The assignment compiles because BigTableView is a VLayout.
			v_layoutBody = m_bigTableView;
		} else {
			v_layoutBody = new VLayout(this);

			TableLayout v_layoutTitleBar = new TableLayout(this);
			v_layoutTitleBar.setBackgroundColor(getResources().getColor(R.color.TITLE_BAR_BACKGROUND_COLOR));
			// Stretching column 0 lets the title take the spare width, which pushes the buttons to
			// the right edge.
			v_layoutTitleBar.setColumnStretchable(0, true);

			TableRow v_tableRow = new TableRow(this);
			v_tableRow.setGravity(Gravity.CENTER_VERTICAL);

			TextView v_textViewTitle = new TextView(this);
			v_textViewTitle.setText(getActivityTitle());
			v_textViewTitle.setTypeface(Typeface.DEFAULT_BOLD);
			ImageButton v_buttonNew = getButtonNew();
			ImageButton v_buttonSearch = getButtonSearch();

			v_tableRow.addView(v_textViewTitle);
			// A subclass can override getButtonNew or getButtonSearch to return null, which drops
			// that button from the bar.
			if (v_buttonNew != null) {
				v_tableRow.addView(v_buttonNew);
			}
			if (v_buttonSearch != null) {
				v_tableRow.addView(v_buttonSearch);
			}
			v_layoutTitleBar.addView(v_tableRow);

			v_layoutBody.addView(v_layoutTitleBar);
			v_layoutBody.addView(m_bigTableView);
		}

		return v_layoutBody;
	}

	protected ImageButton getButtonSearch() {
		ImageButton v_buttonSearch = new ImageButton(this);
		v_buttonSearch.setImageResource(R.drawable.supervista_general_zoom_48);
		v_buttonSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View p_v) {
				search();
			}
		});

		return v_buttonSearch;
	}

	protected ImageButton getButtonNew() {
		ImageButton v_buttonNew = new ImageButton(this);
		v_buttonNew.setImageResource(R.drawable.button_add);
		v_buttonNew.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View p_button) {
				createNew();
			}
		});
		return v_buttonNew;
	}

	protected abstract BigTableView<T_Domain> createBigTableView();

	/**
	 * Passes the table's field names to applyFilter and replaces the table's list with the result.
	 * Any exception, from the filter or from the table, goes to AlfwUtil.treatException instead of
	 * propagating.
	 */
	public void refresh() {
		try {
			m_bigTableView.setDomainList(applyFilter(m_bigTableView.getListDomainFieldNames()));
		} catch (Exception v_exception) {
			AlfwUtil.treatException(this, v_exception, null);
		}
	}

	protected abstract Collection<T_Domain> applyFilter(List<DomainFieldName> p_fieldNames) throws Exception;

	@Override
	protected void onResume() {
		super.onResume();
		// Re-applies the filter whenever the page returns to the foreground, including after the
		// create, edit and search pages close.
		refresh();
	}

	protected void createNew() {
		// The edit page class and m_domainDtoClass tell the create page what to build;
		// ResultListenerCreate then appends the result to the table.
		ActivityEditPage.startActivityForCreate(this, getEditActivityClass(), m_domainDtoClass, new ResultListenerCreate<T_Domain>());
	}

	public void edit(T_Domain p_domain) {
		ActivityEditPage.startActivityForEdit(this, getEditActivityClass(), p_domain, new ResultListenerEdit());
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	protected void search() {
		// The raw cast needs the table's domain list to be an ArrayList at runtime. The search
		// page receives the current rows, and ResultListenerSearch replaces them with its result.
		ActivitySearchPage.startActivity(this, getSearchActivityClass(), (ArrayList) m_bigTableView.getDomainList(), new ResultListenerSearch<T_Domain>());
	}

	@SuppressWarnings("rawtypes")
	protected abstract Class<? extends ActivityEditPage<T_Domain>> getEditActivityClass();

	@SuppressWarnings("rawtypes")
	protected abstract Class<? extends ActivitySearchPage<T_Domain>> getSearchActivityClass();

	@Override
	protected void createMembers() {
		m_bigTableView = createBigTableView();
	}

	/**
	 * Appends the new object with addDomain and does not re-run applyFilter, so the row is added
	 * whether or not the filter would select it.
	 */
	public static final class ResultListenerCreate<T_Domain> extends ResultListener<ActivityFilterPage<?>, DomainDto> {
		@SuppressWarnings({ "unchecked" })
		@Override
		public void onSucess(ActivityFilterPage p_waitingActivity, DomainDto p_returnValue) {
			try {
				p_waitingActivity.m_bigTableView.addDomain(p_returnValue);
			} catch (Exception v_exception) {
				AlfwUtil.treatException(p_waitingActivity, v_exception, null);
			}
		}

		@SuppressWarnings("rawtypes")
		@Override
		public void onCancel(ActivityFilterPage p_waitingActivity) {
		}
	}

	/**
	 * Re-runs the whole filter rather than updating one row, so both the changed values and the
	 * object's membership in the filter are picked up.
	 */
	public static final class ResultListenerEdit extends ResultListener<ActivityFilterPage<?>, DomainDto> {
		@SuppressWarnings({ "unchecked" })
		@Override
		public void onSucess(ActivityFilterPage p_waitingActivity, DomainDto p_returnValue) {
			p_waitingActivity.refresh();
		}

		@SuppressWarnings("rawtypes")
		@Override
		public void onCancel(ActivityFilterPage p_waitingActivity) {
		}
	}

	public static class ResultListenerSearch<T_Domain> extends ResultListener<ActivityFilterPage, List<? extends DomainDto>> {
		@SuppressWarnings({ "unchecked" })
		@Override
		public void onSucess(ActivityFilterPage p_waitingActivity, List<? extends DomainDto> p_returnValue) {
			// Replaces the table's rows with the search page's result as it is.
			p_waitingActivity.m_bigTableView.setDomainList(p_returnValue);
		}

		@SuppressWarnings("rawtypes")
		@Override
		public void onCancel(ActivityFilterPage p_waitingActivity) {
		}
	}

	protected BigTableView<T_Domain> getBigTableView() {
		return m_bigTableView;
	}
}
