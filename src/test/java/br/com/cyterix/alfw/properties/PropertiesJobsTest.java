/*
 * Tests the caller's settings screen and its storage. edit() opens ActivityProperties, checks the
 * keys its property table shows, clicks the edit button in the row of the requested key and
 * returns the dialog that opens. type() fills that dialog's text field and confirms it. prop()
 * returns the CallerProperties held by AlfwUtil, and loadFromDatabase shows whether a change was
 * stored or only held in memory.
 */
package br.com.cyterix.alfw.properties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import br.com.cyterix.alfw.CallerApplication;
import br.com.cyterix.alfw.CallerScreen;
import br.com.cyterix.alfw.activity.ActivityProperties;
import br.com.cyterix.alfw.activity.FormJobsTest;
import br.com.cyterix.alfw.caller.CallerProperties;
import br.com.cyterix.alfw.caller.domain.Customer;
import br.com.cyterix.alfw.generated.PropertyDomainDto;
import br.com.cyterix.alfw.util.AlfwUtil;
import br.com.cyterix.alfw.view.AlfwImageButton;
import br.com.cyterix.alfw.view.BigTableViewPropertyDomain;

/** L16 the caller's settings, stored in their own database and edited on ActivityProperties. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CallerApplication.class)
public class PropertiesJobsTest {

	/**
	 * Holds the screen built by the last edit() call so the test can read its texts after the
	 * dialog closes. Each edit() builds a new activity.
	 */
	private ActivityProperties m_screen;

	private AlertDialog edit(String p_key) {
		m_screen = Robolectric.buildActivity(ActivityProperties.class).setup().get();
		BigTableViewPropertyDomain v_table = CallerScreen.first(m_screen.getWindow().getDecorView(), BigTableViewPropertyDomain.class);
		List<String> v_keys = new ArrayList<String>();
		for (PropertyDomainDto v_property : v_table.getDomainList()) {
			v_keys.add(v_property.getKey());
		}
		// The key order is checked first because the button is chosen by the key's index, so a
		// reordered table would click the wrong row.
		assertEquals(Arrays.asList("timeout", "sound", "defaultKind", "storeName"), v_keys);
		// Collects the table's image buttons in view order. For example, "sound" is at index 1 and
		// picks the second row's button, and the Button inside it receives the click.
		List<AlfwImageButton> v_buttons = FormJobsTest.all(v_table, AlfwImageButton.class, new ArrayList<AlfwImageButton>());
		CallerScreen.first(v_buttons.get(v_keys.indexOf(p_key)), Button.class).performClick();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/**
	 * Writes the value into the dialog's EditText and presses the positive button. Idling the main
	 * looper then runs the work queued by the click before the caller asserts.
	 */
	private static void type(AlertDialog p_dialog, String p_value) {
		((EditText) shadowOf(p_dialog).getView()).setText(p_value);
		p_dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	private static CallerProperties prop() {
		return (CallerProperties) AlfwUtil.prop();
	}

	@Test
	public void L16_settingsStartWithTheirDefaultsAndAreChangedOnTheirScreen() throws Exception {
		// These four values are what every test starts with, before any edit.
		assertEquals(Integer.valueOf(30), prop().timeout);
		assertEquals(Boolean.TRUE, prop().sound);
		assertEquals(Customer.Kind.VAREJO, prop().defaultKind);
		assertEquals("Loja Centro", prop().storeName);

		type(edit("timeout"), "45");
		assertTrue(FormJobsTest.texts(m_screen.getWindow().getDecorView()).contains("45"));
		// The sound dialog offers a list, and the test expects the item at index 1 to set the
		// setting to FALSE.
		shadowOf(edit("sound")).clickOnItem(1);
		ShadowLooper.idleMainLooper();

		assertEquals(Integer.valueOf(45), prop().timeout);
		assertEquals(Boolean.FALSE, prop().sound);
		// a new start of the app reads the stored values
		prop().timeout = null;
		prop().loadFromDatabase();
		assertEquals(Integer.valueOf(45), prop().timeout);
	}

	@Test
	public void L16_aValueOutsideWhatTheSettingTakesIsRefused() throws Exception {
		// Text that is not a number for an Integer setting shows an error naming the value, the
		// key and the type, and the timeout stays at 30 both in memory and in storage.
		type(edit("timeout"), "meia hora");
		assertEquals("Valor \"meia hora\" inválido para a propriedade timeout (Integer).",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertEquals(Integer.valueOf(30), prop().timeout);
		prop().loadFromDatabase();
		assertEquals(Integer.valueOf(30), prop().timeout);
	}
}
