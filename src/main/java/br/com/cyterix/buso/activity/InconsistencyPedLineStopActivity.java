/*
 * Hosts the fragment for reporting a Ped at a line stop, with the Ped passed in under the key
 * "m_ped". createMembers reads the parameter and sets the layout. afterLayout then looks up the
 * fragment in that layout, attaches it and gives it the Ped. Unlike its sibling screens, this
 * activity also forwards activity results to that fragment, so results delivered here reach it.
 */
package br.com.cyterix.buso.activity;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;

import br.com.cyterix.buso.R;
import br.com.cyterix.buso.fragment.InconsistencyPedLineStopFragment;
import br.com.cyterix.buso.model.Line;
import br.com.cyterix.buso.model.Ped;

import java.io.Serializable;
import java.util.HashMap;

public class InconsistencyPedLineStopActivity extends InconsistencyCreationBaseActivity {

    InconsistencyPedLineStopFragment m_fragment;
    private Line m_line;
    private Ped m_ped;

    @Override
    protected void createMembers() throws Exception {
        // Must use the same key that startActivity writes.
        m_ped = (Ped)getParameter("m_ped");
        setShowFullTitle(false);
        setLayoutXml(R.layout.activity_inconsistency_ped_line_stop);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    @Override
    protected View getActivityBody() throws Exception {
        return null;
    }

    @Override
    protected String getActivityTitle() {
        return getResources().getString(R.string.inconsistency_ped_line_stop_activity_title);
    }

    @Override
    protected void afterLayout() throws Exception {
        // Lookup by id only works after the layout from createMembers is inflated; the stored
        // reference is what onActivityResult later relies on.
        m_fragment = (InconsistencyPedLineStopFragment) getSupportFragmentManager().findFragmentById(R.id.fragInconsistencyPedLineStop);
        m_fragment.onAttach(this);
        m_fragment.setData(m_ped);
    }

    public static void startActivity(BusoBaseActivity p_busoBaseActivity, Ped p_ped) {
        HashMap<String, Serializable> v_parameters = new HashMap<String, Serializable>();
        v_parameters.put("m_ped", p_ped);
        startActivity(p_busoBaseActivity, InconsistencyPedLineStopActivity.class, v_parameters, null);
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
     * The null check covers results that arrive before afterLayout has stored the fragment; those
     * go only to the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(m_fragment != null){
            m_fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
