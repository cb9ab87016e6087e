/*
 * Loads the citizen satisfaction for the Ped in params[0] through
 * Satisfaction.getSatisfactionCitizenPed on a background thread. It returns null if that call
 * throws.
 */
package br.com.cyterix.buso.task;

import android.os.AsyncTask;

import br.com.cyterix.buso.model.Ped;
import br.com.cyterix.buso.model.Satisfaction;

public class LoadSatisfactionCitizenPedTask extends AsyncTask<Ped, Integer, Satisfaction>
{
	@Override
	protected Satisfaction doInBackground(Ped... params)
	{
		Satisfaction v_satisfaction = null;
		try
		{
			v_satisfaction = Satisfaction.getSatisfactionCitizenPed(params[0]);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return v_satisfaction;
	}
}
