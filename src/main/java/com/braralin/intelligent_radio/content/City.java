/*
 * Builds a city from a JSON object: city_id and city_name are required and make the constructor
 * throw if absent, while state, latitude and longitude are optional. CheckForNull turns a JSON
 * null, which org.json returns as the text "null", into an empty string, and the full JSON text is
 * kept as well.
 */
package com.braralin.intelligent_radio.content;

import org.json.JSONObject;

public class City {
	String city_Id;
	String city_Name;
	String stateName;
	String latitude;
	String longitude;
	String CityJsonStr;

	public City(JSONObject json) throws Exception
	{
		this.city_Id=CheckForNull(json.getString("city_id"));
		this.city_Name=CheckForNull(json.getString("city_name"));
		this.stateName=CheckForNull(json.optString("state_name"));
		this.latitude=CheckForNull(json.optString("lat"));
		this.longitude=CheckForNull(json.optString("lon"));
		this.CityJsonStr=json.toString();
	}

	public String CheckForNull(String s)
	{
		 if(s==null || s.contentEquals("null"))
		 {
			 return "";
		 }
		 return s;
	}

	public String getCity_Id() {
		return city_Id;
	}
	public String getCity_Name() {
		return city_Name;
	}
	public String getStateName() {
		return stateName;
	}
	public String getLatitude() {
		return latitude;
	}
	public String getLongitude() {
		return longitude;
	}
	public String getCityJsonStr() {
		return CityJsonStr;
	}
}
