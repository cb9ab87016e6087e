/*
 * Maps a purchase row that points to its Customer through a foreign column and holds the purchase
 * total, which the description reports.
 */
package br.com.cyterix.alfw.caller.domain;

import br.com.cyterix.alfw.domain.Domain;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class Purchase extends Domain {
	@DatabaseField(foreign = true)
	private Customer customer;
	@DatabaseField
	private Double total;

	/**
	 * Rows read back from the table are built through this no-argument constructor before their
	 * fields are filled.
	 */
	public Purchase() {
	}

	public Purchase(Customer p_customer, Double p_total) {
		customer = p_customer;
		total = p_total;
	}

	@Override
	public String getDefaultDescription() {
		// Concatenating the boxed total gives "Compra de 10.0" for 10.0 and "Compra de null" when
		// no total was set.
		return "Compra de " + total;
	}

	public Double getTotal() { return total; }
}
