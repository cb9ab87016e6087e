package br.com.cyterix.alfw.view.controls;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;

import br.com.cyterix.alfw.R;

/**
 * Single-line auto-complete field that shows a clear icon at its right edge and records when the
 * user has just cleared it with that icon.
 */
public class CleareableAutoCompleteTextView extends AutoCompleteTextView {

	private Drawable m_imgCloseButton;

	private boolean m_justCleared = false;

	public CleareableAutoCompleteTextView(Context p_context) {
		super(p_context);
		init();
	}

	public CleareableAutoCompleteTextView(Context p_context, AttributeSet p_attrs) {
		super(p_context, p_attrs);
		init();
	}

	public CleareableAutoCompleteTextView(Context p_context, AttributeSet p_attrs, int p_defStyle) {
		super(p_context, p_attrs, p_defStyle);
		init();
	}

	/**
	 * Called by every constructor, after the superclass is built.
	 */
	public void init() {
		// Carrega o botao de X de apagar na imagem para dentro do m_imgCloseButton
		m_imgCloseButton = getResources().getDrawable(R.drawable.ic_action_cancel);

		setSingleLine(true);

		setCompoundDrawablesWithIntrinsicBounds(null, null, m_imgCloseButton, null);

		// Se tiver um texto, mostra o icone
		handleClearButton();

		// Tudo o que precisa ser executado quando o usuario soltar o dedo da tela
		this.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View p_view, MotionEvent p_event) {

				// Valida se o botao de apagar foi usado
				if (getCompoundDrawables()[2] != null && p_event.getAction() == MotionEvent.ACTION_UP) {

					// The hit area is the icon's width inside the right padding: with width 400,
					// right padding 10 and a 48 wide icon, only touches with x above 342 clear the
					// text.
					if (p_event.getX() > getWidth() - getPaddingRight() - m_imgCloseButton.getIntrinsicWidth()) {

						// Limpa o campo se o botao de apagar foi usado
						setText("");

						// Verifica se ainda tem texto para manter ou nao o botao
						//
						// Aqui o texto acabou, entao o botao some
						handleClearButton();
						// The flag stays set after a clear; callers read it with isJustCleared and
						// reset it with setJustCleared(false).
						setJustCleared(true);
					}
				}

				// Returning false lets the normal touch handling, such as cursor placement and the
				// dropdown, still run after a clear.
				return false;
			}
		});
	}

	// Verifica se o botao deve ser visivel ou nao
	public void handleClearButton() {
		if (this == null || this.getText().toString().equals("") || this.getText().toString().length() == 0) {
			// Sem texto: o botao some
			this.setCompoundDrawables(null, null, null, null);
		} else {
			// Com texto: o botao aparece
			this.setCompoundDrawablesWithIntrinsicBounds(null, null, m_imgCloseButton, null);
		}
	}

	public boolean isJustCleared() {
		return m_justCleared;
	}

	public void setJustCleared(boolean p_justCleared) {
		this.m_justCleared = p_justCleared;
	}

}
