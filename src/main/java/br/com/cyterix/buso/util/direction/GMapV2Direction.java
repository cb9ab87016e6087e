package br.com.cyterix.buso.util.direction;

import android.text.Html;
import android.util.Log;

import br.com.cyterix.buso.BuildConfig;

import com.google.android.gms.maps.model.LatLng;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GMapV2Direction {
    // ===================STATIC=============================
    public final static String MODE_DRIVING = "driving";
    /**
     * Mode strings are sent unchanged as the mode parameter; MODE_TRANSIT also adds a departure
     * time in getDocument.
     */
    public final static String MODE_WALKING = "walking";
    public final static String MODE_TRANSIT = "transit";

    // ===================VAR================================
    private final String m_language;
    /**
     * Holds the last successfully parsed response; a failed request leaves the previous value in
     * place.
     */
    private Document m_currentDocument = null;

    // ===================CONSTRUCTOR========================
    public GMapV2Direction(String p_language) {
        // Appended as the language parameter of every request URL.
        m_language = p_language;
    }

    // ===================PUBLIC=============================
    public Document getDocument(LatLng p_start, LatLng p_end, String p_mode) {
        try {
            // Create URL request
            String urlString = BuildConfig.GOOGLE_API_HOST + "maps/api/directions/xml?origin="
                    + p_start.latitude + "," + p_start.longitude + "&destination="
                    + p_end.latitude + "," + p_end.longitude
                    + "&sensor=false&units=metric&mode=" + p_mode;

            // If is transit, add time to URI.
            if (MODE_TRANSIT.equals(p_mode)) {
                // Departure time is sent in whole seconds since the epoch, so milliseconds are
                // divided by 1000 with integer division; for example, 12,345 ms gives 12.
                urlString += "&departure_time=" + System.currentTimeMillis() / 1000L;
            }

            urlString += "&language=" + m_language;

            // Send URI.
            HttpClient httpClient = new DefaultHttpClient();
            HttpContext localContext = new BasicHttpContext();
            HttpPost httpPost = new HttpPost(urlString);
            // Blocking network call; it must not run on the Android main thread.
            HttpResponse response = httpClient.execute(httpPost, localContext);

            // Build Document from response.
            InputStream in = response.getEntity().getContent();
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Do not expand entity references from the response.
            factory.setExpandEntityReferences(false);
            DocumentBuilder builder = factory.newDocumentBuilder();
            m_currentDocument = builder.parse(in);

            return m_currentDocument;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception: network errors, a bad response body and parse errors
        // all end here as null, which getDirectionsPolyline passes on.
        return null;
    }

    /**
     * @param p_doc Document to extract duration from.
     * @return Text containing the duration.
     */
    public String getDurationText(Document p_doc) {
        // Uses the last duration element in document order, not the first, and within it the child
        // named text; the document must hold at least one duration with a text child.
        NodeList nl1 = p_doc.getElementsByTagName("duration");
        Node node1 = nl1.item(nl1.getLength() - 1);
        NodeList nl2 = node1.getChildNodes();
        Node node2 = nl2.item(getNodeIndex(nl2, "text"));
        Log.i("DurationText", node2.getTextContent());
        return node2.getTextContent();
    }

    /**
     * @param p_doc Document to extract duration from.
     * @return Value of duration as int number.
     */
    public int getDurationValue(Document p_doc) {
        // Same lookup as getDurationText but reads the value child and parses it as an int;
        // non-numeric content throws NumberFormatException.
        NodeList nl1 = p_doc.getElementsByTagName("duration");
        Node node1 = nl1.item(nl1.getLength() - 1);
        NodeList nl2 = node1.getChildNodes();
        Node node2 = nl2.item(getNodeIndex(nl2, "value"));
        Log.i("DurationValue", node2.getTextContent());
        return Integer.parseInt(node2.getTextContent());
    }

    /**
     * @param p_doc Document to extract distance from.
     * @return Text with distance value as string.
     */
    public String getDistanceText(Document p_doc) {
        // Same last-element rule as the duration getters, applied to distance elements, returning
        // the readable text child.
        NodeList nl1 = p_doc.getElementsByTagName("distance");
        Node node1 = nl1.item(nl1.getLength() - 1);
        NodeList nl2 = node1.getChildNodes();
        Node node2 = nl2.item(getNodeIndex(nl2, "text"));
        Log.i("DistanceText", node2.getTextContent());
        return node2.getTextContent();
    }

    /**
     * @param p_doc Document to extract distance from.
     * @return Value of distance as int number.
     */
    public int getDistanceValue(Document p_doc) {
        // Parses the value child of the last distance element as an int.
        NodeList nl1 = p_doc.getElementsByTagName("distance");
        Node node1 = nl1.item(nl1.getLength() - 1);
        NodeList nl2 = node1.getChildNodes();
        Node node2 = nl2.item(getNodeIndex(nl2, "value"));
        Log.i("DistanceValue", node2.getTextContent());
        return Integer.parseInt(node2.getTextContent());
    }

    public String getStartAddress(Document p_doc) {
        // Reads only the first start_address element; the document must contain one.
        Node node1 = p_doc.getElementsByTagName("start_address").item(0);
        Log.i("StartAddress", node1.getTextContent());
        return node1.getTextContent();
    }

    public String getEndAddress(Document p_doc) {
        // Reads only the first end_address element; the document must contain one.
        Node node1 = p_doc.getElementsByTagName("end_address").item(0);
        Log.i("StartAddress", node1.getTextContent());
        return node1.getTextContent();
    }

    public String getCopyRights(Document p_doc) {
        Node node1 = p_doc.getElementsByTagName("copyrights").item(0);
        Log.i("CopyRights", node1.getTextContent());
        return node1.getTextContent();
    }

    public DirectionsResponse getDirection(Document p_doc) {
        DirectionsResponse v_directions = new DirectionsResponse();

        // getElementsByTagName searches the whole tree, so step elements nested inside other steps
        // are visited too, each becoming its own Step.
        NodeList nl1 = p_doc.getElementsByTagName("step");
        if (nl1.getLength() > 0) {
            for (int index = 0; index < nl1.getLength(); index++) {
                Node node1 = nl1.item(index);
                NodeList nl2 = node1.getChildNodes();

                Step v_step = new Step();

                // Travel Mode
                Node travelModeNode = nl2.item(getNodeIndex(nl2, "travel_mode"));
                // Travel mode is read before the completeness check below, so every step element
                // needs a travel_mode child. It also decides whether transit details are parsed.
                String travelMode = travelModeNode.getTextContent();
                v_step.setTravelMode(travelMode);

                // html Instructions
                Integer htmlInstructionsIndex = getNodeIndex(nl2, "html_instructions");
                // Start Location
                Integer startLocationIndex = getNodeIndex(nl2, "start_location");
                // Duration
                Integer durationIndex = getNodeIndex(nl2, "duration");
                // Distance
                Integer distanceIndex = getNodeIndex(nl2, "distance");

                // False if does not have minimum information to display
                // Customer Friendly direction.
                if (htmlInstructionsIndex >= 0 && startLocationIndex >= 0
                        && durationIndex >= 0 && distanceIndex >= 0) {

                    // Get vehicle type.
                    if (v_step.isTransit()) {
                        // Walks transit_details, then line, then vehicle, stopping quietly when a
                        // level is missing, so such a transit step keeps a null vehicle type.
                        Integer transitDetailsIndex = getNodeIndex(nl2, "transit_details");

                        // If has transit Details
                        if (transitDetailsIndex >= 0) {
                            NodeList transitDetailsNodeList = nl2.item(transitDetailsIndex).getChildNodes();
                            Integer v_lineIndex = getNodeIndex(transitDetailsNodeList, "line");

                            if (v_lineIndex >= 0) {
                                NodeList lineNodeList = transitDetailsNodeList.item(v_lineIndex).getChildNodes();
                                Integer v_vehicleIndex = getNodeIndex(lineNodeList, "vehicle");

                                // If has vehicle Details
                                if (v_vehicleIndex >= 0) {
                                    // Parse vehicle Details
                                    NodeList vehicleNodeList = lineNodeList.item(v_vehicleIndex).getChildNodes();
                                    Integer v_vehicleTypeIndex = getNodeIndex(vehicleNodeList, "type");
                                    // The vehicle element is expected to have a type child.
                                    Node vehicleTypeNode = vehicleNodeList.item(v_vehicleTypeIndex);
                                    v_step.setVehicleType(vehicleTypeNode.getTextContent());
                                }
                            }
                        }
                    }

                    // html Instructions
                    Node htmlInstructionsNode = nl2.item(htmlInstructionsIndex);
                    String htmlInstructions = htmlInstructionsNode.getTextContent();
                    // The instruction arrives as HTML text. Html.fromHtml strips the tags and trim
                    // drops surrounding whitespace, so <b>Head north</b> becomes Head north.
                    v_step.setInstruction(Html.fromHtml(htmlInstructions).toString().trim());
                    // Start Location
                    Node locationNode = nl2.item(startLocationIndex);
                    NodeList nl3 = locationNode.getChildNodes();
                    Node latNode = nl3.item(getNodeIndex(nl3, "lat"));
                    double lat = Double.parseDouble(latNode.getTextContent());
                    Node lngNode = nl3.item(getNodeIndex(nl3, "lng"));
                    double lng = Double.parseDouble(lngNode.getTextContent());
                    // The start point is both stored and added as the first geopoint, so the drawn
                    // path begins at the step's start.
                    v_step.setStartLocation(new LatLng(lat, lng));
                    v_step.addGeopoint(new LatLng(lat, lng));
                    // Duration
                    nl3 = nl2.item(durationIndex).getChildNodes();
                    // Only the readable text of duration and distance is kept on the step; their
                    // value children are not read here.
                    v_step.setDuration(nl3.item(getNodeIndex(nl3, "text")).getTextContent());
                    // Distance
                    nl3 = nl2.item(distanceIndex).getChildNodes();
                    v_step.setDistance(nl3.item(getNodeIndex(nl3, "text")).getTextContent());

                    // Get line information
                    if (v_step.isTransit()) {
                        // Line details are looked up again from the step. The label becomes
                        // short_name - name: 101 and Central give 101 - Central, only a name gives
                        // Central, and only a short name gives 101 - .
                        NodeList transitNodes = nl2.item(getNodeIndex(nl2, "transit_details")).getChildNodes();
                        NodeList lineNodes = transitNodes.item(getNodeIndex(transitNodes, "line")).getChildNodes();
                        String lineText = "";

                        Integer shortNameIndex = getNodeIndex(lineNodes, "short_name");
                        if (shortNameIndex >= 0) {
                            // Parse line short name
                            Node lineShortNameNode = lineNodes.item(shortNameIndex);
                            lineText += lineShortNameNode.getTextContent() + " - ";
                        }

                        Integer nameIndex = getNodeIndex(lineNodes, "name");
                        if (nameIndex >= 0) {
                            // Parse line name
                            Node lineNameNode = lineNodes.item(nameIndex);
                            lineText += lineNameNode.getTextContent();
                        }

                        v_step.setLine(lineText);
                    }

                    // Points extraction from the node
                    Node locationNodePolyline = nl2.item(getNodeIndex(nl2, "polyline"));
                    // Decoded polyline points go between the start and end geopoints, giving the
                    // order start, path points, end. The step must contain a polyline element with
                    // a points child.
                    nl3 = locationNodePolyline.getChildNodes();
                    Node pointsNode = nl3.item(getNodeIndex(nl3, "points"));
                    String encodedPoints = pointsNode.getTextContent();
                    ArrayList<LatLng> arr = decodePoly(encodedPoints);
                    for (int j = 0; j < arr.size(); j++) {
                        v_step.addGeopoint(new LatLng(arr.get(j).latitude, arr.get(j).longitude));
                    }
                    // End Location
                    Node endLocationNode = nl2.item(getNodeIndex(nl2, "end_location"));
                    nl3 = endLocationNode.getChildNodes();
                    Node endLocationLatNode = nl3.item(getNodeIndex(nl3, "lat"));
                    Double endLocationLat = Double.parseDouble(endLocationLatNode.getTextContent());

                    Node endLocationlngNode = nl3.item(getNodeIndex(nl3, "lng"));
                    Double endLocationLng = Double.parseDouble(endLocationlngNode.getTextContent());
                    // The end location, like the start, is stored and also appended as the last
                    // geopoint.
                    v_step.setEndLocation(new LatLng(endLocationLat, endLocationLng));
                    v_step.addGeopoint(new LatLng(endLocationLat, endLocationLng));

                    // Add to step list.
                    v_directions.addStep(v_step);
                }
            }
        }
        // Steps missing html_instructions, start_location, duration or distance were skipped, so
        // the result may hold fewer steps than step elements, or none.
        return v_directions;
    }

    public DirectionsResponse getDirectionsPolyline(LatLng p_start, LatLng p_end, String p_mode) {
        // Sanity check.
        if (p_start == null || p_end == null || p_mode == null) {
            // Returns null without any request when either point or the mode is null.
            return null;
        }

        // Parse document information
        final Document doc = getDocument(p_start, p_end, p_mode);

        // Parse document to return list of steps to follow the route.
        if (doc != null) {
            return getDirection(doc);
        } else {
            return null;
        }
    }

    // ===================PRIVATES===========================
    /**
     * Parse document searching for tags to decode the route information.
     *
     * @param p_nl       Document structure from xml response
     * @param p_nodename Tag to search in the document.
     * @return Integer index of node items if node is found. Default value: -1
     * if node is not found.
     */
    private int getNodeIndex(NodeList p_nl, String p_nodename) {
        // Scans the direct children in order and returns the first whose name matches. Text and
        // whitespace nodes are named #text, so they never match a tag.
        for (int i = 0; i < p_nl.getLength(); i++) {
            if (p_nl.item(i).getNodeName().equals(p_nodename))
                return i;
        }
        return -1;
    }

    /**
     * Decode points information from the directions
     */
    private ArrayList<LatLng> decodePoly(String p_encoded) {
        // Decodes the encoded polyline format. Each coordinate is a delta from the previous point,
        // stored in 5-bit chunks offset by 63 into printable characters, lowest chunk first, with
        // bit 0x20 marking that more chunks follow.
        ArrayList<LatLng> poly = new ArrayList<LatLng>();
        int index = 0;
        int len = p_encoded.length();
        int lat = 0;
        int lng = 0;

        // Each pass consumes one latitude and then one longitude, so the input must hold whole
        // pairs; charAt past the end throws.
        while (index < len) {
            int b;
            int shift = 0;
            int result = 0;
            do {
                b = p_encoded.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            // Bit 0 carries the sign: odd results become the bitwise NOT of the rest, even ones
            // are just halved. For example, A is 65-63=2, even, so +1; @ is 64-63=1, odd, so ~0 =
            // -1.
            int dlat = (((result & 1) != 0) ? ~(result >> 1) : (result >> 1));
            // Running sums turn deltas into absolute values, so the encoded text A@ yields one
            // point at 0.00001, -0.00001.
            lat += dlat;

            shift = 0;
            result = 0;
            do {
                b = p_encoded.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            int dlng = (((result & 1) != 0) ? ~(result >> 1) : (result >> 1));
            lng += dlng;

            // Coordinates are integers in units of 1e-5 degrees, divided back into degrees here.
            LatLng p = new LatLng(((double) lat / 1E5), ((double) lng / 1E5));
            poly.add(p);
        }
        return poly;
    }
}
