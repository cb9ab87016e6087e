/*
 * Base of a table column. It holds the column's name, title, layout flags, width percentage and an
 * optional click listener, and defines how a cell view is built and filled. A subclass creates the
 * view with createView and writes each value into it with setViewValue. Both rely on getContext,
 * which needs the owning TableView set first through setOwner.
 */
package br.com.cyterix.alfw.view.table;

import android.view.View;

import br.com.cyterix.alfw.activity.BaseActivity;

public abstract class TableField<T_View extends View> {

	/**
	 * Shared by all fields to give each one a default name, with each construction taking the next
	 * number, so the first field made is field_0 and the next field_1.
	 */
	private static Integer g_nameCounter = 0;
	private TableView m_owner;
	private boolean m_positionBelow = false;
	private String m_name;
	private String m_title;
	private OnCellClickListener m_onCellClickListener;
	private boolean m_canShrink;
	private boolean m_canStretch;
	private Integer m_widthPercentage;
	private boolean m_showTitleLeft;

	/**
	 * Defaults: empty title, no listener, a column that neither shrinks nor stretches, no width
	 * percentage, title not on the left, and the cell not placed below.
	 */
	public TableField() {
		m_name = "field_" + g_nameCounter++;
		m_title = "";
		m_onCellClickListener = null;
		m_canShrink = false;
		m_canStretch = false;
		m_widthPercentage = null;
		m_showTitleLeft = false;
	}

	public TableField(String p_name) {
		m_name = "field_" + g_nameCounter++;
		m_title = "";
		m_onCellClickListener = null;
		m_canShrink = false;
		m_canStretch = false;
		m_widthPercentage = null;
		m_showTitleLeft = false;
		// The given name replaces the counter-based default, but the counter has still advanced.
		m_name = p_name;
	}

	public void setName(String p_name) {
		m_name = p_name;
	}

	public void setOwner(TableView p_owner) {
		m_owner = p_owner;
	}

	protected TableView getOwner() {
		return m_owner;
	}

	protected BaseActivity<?> getContext() {
		// With no owner there is no activity to build views from, so this throws a runtime
		// exception straight away.
		if (m_owner == null) {
			throw new RuntimeException("Erro grave no ALFW: não pode pegar o contexto de um TableField antes de setar o TableView owner do campo!");
		}
		return m_owner.getActivity();
	}

	protected abstract T_View createView();

	protected abstract void setViewValue(T_View p_view, Object p_fieldvalue, TableRecord p_tableRecord);

	public String getName() {
		return m_name;
	}

	public void setOnCellClickListener(OnCellClickListener p_onCellClickListener) {
		m_onCellClickListener = p_onCellClickListener;
	}

	public OnCellClickListener getOnCellClickListener() {
		return m_onCellClickListener;
	}

	public TableField<T_View> setPositionBelow(boolean p_positionBelow) {
		this.m_positionBelow = p_positionBelow;
		return this;
	}

	public boolean getPositionBelow() {
		return this.m_positionBelow;
	}

	public void setTitle(String p_title) {
		m_title = p_title;
	}

	public String getTitle() {
		return m_title;
	}

	/**
	 * Determina se a coluna pode ter seu tamanho reduzido quando o espaço está
	 * acabando
	 * 
	 * @param p_canShrink
	 */
	public TableField<T_View> setCanShrink(boolean p_canShrink) {
		m_canShrink = p_canShrink;
		return this;
	}

	public boolean getCanShrink() {
		return m_canShrink;
	}

	public TableField<T_View> setCanStretch(boolean p_canStretch) {
		m_canStretch = p_canStretch;
		return this;
	}

	public boolean getCanStretch() {
		return m_canStretch;
	}

	/**
	 * Retorna o tamanho da coluna em uma porcentagem em relação ao tamanho da
	 * tabela
	 */
	public Integer getWidthPercentage() {
		return m_widthPercentage;
	}

	public void setWidthPercentage(Integer p_widthPercentage) {
		m_widthPercentage = p_widthPercentage;
	}

	public boolean getShowTitleLeft() {
		return m_showTitleLeft;
	}

	public TableField<T_View> setShowTitleLeft(boolean p_showTitleLeft) {
		m_showTitleLeft = p_showTitleLeft;
		return this;
	}

}
