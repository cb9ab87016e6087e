package br.com.cyterix.buso.activity;

import android.view.MenuItem;
import android.view.View;

import br.com.cyterix.buso.R;
import br.com.cyterix.buso.fragment.InconsistencyLineOptionsListFragment;
import br.com.cyterix.buso.model.Line;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Line problem options screen, the line's twin of InconsistencyPedOptionsListActivity, opened from
 * the line screen. Unlike the stop's fragment, InconsistencyLineOptionsListFragment does not pull
 * the line from its host: it gets it through setData, which also wires its buttons.
 */
public class InconsistencyLineOptionsListActivity extends BusoBaseActivity {

    private InconsistencyLineOptionsListFragment m_fragment;
    private Line m_line;

    @Override
    protected void createMembers() throws Exception {
        // The key must match the one put by startActivity below.
        m_line = (Line) getParameter("line");
        setShowFullTitle(false);
        setLayoutXml(R.layout.activity_inconsistency_line_options_list);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    @Override
    protected View getActivityBody() throws Exception {
        return null;
    }

    @Override
    protected String getActivityTitle() {
        return getResources().getString(R.string.inconsistency_line_options_list_activity_title);
    }

    @Override
    protected void afterLayout() throws Exception {
        // The fragment is declared in the layout, so its view exists once the layout is set.
        m_fragment = (InconsistencyLineOptionsListFragment) getSupportFragmentManager().findFragmentById(R.id.fragReportLineProblemOption);
        m_fragment.setData(m_line);
    }

    public static void startActivity(BusoBaseActivity p_busoBaseActivity, Line p_line) {
        HashMap<String, Serializable> v_parameters = new HashMap<String, Serializable>();
        v_parameters.put("line", p_line);
        startActivity(p_busoBaseActivity, InconsistencyLineOptionsListActivity.class, v_parameters, null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        // Returns true for every item.
        return true;
    }
}
