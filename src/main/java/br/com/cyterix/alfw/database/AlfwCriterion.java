/*
 * Holds one filter condition for AlfwDao queries: a field, a comparison type and a value. AlfwDao
 * joins a list of these with AND and maps EQ, NE and LIKE onto the matching SQL clause.
 */
package br.com.cyterix.alfw.database;

import br.com.cyterix.alfw.domain.DomainFieldName;

public class AlfwCriterion {

    /**
     * LIKE matches the value anywhere in the column, because AlfwDao wraps it in % signs.
     */
    public static enum AlfwCrietrionType {
        EQ, NE, LIKE
    }

    private DomainFieldName m_domainFieldName;
    private Object m_value;
    private AlfwCrietrionType m_alfwCriterionType;

    public AlfwCriterion(DomainFieldName p_domainFieldName, AlfwCrietrionType p_alfwCriterionType, Object p_value) {
        setDomainFieldName(p_domainFieldName);
        setAlfwCriterionType(p_alfwCriterionType);
        setValue(p_value);
    }

    public DomainFieldName getDomainFieldName() {
        return m_domainFieldName;
    }

    public void setDomainFieldName(DomainFieldName p_domainFieldName) {
        m_domainFieldName = p_domainFieldName;
    }

    public Object getValue() {
        return m_value;
    }

    public void setValue(Object p_value) {
        m_value = p_value;
    }

    public AlfwCrietrionType getAlfwCriterionType() {
        return m_alfwCriterionType;
    }

    public void setAlfwCriterionType(AlfwCrietrionType p_alfwCriterionType) {
        m_alfwCriterionType = p_alfwCriterionType;
    }

}
