/*
 * Holds the full record for one deal as read from a JSON object, all as plain strings. These cover
 * the ids of the deal and its station, sponsor and company text, address and contact data, a web
 * link, and start and end dates. The constructor fills every field through CheckForNull, and here
 * that helper also blanks the literal text "null". The getters and setters only read and replace
 * fields.
 */
package com.braralin.intelligent_radio.content;

import org.json.JSONObject;

public class DealDetail {

	String deal_id;
	String station_id;
	String deal_detail;
	String sponsor;
	String company_info;
	String address;
	String contact_info;
	String weblink;
	String start_date;
	String end_date;
	/**
	 * All ten keys are required; if any one is missing, getString throws and the object is not
	 * created. The dates are not parsed, so any text is accepted, including an empty string.
	 */
	public DealDetail(JSONObject json) throws Exception
	{
		this.deal_id=CheckForNull(json.getString("did"));
		this.station_id=CheckForNull(json.getString("sid"));
		this.deal_detail=CheckForNull(json.getString("detail"));
		this.sponsor=CheckForNull(json.getString("sponsor"));
		this.company_info=CheckForNull(json.getString("company_info"));
		this.address=CheckForNull(json.getString("address"));
		this.contact_info=CheckForNull(json.getString("contact_info"));
		this.weblink=CheckForNull(json.getString("weblink"));
		this.start_date=CheckForNull(json.getString("start_date"));
		this.end_date=CheckForNull(json.getString("end_date"));
		
	}
	
	public String CheckForNull(String s)
	{
		 // Unlike the same helper in the other content classes, this one also maps the four-letter
		 // text "null" to empty, so a sponsor of "null" is stored as "". The check is
		 // case-sensitive, so "NULL" is kept as it is.
		 if(s==null || s.equals("null"))
		 {		
			 return "";
		 }
		 return s;
	}
	
	
	
	public String getDeal_id() {
		return deal_id;
	}



	public void setDeal_id(String deal_id) {
		this.deal_id = deal_id;
	}



	public String getStation_id() {
		return station_id;
	}



	public void setStation_id(String station_id) {
		this.station_id = station_id;
	}



	public String getDeal_detail() {
		return deal_detail;
	}



	public void setDeal_detail(String deal_detail) {
		this.deal_detail = deal_detail;
	}



	public String getSponsor() {
		return sponsor;
	}



	public void setSponsor(String sponsor) {
		this.sponsor = sponsor;
	}



	public String getCompany_info() {
		return company_info;
	}



	public void setCompany_info(String company_info) {
		this.company_info = company_info;
	}



	public String getAddress() {
		return address;
	}



	public void setAddress(String address) {
		this.address = address;
	}



	public String getContact_info() {
		return contact_info;
	}



	public void setContact_info(String contact_info) {
		this.contact_info = contact_info;
	}



	public String getWeblink() {
		return weblink;
	}



	public void setWeblink(String weblink) {
		this.weblink = weblink;
	}



	public String getStart_date() {
		return start_date;
	}



	public void setStart_date(String start_date) {
		this.start_date = start_date;
	}



	public String getEnd_date() {
		return end_date;
	}



	public void setEnd_date(String end_date) {
		this.end_date = end_date;
	}



	
	
}
