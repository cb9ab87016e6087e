/*
 * Wraps an ArrayList of domain objects that belong to one owner and fills it from the database
 * lazily. Almost every read or write override first calls forceLoadFromDatabase, which runs the
 * subclass's loadFromDatabase once, sorts the rows with the optional comparator and stores them in
 * the backing list. A single flag, shared by all overrides, records the load state. clear sets
 * that flag without loading, so a list cleared before first use stays empty. The raw Object
 * overloads of add and set cast and forward to the typed ones, so both paths go through the load
 * step.
 */
package br.com.cyterix.alfw.database;

import br.com.cyterix.alfw.domain.Domain;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Spliterator;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.function.UnaryOperator;

@SuppressWarnings("rawtypes")
public abstract class DatabaseCollection<T_DOMAIN extends Domain> extends ArrayList {
	private static final long serialVersionUID = -1260463307041278576L;
	/**
	 * True once a load was attempted or the list was cleared; from then on forceLoadFromDatabase
	 * leaves the contents alone.
	 */
	private boolean m_isLoadedFromDatabase = false;
	/**
	 * Set by the first sort call; later sort calls do nothing, even when they pass a different
	 * comparator.
	 */
	private boolean m_sorted = false;
	private Domain m_ownerDomain;
	private Class<? extends Domain> m_domainClass;
	/**
	 * Optional; null keeps the rows in the order loadFromDatabase returns them. Only rows from the
	 * load are sorted, not items added afterwards.
	 */
	private Comparator<T_DOMAIN> m_comparator;

	@SuppressWarnings("unchecked")
	
	@Override
	public void add(int p_index, Object p_object) {
		// The cast's static type is T_DOMAIN, so overload resolution picks the typed add(int,
		// T_DOMAIN) rather than this method; the same holds for the single-argument add and for
		// set below.
		add(p_index, (T_DOMAIN) p_object);
	}
	
	@Override
	public boolean add(Object p_object) {
		return add((T_DOMAIN) p_object);
	}
	
	@SuppressWarnings("unchecked")
	
	@Override
	public Object set(int p_index, Object p_object) {
		return set(p_index, (T_DOMAIN) p_object);
	}

	public DatabaseCollection(Class<? extends Domain> p_domainClass,
			Domain p_ownerDomain, Comparator<T_DOMAIN> p_comparator) {
		m_ownerDomain = p_ownerDomain;
		m_domainClass = p_domainClass;
		m_comparator = p_comparator;
	}
	
	public DatabaseCollection(Class<? extends Domain> p_domainClass,
			Domain p_ownerDomain) {
		this(p_domainClass, p_ownerDomain, null);
	}
	
	@Override
	public Iterator<T_DOMAIN> iterator(){
		forceLoadFromDatabase();
		return super.iterator();
	}

	/**
	 * Subclasses return the member rows for the owner. It is called at most once per instance, and
	 * only when the owner has an oid; any exception it throws reaches callers wrapped in a
	 * RuntimeException.
	 */
	protected abstract List<T_DOMAIN> loadFromDatabase() throws SQLException, SecurityException, NoSuchFieldException;
	
	protected Class<? extends Domain> getDomainClass() {
		return m_domainClass;
	}
	
	protected Domain getOwnerDomain(){
		return m_ownerDomain;
	}
	
	protected void forceLoadFromDatabase(){
		if (!m_isLoadedFromDatabase){
			// Starts from an empty backing list, so the loaded rows are its only contents.
			super.clear();
			// The flag is set before the query, so later calls do not run the load again, even if
			// this one throws.
			m_isLoadedFromDatabase = true;
			
			try{
				// An owner without an oid has no stored rows yet, so the list stays empty and
				// still counts as loaded.
				if (m_ownerDomain.getOid() != null){
					List<T_DOMAIN> v_databaseData = loadFromDatabase();
					if (m_comparator != null)
						Collections.sort(v_databaseData, m_comparator);
					super.addAll(v_databaseData);
				}
			} 
			catch (Exception v_exception) {
				throw new RuntimeException("ERRO GRAVE: não foi possível ler lista membro de " + m_domainClass.getSimpleName() + " da classe " + m_ownerDomain.getClass().getName(), v_exception);
			}
		}
	}
	
	@Override
	public int size(){
		forceLoadFromDatabase();
		return super.size();
	}
	
	@Override
	public void sort(Comparator p_comparator){
		if (!m_sorted){
			forceLoadFromDatabase();
			// Sorts a view of the whole list: Collections.sort on the list itself would call this
			// method back.
			Collections.sort(subList(0, size()), p_comparator);
			m_sorted = true;
		}
	}

	@Override
	public int indexOf(Object p_object){
		forceLoadFromDatabase();
		return super.indexOf(p_object);
	}
	
	@Override
	public Object[] toArray(){
		forceLoadFromDatabase();
		return super.toArray();
	}
	
	@Override
	public Object[] toArray(Object[] p_contents){
		forceLoadFromDatabase();
		return super.toArray(p_contents);
	}
	
	public boolean add(T_DOMAIN p_object) {
		forceLoadFromDatabase();
		return super.add(p_object);
	}

	public void add(int p_index, T_DOMAIN p_object) {
		forceLoadFromDatabase();
		super.add(p_index, p_object);
	}

	@Override
	public boolean addAll(Collection p_collection) {
		forceLoadFromDatabase();
		return super.addAll(p_collection);
	}

	@Override
	public boolean addAll(int p_index, Collection p_collection) {
		forceLoadFromDatabase();
		return super.addAll(p_index, p_collection);
	}

	@Override
	public void clear() {
		// Marking the list as loaded first means a later access will not pull the stored rows back
		// in, so the list stays as the caller left it.
		m_isLoadedFromDatabase = true;
		super.clear();
	}
	
	@Override
	public Object clone(){
		forceLoadFromDatabase();
		return super.clone();
	}

	@Override
	public boolean contains(Object p_object) {
		forceLoadFromDatabase();
		return super.contains(p_object);
	}

	@Override
	public void ensureCapacity(int p_minimumCapacity){
		forceLoadFromDatabase();
		super.ensureCapacity(p_minimumCapacity);
	}
	
	@Override
	public boolean equals(Object p_o) {
		forceLoadFromDatabase();
		return super.equals(p_o);
	}

	@Override
	public T_DOMAIN get(int p_index) {
		forceLoadFromDatabase();
		return (T_DOMAIN) super.get(p_index);
	}

	@Override
	public int hashCode() {
		forceLoadFromDatabase();
		return super.hashCode();
	}

	@Override
	public boolean isEmpty() {
		forceLoadFromDatabase();
		return super.isEmpty();
	}

	@Override
	public int lastIndexOf(Object p_object) {
		forceLoadFromDatabase();
		return super.lastIndexOf(p_object);
	}

	@Override
	public T_DOMAIN remove(int p_index) {
		forceLoadFromDatabase();
		return (T_DOMAIN) super.remove(p_index);
	}

	@Override
	public boolean remove(Object p_object) {
		forceLoadFromDatabase();
		return super.remove(p_object);
	}

	@Override
	protected void removeRange(int p_fromIndex, int p_toIndex) {
		forceLoadFromDatabase();
		super.removeRange(p_fromIndex, p_toIndex);
	}

	public T_DOMAIN set(int p_index, T_DOMAIN p_object) {
		forceLoadFromDatabase();
		return (T_DOMAIN) super.set(p_index, p_object);
	}

	@Override
	public void trimToSize(){
		forceLoadFromDatabase();
		super.trimToSize();
	}
	
	@Override
	public ListIterator<T_DOMAIN> listIterator(){
		forceLoadFromDatabase();
		return super.listIterator();
	}

	@Override
	public ListIterator<T_DOMAIN> listIterator(int p_location){
		forceLoadFromDatabase();
		return super.listIterator(p_location);
	}
	
	@Override
	public List<T_DOMAIN> subList(int p_start, int p_end) {
		forceLoadFromDatabase();
		return super.subList(p_start, p_end);
	}
	
	@Override
	public boolean containsAll(Collection p_collection){
		forceLoadFromDatabase();
		return super.containsAll(p_collection);
	}
	
	@Override
	public boolean removeAll(Collection p_collection){
		forceLoadFromDatabase();
		return super.removeAll(p_collection);
	}
	
	@Override
	public boolean retainAll(Collection p_collection){
		forceLoadFromDatabase();
		return super.retainAll(p_collection);
	}
	
	@Override
	public String toString(){
		forceLoadFromDatabase();
		return super.toString();
	}

	@Override
	public void forEach(Consumer p_action){
		forceLoadFromDatabase();
		super.forEach(p_action);
	}

	@Override
	public boolean removeIf(Predicate p_filter){
		forceLoadFromDatabase();
		return super.removeIf(p_filter);
	}

	@Override
	public void replaceAll(UnaryOperator p_operator){
		forceLoadFromDatabase();
		super.replaceAll(p_operator);
	}

	@Override
	public Spliterator<T_DOMAIN> spliterator(){
		forceLoadFromDatabase();
		return super.spliterator();
	}
}
