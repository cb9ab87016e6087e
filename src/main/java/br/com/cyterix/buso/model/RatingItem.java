/*
 * RatingItem is a serializable pair of oid and name. It is filled from a JSON object with "oid"
 * and "nome" keys or from either service AvaliacaoItem type.
 */
package br.com.cyterix.buso.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class RatingItem implements Serializable {

	private static final long serialVersionUID = 1L;
	private Integer oid;
	private String name;

	public RatingItem() {
	}

	public RatingItem(JSONObject json) {
		try {
			// The oid is read before the name. If "nome" is missing, the JSONException is printed
			// and swallowed, leaving oid set and name null.
			setOid(json.getInt("oid"));
			setName(json.getString("nome"));
		} catch(JSONException e) {
			e.printStackTrace();
		}
	}

	public RatingItem(
			br.com.cyterix.infobusinterface.v2.obtersatisfacaocidadaolinha.ObterSatisfacaocidadaolinha.Satisfacao.Avaliacao.AvaliacaoItem p_avaliacaoItem) {
		super();
		this.oid = p_avaliacaoItem.getOid();
		this.name = p_avaliacaoItem.getNome();
	}

	public RatingItem(
			br.com.cyterix.infobusinterface.v2.obtersatisfacaocidadaoped.ObterSatisfacaocidadaoped.Satisfacao.Avaliacao.AvaliacaoItem p_avaliacaoItem) {
		super();
		this.oid = p_avaliacaoItem.getOid();
		this.name = p_avaliacaoItem.getNome();
	}

	public void setOid(Integer p_oid) {
		this.oid = p_oid;
	}

	public Integer getOid() {
		return oid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
