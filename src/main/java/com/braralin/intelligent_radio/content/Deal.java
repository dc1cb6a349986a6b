/*
 * Models one deal read from a JSON object: its id, name, image and detail text, plus the whole
 * object kept as a JSON string. The fields are package-visible and can also be reached through
 * plain getters and setters.
 */
package com.braralin.intelligent_radio.content;

import org.json.JSONObject;

public class Deal {

	
	String dealid;
	String dealname;
	String deal_image;
	String deal_detail;
	public String getDeal_detail() {
		return deal_detail;
	}
	public void setDeal_detail(String deal_detail) {
		this.deal_detail = deal_detail;
	}
	public String getDeal_json() {
		return deal_json;
	}
	public void setDeal_json(String deal_json) {
		this.deal_json = deal_json;
	}
	/**
	 * Holds the text of the whole source object, including any keys the constructor does not copy
	 * into fields.
	 */
	String deal_json;
	
	/**
	 * Reads "did", "name", "deal_image" and "detail". If any of these keys is missing, getString
	 * throws and no Deal is built.
	 */
	public Deal(JSONObject jSONObject) throws Exception
	{
		this.dealid=CheckForNull(jSONObject.getString("did"));
		this.dealname=CheckForNull(jSONObject.getString("name"));
		this.deal_image=CheckForNull(jSONObject.getString("deal_image"));
		this.deal_detail=CheckForNull(jSONObject.getString("detail"));
		this.deal_json=jSONObject.toString();
		
		
	}
	public String CheckForNull(String s)
	{
		 if(s==null)
		 {		
			 return "";
		 }
		 return s;
	}
	
	public String getDealid() {
		return dealid;
	}
	public void setDealid(String dealid) {
		this.dealid = dealid;
	}
	public String getDealname() {
		return dealname;
	}
	public void setDealname(String dealname) {
		this.dealname = dealname;
	}
	public String getDeal_image() {
		return deal_image;
	}
	public void setDeal_image(String deal_image) {
		this.deal_image = deal_image;
	}
	
	
}
