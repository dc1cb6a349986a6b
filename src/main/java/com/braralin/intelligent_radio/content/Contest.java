/*
 * Builds a contest record from a JSON object, turning missing or "null" text into empty strings
 * and "yyyy-MM-dd" dates into "MM/dd/yyyy" display strings. All parsing happens in the
 * constructor. The accessors only read or replace fields, and contest_json keeps the whole source
 * object as text.
 */
package com.braralin.intelligent_radio.content;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class Contest {

	
	String contest_id;
	String contest_name;
	String contest_logo;
	/**
	 * These hold the reformatted display text and stay empty unless the matching JSON date parses,
	 * while startdate and enddate keep the parsed Date objects.
	 */
	String start_date="";
	String end_date="";
	String sponor_name;
	String contest_json;
	
	
	Date startdate;
	Date enddate;
	String description;
	
	/**
	 * Each key read here must be present, because getString throws otherwise; a date that does not
	 * match the pattern makes sdf.parse throw, so no object is built.
	 */
	public Contest(JSONObject jSONObject) throws Exception
	{
		this.contest_id =CheckForNull(jSONObject.getString("cid"));
		this.contest_name =CheckForNull(jSONObject.getString("name"));
		this.contest_logo = CheckForNull(jSONObject.getString("logo"));
		this.description=CheckForNull(jSONObject.getString("description"));
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// An empty or "null" date is skipped, which leaves startdate null and start_date empty
		// below.
		if(!CheckForNull(jSONObject.getString("start_date")).contentEquals(""))
		{
			startdate=sdf.parse(CheckForNull(jSONObject.getString("start_date")));
		}
		
		if(!CheckForNull(jSONObject.getString("end_date")).contentEquals(""))
		{	
		enddate=sdf.parse(CheckForNull(jSONObject.getString("end_date")));
		}
		
		if(startdate!=null)
		{
			start_date =getDateString(startdate);
		}
		if(enddate!=null)
		{
			end_date=getDateString(enddate);
		}
		
		
		this.sponor_name=CheckForNull(jSONObject.getString("sname"));
		// Stores the source text once, so the setters never change it.
		this.contest_json=jSONObject.toString();
		
	}
	
	public String getDateString(Date date)
	{
		// The same Date is passed three times because each %t conversion takes its own argument;
		// the result has a zero-padded month and day and a four-digit year.
		return String.format("%tm/%td/%tY", date, date, date);
	}
	
	
	public String CheckForNull(String s)
	{
		 // Treats a null reference and the literal text "null" alike, returning "" for both.
		 if(s==null || s.contentEquals("null"))
		 {		
			 return "";
		 }
		 return s;
	}
	
	
	
	public String getSponor_name() {
		return sponor_name;
	}

	public void setSponor_name(String sponor_name) {
		this.sponor_name = sponor_name;
	}

	public String getContest_json() {
		return contest_json;
	}

	public void setContest_json(String contest_json) {
		this.contest_json = contest_json;
	}

	public String getContest_id() {
		return contest_id;
	}
	public void setContest_id(String contest_id) {
		this.contest_id = contest_id;
	}
	public String getContest_name() {
		return contest_name;
	}
	public void setContest_name(String contest_name) {
		this.contest_name = contest_name;
	}
	public String getContest_logo() {
		return contest_logo;
	}
	public void setContest_logo(String contest_logo) {
		this.contest_logo = contest_logo;
	}
	public String getstart_date() {
		return start_date;
	}
	public void setstart_date(String start_date) {
		this.start_date = start_date;
	}
	public String getend_date() {
		return end_date;
	}
	public void setend_date(String end_date) {
		this.end_date = end_date;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	
}
