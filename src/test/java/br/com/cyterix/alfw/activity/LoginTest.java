/*
 * Drives a caller's login screen end to end in Robolectric. The test application's init hook hands
 * UserController to AlfwUtil.init, so the screen checks credentials through that controller.
 * LoginScreen presets the login and reports first use from a static flag. The signIn helper builds
 * the screen, checks both fields, types the password, presses the button and lets queued work run.
 * One test signs in and checks the user, the first-use hook and that the screen closes. The other
 * first signs in, then fails with a wrong password, and checks that the session is cleared and the
 * screen stays open.
 */
package br.com.cyterix.alfw.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import br.com.cyterix.alfw.CallerScreen;
import br.com.cyterix.alfw.R;
import br.com.cyterix.alfw.controller.AlfwController;
import br.com.cyterix.alfw.domain.DomainDto;
import br.com.cyterix.alfw.exceptions.ALFWException;
import br.com.cyterix.alfw.util.AlfwUtil;
import br.com.cyterix.alfw.view.AlfwImageTextButton;

/** L11: a caller's login screen signs its user in through the caller's controller. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LoginTest.LoginApplication.class)
public class LoginTest {

	public static class UserDto extends DomainDto {
		private static final long serialVersionUID = 1L;

		UserDto(int p_oid, String p_name) {
			setOid(p_oid);
			setDefaultDescription(p_name);
		}
	}

	/**
	 * Accepts only the pair ana/segredo and returns user 7, "Ana". Any other pair, including a
	 * null login (the literal's equals returns false), throws ALFWException, and the
	 * wrong-password test expects that message word for word.
	 */
	public static class UserController extends AlfwController {
		@Override
		protected DomainDto validateUser(String p_login, String p_password) throws Exception {
			if ("ana".equals(p_login) && "segredo".equals(p_password)) {
				return new UserDto(7, "Ana");
			}
			throw new ALFWException("Usuário ou senha inválidos.");
		}
	}

	public static class LoginApplication extends AlfwApplication {
		@Override
		protected void callAppUtilInit() throws Exception {
			// Runs when the application initializes, so UserController is registered before any
			// screen asks for a login.
			Starter.start(this);
		}
	}

	static class Starter extends AlfwUtil {
		static void start(AlfwApplication p_application) throws Exception {
			// Starter subclasses AlfwUtil to call its static init from here; null is passed as the
			// first and fourth arguments.
			init(null, new UserController(), p_application, null);
		}
	}

	public static class LoginScreen extends AlfwActivityLogin {
		/**
		 * Static because Robolectric builds the activity itself; a test sets it before building,
		 * and isFirstApplicationUse reads it.
		 */
		static boolean g_firstUse;
		boolean m_firstUseHandled;

		public LoginScreen() {
			super(R.drawable.button_login, android.R.color.white);
		}

		@Override
		protected void createMembers() {
			super.createMembers();
			// Runs after the base members exist; signIn asserts that the login field then shows
			// "ana".
			setDefaultLogin("ana");
		}

		@Override
		protected boolean isFirstApplicationUse() {
			return g_firstUse;
		}

		@Override
		protected void handleFirstApplicationUse() {
			m_firstUseHandled = true;
		}
	}

	/**
	 * The first EditText is the login field. The lookup with the extra empty-string argument must
	 * yield the password field, which is checked by its hint and by its text-password input type
	 * before the password is typed and the first image-text button is clicked.
	 */
	private static LoginScreen signIn(String p_password) {
		LoginScreen v_screen = Robolectric.buildActivity(LoginScreen.class).setup().get();
		View v_root = v_screen.getWindow().getDecorView();
		EditText v_login = CallerScreen.first(v_root, EditText.class);
		assertEquals("ana", v_login.getText().toString());
		EditText v_password = CallerScreen.first(v_root, EditText.class, "");
		assertEquals("Senha", v_password.getHint().toString());
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, v_password.getInputType());
		v_password.setText(p_password);
		CallerScreen.first(v_root, AlfwImageTextButton.class).performClick();
		// Lets posted work from the click finish before the caller asserts on the result.
		CallerScreen.idle();
		return v_screen;
	}

	@Test
	public void L11_userSignsIn() throws Exception {
		LoginScreen.g_firstUse = true;
		LoginScreen v_screen = signIn("segredo");

		assertTrue(v_screen.m_firstUseHandled);
		assertTrue(v_screen.getTitle().toString().endsWith(" - Acesso ao sistema"));
		// The user id 7 comes from UserController's UserDto.
		assertEquals(Integer.valueOf(7), AlfwUtil.getLoggedUser().getOid());
		assertEquals(7, AlfwUtil.getLastLoggedUserId());
		assertTrue(v_screen.isFinishing());
		// Signs out so no logged-in user is left behind for later tests.
		AlfwUtil.getController().logoff();
	}

	@Test
	public void wrongPasswordSaysSoAndSignsTheUserOut() throws Exception {
		LoginScreen.g_firstUse = false;
		// Starts with a session open, so the failed attempt below must clear it: the logged user
		// becomes null and the last user id becomes -1.
		AlfwUtil.getController().login("ana", "segredo");

		LoginScreen v_screen = signIn("errada");
		// First use is off here, so the hook must not run.
		assertFalse(v_screen.m_firstUseHandled);
		assertEquals("Usuário ou senha inválidos.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(AlfwUtil.getLoggedUser());
		assertEquals(-1, AlfwUtil.getLastLoggedUserId());
		assertFalse(v_screen.isFinishing());
	}
}
