/*
 * Builds a cancel button and then an ok button inside a ButtonGroup. Clicking ok passes the value
 * from the subclass's onClickOk to the stored result listener and then finishes the activity.
 */
package br.com.cyterix.alfw.view;

import android.app.Activity;
import android.view.View;

import br.com.cyterix.alfw.activity.ButtonCancel;
import br.com.cyterix.alfw.activity.ButtonOk;
import br.com.cyterix.alfw.activity.ResultListener;

public abstract class ButtonGroupOkCancel<T_ReturnType> extends ButtonGroup {

	private ResultListener<?, T_ReturnType> m_resultListener;

	public ButtonGroupOkCancel(final Activity p_context, ResultListener<?, T_ReturnType> p_resultListener) {
		super(p_context);
		m_resultListener = p_resultListener;

		ButtonCancel v_buttonCancel = new ButtonCancel(p_context);
		ButtonOk v_buttonOk = new ButtonOk(p_context);
		v_buttonOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View p_v) {
				// onClickOk runs first, so if it throws, neither the listener nor finish is
				// reached.
				m_resultListener.fireOnSucess(onClickOk());
				p_context.finish();
			}
		});

		setButtons(v_buttonCancel, v_buttonOk);
	}

	/**
	 * Code to treat the success
	 * 
	 * @return The object that will be used as result of the activity.
	 */
	public abstract T_ReturnType onClickOk();

}
