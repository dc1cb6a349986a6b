package com.braralin.intelligent_radio.content;

import org.json.JSONObject;

// The place the API names for a latitude/longitude: a city.
public class Location extends City {

	public Location(JSONObject json) throws Exception
	{
		super(json);
	}
}
