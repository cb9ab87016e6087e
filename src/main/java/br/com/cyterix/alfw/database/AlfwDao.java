/*
 * ORMLite DAO base with Integer ids that adds unique lookups, sorted queries, criteria queries and
 * a list of domain objects waiting to be updated. Domains are queued by scheduleDomainToUpdate.
 * After the work succeeds, AlfwDatabase.callInTransaction calls commit on every DAO, which writes
 * and empties the queue; on failure it calls rollBack, which only empties it. getQueryBuilder and
 * addNewCriterion turn a list of criteria into one WHERE clause joined with AND, used by both
 * query and count.
 */
package br.com.cyterix.alfw.database;

import br.com.cyterix.alfw.domain.Domain;
import br.com.cyterix.alfw.domain.DomainDto;
import br.com.cyterix.alfw.domain.DomainFieldName;
import br.com.cyterix.alfw.exceptions.AlfwNotUniqueResultException;
import br.com.cyterix.alfw.util.AlfwUtil;
import br.com.cyterix.alfw.util.BeanUtil;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public abstract class AlfwDao<T_Domain extends Domain> extends BaseDaoImpl<T_Domain, Integer> {

    /**
     * Pending updates in scheduling order; as a List it keeps duplicates, so an object queued
     * twice is updated twice on commit.
     */
    private List<T_Domain> m_domainListToUpdate = new ArrayList<T_Domain>();

    protected AlfwDao(ConnectionSource connectionSource, Class<T_Domain> p_domainClass) throws SQLException {
        super(connectionSource, p_domainClass);
    }

    /**
     * Returns null for no rows, the row itself for one row, and throws
     * AlfwNotUniqueResultException for more than one.
     */
    protected T_Domain extractUniqueResult(List<T_Domain> p_list) throws AlfwNotUniqueResultException {
        if (p_list.size() > 1) {
            throw new AlfwNotUniqueResultException();
        }

        return (p_list.size() == 0) ? null : p_list.get(0);
    }

    /**
     * Queued domains are written only when commit runs, normally at the end of
     * AlfwDatabase.callInTransaction; until then isDomainSchedulledToUpdate reports them as
     * pending.
     */
    public void scheduleDomainToUpdate(Domain p_domain) {
        m_domainListToUpdate.add((T_Domain) p_domain);

        p_domain.setAlreadyLoaded(true);
    }

    /**
     * If an update throws, the clear is skipped, but callInTransaction then catches the exception
     * and calls rollBack on every DAO, which empties the queue.
     */
    public void commit() throws SQLException {
        for (T_Domain v_domain : m_domainListToUpdate) {
            v_domain.update();
        }

        m_domainListToUpdate.clear();
    }

    /**
     * Drops queued updates without touching the database; ORMLite's TransactionManager rolls back
     * the SQL transaction itself.
     */
    public void rollBack() {
        m_domainListToUpdate.clear();
    }

    /**
     * Collects the DAO of every registered domain class assignable to p_superClass, the class
     * itself included; the double cast only changes the list's generic type.
     */
    protected List<AlfwDao<?>> getDaosForHierarchy(Class<? extends Domain> p_superClass) {
        List<AlfwDao<? extends Domain>> v_listDao = new ArrayList<AlfwDao<? extends Domain>>();

        for (Class<? extends Domain> v_domainClass : AlfwUtil.getListDomainClasses()) {
            if (p_superClass.isAssignableFrom(v_domainClass)) {
                v_listDao.add(AlfwUtil.getDao(v_domainClass));
            }
        }

        return (List<AlfwDao<?>>) (List<?>) v_listDao;
    }

    @Override
    public T_Domain queryForId(Integer p_id) throws SQLException {

        return super.queryForId(p_id);
    }

    /**
     * Relies on List.contains, so the result depends on Domain's equals.
     */
    public boolean isDomainSchedulledToUpdate(Domain p_domain) {
        return m_domainListToUpdate.contains(p_domain);
    }

    /**
     * The field name is used as the column name; throws when several rows match and returns null
     * when none do.
     */
    public T_Domain getByFieldUnique(DomainFieldName p_domainFieldName, Object p_value) throws SQLException,
            AlfwNotUniqueResultException {

        List<T_Domain> v_list = queryForEq(p_domainFieldName.getName(), p_value);

        return extractUniqueResult(v_list);
    }

    public List<T_Domain> queryForAllOrderBy(DomainFieldName p_domainFieldName, Boolean p_ascending) throws SQLException {
        return queryBuilder().orderBy(p_domainFieldName.getName(), p_ascending).query();
    }

    public List<T_Domain> query(List<AlfwCriterion> p_listCriterion) throws SQLException {
        QueryBuilder<T_Domain, Integer> v_queryBuider = getQueryBuilder(p_listCriterion);

        return v_queryBuider.query();
    }

    /**
     * Builds the same WHERE clause as query and switches the builder to a count, so count and
     * query agree for the same criteria.
     */
    public long count(List<AlfwCriterion> p_listCriterion) throws SQLException {
        QueryBuilder<T_Domain, Integer> v_queryBuider = getQueryBuilder(p_listCriterion);

        v_queryBuider.setCountOf(true);

        return countOf(v_queryBuider.prepare());
    }

    /**
     * A null or empty list adds no WHERE, so every row is selected; the first criterion opens the
     * clause and each later one is chained with and().
     */
    protected QueryBuilder<T_Domain, Integer> getQueryBuilder(List<AlfwCriterion> p_listCriterion) throws SQLException {
        QueryBuilder<T_Domain, Integer> v_queryBuider = queryBuilder();

        if (p_listCriterion != null && p_listCriterion.size() > 0) {
            Where<T_Domain, Integer> v_whereClause = v_queryBuider.where();

            addNewCriterion(v_whereClause, p_listCriterion.get(0), true);

            for (int v_criterionIndex = 1; v_criterionIndex < p_listCriterion.size(); v_criterionIndex++) {
                addNewCriterion(v_whereClause, p_listCriterion.get(v_criterionIndex), false);
            }
        }

        return v_queryBuider;
    }

    /**
     * When BeanUtil reports the field as a domain reference, the column name gets "_id" appended
     * and a Domain or DomainDto value is replaced by its oid; other values pass unchanged.
     * Example: field customer with a Domain of oid 7 becomes customer_id = 7.
     */
    private void addNewCriterion(Where<T_Domain, Integer> p_whereClause, AlfwCriterion p_alfwCriterion, boolean p_isFirstClause) throws SQLException {

        String v_columnName = p_alfwCriterion.getDomainFieldName().getName();
        Object value = p_alfwCriterion.getValue();

        if (BeanUtil.IsFieldDomain(getDataClass(), p_alfwCriterion.getDomainFieldName())) {
            v_columnName = v_columnName + "_id";

            if (value instanceof Domain) {
                value = ((Domain) value).getOid();
            } else if (value instanceof DomainDto) {
                value = ((DomainDto) value).getOid();
            }
        }

        // Each type maps to the ORMLite Where method with the same meaning; only the first clause
        // omits and().
        if (p_alfwCriterion.getAlfwCriterionType().equals(AlfwCriterion.AlfwCrietrionType.EQ)) {
            if (p_isFirstClause) {
                p_whereClause.eq(v_columnName, value);
            } else {
                p_whereClause.and().eq(v_columnName, value);
            }
        } else if (p_alfwCriterion.getAlfwCriterionType().equals(AlfwCriterion.AlfwCrietrionType.LIKE)) {
            if (p_isFirstClause) {
                // The value is turned into text by string concatenation: "abc" becomes the pattern
                // "%abc%".
                p_whereClause.like(v_columnName, "%" + value + "%");
            } else {
                p_whereClause.and().like(v_columnName, "%" + value + "%");
            }
        } else if (p_alfwCriterion.getAlfwCriterionType().equals(AlfwCriterion.AlfwCrietrionType.NE)) {
            if (p_isFirstClause) {
                p_whereClause.ne(v_columnName, value);
            } else {
                p_whereClause.and().ne(v_columnName, value);
            }
        }
    }
}
