/*
 * Callback receiving longitude, latitude, route type and p_obs, all as raw strings.
 */
package br.com.cyterix.buso.interfaces;

public interface SaveContributionPed
{
	public void saveContributinPed(String p_longitude, String p_latitude, String p_routeType, String p_obs);
}
