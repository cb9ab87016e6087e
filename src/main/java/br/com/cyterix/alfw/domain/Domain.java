/*
 * Base for persisted entities built on ORMLite's BaseDaoEnabled, identified by a generated integer
 * oid. checkForChanges, available to subclasses, marks the object dirty and schedules it on its
 * AlfwDao. update then writes only dirty objects and clears the flag afterwards. create, update
 * and delete run overridable before-hooks and turn their failures into SQLException. The class
 * also keeps state for DTO conversion: the last internal DTO with its path, and a set of fields
 * marked as fetched.
 */
package br.com.cyterix.alfw.domain;

import android.util.Log;

import br.com.cyterix.alfw.database.AlfwDao;
import br.com.cyterix.alfw.util.AlfwUtil;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;

import java.lang.reflect.InvocationTargetException;
import java.sql.SQLException;
import java.util.HashSet;

public abstract class Domain extends BaseDaoEnabled{
	public static DomainFieldName FIELD_OID = new DomainFieldName("oid");
	
	@DatabaseField(generatedId = true)
	private Integer oid; //Generated ID
	
	private boolean m_alreadyGotFromDto;
	
	private boolean m_hasChanges = false;
	
	public Integer getOid() {
		return oid;
	}

	public void setOid(Integer p_id) {
		this.oid = p_id;
	} 
	
	public abstract String getDefaultDescription();
	
	@Override
	public String toString(){
		return getDefaultDescription();
	}
	
	private void lookForDao(){
		// Replaces any DAO that is not an AlfwDao, because checkForChanges casts the DAO to
		// AlfwDao to schedule updates.
		if (this.dao == null || !AlfwDao.class.isAssignableFrom(this.dao.getClass()))
			this.setDao(AlfwUtil.getDao(this.getClass()));
	}
	@Override
	public int create() throws SQLException{
		lookForDao();
		try {
			beforeCreate();
		} catch (Exception v_Exception) {
			Log.e("Domain.create()", Log.getStackTraceString(v_Exception));
			// Only the message survives in the SQLException; the full stack trace is kept in the
			// log.
			throw new SQLException(v_Exception.getMessage());
		}
		return super.create();
	}
	
	@Override
	public int update() throws SQLException {
		int v_updated;
		// An unchanged object returns 0 without running beforeUpdate or touching the database.
		if (m_hasChanges){
			lookForDao();
			try {
				beforeUpdate();
			} catch (InvocationTargetException v_Exception) {
				// Unwraps reflection failures so that the message of the hook's own exception is
				// reported.
				throw new SQLException(v_Exception.getCause().getMessage());
			} 
			catch (Exception v_Exception) {
				throw new SQLException(v_Exception.getMessage());
			}
			v_updated = super.update();
			// Cleared only after the write succeeds; if super.update throws, the object stays
			// dirty.
			m_hasChanges = false;
		} else
			v_updated = 0;
		return v_updated;
	}
	
	public int forceUpdate() throws SQLException{
		m_hasChanges = true;
		return update();
	}
	
	protected <T_OBJECT> boolean checkForChanges(T_OBJECT p_curentValue, T_OBJECT p_newValue){
		// Verifica se houve alterações.
		if (!m_hasChanges){
			if ((p_curentValue == null) && (p_newValue != null)) 
				m_hasChanges = true;
			else if ((p_curentValue != null) && (p_newValue == null))
				m_hasChanges = true;
			else if ((p_curentValue != null) && (!p_curentValue.equals(p_newValue)))
				m_hasChanges = true;
			// Se houve, avisa o Dao que este Domain sofreu mudanças e ele deve ser salvo.
			if (m_hasChanges){
				lookForDao();
				AlfwDao<?> v_dao = (AlfwDao<?>) dao;
				v_dao.scheduleDomainToUpdate(this);
			}
		}
		return m_hasChanges;
	}
	
	@Override
	public int hashCode() {
		final int v_prime = 31;
		int v_result = 1;
		// The hash depends on oid alone: oid 5 gives 31 + 5 = 36 and a null oid gives 31, so the
		// hash changes when the oid is set.
		v_result = v_prime * v_result + ((oid == null) ? 0 : oid.hashCode());
		return v_result;
	}
	
	@Override
	public boolean equals(Object p_obj) {
		boolean v_isEqual;
		if (this == p_obj)
			v_isEqual = true;
		else if (p_obj == null)
			v_isEqual = false;
		else if (getClass() != p_obj.getClass())
			v_isEqual = false;
		else{
			Domain v_other = (Domain) p_obj;
			// Two instances of the same class that both have a null oid compare equal, so unsaved
			// objects cannot be told apart by contains or indexOf.
			if (oid == null) {
				if (v_other.oid != null)
					v_isEqual = false;
				else
					v_isEqual = true;
			} else if (!oid.equals(v_other.oid))
				v_isEqual = false;
			else
				v_isEqual = true;
		}
		return v_isEqual;
	}

	private DomainDto m_internalDto;

	private String m_lastDtoPath;
	
	public void setInternalDto(final DomainDto p_internalDto, final String p_path) {
		m_internalDto = p_internalDto;
		m_lastDtoPath = p_path;
	}
	
	public DomainDto getInternalDto(String p_path) {
		if (m_internalDto != null){
			// Se o path pedido não começa com o path do último DTO, então
			// ainda há campos a carregar.
			m_internalDto.setHasToLoadMoreFields(p_path.indexOf(m_lastDtoPath) != 0);
		}
		return m_internalDto;
	}
	
	private HashSet<Integer> m_hashSetFieldsMarkedAsFetched = new HashSet<Integer>();
	
	public boolean isFieldFetched(String p_imediateFieldName) {
		// Only the name's hashCode is stored, so two names with the same hash code count as the
		// same field.
		return m_hashSetFieldsMarkedAsFetched.contains(p_imediateFieldName.hashCode());
	}
	
	public void markFieldAsFetched(String p_fieldName) {
		m_hashSetFieldsMarkedAsFetched.add(p_fieldName.hashCode());
	} 
	
	public boolean getAlreadyGotFromDto() {
		return m_alreadyGotFromDto;
	}

	public void setAlreadyGotFromDto(boolean p_alreadyGoFromDto) {
		m_alreadyGotFromDto = p_alreadyGoFromDto;
	}
	
	public DomainDto toDto(final DomainFieldName[] p_domainFieldNames, final boolean p_excludeOtherFields) {
		return DtoUtil.ToDto(this, p_domainFieldNames, p_excludeOtherFields);
	}

	private boolean m_alreadyLoaded = false;
	
	@Override
	public int refresh() {
		try{
			int v_returnValue = super.refresh();
			// From now on refreshMember skips this object.
			m_alreadyLoaded = true;
			return v_returnValue;
		}
		catch(SQLException v_exception){
			throw new RuntimeException(v_exception.getMessage(), v_exception);
		}
	}
	
	protected void refreshMember(Domain p_domainMember){
		if (p_domainMember != null){
			// Each member is read at most once, until setAlreadyLoaded(false) makes it eligible
			// again.
			if (!p_domainMember.m_alreadyLoaded)
				p_domainMember.refresh();
		}
	}
	
	protected void beforeCreate() throws Exception{}
	
	protected void beforeUpdate() throws Exception{}
	
	public void setAlreadyLoaded(boolean p_alreadyLoaded){
		m_alreadyLoaded = p_alreadyLoaded;
	}
	
	@Override
	public int delete() throws SQLException {
		try{
			beforeDelete();
		} catch (InvocationTargetException v_Exception) {
			throw new SQLException(v_Exception.getCause().getMessage());
		} 
		catch (Exception v_Exception) {
			throw new SQLException(v_Exception.getMessage());
		}
		return super.delete();
	}
	
	protected void beforeDelete() throws Exception{}
	
	protected boolean hasChanges(){
		return m_hasChanges;
	}
}
