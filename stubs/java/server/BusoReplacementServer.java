/*
 * Replacement of the app's server, part 1 of 3: the HTTP side. It stands for the app's own server
 * (every call of br.com.cyterix.buso.util.BusoServer, under /busoserver/api/v1/) and for the two
 * map web services the app and the phone's geocoder call (Directions XML, Places autocomplete and
 * Geocoding, under /maps/api/).
 * Each start reads the seed (server/seed.json) afresh and keeps what the app sends in memory.
 * Start: java -Dserver.host=127.0.0.1 -Dserver.port=8080 -cp ... server.BusoReplacementServer
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Answers each HTTP request by its path and sends back JSON, XML or plain text. handle merges the
 * query and body fields into one form, with body values replacing query values of the same name.
 * It answers the three map paths through GoogleWebServices. For paths under the API prefix, it
 * drops a trailing /version/v2, splits and percent-decodes the segments, and then chooses the
 * BusoData call from the first segments and the segment count. Any route that matches nothing gets
 * a 404 JSON error naming the raw path. A RuntimeException gets a 500 JSON error. Every request
 * reads or changes the single BusoData loaded from the seed at start.
 */
public class BusoReplacementServer {
    public static final String API_PATH = "/busoserver/api/v1/";
    public static final String DIRECTIONS_PATH = "/maps/api/directions/xml";
    public static final String PLACES_AUTOCOMPLETE_PATH = "/maps/api/place/autocomplete/json";
    public static final String GEOCODE_PATH = "/maps/api/geocode/json";
    private static final String VERSION_SUFFIX = "/version/v2";

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer m_httpServer;
    private final BusoData m_data;
    private final GoogleWebServices m_google;

    private BusoReplacementServer(HttpServer p_httpServer, BusoData p_data) {
        m_httpServer = p_httpServer;
        m_data = p_data;
        m_google = new GoogleWebServices(p_data);
    }

    /**
     * Starts a server with fresh data from the seed on host:port (port 0 = any free port). One
     * thread answers the requests one after the other.
     */
    public static BusoReplacementServer start(String p_host, int p_port) throws IOException {
        HttpServer v_httpServer = HttpServer.create(new InetSocketAddress(p_host, p_port), 0);
        final BusoReplacementServer v_server = new BusoReplacementServer(v_httpServer, BusoData.loadSeed());
        v_httpServer.createContext("/", v_exchange -> v_server.handle(v_exchange));
        v_httpServer.start();
        return v_server;
    }

    public int getPort() {
        return m_httpServer.getAddress().getPort();
    }

    public void stop() {
        m_httpServer.stop(0);
    }

    /** Runs until the JVM is stopped; host and port from -Dserver.host (127.0.0.1) and -Dserver.port (8080). */
    public static void main(String[] p_args) throws Exception {
        String v_host = System.getProperty("server.host", "127.0.0.1");
        int v_port = Integer.parseInt(System.getProperty("server.port", "8080"));
        final BusoReplacementServer v_server = start(v_host, v_port);
        Runtime.getRuntime().addShutdownHook(new Thread(() -> v_server.stop()));
        System.out.println("Replacement server on http://" + v_host + ":" + v_server.getPort() + API_PATH
                + " (and " + DIRECTIONS_PATH + ", " + PLACES_AUTOCOMPLETE_PATH + ", " + GEOCODE_PATH + ")");
        Thread.currentThread().join();
    }

    // ##############################################################
    // Requests

    private void handle(HttpExchange p_exchange) throws IOException {
        try {
            String v_path = unencodedUtf8(p_exchange.getRequestURI().getRawPath());
            Map<String, String> v_form = parseForm(unencodedUtf8(p_exchange.getRequestURI().getRawQuery()));
            v_form.putAll(parseForm(new String(readAll(p_exchange.getRequestBody()), StandardCharsets.UTF_8)));

            if (v_path.equals(DIRECTIONS_PATH)) {
                send(p_exchange, 200, "application/xml; charset=UTF-8", m_google.directions(v_form));
            } else if (v_path.equals(PLACES_AUTOCOMPLETE_PATH)) {
                sendJson(p_exchange, 200, m_google.autocomplete(v_form));
            } else if (v_path.equals(GEOCODE_PATH)) {
                sendJson(p_exchange, 200, m_google.geocode(v_form));
            } else if (v_path.startsWith(API_PATH)) {
                String v_rest = v_path.substring(API_PATH.length());
                if (v_rest.endsWith(VERSION_SUFFIX)) {
                    v_rest = v_rest.substring(0, v_rest.length() - VERSION_SUFFIX.length());
                }
                String[] v_raw = v_rest.split("/", -1);
                String[] v_segments = new String[v_raw.length];
                for (int i = 0; i < v_raw.length; i++) {
                    v_segments[i] = decodePath(v_raw[i]);
                }
                answerApi(p_exchange, v_rest, v_segments, v_form);
            } else {
                notFound(p_exchange);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            JsonObject v_error = new JsonObject();
            v_error.addProperty("error", String.valueOf(e));
            sendJson(p_exchange, 500, v_error);
        } finally {
            p_exchange.close();
        }
    }

    /** The app-server calls; p_segments = the decoded path after /busoserver/api/v1/ without /version/v2. */
    private void answerApi(HttpExchange p_exchange, String p_rawRest, String[] p_segments, Map<String, String> p_form) throws IOException {
        String[] s = p_segments;
        String v_call = s[0] + (s.length > 1 ? "/" + s[1] : "");
        int n = s.length;

        // Calls without a city in the path, or with it in a fixed place.
        if (n == 1 && s[0].equals("status")) {
            sendJson(p_exchange, 200, m_data.status());
        } else if (n == 3 && v_call.equals("cities/countries") && s[2].equals("getAllActive")) {
            sendJson(p_exchange, 200, m_data.countries());
        } else if (n == 2 && v_call.equals("cities/list")) {
            sendJson(p_exchange, 200, m_data.cities(p_form.get("countrycode2d"), p_form.get("text")));
        } else if (n == 3 && v_call.equals("cities/get_info")) {
            sendJsonOrNotFound(p_exchange, m_data.cityInfo(s[2]));
        } else if (n == 2 && v_call.equals("devices/register")) {
            sendJson(p_exchange, 200, m_data.registerDevice(p_form));
        } else if (n == 3 && v_call.equals("devices/get_info")) {
            sendJson(p_exchange, 200, m_data.deviceInfo(s[2]));
        } else if (n == 3 && v_call.equals("tutorials/list_by_language")) {
            sendJson(p_exchange, 200, m_data.tutorials(s[2]));
        } else if (n == 5 && v_call.equals("favorites/is_ped_favorited")) {
            sendText(p_exchange, String.valueOf(m_data.isFavorited(s[2], s[3], "PED", BusoData.toInt(s[4]))));
        } else if (n == 5 && v_call.equals("favorites/is_line_favorited")) {
            sendText(p_exchange, String.valueOf(m_data.isFavorited(s[2], s[3], "LINE", BusoData.toInt(s[4]))));
        } else if (n == 2 && v_call.equals("favorites/toogle_ped")) {
            sendText(p_exchange, m_data.toggleFavorite("PED", p_form));
        } else if (n == 2 && v_call.equals("favorites/toogle_line")) {
            sendText(p_exchange, m_data.toggleFavorite("LINE", p_form));
        } else if (n == 4 && v_call.equals("favorites/get_favorited_peds")) {
            sendJson(p_exchange, 200, m_data.favorites(s[2], s[3], "PED"));
        } else if (n == 4 && v_call.equals("favorites/get_favorited_lines")) {
            sendJson(p_exchange, 200, m_data.favorites(s[2], s[3], "LINE"));
        } else if (n == 4 && s[0].equals("inconsistency")) {
            answerReport(p_exchange, s[1], s[2], s[3], p_form);
        } else if (n == 4 && s[0].equals("satisfaction")) {
            answerSatisfaction(p_exchange, s[1], s[2], p_form);
        } else if (n == 4 && s[0].equals("contribution")) {
            answerContribution(p_exchange, s[1], s[2], s[3], p_form);
        } else if (n >= 3 && s[0].equals("cities")) {
            answerCity(p_exchange, s[1], s[2], Arrays.copyOfRange(s, 3, n), p_rawRest, p_form);
        } else {
            notFound(p_exchange);
        }
    }

    /** cities/{city}/{call}/... */
    private void answerCity(HttpExchange p_exchange, String p_city, String p_call, String[] p_args, String p_rawRest, Map<String, String> p_form) throws IOException {
        Integer v_oid = p_args.length == 1 ? BusoData.toInt(p_args[0]) : null;
        if (p_call.equals("get_bounded_points") && p_args.length == 5) {
            Double[] v_numbers = new Double[4];
            for (int i = 0; i < 4; i++) {
                v_numbers[i] = BusoData.toDouble(p_args[i]);
                if (v_numbers[i] == null) {
                    notFound(p_exchange);
                    return;
                }
            }
            sendJson(p_exchange, 200, m_data.boundedPoints(p_city, v_numbers[0], v_numbers[1], v_numbers[2], v_numbers[3], p_args[4].equals("true")));
        } else if (p_call.equals("search_lines") && p_args.length >= 1) {
            // The typed text is everything after search_lines/, "/" included.
            String v_marker = "/search_lines/";
            String v_criteria = decodePath(p_rawRest.substring(p_rawRest.indexOf(v_marker) + v_marker.length()));
            sendJson(p_exchange, 200, m_data.searchLines(p_city, v_criteria));
        } else if (p_call.equals("get_line_info") && p_args.length == 1) {
            sendJsonOrNotFound(p_exchange, m_data.lineInfo(p_city, v_oid));
        } else if (p_call.equals("get_timesheet") && p_args.length == 1) {
            sendJson(p_exchange, 200, m_data.timesheet(p_city, v_oid));
        } else if (p_call.equals("get_ped_lines") && p_args.length == 1) {
            sendJson(p_exchange, 200, m_data.pedLines(p_city, v_oid));
        } else if (p_call.equals("get_ped_info") && p_args.length == 1) {
            sendJsonOrNotFound(p_exchange, m_data.pedInfo(p_city, v_oid));
        } else if (p_call.equals("get_complaint_types_for_ped") && p_args.length == 0) {
            sendJson(p_exchange, 200, m_data.complaintTypes("PED"));
        } else if (p_call.equals("get_complaint_types_for_line") && p_args.length == 0) {
            sendJson(p_exchange, 200, m_data.complaintTypes("LINE"));
        } else if (p_call.equals("save_ped_complaint") && p_args.length == 0) {
            sendJson(p_exchange, 200, m_data.saveComplaint(p_city, "PED", p_form));
        } else if (p_call.equals("save_line_complaint") && p_args.length == 0) {
            sendJson(p_exchange, 200, m_data.saveComplaint(p_city, "LINE", p_form));
        } else if (p_call.equals("get_complaint_ranking_ped") && p_args.length == 1) {
            sendJson(p_exchange, 200, m_data.complaintRankingPed(p_city, v_oid));
        } else if (p_call.equals("get_complaint_ranking_line") && p_args.length == 1) {
            sendJson(p_exchange, 200, m_data.complaintRankingLine(p_city, v_oid));
        } else {
            notFound(p_exchange);
        }
    }

    /** inconsistency/{call}/{city}/{uuid} */
    private void answerReport(HttpExchange p_exchange, String p_call, String p_city, String p_uuid, Map<String, String> p_form) throws IOException {
        if (p_call.equals("create")) {
            sendJson(p_exchange, 200, m_data.createReport(p_city, p_uuid, p_form));
        } else if (p_call.equals("list")) {
            sendJson(p_exchange, 200, m_data.listReports(p_city, p_uuid, p_form.get("kind"), p_form.get("type")));
        } else if (p_call.equals("get")) {
            JsonObject v_report = m_data.getReport(p_city, p_uuid, BusoData.toInt(p_form.get("oid")));
            sendJson(p_exchange, 200, v_report != null ? v_report : BusoData.success(false));
        } else {
            notFound(p_exchange);
        }
    }

    /** satisfaction/{call}/{city}/{uuid} */
    private void answerSatisfaction(HttpExchange p_exchange, String p_call, String p_city, Map<String, String> p_form) throws IOException {
        if (p_call.equals("get_citizen_ped")) {
            sendJson(p_exchange, 200, m_data.citizenSatisfaction(p_city, "PED", p_form));
        } else if (p_call.equals("get_citizen_line")) {
            sendJson(p_exchange, 200, m_data.citizenSatisfaction(p_city, "LINE", p_form));
        } else if (p_call.equals("save_citizen_ped")) {
            sendJson(p_exchange, 200, m_data.saveSatisfaction(p_city, "PED", p_form));
        } else if (p_call.equals("save_citizen_line")) {
            sendJson(p_exchange, 200, m_data.saveSatisfaction(p_city, "LINE", p_form));
        } else if (p_call.equals("get_ped")) {
            sendJson(p_exchange, 200, m_data.satisfaction(p_city, "PED", p_form));
        } else if (p_call.equals("get_line")) {
            sendJson(p_exchange, 200, m_data.satisfaction(p_city, "LINE", p_form));
        } else {
            notFound(p_exchange);
        }
    }

    /** contribution/{call}/{city}/{uuid} */
    private void answerContribution(HttpExchange p_exchange, String p_call, String p_city, String p_uuid, Map<String, String> p_form) throws IOException {
        if (p_call.equals("edit_line")) {
            sendJson(p_exchange, 200, m_data.editLine(p_city, p_uuid, p_form));
        } else if (p_call.equals("create_ped")) {
            sendJson(p_exchange, 200, m_data.createPed(p_city, p_uuid, p_form));
        } else if (p_call.equals("create_itinerarypoint")) {
            sendJson(p_exchange, 200, m_data.createItineraryPoint(p_city, p_uuid, p_form));
        } else if (p_call.equals("getRanking")) {
            sendJson(p_exchange, 200, m_data.ranking(p_city, p_form));
        } else if (p_call.equals("getBestContributorForLine")) {
            sendJson(p_exchange, 200, m_data.bestContributor(p_city, "LINE", p_form));
        } else if (p_call.equals("getBestContributorForPed")) {
            sendJson(p_exchange, 200, m_data.bestContributor(p_city, "PED", p_form));
        } else {
            notFound(p_exchange);
        }
    }

    // ##############################################################
    // Reading and answering

    /** name=value&... (URL-encoded UTF-8); an empty or missing value is kept as null. */
    private static Map<String, String> parseForm(String p_encoded) throws UnsupportedEncodingException {
        Map<String, String> v_form = new LinkedHashMap<String, String>();
        if (p_encoded == null || p_encoded.isEmpty()) {
            return v_form;
        }
        for (String v_pair : p_encoded.split("&")) {
            if (v_pair.isEmpty()) {
                continue;
            }
            int v_equals = v_pair.indexOf('=');
            String v_name = URLDecoder.decode(v_equals < 0 ? v_pair : v_pair.substring(0, v_equals), "UTF-8");
            String v_value = v_equals < 0 ? "" : URLDecoder.decode(v_pair.substring(v_equals + 1), "UTF-8");
            v_form.put(v_name, v_value.isEmpty() ? null : v_value);
        }
        return v_form;
    }

    /**
     * A client that does not percent-encode (the JDK's HttpURLConnection, which the app uses under
     * Robolectric) sends the UTF-8 bytes of "ô" as they are, and they arrive one char per byte.
     */
    private static String unencodedUtf8(String p_raw) {
        if (p_raw == null || p_raw.chars().allMatch(c -> c < 0x80)) {
            return p_raw;
        }
        return new String(p_raw.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
    }

    /** Percent-decoding of a path part ("+" stays "+"). */
    private static String decodePath(String p_raw) {
        try {
            return URLDecoder.decode(p_raw.replace("+", "%2B"), "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return p_raw;
        }
    }

    private static byte[] readAll(InputStream p_in) throws IOException {
        ByteArrayOutputStream v_out = new ByteArrayOutputStream();
        byte[] v_buffer = new byte[8192];
        int v_read;
        while ((v_read = p_in.read(v_buffer)) > 0) {
            v_out.write(v_buffer, 0, v_read);
        }
        return v_out.toByteArray();
    }

    private static void sendJson(HttpExchange p_exchange, int p_status, JsonElement p_json) throws IOException {
        send(p_exchange, p_status, "application/json; charset=UTF-8", GSON.toJson(p_json));
    }

    private static void sendJsonOrNotFound(HttpExchange p_exchange, JsonObject p_json) throws IOException {
        if (p_json == null) {
            notFound(p_exchange);
        } else {
            sendJson(p_exchange, 200, p_json);
        }
    }

    /** Plain text with no newline: true/false, created/removed. */
    private static void sendText(HttpExchange p_exchange, String p_text) throws IOException {
        send(p_exchange, 200, "text/plain; charset=UTF-8", p_text);
    }

    private static void notFound(HttpExchange p_exchange) throws IOException {
        JsonObject v_error = new JsonObject();
        v_error.addProperty("error", "not found: " + p_exchange.getRequestURI().getRawPath());
        sendJson(p_exchange, 404, v_error);
    }

    private static void send(HttpExchange p_exchange, int p_status, String p_contentType, String p_body) throws IOException {
        byte[] v_bytes = p_body.getBytes(StandardCharsets.UTF_8);
        p_exchange.getResponseHeaders().set("Content-Type", p_contentType);
        p_exchange.sendResponseHeaders(p_status, v_bytes.length);
        try (OutputStream v_out = p_exchange.getResponseBody()) {
            v_out.write(v_bytes);
        }
    }
}
