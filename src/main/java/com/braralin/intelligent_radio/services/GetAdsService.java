/*
 * Requests the ads for one page name with a GET request. onPostRun turns the reply into either an
 * Ads object or a ServiceData. A code-prefixed body becomes the status record, and any other body
 * must be a single JSON object for Ads.
 */
package com.braralin.intelligent_radio.services;

import com.garrinix.framework.DataProcessor;
import com.garrinix.framework.NullDataHook;
import com.garrinix.framework.Request;
import com.garrinix.framework.Servicable;
import com.braralin.intelligent_radio.content.Ads;

import org.json.JSONObject;

public class GetAdsService extends Servicable<NullDataHook> {
	private ServiceData data;
	/**
	 * Stays null when the reply is a status object or when parsing fails.
	 */
	private Ads ads;

	public GetAdsService(String AdPage) {
		setUrl("https://api.example/index.php/api/common/getads");
		addParams("page", AdPage);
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
				ads = new Ads(jObj);
			}

		} catch (Exception e) {
			setData(new ServiceData(getResponce()));
		}
	}

	public Ads getAd() {
		return ads;
	}

	public ServiceData getData() {
		return data;
	}

	public void setData(ServiceData data) {
		this.data = data;
	}
}
