/*
 * Puts each form control through one helper. The helper sets a value, drains the main looper,
 * compares the value read back and the values the change listener heard, then disables the control
 * and inspects its inner inputs. Separate tests cover a date picked through the dialog of a
 * date-time field and two audio fields playing a clip.
 */
package br.com.cyterix.alfw.view.controls;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.media.MediaPlayer;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsSeekBar;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;

import java.io.Serializable;
import java.sql.Time;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import br.com.cyterix.alfw.CallerApplication;
import br.com.cyterix.alfw.CallerScreen;
import br.com.cyterix.alfw.activity.FormJobsTest;
import br.com.cyterix.alfw.util.ValueCallback;

/** L19 each form control: its value, its change listener and its enabled state. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CallerApplication.class)
public class ControlsJobsTest {

	/**
	 * Walks the view tree depth first and stops at the first input on each branch, so the children
	 * of an AdapterView or any other input are not collected.
	 */
	private static List<View> inputs(View p_view, List<View> p_inputs) {
		if (p_view instanceof EditText || p_view instanceof CompoundButton || p_view instanceof AdapterView || p_view instanceof AbsSeekBar) {
			p_inputs.add(p_view);
		} else if (p_view instanceof ViewGroup) {
			for (int v_i = 0; v_i < ((ViewGroup) p_view).getChildCount(); v_i++) {
				inputs(((ViewGroup) p_view).getChildAt(v_i), p_inputs);
			}
		}
		return p_inputs;
	}

	private static <T extends Serializable> void check(Control<T> p_control, T p_value) {
		final List<T> v_heard = new ArrayList<T>();
		// The listener is added before setValue, so the change under test is the one it hears.
		p_control.addOnValueChangedListener(new ValueCallback<T>() {
			@Override
			public void onExecute(T p_newValue) {
				v_heard.add(p_newValue);
			}
		});
		p_control.setValue(p_value);
		// Listeners may be notified through the main looper, so the looper is drained before the
		// assertions.
		ShadowLooper.idleMainLooper();
		// Byte arrays are compared by content, and for them the heard values are not checked.
		if (p_value instanceof byte[]) {
			assertArrayEquals((byte[]) p_value, (byte[]) p_control.getValue());
		} else {
			assertEquals(p_value, p_control.getValue());
			assertEquals(p_control.getClass().getSimpleName(), Arrays.asList(p_value), v_heard);
		}
		p_control.setEnabled(false);
		List<View> v_inputs = inputs(p_control, new ArrayList<View>());
		// A control with none of those input kinds is checked through its first Button, so every
		// control has at least one view that must turn disabled.
		if (v_inputs.isEmpty()) {
			v_inputs.add(CallerScreen.first(p_control, Button.class));
		}
		for (View v_input : v_inputs) {
			assertTrue(p_control.getClass().getSimpleName(), !v_input.isEnabled());
		}
	}

	@Test
	public void L19_eachControlTakesAValueTellsItsListenersAndCanBeDisabled() throws Exception {
		FormJobsTest.Host v_host = Robolectric.buildActivity(FormJobsTest.Host.class).setup().get();
		LinkedHashMap<String, String> v_cities = new LinkedHashMap<String, String>();
		v_cities.put("Serra", "Serra");
		v_cities.put("Vitória", "Vitória");
		LinkedHashMap<Integer, String> v_interests = new LinkedHashMap<Integer, String>();
		v_interests.put(1, "Promoções");
		v_interests.put(2, "Lançamentos");

		check(new EditTextControl(v_host, "Nome"), "Ana");
		// Typing one character and then clearing the field is expected to leave no error messages
		// behind.
		EditTextControl v_short = new EditTextControl(v_host, null, 3, "Sigla");
		CallerScreen.first(v_short, EditText.class).setText("a");
		CallerScreen.first(v_short, EditText.class).setText("");
		assertNull(v_short.getErrorMsgs());
		check(new CheckBoxControl(v_host), true);
		check(new MultiCheckBoxControl<Integer>(v_host, v_interests), new ArrayList<Integer>(Arrays.asList(2)));
		MultiCheckBoxControl<Integer> v_multi = new MultiCheckBoxControl<Integer>(v_host, v_interests);
		v_multi.setValue(new ArrayList<Integer>(Arrays.asList(1)));
		// Setting an empty list after a one-item list must uncheck the box that was set before.
		v_multi.setValue(new ArrayList<Integer>());
		assertTrue(!CallerScreen.first(v_multi, CompoundButton.class).isChecked());
		check(new YesNoControl(v_host), false);
		YesNoControl v_yesNo = new YesNoControl(v_host);
		CompoundButton v_yes = CallerScreen.first(v_yesNo, CompoundButton.class);
		// Two clicks on the same choice are expected to leave no answer at all: the second click
		// undoes the first.
		v_yes.performClick();
		v_yes.performClick();
		assertNull(v_yesNo.getValue());
		check(new ComboBoxControl<String>(v_host, v_cities), "Vitória");
		check(new AutoCompleteControl<String>(v_host, v_cities), "Vitória");
		check(new AutoCompleteControl<Integer>(v_host, v_interests), 2);
		// The deprecated Date and Time constructors count years from 1900 and months from 0.
		check(new DatePickerControl(v_host, true), new Date(125, 4, 20));
		check(new TimePickerControl(v_host, true), new Time(9, 30, 0));
		check(new DateTimePickerControl(v_host, "Entrega", true), new Date(125, 4, 20, 9, 30, 0));
		check(new MultiSelectControl<Integer>(v_host, "Interesses", v_interests, true), new ArrayList<Integer>(Arrays.asList(1, 2)));
		check(new NumericControl(v_host, true, 2, false, 1000, 0), 150.5);
		check(new RatingBarControl(v_host, "Nota", 16, 0xFF000000, 0xFFFFC107, 5, 1f, null), 4.0);
		check(new AudioRecordControl(v_host, "recado.3gp"), new byte[] { 1, 2, 3 });
		BarcodeEditTextControl v_barcode = new BarcodeEditTextControl(v_host);
		CallerScreen.first(v_barcode, EditText.class).setText("123");
		assertEquals("123", v_barcode.getValue());
		check(v_barcode, "7891234567895");
	}

	@Test
	public void L19_aDatePickedOnAnEmptyDateTimeFieldTakesMidnightAndClearingEmptiesIt() throws Exception {
		FormJobsTest.Host v_host = Robolectric.buildActivity(FormJobsTest.Host.class).setup().get();
		DateTimePickerControl v_control = new DateTimePickerControl(v_host, "Entrega", true);
		DatePickerControl v_date = CallerScreen.first(v_control, DatePickerControl.class);
		v_date.showPickerDialog();
		DatePickerDialog v_dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Months start at 0 here, as in the Date constructor, so 4 matches the 4 in the expected
		// value. Its time is midnight because no time was ever picked.
		v_dialog.updateDate(2025, 4, 20);
		v_dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(new Date(125, 4, 20, 0, 0, 0), v_control.getValue());

		// Clearing only the date child is expected to clear the combined value too.
		v_date.setValue(null);
		assertNull(v_control.getValue());
	}

	@Test
	public void L19_twoAudioFieldsKeepTheirOwnClipsAndPlayWithoutHoldingTheScreen() throws Exception {
		FormJobsTest.Host v_host = Robolectric.buildActivity(FormJobsTest.Host.class).setup().get();
		AudioRecordControl v_first = new AudioRecordControl(v_host, "primeiro.3gp");
		AudioRecordControl v_second = new AudioRecordControl(v_host, "segundo.3gp");
		// A value set on one control must not show up in the other, which is built with a
		// different file name.
		v_first.setValue(new byte[] { 1 });
		assertNull(v_second.getValue());

		// Every data source is reported as a 2000 ms clip, so playback can reach its end within
		// the two-second idle below.
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			@Override
			public ShadowMediaPlayer.MediaInfo get(DataSource p_source) {
				return new ShadowMediaPlayer.MediaInfo(2000, 0);
			}
		});
		final List<ShadowMediaPlayer> v_players = new ArrayList<ShadowMediaPlayer>();
		// Collects the shadow of each player created, so the test can inspect the one the control
		// makes.
		ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
			@Override
			public void onCreate(MediaPlayer p_player, ShadowMediaPlayer p_shadow) {
				v_players.add(p_shadow);
			}
		});
		((ViewGroup) CallerScreen.first(v_first, Button.class).getParent()).getChildAt(1).performClick();
		assertEquals(ShadowMediaPlayer.State.STARTED, v_players.get(0).getState());
		// Once the clip's length has passed, the player is expected in END, released rather than
		// kept.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertEquals(ShadowMediaPlayer.State.END, v_players.get(0).getState());
	}
}
