/*
 * Records that an ad was displayed by posting its id and IRConstant.deviceType to the display
 * metrics endpoint, live only, then parses the reply as JSON into ServiceData.
 */
package com.braralin.intelligent_radio.services;

import com.garrinix.framework.DataProcessor;
import com.garrinix.framework.NullDataHook;
import com.garrinix.framework.Request;
import com.garrinix.framework.Servicable;
import com.braralin.intelligent_radio.common.IRConstant;

import org.json.JSONObject;

public class PostAdDisplayService extends Servicable<NullDataHook> {

	private ServiceData data;

	public PostAdDisplayService(String adid) {
		addParams("ad_id", adid);
		addParams("phone_type",
				IRConstant.deviceType);
		setUrl("https://api.service.example/index.php/api/metrics/trcAdDisplay");
		setRequestType(Request.RequestType.POST);
		setDataPolicy(DataProcessor.DataPolicy.LiveOnly);
	}

	public static String authKey = "";

	@Override
	public void onPostRun() {
		super.onPostRun();
		try {
			String Responce = getResponce().getData();
			// A missing or non-JSON body leaves data null; the caller learns of the failure only
			// through getData.
			data = new ServiceData(new JSONObject(Responce));
		} catch (Exception e) {
		}

	}

	public ServiceData getData() {
		return data;
	}

	public String getAuthKey() {
		return authKey;
	}
}
