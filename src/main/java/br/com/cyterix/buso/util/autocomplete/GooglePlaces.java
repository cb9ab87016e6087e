package br.com.cyterix.buso.util.autocomplete;

import android.content.Context;
import android.util.Log;

import br.com.cyterix.alfw.util.HttpUtil;
import br.com.cyterix.buso.BuildConfig;
import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Suggestions of places for what the user is typing, from Google's Places autocomplete web service
 * (PlacesAutoCompleteAdapter, on its filter's worker thread: the call is synchronous).
 */
public class GooglePlaces {

    private static final String TAG = "GooglePlaces";

    private final Context m_context;

    public GooglePlaces(Context p_context) {
        m_context = p_context;
    }

    /**
     * The descriptions of the places Google suggests for the text, in its order, e.g. "Rua da
     * Praia, Porto Alegre - RS, Brasil". Never null: empty for an empty text, or when the service
     * cannot be reached or refuses the request.
     */
    public ArrayList<String> autocomplete(String p_text) {
        ArrayList<String> v_descriptions = new ArrayList<String>();
        if (p_text == null || p_text.trim().isEmpty()) {
            return v_descriptions;
        }
        try {
            JSONObject v_answer = new JSONObject(HttpUtil.get(buildUrl(p_text)));
            // An answer whose status is not OK (ZERO_RESULTS, REQUEST_DENIED, ...) has no predictions.
            JSONArray v_predictions = v_answer.optJSONArray("predictions");
            if (v_predictions != null) {
                for (int i = 0; i < v_predictions.length(); i++) {
                    JSONObject v_prediction = v_predictions.optJSONObject(i);
                    String v_description = v_prediction != null ? v_prediction.optString("description", "") : "";
                    if (!v_description.isEmpty()) {
                        v_descriptions.add(v_description);
                    }
                }
            }
        } catch (Exception v_exception) {
            Log.w(TAG, "Places autocomplete failed: " + v_exception);
        }
        return v_descriptions;
    }

    private String buildUrl(String p_text) throws Exception {
        StringBuilder v_url = new StringBuilder(BuildConfig.GOOGLE_API_HOST + "maps/api/place/autocomplete/json?");
        v_url.append("input=").append(URLEncoder.encode(p_text, "UTF-8"));
        v_url.append("&key=").append(URLEncoder.encode(BuildConfig.DEVELOPER_GOOGLE_PLACES_KEY, "UTF-8"));
        v_url.append("&language=").append(URLEncoder.encode(getLanguage(), "UTF-8"));
        return v_url.toString();
    }

    private String getLanguage() {
        Locale v_locale = m_context != null ? m_context.getResources().getConfiguration().locale : null;
        return v_locale != null ? v_locale.getLanguage() : Locale.getDefault().getLanguage();
    }
}
