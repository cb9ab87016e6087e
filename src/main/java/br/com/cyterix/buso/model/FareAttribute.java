/*
 * Holds a line's fare and turns it into one display string, where a free-text price description,
 * when set, wins over the formatted currency and price.
 */
package br.com.cyterix.buso.model;

import android.content.res.Resources;

import java.io.Serializable;
import java.text.NumberFormat;

public class FareAttribute implements Serializable {
	private static final long serialVersionUID = -8619695518650547493L;
	private String name;
	private String currencyType;
	private Double price;
	private String priceDescription;

	/**
	 * With no description, currency "BRL" and price 4.5 give "BRL 4.50" under an English system
	 * locale or "BRL 4,50" under a Portuguese one. A null price leaves only the currency and a
	 * trailing space. The formatter follows the device's system locale, not any app-level locale.
	 */
	public String getDisplayName() {
		String priceText;
		if (this.getPriceDescription() != null) {
			priceText = this.getPriceDescription(); 
		} else {
			NumberFormat v_formatter = NumberFormat.getInstance(Resources.getSystem().getConfiguration().locale);
			v_formatter.setMinimumFractionDigits(2);

			String v_priceText = "";
			if (price != null){
				v_priceText = v_formatter.format(price);
			}
			priceText = currencyType+" " + v_priceText;
		}
		
		return priceText;
	}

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
	public Double getPrice() {
		return price;
	}
	public void setPrice(Double p_price) {
		this.price = p_price;
	}

	public String getPriceDescription() {
		return priceDescription;
	}

	public void setPriceDescription(String p_priceDescription) {
		this.priceDescription = p_priceDescription;
	}
}
