/*
 * Represents a bus line (oid, code, name) plus, when built from full line info, its fare and the
 * directions of its main service. The lighter constructors used for inconsistency reports and JSON
 * fill only identity fields. Equality and hashing rest on oid, so lines from different sources
 * compare equal when their oids match.
 */
package br.com.cyterix.buso.model;

import br.com.cyterix.infobusinterface.v2.infolinha.InfoLinha;
import br.com.cyterix.infobusinterface.v2.listarinconsistencia.ListarInconsistencia;
import br.com.cyterix.infobusinterface.v2.obterinconsistencia.ObterInconsistencia;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Line implements Serializable {
	private static final long serialVersionUID = 1L;
	private Integer oid;
	private String m_code;
	private String m_name;
	private FareAttribute m_fareAttribute;
	private ArrayList<LineDirection> m_lineDirections;
	
	public Line() {
		
	}
	
	/**
	 * Only this constructor and the InfoLinha one create the direction list; every other
	 * constructor leaves getLineDirections returning null.
	 */
	public Line(Integer p_oid, String p_code, String p_name) {
		super();

		this.setOid(p_oid);
		setCode(p_code);
		setName(p_name);
		
		m_lineDirections = new ArrayList<LineDirection>();
	}

	/**
	 * Copies only oid, code and name, so fare and directions stay null.
	 */
	public Line(ListarInconsistencia.Inconsistencia.Linha p_line) {
		super();

		this.setOid(p_line.getOid());
		setCode(p_line.getCodigo());
		setName(p_line.getNome());
	}
	
	public Line(ObterInconsistencia.Inconsistencia.Linha p_line) {
		super();

		this.setOid(p_line.getOid());
		setCode(p_line.getCodigo());
		setName(p_line.getNome());
	}

	/**
	 * Reads the keys "oid", "codigo" and "nome"; getInt and getString throw JSONException when a
	 * key is missing.
	 */
	public Line(JSONObject p_jsonObj) throws JSONException {
		setOid(p_jsonObj.getInt("oid"));
		setCode(p_jsonObj.getString("codigo"));
		setName(p_jsonObj.getString("nome"));
	}
	
	/**
	 * Directions come from the main service only, one LineDirection per direction entry. A
	 * JSONException from building any direction aborts the whole line.
	 */
	public Line(InfoLinha.Linha p_opReturn_InfoLinha) throws JSONException {
		super();
		
		this.setOid(p_opReturn_InfoLinha.getOid());
		setCode(p_opReturn_InfoLinha.getCodigo());
		setName(p_opReturn_InfoLinha.getNome());

		m_lineDirections = new ArrayList<LineDirection>();

		if (p_opReturn_InfoLinha.getAtendimentoPrincipal() != null) {
			InfoLinha.Linha.Atendimento v_mainService = p_opReturn_InfoLinha.getAtendimentoPrincipal();

			for (InfoLinha.Linha.Atendimento.SentidoAtendimento v_opLineDirection : v_mainService.getListaSentidoAtendimento()) {
				LineDirection v_lineDirection = new LineDirection(v_opLineDirection);
				m_lineDirections.add(v_lineDirection);
			}
		}

		// A fare is attached only when the response has one, so getFareAttribute may return null.
		if (p_opReturn_InfoLinha.getTarifa() != null) {
			FareAttribute v_fare = new FareAttribute();
			v_fare.setName(p_opReturn_InfoLinha.getTarifa().getNome());
			v_fare.setCurrencyType(p_opReturn_InfoLinha.getTarifa().getMoeda());
			v_fare.setPrice(p_opReturn_InfoLinha.getTarifa().getPrecoUnico());
			v_fare.setPriceDescription(p_opReturn_InfoLinha.getTarifa().getDescricaoPreco());
			this.setFareAttribute(v_fare);
		}
	}

	public Integer getOid() {
		return this.oid;
	}

	public void setOid(Integer p_oid) {
		this.oid = p_oid;
	}

	public String getCode() {
		return m_code;
	}
	public void setCode(String p_code) {
		m_code = p_code;
	}
	public String getName() {
		return m_name;
	}
	public void setName(String p_name) {
		m_name = p_name;
	}

	/**
	 * Code "101" with name "Centro" gives "101 - Centro". A null or empty code shows just the
	 * name.
	 */
	public String getDisplayName() {
		if (this.getCode() != null && !this.getCode().equals("")) {
			return this.getCode() + " - " + this.getName();
		} else {
			return this.getName();
		}
	}

	public FareAttribute getFareAttribute() {
		return m_fareAttribute;
	}

	public void setFareAttribute(FareAttribute p_fareAttribute) {
		m_fareAttribute = p_fareAttribute;
	}

	public ArrayList<LineDirection> getLineDirections() {
		return m_lineDirections;
	}

	/**
	 * Two lines are equal when their oids match, whatever their names, fares or directions.
	 */
	@Override
	public boolean equals(Object p_object) {
		
		if (p_object == null || !(p_object instanceof Line)) {
			return false;
		}
		
		boolean v_sameObject = this.getOid().equals(((Line)p_object).getOid());
		return v_sameObject;
	}
	
	/**
	 * Matches equals by using the oid when set, and falls back to identity hashing otherwise.
	 */
	public int hashCode() {
		return this.getOid() == null ? super.hashCode() : this.getOid();
	}
}
