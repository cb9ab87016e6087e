package br.com.cyterix.buso.interfaces;

import br.com.cyterix.buso.model.Line;
import br.com.cyterix.buso.model.Ped;

/**
 * Callback reporting an inconsistency of a given type, with a Ped, a Line and a note.
 */
public interface CreateInconsistency {
	public void createInconsistency(String email, String type, Ped m_ped, Line m_line, String note);
}
