/*
 * Offers DTO-level operations on stored domain objects: lookup by one field, save, refresh, fetch,
 * count, delete, plus login and logoff. Most methods run their work through the database's
 * callInTransaction, which commits or rolls back the DAOs' pending updates, and use DtoUtil to
 * convert between DTO and domain classes. Each operation picks its database and DAO through
 * AlfwUtil, starting from the DTO class. Login and logoff set the logged user that AlfwUtil holds,
 * and subclasses check credentials in validateUser.
 */
package br.com.cyterix.alfw.controller;

import br.com.cyterix.alfw.database.AlfwCriterion;
import br.com.cyterix.alfw.database.AlfwDao;
import br.com.cyterix.alfw.domain.Domain;
import br.com.cyterix.alfw.domain.DomainDto;
import br.com.cyterix.alfw.domain.DomainFieldName;
import br.com.cyterix.alfw.domain.DtoUtil;
import br.com.cyterix.alfw.util.AlfwUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;

public abstract class AlfwController {

    /**
     * Returns the first domain whose field equals the value, converted by toDto with a null field
     * list, or null when no row matches; any further matches are ignored rather than reported.
     */
    public DomainDto getDomain(final Class<? extends DomainDto> p_domainDtoClass, final DomainFieldName p_fieldUnique, final Object p_fieldValue) throws Exception {
        // The database comes from the DTO class, so the query runs in the transaction of the
        // database registered for that type.
        return AlfwUtil.getDatabaseByDto(p_domainDtoClass).callInTransaction(new Callable<DomainDto>() {
            public DomainDto call() throws Exception {
                AlfwDao<?> v_dao = AlfwUtil.getDao(DtoUtil.DtoClassToDomainClass(p_domainDtoClass));
                @SuppressWarnings("unchecked")
                List<Domain> v_list = (List<Domain>) v_dao.queryForEq(p_fieldUnique.getName(), p_fieldValue);

                return (v_list.size() == 0) ? null : v_list.get(0).toDto(null, false);
            }
        });
    }

    /**
     * Saves one DTO in a transaction: DtoUtil builds and saves the domain object, then ToDto
     * receives both the saved domain and the passed DTO to build the result.
     */
    public DomainDto saveDomain(final DomainDto p_domainDto) throws Exception {
        return AlfwUtil.getDatabaseByDto(p_domainDto.getClass()).callInTransaction(new Callable<DomainDto>() {
            public DomainDto call() throws Exception {
                Domain v_domain = DtoUtil.GetAndSaveDomain(p_domainDto);
                return DtoUtil.ToDto(v_domain, p_domainDto);
            }
        });
    }

    public List<DomainDto> saveDomainList(final List<DomainDto> p_domainDtoList) throws Exception {
        // An empty list returns a new empty list and opens no transaction, because the database is
        // taken from the first element's class; every element is then saved in that one
        // transaction, and the results keep the input order.
        return (p_domainDtoList.size() == 0)
                ? new ArrayList<DomainDto>()
                : AlfwUtil.getDatabaseByDto(p_domainDtoList.get(0).getClass()).callInTransaction(new Callable<List<DomainDto>>() {
            public List<DomainDto> call() throws Exception {
                List<DomainDto> v_listDomainDtoSaved = new ArrayList<DomainDto>();
                for (DomainDto v_domainDto : p_domainDtoList) {
                    Domain v_domain = DtoUtil.GetAndSaveDomain(v_domainDto);
                    v_listDomainDtoSaved.add(DtoUtil.ToDto(v_domain, v_domainDto));
                }

                return v_listDomainDtoSaved;
            }
        });

    }

    /**
     * Reloads the domain behind the DTO and returns a new DTO built by toDto with the requested
     * field names.
     */
    public DomainDto refreshDomain(final DomainDto p_domainDto, final DomainFieldName[] p_domainFieldNames) throws Exception {
        return AlfwUtil.getDatabaseByDto(p_domainDto.getClass()).callInTransaction(new Callable<DomainDto>() {
            public DomainDto call() throws Exception {
                Domain v_domain = DtoUtil.GetDomain(p_domainDto);
                return v_domain.toDto(p_domainFieldNames, false);
            }
        });
    }

    /**
     * Loads every row of the DTO's domain table and converts them all; a null field-name list is
     * passed on as null, not as an empty array.
     */
    public List<? extends DomainDto> fetchDomain(final Class<? extends DomainDto> p_dtoClass, final List<DomainFieldName> p_listDomainFieldName) throws Exception {
        return AlfwUtil.getDatabaseByDto(p_dtoClass).callInTransaction(new Callable<List<? extends DomainDto>>() {
            public List<? extends DomainDto> call() throws Exception {
                Class<? extends Domain> v_domainClass = DtoUtil.DtoClassToDomainClass(p_dtoClass);
                AlfwDao<?> v_dao = AlfwUtil.getDao(v_domainClass);

                List<?> v_listDomains = v_dao.queryForAll();

                v_listDomains.size();

                return (List) DtoUtil.ToDtoCollection((Collection<? extends Domain>) v_listDomains,
                        (p_listDomainFieldName != null) ? p_listDomainFieldName.toArray(new DomainFieldName[0]) : null,
                        false);
            }
        });
    }

    /**
     * Same as the other fetchDomain but sorted on one field; p_ascending goes straight to
     * ORMLite's orderBy.
     */
    public List<? extends DomainDto> fetchDomain(final Class<? extends DomainDto> p_dtoClass, final DomainFieldName p_orderBy,
                                                 final Boolean p_ascending, final List<DomainFieldName> p_listDomainFieldName) throws Exception {
        return AlfwUtil.getDatabaseByDto(p_dtoClass).callInTransaction(new Callable<List<? extends DomainDto>>() {
            public List<? extends DomainDto> call() throws Exception {
                Class<? extends Domain> v_domainClass = DtoUtil.DtoClassToDomainClass(p_dtoClass);
                AlfwDao<?> v_dao = AlfwUtil.getDao(v_domainClass);

                List<?> v_listDomains = v_dao.queryForAllOrderBy(p_orderBy, p_ascending);

                v_listDomains.size();

                return (List) DtoUtil.ToDtoCollection((Collection<? extends Domain>) v_listDomains,
                        (p_listDomainFieldName != null) ? p_listDomainFieldName.toArray(new DomainFieldName[0]) : null,
                        false);
            }
        });
    }

    /**
     * Only clears the logged user; no database work happens.
     */
    public void logoff() {
        AlfwUtil.setLoggedUser(null);
    }

    /**
     * On success the validated user becomes the logged user and is returned; on any exception the
     * logged user is cleared before rethrowing, so a failed login also drops a previously
     * logged-in user.
     */
    public DomainDto login(String p_login, String p_password) throws Exception {

        try {
            DomainDto v_user = validateUser(p_login, p_password);

            AlfwUtil.setLoggedUser(v_user);

            return v_user;

        } catch (Exception v_exception) {

            AlfwUtil.setLoggedUser(null);

            throw v_exception;
        }
    }

    /**
     * Subclass hook for credential checks; login stores whatever it returns, null included, as the
     * logged user, and treats any exception as a failed login.
     */
    protected abstract DomainDto validateUser(String p_login, String p_password) throws Exception;

    /**
     * Loads the domain for the DTO and deletes it inside a transaction; it returns null typed as
     * Void to satisfy the Callable.
     */
    public Void deleteDomain(final DomainDto p_domainDtoToDelete) throws Exception {

        return AlfwUtil.getDatabaseByDto(p_domainDtoToDelete.getClass()).callInTransaction(new Callable<Void>() {
            public Void call() throws Exception {
                DtoUtil.GetDomain(p_domainDtoToDelete).delete();
                return null;
            }
        });
    }

    /**
     * Counts rows matching all criteria joined with AND; a null or empty list counts every row.
     * This runs outside callInTransaction.
     */
    public long countDomain(Class<? extends DomainDto> p_dtoClass,
                            ArrayList<AlfwCriterion> p_values) throws SQLException {
        Class<? extends Domain> v_domainClass = DtoUtil.DtoClassToDomainClass(p_dtoClass);

        AlfwDao<?> v_dao = AlfwUtil.getDao(v_domainClass);

        return v_dao.count(p_values);
    }

    /**
     * Returns the rows matching all criteria as DTOs built with the given field names; because it
     * skips callInTransaction, DAO pending updates are neither committed nor cleared here.
     */
    public ArrayList<? extends DomainDto> fechDomain(
            Class<? extends DomainDto> p_domainDtoClass,
            ArrayList<AlfwCriterion> p_values,
            DomainFieldName[] p_domainFieldName) throws SQLException {
        Class<? extends Domain> v_domainClass = DtoUtil.DtoClassToDomainClass(p_domainDtoClass);

        AlfwDao<?> v_dao = AlfwUtil.getDao(v_domainClass);

        return (ArrayList) DtoUtil.ToDtoCollection((Collection<? extends Domain>)
                        v_dao.query(p_values),
                p_domainFieldName, false);
    }
}
