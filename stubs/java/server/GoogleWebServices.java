/*
 * Replacement of the app's server, part 3 of 3: the map web services the app and the phone's
 * geocoder call, answered from the seed's places and cities. Directions (/maps/api/directions/xml):
 * the XML that GMapV2Direction reads, a walk from origin to destination in straight legs. Places
 * autocomplete (/maps/api/place/autocomplete/json): the seeded place names that contain the typed
 * text. Geocoding (/maps/api/geocode/json): where the places whose names contain the address are.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

/**
 * Answers map web-service requests from the places and cities held in BusoData, shaped like
 * Google's directions, places autocomplete and geocoding responses. Autocomplete and geocoding
 * both go through placesNamed, which keeps the places whose normalized description contains the
 * normalized query text and lets each caller build its own JSON entry. Directions turns each end
 * into coordinates from "lat,lng" or a place name and checks that both ends lie near one city
 * centre. It then writes XML for an L-shaped walk, with haversine distances and encoded polylines.
 * The only field is the BusoData set at construction, which every call reads.
 */
class GoogleWebServices {
    /** Both ends of a route must lie this close to the centre of one city. */
    private static final double SERVICE_RADIUS_METERS = 30000;
    /** A place names an end of the route when it is this close. */
    private static final double PLACE_RADIUS_METERS = 200;
    private static final double WALKING_METERS_PER_SECOND = 5000.0 / 3600.0;
    private static final double EARTH_RADIUS_METERS = 6371000;

    private final BusoData m_data;

    GoogleWebServices(BusoData p_data) {
        m_data = p_data;
    }

    // ##############################################################
    // Places autocomplete

    /** {"status", "predictions": [{"description", "place_id"}]} of the places whose description holds "input". */
    JsonObject autocomplete(Map<String, String> p_query) {
        // Unlike the real Places API, whose predictions also carry fields such as
        // structured_formatting and terms, each prediction here has only a description and a
        // place_id.
        return placesNamed(p_query.get("input"), "predictions", v_place -> {
            JsonObject v_prediction = new JsonObject();
            v_prediction.addProperty("description", m_data.describePlace(v_place));
            v_prediction.addProperty("place_id", "place-" + v_place.id);
            return v_prediction;
        });
    }

    // ##############################################################
    // Geocoding

    /** {"status", "results": [{"geometry": {"location": {"lat", "lng"}}}]} of the places whose description holds "address". */
    JsonObject geocode(Map<String, String> p_query) {
        // Unlike the real Geocoding API, whose results also carry formatted_address,
        // address_components, place_id and types, each result here has only geometry.location. The
        // request's key is never read, whereas the real service rejects a request without a valid
        // key.
        return placesNamed(p_query.get("address"), "results", v_place -> {
            JsonObject v_location = new JsonObject();
            v_location.addProperty("lat", v_place.latitude);
            v_location.addProperty("lng", v_place.longitude);
            JsonObject v_geometry = new JsonObject();
            v_geometry.add("location", v_location);
            JsonObject v_result = new JsonObject();
            v_result.add("geometry", v_geometry);
            return v_result;
        });
    }

    /** {"status", p_list: [p_entry of each place named p_text]}; INVALID_REQUEST for an empty text. */
    private JsonObject placesNamed(String p_text, String p_list, Function<BusoData.Place, JsonObject> p_entry) {
        JsonObject v_json = new JsonObject();
        JsonArray v_entries = new JsonArray();
        boolean v_empty = p_text == null || p_text.trim().isEmpty();
        for (BusoData.Place v_place : m_data.getPlaces()) {
            if (!v_empty && named(v_place, p_text)) {
                v_entries.add(p_entry.apply(v_place));
            }
        }
        v_json.addProperty("status", v_empty ? "INVALID_REQUEST" : v_entries.size() > 0 ? "OK" : "ZERO_RESULTS");
        v_json.add(p_list, v_entries);
        return v_json;
    }

    /** Whether the place's description holds p_text. */
    private boolean named(BusoData.Place p_place, String p_text) {
        return BusoData.normalize(m_data.describePlace(p_place)).contains(BusoData.normalize(p_text.trim()));
    }

    // ##############################################################
    // Directions

    /**
     * The route as Directions XML: first along the meridian of the origin, then along the parallel
     * of the destination, each leg a WALKING step. ZERO_RESULTS when the two ends are not in the
     * area of one city, NOT_FOUND when an end is neither "lat,lng" nor a seeded place name.
     */
    String directions(Map<String, String> p_query) {
        double[] v_origin = point(p_query.get("origin"));
        double[] v_destination = point(p_query.get("destination"));
        // The real service supports many languages, but here any language not starting with "en",
        // or no language at all, gives Portuguese text.
        boolean v_english = p_query.get("language") != null && p_query.get("language").toLowerCase(Locale.ROOT).startsWith("en");

        StringBuilder v_xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<DirectionsResponse>\n");
        if (v_origin == null || v_destination == null) {
            return v_xml.append(" <status>NOT_FOUND</status>\n</DirectionsResponse>\n").toString();
        }
        // The real service has no such rule: it is the stub that answers ZERO_RESULTS when no
        // seeded city centre has both ends within 30 km.
        if (!inOneCity(v_origin, v_destination)) {
            return v_xml.append(" <status>ZERO_RESULTS</status>\n</DirectionsResponse>\n").toString();
        }
        String v_startAddress = address(v_origin);
        String v_endAddress = address(v_destination);

        // The legs: origin -> corner (destination's latitude, origin's longitude) -> destination.
        List<double[]> v_points = new ArrayList<double[]>();
        v_points.add(v_origin);
        // The real service follows the road network, but here the route is at most two straight
        // legs, turning at this corner.
        double[] v_corner = {v_destination[0], v_origin[1]};
        if (distance(v_origin, v_corner) >= 1 && distance(v_corner, v_destination) >= 1) {
            v_points.add(v_corner);
        }
        v_points.add(v_destination);

        v_xml.append(" <status>OK</status>\n <route>\n");
        v_xml.append("  <summary>").append(escape(v_english ? "Walk" : "A pé")).append("</summary>\n  <leg>\n");
        double v_totalMeters = 0;
        String v_previousHeading = null;
        for (int i = 0; i + 1 < v_points.size(); i++) {
            double[] v_from = v_points.get(i);
            double[] v_to = v_points.get(i + 1);
            double v_meters = distance(v_from, v_to);
            v_totalMeters += v_meters;
            String v_heading = heading(v_from, v_to);
            String v_instruction;
            if (v_previousHeading == null) {
                v_instruction = (v_english ? "Head <b>" : "Siga na direção <b>") + compass(v_heading, v_english) + "</b>";
            } else {
                v_instruction = (v_english ? "Turn <b>" : "Vire à <b>") + turn(v_previousHeading, v_heading, v_english)
                        + (v_english ? "</b> and head <b>" : "</b> e siga na direção <b>") + compass(v_heading, v_english) + "</b>";
            }
            if (i + 2 == v_points.size()) {
                v_instruction += (v_english ? " toward <b>" : " até <b>") + escape(v_endAddress) + "</b>";
            }
            v_previousHeading = v_heading;

            v_xml.append("   <step>\n");
            // The real service uses the requested travel mode, but here the mode parameter is
            // ignored and every step is a walk timed at a fixed 5 km/h.
            v_xml.append("    <travel_mode>WALKING</travel_mode>\n");
            location(v_xml, "start_location", v_from, "    ");
            location(v_xml, "end_location", v_to, "    ");
            v_xml.append("    <polyline><points>").append(escape(encodePolyline(v_from, v_to))).append("</points></polyline>\n");
            measure(v_xml, "duration", seconds(v_meters), durationText(seconds(v_meters), v_english), "    ");
            v_xml.append("    <html_instructions>").append(escape(v_instruction)).append("</html_instructions>\n");
            measure(v_xml, "distance", Math.round(v_meters), distanceText(v_meters, v_english), "    ");
            v_xml.append("   </step>\n");
        }
        measure(v_xml, "duration", seconds(v_totalMeters), durationText(seconds(v_totalMeters), v_english), "   ");
        measure(v_xml, "distance", Math.round(v_totalMeters), distanceText(v_totalMeters, v_english), "   ");
        location(v_xml, "start_location", v_origin, "   ");
        location(v_xml, "end_location", v_destination, "   ");
        v_xml.append("   <start_address>").append(escape(v_startAddress)).append("</start_address>\n");
        v_xml.append("   <end_address>").append(escape(v_endAddress)).append("</end_address>\n");
        v_xml.append("  </leg>\n");
        v_xml.append("  <copyrights>").append(escape(v_english ? "Route made up by the replacement server" : "Rota calculada pelo servidor de substituição")).append("</copyrights>\n");
        v_xml.append("  <overview_polyline><points>").append(escape(encodePolyline(v_points.toArray(new double[0][])))).append("</points></overview_polyline>\n");
        v_xml.append("  <bounds>\n");
        location(v_xml, "southwest", new double[] {Math.min(v_origin[0], v_destination[0]), Math.min(v_origin[1], v_destination[1])}, "   ");
        location(v_xml, "northeast", new double[] {Math.max(v_origin[0], v_destination[0]), Math.max(v_origin[1], v_destination[1])}, "   ");
        v_xml.append("  </bounds>\n");
        v_xml.append(" </route>\n</DirectionsResponse>\n");
        return v_xml.toString();
    }

    /** {lat, lng} from "lat,lng" or from the name of a seeded place; null when neither. */
    private double[] point(String p_text) {
        if (p_text == null || p_text.trim().isEmpty()) {
            return null;
        }
        String[] v_parts = p_text.split(",");
        if (v_parts.length == 2) {
            Double v_lat = BusoData.toDouble(v_parts[0]);
            Double v_lng = BusoData.toDouble(v_parts[1]);
            if (v_lat != null && v_lng != null) {
                return new double[] {v_lat, v_lng};
            }
        }
        for (BusoData.Place v_place : m_data.getPlaces()) {
            if (named(v_place, p_text)) {
                return new double[] {v_place.latitude, v_place.longitude};
            }
        }
        return null;
    }

    private boolean inOneCity(double[] p_a, double[] p_b) {
        for (BusoData.City v_city : m_data.getCities()) {
            double[] v_centre = {v_city.latitude, v_city.longitude};
            if (distance(p_a, v_centre) <= SERVICE_RADIUS_METERS && distance(p_b, v_centre) <= SERVICE_RADIUS_METERS) {
                return true;
            }
        }
        return false;
    }

    /** The description of the nearest place within PLACE_RADIUS_METERS, else the coordinates. */
    private String address(double[] p_point) {
        BusoData.Place v_nearest = null;
        double v_best = PLACE_RADIUS_METERS;
        for (BusoData.Place v_place : m_data.getPlaces()) {
            double v_meters = distance(p_point, new double[] {v_place.latitude, v_place.longitude});
            if (v_meters <= v_best) {
                v_best = v_meters;
                v_nearest = v_place;
            }
        }
        if (v_nearest != null) {
            return m_data.describePlace(v_nearest);
        }
        return String.format(Locale.ROOT, "%.5f, %.5f", p_point[0], p_point[1]);
    }

    /** Great-circle distance in meters (haversine). */
    static double distance(double[] p_a, double[] p_b) {
        double v_dLat = Math.toRadians(p_b[0] - p_a[0]);
        double v_dLng = Math.toRadians(p_b[1] - p_a[1]);
        double v_h = Math.sin(v_dLat / 2) * Math.sin(v_dLat / 2)
                + Math.cos(Math.toRadians(p_a[0])) * Math.cos(Math.toRadians(p_b[0])) * Math.sin(v_dLng / 2) * Math.sin(v_dLng / 2);
        return 2 * EARTH_RADIUS_METERS * Math.asin(Math.min(1, Math.sqrt(v_h)));
    }

    /** N, S, E or W of a leg that runs along a meridian or a parallel. */
    private static String heading(double[] p_from, double[] p_to) {
        double v_dLat = p_to[0] - p_from[0];
        double v_dLng = (p_to[1] - p_from[1]) * Math.cos(Math.toRadians(p_from[0]));
        if (Math.abs(v_dLat) >= Math.abs(v_dLng)) {
            return v_dLat >= 0 ? "N" : "S";
        }
        return v_dLng >= 0 ? "E" : "W";
    }

    private static String compass(String p_heading, boolean p_english) {
        switch (p_heading) {
            case "N":
                return p_english ? "north" : "norte";
            case "S":
                return p_english ? "south" : "sul";
            case "E":
                return p_english ? "east" : "leste";
            default:
                return p_english ? "west" : "oeste";
        }
    }

    /** Right when the new heading is a quarter turn clockwise from the old one. */
    private static String turn(String p_from, String p_to, boolean p_english) {
        String v_clockwise = "NESW";
        boolean v_right = v_clockwise.indexOf(p_to) == (v_clockwise.indexOf(p_from) + 1) % 4;
        if (v_right) {
            return p_english ? "right" : "direita";
        }
        return p_english ? "left" : "esquerda";
    }

    private static long seconds(double p_meters) {
        return Math.round(p_meters / WALKING_METERS_PER_SECOND);
    }

    private static String durationText(long p_seconds, boolean p_english) {
        long v_minutes = Math.max(1, Math.round(p_seconds / 60.0));
        if (p_english) {
            return v_minutes + (v_minutes == 1 ? " min" : " mins");
        }
        return v_minutes + (v_minutes == 1 ? " minuto" : " minutos");
    }

    private static String distanceText(double p_meters, boolean p_english) {
        if (p_meters < 1000) {
            return Math.round(p_meters) + " m";
        }
        String v_km = String.format(Locale.ROOT, "%.1f", p_meters / 1000);
        return (p_english ? v_km : v_km.replace('.', ',')) + " km";
    }

    private static void location(StringBuilder p_xml, String p_tag, double[] p_point, String p_indent) {
        p_xml.append(p_indent).append("<").append(p_tag).append(">")
                .append("<lat>").append(String.format(Locale.ROOT, "%.7f", p_point[0])).append("</lat>")
                .append("<lng>").append(String.format(Locale.ROOT, "%.7f", p_point[1])).append("</lng>")
                .append("</").append(p_tag).append(">\n");
    }

    private static void measure(StringBuilder p_xml, String p_tag, long p_value, String p_text, String p_indent) {
        p_xml.append(p_indent).append("<").append(p_tag).append(">")
                .append("<value>").append(p_value).append("</value>")
                .append("<text>").append(escape(p_text)).append("</text>")
                .append("</").append(p_tag).append(">\n");
    }

    /** The encoded polyline format (1e-5 degree steps, zig-zag, 5-bit chunks + 63). */
    static String encodePolyline(double[]... p_points) {
        StringBuilder v_encoded = new StringBuilder();
        long v_lastLat = 0;
        long v_lastLng = 0;
        for (double[] v_point : p_points) {
            long v_lat = Math.round(v_point[0] * 1e5);
            long v_lng = Math.round(v_point[1] * 1e5);
            encodeValue(v_lat - v_lastLat, v_encoded);
            encodeValue(v_lng - v_lastLng, v_encoded);
            v_lastLat = v_lat;
            v_lastLng = v_lng;
        }
        return v_encoded.toString();
    }

    private static void encodeValue(long p_value, StringBuilder p_encoded) {
        long v_value = p_value < 0 ? ~(p_value << 1) : (p_value << 1);
        while (v_value >= 0x20) {
            p_encoded.append((char) ((0x20 | (v_value & 0x1f)) + 63));
            v_value >>= 5;
        }
        p_encoded.append((char) (v_value + 63));
    }

    private static String escape(String p_text) {
        return p_text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
