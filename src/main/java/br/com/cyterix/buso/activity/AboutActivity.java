/*
 * Shows the about screen. The activity builds no view itself; it supplies a layout resource, turns
 * on the action bar's up button, and closes itself when that button is pressed. Other screens open
 * it through the static startActivity, which passes no parameters.
 */
package br.com.cyterix.buso.activity;

import android.support.v4.app.FragmentManager;
import android.view.MenuItem;
import android.view.View;

import br.com.cyterix.buso.R;
import br.com.cyterix.buso.fragment.AboutFragment;

public class AboutActivity extends BusoBaseActivity {
    private AboutFragment m_fragment;
    private FragmentManager m_fm;

    @Override
    protected View getActivityBody() throws Exception {
        // Returns no view; the layout given to setLayoutXml in createMembers describes this
        // screen.
        return null;
    }

    @Override
    protected void createMembers() throws Exception {
        setShowFullTitle(false);
        setLayoutXml(R.layout.activity_about);
        m_fm = getSupportFragmentManager();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    @Override
    protected String getActivityTitle() {
        return getResources().getString(R.string.action_about);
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
        // Returns true for every item, so any menu selection counts as handled here, not just
        // home.
        return true;
    }

    public static void startActivity(BusoBaseActivity p_busoBaseActivity) {
        startActivity(p_busoBaseActivity, AboutActivity.class, null, null);
    }
}
