/*
 * Base activity that builds its screen either from a layout resource or from header and body
 * views, reads parameters from saved state before intent extras, and hands results back to the
 * activity that started it. startActivity stores a listener in a static id-to-listener map, puts
 * the id into the extras and records id and class name in the caller; the started activity finds
 * the listener by that id in onCreate and calls it from finish(T_Result), fireOnSucess or
 * fireOnCancel. The caller's record list travels through saved state, and onRestoreInstanceState
 * relinks or recreates the listeners so results reach the new instance. The logged-in user also
 * goes through saved state and is put back when the holder in AlfwUtil is empty.
 */
package br.com.cyterix.alfw.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;

import br.com.cyterix.alfw.domain.DomainDto;
import br.com.cyterix.alfw.util.AlfwUtil;
import br.com.cyterix.alfw.view.Layout;
import br.com.cyterix.alfw.view.VLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("rawtypes")
public abstract class BaseActivity<T_Result> extends AppCompatActivity {

    private static final String RESULT_LISTENER_ID = "resultListenerId";
    private int m_idCounter = 1;

    /**
     * Shared by every instance in the process; entries are added by startActivity and
     * onRestoreInstanceState and removed by either finish method of the started activity.
     */
    private static HashMap<Long, ResultListener<?, ?>> g_hashIdToResultListener = new HashMap<Long, ResultListener<?, ?>>();

    private ResultListener<?, T_Result> m_resultListener;
    private boolean m_useLayoutAsXmlResource = false;
    private int m_layoutResourceId;
    private boolean m_hideWaitDialogOnResume = true;
    private boolean m_showWaitDialogOnOpen = true;
    private boolean m_applyMargin = true;
    private boolean m_fullScreen = false;
    private boolean m_showFullTitle = true;
    private Bundle m_extraBundles;
    private ArrayList<ResultListenerInfo> m_resultListenerIdListening = new ArrayList<ResultListenerInfo>();
    private Bundle m_savedInstanceState;

    protected BaseActivity() {
    }

    protected void setLayoutXml(int p_layoutXml) {
        m_useLayoutAsXmlResource = true;
        m_layoutResourceId = p_layoutXml;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onCreate(Bundle p_savedInstanceState) {
        super.onCreate(p_savedInstanceState);

        // Restores the user only when the saved state exists and the static holder in AlfwUtil is
        // empty, as after the process has been recreated.
        if (p_savedInstanceState != null && AlfwUtil.getLoggedUser() == null) {
            DomainDto v_loggedUser = (DomainDto) p_savedInstanceState.getSerializable("m_loggedUser");
            if (v_loggedUser != null) {
                AlfwUtil.setLoggedUser(v_loggedUser);
            }
        }

        m_extraBundles = getIntent().getExtras();
        m_savedInstanceState = p_savedInstanceState;
        // Without the id in the extras the lookup is by a null key, which a HashMap answers with
        // null, so the activity then has no listener.
        if (m_extraBundles != null) {
            Long v_resultListenerId = (Long) m_extraBundles.getSerializable(RESULT_LISTENER_ID);
            m_resultListener = (ResultListener<?, T_Result>) g_hashIdToResultListener.get(v_resultListenerId);
        }

        // Failures in createMembers, layout building or afterLayout are passed to
        // AlfwUtil.treatException and not rethrown from onCreate.
        try {
            AlfwUtil.setCurrentActivity(this);
            // Runs before the content view is set, so setLayoutXml, setFullScreen and
            // setApplyMargin called from it decide how the screen is built.
            createMembers();

            if (m_fullScreen) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }

            if (m_useLayoutAsXmlResource) {
                setContentView(m_layoutResourceId);
            } else {
                setContentView(getActivityView());
            }

            afterLayout();

            if (getActivityTitle() != null) {
                if (m_showFullTitle) {
                    setTitle(getTitle() + " - " + getActivityTitle());
                } else {
                    setTitle(getActivityTitle());
                }
            }
        } catch (Exception v_exception) {
            AlfwUtil.treatException(this, v_exception, null);
        }
    }

    protected abstract void createMembers() throws Exception;

    /**
     * Stacks the header above the body in a vertical layout, skipping either when null; the body
     * gets a white background and the optional padding is 2 left, 5 top, 2 right, 2 bottom.
     */
    protected View getActivityView() throws Exception {
        View v_bodyView = getActivityBody();
        View v_headerView = getActivityHeader();

        Layout v_mainLayout = new VLayout(this);

        if (v_headerView != null) {
            v_mainLayout.addView(v_headerView);
        }
        if (v_bodyView != null) {
            v_bodyView.setBackgroundColor(Color.WHITE);
            v_mainLayout.addView(v_bodyView);
        }

        if (m_applyMargin) {
            v_mainLayout.setPadding(2, 5, 2, 2);
        }
        return v_mainLayout;
    }

    /**
     * Hook called right after the content view is set and before the title is applied.
     */
    protected void afterLayout() throws Exception {

    }

    protected abstract View getActivityBody() throws Exception;

    protected View getActivityHeader() throws Exception {
        return null;
    }

    protected Serializable getParameter(String p_paramName) {
        Serializable v_parameter = null;
        if (m_savedInstanceState != null) {
            v_parameter = m_savedInstanceState.getSerializable(p_paramName);
        }
        if (m_extraBundles != null && v_parameter == null) {
            v_parameter = m_extraBundles.getSerializable(p_paramName);
        }
        return v_parameter;

    }

    protected abstract String getActivityTitle();

    /**
     * Either value also turns off showing the wait dialog on open.
     */
    protected void setFullScreen(boolean p_fullScreen) {
        m_showWaitDialogOnOpen = false;
        m_fullScreen = p_fullScreen;
    }

    protected void setShowWaitDialogOnOpen(boolean p_showWaitDialogOnOpen) {
        m_showWaitDialogOnOpen = p_showWaitDialogOnOpen;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-registers on resume so the current activity in AlfwUtil is the one in front again.
        AlfwUtil.setCurrentActivity(this);
        if (m_hideWaitDialogOnResume) {
            AlfwUtil.hideWaitDialog();
        }

    }

    protected void setApplyMargin(boolean p_applyMargin) {
        m_applyMargin = p_applyMargin;
    }

    /**
     * Each parameter becomes a serializable extra; a parameter named like RESULT_LISTENER_ID is
     * replaced by the listener id written after it.
     */
    protected static <T_ReturnType> void startActivity(BaseActivity<?> p_waitingActivity,
            Class<? extends BaseActivity<T_ReturnType>> p_baseActivityClass, HashMap<String, Serializable> p_parameters,
            ResultListener<?, T_ReturnType> p_resultListener) {
        Bundle v_bundle = new Bundle();
        if (p_parameters != null) {
            for (Map.Entry<String, Serializable> v_entry : p_parameters.entrySet()) {
                v_bundle.putSerializable(v_entry.getKey(), v_entry.getValue());
            }
        }

        if (p_resultListener != null) {
            // The listener is bound to the caller, registered under its id and recorded in the
            // caller's list so it can be rebuilt after the caller is recreated.
            p_resultListener.setWaitingActivity(p_waitingActivity);
            g_hashIdToResultListener.put(p_resultListener.getId(), p_resultListener);
            v_bundle.putSerializable(RESULT_LISTENER_ID, p_resultListener.getId());

            p_waitingActivity.addResultListernerListeningId(p_resultListener);
        }

        // Uses the caller's application context for the intent but starts the activity from the
        // caller itself.
        Intent v_intent = new Intent(p_waitingActivity.getApplicationContext(), p_baseActivityClass);
        v_intent.putExtras(v_bundle);
        p_waitingActivity.startActivity(v_intent);
    }

    public void setShowFullTitle(boolean p_showFullTitle) {
        m_showFullTitle = p_showFullTitle;
    }

    /**
     * For each recorded listener the one still in the map is reused; otherwise a new instance of
     * the recorded class is made with Class.newInstance, which needs an accessible no-argument
     * constructor, and given the recorded id.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            try {

                m_resultListenerIdListening = (ArrayList<ResultListenerInfo>) savedInstanceState
                        .get("m_resultListenerIdListening");
                for (ResultListenerInfo v_resultListenerInfo : m_resultListenerIdListening) {
                    ResultListener<?, ?> v_resultListener = g_hashIdToResultListener
                            .get(v_resultListenerInfo.getId());
                    if (v_resultListener == null) {
                        Class<?> v_resultListenerClass = Class.forName(v_resultListenerInfo.getClassName());
                        v_resultListener = (ResultListener<?, ?>) v_resultListenerClass.newInstance();
                        v_resultListener.setid(v_resultListenerInfo.getId());
                    }
                    // A listener that outlived the old instance now delivers to this one.
                    v_resultListener.setWaitingActivity(this);

                    g_hashIdToResultListener.put(v_resultListener.getId(), v_resultListener);
                }

            } catch (Exception v_exception) {
                // A failure part way leaves earlier listeners relinked and the rest unregistered.
                AlfwUtil.treatException(this, v_exception, null);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The extras are copied first and the old saved state second, so saved values win when
        // keys collide. getParameter then finds both after recreation. The state written after
        // them is the current one and replaces their stale copies.
        if (m_extraBundles != null) {
            outState.putAll(m_extraBundles);
        }

        if (m_savedInstanceState != null) {
            outState.putAll(m_savedInstanceState);
        }
        super.onSaveInstanceState(outState);
        // Written after super so the current list replaces any stale copy carried over from the
        // old state.
        outState.putSerializable("m_resultListenerIdListening", m_resultListenerIdListening);
        DomainDto v_loggedUser = AlfwUtil.getLoggedUser();
        if (v_loggedUser != null) {
            outState.putSerializable("m_loggedUser", v_loggedUser);
        } else {
            // Removes a user copied in from the old state when nobody is logged in now.
            outState.remove("m_loggedUser");
        }
    }

    /**
     * Stores id and class name instead of the listener so the record can be saved and the listener
     * rebuilt later.
     */
    protected void addResultListernerListeningId(ResultListener<?, ?> p_resultListener) {
        ResultListenerInfo v_resultListenerInfo = new ResultListenerInfo();
        v_resultListenerInfo.setId(p_resultListener.getId());
        v_resultListenerInfo.setClassName(p_resultListener.getClass().getName());

        m_resultListenerIdListening.add(v_resultListenerInfo);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    protected void removeResultListernerListeningId(ResultListener<?, ?> p_resultListener) {
        m_resultListenerIdListening.remove(p_resultListener);
    }

    /**
     * Closes the activity, delivers the result to the listener and then drops it from the static
     * map.
     */
    public void finish(T_Result p_result) {
        super.finish();
        if (getResultListener() != null) {
            getResultListener().fireOnSucess(p_result);
            g_hashIdToResultListener.remove(getResultListener().getId());
        }
    }

    /**
     * Closes without delivering anything; only the map entry is dropped.
     */
    @Override
    public void finish() {
        super.finish();
        if (getResultListener() != null) {
            g_hashIdToResultListener.remove(getResultListener().getId());
        }
    }

    /**
     * The counter starts at 1 and grows before it is returned, so the first id handed out is 2.
     */
    public int getNextControlId() {
        m_idCounter++;
        return m_idCounter;
    }

    public void addControlForStateSaving() {

    }

    /**
     * Notifies without finishing and keeps the listener in the map, so it can be called again.
     */
    protected void fireOnSucess(T_Result p_resultValue) {
        if (getResultListener() != null) {
            getResultListener().fireOnSucess(p_resultValue);
        }

    }

    protected ResultListener<?, T_Result> getResultListener() {
        return m_resultListener;
    }

    protected void fireOnCancel() {
        if (getResultListener() != null) {
            getResultListener().fireOnCancel();
        }
    }

    public void setHideWaitDialogOnResume(boolean p_value) {
        m_hideWaitDialogOnResume = p_value;
    }

}
