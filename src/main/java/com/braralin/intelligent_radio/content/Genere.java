/*
 * Holds one genre read from a JSON object: its numeric id, its name and the whole object as a JSON
 * string.
 */
package com.braralin.intelligent_radio.content;

import org.json.JSONObject;

public class Genere {
	int id_;
	String Genere_;
	String GenereJson;
	
	public Genere(JSONObject jSONObject) throws Exception
	{
		// "gid" must be present and convertible to an int, or getInt throws. A numeric string such
		// as "7" is accepted as well as a JSON number.
		this. id_=jSONObject.getInt("gid");
		this.Genere_=CheckForNull(jSONObject.getString("genre"));
		this.GenereJson=jSONObject.toString();
		
	}
	
	public String CheckForNull(String s)
	{
		 if(s==null)
		 {		
			 return "";
		 }
		 return s;
	}
	
	public int getId_() {
		return id_;
	}
	public void setId_(int id_) {
		this.id_ = id_;
	}
	public String getGenere_() {
		return Genere_;
	}
	public void setGenere_(String genere_) {
		Genere_ = genere_;
	}
	public String getGenereJson() {
		return GenereJson;
	}
	public void setGenereJson(String genereJson) {
		GenereJson = genereJson;
	}
	
	
}
