/*
 * Fetches the dashboard list from the dashboard get endpoint, by GET with live data only, and adds
 * no query parameters of its own. onPostRun parses a JSON array body into a Vector of Dashboard
 * for getDashBoardList, or stores an error ServiceData for getData. Both are null until the
 * framework has run the request.
 */
package com.braralin.intelligent_radio.services;

import com.garrinix.framework.DataProcessor;
import com.garrinix.framework.NullDataHook;
import com.garrinix.framework.Request;
import com.garrinix.framework.Servicable;
import com.braralin.intelligent_radio.content.Dashboard;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetUserDashboard extends Servicable<NullDataHook> {

    private ServiceData data;
    Vector<Dashboard> result;

    public GetUserDashboard () {

        setUrl("https://api.service.example/index.php/api/dashboard/get");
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
                JSONArray jsonArray = new JSONArray(data);
                int size = jsonArray.length();
                // An empty array yields an empty, non-null Vector, whereas an error body leaves
                // result null.
                result = new Vector<Dashboard>(size);
                for (int i = 0; i < size; i++) {
                    Dashboard dashboard = new Dashboard(jsonArray.getJSONObject(i));
                    result.add(dashboard);
                }
            }

        } catch (Exception ex) {
            // Any exception, including a body that is neither a code object nor an array, wraps
            // the raw response into data instead.
            setData(new ServiceData(getResponce()));
        }
    }

    public Vector<Dashboard> getDashBoardList() {
        return result;
    }


    public ServiceData getData() {
        return data;
    }

    public void setData(ServiceData data)
    {
        this.data = data;
    }
}
