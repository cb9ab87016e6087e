/*
 * Robolectric tests that drive the library's form screens the way a calling app does. They cover
 * an ActivityEditPage with one field of each kind, a BaseTabActivity whose two tab pages fill one
 * CustomerDto, and an ActivityFilterPage with its search page. Each test starts Host or the list
 * screen, builds the launched screen from the recorded Intent with next(), sets values through
 * control(), clicks by visible text, and checks what AlfwUtil's controller stored. The tab test
 * installs its own shadows so the tab pages are real activities reachable by tag.
 */
package br.com.cyterix.alfw.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import br.com.cyterix.alfw.CallerApplication;
import br.com.cyterix.alfw.CallerScreen;
import br.com.cyterix.alfw.R;
import br.com.cyterix.alfw.caller.domain.Customer;
import br.com.cyterix.alfw.caller.generated.CustomerDto;
import br.com.cyterix.alfw.domain.DomainFieldName;
import br.com.cyterix.alfw.util.AlfwUtil;
import br.com.cyterix.alfw.view.controls.Control;
import br.com.cyterix.alfw.view.controls.EditTextControl;
import br.com.cyterix.alfw.view.table.BigTableView;

/** L05 the edit form, L06 the tabbed edit form and L08 the filter and search pages, as a caller uses them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CallerApplication.class)
public class FormJobsTest {

	/**
	 * Adds sixteen fields, one row each; L05 asserts that count, so adding or removing a field
	 * here breaks it.
	 */
	public static class CustomerPage extends ActivityEditPage<CustomerDto> {
		@Override
		protected void addFields() {
			// The tests expect "Ana Souza" to pass this check, "Ana 2" to fail it and "Ana" to
			// clear the flag.
			addTextField(CustomerDto.NAME, "Nome", 40, 2).setRegexValidation("[a-zà-ú ]+");
			// LinkedHashMap keeps the options in insertion order; the key "Serra" is the value
			// setValue takes and getCity returns in L05.
			LinkedHashMap<String, String> v_cities = new LinkedHashMap<String, String>();
			v_cities.put("Vitória", "Vitória");
			v_cities.put("Serra", "Serra");
			addComboboxField(CustomerDto.CITY, "Cidade", v_cities);
			addNumericField(CustomerDto.CREDIT, "Crédito", true, 2, false, 10000, 0);
			addCheckboxField(CustomerDto.ACTIVE, "Ativo");
			addDateField(CustomerDto.SINCE, "Cliente desde");
			addEnumField(CustomerDto.KIND, "Tipo", Customer.Kind.values(), true);
			LinkedHashMap<Integer, String> v_interests = new LinkedHashMap<Integer, String>();
			v_interests.put(1, "Promoções");
			// From here on most fields pass null as the field name, so control() cannot reach
			// them; they still add rows to the sixteen.
			addMultiSelectField(null, "Interesses", v_interests);
			addTimeField(null, "Hora da visita");
			addDateTimeField(null, "Última compra");
			addYesNoField(null, "Aceita e-mail");
			addCameraField(null, "Foto");
			addSignatureField(null, "Assinatura");
			addDomainAutoCompleteControl(null, "Indicado por", CustomerDto.class, CustomerDto.NAME);
			addBarcodeField(null, "Código");
			addBarcodeDomainField(CustomerDto.class, null, "Cliente pelo código", CustomerDto.NAME);
			addCustomField(null, "Observação", new EditTextControl(this));
		}

		@Override
		protected String getActivityTitle() {
			return "Cliente";
		}
	}

	/**
	 * The result is kept in a static field because the listener is not tied to a test instance.
	 * open() sets it to null first, so a rejected save leaves it null.
	 */
	public static class Saved extends ResultListener<BaseActivity<?>, CustomerDto> {
		static CustomerDto g_saved;

		@Override
		protected void onSucess(BaseActivity<?> p_waitingActivity, CustomerDto p_returnValue) {
			g_saved = p_returnValue;
		}

		@Override
		protected void onCancel(BaseActivity<?> p_waitingActivity) {
		}
	}

	/**
	 * A bare screen that only serves as the starter for the forms.
	 */
	public static class Host extends BaseActivity<Void> {
		@Override
		protected void createMembers() {
		}

		@Override
		protected View getActivityBody() {
			return new TextView(this);
		}

		@Override
		protected String getActivityTitle() {
			return "Início";
		}
	}

	/**
	 * Builds the screen the given one started, then fails if any alert dialog has been shown so
	 * far, such as an error raised while the page opened.
	 */
	public static <T extends Activity> T next(Activity p_from, Class<T> p_class) {
		T v_next = Robolectric.buildActivity(p_class, shadowOf(p_from).getNextStartedActivity()).setup().get();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		return v_next;
	}

	/**
	 * Unchecked cast: the caller picks T to match the value type of that field's control.
	 */
	@SuppressWarnings("unchecked")
	static <T extends Serializable> Control<T> control(ActivityEditPage<?> p_page, DomainFieldName p_field) {
		return (Control<T>) p_page.m_hashFormFields.get(p_field).getControl();
	}

	/**
	 * Depth-first collection into p_found. The loop does not descend into a view that already
	 * matches, so a match nested inside another match is not collected.
	 */
	public static <T extends View> List<T> all(View p_view, Class<T> p_class, List<T> p_found) {
		if (p_class.isInstance(p_view)) {
			p_found.add(p_class.cast(p_view));
		}
		for (int v_i = 0; !p_class.isInstance(p_view) && p_view instanceof ViewGroup && v_i < ((ViewGroup) p_view).getChildCount(); v_i++) {
			all(((ViewGroup) p_view).getChildAt(v_i), p_class, p_found);
		}
		return p_found;
	}

	/**
	 * Only views that are shown are read, so hidden rows and hidden tabs do not count.
	 */
	public static List<String> texts(View p_view) {
		List<String> v_texts = new ArrayList<String>();
		for (TextView v_text : all(p_view, TextView.class, new ArrayList<TextView>())) {
			if (v_text.isShown()) {
				v_texts.add(v_text.getText().toString());
			}
		}
		return v_texts;
	}

	/**
	 * Clicks every TextView with exactly this text, not only the first, and does not run the
	 * looper afterward.
	 */
	public static void click(View p_view, String p_text) {
		for (TextView v_text : all(p_view, TextView.class, new ArrayList<TextView>())) {
			if (p_text.equals(v_text.getText().toString())) {
				v_text.performClick();
			}
		}
	}

	/**
	 * Runs the main looper after the click, so work posted by the save is done before the asserts.
	 */
	static void save(Activity p_page) {
		click(p_page.getWindow().getDecorView(), "Salvar");
		ShadowLooper.idleMainLooper();
	}

	/**
	 * A new Host for each form; startActivityForCreate starts from a fresh CustomerDto,
	 * startActivityForEdit from the given one.
	 */
	private CustomerPage open(CustomerDto p_edited) {
		Host v_host = Robolectric.buildActivity(Host.class).setup().get();
		Saved.g_saved = null;
		if (p_edited == null) {
			ActivityEditPage.startActivityForCreate(v_host, CustomerPage.class, CustomerDto.class, new Saved());
		} else {
			ActivityEditPage.startActivityForEdit(v_host, CustomerPage.class, p_edited, new Saved());
		}
		return next(v_host, CustomerPage.class);
	}

	public static List<String> names(List<?> p_list) {
		List<String> v_names = new ArrayList<String>();
		for (Object v_object : p_list) {
			v_names.add(v_object.toString());
		}
		return v_names;
	}

	/**
	 * Reads the record back from the controller by name, so persistence is checked independently
	 * of the listener.
	 */
	private static CustomerDto stored(String p_name) throws Exception {
		return (CustomerDto) AlfwUtil.getController().getDomain(CustomerDto.class, CustomerDto.NAME, p_name);
	}

	@Test
	public void L05_aNewCustomerIsFilledInTheFormAndSavedThroughTheController() throws Exception {
		CustomerPage v_page = open(null);
		assertEquals(16, v_page.getFormLayout().getChildCount());
		control(v_page, CustomerDto.NAME).setValue("Ana Souza");
		control(v_page, CustomerDto.CITY).setValue("Serra");
		control(v_page, CustomerDto.CREDIT).setValue(150.5);
		control(v_page, CustomerDto.ACTIVE).setValue(true);
		control(v_page, CustomerDto.KIND).setValue(Customer.Kind.ATACADO);
		save(v_page);

		assertTrue(v_page.isFinishing());
		CustomerDto v_stored = stored("Ana Souza");
		// The listener got the saved object, with the same oid the controller assigned.
		assertEquals(v_stored.getOid(), Saved.g_saved.getOid());
		assertEquals("Serra", v_stored.getCity());
		assertEquals(150.5, v_stored.getCredit(), 0);
		assertEquals(Boolean.TRUE, v_stored.getActive());
		assertEquals(Customer.Kind.ATACADO, v_stored.getKind());

		// the same customer opened for editing shows its values and saves the change
		CustomerPage v_edit = open(v_stored);
		assertEquals("Ana Souza", control(v_edit, CustomerDto.NAME).getValue());
		assertEquals("Serra", control(v_edit, CustomerDto.CITY).getValue());
		control(v_edit, CustomerDto.CITY).setValue("Vitória");
		save(v_edit);
		assertEquals("Vitória", stored("Ana Souza").getCity());
	}

	@Test
	public void L05_aRequiredFieldLeftEmptyOrARegexThatFailsKeepsTheFormOpen() throws Exception {
		// Saving the empty form must keep it open, because the name is required.
		CustomerPage v_page = open(null);
		save(v_page);
		assertTrue(!v_page.isFinishing());
		View v_nameRow = v_page.m_hashFormFields.get(CustomerDto.NAME);
		int v_flagged = v_page.getResources().getColor(R.color.TABLEVIEW_REQUIRED_ROW_COLOR);
		// The failing row is flagged by its background colour.
		assertEquals(v_flagged, ((ColorDrawable) v_nameRow.getBackground()).getColor());

		control(v_page, CustomerDto.NAME).setValue("Ana 2");
		save(v_page);
		assertTrue(!v_page.isFinishing());
		assertEquals(v_flagged, ((ColorDrawable) v_nameRow.getBackground()).getColor());
		assertNull(Saved.g_saved);
		// Neither failed save stored a record.
		assertEquals(0, AlfwUtil.getController().countDomain(CustomerDto.class, null));

		control(v_page, CustomerDto.NAME).setValue("Ana");
		// A valid value restores the normal row colour at once, with no save needed.
		assertEquals(v_page.getResources().getColor(R.color.TABLEVIEW_ROW_COLOR), ((ColorDrawable) v_nameRow.getBackground()).getColor());
	}
	/**
	 * One CustomerDto is shared by both tab pages; createNewDomain supplies it and saveDomainDto
	 * persists it through the controller.
	 */
	public static class CustomerTabs extends BaseTabActivity<CustomerDto> {
		@Override
		protected void addTabs() {
			addTab("dados", "Dados", DataTab.class);
			addTab("extra", "Extra", ExtraTab.class);
		}

		@Override
		protected String getActivityTitle() {
			return "Cliente";
		}

		@Override
		protected CustomerDto createNewDomain() {
			return new CustomerDto();
		}

		@Override
		protected CustomerDto saveDomainDto(CustomerDto p_domainDto) throws Exception {
			return (CustomerDto) AlfwUtil.getController().saveDomain(p_domainDto);
		}
	}

	/**
	 * Each tab page holds one field: this one the name, ExtraTab the city.
	 */
	public static class DataTab extends ActivityEditTabPage<CustomerDto> {
		@Override
		protected void addFields() {
			addTextField(CustomerDto.NAME, "Nome");
		}
	}

	public static class ExtraTab extends ActivityEditTabPage<CustomerDto> {
		@Override
		protected void addFields() {
			addTextField(CustomerDto.CITY, "Cidade");
		}
	}

	// Robolectric's TabActivity/TabHost stand-ins start no tab: the real ones run, each tab built by Robolectric.
	@Implements(TabActivity.class)
	public static class RealTabActivity extends ShadowActivityGroup {
	}

	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	/**
	 * Replaces LocalActivityManager's start and lookup: each tab id gets one real activity,
	 * created once and cached.
	 */
	@Implements(LocalActivityManager.class)
	public static class TabLauncher {
		@RealObject
		LocalActivityManager m_manager;
		HashMap<String, Activity> m_tabs = new HashMap<String, Activity>();

		@Implementation
		protected Window startActivity(String p_id, Intent p_intent) throws Exception {
			// Starting an existing id again returns the same activity, so values typed on a tab
			// survive switching tabs.
			if (!m_tabs.containsKey(p_id)) {
				ActivityController<? extends Activity> v_tab = Robolectric.buildActivity(
						Class.forName(p_intent.getComponent().getClassName()).asSubclass(Activity.class), p_intent);
				// The manager's mParent is read by reflection so each tab page's parent is the tab
				// screen.
				shadowOf(v_tab.get()).setParent((Activity) ReflectionHelpers.getField(m_manager, "mParent"));
				// Created, started and resumed, then cached by id.
				m_tabs.put(p_id, v_tab.create().start().resume().get());
			}
			// The manager embeds the window that is returned.
			return m_tabs.get(p_id).getWindow();
		}

		@Implementation
		protected Activity getActivity(String p_id) {
			return m_tabs.get(p_id);
		}
	}

	private CustomerTabs openTabs() {
		Host v_host = Robolectric.buildActivity(Host.class).setup().get();
		BaseTabActivity.startActivityCreate(v_host, CustomerTabs.class, CustomerDto.class);
		return next(v_host, CustomerTabs.class);
	}

	/**
	 * The tag is the first argument given to addTab.
	 */
	private static ActivityEditPage<?> tab(CustomerTabs p_tabs, String p_tag) {
		return (ActivityEditPage<?>) p_tabs.getLocalActivityManager().getActivity(p_tag);
	}

	@Test
	@Config(shadows = { RealTabActivity.class, RealTabHost.class, RealTabSpec.class, TabLauncher.class })
	public void L06_aCustomerFilledOnTwoTabsIsSavedFromTheMenu() throws Exception {
		CustomerTabs v_tabs = openTabs();
		control(tab(v_tabs, "dados"), CustomerDto.NAME).setValue("Bruno");
		control(tab(v_tabs, "extra"), CustomerDto.CITY).setValue("Serra");
		// Save is the tab screen's menu item, not a button on either page.
		shadowOf((Activity) v_tabs).clickMenuItem(R.id.save);

		assertTrue(v_tabs.isFinishing());
		// The name from one tab and the city from the other end up in one stored record.
		assertEquals("Serra", stored("Bruno").getCity());
	}

	/**
	 * The table's columns: name and city, under the title "Clientes".
	 */
	public static class CustomerTable extends BigTableView<CustomerDto> {
		public CustomerTable(BaseActivity<?> p_activity) {
			super(p_activity, CustomerDto.class, "Clientes");
		}

		@Override
		protected void populateFields() {
			addField(CustomerDto.NAME, "Nome");
			addField(CustomerDto.CITY, "Cidade");
		}
	}

	/**
	 * Rows come from the controller ordered by name; L08 expects Ana, Bruno, Carla in that order.
	 */
	public static class CustomerList extends ActivityFilterPage<CustomerDto> {
		public CustomerList() {
			super(false, CustomerDto.class);
		}

		@Override
		protected BigTableView<CustomerDto> createBigTableView() {
			return new CustomerTable(this);
		}

		@SuppressWarnings("unchecked")
		@Override
		protected Collection<CustomerDto> applyFilter(List<DomainFieldName> p_fieldNames) throws Exception {
			return (Collection<CustomerDto>) AlfwUtil.getController().fetchDomain(CustomerDto.class, CustomerDto.NAME, true, p_fieldNames);
		}

		@SuppressWarnings({ "unchecked", "rawtypes" })
		@Override
		protected Class<? extends ActivityEditPage<CustomerDto>> getEditActivityClass() {
			return (Class) CustomerPage.class;
		}

		@SuppressWarnings({ "unchecked", "rawtypes" })
		@Override
		protected Class<? extends ActivitySearchPage<CustomerDto>> getSearchActivityClass() {
			return (Class) CustomerSearch.class;
		}

		@Override
		protected String getActivityTitle() {
			return "Clientes";
		}
	}

	public static class CustomerSearch extends ActivitySearchPage<CustomerDto> {
		@Override
		protected BigTableView<CustomerDto> createBigTableView() {
			return new CustomerTable(this);
		}

		@Override
		protected String getPageTitle() {
			return "Pesquisar clientes";
		}

		@Override
		protected String getActivityTitle() {
			return "Pesquisa";
		}
	}

	/**
	 * Stores a customer directly through the controller, bypassing the UI, to seed the list.
	 */
	public static void saveCustomer(String p_name, String p_city) throws Exception {
		CustomerDto v_customer = new CustomerDto();
		v_customer.setName(p_name);
		v_customer.setCity(p_city);
		AlfwUtil.getController().saveDomain(v_customer);
	}

	@Test
	public void L08_theListShowsTheCustomersTakesANewOneAndIsSearched() throws Exception {
		saveCustomer("Ana", "Serra");
		saveCustomer("Bruno", "Vitória");
		ActivityController<CustomerList> v_controller = Robolectric.buildActivity(CustomerList.class).setup();
		CustomerList v_list = v_controller.get();
		assertEquals(2, v_list.getBigTableView().getDomainList().size());
		assertTrue(texts(v_list.getBigTableView()).containsAll(Arrays.asList("Ana", "Serra", "Bruno", "Vitória")));

		// Opens CustomerPage from the list, through the edit class the list reports.
		v_list.createNew();
		CustomerPage v_page = next(v_list, CustomerPage.class);
		control(v_page, CustomerDto.NAME).setValue("Carla");
		save(v_page);
		// The list reloads on pause and resume; before that it does not show Carla.
		v_controller.pause().resume();
		assertEquals(Arrays.asList("Ana", "Bruno", "Carla"), names(v_list.getBigTableView().getDomainList()));

		// Opens CustomerSearch, which first shows all three names.
		v_list.search();
		CustomerSearch v_search = next(v_list, CustomerSearch.class);
		View v_screen = v_search.getWindow().getDecorView();
		assertTrue(texts(v_screen).containsAll(Arrays.asList("Ana", "Bruno", "Carla")));
		EditText v_filter = CallerScreen.first(v_screen, EditText.class);
		v_filter.setText("serra");
		// Setting the text alone is not enough: a key-up event is dispatched as well, to trigger
		// the filter.
		v_filter.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
		// Gives the filter 1.2 seconds of real time, then runs the main looper so its rows are on
		// screen before texts() reads them.
		Thread.sleep(1200);
		ShadowLooper.idleMainLooper();
		List<String> v_shown = texts(v_screen);
		assertTrue(v_shown.containsAll(Arrays.asList("Ana", "Carla")));
		// Only Bruno, whose city is Vitória, must be gone.
		assertTrue(!v_shown.contains("Bruno"));
	}
}
