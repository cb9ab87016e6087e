/*
 * Holds one step of a route as filled in by GMapV2Direction.getDirection: travel mode, start and
 * end points, readable duration and distance, plain-text instruction, transit line text and
 * vehicle type. It also holds the geopoints used to draw the step. The is checks compare the
 * travel mode case-insensitively, so setTravelMode must have run first or they throw a
 * NullPointerException.
 */
package br.com.cyterix.buso.util.direction;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

/**
 * Class to store the information of one step of a route.
 * 
 */
public class Step {
	// ===================VAR================================
	private ArrayList<Step> m_steps;
	/**
	 * Ordered path points; getDirection adds the start, then the decoded polyline points, then the
	 * end.
	 */
	private ArrayList<LatLng> m_listGeopoints;
	private String m_travelMode;

	private LatLng m_startLocation;
	private LatLng m_endLocation;

	private String m_duration;
	private String m_distance;

	private String m_instruction;
	private String m_polylinePoints;
	/**
	 * Transit line label, built by getDirection as short name - name.
	 */
	private String m_line;
	/**
	 * Set by getDirection only for transit steps whose line carries vehicle details; null
	 * otherwise.
	 */
	private String vehicleType;

	// ===================CONTRUCTOR===========================
	public Step() {
		m_listGeopoints = new ArrayList<LatLng>();
		// Sub-step list, filled only through addStep.
		m_steps = new ArrayList<Step>();
	}

	// ===================PUBLIC===============================
	public void addStep(Step p_step) {
		m_steps.add(p_step);
	}

	public void addGeopoint(LatLng p_geopoint) {
		m_listGeopoints.add(p_geopoint);
	}

	public boolean isWalking() {
		// Lower-casing first means WALKING and walking both match.
		return getTravelMode().toLowerCase().equals("walking");
	}

	public boolean isTransit() {
		return getTravelMode().toLowerCase().equals("transit");
	}

	public boolean isDriving() {
		return getTravelMode().toLowerCase().equals("driving");
	}

	// ====================ALL GETTERS AND SETTERS=============
	public String getTravelMode() {
		return m_travelMode;
	}

	public void setTravelMode(String p_travelMode) {
		this.m_travelMode = p_travelMode;
	}

	public LatLng getStartLocation() {
		return m_startLocation;
	}

	public void setStartLocation(LatLng p_startLocation) {
		this.m_startLocation = p_startLocation;
	}

	public LatLng getEndLocation() {
		return m_endLocation;
	}

	public void setEndLocation(LatLng p_endLocation) {
		this.m_endLocation = p_endLocation;
	}

	public String getPolylinePoints() {
		return m_polylinePoints;
	}

	public void setPolylinePoints(String p_polylinePoints) {
		this.m_polylinePoints = p_polylinePoints;
	}

	public String getDuration() {
		return m_duration;
	}

	public void setDuration(String p_duration) {
		this.m_duration = p_duration;
	}

	public String getDistance() {
		return m_distance;
	}

	public void setDistance(String p_distance) {
		this.m_distance = p_distance;
	}

	public String getInstruction() {
		return m_instruction;
	}

	public void setInstruction(String p_instruction) {
		this.m_instruction = p_instruction;
	}

	public ArrayList<LatLng> getListGeopoints() {
		// Returns the live list, so changes made by the caller show up in this step.
		return m_listGeopoints;
	}

	public void setListGeopoints(ArrayList<LatLng> p_listGeopoints) {
		this.m_listGeopoints = p_listGeopoints;
	}

	public String getLine() {
		return m_line;
	}

	public void setLine(String p_line) {
		this.m_line = p_line;
	}

	public String getVehicleType() {
		return vehicleType;
	}

	public void setVehicleType(String p_vehicleType) {
		this.vehicleType = p_vehicleType;
	}
}
