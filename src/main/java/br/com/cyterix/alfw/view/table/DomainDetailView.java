package br.com.cyterix.alfw.view.table;

import br.com.cyterix.alfw.activity.BaseActivity;
import br.com.cyterix.alfw.domain.DomainDto;
import br.com.cyterix.alfw.domain.DomainFieldName;
import br.com.cyterix.alfw.util.BeanUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public abstract class DomainDetailView<T_Domain extends DomainDto> extends DetailView {

	private List<DomainFieldName> m_listDomainFieldName = new ArrayList<DomainFieldName>();
	private Class<T_Domain> m_domainClass;

	public DomainDetailView(BaseActivity<?> p_context, Class<T_Domain> p_domainClass) {
		super(p_context);
		m_domainClass = p_domainClass;
		// Runs after m_domainClass is set, because addField needs it. Subclass fields are not yet
		// initialised at this point.
		populateFields();
	}

	protected abstract void populateFields();

	/**
	 * The column name is the domain field name, which is the key DomainTableRecord stores the
	 * value under. The field's declared type picks the factory.
	 */
	public TableField<?> addField(DomainFieldName p_domainFieldName) {

		// adiciona o field name na lista
		m_listDomainFieldName.add(p_domainFieldName);

		// pega o field pela reflexão
		Field v_field = BeanUtil.getDeclaredFieldComposite(m_domainClass, p_domainFieldName);

		// inicializa a coluna na tabela
		TableFieldFactory v_tableFieldFactory = TableFieldFactory.get(v_field.getType());
		TableField<?> v_tableField = v_tableFieldFactory.createTableField();
		// seta o name do table field que é o mesmo do DomainFieldName
		v_tableField.setName(p_domainFieldName.getName());
		return super.addField(v_tableField);
	}

	public void setDomain(T_Domain p_domain) {
		// The record reads the fields in the order addField was called.
		this.setData(new DomainTableRecord(p_domain, m_listDomainFieldName));
	}

}
