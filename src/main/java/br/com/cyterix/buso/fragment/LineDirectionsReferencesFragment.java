/*
 * Shows a line direction's reference points as a numbered, scrolling list under a header that a
 * nested LineDirectionInfoFragment fills. newInstance stores the line and direction in the
 * arguments bundle. onCreateView reads them back to build the child header, then calls
 * showReferences, which reads the direction again from the host activity. The host must therefore
 * be a LineDirectionsTabActivity, or the cast fails.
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

public class LineDirectionsReferencesFragment extends BusoBaseFragment {

    private Line m_line;
    private LineDirection m_lineDirection;
    ScrollView m_viewContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        m_line = (Line) getArguments().getSerializable("p_line");
        m_lineDirection = (LineDirection) getArguments().getSerializable("p_lineDirection");

        VLayout v_mainLayout = new VLayout(getActivity());

        Layout v_lineDirectionInfoFragmentLayout = new VLayout(getActivity());
        // The child transaction below targets this id, so the container needs it before replace is
        // called; the id differs from the ones the street and timesheet fragments use.
        v_lineDirectionInfoFragmentLayout.setId(R.id.lineDirectionReferencesFragment);
        getChildFragmentManager().beginTransaction().replace(v_lineDirectionInfoFragmentLayout.getId(),
                LineDirectionInfoFragment.newInstance(m_line, m_lineDirection)).commit();

        v_mainLayout.addView(v_lineDirectionInfoFragmentLayout);

        m_viewContainer = new ScrollView(getActivity());
        // The list is built synchronously here, so the scroll view already holds it when the view
        // is returned.
        m_viewContainer.addView(showReferences());
        v_mainLayout.addView(m_viewContainer);

        return v_mainLayout;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Sets the visible hint to true each time state is saved, after the framework's own save.
        setUserVisibleHint(true);
    }

    public View showReferences() {
        Layout v_viewContainer = new VLayout(getActivity());

        // The references come from the host activity's current direction, not from the
        // m_lineDirection field read from the arguments.
        LineDirectionsTabActivity v_activity = (LineDirectionsTabActivity) this.getActivity();
        LineDirection v_lineDirection = v_activity.getLineDirection();

        ArrayList<String> v_referenceList = v_lineDirection.getReferenceList();
        // A null list yields an empty container; each entry adds one row and one separator,
        // numbered from 1, so the third reference is labelled "3".
        if (v_referenceList != null) {
            for (int i = 0; i < v_referenceList.size(); i++) {
                String v_referencePointText = v_referenceList.get(i);

                HLayout v_line = new HLayout(getActivity());
                Label v_number = new Label(getActivity(),
                        "" + (i + 1));
                v_number.setTextSize(20);
                v_number.setBold();
                Label v_label = new Label(getActivity(),
                        v_referencePointText);

                v_line.addView(v_number);
                v_line.addView(v_label);

                v_viewContainer.addView(v_line);
                v_viewContainer.addView(new LineSeparator(getActivity()));
            }
        }

        return v_viewContainer;
    }

    public static LineDirectionsReferencesFragment newInstance(Line p_line, LineDirection p_lineDirection) {
        LineDirectionsReferencesFragment v_fragment = new LineDirectionsReferencesFragment();
        Bundle args = new Bundle();
        args.putSerializable("p_line", p_line);
        args.putSerializable("p_lineDirection", p_lineDirection);
        v_fragment.setArguments(args);
        return v_fragment;
    }
}
