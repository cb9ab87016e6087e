/*
 * Captures a number typed on an on-screen keypad and returns it as a String to the caller's result
 * listener. startActivity packs the title, the label and the decimal-point option into the
 * parameter map, and createMembers reads them back and builds the views. getActivityBody places
 * the label and the number above the keypad, with a row of cancel, clear and OK buttons below.
 */
package br.com.cyterix.alfw.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import br.com.cyterix.alfw.view.ButtonGroup;
import br.com.cyterix.alfw.view.HLayout;
import br.com.cyterix.alfw.view.Layout;
import br.com.cyterix.alfw.view.NumPadView;
import br.com.cyterix.alfw.view.VLayout;

import java.io.Serializable;
import java.util.HashMap;

public class ActivityNumberCapture extends BaseActivity<String> {
	private TextView m_editNumber;
	private NumPadView m_numPadView;

	private Button m_buttonClean;
	private Button m_buttonOk;
	private Button m_buttonCancel;
	private String m_title;
	private TextView m_label;
	private String m_labelText;
	private boolean m_showPointKey;

	private void createMemberButtonCancel() {
		m_buttonCancel = new ButtonCancel(this, getResultListener());
	}

	private void createMemberButtonOk() {
		m_buttonOk = new ButtonOk(this);
		m_buttonOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View p_v) {
				// Empty text becomes null, so the listener gets null rather than "" when nothing
				// was entered.
				String v_editedText = m_editNumber.getText().toString();
				if (v_editedText == null || v_editedText.equals("")) {
					v_editedText = null;
				}
				// The result is sent before finish closes the screen.
				fireOnSucess(v_editedText);
				finish();
			}
		});
	}

	private void createMemberButtonClean() {
		m_buttonClean = new Button(this);
		m_buttonClean.setText("Limpar");
		m_buttonClean.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View p_v) {
				m_editNumber.setText("");
			}
		});
	}

	@Override
	protected View getActivityBody() {
		VLayout v_layout = new VLayout(this);

		Layout v_layoutTop = new HLayout(this);
		v_layoutTop.addView(m_label);
		v_layoutTop.addView(m_editNumber);

		v_layout.addView(v_layoutTop);
		v_layout.addView(m_numPadView);
		v_layout.addView(new ButtonGroup(this, m_buttonCancel, m_buttonClean, m_buttonOk));

		return v_layout;
	}

	private void createMemberLabel() {
		m_label = new TextView(this);
		m_label.setText(m_labelText + ": ");
	}

	private void createMemberEditNumber() {
		m_editNumber = new TextView(this);
	}

	private void createMemberNumPadView() {
		// Needs m_editNumber to be built already, since the keypad is given that view to write
		// into.
		m_numPadView = new NumPadView(this, m_editNumber, m_showPointKey);
	}

	/**
	 * The map keys must match the names that createMembers reads with getParameter.
	 */
	public static void startActivity(BaseActivity<?> p_context, String p_activityTitle, String p_label, Boolean p_showPoint, ResultListener<?, String> p_resultListener) {
		HashMap<String, Serializable> v_parameters = new HashMap<String, Serializable>();
		v_parameters.put("m_title", p_activityTitle);
		v_parameters.put("m_label", p_label);
		v_parameters.put("m_showPointKey", p_showPoint);
		startActivity(p_context, ActivityNumberCapture.class, v_parameters, p_resultListener);
	}

	@Override
	protected void createMembers() {
		// The parameters are read before any view is built, because the keypad and the label use
		// them.
		m_showPointKey = (Boolean) getParameter("m_showPointKey");
		m_title = (String) getParameter("m_title");
		m_labelText = (String) getParameter("m_label");

		// Order matters: the number view comes before the keypad and the OK button, which both use
		// it.
		createMemberEditNumber();
		createMemberNumPadView();
		createMemberButtonClean();
		createMemberButtonCancel();
		createMemberButtonOk();
		// The label needs m_labelText, which is read above.
		createMemberLabel();
	}

	@Override
	protected String getActivityTitle() {
		return m_title;
	}
}
