/*
 * Models one radio station from a JSON object. It keeps the id, name, logo, stream address,
 * coordinates, distance and city as text, plus a premium flag and the source object as a JSON
 * string. The constructor derives the premium flag from "basic_premium", and the other members
 * just read or replace fields.
 */
package com.braralin.intelligent_radio.content;

import org.json.JSONObject;

public class Station {

	String station_id;
	String station_name;
	String station_logo;
	String stream_url;
	/**
	 * Coordinates and distance stay as the strings the JSON gives. Callers must parse them before
	 * doing any arithmetic.
	 */
	String latitude;
	String longitude;
	String Distance;
	public String getCity() {
		return City;
	}

	public void setCity(String city) {
		City = city;
	}

	public boolean isPremium() {
		return isPremium;
	}

	public void setPremium(boolean isPremium) {
		this.isPremium = isPremium;
	}

	String City;
	boolean isPremium;
	public String getDistance() {
		return Distance;
	}

	public void setDistance(String distance) {
		Distance = distance;
	}

	String StationJson;
	
	public String getStationJson() {
		return StationJson;
	}

	public void setStationJson(String stationJson) {
		StationJson = stationJson;
	}

	/**
	 * The keys "sid", "name", "logo", "stream_url", "lat", "lon", "distance" and "city" are
	 * required, and getString throws if any is missing. "basic_premium" is optional.
	 */
	public Station(JSONObject json) throws Exception
	{
		this.station_id=CheckForNull(json.getString("sid"));
		this.station_name=CheckForNull(json.getString("name"));
		this.station_logo=CheckForNull(json.getString("logo"));
		this.stream_url=CheckForNull(json.getString("stream_url"));
		this.latitude=CheckForNull(json.getString("lat"));
		this.longitude=CheckForNull(json.getString("lon"));
		this.Distance=CheckForNull(json.getString("distance"));	
		this.City=CheckForNull(json.getString("city"));	
		// optString yields an empty string for a missing key, so the flag is true only for "P" or
		// "p". For example, "P" gives true, while "B" or an absent key gives false.
		this.isPremium=CheckForNull(json.optString("basic_premium")).equalsIgnoreCase("P")?true:false;
		StationJson=json.toString();
	}
	
	public String CheckForNull(String s)
	{
		 if(s==null)
		 {		
			 return "";
		 }
		 return s;
	}
	
	
	public String getStation_id() {
		return station_id;
	}
	public void setStation_id(String station_id) {
		this.station_id = station_id;
	}
	public String getStation_name() {
		return station_name;
	}
	public void setStation_name(String station_name) {
		this.station_name = station_name;
	}
	public String getStation_logo() {
		return station_logo;
	}
	public void setStation_logo(String station_logo) {
		this.station_logo = station_logo;
	}
	public String getStream_url() {
		return stream_url;
	}
	public void setStream_url(String stream_url) {
		this.stream_url = stream_url;
	}
	public String getLatitude() {
		return latitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public String getLongitude() {
		return longitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	
	
}
