/*
 * Models a reported problem about a stop (Ped) or a line, built either locally or from the list
 * and single-item server responses. State and type codes are stored as sent, and each setter turns
 * the code into a localized label at once. Every path that sets type or state goes through setType
 * and setState, so the code and its label never drift apart. Those lookups read resources through
 * AppUtil's application context, so that context must exist before any constructor or setter that
 * touches type or state runs.
 */
package br.com.cyterix.buso.model;

import br.com.cyterix.buso.R;
import br.com.cyterix.buso.util.AppUtil;
import br.com.cyterix.infobusinterface.v2.listarinconsistencia.ListarInconsistencia;
import br.com.cyterix.infobusinterface.v2.obterinconsistencia.ObterInconsistencia;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Date;

@SuppressWarnings("serial")
public class Inconsistency implements Serializable {

	/**
	 * State codes, matched case-insensitively by stateToStateDescription.
	 */
	public final static String STATE_R = "RECEBIDA";
	public final static String STATE_E = "EM_ANALISE";
	public final static String STATE_F = "FINALIZADA";

	/**
	 * Type codes for problems reported against a stop.
	 */
	public final static String TYPE_PEDNE = "PEDNE";
	public final static String TYPE_PEDNP = "PEDNP";
	public final static String TYPE_PEDOR = "PEDOR";
	public final static String TYPE_PEDLU = "PEDLU";
	public final static String TYPE_PEDLN = "PEDLN";
	public final static String TYPE_PEDLE = "PEDLE";

	/**
	 * Type codes for problems reported against a line.
	 */
	public final static String TYPE_LINNE = "LINNE";
	public final static String TYPE_LINNL = "LINNL";
	public final static String TYPE_LINOR = "LINOR";
	public final static String TYPE_LINMI = "LINMI";

	private static final long serialVersionUID = 1L;
	private Integer oid;
	private String kind;
	private String type;
	private Ped ped;
	private Line line;
	private Date creationDate;
	private String description;
	private String state;
	private String response;
	private Device device;
	private String stateDescription;
	private String typeDescription;

	public Inconsistency() {

	}

	/**
	 * Builds a report on the device: oid stays null, p_comentario is stored as the response, and
	 * type and state go through their setters so their labels are filled.
	 */
	public Inconsistency(String p_kind, String p_type, Ped p_ped, Line p_line, Device p_device, String p_description, Date p_creationDate, String p_comentario, String p_state) {
		kind = p_kind;
		setType(p_type);
		ped = p_ped;
		line = p_line;
		device = p_device;
		description = p_description;
		creationDate = p_creationDate;
		response = p_comentario;
		setState(p_state);
	}

	/**
	 * Copies a server list entry. The nested stop and line are converted only when present, and
	 * device is left null because the response does not carry one.
	 */
	public Inconsistency(ListarInconsistencia.Inconsistencia p_inc) throws Exception {
		oid = p_inc.getOid();
		kind = p_inc.getNatureza();
		setType(p_inc.getTipo());
		ped = p_inc.getPed() != null ? new Ped(p_inc.getPed()) : null;
		line = p_inc.getLinha() != null ? new Line(p_inc.getLinha()) : null;
		creationDate = p_inc.getDataCriacao();
		setState(p_inc.getSituacao());
		setDescription(p_inc.getDescricao());
		setResponse(p_inc.getComentario());
	}

	/**
	 * Maps the single-item response field for field like the list constructor, so both sources
	 * yield the same shape.
	 */
	public Inconsistency(ObterInconsistencia.Inconsistencia p_inc) throws ParseException {
		oid = p_inc.getOid();
		kind = p_inc.getNatureza();
		setType(p_inc.getTipo());
		ped = p_inc.getPed() != null ? new Ped(p_inc.getPed()) : null;
		line = p_inc.getLinha() != null ? new Line(p_inc.getLinha()) : null;
		creationDate = p_inc.getDataCriacao();
		setState(p_inc.getSituacao());
		setDescription(p_inc.getDescricao());
		setResponse(p_inc.getComentario());

	}

	public void setOid(Integer p_oid) {
		oid = p_oid;
	}

	public Integer getOid() {
		return oid;
	}

	public void setDescription(String p_description) {
		this.description = p_description;
	}

	public String getDescription() {
		return description;
	}

	public void setCreationDate(Date p_creationDate) {
		this.creationDate = p_creationDate;
	}

	public Date getCreationDate() {
		return creationDate;
	}

	public void setResponse(String p_response) {
		this.response = p_response;
	}

	public String getResponse() {
		return response;
	}

	/**
	 * Resolves the label now rather than on read, so it stays in the language current at call time
	 * and is serialized with the object.
	 */
	public void setState(String p_state) {
		state = p_state;
		stateDescription = stateToStateDescription(state);
	}

	public String getState() {
		return state;
	}

	public void setKind(String p_kind) {
		kind = p_kind;
	}

	public String getKind() {
		return kind;
	}

	/**
	 * Same pattern as setState: the label is resolved here and then kept with the code.
	 */
	public void setType(String p_type) {
		type = p_type;
		typeDescription = typeToTypeDescription(type);
	}

	public String getType() {
		return type;
	}

	public void setPed(Ped p_ped) {
		this.ped = p_ped;
	}

	public Ped getPed() {
		return ped;
	}

	public void setLine(Line p_line) {
		this.line = p_line;
	}

	public Line getLine() {
		return line;
	}

	public void setDevice(Device p_device) {
		this.device = p_device;
	}

	public Device getDevice() {
		return device;
	}

	public String getStateDescription() {
		return stateDescription;
	}

	public String getTypeDescription() {
		return typeDescription;
	}

	/**
	 * The constant is the receiver of equalsIgnoreCase, so a null code does not throw and falls
	 * through to the undefined label. For example, "recebida" still maps to the received label.
	 */
	private String stateToStateDescription(String p_code) {
		String v_stateDescription;
		if (STATE_R.equalsIgnoreCase(p_code)) {
			v_stateDescription = AppUtil.getApplicationContext().getResources().getString(R.string.inconsistency_received);
		} else if (STATE_E.equalsIgnoreCase(p_code)) {
			v_stateDescription = AppUtil.getApplicationContext().getResources().getString(R.string.inconsistency_in_analisis);
		} else if (STATE_F.equalsIgnoreCase(p_code)) {
			v_stateDescription = AppUtil.getApplicationContext().getResources().getString(R.string.inconsistency_finalized);
		} else {
			v_stateDescription = AppUtil.getApplicationContext().getResources().getString(R.string.inconsistency_undefined);
		}
		return v_stateDescription;
	}

	/**
	 * Covers the ten known codes in order. Any other value, including null, gets the same
	 * undefined label that unknown states use.
	 */
	private String typeToTypeDescription(String p_type) {
		String typeDescription;
		if (Inconsistency.TYPE_PEDNE.equalsIgnoreCase(p_type)) {
			typeDescription = AppUtil.getApplicationContext().getResources().getString(R.string.inconsistency_ped_do_not_exist_label_title);
		} else if (Inconsistency.TYPE_PEDNP.equalsIgnoreCase(p_type)) {
			typeDescription = AppUtil.getApplicationContext().getResources().getString(R.string.inconsistency_ped_new_ped_label_title);
		} else if (Inconsistency.TYPE_PEDOR.equalsIgnoreCase(p_type)) {
			typeDescription = AppUtil.getApplicationContext().getResources().getString(R.string.inconsistency_ped_other_reason_label_title);
		} else if (Inconsistency.TYPE_PEDLU.equalsIgnoreCase(p_type)) {
			typeDescription = AppUtil.getApplicationContext().getResources().getString(R.string.inconsistency_ped_line_stop_use_label_title);
		} else if (Inconsistency.TYPE_PEDLN.equalsIgnoreCase(p_type)) {
			typeDescription = AppUtil.getApplicationContext().getResources().getString(R.string.inconsistency_ped_line_stop_not_use_label_title);
		} else if (Inconsistency.TYPE_PEDLE.equalsIgnoreCase(p_type)) {
			typeDescription = AppUtil.getApplicationContext().getResources().getString(R.string.inconsistency_ped_wrong_location_label_title);
		} else if (Inconsistency.TYPE_LINNE.equalsIgnoreCase(p_type)) {
			typeDescription = AppUtil.getApplicationContext().getResources().getString(R.string.inconsistency_line_do_not_exist_label_title);
		} else if (Inconsistency.TYPE_LINNL.equalsIgnoreCase(p_type)) {
			typeDescription = AppUtil.getApplicationContext().getResources().getString(R.string.inconsistency_line_new_line_label_title);
		} else if (Inconsistency.TYPE_LINOR.equalsIgnoreCase(p_type)) {
			typeDescription = AppUtil.getApplicationContext().getResources().getString(R.string.inconsistency_line_other_reason_label_title);
		} else if (Inconsistency.TYPE_LINMI.equalsIgnoreCase(p_type)) {
			typeDescription = AppUtil.getApplicationContext().getResources().getString(R.string.inconsistency_line_route_changed_label_title);
		} else {
			typeDescription = AppUtil.getApplicationContext().getResources().getString(R.string.inconsistency_undefined);
		}
		return typeDescription;
	}
}
