package br.com.cyterix.alfw;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;

import br.com.cyterix.alfw.activity.BaseActivity;
import br.com.cyterix.alfw.activity.ResultListener;

/**
 * A caller's screen on BaseActivity: it opens the library's screens and keeps what they hand back.
 */
public class CallerScreen extends BaseActivity<Void> {
	public Object m_result;
	public boolean m_cancelled;

	@Override
	protected void createMembers() {
	}

	@Override
	protected View getActivityBody() {
		return new TextView(this);
	}

	@Override
	protected String getActivityTitle() {
		return "Chamador";
	}

	/** Keeps the result (or the cancel) on the waiting screen. */
	public static class Keep<T> extends ResultListener<CallerScreen, T> {
		@Override
		protected void onSucess(CallerScreen p_waitingActivity, T p_returnValue) {
			p_waitingActivity.m_result = p_returnValue;
		}

		@Override
		protected void onCancel(CallerScreen p_waitingActivity) {
			p_waitingActivity.m_cancelled = true;
		}
	}

	public static CallerScreen start() {
		return Robolectric.buildActivity(CallerScreen.class).setup().get();
	}

	/** The screen the given one started, created and shown as Android would. */
	public static <T extends Activity> T next(Activity p_from, Class<T> p_class) {
		T v_next = Robolectric.buildActivity(p_class, shadowOf(p_from).getNextStartedActivity()).setup().get();
		idle();
		return v_next;
	}

	/** The first view of p_class under p_view, showing p_text when that is not null. */
	public static <T extends View> T first(View p_view, Class<T> p_class, String p_text) {
		if (p_class.isInstance(p_view) && (p_text == null || p_text.equals(((TextView) p_view).getText().toString()))) {
			return p_class.cast(p_view);
		}
		for (int v_index = 0; p_view instanceof ViewGroup && v_index < ((ViewGroup) p_view).getChildCount(); v_index++) {
			T v_found = first(((ViewGroup) p_view).getChildAt(v_index), p_class, p_text);
			if (v_found != null) {
				return v_found;
			}
		}
		return null;
	}

	public static <T extends View> T first(View p_view, Class<T> p_class) {
		return first(p_view, p_class, null);
	}

	public static TextView find(View p_view, String p_text) {
		return first(p_view, TextView.class, p_text);
	}

	public static void click(Activity p_activity, String p_text) {
		find(p_activity.getWindow().getDecorView(), p_text).performClick();
		idle();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
