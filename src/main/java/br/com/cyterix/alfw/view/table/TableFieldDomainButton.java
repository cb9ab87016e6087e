package br.com.cyterix.alfw.view.table;

import android.view.View;

import br.com.cyterix.alfw.domain.DomainDto;
import br.com.cyterix.alfw.util.AlfwUtil;
import br.com.cyterix.alfw.util.DisplayResolutionType;
import br.com.cyterix.alfw.view.AlfwImageButton;

/**
 * Usable only in tables whose records are DomainTableRecord, because the casts below throw
 * otherwise.
 */
public abstract class TableFieldDomainButton extends DomainTableField<AlfwImageButton> {

	private int m_imageResource;

	/**
	 * Ignores the cell value and passes on the row's domain.
	 */
	private OnCellClickListener m_onCellClickListener = new OnCellClickListener() {
		@Override
		public void onClick(Object p_cellValue, TableRecord p_tableRecord) {
			DomainDto v_domain = ((DomainTableRecord) p_tableRecord).getDomain();
			TableFieldDomainButton.this.onClick(v_domain);
		}
	};

	public TableFieldDomainButton(int p_imageResource) {
		m_imageResource = p_imageResource;
		setOnCellClickListener(m_onCellClickListener);
		// Fixed width, so the column neither stretches nor shrinks.
		setCanStretch(false);
		setCanShrink(false);
	}

	@Override
	protected AlfwImageButton createView() {
		AlfwImageButton v_button = new AlfwImageButton(this.getContext(), null, null);
		// The size is set only on low resolution. Otherwise the button keeps its default.
		if (AlfwUtil.getDisplayResolutionType() == DisplayResolutionType.LOW_RESOLUTION) {
			v_button.setSize(30, 30);
		}
		return v_button;
	}

	@Override
	protected void setViewValue(AlfwImageButton p_view, Object p_fieldvalue, TableRecord p_tableRecord) {
		// The cell value is unused. A null image hides the button, and INVISIBLE still keeps its
		// space.
		Integer v_imageResourceId = getImageResource(((DomainTableRecord) p_tableRecord).getDomain());
		if (v_imageResourceId != null) {
			p_view.setImageResource(v_imageResourceId);
		} else {
			p_view.setVisibility(View.INVISIBLE);
		}
	}

	/*
	 * método a ser implementado na classe concreta, ele deverá dizer o que vai
	 * acontecer no click do botão
	 */
	protected abstract void onClick(DomainDto p_domain);

	/**
	 * Retorna o imageResourceId a ser usado no botão.
	 * 
	 * @param p_domain
	 * @return o id do recurso de imagem, ou null para esconder o botão
	 */
	protected Integer getImageResource(DomainDto p_domain) {
		// By default every row uses the image given to the constructor.
		return m_imageResource;
	}

}
