/*
 * Hosts the fragment for creating a new Ped, and it starts without any input data. createMembers
 * sets the layout and up navigation. afterLayout first runs the inherited afterLayout, then finds
 * the fragment in the layout and attaches it. There is no setData step because no Ped is passed
 * in.
 */
package br.com.cyterix.buso.activity;

import android.view.MenuItem;
import android.view.View;

import br.com.cyterix.buso.R;
import br.com.cyterix.buso.fragment.InconsistencyPedNewPedFragment;

import java.io.Serializable;
import java.util.HashMap;

public class InconsistencyPedNewPedActivity extends InconsistencyCreationBaseActivity {
    InconsistencyPedNewPedFragment m_fragment;

    @Override
    protected void createMembers() throws Exception {
        setLayoutXml(R.layout.activity_inconsistency_ped_new_ped);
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
        return getResources().getString(R.string.inconsistency_ped_new_ped_activity_title);
    }

    @Override
    protected void afterLayout() throws Exception {
        // Runs the inherited afterLayout before the fragment lookup, which the other inconsistency
        // screens in this package do not do.
        super.afterLayout();
        m_fragment = (InconsistencyPedNewPedFragment) getSupportFragmentManager().findFragmentById(R.id.fragReportPedNewPed);
        m_fragment.onAttach(this);
    }

    /**
     * Every item is reported as consumed; only up does anything, closing the screen.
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

    /**
     * Passes an empty, non-null parameter map, since this screen reads no parameters.
     */
    public static void startActivity(BusoBaseActivity p_busoBaseActivity) {
        Class<InconsistencyPedNewPedActivity> v_class = InconsistencyPedNewPedActivity.class;
        HashMap<String, Serializable> v_parameters = new HashMap<String, Serializable>();
        startActivity(p_busoBaseActivity, v_class, v_parameters, null);
    }
}
