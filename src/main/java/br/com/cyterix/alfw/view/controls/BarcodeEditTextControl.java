package br.com.cyterix.alfw.view.controls;

import br.com.cyterix.alfw.activity.BaseActivity;

public class BarcodeEditTextControl extends BarcodeEditControlBase<String> {

	public BarcodeEditTextControl(final BaseActivity<?> p_activity) {
		super(p_activity);
	}

	@Override
	protected void handleScanResult(String p_barcode) throws Exception {
		setValue(p_barcode);
	}
}
