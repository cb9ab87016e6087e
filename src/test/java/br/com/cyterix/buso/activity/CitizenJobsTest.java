/*
 * Drives the citizen screens end to end under Robolectric, against a server that AppHost starts
 * before each test and stops after it. The tests cover signing in and out, rating stops and lines,
 * reading averages and best contributors, and contributing stops, lines and stop-to-line links.
 * Private helpers set the phone's city in the Device singleton, sign in through the settings
 * screens or set another user directly in BusoApplication, and open stop and line screens with
 * objects fetched through BusoServer. They also tap views found by their shown text and read
 * rating bars as a string with one digit per bar. Every test sets the city first, and the two
 * seeding helpers put the user back to null so the screens that follow run signed out.
 */
package br.com.cyterix.buso.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import br.com.cyterix.buso.AppHost;
import br.com.cyterix.buso.R;
import br.com.cyterix.buso.application.BusoApplication;
import br.com.cyterix.buso.model.City;
import br.com.cyterix.buso.model.Device;
import br.com.cyterix.buso.model.Line;
import br.com.cyterix.buso.model.Ped;
import br.com.cyterix.buso.model.User;
import br.com.cyterix.buso.util.BusoServer;

/** J04 sign in and out; J27–J31 satisfaction and best contributor; J32–J35 contributions. */
@RunWith(RobolectricTestRunner.class)
public class CitizenJobsTest {

	@Before
	public void setUp() throws Exception {
		// The tests' BusoServer calls and the screens both go to this server; tearDown stops it,
		// and failedSaves_tellTheUser stops it early so that saves fail.
		AppHost.startServer();
	}

	@After
	public void tearDown() {
		// The account properties set by signIn are cleared so that no later test in the same
		// process signs in with them.
		System.clearProperty("facebook.account.id");
		System.clearProperty("facebook.account.name");
		System.clearProperty("facebook.account.email");
		AppHost.stopServer();
	}

	/** The phone whose city was chosen before (J02). */
	private static void inCity(String p_code) throws Exception {
		// Fetches the city's record from the server by its code and makes it the current city; the
		// screens then show or hide satisfaction and contribution items by that city's flags, as
		// cityFlags_showOnlyWhatTheCityHas checks.
		Device.getInstance(RuntimeEnvironment.getApplication()).setCurrentCity(new City(BusoServer.getCityInfo(p_code)));
	}

	/** Settings → authenticate → the Facebook account the phone signs in with. */
	private static void signIn(String p_id, String p_name) {
		// The account the sign-in uses is passed through system properties. The e-mail is built
		// from the id, so J04 can read it back from the stored user.
		System.setProperty("facebook.account.id", p_id);
		System.setProperty("facebook.account.name", p_name);
		System.setProperty("facebook.account.email", p_id + "@exemplo.com.br");
		// Goes through the real screens: the settings button opens the authentication screen, and
		// its button with the same text does the sign-in. Because click waits after each tap, the
		// sign-in has had its time when this returns.
		SettingsActivity v_settings = AppHost.start(SettingsActivity.class, new Intent());
		click(v_settings, R.string.button_authenticate_fb);
		click(AppHost.next(AuthenticationActivity.class), R.string.button_authenticate_fb);
	}

	/** What other citizens sent before, through the app's own client. */
	private static void otherCitizen(String p_id, String p_name) {
		// Sets the user directly in BusoApplication without any screen, so the BusoServer calls
		// that follow go out as that citizen; callers set null again when they are done.
		BusoApplication.getInstance().setUserAuthenticated(new User(p_id, User.FONT_FACEBOOK, "", p_name));
	}

	private static PedInfoActivity stopDetails(String p_oid) throws Exception {
		Intent v_intent = new Intent(RuntimeEnvironment.getApplication(), PedInfoActivity.class);
		// The screen gets the whole stop object fetched from the server under the "ped" extra, not
		// just its id, so the server must be up when this is called.
		v_intent.putExtra("ped", BusoServer.getPedInfo(p_oid));
		return AppHost.start(PedInfoActivity.class, v_intent);
	}

	private static LineInfoActivity lineInfo(String p_oid) throws Exception {
		Intent v_intent = new Intent(RuntimeEnvironment.getApplication(), LineInfoActivity.class);
		// The same for a line, whose object goes under the "line" extra.
		v_intent.putExtra("line", BusoServer.getLineInfo(p_oid));
		return AppHost.start(LineInfoActivity.class, v_intent);
	}

	/** The drawer item of the map screen. */
	private static void drawer(int p_item) throws Exception {
		// Opens a fresh map screen each time and fires the item on the navigation menu without
		// opening the drawer; the caller takes the started screen with AppHost.next.
		MainActivity v_main = AppHost.start(MainActivity.class, new Intent());
		((NavigationView) v_main.findViewById(R.id.left_drawer)).getMenu().performIdentifierAction(p_item, 0);
	}

	private static void click(android.app.Activity p_activity, int p_text) {
		// The view is found by its whole shown text, taken from the resource, so a missing view
		// fails with that text in the message rather than with a NullPointerException on the next
		// line.
		View v_view = AppHost.withText(p_activity.getWindow().getDecorView(), p_activity.getString(p_text));
		assertNotNull(p_activity.getString(p_text) + " is not on the screen", v_view);
		// performClick returns true only when a click listener ran, so a button that is shown but
		// has no handler fails here too.
		assertTrue(v_view.performClick());
		// AppHost.run(300) follows every tap so callers can assert straight away on the toast or
		// the next screen the tap led to.
		AppHost.run(300);
	}

	private static List<RatingBar> bars(android.app.Activity p_activity) {
		// Returns the bars in view-tree order; stars and tap both index into this same list.
		return AppHost.views(p_activity.getWindow().getDecorView(), RatingBar.class);
	}

	/** The stars shown, one a bar. */
	private static String stars(android.app.Activity p_activity) {
		StringBuilder v_stars = new StringBuilder();
		for (RatingBar v_bar : bars(p_activity)) {
			// Each rating is cast to int, so a bar at 3.5 reads as 3. Four bars at 4, 2, 0 and 0
			// read as "4200".
			v_stars.append((int) v_bar.getRating());
		}
		return v_stars.toString();
	}

	/** A finger on the n-th star. */
	private static void tap(RatingBar p_bar, int p_stars) {
		// Puts x at 80% of the way across the n-th star. For example, with 5 stars, no padding and
		// a 100 px bar, n = 4 gives 100 × 3.8 / 5 = 76 px, which is inside the fourth star and
		// away from the edge it shares with the fifth.
		float v_x = p_bar.getPaddingLeft() + (p_bar.getWidth() - p_bar.getPaddingLeft() - p_bar.getPaddingRight())
				* (p_stars - 0.2f) / p_bar.getNumStars();
		// A down event and an up event 80 ms apart, at the bar's vertical middle, make one tap.
		long v_time = SystemClock.uptimeMillis();
		p_bar.dispatchTouchEvent(MotionEvent.obtain(v_time, v_time, MotionEvent.ACTION_DOWN, v_x, p_bar.getHeight() / 2f, 0));
		p_bar.dispatchTouchEvent(MotionEvent.obtain(v_time, v_time + 80, MotionEvent.ACTION_UP, v_x, p_bar.getHeight() / 2f, 0));
	}

	private static String toast() {
		// Only the latest toast is read, so each check must come right after the action that shows
		// the toast.
		return ShadowToast.getTextOfLatestToast();
	}

	// ############ The jobs

	/** J04: Settings → sign in shows the user; Settings → sign out forgets the user. */
	@Test
	public void J04_signInThenOut() throws Exception {
		inCity("VSR");
		signIn("1001", "Ana Souza");
		SettingsActivity v_settings = AppHost.start(SettingsActivity.class, new Intent());
		// The settings screen shows the name, then the id and the source, in one text.
		assertTrue(AppHost.texts(v_settings).contains("Ana Souza\n Id: 1001 (FACEBOOK)"));
		// kept for the next start of the app (SplashScreen restores it)
		BusoApplication.getInstance().getFromSharedPreferences();
		// The e-mail is read after the reload from shared preferences, which shows the sign-in was
		// stored and not only held in memory.
		assertEquals("1001@exemplo.com.br", BusoApplication.getInstance().getUserAuthenticated().getEmail());

		// Tapping the same button while signed in opens the authentication screen again, which now
		// names the signed-in user.
		click(v_settings, R.string.button_authenticate_fb);
		AuthenticationActivity v_auth = AppHost.next(AuthenticationActivity.class);
		assertTrue(AppHost.texts(v_auth).contains(v_auth.getString(R.string.authentication_signed_in_as, "Ana Souza")));
		click(v_auth, R.string.authentication_sign_out);
		// Sign-out closes the authentication screen and clears the user; a new settings screen
		// then shows the signed-out text.
		assertTrue(v_auth.isFinishing());
		assertFalse(BusoApplication.getInstance().isUserAuthenticated());
		assertTrue(AppHost.texts(AppHost.start(SettingsActivity.class, new Intent())).contains("Sem usuário autenticado"));
	}

	/** J27: stop details → rate → send; the ratings come back when the screen opens again. */
	@Test
	public void J27_rateStop() throws Exception {
		inCity("VSR");
		signIn("1001", "Ana Souza");
		click(stopDetails("101"), R.string.registry_satisfaction);
		SatisfactionCitizenPedActivity v_rate = AppHost.next(SatisfactionCitizenPedActivity.class);
		// This user has not rated stop 101 yet, so all four bars are at zero.
		assertEquals("0000", stars(v_rate));
		// Bar 0 gets 4 stars and bar 1 gets 2, with bars 2 and 3 left at 0, so the reopened screen
		// must read "4200".
		tap(bars(v_rate).get(0), 4);
		tap(bars(v_rate).get(1), 2);
		click(v_rate, R.string.button_send);
		assertEquals(v_rate.getString(R.string.satisfaction_was_created_successfully), toast());
		// A successful send closes the screen.
		assertTrue(v_rate.isFinishing());

		// Opening the rating screen again loads this user's saved answer from the server instead
		// of starting empty.
		click(stopDetails("101"), R.string.registry_satisfaction);
		assertEquals("4200", stars(AppHost.next(SatisfactionCitizenPedActivity.class)));
	}

	/** J28: line info → rate → send; the ratings come back when the screen opens again. */
	@Test
	public void J28_rateLine() throws Exception {
		inCity("VSR");
		signIn("1001", "Ana Souza");
		click(lineInfo("10"), R.string.registry_satisfaction);
		SatisfactionCitizenLineActivity v_rate = AppHost.next(SatisfactionCitizenLineActivity.class);
		// Only the fourth bar is set, to 5, so the reopened screen reads "0005".
		tap(bars(v_rate).get(3), 5);
		click(v_rate, R.string.button_send);
		assertEquals(v_rate.getString(R.string.satisfaction_was_created_successfully), toast());
		assertTrue(v_rate.isFinishing());

		click(lineInfo("10"), R.string.registry_satisfaction);
		assertEquals("0005", stars(AppHost.next(SatisfactionCitizenLineActivity.class)));
	}

	/** Two citizens' notes for stop 101 and line 10, sent as the rating screens send them. */
	private static void twoCitizensRated() throws Exception {
		// Row c holds citizen c's notes for the first three stop items; the line gets only each
		// row's second note, which is 1 and then 3.
		double[][] v_notes = {{4, 1, 5}, {2, 3, 5}};
		for (int c = 0; c < 2; c++) {
			// Creates citizens 2000 and 2001, so each save counts as a different citizen.
			otherCitizen("200" + c, "Cidadão " + c);
			Ped v_ped = BusoServer.getPedInfo("101");
			// Starts from the satisfaction object the server returns for this citizen, as the
			// rating screen does, and fills in its rating list.
			br.com.cyterix.buso.model.Satisfaction v_satisfaction = BusoServer.getSatisfactionCitizenPed(v_ped);
			for (int i = 0; i < 3; i++) {
				v_satisfaction.getRatingList().get(i).setNota(v_notes[c][i]);
			}
			// Each save must succeed, or the averages checked by J29 and J30 would not hold.
			assertTrue(BusoServer.saveSatisfactionCitizenPed(v_satisfaction, v_ped));
			Line v_line = BusoServer.getLineInfo("10");
			v_satisfaction = BusoServer.getSatisfactionCitizenLine(v_line);
			v_satisfaction.getRatingList().get(1).setNota(v_notes[c][1]);
			assertTrue(BusoServer.saveSatisfactionCitizenLine(v_satisfaction, v_line));
		}
		// The user is set back to null so the tests that follow run signed out.
		BusoApplication.getInstance().setUserAuthenticated(null);
	}

	/** J29, signed out: the stop header's satisfaction link → the server's averages per item. */
	@Test
	public void J29_stopSatisfaction() throws Exception {
		inCity("VSR");
		twoCitizensRated();
		click(stopDetails("101"), R.string.ped_satisfaction_activity_title);
		// Averages per item: (4 + 2) / 2 = 3, (1 + 3) / 2 = 2, (5 + 5) / 2 = 5, and the fourth
		// item, never rated, is 0, giving "3250".
		assertEquals("3250", stars(AppHost.next(SatisfactionPedActivity.class)));
	}

	/** J30, signed out: the line header's satisfaction link → the server's averages per item. */
	@Test
	public void J30_lineSatisfaction() throws Exception {
		inCity("VSR");
		twoCitizensRated();
		click(lineInfo("10"), R.string.line_satisfaction_activity_title);
		// Only the second line item was rated, with 1 and 3, which averages to 2 and gives "0200".
		assertEquals("0200", stars(AppHost.next(SatisfactionLineActivity.class)));
	}

	/** Bruno adds stop 109 to lines 10 and 13 (2 + 2 points), Carla to line 11 (2 points). */
	private static void twoCitizensContributed() throws Exception {
		otherCitizen("3001", "Bruno Lima");
		assertTrue(BusoServer.createContributionItineraryPoint(109, 10, 1));
		assertTrue(BusoServer.createContributionItineraryPoint(109, 13, 3));
		otherCitizen("3002", "Carla Dias");
		assertTrue(BusoServer.createContributionItineraryPoint(109, 11, 1));
		// The user is set back to null so the next steps start signed out.
		BusoApplication.getInstance().setUserAuthenticated(null);
	}

	/** J31: the header's best-contributor link, for a stop and for a line, with my own score. */
	@Test
	public void J31_bestContributor() throws Exception {
		inCity("VSR");
		twoCitizensContributed();
		// The test signs in as the second contributor, so the message's third value is that user's
		// own score.
		signIn("3002", "Carla Dias");
		PedInfoActivity v_details = stopDetails("109");
		click(v_details, R.string.button_best_contributor);
		// For stop 109 the message shows the best contributor with 4 points and the signed-in user
		// with 2.
		assertEquals(v_details.getString(R.string.best_contributor_msg, "Bruno Lima", "4", "2"), toast());
		LineInfoActivity v_line = lineInfo("10");
		// The line screen's button is tapped directly, not through click, so no time passes before
		// the next check.
		assertTrue(AppHost.withText(v_line.getWindow().getDecorView(), v_line.getString(R.string.button_best_contributor)).performClick());
		// the screen answers the tap at once; the server's answer is shown when it comes
		assertEquals(v_details.getString(R.string.best_contributor_msg, "Bruno Lima", "4", "2"), toast());
		AppHost.run(300);
		assertEquals(v_details.getString(R.string.best_contributor_msg, "Bruno Lima", "2", "0"), toast());
	}

	/** J32: drawer → contribute → new stop at the phone's position → confirmed → on the server. */
	@Test
	public void J32_contributeNewStop() throws Exception {
		inCity("VSR");
		signIn("1001", "Ana Souza");
		drawer(R.id.action_contribution);
		click(AppHost.next(ContributionOptionsListActivity.class), R.string.contribution_create_ped_activity_title);
		ContributionCreatePedActivity v_create = AppHost.next(ContributionCreatePedActivity.class);
		Location v_here = new Location(LocationManager.GPS_PROVIDER);
		v_here.setLatitude(-22.4301);
		v_here.setLongitude(-46.9612);
		v_here.setTime(System.currentTimeMillis());
		// A GPS fix is fed through the location manager's shadow to the screen, which is
		// registered for updates. That is why send finds coordinates here but not in
		// failedSaves_tellTheUser.
		shadowOf((LocationManager) v_create.getSystemService(android.content.Context.LOCATION_SERVICE)).simulateLocation(v_here);
		AppHost.run(300);
		((EditText) v_create.findViewById(R.id.etContribNewPedObs)).setText("Praça Nova");
		click(v_create, R.string.button_send);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.run(500);
		assertEquals(v_create.getString(R.string.ped_created_successfully), toast());
		assertTrue(v_create.isFinishing());

		boolean v_found = false;
		// The box around the fix (-22.4301, -46.9612) is given as strings, latitudes first and
		// then longitudes. The new stop is recognised by the text typed into the note field, which
		// becomes its title.
		for (Ped v_ped : BusoServer.getBoundedPoints("-22.42", "-22.44", "-46.97", "-46.95")) {
			// The |= keeps the flag set once any stop in the box matches.
			v_found |= "Praça Nova".equals(v_ped.getTitle());
		}
		assertTrue("the new stop is not on the map", v_found);
	}

	/** J32: the new-stop screen left, the phone's GPS reports to it no more. */
	@Test
	public void newStopScreenLeftStopsTheGps() throws Exception {
		inCity("VSR");
		// Built directly with Robolectric rather than through AppHost, so the test holds the
		// controller and can take the screen through pause, stop and destroy.
		ActivityController<ContributionCreatePedActivity> v_screen = Robolectric.buildActivity(ContributionCreatePedActivity.class).setup();
		LocationManager v_gps = (LocationManager) v_screen.get().getSystemService(Context.LOCATION_SERVICE);
		// The screen itself is the location listener, and it is registered by the time setup
		// returns.
		assertTrue(shadowOf(v_gps).getLocationUpdateListeners().contains(v_screen.get()));
		v_screen.pause().stop().destroy();
		// After destroy, the same instance is no longer among the listeners.
		assertFalse(shadowOf(v_gps).getLocationUpdateListeners().contains(v_screen.get()));
	}

	/** J33: drawer → contribute → new line → saved → found by the line search. */
	@Test
	public void J33_contributeNewLine() throws Exception {
		inCity("VSR");
		signIn("1001", "Ana Souza");
		drawer(R.id.action_contribution);
		click(AppHost.next(ContributionOptionsListActivity.class), R.string.contribution_edit_line_activity_title);
		ContributionEditLineActivity v_edit = AppHost.next(ContributionEditLineActivity.class);
		((EditText) v_edit.findViewById(R.id.etContribEditLineCode)).setText("777");
		((EditText) v_edit.findViewById(R.id.etContribEditLineName)).setText("Vila Nova - Centro");
		((EditText) v_edit.findViewById(R.id.etContribEditSentidoAtendimentoIda)).setText("Centro");
		((EditText) v_edit.findViewById(R.id.etContribEditSentidoAtendimentoVolta)).setText("Vila Nova");
		// Save is found by its id and clicked directly, so AppHost.run gives the server its time.
		v_edit.findViewById(R.id.btContribEditSave).performClick();
		AppHost.run(500);
		assertEquals(v_edit.getString(R.string.line_created_successfully), toast());
		assertTrue(v_edit.isFinishing());
		// Searching lines by the typed name returns the new line first, with the code that was
		// typed.
		assertEquals("777", BusoServer.searchLines("Vila Nova").get(0).getCode());
	}

	/** J34: stop details → add line → pick a line, then its direction → the stop is on it. */
	@Test
	public void J34_lineServesThisStop() throws Exception {
		inCity("VSR");
		signIn("1001", "Ana Souza");
		click(stopDetails("109"), R.string.add_line);
		ContributionAddLineActivity v_add = AppHost.next(ContributionAddLineActivity.class);
		AutoCompleteTextView v_line = (AutoCompleteTextView) v_add.findViewById(R.id.contributionAddLineAutoCompleteLine);
		v_line.setText("Circular");
		// The 800 ms let the suggestions for the typed text load from the server.
		AppHost.run(800);
		// the dropdown offers the one line; the user taps it
		assertEquals(1, v_line.getAdapter().getCount());
		// The listener is called with position 0 and null views, as a tap on the only row would
		// be; the adapter must already hold that row.
		v_line.getOnItemClickListener().onItemClick(null, null, 0, 0);
		AppHost.run(800);
		List<ListView> v_lists = AppHost.views(v_add.getWindow().getDecorView(), ListView.class);
		// The last ListView in the tree is taken as the list of directions.
		ListView v_directions = v_lists.get(v_lists.size() - 1);
		// Picking the first direction sends the link between stop 109 and the chosen line.
		v_directions.performItemClick(null, 0, 0);
		AppHost.run(800);
		assertEquals(v_add.getString(R.string.contribution_add_line_created_successfully), toast());
		assertTrue(v_add.isFinishing());
		// Back on the server, the first line serving stop 109 has code 300.
		assertEquals("300", BusoServer.getPedLines(109).get(0).getCode());
	}

	/** J34: the add-line screen left before the server answers: the line is added all the same. */
	@Test
	public void addLineScreenLeftBeforeTheAnswer() throws Exception {
		inCity("VSR");
		signIn("1001", "Ana Souza");
		click(stopDetails("109"), R.string.add_line);
		ActivityController<ContributionAddLineActivity> v_screen = Robolectric.buildActivity(ContributionAddLineActivity.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
		AutoCompleteTextView v_line = (AutoCompleteTextView) v_screen.get().findViewById(R.id.contributionAddLineAutoCompleteLine);
		v_line.setText("Circular");
		AppHost.run(800);
		v_line.getOnItemClickListener().onItemClick(null, null, 0, 0);
		AppHost.run(800);
		List<ListView> v_lists = AppHost.views(v_screen.get().getWindow().getDecorView(), ListView.class);
		PausedExecutorService v_server = new PausedExecutorService();
		// From here on, AsyncTasks queue on this executor and do not run until runAll, so the
		// server call is still pending when the screen is destroyed.
		ShadowPausedAsyncTask.overrideExecutor(v_server);
		v_lists.get(v_lists.size() - 1).performItemClick(null, 0, 0);
		v_screen.pause().stop().destroy();
		// The screen is already gone when the queued task runs, and the link must still reach the
		// server; an exception from the late answer would fail the test.
		v_server.runAll();
		AppHost.run(300);
		assertEquals("300", BusoServer.getPedLines(109).get(0).getCode());
	}

	/** J35, signed out: drawer → ranking → the city's contributors, highest first. */
	@Test
	public void J35_contributionRanking() throws Exception {
		inCity("VSR");
		twoCitizensContributed();
		drawer(R.id.action_contribution_ranking);
		ContributionRankingActivity v_ranking = AppHost.next(ContributionRankingActivity.class);
		AppHost.run(500);
		// Each row gives place, name and points, highest first: 4 points, then 2.
		assertEquals("1\nBruno Lima\n4 pts\n2\nCarla Dias\n2 pts\n",
				AppHost.texts(v_ranking.findViewById(R.id.lvContributionRanking)));

		// the ranking left before the server answers
		PausedExecutorService v_server = new PausedExecutorService();
		// A ranking screen is destroyed before its queued request runs. There is no assertion, so
		// this part fails only if the late answer throws.
		ShadowPausedAsyncTask.overrideExecutor(v_server);
		Robolectric.buildActivity(ContributionRankingActivity.class).setup().pause().stop().destroy();
		v_server.runAll();
		AppHost.run(300);
	}

	// ############ The rules they rest on

	/** Signed out: no rating nor add-line button, and the contribution screen warns and starts nothing. */
	@Test
	public void signedOut_noRatingNorContribution() throws Exception {
		inCity("VSR");
		PedInfoActivity v_details = stopDetails("101");
		// Null means no view shows that text, so neither button is offered to a visitor.
		assertNull(AppHost.withText(v_details.getWindow().getDecorView(), v_details.getString(R.string.registry_satisfaction)));
		assertNull(AppHost.withText(v_details.getWindow().getDecorView(), v_details.getString(R.string.add_line)));
		assertNull(AppHost.withText(lineInfo("10").getWindow().getDecorView(), v_details.getString(R.string.registry_satisfaction)));

		drawer(R.id.action_contribution);
		ContributionOptionsListActivity v_options = AppHost.next(ContributionOptionsListActivity.class);
		// A visitor sees a warning on the contribution options screen.
		assertTrue(v_options.findViewById(R.id.Contribution_list_warning).isShown());
		v_options.findViewById(R.id.btContributionNewPed).performClick();
		v_options.findViewById(R.id.btContributionNewLine).performClick();
		AppHost.run(300);
		// No started intent is waiting, so neither tap opened a screen.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	/** Nothing sent yet: the satisfaction screens say so, the best contributor too. */
	@Test
	public void nothingSentYet() throws Exception {
		inCity("VSR");
		PedInfoActivity v_details = stopDetails("102");
		click(v_details, R.string.ped_satisfaction_activity_title);
		assertEquals("0000", stars(AppHost.next(SatisfactionPedActivity.class)));
		// The same not-yet-evaluated message is shown for a stop as for a line.
		assertEquals(v_details.getString(R.string.line_has_not_yet_been_evaluated), toast());
		click(lineInfo("11"), R.string.line_satisfaction_activity_title);
		assertEquals("0000", stars(AppHost.next(SatisfactionLineActivity.class)));
		assertEquals(v_details.getString(R.string.line_has_not_yet_been_evaluated), toast());
		// v_details, the stop screen opened first, is tapped again after the other screens; stop
		// 102 has no contributions.
		click(v_details, R.string.button_best_contributor);
		assertEquals(v_details.getString(R.string.no_best_contributor_msg), toast());
	}

	/** PDA has neither satisfaction nor contributions; RAL has satisfaction only. */
	@Test
	public void cityFlags_showOnlyWhatTheCityHas() throws Exception {
		inCity("PDA");
		signIn("1001", "Ana Souza");
		PedInfoActivity v_details = stopDetails("201");
		// isShown is false when the view or any of its parents is not visible, so either way
		// passes.
		assertFalse(v_details.findViewById(R.id.btShowPedSatisfaction).isShown());
		assertFalse(v_details.findViewById(R.id.btShowPedBestContributor).isShown());
		assertNull(AppHost.withText(v_details.getWindow().getDecorView(), v_details.getString(R.string.registry_satisfaction)));
		LineInfoActivity v_line = lineInfo("20");
		assertFalse(v_line.findViewById(R.id.btShowLineSatisfaction).isShown());
		assertFalse(v_line.findViewById(R.id.btShowLineBestContributor).isShown());

		// The user stays signed in across the city change, so the missing add-line button here
		// comes from the city's flags and not from being signed out.
		inCity("RAL");
		v_details = stopDetails("301");
		assertNull(AppHost.withText(v_details.getWindow().getDecorView(), v_details.getString(R.string.add_line)));
		click(v_details, R.string.registry_satisfaction);
		SatisfactionCitizenPedActivity v_rate = AppHost.next(SatisfactionCitizenPedActivity.class);
		// The rating screen carries its own stop buttons, and they follow the same flags: the
		// satisfaction link is shown and the best-contributor link is not.
		assertTrue(v_rate.findViewById(R.id.btShowPedSatisfaction).isShown());
		assertFalse(v_rate.findViewById(R.id.btShowPedBestContributor).isShown());
	}

	/** A save that fails tells the user and keeps the screen open to try again. */
	@Test
	public void failedSaves_tellTheUser() throws Exception {
		inCity("VSR");
		signIn("1001", "Ana Souza");
		click(stopDetails("101"), R.string.registry_satisfaction);
		SatisfactionCitizenPedActivity v_rate = AppHost.next(SatisfactionCitizenPedActivity.class);
		// Every screen opens while the server is still up, so the failures further on come from
		// the saves and not from loading.
		ContributionCreatePedActivity v_create = AppHost.start(ContributionCreatePedActivity.class, new Intent());
		// No fix has reached this create screen, so send stops before any dialog and shows the
		// no-coordinates toast.
		click(v_create, R.string.button_send);
		assertEquals(v_create.getString(R.string.there_are_no_coordinates_to_send), toast());
		click(stopDetails("109"), R.string.add_line);
		AutoCompleteTextView v_line = (AutoCompleteTextView) AppHost.next(ContributionAddLineActivity.class).findViewById(R.id.contributionAddLineAutoCompleteLine);
		v_line.setText("Circular");
		AppHost.run(800);

		// From here on, every server call fails.
		AppHost.stopServer();
		// Picking the line now needs the server, so it fails with the no-connection toast.
		v_line.getOnItemClickListener().onItemClick(null, null, 0, 0);
		AppHost.run(800);
		assertEquals(v_create.getString(R.string.no_connection_to_buso_server_this_time), toast());
		tap(bars(v_rate).get(0), 3);
		click(v_rate, R.string.button_send);
		assertEquals(v_rate.getString(R.string.satisfaction_was_not_created), toast());
		// The rating screen stays open so the user can send again.
		assertFalse(v_rate.isFinishing());

		((EditText) v_create.findViewById(R.id.etContribNewPedLat)).setText("-22,43");
		((EditText) v_create.findViewById(R.id.etContribNewPedLon)).setText("-46,96");
		// Coordinates are typed by hand with commas as decimal marks, so send now reaches the
		// confirmation dialog and then the failing save.
		click(v_create, R.string.button_send);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.run(500);
		assertEquals(v_create.getString(R.string.ped_was_not_created), toast());
		// The create screen stays open as well.
		assertFalse(v_create.isFinishing());
	}
}
