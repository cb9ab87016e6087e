/*
 * Ordered holder for the Step objects parsed from one directions response. getDirection appends
 * each usable step in document order, and getSteps hands out this same list, not a copy.
 */
package br.com.cyterix.buso.util.direction;

import java.util.ArrayList;

public class DirectionsResponse {
	// ===================VAR================================
	private ArrayList<Step> m_steps;

	// ===================CONTRUCTOR===========================
	public DirectionsResponse() {
		m_steps = new ArrayList<Step>();
	}

	// ===================PUBLIC===============================
	public void addStep(Step p_step) {
		m_steps.add(p_step);
	}

	// ====================ALL GETTERS AND SETTERS=============
	public ArrayList<Step> getSteps() {
		return m_steps;
	}

	public Step getStep(int index) {
		return m_steps.get(index);
	}
}
