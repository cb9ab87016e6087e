package br.com.cyterix.alfw;

import br.com.cyterix.alfw.activity.AlfwApplication;
import br.com.cyterix.alfw.util.AlfwUtil;

/**
 * What an app supplies to the library: its application, which starts AlfwUtil.
 */
public class CallerApplication extends AlfwApplication {

	@Override
	protected void callAppUtilInit() throws Exception {
		CallerUtil.start(this);
	}

	static class CallerUtil extends AlfwUtil {
		static void start(AlfwApplication p_application) throws Exception {
			init(null, null, p_application, null);
		}
	}
}
