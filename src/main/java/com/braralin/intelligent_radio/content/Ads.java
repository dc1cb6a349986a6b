/*
 * Holds one advertisement read from a JSON object: its id, image address and click address. Each
 * value is kept as text, with null mapped to an empty string.
 */
package com.braralin.intelligent_radio.content;

import org.json.JSONObject;

public class Ads {

	String id;
	String Image_Url;
	String Click_Url;
	
	
	
	/**
	 * Each of "id", "image" and "click_url" must be present. A missing key makes getString throw,
	 * so no Ads object is built with a field left unset.
	 */
	public Ads(JSONObject json) throws Exception
	{
		this.id=CheckForNull(json.getString("id"));
		this.Image_Url=CheckForNull(json.getString("image"));
		this.Click_Url=CheckForNull(json.getString("click_url"));
		
	}
	
	public String CheckForNull(String s)
	{
		 if(s==null)
		 {		
			 return "";
		 }
		 return s;
	}
	
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getImage_Url() {
		return Image_Url;
	}
	public void setImage_Url(String image_Url) {
		Image_Url = image_Url;
	}
	public String getClick_Url() {
		return Click_Url;
	}
	public void setClick_Url(String click_Url) {
		Click_Url = click_Url;
	}
	
	
}
