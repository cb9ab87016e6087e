/*
 * Asks BusoServer on a background thread whether the Ped given to execute is favorited. Only
 * ped[0] is read, and any exception leaves the result false.
 */
package br.com.cyterix.buso.task;

import android.os.AsyncTask;

import br.com.cyterix.buso.model.Ped;
import br.com.cyterix.buso.util.BusoServer;

public class CheckPedFavoriteTask extends AsyncTask<Ped, Integer, Boolean>
{
	@Override
	protected Boolean doInBackground(Ped... ped)
	{
		Boolean v_result = false;
		try
		{
			v_result = BusoServer.isPedFavorited(ped[0]);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return v_result;
	}
}
