/*
 * Lists the steps of a directions result as rows inside a scroll view. showDirections rebuilds the
 * list from a DirectionsResponse. Each step gets a 1-based number on a pin icon chosen by travel
 * mode. The number is followed by the instruction text, with the line, distance and duration added
 * when present. showDirections must be called after onCreateView, which creates the scroll view it
 * fills.
 */
package br.com.cyterix.buso.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import br.com.cyterix.alfw.view.HLayout;
import br.com.cyterix.alfw.view.Label;
import br.com.cyterix.alfw.view.VLayout;
import br.com.cyterix.buso.R;
import br.com.cyterix.buso.util.direction.DirectionsResponse;
import br.com.cyterix.buso.util.direction.Step;
import br.com.cyterix.buso.view.LineSeparator;

public class DirectionsInstructionsFragment extends BusoBaseFragment {
    ScrollView m_viewContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        m_viewContainer = new ScrollView(getActivity());
        return m_viewContainer;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        setUserVisibleHint(true);
    }

    public void showDirections(DirectionsResponse p_directionsReponse){
        // A null response leaves the previously shown list in place.
        if(p_directionsReponse != null) {
            // A ScrollView takes only one direct child, so the old list must be removed before the
            // new one is added.
            m_viewContainer.removeAllViews();
            VLayout v_layout = new VLayout(getActivity());

            for (int i=0; i<p_directionsReponse.getSteps().size(); i++) {
                Step v_step = p_directionsReponse.getStep(i);
                HLayout v_line = new HLayout(getActivity());
                Label v_number;
                // Walking steps are checked first. Transit steps get the subway or train pin by
                // vehicle type, compared in lower case, so "SUBWAY" also matches. Every other
                // step, including other transit vehicles, gets the generic transit pin.
                if (v_step.isWalking()){
                    v_number = new Label(getActivity(), "" + (i+1), R.drawable.pin_walking, false);
                    v_number.setTextSize(20f);
                    v_number.setBold();
                } else if (v_step.isTransit() && v_step.getVehicleType().toLowerCase().equals("subway")) { // Metro
                    v_number = new Label(getActivity(), "" + (i+1), R.drawable.pin_transit_subway, false);
                    v_number.setTextSize(20f);
                    v_number.setBold();
                } else if (v_step.isTransit() && v_step.getVehicleType().toLowerCase().equals("train")) { // Trem
                    v_number = new Label(getActivity(), "" + (i+1), R.drawable.pin_transit_train, false);
                    v_number.setTextSize(20f);
                    v_number.setBold();
                } else {
                    v_number = new Label(getActivity(), "" + (i+1), R.drawable.pin_transit, false);
                    v_number.setTextSize(20f);
                    v_number.setBold();
                }

                String v_labelText = v_step.getInstruction();
                if(v_step.isTransit()){
                    // Only transit steps get the line prefix.
                    v_labelText = v_step.getLine()+" - "+v_labelText; //Example: 5000 - Entrar em Valparaíso Jabaquara
                }

                // For example, instruction "Walk to the station" with distance "300 m" and
                // duration "4 mins" gives "Walk to the station 300 m (4 mins)".
                if(v_step.getDistance() != null){
                    v_labelText += " " + v_step.getDistance();
                }
                if(v_step.getDuration() != null){
                    v_labelText += " (" + v_step.getDuration() + ")";
                }

                Label v_label = new Label(getActivity(), v_labelText);
                v_line.addView(v_number);
                v_line.addView(v_label);

                v_layout.addView(v_line);
                // A separator follows every step, including the last one.
                v_layout.addView(new LineSeparator(getActivity()));
            }

            m_viewContainer.addView(v_layout);
        }
    }
}
