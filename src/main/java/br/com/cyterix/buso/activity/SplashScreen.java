/*
 * Shows an animated splash and waits about three and a half seconds on a worker thread. It then
 * reads the shared preferences and builds the Device singleton in a background task. After that it
 * opens SettingsActivity when no city is stored, flagging that no MainActivity exists yet,
 * otherwise MainActivity, or it shows an error and closes.
 */
package br.com.cyterix.buso.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import br.com.cyterix.alfw.util.ValueCallback;
import br.com.cyterix.buso.R;
import br.com.cyterix.buso.application.BusoApplication;
import br.com.cyterix.buso.model.Device;
import br.com.cyterix.buso.util.AppUtil;

public class SplashScreen extends Activity {
    Thread splashTread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        StartAnimations();
    }

    private void StartAnimations() {
        // Each animation is reset before it starts, so it plays from its first frame: fade on the
        // layout, movement on the logo.
        Animation v_animation = AnimationUtils.loadAnimation(this, R.anim.alpha);
        v_animation.reset();
        LinearLayout v_linearLayout = (LinearLayout) findViewById(R.id.lin_lay);
        v_linearLayout.clearAnimation();
        v_linearLayout.startAnimation(v_animation);
        v_animation = AnimationUtils.loadAnimation(this, R.anim.translate);
        v_animation.reset();
        ImageView v_imageView = (ImageView) findViewById(R.id.splash);
        v_imageView.clearAnimation();
        v_imageView.startAnimation(v_animation);
        splashTread = new Thread() {
            public void run() {
                try {
                    int waited = 0;
                    // Splash screen pause time
                    while (waited < 3500) {
                        sleep(100);
                        waited += 100;
                    }
                } catch (InterruptedException e) {
                    // do nothing
                } finally {
                    // Because it runs in finally, an interrupted wait still goes on to start the
                    // app; preferences are read before the Device is built.
                    BusoApplication.getInstance().getFromSharedPreferences();
                    new PrefetchData().execute();
                }
            }
        };
        splashTread.start();
    }

    private class PrefetchData extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... arg0) {
            // Builds the Device singleton with the application context off the main thread.
            Device.getInstance(getApplication());
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // A splash the user already left with Back opens nothing.
            if (isFinishing()) {
                return;
            }
            if(Device.getInstance() != null){
                // The true flag is read by SettingsActivity.createMembers so that its Home button
                // later opens MainActivity.
                if(Device.getInstance().getCurrentCity() == null){
                    Intent v_nextIntent = new Intent(SplashScreen.this, SettingsActivity.class);

                    Bundle v_bundle = new Bundle();
                    v_bundle.putSerializable("p_mainActivityNotCreated", true);
                    v_nextIntent.putExtras(v_bundle);

                    startActivity(v_nextIntent);
                }else{
                    Intent v_nextIntent = new Intent(SplashScreen.this, MainActivity.class);
                    startActivity(v_nextIntent);
                }
                // The splash finishes after starting the next screen, so Back does not return to
                // it.
                finish();

            }else{
                // No Device instance: a message is shown, and its callback closes the splash.
                AppUtil.say(SplashScreen.this, getResources().getString(R.string.internet_or_server_not_working), new ValueCallback<Void>() {
                    @Override
                    public void onExecute(Void p_value) {
                        finish();
                    }
                });


            }

        }
    }
}
