/*
 * Sends a stack trace as the data parameter to the bug report endpoint in a live-only POST; after
 * the reply arrives only the framework's own onPostRun runs, so the reply body is not examined
 * here.
 */
package com.braralin.intelligent_radio.services;

import com.garrinix.framework.DataProcessor;
import com.garrinix.framework.NullDataHook;
import com.garrinix.framework.Request;
import com.garrinix.framework.Servicable;

public class PostExceptionData extends Servicable<NullDataHook> {

	private ServiceData data;

	public PostExceptionData(String StackTrace) {
		addParams("data", StackTrace);
		setUrl("https://api.service.example/index.php/api/common/bugReport");
		setRequestType(Request.RequestType.POST);
		setDataPolicy(DataProcessor.DataPolicy.LiveOnly);
	}

	public static String authKey = "";

	@Override
	public void onPostRun() {
		super.onPostRun();

	}

	public ServiceData getData() {
		return data;
	}

	public String getAuthKey() {
		return authKey;
	}
}
