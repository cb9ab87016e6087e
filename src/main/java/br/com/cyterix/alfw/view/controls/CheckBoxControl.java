/*
 * A Boolean control showing a checkbox beside a title text in a horizontal layout. A user toggle
 * goes from the checkbox listener into setValue and then to each listener added with
 * addOnCheckedChangeListener, in the order added. The control starts as false, and
 * updateControlValue shows null as unchecked.
 */
package br.com.cyterix.alfw.view.controls;

import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.TextView;

import br.com.cyterix.alfw.activity.BaseActivity;
import br.com.cyterix.alfw.view.HLayout;
import br.com.cyterix.alfw.view.Layout;

import java.util.ArrayList;
import java.util.List;

public class CheckBoxControl extends Control<Boolean> {

	private CheckBox m_checkBox;
        private TextView m_textViewTitle;
	
	private List<OnCheckedChangeListener> m_listCheckedChangeListener = new ArrayList<OnCheckedChangeListener>();
	
	public CheckBoxControl(BaseActivity<?> p_owner) {
		super(p_owner);
		m_checkBox = new CheckBox(p_owner);
		m_checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton p_buttonView, boolean p_isChecked) {
				// The value is stored before the extra listeners run, so they read the new state.
				setValue(p_isChecked);
				fireCheckedChangedListeners(p_buttonView, p_isChecked);
			}
		});
                m_textViewTitle = new TextView(p_owner);
                Layout v_layout = new HLayout(p_owner);
                v_layout.addView(m_checkBox);
                v_layout.addView(m_textViewTitle);
                addView(v_layout);
		setValue(false);
		setValue(false);
	}

    public void setTitle(String p_title) {
        m_textViewTitle.setText(p_title);
    }
	
	@Override
	protected void updateControlValue(Boolean p_value) {
		// setChecked notifies the constructor's listener only when the checked state actually
		// changes, so checking a box that is already checked does not run setValue again.
		m_checkBox.setChecked(p_value != null && p_value);
	}

	@Override
	public void setEnabled(boolean p_enabled) {
		m_checkBox.setEnabled(p_enabled);
	}
	
	@Override
	public void setFocusableInTouchMode(boolean p_focusableInTouchMode) {
		m_checkBox.setFocusableInTouchMode(p_focusableInTouchMode);
	}
	
	@Override
	public void setFocusable(boolean p_focusable) {
		m_checkBox.setFocusable(p_focusable);
	}

	public void addOnCheckedChangeListener(OnCheckedChangeListener p_onCheckedChangeListener) {
		m_listCheckedChangeListener.add(p_onCheckedChangeListener);
	}
	
	protected void fireCheckedChangedListeners(CompoundButton p_buttonView, boolean p_isChecked) {
		for (OnCheckedChangeListener v_listener : m_listCheckedChangeListener) {
			v_listener.onCheckedChanged(p_buttonView, p_isChecked);
		}
	}
}
