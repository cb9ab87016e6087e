/*
 * Saves three customers and shows them in a table of two rows per page, attached to a host
 * activity. It then checks the page label, the paging buttons, a cell click, and a confirmed
 * delete that removes the record and refreshes the pages.
 */
package br.com.cyterix.alfw.view.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TableLayout;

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
import br.com.cyterix.alfw.activity.FormJobsTest;
import br.com.cyterix.alfw.caller.generated.CustomerDto;
import br.com.cyterix.alfw.util.AlfwUtil;
import br.com.cyterix.alfw.view.AlfwImageButton;

/** L18 a table of domain objects: pages, a cell click and a row deleted. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CallerApplication.class)
public class TableJobsTest {

	/**
	 * Static so the anonymous click listener can hand the clicked cell value to the test. It keeps
	 * its value between tests.
	 */
	static Object g_clicked;

	static class CustomerTable extends DomainTableView<CustomerDto> {
		CustomerTable(FormJobsTest.Host p_activity) {
			super(p_activity, CustomerDto.class, "Clientes");
			// With two rows per page, three customers span two pages.
			setItemsPerPage(2);
		}

		@Override
		protected void populateFields() {
			addField(CustomerDto.NAME, "Nome").setOnCellClickListener(new OnCellClickListener() {
				@Override
				public void onClick(Object p_cellValue, TableRecord p_tableRecord) {
					g_clicked = p_cellValue;
				}
			});
			addField(CustomerDto.CITY, "Cidade");
			// The delete column is the third one, index 2, which the test expects to be
			// stretchable.
			addDeleteField().setWidthPercentage(10);
		}

		@SuppressWarnings("unchecked")
		@Override
		protected List<CustomerDto> applyFilter(List<br.com.cyterix.alfw.domain.DomainFieldName> p_fieldNames) throws Exception {
			return (List<CustomerDto>) AlfwUtil.getController().fetchDomain(CustomerDto.class, CustomerDto.NAME, true, p_fieldNames);
		}
	}

	private static List<String> shown(View p_table) {
		return FormJobsTest.texts(p_table);
	}

	private static List<AlfwImageButton> buttons(View p_view) {
		return FormJobsTest.all(p_view, AlfwImageButton.class, new ArrayList<AlfwImageButton>());
	}

	/**
	 * An AlfwImageButton is clicked through the first Button inside it.
	 */
	private static void press(AlfwImageButton p_button) {
		CallerScreen.first(p_button, Button.class).performClick();
	}

	@Test
	public void L18_theCustomersArePagedClickedAndDeleted() throws Exception {
		FormJobsTest.saveCustomer("Ana", "Serra");
		FormJobsTest.saveCustomer("Bruno", "Vitória");
		FormJobsTest.saveCustomer("Carla", "Serra");
		FormJobsTest.Host v_host = Robolectric.buildActivity(FormJobsTest.Host.class).setup().get();
		CustomerTable v_table = new CustomerTable(v_host);
		((ViewGroup) v_host.getWindow().getDecorView().findViewById(android.R.id.content)).addView(v_table);
		v_table.refresh();

		assertTrue(shown(v_table).containsAll(Arrays.asList("Ana", "Bruno", "Página 1 de 2")));
		assertTrue(!shown(v_table).contains("Carla"));
		assertTrue(((TableLayout) CallerScreen.first(v_table, ScrollView.class).getChildAt(0)).isColumnStretchable(2));
		// buttons: previous page, next page, then one delete button per row
		List<AlfwImageButton> v_buttons = buttons(v_table);
		// On the first page, previous must be disabled and next enabled.
		assertTrue(!v_buttons.get(0).isEnabled() && v_buttons.get(1).isEnabled());
		press(v_buttons.get(1));
		assertTrue(shown(v_table).containsAll(Arrays.asList("Carla", "Página 2 de 2")));
		assertTrue(!shown(v_table).contains("Ana"));

		FormJobsTest.click(v_table, "Carla");
		assertEquals("Carla", g_clicked);

		// Page two shows only Carla, so index 2, after previous and next, is her delete button.
		press(buttons(v_table).get(2));
		// The delete waits for confirmation. The looper is drained afterwards so the removal and
		// the refresh run before the checks.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(2, AlfwUtil.getController().countDomain(CustomerDto.class, null));
		assertEquals(2, v_table.getDomainList().size());
		// With two customers left the table falls back to a single page: Carla and the second
		// page's label disappear while the first two names remain.
		assertTrue(!shown(v_table).contains("Carla") && !shown(v_table).contains("Página 2 de 2"));
		assertTrue(shown(v_table).containsAll(Arrays.asList("Ana", "Bruno")));
	}
}
