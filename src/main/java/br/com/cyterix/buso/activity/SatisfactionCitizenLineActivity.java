/*
 * Lets the user rate a Line and sends the rating to the server. startActivity stores the Line
 * under "line", createMembers reads it back and sets the XML layout, and afterLayout finds the
 * SatisfactionCitizenLineFragment in that layout and gives it this activity and the Line. When
 * saveSatisfaction receives a Satisfaction, it posts it with the Line through BusoServer on a
 * background thread. It reports the outcome with a toast and closes the screen on success.
 */
package br.com.cyterix.buso.activity;

import android.os.AsyncTask;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import br.com.cyterix.buso.R;
import br.com.cyterix.buso.fragment.SatisfactionCitizenLineFragment;
import br.com.cyterix.buso.interfaces.SaveSatisfaction;
import br.com.cyterix.buso.model.Line;
import br.com.cyterix.buso.model.Satisfaction;
import br.com.cyterix.buso.util.BusoServer;

import java.io.Serializable;
import java.util.HashMap;

public class SatisfactionCitizenLineActivity extends BusoBaseActivity implements SaveSatisfaction {


    SatisfactionCitizenLineFragment m_fragment;
    private Line m_line;
    private Satisfaction m_satisfaction;


    /**
     * The "line" key must match the one createMembers passes to getParameter.
     */
    public static void startActivity(BusoBaseActivity p_busoBaseActivity, Line p_line) {
        HashMap<String, Serializable> v_parameters = new HashMap<String, Serializable>();
        v_parameters.put("line", p_line);
        startActivity(p_busoBaseActivity, SatisfactionCitizenLineActivity.class, v_parameters, null);
    }

    @Override
    protected void createMembers() throws Exception {
        this.m_line = (Line) this.getParameter("line");
        this.setShowFullTitle(false);
        this.setLayoutXml(R.layout.activity_satisfaction_citizen_line);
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
        return this.getResources().getString(R.string.line_satisfaction_activity_title);
    }

    @Override
    protected void afterLayout() throws Exception {
        this.m_fragment = (SatisfactionCitizenLineFragment) this.getSupportFragmentManager().findFragmentById(R.id.fragSatisfactionCitizenLine);
        // Calls onAttach directly with this activity, which implements SaveSatisfaction, before
        // the fragment gets its Line.
        m_fragment.onAttach(this);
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
                    v_sucesso = BusoServer.saveSatisfactionCitizenLine(m_satisfaction, m_line);
                } catch (Exception e) {
                    // Toasts can only be shown from the UI thread
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(SatisfactionCitizenLineActivity.this, getResources().getString(R.string.no_connection_to_buso_server_this_time), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                return v_sucesso;
            }

            @Override
            protected void onPostExecute(Boolean p_sucesso) {
                if (p_sucesso) {
                    Toast.makeText(SatisfactionCitizenLineActivity.this, getResources().getString(R.string.satisfaction_was_created_successfully), Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(SatisfactionCitizenLineActivity.this, getResources().getString(R.string.satisfaction_was_not_created), Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();

    }

}
