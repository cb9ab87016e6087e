/*
 * Shows a satisfaction screen for a Line through a SatisfactionLineFragment declared in the
 * activity's layout. startActivity stores the Line under "line", and createMembers reads it back,
 * picks the layout and enables the action bar's home button. afterLayout then finds the fragment
 * and hands it the Line, so createMembers must run before afterLayout. Unlike the citizen variant,
 * it implements no SaveSatisfaction and sends nothing to the server itself.
 */
package br.com.cyterix.buso.activity;

import android.view.MenuItem;
import android.view.View;

import br.com.cyterix.buso.R;
import br.com.cyterix.buso.fragment.SatisfactionLineFragment;
import br.com.cyterix.buso.model.Line;
import br.com.cyterix.buso.model.Satisfaction;

import java.io.Serializable;
import java.util.HashMap;

public class SatisfactionLineActivity extends BusoBaseActivity {


    SatisfactionLineFragment m_fragment;
    private Line m_line;
    private Satisfaction m_satisfaction;


    public static void startActivity(BusoBaseActivity p_busoBaseActivity, Line p_line) {
        HashMap<String, Serializable> v_parameters = new HashMap<String, Serializable>();
        v_parameters.put("line", p_line);
        startActivity(p_busoBaseActivity, SatisfactionLineActivity.class, v_parameters, null);
    }

    @Override
    protected void createMembers() throws Exception {
        this.m_line = (Line) this.getParameter("line");
        this.setShowFullTitle(false);
        this.setLayoutXml(R.layout.activity_satisfaction_line);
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
        return this.getResources().getString(R.string.line_satisfaction_activity_title);
    }

    @Override
    protected void afterLayout() throws Exception {
        this.m_fragment = (SatisfactionLineFragment) this.getSupportFragmentManager().findFragmentById(R.id.fragSatisfactionLine);
        m_fragment.setData(m_line);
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
