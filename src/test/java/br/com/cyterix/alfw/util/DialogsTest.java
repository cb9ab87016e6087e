/*
 * Exercises AlfwUtil's dialog helpers from a caller screen. Each helper is called, shown() runs
 * pending main-loop work and returns the newest alert dialog, and click() presses a button and
 * then runs the callbacks it queued. Answers are appended to m_answers in order, so each assertion
 * reads the index of the step that produced it. The last test checks that treatException writes
 * only some exceptions to AlfwLog.txt.
 */
package br.com.cyterix.alfw.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Environment;
import android.widget.EditText;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import br.com.cyterix.alfw.CallerApplication;
import br.com.cyterix.alfw.CallerScreen;
import br.com.cyterix.alfw.exceptions.ALFWException;

/** L02: the application starts AlfwUtil, whose dialogs a caller's screen then uses. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CallerApplication.class)
public class DialogsTest {
	private final List<Object> m_answers = new ArrayList<Object>();

	/**
	 * Records the typed text, or "cancelado" when the question is dismissed, so both outcomes
	 * share one list.
	 */
	private final ValueCallbackWithCancel<String> m_ask = new ValueCallbackWithCancel<String>() {
		@Override
		public void onExecute(String p_value) {
			m_answers.add(p_value);
		}

		@Override
		public void onCancel() {
			m_answers.add("cancelado");
		}
	};

	/**
	 * One collector serves every answer type, Void, Boolean or Integer, and feeds the same list.
	 */
	private <T> ValueCallback<T> keep() {
		return new ValueCallback<T>() {
			@Override
			public void onExecute(T p_value) {
				m_answers.add(p_value);
			}
		};
	}

	private static AlertDialog shown() {
		CallerScreen.idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void click(AlertDialog p_dialog, int p_button) {
		p_dialog.getButton(p_button).performClick();
		CallerScreen.idle();
	}

	@Test
	public void L02_sayConfirmChooseAskAndWait() {
		CallerScreen v_screen = CallerScreen.start();
		// The application that Robolectric started is the context AlfwUtil holds.
		assertSame(RuntimeEnvironment.getApplication(), AlfwUtil.getApplicationContext());

		AlfwUtil.say(v_screen, "Cadastro salvo.", this.<Void>keep());
		AlertDialog v_dialog = shown();
		assertEquals("Cadastro salvo.", shadowOf(v_dialog).getMessage().toString());
		click(v_dialog, AlertDialog.BUTTON_POSITIVE);
		// say answers once when OK is pressed, so the list gains exactly one entry.
		assertEquals(1, m_answers.size());

		AlfwUtil.confirm(v_screen, "Excluir o item?", this.<Boolean>keep());
		v_dialog = shown();
		assertEquals("Sim", v_dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		// confirm labels its positive button "Sim", and pressing the negative one answers FALSE.
		click(v_dialog, AlertDialog.BUTTON_NEGATIVE);
		assertEquals(Boolean.FALSE, m_answers.get(1));

		// The LinkedHashMap keeps insertion order, so the items show as Um, Dois, and clicking
		// index 1 answers its mapped value 2.
		LinkedHashMap<String, Integer> v_options = new LinkedHashMap<String, Integer>();
		v_options.put("Um", 1);
		v_options.put("Dois", 2);
		AlfwUtil.choose("Quantos?", v_options, this.<Integer>keep());
		v_dialog = shown();
		assertEquals("[Um, Dois]", Arrays.toString(shadowOf(v_dialog).getItems()));
		shadowOf(v_dialog).clickOnItem(1);
		CallerScreen.idle();
		assertEquals(2, m_answers.get(2));

		AlfwUtil.askForString("Seu nome", "Ana", m_ask);
		v_dialog = shown();
		((EditText) shadowOf(v_dialog).getView()).setText(" Ana Maria ");
		click(v_dialog, AlertDialog.BUTTON_POSITIVE);
		assertEquals("Ana Maria", m_answers.get(3));

		// The wait dialog is a ProgressDialog that hideWaitDialog closes once the queued work has
		// run.
		AlfwUtil.showWaitDialog();
		CallerScreen.idle();
		Dialog v_wait = ShadowDialog.getLatestDialog();
		assertTrue(v_wait instanceof ProgressDialog && v_wait.isShowing());
		AlfwUtil.hideWaitDialog();
		CallerScreen.idle();
		assertFalse(v_wait.isShowing());
	}

	@Test
	public void cancelledDialogsAnswerNull() {
		CallerScreen v_screen = CallerScreen.start();
		AlfwUtil.confirmAllowCancel(v_screen, "Salvar antes de sair?", this.<Boolean>keep());
		// Cancelling the dialog instead of pressing a button answers null.
		shown().cancel();
		CallerScreen.idle();
		assertEquals(Arrays.asList((Object) null), m_answers);

		// An empty list with a null callback shows a message rather than a choice.
		AlfwUtil.choose("Nada", new ArrayList<String>(), null);
		assertEquals("Não há itens para escolher.", shadowOf(shown()).getMessage().toString());

		AlfwUtil.askForString("Seu nome", "", m_ask);
		// Pressing the negative button reaches onCancel, which adds "cancelado" as the second
		// answer.
		click(shown(), AlertDialog.BUTTON_NEGATIVE);
		assertEquals("cancelado", m_answers.get(1));
	}

	@Test
	public void treatExceptionLogsFaultsButNotUserErrors() throws Exception {
		CallerScreen v_screen = CallerScreen.start();
		File v_log = new File(Environment.getExternalStorageDirectory(), "AlfwLog.txt");
		// Deleting the log first lets exists() reflect only what this test writes.
		v_log.delete();

		// An ALFWException is shown with its message and writes no log, while the
		// IllegalStateException is shown too and is logged with its class name and message.
		AlfwUtil.treatException(v_screen, new ALFWException("Informe o nome."), null);
		assertEquals("Informe o nome.", shadowOf(shown()).getMessage().toString());
		assertFalse(v_log.exists());

		AlfwUtil.treatException(v_screen, new IllegalStateException("falha interna"), null);
		assertEquals("falha interna", shadowOf(shown()).getMessage().toString());
		String v_text = FileUtil.readTextFileContent(v_log.getPath());
		assertTrue(v_text, v_text.contains("java.lang.IllegalStateException: falha interna"));
	}
}
