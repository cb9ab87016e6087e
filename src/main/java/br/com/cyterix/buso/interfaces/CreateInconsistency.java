/*
 * Callback recording an inconsistency given kind, type, description, a Ped and a Line.
 */
package br.com.cyterix.buso.interfaces;

import br.com.cyterix.buso.model.Line;
import br.com.cyterix.buso.model.Ped;

public interface CreateInconsistency {
	public void createInconsistency(String p_kind, String p_type, Ped p_ped, Line p_line, String p_description);
}
