/*
 * Shows the streets a line direction runs along as a numbered, scrolling list, with a transit pin
 * beside each number, under a header filled by a nested LineDirectionInfoFragment. newInstance
 * packs the line and direction into the arguments. onCreateView unpacks them for the child header
 * and then calls showStreets, which takes the direction from the host activity and so requires a
 * LineDirectionsTabActivity host.
 */
package br.com.cyterix.buso.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import br.com.cyterix.alfw.view.HLayout;
import br.com.cyterix.alfw.view.Label;
import br.com.cyterix.alfw.view.Layout;
import br.com.cyterix.alfw.view.VLayout;
import br.com.cyterix.buso.R;
import br.com.cyterix.buso.activity.LineDirectionsTabActivity;
import br.com.cyterix.buso.model.Line;
import br.com.cyterix.buso.model.LineDirection;
import br.com.cyterix.buso.view.LineSeparator;

import java.util.ArrayList;

public class LineDirectionsStreetsFragment extends BusoBaseFragment {

    private Line m_line;
    private LineDirection m_lineDirection;
    ScrollView m_viewContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        m_line = (Line) getArguments().getSerializable("p_line");
        m_lineDirection = (LineDirection) getArguments().getSerializable("p_lineDirection");

        VLayout v_mainLayout = new VLayout(getActivity());
        // The root asks to fill its parent in both directions; the references and timesheet
        // fragments leave this unset.
        v_mainLayout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        Layout v_lineDirectionInfoFragmentLayout = new VLayout(getActivity());
        // The replace below places the child into this id, so the id must be set first.
        v_lineDirectionInfoFragmentLayout.setId(R.id.lineDirectionStreetsFragment);
        getChildFragmentManager().beginTransaction().replace(v_lineDirectionInfoFragmentLayout.getId(),
                LineDirectionInfoFragment.newInstance(m_line, m_lineDirection)).commit();
        v_mainLayout.addView(v_lineDirectionInfoFragmentLayout);

        m_viewContainer = new ScrollView(getActivity());
        m_viewContainer.addView(showStreets());
        v_mainLayout.addView(m_viewContainer);

        return v_mainLayout;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Sets the user-visible hint to true each time state is saved, after the superclass has
        // saved its own state.
        setUserVisibleHint(true);
    }

    public View showStreets() {
        Layout v_viewContainer = new VLayout(getActivity());

        LineDirectionsTabActivity v_activity = (LineDirectionsTabActivity) this.getActivity();
        // The street list is read from the activity's direction rather than from the
        // m_lineDirection field set from the arguments.
        LineDirection v_lineDirection = v_activity.getLineDirection();
        ArrayList<String> v_streets = v_lineDirection.getStreetList();
        // With no list the container stays empty; otherwise street i gets the label i + 1, so the
        // first street shows "1", and a separator follows each row.
        if (v_streets != null) {
            for (int i = 0; i < v_streets.size(); i++) {
                String v_street = v_streets.get(i);

                HLayout v_line = new HLayout(getActivity());

                Label v_number = new Label(getActivity(),
                        "" + (i + 1), R.drawable.pin_transit, false);
                v_number.setTextSize(20);
                v_number.setBold();
                Label v_label = new Label(getActivity(),
                        v_street);

                v_line.addView(v_number);
                v_line.addView(v_label);

                v_viewContainer.addView(v_line);
                v_viewContainer.addView(new LineSeparator(getActivity()));
            }
        }
        return v_viewContainer;
    }

    public static LineDirectionsStreetsFragment newInstance(Line p_line, LineDirection p_lineDirection) {
        LineDirectionsStreetsFragment v_fragment = new LineDirectionsStreetsFragment();
        Bundle args = new Bundle();
        args.putSerializable("p_line", p_line);
        args.putSerializable("p_lineDirection", p_lineDirection);
        v_fragment.setArguments(args);
        return v_fragment;
    }
}
