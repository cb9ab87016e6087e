/*
 * Calls BusoServer.tooglePedToFavorite for ped[0] on a background thread and passes back its
 * Boolean. An exception is printed and reported as false.
 */
package br.com.cyterix.buso.task;

import android.os.AsyncTask;

import br.com.cyterix.buso.model.Ped;
import br.com.cyterix.buso.util.BusoServer;

public class TooglePedToFavoriteTask extends AsyncTask<Ped, Integer, Boolean>
{
	@Override
	protected Boolean doInBackground(Ped... ped)
	{
		Boolean v_saved = false;
		try
		{
			v_saved = BusoServer.tooglePedToFavorite(ped[0]);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return v_saved;
	}
}
