/*
 * Collects a free-text description of a missing stop and, on confirm, hands it to the hosting
 * activity as a new-stop report with no stop or line attached. The confirm button is wired in
 * onCreateView, and the activity link is held from onAttach until onDetach.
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

public class InconsistencyPedNewPedFragment extends BusoBaseFragment {
    private static final String INCONSISTENCY_KIND = "PED";
    private static final String INCONSISTENCY_TYPE = "PEDNP";
    EditText m_reporteDescricao;
    Button m_reporteSendButton;
    private InconsistencyCreationBaseActivity m_creationBaseActivity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater p_inflater, @Nullable ViewGroup p_container, @Nullable Bundle p_savedInstanceState) {
        View v_view = p_inflater.inflate(R.layout.fragment_inconsistency_ped_new_ped, p_container, false);

        m_reporteDescricao = (EditText) v_view.findViewById(R.id.etDescription);
        m_reporteSendButton = (Button) v_view.findViewById(R.id.btConfirm);

        m_reporteSendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createNewPed();
            }
        });
        return v_view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (!(activity instanceof InconsistencyCreationBaseActivity)) {
            // Throws at attach time when the host cannot create inconsistencies.
            throw new ClassCastException(activity.toString() + " must extend InconsistencyCreationBaseActivity");
        }
        m_creationBaseActivity = (InconsistencyCreationBaseActivity) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that a late button tap finds no activity and createNewPed skips the call.
        m_creationBaseActivity = null;
    }

    private void createNewPed() {
        if (m_creationBaseActivity != null) {
            // Sends only when the field holds non-blank text, trimmed first: "  near the market  "
            // goes as "near the market". An empty or all-space field sends nothing and shows no
            // message.
            if (m_reporteDescricao.getText() != null && !m_reporteDescricao.getText().toString().trim().isEmpty()) {
                m_creationBaseActivity.createInconsistency(INCONSISTENCY_KIND, INCONSISTENCY_TYPE, null, null, m_reporteDescricao.getText().toString().trim());
            }
        }
    }

    public interface InconsistencyPedNewPedListener {
        void createNewPed(String kind, String type, String description);
    }
}
