/*
 * Table view listing PropertyDomainDto records with no header row. Each row shows an edit button
 * and the key, then description, data type and value placed below, each labelled with its title on
 * the left. Rows come from the controller's fetchDomain for this type, called with the filter's
 * domain field names.
 */
package br.com.cyterix.alfw.view;

import br.com.cyterix.alfw.R;
import br.com.cyterix.alfw.activity.BaseActivity;
import br.com.cyterix.alfw.domain.DomainFieldName;
import br.com.cyterix.alfw.generated.PropertyDomainDto;
import br.com.cyterix.alfw.util.AlfwUtil;
import br.com.cyterix.alfw.view.table.BigTableView;

import java.util.Collection;
import java.util.List;

public class BigTableViewPropertyDomain extends BigTableView<PropertyDomainDto> {

	public BigTableViewPropertyDomain(BaseActivity<?> p_activity) {
		super(p_activity, PropertyDomainDto.class, p_activity.getString(R.string.BIG_TABLE_VIEW_PROPERTY_DOMAIN_TABLE_VIEW_TITLE));
		// The header is hidden in both constructors.
		setShowHeader(false);
	}

	public BigTableViewPropertyDomain(BaseActivity<?> p_activity, Integer p_titleBarColor) {
		super(p_activity, PropertyDomainDto.class, p_activity.getString(R.string.BIG_TABLE_VIEW_PROPERTY_DOMAIN_TABLE_VIEW_TITLE),
				p_titleBarColor);
		setShowHeader(false);
	}

	@Override
	protected void populateFields() {
		// The first column holds the edit button, titled from the shared edit-column string.
		addField(new FieldButtonEditValue()).setTitle(this.getContext().getString(R.string.TABLE_VIEW_EDIT_COLUMN_TITLE));
		addField(PropertyDomainDto.FIELD.KEY(), this.getContext().getString(R.string.PROPERTYDOMAIN_KEY_TITLE)).setShowTitleLeft(true);
		addField(PropertyDomainDto.FIELD.DESCRIPTION(), this.getContext().getString(R.string.PROPERTYDOMAIN_DESCRIPTION_TITLE))
				.setPositionBelow(true).setShowTitleLeft(true);
		addField(PropertyDomainDto.FIELD.DATATYPE(), this.getContext().getString(R.string.PROPERTYDOMAIN_DATATYPE_TITLE)).setPositionBelow(true)
				.setShowTitleLeft(true);
		addField(PropertyDomainDto.FIELD.VALUE(), this.getContext().getString(R.string.PROPERTYDOMAIN_VALUE_TITLE)).setPositionBelow(true)
				.setShowTitleLeft(true);
	}

	@Override
	protected Collection<PropertyDomainDto> applyFilter(List<DomainFieldName> p_listDomainFieldName) throws Exception {
		// fetchDomain is asked for PropertyDomainDto rows matching the given field names, and its
		// result is cast to that collection type without a check.
		return (Collection<PropertyDomainDto>) AlfwUtil.getController().fetchDomain(PropertyDomainDto.class, p_listDomainFieldName);
	}
}
