/*
 * Base for typed form controls: a vertical layout with an optional bold caption that owns one
 * value and a list of value-changed listeners. Subclasses draw the value in updateControlValue and
 * report user edits through setInternalValue. Outside callers go through setValue, which stores
 * the value, refreshes the view and then notifies the listeners once if the value changed. Change
 * is detected with equals, with null handled on both sides.
 */
package br.com.cyterix.alfw.view.controls;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import br.com.cyterix.alfw.activity.BaseActivity;
import br.com.cyterix.alfw.util.ValueCallback;
import br.com.cyterix.alfw.view.VLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public abstract class Control<T_OBJECT extends Serializable> extends VLayout {

    public static final int DEFAULT_COLOR = Color.BLACK;
    public static final int ERROR_COLOR = Color.RED;

    private T_OBJECT m_internalValue;
    private List<ValueCallback<T_OBJECT>> m_onValueChangedListenerList = new ArrayList<ValueCallback<T_OBJECT>>();

    private TextView m_labelTextView;

    public Control(final Context p_context, final AttributeSet p_attribs) {
        super(p_context, p_attribs);
    }

    /**
     *
     * @param p_owner
     * @param p_label
     *            Se NULL o label não é exibido
     */
    public Control(final BaseActivity<?> p_owner, final String p_label) {
        super(p_owner);
        // Without a label no caption view is created, and setLabel can never be used later.
        if (p_label != null) {
            m_labelTextView = new TextView(p_owner);
            m_labelTextView.setTypeface(null, Typeface.BOLD);
            this.addView(m_labelTextView);
            setLabel(p_label);
        }

        // Chama o método que encapsula isso dentro da Activity
        p_owner.addControlForStateSaving();
    }

    public Control(final BaseActivity<?> p_owner) {
        this(p_owner, (String) null);
    }

    public Control(final BaseActivity<?> p_owner, final String p_label, final int p_textSize, final int p_textColor) {
        this(p_owner, p_label);
        if (m_labelTextView != null) {
            m_labelTextView.setTextSize(p_textSize);
            m_labelTextView.setTextColor(p_textColor);
        }

        // Chama o método que encapsula isso dentro da Activity
        p_owner.addControlForStateSaving();
    }

    private void setLabel(final String p_label) {
        if (m_labelTextView == null) {
            throw new RuntimeException(
                    "ERRO GRAVE: É necessário instanciar o Control já com um label para poder criar o elemento do label na tela. Se foi criado com NULL, depois não pode chamar o setLabel");
        }
        // The caption always gets a trailing colon, so "Name" is shown as "Name:".
        m_labelTextView.setText(p_label + ":");
    }

    public T_OBJECT getValue() {
        return m_internalValue;
    }

    public void setValue(final T_OBJECT p_value) {
        setValue(p_value, true);
    }

    public void setValue(final T_OBJECT p_value, boolean p_fireEvents) {
        Boolean v_valueChanged = false;
        // Firing is taken out of setInternalValue and done last, so listeners see the view already
        // updated, and any update the view sends back through setInternalValue finds the value
        // equal and stays silent. Example: stored null, new "A" fires once with "A"; "A" again
        // fires nothing; with p_fireEvents false the value is stored and redrawn without firing.
        if (p_fireEvents && ((m_internalValue != null && !m_internalValue.equals(p_value)) || (m_internalValue == null && p_value != null))) {
            v_valueChanged = true;
            p_fireEvents = false;
        }
        setInternalValue(p_value, p_fireEvents);
        updateControlValue(p_value);
        if (v_valueChanged) {
            fireOnValueChangedListener(p_value);
        }
    }

    protected void setInternalValue(final T_OBJECT p_value, boolean p_fireEvents) {
        Boolean v_valueChanged = false;
        // Subclasses call this when the user edits the view; it does not redraw, and it fires only
        // when asked and the value differs.
        if (p_fireEvents && ((m_internalValue != null && !m_internalValue.equals(p_value)) || (m_internalValue == null && p_value != null))) {
            v_valueChanged = true;
        }
        m_internalValue = p_value;
        if (v_valueChanged) {
            fireOnValueChangedListener(p_value);
        }
    }

    /**
     * Este método atualiza a visualização do controle para exibir o valor corretamente. Não é para alterar o {@code #m_internalValue}
     *
     * @param p_value
     */
    protected abstract void updateControlValue(T_OBJECT p_value);

    protected BaseActivity<?> getActivityOwner() {
        // The cast holds only when the control's context is a BaseActivity, as with the
        // BaseActivity constructors; the AttributeSet constructor does not enforce it.
        return (BaseActivity<?>) getContext();
    }

    public void addOnValueChangedListener(ValueCallback<T_OBJECT> p_onValueChangedListener) {
        m_onValueChangedListenerList.add(p_onValueChangedListener);
    }

    public void removeOnValueChangedListener(ValueCallback<T_OBJECT> p_onValueChangedListener) {
        m_onValueChangedListenerList.remove(p_onValueChangedListener);
    }

    protected void fireOnValueChangedListener(T_OBJECT p_newValue) {
        // Listeners run in registration order on the calling thread; one added twice runs twice.
        for (ValueCallback<T_OBJECT> v_valueCallback : m_onValueChangedListenerList) {
            v_valueCallback.onExecute(p_newValue);
        }
    }

    public List<String> getErrorMsgs() {
        // The default reports null, not an empty list, so callers must check for null.
        return null;
    }

	public void setHint(String p_string) {
	}

    @Override
    public abstract void setEnabled(boolean p_enabled);

}
