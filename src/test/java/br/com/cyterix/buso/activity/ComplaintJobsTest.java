/*
 * Drives the complaint forms for a stop and for a line under Robolectric, against a server started
 * before each test with the current city already set. Tests open a stop or line screen, tap its
 * complaints item, choose a type in the form's first spinner, save, and read the ranking tab.
 * Others stop the server, to check that a failed or impossible save shows a toast and leaves the
 * form open with its Save label back. One test also checks that recreated screens keep one header
 * per tab and drop their location listeners once destroyed.
 */
package br.com.cyterix.buso.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import br.com.cyterix.buso.AppHost;
import br.com.cyterix.buso.R;
import br.com.cyterix.buso.model.City;
import br.com.cyterix.buso.model.Device;
import br.com.cyterix.buso.util.BusoServer;

/** J14 complaint about a stop, J15 complaint about a line, each with its ranking. */
@RunWith(RobolectricTestRunner.class)
public class ComplaintJobsTest {

	@Before
	public void setUp() throws Exception {
		AppHost.startServer();
		// a phone already set up for Vila Serena, where complaints are on
		Device.getInstance(RuntimeEnvironment.getApplication()).setCurrentCity(new City(BusoServer.getCityInfo("VSR")));
	}

	@After
	public void tearDown() {
		AppHost.stopServer();
	}

	private static PedInfoActivity stop(String p_oid) throws Exception {
		// The stop object goes under the "ped" extra, and the line object goes under "line" in the
		// next helper.
		return AppHost.start(PedInfoActivity.class, new Intent().putExtra("ped", BusoServer.getPedInfo(p_oid)));
	}

	private static LineInfoActivity line(String p_oid) throws Exception {
		return AppHost.start(LineInfoActivity.class, new Intent().putExtra("line", BusoServer.getLineInfo(p_oid)));
	}

	/** The texts of the ranking tab, chosen as a user does. */
	private static String ranking(BusoBaseActivity p_complaints) {
		// Index 1 of the action bar's navigation is the ranking tab, and the wait lets it load
		// before its texts are read.
		p_complaints.getSupportActionBar().setSelectedNavigationItem(1);
		AppHost.run(200);
		return AppHost.texts(p_complaints);
	}

	private static boolean waitDialogShown() {
		Dialog v_dialog = ShadowDialog.getLatestDialog();
		// Only a ProgressDialog that is still showing counts, so a dismissed dialog or one of
		// another kind reads as false.
		return v_dialog instanceof ProgressDialog && v_dialog.isShowing();
	}

	/** Chooses the type, writes the note and saves: the form closes and no wait dialog is left. */
	private static void complain(Activity p_complaints, String p_type) {
		// The type is chosen in the first spinner of the view tree.
		AppHost.choose(AppHost.spinner(p_complaints.getWindow().getDecorView(), 0), p_type);
		AppHost.tap(p_complaints, "Salvar");
		assertEquals("Reclamação registrada com sucesso!", ShadowToast.getTextOfLatestToast());
		assertTrue(p_complaints.isFinishing());
		// The wait dialog shown during the save must be gone once the form has closed.
		assertFalse(waitDialogShown());
	}

	@Test
	public void J14_stopComplaintSavedThenRanked() throws Exception {
		PedInfoActivity v_stop = stop("101");
		AppHost.tap(v_stop, "Reclamações");
		complain(AppHost.next(PedComplaintTabActivity.class), "Ponto sujo");

		// Lets the save settle before the complaints screen is opened again from the same stop
		// screen.
		AppHost.run(300);
		AppHost.tap(v_stop, "Reclamações");
		// The ranking tab lists the new type in first place.
		assertTrue(ranking(AppHost.next(PedComplaintTabActivity.class)).contains("Ranking\n\n1\n\nPonto sujo\n"));
	}

	@Test
	public void J15_lineComplaintSavedThenRanked() throws Exception {
		LineInfoActivity v_line = line("10");
		AppHost.tap(v_line, "Reclamações");
		complain(AppHost.next(LineComplaintTabActivity.class), "Veículo lotado");

		AppHost.run(300);
		AppHost.tap(v_line, "Reclamações");
		assertTrue(ranking(AppHost.next(LineComplaintTabActivity.class)).contains("Ranking\n\n1\n\nVeículo lotado\n"));
	}

	/**
	 * The form's check: with no complaint type to choose (the server went away), Save warns and
	 * gives the form back (X21); the note keeps one line of at most 255 letters.
	 */
	@Test
	public void formWithoutTypeWarnsAndStaysUsable() throws Exception {
		PedInfoActivity v_stop = stop("101");
		LineInfoActivity v_line = line("10");
		// The server is stopped before the forms open, so no complaint types load and the spinner
		// has nothing to choose.
		AppHost.stopServer();
		// This makes 300 letters; with "buraco\nna calçada " (18 characters) in front, the text is
		// 318 characters long.
		String v_long = new String(new char[300]).replace('\0', 'a');

		AppHost.tap(v_stop, "Reclamações");
		PedComplaintTabActivity v_stopForm = AppHost.next(PedComplaintTabActivity.class);
		AppHost.tap(v_line, "Reclamações");
		LineComplaintTabActivity v_lineForm = AppHost.next(LineComplaintTabActivity.class);
		for (BusoBaseActivity v_form : new BusoBaseActivity[] {v_stopForm, v_lineForm}) {
			EditText v_note = AppHost.views(v_form.getWindow().getDecorView(), EditText.class).get(0);
			v_note.setText("buraco\nna calçada " + v_long);
			// cut at 255 letters, then the line break dropped
			assertEquals(254, v_note.getText().length());
			assertFalse(v_note.getText().toString().contains("\n"));
			v_note.setText("a\n\n");
			// Trailing breaks are dropped too, leaving the single letter.
			assertEquals("a", v_note.getText().toString());

			saveTellsAndFormStays(v_form, "Selecione o tipo de reclamação.");
		}
	}

	/** Save is tapped: the toast tells why nothing was saved, and the form stays usable. */
	private static void saveTellsAndFormStays(Activity p_form, String p_toast) {
		// AppHost.tap returns the tapped view, which is the Save button; its label is checked
		// after the toast.
		TextView v_save = (TextView) AppHost.tap(p_form, "Salvar");
		assertEquals(p_toast, ShadowToast.getTextOfLatestToast());
		assertFalse(waitDialogShown());
		// The label is back to the Save string, so the button can be used again.
		assertEquals(p_form.getString(R.string.Save), v_save.getText().toString());
		assertFalse(p_form.isFinishing());
	}

	/** A complaint the server never got is told as lost, and the form stays for another try. */
	@Test
	public void complaintLostWithTheServerIsToldAndFormStays() throws Exception {
		AppHost.tap(stop("101"), "Reclamações");
		PedComplaintTabActivity v_stopForm = AppHost.next(PedComplaintTabActivity.class);
		AppHost.tap(line("10"), "Reclamações");
		LineComplaintTabActivity v_lineForm = AppHost.next(LineComplaintTabActivity.class);
		AppHost.choose(AppHost.spinner(v_stopForm.getWindow().getDecorView(), 0), "Ponto sujo");
		AppHost.choose(AppHost.spinner(v_lineForm.getWindow().getDecorView(), 0), "Veículo lotado");
		// Both types are chosen while the server is up and the server is stopped only afterwards,
		// so the failure comes from the save itself.
		AppHost.stopServer();
		for (BusoBaseActivity v_form : new BusoBaseActivity[] {v_stopForm, v_lineForm}) {
			saveTellsAndFormStays(v_form, "Não foi possível registrar a reclamação. Tente novamente.");
		}
	}

	/** Turned, a complaint screen keeps one header a tab; it follows the phone's moves until left. */
	@Test
	public void complaintScreensTurnedFollowTheLocationUntilLeft() throws Exception {
		// The shadow of the app's location manager, through which one simulated fix is sent to
		// both screens.
		ShadowLocationManager v_phone = shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
		ActivityController<PedComplaintTabActivity> v_stop = Robolectric.buildActivity(PedComplaintTabActivity.class,
				new Intent().putExtra("m_ped", BusoServer.getPedInfo("101"))).setup().recreate();
		ActivityController<LineComplaintTabActivity> v_line = Robolectric.buildActivity(LineComplaintTabActivity.class,
				new Intent().putExtra("line", BusoServer.getLineInfo("10"))).setup().recreate();
		AppHost.run(500);
		Location v_here = new Location(LocationManager.GPS_PROVIDER);
		v_here.setLatitude(-22.433);
		// Only the latitude is set, and it must be read back exactly, with a delta of 0.
		v_here.setTime(System.currentTimeMillis());
		v_phone.simulateLocation(v_here);
		AppHost.run(100);
		assertEquals(-22.433, v_stop.get().getCurrentLocation().getLatitude(), 0);
		assertEquals(-22.433, v_line.get().getCurrentLocation().getLatitude(), 0);
		for (ActivityController<?> v_screen : new ActivityController<?>[] {v_stop, v_line}) {
			int v_headers = 0;
			for (View v_view : AppHost.views(((Activity) v_screen.get()).getWindow().getDecorView(), View.class)) {
				// Counts the views with the stop-name and line-name ids. Two per screen means one
				// for each tab, with no extra copies after the recreate.
				v_headers += v_view.getId() == R.id.pedInfoPedName || v_view.getId() == R.id.tvLineName ? 1 : 0;
			}
			assertEquals(2, v_headers);
			v_screen.pause().stop().destroy();
		}
		// With both screens destroyed, no listener is left on the phone's location manager.
		assertTrue(v_phone.getLocationUpdateListeners().isEmpty());
	}

	/** An empty ranking invites the first complaint; complaints about another stop or line don't count. */
	@Test
	public void rankingWithoutComplaintsInvitesTheFirst() throws Exception {
		List<NameValuePair> v_params = new ArrayList<NameValuePair>();
		v_params.add(new BasicNameValuePair("complaint.complaintTypeOid", "1"));
		v_params.add(new BasicNameValuePair("complaint.pedOid", "101"));
		v_params.add(new BasicNameValuePair("complaint.note", ""));
		BusoServer.savePedComplaint(v_params);
		// The list is reused: entry 0 becomes type 11, entry 1 switches from the stop key to the
		// line key, and the empty note stays.
		v_params.set(0, new BasicNameValuePair("complaint.complaintTypeOid", "11"));
		v_params.set(1, new BasicNameValuePair("complaint.lineOid", "10"));
		BusoServer.saveLineComplaint(v_params);
		String v_first = RuntimeEnvironment.getApplication().getString(R.string.no_complaints_be_the_first);

		AppHost.tap(stop("102"), "Reclamações");
		// The invitation follows the Ranking title, where a first place would otherwise be.
		assertTrue(ranking(AppHost.next(PedComplaintTabActivity.class)).contains("Ranking\n\n" + v_first));
		AppHost.tap(line("11"), "Reclamações");
		assertTrue(ranking(AppHost.next(LineComplaintTabActivity.class)).contains("Ranking\n\n" + v_first));
	}
}
