/*
 * Describes one direction of a line: its display name or vehicle sign, the stops, landmarks,
 * streets and map geometry of the version in force today. The server-response constructor fills
 * every list through private builders, while the setters let other code assemble a direction by
 * hand. Stops and geometry both read coordinate pairs as longitude first, then latitude.
 */
package br.com.cyterix.buso.model;

import br.com.cyterix.infobusinterface.v2.infolinha.InfoLinha.Linha.Atendimento.SentidoAtendimento;
import br.com.cyterix.infobusinterface.v2.infolinha.InfoLinha.Linha.Atendimento.SentidoAtendimento.VersaoSentido.ItinerarioPED;
import br.com.cyterix.infobusinterface.v2.infolinha.InfoLinha.Linha.Atendimento.SentidoAtendimento.VersaoSentido.PontoReferencia;
import br.com.cyterix.infobusinterface.v2.infolinha.InfoLinha.Linha.Atendimento.SentidoAtendimento.VersaoSentido.SequenciaLogradouro;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;

public class LineDirection implements Serializable {

    private static final long serialVersionUID = 1494993098674369471L;
    private String m_name;
    private String m_vehicleSign;
    private ArrayList<String> m_referenceList;
    private ArrayList<String> m_streetList;
    private ArrayList<Coordinate> m_lineGeometry;
    private ArrayList<Ped> m_pedList;
    private Integer m_oid;

    public LineDirection() {

    }

    /**
     * Builders run in this order, each fetching today's version on its own. Only the geometry
     * builder swallows errors, so a failure in oid, stops, references or streets propagates and no
     * object is produced.
     */
    public LineDirection(SentidoAtendimento p_sentidoAtendimento) throws JSONException {
        setName(p_sentidoAtendimento.getNome());
        setVehicleSign(p_sentidoAtendimento.getSinalizacaoVeiculo());
        this.buildOid(p_sentidoAtendimento);
        this.buildPedList(p_sentidoAtendimento);
        this.buildReferenceList(p_sentidoAtendimento);
        this.buildSreetList(p_sentidoAtendimento);
        this.buildGeometryList(p_sentidoAtendimento);
    }

    /**
     * The oid is taken from the direction's type object, so directions of the same type share it.
     */
    private void buildOid(SentidoAtendimento p_sentidoAtendimento) throws JSONException {
        this.setOid(p_sentidoAtendimento.getTipoSentido().getOid());
    }

    /**
     * Each geometry entry is a [longitude, latitude] pair that is swapped into Coordinate(lat,
     * lng); for example, [10.0, 20.0] becomes latitude 20.0 and longitude 10.0. Any exception
     * stops the loop and keeps the coordinates added so far, and the list is always non-null
     * afterwards.
     */
    private void buildGeometryList(SentidoAtendimento p_sentidoAtendimento) {
        m_lineGeometry = new ArrayList<Coordinate>();
        double v_lat;
        double v_lng;


        try {
            SentidoAtendimento.VersaoSentido v_version = p_sentidoAtendimento.getVersaoSentidoVigenteHoje();

            if (v_version.getDomainGeometry() != null) {
                for (int i = 0; i < v_version.getDomainGeometry().length; i++) {
                    Double[] v_coordinate = v_version.getDomainGeometry()[i];
                    v_lng = v_coordinate[0];
                    v_lat = v_coordinate[1];

                    m_lineGeometry.add(new Coordinate(v_lat, v_lng));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds readable street names in route order. A street type prefixes the description, for
     * example type "Rua" and description "X" give "Rua X", and "." stands for a missing type, so
     * the bare description is used. A name already in the list is skipped, keeping its first
     * position.
     */
    private void buildSreetList(SentidoAtendimento p_sentidoAtendimento) throws JSONException {
        String v_streetName;
        String v_finalStreetName;
        String v_streetType;

        m_streetList = new ArrayList<String>();
        SentidoAtendimento.VersaoSentido v_version = p_sentidoAtendimento.getVersaoSentidoVigenteHoje();

        SequenciaLogradouro[] v_streetSequences = v_version.getListaSequenciaLogradouro();
        for (SequenciaLogradouro v_streetSequence : v_streetSequences) {
            // Sequence entries without a street are ignored rather than added as empty names.
            if (v_streetSequence.getLogradouro() == null) {
                continue;
            }

            if (v_streetSequence.getLogradouro().getTipo() != null) {
                v_streetType = v_streetSequence.getLogradouro().getTipo().getDescricao();
            } else {
                v_streetType = ".";
            }

            v_streetName = v_streetSequence.getLogradouro().getDescricao();
            if (!v_streetType.equals(".")) {
                v_finalStreetName = v_streetType + " " + v_streetName;
            } else {
                v_finalStreetName = v_streetName;
            }

            // contains is a linear scan, so deduplication costs grow with the square of the street
            // count.
            if (!m_streetList.contains(v_finalStreetName)) {
                m_streetList.add(v_finalStreetName);
            }
        }

    }

    /**
     * Landmark names are kept in response order, and duplicates are not removed.
     */
    private void buildReferenceList(SentidoAtendimento p_sentidoAtendimento) throws JSONException {
        m_referenceList = new ArrayList<String>();
        SentidoAtendimento.VersaoSentido v_version = p_sentidoAtendimento.getVersaoSentidoVigenteHoje();

        PontoReferencia[] v_landmarks = v_version.getListaPontoReferencia();
        for (PontoReferencia v_landmark : v_landmarks) {
            m_referenceList.add(v_landmark.getDenominacao());
        }

    }

    /**
     * Only active itinerary entries count. Each becomes a Ped from its starting stop, with the
     * title from name-or-address, latitude from index 1 and longitude from index 0.
     */
    private void buildPedList(SentidoAtendimento p_sentidoAtendimento) throws JSONException {
        m_pedList = new ArrayList<Ped>();
        SentidoAtendimento.VersaoSentido v_version = p_sentidoAtendimento.getVersaoSentidoVigenteHoje();

        ItinerarioPED[] v_stops = v_version.getListaItinerarioPEDAtivo();

        for (ItinerarioPED v_stop : v_stops) {
            Ped v_ped = new Ped();

            v_ped.setTitle(v_stop.getPedInicial().getDenominacaoOuEndereco());
            v_ped.setLatitude(v_stop.getPedInicial().getCoordenadaGeograficaGraus()[1]);
            v_ped.setLongitude(v_stop.getPedInicial().getCoordenadaGeograficaGraus()[0]);

            m_pedList.add(v_ped);
        }


    }

    /**
     * Falls back from name to vehicle sign to a fixed label. The literal text "null" is treated
     * like a missing value, so a name of "null" with sign "A" shows "A".
     */
    public String getDisplayName() {
        String displayName;
        if (getName() != null && !getName().equals("null") && !getName().equals("")) {
            displayName = getName();
        } else if (getVehicleSign() != null && !getVehicleSign().equals("null") && !getVehicleSign().equals("")) {
            displayName = getVehicleSign();
        } else {
            displayName = "\u00danico";
        }

        return displayName;
    }

    public String getName() {
        return m_name;
    }

    public void setName(String p_name) {
        m_name = p_name;
    }

    public String getVehicleSign() {
        return m_vehicleSign;
    }

    public void setVehicleSign(String p_vehicleSign) {
        m_vehicleSign = p_vehicleSign;
    }

    public ArrayList<String> getReferenceList() {
        return m_referenceList;
    }

    public void setReferenceList(ArrayList<String> p_referenceList) {
        m_referenceList = p_referenceList;
    }

    public ArrayList<String> getStreetList() {
        return m_streetList;
    }

    public void setStreetList(ArrayList<String> p_streetList) {
        this.m_streetList = p_streetList;
    }

    public ArrayList<Coordinate> getLineGeometry() {
        return m_lineGeometry;
    }

    public void setLineGeometry(ArrayList<Coordinate> p_lineGeometry) {
        m_lineGeometry = p_lineGeometry;
    }

    public ArrayList<Ped> getPedList() {
        return m_pedList;
    }

    public void setPedList(ArrayList<Ped> p_pedList) {
        m_pedList = p_pedList;
    }

    public Integer getOid() {
        return m_oid;
    }

    public void setOid(Integer p_oid) {
        this.m_oid = p_oid;
    }
}
