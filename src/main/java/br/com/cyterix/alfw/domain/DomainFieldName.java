/*
 * Names a domain field, possibly as a dotted path such as "customer.address.city", with equality
 * and hash based on the name. The static helpers work on arrays of such paths. FilterByFieldName
 * removes a leading segment to step down into a member. IsInDomainFieldNameList tests whether a
 * top-level field is requested.
 */
package br.com.cyterix.alfw.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DomainFieldName implements Serializable{
	private static final long serialVersionUID = 8365853397328122867L;
	
	public DomainFieldName(String p_Name) {
		m_Name = p_Name;
	}
	
	private DomainFieldName(){
		// Impede o uso do construtor padrão.
	}
	
	public String getName(){
		return m_Name;
	}
	
	private String m_Name;

	@Override
	public int hashCode() {
		final int prime = 31;
		int v_retorno = 1;
		v_retorno = prime * v_retorno + ((m_Name == null) ? 0 : m_Name.hashCode());
		return v_retorno;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		DomainFieldName other = (DomainFieldName) obj;
		if (m_Name == null) {
			if (other.m_Name != null)
				return false;
		} else if (!m_Name.equals(other.m_Name))
			return false;
		return true;
	}

	/**
	 * Keeps only dotted names whose first segment equals p_name and returns what follows the first
	 * dot: ["a.b", "a.c.d", "a", "x.y"] with "a" gives ["b", "c.d"]. Names without a dot are
	 * dropped, and a null input or no match yields null, not an empty array.
	 */
	public static DomainFieldName[] FilterByFieldName(DomainFieldName[] p_domainFieldNames, String p_name){
		DomainFieldName[] v_retorno = null;
		if (p_domainFieldNames != null){
			List<DomainFieldName> v_listDomainFieldName = new ArrayList<DomainFieldName>();
			for(DomainFieldName v_domainFieldName : p_domainFieldNames){
				v_domainFieldName.getName();
				int v_DotPosition = v_domainFieldName.getName().indexOf(".");
				if (v_DotPosition >= 0){
					final String v_ImediateFieldName = v_domainFieldName.getName().substring(0, v_DotPosition);
					final String v_SubFieldName = v_domainFieldName.getName().substring(v_DotPosition + 1);
					// para cada domainFieldName, verifica se o campo imediato é o campo pedido
					if (v_ImediateFieldName.equals(p_name)){
						v_listDomainFieldName.add(new DomainFieldName(v_SubFieldName));
					}
				}
			}
			if (v_listDomainFieldName.size() != 0){
				v_retorno = v_listDomainFieldName.toArray(new DomainFieldName[v_listDomainFieldName.size()]);
			}
		}
		return v_retorno;
	}
	
	/**
	 * Matches on the first segment, so both "a.b" and "a" count as requesting field "a"; a null
	 * array means no field is requested.
	 */
	public static Boolean IsInDomainFieldNameList(DomainFieldName[] p_domainFieldNames, String p_fieldName){
		if (p_domainFieldNames != null){
			for(DomainFieldName v_domainFieldName : p_domainFieldNames)
				if (GetImediateFieldName(v_domainFieldName).equals(p_fieldName))
					return true;
			return false;
		}
		else
			return false;
	}
	
	private static String GetImediateFieldName(final DomainFieldName p_domainFieldName){
		String v_ImediateFieldName = p_domainFieldName.getName();
		int v_DotPosition = p_domainFieldName.getName().indexOf(".");
		if (v_DotPosition >= 0){
			v_ImediateFieldName = p_domainFieldName.getName().substring(0, v_DotPosition);
		}
		return v_ImediateFieldName;
	}

    @Override
    public String toString() {
        return getName();
    }
    
    protected String getCompleteDomainFieldName(String p_name){
    	// Joins this name and p_name directly, with no separator added: name "a" with "b" gives
    	// "ab", and an empty name returns p_name unchanged.
    	return !this.getName().equals("")? this.getName() + p_name : p_name;
	}
}
