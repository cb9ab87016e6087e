package br.com.cyterix.buso.activity;

import android.os.AsyncTask;
import android.view.MenuItem;
import android.view.View;

import br.com.cyterix.alfw.util.AlfwUtil;
import br.com.cyterix.buso.R;
import br.com.cyterix.buso.fragment.LineSelectionFragment;
import br.com.cyterix.buso.model.Line;
import br.com.cyterix.buso.util.BusoServer;

/**
 * Line search screen, opened from the map's action bar and drawer with a plain Intent (no extras).
 * The search itself is LineSelectionFragment, declared in the layout; this screen is its listener.
 * A chosen line comes from the search without directions or fare, so it is fetched in full before
 * the line screen opens, as FavoritesLineFragment does. Cancel closes the screen.
 */
public class LineSearchActivity extends BusoBaseActivity implements LineSelectionFragment.lineSelectionListener {

    @Override
    protected void createMembers() throws Exception {
        setLayoutXml(R.layout.activity_line_search);
        setShowFullTitle(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    @Override
    protected View getActivityBody() throws Exception {
        // The body comes from the XML layout set in createMembers.
        return null;
    }

    @Override
    protected String getActivityTitle() {
        return getResources().getString(R.string.line_search_activity_title);
    }

    /**
     * Called by LineSelectionFragment with the tapped line, or with null when the user cancels.
     */
    @Override
    public void lineSelected(Line p_line) {
        if (p_line == null) {
            finish();
            return;
        }

        // The wait dialog is hidden in onPostExecute whether or not the line loaded.
        AlfwUtil.showWaitDialog(this);
        new AsyncTask<String, Void, Line>() {
            @Override
            protected Line doInBackground(String... p_lineOid) {
                Line v_line = null;
                try {
                    // If this throws, the result stays null and no screen is opened.
                    v_line = BusoServer.getLineInfo(p_lineOid[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return v_line;
            }

            @Override
            protected void onPostExecute(Line p_fullLine) {
                AlfwUtil.hideWaitDialog();
                if (p_fullLine != null) {
                    LineInfoActivity.startActivity(LineSearchActivity.this, p_fullLine);
                } else {
                    updateStatusBar(getResources().getString(R.string.no_connection_to_buso_server_this_time));
                }
            }
        }.execute(p_line.getOid().toString());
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
