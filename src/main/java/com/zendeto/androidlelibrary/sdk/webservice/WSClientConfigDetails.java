/*
 * Reads a client-config JSON reply and saves its devicePassword into preferences, but only when
 * the reply carries success true.
 */
package com.zendeto.androidlelibrary.sdk.webservice;

import android.content.Context;

import com.bugfender.sdk.MyBugfender;
import com.zendeto.androidlelibrary.config.SPreferences;

import org.json.JSONObject;

public class WSClientConfigDetails {

    private static final String TAG = WSClientConfigDetails.class.getSimpleName();

    /**
     * A null object, a missing or false success flag, or a missing devicePassword leaves the
     * stored password unchanged. Any JSON error is caught and logged, e.g. a success value that is
     * neither a boolean nor a "true"/"false" string.
     */
    public static final synchronized void getClientConfigDetailsParser(Context context, JSONObject jsonObject){
        try{
            if(jsonObject != null && jsonObject.has(RS_KEY.SUCCESS) && jsonObject.getBoolean(RS_KEY.SUCCESS)){
                if(jsonObject.has(RS_KEY.DEVICEPASSWORD)){
                    SPreferences.setClientConfigDevicePassword(context, jsonObject.getString(RS_KEY.DEVICEPASSWORD));
                }
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    public static final String getURL(){
        return "controllers/mobilev2/info/clientConfig";
    }

    public final static class RQ_KEY {
        public static final String BDTOKEN = "bdToken";
        public static final String USERNAME = "userName";
    }

    public final static class RQ_VALUE {

    }

    /**
     * These constants are private, so only the outer class can read them even though the nested
     * class is public.
     */
    public final static class RS_KEY {
        private static final String SUCCESS = "success";
        private static final String CLIENTCODE = "clientCode";
        private static final String CLIENTNAME = "clientName";
        private static final String TIMEZONEID = "timeZoneId";
        private static final String DEVICEPASSWORD = "devicePassword";
    }

}
