/*
 * Fetches one page of deals for a station with a GET request. The request carries the paging
 * values and the station id. onPostRun either parses a JSON array into a Vector of Deal or stores
 * a ServiceData for a code-prefixed status object or a parse failure.
 */
package com.braralin.intelligent_radio.services;

import com.garrinix.framework.DataProcessor;
import com.garrinix.framework.NullDataHook;
import com.garrinix.framework.Request;
import com.garrinix.framework.Servicable;
import com.braralin.intelligent_radio.content.Deal;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetAllDealsService extends Servicable<NullDataHook> {
	Vector<Deal> result;
	private ServiceData data;

	public GetAllDealsService(String StationId) {
		addParams("page_count", "" + _pageCount);
		addParams("page_size", "" + _pageSize);
		// Unlike the contest and station services, the station id is added without a null check.
		addParams("sid", StationId);

		setUrl("https://api.example/index.php/api/deal/getall");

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
				// The HTTP status is not checked. Success is judged only by whether the body
				// parses as an array of deal objects.
				JSONArray jObj = new JSONArray(response);
				int size = jObj.length();
				// Sized to the array length and assigned before the loop. A failure at element i
				// leaves the first i deals in result and sets data too.
				result = new Vector<Deal>(size);
				for (int i = 0; i < size; i++) {
					Deal deal = new Deal(jObj.getJSONObject(i));
					result.add(deal);
				}
			}
		} catch (Exception e) {
			setData(new ServiceData(getResponce()));
		}
	}

	public Vector<Deal> getDealList() {
		return result;
	}

	public ServiceData getData() {
		return data;
	}

	public void setData(ServiceData data) {
		this.data = data;
	}
}
