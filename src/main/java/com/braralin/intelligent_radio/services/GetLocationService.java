/*
 * Asks the common getlocation endpoint, by GET with live data only, for a Location matching the
 * device's coordinates, sending 0 and 0 when BaseActivity reports no location. After the framework
 * runs the request, onPostRun turns the body into either an error ServiceData or a parsed
 * Location. getLocation and getData both return null until that callback has run.
 */
package com.braralin.intelligent_radio.services;

import com.garrinix.framework.DataProcessor;
import com.garrinix.framework.NullDataHook;
import com.garrinix.framework.Request;
import com.garrinix.framework.Servicable;
import com.braralin.intelligent_radio.Activites.BaseActivity;
import com.braralin.intelligent_radio.content.Location;

import org.json.JSONObject;

public class GetLocationService extends Servicable<NullDataHook> {

    private ServiceData data;
    Location result;

    public GetLocationService()
    {
        // Coordinates are read from the static BaseActivity.MyLocation when the service is built,
        // so a later location change does not alter this request.
        if(BaseActivity.IsLocationNull(BaseActivity.MyLocation)){
            addParams("lat","0");
            addParams("lon","0");}
        else
        {
            addParams("lat",""+BaseActivity.MyLocation.getLatitude());
            addParams("lon",""+BaseActivity.MyLocation.getLongitude());
        }

        setUrl("https://api.service.example/index.php/api/common/getlocation");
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

                result=new Location(new JSONObject(data));
            }

        } catch (Exception ex) {
            // Any parse failure wraps the whole response instead, leaving result null.
            setData(new ServiceData(getResponce()));
        }
    }

    public Location getLocation() {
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
