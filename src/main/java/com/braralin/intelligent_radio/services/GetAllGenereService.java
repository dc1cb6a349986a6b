/*
 * Fetches a page of genres with a GET request and parses a JSON array reply into a Vector of
 * Genere. A code-prefixed status object or any exception leaves a ServiceData in data instead.
 * Callers read getGenereList or the public result field after the run.
 */
package com.braralin.intelligent_radio.services;

import android.content.Context;

import com.garrinix.framework.DataProcessor;
import com.garrinix.framework.NullDataHook;
import com.garrinix.framework.Request;
import com.garrinix.framework.Servicable;
import com.braralin.intelligent_radio.content.Genere;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetAllGenereService extends Servicable<NullDataHook> {
	/**
	 * Public and also returned by getGenereList. Outside code can replace it, and that change
	 * shows in later calls to the getter.
	 */
	public Vector<Genere> result;
	Context ctx;
	private ServiceData data;

	public GetAllGenereService(Context context) {
		ctx = context;

		// The current paging values are captured when the object is built. Changing them later
		// does not alter this request.
		addParams("page_count", "" + _pageCount);
		addParams("page_size", "" + _pageSize);

		setUrl("https://api.example/index.php/api/genre/getall");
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
				// The HTTP status is ignored. Any non-code body must be a JSON array.
				JSONArray jObj = new JSONArray(response);

				int size = jObj.length();
				// Assigned before the loop. If element i throws, result holds the first i genres
				// and data holds the raw response.
				result = new Vector<Genere>(size);
				for (int i = 0; i < size; i++) {
					Genere genere = new Genere(jObj.getJSONObject(i));
					result.add(genere);

				}
			}
		} catch (Exception x) {
			x.getMessage();
			setData(new ServiceData(getResponce()));
		}
	}

	public Vector<Genere> getGenereList() {
		return result;
	}

	public ServiceData getData() {
		return data;
	}

	public void setData(ServiceData data) {
		this.data = data;
	}
}
