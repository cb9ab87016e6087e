/*
 * Lists tutorials fetched from the server in the device's language and opens the one tapped in a
 * browser-style ACTION_VIEW intent. createMembers builds the list and a loading label,
 * getActivityBody places them in padded columns, and onStart loads the data in the background.
 * That task either swaps the label text for a "no tutorials" message or hides it. It then gives
 * the list a TutorialAdapter and a click handler.
 */
package br.com.cyterix.buso.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import br.com.cyterix.alfw.util.AlfwUtil;
import br.com.cyterix.alfw.view.Label;
import br.com.cyterix.alfw.view.Layout;
import br.com.cyterix.alfw.view.VLayout;
import br.com.cyterix.buso.R;
import br.com.cyterix.buso.adapter.TutorialAdapter;
import br.com.cyterix.buso.model.Tutorial;
import br.com.cyterix.buso.util.BusoServer;
import br.com.cyterix.buso.view.LineBlank;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class TutorialsActivity extends BusoBaseActivity{

    private ListView m_tutorialsListView;
    private Label m_label;


    @Override
    protected void createMembers() throws Exception {

        // The list is created here so the background task in onStart can fill it once
        // getActivityBody has placed it.
        m_tutorialsListView = new ListView(this);
        m_tutorialsListView.setLayoutParams(new AbsListView.LayoutParams( AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
        setShowFullTitle(false);

        // Shown while loading; onPostExecute later changes or hides it.
        m_label = new Label(this, getResources().getString(R.string.loading_tutorials));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }


    @Override
    protected void onStart(){
        super.onStart();
        // Runs on every onStart, so coming back to this screen fetches again and replaces the
        // adapter; the language passed in is the locale's language code, such as "en".
        new AsyncTask<String, Void, ArrayList<Tutorial>>(){

            @Override
            protected ArrayList<Tutorial> doInBackground(String... p_language) {
                // Starting from an empty list means a failed fetch yields zero tutorials instead
                // of null, which onPostExecute relies on.
                ArrayList<Tutorial> v_tutorials = new ArrayList<>();
                try {
                    v_tutorials = BusoServer.getTutorials(p_language[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }


                return v_tutorials;
            }

            @Override
            protected void onPostExecute(ArrayList<Tutorial> p_tutorials) {
                // Zero tutorials keeps the label visible with the no-results text; otherwise the
                // label is removed from the layout.
                if(p_tutorials.size() == 0){
                    m_label.setText(getResources().getString(R.string.no_tutorials_found));
                }else{
                    m_label.setVisibility(View.GONE);
                }

                m_tutorialsListView.setAdapter(new TutorialAdapter(TutorialsActivity.this, p_tutorials));

                m_tutorialsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {

                        // startActivity returns at once, so the wait dialog is shown only briefly
                        // around launching the intent.
                        AlfwUtil.showWaitDialog();

                        // The tapped item comes from the adapter by position and is expected to be
                        // a Tutorial.
                        Tutorial v_selectedTutorial = (Tutorial) parent.getAdapter().getItem(position);

                        TutorialsActivity.this.startActivity(
                                new Intent(Intent.ACTION_VIEW,
                                        Uri.parse(v_selectedTutorial.getUrl())));

                        AlfwUtil.hideWaitDialog();
                    }
                });
            }
        }.execute(getResources().getConfiguration().locale.getLanguage());

    }

    @Override
    protected View getActivityBody() throws Exception {
        VLayout v_containerLayout = new VLayout(this);
        v_containerLayout.setLayoutParams(new AbsListView.LayoutParams( AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));

        Layout v_mainLayout = new VLayout(this);
        v_mainLayout.setPadding(10,10,10,10);
        v_mainLayout.setLayoutParams(new AbsListView.LayoutParams( AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));

        // The list fills the whole area left below the label.
        LinearLayout.LayoutParams v_imageLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        m_tutorialsListView.setLayoutParams(v_imageLayoutParams);

        // A 10-pixel blank line sits above the loading label.
        v_mainLayout.addView(new LineBlank(this,10));
        v_mainLayout.addView(m_label);
        v_mainLayout.addView(m_tutorialsListView);

        v_containerLayout.addView(v_mainLayout);

        return v_containerLayout;
    }

    @Override
    protected String getActivityTitle() {
        return getResources().getString(R.string.Tutorials_activity_title);
    }


    /**
     * Opens this screen through BusoBaseActivity with an empty parameter map, since it needs no
     * input.
     */
    public static void startActivity(BusoBaseActivity p_busoBaseActivity){
        Class v_class = TutorialsActivity.class;

        HashMap<String, Serializable> v_parameters = new HashMap<String, Serializable>();

        BusoBaseActivity.startActivity(p_busoBaseActivity, v_class, v_parameters, null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem p_item) {
        boolean v_returnValue;

        switch (p_item.getItemId()) {
            case android.R.id.home:
                // Home only closes this screen and returns to the one that opened it.
                this.finish();
                v_returnValue = true;
                break;
            default:
                v_returnValue = super.onOptionsItemSelected(p_item);
        }

        return v_returnValue;
    }

}
