package br.com.cyterix.buso.activity;

import br.com.cyterix.alfw.activity.BaseActivity;
import br.com.cyterix.alfw.util.ToastUtil;

/**
 * Base of the app's screens. It fixes alfw's result type to Void (no screen of the app hands a
 * result back through a listener), so the subclasses can use it raw and still call the inherited
 * static {@code startActivity(p, X.class, params, null)}.
 *
 * createMembers, getActivityBody, getActivityTitle and afterLayout stay as alfw declares them: each
 * screen implements them itself.
 */
public abstract class BusoBaseActivity extends BaseActivity<Void> {

    /**
     * Tells the user a short message, as a toast. Safe to call from any thread: the toast is always
     * shown on the UI thread.
     */
    public void updateStatusBar(final String p_message) {
        if (p_message == null) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.show(BusoBaseActivity.this, p_message);
            }
        });
    }
}
