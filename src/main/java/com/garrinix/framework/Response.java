/*
 * Carries an HTTP status code, a flag for whether it came from a real network reply, and a text
 * body. Three shared instances cover no connection, no data and a request saved for later sending.
 */
package com.garrinix.framework;

public class Response {

	final static Response NetDisconnectedResponse = new Response(500,
			false, "Internet disconnected.");
	final static Response NoDataResponse = new Response(500, false,
			"No data available. Please try again later.");
	final static Response LazySendStoredResponse = new Response(200,
			true, "Saved for later posting.");

	int _httpCode;
	boolean _isValid;
	String _data;

	public Response(int code, boolean isValidNetResponse, String data) {
		_httpCode = code;
		_isValid = isValidNetResponse;
		_data = data;
	}

	public int getHttpCode() {
		return this._httpCode;
	}

	public boolean isValid() {
		return this._isValid;
	}

	public String getData() {
		return this._data;
	}
}
