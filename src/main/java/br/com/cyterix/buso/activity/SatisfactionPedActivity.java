/*
 * Shows a satisfaction screen for a Ped through a SatisfactionPedFragment declared in the
 * activity's layout. startActivity stores the Ped under "ped", and createMembers reads it back,
 * picks the layout and enables the action bar's home button. afterLayout then finds the fragment
 * and hands it the Ped, so createMembers must run before afterLayout. Unlike the citizen variant,
 * it implements no SaveSatisfaction and sends nothing to the server itself.
 */
package br.com.cyterix.buso.activity;

import android.view.MenuItem;
import android.view.View;

import br.com.cyterix.buso.R;
import br.com.cyterix.buso.fragment.SatisfactionPedFragment;
import br.com.cyterix.buso.model.Ped;
import br.com.cyterix.buso.model.Satisfaction;

import java.io.Serializable;
import java.util.HashMap;

public class SatisfactionPedActivity extends BusoBaseActivity {


    SatisfactionPedFragment m_fragment;
    private Ped m_ped;
    private Satisfaction m_satisfaction;


    public static void startActivity(BusoBaseActivity p_busoBaseActivity, Ped p_ped) {
        HashMap<String, Serializable> v_parameters = new HashMap<String, Serializable>();
        v_parameters.put("ped", p_ped);
        startActivity(p_busoBaseActivity, SatisfactionPedActivity.class, v_parameters, null);
    }

    @Override
    protected void createMembers() throws Exception {
        this.m_ped = (Ped) this.getParameter("ped");
        this.setShowFullTitle(false);
        this.setLayoutXml(R.layout.activity_satisfaction_ped);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setHomeButtonEnabled(true);
    }

    @Override
    protected View getActivityBody() throws Exception {
        // No body view; the content comes from the layout set in createMembers.
        return null;
    }

    @Override
    protected String getActivityTitle() {
        return this.getResources().getString(R.string.ped_satisfaction_activity_title);
    }

    @Override
    protected void afterLayout() throws Exception {
        this.m_fragment = (SatisfactionPedFragment) this.getSupportFragmentManager().findFragmentById(R.id.fragSatisfactionPed);
        m_fragment.setData(m_ped);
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
        // Returns true for every item, so none reaches the superclass.
        return true;
    }
}
