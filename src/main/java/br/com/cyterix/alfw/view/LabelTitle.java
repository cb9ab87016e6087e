/*
 * A Label styled as a title. The code-side constructors call applyTitleStyle, which sets a text
 * size from a dimension resource, bold text and the padding held in four fields. Each padding
 * setter updates one field and reapplies all four, so earlier changes to the other sides are kept.
 * The XML constructor applies the style only in edit mode.
 */
package br.com.cyterix.alfw.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;

import br.com.cyterix.alfw.R;
import br.com.cyterix.alfw.util.AlfwUtil;

@SuppressLint("ViewConstructor")
public class LabelTitle extends Label {

	/**
	 * The defaults give 10 pixels on the left, right and top, and 30 below the title.
	 */
	private int m_paddingLeft = 10;
	private int m_paddingRight = 10;

	private int m_paddingTop = 10;
	private int m_paddingBottom = 30;

	public LabelTitle(Context p_context, int p_value) {
		super(p_context, p_value);
		applyTitleStyle();
	}

	public LabelTitle(Context p_context, int p_value, int p_icon) {
		super(p_context, p_value, p_icon);
		applyTitleStyle();
	}

	public LabelTitle(Context p_context, String p_value) {
		super(p_context, p_value);
		applyTitleStyle();
	}

	public LabelTitle(Context p_context, String p_text, int p_icon) {
		super(p_context, p_text, p_icon, true);
		applyTitleStyle();
	}

	/**
	 * Constructor for design view
	 * 
	 * @param p_context The context
	 * @param p_attribs The attributes
	 */
	public LabelTitle(Context p_context, AttributeSet p_attribs) {
		super(p_context, p_attribs);

		if (this.isInEditMode()) {
			// Only the field changes; the text view that init created keeps the attribute text.
			m_value = "Título";
			applyTitleStyle();
		}
	}

	private void applyTitleStyle() {
		setTextSize(AlfwUtil.getFloatResource(R.dimen.LABEL_TITLE_SIZE));
		setBold();
		setPadding(m_paddingLeft, m_paddingTop, m_paddingRight, m_paddingBottom);
	}

	/**
	 * These override View's getters and return the stored fields rather than the padding read from
	 * the view.
	 */
	public int getPaddingLeft() {
		return m_paddingLeft;
	}

	public int getPaddingRight() {
		return m_paddingRight;
	}

	public int getPaddingTop() {
		return m_paddingTop;
	}

	public int getPaddingBottom() {
		return m_paddingBottom;
	}

	public void setPaddingLeft(int m_paddingLeft) {
		this.m_paddingLeft = m_paddingLeft;
		setPadding(m_paddingLeft, m_paddingTop, m_paddingRight, m_paddingBottom);
	}

	public void setPaddingRight(int m_paddingRight) {
		this.m_paddingRight = m_paddingRight;
		setPadding(m_paddingLeft, m_paddingTop, m_paddingRight, m_paddingBottom);
	}

	public void setPaddingTop(int m_paddingTop) {
		this.m_paddingTop = m_paddingTop;
		setPadding(m_paddingLeft, m_paddingTop, m_paddingRight, m_paddingBottom);
	}

	public void setPaddingBottom(int m_paddingBottom) {
		this.m_paddingBottom = m_paddingBottom;
		setPadding(m_paddingLeft, m_paddingTop, m_paddingRight, m_paddingBottom);
	}

}
