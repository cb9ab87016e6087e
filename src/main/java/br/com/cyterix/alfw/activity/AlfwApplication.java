/*
 * Runs the subclass's initialization when the process starts, logging any exception under the
 * "ALFW" tag instead of rethrowing it, so startup continues.
 */
package br.com.cyterix.alfw.activity;

import android.app.Application;
import android.util.Log;

public abstract class AlfwApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		try {
			callAppUtilInit();
		} catch (Exception v_exception) {
			Log.e("ALFW", v_exception.getMessage(), v_exception);
		}
	}

	abstract protected void callAppUtilInit() throws Exception;
}
