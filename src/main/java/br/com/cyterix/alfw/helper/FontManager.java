package br.com.cyterix.alfw.helper;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads typefaces from the app's assets once per path, so views that share an icon font do not
 * each read the file again.
 */
public class FontManager {

	private static final Map<String, Typeface> g_typefaces = new HashMap<String, Typeface>();

	/**
	 * @param p_assetPath path inside the assets, e.g. "fonts/fontawesome-webfont.ttf"
	 */
	public static synchronized Typeface get(Context p_context, String p_assetPath) {
		Typeface v_typeface = g_typefaces.get(p_assetPath);
		if (v_typeface == null) {
			v_typeface = Typeface.createFromAsset(p_context.getAssets(), p_assetPath);
			g_typefaces.put(p_assetPath, v_typeface);
		}
		return v_typeface;
	}
}
