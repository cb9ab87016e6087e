package br.com.cyterix.buso.activity;

import android.os.AsyncTask;
import android.view.MenuItem;
import android.view.View;

import br.com.cyterix.alfw.util.AlfwUtil;
import br.com.cyterix.buso.R;
import br.com.cyterix.buso.fragment.InconsistencyDetailsFragment;
import br.com.cyterix.buso.model.Inconsistency;
import br.com.cyterix.buso.util.BusoServer;

/**
 * Details of one of the user's inconsistency reports. InconsistencyListFragment opens it with a
 * plain Intent whose extra "incOid" holds the report's oid (an Integer, stored as Serializable).
 * The report is fetched again from the server off the UI thread and shown in the
 * InconsistencyDetailsFragment declared in the layout; the fragment's close button finishes this
 * screen.
 */
public class InconsistencyDetailsActivity extends BusoBaseActivity {

    private Integer m_inconsistencyOid;
    private InconsistencyDetailsFragment m_fragment;

    @Override
    protected void createMembers() throws Exception {
        m_inconsistencyOid = (Integer) getParameter("incOid");
        setLayoutXml(R.layout.activity_inconsistency_details);
        setShowFullTitle(false);
        // This screen shows its own wait dialog while the report loads, from afterLayout; the
        // resume that follows onCreate must not hide it.
        setHideWaitDialogOnResume(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    @Override
    protected View getActivityBody() throws Exception {
        return null;
    }

    @Override
    protected String getActivityTitle() {
        return getResources().getString(R.string.inconsistency_details_activity_title);
    }

    @Override
    protected void afterLayout() throws Exception {
        // The fragment is declared in the layout, so its views exist once the layout is set and
        // setData can fill them when the report arrives.
        m_fragment = (InconsistencyDetailsFragment) getSupportFragmentManager().findFragmentById(R.id.fragInconsistencyDetails);
        loadInconsistency();
    }

    /**
     * Without an answer from the server there is nothing to show: the user is told so and the
     * screen closes.
     */
    private void loadInconsistency() {
        AlfwUtil.showWaitDialog(this);
        new AsyncTask<Integer, Void, Inconsistency>() {
            @Override
            protected Inconsistency doInBackground(Integer... p_oid) {
                Inconsistency v_inconsistency = null;
                try {
                    v_inconsistency = BusoServer.getInconsistency(p_oid[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return v_inconsistency;
            }

            @Override
            protected void onPostExecute(Inconsistency p_inconsistency) {
                AlfwUtil.hideWaitDialog();
                if (isFinishing()) {
                    return;
                }
                if (p_inconsistency != null) {
                    m_fragment.setData(p_inconsistency);
                } else {
                    updateStatusBar(getResources().getString(R.string.no_connection_to_buso_server_this_time));
                    finish();
                }
            }
        }.execute(m_inconsistencyOid);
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
}
