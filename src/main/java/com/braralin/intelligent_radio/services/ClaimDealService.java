/*
 * Posts a device id and a deal id to the deal claim endpoint and turns the reply into an optional
 * ServiceData. The body is checked first, then the HTTP status. A 200 reply without the code
 * prefix sets nothing, so getData returns null in that case.
 */
package com.braralin.intelligent_radio.services;

import com.garrinix.framework.DataProcessor;
import com.garrinix.framework.NullDataHook;
import com.garrinix.framework.Request;
import com.garrinix.framework.Servicable;

import org.json.JSONObject;

import java.net.HttpURLConnection;

public class ClaimDealService extends Servicable<NullDataHook> {
	private ServiceData data;

	public ClaimDealService(String DeviceId, String DealId) {
		// Both ids are sent as given. A null argument is passed straight to addParams.
		addParams("device_id", DeviceId);
		addParams("deal_id", DealId);
		setUrl("https://api.example/index.php/api/deal/claim");
		setRequestType(Request.RequestType.POST);
		setDataPolicy(DataProcessor.DataPolicy.LiveOnly);
	}

	@Override
	public void onPostRun() {
		super.onPostRun();
		try {
			String response = getResponce().getData();
			// A code-prefixed body is parsed as a JSON status object. If parsing fails, the catch
			// wraps the raw response instead.
			if (response.startsWith("{\"code")) {
				JSONObject jObj = new JSONObject(response);
				setData(new ServiceData(jObj));
			} else if (getResponce().getHttpCode() != HttpURLConnection.HTTP_OK) {
				setData(new ServiceData(getResponce()));
			}
		} catch (Exception e) {
			setData(new ServiceData(getResponce()));
		}
	}

	public ServiceData getData() {
		return data;
	}

	public void setData(ServiceData data) {
		this.data = data;
	}
}
