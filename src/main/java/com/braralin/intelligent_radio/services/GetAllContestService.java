/*
 * Builds a GET request for contests from paging values, optional station and city filters, a
 * distance rule and the device location. onPostRun turns a JSON array reply into a Vector of
 * Contest, or stores a ServiceData when the reply is a code-prefixed status object or cannot be
 * parsed. Callers read getContestList and getData after the run.
 */
package com.braralin.intelligent_radio.services;

import android.location.Location;

import com.garrinix.framework.DataProcessor;
import com.garrinix.framework.NullDataHook;
import com.garrinix.framework.Request;
import com.garrinix.framework.Servicable;
import com.braralin.intelligent_radio.Activites.BaseActivity;
import com.braralin.intelligent_radio.content.Contest;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetAllContestService extends Servicable<NullDataHook> {
	Vector<Contest> result;
	private ServiceData data;

	public GetAllContestService(String StationId, String cityId) {

		// Paging values are turned into strings by concatenation. For example, a count of 2
		// becomes "2".
		addParams("page_count", "" + _pageCount);
		addParams("page_size", "" + _pageSize);

		if (StationId != null) {
			addParams("sid", StationId);
		}

		// When the auth key is empty, distance is fixed at "20". Otherwise it is sent as an empty
		// string.
		if (IRServices.getAuthKey().contentEquals("")){
			addParams("distance","20");
		} else {
			addParams("distance","");
		}

		if (cityId != null) {
			addParams("city_id", cityId);
		}

		// Without a usable location, lat and lon are both sent as "0". Otherwise the coordinates
		// are concatenated, so a latitude of 12.5 becomes "12.5".
		if (BaseActivity.IsLocationNull(BaseActivity.MyLocation)) {
			addParams("lat", "0");
			addParams("lon", "0");
		} else {
			Location loc = BaseActivity.MyLocation;
			addParams("lat", "" + loc.getLatitude());
			addParams("lon", "" + loc.getLongitude());
		}

		setUrl("https://api.example/index.php/api/contest/getall");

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
				// Any body without the code prefix must be a JSON array. An object or text body
				// throws.
				JSONArray jObj = new JSONArray(response);
				int size = jObj.length();
				// The vector is assigned before the loop. If element i fails to parse, result
				// keeps elements 0 to i-1 and data also holds the raw response.
				result = new Vector<Contest>(size);
				for (int i = 0; i < size; i++) {
					Contest contest = new Contest(jObj.getJSONObject(i));
					result.add(contest);
				}
			}

		} catch (Exception e) {
			setData(new ServiceData(getResponce()));
		}
	}

	public Vector<Contest> getContestList() {
		return result;
	}

	public ServiceData getData() {
		return data;
	}

	public void setData(ServiceData data) {
		this.data = data;
	}
}
