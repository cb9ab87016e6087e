/*
 * Maps a field's Java type to a factory that builds the matching table cell renderer. Lookup in
 * get first collapses any DomainDto subtype or enum type onto its base key, then reads the static
 * map; types with no entry, such as Integer, fall back to the factory registered for String. The
 * mapped factories build a new renderer on each call to createTableField.
 */
package br.com.cyterix.alfw.view.table;

import br.com.cyterix.alfw.domain.Domain;
import br.com.cyterix.alfw.domain.DomainDto;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

public abstract class TableFieldFactory {

	/**
	 * Keys match by exact class, so a subclass of Domain, Date or List only reaches an entry here
	 * if get maps it to one of these keys first.
	 */
	private static final HashMap<Class<?>, TableFieldFactory> g_mapClassToTableFieldFactory =
			new HashMap<Class<?>, TableFieldFactory>() {
				{
					put(String.class, new TableFieldFactory() {
						@Override
						public TableField<?> createTableField() {
							return new TableFieldText();
						}
					});
					put(Date.class, new TableFieldFactory() {
						@Override
						public TableField<?> createTableField() {
							return new TableFieldDate();
						}
					});
					put(Domain.class, new TableFieldFactory() {
						@Override
						public TableField<?> createTableField() {
							return new TableFieldText();
						}
					});
					put(Double.class, new TableFieldFactory() {
						@Override
						public TableField<?> createTableField() {
							return new TableFieldDouble();
						}
					});
					put(DomainDto.class, new TableFieldFactory() {
						@Override
						public TableField<?> createTableField() {
							return new TableFieldDomainMember();
						}
					});
					put(Enum.class, new TableFieldFactory() {
						@Override
						public TableField<?> createTableField() {
							return new TableFieldEnumImage();
						}
					});
					put(Boolean.class, new TableFieldFactory() {
						@Override
						public TableField<?> createTableField() {
							return new TableFieldBoolean();
						}
					});
					put(List.class, new TableFieldFactory() {
						@Override
						public TableField<?> createTableField() {
							return new TableFieldCollection();
						}
					});
				}
			};

	public static TableFieldFactory get(Class<?> p_fieldClass) {
		Class<?> v_type = p_fieldClass;
		// Concrete DTO classes never appear as keys, so any DomainDto subtype is looked up under
		// DomainDto itself.
		if (DomainDto.class.isAssignableFrom(p_fieldClass)) {
			v_type = DomainDto.class;
		}
		// Checked after the DomainDto test, so a type that passes both ends up with the enum key.
		if (Enum.class.isAssignableFrom(p_fieldClass)) {
			v_type = Enum.class;
		}

		TableFieldFactory v_tableFieldFactory = g_mapClassToTableFieldFactory.get(v_type);

		// Unmapped types fall back to the text renderer, which shows the value through toString.
		return v_tableFieldFactory == null ? g_mapClassToTableFieldFactory.get(String.class) : v_tableFieldFactory;
	}

	/**
	 * Implementations return the renderer for the type they were registered under.
	 */
	public abstract TableField<?> createTableField();
}
