/*
 * Edits or creates a line contribution. startActivity passes a JSON string under "jsonLine",
 * createMembers reads it back, and afterLayout gives it to the layout's fragment. The fragment's
 * save goes through saveContributionLine, which sends the fields to BusoServer from an AsyncTask.
 * A true result shows a success toast and closes the screen; false, null or an exception shows a
 * not-created toast and leaves the screen open.
 */
package br.com.cyterix.buso.activity;

import android.os.AsyncTask;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import br.com.cyterix.buso.R;
import br.com.cyterix.buso.fragment.ContributionEditLineFragment;
import br.com.cyterix.buso.interfaces.SaveContributionLine;
import br.com.cyterix.buso.util.BusoServer;

import java.io.Serializable;
import java.util.HashMap;

public class ContributionEditLineActivity extends BusoBaseActivity implements SaveContributionLine {
    /**
     * JSON for the line being edited; the options list passes null here when the user starts a new
     * line.
     */
    private String m_jsonLine;
    ContributionEditLineFragment m_fragment;

    @Override
    protected View getActivityBody() throws Exception {
        return null;
    }

    @Override
    protected void createMembers() throws Exception {
        m_jsonLine = (String) getParameter("jsonLine");
        setLayoutXml(R.layout.activity_contribution_edit_line);
        setShowFullTitle(false);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected String getActivityTitle() {
        return getResources().getString(R.string.contribution_edit_line_activity_title);
    }

    public static void startActivity(BusoBaseActivity p_busoBaseActivity, String p_jsonLine) {
        HashMap<String, Serializable> v_parameters = new HashMap<String, Serializable>();
        v_parameters.put("jsonLine",p_jsonLine);
        startActivity(p_busoBaseActivity, ContributionEditLineActivity.class, v_parameters, null);
    }

    @Override
    public void saveContributionLine(final Integer p_oid, final String p_code, final String p_name, final String p_atendimento,
                                     final String p_direcionIda, final String p_directionVolta, final String p_directionCircular,
                                     final String p_routeType) {
        AsyncTask<Void, Void, Boolean> v_task = new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                // Left null when the request throws, so onPostExecute shows the not-created toast
                // after the no-connection one.
                Boolean result = null;
                try {
                    result = BusoServer.saveContributionLine(p_oid, p_code, p_name, p_atendimento, p_direcionIda,
                            p_directionVolta,p_directionCircular,p_routeType);
                } catch (Exception e) {
                    // Toasts need the UI thread, and doInBackground does not run on it.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ContributionEditLineActivity.this, getResources().getString(R.string.no_connection_to_buso_server_this_time), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                return result;
            }
            @Override
            protected void onPostExecute(Boolean result) {
                if (result != null && result) {
                    // onPostExecute already runs on the UI thread, so runOnUiThread here runs the
                    // toast right away.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ContributionEditLineActivity.this, getResources().getString(R.string.line_created_successfully), Toast.LENGTH_SHORT).show();
                        }
                    });
                    // Finishes only on success, so after a failure the form stays open for another
                    // try.
                    finish();
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ContributionEditLineActivity.this, getResources().getString(R.string.line_was_not_created), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        };
        v_task.execute();
    }

    @Override
    protected void afterLayout() throws Exception {
        // Looks up the fragment declared in the layout, gives it this activity through onAttach,
        // then passes the JSON with setData.
        m_fragment = (ContributionEditLineFragment) getSupportFragmentManager().findFragmentById(R.id.fragContributionEditLine);
        m_fragment.onAttach(this);
        m_fragment.setData(m_jsonLine);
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
