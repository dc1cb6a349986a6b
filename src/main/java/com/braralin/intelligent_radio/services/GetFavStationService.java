/*
 * Fetches the user's favourite stations with a GET request that carries the device location. While
 * parsing the JSON array reply, it saves each station id through IRServices.saveUserStations using
 * the stored Context. A code-prefixed status object or any exception stores a ServiceData instead
 * of, or as well as, a partial list.
 */
package com.braralin.intelligent_radio.services;

import android.content.Context;
import android.location.Location;

import com.garrinix.framework.DataProcessor;
import com.garrinix.framework.NullDataHook;
import com.garrinix.framework.Request;
import com.garrinix.framework.Servicable;
import com.braralin.intelligent_radio.Activites.BaseActivity;
import com.braralin.intelligent_radio.content.Station;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetFavStationService extends Servicable<NullDataHook> {
	Vector<Station> result;
	Context context;
	private ServiceData data;

	public GetFavStationService(Context _context) {
		// The context is kept for the saving step in onPostRun, so it must stay valid until the
		// request finishes.
		context = _context;
		setUrl("https://api.example/index.php/api/station/getfavs");

		// No paging parameters are sent here. Location falls back to "0" for both coordinates when
		// it is not available.
		if (BaseActivity.IsLocationNull(BaseActivity.MyLocation)) {
			addParams("lat", "0");
			addParams("lon", "0");
		} else {
			Location loc = BaseActivity.MyLocation;
			addParams("lat", "" + loc.getLatitude());
			addParams("lon", "" + loc.getLongitude());
		}

		setRequestType(Request.RequestType.GET);
		setDataPolicy(DataProcessor.DataPolicy.LiveOnly);
	}

	@Override
	public void onPostRun() {
		super.onPostRun();
		try {
			String response = getResponce().getData();
			if (response.startsWith("{\"code")) {
				JSONObject jObj = new JSONObject(response);
				setData(new ServiceData(jObj));
			} else {
				// The HTTP status is ignored. A body without the code prefix must be an array of
				// station objects.
				JSONArray jObj = new JSONArray(response);
				int size = jObj.length();

				// Assigned before the loop. If element i fails, stations 0 to i-1 are already
				// saved locally and in result, and data is also set.
				result = new Vector<Station>(size);
				for (int i = 0; i < size; i++) {
					Station station = new Station(jObj.getJSONObject(i));
					// Remember each favourite station locally as well
					IRServices.saveUserStations(context, station.getStation_id());
					result.add(station);
				}
			}
		} catch (Exception e) {
			setData(new ServiceData(getResponce()));
		}
	}

	public Vector<Station> getfavStationList() {
		return result;
	}

	public ServiceData getData() {
		return data;
	}

	public void setData(ServiceData data) {
		this.data = data;
	}
}
