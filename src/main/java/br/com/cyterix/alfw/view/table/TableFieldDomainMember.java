/*
 * Text column that shows a domain object by its default description; a null value sets no text.
 */
package br.com.cyterix.alfw.view.table;

import android.widget.TextView;

import br.com.cyterix.alfw.domain.DomainDto;

public class TableFieldDomainMember extends TableFieldText {

	@Override
	protected void setViewValue(TextView p_view, Object p_fieldvalue, TableRecord p_tableRecord) {
		if (p_fieldvalue != null) {
			p_view.setText(((DomainDto) p_fieldvalue).getDefaultDescription());
		}
	}
}
