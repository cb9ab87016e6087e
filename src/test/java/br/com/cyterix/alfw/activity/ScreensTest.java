/*
 * Opens each ready-made library screen the way a caller would and checks its layout, input
 * handling and the result it hands back. Most tests start a CallerScreen, launch the library
 * screen from it, take the started screen with next, click by visible text, and then read what
 * reached the caller. The small subclasses supply data: tabs, fruits, a folder given through a
 * static field, and menus whose items record their action in the shared g_clicked. The tab test
 * alone swaps in shadows so the real tab classes run, and it starts each tab's screen itself.
 */
package br.com.cyterix.alfw.activity;

import static br.com.cyterix.alfw.CallerScreen.click;
import static br.com.cyterix.alfw.CallerScreen.find;
import static br.com.cyterix.alfw.CallerScreen.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.shadows.ShadowAlertDialog;

import br.com.cyterix.alfw.CallerApplication;
import br.com.cyterix.alfw.CallerScreen;
import br.com.cyterix.alfw.R;
import br.com.cyterix.alfw.util.ActivityAbout;
import br.com.cyterix.alfw.util.ImageLocation;
import br.com.cyterix.alfw.util.VersionInfo;
import br.com.cyterix.alfw.view.ViewSignatureCapture;

/** L07, L09, L10, L13, L14, L15, L17: the library's ready-made screens, opened by a caller. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CallerApplication.class)
public class ScreensTest {

	/**
	 * Overrides createMembers with an empty body; both tabs show CallerScreen under different
	 * tags.
	 */
	public static class OrderTabs extends AlfwTabActivity {
		@Override
		protected void createMembers() {
		}

		@Override
		protected void addTabs() {
			addTab("abertos", "Abertos", CallerScreen.class);
			addTab("fechados", "Fechados", CallerScreen.class);
		}

		@Override
		protected String getActivityTitle() {
			return "Pedidos";
		}
	}

	/** The host's stand-ins for the tab classes run nothing: these let Android's own code run. */
	@Implements(TabActivity.class)
	public static class RealTabActivity extends ShadowActivityGroup {
	}

	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	/** Starts a tab's screen as the phone's activity manager would, which the host does not. */
	@Implements(LocalActivityManager.class)
	public static class HostActivityManager {
		/**
		 * Loads the class named by the intent's component, so the intent must name one. The class
		 * must be an Activity, or asSubclass throws. The screen is driven through create, start
		 * and resume, and its window is returned for the tab host to embed.
		 */
		@Implementation
		protected Window startActivity(String p_id, Intent p_intent) throws ClassNotFoundException {
			Class<? extends Activity> v_class = Class.forName(p_intent.getComponent().getClassName()).asSubclass(Activity.class);
			return Robolectric.buildActivity(v_class, p_intent).create().start().resume().get().getWindow();
		}
	}

	/**
	 * Labels map to values; refresh after adding makes the adapter show both, so clicking position
	 * 1 returns 2.
	 */
	public static class FruitList extends ActivityListObj<Integer> {
		Integer m_chosen;

		@Override
		public void onCreate(Bundle p_savedInstanceState) {
			super.onCreate(p_savedInstanceState);
			addObject("Maçã", 1);
			addObject("Banana", 2);
			refresh();
		}

		@Override
		protected void onObjectSelected(Integer p_selectedObj) {
			m_chosen = p_selectedObj;
		}
	}

	/**
	 * The folder is static because the no-argument constructor Robolectric uses must already pass
	 * it to super, so tests set it before building.
	 */
	public static class Documents extends ActivityFileList {
		static String g_folder;
		String m_file;

		public Documents() {
			super(g_folder);
		}

		@Override
		protected void onFileSelected(String p_fileName) {
			m_file = p_fileName;
		}
	}

	/**
	 * Shared by every menu below; it holds the action of the last clicked item.
	 */
	static String g_clicked;

	/**
	 * Each item uses the given title resource and the same OK drawable, and clicking it stores
	 * p_action in g_clicked.
	 */
	static MenuListItem item(int p_title, final String p_action) {
		return new MenuListItem(p_title, R.drawable.button_ok) {
			@Override
			public void onItemClick() {
				g_clicked = p_action;
			}
		};
	}

	public static class MainMenu extends ActivityMenuList {
		@Override
		protected void populateMenuList() {
			// Both items go in one call, in order, so position 1 is the one with action "usuario".
			addMenuListItem(item(R.string.ACTIVITY_ABOUT_TITLE_SHORT, "sobre"), item(R.string.FIELD_LOGIN, "usuario"));
		}
	}

	public static class MainMenuTable extends ActivityMenuTable {
		int m_updates;

		@Override
		protected void populateMenuList() {
			addMenuListItem(item(R.string.ACTIVITY_ABOUT_TITLE_SHORT, "sobre"));
			// The second item starts disabled, and the test checks that its cell is disabled.
			addMenuListItem(item(R.string.FIELD_LOGIN, "usuario")).setDisabled(true);
			addMenuListItem(item(R.string.BUTTON_BACK, "voltar"));
		}

		@Override
		protected void updateMenuStates() {
			// Counts calls so the test can show the table updates states during setup.
			m_updates++;
		}

		@Override
		protected int getHeaderHeight() {
			return 0;
		}

		@Override
		protected String getActivityTitle() {
			return "Início";
		}
	}

	@Test
	@Config(shadows = {RealTabActivity.class, RealTabHost.class, RealTabSpec.class, HostActivityManager.class})
	public void L07_tabHostShowsItsTabsAndAsksBeforeLeaving() {
		CallerScreen v_caller = CallerScreen.start();
		AlfwTabActivity.startActivity(v_caller, OrderTabs.class);
		OrderTabs v_tabs = next(v_caller, OrderTabs.class);

		assertTrue(v_tabs.getTitle().toString().endsWith(" - Pedidos"));
		assertEquals(2, v_tabs.getTabWidget().getTabCount());
		assertNotNull(find(v_tabs.getTabWidget(), "Fechados"));
		// The first tab is current when the screen opens.
		assertEquals(0, v_tabs.getTabHost().getCurrentTab());
		assertNotNull(CallerScreen.first(v_tabs.getTabHost().getCurrentView(), TextView.class));

		v_tabs.getTabHost().setCurrentTab(1);
		assertEquals("fechados", v_tabs.getTabHost().getCurrentTabTag());
		// a fast fling of 60 px, too short to change the tab
		long v_time = SystemClock.uptimeMillis();
		// The touch events go to the tab host itself, so any swipe handling on it sees the full
		// down, move and up sequence.
		v_tabs.getTabHost().dispatchTouchEvent(MotionEvent.obtain(v_time, v_time, MotionEvent.ACTION_DOWN, 100, 300, 0));
		v_tabs.getTabHost().dispatchTouchEvent(MotionEvent.obtain(v_time, v_time + 10, MotionEvent.ACTION_MOVE, 130, 300, 0));
		v_tabs.getTabHost().dispatchTouchEvent(MotionEvent.obtain(v_time, v_time + 20, MotionEvent.ACTION_UP, 160, 300, 0));
		assertEquals("fechados", v_tabs.getTabHost().getCurrentTabTag());

		v_tabs.onBackPressed();
		CallerScreen.idle();
		AlertDialog v_dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Deseja continuar nesta tela? Escolha Não para sair.", shadowOf(v_dialog).getMessage().toString());
		// The positive answer keeps the screen open, as the message asks whether to stay. The
		// negative answer below closes it.
		v_dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		CallerScreen.idle();
		assertFalse(v_tabs.isFinishing());
		v_tabs.onBackPressed();
		CallerScreen.idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		CallerScreen.idle();
		assertTrue(v_tabs.isFinishing());
	}

	@Test
	public void L09_objectListAndFileList() throws Exception {
		FruitList v_fruits = Robolectric.buildActivity(FruitList.class).setup().get();
		assertEquals("Banana", v_fruits.getListAdapter().getItem(1));
		shadowOf(v_fruits.getListView()).performItemClick(1);
		assertEquals(Integer.valueOf(2), v_fruits.m_chosen);

		// b.txt is created before a.txt, yet a.txt must come first, so the order depends on
		// sorting by name.
		File v_folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "docs");
		v_folder.mkdirs();
		new File(v_folder, "b.txt").createNewFile();
		new File(v_folder, "a.txt").createNewFile();
		Documents.g_folder = v_folder.getPath();
		Documents v_documents = Robolectric.buildActivity(Documents.class).setup().get();
		assertEquals(2, v_documents.getListAdapter().getCount());
		assertEquals("a.txt", v_documents.getListAdapter().getItem(0));
		shadowOf(v_documents.getListView()).performItemClick(0);
		// Selection hands back the full path, folder plus "/" plus name, not the bare name.
		assertEquals(v_folder.getPath() + "/a.txt", v_documents.m_file);
	}

	@Test
	public void emptyFolderSaysSoAndListsNothing() throws Exception {
		// The folder is never created, so the list is empty and a dialog names the path; idle lets
		// the dialog appear first.
		File v_folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "vazia");
		Documents.g_folder = v_folder.getPath();
		Documents v_documents = Robolectric.buildActivity(Documents.class).setup().get();
		CallerScreen.idle();

		assertEquals(0, v_documents.getListAdapter().getCount());
		assertEquals("Nenhum arquivo encontrado em " + v_folder.getPath() + ".",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// a path that is a plain file lists nothing either
		File v_file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "nota.txt");
		v_file.createNewFile();
		Documents.g_folder = v_file.getPath();
		assertEquals(0, Robolectric.buildActivity(Documents.class).setup().get().getListAdapter().getCount());
	}

	@Test
	public void L10_menuListAndMenuTable() {
		MainMenu v_menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		assertTrue(v_menu.getTitle().toString().endsWith(" - Menu"));
		ListView v_list = CallerScreen.first(v_menu.getWindow().getDecorView(), ListView.class);
		// The item's toString is the title text resolved from the resource.
		assertEquals("Sobre", v_list.getAdapter().getItem(0).toString());
		shadowOf(v_list).performItemClick(1);
		assertEquals("usuario", g_clicked);

		MainMenuTable v_table = Robolectric.buildActivity(MainMenuTable.class).setup().get();
		TableLayout v_grid = CallerScreen.first(v_table.getWindow().getDecorView(), TableLayout.class);
		// Three items in the table give two rows: "sobre" and "usuario" in the first, "voltar"
		// alone in the second.
		assertEquals(2, v_grid.getChildCount());
		TableRow v_firstRow = (TableRow) v_grid.getChildAt(0);
		assertEquals(2, v_firstRow.getChildCount());
		assertFalse(v_firstRow.getChildAt(1).isEnabled());
		assertTrue(v_table.m_updates > 0);

		((TableRow) v_grid.getChildAt(1)).getChildAt(0).performClick();
		assertEquals("voltar", g_clicked);
		// Re-enabling through the item list changes the cell already on screen, so the same row's
		// view is checked without rebuilding.
		v_table.getListMenuItem().get(1).setDisabled(false);
		assertTrue(v_firstRow.getChildAt(1).isEnabled());
	}

	@Test
	public void L13_signatureComesBackAsAPicture() {
		CallerScreen v_caller = CallerScreen.start();
		ActivitySignatureCapture.startActivity(v_caller, new CallerScreen.Keep<ImageLocation>());
		ActivitySignatureCapture v_pad = next(v_caller, ActivitySignatureCapture.class);
		// The signature pad runs full screen.
		assertTrue((v_pad.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

		View v_signature = CallerScreen.first(v_pad.getWindow().getDecorView(), ViewSignatureCapture.class);
		long v_time = SystemClock.uptimeMillis();
		// Down, move and up draw one stroke from (10,10) to (60,40), so the saved picture is not
		// empty.
		v_signature.dispatchTouchEvent(MotionEvent.obtain(v_time, v_time, MotionEvent.ACTION_DOWN, 10, 10, 0));
		v_signature.dispatchTouchEvent(MotionEvent.obtain(v_time, v_time + 50, MotionEvent.ACTION_MOVE, 60, 40, 0));
		v_signature.dispatchTouchEvent(MotionEvent.obtain(v_time, v_time + 90, MotionEvent.ACTION_UP, 60, 40, 0));

		click(v_pad, v_pad.getString(android.R.string.ok));
		ImageLocation v_signatureImage = (ImageLocation) v_caller.m_result;
		assertTrue(new File(v_signatureImage.getPicturePath()).length() > 0);
		// A signature carries a picture path but no location.
		assertNull(v_signatureImage.getLocation());
		assertTrue(v_pad.isFinishing());
	}

	@Test
	public void cancelledSignatureReachesTheCaller() {
		CallerScreen v_caller = CallerScreen.start();
		ActivitySignatureCapture.startActivity(v_caller, new CallerScreen.Keep<ImageLocation>());
		ActivitySignatureCapture v_pad = next(v_caller, ActivitySignatureCapture.class);
		click(v_pad, v_pad.getString(android.R.string.cancel));
		// Cancelling sets the caller's cancelled flag and leaves no result.
		assertTrue(v_caller.m_cancelled);
		assertNull(v_caller.m_result);
	}

	@Test
	public void L14_numberTypedOnThePad() {
		CallerScreen v_caller = CallerScreen.start();
		// With true the pad offers a "." key. The next test passes false and finds none. "Itens"
		// appears as the label "Itens: ".
		ActivityNumberCapture.startActivity(v_caller, "Quantidade", "Itens", true, new CallerScreen.Keep<String>());
		ActivityNumberCapture v_pad = next(v_caller, ActivityNumberCapture.class);
		assertTrue(v_pad.getTitle().toString().endsWith(" - Quantidade"));
		assertNotNull(find(v_pad.getWindow().getDecorView(), "Itens: "));

		// The keys 1, 2, ".", 5 build the text "12.5", which OK returns unchanged as a string.
		for (String v_key : new String[] {"1", "2", ".", "5"}) {
			click(v_pad, v_key);
		}
		click(v_pad, v_pad.getString(android.R.string.ok));
		assertEquals("12.5", v_caller.m_result);
	}

	@Test
	public void emptyOrClearedNumberComesBackNull() {
		CallerScreen v_caller = CallerScreen.start();
		ActivityNumberCapture.startActivity(v_caller, "Quantidade", "Itens", false, new CallerScreen.Keep<String>());
		ActivityNumberCapture v_pad = next(v_caller, ActivityNumberCapture.class);
		assertNull(find(v_pad.getWindow().getDecorView(), "."));
		click(v_pad, "7");
		// Limpar empties the typed value, so OK returns null while still counting as a
		// confirmation, not a cancel.
		click(v_pad, "Limpar");
		click(v_pad, v_pad.getString(android.R.string.ok));
		assertNull(v_caller.m_result);
		assertFalse(v_caller.m_cancelled);
		assertTrue(v_pad.isFinishing());
	}

	@Test
	public void L15_textPanelShowsTheText() {
		CallerScreen v_caller = CallerScreen.start();
		ActivityTextPanel.startActivity(v_caller, "Linha um\nLinha dois: 50% da #3?");
		ActivityTextPanel v_panel = next(v_caller, ActivityTextPanel.class);

		View v_ok = find(v_panel.getWindow().getDecorView(), v_panel.getString(android.R.string.ok));
		// The WebView is the second child of the OK button's parent.
		WebView v_web = (WebView) ((ViewGroup) v_ok.getParent()).getChildAt(1);
		// The newline becomes <br>, and % and # reach loadDataWithBaseURL unchanged.
		assertTrue(shadowOf(v_web).getLastLoadDataWithBaseURL().data.contains("Linha um<br>Linha dois: 50% da #3?"));
		v_ok.performClick();
		assertTrue(v_panel.isFinishing());
	}

	@Test
	public void L17_aboutShowsNameAndVersion() {
		CallerScreen v_caller = CallerScreen.start();
		VersionInfo v_version = new VersionInfo(v_caller, v_caller.getPackageName());
		// Reads the caller package's version, whose major number is 3.
		assertEquals(Integer.valueOf(3), v_version.getMajorNumber());

		// Clicking the created menu item starts ActivityAbout from the caller. Its first text
		// begins with the app title, a newline and "Versão 3.0.0".
		ActivityAbout.createMenuItem(v_caller, v_version, R.drawable.button_ok).onItemClick();
		ActivityAbout v_about = next(v_caller, ActivityAbout.class);
		assertTrue(v_about.getTitle().toString().endsWith(" - Sobre o aplicativo"));
		String v_text = CallerScreen.first(v_about.findViewById(android.R.id.content), TextView.class).getText().toString();
		assertTrue(v_text, v_text.startsWith(v_version.getTitle() + "\nVersão 3.0.0"));
	}
}
