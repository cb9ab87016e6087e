/*
 * Rating holds one nota and the RatingItem it refers to, plus an optional back-reference to the
 * owning Satisfaction. It is built from a JSON object or from either of two service Avaliacao
 * types. createJson turns a list of Ratings back into a JSON array string.
 */
package br.com.cyterix.buso.model;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Rating implements Serializable {

	private Double nota;
	private Satisfaction satisfaction;
	private RatingItem ratingItem;

	public Rating() {
	}

	public Rating(JSONObject json) {
		try {
			// An explicit JSON null for "nota" is kept as null. On a JSONException the trace is
			// printed and construction continues, so a missing "item" leaves ratingItem null even
			// though nota was set.
			setNota(json.isNull("nota") ? null : json.getDouble("nota"));
			setRatingItem(new RatingItem(json.getJSONObject("item")));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The Satisfaction passed in becomes this Rating's back-reference as is; Satisfaction passes
	 * itself here while it is still being built.
	 */
	public Rating(
			br.com.cyterix.infobusinterface.v2.obtersatisfacaocidadaolinha.ObterSatisfacaocidadaolinha.Satisfacao.Avaliacao p_avaliacao,
			Satisfaction p_satisfacao) {
		super();
		this.nota = p_avaliacao.getNota();
		this.satisfaction = p_satisfacao;
		this.ratingItem = new RatingItem(p_avaliacao.getItem());
	}

	public Rating(
			br.com.cyterix.infobusinterface.v2.obtersatisfacaocidadaoped.ObterSatisfacaocidadaoped.Satisfacao.Avaliacao p_avaliacao,
			Satisfaction p_satisfacao) {
		super();
		this.nota = p_avaliacao.getNota();
		this.satisfaction = p_satisfacao;
		this.ratingItem = new RatingItem(p_avaliacao.getItem());
	}

	public Double getNota() {
		return nota;
	}

	public void setNota(Double nota) {
		this.nota = nota;
	}

	public Satisfaction getSatisfaction() {
		return satisfaction;
	}

	public void setSatisfaction(Satisfaction satisfaction) {
		this.satisfaction = satisfaction;
	}

	public RatingItem getRatingItem() {
		return ratingItem;
	}

	public void setRatingItem(RatingItem avaliacaoItem) {
		this.ratingItem = avaliacaoItem;
	}

	public static String createJson(List<Rating> p_ratingList) throws JSONException {
		JSONArray v_jsonAvaliacaoList = new JSONArray();

		for (Rating v_rating : p_ratingList) {
			JSONObject v_jsonAvaliacao = new JSONObject();
			// Nota is written as text through String.valueOf, so 4.0 becomes "4.0" and a null nota
			// becomes "null".
			v_jsonAvaliacao.put("nota", String.valueOf(v_rating.getNota()));

			JSONObject v_ratingItem = new JSONObject();
			v_ratingItem.put("oid", String.valueOf(v_rating.getRatingItem().getOid()));
			v_ratingItem.put("nome", v_rating.getRatingItem().getName());
			v_jsonAvaliacao.put("item", v_ratingItem);
			
			v_jsonAvaliacaoList.put(v_jsonAvaliacao);
		}

		// Output has the shape [{"nota":"4.0","item":{"oid":"3","nome":"..."}}], with the oid also
		// written as a string; an empty list gives "[]".
		return v_jsonAvaliacaoList.toString();
	}

}
