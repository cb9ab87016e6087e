/*
 * Loads every country through Country.listAll on a background thread, taking no input. The result
 * is a raw LinkedHashMap keyed by Country with String values, and it is empty if the call throws.
 */
package br.com.cyterix.buso.task;

import android.os.AsyncTask;

import br.com.cyterix.buso.model.Country;

import java.util.LinkedHashMap;

public class LoadCountriesTask  extends AsyncTask<Void, Integer, LinkedHashMap>
{
	@SuppressWarnings("unchecked")
	@Override
	protected LinkedHashMap doInBackground(Void... p_param) 
    {
    	LinkedHashMap<Country,String> linkedHash = new LinkedHashMap<Country, String>();
    	try        
    	{
    		linkedHash = Country.listAll();
         } 
         catch (Exception e) 
         {
            e.printStackTrace();
         }                
        return linkedHash;
    }
}
