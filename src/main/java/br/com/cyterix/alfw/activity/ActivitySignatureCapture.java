/*
 * Captures a handwritten signature on a full-screen screen and returns it as an ImageLocation.
 * createMembers builds the capture view and the Clean, Cancel and OK buttons, and getActivityBody
 * puts those buttons in one stretched row above the capture view, so it needs those members to
 * exist already. Clean clears the drawing and Cancel is handed the result listener. OK wraps the
 * bitmap with no location and quality 65, fires success and closes the screen.
 */
package br.com.cyterix.alfw.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;

import br.com.cyterix.alfw.R;
import br.com.cyterix.alfw.util.AlfwUtil;
import br.com.cyterix.alfw.util.ImageLocation;
import br.com.cyterix.alfw.view.Layout;
import br.com.cyterix.alfw.view.VLayout;
import br.com.cyterix.alfw.view.ViewSignatureCapture;

import java.io.IOException;

public class ActivitySignatureCapture extends BaseActivity<ImageLocation> {

	private ViewSignatureCapture m_viewCaptureSignature;
	private ButtonCancel m_buttonCancel;
	private Button m_buttonClean;
	private ButtonOk m_buttonOk;

	public static void startActivity(
			BaseActivity<?> p_context,
			ResultListener<?, ImageLocation> p_resultListener) {
		// No parameters are needed, so a null map is passed.
		startActivity(p_context, ActivitySignatureCapture.class, null, p_resultListener);
	}

	@Override
	protected View getActivityBody() {
		Layout v_layout = new VLayout(this);
		
		TableLayout v_tableButtons = new TableLayout(this);
		TableRow v_tableRow = new TableRow(this);
		v_tableRow.addView(m_buttonClean);
		v_tableRow.addView(m_buttonCancel);
		v_tableRow.addView(m_buttonOk);
		
		v_tableButtons.addView(v_tableRow);
		v_tableButtons.setStretchAllColumns(true);
		
		v_layout.addView(v_tableButtons);
		v_layout.addView(m_viewCaptureSignature);
		v_layout.setPadding(4, 4, 4, 4);
		
		return v_layout;
	}

	@Override
	protected void createMembers() {
		setFullScreen(true);
		m_viewCaptureSignature = new ViewSignatureCapture(this, false);
		m_buttonCancel = new ButtonCancel(this, this.getResultListener());
		m_buttonClean = new Button(this);
		m_buttonClean.setText("Limpar");
		m_buttonClean.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View p_v) {
				m_viewCaptureSignature.clear();
				
			}
		});
		
		m_buttonOk = new ButtonOk(this);
		m_buttonOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View p_v) {
				try {
				// If building the ImageLocation throws, finish is skipped and the screen stays
				// open with the drawing, so the user can try again.
				fireOnSucess(new ImageLocation(m_viewCaptureSignature.getBitmap(), null, 65));
				finish();
				} catch (IOException v_exception) {
					AlfwUtil.treatException(ActivitySignatureCapture.this, v_exception, null);
				}
			}
		});
	}

	@Override
	protected String getActivityTitle() {
		return getString(R.string.ACTIVITY_SIGNATURE_CAPTURE_TTTLE_FULL);
	}

}
