/*
 * Posts the stored device id to the disablenotifier endpoint and reports the outcome through the
 * static IsSuccess flag. Success requires a body without the code prefix and HTTP 200. Every other
 * outcome sets IsSuccess to false and stores a ServiceData describing the failure.
 */
package com.braralin.intelligent_radio.services;

import com.garrinix.framework.DataProcessor;
import com.garrinix.framework.NullDataHook;
import com.garrinix.framework.Request;
import com.garrinix.framework.Servicable;
import com.braralin.intelligent_radio.common.IRConstant;

import org.json.JSONObject;

import java.net.HttpURLConnection;

public class DisableNotificationService extends Servicable<NullDataHook> {
	/**
	 * Static, so it is shared by every instance and by EnableNotificationService readers of this
	 * class. It holds the result of whichever run finished last, and it is false before any run.
	 */
	public static boolean IsSuccess;
	private ServiceData data;

	public DisableNotificationService() {

		// The device id is read from IRConstant when the object is built, not when the request
		// runs.
		addParams("device_guid", IRConstant.DeviceId);
		setUrl("https://api.example/index.php/api/appuser/disablenotifier");
		setRequestType(Request.RequestType.POST);
		setDataPolicy(DataProcessor.DataPolicy.LiveOnly);
	}

	@Override
	public void onPostRun() {
		super.onPostRun();
		try {
			String response = getResponce().getData();
			// A code-prefixed body always counts as failure, whatever the HTTP status.
			if (response.startsWith("{\"code")) {
				JSONObject jObj = new JSONObject(response);
				setData(new ServiceData(jObj));
				IsSuccess = false;
			} else {
				if (getResponce().getHttpCode() == HttpURLConnection.HTTP_OK) {
					IsSuccess = true;
				} else {
					IsSuccess = false;
					setData(new ServiceData(getResponce()));
				}
			}
		} catch (Exception e) {
			IsSuccess = false;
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
