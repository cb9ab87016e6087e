/*
 * Shows one Ped in a screen whose body is a PedInfoActivityBody, and lets the user go on to the
 * complaint screen for that Ped. Callers open it through startActivity, which stores the Ped under
 * the "ped" parameter that createMembers reads back into m_ped. getActivityBody then builds the
 * body from that field, so createMembers must run first. The action bar's home button closes the
 * screen, and each onStart after the body exists calls its getLineList.
 */
package br.com.cyterix.buso.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import br.com.cyterix.alfw.util.AlfwUtil;
import br.com.cyterix.buso.R;
import br.com.cyterix.buso.model.Ped;
import br.com.cyterix.buso.view.PedInfoActivityBody;

import java.io.Serializable;
import java.util.HashMap;

public class PedInfoActivity extends BusoBaseActivity {
    private Ped m_ped;
    private PedInfoActivityBody m_pedInfoActivityBody;

    /**
     * The "ped" key must match the one createMembers passes to getParameter, or m_ped comes back
     * without this Ped.
     */
    public static void startActivity(BusoBaseActivity p_busoBaseActivity, Ped p_ped) {
        HashMap<String, Serializable> v_parameters = new HashMap<String, Serializable>();
        v_parameters.put("ped", p_ped);
        startActivity(p_busoBaseActivity, PedInfoActivity.class, v_parameters, null);
    }

    @Override
    protected void createMembers() throws Exception {
        this.m_ped = (Ped) this.getParameter("ped");
        this.setShowFullTitle(false);
        this.setApplyMargin(false);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setHomeButtonEnabled(true);
    }

    @Override
    protected View getActivityBody() throws Exception {
        this.m_pedInfoActivityBody = new PedInfoActivityBody(this, this.m_ped, true);
        return this.m_pedInfoActivityBody;
    }

    @Override
    protected String getActivityTitle() {
        return this.getResources().getString(R.string.ped_info_activiy_title);
    }

    public void showPedComplaintActivity() {
        AlfwUtil.showWaitDialog();
        // Uses a plain Intent with a Bundle rather than the startActivity helper, so the Ped
        // travels under the Bundle key below and not as the "ped" parameter.
        Intent v_intent = new Intent(this, PedComplaintTabActivity.class);
        Bundle v_bundle = new Bundle();
        // The key PedComplaintTabActivity reads.
        v_bundle.putSerializable("m_ped", this.m_ped);
        v_intent.putExtras(v_bundle);
        this.startActivity(v_intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The body is null until getActivityBody has run, so a start before the body is built
        // skips the call.
        if (this.m_pedInfoActivityBody != null)
            this.m_pedInfoActivityBody.getLineList();
    }
}
