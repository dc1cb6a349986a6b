/*
 * Posts the given station id as sid to the station addfav endpoint, live data only, and then sorts
 * the reply in onPostRun. Callers read getData after the run. It holds either a status object or
 * the raw response, and it stays null when the reply is HTTP 200 without the code prefix.
 */
package com.braralin.intelligent_radio.services;

import com.garrinix.framework.DataProcessor;
import com.garrinix.framework.NullDataHook;
import com.garrinix.framework.Request;
import com.garrinix.framework.Servicable;

import org.json.JSONObject;

import java.net.HttpURLConnection;

public class AddStationFavService extends Servicable<NullDataHook> {
	private ServiceData data;

	public AddStationFavService(String StationId) {
		addParams("sid", StationId);
		setUrl("https://api.example/index.php/api/station/addfav");
		setRequestType(Request.RequestType.POST);
		setDataPolicy(DataProcessor.DataPolicy.LiveOnly);
	}

	@Override
	public void onPostRun() {
		super.onPostRun();
		try {
			String response = getResponce().getData();
			// A null body makes startsWith throw, so the catch records the raw response instead.
			if (response.startsWith("{\"code")) {
				JSONObject jObj = new JSONObject(response);
				setData(new ServiceData(jObj));
			} else if (getResponce().getHttpCode() != HttpURLConnection.HTTP_OK) {
				setData(new ServiceData(getResponce()));
			}
		} catch (Exception e) {
			setData(new ServiceData(getResponce()));
		}
	}

	public ServiceData getData() {
		return data;
	}

	public void setData(ServiceData data) {
		this.data = data;
	}
}
