package br.com.cyterix.alfw.properties;

import android.content.Context;

import br.com.cyterix.alfw.annotations.AlfwProperty;
import br.com.cyterix.alfw.database.AlfwDao;
import br.com.cyterix.alfw.database.AlfwDatabase;
import br.com.cyterix.alfw.domain.DomainFieldName;
import br.com.cyterix.alfw.domain.PropertyDomain;
import br.com.cyterix.alfw.exceptions.ALFWException;
import br.com.cyterix.alfw.generated.PropertyDomainDto;

import com.j256.ormlite.support.ConnectionSource;

import java.lang.reflect.Field;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Base of an application's properties class. Each field of the subclass annotated with
 * {@link AlfwProperty} is one property: a PropertyDomain row whose key is the field name, kept in a
 * database of its own and mirrored into the field. Supported field types: String, Integer, Long,
 * Double, Float, Boolean (or their primitives) and enums.
 * <p>
 * Put the subclass in the app's own package: BeanUtil.GetAppRootPackage takes the app package from
 * it. Hand an instance to AlfwUtil.init, which loads it.
 */
public abstract class AlfwProperties {

	private static final DomainFieldName FIELD_KEY = new DomainFieldName("key");

	private final AlfwDatabase m_database;

	/**
	 * Opens (or creates) the properties database, with the same arguments as an AlfwDatabase.
	 */
	protected AlfwProperties(Context p_context, String p_databasePath, int p_databaseVersion, int p_ormliteConfigFileId) throws SQLException {
		m_database = new AlfwDatabase(p_context, p_databasePath, p_databaseVersion, p_ormliteConfigFileId) {
			@Override
			protected void populateDaos(ConnectionSource p_connectionSource) throws SQLException {
				addDao(PropertyDomain.class, new AlfwDao<PropertyDomain>(p_connectionSource, PropertyDomain.class) {
				});
			}
		};
	}

	public AlfwDatabase getDatabase() {
		return m_database;
	}

	/**
	 * Reads every property into its field. A property without a row gets one with the field's
	 * default value. Needs AlfwUtil.prop() to be this object, because new rows find their DAO and
	 * write their value through it.
	 */
	public void loadFromDatabase() throws Exception {
		m_database.callInTransaction(new Callable<Void>() {
			@Override
			public Void call() throws Exception {
				@SuppressWarnings("unchecked")
				AlfwDao<PropertyDomain> v_dao = (AlfwDao<PropertyDomain>) m_database.getDao(PropertyDomain.class);
				for (Field v_field : getPropertyFields()) {
					PropertyDomain v_property = v_dao.getByFieldUnique(FIELD_KEY, v_field.getName());
					if (v_property == null) {
						// The constructor inserts the row; the value is written when the
						// transaction commits the update that setValue schedules.
						v_property = new PropertyDomain(v_field.getName(), v_field.getType().getSimpleName());
						v_property.setValue(v_field.getAnnotation(AlfwProperty.class).defaultValue());
					}
					updatePropertyValue(v_property);
				}
				return null;
			}
		});
	}

	/**
	 * Copies the row's value into its field. Called before each update of a PropertyDomain, so a
	 * value that does not fit the field's type stops the update with an ALFWException. Rows with no
	 * matching field are ignored.
	 */
	public void updatePropertyValue(PropertyDomain p_property) throws Exception {
		Field v_field = getPropertyField(p_property.getKey());
		if (v_field != null) {
			v_field.setAccessible(true);
			v_field.set(this, toFieldValue(v_field, p_property.getValue()));
		}
	}

	/**
	 * The values a property may take: "true"/"false" for a boolean, the constant names for an enum.
	 * Empty for any other type, which means free text.
	 */
	public List<String> getPossibleValues(PropertyDomainDto p_property) {
		List<String> v_values = new ArrayList<String>();
		Field v_field = getPropertyField(p_property.getKey());
		if (v_field != null) {
			Class<?> v_type = v_field.getType();
			if (v_type == Boolean.class || v_type == boolean.class) {
				v_values.add(Boolean.TRUE.toString());
				v_values.add(Boolean.FALSE.toString());
			} else if (v_type.isEnum()) {
				for (Object v_constant : v_type.getEnumConstants()) {
					v_values.add(((Enum<?>) v_constant).name());
				}
			}
		}
		return v_values;
	}

	private List<Field> getPropertyFields() {
		List<Field> v_fields = new ArrayList<Field>();
		for (Class<?> v_class = getClass(); v_class != AlfwProperties.class; v_class = v_class.getSuperclass()) {
			for (Field v_field : v_class.getDeclaredFields()) {
				if (v_field.isAnnotationPresent(AlfwProperty.class)) {
					v_fields.add(v_field);
				}
			}
		}
		return v_fields;
	}

	private Field getPropertyField(String p_key) {
		for (Field v_field : getPropertyFields()) {
			if (v_field.getName().equals(p_key)) {
				return v_field;
			}
		}
		return null;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static Object toFieldValue(Field p_field, String p_value) throws ALFWException {
		Class<?> v_type = p_field.getType();
		if (v_type == String.class) {
			return p_value;
		}
		String v_value = (p_value == null) ? "" : p_value.trim();
		try {
			if (v_value.length() == 0 && !v_type.isPrimitive()) {
				return null;
			} else if (v_type == Integer.class || v_type == int.class) {
				return Integer.valueOf(v_value);
			} else if (v_type == Long.class || v_type == long.class) {
				return Long.valueOf(v_value);
			} else if (v_type == Double.class || v_type == double.class) {
				return Double.valueOf(v_value);
			} else if (v_type == Float.class || v_type == float.class) {
				return Float.valueOf(v_value);
			} else if ((v_type == Boolean.class || v_type == boolean.class)
					&& (v_value.equalsIgnoreCase("true") || v_value.equalsIgnoreCase("false"))) {
				return Boolean.valueOf(v_value);
			} else if (v_type.isEnum()) {
				return Enum.valueOf((Class) v_type, v_value);
			}
		} catch (IllegalArgumentException v_exception) {
			// falls through to the message below (NumberFormatException included)
		}
		throw new ALFWException("Valor \"" + p_value + "\" inválido para a propriedade " + p_field.getName() + " (" + v_type.getSimpleName() + ").");
	}
}
