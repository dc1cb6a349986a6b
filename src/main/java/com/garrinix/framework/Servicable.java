/*
 * Base class for a service call: it fills a Request, runs it through a DataProcessor under a data
 * policy and keeps the Response. runAsync does this on an AsyncTask and tells a listener on the UI
 * thread unless the task was cancelled.
 */
package com.garrinix.framework;

import android.os.AsyncTask;

import com.braralin.intelligent_radio.services.IRServices;

public abstract class Servicable<T extends DataHook> {

	/**
	 * Device and app keys are always sent; the auth key header is added only when IRServices
	 * reports a login.
	 */
	public Servicable(){
		addHeader("X-DEVICE-ID", IRServices.getDeviceId());
		if(IRServices.IsLogin())
			addHeader("X-AUTHKEY", IRServices.getAuthKey());
		addHeader("X-APPKEY", IRServices.getAppKey());
		_mprocessor = new DataProcessor<T>();
	}
	Request _mrequest = new Request();
	Response _mresponse;
	public int _pageSize=20;
	public int _pageCount=1;
	/**
	 * _pageCount starts at 1, so the first call sends page_count "2". It reuses the last listener,
	 * so without an earlier runAsync no one is told.
	 */
	public void ShowNextPage(){
		_pageCount++;
		addParams("page_count",""+_pageCount);
		runAsync(_callbackSelector);
	}
	public void cancelProcess() {
		if(async!=null)
			async.cancel(false);
	}

	DataProcessor<T> _mprocessor;
	DataProcessor.DataPolicy _mpolicy = DataProcessor.DataPolicy.Optimized;

	public void setRequest(Request request) {
		this._mrequest = request;
	}

	public void addHeader(String name, String value) {
		_mrequest.addHeader(name, value);
	}

	public void setUrl(String url) {
		_mrequest.setUrl(url);
	}

	public void addParams(String name, String value) {
		_mrequest.addParams(name, value);
	}

	public void setDataPolicy(DataProcessor.DataPolicy policy) {
		this._mpolicy = policy;
	}

	public Response getResponce() {
		return this._mresponse;
	}

	public void setRequestType(Request.RequestType requestType) {
		_mrequest.setRequestType(requestType);
	}

	public Response run() {
		_mresponse = _mprocessor.execute(_mrequest, _mpolicy);
		return _mresponse;
	}

	public void onPostRun() {

	}

	ServiceListener _callbackSelector;

	/**
	 * cancel(false) lets the old task finish run() but skips its onComplete, so only the newest
	 * task reports.
	 */
	public void runAsync(ServiceListener callBack) {
		_callbackSelector = callBack;
		if(async!=null)
			async.cancel(false);
		async=new asyncExecute().execute((Void) null);
	}
	private AsyncTask<Void,Void,Void> async;

	class asyncExecute extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... arg0) {
			run();
			onPostRun();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (!isCancelled()) {
				if (_callbackSelector != null) {
					_callbackSelector.onComplete(Servicable.this);
				}
				super.onPostExecute(result);
			}
		}
	}

	public interface ServiceListener {
		public void onComplete(Servicable<?> service);
	}
}
