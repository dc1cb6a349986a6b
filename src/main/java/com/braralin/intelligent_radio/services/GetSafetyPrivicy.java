/*
 * Fetches one text value for the given key word from the common safetyprivicy endpoint, by GET
 * with live data only. onPostRun stores the body's data_value in result, or an error ServiceData
 * when the body is a code object.
 */
package com.braralin.intelligent_radio.services;

import com.garrinix.framework.DataProcessor;
import com.garrinix.framework.NullDataHook;
import com.garrinix.framework.Request;
import com.garrinix.framework.Servicable;

import org.json.JSONObject;

public class GetSafetyPrivicy extends Servicable<NullDataHook> {

	private ServiceData data;
    /**
     * Starts empty, so getResult returns "" rather than null before the run or after a failed
     * parse.
     */
    String result="";


	public GetSafetyPrivicy (String Key_Word) {

        addParams("key_word",Key_Word);

		setUrl("https://api.service.example/index.php/api/common/safetyprivicy");
		setRequestType(Request.RequestType.GET);
		this.setDataPolicy(DataProcessor.DataPolicy.LiveOnly);
	}

	@Override
	public void onPostRun() {
		super.onPostRun();
		try {
			String data = getResponce().getData();
			// error responses are objects starting with a "code" field
			if (data.startsWith("{\"code")) {
				setData(new ServiceData(new JSONObject(data)));
			} else {
				JSONObject jsonObject = new JSONObject(data);
                // getString throws when data_value is absent, which lands in the catch with result
                // still "".
                result=jsonObject.getString("data_value");




			}

		} catch (Exception x) {
            x.printStackTrace();
		}
	}

    public String getResult() {
        return result;
    }

	public ServiceData getData() {
		return data;
	}

	public void setData(ServiceData data) {
		this.data = data;
	}
}
