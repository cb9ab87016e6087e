/*
 * Ped is a serializable model of a point on the map. It is built from several service response
 * types: InfoPed, Locped and the two inconsistency listings. The two createPed factories and the
 * ListarInconsistencia constructor compose the title and address strings through prepareTitle and
 * prepareAdress. Both factories then pass the results through the full constructor, so setTitle
 * and setAddress apply their leading-dot rule to them. Equality and hashing go by oid alone.
 * getDisplayName chooses between code and title.
 */
package br.com.cyterix.buso.model;

import br.com.cyterix.infobusinterface.v2.infoped.InfoPed;
import br.com.cyterix.infobusinterface.v2.listarinconsistencia.ListarInconsistencia;
import br.com.cyterix.infobusinterface.v2.locped.Locped;

import com.google.android.gms.maps.model.Marker;

import java.io.Serializable;

import org.json.JSONException;

public class Ped implements Serializable {

	private static final long serialVersionUID = 1L;
	private String m_address;
	private String m_code;
	private Double m_latitude;
	private Double m_longitude;
	private Integer oid;
	private String m_reference;
	/**
	 * Transient, so the Marker is not serialized; after a Ped is deserialized this field is null
	 * until setMarker is called again.
	 */
	private transient Marker m_marker;
	private String m_title;
	private String m_type;

	public Ped() {
	}

	/**
	 * Constructor of the Ped class
	 * 
	 * @param p_oid
	 *            The OID of the ped.
	 * @param p_latitude
	 *            The latitude of the ped.
	 * @param p_longitude
	 *            The longitude of the ped.
	 * @param p_address
	 *            The address of the ped.
	 * @param p_reference
	 *            The reference of the ped.
	 */
	public Ped(Integer p_oid, double p_latitude, double p_longitude,
			String p_title, String p_address, String p_reference,
			String p_code, String p_type) {
		super();
		// Every value goes through its setter, so setTitle and setAddress strip a leading dot here
		// too; both of them call trim on their argument, so title and address must be non-null.
		setOid(p_oid);
		setLatitude(p_latitude);
		setLongitude(p_longitude);
		setAddress(p_address);
		setReference(p_reference);
		setTitle(p_title);
		setCode(p_code);
		setType(p_type);
	}

	/**
	 * This source has no coordinates, so m_latitude and m_longitude are never assigned, and
	 * neither is the type.
	 */
	public Ped(ListarInconsistencia.Inconsistencia.Ped p_ped) throws JSONException {
		super();
		setOid(p_ped.getOid());
		setCode(p_ped.getCodigo());

		// prepareTitle prefers denominacao; when that is null, the title falls back to the street
		// description followed by the property number.
		String v_title = prepareTitle(p_ped.getDenominacao(), p_ped
				.getLogradouro() == null ? null : p_ped.getLogradouro()
				.getDescricao(), p_ped.getNumeroImovel());
		setTitle(v_title);
		// With no logradouro the address is the empty string; a missing street type is passed on
		// as null, and prepareAdress then skips it.
		setAddress(p_ped.getLogradouro() == null ? ""
				: prepareAdress(
						p_ped.getLogradouro().getTipo() != null ? p_ped
								.getLogradouro().getTipo().getDescricao()
								: null, p_ped.getLogradouro().getDescricao(),
						p_ped.getNumeroImovel()));
		// Unlike the createPed factories, which default to "", the reference stays null here when
		// the source has none.
		if (p_ped.getReferencia() != null)
			setReference(p_ped.getReferencia());

	}

	/**
	 * Only oid and code are copied from this source; title, address, reference, type and
	 * coordinates stay null.
	 */
	public Ped(br.com.cyterix.infobusinterface.v2.obterinconsistencia.ObterInconsistencia.Inconsistencia.Ped p_ped) {
		super();
		setOid(p_ped.getOid());
		setCode(p_ped.getCodigo());
	}

	public Integer getOid() {
		return oid;
	}

	public void setOid(Integer p_oid) {
		this.oid = p_oid;
	}

	public double getLatitude() {
		return m_latitude;
	}

	public void setLatitude(double p_latitude) {
		this.m_latitude = p_latitude;
	}

	public double getLongitude() {
		return m_longitude;
	}

	public void setLongitude(double p_longitude) {
		this.m_longitude = p_longitude;
	}

	public String getAddress() {
		return m_address;
	}

	public void setAddress(String p_adress) {
		// The check uses the trimmed text, but the first character is cut from the untrimmed
		// value; for example ".Central 12" is stored as "Central 12".
		if (p_adress.trim().startsWith(".")) {
			this.m_address = p_adress.substring(1);
		} else {
			this.m_address = p_adress;
		}
	}

	public String getTitle() {
		return m_title;
	}

	public void setTitle(String p_title) {
		if (p_title.trim().startsWith(".")) {
			this.m_title = p_title.substring(1);
		} else {
			this.m_title = p_title;
		}
	}

	public String getReference() {
		return m_reference;
	}

	public void setReference(String p_reference) {
		this.m_reference = p_reference;
	}

	public String getCode() {
		return m_code;
	}

	public void setCode(String p_code) {
		this.m_code = p_code;
	}

	@Override
	public boolean equals(Object p_object) {
		// Two Peds are equal when their oid values are equal, whatever their other fields; this
		// lets a Ped built from one service match one built from another.
		boolean v_sameObject = false;
		if (p_object != null && p_object instanceof Ped) {
			v_sameObject = this.getOid().equals(
					((Ped) p_object).getOid());
		}
		return v_sameObject;
	}

	@Override
	public int hashCode() {
		// The oid itself serves as the hash, which keeps hashCode consistent with equals; without
		// an oid it falls back to the identity hash.
		return getOid() == null ? super.hashCode() : getOid();
	}

	public static Ped createPed(InfoPed.Ped p_ped) throws JSONException {
		Integer v_oid = p_ped.getOid();
		// The coordinate array holds longitude first and latitude second; for {-40.3, -20.3} the
		// latitude is -20.3 and the longitude is -40.3.
		double v_latitude = p_ped.getCoordenadaGeograficaGraus()[1];
		double v_longitude = p_ped.getCoordenadaGeograficaGraus()[0];
		String v_title = prepareTitle(p_ped.getDenominacao(), p_ped
				.getLogradouro() == null ? null : p_ped.getLogradouro()
				.getDescricao(), p_ped.getNumeroImovel());
		String v_address = p_ped.getLogradouro() == null ? "" : prepareAdress(
				(p_ped.getLogradouro().getTipo() == null ? null : p_ped
						.getLogradouro().getTipo().getDescricao()), p_ped
						.getLogradouro().getDescricao(), p_ped.getNumeroImovel());
		// Reference and code default to "" rather than null, so getDisplayName falls back to the
		// title when the source has no code.
		String v_reference = "";
		if (p_ped.getReferencia() != null)
			v_reference = p_ped.getReferencia();
		String v_code = "";
		if (p_ped.getCodigo() != null)
			v_code = p_ped.getCodigo();

		// This source carries no type, so the Ped's type is null.
		return new Ped(v_oid, v_latitude, v_longitude, v_title, v_address,
				v_reference, v_code, null);
	}

	public static Ped createPed(Locped.Ped p_ped) throws JSONException {
		Integer v_oid = p_ped.getOid();
		double v_latitude = p_ped.getCoordenadaGeograficaGraus()[1];
		double v_longitude = p_ped.getCoordenadaGeograficaGraus()[0];
		String v_title = prepareTitle(p_ped.getDenominacao(), p_ped
				.getLogradouro() == null ? null : p_ped.getLogradouro()
				.getDescricao(), p_ped.getNumeroImovel());
		String v_address = p_ped.getLogradouro() == null ? "" : prepareAdress(
				(p_ped.getLogradouro().getTipo() == null ? null : p_ped
						.getLogradouro().getTipo().getDescricao()), p_ped
						.getLogradouro().getDescricao(), p_ped.getNumeroImovel());

		String v_reference = "";
		if (p_ped.getReferencia() != null)
			v_reference = p_ped.getReferencia();
		String v_code = "";
		if (p_ped.getCodigo() != null)
			v_code = p_ped.getCodigo();
		// The type is read from the nested tipoPed value when one is present, and is null
		// otherwise.
		String v_type = p_ped.getTipoPed() != null ? p_ped.getTipoPed().getTipoLinha(): null;

		return new Ped(v_oid, v_latitude, v_longitude, v_title, v_address,
				v_reference, v_code, v_type);
	}

	/**
	 * Method that prepares the address field of a Ped based on its
	 * AddressType, AddressDescription and AddressNumber
	 * 
	 * @param p_adressType
	 * @param p_adressDescription
	 * @param p_adressNumber
	 * @return
	 * @throws JSONException
	 */
	protected static String prepareAdress(String p_adressType,
			String p_adressDescription, String p_adressNumber)
			throws JSONException {
		// Parts are joined with single spaces; a type of "." and a number of "S/N" are left out.
		// For example ("Rua", "Central", "S/N") gives "Rua Central", while (null, "Central", "12")
		// gives " Central 12" with a leading space.
		String v_address = "";
		if (p_adressType != null && !p_adressType.equals(".")) {
			v_address += p_adressType;
		}
		if (p_adressDescription != null) {
			v_address += " " + p_adressDescription;
		}
		if (p_adressNumber != null && !p_adressNumber.equals("S/N")) {
			v_address += " " + p_adressNumber;
		}
		return v_address;
	}

	/**
	 * Method that prepares the title field of a Ped based on its PedName,
	 * AddressDescription and AddressNumber
	 * 
	 * @param p_pedName
	 * @param p_addressDescription
	 * @param p_addressNumber
	 * @return
	 * @throws JSONException
	 */
	protected static String prepareTitle(String p_pedName,
			String p_addressDescription, String p_addressNumber)
			throws JSONException {
		// A non-null name is the whole title and the address arguments are ignored. Otherwise the
		// title is the description plus the number, so (null, "Central", "12") gives "Central 12",
		// (null, null, "12") gives " 12", and all nulls give "".
		String v_title = "";
		if (p_pedName != null) {
			v_title = p_pedName;
		} else {
			if (p_addressDescription != null) {
				v_title = p_addressDescription;
			}
			if (p_addressNumber != null) {
				v_title += " " + p_addressNumber;
			}
		}
		return v_title;
	}

	public void setMarker(Marker p_marker) {
		this.m_marker = p_marker;
	}

	public Marker getMarker() {
		return this.m_marker;
	}	
	
	public String getDisplayName() {
		// The code wins when it is non-null and non-empty; a Ped from createPed with no source
		// code has code "", so the title is shown instead.
		return (getCode() != null && !getCode().equals(""))? getCode() : getTitle();
	}

	public String getType() {
		return this.m_type;
	}
	
	public void setType(String p_type) {
		this.m_type = p_type;
	}
}
