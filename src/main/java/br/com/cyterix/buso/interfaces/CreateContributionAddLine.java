/*
 * Callback taking a contribution type oid and a line oid.
 */
package br.com.cyterix.buso.interfaces;

public interface CreateContributionAddLine
{
	public void createContributionAddLine(Integer m_contributionTypeOid, Integer m_lineOid);
}
