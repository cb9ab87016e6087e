/*
 * Shows a screen with two buttons, one that starts the flow for creating a new Ped and one that
 * starts the flow for creating a new line. createMembers sets the layout and turns on the up
 * arrow. onCreate then finds both buttons and wires them. Each button raises the shared wait
 * dialog before it starts the next screen.
 */
package br.com.cyterix.buso.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import br.com.cyterix.alfw.util.AlfwUtil;
import br.com.cyterix.buso.R;
import br.com.cyterix.buso.model.Ped;

public class InconsistencyNewPedLineOptionsListActivity extends BusoBaseActivity {

    private Button m_pedButton;
    private Button m_lineButton;

    @Override
    protected void createMembers() throws Exception {
        setShowFullTitle(false);
        setLayoutXml(R.layout.activity_inconsistency_new_ped_line_options_list);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

    }

    @Override
    protected void onCreate(Bundle p_savedInstanceState) {
        super.onCreate(p_savedInstanceState);

        // If either id is missing from the current content view, findViewById returns null and the
        // setOnClickListener calls below throw.
        m_pedButton = (Button) findViewById(R.id.buttonPed);
        m_lineButton = (Button) findViewById(R.id.buttonLine);

        m_pedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The wait dialog appears before the launch; in this package,
                // LineComplaintTabActivity and LineDirectionsTabActivity close it with
                // hideWaitDialog when their setup is done.
                AlfwUtil.showWaitDialog();
                InconsistencyPedNewPedActivity.startActivity(InconsistencyNewPedLineOptionsListActivity.this);
            }
        });

        m_lineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlfwUtil.showWaitDialog();
                InconsistencyLineNewLineActivity.startActivity(InconsistencyNewPedLineOptionsListActivity.this);
            }
        });
    }

    @Override
    protected View getActivityBody() throws Exception {
        return null;
    }

    @Override
    protected String getActivityTitle() {
        return getResources().getString(R.string.inconsistency_new_ped_line_options_list_activity_title);
    }

    /**
     * Starts this screen through the base class with a null parameter map, so nothing from the
     * caller reaches it.
     */
    public static void startActivity(BusoBaseActivity p_busoBaseActivity, Ped p_ped) {
        startActivity(p_busoBaseActivity, InconsistencyNewPedLineOptionsListActivity.class, null, null);
    }

    /**
     * Up finishes the screen; every item, including ones not handled here, is reported as consumed
     * by returning true.
     */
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
