/*
 * A base for controls whose value can be typed into an EditTextControl or read from a barcode
 * through the ZXing IntentIntegrator. The button sets m_isWaitingScan and starts the scanner, and
 * the owning activity must pass its activity results to handleScan. handleScan acts only while
 * this control is waiting, and hands the scanned text to the subclass's handleScanResult.
 * updateControlValue shows the value's toString, or empty text for null.
 */
package br.com.cyterix.alfw.view.controls;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import br.com.cyterix.alfw.R;
import br.com.cyterix.alfw.activity.BaseActivity;
import br.com.cyterix.alfw.view.AlfwImageButton;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.io.Serializable;

public abstract class BarcodeEditControlBase<T_VALUE extends Serializable> extends Control<T_VALUE> {
	private boolean m_isWaitingScan = false;

	private RelativeLayout m_mainLayout;
	protected final EditTextControl m_editText;
	private AlfwImageButton m_buttonBarcode;

	public BarcodeEditControlBase(final BaseActivity<?> p_activity) {
		super(p_activity);
		m_mainLayout = new RelativeLayout(p_activity);

		m_editText = new EditTextControl(p_activity);
		// The edit text needs an id before the RIGHT_OF rule below can place the button beside it.
		m_editText.setId(p_activity.getNextControlId());
		m_editText.setMinimumWidth(200);
		m_mainLayout.addView(m_editText);

		m_buttonBarcode = new AlfwImageButton(p_activity, R.drawable.xmac_accounting_barcode_48, new View.OnClickListener() {
			@Override
			public void onClick(final View p_view) {
				m_isWaitingScan = true;
				new IntentIntegrator(p_activity).initiateScan();
			}
		});

		RelativeLayout.LayoutParams v_lpButton = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		v_lpButton.addRule(RelativeLayout.RIGHT_OF, m_editText.getId());

		m_mainLayout.addView(m_buttonBarcode, v_lpButton);
		addView(m_mainLayout);
	}

	public void handleScan(final int p_requestCode, final int p_resultCode, final Intent p_data) throws Exception {
		// The flag makes only the control that started a scan take the result, even when several
		// controls receive it. It is cleared before parsing, so a second result is ignored.
		if (m_isWaitingScan) {
			m_isWaitingScan = false;
			IntentResult v_scanResult = IntentIntegrator.parseActivityResult(p_requestCode, p_resultCode, p_data);
			// parseActivityResult returns null for a request code other than the scanner's; a
			// cancelled scan has null contents, which are passed on.
			if (v_scanResult != null) {
				handleScanResult(v_scanResult.getContents());
			}
		}
	}

	@Override
	protected void updateControlValue(T_VALUE p_value) {
		if (p_value != null) {
			m_editText.setValue(p_value.toString());
		} else {
			m_editText.setValue("");
		}
	}

	@Override
	public void setEnabled(boolean p_enabled) {
		m_buttonBarcode.setEnabled(p_enabled);
	}

	protected abstract void handleScanResult(String p_barcode) throws Exception;
}
