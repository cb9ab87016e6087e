/*
 * Table-field button for property rows that edits a property's value. onClick offers a pick list
 * when the property has possible values and a free-text prompt otherwise, and both paths end in
 * saveProperty. That method writes the value into the row's object, saves it through the
 * controller and refreshes the owning table with the saved copy.
 */
package br.com.cyterix.alfw.view;

import android.content.DialogInterface;

import br.com.cyterix.alfw.R;
import br.com.cyterix.alfw.domain.DomainDto;
import br.com.cyterix.alfw.generated.PropertyDomainDto;
import br.com.cyterix.alfw.util.AlfwUtil;
import br.com.cyterix.alfw.util.ValueCallbackWithCancel;
import br.com.cyterix.alfw.view.table.TableFieldDomainButton;

import java.util.List;

class FieldButtonEditValue extends TableFieldDomainButton {

	public FieldButtonEditValue() {
		super(R.drawable.button_edit);
	}

	@Override
	protected void onClick(DomainDto p_domain) {
		final PropertyDomainDto v_propertyDomainDto = (PropertyDomainDto) p_domain;
		final List<String> v_possibleValues = AlfwUtil.prop().getPossibleValues(v_propertyDomainDto);

		// A null or empty list of possible values falls through to free-text input, prefilled with
		// the current value.
		if (v_possibleValues != null && v_possibleValues.size() > 0) {
			AlfwUtil.choose(AlfwUtil.getString(R.string.ACTIVITY_PROPERTIES_CHOOSE_OPTION), v_possibleValues, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface p_dialog, int p_which) {
					// p_which is the index of the tapped entry in the same list that was shown in
					// the chooser.
					String v_selectedValue = v_possibleValues.get(p_which);
					saveProperty(v_propertyDomainDto, v_selectedValue);

				}
			});
		} else {
			AlfwUtil.askForString(AlfwUtil.getString(R.string.BIG_TABLE_VIEW_PROPERTY_DOMAIN_TITLE_DIALOG_EDIT_VALUE), v_propertyDomainDto.getValue(),
					new ValueCallbackWithCancel<String>() {
						@Override
						public void onExecute(String p_value) {
							saveProperty(v_propertyDomainDto, p_value);
						}

						@Override
						public void onCancel() {
						}
					});
		}

	}

	private void saveProperty(final PropertyDomainDto p_propertyDomainDto, String p_value) {
		// A null value leaves the property untouched. An exception from saving or refreshing is
		// passed to treatException instead of propagating.
		if (p_value != null) {
			try {
				p_propertyDomainDto.setValue(p_value);
				PropertyDomainDto v_savedDomain = (PropertyDomainDto) AlfwUtil.getController().saveDomain(p_propertyDomainDto);

				@SuppressWarnings("unchecked")
				final BigTableViewPropertyDomain v_table = (BigTableViewPropertyDomain) getOwner();
				v_table.refreshDomain(v_savedDomain);

			} catch (Exception v_exception) {
				AlfwUtil.treatException(getContext(), v_exception, null);
			}
		}
	}

}
