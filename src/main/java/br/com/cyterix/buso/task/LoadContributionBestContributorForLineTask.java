/*
 * Fetches the best-contributor JSON for the Line passed as params[0] from BusoServer on a
 * background thread. A null result means the call threw, and the trace was printed.
 */
package br.com.cyterix.buso.task;

import android.os.AsyncTask;

import br.com.cyterix.buso.model.Line;
import br.com.cyterix.buso.util.BusoServer;

import org.json.JSONObject;

public class LoadContributionBestContributorForLineTask extends AsyncTask<Line, Integer, JSONObject>
{
	@Override
	protected JSONObject doInBackground(Line... params)
	{
		JSONObject v_bestContributor = null;
		try
		{
			v_bestContributor = BusoServer.getBestContributorForLine(params[0]);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return v_bestContributor;
	}
}
