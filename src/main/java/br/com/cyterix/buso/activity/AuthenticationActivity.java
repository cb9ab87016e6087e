/*
 * Sets up its buttons and the Facebook login callback once, in createMembers, then fills the label
 * and picks the visible button in afterLayout through showUser. A tap on sign-in starts the
 * Facebook login, whose result comes back through onActivityResult to the callback manager.
 * Success then runs an asynchronous Graph "me" request; cancel, error or a reply without an id all
 * go through signInEnded. The signed-in user lives in BusoApplication, which showUser reads and
 * which both readFacebookAccount and signOut write.
 */
package br.com.cyterix.buso.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;

import br.com.cyterix.alfw.util.AlfwUtil;
import br.com.cyterix.alfw.view.Label;
import br.com.cyterix.alfw.view.LabelTitle;
import br.com.cyterix.alfw.view.Layout;
import br.com.cyterix.alfw.view.VLayout;
import br.com.cyterix.buso.R;
import br.com.cyterix.buso.application.BusoApplication;
import br.com.cyterix.buso.model.User;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import org.json.JSONObject;

import java.util.Arrays;

/**
 * Signs the citizen in with Facebook, or out. Settings opens it from its "authenticate" button and
 * shows the result when it comes back (SettingsActivity.onResume).
 *
 * Signed out, the screen offers the Facebook sign-in: on success it asks Facebook for the account's
 * id, name and e-mail, keeps them as the authenticated User (source FACEBOOK) in BusoApplication
 * and closes. Signed in, it shows who and offers to sign out, which forgets the user and closes.
 */
public class AuthenticationActivity extends BusoBaseActivity {

    /**
     * Sent as the "fields" parameter of the "me" request, so the reply carries the three values
     * that onCompleted reads.
     */
    private static final String FIELDS = "id,name,email";

    /**
     * Created in createMembers; onActivityResult hands every result to it, so it must exist before
     * any login starts.
     */
    private CallbackManager m_callbackManager;
    private Label m_userLabel;
    private Button m_signInButton;
    private Button m_signOutButton;

    public static void startActivity(BusoBaseActivity p_busoBaseActivity) {
        startActivity(p_busoBaseActivity, AuthenticationActivity.class, null, null);
    }

    @Override
    protected void createMembers() throws Exception {
        // The up arrow enabled here is handled in onOptionsItemSelected, where android.R.id.home
        // closes the screen.
        setShowFullTitle(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        m_callbackManager = CallbackManager.Factory.create();
        // LoginManager is a shared instance: registering here makes this activity's callback
        // receive the outcome of the login started in signIn.
        LoginManager.getInstance().registerCallback(m_callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult p_loginResult) {
                readFacebookAccount(p_loginResult);
            }

            @Override
            public void onCancel() {
                signInEnded(getResources().getString(R.string.authentication_canceled));
            }

            @Override
            public void onError(FacebookException p_error) {
                signInEnded(getResources().getString(R.string.authentication_failed));
            }
        });

        // Starts blank; showUser sets its text once the layout exists.
        m_userLabel = new Label(this, "");
        m_userLabel.setPadding(10, 10, 10, 10);

        m_signInButton = new Button(this);
        m_signInButton.setText(getResources().getString(R.string.button_authenticate_fb));
        m_signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p_view) {
                signIn();
            }
        });

        m_signOutButton = new Button(this);
        m_signOutButton.setText(getResources().getString(R.string.authentication_sign_out));
        m_signOutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p_view) {
                signOut();
            }
        });
    }

    @Override
    protected View getActivityBody() throws Exception {
        ScrollView v_viewContainer = new ScrollView(this);
        Layout v_vLayout = new VLayout(this);
        v_vLayout.setPadding(10, 10, 10, 10);

        v_vLayout.addView(new LabelTitle(this, R.string.authenticatedUser, R.string.fa_user));
        v_vLayout.addView(m_userLabel);
        v_vLayout.addView(m_signInButton);
        v_vLayout.addView(m_signOutButton);

        v_viewContainer.addView(v_vLayout);
        return v_viewContainer;
    }

    @Override
    protected void afterLayout() throws Exception {
        showUser();
    }

    @Override
    protected String getActivityTitle() {
        return getResources().getString(R.string.authentication_activity_title);
    }

    /** Who is signed in, and the one button that applies. */
    private void showUser() {
        User v_user = BusoApplication.getInstance().getUserAuthenticated();
        if (v_user != null) {
            m_userLabel.setText(getResources().getString(R.string.authentication_signed_in_as, v_user.getName()));
            m_signInButton.setVisibility(View.GONE);
            m_signOutButton.setVisibility(View.VISIBLE);
        } else {
            m_userLabel.setText(getResources().getString(R.string.authentication_no_user));
            m_signInButton.setVisibility(View.VISIBLE);
            m_signOutButton.setVisibility(View.GONE);
        }
    }

    private void signIn() {
        // Disabled so a second login cannot start while one runs; only signInEnded enables it
        // again, because on success the activity closes instead.
        m_signInButton.setEnabled(false);
        // Hidden again either in signInEnded or in the success branch of onCompleted, so every
        // path out of the login closes it.
        AlfwUtil.showWaitDialog(this);
        // "email" is asked for along with the public profile because readFacebookAccount reads the
        // account's e-mail.
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));
    }

    /** Asks Facebook for the account behind the token, then keeps it as the authenticated user. */
    private void readFacebookAccount(LoginResult p_loginResult) {
        GraphRequest v_request = GraphRequest.newMeRequest(p_loginResult.getAccessToken(),
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject p_me, GraphResponse p_response) {
                        // A null reply (failed request) or one with no id both count as failure,
                        // e.g. p_me == null gives v_id "" and takes the branch below.
                        String v_id = p_me != null ? p_me.optString("id", "") : "";
                        if (v_id.isEmpty()) {
                            // Logs out of Facebook so a token is not left behind when the app
                            // keeps no user.
                            LoginManager.getInstance().logOut();
                            signInEnded(getResources().getString(R.string.authentication_failed));
                            return;
                        }
                        // The e-mail is optional on Facebook (not shared, or no e-mail): "" then.
                        User v_user = new User(v_id, User.FONT_FACEBOOK, p_me.optString("email", ""),
                                p_me.optString("name", ""));
                        // Stored before finish, so the settings screen finds the user when it
                        // resumes.
                        BusoApplication.getInstance().setUserAuthenticated(v_user);
                        AlfwUtil.hideWaitDialog();
                        updateStatusBar(getResources().getString(R.string.authentication_signed_in, v_user.getName()));
                        finish();
                    }
                });
        Bundle v_parameters = new Bundle();
        v_parameters.putString("fields", FIELDS);
        v_request.setParameters(v_parameters);
        // Returns at once; the wait dialog stays up until onCompleted runs.
        v_request.executeAsync();
    }

    /** A sign-in that did not happen: the screen stays, so the user can try again. */
    private void signInEnded(String p_message) {
        AlfwUtil.hideWaitDialog();
        m_signInButton.setEnabled(true);
        updateStatusBar(p_message);
        // Shows the label and sign-in button again for the unchanged signed-out state.
        showUser();
    }

    private void signOut() {
        // Both the Facebook session and the app's user are cleared, so the next showUser and the
        // next sign-in start from nothing.
        LoginManager.getInstance().logOut();
        BusoApplication.getInstance().setUserAuthenticated(null);
        updateStatusBar(getResources().getString(R.string.authentication_signed_out));
        finish();
    }

    @Override
    protected void onActivityResult(int p_requestCode, int p_resultCode, Intent p_data) {
        // The base class sees the result first; the Facebook callback manager gets it right after.
        super.onActivityResult(p_requestCode, p_resultCode, p_data);
        // The Facebook sign-in answers through the activity result.
        m_callbackManager.onActivityResult(p_requestCode, p_resultCode, p_data);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem p_item) {
        // The home item closes the screen without signing in or out; every other item goes to the
        // base class.
        boolean v_returnValue;
        switch (p_item.getItemId()) {
            case android.R.id.home:
                finish();
                v_returnValue = true;
                break;
            default:
                v_returnValue = super.onOptionsItemSelected(p_item);
        }
        return v_returnValue;
    }
}
