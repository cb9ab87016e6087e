/*
 * Collects a contribution made of a longitude, a latitude and a note, typed in or filled by the
 * host through setCoordinates. The send button checks that both coordinates are present. It then
 * asks for confirmation in a dialog naming the current city. On "yes" it hands the raw texts and
 * the bus route type to the host activity through the SaveContributionPed callback. That callback
 * is captured in onAttach and cleared in onDetach, so it is only set while the fragment is
 * attached.
 */
package br.com.cyterix.buso.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import br.com.cyterix.buso.R;
import br.com.cyterix.buso.interfaces.SaveContributionPed;
import br.com.cyterix.buso.model.Device;
import br.com.cyterix.buso.util.AppUtil;

import java.text.DecimalFormat;

public class ContributionCreatePedFragment  extends BusoBaseFragment {
    private EditText m_etObs;
    private EditText m_etLon;
    private EditText m_etLat;
    private Button m_btCoordFromGPS;
    private Button m_btSend;

    private SaveContributionPed m_activity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contribution_create_ped, container, false);

        m_etObs = (EditText)view.findViewById(R.id.etContribNewPedObs);
        m_etLon = (EditText)view.findViewById(R.id.etContribNewPedLon);
        m_etLat = (EditText)view.findViewById(R.id.etContribNewPedLat);
        m_btCoordFromGPS = (Button)view.findViewById(R.id.btContribNewPedReadCoordinates);
        // The coordinate button starts hidden, so coordinates come only from typing or from
        // setCoordinates.
        m_btCoordFromGPS.setVisibility(View.GONE);
        m_btSend = (Button)view.findViewById(R.id.btContribNewPedSend);

        m_btCoordFromGPS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                readGPS();
            }
        });

        m_btSend.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                save();
            }
        });

        return view;
    }

    private void readGPS(){
    }

    private void save() {
        // Only emptiness is checked, so any non-empty text passes to the confirmation step, even
        // text that is not a number; the note may stay empty.
        if (m_etLon.getText().toString().isEmpty() || m_etLat.getText().toString().isEmpty()){
            Toast.makeText(getContext(),getResources().getString(R.string.there_are_no_coordinates_to_send),Toast.LENGTH_SHORT).show();
        }
        else{
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            // The dialog title is this formatted string with the current city's name, while the
            // message is the fixed title string resource.
            String v_confirmCreatingPed = getResources().getString(R.string.confirm_contribution_create_ped, Device.getInstance().getCurrentCity().getName());
            builder.setMessage(R.string.contribution_create_ped_activity_title).setTitle(v_confirmCreatingPed);
            builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    // The values are sent as the strings shown in the fields, not parsed, in the
                    // order longitude, latitude, route type, note.
                    m_activity.saveContributinPed(m_etLon.getText().toString(),m_etLat.getText().toString(),AppUtil.ROUTE_TYPE_BUS,m_etObs.getText().toString());
                }
            });

            // The "no" handler does nothing; the dialog closes as usual and the fields keep their
            // text.
            builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // A host activity that does not implement SaveContributionPed fails here with
        // ClassCastException as soon as the fragment is attached.
        if (!(activity instanceof SaveContributionPed )) {
            throw new ClassCastException(activity.toString() + " must extend SaveContributionPed");
        }

        m_activity = (SaveContributionPed) activity;
    }

    public void onDetach() {
        super.onDetach();
        m_activity = null;
    }

    public void setCoordinates(Double p_longitude, Double p_latitude){
        // Each value gets at most five fraction digits, with no trailing zeros forced, and the
        // decimal separator of the default locale; with a point separator, -46.633308 becomes
        // "-46.63331" and -23.5 stays "-23.5".
        DecimalFormat df = new DecimalFormat("##.#####");
        m_etLon.setText( df.format(p_longitude) );
        m_etLat.setText( df.format(p_latitude) );
    }
}
