/*
 * Maps a customer to an ORMLite table: name (required), city, credit, active flag, start date and
 * kind. Each setter reports the old and new value to checkForChanges before assigning, and the
 * customer's name serves as its default description. Purchases are reached through two
 * collections, one built from the class and owner alone and one that also names the "customer"
 * column.
 */
package br.com.cyterix.alfw.caller.domain;

import br.com.cyterix.alfw.database.DatabaseCollectionMultipleClasses;
import br.com.cyterix.alfw.database.DatabaseCollectionMultipleColumns;
import br.com.cyterix.alfw.domain.Domain;
import br.com.cyterix.alfw.domain.DomainFieldName;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;
import java.util.List;

/** A caller's domain: a customer with his purchases. */
@DatabaseTable
public class Customer extends Domain {
	/**
	 * Field names that CustomerDao uses to build its criteria.
	 */
	public static final DomainFieldName FIELD_NAME = new DomainFieldName("name");
	public static final DomainFieldName FIELD_CITY = new DomainFieldName("city");

	public enum Kind { VAREJO, ATACADO }

	/**
	 * Cannot be null in the table, and getDefaultDescription returns it.
	 */
	@DatabaseField(canBeNull = false)
	private String name;
	@DatabaseField
	private String city;
	@DatabaseField
	private Double credit;
	@DatabaseField
	private Boolean active;
	@DatabaseField
	private Date since;
	@DatabaseField
	private Kind kind;

	private DatabaseCollectionMultipleColumns<Purchase> purchases = new DatabaseCollectionMultipleColumns<Purchase>(Purchase.class, this);
	/**
	 * Unlike the collection above, this one is told the column, "customer", that links a purchase
	 * to its owner.
	 */
	private DatabaseCollectionMultipleClasses<Purchase> purchasesByColumn = new DatabaseCollectionMultipleClasses<Purchase>(Purchase.class, this, "customer");

	@Override
	public String getDefaultDescription() {
		return name;
	}

	public String getName() { return name; }
	/**
	 * checkForChanges must run before the assignment, because afterwards the old value is gone.
	 */
	public void setName(String p_name) { checkForChanges(name, p_name); name = p_name; }
	public String getCity() { return city; }
	public void setCity(String p_city) { checkForChanges(city, p_city); city = p_city; }
	public Double getCredit() { return credit; }
	public void setCredit(Double p_credit) { checkForChanges(credit, p_credit); credit = p_credit; }
	public Boolean getActive() { return active; }
	public void setActive(Boolean p_active) { checkForChanges(active, p_active); active = p_active; }
	public Date getSince() { return since; }
	public void setSince(Date p_since) { checkForChanges(since, p_since); since = p_since; }
	public Kind getKind() { return kind; }
	public void setKind(Kind p_kind) { checkForChanges(kind, p_kind); kind = p_kind; }
	@SuppressWarnings("unchecked")
	public List<Purchase> getPurchases() { return purchases; }
	@SuppressWarnings("unchecked")
	public List<Purchase> getPurchasesByColumn() { return purchasesByColumn; }
}
