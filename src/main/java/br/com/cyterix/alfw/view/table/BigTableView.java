/*
 * Adds no behaviour to the domain table: both constructors pass the activity, domain class, title
 * and optional title bar colour straight to the parent.
 */
package br.com.cyterix.alfw.view.table;

import br.com.cyterix.alfw.activity.BaseActivity;
import br.com.cyterix.alfw.domain.DomainDto;

public abstract class BigTableView<T_Domain extends DomainDto> extends DomainTableView<T_Domain> {

	public BigTableView(BaseActivity<?> p_activity, Class<T_Domain> p_domainClass, String p_title) {
		super(p_activity, p_domainClass, p_title);
	}

	public BigTableView(BaseActivity<?> p_activity, Class<T_Domain> p_domainClass, String p_title, Integer p_titleBarColor) {
		super(p_activity, p_domainClass, p_title, p_titleBarColor);
	}

}
