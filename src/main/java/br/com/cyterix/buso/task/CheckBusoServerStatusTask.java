/*
 * Runs BusoServer.checkStatus on an AsyncTask background thread and returns its Boolean; when the
 * call throws, the trace is printed and the task reports false instead.
 */
package br.com.cyterix.buso.task;

import android.os.AsyncTask;

import br.com.cyterix.buso.util.BusoServer;

public class CheckBusoServerStatusTask extends AsyncTask<Void, Integer, Boolean> 
{
    @Override
    protected Boolean doInBackground(final Void... p_param) 
    {
    	Boolean v_online = false;
    	try        
    	{
    		v_online = BusoServer.checkStatus();
         } 
         catch (Exception e) 
         {
            e.printStackTrace();
         }                
        return v_online;
    }
}
