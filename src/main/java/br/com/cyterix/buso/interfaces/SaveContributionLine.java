package br.com.cyterix.buso.interfaces;

/**
 * Callback saving a line contribution; endpoints and times are passed as raw strings.
 */
public interface SaveContributionLine
{
	public void saveContributionLine(Integer m_lineOid, String number, String name, String m_lineOrigin, String m_lineDestination, String m_lineStartTime, String m_lineEndTime, String note);
}
