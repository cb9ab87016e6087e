/*
 * Ranking pairs a User with a position and a pontuacao value, all set through the constructor's
 * setters.
 */
package br.com.cyterix.buso.model;

import java.io.Serializable;

public class Ranking implements Serializable{

	private Integer position;
	private User user;
	private Integer pontuacao;

	public Ranking(Integer p_pos, User p_user, Integer p_pon) {
		super();
		setPosition(p_pos);
		setUser(p_user);
		setPontuacao(p_pon);
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public Integer getPontuacao() {
		return pontuacao;
	}

	public void setPontuacao(Integer pontuacao) {
		this.pontuacao = pontuacao;
	}

	public Integer getPosition() {
		return position;
	}

	public void setPosition(Integer position) {
		this.position = position;
	}

}
