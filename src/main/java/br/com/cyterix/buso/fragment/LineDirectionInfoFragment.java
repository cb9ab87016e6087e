/*
 * Fills three text views of an inflated layout with the line's code and name and the direction's
 * name, all taken from the argument bundle that newInstance writes.
 */
package br.com.cyterix.buso.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.cyterix.buso.R;
import br.com.cyterix.buso.model.Line;
import br.com.cyterix.buso.model.LineDirection;

/**
 * Fragment that shows info about a line and its direction.
 */
public class LineDirectionInfoFragment extends BusoBaseFragment {

    static final int LINE_SELECTED_REQUEST_CODE = 1;

    private Line m_line;

    private LineDirection m_lineDirection;

    private TextView m_codeLine;

    private TextView m_nameLine;

    private TextView m_nameDirectionLine;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v_view = inflater.inflate(R.layout.fragment_line_direction_info, container, false);

        // These keys must match the ones written in newInstance.
        m_line = (Line) getArguments().getSerializable("p_line");
        m_lineDirection = (LineDirection) getArguments().getSerializable("p_lineDirection");

        m_codeLine = (TextView) v_view.findViewById(R.id.tvLineCode);
        m_nameLine = (TextView) v_view.findViewById(R.id.tvLineName);
        m_nameDirectionLine = (TextView) v_view.findViewById(R.id.tvLineDirectionName);
        updateDataLine();
        return v_view;
    }

    /**
     * Does nothing when no line was passed. It needs the views found in onCreateView, so it cannot
     * run before that.
     */
    public void updateDataLine() {
        if (m_line != null) {
            m_codeLine.setText(m_line.getCode());
            m_nameLine.setText(m_line.getName());
            m_nameDirectionLine.setText(m_lineDirection.getName());
        }
    }

    /**
     * Keeping both objects in the arguments rather than in fields lets the platform restore them
     * when it re-creates the fragment.
     */
    public static LineDirectionInfoFragment newInstance(Line p_line, LineDirection p_lineDirection) {
        LineDirectionInfoFragment v_fragment = new LineDirectionInfoFragment();
        Bundle args = new Bundle();
        args.putSerializable("p_line", p_line);
        args.putSerializable("p_lineDirection", p_lineDirection);
        v_fragment.setArguments(args);
        return v_fragment;
    }

}
