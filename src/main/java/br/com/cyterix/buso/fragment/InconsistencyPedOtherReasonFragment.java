/*
 * Collects a free-text reason for a problem with a given stop and sends it, together with the
 * stop, to the hosting activity as an other-reason report. onCreateView only finds the views.
 * setData shows the stop's info in a child fragment and wires the confirm button, so it must come
 * after onCreateView. With a null stop nothing is wired and the button does nothing.
 */
package br.com.cyterix.buso.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import br.com.cyterix.buso.R;
import br.com.cyterix.buso.activity.InconsistencyCreationBaseActivity;
import br.com.cyterix.buso.model.Ped;

public class InconsistencyPedOtherReasonFragment extends BusoBaseFragment {
    private static final String INCONSISTENCY_KIND = "PED";
    private static final String INCONSISTENCY_TYPE = "PEDOR";
    private EditText m_reporteDescricao;
    private Button m_reporteSendButton;
    /**
     * Set in onAttach and cleared in onDetach; reportPedOtherProblem sends nothing while it is
     * null.
     */
    private InconsistencyCreationBaseActivity m_creationBaseActivity;
    private Ped m_ped;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater p_inflater, @Nullable ViewGroup p_container, @Nullable Bundle p_savedInstanceState) {
        View v_view = p_inflater.inflate(R.layout.fragment_inconsistency_ped_other_reason, p_container, false);

        m_reporteDescricao = (EditText) v_view.findViewById(R.id.etDescription);
        m_reporteSendButton = (Button) v_view.findViewById(R.id.btConfirm);

        return v_view;
    }

    public void setData(Ped p_ped) {
        m_ped = p_ped;
        if (m_ped != null) {
            getChildFragmentManager().beginTransaction().
                    replace(R.id.inconsistencyPedOtherReasontPedInfoFragment, PedInfoFragment.newInstance(m_ped)).
                    commit();

            m_reporteSendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reportPedOtherProblem();
                }
            });
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (!(activity instanceof InconsistencyCreationBaseActivity)) {
            // Rejects at attach time any host that is not an InconsistencyCreationBaseActivity.
            throw new ClassCastException(activity.toString() + " must extend InconsistencyCreationBaseActivity");
        }
        m_creationBaseActivity = (InconsistencyCreationBaseActivity) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        m_creationBaseActivity = null;
    }

    private void reportPedOtherProblem() {
        if (m_creationBaseActivity != null) {
            // The description is trimmed but not checked, so an empty field sends an empty string,
            // and the line argument is null. Example: "  broken sign " goes as "broken sign" with
            // type INCONSISTENCY_TYPE.
            m_creationBaseActivity.createInconsistency(INCONSISTENCY_KIND, INCONSISTENCY_TYPE, m_ped, null,
                    m_reporteDescricao.getText().toString().trim());
        }
    }

    public interface InconsistencyPedOtherReasonListener {
        void createOtherReason(String kind, String type, Ped ped, String description);
    }
}
