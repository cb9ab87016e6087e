/*
 * Builds an abstract login screen with an optional logo, login and password fields, a login button
 * and any extra buttons that subclasses register. Clicking login calls login(), which by default
 * goes through the app controller; if no exception is thrown the screen closes, and otherwise the
 * exception is handled and the screen stays open. The layout depends on the display height: on
 * short screens the fields sit side by side with the buttons stacked below them, and on taller
 * screens everything goes into one group panel with 300dp fields. Each onResume resets the fields
 * to the default login and an empty password.
 */
package br.com.cyterix.alfw.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Environment;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

import br.com.cyterix.alfw.R;
import br.com.cyterix.alfw.domain.DomainDto;
import br.com.cyterix.alfw.util.AlfwUtil;
import br.com.cyterix.alfw.view.AlfwImageTextButton;
import br.com.cyterix.alfw.view.GroupPanel;
import br.com.cyterix.alfw.view.HLayout;
import br.com.cyterix.alfw.view.VLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class AlfwActivityLogin extends BaseActivity<Void>{
	
	/**
	 * A PNG at this path replaces the bundled logo image whenever the file exists.
	 */
	private static final String CUSTOM_LOGO_PATH = Environment.getExternalStorageDirectory() + "/customlogo.png";
	/**
	 * getActivityBody reads this list once, so addButton only takes effect if it is called before
	 * the body is built.
	 */
	private List<AlfwImageTextButton> m_listButtonsToAdd = new ArrayList<AlfwImageTextButton>();
	private EditText m_editTextPassword;
	private EditText m_editTextLogin;
	private AlfwImageTextButton m_buttonLogin;
	
	private String m_defaultLogin = "";
	private Boolean m_enableLogin = true;
	
	private Integer m_logoImageResource;
	private Integer m_backgroundResource;

	/**
	 * A null logo resource leaves the logo out. The background resource is unboxed in
	 * getActivityBody, so it must be non-null.
	 */
	protected AlfwActivityLogin(Integer p_logoImageResource, Integer p_backgroundResource) {
		m_logoImageResource = p_logoImageResource;
		m_backgroundResource = p_backgroundResource;
	}
	
	@Override
	protected void createMembers() {
		m_editTextPassword = new EditText(this);
		// The password input type keeps the keyboard from suggesting or learning what is typed.
		m_editTextPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		m_editTextPassword.setHint(getString(R.string.FIELD_PASSWORD));
		// The transformation masks the typed characters on screen.
		m_editTextPassword.setTransformationMethod(new PasswordTransformationMethod());
		
		m_editTextLogin = new EditText(this);
		m_editTextLogin.setHint(getString(R.string.FIELD_LOGIN));
		m_editTextLogin.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		
		m_buttonLogin = AlfwImageTextButton.buttonLogin(this, new View.OnClickListener() {
			@Override
			public void onClick(View p_view) {
				try {
					// The returned DomainDto is not used here. The screen closes only when login
					// throws nothing.
					login(m_editTextLogin.getText().toString(), m_editTextPassword.getText().toString());
					finish();
				} catch (Exception v_exception) {
					AlfwUtil.treatException(AlfwActivityLogin.this, v_exception, null);
				}
			}
		});
	}
	
	@Override
	protected View getActivityBody() {
		setApplyMargin(false);
	
		// The first-use hook runs each time the body is built while isFirstApplicationUse is true,
		// before any view is laid out.
		if(isFirstApplicationUse()){
			handleFirstApplicationUse();
		}
		
		LinearLayout v_layoutMain = new VLayout(this);
		v_layoutMain.setGravity(Gravity.CENTER_HORIZONTAL);
		
		if(m_logoImageResource != null){
			HLayout v_layoutTitle = new HLayout(this);
			v_layoutTitle.setGravity(Gravity.CENTER_HORIZONTAL);

			ImageView v_imageViewTitle = new ImageView(this);
			v_imageViewTitle.setScaleType(ScaleType.CENTER_INSIDE);
			// The custom file is checked first, so it overrides m_logoImageResource.
			if(new File(CUSTOM_LOGO_PATH).exists()){
				Bitmap v_bitmap = BitmapFactory.decodeFile(CUSTOM_LOGO_PATH);
				v_imageViewTitle.setImageBitmap(v_bitmap);
			} else {
				v_imageViewTitle.setImageResource(m_logoImageResource);
			}

			v_layoutTitle.addView(v_imageViewTitle);
			v_layoutTitle.setPadding(10, 10, 10, 10);
	
			v_layoutMain.addView(v_layoutTitle);
		}
		
		GroupPanel v_groupPanel;
		LinearLayout v_layoutToAddTexts;
		LinearLayout v_layoutToAddButtons;
		
		v_groupPanel = new GroupPanel(this);
		v_groupPanel.setWidth(LayoutParams.WRAP_CONTENT);
		int v_editTextsWidth;
		Point v_displaySize = AlfwUtil.getDisplaySize(true);
		
		// On short screens each field takes a third of the display width; for example, an 800x480
		// display gives 266px fields placed side by side.
		if (v_displaySize.y <= 480) {
			v_editTextsWidth = AlfwUtil.getDisplaySize(true).x / 3;
			Log.e("CERA", v_editTextsWidth + " ------------- ");
			v_layoutToAddTexts = new HLayout(this);			
			v_layoutToAddButtons = new VLayout(this);
			v_groupPanel.addView(v_layoutToAddTexts);
			v_groupPanel.addView(v_layoutToAddButtons);
		} else {
			// 300dp is converted to pixels, so a density of 1.5 gives 450px.
			v_editTextsWidth = (int)(300 * getApplicationContext().getResources().getDisplayMetrics().density);
			// On taller screens the same panel holds both the fields and the buttons, so they
			// stack in one column.
			v_layoutToAddTexts = v_groupPanel;
			v_layoutToAddButtons = v_groupPanel;
		}
		
		m_editTextLogin.setWidth(v_editTextsWidth);
		m_editTextPassword.setWidth(v_editTextsWidth);
		
		v_layoutToAddTexts.addView(m_editTextLogin);
		v_layoutToAddTexts.addView(m_editTextPassword);
		v_layoutToAddButtons.addView(m_buttonLogin);
		for (AlfwImageTextButton v_button : m_listButtonsToAdd) {
			v_layoutToAddButtons.addView(v_button);
		}
		v_layoutMain.addView(v_groupPanel);
		
		v_layoutMain.setBackgroundResource(m_backgroundResource);
		
		return v_layoutMain;
	}

	protected DomainDto login(String p_login, String p_password) throws Exception {
		return AlfwUtil.getController().login(p_login, p_password);
	}
	
	abstract protected boolean isFirstApplicationUse();
	abstract protected void handleFirstApplicationUse();

	@Override
	protected void onResume() {
		super.onResume();
		// The fields are reset only once createMembers has built them; otherwise nothing is done.
		if(m_editTextLogin != null && m_editTextPassword != null){
			m_editTextLogin.setText(m_defaultLogin);
			m_editTextPassword.setText("");
			m_editTextLogin.setEnabled(m_enableLogin);
			// When the login field is locked, focus goes straight to the password.
			if(!m_enableLogin){
				m_editTextPassword.requestFocus();
			}
		}
	}

	@Override
	protected String getActivityTitle() {
		return getString(R.string.ACTIVITY_LOGIN_TITLE_FULL);
	}
	
	/**
	 * Buttons added here appear after the login button, in the order they were added.
	 */
	protected void addButton(AlfwImageTextButton p_button){
		m_listButtonsToAdd.add(p_button);
	}

	/**
	 * This is applied to the login field on the next onResume, not right away.
	 */
	protected void setDefaultLogin(String p_login) {
		m_defaultLogin = p_login;
	}
	
	/**
	 * false locks the login field on each onResume and moves focus to the password.
	 */
	protected void setEnableLogin(Boolean p_enable) {
		m_enableLogin = p_enable;
	}
}
