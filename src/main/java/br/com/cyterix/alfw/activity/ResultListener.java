/*
 * Base for a callback waiting on another screen's result, bound to a waiting BaseActivity. Each
 * fire method first asks that activity to drop this listener, then delivers success or cancel.
 * m_id defaults to the creation time in milliseconds, so listeners made in the same millisecond
 * share an id unless setid changes it.
 */
package br.com.cyterix.alfw.activity;

import br.com.cyterix.alfw.util.AlfwUtil;
import br.com.cyterix.alfw.util.ValueCallback;

import java.util.Date;

public abstract class ResultListener<T_WaitingActivity extends BaseActivity, T_ReturnType> {

	public T_WaitingActivity m_waitingActivity;

	private Long m_id = new Date().getTime();

	protected abstract void onSucess(T_WaitingActivity p_waitingActivity, T_ReturnType p_returnValue);

	protected abstract void onCancel(T_WaitingActivity p_waitingActivity);

	/**
	 * A failure goes to AlfwUtil.treatException, and the callback given to it turns the failure
	 * into a cancel.
	 */
	protected void onFailure(final Exception p_exception) {
		AlfwUtil.treatException(m_waitingActivity, p_exception, new ValueCallback<Void>() {
			@Override
			public void onExecute(Void p_value) {
				fireOnCancel();
			}
		});
	}

	@SuppressWarnings("unchecked")
	protected void setWaitingActivity(BaseActivity<?> p_waitingActivity) {
		m_waitingActivity = (T_WaitingActivity) p_waitingActivity;
	}

	public void fireOnSucess(T_ReturnType p_returnValue) {
		m_waitingActivity.removeResultListernerListeningId(this);
		onSucess(m_waitingActivity, p_returnValue);
	}

	public void fireOnCancel() {
		m_waitingActivity.removeResultListernerListeningId(this);
		onCancel(m_waitingActivity);
	}

	public void setid(Long p_id) {
		m_id = p_id;
	}

	public Long getId() {
		return m_id;
	}
}
