/*
 * Holds the detailed view of one station read from a JSON object. It carries the station fields
 * that Station also has, apart from city and the premium flag, plus a website, social links, phone
 * and a daily schedule, and keeps the whole object as a JSON string. Every field is filled once in
 * the constructor and afterwards only read or replaced through getters and setters.
 */
package com.braralin.intelligent_radio.content;

import org.json.JSONObject;

public class StationDetail {

	String station_id;
	String station_name;
	String station_logo;
	String stream_url;
	String latitude;
	String longitude;
	String Distance;
	String FacebookUrl;
	String TwitterUrl;
	String phone;
	/**
	 * Unlike the other text fields, this one is not passed through CheckForNull. It gets a
	 * fallback value when its key is missing.
	 */
	String daily_schedule;
	public String getDaily_schedule() {
		return daily_schedule;
	}

	public void setDaily_schedule(String daily_schedule) {
		this.daily_schedule = daily_schedule;
	}

	public String CheckForNull(String s)
	{
		 if(s==null)
		 {		
			 return "";
		 }
		 return s;
	}

	public String getPhone() {
		return phone;
	}

	public String getWebSite() {
		return WebSite;
	}

	public void setWebSite(String webSite) {
		WebSite = webSite;
	}

	/**
	 * Filled from the "website_link" key, which is the first key the constructor reads.
	 */
	String WebSite;

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getFacebookUrl() {
		return FacebookUrl;
	}

	public void setFacebookUrl(String facebookUrl) {
		FacebookUrl = facebookUrl;
	}

	public String getTwitterUrl() {
		return TwitterUrl;
	}

	public void setTwitterUrl(String twitterUrl) {
		TwitterUrl = twitterUrl;
	}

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
	 * Eleven keys are required, from "website_link" through "phone". getString throws on the first
	 * missing one, so a response without "twitter_url", for example, cannot become a
	 * StationDetail.
	 */
	public StationDetail(JSONObject json) throws Exception
	{
		this.WebSite=CheckForNull(json.getString("website_link"));
		this.station_id=CheckForNull(json.getString("sid"));
		this.station_name=CheckForNull(json.getString("name"));
		this.station_logo=CheckForNull(json.getString("logo"));
		this.stream_url=CheckForNull(json.getString("stream_url"));
		this.latitude=CheckForNull(json.getString("lat"));
		this.longitude=CheckForNull(json.getString("lon"));
		this.Distance=CheckForNull(json.getString("distance"));	
		this.FacebookUrl=CheckForNull(json.getString("facebook_url"));
		this.TwitterUrl=CheckForNull(json.getString("twitter_url"));
		this.phone=CheckForNull(json.getString("phone"));
		// optString returns the fixed fallback web address only when "daily_schedule" is missing.
		// A present string value is kept as it is, even an empty one.
		this.daily_schedule=json.optString("daily_schedule","http://www.google.com");
		// Stored last, after every required key has been read, so it is only set when construction
		// succeeds.
		StationJson=json.toString();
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
