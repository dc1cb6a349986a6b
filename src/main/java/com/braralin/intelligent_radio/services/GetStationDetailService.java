/*
 * Loads the details of one station, identified by sid, from the station get endpoint, by GET with
 * live data only. It sends the device position, or 0 and 0 when BaseActivity reports none.
 * onPostRun turns a body that is not a code error object into a StationDetail for
 * getStationDetail, and otherwise fills getData. Both return null until the framework has run the
 * request.
 */
package com.braralin.intelligent_radio.services;

import com.garrinix.framework.DataProcessor;
import com.garrinix.framework.NullDataHook;
import com.garrinix.framework.Request;
import com.garrinix.framework.Servicable;
import com.braralin.intelligent_radio.Activites.BaseActivity;
import com.braralin.intelligent_radio.content.StationDetail;

import org.json.JSONObject;

public class GetStationDetailService extends Servicable<NullDataHook> {

    private ServiceData data;
    StationDetail result;

    public GetStationDetailService(String StationId) {

        addParams("sid",StationId);

        // Position is copied from the static BaseActivity.MyLocation when the service is built,
        // not when the request runs.
        if(BaseActivity.IsLocationNull(BaseActivity.MyLocation)){
            addParams("lat","0");
            addParams("lon","0");}
        else
        {
            addParams("lat",""+BaseActivity.MyLocation.getLatitude());
            addParams("lon",""+BaseActivity.MyLocation.getLongitude());
        }


        setUrl("https://api.service.example/index.php/api/station/get");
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

                result=new StationDetail(new JSONObject(data));

            }

        } catch (Exception ex) {
            setData(new ServiceData(getResponce()));
        }
    }

    public StationDetail getStationDetail() {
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
