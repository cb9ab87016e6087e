/*
 * Asks BusoServer on a background thread whether the Line given to execute is favorited. Only
 * line[0] is read, and any exception leaves the result false.
 */
package br.com.cyterix.buso.task;

import android.os.AsyncTask;

import br.com.cyterix.buso.model.Line;
import br.com.cyterix.buso.util.BusoServer;

public class CheckLineFavoriteTask extends AsyncTask<Line, Integer, Boolean>
{
	@Override
	protected Boolean doInBackground(Line... line)
	{
		Boolean v_result = false;
		try
		{
			v_result = BusoServer.isLineFavorited(line[0]);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return v_result;
	}
}
