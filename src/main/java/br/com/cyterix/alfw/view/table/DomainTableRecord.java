/*
 * Builds a table record from a domain object: each listed field is read by its composite name into
 * an attribute of the same name, and the object itself is kept so getDomain can return it.
 */
package br.com.cyterix.alfw.view.table;

import br.com.cyterix.alfw.domain.DomainDto;
import br.com.cyterix.alfw.domain.DomainFieldName;
import br.com.cyterix.alfw.util.BeanUtil;

import java.util.Collection;

public class DomainTableRecord extends TableRecord {

	/**
	 * Key for the stored domain object, which is set after the field loop and so replaces any
	 * field attribute of the same name.
	 */
	private static final String ATTRIBUTE_DOMAIN = "_attr_domain";

	public DomainTableRecord(DomainDto p_domain, Collection<DomainFieldName> p_listDomainFieldName) {
		this.fillFromDomain(p_domain, p_listDomainFieldName);
	}

	private void fillFromDomain(DomainDto p_domain, Collection<DomainFieldName> p_listDomainFieldName) {

		for (DomainFieldName v_domainFieldName : p_listDomainFieldName) {
			Object v_fieldValue = BeanUtil.getFieldValueComposite(p_domain, v_domainFieldName.getName());
			this.setAttribute(v_domainFieldName.getName(), v_fieldValue);
		}
		// adiciona o dominio para poder identificar mais tarde
		this.setAttribute(DomainTableRecord.ATTRIBUTE_DOMAIN, p_domain);
	}

	public DomainDto getDomain() {
		return (DomainDto) this.getAttribute(ATTRIBUTE_DOMAIN);
	}

}
