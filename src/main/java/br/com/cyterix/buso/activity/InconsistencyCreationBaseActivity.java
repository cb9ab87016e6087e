package br.com.cyterix.buso.activity;

import android.os.AsyncTask;

import br.com.cyterix.alfw.util.AlfwUtil;
import br.com.cyterix.buso.R;
import br.com.cyterix.buso.interfaces.CreateInconsistency;
import br.com.cyterix.buso.model.Line;
import br.com.cyterix.buso.model.Ped;
import br.com.cyterix.buso.util.BusoServer;

/**
 * Base of the screens that report an inconsistency of a stop or a line. Their fragments find it
 * in onAttach and hand it the report through createInconsistency; the screen sends it to the
 * server, tells the user the outcome and closes when the server accepted it.
 *
 * createMembers, getActivityBody, getActivityTitle and afterLayout are left to each screen.
 */
public abstract class InconsistencyCreationBaseActivity extends BusoBaseActivity implements CreateInconsistency {

    /**
     * Sends the report off the UI thread, with the wait dialog up while it travels.
     *
     * @param p_kind        "PED" or "LINHA" (see model.Inconsistency)
     * @param p_type        PEDNE, PEDLU, PEDLN, PEDNP, PEDOR, PEDLE, LINNE, LINNL, LINOR or LINMI
     * @param p_ped         the stop, or null
     * @param p_line        the line, or null
     * @param p_description the user's text, or null
     */
    @Override
    public void createInconsistency(final String p_kind, final String p_type, final Ped p_ped, final Line p_line,
                                    final String p_description) {
        AlfwUtil.showWaitDialog(this);

        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... p_params) {
                // null = the server could not be reached or answered something unreadable
                try {
                    return BusoServer.createInconsistency(p_kind, p_type, p_ped, p_line, p_description);
                } catch (Exception v_exception) {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Boolean p_created) {
                AlfwUtil.hideWaitDialog();
                if (p_created == null) {
                    updateStatusBar(getResources().getString(R.string.no_connection_to_buso_server_this_time));
                } else if (p_created) {
                    // Success closes the screen; a failure keeps it open so the user can try again.
                    updateStatusBar(getResources().getString(R.string.inconsistency_was_created_successfully));
                    finish();
                } else {
                    updateStatusBar(getResources().getString(R.string.inconsistency_was_not_created));
                }
            }
        }.execute();
    }
}
