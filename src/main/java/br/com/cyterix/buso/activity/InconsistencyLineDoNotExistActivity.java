package br.com.cyterix.buso.activity;

import android.view.MenuItem;
import android.view.View;

import br.com.cyterix.buso.R;
import br.com.cyterix.buso.fragment.InconsistencyLineDoNotExistFragment;
import br.com.cyterix.buso.model.Line;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Screen for reporting that a line does not exist (LINHA / LINNE), the line's twin of
 * InconsistencyPedDoNotExistActivity. The Line arrives as the "m_line" parameter.
 */
public class InconsistencyLineDoNotExistActivity extends InconsistencyCreationBaseActivity {

    private Line m_line;
    InconsistencyLineDoNotExistFragment m_fragment;

    @Override
    protected void createMembers() throws Exception {
        // The key must match the one put by startActivity below.
        m_line = (Line) getParameter("m_line");
        setLayoutXml(R.layout.activity_inconsistency_line_do_not_exist);
        setShowFullTitle(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    @Override
    protected View getActivityBody() throws Exception {
        return null;
    }

    @Override
    protected String getActivityTitle() {
        return getResources().getString(R.string.inconsistency_line_do_not_exist_activity_title);
    }

    @Override
    protected void afterLayout() throws Exception {
        // The fragment is declared in the layout and found by id, so this must run after the
        // layout is set.
        m_fragment = (InconsistencyLineDoNotExistFragment) getSupportFragmentManager().findFragmentById(R.id.fragReportLineDoNotExist);
        // onAttach is called by hand with this activity and must come before setData.
        m_fragment.onAttach(this);
        m_fragment.setData(m_line);
    }

    public static void startActivity(BusoBaseActivity p_busoBaseActivity, Line p_line) {
        HashMap<String, Serializable> v_parameters = new HashMap<String, Serializable>();
        v_parameters.put("m_line", p_line);
        startActivity(p_busoBaseActivity, InconsistencyLineDoNotExistActivity.class, v_parameters, null);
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
        // Returns true for every item, home or not.
        return true;
    }
}
