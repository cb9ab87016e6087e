package br.com.cyterix.alfw.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

/**
 * Shows a easy calc/apnum panel. Click on button make a update on {@link #m_associatedTextView} with the button text
 * value.
 */
public class NumPadView extends TableLayout {

	/**
	 * Each key press appends its text to this view; nothing here limits the length or clears it.
	 */
	private TextView m_associatedTextView;
	private boolean m_showPointKey;

	/**
	 * Create the pad conected to the {@link #m_associatedTextView}
	 * 
	 * @param p_associatedTextView the TextView to be updated when the keys are clicked.
	 * @param p_showPointKey True to show the point key, otherwise not.
	 */
	public NumPadView(Context p_context, TextView p_associatedTextView, boolean p_showPointKey) {
		super(p_context);

		m_associatedTextView = p_associatedTextView;
		m_showPointKey = p_showPointKey;

		// Columns stretch to fill the table's width.
		setStretchAllColumns(true);
		createButtons();
	}

	/**
	 * The point key is shown or hidden depending on the configuration provided.
	 */
	private void createButtons() {
		final Button v_button0 = new KeyButton(getContext(), "0");
		final Button v_button1 = new KeyButton(getContext(), "1");
		final Button v_button2 = new KeyButton(getContext(), "2");
		final Button v_button3 = new KeyButton(getContext(), "3");
		final Button v_button4 = new KeyButton(getContext(), "4");
		final Button v_button5 = new KeyButton(getContext(), "5");
		final Button v_button6 = new KeyButton(getContext(), "6");
		final Button v_button7 = new KeyButton(getContext(), "7");
		final Button v_button8 = new KeyButton(getContext(), "8");
		final Button v_button9 = new KeyButton(getContext(), "9");
		final Button v_buttonPoint = new KeyButton(getContext(), ".");

		// Rows run 7-8-9, 4-5-6, 1-2-3 from the top, like a calculator keypad.
		TableRow v_tableRow = new TableRow(getContext());
		addView(v_tableRow);
		v_tableRow.addView(v_button7);
		v_tableRow.addView(v_button8);
		v_tableRow.addView(v_button9);

		v_tableRow = new TableRow(getContext());
		addView(v_tableRow);
		v_tableRow.addView(v_button4);
		v_tableRow.addView(v_button5);
		v_tableRow.addView(v_button6);

		v_tableRow = new TableRow(getContext());
		addView(v_tableRow);
		v_tableRow.addView(v_button1);
		v_tableRow.addView(v_button2);
		v_tableRow.addView(v_button3);

		v_tableRow = new TableRow(getContext());
		addView(v_tableRow);

		// the zero key fills the columns left free by the point key
		TableRow.LayoutParams v_layouParam = new TableRow.LayoutParams();
		// Either way, the last row covers all three columns: zero spans 2 and the point takes 1,
		// or zero alone spans 3.
		v_layouParam.span = m_showPointKey ? 2 : 3;
		v_button0.setLayoutParams(v_layouParam);

		v_tableRow.addView(v_button0);
		if (m_showPointKey) {
			v_tableRow.addView(v_buttonPoint);
		}
	}

	/**
	 * An inner class, so the click handler can reach m_associatedTextView.
	 */
	private class KeyButton extends Button {

		public KeyButton(Context p_context, final String p_keyValue) {
			super(p_context);
			setText(p_keyValue);
			setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View p_v) {
					// Always appends at the end of the current text.
					m_associatedTextView.setText(m_associatedTextView.getText() + p_keyValue);
				}
			});
		}

	}

}
