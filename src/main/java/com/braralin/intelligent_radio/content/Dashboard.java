/*
 * Wraps one genre entry read from a JSON object, keeping its name, its "gid" value as text, and
 * the whole object turned back into a JSON string.
 */
package com.braralin.intelligent_radio.content;

import org.json.JSONObject;

public class Dashboard {

	String genre;
	String genreId;
	
	String JsonString;
	
	/**
	 * Both "genre" and "gid" must exist, or getString throws. "gid" is kept as a string here,
	 * while Genere reads the same key as an int.
	 */
	public Dashboard(JSONObject jSONObject) throws Exception
	{
		this.genre=CheckForNull(jSONObject.getString("genre"));
		this.genreId=CheckForNull(jSONObject.getString("gid"));
		this.JsonString=jSONObject.toString();
		
		
	}
	
	public String CheckForNull(String s)
	{
		 if(s==null)
		 {		
			 return "";
		 }
		 return s;
	}
	
	public String getGenreId() {
		return genreId;
	}
	public void setGenreId(String genreId) {
		this.genreId = genreId;
	}
	public String getJsonString() {
		return JsonString;
	}
	public void setJsonString(String jsonString) {
		JsonString = jsonString;
	}
	public String getGenre() {
		return genre;
	}
	public void setGenre(String genre) {
		this.genre = genre;
	}
	
	
}
