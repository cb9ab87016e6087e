/*
 * Shows the contribution menu with buttons to propose a new ped or a new line. afterLayout caches
 * the warning text and the two buttons. onResume re-checks authentication each time the screen
 * comes back: a signed-in user gets the warning hidden and working buttons, anyone else sees the
 * warning and buttons with no click handler.
 */
package br.com.cyterix.buso.activity;

import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import br.com.cyterix.alfw.util.AlfwUtil;
import br.com.cyterix.buso.R;
import br.com.cyterix.buso.application.BusoApplication;

public class ContributionOptionsListActivity extends BusoBaseActivity {
    private TextView m_warning;
    private Button m_pedButton;
    private Button m_lineButton;

    @Override
    protected View getActivityBody() throws Exception {
        return null;
    }

    @Override
    protected void createMembers() throws Exception {
        setShowFullTitle(false);
        setLayoutXml(R.layout.activity_contribution_options_list);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    @Override
    protected String getActivityTitle() {
        return getResources().getString(R.string.action_contribution);
    }

    @Override
    protected void afterLayout() throws Exception {
        super.afterLayout();
        m_warning = (TextView) findViewById(R.id.Contribution_list_warning);
        m_pedButton = (Button) findViewById(R.id.btContributionNewPed);
        m_lineButton = (Button) findViewById(R.id.btContributionNewLine);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Checked in onResume, not once at creation, so signing in elsewhere and coming back
        // enables the buttons.
        if(BusoApplication.getInstance().isUserAuthenticated()){
            m_warning.setVisibility(View.GONE);
            m_pedButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The wait dialog is shown before the next screen is started.
                    AlfwUtil.showWaitDialog();
                    ContributionCreatePedActivity.startActivity(ContributionOptionsListActivity.this);
                }
            });

            m_lineButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlfwUtil.showWaitDialog();
                    // A null jsonLine opens the line screen with no existing line to edit.
                    ContributionEditLineActivity.startActivity(ContributionOptionsListActivity.this, null);
                }
            });
        }
        else{
            m_warning.setVisibility(View.VISIBLE);
            // Clearing the listeners makes taps do nothing while the warning is visible.
            m_pedButton.setOnClickListener(null);
            m_lineButton.setOnClickListener(null);
        }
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
