/*
 * Runs the customer store and the CRUD controller as a caller would. customer() inserts a customer
 * with a name and a city, and dao() returns the CustomerDao. The L03 tests query, count, sort and
 * run transactions on Customer and Purchase rows. The L04 tests save, change, fetch, delete and
 * log in through AlfwController using CustomerDto objects. The counts asserted assume each test
 * sees only the rows it creates itself.
 */
package br.com.cyterix.alfw.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import br.com.cyterix.alfw.CallerApplication;
import br.com.cyterix.alfw.activity.FormJobsTest;
import br.com.cyterix.alfw.caller.CallerController;
import br.com.cyterix.alfw.caller.CallerDatabase.CustomerDao;
import br.com.cyterix.alfw.caller.domain.Customer;
import br.com.cyterix.alfw.caller.domain.Purchase;
import br.com.cyterix.alfw.caller.generated.CustomerDto;
import br.com.cyterix.alfw.controller.AlfwController;
import br.com.cyterix.alfw.domain.DomainFieldName;
import br.com.cyterix.alfw.exceptions.AlfwNotUniqueResultException;
import br.com.cyterix.alfw.util.AlfwUtil;
import br.com.cyterix.alfw.util.BeanUtil;

/** L03 the local database and L04 the CRUD controller, as a caller uses them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CallerApplication.class)
public class DatabaseJobsTest {
	/**
	 * An empty subclass of Purchase, used only to check how BeanUtil.IsFieldDomain treats a path
	 * that goes through the inherited customer field.
	 */
	public static class Refund extends Purchase {
	}

	/**
	 * create() writes the row at once, so queries later in the same test already see it. The
	 * credit and kind are left unset.
	 */
	private static Customer customer(String p_name, String p_city) throws SQLException {
		Customer v_customer = new Customer();
		v_customer.setName(p_name);
		v_customer.setCity(p_city);
		v_customer.create();
		return v_customer;
	}

	/**
	 * Casts the DAO that AlfwUtil holds for Customer to CustomerDao so that the caller's
	 * findByCityAndName can be used.
	 */
	private static CustomerDao dao() {
		return (CustomerDao) AlfwUtil.getDao(Customer.class);
	}

	@Test
	public void L03_customersAreStoredQueriedAndTheirPurchasesLoadedOnUse() throws Exception {
		// Ana and Bruno share Vitória and Carla is in Serra, so the city criterion counts 2,
		// descending name order is Carla, Bruno, Ana, and only Ana owns the two purchases.
		Customer v_ana = customer("Ana", "Vitória");
		customer("Bruno", "Vitória");
		customer("Carla", "Serra");
		new Purchase(v_ana, 10.0).create();
		new Purchase(v_ana, 5.5).create();

		assertEquals(Arrays.asList("Ana"), FormJobsTest.names(dao().findByCityAndName("Vitória", "An")));
		assertEquals(2, dao().count(Arrays.asList(new AlfwCriterion(Customer.FIELD_CITY, AlfwCriterion.AlfwCrietrionType.EQ, "Vitória"))));
		assertEquals(Arrays.asList("Carla", "Bruno", "Ana"), FormJobsTest.names(dao().queryForAllOrderBy(Customer.FIELD_NAME, false)));
		// getByFieldUnique returns the single match for Serra, and on the next line it returns
		// null when no row has the city.
		assertEquals("Carla", dao().getByFieldUnique(Customer.FIELD_CITY, "Serra").getName());
		assertNull(dao().getByFieldUnique(Customer.FIELD_CITY, "Cariacica"));

		// v_read stays in memory so that the transaction below changes this same loaded instance.
		final Customer v_read = dao().queryForId(v_ana.getOid());
		assertEquals(2, v_read.getPurchases().size());
		assertEquals(2, v_read.getPurchasesByColumn().size());
		// a list not read yet is read before it is sorted or streamed
		List<Purchase> v_purchases = dao().queryForId(v_ana.getOid()).getPurchases();
		// Sorting by total in ascending order puts 5.5 ahead of 10.0, which the next assertion
		// checks.
		v_purchases.sort(new Comparator<Purchase>() {
			public int compare(Purchase p_first, Purchase p_second) {
				return p_first.getTotal().compareTo(p_second.getTotal());
			}
		});
		assertEquals(5.5, v_purchases.get(0).getTotal(), 0);
		assertEquals(2, dao().queryForId(v_ana.getOid()).getPurchasesByColumn().stream().count());
		// The criterion compares the purchase's customer column with the Customer object itself,
		// and it finds both of Ana's purchases.
		assertEquals(2, AlfwUtil.getDao(Purchase.class).query(Arrays.asList(
				new AlfwCriterion(new DomainFieldName("customer"), AlfwCriterion.AlfwCrietrionType.EQ, v_read))).size());

		// a setter inside a transaction schedules the update that the commit writes
		AlfwUtil.getDatabaseByDomain(Customer.class).callInTransaction(new Callable<Void>() {
			public Void call() {
				v_read.setCredit(100.0);
				return null;
			}
		});
		// A fresh queryForId reads 100.0 from the database rather than from v_read, which shows
		// that the commit wrote the change.
		assertEquals(100.0, dao().queryForId(v_ana.getOid()).getCredit(), 0);
	}

	@Test
	public void L03_aUniqueLookupThatFindsTwoRowsFails() throws Exception {
		customer("Ana", "Vitória");
		customer("Bruno", "Vitória");
		try {
			dao().getByFieldUnique(Customer.FIELD_CITY, "Vitória");
			fail();
		} catch (AlfwNotUniqueResultException v_expected) {
		}
	}

	@Test
	public void L03_aFailedTransactionLeavesNoRowAndNoPendingUpdate() throws Exception {
		final Customer v_ana = customer("Ana", "Vitória");
		try {
			AlfwUtil.getDatabaseByDomain(Customer.class).callInTransaction(new Callable<Void>() {
				public Void call() throws Exception {
					customer("Bruno", "Serra");
					v_ana.setCity("Serra");
					throw new IllegalStateException("sem estoque");
				}
			});
			fail();
		} catch (SQLException v_expected) {
			// The IllegalStateException thrown in the callable reaches the caller as an
			// SQLException that keeps its message.
			assertEquals("sem estoque", v_expected.getMessage());
		}
		assertEquals(Arrays.asList("Ana"), FormJobsTest.names(dao().queryForAll()));
		assertEquals("Vitória", dao().queryForId(v_ana.getOid()).getCity());
		assertTrue(!dao().isDomainSchedulledToUpdate(v_ana));
	}

	@Test
	public void L04_aCustomerIsSavedChangedFetchedCountedAndDeletedThroughTheController() throws Exception {
		AlfwController v_controller = AlfwUtil.getController();
		CustomerDto v_new = new CustomerDto();
		v_new.setName("Ana");
		v_new.setCity("Vitória");
		v_new.setKind(Customer.Kind.ATACADO);
		CustomerDto v_saved = (CustomerDto) v_controller.saveDomain(v_new);
		FormJobsTest.saveCustomer("Bruno", "Vitória");

		v_saved.setCity("Serra");
		v_controller.saveDomain(v_saved);
		CustomerDto v_found = (CustomerDto) v_controller.getDomain(CustomerDto.class, CustomerDto.NAME, "Ana");
		assertEquals("Serra", v_found.getCity());
		assertEquals(Customer.Kind.ATACADO, v_found.getKind());

		// Ordering by NAME descending lists Bruno before Ana.
		assertEquals(Arrays.asList("Bruno", "Ana"), FormJobsTest.names(v_controller.fetchDomain(CustomerDto.class, CustomerDto.NAME, false, null)));
		ArrayList<AlfwCriterion> v_inSerra = new ArrayList<AlfwCriterion>(Arrays.asList(
				new AlfwCriterion(CustomerDto.CITY, AlfwCriterion.AlfwCrietrionType.EQ, "Serra")));
		// Only Ana moved to Serra, so the Serra criterion counts one and fetches her alone.
		assertEquals(1, v_controller.countDomain(CustomerDto.class, v_inSerra));
		assertEquals(Arrays.asList("Ana"), FormJobsTest.names(v_controller.fechDomain(CustomerDto.class, v_inSerra, null)));

		// After the delete, saving the same DTO throws an SQLException whose message names its oid
		// and Customer, and a second delete also throws.
		v_controller.deleteDomain(v_found);
		try {
			v_controller.saveDomain(v_found);
			fail();
		} catch (SQLException v_expected) {
			assertEquals("O registro " + v_found.getOid() + " de Customer não existe mais no banco de dados.", v_expected.getMessage());
		}
		try {
			v_controller.deleteDomain(v_found);
			fail();
		} catch (SQLException v_expected) {
		}
		// a field reached through one that a subclass inherits
		assertTrue(!BeanUtil.IsFieldDomain(Refund.class, new DomainFieldName("customer.name")));
		// With Ana deleted, fetching with no criteria lists only Bruno.
		assertEquals(Arrays.asList("Bruno"), FormJobsTest.names(v_controller.fetchDomain(CustomerDto.class, null)));

		// Login takes the customer's name and CallerController.PIN. The logged user's toString
		// gives the name, and logoff sets the logged user back to null.
		assertEquals("Bruno", v_controller.login("Bruno", CallerController.PIN).toString());
		assertEquals("Bruno", AlfwUtil.getLoggedUser().toString());
		v_controller.logoff();
		assertNull(AlfwUtil.getLoggedUser());
	}

	@Test
	public void L04_aWrongPasswordOrAMissingRequiredNameIsRefused() throws Exception {
		FormJobsTest.saveCustomer("Ana", null);
		AlfwUtil.getController().login("Ana", CallerController.PIN);
		try {
			AlfwUtil.getController().login("Ana", "0000");
			fail();
		} catch (Exception v_expected) {
			assertEquals("Usuário ou senha inválidos.", v_expected.getMessage());
		}
		assertNull(AlfwUtil.getLoggedUser());

		// A DTO with no name is refused with an SQLException and nothing is stored, so the count
		// stays at Ana's single row.
		CustomerDto v_new = new CustomerDto();
		v_new.setCity("Vitória");
		try {
			AlfwUtil.getController().saveDomain(v_new);
			fail();
		} catch (SQLException v_expected) {
		}
		assertEquals(1, AlfwUtil.getController().countDomain(CustomerDto.class, null));
	}
}
