/*
 * Shows a nullable Boolean as a yes check box and a no check box in one horizontal row. The
 * listeners keep at most one box checked and read the value back from the boxes through
 * updateInternalValue. The base control pushes values the other way through updateControlValue.
 * Both boxes unchecked means null.
 */
package br.com.cyterix.alfw.view.controls;

import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import br.com.cyterix.alfw.R;
import br.com.cyterix.alfw.activity.BaseActivity;
import br.com.cyterix.alfw.view.HLayout;
import br.com.cyterix.alfw.view.Layout;

public class YesNoControl extends Control<Boolean> {

	/**
	 * Text size for both labels, which TextView.setTextSize with a plain float reads as scaled
	 * pixels.
	 */
	private static final float FONT_SIZE = 16;
	private TextView m_textViewYes;
	private TextView m_textViewNo;
	private CheckBox m_checkBoxYes;
	private CheckBox m_checkBoxNo;

	public YesNoControl(BaseActivity<?> p_owner) {
		super(p_owner);

		m_checkBoxYes = new CheckBox(p_owner);
		m_checkBoxYes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton p_buttonView, boolean p_isChecked) {
				// A check clears the other box. An uncheck is read back only while the value still
				// says yes, so tapping the checked box again leaves the value null, while an uncheck
				// made by setValue, which stores the new value first, changes nothing. The two
				// listeners never loop.
				if (p_isChecked) {
					m_checkBoxNo.setChecked(false);
					updateInternalValue();
				} else if (Boolean.TRUE.equals(getValue())) {
					updateInternalValue();
				}
			}
		});

		m_checkBoxNo = new CheckBox(p_owner);
		// This mirrors the yes listener: a check clears the yes box, and an uncheck is read back
		// only while the value still says no.
		m_checkBoxNo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton p_buttonView, boolean p_isChecked) {
				if (p_isChecked) {
					m_checkBoxYes.setChecked(false);
					updateInternalValue();
				} else if (Boolean.FALSE.equals(getValue())) {
					updateInternalValue();
				}
			}
		});

		m_textViewYes = new TextView(p_owner);
		// The trailing spaces keep the yes label apart from the no box that follows it in the row.
		m_textViewYes.setText(p_owner.getString(R.string.YES_NO_CONTROL_LABEL_YES) + "    ");
		m_textViewYes.setTextSize(FONT_SIZE);
		m_textViewNo = new TextView(p_owner);
		m_textViewNo.setText(p_owner.getString(R.string.YES_NO_CONTROL_LABEL_NO));
		m_textViewNo.setTextSize(FONT_SIZE);

		Layout v_layout;
		v_layout = new HLayout(p_owner);

		v_layout.addView(m_checkBoxYes);
		v_layout.addView(m_textViewYes);

		v_layout.addView(m_checkBoxNo);
		v_layout.addView(m_textViewNo);

		this.addView(v_layout);
	}

	private void updateInternalValue() {
		Boolean v_value = null;
		// Yes is tested first, but the listeners have already cleared the other box, so at most
		// one box is checked here; neither checked gives null.
		if (m_checkBoxYes.isChecked()) {
			v_value = true;
		} else if (m_checkBoxNo.isChecked()) {
			v_value = false;
		}
		this.setInternalValue(v_value, true);
	}

	@Override
	protected void updateControlValue(Boolean p_value) {
		if (p_value != null) {
			// Each setChecked call fires that box's listener, so passing true checks yes and
			// clears no, and the value is fed back from the boxes.
			m_checkBoxYes.setChecked(p_value);
			m_checkBoxNo.setChecked(!p_value);
		}
	}

	@Override
	public void setEnabled(boolean p_enabled) {
		m_checkBoxNo.setEnabled(p_enabled);
		m_checkBoxYes.setEnabled(p_enabled);
	}

}
