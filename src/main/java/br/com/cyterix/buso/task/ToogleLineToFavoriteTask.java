/*
 * Calls BusoServer.toogleLineToFavorite for line[0] on a background thread and passes back its
 * Boolean. An exception is printed and reported as false.
 */
package br.com.cyterix.buso.task;

import android.os.AsyncTask;

import br.com.cyterix.buso.model.Line;
import br.com.cyterix.buso.util.BusoServer;

public class ToogleLineToFavoriteTask extends AsyncTask<Line, Integer, Boolean>
{
	@Override
	protected Boolean doInBackground(Line... line)
	{
		Boolean v_saved = false;
		try
		{
			v_saved = BusoServer.toogleLineToFavorite(line[0]);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return v_saved;
	}
}
