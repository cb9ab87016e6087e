/*
 * Offers four report choices for one line and opens the matching form activity for each.
 * onCreateView finds the four buttons. setData must then be called: it keeps the line in m_line,
 * shows it in a child LineInfoFragment and wires every button. Three choices pass m_line to the
 * next activity, while the new-line choice passes no line. Each choice first shows a wait dialog
 * through AlfwUtil and then starts its activity, casting the host to
 * InconsistencyLineOptionsListActivity.
 */
package br.com.cyterix.buso.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import br.com.cyterix.alfw.util.AlfwUtil;
import br.com.cyterix.buso.R;
import br.com.cyterix.buso.activity.InconsistencyLineDoNotExistActivity;
import br.com.cyterix.buso.activity.InconsistencyLineNewLineActivity;
import br.com.cyterix.buso.activity.InconsistencyLineOptionsListActivity;
import br.com.cyterix.buso.activity.InconsistencyLineOtherReasonActivity;
import br.com.cyterix.buso.activity.InconsistencyLineRouteChangedActivity;
import br.com.cyterix.buso.model.Line;

/**
 * Fragmento de lista de inconsistências de linha.
 */
public class InconsistencyLineOptionsListFragment extends BusoBaseFragment {

    private Button m_btInconsistencyDoNotExist;
    private Button m_btInconsistencyRouteChanged;
    private Button m_btInconsistencyOtherReason;
    private Button m_btInconsistencyNewLine;
    /**
     * Set only by setData and read later by the click handlers, so each click uses the line last
     * passed in, which may be null.
     */
    private Line m_line;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_inconsistency_line_options_list, container, false);
        m_btInconsistencyDoNotExist = (Button) view.findViewById(R.id.InconsistencyLineDoNotExistButton);
        m_btInconsistencyRouteChanged = (Button) view.findViewById(R.id.InconsistencyLineRouteChangedButton);
        m_btInconsistencyOtherReason = (Button) view.findViewById(R.id.InconsistencyLineOtherReasonButton);
        m_btInconsistencyNewLine = (Button) view.findViewById(R.id.InconsistencyLineNewLineButton);
        return view;
    }

    public void setData(final Line p_line) {
        m_line = p_line;
        // This goes through this fragment's own manager, so the container id must exist in its
        // view. Each call replaces the LineInfoFragment there, so one is shown.
        if (m_line != null) {
            getChildFragmentManager().beginTransaction().replace(R.id.inconsistencyLineOptionListLineInfoFragment, LineInfoFragment.newInstance(m_line)).commit();
        }

        // Listeners are attached here rather than in onCreateView, so the buttons do nothing until
        // setData runs. All four are attached even when p_line is null.
        m_btInconsistencyDoNotExist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportLineDoNotExist();
            }
        });

        m_btInconsistencyRouteChanged.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportLineRouteChanged();
            }
        });

        m_btInconsistencyOtherReason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportOtherProblem();
            }
        });

        m_btInconsistencyNewLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportNewLine();
            }
        });
    }

    private void reportLineDoNotExist() {
        // The wait dialog appears before the activity starts. The host must be an
        // InconsistencyLineOptionsListActivity, or the cast throws ClassCastException.
        AlfwUtil.showWaitDialog();
        InconsistencyLineDoNotExistActivity.startActivity((InconsistencyLineOptionsListActivity) getActivity(), m_line);
    }

    private void reportLineRouteChanged() {
        AlfwUtil.showWaitDialog();
        // Same order and cast as reportLineDoNotExist, but it opens the route-change form with
        // m_line.
        InconsistencyLineRouteChangedActivity.startActivity((InconsistencyLineOptionsListActivity) getActivity(), m_line);
    }

    private void reportOtherProblem() {
        AlfwUtil.showWaitDialog();
        // Same order and cast again, opening the other-reason form with m_line.
        InconsistencyLineOtherReasonActivity.startActivity((InconsistencyLineOptionsListActivity) getActivity(), m_line);
    }

    private void reportNewLine() {
        AlfwUtil.showWaitDialog();
        // Only this choice starts its activity without m_line.
        InconsistencyLineNewLineActivity.startActivity((InconsistencyLineOptionsListActivity) getActivity());
    }
}
