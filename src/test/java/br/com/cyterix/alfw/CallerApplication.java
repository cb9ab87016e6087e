package br.com.cyterix.alfw;

import br.com.cyterix.alfw.activity.AlfwApplication;
import br.com.cyterix.alfw.caller.CallerController;
import br.com.cyterix.alfw.caller.CallerDatabase;
import br.com.cyterix.alfw.caller.CallerProperties;
import br.com.cyterix.alfw.util.AlfwUtil;

/**
 * What an app supplies to the library: its application, which starts AlfwUtil with the caller's
 * database (caller.CallerDatabase), controller (caller.CallerController) and properties
 * (caller.CallerProperties).
 */
public class CallerApplication extends AlfwApplication {

	@Override
	protected void callAppUtilInit() throws Exception {
		CallerUtil.start(this);
	}

	static class CallerUtil extends AlfwUtil {
		static void start(AlfwApplication p_application) throws Exception {
			init(new CallerDatabase(p_application), new CallerController(), p_application, new CallerProperties(p_application));
		}
	}
}
