/*
 * Loads the complaint-type ranking for one line from BusoServer on a background thread. The line
 * oid is lineOid[0]. A failure yields an empty list rather than null.
 */
package br.com.cyterix.buso.task;

import android.os.AsyncTask;

import br.com.cyterix.buso.model.ComplaintType;
import br.com.cyterix.buso.util.BusoServer;

import java.util.ArrayList;

public class LoadLineComplaintsRankingTask extends AsyncTask<Integer, Integer, ArrayList<ComplaintType>>
{
	@Override
	protected ArrayList<ComplaintType> doInBackground(Integer... lineOid)
	{
		ArrayList<ComplaintType> v_list = new ArrayList<ComplaintType>();
		try
		{
			v_list = BusoServer.getComplaintRankingForLine(lineOid[0]);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return v_list;
	}
}
