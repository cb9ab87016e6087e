package br.com.cyterix.buso.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * A citizen: the signed-in user of the phone (kept by BusoApplication, as Gson JSON in the shared
 * preferences) or a contributor in the city's ranking. The server knows a citizen by the pair
 * (idCitizen, font) and gets the name and e-mail with every satisfaction or contribution call
 * (BusoServer.includeCitizen).
 */
public class User implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Where the identity comes from: the only sign-in the app offers is Facebook. */
    public static final String FONT_FACEBOOK = "FACEBOOK";

    private String m_idCitizen;
    private String m_font;
    private String m_email;
    private String m_name;

    /** For Gson. */
    public User() {
    }

    public User(String p_idCitizen, String p_font, String p_email, String p_name) {
        m_idCitizen = p_idCitizen;
        m_font = p_font;
        m_email = p_email;
        m_name = p_name;
    }

    /**
     * The ranking's "cidadao" object: {"nome":..., "idCitizen":..., "source":...} — "nome" is the
     * one the app shows (as AppUtil.showBestContributor reads it); the others are optional, and
     * the server does not hand out other citizens' e-mails, so "email" is read only if present.
     */
    public User(JSONObject p_json) throws JSONException {
        m_name = p_json.getString("nome");
        m_idCitizen = optString(p_json, "idCitizen");
        m_font = optString(p_json, "source");
        m_email = optString(p_json, "email");
    }

    private static String optString(JSONObject p_json, String p_key) {
        return p_json.isNull(p_key) ? null : p_json.optString(p_key, null);
    }

    public String getIdCitizen() {
        return m_idCitizen;
    }

    public String getFont() {
        return m_font;
    }

    public String getEmail() {
        return m_email;
    }

    public String getName() {
        return m_name;
    }
}
