/*
 * Loads the citizen satisfaction for the Line in params[0] through
 * Satisfaction.getSatisfactionCitizenLine on a background thread. It returns null if that call
 * throws.
 */
package br.com.cyterix.buso.task;

import android.os.AsyncTask;

import br.com.cyterix.buso.model.Line;
import br.com.cyterix.buso.model.Satisfaction;

public class LoadSatisfactionCitizenLineTask extends AsyncTask<Line, Integer, Satisfaction>
{
	@Override
	protected Satisfaction doInBackground(Line... params)
	{
		Satisfaction v_satisfaction = null;
		try
		{
			v_satisfaction = Satisfaction.getSatisfactionCitizenLine(params[0]);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return v_satisfaction;
	}
}
