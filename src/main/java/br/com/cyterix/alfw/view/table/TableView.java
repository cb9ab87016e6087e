/*
 * Builds a paged, optionally searchable table: callers register TableField columns with addField,
 * then setData supplies TableRecord rows and showPagedData rebuilds every row of the current page
 * from scratch. Each cell view is made by its field's createView and filled by setViewValue, and
 * the record-to-field-to-view map filled along the way lets refreshFieldRecord update one cell in
 * place later. Paging state lives in m_pagingIndexStart and m_itemsPerPage, which the next and
 * previous buttons shift before redrawing. Text from an attached EditText filters rows after a
 * one-second pause in typing.
 */
package br.com.cyterix.alfw.view.table;

import android.graphics.Typeface;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import br.com.cyterix.alfw.R;
import br.com.cyterix.alfw.activity.BaseActivity;
import br.com.cyterix.alfw.domain.DomainDto;
import br.com.cyterix.alfw.util.AlfwUtil;
import br.com.cyterix.alfw.util.DisplayResolutionType;
import br.com.cyterix.alfw.view.AlfwImageButton;
import br.com.cyterix.alfw.view.HLayout;
import br.com.cyterix.alfw.view.TitleBarView;
import br.com.cyterix.alfw.view.VLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public abstract class TableView extends VLayout {

	private String m_title;
	private Integer m_titleBarColor;
	private String m_messageEmptyData;

	private BaseActivity<?> m_activity;
	private EditText m_searchEditText;
	/**
	 * Replaced on every key release, so only the last pending search redraw runs.
	 */
	private Timer m_searchTimer;
	/**
	 * Must be positive, since updatePagingButtonsState divides by it.
	 */
	private int m_itemsPerPage = 20;

	private TableLayout m_layoutInternalTable;

	/**
	 * Null until setData, and showPagedData, addRecord and removeRecord all dereference it, so
	 * setData must come first; the caller's list is held as given, so addRecord and removeRecord
	 * change that list.
	 */
	private List<TableRecord> m_data;
	private final List<TableField<?>> m_listTableFields = new ArrayList<TableField<?>>();
	/**
	 * Holds only records drawn by the latest showPagedData, since each redraw clears it.
	 */
	private final HashMap<TableRecord, HashMap<TableField<?>, View>> m_mapRecordToFieldToView =
			new HashMap<TableRecord, HashMap<TableField<?>, View>>();
	private boolean m_showHeader = true;

	/**
	 * Index into m_data of the first row on the current page; paging moves it in steps of
	 * m_itemsPerPage.
	 */
	private Integer m_pagingIndexStart = 0;
	private TableLayout m_layoutButtons;
	private AlfwImageButton m_buttonPreviousPage;
	private AlfwImageButton m_buttonNextPage;
	private TextView m_labelCurrentPage;

	/**
	 * Builds the fixed layout: optional title bar, then the paging button strip, then the
	 * scrolling table; no rows are drawn until setData is called.
	 */
	public TableView(BaseActivity<?> p_activity, String p_title, Integer p_titleBarColor) {
		super(p_activity);
		m_title = p_title;
		m_titleBarColor = p_titleBarColor;
		setMessageEmptyData(getContext().getString(R.string.TABLE_VIEW_EMPTY_DATA_MESSAGE));
		m_activity = p_activity;

		this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		// Both paging buttons only shift the start index by one page and redraw;
		// updatePagingButtonsState disables them at the first and last page, keeping the index
		// within the data.
		m_buttonNextPage = AlfwImageButton.buttonNext(p_activity, new OnClickListener() {
			@Override
			public void onClick(View p_v) {
				m_pagingIndexStart += m_itemsPerPage;
				showPagedData();
			}
		});

		m_buttonPreviousPage = AlfwImageButton.buttonPrevious(p_activity, new OnClickListener() {
			@Override
			public void onClick(View p_v) {
				m_pagingIndexStart -= m_itemsPerPage;
				showPagedData();
			}
		});

		m_layoutInternalTable = new TableLayout(p_activity);

		ScrollView v_scrollView = new ScrollView(p_activity);
		v_scrollView.addView(m_layoutInternalTable);

		m_labelCurrentPage = new TextView(p_activity);
		m_labelCurrentPage.setGravity(Gravity.CENTER_HORIZONTAL);

		// Starts empty; updatePagingButtonsState adds the button row only when there is more than
		// one page.
		m_layoutButtons = new TableLayout(p_activity);

		if (m_title != null) {
			addView(new TitleBarView(getContext(), m_title, m_titleBarColor));
		}
		addView(m_layoutButtons);
		addView(v_scrollView);
	}

	public TableView(BaseActivity<?> p_activity, String p_title) {
		this(p_activity, p_title, null);
	}

	/**
	 * Fields become columns in the order added; nothing is redrawn here, so fields should be added
	 * before setData.
	 */
	public TableField<?> addField(TableField<?> p_tableField) {
		m_listTableFields.add(p_tableField);
		p_tableField.setOwner(this);
		return p_tableField;
	}

	public void setData(List<TableRecord> p_data) {
		// Any new data list starts again on the first page.
		m_pagingIndexStart = 0;
		m_data = p_data;
		showPagedData();
	}

	/**
	 * Total pages is the row count divided by page size, rounded up: 41 rows at 20 per page give 2
	 * + 1 = 3 pages, counted over all data regardless of search. The button row is torn down and
	 * rebuilt each time, its children detached first so the same button instances can join a new
	 * row.
	 */
	private void updatePagingButtonsState() {
		int v_totalPages = m_data.size() / m_itemsPerPage + (m_data.size() % m_itemsPerPage > 0 ? 1 : 0);
		if (m_layoutButtons.getChildCount() > 0) {
			((TableRow) m_layoutButtons.getChildAt(0)).removeAllViews();
			m_layoutButtons.removeAllViews();
		}
		if (v_totalPages > 1) {
			TableRow v_rowButtons = new TableRow(getActivity());
			v_rowButtons.addView(m_buttonPreviousPage);
			v_rowButtons.addView(m_labelCurrentPage);
			v_rowButtons.addView(m_buttonNextPage);
			m_layoutButtons.addView(v_rowButtons);
			m_layoutButtons.setColumnStretchable(1, true);
			// With start index 20 and 20 per page this gives page 2.
			int v_currentPage = m_pagingIndexStart / m_itemsPerPage + 1;
			m_buttonNextPage.setEnabled(v_currentPage < v_totalPages);
			m_buttonPreviousPage.setEnabled(v_currentPage > 1);
			m_labelCurrentPage.setText(AlfwUtil.getString(R.string.TABLE_VIEW_CURRENT_PAGE, v_currentPage, v_totalPages));
		}
	}

	/**
	 * Rebuilds the whole table for the current page: optional header, then one row per record in
	 * the page slice that passes the search, then the empty-data message if there is no data, and
	 * finally the paging buttons.
	 */
	protected void showPagedData() {
		// Old views are discarded here, so the cell map is cleared to keep refreshFieldRecord away
		// from detached views.
		m_mapRecordToFieldToView.clear();
		int v_pading = 6;
		m_layoutInternalTable.removeAllViews();

		int v_rowColor = getResources().getColor(R.color.TABLEVIEW_ROW_COLOR);
		int v_alternativeColor = getResources().getColor(R.color.TABLEVIEW_ALTERNATIVE_COLOR);
		boolean v_useAlternativeColor = false;

		int v_countColumn = 0;
		TableRow v_headerRow = new TableRow(getContext());
		v_headerRow.setBackgroundColor(getResources().getColor(R.color.TABLEVIEW_TITLE_BACKGROUND_COLOR));
		v_headerRow.setPadding(0, 1, 0, 0);

		boolean v_hasHeader = false;

		if (m_showHeader) {
			for (TableField<?> v_field : m_listTableFields) {
				// Fields positioned below another field get no header cell of their own.
				if (!v_field.getPositionBelow()) {
					TextView v_textView = new TextView(getContext());
					v_textView.setTextColor(getResources().getColor(R.color.TABLEVIEW_TITLE_TEXT_COLOR));
					// Title-left fields show their title beside each value instead, so their
					// header cell stays blank but still occupies the column.
					if (!v_field.getShowTitleLeft()) {
						v_textView.setText(v_field.getTitle());
					}
					// On low-resolution screens the size stays 12; otherwise it is scaled through
					// AlfwUtil.scalePixels.
					v_textView.setTextSize(AlfwUtil.getDisplayResolutionType() == DisplayResolutionType.LOW_RESOLUTION ? 12
							: AlfwUtil.scalePixels(12));
					v_textView.setPadding(0, 0, v_pading, 0);
					v_textView.setTypeface(Typeface.DEFAULT_BOLD);

					// A width percentage makes the column stretchable and is passed as the header
					// cell's width argument.
					if (v_field.getWidthPercentage() != null) {
						m_layoutInternalTable.setColumnStretchable(v_countColumn, true);
						v_textView.setLayoutParams(new TableRow.LayoutParams(v_field.getWidthPercentage(),
								TableRow.LayoutParams.WRAP_CONTENT));
					}

					if (v_field.getTitle() != null && !v_field.getTitle().equals("")) {
						v_hasHeader = true;
					}
					// Height is one and a half times the text size in pixels, e.g. 18 for a
					// 12-pixel font.
					v_textView.setHeight((int) (1.5f * v_textView.getTextSize()));
					v_headerRow.addView(v_textView);
					v_countColumn++;
				}
			}
		}

		// The header row is added only if some visible field has a non-empty title; with no data
		// every column stretches so the header spans the width.
		if (v_hasHeader) {
			m_layoutInternalTable.addView(v_headerRow);
			m_layoutInternalTable.setStretchAllColumns(m_data.size() == 0);
		}

		// Walks the page slice of m_data and stops at the list end; rows dropped by search are not
		// replaced by later rows, so a filtered page can show fewer than m_itemsPerPage rows.
		for (int v_index = m_pagingIndexStart; v_index < m_pagingIndexStart + m_itemsPerPage && v_index < m_data.size(); v_index++) {
			TableRecord v_tableRecord = m_data.get(v_index);
			if (m_searchEditText == null || recordMatchesSearch(v_tableRecord)) {
				TableRow v_tableRow = new TableRow(getContext());
				Integer v_backGroundColor = null;
				// Subclasses may color domain records through getBackGroundColor; null falls back
				// to the alternating row colors.
				if (v_tableRecord instanceof DomainTableRecord) {
					v_backGroundColor = getBackGroundColor(((DomainTableRecord) v_tableRecord).getDomain());
				}
				if (v_backGroundColor == null) {
					v_backGroundColor = v_useAlternativeColor ? v_alternativeColor : v_rowColor;
				}
				v_tableRow.setBackgroundColor(v_backGroundColor);
				v_tableRow.setPadding(0, 1, 0, 0);

				// The stripe flips only for rows actually added, so colors alternate over the
				// visible rows.
				if (!v_useAlternativeColor) {
					v_useAlternativeColor = true;
				} else {
					v_useAlternativeColor = false;
				}
				TableLayout v_currentInternalTableLayout = null;
				HashMap<TableField<?>, View> v_mapFieldNameToView = m_mapRecordToFieldToView.get(v_tableRecord);
				if (v_mapFieldNameToView == null) {
					v_mapFieldNameToView = new HashMap<TableField<?>, View>();
					m_mapRecordToFieldToView.put(v_tableRecord, v_mapFieldNameToView);
				}

				// The column index advances only when a cell is added directly to the row, not for
				// cells placed in a nested table.
				v_countColumn = 0;
				for (int v_countField = 0; v_countField < m_listTableFields.size(); v_countField++) {
					final TableField v_tableField = m_listTableFields.get(v_countField);
					final Object v_fieldvalue = v_tableRecord.getAttribute(v_tableField.getName());
					// Shrink and stretch flags go to the column index this field is counted under.
					if (v_tableField.getCanShrink()) {
						m_layoutInternalTable.setColumnShrinkable(v_countColumn, true);
					}
					if (v_tableField.getCanStretch()) {
						m_layoutInternalTable.setColumnStretchable(v_countColumn, true);
					}
					View v_fieldView = v_tableField.createView();
					v_tableField.setViewValue(v_fieldView, v_fieldvalue, v_tableRecord);
					v_mapFieldNameToView.put(v_tableField, v_fieldView);
					v_fieldView.setPadding(0, 0, v_pading, 0);

					// In data rows the percentage becomes a layout weight with zero width, so
					// weighted cells share the row's spare width in proportion.
					if (v_tableField.getWidthPercentage() != null) {
						v_fieldView.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT,
								v_tableField.getWidthPercentage().intValue()));
					}

					// The listener captures this cell's value and record, so a click reports the
					// value as it was drawn.
					if (v_tableField.getOnCellClickListener() != null) {
						v_fieldView.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View p_v) {
								v_tableField.getOnCellClickListener().onClick(v_fieldvalue, v_tableRecord);
							}
						});
					}

					// A nested table groups a field with the run of positionBelow fields after it:
					// a normal field ends any open group, and if the next field is positionBelow a
					// new nested table becomes this field's cell, with the following fields
					// stacked in it as extra rows. Fields A, B (below), C give one cell holding A
					// over B, then C.
					if (!v_tableField.getPositionBelow()) {
						v_currentInternalTableLayout = null;
					}
					if (v_currentInternalTableLayout == null && v_countField < m_listTableFields.size() - 1
							&& m_listTableFields.get(v_countField + 1).getPositionBelow()) {
						v_currentInternalTableLayout = new TableLayout(getContext());
						v_tableRow.addView(v_currentInternalTableLayout);
						if (v_tableField.getCanStretch()) {
							v_currentInternalTableLayout.setStretchAllColumns(true);
						}
						if (v_tableField.getCanShrink()) {
							v_currentInternalTableLayout.setShrinkAllColumns(true);
						}
					}

					// The value is wrapped in a horizontal layout after a bold "Title: " label;
					// the cell map still holds the inner view, so refreshFieldRecord updates only
					// the value.
					if (v_tableField.getShowTitleLeft()) {
						HLayout v_layout = new HLayout(getContext());
						TextView v_columnTitle = new TextView(getContext());
						v_columnTitle.setText(Html.fromHtml("<b>" + v_tableField.getTitle() + ": </b>"));
						v_layout.addView(v_columnTitle);
						v_layout.addView(v_fieldView);
						v_fieldView = v_layout;
					}

					if (v_currentInternalTableLayout != null) {
						TableRow v_internalTableRow = new TableRow(getContext());
						v_internalTableRow.addView(v_fieldView);
						v_currentInternalTableLayout.addView(v_internalTableRow);
					} else {
						// Text cells go inside a one-cell table with stretch and shrink on, rather
						// than straight into the row.
						if (v_tableField instanceof TableFieldText) {
							TableLayout v_wrapper = new TableLayout(getContext());
							v_wrapper.setStretchAllColumns(true);
							v_wrapper.setShrinkAllColumns(true);
							TableRow v_wrapperRow = new TableRow(getContext());
							v_wrapperRow.addView(v_fieldView);
							v_wrapper.addView(v_wrapperRow);
							v_tableRow.addView(v_wrapper);
						} else {
							v_tableRow.addView(v_fieldView);
						}
						v_countColumn++;
					}
				}

				// Hook for subclasses to adjust the row before it is attached to the table.
				onAddRow(v_tableRow, v_tableRecord);

				m_layoutInternalTable.addView(v_tableRow);
			}
		}

		// The empty message depends on the whole data list, not the filtered page; a blank message
		// is skipped, and the cell spans one column per field.
		if (m_data.size() == 0 && m_messageEmptyData != null && !m_messageEmptyData.trim().equals("")) {
			TableRow v_emptyRow = new TableRow(getContext());
			TextView v_textView = new TextView(getContext());
			v_textView.setText(m_messageEmptyData);
			v_emptyRow.addView(v_textView);
			// Reading the layout params back works because addView gave the TextView default
			// TableRow.LayoutParams.
			TableRow.LayoutParams v_layoutParams = (TableRow.LayoutParams) v_textView.getLayoutParams();
			v_layoutParams.span = m_listTableFields.size();
			v_layoutParams.gravity = Gravity.CENTER;
			v_textView.setLayoutParams(v_layoutParams);
			m_layoutInternalTable.addView(v_emptyRow);
		}

		// Runs last so the buttons reflect the current start index and data size.
		updatePagingButtonsState();
	}

	/**
	 * Returning null keeps the default striping; override to color a row by its domain object.
	 */
	protected Integer getBackGroundColor(DomainDto p_domainDto) {
		return null;
	}

	protected void onAddRow(TableRow p_tableRow, TableRecord p_tableRecord) {

	}

	public List<TableRecord> getData() {
		return m_data;
	}

	/**
	 * Appends to the caller's list and redraws the current page, without moving to the page that
	 * holds the new record.
	 */
	protected void addRecord(TableRecord p_record) {
		m_data.add(p_record);
		showPagedData();
	}

	protected void removeRecord(TableRecord p_record) {
		// Matching is by equals; a record not in the list causes no redraw.
		if (m_data.contains(p_record)) {
			m_data.remove(p_record);
			// Removing the only row of the last page goes back to the page before it.
			if (m_pagingIndexStart >= m_data.size() && m_pagingIndexStart > 0) {
				m_pagingIndexStart -= m_itemsPerPage;
			}
			showPagedData();
		}
	}

	/**
	 * Matches when any non-null value's toString contains the search text, ignoring case; empty
	 * search text still drops records whose values are all null.
	 */
	private boolean recordMatchesSearch(TableRecord p_tableRecord) {
		for (Object v_fieldValue : p_tableRecord.getAllValues()) {
			if (v_fieldValue != null && v_fieldValue.toString().toLowerCase().contains(m_searchEditText.getText().toString().toLowerCase())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Attaching a search box turns on filtering in showPagedData; each key release restarts a
	 * one-second timer whose redraw goes through setData, which also returns to the first page.
	 */
	public void setSearchEditText(EditText p_editText) {
		m_searchEditText = p_editText;
		m_searchEditText.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View p_view, int p_keyCode, KeyEvent p_event) {
				if (p_event.getAction() == KeyEvent.ACTION_UP) {
					if (m_searchTimer != null) {
						m_searchTimer.cancel();
					}
					// The timer runs on its own thread, so the redraw is posted back with
					// runOnUiThread.
					m_searchTimer = new Timer();
					TimerTask v_timerTask = new TimerTask() {
						@Override
						public void run() {
							m_activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									setData(m_data);
								}
							});
						}
					};
					m_searchTimer.schedule(v_timerTask, 1000);
				}
				// Returning false lets the EditText handle the key normally.
				return false;
			}
		});
	}

	/**
	 * Updates one cell in place and stores the new value in the record; the record and field must
	 * have been drawn by the latest showPagedData, as both map lookups are dereferenced.
	 */
	@SuppressWarnings("rawtypes")
	public void refreshFieldRecord(TableRecord p_record, TableField p_tableField, Object p_newFieldValue) {
		p_tableField.setViewValue(m_mapRecordToFieldToView.get(p_record).get(p_tableField), p_newFieldValue, p_record);
		p_record.setAttribute(p_tableField.getName(), p_newFieldValue);
	}

	public BaseActivity<?> getActivity() {
		return m_activity;
	}

	public void setShowHeader(boolean showHeader) {
		this.m_showHeader = showHeader;
	}

	/**
	 * Takes effect on the next redraw; the current start index is not realigned to the new page
	 * size.
	 */
	public void setItemsPerPage(int itemsPerPage) {
		m_itemsPerPage = itemsPerPage;
	}

	public String getMessageEmptyData() {
		return m_messageEmptyData;
	}

	public void setMessageEmptyData(String messageEmptyData) {
		m_messageEmptyData = messageEmptyData;
	}
}
