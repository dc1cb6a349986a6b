/*
 * Fetches one deal by id with a GET request. In onPostRun, a code-prefixed body becomes a
 * ServiceData status, and any other body is parsed as a single JSON object into a DealDetail.
 * Callers check getData and getDealDetail after the run. At most one of them is set by a single
 * run.
 */
package com.braralin.intelligent_radio.services;

import com.garrinix.framework.DataProcessor;
import com.garrinix.framework.NullDataHook;
import com.garrinix.framework.Request;
import com.garrinix.framework.Servicable;
import com.braralin.intelligent_radio.content.DealDetail;

import org.json.JSONObject;

public class DealDetailService extends Servicable<NullDataHook> {
	/**
	 * Stays null unless the body is a plain JSON object that DealDetail accepts.
	 */
	DealDetail result;
	private ServiceData data;

	public DealDetailService(String _dealId) {
		setUrl("https://api.example/index.php/api/deal/get");
		addParams("did", _dealId);
		setRequestType(Request.RequestType.GET);
		setDataPolicy(DataProcessor.DataPolicy.LiveOnly);
	}

	@Override
	public void onPostRun() {

		super.onPostRun();
		try {
			String response = getResponce().getData();
			if (response.startsWith("{\"code")) {
				JSONObject jObj = new JSONObject(response);
				setData(new ServiceData(jObj));
			} else {
				JSONObject jObj = new JSONObject(response);
				result = new DealDetail(jObj);
			}
		} catch (Exception e) {
			setData(new ServiceData(getResponce()));
		}
	}

	public DealDetail getDealDetail() {
		return result;
	}

	public ServiceData getData() {
		return data;
	}

	public void setData(ServiceData data) {
		this.data = data;
	}
}
