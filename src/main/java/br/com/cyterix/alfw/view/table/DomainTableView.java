package br.com.cyterix.alfw.view.table;

import br.com.cyterix.alfw.R;
import br.com.cyterix.alfw.activity.BaseActivity;
import br.com.cyterix.alfw.domain.DomainDto;
import br.com.cyterix.alfw.domain.DomainFieldName;
import br.com.cyterix.alfw.util.AlfwUtil;
import br.com.cyterix.alfw.util.BeanUtil;
import br.com.cyterix.alfw.util.ValueCallback;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

/**
 * One row per domain object, with columns bound to domain field names. Domains are map keys, so
 * their equals and hashCode decide which row is which. The LinkedHashMap keeps rows in insertion
 * order.
 */
public abstract class DomainTableView<T_Domain extends DomainDto> extends TableView {

	private LinkedHashMap<DomainFieldName, TableField<?>> m_mapDomainFieldNameToTableField = new LinkedHashMap<DomainFieldName, TableField<?>>();
	private List<DomainFieldName> m_listDomainFieldName = new ArrayList<DomainFieldName>();
	private LinkedHashMap<DomainDto, TableRecord> m_mapDomainToRecord = new LinkedHashMap<DomainDto, TableRecord>();
	private Class<T_Domain> m_domainClass;

	public DomainTableView(BaseActivity<?> p_activity, Class<T_Domain> p_domainClass, String p_title) {
		super(p_activity, p_title);
		m_domainClass = p_domainClass;
		// m_domainClass must be set before this, because addField reflects on it.
		populateFields();
	}

	public DomainTableView(BaseActivity<?> p_activity, Class<T_Domain> p_domainClass, String p_title, Integer p_titleBarColor) {
		super(p_activity, p_title, p_titleBarColor);
		m_domainClass = p_domainClass;
		populateFields();
	}

	protected abstract void populateFields();

	public void setDomainList(Collection<T_Domain> p_domainList) {
		fillTable(p_domainList);
	}

	private void fillTable(Collection<T_Domain> p_domainList) {
		List<TableRecord> v_tableRecords = new ArrayList<TableRecord>();
		// The new list replaces the rows, so the objects of the previous rows are dropped.
		m_mapDomainToRecord.clear();

		// A null list gives an empty table.
		if (p_domainList != null) {
			for (T_Domain v_domain : p_domainList) {
				// Records read only the field names that have a column. Invisible names are not
				// copied into them.
				TableRecord v_record = new DomainTableRecord(v_domain, m_mapDomainFieldNameToTableField.keySet());
				m_mapDomainToRecord.put(v_domain, v_record);
				v_tableRecords.add(v_record);
			}
		}

		setData(v_tableRecords);
	}

	/**
	 * Fetched by loadDomainFromDataBase but given no column.
	 */
	public void addInvisibleDomainFieldName(DomainFieldName p_domainFieldName) {
		m_listDomainFieldName.add(p_domainFieldName);
	}

	/**
	 * The field's declared type picks the cell renderer. The name goes into both collections: the
	 * map for refreshDomain and the list for loading from the database.
	 */
	public TableField<?> addField(DomainFieldName p_domainFieldName, String p_fieldTitle) {
		// pega o field pela reflexão
		Field v_field = BeanUtil.getDeclaredFieldComposite(m_domainClass, p_domainFieldName);

		// inicializa a coluna na tabela
		TableFieldFactory v_tableFieldFactory = TableFieldFactory.get(v_field.getType());
		TableField<?> v_tableField = v_tableFieldFactory.createTableField();

		// seta o name do table field que é o mesmo do DomainFieldName
		v_tableField.setName(p_domainFieldName.getName());
		v_tableField.setTitle(p_fieldTitle);

		// coloca no mapa para poder refrescar depois se for preciso
		m_mapDomainFieldNameToTableField.put(p_domainFieldName, v_tableField);

		// coloca o field pra pegar as informacoes
		m_listDomainFieldName.add(p_domainFieldName);

		return this.addField(v_tableField);
	}

	/**
	 * Title-only column with no domain field. It is not in the map, so refreshDomain never touches
	 * it and records hold no value for it.
	 */
	public TableField<?> addTitle(String p_fieldTitle) {

		// inicializa a coluna na tabela
		TableFieldFactory v_tableFieldFactory = TableFieldFactory.get(String.class);
		TableField<?> v_tableField = v_tableFieldFactory.createTableField();

		v_tableField.setTitle(p_fieldTitle);
		return this.addField(v_tableField);
	}

	/*
	 * metodo para adicionar uma coluna com um field custom associado
	 */
	public TableField<?> addFieldCustom(DomainFieldName p_domainFieldName, String p_fieldTitle, TableField<?> p_tableField) {

		p_tableField.setName(p_domainFieldName.getName());
		p_tableField.setTitle(p_fieldTitle);

		// coloca no mapa para poder refrescar depois se for preciso
		m_mapDomainFieldNameToTableField.put(p_domainFieldName, p_tableField);

		// coloca o field pra pegar as informacoes
		m_listDomainFieldName.add(p_domainFieldName);

		return this.addField(p_tableField);
	}

	public TableField<?> addFieldCustom(DomainFieldName p_domainFieldName, TableField<?> p_tableField) {
		return this.addFieldCustom(p_domainFieldName, null, p_tableField);
	}

	public TableField<?> addField(DomainFieldName p_domainFieldName) {
		return this.addField(p_domainFieldName, null);
	}

	/**
	 * Reloads the object with every visible and invisible field name, then rebuilds the whole
	 * table from the existing rows plus the new one. If the load throws, the table is left
	 * unchanged.
	 */
	public void addDomain(T_Domain p_domain) throws Exception {
		List<T_Domain> v_listDomains = new ArrayList<T_Domain>();
		v_listDomains.addAll((Collection<T_Domain>) m_mapDomainToRecord.keySet());

		// Carrega o objeto completo do banco de dados para ter as mesmas
		// informacoes completas que iriamos ter se
		// a tela fosse re-filtrada
		T_Domain v_domainRefreshed = loadDomainFromDataBase(p_domain);

		v_listDomains.add(v_domainRefreshed);
		setDomainList(v_listDomains);
	}

	/**
	 * Same as addDomain, but the object is added as given without going to the database.
	 */
	public void addDomainNoRefresh(T_Domain p_domain) {
		List<T_Domain> v_listDomains = new ArrayList<T_Domain>();
		v_listDomains.addAll((Collection<T_Domain>) m_mapDomainToRecord.keySet());
		v_listDomains.add(p_domain);
		setDomainList(v_listDomains);
	}

	protected T_Domain loadDomainFromDataBase(T_Domain p_domain) throws Exception {
		return (T_Domain) AlfwUtil.getController().refreshDomain(p_domain, m_listDomainFieldName.toArray(new DomainFieldName[0]));
	}

	public List<T_Domain> getDomainList() {
		// Copy in row order. Changing it does not change the table.
		return new ArrayList<T_Domain>((Set<T_Domain>) m_mapDomainToRecord.keySet());
	}

	/**
	 * Looks up the row and the column by key and writes the value read from the domain into that
	 * cell.
	 */
	public void refreshDomain(T_Domain p_domain, DomainFieldName p_domainFieldName) {
		refreshFieldRecord(m_mapDomainToRecord.get(p_domain), m_mapDomainFieldNameToTableField.get(p_domainFieldName),
				BeanUtil.GetFieldValueRecurssivo(p_domain, p_domainFieldName.getName()));
	}

	// atualiza uma linha inteira(faz o for em todas as colunas)
	public void refreshDomain(T_Domain p_domain) {
		// A domain with no row is ignored.
		if (m_mapDomainToRecord.get(p_domain) != null) {
			// atualiza cada um dos campos que possuia lá
			Set<DomainFieldName> v_domainFieldNames = m_mapDomainFieldNameToTableField.keySet();
			for (DomainFieldName v_domainFieldName : v_domainFieldNames) {
				refreshDomain(p_domain, v_domainFieldName);
			}
		}
	}

	// deleta o objeto do banco de dados(pode ser sobrecarregado para fazer
	// outras coisas)
	protected void onDelete(DomainDto p_domainDto) throws Exception {
		AlfwUtil.getController().deleteDomain(p_domainDto);
	}

	// método para adicionar um campo de exclusão
	public TableField<?> addDeleteField() {
		// Each row's button deletes that row's domain after the user confirms.
		return this.addField(new TableFieldDomainButton(R.drawable.icon_delete) {
			@Override
			protected void onClick(DomainDto p_domain) {
				deleteDomain(p_domain);
			}
		});
	}

	public void removeDomain(DomainDto p_domain) {
		if (m_mapDomainToRecord.containsKey(p_domain)) {
			TableRecord v_record = m_mapDomainToRecord.get(p_domain);
			m_mapDomainToRecord.remove(p_domain);
			this.removeRecord(v_record);
		}
	}

	// sobrecarregar este método para fazer o comportamento de edição
	protected void onEdit(DomainDto p_domain) {
	}

	// método para excluir o objeto da tela após o usuário confirmar a
	// operação
	protected void deleteDomain(final DomainDto p_domain) {
		AlfwUtil.confirm(this.getContext(), getResources().getString(R.string.CONFIRM_DELETE), new ValueCallback<Boolean>() {
			@Override
			public void onExecute(Boolean p_value) {
				// The row is removed only after onDelete succeeds. On an exception the row stays
				// and the error is handed to treatException.
				if (p_value) {
					try {
						onDelete(p_domain);
						removeDomain(p_domain);
					} catch (Exception v_exception) {
						AlfwUtil.treatException(getActivity(), v_exception, null);
					}
				}
			}
		});
	}

	protected DomainDto getDomain(TableRecord p_tableRecord) {
		DomainDto v_domain = null;
		// Compares records by reference.
		for (Iterator<DomainDto> iterator = m_mapDomainToRecord.keySet().iterator(); iterator.hasNext();) {
			v_domain = iterator.next();
			if (m_mapDomainToRecord.get(v_domain) == p_tableRecord) {
				break;
			}
			// Reset so that null is returned when no record matches.
			v_domain = null;
		}
		return v_domain;
	}

	// Retorna a lista de field names para se trabalhar no filtro dos valores
	public List<DomainFieldName> getListDomainFieldNames() {
		// Returns the internal list itself, not a copy.
		return m_listDomainFieldName;
	}

	// aplica o filtro baseado em uma lista de filtros e o buildercriteria e
	// retorna os valores a serem refreshados
	protected Collection<T_Domain> applyFilter(List<DomainFieldName> p_listDomainFieldName) throws Exception {
		// Returns null by default, so refresh empties the table unless a subclass overrides this.
		return null;
	}

	// método para refrescar os valores dos dominios de uma tabela
	public void refresh() throws Exception {
		List<DomainFieldName> v_listDomainFieldNames = new ArrayList<DomainFieldName>();
		// Only the names with a column are passed. Invisible names are left out.
		v_listDomainFieldNames.addAll(m_mapDomainFieldNameToTableField.keySet());

		Collection<T_Domain> v_domains = applyFilter(v_listDomainFieldNames);
		this.setDomainList(v_domains);
	}

}
