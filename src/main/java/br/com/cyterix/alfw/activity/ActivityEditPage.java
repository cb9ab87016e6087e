package br.com.cyterix.alfw.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import br.com.cyterix.alfw.R;
import br.com.cyterix.alfw.domain.DomainDto;
import br.com.cyterix.alfw.domain.DomainFieldName;
import br.com.cyterix.alfw.util.AlfwUtil;
import br.com.cyterix.alfw.util.BeanUtil;
import br.com.cyterix.alfw.util.ValueCallback;
import br.com.cyterix.alfw.view.ButtonGroup;
import br.com.cyterix.alfw.view.Layout;
import br.com.cyterix.alfw.view.VLayout;
import br.com.cyterix.alfw.view.controls.BarcodeEditControlBase;
import br.com.cyterix.alfw.view.controls.BarcodeEditTextControl;
import br.com.cyterix.alfw.view.controls.CameraControl;
import br.com.cyterix.alfw.view.controls.CheckBoxControl;
import br.com.cyterix.alfw.view.controls.ComboBoxControl;
import br.com.cyterix.alfw.view.controls.Control;
import br.com.cyterix.alfw.view.controls.DatePickerControl;
import br.com.cyterix.alfw.view.controls.DateTimePickerControl;
import br.com.cyterix.alfw.view.controls.DomainBarcodeEditTextControl;
import br.com.cyterix.alfw.view.controls.DomainDtoAutoCompleteControl;
import br.com.cyterix.alfw.view.controls.EditTextControl;
import br.com.cyterix.alfw.view.controls.ImageCaptureControl;
import br.com.cyterix.alfw.view.controls.MultiSelectControl;
import br.com.cyterix.alfw.view.controls.NumericControl;
import br.com.cyterix.alfw.view.controls.SignatureControl;
import br.com.cyterix.alfw.view.controls.TimePickerControl;
import br.com.cyterix.alfw.view.controls.YesNoControl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Base for a form that edits one DomainDto. Subclasses add rows in addFields(). Only rows added
 * with a field name are loaded from, validated and copied back to the object.
 */
public abstract class ActivityEditPage<T_Domain extends DomainDto> extends BaseActivity<T_Domain> {

    public static final String PARAMETER_EDITED_DOMAIN = "PARAMETER_EDITED_DOMAIN";
    public static final String PARAMETER_DOMAIN_CLASS = "PARAMETER_DOMAIN_CLASS";

    /**
     * Adding the same field name twice keeps only the last row here, but lists the name twice in
     * m_listDomainFieldNames, which drives loading and copying.
     */
    protected HashMap<DomainFieldName, FormField> m_hashFormFields = new HashMap<DomainFieldName, FormField>();
    protected List<DomainFieldName> m_listDomainFieldNames = new ArrayList<DomainFieldName>();

    private TableLayout m_tableLayout;
    private VLayout m_rootLayout;
    /**
     * Barcode controls that receive every onActivityResult call, in the order they were added.
     */
    private List<BarcodeEditControlBase<?>> m_listBarcodeFields = new ArrayList<BarcodeEditControlBase<?>>();

    @Override
    protected void createMembers() {

    }

    /**
     * Order matters. The table must exist before addFields() because addField() appends rows to
     * it. Buttons go in after the rows so they sit below them. Values are loaded only once every
     * field is registered.
     */
    @Override
    protected View getActivityBody() {

        TableLayout v_layoutTitleRow = getTitleRow();

        m_rootLayout = new VLayout(this);
        // getTitleRow() may return null, as tab pages do; the form then starts directly with the
        // field table.
        if (v_layoutTitleRow != null) {
            m_rootLayout.addView(v_layoutTitleRow);
        }

        // Cria o layout.
        m_tableLayout = new TableLayout(this);
        m_tableLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Column 0 stretches so each row's single cell fills the width.
        m_tableLayout.setColumnStretchable(0, true);

        m_rootLayout.addView(m_tableLayout);

        addFields();

        addButtons(m_rootLayout);

        loadFieldValues();

        ScrollView v_scrollView = new ScrollView(this);
        v_scrollView.addView(m_rootLayout);

        return v_scrollView;
    }

    /**
     * Retorna um TableLayout a ser utilizado como barra de título.
     */
    protected TableLayout getTitleRow() {
        TableLayout v_layoutTitleRow = new TableLayout(this);
        v_layoutTitleRow.setStretchAllColumns(true);
        v_layoutTitleRow.setBackgroundColor(getResources().getColor(R.color.TITLE_BAR_BORDER_COLOR));

        TableRow v_tableRowTitle = new TableRow(this);
        TextView v_textViewTitle = new TextView(this);
        v_textViewTitle.setTypeface(Typeface.DEFAULT_BOLD);
        v_textViewTitle.setBackgroundColor(getResources().getColor(R.color.TITLE_BAR_BACKGROUND_COLOR));
        v_tableRowTitle.addView(v_textViewTitle);
        v_layoutTitleRow.addView(v_tableRowTitle);

        return v_layoutTitleRow;
    }

    /**
     * Only usable after getActivityBody() has built m_rootLayout; before that it is null.
     */
    protected void addViewToRootLayout(View p_view) {
        m_rootLayout.addView(p_view);
    }

    protected void addButtons(VLayout p_rootLayout) {
        Button v_buttonSave = new Button(this);
        v_buttonSave.setText(R.string.BUTTON_SAVE);
        v_buttonSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View p_view) {
                try {
                    // validate() runs here to flag invalid rows. save() checks again before
                    // writing, and afterSave() runs only when this first check passes.
                    if (validate()) {
                        T_Domain v_savedDomain = save();
                        afterSave(v_savedDomain);
                    }
                } catch (Exception v_exception) {
                    AlfwUtil.treatException(ActivityEditPage.this, v_exception, null);
                }
            }
        });

        Button v_buttonCancel = new Button(this);
        v_buttonCancel.setText(R.string.BUTTON_CANCEL);
        v_buttonCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View p_view) {
                Intent v_activityResult = new Intent();
                // The caller gets RESULT_CANCELED with an empty intent.
                setResult(RESULT_CANCELED, v_activityResult);
                finish();
            }
        });

        ButtonGroup v_buttonGroup = new ButtonGroup(this, v_buttonSave, v_buttonCancel);
        p_rootLayout.addView(v_buttonGroup);
    }

    protected void loadFieldValues() {
        T_Domain v_domainObject = getDomainObject();
        // Only an existing object (non-null oid) is loaded. In create mode the controls keep their
        // own defaults and onDomainDtoLoaded() is not called.
        if (v_domainObject != null && v_domainObject.getOid() != null) {
            for (DomainFieldName v_fieldName : m_listDomainFieldNames) {
                // Obtem o valor para o campo, levando em consideração campos
                // compostos.
                Serializable v_fieldValue = (Serializable) BeanUtil.getFieldValueComposite(v_domainObject, v_fieldName.getName());

                // Armazena o valor no controle.
                Control<Serializable> v_control = (Control<Serializable>) m_hashFormFields.get(v_fieldName).getControl();
                // Turned off before the value is set so loading does not trigger it; it stays off
                // afterwards.
                if (v_control instanceof ComboBoxControl<?>) {
                    ComboBoxControl<?> v_combo = (ComboBoxControl<?>) v_control;
                    v_combo.setFocusNextItemOnSelect(false);
                }
                // false keeps value-changed listeners, including row validation, from firing while
                // loading, so rows are not flagged before the user edits them.
                v_control.setValue(v_fieldValue, false);
            }

            onDomainDtoLoaded(v_domainObject);
        }
    }

    /**
     * Método executado após o Dto ser carregado.
     */
    @SuppressWarnings("unused")
    protected void onDomainDtoLoaded(T_Domain p_domainObject) {

    }

    /**
     * The page finishes before listeners are told of success with the saved object.
     */
    protected void afterSave(T_Domain p_savedDomain) {
        finish();
        fireOnSucess(p_savedDomain);
    }

    /**
     * If validation fails, nothing is copied or saved, and the unchanged object from
     * getDomainObject() is returned (in create mode, a new instance of the page's class).
     */
    protected T_Domain save() throws Exception {
        T_Domain v_domainDto = getDomainObject();
        // In create mode there is no edited object yet, so a new one of the page's class is filled.
        if (v_domainDto == null) {
            v_domainDto = getDomainClass().newInstance();
        }

        if (validate()) {
            updateDomainDto(v_domainDto);
            v_domainDto = saveOnDataBase(v_domainDto);
        }

        return v_domainDto;
    }

    @SuppressWarnings("unchecked")
    protected T_Domain saveOnDataBase(T_Domain p_domainDto) throws Exception {
        // The controller's result replaces the edited object, so callers get what this returns,
        // not the instance passed in.
        return (T_Domain) AlfwUtil.getController().saveDomain(p_domainDto);
    }

    /**
     * Writes each named control's current value into the object, null values included.
     */
    public void updateDomainDto(T_Domain p_domainDto) throws Exception {
        HashMap<DomainFieldName, Object> v_hashFieldValues = getDomainHashFieldValues();
        // Define todos os valores para o objeto de domínio.
        for (DomainFieldName v_fieldName : v_hashFieldValues.keySet()) {
            Serializable v_fieldValue = (Serializable) v_hashFieldValues.get(v_fieldName);
            BeanUtil.SetFieldValue(p_domainDto, v_fieldName.getName(), v_fieldValue, true);
        }
    }

    /**
     * Adiciona um campo de TEXTO para o formulário.
     * 
     * @param p_domainFieldName
     *            Field name que será edidado pelo controle.
     * @param p_fieldTitle
     *            Título do campo.
     * @param p_maxLength
     *            Tamanho máximo do texto.
     * @param p_minLength
     *            Tamanho mínimo do texto.
     */
    protected FormField addTextField(DomainFieldName p_domainFieldName, String p_fieldTitle, Integer p_maxLength, Integer p_minLength) {
        EditTextControl v_editText = new EditTextControl(this, p_maxLength, p_minLength, null);
        return addField(p_domainFieldName, p_fieldTitle, v_editText);
    }

    protected FormField addTextField(DomainFieldName p_domainFieldName, String p_fieldTitle) {
        EditTextControl v_editText = new EditTextControl(this);
        return addField(p_domainFieldName, p_fieldTitle, v_editText);
    }

    /**
     * Adiciona um campo de CHECKBOX para preenchimento.
     * 
     * @param p_domainFieldName
     *            Field name que será edidado pelo controle.
     * @param p_fieldTitle
     *            Título do campo.
     */
    protected FormField addCheckboxField(DomainFieldName p_domainFieldName, String p_fieldTitle) {
        CheckBoxControl v_checkBoxControl = new CheckBoxControl(this);
        return addField(p_domainFieldName, p_fieldTitle, v_checkBoxControl);
    }

    /**
     * Adiciona um campo de MULTI SELEÇÃO para preenchimento.
     * 
     * @param p_domainFieldName
     *            Field name que será edidado pelo controle.
     * @param p_fieldTitle
     *            Título do campo.
     * @param p_values
     *            Possíveis valores para o item.
     * @param <T_VALUE>
     *            Tipo do valor armazenado no controle.
     */
    protected <T_VALUE extends Serializable> FormField addMultiSelectField(DomainFieldName p_domainFieldName, String p_fieldTitle, LinkedHashMap<T_VALUE, String> p_values) {
        MultiSelectControl<T_VALUE> v_multiSelectControl = new MultiSelectControl<T_VALUE>(this, p_fieldTitle, p_values, true);
        return addField(p_domainFieldName, p_fieldTitle, v_multiSelectControl);
    }

    /**
     * Adiciona um campo de COMBOBOX para preenchimento.
     * 
     * @param p_domainFieldName
     *            Field name que será edidado pelo controle.
     * @param p_fieldTitle
     *            Título do campo.
     * @param p_values
     *            Possíveis valores para o item.
     * @param p_sortValues
     *            Define se o valores devem ser ordenados.
     * @param <T_VALUE>
     *            Tipo do valor armazenado no controle.
     */
    protected <T_VALUE extends Serializable> FormField addComboboxField(DomainFieldName p_domainFieldName, String p_fieldTitle, LinkedHashMap<T_VALUE, String> p_values,
            boolean p_sortValues) {
        ComboBoxControl<T_VALUE> v_comboBoxControl = new ComboBoxControl<T_VALUE>(this, p_values, p_sortValues);
        return addField(p_domainFieldName, p_fieldTitle, v_comboBoxControl);
    }

    /**
     * Adiciona um campo de COMBOBOX para preenchimento.
     * 
     * @param p_domainFieldName
     *            Field name que será edidado pelo controle.
     * @param p_fieldTitle
     *            Título do campo.
     * @param p_values
     *            Possíveis valores para o item.
     * @param <T_VALUE>
     *            Tipo do valor armazenado no controle.
     */
    protected <T_VALUE extends Serializable> FormField addComboboxField(DomainFieldName p_domainFieldName, String p_fieldTitle, LinkedHashMap<T_VALUE, String> p_values) {
        ComboBoxControl<T_VALUE> v_comboBoxControl = new ComboBoxControl<T_VALUE>(this, p_values);
        return addField(p_domainFieldName, p_fieldTitle, v_comboBoxControl);
    }

    /**
     * Adiciona um campo de COMBOBOX para preenchimento.
     * 
     * @param p_domainFieldName
     *            Field name que será edidado pelo controle.
     * @param p_fieldTitle
     *            Título do campo.
     * @param p_allowNull
     *            Define se a combo possibilita a opção de vazio (NULL).
     */
    protected FormField addEnumField(DomainFieldName p_domainFieldName, String p_fieldTitle, Enum<?>[] p_enum, boolean p_allowNull) {
        LinkedHashMap<Enum<?>, String> v_values = new LinkedHashMap<Enum<?>, String>();
        if (p_allowNull) {
            // LinkedHashMap allows a null key, which becomes the first option with an empty title.
            v_values.put(null, "");
        }

        // Options keep the array order, since sorting is disabled below.
        for (Enum<?> v_enum : p_enum) {
            v_values.put(v_enum, AlfwUtil.getEnumValueTitle(this, v_enum));
        }

        return addComboboxField(p_domainFieldName, p_fieldTitle, v_values, false);
    }

    /**
     * Adiciona um controle de CAMERA para o formulário.
     * 
     * @param p_domainFieldName
     *            Field name que será edidado pelo controle.
     * @param p_fieldTitle
     *            Título do campo.
     */
    protected FormField addCameraField(DomainFieldName p_domainFieldName, String p_fieldTitle) {
        ImageCaptureControl v_control = new CameraControl(this);
        return addField(p_domainFieldName, p_fieldTitle, v_control);
    }

    /**
     * Adiciona um controle de DATA para o formulário.
     * 
     * @param p_domainFieldName
     *            Field name que será edidado pelo controle.
     * @param p_fieldTitle
     *            Título do campo.
     */
    protected FormField addDateField(DomainFieldName p_domainFieldName, String p_fieldTitle) {
        DatePickerControl v_control = new DatePickerControl(this, true);
        return addField(p_domainFieldName, p_fieldTitle, v_control);
    }

    /**
     * Adiciona um controle de HORA para o formulário.
     * 
     * @param p_domainFieldName
     *            Field name que será edidado pelo controle.
     * @param p_fieldTitle
     *            Título do campo.
     */
    protected FormField addTimeField(DomainFieldName p_domainFieldName, String p_fieldTitle) {
        TimePickerControl v_control = new TimePickerControl(this, true);
        return addField(p_domainFieldName, p_fieldTitle, v_control);
    }

    /**
     * Adiciona um controle de DATA E HORA para o formulário.
     * 
     * @param p_domainFieldName
     *            Field name que será edidado pelo controle.
     * @param p_fieldTitle
     *            Título do campo.
     */
    protected FormField addDateTimeField(DomainFieldName p_domainFieldName, String p_fieldTitle) {
        DateTimePickerControl v_control = new DateTimePickerControl(this, null, false);
        return addField(p_domainFieldName, p_fieldTitle, v_control);
    }

    /**
     * Adiciona um controle de VALOR NUMERICO para o formulário.
     * 
     * @param p_domainFieldName
     *            Field name que será edidado pelo controle.
     * @param p_fieldTitle
     *            Título do campo.
     * @param p_onlyPositive
     *            Define se apenas valores POSITIVOS.
     * @param p_decimalPlaces
     *            Define o número de casas decimais do campo.
     * @param p_decimalPlancesMandatory
     *            Define se é obrigatório o preenchimento das casas decimais.
     * @param p_maximunValue
     *            Define o valro máximo.
     * @param p_minimunValue
     *            Define o valor minimo.
     */
    protected FormField addNumericField(DomainFieldName p_domainFieldName, String p_fieldTitle, Boolean p_onlyPositive, Integer p_decimalPlaces, Boolean p_decimalPlancesMandatory,
            Integer p_maximunValue, Integer p_minimunValue) {
        NumericControl v_control = new NumericControl(this, p_onlyPositive, p_decimalPlaces, p_decimalPlancesMandatory, p_maximunValue, p_minimunValue);
        return addField(p_domainFieldName, p_fieldTitle, v_control);
    }

    /**
     * Adiciona um controle de SIM/NÃO para o formulário.
     * 
     * @param p_domainFieldName
     *            Field name que será edidado pelo controle.
     * @param p_fieldTitle
     *            Título do campo.
     */
    protected FormField addYesNoField(DomainFieldName p_domainFieldName, String p_fieldTitle) {
        YesNoControl v_control = new YesNoControl(this);
        return addField(p_domainFieldName, p_fieldTitle, v_control);
    }

    /**
     * Adiciona um controle de ASSINATURA para o formulário.
     * 
     * @param p_domainFieldName
     *            Field name que será edidado pelo controle.
     * @param p_fieldTitle
     *            Título do campo.
     */
    protected FormField addSignatureField(DomainFieldName p_domainFieldName, String p_fieldTitle) {
        SignatureControl v_control = new SignatureControl(this);
        return addField(p_domainFieldName, p_fieldTitle, v_control);
    }

    /**
     * Adiciona um controle para seleção de dominios a formulário.
     * 
     * @param p_domainFieldName
     *            FieldName que será edidado pelo controle.
     * @param p_fieldTitle
     *            Título do campo.
     * @param p_domainClass
     *            Classe do Dto a ser auto completado.
     * @param p_searchMemberFieldName
     *            DomainFieldName da propriedade a ser utilizada para fazer a
     *            busca.
     */
    protected FormField addDomainAutoCompleteControl(DomainFieldName p_domainFieldName, String p_fieldTitle, Class<? extends DomainDto> p_domainClass,
            DomainFieldName p_searchMemberFieldName) {
        DomainDtoAutoCompleteControl v_control = new DomainDtoAutoCompleteControl(this, p_domainClass, p_searchMemberFieldName);
        return addField(p_domainFieldName, p_fieldTitle, v_control);
    }

    /**
     * Adiciona um controle customizado ao formulário.
     * 
     * @param p_domainFieldName
     *            FieldName que será edidado pelo controle.
     * @param p_fieldTitle
     *            Título do campo.
     * @param p_control
     *            Controle a ser utilizado.
     */
    protected FormField addCustomField(DomainFieldName p_domainFieldName, String p_fieldTitle, Control<?> p_control) {
        return addField(p_domainFieldName, p_fieldTitle, p_control);
    }

    /**
     * Adiciona um controle de BARCODE para o formulário.
     * 
     * @param p_domainFieldName
     *            Field name que será edidado pelo controle.
     * @param p_fieldTitle
     *            Título do campo.
     */
    protected BarcodeEditTextControl addBarcodeField(DomainFieldName p_domainFieldName, String p_fieldTitle) {
        BarcodeEditTextControl v_barcodeEditTextControl = new BarcodeEditTextControl(this);
        addGenericBarcodeField(p_domainFieldName, p_fieldTitle, v_barcodeEditTextControl);
        return v_barcodeEditTextControl;
    }

    protected <T_DOMAIN_DTO extends DomainDto> DomainBarcodeEditTextControl<T_DOMAIN_DTO> addBarcodeDomainField(final Class<T_DOMAIN_DTO> p_domainClass,
            DomainFieldName p_domainFieldName, String p_fieldTitle, final DomainFieldName p_barcodeFieldName) {
        DomainBarcodeEditTextControl<T_DOMAIN_DTO> v_barcodeEditTextControl = new DomainBarcodeEditTextControl<T_DOMAIN_DTO>(this, p_domainClass, p_barcodeFieldName);
        addGenericBarcodeField(p_domainFieldName, p_fieldTitle, v_barcodeEditTextControl);
        return v_barcodeEditTextControl;
    }

    /**
     * Registered so onActivityResult() can hand scan results to this control.
     */
    private void addGenericBarcodeField(DomainFieldName p_domainFieldName, String p_fieldTitle, BarcodeEditControlBase<?> p_barcodeEditTextControl) {
        addField(p_domainFieldName, p_fieldTitle, p_barcodeEditTextControl);
        m_listBarcodeFields.add(p_barcodeEditTextControl);
    }

    /**
     * Adiciona um controle ao formulário.
     * 
     * @param p_domainFieldName
     *            FieldName que será edidado pelo controle.
     * @param p_fieldTitle
     *            Título do campo.
     * @param p_control
     *            Controle a ser utilizado.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    private FormField addField(DomainFieldName p_domainFieldName, String p_fieldTitle, Control<?> p_control) {
        // Cria o label e do formulário.
        TextView v_textViewLabel = new TextView(this);
        v_textViewLabel.setText(p_fieldTitle);

        // Verifica se o item é obrigatório.
        boolean v_required = false;
        // A row without a field name is only shown. It is never marked required from the domain
        // class, never stored in the map, and is skipped by loading, validate() and
        // updateDomainDto().
        if (p_domainFieldName != null) {
            // Needs the domain class, which both start methods set. A required field gets a bold
            // label.
            v_required = BeanUtil.IsFieldRequired(getDomainClass(), p_domainFieldName);
            if (v_required) {
                v_textViewLabel.setTypeface(Typeface.DEFAULT_BOLD);
            }
        }

        FormField v_formField = new FormField(this, v_textViewLabel, p_control, v_required);

        // Adiciona a linha a tabela.
        m_tableLayout.addView(v_formField);

        // Adiciona o tableRow ao hash.
        if (p_domainFieldName != null) {
            m_hashFormFields.put(p_domainFieldName, v_formField);
            m_listDomainFieldNames.add(p_domainFieldName);
        }

        return v_formField;
    }

    /**
     * Every result is offered to each barcode control. The first exception stops the loop and is
     * reported through treatException.
     */
    @Override
    protected void onActivityResult(int p_requestCode, int p_resultCode, Intent p_data) {
        try {
            // Verifica se lê algum elemento de barcode.
            for (BarcodeEditControlBase<?> v_barcodeEditTextControl : m_listBarcodeFields) {
                v_barcodeEditTextControl.handleScan(p_requestCode, p_resultCode, p_data);
            }
        } catch (Exception v_exception) {
            AlfwUtil.treatException(this, v_exception, null);
        }
    }

    protected abstract void addFields();

    /**
     * No edited object is passed, so loadFieldValues() skips loading, while the class still lets
     * addField() read required flags.
     */
    public static <T_ReturnType> void startActivityForCreate(BaseActivity<?> p_context, Class<? extends ActivityEditPage> p_activityClass, Class<? extends DomainDto> p_domainDtoClass,
            ResultListener p_resultListener) {
        HashMap<String, Serializable> v_parameters = new HashMap<String, Serializable>();
        v_parameters.put(PARAMETER_EDITED_DOMAIN, null);
        v_parameters.put(PARAMETER_DOMAIN_CLASS, p_domainDtoClass);
        startActivity(p_context, (Class) p_activityClass, v_parameters, p_resultListener);
    }

    /**
     * p_editedDomain must not be null. Its runtime class, possibly a subclass, becomes the domain
     * class.
     */
    public static <T_ReturnType> void startActivityForEdit(BaseActivity<?> p_context, Class<? extends ActivityEditPage> p_activityClass, DomainDto p_editedDomain,
            ResultListener<?, T_ReturnType> p_resultListener) {
        HashMap<String, Serializable> v_parameters = new HashMap<String, Serializable>();
        v_parameters.put(PARAMETER_EDITED_DOMAIN, p_editedDomain);
        v_parameters.put(PARAMETER_DOMAIN_CLASS, p_editedDomain.getClass());
        startActivity(p_context, (Class) p_activityClass, v_parameters, p_resultListener);
    }

    @SuppressWarnings("unchecked")
    public T_Domain getDomainObject() {
        return (T_Domain) getParameter(PARAMETER_EDITED_DOMAIN);
    }

    @SuppressWarnings("unchecked")
    public Class<? extends T_Domain> getDomainClass() {
        return (Class<? extends T_Domain>) getParameter(PARAMETER_DOMAIN_CLASS);
    }

    protected TableLayout getFormLayout() {
        return m_tableLayout;
    }

    /**
     * Retorna um hashtable com o nome do atributo e seu respectivo valor.
     */
    protected HashMap<DomainFieldName, Object> getDomainHashFieldValues() {
        HashMap<DomainFieldName, Object> v_hashFieldValues = new HashMap<DomainFieldName, Object>();

        for (DomainFieldName v_domainFieldName : m_listDomainFieldNames) {
            Control<?> v_control = m_hashFormFields.get(v_domainFieldName).getControl();

            v_hashFieldValues.put(v_domainFieldName, v_control.getValue());
        }

        return v_hashFieldValues;
    }

    /**
     * Does not stop at the first failure, so that every invalid row gets highlighted. Rows without
     * a field name are not checked.
     */
    protected boolean validate() {
        boolean v_isValid = true;
        for (FormField v_formField : m_hashFormFields.values()) {
            if (!v_formField.validate()) {
                v_isValid = false;
            }
        }
        return v_isValid;
    }

    @Override
    public void onBackPressed() {
        // A null answer leaves the page open. Yes saves only if validation passes; no closes
        // without setting a result.
        AlfwUtil.confirmAllowCancel(this, getResources().getString(R.string.MESSAGE_SAVE_BEFORE_EXIT), new ValueCallback<Boolean>() {
            @Override
            public void onExecute(Boolean p_value) {
                if (p_value != null) {
                    // Se a resposta foi sim then save
                    if (p_value) {
                        try {
                            if (validate()) {
                                T_Domain v_savedDomain = save();
                                afterSave(v_savedDomain);
                            }
                        } catch (Exception v_exception) {
                            AlfwUtil.treatException(ActivityEditPage.this, v_exception, null);
                        }
                    } else if (!p_value) {
                        finish();
                    }
                }
            }
        });
    }

    /**
     * Linha do formulário com a label e o controle de um campo.
     * 
     */
    public class FormField<T_OBJECT extends Serializable> extends TableRow {

        /**
         * Icon size from AlfwUtil.scalePixels(16), used for both width and height of the bounds.
         */
        private int DEFAULT_IMAGE_SIZE_DIP = AlfwUtil.scalePixels(16);
        private Rect DEFAULT_RECT = new Rect(0, 0, DEFAULT_IMAGE_SIZE_DIP, DEFAULT_IMAGE_SIZE_DIP);

        private Control<T_OBJECT> m_control;
        private TextView m_textViewLabel;
        private boolean m_required;
        private String m_pattern = null;
        private Drawable m_validationErrorIcon;

        public FormField(Context p_context, TextView p_textViewLabel, Control<T_OBJECT> p_control, boolean p_required) {
            super(p_context);
            m_control = p_control;
            m_textViewLabel = p_textViewLabel;
            m_required = p_required;

            // Adiciona um listener para que os dados sejam validados
            // conforme o usuário preenche.
            m_control.addOnValueChangedListener(getChangedValueListner());

            m_validationErrorIcon = getResources().getDrawable(R.drawable.validation_error_icon);
            // setCompoundDrawables() draws with the drawable's own bounds, so they must be set
            // before the icon is attached to the label.
            m_validationErrorIcon.setBounds(DEFAULT_RECT);
            m_validationErrorIcon.setVisible(false, false);

            View v_layoutRow = createLayout(p_context);
            addView(v_layoutRow);
        }

        /**
         * Puts the label above the control in a vertical layout; subclasses can override this to
         * arrange the row differently.
         */
        protected View createLayout(Context p_context) {
            Layout v_layoutRow = new VLayout(p_context);
            v_layoutRow.addView(m_textViewLabel);
            v_layoutRow.addView(m_control);

            v_layoutRow.setGravity(Gravity.CENTER_VERTICAL);
            return v_layoutRow;
        }

        /**
         * Rechecks the row on every value change so the highlight follows the user's edits.
         */
        private ValueCallback<T_OBJECT> getChangedValueListner() {
            return new ValueCallback<T_OBJECT>() {
                @Override
                public void onExecute(T_OBJECT p_value) {
                    validateFormFieldValue(p_value);
                }
            };
        }

        public boolean validate() {
            Control<T_OBJECT> v_control = getControl();
            T_OBJECT v_value = v_control.getValue();
            return validateFormFieldValue(v_value);
        }

        /**
         * Returns false and highlights the row when the value fails the pattern or a required
         * value is missing. Both checks only clear the flag, so passing one cannot undo the other.
         * Styling is reset first so a previous error disappears once the value is valid.
         */
        protected boolean validateFormFieldValue(Serializable p_value) {
            boolean v_isValid = true;
            // Retira a cor de fundo e o icone de erro.
            setBackgroundColor(getResources().getColor(R.color.TABLEVIEW_ROW_COLOR));
            m_textViewLabel.setCompoundDrawables(null, null, null, null);

            // The pattern applies to toString() of non-null values only. With no pattern set, any
            // value passes this step.
            if (m_pattern != null && !"".equals(m_pattern) && p_value != null) {
                v_isValid = isValueValid(p_value.toString());
            }

            if (isRequired()) {
                if (p_value == null) {
                    v_isValid = false;
                } else if (p_value instanceof List<?>) {
                    List<?> v_list = (List<?>) p_value;
                    if (v_list.size() == 0) v_isValid = false;
                }
            }

            if (v_isValid == false) {
                // Muda a cor de destaque da linha para indicar que o campo
                // é obrigatório.
                setBackgroundColor(getResources().getColor(R.color.TABLEVIEW_REQUIRED_ROW_COLOR));

                // Destaca a label com o ícone de erro.
                m_textViewLabel.setCompoundDrawables(m_validationErrorIcon, null, null, null);
            }

            return v_isValid;
        }

        /**
         * The whole string must match, ignoring case. With pattern "[a-z]+", "Abc" passes and
         * "abc1" fails. The pattern is compiled on every call and must not be null here; an
         * invalid pattern throws PatternSyntaxException.
         */
        public boolean isValueValid(String p_value) {
            CharSequence v_inputStr = p_value;
            // Permite que o padrão não seja case sensitive.
            Pattern v_pattern = Pattern.compile(m_pattern, Pattern.CASE_INSENSITIVE);
            Matcher v_matcher = v_pattern.matcher(v_inputStr);
            return v_matcher.matches();
        }

        public void setValue(T_OBJECT p_value) {
            getControl().setValue(p_value);
        }

        public void setValue(T_OBJECT p_value, boolean p_fireEvents) {
            getControl().setValue(p_value, p_fireEvents);
        }

        /**
         * Enables or disables the control along with the row, and switches the label colour.
         */
        @Override
        public void setEnabled(boolean p_enabled) {
            super.setEnabled(p_enabled);

            getControl().setEnabled(p_enabled);

            if (p_enabled) {
                getTextViewLabel().setTextColor(getResources().getColor(R.color.TABLEVIEW_TEXT_COLOR));
            } else {
                getTextViewLabel().setTextColor(getResources().getColor(R.color.TABLEVIEW_TEXT_DISABLED_COLOR));
            }
        }

        public TextView getTextViewLabel() {
            return m_textViewLabel;
        }

        public void setTextViewLabel(TextView p_textViewLabel) {
            m_textViewLabel = p_textViewLabel;
        }

        public Control<T_OBJECT> getControl() {
            return m_control;
        }

        /**
         * Only the reference changes. The row still shows the original control, and the change
         * listener stays on that one.
         */
        public void setControl(Control<T_OBJECT> p_control) {
            m_control = p_control;
        }

        public boolean isRequired() {
            return m_required;
        }

        /**
         * Changes only the flag and the label weight. The row is not revalidated until its next
         * change or validate().
         */
        public void setRequired(boolean p_required) {
            m_required = p_required;

            if (m_required) {
                getTextViewLabel().setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                getTextViewLabel().setTypeface(Typeface.DEFAULT);
            }
        }

        /**
         * null or an empty string turns the check off. The new pattern applies from the next
         * validation.
         */
        public void setRegexValidation(String p_pattern) {
            m_pattern = p_pattern;
        }
    }
}
