/*
 * Static factories for plain Android buttons. Each of the four named methods looks up a caption
 * from string resources and passes it, with the caller's click listener, to createButton.
 * createButton builds the button, sets its text and attaches the listener.
 */
package br.com.cyterix.alfw.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import br.com.cyterix.alfw.R;

public class Buttons {

	public static Button buttonOK(Context p_context, View.OnClickListener p_clickListener) {
		return createButton(p_context, p_context.getString(R.string.BUTTON_OK), p_clickListener);
	}

	public static Button buttonCancel(Context p_context, View.OnClickListener p_clickListener) {
		return createButton(p_context, p_context.getString(R.string.BUTTON_CANCEL), p_clickListener);
	}

	public static Button buttonSave(Context p_context, View.OnClickListener p_clickListener) {
		return createButton(p_context, p_context.getString(R.string.BUTTON_SAVE), p_clickListener);
	}

	public static Button buttonClean(Context p_context, View.OnClickListener p_clickListener) {
		return createButton(p_context, p_context.getString(R.string.BUTTON_CLEAN), p_clickListener);
	}

	/**
	 * Creates a button
	 * 
	 * @param p_context The context
	 * @param p_text The text of the button
	 * @param p_clickListener the lister to click
	 * @return The button created
	 */
	public static Button createButton(Context p_context, String p_text, View.OnClickListener p_clickListener) {
		// Only the text and the listener are set, so layout params are left to the container that
		// receives the button.
		Button v_button = new Button(p_context);
		v_button.setText(p_text);
		v_button.setOnClickListener(p_clickListener);
		return v_button;
	}
}
