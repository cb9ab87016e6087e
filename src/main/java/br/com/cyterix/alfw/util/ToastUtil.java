/*
 * Shows a short toast with the given message.
 */
package br.com.cyterix.alfw.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
	public static void show(Context p_context, String msg) {
        Toast.makeText(p_context, msg, Toast.LENGTH_SHORT).show();
    }
}
