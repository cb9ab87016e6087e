/*
 * Hosts the fragment used to report that a given Ped does not exist. The Ped travels as a
 * serialized parameter under the key "m_ped": startActivity writes it and createMembers reads it
 * back. afterLayout then finds the fragment declared in the layout, attaches it to this activity
 * and hands it the Ped. Up in the action bar closes the screen.
 */
package br.com.cyterix.buso.activity;

import android.view.MenuItem;
import android.view.View;

import br.com.cyterix.buso.R;
import br.com.cyterix.buso.fragment.InconsistencyPedDoNotExistFragment;
import br.com.cyterix.buso.model.Ped;

import java.io.Serializable;
import java.util.HashMap;

public class InconsistencyPedDoNotExistActivity extends InconsistencyCreationBaseActivity {

    private Ped m_ped;
    InconsistencyPedDoNotExistFragment m_fragment;

    @Override
    protected void createMembers() throws Exception {
        // The key must match the one written in startActivity below, or a different entry would be
        // read.
        m_ped = (Ped)getParameter("m_ped");
        setLayoutXml(R.layout.activity_inconsistency_ped_do_not_exist);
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
        return getResources().getString(R.string.inconsistency_ped_do_not_exist_activity_title);
    }

    @Override
    protected void afterLayout() throws Exception {
        // The fragment is declared in the layout chosen in createMembers, so findFragmentById can
        // only find it once that layout is inflated; the cast throws if the id holds another
        // fragment type.
        m_fragment = (InconsistencyPedDoNotExistFragment) getSupportFragmentManager().findFragmentById(R.id.fragReportPedDoNotExist);
        m_fragment.onAttach(this);
        m_fragment.setData(m_ped);
    }

    /**
     * Ped has to be Serializable to fit this map's value type; the map goes to the base class
     * launcher.
     */
    public static void startActivity(BusoBaseActivity p_busoBaseActivity, Ped p_ped) {
        HashMap<String, Serializable> v_parameters = new HashMap<String, Serializable>();
        v_parameters.put("m_ped", p_ped);
        startActivity(p_busoBaseActivity, InconsistencyPedDoNotExistActivity.class, v_parameters, null);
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
