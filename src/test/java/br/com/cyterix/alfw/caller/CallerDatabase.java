/*
 * Opens the caller's ORMLite-backed database and registers one DAO per domain class, customers and
 * purchases. Customers get their own DAO type, which adds a query by city and name part.
 */
package br.com.cyterix.alfw.caller;

import android.content.Context;

import br.com.cyterix.alfw.R;
import br.com.cyterix.alfw.caller.domain.Customer;
import br.com.cyterix.alfw.caller.domain.Purchase;
import br.com.cyterix.alfw.database.AlfwCriterion;
import br.com.cyterix.alfw.database.AlfwDao;
import br.com.cyterix.alfw.database.AlfwDatabase;

import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;

/** The caller's database: customers and their purchases. */
public class CallerDatabase extends AlfwDatabase {

	public CallerDatabase(Context p_context) throws SQLException {
		// Database file name, schema version 1, and the raw ORMLite table configuration.
		super(p_context, "caller.db", 1, R.raw.ormlite_config);
	}

	@Override
	protected void populateDaos(ConnectionSource p_connectionSource) throws SQLException {
		addDao(Customer.class, new CustomerDao(p_connectionSource));
		addDao(Purchase.class, new AlfwDao<Purchase>(p_connectionSource, Purchase.class) {
		});
	}

	public static class CustomerDao extends AlfwDao<Customer> {
		CustomerDao(ConnectionSource p_connectionSource) throws SQLException {
			super(p_connectionSource, Customer.class);
		}

		/**
		 * Both criteria go to query in one list: city must equal p_city, and name is matched LIKE
		 * p_namePart.
		 */
		public List<Customer> findByCityAndName(String p_city, String p_namePart) throws SQLException {
			return query(Arrays.asList(new AlfwCriterion(Customer.FIELD_CITY, AlfwCriterion.AlfwCrietrionType.EQ, p_city),
					new AlfwCriterion(Customer.FIELD_NAME, AlfwCriterion.AlfwCrietrionType.LIKE, p_namePart)));
		}
	}
}
