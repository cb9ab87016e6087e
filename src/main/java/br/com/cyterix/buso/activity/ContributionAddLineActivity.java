/*
 * Hosts the screen for adding a line to a ped. The static startActivity stores the Ped under the
 * "ped" key, and createMembers reads it back and sets the layout. afterLayout then finds the
 * layout's fragment, hands it this activity and the Ped. The activity implements
 * CreateContributionAddLine, so it can be passed around as that callback type.
 */
package br.com.cyterix.buso.activity;

import android.view.MenuItem;
import android.view.View;

import br.com.cyterix.buso.R;
import br.com.cyterix.buso.fragment.ContributionAddLineFragment;
import br.com.cyterix.buso.interfaces.CreateContributionAddLine;
import br.com.cyterix.buso.model.Ped;

import java.io.Serializable;
import java.util.HashMap;

public class ContributionAddLineActivity extends BusoBaseActivity implements CreateContributionAddLine {

    private ContributionAddLineFragment m_fragment;
    private Ped m_ped;

    @Override
    protected View getActivityBody() throws Exception {
        return null;
    }

    @Override
    protected void createMembers() throws Exception {
        // Read in createMembers so m_ped is ready when afterLayout passes it to the fragment; the
        // key must match the one startActivity writes.
        m_ped = (Ped) getParameter("ped");
        setLayoutXml(R.layout.activity_contribution_add_line);
        setShowFullTitle(false);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected String getActivityTitle() {
        return getResources().getString(R.string.contribution_add_line_activity_title);
    }

    public static void startActivity(BusoBaseActivity p_busoBaseActivity,Ped p_ped) {
        HashMap<String, Serializable> v_parameters = new HashMap<String, Serializable>();
        v_parameters.put("ped", p_ped);
        startActivity(p_busoBaseActivity, ContributionAddLineActivity.class, v_parameters, null);
    }

    @Override
    public void createContributionAddLine(Integer p_oidPed, Integer p_oidSentidoAtendimento) {

    }

    @Override
    protected void afterLayout() throws Exception {
        super.afterLayout();
        // Looked up by the id declared in the layout set in createMembers; the cast fails if that
        // id holds another fragment type.
        m_fragment = (ContributionAddLineFragment) getSupportFragmentManager().findFragmentById(R.id.fragContributionAddLine);
        // Hands this activity to the fragment before setData, so the fragment has its host when it
        // receives the Ped.
        m_fragment.onAttach(this);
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
        return true;
    }
}
