package br.com.cyterix.buso.activity;

import android.view.MenuItem;
import android.view.View;

import br.com.cyterix.buso.R;
import br.com.cyterix.buso.fragment.InconsistencyLineNewLineFragment;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Screen for reporting a missing line (LINHA / LINNL), the line's twin of
 * InconsistencyPedNewPedActivity. It takes no Line: only the typed description is sent.
 */
public class InconsistencyLineNewLineActivity extends InconsistencyCreationBaseActivity {
    InconsistencyLineNewLineFragment m_fragment;

    @Override
    protected void createMembers() throws Exception {
        setLayoutXml(R.layout.activity_inconsistency_line_new_line);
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
        return getResources().getString(R.string.inconsistency_line_new_line_activity_title);
    }

    @Override
    protected void afterLayout() throws Exception {
        super.afterLayout();
        m_fragment = (InconsistencyLineNewLineFragment) getSupportFragmentManager().findFragmentById(R.id.fragReportLineNewLine);
        // onAttach is called by hand. There is no setData: the fragment wires its button itself.
        m_fragment.onAttach(this);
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
        return true;
    }

    /**
     * Opened from the line options screen and from the "absence" screen, so it accepts any of the
     * app's screens.
     */
    public static void startActivity(BusoBaseActivity p_busoBaseActivity) {
        // An empty map is passed rather than null, so the started screen gets an empty parameter
        // set.
        HashMap<String, Serializable> v_parameters = new HashMap<String, Serializable>();
        startActivity(p_busoBaseActivity, InconsistencyLineNewLineActivity.class, v_parameters, null);
    }
}
