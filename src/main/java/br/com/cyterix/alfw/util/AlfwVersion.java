package br.com.cyterix.alfw.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Version info for the package br.com.cyterix.alfw; fails if that package is not found.
 */
public class AlfwVersion extends VersionInfo {

	private static final long serialVersionUID = 807599010262631686L;

	public AlfwVersion(Context p_context) throws PackageManager.NameNotFoundException {
		super(p_context, "br.com.cyterix.alfw");
	}

}
