/*
 * Collects the parts of an HTTP call: a URL, a GET or POST type, and lists of headers and
 * parameters as name-value pairs. Names are matched case-insensitively, so adding a name again
 * replaces the old entry and moves it to the end of its list.
 */
package com.garrinix.framework;

import java.util.Vector;

import org.apache.http.message.BasicNameValuePair;

public class Request {

	public void sendUrl(boolean mhaveToSend) {

	}

	public void sendHeaders(boolean mhaveToSend) {

	}

	public void sendBody(boolean haveToSend) {

	}

	/**
	 * Removing inside the for-each works only because the loop breaks at once; going on would make
	 * the Vector's iterator fail.
	 */
	public void addHeader(String name, String value) {
		for (BasicNameValuePair header : this._mheaders) {
			if (header.getName().equalsIgnoreCase(name)) {
				this._mheaders.remove(header);
				break;
			}
		}
		_mheaders.add(new BasicNameValuePair(name, value));
	}

	public void removeHeader(String name) {
		for (BasicNameValuePair header : this._mheaders) {
			if (header.getName().equalsIgnoreCase(name)) {
				this._mheaders.remove(header);
				break;
			}
		}
	}

	Vector<BasicNameValuePair> _mheaders = new Vector<BasicNameValuePair>();

	public void addParams(String name, String value) {
		for (BasicNameValuePair param : this._mparams) {
			if (param.getName().equalsIgnoreCase(name)) {
				this._mparams.remove(param);
				break;
			}
		}
		// null or empty values only clear the existing parameter
		if(value==null||value.length()==0)return;
		_mparams.add(new BasicNameValuePair(name, value));
	}

	Vector<BasicNameValuePair> _mparams = new Vector<BasicNameValuePair>();

	String _url;

	public String getUrl() {
		return _url;
	}

	public void setUrl(String url) {
		this._url = url;
	}

	public enum RequestType {
		GET, POST
	}

	RequestType _requestType;
	String _finalUrl;

	public RequestType getRequestType() {
		return _requestType;
	}

	public void setRequestType(RequestType requestType) {
		this._requestType = requestType;
	}

}
