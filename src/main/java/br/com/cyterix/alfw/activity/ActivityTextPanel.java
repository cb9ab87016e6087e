/*
 * Shows a text passed at launch, below an OK button that closes the screen. startActivity stores
 * the text under "m_text", createMembers reads it back, and getActivityBody creates the panel
 * before filling it. No result is produced: the result type is Void and a null listener is passed.
 */
package br.com.cyterix.alfw.activity;

import android.view.View;

import br.com.cyterix.alfw.view.Layout;
import br.com.cyterix.alfw.view.TextPanel;
import br.com.cyterix.alfw.view.VLayout;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class ActivityTextPanel extends BaseActivity<Void>{
	
	private TextPanel m_textPanel;
	private ButtonOk m_buttonOk;
	private String m_text;

	private TextPanel createTextPanel() {
		return new TextPanel(this);
	}
		
	private ButtonOk createButtonOk() {
		ButtonOk v_buttonOk = new ButtonOk(this);
		v_buttonOk.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View p_v) {
				finish();
			}
		});
		return v_buttonOk;
	}
	
	@Override
	protected View getActivityBody() {
		m_buttonOk = createButtonOk();
		
		m_textPanel = createTextPanel();
		
		Timer v_timer = new Timer();
		v_timer.schedule(new TimerTask() {
			
			@Override
			public void run() {
			}
		}, 1000);

		Layout v_layout = new VLayout(this);
		v_layout.addView(m_buttonOk);
		v_layout.addView(m_textPanel);
		
		// This must come after createTextPanel, because setText writes through m_textPanel, which
		// is null until then.
		setText(m_text);
		return v_layout;
	}

	protected void setText(String p_text) {
		m_textPanel.setText(p_text);
	}
	
	
	public static void startActivity(BaseActivity<?> p_owner, String p_text){
		HashMap<String, Serializable> v_parameters = new HashMap<String, Serializable>();
		v_parameters.put("m_text", p_text);
		// No result is expected, so no listener is registered.
		BaseActivity.startActivity(p_owner, ActivityTextPanel.class, v_parameters, null);
	}

	@Override
	protected void createMembers() {
		m_text = (String) getParameter("m_text");
	}

	@Override
	protected String getActivityTitle() {
		return null;
	}

}
