/*
 * Sends a POST to the logout endpoint and records the result in the static IsSuccess, shared by
 * every instance. A body beginning with {"code is parsed as an error object and marks failure even
 * with status 200; otherwise only status 200 counts as success. On failure the parsed error or the
 * raw reply is kept as ServiceData.
 */
package com.braralin.intelligent_radio.services;

import com.garrinix.framework.DataProcessor;
import com.garrinix.framework.NullDataHook;
import com.garrinix.framework.Request;
import com.garrinix.framework.Servicable;

import org.json.JSONObject;

import java.net.HttpURLConnection;

public class LogoutService extends Servicable<NullDataHook> {

    private ServiceData data;
    public static boolean IsSuccess;


    public LogoutService(String UserName, String Password) {
        setUrl("https://api.service.example/index.php/api/appuser/logout");
        setRequestType(Request.RequestType.POST);
        setDataPolicy(DataProcessor.DataPolicy.LiveOnly);
    }

    @Override
    public void onPostRun() {
        super.onPostRun();

        try {
            String Responce = getResponce().getData();
            if (Responce.startsWith("{\"code")) {
                setData(new ServiceData(new JSONObject(Responce)));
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
            // A missing or unparseable body ends here as a failure that wraps the raw reply.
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
