/*
 * Downloads a line direction's timesheets off the main thread and lays each one out as a
 * collapsible three-column table of times below a nested LineDirectionInfoFragment header.
 * onCreateView reads the line and direction from the arguments for the header, creates the scroll
 * view and the m_viewContainer column, and starts showTimesheet before returning. showTimesheet
 * takes the line and direction oids from the host LineDirectionsTabActivity and fetches the data
 * through BusoServer in an AsyncTask. Its onPostExecute appends a warning text into
 * m_viewContainer, then a titled header, a separator and a table for each timesheet, so
 * m_viewContainer must exist before showTimesheet runs.
 */
package br.com.cyterix.buso.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import br.com.cyterix.alfw.view.Label;
import br.com.cyterix.alfw.view.LabelTitle;
import br.com.cyterix.alfw.view.Layout;
import br.com.cyterix.alfw.view.VLayout;
import br.com.cyterix.buso.R;
import br.com.cyterix.buso.activity.LineDirectionsTabActivity;
import br.com.cyterix.buso.model.Line;
import br.com.cyterix.buso.model.LineDirection;
import br.com.cyterix.buso.model.LineDirectionTimesheet;
import br.com.cyterix.buso.util.BusoServer;
import br.com.cyterix.buso.view.LineSeparator;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;

public class LineDirectionsTimesheetFragment extends BusoBaseFragment {

    private Line m_line;
    private LineDirection m_lineDirection;
    /**
     * Outer scroller; it holds m_viewContainer as its single child.
     */
    ScrollView m_scrollContainer;
    /**
     * Column that onPostExecute appends to after the download ends, which is why it is a field
     * rather than a local.
     */
    Layout m_viewContainer;
    /**
     * Cells per table row; a last row with fewer times is padded with "-" up to this count.
     */
    private static final int NUMBER_OF_COLUMNS = 3;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        m_line = (Line) getArguments().getSerializable("p_line");
        m_lineDirection = (LineDirection) getArguments().getSerializable("p_lineDirection");

        VLayout v_mainLayout = new VLayout(getActivity());

        Layout v_lineDirectionInfoFragmentLayout = new VLayout(getActivity());
        v_lineDirectionInfoFragmentLayout.setId(R.id.lineDirectionTimesheetFragment);
        getChildFragmentManager().beginTransaction().replace(v_lineDirectionInfoFragmentLayout.getId(),
                LineDirectionInfoFragment.newInstance(m_line, m_lineDirection)).commit();
        v_mainLayout.addView(v_lineDirectionInfoFragmentLayout);

        m_scrollContainer = new ScrollView(getActivity());
        m_viewContainer = new VLayout(getActivity());
        // The column is attached before the task starts, and the task only appends to it later, so
        // rows appear inside the scroller when they arrive.
        m_scrollContainer.addView(m_viewContainer);
        // Returns at once and the content is filled in asynchronously, so the view is returned
        // while still empty.
        showTimesheet();
        v_mainLayout.addView(m_scrollContainer);

        return v_mainLayout;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Sets the user-visible hint to true whenever state is saved, after the superclass saves.
        setUserVisibleHint(true);
    }

    public void showTimesheet() {
        LineDirectionsTabActivity v_activity = (LineDirectionsTabActivity) this.getActivity();
        LineDirection lineDirection = v_activity.getLineDirection();
        // Both values come from the host activity, not from the m_line and m_lineDirection fields
        // read from the arguments.
        Line line = v_activity.getLine();

        new AsyncTask<Integer, Void, ArrayList<LineDirectionTimesheet>>() {
            @Override
            protected ArrayList<LineDirectionTimesheet> doInBackground(Integer... p_oids) {
                // Starts as an empty list, so if the server call throws, the result is empty
                // rather than null.
                ArrayList<LineDirectionTimesheet> v_array = new ArrayList<LineDirectionTimesheet>();

                try {
                    // Index 0 is the line oid and index 1 the direction oid, matching the order
                    // passed to execute.
                    v_array = BusoServer.getLineTimesheet(p_oids[0], p_oids[1]);
                } catch (IOException e) {
                    // IOException or JSONException is only printed; the empty list is then
                    // returned, and the screen shows just the approximate-times notice.
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return v_array;
            }

            @Override
            protected void onPostExecute(ArrayList<LineDirectionTimesheet> p_timesheet) {
                // The user left the tab or screen meanwhile: there is nothing to fill.
                if (!isAdded()) {
                    return;
                }
                // A null result from the server adds nothing at all; an empty list adds only the
                // red notice.
                if (p_timesheet != null) {
                    TextView v_textViewApproximateTime = new TextView(LineDirectionsTimesheetFragment.this.getActivity());
                    v_textViewApproximateTime.setPadding(10, 0, 10, 8);
                    v_textViewApproximateTime.setTextColor(getActivity().getResources().getColor(R.color.RED));
                    v_textViewApproximateTime.setText(getActivity().getResources().getText(R.string.message_approximate_times));
                    m_viewContainer.addView(v_textViewApproximateTime);

                    for (int i = 0; i < p_timesheet.size(); i++) {
                        LineDirectionTimesheet v_lineDirectionTimesheet = p_timesheet.get(i);

                        LabelTitle v_label = new LabelTitle(LineDirectionsTimesheetFragment.this.getActivity(),
                                v_lineDirectionTimesheet.getName(), R.string.fa_calendar);

                        final TableLayout v_timesheetTableLayout = new TableLayout(LineDirectionsTimesheetFragment.this.getActivity());

                        // One toggle button per timesheet; the table starts visible, and the up
                        // arrow matches that state.
                        final Button v_buttonHideShow = new Button(LineDirectionsTimesheetFragment.this.getActivity(), null, R.style.AppTheme_FlatButton);
                        // RIGHT_OF below refers to this id, and each header lives in its own
                        // RelativeLayout, so reusing the same id for every timesheet does not mix
                        // them up.
                        v_buttonHideShow.setId(R.id.buttonHideShow);
                        v_buttonHideShow.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_up_drop_circle_color_accent, 0);
                        v_buttonHideShow.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Each click flips the table between GONE and VISIBLE and swaps
                                // the arrow: down while hidden, up while shown.
                                if (v_timesheetTableLayout.getVisibility() == View.GONE) {
                                    v_timesheetTableLayout.setVisibility(View.VISIBLE);
                                    v_buttonHideShow.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_up_drop_circle_color_accent, 0);
                                } else {
                                    v_timesheetTableLayout.setVisibility(View.GONE);
                                    v_buttonHideShow.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down_drop_circle_color_accent, 0);

                                }
                            }
                        });

                        // Header row: the title label is anchored to the left and the toggle
                        // button to the right edge of this layout.
                        RelativeLayout v_labelLayout = new RelativeLayout(LineDirectionsTimesheetFragment.this.getActivity());
                        RelativeLayout.LayoutParams v_relativeLayoutParams = new RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                        );
                        v_relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        v_relativeLayoutParams.addRule(RelativeLayout.RIGHT_OF, v_buttonHideShow.getId());
                        v_labelLayout.addView(v_label, v_relativeLayoutParams);

                        RelativeLayout.LayoutParams v_relativeLayoutParams1 = new RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                        );
                        v_relativeLayoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        v_labelLayout.addView(v_buttonHideShow, v_relativeLayoutParams1);
                        m_viewContainer.addView(v_labelLayout);
                        m_viewContainer.addView(new LineSeparator(LineDirectionsTimesheetFragment.this.getActivity()));

                        // Collects times until a full row of NUMBER_OF_COLUMNS is ready; a new
                        // list replaces it after each row is added.
                        ArrayList<String> v_list = new ArrayList<String>();


                        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT);
                        v_timesheetTableLayout.setLayoutParams(lp);
                        // Stretching all columns spreads the three cells evenly across the width.
                        v_timesheetTableLayout.setStretchAllColumns(true);

                        // Both params carry weight 1 and are shared by every row and cell of this
                        // table.
                        final TableLayout.LayoutParams rowLp = new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT, 1);

                        final TableRow.LayoutParams cellLp = new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT, 1);

                        for (int j = 0; j < v_lineDirectionTimesheet.getTimesheet().size(); j++) {
                            String v_time = v_lineDirectionTimesheet.getTimesheet().get(j);
                            // Drops the last three characters, so a value such as "08:15:00"
                            // becomes "08:15"; every entry must be at least three characters long,
                            // or substring throws.
                            v_time = v_time.substring(0, v_time.length() - 3);
                            v_list.add(v_time);

                            // With seven times, this fires after the third and the sixth, giving
                            // two full rows and leaving one time in the list.
                            if (v_list.size() == NUMBER_OF_COLUMNS) {
                                TableRow v_tableRow = new TableRow(LineDirectionsTimesheetFragment.this.getActivity());
                                TableRow.LayoutParams v_tableRowLayout = new TableRow.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                v_tableRow.setLayoutParams(v_tableRowLayout);
                                for (String v_string : v_list) {
                                    Label v_timeLabel = new Label(LineDirectionsTimesheetFragment.this.getActivity(), v_string);
                                    v_timeLabel.setPadding(10, 10, 10, 10);
                                    v_timeLabel.setGravity(Gravity.CENTER);

                                    v_tableRow.setGravity(Gravity.CENTER);

                                    v_tableRow.addView(v_timeLabel, cellLp);
                                }
                                v_timesheetTableLayout.addView(v_tableRow, rowLp);
                                v_list = new ArrayList<String>();
                            }
                        }

                        // The one or two leftover times form a last row; in the seven-time example
                        // the single remaining time gets two "-" cells to fill the three columns.
                        if (v_list.size() > 0) {
                            TableRow v_tableRow = new TableRow(LineDirectionsTimesheetFragment.this.getActivity());

                            TableRow.LayoutParams v_tableRowLayout = new TableRow.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            for (String v_string : v_list) {
                                Label v_timeLabel = new Label(LineDirectionsTimesheetFragment.this.getActivity(), v_string);
                                v_timeLabel.setPadding(10, 10, 10, 10);
                                v_timeLabel.setGravity(Gravity.CENTER);

                                v_tableRow.setGravity(Gravity.CENTER);

                                v_tableRow.addView(v_timeLabel, cellLp);
                            }

                            // Here 3 minus 1 or 2 leftover times leaves 2 or 1 padding cells.
                            int v_emptyColumns = NUMBER_OF_COLUMNS - v_list.size();
                            if (v_emptyColumns > 0) {

                                for (int k = 0; k < v_emptyColumns; k++) {
                                    Label v_timeLabel = new Label(LineDirectionsTimesheetFragment.this.getActivity(), "-");
                                    v_timeLabel.setPadding(10, 10, 10, 10);
                                    v_timeLabel.setGravity(Gravity.CENTER);

                                    v_tableRow.setGravity(Gravity.CENTER);

                                    v_tableRow.addView(v_timeLabel, cellLp);
                                }
                            }
                            v_timesheetTableLayout.addView(v_tableRow, rowLp);
                        }

                        // The table goes below its header and separator, so each timesheet appears
                        // as header, separator, then table.
                        m_viewContainer.addView(v_timesheetTableLayout);
                    }
                }
            }
        }.execute(line.getOid(), lineDirection.getOid());
    }

    public static LineDirectionsTimesheetFragment newInstance(Line p_line, LineDirection p_lineDirection) {
        LineDirectionsTimesheetFragment v_fragment = new LineDirectionsTimesheetFragment();
        Bundle args = new Bundle();
        args.putSerializable("p_line", p_line);
        args.putSerializable("p_lineDirection", p_lineDirection);
        v_fragment.setArguments(args);
        return v_fragment;
    }
}
