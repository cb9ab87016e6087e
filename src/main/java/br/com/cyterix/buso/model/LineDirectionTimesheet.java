/*
 * Names a direction and gathers its times as strings in the order added. The list starts empty,
 * and getTimesheet returns the stored list itself, so changes made through it show here.
 */
package br.com.cyterix.buso.model;

import java.io.Serializable;
import java.util.ArrayList;

public class LineDirectionTimesheet implements Serializable {

	private static final long serialVersionUID = 8354988970533253559L;
	private String m_name;
	private ArrayList<String> m_timesheet;

	public LineDirectionTimesheet(String p_name) {
		this.m_name = p_name;
		this.m_timesheet = new ArrayList<String>();
	}
	
	public String getName() {
		return m_name;
	}

	public void addTimesheet(String p_time) {
		this.m_timesheet.add(p_time);
	}
	
	public ArrayList<String> getTimesheet() {
		return this.m_timesheet;
	}
}
