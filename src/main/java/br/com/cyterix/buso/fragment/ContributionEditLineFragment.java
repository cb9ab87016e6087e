/*
 * Edits a line contribution made of a code, a name and three direction texts (Ida, Volta,
 * Circular). Saving runs a fixed sequence of checks. Each check shows a toast and stops at the
 * first failure. Only when all checks pass does it forward the field texts, a service name from a
 * string resource and the bus route type to the host. The host is reached through the
 * SaveContributionLine callback, captured in onAttach and cleared in onDetach.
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
import android.widget.Toast;

import br.com.cyterix.buso.R;
import br.com.cyterix.buso.interfaces.SaveContributionLine;
import br.com.cyterix.buso.util.AppUtil;

public class ContributionEditLineFragment extends BusoBaseFragment {

    private EditText m_etLineCode;
    private EditText m_etLineName;
    private EditText m_etSentidoAtendimentoIda;
    private EditText m_etSentidoAtendimentoVolta;
    private EditText m_etSentidoAtendimentoCircular;
    private Button   m_btSave;
    private SaveContributionLine m_activity;

    /**
     * Starts as null and is passed unchanged as the first argument of saveContributionLine.
     */
    private Integer  m_oidline = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contribution_edit_line, container, false);

        m_etLineCode=(EditText)view.findViewById(R.id.etContribEditLineCode);
        m_etLineName=(EditText)view.findViewById(R.id.etContribEditLineName);
        m_etSentidoAtendimentoIda=(EditText)view.findViewById(R.id.etContribEditSentidoAtendimentoIda);
        m_etSentidoAtendimentoVolta=(EditText)view.findViewById(R.id.etContribEditSentidoAtendimentoVolta);
        m_etSentidoAtendimentoCircular=(EditText)view.findViewById(R.id.etContribEditSentidoAtendimentoCircular);
        m_btSave=(Button)view.findViewById(R.id.btContribEditSave);

        m_btSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });

        return view;
    }

    public void setData(String p_jsonLine){
    }

    private void save() {
        // 1- Codigo obrigatorio
        if(m_etLineCode.getText().length()==0){
            Toast.makeText(getContext(), getResources().getString(R.string.line_code_must_be_filled) , Toast.LENGTH_SHORT).show();
            return;
        }

        // 2- Nome (obrigatorio)
        if(m_etLineName.getText().length()==0){
            Toast.makeText(getContext(), getResources().getString(R.string.line_name_must_be_filled) , Toast.LENGTH_SHORT).show();
            return;
        }

        // 3- Tamanho código ou nome  >=3
        if(m_etLineCode.getText().length()<3 && m_etLineName.getText().length()<3 ){
            Toast.makeText(getContext(), getResources().getString(R.string.line_name_or_code_length) , Toast.LENGTH_SHORT).show();
            return;
        }

        // 4- Sentido 1, 2 ou 3 tem que ser preenchido (ao menos 1)
        if(m_etSentidoAtendimentoIda.getText().length()==0 && m_etSentidoAtendimentoVolta.getText().length()==0 && m_etSentidoAtendimentoCircular.getText().length()==0 ){
            Toast.makeText(getContext(), getResources().getString(R.string.at_least_one_direction_must_be_filled) , Toast.LENGTH_SHORT).show();
            return;
        }

        // 5- Linha circular OU bidirecional ida-volta
        if(m_etSentidoAtendimentoIda.getText().length()>0 && m_etSentidoAtendimentoCircular.getText().length()>0 ){
            Toast.makeText(getContext(), getResources().getString(R.string.line_must_be_ida_volta_or_circular) , Toast.LENGTH_SHORT).show();
            return;
        }

        // 6- Linha pode existir somente com sentido 1
        if(m_etSentidoAtendimentoIda.getText().length()==0 && m_etSentidoAtendimentoVolta.getText().length()>0 ){
            Toast.makeText(getContext(), getResources().getString(R.string.line_must_be_of_type_ida) , Toast.LENGTH_SHORT).show();
            return;
        }

        // Empty direction fields are sent as empty strings, not null. The service name comes from
        // a string resource, so it follows the app's locale.
        m_activity.saveContributionLine(
                m_oidline,
                m_etLineCode.getText().toString(),
                m_etLineName.getText().toString(),
                getResources().getString(R.string.atendimento_principal_name),
                m_etSentidoAtendimentoIda.getText().toString(),
                m_etSentidoAtendimentoVolta.getText().toString(),
                m_etSentidoAtendimentoCircular.getText().toString(),
                AppUtil.ROUTE_TYPE_BUS);
    }

    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // A host activity that does not implement SaveContributionLine fails here with
        // ClassCastException when the fragment is attached.
        if (!(activity instanceof SaveContributionLine)) {
            throw new ClassCastException(activity.toString() + " must extend SaveContributionLine");
        }

        m_activity = (SaveContributionLine) activity;
    }

    public void onDetach() {
        super.onDetach();
        // Dropping the reference on detach stops the fragment from holding on to an activity it no
        // longer belongs to.
        m_activity = null;
    }
}
