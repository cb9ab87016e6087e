/*
 * Replacement of the app's server, part 2 of 3: the data of one run. It is loaded from the seed
 * (server/seed.json on the class path), keeps what the app sends in memory, and computes every
 * answer of the app-server calls in the JSON form the app parses (shared/notes/server-api.md).
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Holds the data of one run: loadSeed reads seed.json with Gson, and the private constructor
 * checks that each stop's listed lines are exactly the lines whose directions hold it. It also
 * starts the stop and line oid counters one above the highest oids in the seed. Answers are built
 * as Gson trees by linear scans of the seed lists, matched on city code and oid. Devices,
 * favourites, complaints, reports, citizens, ratings and contributions live only in this object's
 * maps and lists. editLine, createPed and createItineraryPoint change the seed lists themselves,
 * so later answers include those edits, and each stored edit adds a contribution scored from
 * contributionPoints.
 */
class BusoData {
    static final String SEED_RESOURCE = "/server/seed.json";

    private static final DateTimeFormatter DATE_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final List<String> PED_REPORT_TYPES = Arrays.asList("PEDNE", "PEDNP", "PEDOR", "PEDLU", "PEDLN", "PEDLE");
    private static final List<String> LINE_REPORT_TYPES = Arrays.asList("LINNE", "LINNL", "LINOR", "LINMI");
    private static final List<String> STOP_TYPES = Arrays.asList("BUS", "SUBWAY", "RAIL");

    // ##############################################################
    // Seed data (field names are the keys of seed.json)

    static class Country {
        String code2d;
        String code3d;
        String name;
    }

    static class City {
        String code;
        String name;
        String country;
        double latitude;
        double longitude;
        boolean googleDirections;
        boolean qrcode;
        boolean referencePoint;
        boolean complaints;
        boolean acceptInconsistency;
        boolean acceptContribution;
        boolean canRegistrySatisfaction;
    }

    static class Street {
        String tipo;
        String descricao;
    }

    static class Stop {
        int oid;
        String city;
        String codigo;
        String denominacao;
        String referencia;
        Street logradouro;
        String numeroImovel;
        double latitude;
        double longitude;
        String tipo;
        List<Integer> lines;
    }

    static class Fare {
        String nome;
        String moeda;
        Double precoUnico;
        String descricaoPreco;
    }

    static class Direction {
        int oid;
        String nome;
        String sinalizacaoVeiculo;
        List<Integer> stops = new ArrayList<Integer>();
        List<double[]> geometry = new ArrayList<double[]>();
        List<Street> streets = new ArrayList<Street>();
        List<String> references = new ArrayList<String>();
    }

    static class DirectionTimes {
        int oid;
        List<String> times;
    }

    static class Timetable {
        String calendar;
        List<DirectionTimes> directions;
    }

    static class Line {
        int oid;
        String city;
        String codigo;
        String nome;
        String corLinha;
        String funcao;
        String routeType;
        String atendimento;
        Fare tarifa;
        List<Direction> directions = new ArrayList<Direction>();
        List<Timetable> timetables = new ArrayList<Timetable>();
    }

    /** A complaint type or a satisfaction item; target is PED or LINE. */
    static class Item {
        int oid;
        String nome;
        String target;
    }

    static class Tutorial {
        String language;
        String name;
        String url;
    }

    static class Place {
        int id;
        String name;
        String city;
        double latitude;
        double longitude;
    }

    static class Seed {
        List<Country> countries;
        List<City> cities;
        List<Stop> stops;
        List<Line> lines;
        List<Item> complaintTypes;
        List<Item> ratingItems;
        Map<String, Integer> contributionPoints;
        List<Tutorial> tutorials;
        List<Place> places;
    }

    // ##############################################################
    // What the app sends during the run

    static class Favorite {
        String uuid;
        String city;
        String kind;
        int oid;
        String name;
    }

    static class Complaint {
        String city;
        String target;
        int oid;
        int typeOid;
        String note;
        Double latitude;
        Double longitude;
        String email;
        String createdAt;
    }

    static class Report {
        int oid;
        String city;
        String uuid;
        String natureza;
        String tipo;
        Integer pedOid;
        Integer lineOid;
        String descricao;
        String dataCriacao;
        String dataEncerramento;
        String comentario;
        String situacao;
    }

    static class Citizen {
        String idCitizen;
        String source;
        String name;
        String email;
    }

    static class Rating {
        String city;
        String target;
        int oid;
        String citizen;
        int itemOid;
        Double nota;
        String updatedAt;
    }

    static class Contribution {
        String city;
        String uuid;
        String citizen;
        String type;
        Integer lineOid;
        Integer pedOid;
        int points;
        String createdAt;
    }

    private final Seed m_seed;
    private final Map<String, JsonObject> m_devices = new LinkedHashMap<String, JsonObject>();
    private final List<Favorite> m_favorites = new ArrayList<Favorite>();
    private final List<Complaint> m_complaints = new ArrayList<Complaint>();
    private final List<Report> m_reports = new ArrayList<Report>();
    private final Map<String, Citizen> m_citizens = new LinkedHashMap<String, Citizen>();
    private final List<Rating> m_ratings = new ArrayList<Rating>();
    private final List<Contribution> m_contributions = new ArrayList<Contribution>();
    private int m_nextReportOid = 1;
    private int m_nextLineOid;
    private int m_nextStopOid;

    private BusoData(Seed p_seed) {
        m_seed = p_seed;
        for (Stop v_stop : m_seed.stops) {
            // The seed names each stop's lines; they must be those whose itineraries hold it.
            Set<Integer> v_serving = new LinkedHashSet<Integer>();
            for (Line v_line : m_seed.lines) {
                for (Direction v_direction : v_line.directions) {
                    if (v_direction.stops.contains(v_stop.oid)) {
                        v_serving.add(v_line.oid);
                    }
                }
            }
            if (!v_serving.equals(new LinkedHashSet<Integer>(v_stop.lines))) {
                throw new IllegalStateException("seed: stop " + v_stop.oid + " lists lines " + v_stop.lines + " but is in the itineraries of " + v_serving);
            }
            m_nextStopOid = Math.max(m_nextStopOid, v_stop.oid + 1);
        }
        for (Line v_line : m_seed.lines) {
            m_nextLineOid = Math.max(m_nextLineOid, v_line.oid + 1);
        }
    }

    /** Fresh data of a new run, read from the seed on the class path. */
    static BusoData loadSeed() throws IOException {
        InputStream v_in = BusoData.class.getResourceAsStream(SEED_RESOURCE);
        if (v_in == null) {
            throw new IOException("seed not found on the class path: " + SEED_RESOURCE);
        }
        try (Reader v_reader = new InputStreamReader(v_in, StandardCharsets.UTF_8)) {
            return new BusoData(new Gson().fromJson(v_reader, Seed.class));
        }
    }

    // ##############################################################
    // Look-ups used by the calls and by the Google stand-ins

    City findCity(String p_code) {
        for (City v_city : m_seed.cities) {
            if (v_city.code.equals(p_code)) {
                return v_city;
            }
        }
        return null;
    }

    Country findCountry(String p_code2d) {
        for (Country v_country : m_seed.countries) {
            if (v_country.code2d.equals(p_code2d)) {
                return v_country;
            }
        }
        return null;
    }

    List<City> getCities() {
        return m_seed.cities;
    }

    List<Place> getPlaces() {
        return m_seed.places;
    }

    /** "Praça da Matriz, Vila Serena, Brasil". */
    String describePlace(Place p_place) {
        City v_city = findCity(p_place.city);
        Country v_country = findCountry(v_city.country);
        return p_place.name + ", " + v_city.name + ", " + v_country.name;
    }

    private Stop findStop(String p_city, Integer p_oid) {
        if (p_oid == null) {
            return null;
        }
        for (Stop v_stop : m_seed.stops) {
            if (v_stop.oid == p_oid && v_stop.city.equals(p_city)) {
                return v_stop;
            }
        }
        return null;
    }

    private Line findLine(String p_city, Integer p_oid) {
        if (p_oid == null) {
            return null;
        }
        for (Line v_line : m_seed.lines) {
            if (v_line.oid == p_oid && v_line.city.equals(p_city)) {
                return v_line;
            }
        }
        return null;
    }

    private Item findItem(List<Item> p_items, String p_target, Integer p_oid) {
        for (Item v_item : p_items) {
            if (p_oid != null && v_item.oid == p_oid && v_item.target.equals(p_target)) {
                return v_item;
            }
        }
        return null;
    }

    private boolean isServed(Stop p_stop) {
        for (Line v_line : m_seed.lines) {
            if (!v_line.city.equals(p_stop.city)) {
                continue;
            }
            for (Direction v_direction : v_line.directions) {
                if (v_direction.stops.contains(p_stop.oid)) {
                    return true;
                }
            }
        }
        return false;
    }

    // ##############################################################
    // Service status, countries, cities, devices

    JsonObject status() {
        JsonObject v_json = new JsonObject();
        v_json.addProperty("status", "online");
        return v_json;
    }

    /** Countries with at least one city. */
    JsonArray countries() {
        JsonArray v_array = new JsonArray();
        for (Country v_country : m_seed.countries) {
            for (City v_city : m_seed.cities) {
                if (v_city.country.equals(v_country.code2d)) {
                    v_array.add(countryJson(v_country));
                    break;
                }
            }
        }
        return v_array;
    }

    JsonArray cities(String p_countryCode2d, String p_text) {
        JsonArray v_array = new JsonArray();
        for (City v_city : m_seed.cities) {
            if (p_countryCode2d != null && !v_city.country.equalsIgnoreCase(p_countryCode2d)) {
                continue;
            }
            if (p_text != null && !normalize(v_city.name).contains(normalize(p_text))) {
                continue;
            }
            v_array.add(cityJson(v_city));
        }
        return v_array;
    }

    /** The city, or null when the code is unknown. */
    JsonObject cityInfo(String p_code) {
        City v_city = findCity(p_code);
        return v_city == null ? null : cityJson(v_city);
    }

    JsonObject registerDevice(Map<String, String> p_form) {
        String v_uuid = p_form.get("device.uuid");
        String v_city = nullText(p_form.get("device.currentCity"));
        if (v_uuid == null || (v_city != null && findCity(v_city) == null)) {
            return success(false);
        }
        JsonObject v_device = m_devices.get(v_uuid);
        if (v_device == null) {
            v_device = new JsonObject();
            v_device.addProperty("uuid", v_uuid);
            v_device.addProperty("created", now());
            m_devices.put(v_uuid, v_device);
        }
        for (String v_key : new String[] {"model", "platform", "version", "resolution", "connectionType", "email"}) {
            v_device.addProperty(v_key, p_form.get("device." + v_key));
        }
        v_device.addProperty("currentCity", v_city);
        v_device.addProperty("currentLocale", nullText(p_form.get("device.currentLocale")));
        v_device.addProperty("updated", now());
        return success(true);
    }

    /** The stored device, or {} for an unknown one. */
    JsonObject deviceInfo(String p_uuid) {
        JsonObject v_device = m_devices.get(p_uuid);
        return v_device == null ? new JsonObject() : v_device;
    }

    // ##############################################################
    // Map, lines, stops, timetables

    JsonArray boundedPoints(String p_city, double p_latA, double p_latB, double p_lngA, double p_lngB, boolean p_withoutLines) {
        double v_south = Math.min(p_latA, p_latB);
        double v_north = Math.max(p_latA, p_latB);
        double v_west = Math.min(p_lngA, p_lngB);
        double v_east = Math.max(p_lngA, p_lngB);
        JsonArray v_array = new JsonArray();
        for (Stop v_stop : m_seed.stops) {
            if (v_stop.city.equals(p_city)
                    && v_stop.latitude >= v_south && v_stop.latitude <= v_north
                    && v_stop.longitude >= v_west && v_stop.longitude <= v_east
                    && (p_withoutLines || isServed(v_stop))) {
                v_array.add(stopJson(v_stop));
            }
        }
        return v_array;
    }

    JsonArray searchLines(String p_city, String p_criteria) {
        String v_criteria = normalize(p_criteria == null ? "" : p_criteria.trim());
        JsonArray v_array = new JsonArray();
        for (Line v_line : m_seed.lines) {
            if (v_line.city.equals(p_city)
                    && (normalize(v_line.codigo).contains(v_criteria) || normalize(v_line.nome).contains(v_criteria))) {
                JsonObject v_json = new JsonObject();
                v_json.addProperty("oid", v_line.oid);
                v_json.addProperty("codigo", v_line.codigo);
                v_json.addProperty("nome", v_line.nome);
                v_json.addProperty("corLinha", v_line.corLinha);
                v_array.add(v_json);
            }
        }
        return v_array;
    }

    /** The line with its main service and today's version of each direction, or null. */
    JsonObject lineInfo(String p_city, Integer p_lineOid) {
        Line v_line = findLine(p_city, p_lineOid);
        if (v_line == null) {
            return null;
        }
        JsonObject v_json = new JsonObject();
        v_json.addProperty("oid", v_line.oid);
        v_json.addProperty("codigo", v_line.codigo);
        v_json.addProperty("nome", v_line.nome);
        v_json.addProperty("corLinha", v_line.corLinha);
        v_json.add("funcao", named(v_line.funcao));
        v_json.add("tarifa", fareJson(v_line.tarifa, true));

        JsonArray v_directions = new JsonArray();
        for (Direction v_direction : v_line.directions) {
            JsonArray v_itinerary = new JsonArray();
            for (Integer v_stopOid : v_direction.stops) {
                Stop v_stop = findStop(p_city, v_stopOid);
                JsonObject v_ped = new JsonObject();
                v_ped.addProperty("oid", v_stop.oid);
                v_ped.addProperty("denominacaoOuEndereco", v_stop.denominacao != null ? v_stop.denominacao : address(v_stop));
                v_ped.add("coordenadaGeograficaGraus", lngLat(v_stop.longitude, v_stop.latitude));
                v_ped.add("tipoPed", stopTypeJson(v_stop));
                JsonObject v_item = new JsonObject();
                v_item.add("pedInicial", v_ped);
                v_itinerary.add(v_item);
            }
            JsonArray v_references = new JsonArray();
            for (String v_reference : v_direction.references) {
                JsonObject v_item = new JsonObject();
                v_item.addProperty("denominacao", v_reference);
                v_references.add(v_item);
            }
            JsonArray v_streets = new JsonArray();
            for (Street v_street : v_direction.streets) {
                JsonObject v_item = new JsonObject();
                v_item.add("logradouro", streetJson(v_street));
                v_streets.add(v_item);
            }
            JsonArray v_geometry = new JsonArray();
            for (double[] v_point : v_direction.geometry) {
                v_geometry.add(lngLat(v_point[0], v_point[1]));
            }
            JsonObject v_version = new JsonObject();
            v_version.add("domainGeometry", v_geometry);
            v_version.add("listaItinerarioPEDAtivo", v_itinerary);
            v_version.add("listaPontoReferencia", v_references);
            v_version.add("listaSequenciaLogradouro", v_streets);

            JsonObject v_json2 = new JsonObject();
            v_json2.addProperty("nome", v_direction.nome);
            v_json2.addProperty("sinalizacaoVeiculo", v_direction.sinalizacaoVeiculo);
            v_json2.add("tipoSentido", oidJson(v_direction.oid));
            v_json2.add("versaoSentidoVigenteHoje", v_version);
            v_directions.add(v_json2);
        }
        JsonObject v_service = new JsonObject();
        v_service.addProperty("nome", v_line.atendimento);
        v_service.add("listaSentidoAtendimento", v_directions);
        v_json.add("atendimentoPrincipal", v_service);
        return v_json;
    }

    /** One timetable per calendar, each with the departures of every direction. */
    JsonArray timesheet(String p_city, Integer p_lineOid) {
        JsonArray v_array = new JsonArray();
        Line v_line = findLine(p_city, p_lineOid);
        if (v_line == null) {
            return v_array;
        }
        for (Timetable v_timetable : v_line.timetables) {
            JsonArray v_byDirection = new JsonArray();
            for (DirectionTimes v_times : v_timetable.directions) {
                JsonArray v_departures = new JsonArray();
                for (String v_time : v_times.times) {
                    JsonObject v_departure = new JsonObject();
                    // HH:mm:ss, as the app reads it (it shows the time without the seconds).
                    v_departure.addProperty("hora", v_time + ":00");
                    v_departures.add(v_departure);
                }
                JsonObject v_json = new JsonObject();
                v_json.add("tipoSentido", oidJson(v_times.oid));
                v_json.add("listaHorarioPartida", v_departures);
                v_json.add("listaHorarioPartidaCompleto", v_departures.deepCopy());
                v_byDirection.add(v_json);
            }
            JsonObject v_version = new JsonObject();
            v_version.add("listaSentidoQuadroHorario", v_byDirection);
            JsonObject v_json = new JsonObject();
            v_json.add("calendario", named(v_timetable.calendar));
            v_json.add("versaoQuadroHorarioVigenteHoje", v_version);
            v_array.add(v_json);
        }
        return v_array;
    }

    /** Every line direction whose itinerary holds the stop. */
    JsonObject pedLines(String p_city, Integer p_pedOid) {
        JsonArray v_array = new JsonArray();
        for (Line v_line : m_seed.lines) {
            if (!v_line.city.equals(p_city)) {
                continue;
            }
            for (Direction v_direction : v_line.directions) {
                if (p_pedOid == null || !v_direction.stops.contains(p_pedOid)) {
                    continue;
                }
                JsonObject v_lineJson = new JsonObject();
                v_lineJson.addProperty("oid", v_line.oid);
                v_lineJson.addProperty("codigo", v_line.codigo);
                v_lineJson.addProperty("nome", v_line.nome);
                v_lineJson.add("funcao", named(v_line.funcao));
                v_lineJson.add("tarifa", fareJson(v_line.tarifa, false));
                JsonObject v_service = new JsonObject();
                v_service.add("linha", v_lineJson);
                JsonObject v_sentido = new JsonObject();
                v_sentido.add("tipoSentido", oidJson(v_direction.oid));
                v_sentido.add("atendimento", v_service);
                JsonObject v_version = new JsonObject();
                v_version.add("sentidoAtendimento", v_sentido);
                v_array.add(v_version);
            }
        }
        JsonObject v_json = new JsonObject();
        v_json.add("listaVersaoSentidoVigenteHoje", v_array);
        return v_json;
    }

    /** The stop, or null. */
    JsonObject pedInfo(String p_city, Integer p_pedOid) {
        Stop v_stop = findStop(p_city, p_pedOid);
        return v_stop == null ? null : stopJson(v_stop);
    }

    // ##############################################################
    // Complaints

    JsonArray complaintTypes(String p_target) {
        JsonArray v_array = new JsonArray();
        for (Item v_type : m_seed.complaintTypes) {
            if (v_type.target.equals(p_target)) {
                JsonObject v_json = new JsonObject();
                v_json.addProperty("oid", v_type.oid);
                v_json.addProperty("nome", v_type.nome);
                v_array.add(v_json);
            }
        }
        return v_array;
    }

    /** Stores a complaint about a stop (PED) or a line (LINE). */
    JsonObject saveComplaint(String p_city, String p_target, Map<String, String> p_form) {
        Integer v_oid = toInt(p_form.get(p_target.equals("PED") ? "complaint.pedOid" : "complaint.lineOid"));
        Integer v_typeOid = toInt(p_form.get("complaint.complaintTypeOid"));
        boolean v_exists = p_target.equals("PED") ? findStop(p_city, v_oid) != null : findLine(p_city, v_oid) != null;
        if (!v_exists || findItem(m_seed.complaintTypes, p_target, v_typeOid) == null) {
            return success(false);
        }
        Complaint v_complaint = new Complaint();
        v_complaint.city = p_city;
        v_complaint.target = p_target;
        v_complaint.oid = v_oid;
        v_complaint.typeOid = v_typeOid;
        v_complaint.note = p_form.get("complaint.note");
        v_complaint.latitude = toDouble(p_form.get("complaint.latitude"));
        v_complaint.longitude = toDouble(p_form.get("complaint.longitude"));
        v_complaint.email = p_form.get("complaint.email");
        v_complaint.createdAt = now();
        m_complaints.add(v_complaint);
        return success(true);
    }

    /** The complaint types filed against the stop or line, most filed first: [type, position]. */
    private List<Item> complaintRanking(String p_city, String p_target, Integer p_oid) {
        final Map<Item, Integer> v_counts = new LinkedHashMap<Item, Integer>();
        for (Complaint v_complaint : m_complaints) {
            if (v_complaint.city.equals(p_city) && v_complaint.target.equals(p_target) && p_oid != null && v_complaint.oid == p_oid) {
                Item v_type = findItem(m_seed.complaintTypes, p_target, v_complaint.typeOid);
                Integer v_count = v_counts.get(v_type);
                v_counts.put(v_type, v_count == null ? 1 : v_count + 1);
            }
        }
        List<Item> v_types = new ArrayList<Item>(v_counts.keySet());
        Collections.sort(v_types, (a, b) -> v_counts.get(a).equals(v_counts.get(b)) ? Integer.compare(a.oid, b.oid) : v_counts.get(b) - v_counts.get(a));
        return v_types;
    }

    /** [{oid, nome, ranking}], ranking = 1-based position. */
    JsonArray complaintRankingPed(String p_city, Integer p_pedOid) {
        JsonArray v_array = new JsonArray();
        List<Item> v_types = complaintRanking(p_city, "PED", p_pedOid);
        for (int i = 0; i < v_types.size(); i++) {
            JsonObject v_json = new JsonObject();
            v_json.addProperty("oid", v_types.get(i).oid);
            v_json.addProperty("nome", v_types.get(i).nome);
            v_json.addProperty("ranking", i + 1);
            v_array.add(v_json);
        }
        return v_array;
    }

    /** [[oid, name, ranking]], ranking = 1-based position. */
    JsonArray complaintRankingLine(String p_city, Integer p_lineOid) {
        JsonArray v_array = new JsonArray();
        List<Item> v_types = complaintRanking(p_city, "LINE", p_lineOid);
        for (int i = 0; i < v_types.size(); i++) {
            JsonArray v_entry = new JsonArray();
            v_entry.add(v_types.get(i).oid);
            v_entry.add(v_types.get(i).nome);
            v_entry.add(i + 1);
            v_array.add(v_entry);
        }
        return v_array;
    }

    // ##############################################################
    // Favourites (kind PED or LINE)

    private Favorite findFavorite(String p_city, String p_uuid, String p_kind, Integer p_oid) {
        for (Favorite v_favorite : m_favorites) {
            if (v_favorite.city.equals(p_city) && v_favorite.uuid.equals(p_uuid) && v_favorite.kind.equals(p_kind)
                    && p_oid != null && v_favorite.oid == p_oid) {
                return v_favorite;
            }
        }
        return null;
    }

    boolean isFavorited(String p_city, String p_uuid, String p_kind, Integer p_oid) {
        return findFavorite(p_city, p_uuid, p_kind, p_oid) != null;
    }

    /** "created", "removed", or "error" when the device, city or stop/line is missing. */
    String toggleFavorite(String p_kind, Map<String, String> p_form) {
        String v_prefix = p_kind.equals("PED") ? "favorite.ped" : "favorite.line";
        String v_uuid = p_form.get("favorite.deviceUuid");
        String v_city = p_form.get("favorite.cityCode");
        Integer v_oid = toInt(p_form.get(v_prefix + "Oid"));
        boolean v_exists = p_kind.equals("PED") ? findStop(v_city, v_oid) != null : findLine(v_city, v_oid) != null;
        if (v_uuid == null || !v_exists) {
            return "error";
        }
        Favorite v_favorite = findFavorite(v_city, v_uuid, p_kind, v_oid);
        if (v_favorite != null) {
            m_favorites.remove(v_favorite);
            return "removed";
        }
        v_favorite = new Favorite();
        v_favorite.uuid = v_uuid;
        v_favorite.city = v_city;
        v_favorite.kind = p_kind;
        v_favorite.oid = v_oid;
        String v_name = p_form.get(v_prefix + "Name");
        v_favorite.name = v_name == null ? "" : v_name;
        m_favorites.add(v_favorite);
        return "created";
    }

    /** [{pedOid, pedName}] or [{lineOid, lineName}]. */
    JsonArray favorites(String p_city, String p_uuid, String p_kind) {
        String v_prefix = p_kind.equals("PED") ? "ped" : "line";
        JsonArray v_array = new JsonArray();
        for (Favorite v_favorite : m_favorites) {
            if (v_favorite.city.equals(p_city) && v_favorite.uuid.equals(p_uuid) && v_favorite.kind.equals(p_kind)) {
                JsonObject v_json = new JsonObject();
                v_json.addProperty(v_prefix + "Oid", v_favorite.oid);
                v_json.addProperty(v_prefix + "Name", v_favorite.name);
                v_array.add(v_json);
            }
        }
        return v_array;
    }

    // ##############################################################
    // Reports of problems (inconsistencies)

    JsonObject createReport(String p_city, String p_uuid, Map<String, String> p_form) {
        String v_kind = p_form.get("kind");
        String v_type = p_form.get("type");
        String v_pedId = p_form.get("pedId");
        String v_lineId = p_form.get("lineId");
        List<String> v_types = "PED".equals(v_kind) ? PED_REPORT_TYPES : "LINHA".equals(v_kind) ? LINE_REPORT_TYPES : null;
        if (findCity(p_city) == null || v_types == null || !v_types.contains(v_type)
                || (v_pedId != null && findStop(p_city, toInt(v_pedId)) == null)
                || (v_lineId != null && findLine(p_city, toInt(v_lineId)) == null)) {
            return success(false);
        }
        Report v_report = new Report();
        v_report.oid = m_nextReportOid++;
        v_report.city = p_city;
        v_report.uuid = p_uuid;
        v_report.natureza = v_kind;
        v_report.tipo = v_type;
        v_report.pedOid = toInt(v_pedId);
        v_report.lineOid = toInt(v_lineId);
        v_report.descricao = p_form.get("description");
        v_report.dataCriacao = now();
        v_report.situacao = "RECEBIDA";
        m_reports.add(v_report);
        JsonObject v_json = success(true);
        v_json.addProperty("oid", v_report.oid);
        return v_json;
    }

    /** This device's reports in the city, newest first, of the kind and type when given. */
    JsonArray listReports(String p_city, String p_uuid, String p_kind, String p_type) {
        JsonArray v_array = new JsonArray();
        for (int i = m_reports.size() - 1; i >= 0; i--) {
            Report v_report = m_reports.get(i);
            if (v_report.city.equals(p_city) && v_report.uuid.equals(p_uuid)
                    && (p_kind == null || v_report.natureza.equals(p_kind))
                    && (p_type == null || v_report.tipo.equals(p_type))) {
                v_array.add(reportJson(v_report, false));
            }
        }
        return v_array;
    }

    /** One of this device's reports, or null. */
    JsonObject getReport(String p_city, String p_uuid, Integer p_oid) {
        for (Report v_report : m_reports) {
            if (p_oid != null && v_report.oid == p_oid && v_report.city.equals(p_city) && v_report.uuid.equals(p_uuid)) {
                return reportJson(v_report, true);
            }
        }
        return null;
    }

    private JsonObject reportJson(Report p_report, boolean p_details) {
        JsonObject v_json = new JsonObject();
        v_json.addProperty("oid", p_report.oid);
        v_json.addProperty("natureza", p_report.natureza);
        v_json.addProperty("tipo", p_report.tipo);
        Stop v_stop = findStop(p_report.city, p_report.pedOid);
        if (v_stop == null) {
            v_json.add("ped", JsonNull.INSTANCE);
        } else {
            JsonObject v_ped = new JsonObject();
            v_ped.addProperty("oid", v_stop.oid);
            v_ped.addProperty("codigo", v_stop.codigo);
            v_ped.addProperty("denominacao", v_stop.denominacao);
            v_ped.addProperty("numeroImovel", v_stop.numeroImovel);
            if (p_details) {
                JsonObject v_street = new JsonObject();
                v_street.addProperty("descricao", v_stop.logradouro == null ? null : v_stop.logradouro.descricao);
                v_ped.add("logradouro", v_street);
            } else {
                v_ped.addProperty("referencia", v_stop.referencia);
                v_ped.add("logradouro", streetJson(v_stop.logradouro));
            }
            v_json.add("ped", v_ped);
        }
        Line v_line = findLine(p_report.city, p_report.lineOid);
        if (v_line == null) {
            v_json.add("linha", JsonNull.INSTANCE);
        } else {
            JsonObject v_linha = new JsonObject();
            v_linha.addProperty("oid", v_line.oid);
            v_linha.addProperty("codigo", v_line.codigo);
            v_linha.addProperty("nome", v_line.nome);
            if (p_details) {
                v_linha.addProperty("route_type", v_line.routeType);
            }
            v_json.add("linha", v_linha);
        }
        v_json.addProperty("descricao", p_report.descricao);
        v_json.addProperty("dataCriacao", p_report.dataCriacao);
        if (p_details) {
            v_json.addProperty("dataEncerramento", p_report.dataEncerramento);
        }
        v_json.addProperty("comentario", p_report.comentario);
        v_json.addProperty("situacao", p_report.situacao);
        return v_json;
    }

    // ##############################################################
    // Citizens, satisfaction (target PED or LINE)

    /** The key of the citizen the form names (idCitizen + source), updating name and e-mail; null without one. */
    private String citizen(Map<String, String> p_form) {
        String v_id = p_form.get("idCitizen");
        if (v_id == null) {
            return null;
        }
        String v_source = p_form.get("source") == null ? "" : p_form.get("source");
        String v_key = v_id + "|" + v_source;
        Citizen v_citizen = m_citizens.get(v_key);
        if (v_citizen == null) {
            v_citizen = new Citizen();
            v_citizen.idCitizen = v_id;
            v_citizen.source = v_source;
            m_citizens.put(v_key, v_citizen);
        }
        if (p_form.get("name") != null) {
            v_citizen.name = p_form.get("name");
        }
        if (p_form.get("email") != null) {
            v_citizen.email = p_form.get("email");
        }
        return v_key;
    }

    private boolean targetExists(String p_city, String p_target, Integer p_oid) {
        return p_target.equals("PED") ? findStop(p_city, p_oid) != null : findLine(p_city, p_oid) != null;
    }

    /** Every item of the target kind with this citizen's last note (null when not rated). */
    JsonObject citizenSatisfaction(String p_city, String p_target, Map<String, String> p_form) {
        String v_citizen = citizen(p_form);
        Integer v_oid = toInt(p_form.get(p_target.equals("PED") ? "oidPed" : "oidLine"));
        String v_updated = null;
        List<Double> v_all = new ArrayList<Double>();
        JsonArray v_array = new JsonArray();
        for (Item v_item : m_seed.ratingItems) {
            if (!v_item.target.equals(p_target)) {
                continue;
            }
            Double v_nota = null;
            for (Rating v_rating : m_ratings) {
                if (v_rating.city.equals(p_city) && v_rating.target.equals(p_target) && v_oid != null && v_rating.oid == v_oid
                        && v_rating.citizen.equals(v_citizen) && v_rating.itemOid == v_item.oid) {
                    v_nota = v_rating.nota;
                    v_updated = v_rating.updatedAt;
                }
            }
            if (v_nota != null) {
                v_all.add(v_nota);
            }
            v_array.add(ratingJson(v_nota, v_item));
        }
        return satisfactionJson(v_updated, average(v_all), v_array);
    }

    /** Per item the average of every citizen's notes (null when nobody rated it). */
    JsonObject satisfaction(String p_city, String p_target, Map<String, String> p_form) {
        citizen(p_form);
        Integer v_oid = toInt(p_form.get(p_target.equals("PED") ? "oidPed" : "oidLine"));
        String v_updated = null;
        List<Double> v_all = new ArrayList<Double>();
        JsonArray v_array = new JsonArray();
        for (Item v_item : m_seed.ratingItems) {
            if (!v_item.target.equals(p_target)) {
                continue;
            }
            List<Double> v_notes = new ArrayList<Double>();
            for (Rating v_rating : m_ratings) {
                if (v_rating.city.equals(p_city) && v_rating.target.equals(p_target) && v_oid != null && v_rating.oid == v_oid
                        && v_rating.itemOid == v_item.oid && v_rating.nota != null) {
                    v_notes.add(v_rating.nota);
                    if (v_updated == null || v_rating.updatedAt.compareTo(v_updated) > 0) {
                        v_updated = v_rating.updatedAt;
                    }
                }
            }
            v_all.addAll(v_notes);
            v_array.add(ratingJson(average(v_notes), v_item));
        }
        return satisfactionJson(v_updated, average(v_all), v_array);
    }

    /** Saves the citizen's notes: "satisfaction" = [{"nota":"4.0","item":{"oid":"1",...}}], "null" = not rated. */
    JsonObject saveSatisfaction(String p_city, String p_target, Map<String, String> p_form) {
        String v_citizen = citizen(p_form);
        Integer v_oid = toInt(p_form.get(p_target.equals("PED") ? "ped" : "line"));
        if (v_citizen == null || !targetExists(p_city, p_target, v_oid) || p_form.get("satisfaction") == null) {
            return success(false);
        }
        Map<Integer, Double> v_notes = new LinkedHashMap<Integer, Double>();
        try {
            for (JsonElement v_element : JsonParser.parseString(p_form.get("satisfaction")).getAsJsonArray()) {
                JsonObject v_entry = v_element.getAsJsonObject();
                Integer v_itemOid = v_entry.getAsJsonObject("item").get("oid").getAsInt();
                JsonElement v_nota = v_entry.get("nota");
                String v_text = v_nota == null || v_nota.isJsonNull() ? null : nullText(v_nota.getAsString());
                Double v_value = v_text == null ? null : Double.valueOf(v_text);
                if (findItem(m_seed.ratingItems, p_target, v_itemOid) == null || (v_value != null && (v_value < 0 || v_value > 5))) {
                    return success(false);
                }
                v_notes.put(v_itemOid, v_value);
            }
        } catch (RuntimeException e) {
            return success(false);
        }
        String v_now = now();
        for (Map.Entry<Integer, Double> v_note : v_notes.entrySet()) {
            Rating v_rating = null;
            for (Rating v_existing : m_ratings) {
                if (v_existing.city.equals(p_city) && v_existing.target.equals(p_target) && v_existing.oid == v_oid
                        && v_existing.citizen.equals(v_citizen) && v_existing.itemOid == v_note.getKey()) {
                    v_rating = v_existing;
                }
            }
            if (v_rating == null) {
                v_rating = new Rating();
                v_rating.city = p_city;
                v_rating.target = p_target;
                v_rating.oid = v_oid;
                v_rating.citizen = v_citizen;
                v_rating.itemOid = v_note.getKey();
                m_ratings.add(v_rating);
            }
            v_rating.nota = v_note.getValue();
            v_rating.updatedAt = v_now;
        }
        return success(true);
    }

    private JsonObject ratingJson(Double p_nota, Item p_item) {
        JsonObject v_item = new JsonObject();
        v_item.addProperty("oid", p_item.oid);
        v_item.addProperty("nome", p_item.nome);
        JsonObject v_json = new JsonObject();
        v_json.addProperty("nota", p_nota);
        v_json.add("item", v_item);
        return v_json;
    }

    private JsonObject satisfactionJson(String p_updated, Double p_overall, JsonArray p_ratings) {
        JsonObject v_json = new JsonObject();
        v_json.addProperty("dataUltimaAtualizacao", p_updated);
        v_json.addProperty("notaGeral", p_overall);
        v_json.add("listaAvaliacao", p_ratings);
        return v_json;
    }

    // ##############################################################
    // Contributions

    private void contribute(String p_city, String p_uuid, String p_citizen, String p_type, Integer p_lineOid, Integer p_pedOid) {
        Contribution v_contribution = new Contribution();
        v_contribution.city = p_city;
        v_contribution.uuid = p_uuid;
        v_contribution.citizen = p_citizen;
        v_contribution.type = p_type;
        v_contribution.lineOid = p_lineOid;
        v_contribution.pedOid = p_pedOid;
        v_contribution.points = m_seed.contributionPoints.get(p_type);
        v_contribution.createdAt = now();
        m_contributions.add(v_contribution);
    }

    /** A new line (or, with "oid", changes to one) from "line" = {oid?, codigo, nome, routeType, atendimento, ida, volta, circular}. */
    JsonObject editLine(String p_city, String p_uuid, Map<String, String> p_form) {
        String v_citizen = citizen(p_form);
        if (v_citizen == null || findCity(p_city) == null || p_form.get("line") == null) {
            return success(false);
        }
        JsonObject v_json;
        try {
            v_json = JsonParser.parseString(p_form.get("line")).getAsJsonObject();
        } catch (RuntimeException e) {
            return success(false);
        }
        String v_codigo = text(v_json, "codigo");
        String v_nome = text(v_json, "nome");
        String[] v_names = {text(v_json, "ida"), text(v_json, "volta"), text(v_json, "circular")};
        if (v_codigo == null || v_nome == null || (v_names[0] == null && v_names[1] == null && v_names[2] == null)) {
            return success(false);
        }
        Line v_line;
        if (text(v_json, "oid") != null) {
            v_line = findLine(p_city, toInt(text(v_json, "oid")));
            if (v_line == null) {
                return success(false);
            }
        } else {
            v_line = new Line();
            v_line.oid = m_nextLineOid++;
            v_line.city = p_city;
            m_seed.lines.add(v_line);
        }
        v_line.codigo = v_codigo;
        v_line.nome = v_nome;
        v_line.routeType = text(v_json, "routeType") == null ? "BUS" : text(v_json, "routeType");
        v_line.atendimento = text(v_json, "atendimento");
        for (int i = 0; i < v_names.length; i++) {
            if (v_names[i] == null) {
                continue;
            }
            Direction v_direction = null;
            for (Direction v_existing : v_line.directions) {
                if (v_existing.oid == i + 1) {
                    v_direction = v_existing;
                }
            }
            if (v_direction == null) {
                v_direction = new Direction();
                v_direction.oid = i + 1;
                v_line.directions.add(v_direction);
            }
            v_direction.nome = v_names[i];
        }
        contribute(p_city, p_uuid, v_citizen, "EDIT_LINE", v_line.oid, null);
        JsonObject v_result = success(true);
        v_result.addProperty("oid", v_line.oid);
        return v_result;
    }

    /** A new stop without lines at lon/lat; obs becomes its name. */
    JsonObject createPed(String p_city, String p_uuid, Map<String, String> p_form) {
        String v_citizen = citizen(p_form);
        Double v_lon = toDouble(p_form.get("lon"));
        Double v_lat = toDouble(p_form.get("lat"));
        String v_type = p_form.get("routeType") == null ? "BUS" : p_form.get("routeType");
        if (v_citizen == null || findCity(p_city) == null || v_lon == null || v_lat == null
                || Math.abs(v_lat) > 90 || Math.abs(v_lon) > 180 || !STOP_TYPES.contains(v_type)) {
            return success(false);
        }
        Stop v_stop = new Stop();
        v_stop.oid = m_nextStopOid++;
        v_stop.city = p_city;
        v_stop.denominacao = p_form.get("obs");
        v_stop.latitude = v_lat;
        v_stop.longitude = v_lon;
        v_stop.tipo = v_type;
        v_stop.lines = new ArrayList<Integer>();
        m_seed.stops.add(v_stop);
        contribute(p_city, p_uuid, v_citizen, "CREATE_PED", null, v_stop.oid);
        JsonObject v_result = success(true);
        v_result.addProperty("oid", v_stop.oid);
        return v_result;
    }

    /** Appends the stop to the itinerary of the line's direction (oidts = the direction's tipoSentido oid). */
    JsonObject createItineraryPoint(String p_city, String p_uuid, Map<String, String> p_form) {
        String v_citizen = citizen(p_form);
        Stop v_stop = findStop(p_city, toInt(p_form.get("oidped")));
        Line v_line = findLine(p_city, toInt(p_form.get("oidlinha")));
        Integer v_directionOid = toInt(p_form.get("oidts"));
        Direction v_direction = null;
        if (v_line != null && v_directionOid != null) {
            for (Direction v_existing : v_line.directions) {
                if (v_existing.oid == v_directionOid) {
                    v_direction = v_existing;
                }
            }
        }
        if (v_citizen == null || v_stop == null || v_direction == null) {
            return success(false);
        }
        if (!v_direction.stops.contains(v_stop.oid)) {
            v_direction.stops.add(v_stop.oid);
            contribute(p_city, p_uuid, v_citizen, "ITINERARY_POINT", v_line.oid, v_stop.oid);
        }
        return success(true);
    }

    /** Points per citizen of the city's contributions that pass the filter, highest first. */
    private List<Map.Entry<String, Integer>> points(String p_city, String p_kind, Integer p_oid) {
        Map<String, Integer> v_points = new LinkedHashMap<String, Integer>();
        for (Contribution v_contribution : m_contributions) {
            Integer v_oid = "LINE".equals(p_kind) ? v_contribution.lineOid : "PED".equals(p_kind) ? v_contribution.pedOid : null;
            if (!v_contribution.city.equals(p_city) || (p_kind != null && (v_oid == null || !v_oid.equals(p_oid)))) {
                continue;
            }
            Integer v_sum = v_points.get(v_contribution.citizen);
            v_points.put(v_contribution.citizen, (v_sum == null ? 0 : v_sum) + v_contribution.points);
        }
        List<Map.Entry<String, Integer>> v_list = new ArrayList<Map.Entry<String, Integer>>(v_points.entrySet());
        // Stable sort: equal scores keep the order of the citizens' first contributions.
        Collections.sort(v_list, (a, b) -> b.getValue() - a.getValue());
        return v_list;
    }

    /** {ranking: [{posicao, pontuacao, cidadao}]}, the top "number" (10 when absent) contributors of the city. */
    JsonObject ranking(String p_city, Map<String, String> p_form) {
        citizen(p_form);
        Integer v_number = toInt(p_form.get("number"));
        List<Map.Entry<String, Integer>> v_points = points(p_city, null, null);
        JsonArray v_array = new JsonArray();
        for (int i = 0; i < v_points.size() && i < (v_number == null ? 10 : v_number); i++) {
            JsonObject v_json = new JsonObject();
            v_json.addProperty("posicao", i + 1);
            v_json.add("cidadao", citizenJson(v_points.get(i).getKey()));
            v_json.addProperty("pontuacao", v_points.get(i).getValue());
            v_array.add(v_json);
        }
        JsonObject v_json = new JsonObject();
        v_json.add("ranking", v_array);
        return v_json;
    }

    /** {maiorcontribuinte: {cidadao, pontuacao} or {}, minhapontuacao} for a line ("line") or a stop ("ped"). */
    JsonObject bestContributor(String p_city, String p_kind, Map<String, String> p_form) {
        String v_citizen = citizen(p_form);
        Integer v_oid = toInt(p_form.get(p_kind.equals("PED") ? "ped" : "line"));
        List<Map.Entry<String, Integer>> v_points = points(p_city, p_kind, v_oid);
        JsonObject v_best = new JsonObject();
        int v_mine = 0;
        for (Map.Entry<String, Integer> v_entry : v_points) {
            if (v_entry.getKey().equals(v_citizen)) {
                v_mine = v_entry.getValue();
            }
        }
        if (!v_points.isEmpty()) {
            v_best.add("cidadao", citizenJson(v_points.get(0).getKey()));
            v_best.addProperty("pontuacao", v_points.get(0).getValue());
        }
        JsonObject v_json = new JsonObject();
        v_json.add("maiorcontribuinte", v_best);
        v_json.addProperty("minhapontuacao", v_mine);
        return v_json;
    }

    /** {nome, idCitizen, source}: no e-mail of other citizens. */
    private JsonObject citizenJson(String p_key) {
        Citizen v_citizen = m_citizens.get(p_key);
        JsonObject v_json = new JsonObject();
        v_json.addProperty("nome", v_citizen.name == null ? "" : v_citizen.name);
        v_json.addProperty("idCitizen", v_citizen.idCitizen);
        v_json.addProperty("source", v_citizen.source);
        return v_json;
    }

    // ##############################################################
    // Tutorials

    /** The tutorials of the language ("pt", also for "pt_BR"). */
    JsonArray tutorials(String p_language) {
        String v_language = p_language.split("[_-]")[0];
        JsonArray v_array = new JsonArray();
        for (Tutorial v_tutorial : m_seed.tutorials) {
            if (v_tutorial.language.equalsIgnoreCase(v_language)) {
                JsonObject v_json = new JsonObject();
                v_json.addProperty("name", v_tutorial.name);
                v_json.addProperty("url", v_tutorial.url);
                v_array.add(v_json);
            }
        }
        return v_array;
    }

    // ##############################################################
    // JSON pieces and small helpers

    private JsonObject countryJson(Country p_country) {
        JsonObject v_json = new JsonObject();
        v_json.addProperty("name", p_country.name);
        v_json.addProperty("code2d", p_country.code2d);
        v_json.addProperty("code3d", p_country.code3d);
        return v_json;
    }

    private JsonObject cityJson(City p_city) {
        JsonObject v_json = new JsonObject();
        v_json.addProperty("code", p_city.code);
        v_json.addProperty("name", p_city.name);
        v_json.addProperty("googleDirections", p_city.googleDirections);
        v_json.addProperty("qrcode", p_city.qrcode);
        v_json.addProperty("referencePoint", p_city.referencePoint);
        v_json.addProperty("complaints", p_city.complaints);
        v_json.addProperty("acceptInconsistency", p_city.acceptInconsistency);
        v_json.addProperty("acceptContribution", p_city.acceptContribution);
        v_json.addProperty("canRegistrySatisfaction", p_city.canRegistrySatisfaction);
        v_json.addProperty("defaultLatitude", String.valueOf(p_city.latitude));
        v_json.addProperty("defaultLongitude", String.valueOf(p_city.longitude));
        v_json.add("country", countryJson(findCountry(p_city.country)));
        return v_json;
    }

    /** A stop in the form of the map and QR-code calls (Locped.Ped / InfoPed.Ped). */
    private JsonObject stopJson(Stop p_stop) {
        JsonObject v_json = new JsonObject();
        v_json.addProperty("oid", p_stop.oid);
        v_json.addProperty("codigo", p_stop.codigo);
        v_json.addProperty("denominacao", p_stop.denominacao);
        v_json.addProperty("referencia", p_stop.referencia);
        v_json.addProperty("numeroImovel", p_stop.numeroImovel);
        v_json.add("coordenadaGeograficaGraus", lngLat(p_stop.longitude, p_stop.latitude));
        v_json.addProperty("possuiMapaOctalinearGerado", false);
        v_json.add("tipoPed", stopTypeJson(p_stop));
        v_json.add("logradouro", streetJson(p_stop.logradouro));
        return v_json;
    }

    private JsonObject stopTypeJson(Stop p_stop) {
        JsonObject v_json = new JsonObject();
        v_json.addProperty("tipoLinha", p_stop.tipo);
        return v_json;
    }

    private JsonElement streetJson(Street p_street) {
        if (p_street == null) {
            return JsonNull.INSTANCE;
        }
        JsonObject v_json = new JsonObject();
        v_json.addProperty("descricao", p_street.descricao);
        v_json.add("tipo", named(p_street.tipo, "descricao"));
        return v_json;
    }

    private JsonElement fareJson(Fare p_fare, boolean p_withDescription) {
        if (p_fare == null) {
            return JsonNull.INSTANCE;
        }
        JsonObject v_json = new JsonObject();
        v_json.addProperty("nome", p_fare.nome);
        v_json.addProperty("moeda", p_fare.moeda);
        v_json.addProperty("precoUnico", p_fare.precoUnico);
        if (p_withDescription) {
            v_json.addProperty("descricaoPreco", p_fare.descricaoPreco);
        }
        return v_json;
    }

    /** "Avenida Brasil, 450" (the number left out when S/N). */
    private static String address(Stop p_stop) {
        if (p_stop.logradouro == null) {
            return "";
        }
        String v_address = (p_stop.logradouro.tipo == null ? "" : p_stop.logradouro.tipo + " ") + p_stop.logradouro.descricao;
        if (p_stop.numeroImovel != null && !p_stop.numeroImovel.equals("S/N")) {
            v_address += ", " + p_stop.numeroImovel;
        }
        return v_address;
    }

    private static JsonElement named(String p_name) {
        return named(p_name, "nome");
    }

    private static JsonElement named(String p_name, String p_key) {
        if (p_name == null) {
            return JsonNull.INSTANCE;
        }
        JsonObject v_json = new JsonObject();
        v_json.addProperty(p_key, p_name);
        return v_json;
    }

    private static JsonObject oidJson(int p_oid) {
        JsonObject v_json = new JsonObject();
        v_json.addProperty("oid", p_oid);
        return v_json;
    }

    private static JsonArray lngLat(double p_lng, double p_lat) {
        JsonArray v_array = new JsonArray();
        v_array.add(p_lng);
        v_array.add(p_lat);
        return v_array;
    }

    static JsonObject success(boolean p_success) {
        JsonObject v_json = new JsonObject();
        v_json.addProperty("success", p_success);
        return v_json;
    }

    private static String text(JsonObject p_json, String p_key) {
        JsonElement v_element = p_json.get(p_key);
        return v_element == null || v_element.isJsonNull() ? null : nullText(v_element.getAsString().trim());
    }

    /** The text, or null for null, "" and the text "null" (which the app sends for nothing). */
    static String nullText(String p_text) {
        return p_text == null || p_text.isEmpty() || p_text.equals("null") ? null : p_text;
    }

    static Integer toInt(String p_text) {
        try {
            return p_text == null ? null : Integer.valueOf(p_text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static Double toDouble(String p_text) {
        try {
            return p_text == null ? null : Double.valueOf(p_text.trim().replace(',', '.'));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Double average(List<Double> p_values) {
        if (p_values.isEmpty()) {
            return null;
        }
        double v_sum = 0;
        for (Double v_value : p_values) {
            v_sum += v_value;
        }
        return Math.round(v_sum / p_values.size() * 100) / 100.0;
    }

    /** Lower case without accents, for searches. */
    static String normalize(String p_text) {
        if (p_text == null) {
            return "";
        }
        return Normalizer.normalize(p_text, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
    }

    static String now() {
        return LocalDateTime.now().format(DATE_FORMAT);
    }
}
