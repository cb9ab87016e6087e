/*
 * Lets the user report whether a chosen bus line passes at a given stop, and sends that report to
 * the hosting activity. onCreateView finds the views and builds the line dropdown. setData then
 * shows the stop's info in a child fragment and wires the confirm button, so it relies on
 * onCreateView having run first. A dropdown tap stores the line in m_line, and the confirm handler
 * checks for a radio choice and that line before it calls createInconsistency. The activity link
 * is held from onAttach until onDetach.
 */
package br.com.cyterix.buso.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.Toast;

import br.com.cyterix.alfw.util.AlfwUtil;
import br.com.cyterix.alfw.util.ToastUtil;
import br.com.cyterix.alfw.view.controls.CleareableAutoCompleteTextView;
import br.com.cyterix.buso.R;
import br.com.cyterix.buso.activity.InconsistencyCreationBaseActivity;
import br.com.cyterix.buso.activity.InconsistencyPedLineStopActivity;
import br.com.cyterix.buso.model.Line;
import br.com.cyterix.buso.model.Ped;
import br.com.cyterix.buso.util.autocomplete.LineAutoCompleteAdapter;

public class InconsistencyPedLineStopFragment extends BusoBaseFragment {
    /**
     * These codes go as arguments to createInconsistency. The first type code pairs with m_rbPassa
     * and the second with m_rbNaoPassa.
     */
    private static final String INCONSISTENCY_KIND = "PED";
    private static final String INCONSISTENCY_TYPE_LINE_USE = "PEDLU";
    private static final String INCONSISTENCY_TYPE_LINE_DO_NOT_USE = "PEDLN";
    private CleareableAutoCompleteTextView m_autoCompleteLine;
    private Button m_reporteSendButton;
    private Ped m_ped;
    /**
     * Set only by a dropdown tap in buildAutoCompleteLine; editing the text afterward leaves it
     * unchanged.
     */
    private Line m_line;
    /**
     * Non-null only between onAttach and onDetach; reportPedRouteProblem does nothing while it is
     * null.
     */
    private InconsistencyCreationBaseActivity m_creationBaseActivity;
    private RadioButton m_rbPassa;
    private RadioButton m_rbNaoPassa;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater p_inflater, @Nullable ViewGroup p_container, @Nullable Bundle p_savedInstanceState) {
        View v_view = p_inflater.inflate(R.layout.fragment_inconsistency_ped_line_stop, p_container, false);

        m_autoCompleteLine = (CleareableAutoCompleteTextView) v_view.findViewById(R.id.inconsistencyPedLineStopPedAutoCompleteLine);
        m_autoCompleteLine.getBackground().setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_IN);
        buildAutoCompleteLine(getActivity());

        m_rbPassa = (RadioButton) v_view.findViewById(R.id.rbLineUseButton);
        m_rbNaoPassa = (RadioButton) v_view.findViewById(R.id.rbLineDoNotUseButton);

        m_reporteSendButton = (Button) v_view.findViewById(R.id.btConfirm);

        InconsistencyPedLineStopActivity v_activity = (InconsistencyPedLineStopActivity) getActivity();
        return v_view;
    }

    private void buildAutoCompleteLine(final Context p_context) {
        final LineAutoCompleteAdapter v_adapter = new LineAutoCompleteAdapter(p_context, R.layout.autocomplete);
        v_adapter.setNotifyOnChange(true);
        m_autoCompleteLine.setAdapter(v_adapter);
        m_autoCompleteLine.setTextColor(getResources().getColor(R.color.BLACK));
        m_autoCompleteLine.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> p_parent, View p_view, int p_pos, long p_id) {
                String v_selectedLineName = v_adapter.getItem(p_pos);
                // getItem has just made the tapped line the adapter's line: it is the user's choice.
                m_line = v_adapter.getLine();

                // Moves the cursor to the start of the filled-in line name.
                m_autoCompleteLine.setSelection(0);

                // Echoes the chosen name in a toast and hides the soft keyboard once the choice is
                // made.
                ToastUtil.show(p_context, v_selectedLineName);
                AlfwUtil.hideKeyboard(p_context, m_autoCompleteLine);
            }
        });
        m_autoCompleteLine.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable textEdit) {
            }

            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            // On every edit the control updates its clear button. A pending just-cleared flag is
            // then reset, so it covers only the change the clear produced.
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                m_autoCompleteLine.handleClearButton();

                if (m_autoCompleteLine.isJustCleared()) {
                    m_autoCompleteLine.setJustCleared(false);
                }
            }
        });
        m_autoCompleteLine.setHint(R.string.Select_line_hint);
    }

    public void setData(Ped p_ped) {
        m_ped = p_ped;
        // With a null stop no child fragment is added and the confirm button gets no listener, so
        // tapping it does nothing.
        if (m_ped != null) {
            getChildFragmentManager().beginTransaction().
                    replace(R.id.inconsistencyPedLineStopPedInfoFragment, PedInfoFragment.newInstance(m_ped)).
                    commit();

            m_reporteSendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reportPedRouteProblem();
                }
            });
        }
    }

    /**
     * The line the user tapped in the dropdown, not the typed text. A null result means no line was
     * picked, and reportPedRouteProblem treats it that way.
     */
    public Line getSelectedLine() {
        return m_line;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails at attach time when the host is not an InconsistencyCreationBaseActivity, since
        // every report goes through its createInconsistency.
        if (!(activity instanceof InconsistencyCreationBaseActivity)) {
            throw new ClassCastException(activity.toString() + " must extend InconsistencyCreationBaseActivity");
        }
        m_creationBaseActivity = (InconsistencyCreationBaseActivity) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference stops the fragment from calling into a detached activity.
        m_creationBaseActivity = null;
    }

    private void reportPedRouteProblem() {
        if (m_creationBaseActivity != null) {

            // A radio choice is checked first and a picked line second. Each failed check shows a
            // short toast and sends nothing.
            if (!m_rbPassa.isChecked() && !m_rbNaoPassa.isChecked()) {
                Toast.makeText(getActivity(), "Selecione uma opção (Passa/Não Passa) antes.", Toast.LENGTH_SHORT).show();
            } else {
                Line v_line = getSelectedLine();
                if (v_line == null) {
                    Toast.makeText(getActivity(), "Selecione uma linha antes.", Toast.LENGTH_SHORT).show();
                } else {
                    // Example: with m_rbPassa checked and a line picked, the call passes
                    // INCONSISTENCY_TYPE_LINE_USE with m_ped and that line. Otherwise m_rbNaoPassa
                    // is the checked one and the type is INCONSISTENCY_TYPE_LINE_DO_NOT_USE. The
                    // description argument is null in both cases.
                    if(m_rbPassa.isChecked()) {
                        m_creationBaseActivity.createInconsistency(INCONSISTENCY_KIND, INCONSISTENCY_TYPE_LINE_USE, m_ped, v_line, null);
                    } else {
                        m_creationBaseActivity.createInconsistency(INCONSISTENCY_KIND, INCONSISTENCY_TYPE_LINE_DO_NOT_USE, m_ped, v_line, null);
                    }

                }
            }
        }
    }

    public interface InconsistencyPedLineStopListener {
        void reportPedRouteUse(String kind, String type, Ped ped, Line line);
    }
}
