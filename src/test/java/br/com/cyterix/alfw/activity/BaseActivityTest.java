/*
 * Robolectric tests of the round trip between two BaseActivity screens. AskingScreen starts
 * AnsweringScreen with a parameter map and an AnswerListener, and the tests build the started
 * screen from the recorded Intent. They end it with finish(value) or fireOnCancel and check what
 * reached the waiting screen, including after the waiting screen is recreated. They also check
 * that the signed-in user returns from saved state alone.
 */
package br.com.cyterix.alfw.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.io.Serializable;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import br.com.cyterix.alfw.CallerApplication;
import br.com.cyterix.alfw.util.AlfwUtil;

/** L01: a screen opens another with a parameter and gets its result back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CallerApplication.class)
public class BaseActivityTest {

	/**
	 * The waiting side: m_answer holds whatever the listener delivered, so the tests can assert on
	 * it.
	 */
	public static class AskingScreen extends BaseActivity<Void> {
		String m_answer;

		@Override
		protected void createMembers() {
		}

		@Override
		protected View getActivityBody() {
			return new TextView(this);
		}

		@Override
		protected String getActivityTitle() {
			return "Pergunta";
		}

		/**
		 * Parameters travel as a map of Serializable values keyed by name. The AnswerListener
		 * passed here is what receives the answering screen's result or cancel.
		 */
		void ask(String p_name) {
			HashMap<String, Serializable> v_parameters = new HashMap<String, Serializable>();
			v_parameters.put("name", p_name);
			startActivity(this, AnsweringScreen.class, v_parameters, new AnswerListener());
		}
	}

	/**
	 * Typed with the waiting screen and the result type. The cancel case writes a fixed marker, so
	 * a cancel can be told apart from a real answer.
	 */
	public static class AnswerListener extends ResultListener<AskingScreen, String> {
		@Override
		protected void onSucess(AskingScreen p_waitingActivity, String p_returnValue) {
			p_waitingActivity.m_answer = p_returnValue;
		}

		@Override
		protected void onCancel(AskingScreen p_waitingActivity) {
			p_waitingActivity.m_answer = "cancelado";
		}
	}

	/**
	 * Its type argument String is the type of the value it hands back through finish, matching
	 * AnswerListener.
	 */
	public static class AnsweringScreen extends BaseActivity<String> {
		@Override
		protected void createMembers() {
		}

		@Override
		protected View getActivityBody() {
			TextView v_text = new TextView(this);
			v_text.setText("Olá, " + getParameter("name"));
			return v_text;
		}

		@Override
		protected String getActivityTitle() {
			return "Resposta";
		}
	}

	@Test
	public void L01_parameterGoesAndResultComesBack() {
		AskingScreen v_asking = Robolectric.buildActivity(AskingScreen.class).setup().get();
		v_asking.ask("Maria");

		// Robolectric only records the started Intent, so the tests create the answering screen
		// from it; this is how the "name" parameter reaches it.
		Intent v_intent = shadowOf(v_asking).getNextStartedActivity();
		AnsweringScreen v_answering = Robolectric.buildActivity(AnsweringScreen.class, v_intent).setup().get();
		assertEquals("Maria", v_answering.getParameter("name"));

		// The assertion follows with no looper idling, so the value must already be on the asking
		// screen when finish returns.
		v_answering.finish("Olá, Maria");
		assertEquals("Olá, Maria", v_asking.m_answer);
	}

	@Test
	public void L01_cancelReachesTheListener() {
		AskingScreen v_asking = Robolectric.buildActivity(AskingScreen.class).setup().get();
		v_asking.ask("Maria");
		AnsweringScreen v_answering = Robolectric.buildActivity(AnsweringScreen.class,
				shadowOf(v_asking).getNextStartedActivity()).setup().get();

		v_answering.fireOnCancel();
		assertEquals("cancelado", v_asking.m_answer);
	}

	@Test
	public void L01_resultReachesTheScreenRecreatedWhileWaiting() {
		ActivityController<AskingScreen> v_asking = Robolectric.buildActivity(AskingScreen.class).setup();
		v_asking.get().ask("Maria");
		AnsweringScreen v_answering = Robolectric.buildActivity(AnsweringScreen.class,
				shadowOf(v_asking.get()).getNextStartedActivity()).setup().get();

		// After recreate, v_asking.get() is the new instance, so the result has to reach the
		// recreated screen, not the destroyed one.
		v_asking.recreate();
		v_answering.finish("Olá, Maria");
		assertEquals("Olá, Maria", v_asking.get().m_answer);
	}

	@Test
	public void L01_screenRecreatedTwiceKeepsTheUserSignedInLast() {
		AlfwUtil.setLoggedUser(new LoginTest.UserDto(7, "Ana"));
		ActivityController<AskingScreen> v_asking = Robolectric.buildActivity(AskingScreen.class).setup().recreate();
		// The user changes from 7 to 8 after the recreate; the saved state must carry the latest
		// one, 8.
		AlfwUtil.setLoggedUser(new LoginTest.UserDto(8, "Bruno"));
		Bundle v_state = new Bundle();
		v_asking.saveInstanceState(v_state);

		// the process is gone: the user comes back from the saved state alone
		AlfwUtil.setLoggedUser(null);
		// A fresh screen built from the bundle alone, with no signed-in user, must restore user 8.
		Robolectric.buildActivity(AskingScreen.class).setup(v_state);
		assertEquals(Integer.valueOf(8), AlfwUtil.getLoggedUser().getOid());
		// Clears the signed-in user again so later tests start without one.
		AlfwUtil.setLoggedUser(null);
	}
}
