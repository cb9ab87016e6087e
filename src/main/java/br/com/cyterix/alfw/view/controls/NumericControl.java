package br.com.cyterix.alfw.view.controls;

import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.widget.EditText;

import br.com.cyterix.alfw.activity.BaseActivity;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Number input whose value is a Double. Text that breaks a rule (not a number, sign, decimal
 * places, limits) turns red and leaves the value null, so a required field stays flagged until
 * the number is valid. Blank text is null too. Both '.' and ',' are taken as the decimal point.
 */
public class NumericControl extends Control<Double> {

	private final EditText m_editText;
	private final boolean m_onlyPositive;
	private final Integer m_decimalPlaces;
	private final boolean m_decimalPlacesMandatory;
	private final Integer m_maxValue;
	private final Integer m_minValue;

	/**
	 * @param p_decimalPlaces
	 *            most digits after the point (0 for whole numbers); null for no limit
	 * @param p_decimalPlacesMandatory
	 *            if true, exactly p_decimalPlaces digits must be typed after the point
	 * @param p_maxValue
	 *            highest value allowed, or null
	 * @param p_minValue
	 *            lowest value allowed, or null
	 */
	public NumericControl(final BaseActivity<?> p_owner, final Boolean p_onlyPositive, final Integer p_decimalPlaces,
			final Boolean p_decimalPlacesMandatory, final Integer p_maxValue, final Integer p_minValue) {
		super(p_owner);
		m_onlyPositive = Boolean.TRUE.equals(p_onlyPositive);
		m_decimalPlaces = p_decimalPlaces;
		m_decimalPlacesMandatory = Boolean.TRUE.equals(p_decimalPlacesMandatory) && p_decimalPlaces != null;
		m_maxValue = p_maxValue;
		m_minValue = p_minValue;

		m_editText = new EditText(p_owner);
		m_editText.setInputType(InputType.TYPE_CLASS_NUMBER
				| ((m_decimalPlaces == null || m_decimalPlaces > 0) ? InputType.TYPE_NUMBER_FLAG_DECIMAL : 0)
				| (m_onlyPositive ? 0 : InputType.TYPE_NUMBER_FLAG_SIGNED));
		m_editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(final CharSequence p_s, final int p_start, final int p_count, final int p_after) {
			}

			@Override
			public void onTextChanged(final CharSequence p_s, final int p_start, final int p_before, final int p_count) {
			}

			@Override
			public void afterTextChanged(final Editable p_s) {
				String v_text = p_s.toString().trim().replace(',', '.');
				Double v_value = parse(v_text);
				m_editText.setTextColor((v_value == null && v_text.length() > 0) ? ERROR_COLOR : DEFAULT_COLOR);
				setInternalValue(v_value, true);
			}
		});
		addView(m_editText);
	}

	/**
	 * Null when the text is blank or breaks a rule.
	 */
	private Double parse(final String p_text) {
		if (!p_text.matches("-?(\\d+\\.?\\d*|\\.\\d+)")) {
			return null;
		}
		int v_point = p_text.indexOf('.');
		int v_decimals = (v_point < 0) ? 0 : p_text.length() - v_point - 1;
		if (m_decimalPlaces != null && (v_decimals > m_decimalPlaces || (m_decimalPlacesMandatory && v_decimals != m_decimalPlaces))) {
			return null;
		}
		double v_value = Double.parseDouble(p_text);
		if ((m_onlyPositive && v_value < 0) || (m_maxValue != null && v_value > m_maxValue) || (m_minValue != null && v_value < m_minValue)) {
			return null;
		}
		return v_value;
	}

	@Override
	protected void updateControlValue(final Double p_value) {
		if (p_value == null) {
			m_editText.setText("");
		} else {
			// Plain notation (no exponent); with mandatory decimal places, exactly that many.
			BigDecimal v_number = BigDecimal.valueOf(p_value);
			v_number = m_decimalPlacesMandatory ? v_number.setScale(m_decimalPlaces, RoundingMode.HALF_UP) : v_number.stripTrailingZeros();
			// setText fires the watcher, which stores the value read back from the text.
			m_editText.setText(v_number.toPlainString());
		}
	}

	@Override
	public void setEnabled(final boolean p_enabled) {
		m_editText.setEnabled(p_enabled);
	}
}
