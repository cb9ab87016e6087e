/*
 * A button labelled with the platform's Cancel text. On click it finishes its owning activity and
 * then, if it was given a listener, reports the cancellation to it.
 */
package br.com.cyterix.alfw.activity;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

public class ButtonCancel extends Button {

	public ButtonCancel(final Activity p_owner,
			final ResultListener<?, ?> p_resultListener) {
		super(p_owner);
		setText(android.R.string.cancel);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View p_v) {
				p_owner.finish();
				if (p_resultListener != null) {
					p_resultListener.fireOnCancel();
				}
			}
		});
	}

	public ButtonCancel(final Activity p_owner) {
		this(p_owner, null);
	}
}
