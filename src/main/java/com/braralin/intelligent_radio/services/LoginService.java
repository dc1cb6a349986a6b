/*
 * Posts a user name and password to the login endpoint, live only, and once the reply arrives
 * decides success from the body and the status code. On success the returned auth_key is stored
 * through IRServices.setAuthKey, which IsLogin later checks; on failure the reply is kept as
 * ServiceData for the caller.
 */
package com.braralin.intelligent_radio.services;

import com.garrinix.framework.DataProcessor;
import com.garrinix.framework.NullDataHook;
import com.garrinix.framework.Request;
import com.garrinix.framework.Servicable;

import org.json.JSONObject;

import java.net.HttpURLConnection;

public class LoginService extends Servicable<NullDataHook> {

    private ServiceData data;
    /**
     * Static, so it holds the outcome of the last login that finished, across all instances.
     */
    public static boolean IsSuccess = false;


    public LoginService(String UserName, String Password) {
        addParams("user_name", UserName);
        addParams("password", Password);
        setUrl("https://api.service.example/index.php/api/appuser/login");
        setRequestType(Request.RequestType.POST);
        setDataPolicy(DataProcessor.DataPolicy.LiveOnly);
    }

    @Override
    public void onPostRun() {
        super.onPostRun();

        try {
            String Responce = getResponce().getData();
            // A body opening with {"code is an error object: it becomes the data, the call fails,
            // and the status check is skipped.
            if (Responce.startsWith("{\"code")) {
                setData(new ServiceData(new JSONObject(Responce)));
                IsSuccess = false;
                return;
            }
        } catch (Exception e) {
        }
        // Reached when the body does not start that way or could not be read; a 200 reply without
        // auth_key throws and lands in the failure path.
        try {
            if (getResponce().getHttpCode() == HttpURLConnection.HTTP_OK) {
                String Responce = getResponce().getData();
                JSONObject json = new JSONObject(Responce);
                String AuthKey = json.getString("auth_key");
                IRServices.setAuthKey(AuthKey);
                IsSuccess = true;
            } else {


                IsSuccess = false;
                setData(new ServiceData(getResponce()));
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
