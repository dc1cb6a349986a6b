/*
 * Represents one event read from a JSON object. It keeps the event's text fields and a Date built
 * by joining the event's date and time strings. That Date drives compareTo, so a sorted list of
 * events runs from earliest to latest. The whole object is also kept as a JSON string.
 */
package com.braralin.intelligent_radio.content;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class Event implements Comparable<Event>{

	String event_id;
	String event_name;
	String event_logo;
	String event_date;
	String event_time;
	
	String website_link;
	public String getWebsite_link() {
		return website_link;
	}
	public void setWebsite_link(String website_link) {
		this.website_link = website_link;
	}
	public String CheckForNull(String s)
	{
		 if(s==null)
		 {		
			 return "";
		 }
		 return s;
	}
	String event_location;
	/**
	 * Set in the constructor from the parsed date and time. compareTo reads this field directly,
	 * so setting it to null makes any comparison throw NullPointerException.
	 */
	Date date;
	public String getEvent_location() {
		return event_location;
	}
	public void setEvent_location(String event_location) {
		this.event_location = event_location;
	}

	String event_Json;
	public String getEvent_Json() {
		return event_Json;
	}
	public void setEvent_Json(String event_Json) {
		this.event_Json = event_Json;
	}
	public Date getDate() {
		return date;
	}
	public void setDate(Date date) {
		this.date = date;
	}
	public String getEvent_id() {
		return event_id;
	}
	public void setEvent_id(String event_id) {
		this.event_id = event_id;
	}
	public String getEvent_name() {
		return event_name;
	}
	public void setEvent_name(String event_name) {
		this.event_name = event_name;
	}
	public String getEvent_logo() {
		return event_logo;
	}
	public void setEvent_logo(String event_logo) {
		this.event_logo = event_logo;
	}
	public String getEvent_date() {
		return event_date;
	}
	public void setEvent_date(String event_date) {
		this.event_date = event_date;
	}
	public String getEvent_time() {
		return event_time;
	}
	public void setEvent_time(String event_time) {
		this.event_time = event_time;
	}
	
	/**
	 * Requires the keys "eid", "name", "logo", "event_date", "event_time", "website_link" and
	 * "location". A missing key throws here, before any parsing happens.
	 */
	public Event(JSONObject jSONObject) throws Exception
	{
		this.event_id=CheckForNull(jSONObject.getString("eid"));
		this.event_name=CheckForNull(jSONObject.getString("name"));
		this.event_logo=CheckForNull(jSONObject.getString("logo"));
		this.event_date=CheckForNull(jSONObject.getString("event_date"));
		this.event_time=CheckForNull(jSONObject.getString("event_time"));
		this.website_link=CheckForNull(jSONObject.getString("website_link"));
		this.event_location=CheckForNull(jSONObject.getString("location"));
		// The pattern expects the date as year-month-day and the time as hours:minutes:seconds on
		// a 24-hour clock, joined by the single space added below. No time zone is set, so the
		// JVM's default zone applies.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		
		 // If either part is empty or does not fit the pattern, parse throws ParseException. That
		 // exception leaves the constructor through its throws Exception clause, so no half-built
		 // Event escapes.
		 this.date = sdf.parse(event_date+" "+event_time);
		 this.event_Json=jSONObject.toString();
		
	}
	@Override
	public int compareTo(Event another) {
		return date.compareTo(another.date);
	}
}
