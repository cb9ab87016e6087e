/*
 * A serializable snapshot of a domain object that holds its oid, its default description and the
 * names of the fields the source actually filled. Subclass accessors can call checkFieldLoaded to
 * fail fast when a field was never loaded.
 */
package br.com.cyterix.alfw.domain;

import java.io.Serializable;
import java.util.HashSet;

public abstract class DomainDto implements Serializable{
	public static DomainFieldName FIELD_OID = new DomainFieldName("oid");
	private static final long serialVersionUID = 1L;

	private String m_defaultDescription;
	private Integer oid;
	/**
	 * Starts as true; Domain.getInternalDto resets it on each request, based on the requested
	 * path.
	 */
	private boolean m_hasToLoadMoreFields = true;	
	private HashSet<String> m_loadedFields = new HashSet<String>();
	
	public boolean isFieldLoaded(final String p_fieldName) {
		return m_loadedFields.contains(p_fieldName);
	}
	
	public void markFieldAsLoaded(final String p_fieldName) {
		m_loadedFields.add(p_fieldName);
	}

	public Integer getOid() {
		return oid;
	}

	protected void setOid(final Integer p_id) {
		oid = p_id;
	}
	
	public String getDefaultDescription() {
		return m_defaultDescription;
	}
	
	protected void setDefaultDescription(String p_defaultDescription) {
		m_defaultDescription = p_defaultDescription;
	}

	@Override
	public String toString() {
        return this.getDefaultDescription();
    }
	
	protected void checkFieldLoaded(final String p_fieldName){
		// A DTO without an oid passes every check, so fields of a new object can be read even
		// though none were loaded.
		if (getOid() != null && !isFieldLoaded(p_fieldName)){
			throw new RuntimeException("ERRO GRAVE: tentou ler o campo " + p_fieldName + " do DTO, mas ele não foi carregado pelo servidor!");
		}
	}

	/**
	 * Returns the live set, so anything a caller adds to it also counts as loaded.
	 */
	public HashSet<String> getLoadedFields() {
		return m_loadedFields;
	}
	
	protected void setHasToLoadMoreFields(boolean hasToLoadMoreFields) {
		this.m_hasToLoadMoreFields = hasToLoadMoreFields;
	}
	
	protected boolean getHasToLoadMoreFields() {
		return m_hasToLoadMoreFields;
	}
}
