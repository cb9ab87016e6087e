/*
 * Fetches the best-contributor JSON for the Ped passed as params[0] from BusoServer on a
 * background thread. A null result means the call threw, and the trace was printed.
 */
package br.com.cyterix.buso.task;

import android.os.AsyncTask;

import br.com.cyterix.buso.model.Ped;
import br.com.cyterix.buso.util.BusoServer;

import org.json.JSONObject;

public class LoadContributionBestContributorForPedTask extends AsyncTask<Ped, Integer, JSONObject>
{
	@Override
	protected JSONObject doInBackground(Ped... params)
	{
		JSONObject v_bestContributor = null;
		try
		{
			v_bestContributor = BusoServer.getBestContributorForPed(params[0]);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return v_bestContributor;
	}
}
