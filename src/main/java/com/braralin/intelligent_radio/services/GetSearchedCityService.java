/*
 * Searches cities by name through the city search endpoint, sending the text as city_string by GET
 * with live data only. After the framework's run, onPostRun turns a JSON array body into a Vector
 * of City for getCityList, or stores an error ServiceData for getData. Both stay null until then.
 */
package com.braralin.intelligent_radio.services;

import com.garrinix.framework.DataProcessor;
import com.garrinix.framework.NullDataHook;
import com.garrinix.framework.Request;
import com.garrinix.framework.Servicable;
import com.braralin.intelligent_radio.content.City;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetSearchedCityService extends Servicable<NullDataHook> {

    private ServiceData data;
    Vector<City> result;

    public GetSearchedCityService(String SearchString) {


        // Spaces become plus signs without trimming, so "new york" is sent as new+york and " rome"
        // as +rome. A null SearchString throws here.
        addParams("city_string",SearchString.replace(" ", "+"));

        setUrl("https://api.service.example/index.php/api/city/search");
        setRequestType(Request.RequestType.GET);
        this.setDataPolicy(DataProcessor.DataPolicy.LiveOnly);
    }




    @Override
    public void onPostRun() {
        super.onPostRun();
        try {
            String data = getResponce().getData();
            // error responses are objects starting with a "code" field
            if (data.startsWith("{\"code")) {
                setData(new ServiceData(new JSONObject(data)));
            } else {
                JSONArray jsonArray = new JSONArray(data);
                int size = jsonArray.length();
                // If a later element fails to parse, result keeps the cities added before the
                // failure.
                result = new Vector<City>(size);
                for (int i = 0; i < size; i++) {
                    City city = new City(jsonArray.getJSONObject(i));
                    result.add(city);
                }
            }

        } catch (Exception ex) {
            setData(new ServiceData(getResponce()));
        }
    }

    public Vector<City> getCityList() {
        return result;
    }




    public ServiceData getData() {
        return data;
    }

    public void setData(ServiceData data)
    {
        this.data = data;
    }
}
