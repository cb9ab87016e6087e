/*
 * Lays out buttons side by side in a table that has a single row, appending each button passed to
 * the constructor, setButtons or addButton in call order.
 */
package br.com.cyterix.alfw.view;

import android.content.Context;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;

/**
 * Facilitate the use of buttons in tables.
 */
public class ButtonGroup extends TableLayout {

	private TableRow m_row;

	public ButtonGroup(Context p_context) {
		super(p_context);

		// The only row is created and attached here, so every later addButton call adds to it.
		m_row = new TableRow(getContext());
		addView(m_row);

	}

	public ButtonGroup(Context p_context, Button... p_buttons) {
		this(p_context);

		setButtons(p_buttons);
	}

	public void setButtons(Button... p_buttons) {
		for (Button v_button : p_buttons) {
			addButton(v_button);
		}
	}

	public void addButton(Button p_button) {
		m_row.addView(p_button);
	}

}
