/*
 * A test screen whose only content is one button; tapping it starts a barcode scan through the
 * ZXing IntentIntegrator, and the scanner's answer comes back through onActivityResult, which
 * passes either the scanned contents or a fixed "no result" message to AlfwUtil.say.
 */
package br.com.cyterix.alfw.test;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import br.com.cyterix.alfw.util.AlfwUtil;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

public class ActivityTestBarcode extends Activity {
	@Override
	protected void onCreate(Bundle p_savedInstanceState) {
		super.onCreate(p_savedInstanceState);

		// The layout is built in code, not inflated from XML, so the button is the only view and
		// fills no more than its own size.
		LinearLayout v_linearLayout = new LinearLayout(this);
		v_linearLayout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		Button v_button = new Button(this);
		v_button.setText("Escanear!");
		v_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View p_view) {
				// The scan runs in a separate activity, so its outcome does not return here but
				// arrives later in onActivityResult.
				new IntentIntegrator(ActivityTestBarcode.this).initiateScan();
			}
		});

		v_linearLayout.addView(v_button);

		setContentView(v_linearLayout);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onActivityResult(int p_requestCode, int p_resultCode,
			Intent p_data) {
		// parseActivityResult returns null for results that do not belong to the scan request, so
		// those cases show the fallback message.
		IntentResult v_scanResult = IntentIntegrator.parseActivityResult(
				p_requestCode, p_resultCode, p_data);
		if (v_scanResult != null) {
			AlfwUtil.say(this, v_scanResult.getContents(), null);
		} else {
			AlfwUtil.say(this, "O Scanner n\u00e3o retornou resultado!", null);
		}
	}
}
