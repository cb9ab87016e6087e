/*
 * Loads the complaint-type ranking for one Ped from BusoServer on a background thread. The Ped oid
 * is pedOid[0]. A failure yields an empty list rather than null.
 */
package br.com.cyterix.buso.task;

import android.os.AsyncTask;

import br.com.cyterix.buso.model.ComplaintType;
import br.com.cyterix.buso.util.BusoServer;

import java.util.ArrayList;

public class LoadPedComplaintsRankingTask extends AsyncTask<Integer, Integer, ArrayList<ComplaintType>>
{
	@Override
	protected ArrayList<ComplaintType> doInBackground(Integer... pedOid)
	{
		ArrayList<ComplaintType> v_list = new ArrayList<ComplaintType>();
		try
		{
			v_list = BusoServer.getComplaintRankingForPed(pedOid[0]);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return v_list;
	}
}
