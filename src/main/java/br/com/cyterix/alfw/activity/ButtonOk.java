/*
 * A button showing the platform's OK text, with no click behaviour attached.
 */
package br.com.cyterix.alfw.activity;

import android.app.Activity;
import android.widget.Button;

public class ButtonOk extends Button {

	public ButtonOk(Activity p_owner) {
		super(p_owner);
		setText(android.R.string.ok);
	}
}
