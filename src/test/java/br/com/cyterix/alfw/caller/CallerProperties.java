/*
 * Declares the caller's settings as annotated public fields with default values, stored in a
 * separate properties database.
 */
package br.com.cyterix.alfw.caller;

import android.content.Context;

import br.com.cyterix.alfw.R;
import br.com.cyterix.alfw.annotations.AlfwProperty;
import br.com.cyterix.alfw.caller.domain.Customer;
import br.com.cyterix.alfw.properties.AlfwProperties;

import java.sql.SQLException;

/** The caller's settings, kept in their own database. */
public class CallerProperties extends AlfwProperties {
	@AlfwProperty(defaultValue = "30")
	public Integer timeout;
	@AlfwProperty(defaultValue = "true")
	public Boolean sound;
	/**
	 * The default names a constant of Customer.Kind.
	 */
	@AlfwProperty(defaultValue = "VAREJO")
	public Customer.Kind defaultKind;
	@AlfwProperty(defaultValue = "Loja Centro")
	public String storeName;

	public CallerProperties(Context p_context) throws SQLException {
		super(p_context, "caller_properties.db", 1, R.raw.ormlite_config);
	}
}
