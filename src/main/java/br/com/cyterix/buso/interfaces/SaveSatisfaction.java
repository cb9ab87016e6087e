/*
 * Callback that receives one Satisfaction to be saved.
 */
package br.com.cyterix.buso.interfaces;

import br.com.cyterix.buso.model.Satisfaction;

public interface SaveSatisfaction
{
	public void saveSatisfaction(Satisfaction m_satisfaction);
}
