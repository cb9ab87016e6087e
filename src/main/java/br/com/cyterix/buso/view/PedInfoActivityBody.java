/*
 * Builds the body of a stop's detail screen: a PedInfo header, a row of action buttons, a routes
 * title and a list of the lines that serve the stop. The constructor creates the list, title and
 * loading label before the buttons and layout, because prepareLayout places these same objects.
 * Only after that does it start loading the lines, which fills the list when a background task
 * returns. Which action buttons appear depends on the current city's settings and, for two of
 * them, on whether the user is signed in. The favourite button is always present. Its state is
 * read once at creation and rewritten after each toggle. Several actions cast the view's context
 * to BusoBaseActivity, so the context must be one.
 */
package br.com.cyterix.buso.view;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;

import br.com.cyterix.alfw.util.AlfwUtil;
import br.com.cyterix.alfw.view.Label;
import br.com.cyterix.alfw.view.LabelTitle;
import br.com.cyterix.alfw.view.VLayout;
import br.com.cyterix.buso.R;
import br.com.cyterix.buso.activity.BusoBaseActivity;
import br.com.cyterix.buso.activity.ContributionAddLineActivity;
import br.com.cyterix.buso.activity.InconsistencyPedOptionsListActivity;
import br.com.cyterix.buso.activity.LineInfoActivity;
import br.com.cyterix.buso.activity.PedComplaintTabActivity;
import br.com.cyterix.buso.activity.SatisfactionCitizenPedActivity;
import br.com.cyterix.buso.adapter.LineAdapter;
import br.com.cyterix.buso.application.BusoApplication;
import br.com.cyterix.buso.model.City;
import br.com.cyterix.buso.model.Device;
import br.com.cyterix.buso.model.Line;
import br.com.cyterix.buso.model.Ped;
import br.com.cyterix.buso.task.CheckPedFavoriteTask;
import br.com.cyterix.buso.task.TooglePedToFavoriteTask;
import br.com.cyterix.buso.util.AppUtil;
import br.com.cyterix.buso.util.BusoServer;

import java.util.ArrayList;

public class PedInfoActivityBody extends VLayout {
    private Button m_registerComplaintButton;
    private Button m_reportProblemPedButton;
    private Button m_satisfactionButton;
    private Button m_toogleFavoriteButton;
    private Button m_itineraryPointButton;

    /**
     * Created once in the constructor and reused. prepareLayout adds it, and each getLineList run
     * later gives it a new adapter and click handler.
     */
    private ListView m_linesListView;
    private LabelTitle m_labelTitleRoutes;
    /**
     * Shows the loading text, and later the not-found text when the stop has no lines. It is
     * hidden once lines arrive.
     */
    private Label m_label;

    private Ped m_ped;

    public PedInfoActivityBody(Context p_context, Ped p_ped, final boolean p_showSatisfactionLink) {
        super(p_context);

        m_ped = p_ped;
        m_linesListView = new ListView(this.getContext());
        m_labelTitleRoutes = new LabelTitle(getContext(), R.string.ped_routes_title, R.string.fa_exchange);
        m_label = new Label(getContext(), getContext().getResources().getString(R.string.loading_routes));

        createButtons();
        this.addView(prepareLayout());

        // The load starts only after the layout exists, because its result writes into the label,
        // title and list that are already added.
        getLineList();
    }

    /**
     * Can be called again to reload. It first resets to the loading state, with the label shown
     * and the list hidden, and then sets a fresh adapter and click listener when the result
     * arrives.
     */
    public void getLineList() {
        m_label.setText(getContext().getResources().getString(R.string.loading_routes));
        m_label.setVisibility(VISIBLE);
        m_linesListView.setVisibility(GONE);

        new AsyncTask<Integer, Void, ArrayList<Line>>() {
            @Override
            protected ArrayList<Line> doInBackground(Integer... p_pedOid) {
                // Starts as an empty list, so if the request throws, the empty list is returned
                // and the screen shows the not-found state.
                ArrayList<Line> v_lines = new ArrayList<Line>();
                try {
                    v_lines = BusoServer.getPedLines(p_pedOid[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return v_lines;
            }

            @Override
            protected void onPostExecute(ArrayList<Line> p_lines) {
                // With zero lines, the label stays visible with the not-found text and the list
                // stays hidden. The title and adapter are still set, so the title reads the routes
                // title followed by " (0)".
                if (p_lines.size() == 0) {
                    m_label.setText(getResources().getString(R.string.no_lines_found));
                } else {
                    m_label.setVisibility(GONE);
                    m_linesListView.setVisibility(VISIBLE);
                }

                m_labelTitleRoutes.setText(getResources().getString(R.string.ped_routes_title) + " (" + p_lines.size() + ")");
                m_linesListView.setAdapter(new LineAdapter(getContext(), p_lines));
                m_linesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The list item is only a summary. The full line is fetched by its oid
                        // before the line screen opens.
                        Line v_selectedLine = (Line) parent.getAdapter().getItem(position);

                        // A wait dialog covers the fetch and is hidden in onPostExecute whether or
                        // not a line came back. A failed fetch leaves the user on this screen.
                        AlfwUtil.showWaitDialog();
                        new AsyncTask<String, Void, Line>() {
                            @Override
                            protected Line doInBackground(String... p_lineOid) {
                                Line v_line = null;
                                try {
                                    v_line = BusoServer.getLineInfo(p_lineOid[0]);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                return v_line;
                            }

                            @Override
                            protected void onPostExecute(Line p_line) {
                                if (p_line != null) {
                                    showLineInfoActivity(p_line);
                                }
                                AlfwUtil.hideWaitDialog();
                            }
                        }.execute(v_selectedLine.getOid().toString());
                    }
                });

            }
        }.execute(m_ped.getOid());

    }

    /**
     * Ignores a null line. Otherwise it opens the line screen, casting the context to
     * BusoBaseActivity.
     */
    public void showLineInfoActivity(Line p_line) {
        if (p_line != null) {
            LineInfoActivity.startActivity(((BusoBaseActivity) getContext()), p_line);
        }
    }

    /**
     * The buttons are built before prepareLayout, which gives them layout params and chooses which
     * ones to add. The favourite check starts here so it can relabel the button once the layout
     * has added it.
     */
    protected void createButtons() {
        m_registerComplaintButton = AppUtil.createFlatButton(getContext(), AlfwUtil.getString(R.string.complaints), getResources().getDrawable(R.drawable.ic_bullhorn_color), new OnClickListener() {
            @Override
            public void onClick(View p_v) {
                showPedComplaintActivity();
            }
        });
        m_reportProblemPedButton = AppUtil.createFlatButton(getContext(), AlfwUtil.getString(R.string.inform_inconsistency), getResources().getDrawable(R.drawable.ic_error_color_24dp), new OnClickListener() {
            @Override
            public void onClick(View p_v) {
                showInconsistencyPedPage();
            }
        });

        m_satisfactionButton = AppUtil.createFlatButton(getContext(), AlfwUtil.getString(R.string.registry_satisfaction), getResources().getDrawable(R.drawable.ic_thumbs_up_down_color_24dp), new OnClickListener() {
            @Override
            public void onClick(View p_v) {
                showSatisfactionPage();
            }
        });

        m_toogleFavoriteButton = AppUtil.createFlatButton(getContext(), AlfwUtil.getString(R.string.add_to_favorite), getResources().getDrawable(R.drawable.ic_action_not_important_color), new OnClickListener() {
            @Override
            public void onClick(View p_view) {
                toogleFavorite();
            }
        });

        m_itineraryPointButton = AppUtil.createFlatButton(getContext(), AlfwUtil.getString(R.string.add_line), getResources().getDrawable(R.drawable.ic_action_report_inconsistency_color), new OnClickListener() {
            @Override
            public void onClick(View p_v) {
                showAddLinePage();
            }
        });

        // The favourite check gives the button its icon and text when it answers. If the check
        // fails, the button keeps the "add to favorite" look it was created with.
        CheckPedFavoriteTask v_checkPedTask = new CheckPedFavoriteTask() {
            @Override
            protected void onPostExecute(Boolean p_isFavorited) {
                updateFavoriteButton(p_isFavorited);
            }
        };
        v_checkPedTask.execute(m_ped);

    }

    private void updateFavoriteButton(Boolean p_isFavorited) {
        // Expects a non-null result. True shows the "important" icon and the remove text. False
        // restores the icon and text the button was created with.
        if (p_isFavorited) {
            // The icon is set as the top compound drawable, so it sits above the text.
            m_toogleFavoriteButton.setCompoundDrawablesWithIntrinsicBounds(null, this.getContext().getResources().getDrawable(R.drawable.ic_action_important_color), null, null);
            m_toogleFavoriteButton.setText(AlfwUtil.getString(R.string.remove_from_favorite));
        } else {
            m_toogleFavoriteButton.setCompoundDrawablesWithIntrinsicBounds(null, this.getContext().getResources().getDrawable(R.drawable.ic_action_not_important_color), null, null);
            m_toogleFavoriteButton.setText(AlfwUtil.getString(R.string.add_to_favorite));
        }
    }

    private VLayout prepareLayout() {
        VLayout v_containerLayout = new VLayout(getContext());

        LinearLayout v_buttonsLayout = new LinearLayout(getContext());

        // Every button shares one params object with weight 1, so the buttons that are added split
        // the row's width equally. For example, with three of the five buttons added, each takes a
        // third.
        LinearLayout.LayoutParams v_buttonsParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        v_buttonsParams.weight = 1;
        m_registerComplaintButton.setLayoutParams(v_buttonsParams);
        m_reportProblemPedButton.setLayoutParams(v_buttonsParams);
        m_satisfactionButton.setLayoutParams(v_buttonsParams);
        m_toogleFavoriteButton.setLayoutParams(v_buttonsParams);
        m_itineraryPointButton.setLayoutParams(v_buttonsParams);

        City v_currentCity = Device.getInstance().getCurrentCity();

        // A button is added only when the city allows its action. The satisfaction and add-line
        // buttons also need a signed-in user.
        if (v_currentCity.getComplaints()) {
            v_buttonsLayout.addView(m_registerComplaintButton);
        }

        if (v_currentCity.getAcceptInconsistency()) {
            v_buttonsLayout.addView(m_reportProblemPedButton);
        }

        if (v_currentCity.getCanRegistrySatisfaction() && BusoApplication.getInstance().isUserAuthenticated()) {
            v_buttonsLayout.addView(m_satisfactionButton);
        }

        if (v_currentCity.getAcceptContribution() && BusoApplication.getInstance().isUserAuthenticated()) {
            v_buttonsLayout.addView(m_itineraryPointButton);
        }

        // The favourite button is added in every case, so the row always has at least one button.
        v_buttonsLayout.addView(m_toogleFavoriteButton);

        AbsListView.LayoutParams v_linesListLayoutParams = new AbsListView.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        m_linesListView.setLayoutParams(v_linesListLayoutParams);

        // Children are added top to bottom: the header, the buttons, a separator with the routes
        // title, a blank line of height 10, the loading or not-found label, the lines list and a
        // closing separator.
        v_containerLayout.addView(getPedInfoLayout());

        v_containerLayout.addView(v_buttonsLayout);

        v_containerLayout.addView(getRoutesInfo());

        v_containerLayout.addView(new LineBlank(getContext(), 10));

        v_containerLayout.addView(m_label);
        v_containerLayout.addView(m_linesListView);
        v_containerLayout.addView(new LineSeparator(getContext()));

        return v_containerLayout;
    }

    private TableRow getInfoRow(String p_value) {
        TableRow v_tableRow = new TableRow(this.getContext());
        TableRow.LayoutParams v_tableRowLayou = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        v_tableRow.setLayoutParams(v_tableRowLayou);

        v_tableRow.addView(getTextView(p_value));

        return v_tableRow;
    }

    private TextView getTextView(String p_content) {
        TextView v_textView = new TextView(getContext());
        TableRow.LayoutParams v_tableRowLayou = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        v_textView.setLayoutParams(v_tableRowLayou);

        v_textView.setText(p_content);
        v_textView.setSingleLine(false);
        v_textView.setPadding(10, 10, 10, 10);

        return v_textView;
    }

    public void showPedComplaintActivity() {
        AlfwUtil.showWaitDialog();
        Intent intent = new Intent(getContext(), PedComplaintTabActivity.class);
        Bundle v_bundle = new Bundle();
        // The stop is passed as a Serializable extra under the key "m_ped", so the receiving
        // screen looks it up by that key.
        v_bundle.putSerializable("m_ped", m_ped);
        intent.putExtras(v_bundle);
        getContext().startActivity(intent);
    }

    private View getPedInfoLayout() {
        // Uses the non-compressed header style with no extra message and the satisfaction flag set
        // to true. The best-contributor flag follows the city's contribution setting, and PedInfo
        // checks the city again before showing either button.
        boolean v_showBestContributor = Device.getInstance().getCurrentCity().getAcceptContribution();
        return new PedInfo(getContext(), false, m_ped, null, true, v_showBestContributor);
    }

    private View getRoutesInfo() {
        VLayout v_layout = new VLayout(getContext());
        // The separator sits above the routes title and marks the line between the buttons and the
        // routes section.
        v_layout.addView(new LineSeparator(getContext()));
        v_layout.addView(m_labelTitleRoutes);
        return v_layout;
    }

    private void showInconsistencyPedPage() {
        AlfwUtil.showWaitDialog();
        InconsistencyPedOptionsListActivity.startActivity((BusoBaseActivity) getContext(), m_ped);
    }

    private void showSatisfactionPage() {
        AlfwUtil.showWaitDialog();
        SatisfactionCitizenPedActivity.startActivity((BusoBaseActivity) getContext(), m_ped);
    }

    private void showAddLinePage() {
        AlfwUtil.showWaitDialog();
        ContributionAddLineActivity.startActivity((BusoBaseActivity) getContext(), m_ped);
    }

    private void toogleFavorite() {
        // The task returns the new favourite state, and the button is updated from it when the
        // task ends.
        TooglePedToFavoriteTask v_task = new TooglePedToFavoriteTask() {
            @Override
            protected void onPostExecute(Boolean p_favorited) {
                updateFavoriteButton(p_favorited);
            }
        };
        v_task.execute(m_ped);
    }
}
