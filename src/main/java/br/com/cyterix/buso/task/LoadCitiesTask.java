/*
 * Loads cities for a country on a background thread through City.listAllByCountry. The result is a
 * raw LinkedHashMap keyed by City with String values, and it is empty when loading fails.
 */
package br.com.cyterix.buso.task;

import android.os.AsyncTask;

import br.com.cyterix.buso.model.City;

import java.util.LinkedHashMap;

public class LoadCitiesTask  extends AsyncTask<String, Integer, LinkedHashMap>
{
	@SuppressWarnings("unchecked")
	@Override
	protected LinkedHashMap doInBackground(String... p_param) 
    {
    	LinkedHashMap<City,String> linkedHash = new LinkedHashMap<City, String>();
    	try        
    	{
    		// Two parameters are required, a country code and a text. With fewer, the index error
    		// is caught like any other failure, and the empty map is returned.
    		String v_countryCode2d = p_param[0];
    		String v_text= p_param[1];
    		linkedHash = City.listAllByCountry(v_countryCode2d, v_text);    		
         } 
         catch (Exception e) 
         {
            e.printStackTrace();
         }                
        return linkedHash;
    }
}
