package br.com.cyterix.buso.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.RadioButton;

import java.io.Serializable;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import br.com.cyterix.buso.AppHost;
import br.com.cyterix.buso.R;
import br.com.cyterix.buso.model.City;
import br.com.cyterix.buso.model.Device;
import br.com.cyterix.buso.model.Inconsistency;
import br.com.cyterix.buso.util.BusoServer;

/** J16–J26: reports of problems with stops and lines, and this device's reports. */
@RunWith(RobolectricTestRunner.class)
public class InconsistencyJobsTest {

	@Before
	public void setUp() throws Exception {
		AppHost.startServer();
		Device.getInstance(RuntimeEnvironment.getApplication()).setCurrentCity(new City(BusoServer.getCityInfo("VSR")));
	}

	@After
	public void tearDown() {
		AppHost.stopServer();
	}

	// ---- the job-test helper: the screens a user goes through, and what reached the server

	/** Stop details of stop 101, then its "inform inconsistency" button: the stop's report hub. */
	private static Activity stopHub() throws Exception {
		Intent v_intent = new Intent(RuntimeEnvironment.getApplication(), PedInfoActivity.class);
		v_intent.putExtra("ped", BusoServer.getPedInfo("101"));
		Activity v_details = AppHost.start(PedInfoActivity.class, v_intent);
		AppHost.tap(v_details, v_details.getString(R.string.inform_inconsistency));
		return AppHost.next(InconsistencyPedOptionsListActivity.class);
	}

	/** Line info of line 10, then its "inform inconsistency" button: the line's report hub. */
	private static Activity lineHub() throws Exception {
		Intent v_intent = new Intent(RuntimeEnvironment.getApplication(), LineInfoActivity.class);
		v_intent.putExtra("line", BusoServer.getLineInfo("10"));
		Activity v_info = AppHost.start(LineInfoActivity.class, v_intent);
		AppHost.tap(v_info, text(R.string.inform_inconsistency));
		return AppHost.next(InconsistencyLineOptionsListActivity.class);
	}

	/** The map, and that item of its drawer. */
	private static void drawer(int p_item) {
		MainActivity v_map = AppHost.start(MainActivity.class, new Intent());
		((NavigationView) v_map.findViewById(R.id.left_drawer)).getMenu().performIdentifierAction(p_item, 0);
		AppHost.run(300);
	}

	private static String text(int p_string) {
		return RuntimeEnvironment.getApplication().getString(p_string);
	}

	/** Types the description (when given) and sends the form; true when the screen closed, as it does once the server took the report. */
	private static boolean send(Activity p_form, String p_description) {
		if (p_description != null) {
			((EditText) p_form.findViewById(R.id.etDescription)).setText(p_description);
		}
		p_form.findViewById(R.id.btConfirm).performClick();
		AppHost.run(1000);
		return p_form.isFinishing();
	}

	/** Types into the form's line field and, for p_row >= 0, taps that row of the lines offered. */
	private static void typeLine(Activity p_form, String p_text, int p_row) {
		AutoCompleteTextView v_field = (AutoCompleteTextView) p_form.findViewById(R.id.inconsistencyPedLineStopPedAutoCompleteLine);
		v_field.requestFocus();
		v_field.setText(p_text);
		AppHost.run(1000);
		// the host's window has no focus, so the dropdown the phone shows by itself is shown here
		v_field.showDropDown();
		AppHost.run(300);
		if (p_row >= 0) {
			((ListPopupWindow) ReflectionHelpers.getField(v_field, "mPopup")).performItemClick(p_row);
			AppHost.run(300);
		}
	}

	/** This device's reports on the server, newest first. */
	private static List<Inconsistency> reports(String p_kind) throws Exception {
		return BusoServer.listInconsistency(p_kind, "");
	}

	private static void assertReport(Inconsistency p_report, String p_type, Integer p_ped, Integer p_line, String p_description) {
		assertEquals(p_type, p_report.getType());
		assertEquals(p_ped, p_report.getPed() == null ? null : p_report.getPed().getOid());
		assertEquals(p_line, p_report.getLine() == null ? null : p_report.getLine().getOid());
		assertEquals(p_description, p_report.getDescription());
	}

	// ---- one test per job

	/** J16: stop details → hub → "does not exist" → confirm. */
	@Test
	public void J16_stopDoesNotExist() throws Exception {
		AppHost.tap(stopHub(), text(R.string.inconsistency_ped_do_not_exist_label_title));
		assertTrue(send(AppHost.next(InconsistencyPedDoNotExistActivity.class), null));
		assertReport(reports("PED").get(0), "PEDNE", 101, null, null);
	}

	/** The hub of the stop (J16–J19) and of the line (J21–J23), turned, shows its header once. */
	@Test
	public void hubsTurnedShowTheirHeaderOnce() throws Exception {
		assertEquals(2, turned(InconsistencyPedOptionsListActivity.class, "ped", BusoServer.getPedInfo("101")).split("XV de Novembro").length);
		assertEquals(2, turned(InconsistencyLineOptionsListActivity.class, "line", BusoServer.getLineInfo("10")).split("Centro").length);
	}

	private static String turned(Class<? extends Activity> p_class, String p_key, Serializable p_value) {
		Intent v_intent = new Intent(RuntimeEnvironment.getApplication(), p_class);
		v_intent.putExtra(p_key, p_value);
		ActivityController<? extends Activity> v_hub = Robolectric.buildActivity(p_class, v_intent).setup();
		v_hub.recreate();
		AppHost.run(300);
		return AppHost.texts(v_hub.get());
	}

	/** J17: hub → "lines using this stop" → "Centro" offers two lines, the first tapped → "passes" → send. */
	@Test
	public void J17_lineStopsHere() throws Exception {
		AppHost.tap(stopHub(), text(R.string.inconsistency_ped_line_stop_activity_title));
		Activity v_form = AppHost.next(InconsistencyPedLineStopActivity.class);
		typeLine(v_form, "Centro", 0);
		((RadioButton) v_form.findViewById(R.id.rbLineUseButton)).setChecked(true);
		assertTrue(send(v_form, null));
		assertReport(reports("PED").get(0), "PEDLU", 101, 10, null);
	}

	/** J18: hub → "wrong location" → description → send. */
	@Test
	public void J18_stopAtWrongPlace() throws Exception {
		AppHost.tap(stopHub(), text(R.string.inconsistency_ped_wrong_location_label_title));
		assertTrue(send(AppHost.next(InconsistencyPedWrongLocationActivity.class), "Fica na outra esquina"));
		assertReport(reports("PED").get(0), "PEDLE", 101, null, "Fica na outra esquina");
	}

	/** J19: hub → "other problem" → description → send. */
	@Test
	public void J19_otherStopProblem() throws Exception {
		AppHost.tap(stopHub(), text(R.string.inconsistency_ped_other_reason_label_title));
		assertTrue(send(AppHost.next(InconsistencyPedOtherReasonActivity.class), "Sem abrigo"));
		assertReport(reports("PED").get(0), "PEDOR", 101, null, "Sem abrigo");
	}

	/** J20: from the stop hub, and from the drawer's "absence": a missing stop, with no stop sent. */
	@Test
	public void J20_missingStop() throws Exception {
		AppHost.tap(stopHub(), text(R.string.inconsistency_ped_new_ped_label_title));
		assertTrue(send(AppHost.next(InconsistencyPedNewPedActivity.class), "Falta um ponto na Rua A"));

		drawer(R.id.action_absence);
		AppHost.tap(AppHost.next(InconsistencyNewPedLineOptionsListActivity.class), text(R.string.inconsistency_ped_new_ped_label_title));
		assertTrue(send(AppHost.next(InconsistencyPedNewPedActivity.class), "Falta um ponto na Rua B"));
		assertReport(reports("PED").get(0), "PEDNP", null, null, "Falta um ponto na Rua B");
		assertReport(reports("PED").get(1), "PEDNP", null, null, "Falta um ponto na Rua A");
	}

	/** J21: line info → "inform inconsistency" → "does not exist" → confirm. */
	@Test
	public void J21_lineDoesNotExist() throws Exception {
		AppHost.tap(lineHub(), text(R.string.inconsistency_line_do_not_exist_label_title));
		assertTrue(send(AppHost.next(InconsistencyLineDoNotExistActivity.class), null));
		assertReport(reports("LINHA").get(0), "LINNE", null, 10, null);
	}

	/** J22: line hub → "route changed" → description → send. */
	@Test
	public void J22_lineRouteChanged() throws Exception {
		AppHost.tap(lineHub(), text(R.string.inconsistency_line_route_changed_label_title));
		assertTrue(send(AppHost.next(InconsistencyLineRouteChangedActivity.class), "Passa agora pela Rua C"));
		assertReport(reports("LINHA").get(0), "LINMI", null, 10, "Passa agora pela Rua C");
	}

	/** J23: line hub → "other problem" → description → send. */
	@Test
	public void J23_otherLineProblem() throws Exception {
		AppHost.tap(lineHub(), text(R.string.inconsistency_line_other_reason_label_title));
		assertTrue(send(AppHost.next(InconsistencyLineOtherReasonActivity.class), "Sempre atrasada"));
		assertReport(reports("LINHA").get(0), "LINOR", null, 10, "Sempre atrasada");
	}

	/** J24: from the drawer's "absence", and from the line hub: a missing line, with no line sent. */
	@Test
	public void J24_missingLine() throws Exception {
		drawer(R.id.action_absence);
		AppHost.tap(AppHost.next(InconsistencyNewPedLineOptionsListActivity.class), text(R.string.inconsistency_line_new_line_label_title));
		assertTrue(send(AppHost.next(InconsistencyLineNewLineActivity.class), "Falta linha para o bairro D"));

		AppHost.tap(lineHub(), text(R.string.inconsistency_line_new_line_label_title));
		assertTrue(send(AppHost.next(InconsistencyLineNewLineActivity.class), "Falta linha para o bairro E"));
		assertReport(reports("LINHA").get(0), "LINNL", null, null, "Falta linha para o bairro E");
		assertReport(reports("LINHA").get(1), "LINNL", null, null, "Falta linha para o bairro D");
	}

	/** J25: drawer "my reports": the stop tab lists the stop reports, the line tab the line reports. */
	@Test
	public void J25_myReportsInTwoTabs() throws Exception {
		BusoServer.createInconsistency("PED", "PEDOR", BusoServer.getPedInfo("101"), null, "Sem abrigo");
		BusoServer.createInconsistency("LINHA", "LINOR", null, BusoServer.getLineInfo("10"), "Sempre atrasada");
		drawer(R.id.action_inconsistencies);
		InconsistencyListActivity v_list = AppHost.next(InconsistencyListActivity.class);
		AppHost.run(500);
		String v_peds = tab(v_list, 0);
		assertTrue(v_peds, v_peds.contains("XV de Novembro") && v_peds.contains(text(R.string.inconsistency_ped_other_reason_label_title)));
		assertFalse(v_peds, v_peds.contains("Jardim das Flores"));
		v_list.getSupportActionBar().getTabAt(1).select();
		String v_lines = tab(v_list, 1);
		assertTrue(v_lines, v_lines.contains("Centro - Jardim das Flores") && v_lines.contains(text(R.string.inconsistency_line_other_reason_label_title)));
		assertFalse(v_lines, v_lines.contains("XV de Novembro"));
	}

	private static String tab(InconsistencyListActivity p_list, int p_page) {
		ViewPager v_pager = (ViewPager) p_list.findViewById(R.id.pager);
		assertEquals(p_page, v_pager.getCurrentItem());
		return AppHost.texts(((Fragment) v_pager.getAdapter().instantiateItem(v_pager, p_page)).getView());
	}

	/** J26: my reports → tap a card → the report's details, fetched from the server. */
	@Test
	public void J26_oneReportsDetails() throws Exception {
		BusoServer.createInconsistency("PED", "PEDLE", BusoServer.getPedInfo("101"), null, "Fica na outra esquina");
		drawer(R.id.action_inconsistencies);
		AppHost.next(InconsistencyListActivity.class).findViewById(R.id.cvInconsistencyList).performClick();
		InconsistencyDetailsActivity v_details = AppHost.next(InconsistencyDetailsActivity.class);
		AppHost.run(500);
		String v_texts = AppHost.texts(v_details);
		assertTrue(v_texts, v_texts.contains("P101") && v_texts.contains("Fica na outra esquina")
				&& v_texts.contains(text(R.string.inconsistency_ped_wrong_location_label_title)));
	}

	// ---- the forms' checks, the list's empty state, an unreachable server

	/** "Lines using this stop" needs an option and a line the user tapped: typed text alone is no choice. */
	@Test
	public void lineStopFormNeedsOptionAndTappedLine() throws Exception {
		Intent v_intent = new Intent(RuntimeEnvironment.getApplication(), InconsistencyPedLineStopActivity.class);
		v_intent.putExtra("m_ped", BusoServer.getPedInfo("101"));
		Activity v_form = AppHost.start(InconsistencyPedLineStopActivity.class, v_intent);
		typeLine(v_form, "Centro", -1);

		assertFalse(send(v_form, null));
		assertEquals("Selecione uma opção (Passa/Não Passa) antes.", ShadowToast.getTextOfLatestToast());
		((RadioButton) v_form.findViewById(R.id.rbLineDoNotUseButton)).setChecked(true);
		assertFalse(send(v_form, null));
		assertEquals("Selecione uma linha antes.", ShadowToast.getTextOfLatestToast());
		assertTrue(reports("PED").isEmpty());
	}

	/** A missing stop or line is only sent with a description: an empty one keeps the form open, sending nothing. */
	@Test
	public void missingStopOrLineNeedsDescription() throws Exception {
		assertFalse(send(AppHost.start(InconsistencyPedNewPedActivity.class, new Intent()), "  "));
		assertFalse(send(AppHost.start(InconsistencyLineNewLineActivity.class, new Intent()), ""));
		assertTrue(reports("PED").isEmpty() && reports("LINHA").isEmpty());
	}

	/** No reports yet: the list stays empty and the user is told so. */
	@Test
	public void myReportsEmpty() {
		InconsistencyListActivity v_list = AppHost.start(InconsistencyListActivity.class, new Intent());
		AppHost.run(500);
		assertEquals(text(R.string.no_inconsistencies_were_found), ShadowToast.getTextOfLatestToast());
		assertEquals("", tab(v_list, 0));

		// the list left before the server answers, or fails
		PausedExecutorService v_server = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(v_server);
		Robolectric.buildActivity(InconsistencyListActivity.class).setup().pause().stop().destroy();
		v_server.runNext();
		AppHost.stopServer();
		v_server.runAll();
		AppHost.run(300);
	}

	/** The server out of reach: the form stays open with the message, so the user can send again later. */
	@Test
	public void serverDownKeepsTheForm() throws Exception {
		Intent v_intent = new Intent(RuntimeEnvironment.getApplication(), InconsistencyPedOtherReasonActivity.class);
		v_intent.putExtra("m_ped", BusoServer.getPedInfo("101"));
		Activity v_form = AppHost.start(InconsistencyPedOtherReasonActivity.class, v_intent);
		AppHost.stopServer();
		assertFalse(send(v_form, "Sem abrigo"));
		assertEquals(text(R.string.no_connection_to_buso_server_this_time), ShadowToast.getTextOfLatestToast());
	}
}
