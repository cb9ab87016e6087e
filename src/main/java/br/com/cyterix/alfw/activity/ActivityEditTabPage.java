/*
 * Runs the edit form as one tab of a BaseTabActivity parent: the edited object and its class come
 * from the parent, saving, buttons and title row are turned off, and value copying, validation and
 * back handling are exposed through EditFormTabInterface.
 */
package br.com.cyterix.alfw.activity;

import android.widget.TableLayout;

import br.com.cyterix.alfw.domain.DomainDto;
import br.com.cyterix.alfw.view.VLayout;

public abstract class ActivityEditTabPage<T_Domain extends DomainDto> extends ActivityEditPage<T_Domain> implements EditFormTabInterface {

    @SuppressWarnings("unchecked")
    @Override
    public void updateDomainValues(DomainDto p_domainDto) throws Exception {
        updateDomainDto((T_Domain) p_domainDto);
    }

    @Override
    public T_Domain getDomainObject() {
        // Requires the hosting parent to be a BaseTabActivity; any other parent fails the cast.
        return (T_Domain) ((BaseTabActivity) getParent()).getDomainObject();
    }

    @SuppressWarnings("unchecked")
    @Override
    public Class<? extends T_Domain> getDomainClass() {
        return ((BaseTabActivity) getParent()).getDomainClass();
    }

    @Override
    protected T_Domain save() throws Exception {
        // Persists nothing and returns null; field values reach the shared object only through
        // updateDomainValues.
        return null;
    }

    @Override
    public void onBackPressed() {
        overridedOnBackPressed();
    }

    @Override
    protected void addButtons(VLayout p_rootLayout) {
    }

    @Override
    protected String getActivityTitle() {
        return null;
    }

    @Override
    protected TableLayout getTitleRow() {
        // A null row makes getActivityBody add no title bar.
        return null;
    }

    @Override
    public boolean validateFields() {
        return validate();
    }

    @Override
    public void overridedOnBackPressed() {
        ((BaseTabActivity) getParent()).onBackPressed();
    }
}
