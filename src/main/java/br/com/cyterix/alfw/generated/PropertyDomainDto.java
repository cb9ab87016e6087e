package br.com.cyterix.alfw.generated;

import br.com.cyterix.alfw.domain.DomainDto;
import br.com.cyterix.alfw.domain.DomainFieldName;

/**
 * Client-side twin of domain.PropertyDomain (DtoUtil maps "domain.PropertyDomain" to
 * "generated.PropertyDomainDto"). Its instance fields carry the domain's field names, since DtoUtil
 * copies field by field, by name.
 */
public class PropertyDomainDto extends DomainDto {

	private static final long serialVersionUID = 1L;

	/**
	 * Field names of this DTO, for table columns and queries.
	 */
	public static final PropertyDomainDtoFieldName FIELD = new PropertyDomainDtoFieldName("");

	private String key;
	private String value;
	private String dataType;
	private String description;

	public String getKey() {
		checkFieldLoaded("key");
		return key;
	}

	public String getValue() {
		checkFieldLoaded("value");
		return value;
	}

	/**
	 * Marks the field as loaded, so saving an existing property writes it.
	 */
	public void setValue(String p_value) {
		value = p_value;
		markFieldAsLoaded("value");
	}

	public String getDataType() {
		checkFieldLoaded("dataType");
		return dataType;
	}

	public String getDescription() {
		checkFieldLoaded("description");
		return description;
	}

	/**
	 * Same property when the oids are equal, so a table keyed by DTOs finds the row of a saved copy.
	 * DTOs without an oid are equal only to themselves.
	 */
	@Override
	public boolean equals(Object p_object) {
		if (this == p_object) {
			return true;
		}
		if (p_object == null || getClass() != p_object.getClass() || getOid() == null) {
			return false;
		}
		return getOid().equals(((PropertyDomainDto) p_object).getOid());
	}

	@Override
	public int hashCode() {
		return (getOid() == null) ? System.identityHashCode(this) : getOid().hashCode();
	}

	/**
	 * Builds the names under a prefix: "" for this DTO itself, or "owner." when it is reached
	 * through another DTO's member.
	 */
	public static class PropertyDomainDtoFieldName extends DomainFieldName {

		private static final long serialVersionUID = 1L;

		public PropertyDomainDtoFieldName(String p_prefix) {
			super(p_prefix);
		}

		public DomainFieldName KEY() {
			return new DomainFieldName(getCompleteDomainFieldName("key"));
		}

		public DomainFieldName VALUE() {
			return new DomainFieldName(getCompleteDomainFieldName("value"));
		}

		public DomainFieldName DATATYPE() {
			return new DomainFieldName(getCompleteDomainFieldName("dataType"));
		}

		public DomainFieldName DESCRIPTION() {
			return new DomainFieldName(getCompleteDomainFieldName("description"));
		}
	}
}
