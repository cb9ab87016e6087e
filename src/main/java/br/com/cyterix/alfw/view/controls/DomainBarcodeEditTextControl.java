/*
 * Read-only field filled by barcode scans: each scanned text is looked up as a domain record, and
 * that record becomes the control's value.
 */
package br.com.cyterix.alfw.view.controls;

import android.text.InputType;

import br.com.cyterix.alfw.activity.BaseActivity;
import br.com.cyterix.alfw.domain.DomainDto;
import br.com.cyterix.alfw.domain.DomainFieldName;
import br.com.cyterix.alfw.util.AlfwUtil;

public class DomainBarcodeEditTextControl<T_DOMAIN extends DomainDto> extends BarcodeEditControlBase<T_DOMAIN> {

    private Class<T_DOMAIN> m_domainClass;
    private DomainFieldName m_barcodeField;

    public DomainBarcodeEditTextControl(BaseActivity<?> p_activity, Class<T_DOMAIN> p_domainClass,
            DomainFieldName p_barcodeField) {
        super(p_activity);
        m_domainClass = p_domainClass;
        m_barcodeField = p_barcodeField;
        // Typing is blocked, so the value changes only through scans or setValue.
        m_editText.setEnabled(false);
        m_editText.setInputType(InputType.TYPE_NULL);
    }

    @Override
    protected void handleScanResult(final String p_barcode) throws Exception {
        // Lookup errors propagate to the caller; the value changes only if the lookup returns.
        setValue(fetchDomain(p_barcode));
    }

    @SuppressWarnings("unchecked")
    protected T_DOMAIN fetchDomain(String p_barcode) throws Exception {
        // Protected so subclasses can change the lookup; the cast is unchecked.
        return (T_DOMAIN) AlfwUtil.getController().getDomain(m_domainClass, m_barcodeField, p_barcode);
    }

}
