/*
 * Static client for the app's backend server: each public method builds a URL with prepareUrl,
 * sends it through HttpUtil.get or HttpUtil.post, and turns the reply text into model objects
 * (City, Line, Ped, ComplaintType, Satisfaction, Ranking and others), a Boolean, or a raw
 * JSONObject. prepareUrl is the shared builder, and its flag decides whether "/version/" plus
 * BuildConfig.INFOBUS_API_VERSION ends the URL. Most city-scoped methods read the current city
 * code and device UUID from the Device singleton, so Device has to hold a current city before they
 * are called. The methods that call includeCitizen add the signed-in user's identity fields to the
 * form parameters. Each method returns only after HttpUtil hands back the reply, and failures
 * reach the caller as exceptions, except in getLineTimesheet.
 */
package br.com.cyterix.buso.util;

import android.net.Uri;

import br.com.cyterix.alfw.util.HttpUtil;
import br.com.cyterix.buso.BuildConfig;
import br.com.cyterix.buso.R;
import br.com.cyterix.buso.application.BusoApplication;
import br.com.cyterix.buso.model.City;
import br.com.cyterix.buso.model.ComplaintType;
import br.com.cyterix.buso.model.Country;
import br.com.cyterix.buso.model.Device;
import br.com.cyterix.buso.model.Inconsistency;
import br.com.cyterix.buso.model.Line;
import br.com.cyterix.buso.model.LineDirectionTimesheet;
import br.com.cyterix.buso.model.Ped;
import br.com.cyterix.buso.model.Ranking;
import br.com.cyterix.buso.model.Rating;
import br.com.cyterix.buso.model.Satisfaction;
import br.com.cyterix.buso.model.Tutorial;
import br.com.cyterix.buso.model.User;
import br.com.cyterix.infobusinterface.v2.infolinha.InfoLinha;
import br.com.cyterix.infobusinterface.v2.infoped.InfoPed;
import br.com.cyterix.infobusinterface.v2.infoquadro.InfoQuadro;
import br.com.cyterix.infobusinterface.v2.linhasped.LinhasPed;
import br.com.cyterix.infobusinterface.v2.listarinconsistencia.ListarInconsistencia;
import br.com.cyterix.infobusinterface.v2.locped.Locped;
import br.com.cyterix.infobusinterface.v2.obterinconsistencia.ObterInconsistencia;
import br.com.cyterix.infobusinterface.v2.procuralinha.ProcuraLinha;
import br.com.cyterix.infobusinterface.v2.rankingreclamacao.RankingReclamacao;
import br.com.cyterix.infobusinterface.v2.tiporeclamacaoop.TipoReclamacaoOp;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no instance state; every member is static, and the constants below are path fragments that
 * prepareUrl appends to the host.
 */
public class BusoServer
{   
    /**
     * Paths ending in "/" expect an id or code appended by the caller, for example CITIES_GET_INFO
     * + cityCode, while paths without a trailing slash are complete endpoints.
     */
    private static final String    CITIES_LIST                       = "cities/list";
    private static final String    CITIES_GET_INFO                   = "cities/get_info/";
    private static final String    CITIES_COUNTRIES_GET_ALL_ACTIVE   = "cities/countries/getAllActive";
    /**
     * Shared prefix for city-scoped transit endpoints, always followed by the current city code
     * and then an action segment such as "/get_line_info/".
     */
    private static final String    CITIES                            = "cities/";
    private static final String    FAVORITES_GET_FAVORITED_LINES     = "favorites/get_favorited_lines/";
    private static final String    FAVORITES_GET_FAVORITED_PEDS      = "favorites/get_favorited_peds/";
    private static final String    FAVORITES_IS_LINE_FAVORITED       = "favorites/is_line_favorited/";
    private static final String    FAVORITES_IS_PED_FAVORITED        = "favorites/is_ped_favorited/";
    private static final String    FAVORITES_TOOGLE_LINE             = "favorites/toogle_line";
    private static final String    DEVICES_GET_INFO                  = "devices/get_info/";
    private static final String    DEVICES_REGISTER                  = "devices/register";
    private static final String    TUTORIALS_LIST_BY_LANGUAGE        = "tutorials/list_by_language/";
    private static final String    INCONSISTENCY_CREATE              = "inconsistency/create/";
    private static final String    INCONSISTENCY_GET                 = "inconsistency/get/";
    private static final String    INCONSISTENCY_LIST                = "inconsistency/list/";
    private static final String    SATISFACTION_GET_CITIZEN_LINE     = "satisfaction/get_citizen_line/";
    private static final String    SATISFACTION_GET_CITIZEN_PED      = "satisfaction/get_citizen_ped/";
    private static final String    SATISFACTION_GET_LINE             = "satisfaction/get_line/";
    private static final String    SATISFACTION_GET_PED              = "satisfaction/get_ped/";
    private static final String    SATISFACTION_SAVE_CITIZEN_LINE    = "satisfaction/save_citizen_line/";
    private static final String    SATISFACTION_SAVE_CITIZEN_PED     = "satisfaction/save_citizen_ped/";
    private static final String    CONTRIBUTION_EDIT_LINE            = "contribution/edit_line/";
    private static final String    CONTRIBUTION_CREATE_PED           = "contribution/create_ped/";
    private static final String    CONTRIBUTION_CREATE_ITINERATY_POINT = "contribution/create_itinerarypoint/";
    private static final String    CONTRIBUTION_RANKING              = "contribution/getRanking/";
    private static final String    CONTRIBUTION_BEST_CONTRIBUTOR_FOR_LINE = "contribution/getBestContributorForLine/";
    private static final String    CONTRIBUTION_BEST_CONTRIBUTOR_FOR_PED = "contribution/getBestContributorForPed/";

    /**
     * Posts the country code and a text filter and returns an insertion-ordered map from City to
     * display name, whose first entry is a null key mapped to the "select one" resource string. A
     * city equal to an earlier one, by City's own equality, replaces that entry's value but keeps
     * its position.
     */
    public static LinkedHashMap      getActiveCities(String p_countryCode2d,String p_text) throws Exception
    {
    	List<NameValuePair> v_params = new ArrayList<NameValuePair>();

    	// Nulls are sent as empty strings, so both form fields are always present in the request.
    	v_params.add(new BasicNameValuePair("countrycode2d", p_countryCode2d==null?"":p_countryCode2d));
    	v_params.add(new BasicNameValuePair("text", p_text==null?"":p_text));
    	
        // Passing false keeps the version suffix off this URL.
        String v_url = BusoServer.prepareUrl(CITIES_LIST, false);
        
        String v_citiesJson = HttpUtil.post(v_url, v_params);
        
        LinkedHashMap<City, String> linkedHash = new LinkedHashMap<City, String>();
        // LinkedHashMap accepts a null key, and because it is inserted before any city it stays
        // first in iteration order, which gives a list built from this map a placeholder row at
        // the top.
        linkedHash.put(null, AppUtil.getResources().getString(R.string.select_one));
        
        // A reply that is not a JSON array throws JSONException to the caller, and nothing is
        // returned.
        JSONArray v_cities = new JSONArray(v_citiesJson);
        
        for (int i=0; i<v_cities.length(); i++)
        {
        	JSONObject json_city = v_cities.getJSONObject(i);
        	City city = new City(json_city);
            linkedHash.put(city, city.getName());
        }
        
        return linkedHash;
    }


    /**
     * Shorthand for the versioned form; every caller that omits the flag gets the "/version/"
     * suffix.
     */
    private static String prepareUrl(String params){
    	return prepareUrl(params, true);
    }
    
    /**
     * Plain string concatenation, so the host value must supply any separator before the path. For
     * example, prepareUrl("status", false) yields HOST_BUSO_SERVER + "status", while
     * prepareUrl("cities/X/get_line_info/5") yields HOST_BUSO_SERVER +
     * "cities/X/get_line_info/5/version/" + INFOBUS_API_VERSION. The flag is a boxed Boolean, so
     * passing null throws NullPointerException when it is unboxed.
     */
    private static String prepareUrl(String params, Boolean p_infobusRelated)
    {
        String v_url = BuildConfig.HOST_BUSO_SERVER + params;

        if(p_infobusRelated){
            // The suffix goes after all path parameters, so it is always the last part of a
            // versioned URL.
            v_url += "/version/" + BuildConfig.INFOBUS_API_VERSION;
        }

        return v_url;
    }

    /**
     * Fetches the stops inside a map rectangle for the current city and converts each Gson-parsed
     * Locped.Ped into an app Ped through Ped.createPed, keeping the server's order. The
     * coordinates are placed into the path unchanged, so they have to be in a form the server
     * accepts as path segments.
     */
    public static ArrayList<Ped> getBoundedPoints(String p_superiorLatitude, String p_inferiorLatitude, String p_leftLongitude, String p_rightLongitude) throws Exception
    {
        String v_exibirPedsSemlinha;
        // getCurrentCity() must be non-null here; a city that accepts contributions sends the flag
        // "true", any other city sends "false".
        if(Device.getInstance().getCurrentCity().getAcceptContribution()){
            v_exibirPedsSemlinha = "true";
        }else{
            v_exibirPedsSemlinha = "false";
        }
        // The segment order is superior latitude, inferior latitude, left longitude, right
        // longitude, then the flag, and it has to match the parameter order the server expects.
        String v_url = BusoServer.prepareUrl(CITIES + Device.getInstance().getCurrentCityCode() + "/get_bounded_points/" + p_superiorLatitude + "/" + p_inferiorLatitude + "/" + p_leftLongitude + "/" + p_rightLongitude + "/" + v_exibirPedsSemlinha); 
        String v_returnString = HttpUtil.get(v_url);

        ArrayList<Ped> v_listPed = new ArrayList<Ped>();
        
        // The anonymous TypeToken subclass keeps the generic List<Locped.Ped> type at runtime,
        // which Gson needs because erasure would otherwise leave only List.
        Type v_listType = new TypeToken<List<Locped.Ped>>(){}.getType();
        
        List<Locped.Ped> v_listLocPeds = new Gson().fromJson(v_returnString, v_listType);
        
        for (Locped.Ped v_locPed : v_listLocPeds)
        {
            Ped v_ped = Ped.createPed(v_locPed);
            
        	v_listPed.add(v_ped);
        }
        
        return v_listPed;
    }

    /**
     * Searches the current city's lines by free text and returns distinct Line objects in the
     * server's order. Line equality decides what counts as a duplicate, and the contains check
     * makes the filtering quadratic in the result size.
     */
    public static ArrayList<Line > searchLines(String p_criteria) throws Exception
    {
    	// Uri.encode escapes the criteria so it stays a single path segment: "T 5/A" becomes
    	// "T%205%2FA" instead of adding an extra slash to the URL.
    	String v_url = BusoServer.prepareUrl(CITIES+ Device.getInstance().getCurrentCityCode() + "/search_lines/" + Uri.encode(p_criteria)); 
        String v_returnString = HttpUtil.get(v_url);

        Type v_type = new TypeToken<List<ProcuraLinha.Linha>>(){}.getType();
        List<ProcuraLinha.Linha> v_opReturn_ProcuraLinha = new Gson().fromJson(v_returnString, v_type);
        
        ArrayList<Line> v_listLine = new ArrayList<Line>();
        
        for (ProcuraLinha.Linha v_linha : v_opReturn_ProcuraLinha)
        {
           Line v_line = new Line(v_linha.getOid(), v_linha.getCodigo(), v_linha.getNome());
            // Only the first occurrence of an equal line is kept, which preserves the relative
            // order of first appearances.
            if(!v_listLine.contains(v_line) )
            	v_listLine.add(v_line);
        }
        
        return v_listLine;
    }
    
    
    /**
     * Fetches one line's details and wraps the Gson-parsed InfoLinha.Linha in the Line constructor
     * that accepts it.
     */
    public static Line getLineInfo(String p_lineOid) throws Exception {
    	String v_url = BusoServer.prepareUrl(CITIES+ Device.getInstance().getCurrentCityCode() + "/get_line_info/" + p_lineOid); 
        String v_returnString = HttpUtil.get(v_url);
       
        InfoLinha.Linha v_opReturn_InfoLinha = new Gson().fromJson(v_returnString, InfoLinha.Linha.class);
        
        Line v_line = new Line(v_opReturn_InfoLinha);
        
        return v_line;
    }
    
    /**
     * Fetches one stop's details and converts the Gson-parsed InfoPed.Ped with Ped.createPed, the
     * same factory that getBoundedPoints uses for its own reply type.
     */
    public static Ped getPedInfo(String p_pedOid) throws Exception {
    	String v_url = BusoServer.prepareUrl(CITIES+ Device.getInstance().getCurrentCityCode() + "/get_ped_info/" + p_pedOid); 
        
    	String v_returnString = HttpUtil.get(v_url);
        
        InfoPed.Ped v_pedInfo = new Gson().fromJson(v_returnString, InfoPed.Ped.class);
        
        Ped v_ped = Ped.createPed(v_pedInfo);
        
        return v_ped;
    }

    /**
     * Posts the caller's parameters to the unversioned register endpoint and returns the reply
     * body unparsed, leaving its interpretation to the caller.
     */
    public static String registerDevice(List<NameValuePair> p_deviceParams) throws Exception {
    	String v_response = HttpUtil.post(prepareUrl(DEVICES_REGISTER, false), p_deviceParams);
        return v_response;
    }
    
    /**
     * Returns true only when the reply's "status" field equals "online"; any other value gives
     * false, while a missing field or a non-JSON reply throws JSONException.
     */
    public static Boolean checkStatus() throws IOException, JSONException {
        String v_response = HttpUtil.get(prepareUrl("status", false));
        JSONObject v_json = new JSONObject(v_response);
        return (v_json.getString("status").equals("online") ? true : false);
    }
    
    /**
     * Returns the device record as a raw JSONObject; the caller reads its fields.
     */
    public static JSONObject getDeviceInfo(String p_deviceId) throws IOException, JSONException {
        String v_httpResult = HttpUtil.get(prepareUrl(DEVICES_GET_INFO + p_deviceId, false));
        JSONObject v_json = new JSONObject(v_httpResult);
        return v_json;
    }

    /**
     * Returns the city record as a raw JSONObject from the unversioned get_info endpoint.
     */
    public static JSONObject getCityInfo(String p_cityCode) throws IOException, JSONException {
        String v_httpResult = HttpUtil.get(prepareUrl(CITIES_GET_INFO + p_cityCode, false));
        JSONObject v_json = new JSONObject(v_httpResult);
        return v_json;
    }

    /**
     * Builds one LineDirectionTimesheet per calendar of the line, keeping only the direction whose
     * oid equals p_directionLineOid. Example: two calendars, each with directions 1 and 2, and
     * p_directionLineOid 2 give two entries, each named after its calendar. Any exception in the
     * body is caught, so the caller receives whatever was built before the failure, possibly an
     * empty list.
     */
    public static ArrayList<LineDirectionTimesheet> getLineTimesheet(Integer p_lineOid, Integer p_directionLineOid) throws IOException, JSONException {
        ArrayList<LineDirectionTimesheet> v_lineDirectionTimesheetList = new ArrayList<LineDirectionTimesheet>();
        
        try {
            // Only the line oid goes into the URL; the direction filtering happens locally on the
            // reply.
            String v_url = BusoServer.prepareUrl(CITIES + Device.getInstance().getCurrentCityCode() + "/get_timesheet/" + p_lineOid.toString()); 
            
            String v_returnString = HttpUtil.get(v_url);

            Type v_listType = new TypeToken<List<InfoQuadro.QuadroHorario>>(){}.getType();
            
            List<InfoQuadro.QuadroHorario> v_listTimesheet = new Gson().fromJson(v_returnString, v_listType);

            for(InfoQuadro.QuadroHorario v_timesheet : v_listTimesheet){
            	InfoQuadro.QuadroHorario.Calendar v_calendar = v_timesheet.getCalendario();
            	// Only the version returned by getVersaoQuadroHorarioVigenteHoje is read; a null
            	// here throws inside the try and ends the whole loop through the catch.
            	InfoQuadro.QuadroHorario.VersaoQuadroHorario v_version = v_timesheet.getVersaoQuadroHorarioVigenteHoje();
            	
                InfoQuadro.QuadroHorario.VersaoQuadroHorario.SentidoQuadroHorario[] horarios = v_version.getListaSentidoQuadroHorario();
                
                for(InfoQuadro.QuadroHorario.VersaoQuadroHorario.SentidoQuadroHorario v_lineDirectionSchedule : horarios){
                	InfoQuadro.QuadroHorario.VersaoQuadroHorario.SentidoQuadroHorario.TipoSentido v_directionType = v_lineDirectionSchedule.getTipoSentido();
                	
                	//Filter only the selected direction
					if(v_directionType.getOid().intValue() == p_directionLineOid.intValue()){
						//Create new LineDirectionTimesheet
						LineDirectionTimesheet v_lineDirectionTimesheet = new LineDirectionTimesheet(v_calendar.getNome());

						// The complete departure list wins when it has at least one entry; if it
						// is null or empty, the method falls back to getListaHorarioPartida, and
						// when both are null the entry gets no times.
						if(v_lineDirectionSchedule.getListaHorarioPartidaCompleto()!=null && v_lineDirectionSchedule.getListaHorarioPartidaCompleto().length > 0) {
							InfoQuadro.QuadroHorario.VersaoQuadroHorario.SentidoQuadroHorario.HorarioPartida[] partidas = v_lineDirectionSchedule.getListaHorarioPartidaCompleto();
							for (InfoQuadro.QuadroHorario.VersaoQuadroHorario.SentidoQuadroHorario.HorarioPartida v_time : partidas) {
								v_lineDirectionTimesheet.addTimesheet(v_time.getHora());
							}
						} else if(v_lineDirectionSchedule.getListaHorarioPartida()!=null){
							InfoQuadro.QuadroHorario.VersaoQuadroHorario.SentidoQuadroHorario.HorarioPartida[] partidas = v_lineDirectionSchedule.getListaHorarioPartida();
							for (InfoQuadro.QuadroHorario.VersaoQuadroHorario.SentidoQuadroHorario.HorarioPartida v_time : partidas) {
								v_lineDirectionTimesheet.addTimesheet(v_time.getHora());
							}
						}
						// The entry is added even when no departure times were found, so a
						// matching direction always produces a row.
						v_lineDirectionTimesheetList.add(v_lineDirectionTimesheet);
					}
                }
            }
        } catch (Exception e) {
            // The exception is only printed, so a network or parse failure reaches the caller as a
            // short or empty list rather than as an exception.
            e.printStackTrace();
        }
        return v_lineDirectionTimesheetList;
    }
    
    /**
     * Collects the distinct lines serving a stop from the VersaoSentido entries returned for it,
     * reaching each line through getSentidoAtendimento().getAtendimento().getLinha().
     */
    public static ArrayList<Line> getPedLines(Integer p_pedOid) throws IOException, JSONException{ 
        String v_url = BusoServer.prepareUrl(CITIES + Device.getInstance().getCurrentCityCode() + "/get_ped_lines/" + p_pedOid); 
        String v_returnString = HttpUtil.get(v_url);

        LinhasPed.Ped v_opReturn_LinhasPed = new Gson().fromJson(v_returnString, LinhasPed.Ped.class);
        
        LinhasPed.Ped.VersaoSentido[] v_validVersionsList = v_opReturn_LinhasPed.getListaVersaoSentidoVigenteHoje();
        
        ArrayList<Line> v_lines = new ArrayList<Line>();
        
        // Several entries can lead to the same line, which is why the contains check follows; any
        // null step in the getter chain throws NullPointerException.
        for( LinhasPed.Ped.VersaoSentido v_validVersion : v_validVersionsList){
        	LinhasPed.Ped.VersaoSentido.SentidoAtendimento.Atendimento.Linha v_opLine = v_validVersion.getSentidoAtendimento().getAtendimento().getLinha(); 
        	
            Line v_line = new Line(v_opLine.getOid(),v_opLine.getCodigo(),	v_opLine.getNome());
            
            if(!v_lines.contains(v_line)){
                v_lines.add(v_line);
            }
        }
        
        return v_lines;
    }
    
    //-------- Tutorials web service ---------//
    public static ArrayList<Tutorial> getTutorials(String p_language) throws IOException, JSONException {
        // The language code goes into the unversioned path unchanged.
        String v_url = BusoServer.prepareUrl(TUTORIALS_LIST_BY_LANGUAGE + p_language, false); 
        String v_returnString = HttpUtil.get(v_url);
        JSONArray v_tutorialJsonArray = new JSONArray(v_returnString);
        ArrayList<Tutorial> v_tutorials = new ArrayList<Tutorial>();
        for (int i = 0; i < v_tutorialJsonArray.length(); i++) {
        	JSONObject v_tutorialJSONObject= v_tutorialJsonArray.getJSONObject(i);
        	// getString throws JSONException when an element lacks "name" or "url", which aborts
        	// the whole list.
        	String v_name = v_tutorialJSONObject.getString("name");
        	String v_urlTutorial = v_tutorialJSONObject.getString("url");
            Tutorial v_tutorial = new Tutorial(v_name, v_urlTutorial);
            // Tutorials equal to an earlier one, by Tutorial equality, are skipped.
            if(!v_tutorials.contains(v_tutorial) ){
                v_tutorials.add(v_tutorial);
            }
        }
        return v_tutorials;
    }
    
    //-------- Complaints web service ---------//
    
    public static LinkedHashMap<ComplaintType, String> getComplaintTypesForPed() throws IOException, JSONException {
        String v_url = BusoServer.prepareUrl(CITIES + Device.getInstance().getCurrentCityCode() + "/" + "get_complaint_types_for_ped" ); 
        String v_returnString = HttpUtil.get(v_url);

        Type v_listType = new TypeToken<List<TipoReclamacaoOp.TipoReclamacao>>(){}.getType();
        
        List<TipoReclamacaoOp.TipoReclamacao> v_listComplaints = new Gson().fromJson(v_returnString, v_listType);
        
        LinkedHashMap<ComplaintType, String> linkedHash = new LinkedHashMap<ComplaintType, String>();
        
        
        for (TipoReclamacaoOp.TipoReclamacao v_complaint : v_listComplaints)
        {
        	ComplaintType v_complaintType = new ComplaintType(v_complaint);
        	linkedHash.put(v_complaintType, v_complaintType.getName());
        }
        
        return linkedHash;
    }
    
    /**
     * Same conversion as getComplaintTypesForPed, differing only in the endpoint segment.
     */
    public static LinkedHashMap<ComplaintType, String> getComplaintTypesForLine() throws IOException, JSONException {
        String v_url = BusoServer.prepareUrl(CITIES + Device.getInstance().getCurrentCityCode() + "/" + "get_complaint_types_for_line" ); 
        String v_returnString = HttpUtil.get(v_url);
        
        Type v_listType = new TypeToken<List<TipoReclamacaoOp.TipoReclamacao>>(){}.getType();
        
        List<TipoReclamacaoOp.TipoReclamacao> v_listComplaints = new Gson().fromJson(v_returnString, v_listType);
        
        LinkedHashMap<ComplaintType, String> linkedHash = new LinkedHashMap<ComplaintType, String>();
        
        
        for (TipoReclamacaoOp.TipoReclamacao v_complaint : v_listComplaints)
        {
        	ComplaintType v_complaintType = new ComplaintType(v_complaint);
        	linkedHash.put(v_complaintType, v_complaintType.getName());
        }
        
       return linkedHash;
    }
    
    /**
     * Posts the caller's form parameters to the current city's stop-complaint endpoint and returns
     * the reply unparsed.
     */
    public static String savePedComplaint (List<NameValuePair> p_params) throws Exception {
        String v_url = BusoServer.prepareUrl(CITIES + Device.getInstance().getCurrentCityCode() + "/save_ped_complaint");
        String v_response = HttpUtil.post(v_url, p_params);
        return v_response;
    }
    
    /**
     * Line counterpart of savePedComplaint, with the same parameter handling and an unparsed
     * reply.
     */
    public static String saveLineComplaint (List<NameValuePair> p_params) throws Exception {
        String v_url = BusoServer.prepareUrl(CITIES + Device.getInstance().getCurrentCityCode() + "/save_line_complaint");
        String v_response = HttpUtil.post(v_url, p_params);
        return v_response;
    }
    
    /**
     * Reads the complaint ranking for a stop as Gson-parsed objects and copies oid, name and
     * ranking position into new ComplaintType instances.
     */
    public static ArrayList<ComplaintType> getComplaintRankingForPed(Integer p_pedOid) throws IOException, JSONException {
        String v_url = BusoServer.prepareUrl(CITIES + Device.getInstance().getCurrentCityCode() + "/get_complaint_ranking_ped/" + p_pedOid); 
        String v_returnString = HttpUtil.get(v_url);
        Type v_listType = new TypeToken<List<RankingReclamacao.TipoReclamacao>>(){}.getType();
        
        List<RankingReclamacao.TipoReclamacao> v_listComplaintTypes = new Gson().fromJson(v_returnString, v_listType);
        
        ArrayList<ComplaintType> v_list = new ArrayList<ComplaintType>();

        for (RankingReclamacao.TipoReclamacao v_opComplaintType : v_listComplaintTypes)
        {
	       // Entries missing any of the three values are dropped instead of producing a partially
	       // filled ComplaintType.
	       if(v_opComplaintType.getOid() == null || v_opComplaintType.getNome() == null || v_opComplaintType.getRanking() == null)
	    	   continue;
	       
        	ComplaintType v_complaintType = new ComplaintType();
	       
	       v_complaintType.setOid(v_opComplaintType.getOid());
	       v_complaintType.setName(v_opComplaintType.getNome());
	       v_complaintType.setRankingPosition(v_opComplaintType.getRanking());
	        v_list.add(v_complaintType);
        }
        
        return v_list;
    }
    
    /**
     * Reads the complaint ranking for a line from a positional JSON format, unlike the object
     * format parsed in getComplaintRankingForPed.
     */
    public static ArrayList<ComplaintType> getComplaintRankingForLine(Integer p_lineOid) throws IOException, JSONException {
        String v_url = BusoServer.prepareUrl(CITIES + Device.getInstance().getCurrentCityCode() + "/get_complaint_ranking_line/" + p_lineOid); 
        String v_returnString = HttpUtil.get(v_url);
        JSONArray v_json = new JSONArray(v_returnString);

        ArrayList<ComplaintType> v_list = new ArrayList<ComplaintType>();

        // Each entry is an array of [oid, name, ranking position]
        for (int i = 0; i < v_json.length(); i++) {
            JSONArray v_complaintTypeJson = v_json.getJSONArray(i);
            // Rows without exactly three elements are skipped; a row of the right length whose
            // first or third element is not numeric still throws from getInt.
            if(v_complaintTypeJson.length() != 3) continue;
            ComplaintType v_complaintType = new ComplaintType();
            v_complaintType.setOid(v_complaintTypeJson.getInt(0));
            v_complaintType.setName(v_complaintTypeJson.getString(1));
            v_complaintType.setRankingPosition(v_complaintTypeJson.getInt(2));
            v_list.add(v_complaintType);
        }
        return v_list;
    }
    
    //-------- Favorites web service ---------//
    
    public static Boolean isPedFavorited(Ped p_ped) throws IOException {
        // The unversioned path is city code, device UUID and stop oid, so favorites are kept per
        // device and per city.
        String v_url = BusoServer.prepareUrl(FAVORITES_IS_PED_FAVORITED + Device.getInstance().getCurrentCityCode() + "/" + Device.getInstance().getDeviceUuid() + "/" + p_ped.getOid().toString(), false); 
        String v_response = HttpUtil.get(v_url);
        
        // The result is true only for a body of exactly "true"; an empty body, "false", or
        // anything else gives false.
        return (!v_response.equals("") && (v_response.equals("true") ? true : false));
    }
    
    public static Boolean isLineFavorited(Line p_line) throws IOException {
        String v_url = BusoServer.prepareUrl(FAVORITES_IS_LINE_FAVORITED + Device.getInstance().getCurrentCityCode() + "/" + Device.getInstance().getDeviceUuid() + "/" + p_line.getOid().toString(), false); 
        String v_response = HttpUtil.get(v_url);
        
        return (!v_response.equals("") && (v_response.equals("true") ? true : false));
    }
    
    /**
     * Toggles the stop as a favorite for this device and city and returns true only when the
     * server replies "created"; every other reply, including an empty one, returns false.
     */
    public static Boolean tooglePedToFavorite(Ped p_ped) throws Exception {
    	List<NameValuePair> v_params = new ArrayList<NameValuePair>();

    	v_params.add(new BasicNameValuePair("favorite.deviceUuid", Device.getInstance().getDeviceUuid()));
    	v_params.add(new BasicNameValuePair("favorite.cityCode", Device.getInstance().getCurrentCity().getCode()));
    	v_params.add(new BasicNameValuePair("favorite.pedOid", p_ped.getOid().toString()));
    	v_params.add(new BasicNameValuePair("favorite.pedName", p_ped.getTitle()));
    	
        // The literal path is used here, while the line toggle uses the FAVORITES_TOOGLE_LINE
        // constant.
        String v_url = BusoServer.prepareUrl("favorites/toogle_ped", false);
        
        String v_response = HttpUtil.post(v_url, v_params);
        
        return (!v_response.equals("") && (v_response.equals("created") ? true : false));
    }
    
    public static Boolean toogleLineToFavorite(Line p_line) throws Exception {
    	List<NameValuePair> v_params = new ArrayList<NameValuePair>();

    	v_params.add(new BasicNameValuePair("favorite.deviceUuid", Device.getInstance().getDeviceUuid()));
    	v_params.add(new BasicNameValuePair("favorite.cityCode", Device.getInstance().getCurrentCity().getCode()));
    	v_params.add(new BasicNameValuePair("favorite.lineOid",  p_line.getOid().toString()));
    	v_params.add(new BasicNameValuePair("favorite.lineName", p_line.getDisplayName()));
    	
        String v_url = BusoServer.prepareUrl(FAVORITES_TOOGLE_LINE, false);
        
        String v_response = HttpUtil.post( v_url, v_params);
        // && binds tighter than ?:, so this is (not empty && equals "created") ? true : false,
        // which is the same as the ped version's result.
        return (!v_response.isEmpty() && v_response.equals("created") ? true : false);
    }
    
    /**
     * Only the name and oid of each favorited line are filled in; other Line fields keep whatever
     * the no-argument constructor sets.
     */
    public static ArrayList<Line> getFavoritedLines() throws IOException, JSONException {
        String v_url = BusoServer.prepareUrl(FAVORITES_GET_FAVORITED_LINES + Device.getInstance().getCurrentCityCode() + "/" + Device.getInstance().getDeviceUuid(), false); 
        String v_returnString = HttpUtil.get(v_url);
        
        ArrayList<Line> v_lines = new ArrayList<Line>();
        JSONArray v_linesJsonArray = new JSONArray(v_returnString);

        for (int i = 0; i < v_linesJsonArray.length(); i++) {
            JSONObject json_line = v_linesJsonArray.getJSONObject(i);
            Line v_line = new Line();
            v_line.setName(json_line.getString("lineName"));
            v_line.setOid(json_line.getInt("lineOid"));
            v_lines.add(v_line);
        }
    	return v_lines;
    }
    
    /**
     * Each favorite becomes a Ped holding only the title from "pedName" and the oid from "pedOid".
     */
    public static ArrayList<Ped> getFavoritedPeds() throws IOException, JSONException {
        String v_url = BusoServer.prepareUrl(FAVORITES_GET_FAVORITED_PEDS + Device.getInstance().getCurrentCityCode() + "/" + Device.getInstance().getDeviceUuid(), false); 
        String v_returnString = HttpUtil.get(v_url);
        
        ArrayList<Ped> v_peds = new ArrayList<Ped>();
        JSONArray v_pedsJsonArray = new JSONArray(v_returnString);

        for (int i = 0; i < v_pedsJsonArray.length(); i++) {
            JSONObject json_ped = v_pedsJsonArray.getJSONObject(i);
            Ped v_ped = new Ped();
            v_ped.setTitle(json_ped.getString("pedName"));
            v_ped.setOid(json_ped.getInt("pedOid"));
            v_peds.add(v_ped);
        }
        return v_peds;
    }
    
    //-------- Inconsistency WebService ---------//
    
    public static Boolean createInconsistency( String p_kind, String p_type, Ped p_ped, Line p_line, String p_description) throws Exception {
    	List<NameValuePair> v_params = new ArrayList<NameValuePair>();

    	v_params.add(new BasicNameValuePair("kind", p_kind));
    	v_params.add(new BasicNameValuePair("type", p_type));
    	// A missing stop or line is sent as an empty string, so both keys are always posted.
    	v_params.add(new BasicNameValuePair("pedId", p_ped != null ? String.valueOf(p_ped.getOid()) : ""));
    	v_params.add(new BasicNameValuePair("lineId", p_line != null ? String.valueOf(p_line.getOid()) : ""));
    	v_params.add(new BasicNameValuePair("description", p_description == null ? "" : p_description));

        String v_url = BusoServer.prepareUrl(INCONSISTENCY_CREATE+ Device.getInstance().getCurrentCityCode() + "/" + Device.getInstance().getDeviceUuid());
		String v_returnString = HttpUtil.post(v_url, v_params);

        JSONObject v_jsonResult = new JSONObject(v_returnString);

        return (v_jsonResult.has("success") && v_jsonResult.getBoolean("success"));
    }
    
    
    /**
     * Lists inconsistencies filtered by kind and type, with null filters sent as empty strings,
     * and drops entries equal to an earlier one by Inconsistency equality.
     */
    public static List<Inconsistency> listInconsistency( String p_kind, String p_type) throws Exception {
    	List<NameValuePair> v_params = new ArrayList<NameValuePair>();

    	v_params.add(new BasicNameValuePair("kind", p_kind==null?"":p_kind));
    	v_params.add(new BasicNameValuePair("type", p_type==null?"":p_type));
    	
        String v_url = BusoServer.prepareUrl(INCONSISTENCY_LIST + Device.getInstance().getCurrentCityCode() + "/" + Device.getInstance().getDeviceUuid());
		
        String v_returnString = HttpUtil.post(v_url, v_params);
        
        Type v_type = new TypeToken<List<ListarInconsistencia.Inconsistencia>>(){}.getType();
        
        // The date pattern lets Gson parse date fields sent as "yyyy-MM-dd HH:mm:ss" text; a date
        // in another layout makes fromJson throw.
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
        
        List<ListarInconsistencia.Inconsistencia> v_opReturn_ListInconsistency = gson.fromJson(v_returnString, v_type);
        
        ArrayList<Inconsistency> v_inconsistencyList = new ArrayList<Inconsistency>();
        
        for (ListarInconsistencia.Inconsistencia v_inconsistencia : v_opReturn_ListInconsistency)
        {
           Inconsistency v_inconsistency = new Inconsistency(v_inconsistencia);
            if(!v_inconsistencyList.contains(v_inconsistency) )
            	v_inconsistencyList.add(v_inconsistency);
        }
        
        return v_inconsistencyList;
        
    } 
    
    
    /**
     * Fetches a single inconsistency; unlike the other getters, its oid travels in the form body,
     * sent as an empty string when null, rather than in the path.
     */
    public static Inconsistency getInconsistency( Integer p_inconsistencyOid) throws Exception {
    	List<NameValuePair> v_params = new ArrayList<NameValuePair>();
    	
    	v_params.add(new BasicNameValuePair("oid", p_inconsistencyOid != null ? String.valueOf(p_inconsistencyOid) : ""));

        String v_url = BusoServer.prepareUrl(INCONSISTENCY_GET + Device.getInstance().getCurrentCityCode() + "/" + Device.getInstance().getDeviceUuid());
		String v_returnString = HttpUtil.post(v_url, v_params);

        // For a non-generic type this TypeToken is equivalent to passing
        // ObterInconsistencia.Inconsistencia.class.
        Type v_type = new TypeToken<ObterInconsistencia.Inconsistencia>(){}.getType();
        
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
        
        ObterInconsistencia.Inconsistencia v_opReturn_Inconsistency = gson.fromJson(v_returnString, v_type);
        Inconsistency v_inconsistency = new Inconsistency(v_opReturn_Inconsistency);

        return v_inconsistency;
    }
  
    //-------- Countries WebService ---------//
    public static LinkedHashMap<Country, String> getActiveCountries() throws IOException, JSONException {
        String v_countriesJson = HttpUtil.get(BusoServer.prepareUrl(CITIES_COUNTRIES_GET_ALL_ACTIVE, false));
        LinkedHashMap<Country, String> linkedHash = new LinkedHashMap<Country, String>();
        JSONArray v_countries = new JSONArray(v_countriesJson);
        linkedHash.put(null, AppUtil.getResources().getString(R.string.select_one));
        for (int i=0; i<v_countries.length(); i++)
        {
        	JSONObject json_country = v_countries.getJSONObject(i);
        	Country country = new Country(json_country);
            linkedHash.put(country, country.getName());
        }
        return linkedHash;
    }
    
    // ------------------------------- SATISFACTION MODULE -------------------------------

    private static void includeCitizen(List<NameValuePair> p_params)
    {
        User v_user = BusoApplication.getInstance().getUserAuthenticated();
        
        // Signed out, the reads (satisfaction, ranking, best contributor) go without a citizen.
        if (v_user != null) {
    		p_params.add(new BasicNameValuePair("idCitizen", v_user.getIdCitizen()));
    		// The "source" field takes the value of getFont(), not a separate source property.
    		p_params.add(new BasicNameValuePair("source", v_user.getFont()));
    		p_params.add(new BasicNameValuePair("email", v_user.getEmail()));
    		p_params.add(new BasicNameValuePair("name", v_user.getName()));
        }
    }
    
    /**
     * Reads this citizen's satisfaction for a stop: the citizen fields go first, then "oidPed",
     * and the reply object is handed whole to the Satisfaction constructor.
     */
    public static Satisfaction getSatisfactionCitizenPed(Ped p_ped) throws Exception
    {
    	List<NameValuePair> v_params = new ArrayList<NameValuePair>();
    	
    	includeCitizen(v_params);
    	
    	v_params.add(new BasicNameValuePair("oidPed", p_ped.getOid().toString()));
    	
        String v_url = BusoServer.prepareUrl(SATISFACTION_GET_CITIZEN_PED + Device.getInstance().getCurrentCityCode() + "/" + Device.getInstance().getDeviceUuid());
    	
    	String v_returnString = HttpUtil.post(v_url, v_params);
    	
    	JSONObject v_json = new JSONObject(v_returnString);

    	Satisfaction satisfaction = new Satisfaction(v_json);

        return satisfaction;
    }
    
    /**
     * Line counterpart of getSatisfactionCitizenPed, posting "oidLine" to the citizen-line
     * endpoint.
     */
    public static Satisfaction getSatisfactionCitizenLine(Line p_line) throws Exception
    {
    	List<NameValuePair> v_params = new ArrayList<NameValuePair>();
    	
    	includeCitizen(v_params);
    	
    	v_params.add(new BasicNameValuePair("oidLine", p_line.getOid().toString()));
    	
        String v_url = BusoServer.prepareUrl(SATISFACTION_GET_CITIZEN_LINE + Device.getInstance().getCurrentCityCode() + "/" + Device.getInstance().getDeviceUuid());
    	
    	String v_returnString = HttpUtil.post(v_url, v_params);
    	
    	JSONObject v_json = new JSONObject(v_returnString);

    	Satisfaction satisfaction = new Satisfaction(v_json);

        return satisfaction;
    }
    
    
    /**
     * Saves the citizen's ratings for a stop: the stop oid goes under "ped" and the rating list,
     * serialized by Rating.createJson, goes as one string field "satisfaction". The result is true
     * only when the reply's "success" is true.
     */
    public static Boolean saveSatisfactionCitizenPed(Satisfaction p_satisfaction, Ped p_ped) throws Exception
    {
    	List<Rating> v_ratingList = p_satisfaction.getRatingList();
    	List<NameValuePair> v_params = new ArrayList<NameValuePair>();
    	
    	includeCitizen(v_params);
    	
    	v_params.add(new BasicNameValuePair("ped", String.valueOf(p_ped.getOid())));

    	String v_json = Rating.createJson(p_satisfaction.getRatingList());
    	v_params.add(new BasicNameValuePair("satisfaction", v_json.toString()));

        String v_url = BusoServer.prepareUrl(SATISFACTION_SAVE_CITIZEN_PED + Device.getInstance().getCurrentCityCode() + "/" + Device.getInstance().getDeviceUuid());
    	
    	String v_returnString = HttpUtil.post(v_url, v_params);
    	
        JSONObject v_jsonResult = new JSONObject(v_returnString);

        return (v_jsonResult.has("success") && v_jsonResult.getBoolean("success"));    	
    }
    
    /**
     * Line counterpart of saveSatisfactionCitizenPed, sending the oid under "line" and the same
     * serialized ratings.
     */
    public static Boolean saveSatisfactionCitizenLine(Satisfaction p_satisfaction, Line p_line) throws Exception
    {
    	List<Rating> v_ratingList = p_satisfaction.getRatingList();
    	int tamanho = v_ratingList.size();
    	List<NameValuePair> v_params = new ArrayList<NameValuePair>();
    	
    	includeCitizen(v_params);
    	
    	v_params.add(new BasicNameValuePair("line", String.valueOf(p_line.getOid())));

    	String v_json = Rating.createJson(p_satisfaction.getRatingList());
    	v_params.add(new BasicNameValuePair("satisfaction", v_json.toString()));

        String v_url = BusoServer.prepareUrl(SATISFACTION_SAVE_CITIZEN_LINE + Device.getInstance().getCurrentCityCode() + "/" + Device.getInstance().getDeviceUuid());
    	
    	String v_returnString = HttpUtil.post(v_url, v_params);
    	
        JSONObject v_jsonResult = new JSONObject(v_returnString);

        return (v_jsonResult.has("success") && v_jsonResult.getBoolean("success"));    	
    }
    
    /**
     * Same request shape as getSatisfactionCitizenPed but against the stop satisfaction endpoint,
     * so the difference lies only in what the server returns.
     */
    public static Satisfaction getSatisfactionPed(Ped p_ped) throws Exception
    {
    	List<NameValuePair> v_params = new ArrayList<NameValuePair>();
    	
    	includeCitizen(v_params);
    	
    	v_params.add(new BasicNameValuePair("oidPed", p_ped.getOid().toString()));
    	
        String v_url = BusoServer.prepareUrl(SATISFACTION_GET_PED + Device.getInstance().getCurrentCityCode() + "/" + Device.getInstance().getDeviceUuid());
    	
    	String v_returnString = HttpUtil.post(v_url, v_params);

    	JSONObject v_json = new JSONObject(v_returnString);
    	
    	Satisfaction satisfaction = new Satisfaction(v_json);
    	
    	return satisfaction;
    }
    
    /**
     * Line counterpart of getSatisfactionPed, posting "oidLine".
     */
    public static Satisfaction getSatisfactionLine(Line p_line) throws Exception
    {
    	List<NameValuePair> v_params = new ArrayList<NameValuePair>();
    	
    	includeCitizen(v_params);
    	
    	v_params.add(new BasicNameValuePair("oidLine", p_line.getOid().toString()));
    	
        String v_url = BusoServer.prepareUrl(SATISFACTION_GET_LINE + Device.getInstance().getCurrentCityCode() + "/" + Device.getInstance().getDeviceUuid());
    	
    	String v_returnString = HttpUtil.post(v_url, v_params);
    	
    	JSONObject v_json = new JSONObject(v_returnString);
    	
    	Satisfaction satisfaction = new Satisfaction(v_json);
    	
    	return satisfaction;
    }    
    
    
    // ------------------------------- END SATISFACTION MODULE -------------------------------

    
    // ------------------------------- CONTRIBUTION MODULE -------------------------------
    
    public static Boolean saveContributionLine(Integer p_oid, String p_code, String p_name, String p_atendimento, String p_direcionIda, String p_directionVolta, String p_directionCircular, String p_routeType) throws Exception
    {
        List<NameValuePair> v_params = new ArrayList<NameValuePair>();
    	
    	includeCitizen(v_params);
    	
    	JSONObject v_jsonLine = new JSONObject(); 

    	// The oid is sent as a string and is left out entirely when null.
    	if (p_oid != null)
    		v_jsonLine.putOpt("oid", p_oid.toString());
    	
    	v_jsonLine.put("codigo", p_code);
    	
    	v_jsonLine.put("nome", p_name);
    	
    	v_jsonLine.put("routeType", p_routeType);
    	
    	v_jsonLine.put("atendimento", p_atendimento);
    	
    	v_jsonLine.put("ida" , p_direcionIda);
    	v_jsonLine.put("volta", p_directionVolta);
    	v_jsonLine.put("circular", p_directionCircular);
    	
    	// The whole object goes as a single form value, so the server has to parse it as JSON
    	// rather than read separate fields.
    	v_params.add(new BasicNameValuePair("line", v_jsonLine.toString()));

        String v_url = BusoServer.prepareUrl(CONTRIBUTION_EDIT_LINE + Device.getInstance().getCurrentCityCode() + "/" + Device.getInstance().getDeviceUuid());
    	
    	String v_returnString = HttpUtil.post(v_url, v_params);
    	
        JSONObject v_jsonResult = new JSONObject(v_returnString);

        return (v_jsonResult.has("success") && v_jsonResult.getBoolean("success"));    	
    }
    
    /**
     * Proposes a new stop by sending its coordinates, route type and note as separate form fields;
     * the coordinates stay strings and are not checked here.
     */
    public static Boolean saveContributionPed(String p_longitude, String p_latitude, String p_routeType, String p_obs) throws Exception
    {
        List<NameValuePair> v_params = new ArrayList<NameValuePair>();
    	
    	includeCitizen(v_params);
    	
    	JSONObject v_jsonPed = new JSONObject();
    	
    	v_params.add(new BasicNameValuePair("lon"  , p_longitude));
    	v_params.add(new BasicNameValuePair("lat"  , p_latitude));
    	
    	v_params.add(new BasicNameValuePair("routeType", p_routeType));
    	
    	v_params.add(new BasicNameValuePair("obs"  , p_obs));
    	
        String v_url = BusoServer.prepareUrl(CONTRIBUTION_CREATE_PED + Device.getInstance().getCurrentCityCode() + "/" + Device.getInstance().getDeviceUuid());
    	
    	String v_returnString = HttpUtil.post(v_url, v_params);
    	
        JSONObject v_jsonResult = new JSONObject(v_returnString);

        return (v_jsonResult.has("success") && v_jsonResult.getBoolean("success"));    	
    }

    /**
     * Proposes linking a stop, a line and the third oid, with each null oid sent as an empty
     * string so all three keys are present.
     */
    public static Boolean createContributionItineraryPoint(Integer p_oidPed, Integer p_oidLinha, Integer p_oidTS) throws Exception
    {
        List<NameValuePair> v_params = new ArrayList<NameValuePair>();
    	
    	includeCitizen(v_params);
    	
    	v_params.add(new BasicNameValuePair("oidped"  ,  p_oidPed!=null?p_oidPed.toString():""  ));
    	v_params.add(new BasicNameValuePair("oidlinha",  p_oidLinha!=null?p_oidLinha.toString():""));
    	v_params.add(new BasicNameValuePair("oidts"   ,  p_oidTS!=null?p_oidTS.toString():""   ));
        
        String v_url = BusoServer.prepareUrl(CONTRIBUTION_CREATE_ITINERATY_POINT + Device.getInstance().getCurrentCityCode() + "/" + Device.getInstance().getDeviceUuid());
    	
    	String v_returnString = HttpUtil.post(v_url, v_params);
    	
        JSONObject v_jsonResult = new JSONObject(v_returnString);

        return (v_jsonResult.has("success") && v_jsonResult.getBoolean("success"));    	
    }
    
    /**
     * Requests the contribution ranking for the current city, with the requested count in
     * "number"; a null count throws NullPointerException before any request.
     */
    public static ArrayList<Ranking> getRanking(Integer p_numero) throws Exception
    {
   	List<NameValuePair> v_params = new ArrayList<NameValuePair>();
	
	includeCitizen(v_params);
	
	v_params.add(new BasicNameValuePair("number", p_numero.toString()));
	
    String v_url = BusoServer.prepareUrl(CONTRIBUTION_RANKING + Device.getInstance().getCurrentCityCode() + "/" + Device.getInstance().getDeviceUuid());
	
	String v_returnString = HttpUtil.post(v_url, v_params);
	
    JSONObject v_json = new JSONObject(v_returnString);

    // The parsing is kept in rankingJSonToList, which expects the reply to be an object with a
    // "ranking" array.
    ArrayList<Ranking> v_rankingList = rankingJSonToList(v_json);

    return v_rankingList;    	
    }
    
    /**
     * Converts each element of the "ranking" array into a Ranking built from "posicao", a User
     * made from the "cidadao" object, and "pontuacao", keeping the array order. A missing key
     * throws JSONException and aborts the whole list.
     */
    private static ArrayList<Ranking> rankingJSonToList(JSONObject p_json) throws JSONException{
    	ArrayList<Ranking> v_array = new ArrayList<Ranking>();

    	JSONArray v_jsonArray = p_json.getJSONArray("ranking");
    	
    	for (int i = 0; i < v_jsonArray.length(); i++) {
			// optJSONObject returns null for an element that is not an object, and the getInt call
			// below then throws NullPointerException.
			JSONObject v_jsonRanking = v_jsonArray.optJSONObject(i);
			
			Integer v_pos = v_jsonRanking.getInt("posicao");

			JSONObject v_jsonCitizen = v_jsonRanking.getJSONObject("cidadao");
			User v_citizen = new User(v_jsonCitizen);
			
			Integer v_pon = v_jsonRanking.getInt("pontuacao");
			Ranking v_ranking = new Ranking(v_pos, v_citizen, v_pon);
			v_array.add(v_ranking);
		}
    	
    	return v_array;
    }
   
    /**
     * Returns the server's best-contributor reply for a line as a raw JSONObject, sending an empty
     * "line" value when p_line is null.
     */
    public static JSONObject getBestContributorForLine(Line p_line) throws Exception
    {
       	List<NameValuePair> v_params = new ArrayList<NameValuePair>();
    	
    	includeCitizen(v_params);
    	JSONObject v_json;
    	
    	v_params.add(new BasicNameValuePair("line", p_line!=null?String.valueOf(p_line.getOid()):""));
    	
        String v_url = BusoServer.prepareUrl(CONTRIBUTION_BEST_CONTRIBUTOR_FOR_LINE + Device.getInstance().getCurrentCityCode() + "/" + Device.getInstance().getDeviceUuid());
    	
    	String v_returnString = HttpUtil.post(v_url, v_params);
    	
    	v_json = new JSONObject(v_returnString);

    	return v_json;    	
    }

    /**
     * Stop counterpart of getBestContributorForLine, sending the oid under "ped", or an empty
     * string when p_ped is null.
     */
    public static JSONObject getBestContributorForPed(Ped p_ped) throws Exception
    {
       	List<NameValuePair> v_params = new ArrayList<NameValuePair>();
    	
    	includeCitizen(v_params);
    	JSONObject v_json;
    	
    	v_params.add(new BasicNameValuePair("ped", p_ped!=null?String.valueOf(p_ped.getOid()):""));
    	
        String v_url = BusoServer.prepareUrl(CONTRIBUTION_BEST_CONTRIBUTOR_FOR_PED + Device.getInstance().getCurrentCityCode() + "/" + Device.getInstance().getDeviceUuid());
    	
    	String v_returnString = HttpUtil.post(v_url, v_params);
    	
    	v_json = new JSONObject(v_returnString);

    	return v_json;    	
    }

}
