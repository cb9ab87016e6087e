/*
 * Static helpers on top of AlfwUtil. They hand the application to AlfwUtil.init, build buttons,
 * switch the locale and show a best-contributor toast. The three button builders differ only in
 * style and icon placement, and each sets text and click listener the same way.
 * configCurrentLocale and showBestContributor read resources through getApplicationContext and
 * getResources from AlfwUtil, not through a Context argument.
 */
package br.com.cyterix.buso.util;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import br.com.cyterix.alfw.activity.AlfwApplication;
import br.com.cyterix.alfw.util.AlfwUtil;
import br.com.cyterix.buso.R;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class AppUtil extends AlfwUtil {

    /**
     * Route type code, declared public static but not final, so any caller can reassign it.
     */
    public static String ROUTE_TYPE_BUS = "BUS";

    /**
     * Only the application is forwarded, with null for the other three AlfwUtil.init arguments.
     * Any exception from it propagates to the caller.
     */
    public static void init(AlfwApplication p_application) throws Exception {
        AlfwUtil.init(null, null, p_application, null);
    }

    /**
     * The context is wrapped in the AppTheme_ColorButton theme, and the same id also goes to the
     * constructor. A non-null image is drawn above the text at its intrinsic size.
     */
    public static Button createButton(Context p_context, String p_text, Drawable p_topImage, View.OnClickListener p_clickListener) {
        Button v_button = new Button(new ContextThemeWrapper(p_context, R.style.AppTheme_ColorButton), null, R.style.AppTheme_ColorButton);
        v_button.setText(p_text);
        v_button.setOnClickListener(p_clickListener);
        if(p_topImage != null) {
            v_button.setCompoundDrawablesWithIntrinsicBounds(null, p_topImage, null, null);
        }
        return v_button;
    }

    /**
     * Same construction as createButton but with AppTheme_FlatButton, so the two builders differ
     * only in that style id.
     */
    public static Button createFlatButton(Context p_context, String p_text, Drawable p_topImage, View.OnClickListener p_clickListener) {
        Button v_button = new Button(new ContextThemeWrapper(p_context, R.style.AppTheme_FlatButton), null, R.style.AppTheme_FlatButton);
        v_button.setText(p_text);
        v_button.setOnClickListener(p_clickListener);
        if(p_topImage != null) {
            v_button.setCompoundDrawablesWithIntrinsicBounds(null, p_topImage, null, null);
        }
        return v_button;
    }

    /**
     * A null locale is ignored. Otherwise both the JVM default and the application resources
     * switch, so later string lookups resolve against p_locale.
     */
    public static void configCurrentLocale(Locale p_locale) {
        if(p_locale != null) {
            Locale.setDefault(p_locale);
            Configuration v_config = new Configuration();
            v_config.locale = p_locale;
            getApplicationContext().getResources().updateConfiguration(v_config, getApplicationContext().getResources().getDisplayMetrics());
        }
    }

    /**
     * Uses the context's default button style with no theme wrapper, and places a non-null icon to
     * the left of the text.
     */
    public static Button createButtonLeftIcon(Context p_context, String p_text, Drawable p_icon, View.OnClickListener p_clickListener) {
        Button v_button = new Button(p_context);
        v_button.setText(p_text);
        v_button.setOnClickListener(p_clickListener);
        if(p_icon != null) {
            v_button.setCompoundDrawablesWithIntrinsicBounds(p_icon, null, null, null);
        }
        return v_button;
    }

    /**
     * The maiorcontribuinte object and the minhapontuacao int are required, and a missing one
     * throws JSONException before any toast shows. The cidadao object is optional. For example,
     * pontuacao 12 and minhapontuacao 5 become the format arguments "12" and "5" after the citizen
     * name. Without cidadao, the no-contributor message is shown instead.
     */
    public static void showBestContributor(Context p_context, JSONObject p_json) throws JSONException {
        JSONObject v_jsonBestContributor = p_json.getJSONObject("maiorcontribuinte");
        int v_minhaPontuacao = p_json.getInt("minhapontuacao");
        JSONObject v_jsonCitizen = v_jsonBestContributor.optJSONObject("cidadao");
        String msg;
        if(v_jsonCitizen != null) {
            msg = getResources().getString(R.string.best_contributor_msg, v_jsonCitizen.getString("nome"), String.valueOf(v_jsonBestContributor.getInt("pontuacao")), String.valueOf(v_minhaPontuacao));
        }else {
            msg = getResources().getString(R.string.no_best_contributor_msg);
        }
        Toast.makeText(p_context, msg, Toast.LENGTH_LONG).show();
    }

}
