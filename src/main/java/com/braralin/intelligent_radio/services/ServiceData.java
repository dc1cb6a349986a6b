/*
 * Holds the outcome of one service call: an integer code, a message, and three display and retry
 * hints kept as strings. The services build it from the API's JSON status object or, when no such
 * object came back, from the raw Response.
 */
package com.braralin.intelligent_radio.services;

import com.garrinix.framework.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceData {
	/**
	 * All five keys must be present, or JSONException is thrown and no instance results; code must
	 * be readable as an int.
	 */
	public ServiceData(JSONObject obj) throws JSONException {
		code = obj.getInt("code");
		message = obj.getString("message");
		isDisplayToUser = obj.getString("isDisplayToUser");
		shouldRetry = obj.getString("shouldRetry");
		retryAfterSeconds = obj.getString("retryAfterSeconds");
	}
	public ServiceData() {
	}
	// a failure that is no error object of the API (no network, no data): its text is the message
	public ServiceData(Response response) {
		// The three hint fields stay null here. The empty constructor also leaves them null, with
		// code at 0.
		code = response.getHttpCode();
		message = response.getData();
	}
	int code;
	String message;
	String isDisplayToUser;
	String shouldRetry;
	String retryAfterSeconds;

	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getIsDisplayToUser() {
		return isDisplayToUser;
	}
	public void setIsDisplayToUser(String isDisplayToUser) {
		this.isDisplayToUser = isDisplayToUser;
	}
	public String getShouldRetry() {
		return shouldRetry;
	}
	public void setShouldRetry(String shoudRetry) {
		this.shouldRetry = shoudRetry;
	}
	public String getRetryAfterSeconds() {
		return retryAfterSeconds;
	}
	public void setRetryAfterSeconds(String retryAfterSeconds) {
		this.retryAfterSeconds = retryAfterSeconds;
	}
	
	
}
