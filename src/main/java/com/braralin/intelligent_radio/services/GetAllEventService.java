/*
 * Fetches a page of events with one of three parameter sets: city and station, coordinates only,
 * or station with coordinates. Each set is sent as a GET to the same event endpoint. onPostRun
 * parses a JSON array into a Vector of Event, or records a ServiceData for a code-prefixed status
 * object or a parse failure.
 */
package com.braralin.intelligent_radio.services;

import com.garrinix.framework.DataProcessor;
import com.garrinix.framework.NullDataHook;
import com.garrinix.framework.Request;
import com.garrinix.framework.Servicable;
import com.braralin.intelligent_radio.content.Event;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetAllEventService extends Servicable<NullDataHook> {
	Vector<Event> result;
	private ServiceData data;

	/**
	 * Sends both ids as given, with no distance or coordinates. Note the argument order: city
	 * first, then station.
	 */
	public GetAllEventService(String cityId,String stationId) {
		addParams("page_count", "" + _pageCount);
		addParams("page_size", "" + _pageSize);
		addParams("sid", stationId);
		addParams("city_id", cityId);

		setUrl("https://api.example/index.php/api/event/getall");
		setRequestType(Request.RequestType.GET);
		setDataPolicy(DataProcessor.DataPolicy.LiveOnly);

	}

	/**
	 * The coordinates are sent exactly as passed. Unlike the location-based services, there is no
	 * fallback to 0, so a caller's 0.0 becomes "0.0".
	 */
	public GetAllEventService(double _lat,double _long) {
		addParams("page_count", "" + _pageCount);
		addParams("page_size", "" + _pageSize);

		addParams("lat", "" + _lat);
		addParams("lon", "" + _long);

		// With an empty auth key the search radius is "20". With a key present, distance is sent
		// empty.
		if (IRServices.getAuthKey().contentEquals("")){
			addParams("distance","20");
		} else {
			addParams("distance","");
		}

		setUrl("https://api.example/index.php/api/event/getall");

		setRequestType(Request.RequestType.GET);
		setDataPolicy(DataProcessor.DataPolicy.LiveOnly);

	}

	/**
	 * Same as the coordinate constructor, with a station id added as sid.
	 */
	public GetAllEventService(String StationId,double _lat,double _long) {
		addParams("page_count", "" + _pageCount);
		addParams("page_size", "" + _pageSize);

		addParams("sid", StationId);

		addParams("lat", "" + _lat);
		addParams("lon", "" + _long);

		if (IRServices.getAuthKey().contentEquals("")){
			addParams("distance","20");
		} else {
			addParams("distance","");
		}

		setUrl("https://api.example/index.php/api/event/getall");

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
				// A body without the code prefix must parse as an array. Otherwise the catch
				// stores the raw response and result stays null.
				JSONArray jObj = new JSONArray(response);
				int size = jObj.length();
				// Assigned before the loop, so an element that fails to parse leaves a partial
				// list alongside the error data.
				result = new Vector<Event>(size);
				for (int i = 0; i < size; i++) {
					Event event = new Event(jObj.getJSONObject(i));
					result.add(event);
				}
			}

		} catch (Exception e) {
			setData(new ServiceData(getResponce()));
		}
	}

	public Vector<Event> getEventList() {
		return result;
	}

	public ServiceData getData() {
		return data;
	}

	public void setData(ServiceData data) {
		this.data = data;
	}
}
