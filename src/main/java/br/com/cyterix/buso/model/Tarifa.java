/*
 * Tarifa is a serializable base holding a name and a currency type.
 */
package br.com.cyterix.buso.model;

import java.io.Serializable;

public class Tarifa implements Serializable {

	private String name;
	private String currencyType;

	public String getName() {
		return name;
	}

	public void setName(String p_name) {
		this.name = p_name;
	}

	public String getCurrencyType() {
		return currencyType;
	}

	public void setCurrencyType(String p_currencyType) {
		this.currencyType = p_currencyType;
	}
}
