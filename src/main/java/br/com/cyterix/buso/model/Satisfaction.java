/*
 * Satisfaction gathers a list of Ratings and an overall notaGeral for a Line or a Ped. It is built
 * from one of two service responses or from JSON. Each Rating it creates gets this Satisfaction as
 * its back-reference. The static getters hand the actual fetch to BusoServer.
 */
package br.com.cyterix.buso.model;

import br.com.cyterix.buso.util.BusoServer;
import br.com.cyterix.infobusinterface.v2.obtersatisfacaocidadaoped.ObterSatisfacaocidadaoped;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Satisfaction implements Serializable {

	private Line line;
	private List<Rating> ratingList;
	private Double notaGeral;
	private Ped ped;

	public Satisfaction() {
		ratingList = new ArrayList<Rating>();
	}

	public Satisfaction(
			br.com.cyterix.infobusinterface.v2.obtersatisfacaocidadaolinha.ObterSatisfacaocidadaolinha.Satisfacao p_satisfacao) {
		super();
		// The empty list set here is then replaced by the list montarListaRatingLinha builds from
		// the response.
		ratingList = new ArrayList<Rating>();
		
		this.setNotaGeral(p_satisfacao.getNotaGeral());
		this.setRatingList(montarListaRatingLinha(p_satisfacao
				.getListaAvaliacao()));
	}

	public Satisfaction(
			br.com.cyterix.infobusinterface.v2.obtersatisfacaocidadaoped.ObterSatisfacaocidadaoped.Satisfacao p_satisfacao) {
		super();
		ratingList = new ArrayList<Rating>();

		this.setNotaGeral(p_satisfacao.getNotaGeral());
		this.setRatingList(montarListaRatingPed(p_satisfacao
				.getListaAvaliacao()));
	}

	/**
	 * Only the rating list is filled from JSON; notaGeral, line and ped stay null. If an element
	 * fails to parse, the ratings already added are kept and the rest are skipped.
	 */
	public Satisfaction(JSONObject json) {
		ratingList = new ArrayList<Rating>();
		try {
			JSONArray v_array = json.getJSONArray("listaAvaliacao");
			for (int i = 0; i < v_array.length(); i++) {
				Rating v_rating = new Rating(v_array.getJSONObject(i));
				// Links each parsed Rating back to this Satisfaction, matching what the
				// service-based constructors do through Rating's constructor.
				v_rating.setSatisfaction(this);
				this.getRatingList().add(v_rating);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public Double getNotaGeral() {
		return notaGeral;
	}

	public void setNotaGeral(Double notaGeral) {
		this.notaGeral = notaGeral;
	}

	

	public Ped getPed() {
		return ped;
	}

	public void setPed(Ped ped) {
		this.ped = ped;
	}

	public Line getLine() {
		return line;
	}

	public void setLine(Line line) {
		this.line = line;
	}

	public List<Rating> getRatingList() {
		return ratingList;
	}

	public void setRatingList(List<Rating> ratingList) {
		this.ratingList = ratingList;
	}

	/**
	 * Each Avaliacao becomes one Rating, in array order, with this Satisfaction passed as its
	 * owner.
	 */
	private List<Rating> montarListaRatingPed(
			ObterSatisfacaocidadaoped.Satisfacao.Avaliacao[] p_listaAvaliacao) {
		List<Rating> v_ratingList = new ArrayList<Rating>();

		for (br.com.cyterix.infobusinterface.v2.obtersatisfacaocidadaoped.ObterSatisfacaocidadaoped.Satisfacao.Avaliacao v_avaliacao : p_listaAvaliacao) {
			v_ratingList.add(new Rating(v_avaliacao, this));
		}

		return v_ratingList;
	}

	private List<Rating> montarListaRatingLinha(
			br.com.cyterix.infobusinterface.v2.obtersatisfacaocidadaolinha.ObterSatisfacaocidadaolinha.Satisfacao.Avaliacao[] p_listaAvaliacao) {
		List<Rating> v_ratingList = new ArrayList<Rating>();

		for (br.com.cyterix.infobusinterface.v2.obtersatisfacaocidadaolinha.ObterSatisfacaocidadaolinha.Satisfacao.Avaliacao v_avaliacao : p_listaAvaliacao) {
			v_ratingList.add(new Rating(v_avaliacao, this));
		}

		return v_ratingList;
	}
	/**
	 * Any exception from BusoServer propagates to the caller unchanged; the same holds for the
	 * three methods below.
	 */
	public static Satisfaction getSatisfactionCitizenPed(Ped p_ped) throws Exception {
		return BusoServer.getSatisfactionCitizenPed(p_ped);
	}

	public static Satisfaction getSatisfactionCitizenLine(Line p_line)
			throws Exception {
		return BusoServer.getSatisfactionCitizenLine(p_line);
	}

	public static Satisfaction getSatisfactionPed(Ped p_ped)
			throws Exception {
		return BusoServer.getSatisfactionPed(p_ped);
	}

	public static Satisfaction getSatisfactionLine(
			Line p_line) throws Exception {
		return BusoServer.getSatisfactionLine(p_line);
	}
}
