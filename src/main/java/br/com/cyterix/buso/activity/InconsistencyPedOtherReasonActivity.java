/*
 * Hosts the fragment for reporting some other problem with a Ped. The Ped is packed under "m_ped"
 * by startActivity and read back in createMembers, which also picks the layout. afterLayout finds
 * the fragment declared in that layout, attaches it to this activity and then passes it the Ped.
 * Up in the action bar finishes the screen.
 */
package br.com.cyterix.buso.activity;

import android.view.MenuItem;
import android.view.View;

import br.com.cyterix.buso.R;
import br.com.cyterix.buso.fragment.InconsistencyPedOtherReasonFragment;
import br.com.cyterix.buso.model.Ped;

import java.io.Serializable;
import java.util.HashMap;

public class InconsistencyPedOtherReasonActivity extends InconsistencyCreationBaseActivity {

    private Ped m_ped;
    InconsistencyPedOtherReasonFragment m_fragment;

    @Override
    protected void createMembers() throws Exception {
        // Reads the same key that startActivity writes; changing one side alone breaks the
        // hand-off.
        m_ped = (Ped)getParameter("m_ped");
        setLayoutXml(R.layout.activity_inconsistency_ped_other_reason);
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
        return getResources().getString(R.string.inconsistency_ped_other_reason_activity_title);
    }

    @Override
    protected void afterLayout() throws Exception {
        // The fragment comes from the layout chosen in createMembers, so the lookup depends on
        // that layout being inflated; onAttach runs before setData.
        m_fragment = (InconsistencyPedOtherReasonFragment) getSupportFragmentManager().findFragmentById(R.id.fragReportPedOtherProblem);
        m_fragment.onAttach(this);
        m_fragment.setData(m_ped);
    }

    /**
     * Ped must be Serializable to go into this map, which the base class launcher receives.
     */
    public static void startActivity(BusoBaseActivity p_busoBaseActivity, Ped p_ped) {
        HashMap<String, Serializable> v_parameters = new HashMap<String, Serializable>();
        v_parameters.put("m_ped", p_ped);
        startActivity(p_busoBaseActivity, InconsistencyPedOtherReasonActivity.class, v_parameters, null);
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
}
