package br.com.cyterix.buso.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import br.com.cyterix.alfw.util.AlfwUtil;
import br.com.cyterix.alfw.view.Label;
import br.com.cyterix.alfw.view.LabelTitle;
import br.com.cyterix.buso.R;
import br.com.cyterix.buso.adapter.LineDirectionsAdapter;
import br.com.cyterix.buso.application.BusoApplication;
import br.com.cyterix.buso.fragment.LineInfoFragment;
import br.com.cyterix.buso.model.City;
import br.com.cyterix.buso.model.Device;
import br.com.cyterix.buso.model.FareAttribute;
import br.com.cyterix.buso.model.Line;
import br.com.cyterix.buso.model.LineDirection;
import br.com.cyterix.buso.task.CheckLineFavoriteTask;
import br.com.cyterix.buso.task.ToogleLineToFavoriteTask;
import br.com.cyterix.buso.util.AppUtil;
import br.com.cyterix.buso.view.LineBlank;
import br.com.cyterix.buso.view.LineSeparator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Line details screen, the line's twin of PedInfoActivity and its PedInfoActivityBody. From top to
 * bottom: the line header (LineInfoFragment: code, name, satisfaction and best-contributor links), a
 * row of action buttons filtered by city flags and login, the fare, and the line's directions. A
 * direction opens LineDirectionsTabActivity (map, streets, timesheet, reference points).
 *
 * Its callers (the stop's line list, the favourite lines, the line search) pass the line as
 * BusoServer.getLineInfo returns it, that is with its directions and fare.
 */
public class LineInfoActivity extends BusoBaseActivity {
    private Line m_line;

    private Button m_registerComplaintButton;
    private Button m_reportProblemLineButton;
    private Button m_satisfactionButton;
    private Button m_toogleFavoriteButton;

    /**
     * The Line is passed under the key "line", which createMembers reads back, so both keys must
     * match.
     */
    public static void startActivity(BusoBaseActivity p_busoBaseActivity, Line p_line) {
        HashMap<String, Serializable> v_parameters = new HashMap<String, Serializable>();
        v_parameters.put("line", p_line);
        startActivity(p_busoBaseActivity, LineInfoActivity.class, v_parameters, null);
    }

    @Override
    protected void createMembers() throws Exception {
        m_line = (Line) getParameter("line");
        setLayoutXml(R.layout.activity_line_info);
        setShowFullTitle(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    @Override
    protected View getActivityBody() throws Exception {
        // The body comes from the XML layout set in createMembers and is filled in afterLayout.
        return null;
    }

    @Override
    protected String getActivityTitle() {
        return getResources().getString(R.string.line_info_activity_title);
    }

    @Override
    protected void afterLayout() throws Exception {
        // After a recreation the fragment manager has already put the header back.
        if (getSupportFragmentManager().findFragmentById(R.id.lineInfoActivityLineInfoFragment) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.lineInfoActivityLineInfoFragment, LineInfoFragment.newInstance(m_line)).commit();
        }

        createButtons();

        // The add order sets the screen order: buttons, fare, directions title, directions.
        LinearLayout v_body = (LinearLayout) findViewById(R.id.lineInfoActivityBody);
        v_body.addView(prepareButtonsLayout());
        View v_fare = getFareInfo();
        if (v_fare != null) {
            v_body.addView(new LineSeparator(this));
            v_body.addView(v_fare);
        }
        v_body.addView(new LineSeparator(this));
        v_body.addView(getDirectionsTitle());
        v_body.addView(new LineBlank(this, 10));
        v_body.addView(getDirectionsList());

        checkFavorite();
    }

    private void createButtons() {
        m_registerComplaintButton = AppUtil.createFlatButton(this, AlfwUtil.getString(R.string.complaints), ContextCompat.getDrawable(this, R.drawable.ic_bullhorn_color), new View.OnClickListener() {
            @Override
            public void onClick(View p_v) {
                showLineComplaintActivity();
            }
        });
        m_reportProblemLineButton = AppUtil.createFlatButton(this, AlfwUtil.getString(R.string.inform_inconsistency), ContextCompat.getDrawable(this, R.drawable.ic_error_color_24dp), new View.OnClickListener() {
            @Override
            public void onClick(View p_v) {
                showInconsistencyLinePage();
            }
        });
        m_satisfactionButton = AppUtil.createFlatButton(this, AlfwUtil.getString(R.string.registry_satisfaction), ContextCompat.getDrawable(this, R.drawable.ic_thumbs_up_down_color_24dp), new View.OnClickListener() {
            @Override
            public void onClick(View p_v) {
                showSatisfactionPage();
            }
        });
        // Starts with the "add to favorite" look; checkFavorite sets the real state when the server
        // answers, and the button stays disabled until then.
        m_toogleFavoriteButton = AppUtil.createFlatButton(this, AlfwUtil.getString(R.string.add_to_favorite), ContextCompat.getDrawable(this, R.drawable.ic_action_not_important_color), new View.OnClickListener() {
            @Override
            public void onClick(View p_view) {
                toogleFavorite();
            }
        });
        m_toogleFavoriteButton.setEnabled(false);
    }

    private LinearLayout prepareButtonsLayout() {
        LinearLayout v_buttonsLayout = new LinearLayout(this);

        // One shared params object with weight 1 splits the row equally among however many buttons
        // get added.
        LinearLayout.LayoutParams v_buttonsParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        v_buttonsParams.weight = 1;
        m_registerComplaintButton.setLayoutParams(v_buttonsParams);
        m_reportProblemLineButton.setLayoutParams(v_buttonsParams);
        m_satisfactionButton.setLayoutParams(v_buttonsParams);
        m_toogleFavoriteButton.setLayoutParams(v_buttonsParams);

        City v_currentCity = Device.getInstance().getCurrentCity();

        if (Boolean.TRUE.equals(v_currentCity.getComplaints())) {
            v_buttonsLayout.addView(m_registerComplaintButton);
        }

        if (Boolean.TRUE.equals(v_currentCity.getAcceptInconsistency())) {
            v_buttonsLayout.addView(m_reportProblemLineButton);
        }

        // Rating a line also requires a signed-in user.
        if (Boolean.TRUE.equals(v_currentCity.getCanRegistrySatisfaction()) && BusoApplication.getInstance().isUserAuthenticated()) {
            v_buttonsLayout.addView(m_satisfactionButton);
        }

        // The favourite button is always added, so the row is never empty.
        v_buttonsLayout.addView(m_toogleFavoriteButton);

        return v_buttonsLayout;
    }

    /**
     * The fare as the line's tariff describes it, e.g. "Tarifa: R$ 4,50", in one plain line with a
     * tag icon; null when the line has no tariff.
     */
    private View getFareInfo() {
        FareAttribute v_fare = m_line.getFareAttribute();
        if (v_fare == null) {
            return null;
        }
        return new Label(this, getResources().getString(R.string.line_fare, v_fare.getDisplayName()), R.string.fa_tag, true);
    }

    /**
     * The title carries the count, e.g. two directions give "<title> (2)".
     */
    private LabelTitle getDirectionsTitle() {
        return new LabelTitle(this, getResources().getString(R.string.line_directions) + " (" + getLineDirections().size() + ")", R.string.fa_exchange);
    }

    private View getDirectionsList() {
        ArrayList<LineDirection> v_directions = getLineDirections();
        if (v_directions.isEmpty()) {
            return new Label(this, getResources().getString(R.string.no_line_directions_found));
        }

        ListView v_directionsListView = new ListView(this);
        v_directionsListView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        v_directionsListView.setAdapter(new LineDirectionsAdapter(this, v_directions));
        v_directionsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showLineDirections((LineDirection) parent.getAdapter().getItem(position));
            }
        });
        return v_directionsListView;
    }

    /**
     * A line built from anything but the full line info has no direction list; it shows as none.
     */
    private ArrayList<LineDirection> getLineDirections() {
        return m_line.getLineDirections() != null ? m_line.getLineDirections() : new ArrayList<LineDirection>();
    }

    /**
     * LineDirectionsTabActivity reads the extras "line" and "lineDirection" and hides the wait
     * dialog once its tabs are in place.
     */
    private void showLineDirections(LineDirection p_lineDirection) {
        AlfwUtil.showWaitDialog(this);
        Intent v_intent = new Intent(this, LineDirectionsTabActivity.class);
        Bundle v_bundle = new Bundle();
        v_bundle.putSerializable("line", m_line);
        v_bundle.putSerializable("lineDirection", p_lineDirection);
        v_intent.putExtras(v_bundle);
        startActivity(v_intent);
    }

    /**
     * LineComplaintTabActivity reads the line under the key "line" and hides the wait dialog once
     * its tabs are in place.
     */
    private void showLineComplaintActivity() {
        AlfwUtil.showWaitDialog(this);
        Intent v_intent = new Intent(this, LineComplaintTabActivity.class);
        Bundle v_bundle = new Bundle();
        v_bundle.putSerializable("line", m_line);
        v_intent.putExtras(v_bundle);
        startActivity(v_intent);
    }

    private void showInconsistencyLinePage() {
        AlfwUtil.showWaitDialog(this);
        InconsistencyLineOptionsListActivity.startActivity(this, m_line);
    }

    private void showSatisfactionPage() {
        AlfwUtil.showWaitDialog(this);
        SatisfactionCitizenLineActivity.startActivity(this, m_line);
    }

    /**
     * Asks the server off the UI thread; a failed check leaves the "add to favorite" look.
     */
    private void checkFavorite() {
        new CheckLineFavoriteTask() {
            @Override
            protected void onPostExecute(Boolean p_isFavorited) {
                updateFavoriteButton(p_isFavorited);
                m_toogleFavoriteButton.setEnabled(true);
            }
        }.execute(m_line);
    }

    /**
     * The task answers the new favourite state, and the button is updated from it. The button is
     * disabled while the request travels, so one tap sends one toggle.
     */
    private void toogleFavorite() {
        m_toogleFavoriteButton.setEnabled(false);
        new ToogleLineToFavoriteTask() {
            @Override
            protected void onPostExecute(Boolean p_favorited) {
                updateFavoriteButton(p_favorited);
                m_toogleFavoriteButton.setEnabled(true);
            }
        }.execute(m_line);
    }

    private void updateFavoriteButton(Boolean p_isFavorited) {
        if (Boolean.TRUE.equals(p_isFavorited)) {
            // The second argument puts the icon above the text.
            m_toogleFavoriteButton.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.ic_action_important_color), null, null);
            m_toogleFavoriteButton.setText(AlfwUtil.getString(R.string.remove_from_favorite));
        } else {
            m_toogleFavoriteButton.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.ic_action_not_important_color), null, null);
            m_toogleFavoriteButton.setText(AlfwUtil.getString(R.string.add_to_favorite));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Up finishes this activity instead of navigating to a parent.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
