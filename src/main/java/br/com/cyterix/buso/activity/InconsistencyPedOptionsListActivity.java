/*
 * Lists the kinds of problem that can be reported for one Ped, and holds that Ped for the options
 * fragment in its layout. The Ped travels under the key "ped", not "m_ped" as in the other
 * inconsistency screens. It is exposed through getPed rather than pushed into the fragment.
 * afterLayout only keeps a reference to that fragment.
 */
package br.com.cyterix.buso.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.MenuItem;
import android.view.View;

import br.com.cyterix.buso.R;
import br.com.cyterix.buso.model.Ped;

import java.io.Serializable;
import java.util.HashMap;

public class InconsistencyPedOptionsListActivity extends BusoBaseActivity {

    Fragment m_fragment;

    /**
     * Read when the activity object is constructed, then reused in afterLayout to find the
     * fragment.
     */
    private FragmentManager fm = getSupportFragmentManager();
    private Ped m_ped;

    @Override
    protected void createMembers() throws Exception {
        // The key must stay "ped" to match startActivity below.
        m_ped = (Ped) getParameter("ped");
        setShowFullTitle(false);
        setLayoutXml(R.layout.activity_inconsistency_ped_options_list);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    @Override
    protected View getActivityBody() throws Exception {
        return null;
    }

    @Override
    protected String getActivityTitle() {
        return getResources().getString(R.string.inconsistency_ped_options_list_activity_title);
    }

    @Override
    protected void afterLayout() throws Exception {
        // Only stores the fragment; unlike the sibling screens, there is no onAttach or setData
        // call here.
        m_fragment = fm.findFragmentById(R.id.fragReportPedProblemOption);
    }

    public static void startActivity(BusoBaseActivity p_busoBaseActivity, Ped p_ped) {
        HashMap<String, Serializable> v_parameters = new HashMap<String, Serializable>();
        v_parameters.put("ped", p_ped);
        startActivity(p_busoBaseActivity, InconsistencyPedOptionsListActivity.class, v_parameters, null);
    }

    /**
     * Returns the Ped stored by createMembers, or null if createMembers has not run yet.
     */
    public Ped getPed(){
        return m_ped;
    }

    /**
     * Up finishes the screen; every item is reported as consumed.
     */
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
}
