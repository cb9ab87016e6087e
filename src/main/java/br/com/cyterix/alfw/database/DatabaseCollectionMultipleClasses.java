package br.com.cyterix.alfw.database;

import br.com.cyterix.alfw.domain.Domain;
import br.com.cyterix.alfw.util.AlfwUtil;

import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Mapeia uma coleção que pode conter objetos de mais de uma classe distinta, todas atribuíveis à classe informada.
 * Cada tabela dessas classes contém uma coluna com o ID do domínio dono.
 */
public class DatabaseCollectionMultipleClasses<T_DOMAIN extends Domain> extends DatabaseCollection<T_DOMAIN> {
	private static final long serialVersionUID = 556195621682660621L;
	private String m_fieldName;
	
	public DatabaseCollectionMultipleClasses(Class<? extends Domain> p_domainClass,	Domain p_ownerDomain, String p_fieldName) {
		this(p_domainClass, p_ownerDomain, p_fieldName, null);
	}
	
	public DatabaseCollectionMultipleClasses(Class<? extends Domain> p_domainClass,	Domain p_ownerDomain, String p_fieldName, Comparator<T_DOMAIN> p_comparator) {
		super(p_domainClass, p_ownerDomain, p_comparator);
		m_fieldName = p_fieldName;
	}

	/**
	 * Queries every class registered in the database of the element class, if it is that class or
	 * a subclass and has DatabaseTable. Each query matches column m_fieldName + "_id" against the
	 * owner's oid; for "owner" the column is "owner_id". Results stay grouped by class, in
	 * registry order, unless a comparator sorts them.
	 */
	@Override
	protected List<T_DOMAIN> loadFromDatabase() throws SQLException, SecurityException, NoSuchFieldException {
		List<T_DOMAIN> v_collection = new ArrayList<T_DOMAIN>();
		for (Class<? extends Domain> v_domainClass : AlfwUtil.getDatabaseByDomain(getDomainClass()).getListDomainClasses()){
			if (getDomainClass().isAssignableFrom(v_domainClass)
					&& v_domainClass.isAnnotationPresent(DatabaseTable.class)){
				v_collection.addAll((List<T_DOMAIN>) AlfwUtil.getDao(v_domainClass).queryForEq(m_fieldName + "_id", getOwnerDomain().getOid()));
			}
		}
		return v_collection;
	}
}
