package br.com.cyterix.alfw.view.controls;

import br.com.cyterix.alfw.activity.ActivitySignatureCapture;
import br.com.cyterix.alfw.activity.BaseActivity;
import br.com.cyterix.alfw.activity.ResultListener;
import br.com.cyterix.alfw.util.ImageLocation;

/**
 * Signature field: the button opens the signature pad, and the value is the saved picture's path.
 */
public class SignatureControl extends ImageCaptureControl {

	public SignatureControl(BaseActivity<?> p_owner) {
		super(p_owner, android.R.drawable.ic_menu_edit);
	}

	@Override
	protected void captureImage(ResultListener<?, ImageLocation> p_resultListener) {
		ActivitySignatureCapture.startActivity(getActivityOwner(), p_resultListener);
	}
}
