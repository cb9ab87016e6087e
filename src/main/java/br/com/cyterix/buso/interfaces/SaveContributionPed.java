package br.com.cyterix.buso.interfaces;

/**
 * Callback saving a Ped contribution; coordinates arrive as strings, not parsed numbers.
 */
public interface SaveContributionPed
{
	public void saveContributinPed(String m_name, String m_default, String m_latitude, String m_longitude);
}
