/*
 * Posts the station id as sid to the API's removefav endpoint and, once the call has run, turns
 * the reply into a ServiceData that callers read through getData. The constructor fixes the
 * parameters, URL, POST method and a live-only data policy, and onPostRun fills data after the
 * request.
 */
package com.braralin.intelligent_radio.services;

import com.garrinix.framework.DataProcessor;
import com.garrinix.framework.NullDataHook;
import com.garrinix.framework.Request;
import com.garrinix.framework.Servicable;

import org.json.JSONObject;

import java.net.HttpURLConnection;

public class RemoveStationFavService extends Servicable<NullDataHook> {
	private ServiceData data;
	public RemoveStationFavService(String StationId) {
		addParams("sid", StationId);
		setUrl("https://radio-api.example/index.php/api/station/removefav");
		setRequestType(Request.RequestType.POST);
		setDataPolicy(DataProcessor.DataPolicy.LiveOnly);
	}
	
	@Override
	public void onPostRun() {
			super.onPostRun();
			try {
				String parsedResponce = getResponce().getData();
				// Only a body that begins with the exact text {"code is parsed as the API's status
				// object; leading whitespace or a different first key skips this branch.
				if (parsedResponce != null && parsedResponce.startsWith("{\"code")) {
					setData(new ServiceData(new JSONObject(parsedResponce)));
				} else if (getResponce().getHttpCode() != HttpURLConnection.HTTP_OK) {
					setData(new ServiceData(getResponce()));
				}
			} catch (Exception e) {
				// do not add anything
			}
	}

	public ServiceData getData() {
		return data;
	}
	public void setData(ServiceData data) {
		this.data = data;
	}

}
