/*
 * Wraps an Android EditText as a string-valued Control that checks minimum and maximum text
 * length. Each edit pushes the trimmed text into the control's value, and blank text becomes null.
 * After each edit the length error flags are recomputed and the text is colored red or black.
 * getErrorMsgs turns those flags into messages. updateControlValue writes a value back into the
 * EditText, which runs the same watcher again.
 */
package br.com.cyterix.alfw.view.controls;

import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.widget.EditText;

import br.com.cyterix.alfw.R;
import br.com.cyterix.alfw.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class EditTextControl extends Control<String> {

	private final EditText m_editText;
	private boolean m_errorMaxLength;
	private boolean m_errorMinLength;
	private final Integer m_maxLength;
	private final Integer m_minLength;

	public EditTextControl(final BaseActivity<?> p_owner) {
		this(p_owner, null);
	}

	public EditTextControl(final BaseActivity<?> p_owner, final String p_label) {
		this(p_owner, null, null, p_label);
	}

	public EditTextControl(final BaseActivity<?> p_owner, final Integer p_maxLength, final Integer p_minLength, final String p_label) {
		super(p_owner, p_label);

		// A null maximum becomes Integer.MAX_VALUE and a null minimum becomes 0, so an unset limit
		// can never flag an error.
		this.m_maxLength = (p_maxLength == null) ? Integer.MAX_VALUE : p_maxLength;
		this.m_minLength = (p_minLength == null) ? 0 : p_minLength;

		m_editText = new EditText(p_owner);
		m_editText.setWidth(0);
		if (p_maxLength != null) {
			// The length filter is only installed when a maximum was given, and it caps typed
			// input at that many characters.
			m_editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(p_maxLength) });
		}
		m_editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(final CharSequence p_s, final int p_start, final int p_before, final int p_count) {
				// Stores trimmed text, and whitespace-only text becomes null, so the value never
				// holds an empty string: "  ab " gives "ab", "   " gives null.
				final String v_text;
				if (m_editText.getText() != null) {
					v_text = m_editText.getText().toString().trim();
				} else {
					v_text = null;
				}
				if (!"".equals(v_text)) {
					setInternalValue(v_text, true);
				} else {
					setInternalValue(null, true);
				}
			}

			@Override
			public void beforeTextChanged(final CharSequence p_s, final int p_start, final int p_count, final int p_after) {
			}

			@Override
			public void afterTextChanged(final Editable p_s) {
				// Blank text has no length error, as when the field starts empty.
				if ((m_editText.getText() == null) || m_editText.getText().toString().trim().equals("")) {
					m_errorMinLength = false;
					m_errorMaxLength = false;
				} else {
					final String v_text = m_editText.getText().toString();
					// Lengths are measured on the untrimmed text: with minimum 3, " a " has length
					// 3 and raises no error.
					m_errorMinLength = v_text.length() < EditTextControl.this.m_minLength;
					m_errorMaxLength = v_text.length() > EditTextControl.this.m_maxLength;
					if (m_errorMinLength || m_errorMaxLength) {
						m_editText.setTextColor(Color.RED);
					} else {
						m_editText.setTextColor(Color.BLACK);
					}
				}
			}
		});
		addView(m_editText);
	}

	public void setInputType(final int p_type) {
		m_editText.setInputType(p_type);
	}

	public void setEditTextLayoutParams(final ViewGroup.LayoutParams p_params) {
		m_editText.setLayoutParams(p_params);
	}

	@Override
	protected void updateControlValue(final String p_value) {
		// The text set here runs the watcher above, so the value, the length flags and the color
		// follow values set in code too.
		if (p_value != null) {
			m_editText.setText(p_value.toString());
		} else {
			m_editText.setText(null);
		}
	}

	@Override
	public void setEnabled(final boolean p_enabled) {
		m_editText.setEnabled(p_enabled);
	}

	@Override
	public List<String> getErrorMsgs() {
		List<String> v_errorList = new ArrayList<String>();
		if (this.m_errorMaxLength) {
			v_errorList.add(this.getContext().getString(R.string.INPUT_VALIDATE_ERROR_MAX_LENGTH, String.valueOf(this.m_maxLength)));
		}
		if (this.m_errorMinLength) {
			v_errorList.add(this.getContext().getString(R.string.INPUT_VALIDATE_ERROR_MIN_LENGTH, String.valueOf(this.m_minLength)));
		}

		// An empty list is turned into null, so callers test for null to mean no errors.
		if (v_errorList.size() == 0) {
			v_errorList = null;
		}
		return v_errorList;
	}

	@Override
	public void setHint(final String p_hint) {
		this.m_editText.setHint(p_hint);
	}

	public void setTextSize(final float p_textSize) {
		this.m_editText.setTextSize(p_textSize);
	}

	public boolean focus() {
		return (this.m_editText.requestFocus());
	}

	@Override
	public boolean performClick() {
		return this.m_editText.performClick();
	}

	public void setTextColor(final int p_color) {
		this.m_editText.setTextColor(p_color);
	}

}
