package br.com.cyterix.buso.interfaces;

/**
 * Callback saving a line contribution; code, name, service and directions arrive as raw strings.
 */
public interface SaveContributionLine
{
	public void saveContributionLine(Integer p_oid, String p_code, String p_name, String p_atendimento, String p_direcionIda, String p_directionVolta, String p_directionCircular, String p_routeType);
}
