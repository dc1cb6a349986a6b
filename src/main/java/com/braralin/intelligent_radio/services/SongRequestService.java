/*
 * Posts a song name, artist name and station id to the API's song request endpoint with live-only
 * data, and records the reply as a ServiceData read through getData. onPostRun runs after the
 * request and picks the result from the response body and the HTTP status.
 */
package com.braralin.intelligent_radio.services;

import com.garrinix.framework.DataProcessor;
import com.garrinix.framework.NullDataHook;
import com.garrinix.framework.Request;
import com.garrinix.framework.Servicable;

import org.json.JSONObject;

import java.net.HttpURLConnection;

public class SongRequestService extends Servicable<NullDataHook> {
	private ServiceData data;
	public SongRequestService(String song_name, String Artist_Name, String station_id) {
		addParams("song_name", song_name);
		addParams("artist_name", Artist_Name);
		addParams("sid", station_id);
		setUrl("https://radio-api.example/index.php/api/songrequest/submit");
		setRequestType(Request.RequestType.POST);
		setDataPolicy(DataProcessor.DataPolicy.LiveOnly);
	}
	
	@Override
	public void onPostRun() {
			super.onPostRun();
			try {
				String parsedResponce = getResponce().getData();
				if (parsedResponce != null && parsedResponce.startsWith("{\"code")) {
					setData(new ServiceData(new JSONObject(parsedResponce)));
				} else if (getResponce().getHttpCode() != HttpURLConnection.HTTP_OK) {
					setData(new ServiceData(getResponce()));
				}
			} catch (Exception e) {
				// do not add anything
			}
	}

	/**
	 * After a 200 reply whose body lacks the {"code prefix, neither branch runs. This returns null
	 * then unless setData was called earlier, so null alone does not show that the request failed.
	 */
	public ServiceData getData() {
		return data;
	}
	public void setData(ServiceData data) {
		this.data = data;
	}

}
