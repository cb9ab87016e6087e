/*
 * Loads the complaint types that apply to Peds from BusoServer on a background thread, with no
 * input. The result is a raw LinkedHashMap keyed by ComplaintType with String values, and it is
 * empty when the call throws.
 */
package br.com.cyterix.buso.task;

import android.os.AsyncTask;

import br.com.cyterix.buso.model.ComplaintType;
import br.com.cyterix.buso.util.BusoServer;

import java.util.LinkedHashMap;

public class LoadPedComplaintsTask extends AsyncTask<Void, Integer, LinkedHashMap>
{
	@Override
	protected LinkedHashMap doInBackground(Void... p_param)
    {
    	LinkedHashMap<ComplaintType,String> linkedHash = new LinkedHashMap<ComplaintType, String>();
    	try
    	{
    		linkedHash = BusoServer.getComplaintTypesForPed();
         }
         catch (Exception e)
         {
            e.printStackTrace();
         }
        return linkedHash;
    }
}
