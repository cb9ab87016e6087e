/*
 * Owns one SQLite database through an ORMLite open helper, plus a map from each domain class to
 * its DAO that the subclass fills in populateDaos during construction. The helper's create and
 * upgrade callbacks come back here: create makes a table for each concrete domain class, and
 * upgrade drops those tables and recreates them, so stored rows are lost on a version change.
 * callInTransaction runs work inside an ORMLite transaction, then commits or rolls back every
 * DAO's pending updates and turns any failure into an SQLException. reset, deletePictures and
 * deletePhysicalFile delete table rows, the files in a folder on external storage, and the file at
 * the database path.
 */
package br.com.cyterix.alfw.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import br.com.cyterix.alfw.domain.Domain;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

public abstract class AlfwDatabase {

    private OrmLiteSqliteOpenHelper m_helper;
    /**
     * Keys are the registered domain classes, abstract ones included; getListConcreteDomainClasses
     * filters those out for table work.
     */
    private Map<Class<? extends Domain>, AlfwDao<?>> m_mapDomainClassToDao = new HashMap<Class<? extends Domain>, AlfwDao<?>>();
    private String m_path;
    private int m_version;
    private int m_resourceConfigFile;
    private Context m_context;

    /**
     * Fields are assigned before createHelper, which reads them, and populateDaos runs last with
     * the helper's connection source; a subclass's own field initializers have not yet run when
     * populateDaos is called.
     */
    public AlfwDatabase(
            Context p_context,
            String p_path,
            int p_version,
            int p_resourceConfigFile) throws SQLException {

        m_path = p_path;
        m_version = p_version;
        m_resourceConfigFile = p_resourceConfigFile;
        m_context = p_context;

        m_helper = createHelper();

        populateDaos(m_helper.getConnectionSource());
    }

    /**
     * The anonymous helper hands the name, version and config resource to ORMLite and forwards its
     * callbacks to this class's overridable onCreate and onUpgrade.
     */
    private OrmLiteSqliteOpenHelper createHelper() {
        return new OrmLiteSqliteOpenHelper(m_context, m_path, null, m_version, m_resourceConfigFile) {
            @Override
            public void onUpgrade(SQLiteDatabase p_sqliteDatabase, ConnectionSource p_connectionSource, int p_oldVersion, int p_newVersion) {
                AlfwDatabase.this.onUpgrade(p_sqliteDatabase, p_connectionSource, p_oldVersion, p_newVersion);
            }

            @Override
            public void onCreate(SQLiteDatabase p_sqliteDatabase, ConnectionSource p_connectionSource) {
                AlfwDatabase.this.onCreate(p_sqliteDatabase, p_connectionSource);
            }
        };
    }

    /**
     * Deletes every row of each concrete domain table one DAO at a time, outside
     * callInTransaction, then removes the picture files.
     */
    public void reset() throws SQLException {
        for (Class<? extends Domain> v_domainClass : getListConcreteDomainClasses()) {
            AlfwDao<?> v_dao = getDao(v_domainClass);
            DeleteBuilder deleteBuilder = v_dao.deleteBuilder();
            v_dao.delete(deleteBuilder.prepare());
        }

        deletePictures();
    }

    /**
     * Deletes only the direct children of the .AppFiles folder and keeps the folder itself;
     * File.delete fails without an error on non-empty subfolders.
     */
    public void deletePictures() {
        File v_imagesFolder = new File(Environment.getExternalStorageDirectory(), "/.AppFiles");
        if (v_imagesFolder.isDirectory()) {
            String[] children = v_imagesFolder.list();
            for (String v_element : children) {
                new File(v_imagesFolder, v_element).delete();
            }
        }
    }

    /**
     * Closes the helper only when it is open, so a second call does nothing.
     */
    public void close() {
        if (m_helper != null && m_helper.isOpen()) {
            m_helper.close();
        }
    }

    protected abstract void populateDaos(ConnectionSource p_connectionSource) throws SQLException;

    /**
     * Meant for populateDaos; registering a second DAO for the same class replaces the first.
     */
    protected <T_DOMAIN extends Domain> void addDao(Class<T_DOMAIN> p_domainClass, AlfwDao<T_DOMAIN> p_dao) {
        m_mapDomainClassToDao.put(p_domainClass, p_dao);
    }

    /**
     * Returns null for a class with no registered DAO.
     */
    public AlfwDao<?> getDao(Class<?> p_clazz) {
        return m_mapDomainClassToDao.get(p_clazz);
    }

    private void dropAllTables(ConnectionSource p_connectionSource) throws SQLException {
        for (Class<?> v_domainClass : getListConcreteDomainClasses()) {
            TableUtils.dropTable(p_connectionSource, v_domainClass, true);
        }
    }

    /**
     * A failure is logged and rethrown unchecked because this callback cannot throw SQLException.
     */
    public void onCreate(SQLiteDatabase p_sqliteDatabase, com.j256.ormlite.support.ConnectionSource p_connectionSource) {
        try {
            Log.i(getClass().getName(), "onCreate");

            for (Class<?> v_domainClass : getListConcreteDomainClasses()) {
                TableUtils.createTable(p_connectionSource, v_domainClass);
            }
        } catch (SQLException v_exception) {
            Log.e(getClass().getName(), "Can't create database", v_exception);
            throw new RuntimeException(v_exception);
        }
    }

    /**
     * Ignores both version numbers: drops every concrete table, with missing tables ignored, then
     * recreates them, so all rows are lost.
     */
    public void onUpgrade(SQLiteDatabase p_sqliteDatabase, ConnectionSource p_connectionSource, int p_oldVersion, int p_newVersion) {
        try {
            dropAllTables(p_connectionSource);
            onCreate(p_sqliteDatabase, p_connectionSource);
        } catch (Exception v_exception) {
            Log.e(getClass().getName(), "Can't create database", v_exception);
            throw new RuntimeException(v_exception);
        }
    }

    /**
     * Runs the callable and, only if it returns normally, commits every DAO's pending updates, all
     * within one ORMLite transaction, so those writes are undone too when anything throws. On
     * failure each DAO's queue is cleared and the error is rethrown as SQLException: an
     * SQLException unchanged, an InvocationTargetException as its cause's message, anything else
     * as described below.
     */
    public <T_Return> T_Return callInTransaction(final Callable<T_Return> p_callable) throws Exception {
        return TransactionManager.callInTransaction(m_helper.getConnectionSource(), new Callable<T_Return>() {
            public T_Return call() throws Exception {

                try {
                    T_Return v_returnValue = p_callable.call();

                    for (AlfwDao<?> v_dao : m_mapDomainClassToDao.values()) {
                        v_dao.commit();
                    }

                    return v_returnValue;

                } catch (Exception v_exception) {

                    Log.e(AlfwDatabase.class.getName(), Log.getStackTraceString(v_exception));

                    for (AlfwDao<?> v_dao : m_mapDomainClassToDao.values()) {
                        v_dao.rollBack();
                    }

                    if (v_exception instanceof SQLException) {
                        throw v_exception;
                    } else if (v_exception instanceof InvocationTargetException) {
                        throw new SQLException(v_exception.getCause().getMessage());
                    } else {
                        // Example: message "x" with a cause whose message is "y" gives "x: y";
                        // with no cause, or a cause without a message, it gives just "x".
                        throw new SQLException(v_exception.getMessage() + ((v_exception.getCause() == null || v_exception.getCause().getMessage() == null) ? "" : (": " + v_exception.getCause().getMessage())));
                    }
                }

            }
        });
    }

    /**
     * Returns the map's live key set, so it reflects DAOs added later.
     */
    public Set<Class<? extends Domain>> getListDomainClasses() {
        return m_mapDomainClassToDao.keySet();
    }

    public List<Class<? extends Domain>> getListConcreteDomainClasses() {
        List<Class<? extends Domain>> v_listConcrete = new ArrayList<Class<? extends Domain>>();

        for (Class<? extends Domain> v_domainClass : getListDomainClasses()) {
            // Abstract domain classes are left out here, so create, drop and reset skip them.
            if ((v_domainClass.getModifiers() & Modifier.ABSTRACT) == 0) {
                v_listConcrete.add(v_domainClass);
            }
        }

        return v_listConcrete;
    }

    /**
     * Deletes the file at the path given to the constructor without closing the helper first.
     */
    public void deletePhysicalFile() {
        File v_file = new File(m_path);

        if (v_file.exists()) {
            v_file.delete();
        }
    }
}
