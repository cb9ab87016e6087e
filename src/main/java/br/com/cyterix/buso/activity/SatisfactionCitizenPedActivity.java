/*
 * Lets the user rate a Ped and sends the rating to the server. startActivity stores the Ped under
 * "ped", createMembers reads it back and sets the XML layout, and afterLayout finds the
 * SatisfactionCitizenPedFragment and gives it this activity and the Ped. A call to
 * saveSatisfaction runs BusoServer.saveSatisfactionCitizenPed on a background thread.
 * onPostExecute, on the UI thread, shows a toast for the outcome and closes the screen only when
 * the save succeeded.
 */
package br.com.cyterix.buso.activity;

import android.os.AsyncTask;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import br.com.cyterix.buso.R;
import br.com.cyterix.buso.fragment.SatisfactionCitizenPedFragment;
import br.com.cyterix.buso.interfaces.SaveSatisfaction;
import br.com.cyterix.buso.model.Ped;
import br.com.cyterix.buso.model.Satisfaction;
import br.com.cyterix.buso.util.BusoServer;

import java.io.Serializable;
import java.util.HashMap;

public class SatisfactionCitizenPedActivity extends BusoBaseActivity implements SaveSatisfaction {


    SatisfactionCitizenPedFragment m_fragment;
    private Ped m_ped;
    private Satisfaction m_satisfaction;


    /**
     * The "ped" key must match the one createMembers passes to getParameter.
     */
    public static void startActivity(BusoBaseActivity p_busoBaseActivity, Ped p_ped) {
        HashMap<String, Serializable> v_parameters = new HashMap<String, Serializable>();
        v_parameters.put("ped", p_ped);
        startActivity(p_busoBaseActivity, SatisfactionCitizenPedActivity.class, v_parameters, null);
    }

    @Override
    protected void createMembers() throws Exception {
        this.m_ped = (Ped) this.getParameter("ped");
        this.setShowFullTitle(false);
        this.setLayoutXml(R.layout.activity_satisfaction_citizen_ped);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setHomeButtonEnabled(true);
    }

    @Override
    protected View getActivityBody() throws Exception {
        // No body view is built here; the content comes from the layout resource set in
        // createMembers.
        return null;
    }

    @Override
    protected String getActivityTitle() {
        return this.getResources().getString(R.string.ped_satisfaction_activity_title);
    }

    @Override
    protected void afterLayout() throws Exception {
        this.m_fragment = (SatisfactionCitizenPedFragment) this.getSupportFragmentManager().findFragmentById(R.id.fragSatisfactionCitizenPed);
        // Calls onAttach directly with this activity, which implements SaveSatisfaction, before
        // the fragment gets its Ped.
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
        // Every item is reported as handled, so no selection reaches the superclass, and only home
        // has an effect.
        return true;
    }

    @Override
    public void saveSatisfaction(Satisfaction p_satisfaction) {

        // Kept in a field so the background task below can read it; a second call before the first
        // task runs would replace the value that task sends.
        m_satisfaction = p_satisfaction;

        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... v_params) {
                // Stays false when the server call throws, so a failure shows the no-connection
                // toast and then, from onPostExecute, the not-created toast as well.
                Boolean v_sucesso = false;
                try {
                    v_sucesso = BusoServer.saveSatisfactionCitizenPed(m_satisfaction, m_ped);
                } catch (Exception e) {
                    // Toasts can only be shown from the UI thread
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(SatisfactionCitizenPedActivity.this, getResources().getString(R.string.no_connection_to_buso_server_this_time), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                return v_sucesso;
            }

            @Override
            protected void onPostExecute(Boolean p_sucesso) {
                if (p_sucesso) {
                    Toast.makeText(SatisfactionCitizenPedActivity.this, getResources().getString(R.string.satisfaction_was_created_successfully), Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(SatisfactionCitizenPedActivity.this, getResources().getString(R.string.satisfaction_was_not_created), Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();

    }
}
