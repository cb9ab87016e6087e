/*
 * Carries a customer's fields outside the database and records which of them were loaded. Each
 * setter stores its value and then marks its field name as loaded, and each getter runs
 * checkFieldLoaded on that name before returning. The DomainFieldName constants name the same
 * fields for controller lookups, ordering and criteria, as the tests use with getDomain,
 * fetchDomain and countDomain.
 */
package br.com.cyterix.alfw.caller.generated;

import br.com.cyterix.alfw.caller.domain.Customer;
import br.com.cyterix.alfw.domain.DomainDto;
import br.com.cyterix.alfw.domain.DomainFieldName;

import java.util.Date;

/** Client-side twin of caller.domain.Customer, as DtoUtil names it. */
public class CustomerDto extends DomainDto {
	private static final long serialVersionUID = 1L;
	/**
	 * Each constant's string must match the literal that the matching getter and setter pass to
	 * checkFieldLoaded and markFieldAsLoaded, so a renamed field needs both places changed.
	 */
	public static final DomainFieldName NAME = new DomainFieldName("name");
	public static final DomainFieldName CITY = new DomainFieldName("city");
	public static final DomainFieldName CREDIT = new DomainFieldName("credit");
	public static final DomainFieldName ACTIVE = new DomainFieldName("active");
	public static final DomainFieldName SINCE = new DomainFieldName("since");
	public static final DomainFieldName KIND = new DomainFieldName("kind");

	private String name;
	private String city;
	private Double credit;
	private Boolean active;
	private Date since;
	private Customer.Kind kind;

	/**
	 * Every getter calls checkFieldLoaded before reading the field, so whatever that check does
	 * for an unloaded field happens before any value is returned.
	 */
	public String getName() { checkFieldLoaded("name"); return name; }
	/**
	 * The value is stored before the field is marked, so a later getter sees the field as loaded
	 * and reads the new value, null included.
	 */
	public void setName(String p_name) { name = p_name; markFieldAsLoaded("name"); }
	public String getCity() { checkFieldLoaded("city"); return city; }
	public void setCity(String p_city) { city = p_city; markFieldAsLoaded("city"); }
	public Double getCredit() { checkFieldLoaded("credit"); return credit; }
	public void setCredit(Double p_credit) { credit = p_credit; markFieldAsLoaded("credit"); }
	public Boolean getActive() { checkFieldLoaded("active"); return active; }
	public void setActive(Boolean p_active) { active = p_active; markFieldAsLoaded("active"); }
	public Date getSince() { checkFieldLoaded("since"); return since; }
	public void setSince(Date p_since) { since = p_since; markFieldAsLoaded("since"); }
	public Customer.Kind getKind() { checkFieldLoaded("kind"); return kind; }
	public void setKind(Customer.Kind p_kind) { kind = p_kind; markFieldAsLoaded("kind"); }
}
