/*
 * Contract for a form tab: check its required fields and copy its values into a domain object.
 */
package br.com.cyterix.alfw.activity;

import br.com.cyterix.alfw.domain.DomainDto;

public interface EditFormTabInterface{

	boolean validateFields();

	void overridedOnBackPressed();
 
	void updateDomainValues(DomainDto p_domainDto) throws Exception;

}
