/*
 * Searches stations by name, near the given coordinates or within a city, through the station
 * search endpoint, by GET with live data only. The constructor builds every query parameter.
 * onPostRun then parses a JSON array body into the Vector returned by getStationList, or stores an
 * error ServiceData for getData. Both stay null before that run.
 */
package com.braralin.intelligent_radio.services;

import com.garrinix.framework.DataProcessor;
import com.garrinix.framework.NullDataHook;
import com.garrinix.framework.Request;
import com.garrinix.framework.Servicable;
import com.braralin.intelligent_radio.content.Station;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetSearchedStationService extends Servicable<NullDataHook> {

	private ServiceData data;
    Vector<Station> result;


	public GetSearchedStationService(String SearchString,String lat,String lon,String City_id) {

        // The text is trimmed before spaces become plus signs, so "  rock fm " is sent as rock+fm.
        String string = SearchString.trim().replace(" ", "+");
        String newstring= string.trim();
        // A distance of 20 is sent only when IRServices holds an empty auth key. With any other
        // key the parameter is still sent, but empty.
        if(IRServices.getAuthKey().contentEquals("")){addParams("distance","20");}
        else{addParams("distance","");}
        addParams("station_string",newstring);
        addParams("lat",lat);
        addParams("lon", lon);
        addParams("city_id",City_id);

		setUrl("https://api.service.example/index.php/api/station/search");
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
                result = new Vector<Station>(size);
				for (int i = 0; i < size; i++) {
					Station station = new Station(jsonArray.getJSONObject(i));
					result.add(station);
				}
			}

		} catch (Exception ex) {
			setData(new ServiceData(getResponce()));
		}
	}

    public Vector<Station> getStationList() {
        return result;
    }




	public ServiceData getData() {
		return data;
	}

	public void setData(ServiceData data) {
		this.data = data;
	}
}
