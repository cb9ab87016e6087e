/*
 * Shows the contribution ranking for the current city. createMembers sets the layout and the up
 * button, getActivityTitle formats the city's name into the title string, and afterLayout looks up
 * the ranking fragment from the layout. Pressing up closes the screen.
 */
package br.com.cyterix.buso.activity;

import android.support.v4.app.FragmentManager;
import android.view.MenuItem;
import android.view.View;

import br.com.cyterix.buso.R;
import br.com.cyterix.buso.fragment.ContributionRankingFragment;
import br.com.cyterix.buso.model.Device;

public class ContributionRankingActivity extends BusoBaseActivity {
    ContributionRankingFragment m_fragment;
    private FragmentManager m_fm;

    @Override
    protected View getActivityBody() throws Exception {
        return null;
    }

    @Override
    protected void createMembers() throws Exception {
        setShowFullTitle(false);
        setLayoutXml(R.layout.activity_contribution_ranking);
        m_fm = getSupportFragmentManager();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    @Override
    protected String getActivityTitle() {
        // Reads the current city each time the title is built, calling getName on it directly, so
        // a current city must be set on the Device.
        return getResources().getString(R.string.contribution_ranking_active_label_title, Device.getInstance().getCurrentCity().getName() );
    }

    @Override
    protected void afterLayout() throws Exception {
        // Uses m_fm, which createMembers assigns, so createMembers must run first.
        m_fragment = (ContributionRankingFragment) m_fm.findFragmentById(R.id.fragContributionRanking);
    }

    public static void startActivity(BusoBaseActivity p_busoBaseActivity) {
        startActivity(p_busoBaseActivity, ContributionRankingActivity.class, null, null);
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
