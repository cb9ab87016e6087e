/*
 * A string barcode control in which text typed into the field becomes the value just as a scanned
 * code does.
 */
package br.com.cyterix.alfw.view.controls;

import br.com.cyterix.alfw.activity.BaseActivity;
import br.com.cyterix.alfw.util.ValueCallback;

public class BarcodeEditTextControl extends BarcodeEditControlBase<String> {

	public BarcodeEditTextControl(final BaseActivity<?> p_activity) {
		super(p_activity);
		// A typed code is the value as well as a scanned one.
		m_editText.addOnValueChangedListener(new ValueCallback<String>() {
			@Override
			public void onExecute(String p_value) {
				setInternalValue(p_value, true);
			}
		});
	}

	@Override
	public void setEnabled(boolean p_enabled) {
		// The base enables only the scan button; typing is switched here as well.
		super.setEnabled(p_enabled);
		m_editText.setEnabled(p_enabled);
	}

	@Override
	protected void handleScanResult(String p_barcode) throws Exception {
		setValue(p_barcode);
	}
}
