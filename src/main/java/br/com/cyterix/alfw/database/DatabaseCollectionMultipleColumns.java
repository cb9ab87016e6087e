/*
 * Loads an owner's members by scanning every field of the member class returned by
 * BeanUtil.GetAllFieldsOfClass. For each ORMLite @DatabaseField whose type is exactly the owner's
 * class, it queries the member table for rows whose "<field>_id" column equals the owner's oid.
 * Results from all matching columns are appended in field order, so a row that points to the owner
 * through two columns appears twice.
 */
package br.com.cyterix.alfw.database;

import br.com.cyterix.alfw.domain.Domain;
import br.com.cyterix.alfw.util.AlfwUtil;
import br.com.cyterix.alfw.util.BeanUtil;

import com.j256.ormlite.field.DatabaseField;

import java.lang.reflect.Field;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Mapeia uma coleção cujos elementos referenciam o domínio dono por qualquer coluna do tipo do dono.
 */
public class DatabaseCollectionMultipleColumns<T_DOMAIN extends Domain> extends DatabaseCollection<T_DOMAIN> {
	private static final long serialVersionUID = 556195621682660621L;

	public DatabaseCollectionMultipleColumns(Class<? extends Domain> p_domainClass,	Domain p_ownerDomain) {
		super(p_domainClass, p_ownerDomain, null);
	}
	
	public DatabaseCollectionMultipleColumns(Class<? extends Domain> p_domainClass, Domain p_ownerDomain, Comparator<T_DOMAIN> p_comparator) {
		super(p_domainClass, p_ownerDomain, p_comparator);
	}
	
	@Override
	protected List<T_DOMAIN> loadFromDatabase() throws SQLException, SecurityException, NoSuchFieldException{
		List<T_DOMAIN> v_collection = new ArrayList<T_DOMAIN>(); 
		for (Field v_field : BeanUtil.GetAllFieldsOfClass(getDomainClass(), true, false)){
			boolean v_annotationPresent = v_field.isAnnotationPresent(DatabaseField.class);
			// The type match is exact equality, so a field declared as a superclass of the owner's
			// class is not used.
			if (v_field.getType().equals(getOwnerDomain().getClass()) & v_annotationPresent){
				v_collection.addAll((List<T_DOMAIN>) AlfwUtil.getDao(getDomainClass()).queryForEq(v_field.getName() + "_id", getOwnerDomain().getOid()));
			}
		}
		return v_collection;
	}
}
