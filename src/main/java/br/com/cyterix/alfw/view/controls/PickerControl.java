package br.com.cyterix.alfw.view.controls;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import br.com.cyterix.alfw.activity.BaseActivity;
import br.com.cyterix.alfw.view.AlfwImageButton;
import br.com.cyterix.alfw.view.HLayout;

import java.io.Serializable;

/**
 * Read-only text showing the value, a button that opens the subclass's picker dialog, and an
 * optional button that clears the value. Tapping the text opens the picker too. Subclasses show
 * the value in m_editText from updateControlValue.
 */
public abstract class PickerControl<T_VALUE extends Serializable> extends Control<T_VALUE> {

	protected final EditText m_editText;
	private final AlfwImageButton m_buttonPicker;
	private AlfwImageButton m_buttonClear;

	public PickerControl(final BaseActivity<?> p_owner, final int p_iconResource, final boolean p_showClearButton) {
		super(p_owner);
		View.OnClickListener v_showPicker = new View.OnClickListener() {
			@Override
			public void onClick(final View p_view) {
				showPickerDialog();
			}
		};

		m_editText = new EditText(p_owner);
		m_editText.setFocusable(false);
		m_editText.setKeyListener(null);
		m_editText.setOnClickListener(v_showPicker);
		m_buttonPicker = new AlfwImageButton(p_owner, p_iconResource, v_showPicker);

		HLayout v_layout = new HLayout(p_owner);
		v_layout.addView(m_editText, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
		v_layout.addView(m_buttonPicker);
		if (p_showClearButton) {
			m_buttonClear = new AlfwImageButton(p_owner, android.R.drawable.ic_menu_close_clear_cancel, new View.OnClickListener() {
				@Override
				public void onClick(final View p_view) {
					setValue(null);
				}
			});
			v_layout.addView(m_buttonClear);
		}
		addView(v_layout);
	}

	/**
	 * Opens the dialog that picks a value. The dialog sets the value itself.
	 */
	protected abstract void showPickerDialog();

	public void setTextSize(final float p_textSize) {
		m_editText.setTextSize(p_textSize);
	}

	@Override
	public void setEnabled(final boolean p_enabled) {
		m_editText.setEnabled(p_enabled);
		m_buttonPicker.setEnabled(p_enabled);
		if (m_buttonClear != null) {
			m_buttonClear.setEnabled(p_enabled);
		}
	}
}
