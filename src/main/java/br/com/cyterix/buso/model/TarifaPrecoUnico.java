/*
 * TarifaPrecoUnico extends Tarifa with a single preco value.
 */
package br.com.cyterix.buso.model;

public class TarifaPrecoUnico extends Tarifa {
	private Double preco;

	public Double getPreco() {
		return preco;
	}

	public void setPreco(Double p_preco) {
		this.preco = p_preco;
	}

}
