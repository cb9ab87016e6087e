/*
 * Reads an installed package's label, version code and version name once in the constructor and
 * exposes them. The major, minor and revision getters split the name on dots and parse one part
 * each. A package that cannot be found stops construction with a RuntimeException.
 */
package br.com.cyterix.alfw.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.Serializable;

public class VersionInfo implements Serializable {
	private static final long serialVersionUID = 7529908883289974186L;
	
	private String m_title;
	private int m_versionCode;
	private String m_versionName;

	public VersionInfo(Context p_context, String p_packageName) {
		PackageManager v_packageManager = p_context.getPackageManager();
		
		try {
			PackageInfo v_packageInfo = v_packageManager.getPackageInfo(p_packageName, 0);
			m_title = p_context.getString(v_packageInfo.applicationInfo.labelRes);
			m_versionCode = v_packageInfo.versionCode;
			m_versionName = v_packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			throw new RuntimeException(
					"ERRO GRAVE NO ALFW: nao foo foi possivel pegar o numero da versao da aplicacao, verifique o AndroidManifest.xml");
		} 
	}
	
	public int getVersionCode() {
		return m_versionCode;
	}

	public String getFormatedVersion() {
		return m_versionName;
	}
	
	@Override
	public String toString() {
		return m_versionName;
	}
	
	public String getTitle() {
		return m_title;
	}
	
	public Integer getMajorNumber() {
		return extractVersionNumber(0);
	}
	
	public Integer getMinorNumber() {
		return extractVersionNumber(1);
	}
	
	public Integer getRevisionNumber() {
		return extractVersionNumber(2);
	}

	/**
	 * For "2.7.13", index 0 gives 2, 1 gives 7 and 2 gives 13. A name with fewer parts throws
	 * ArrayIndexOutOfBoundsException, and a non-numeric part such as "13-beta" throws
	 * NumberFormatException.
	 */
	private Integer extractVersionNumber(int p_index) {
		return Integer.parseInt((getFormatedVersion().split("\\."))[p_index]);
	}
}
