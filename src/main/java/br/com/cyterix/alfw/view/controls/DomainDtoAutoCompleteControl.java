package br.com.cyterix.alfw.view.controls;

import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;

import br.com.cyterix.alfw.R;
import br.com.cyterix.alfw.activity.BaseActivity;
import br.com.cyterix.alfw.database.AlfwCriterion;
import br.com.cyterix.alfw.domain.DomainDto;
import br.com.cyterix.alfw.domain.DomainFieldName;
import br.com.cyterix.alfw.util.AlfwUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Autocomplete over records of m_domainDtoClass. It matches typed text with a LIKE criterion on
 * m_domainFieldName, adds fixed criteria and an EQ criterion for each dependency that has a value,
 * and only loads options when fewer than MAXIMUM_RECORDS_AMOUNT records match.
 */
public class DomainDtoAutoCompleteControl extends AutoCompleteControl<DomainDto> {

	private static final int MINIMAL_TEXT_LENGTH_TO_SEARCH = 1;
	private static final int MAXIMUM_RECORDS_AMOUNT = 100;

	protected BaseActivity m_context;
	protected Class<? extends DomainDto> m_domainDtoClass;
	protected String m_successSearchedParameter = null;
	protected String m_searchedParameter = null;
	protected DomainFieldName m_domainFieldName;
	private Map<DomainFieldName, Control<?>> m_controlDependencies = new HashMap<DomainFieldName, Control<?>>();
	/**
	 * One criterion per field, in insertion order. A fixed criterion on m_domainFieldName keeps
	 * its type, but startSearch overwrites its value with the typed text.
	 */
	private LinkedHashMap<DomainFieldName, AlfwCriterion> m_hashDomainFieldNameAlfwCriterion = new LinkedHashMap<DomainFieldName, AlfwCriterion>();
	private List<DomainFieldName> m_listaDomainFieldName = new ArrayList<DomainFieldName>();
	private boolean m_showNotFoundAlert = true;

	public DomainDtoAutoCompleteControl(final BaseActivity p_context, final Class<? extends DomainDto> p_domainDtoClass,
			final DomainFieldName p_domainFieldName) {
		super(p_context, new LinkedHashMap<DomainDto, String>());
		this.m_context = p_context;
		this.m_domainDtoClass = p_domainDtoClass;
		this.m_domainFieldName = p_domainFieldName;

		init();
	}

	protected void init() {
		// Mostra dropdown sempre que alcançar foco.
		showDropDownOnFocus();

		// Monitora quando o texto é alterado.
		addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(final CharSequence p_searchedParameter, final int p_start, final int p_before, final int p_count) {
			}

			@Override
			public void beforeTextChanged(final CharSequence p_s, final int p_start, final int p_count, final int p_after) {
			}

			@Override
			public void afterTextChanged(final Editable p_s) {
				// Text equal to the selected record's description (both trimmed) comes from
				// showing the selection, so no search is started.
				if (getValue() != null) {
					if (getValue().getDefaultDescription().trim().equals(p_s.toString().trim())) {
						return;
					}
				}

				// Options loaded for a longer term do not cover a shorter one. Clearing them makes
				// hasValues() false, so needToDoNewSearch forces a fresh query.
				if ((m_successSearchedParameter != null) && (p_s.length() < m_successSearchedParameter.length())) {
					if (hasValues()) {
						setValueMap(new LinkedHashMap<DomainDto, String>());
					}
				}

				// Length is checked before trimming, so blank spaces still search with an empty
				// term.
				if (p_s.length() >= MINIMAL_TEXT_LENGTH_TO_SEARCH) {
					String v_typedText = p_s.toString().trim();
					// Deleting characters, e.g. searched "abc" and now "ab", suppresses the
					// not-found alert.
					if (m_searchedParameter != null && m_searchedParameter.length() > v_typedText.length()
							&& m_searchedParameter.startsWith(v_typedText)) {
						m_showNotFoundAlert = false;
					} else {
						m_showNotFoundAlert = true;
					}
					if (needToDoNewSearch(v_typedText)) {
						startSearch(v_typedText);
					}
				}
			}
		});
	}

	/**
	 * Inicia o proceso de pesquisa dos Domains.
	 * 
	 * @param p_textoPesquisa
	 *            Parametros que esta sendo pesquisado.
	 */
	public void startSearch(final String p_textoPesquisa) {
		if (m_hashDomainFieldNameAlfwCriterion.containsKey(m_domainFieldName)) {
			m_hashDomainFieldNameAlfwCriterion.get(m_domainFieldName).setValue(p_textoPesquisa);
		} else {
			AlfwCriterion v_alfwCriterion = new AlfwCriterion(m_domainFieldName, AlfwCriterion.AlfwCrietrionType.LIKE,
					p_textoPesquisa);
			m_hashDomainFieldNameAlfwCriterion.put(m_domainFieldName, v_alfwCriterion);
		}

		searchDomains(p_textoPesquisa);
	}

	/**
	 * Efetua a pesquisa dos Domains.
	 * 
	 * @param p_searchedParameter
	 *            Parâmetro que deve ser usado como filtro para pesquisa.
	 */
	public void searchDomains(final String p_searchedParameter) {
		// The dialog is hidden in the task's finally block, whatever the count or search outcome.
		AlfwUtil.showWaitDialog(AlfwUtil.getString(R.string.AUTO_COMPLETE_CONTROL_PESQUISANDO_REGISTROS), false);

		AsyncTask<Void, Void, ArrayList<DomainDto>> v_searchDomainsTask = new AsyncTask<Void, Void, ArrayList<DomainDto>>() {

			@Override
			protected ArrayList<DomainDto> doInBackground(final Void... p_params) {
				ArrayList<DomainDto> v_listDomainDto = new ArrayList<DomainDto>();

				try {
					// Recorded when the task runs, not when it is requested.
					m_searchedParameter = p_searchedParameter;

					long v_quantity = countDomainDto();
					// Zero matches yields null, which triggers the not-found alert. For 100 or
					// more matches the list stays empty, so the options are cleared with no alert,
					// and the next keystroke searches again.
					if (v_quantity == 0) {
						v_listDomainDto = null;
					} else if (v_quantity < MAXIMUM_RECORDS_AMOUNT) {
						// Only a search that actually loaded records becomes the base for
						// needToDoNewSearch.
						m_successSearchedParameter = p_searchedParameter;
						v_listDomainDto = searchDomainDto();
					}

				} catch (SQLException v_exception) {
					// On failure the empty list is returned, so the options are cleared without an
					// alert.
					v_exception.printStackTrace();
				} finally {
					AlfwUtil.hideWaitDialog();
				}

				return v_listDomainDto;
			}

			@Override
			protected void onPostExecute(final ArrayList<DomainDto> result) {
				changeDomainDtoFilter(result);
			}

		};

		v_searchDomainsTask.execute();
	}

	/**
	 * Atualiza as opções do controle com a lista de DomainDto recebida. Se a lista for nula, avisa que
	 * nenhum registro foi encontrado.
	 * 
	 * @param p_listaDomainDto
	 *            Registros encontrados na pesquisa.
	 */
	protected void changeDomainDtoFilter(final List<DomainDto> p_listaDomainDto) {
		if (p_listaDomainDto != null) {
			LinkedHashMap<DomainDto, String> v_hashDomain = new LinkedHashMap<DomainDto, String>();
			for (DomainDto v_domainDto : p_listaDomainDto) {
				v_hashDomain.put(v_domainDto, v_domainDto.getDefaultDescription().trim());
			}
			setValueMap(v_hashDomain);
			// Opens the list only while the user is still in the field and nothing is selected.
			if (hasFocus() && getValue() == null) {
				showDropDown();
			}
		} else if (m_showNotFoundAlert) {
			AlfwUtil.say(m_context, AlfwUtil.getString(R.string.AUTO_COMPLETE_CONTROL_NENHUM_REGISTRO_ENCONTRADO), null);
		}
	}

	/**
	 * @return A quantidade de registros referente a pesquisa efetuada.
	 * @throws SQLException
	 *             Se houver falha ao acessar o banco.
	 */
	public long countDomainDto() throws SQLException {
		return AlfwUtil.getController().countDomain(m_domainDtoClass, (ArrayList) getAlfwCriterionList());
	}

	/**
	 * @return A lista com todos os registros referente a pesquisa efetuada.
	 * @throws SQLException
	 *             Se houver falha ao acessar o banco.
	 */
	public ArrayList<DomainDto> searchDomainDto() throws SQLException {

		return (ArrayList<DomainDto>) AlfwUtil.getController().fechDomain(m_domainDtoClass, (ArrayList) getAlfwCriterionList(),
				m_listaDomainFieldName.toArray(new DomainFieldName[] {}));
	}

	/**
	 * @return Todas as condições da pesquisa que foram adicionados.
	 */
	protected List<AlfwCriterion> getAlfwCriterionList() {
		// Own criteria come first (the LIKE and fixed ones), then an EQ criterion for each
		// dependency. A dependency whose value is null adds no filter.
		List<AlfwCriterion> v_listaAlfwCriterion = new ArrayList<AlfwCriterion>();
		for (AlfwCriterion v_alfwCriterion : this.m_hashDomainFieldNameAlfwCriterion.values()) {
			v_listaAlfwCriterion.add(v_alfwCriterion);
		}

		for (Map.Entry<DomainFieldName, Control<?>> v_entry : this.m_controlDependencies.entrySet()) {
			if (v_entry.getValue().getValue() != null) {
				v_listaAlfwCriterion.add(new AlfwCriterion(v_entry.getKey(), AlfwCriterion.AlfwCrietrionType.EQ, v_entry.getValue()
						.getValue()));
			}
		}

		return v_listaAlfwCriterion;
	}

	/**
	 * Verifica se há necessidade de efetuar uma nova pesquisa.
	 * 
	 * @param p_searchedParameter
	 *            Parametro que esta sendo pesquisado.
	 * @return True se a pesquisa precizar ser efetuada
	 */
	public boolean needToDoNewSearch(final String p_searchedParameter) {
		// Case-insensitive containment: after a successful "ab", typing "Abc" reuses the loaded
		// options. A search runs when nothing succeeded yet, when the term no longer contains the
		// last one, or when the options are empty.
		if ((m_successSearchedParameter == null) || !p_searchedParameter.toLowerCase().contains(m_successSearchedParameter.toLowerCase())
				|| !hasValues()) {
			return true;
		}
		return false;
	}

	/**
	 * Adiciona um filtro com valor fixo e não editavel para ser parte da pesquisa futura.
	 * 
	 * @param p_domainFieldName
	 *            DomainFieldName que deverá ser filtrado
	 * @param p_value
	 *            Valor que deverá ser comparado.
	 * @param p_alfwCriteriaType
	 *            Tipo da comparação que será efetuada.
	 */
	public void addFixedCriteria(final DomainFieldName p_domainFieldName, final Object p_value,
			final AlfwCriterion.AlfwCrietrionType p_alfwCriteriaType) {
		// Replaces any earlier criterion for the same field.
		this.m_hashDomainFieldNameAlfwCriterion.put(p_domainFieldName, new AlfwCriterion(p_domainFieldName, p_alfwCriteriaType, p_value));
	}

	/**
	 * Adiciona uma dependencia com outro Control, para realização da pesquisa.
	 * 
	 * @param p_control
	 *            Control que será usado como dependência na pesquisa.
	 * @param p_domainFieldName
	 *            Campo que terá o valor refenciado.
	 */
	public void addDependency(final Control<?> p_control, final DomainFieldName p_domainFieldName) {
		// One control per field; adding another for the same field replaces it.
		this.m_controlDependencies.put(p_domainFieldName, p_control);
	}

	/**
	 * Adiciona um DomainFieldName que ira fazer parte da busca dos registros.
	 * 
	 * @param p_domainFieldName
	 *            DomainFieldName que não sera mostrado.
	 */
	public void addInvisibleDomainFieldName(final DomainFieldName p_domainFieldName) {
		// Duplicates are kept; the list is passed as extra fields to fechDomain.
		this.m_listaDomainFieldName.add(p_domainFieldName);
	}
}
