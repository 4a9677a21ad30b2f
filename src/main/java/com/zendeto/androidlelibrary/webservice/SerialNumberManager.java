/*
 * Requests a new device serial number from a web service and later marks a MAC address as
 * assigned. Each public method builds an anonymous upload task whose onSuccess and onFailure turn
 * the HTTP result into calls on the caller's ICallback. It then hands form parameters to
 * HttpTaskAsync for the SetupDevice.ashx endpoint, with a different action name per method. The
 * parameters are the token and user name from preferences plus values specific to the call. The
 * context and credentials stored by the constructor are shared by both requests, and
 * credentials.Prefix_Index picks the base URL.
 */
package com.zendeto.androidlelibrary.webservice;

import android.content.Context;

import com.bugfender.sdk.MyBugfender;
import com.zendeto.androidlelibrary.config.Config;
import com.zendeto.androidlelibrary.config.HarborCredentials;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.connectivity.HttpModelDeviceDataUploadTask;
import com.zendeto.androidlelibrary.connectivity.HttpTaskAsync;
import com.zendeto.androidlelibrary.model.HttpModel;
import com.zendeto.androidlelibrary.model.NewDeviceInfoModel;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class SerialNumberManager {

    private Context context = null;
    private HarborCredentials credentials = null;
    private static final String TAG = SerialNumberManager.class.getName();

    /**
     * Both fields are read by every request, so neither may be null when a request method runs.
     */
    public SerialNumberManager(Context context, HarborCredentials credentials) {
        this.context = context;
        this.credentials = credentials;
    }

    /**
     * request new serial number from the webservice
     */
    public void getDeviceSerial(final String deviceType, final String isForNewFactorySetup, final ICallback<NewDeviceInfoModel, Exception> callback) {

        // The anonymous task supplies the stored context through getContext and routes the reply
        // back to the callback.
        HttpModelDeviceDataUploadTask modelTask = new HttpModelDeviceDataUploadTask() {

            @Override
            public Context getContext() {
                return context;
            }

            @Override
            protected void onSuccess(HttpModel model) {

                callback.onUpdate("Parsing smart device serial list");
                NewDeviceInfoModel info = new NewDeviceInfoModel();

                try {

                    JSONObject jsonObject = new JSONObject(model.getResponse());
                    // The int 10 is appended as text, so a DeviceType of "X" gives "SBB-X10".
                    String device_Type = "SBB-" + jsonObject.getString("DeviceType") + 10;
                    int hw_major = jsonObject.getInt("Major");
                    int hw_minor = jsonObject.getInt("Minor");


                    // The comparison is case-sensitive, so only the exact string "true" enables
                    // the override, and a null flag throws NullPointerException here.
                    if (isForNewFactorySetup.equals("true")) {

                        // This needs deviceType to have at least 8 characters, otherwise
                        // StringIndexOutOfBoundsException is thrown, which the JSONException
                        // handler does not catch.
                        device_Type = deviceType.substring(0, 8);
                        int type_length = deviceType.length();

                        // the last two characters of the device type carry the hardware major and minor version
                        if ((deviceType.indexOf("SBB") > -1 || deviceType.indexOf("SBC") > -1) && type_length > 8) {
                            // For example, "SBB-ABCD12" (length 10) gives model "SBB-ABCD", major
                            // 1 and minor 2. A non-digit in either position throws
                            // NumberFormatException.
                            device_Type = deviceType.substring(0, type_length - 2);
                            hw_major = Integer.parseInt(deviceType.substring(type_length - 2, type_length - 1));
                            hw_minor = Integer.parseInt(deviceType.substring(type_length - 1, type_length));
                        }
                    }

                    info.Model = device_Type;
                    info.HwMajor = hw_major;
                    info.HwMinor = hw_minor;
                    // Serial number and MAC address always come from the response, even when the
                    // model and versions were taken from deviceType.
                    info.SerialNumber = jsonObject.getString("LabelSerialNumber");
                    info.MacAddress = jsonObject.getString("MacAddress");

                } catch (JSONException e) {
                    // A missing key or an unparsable response ends here, and onSuccess is not
                    // called.
                    MyBugfender.Log.e(TAG, e);
                    callback.onUpdate("Invalid serial number information");
                    callback.onFailure(e);
                    return;
                }

                callback.onSuccess(info);
            }

            @Override
            protected void onFailure(HttpModel model) {
                callback.onUpdate("Could not download smart device serial list");
                // The callback receives whatever exception the task recorded on the model.
                callback.onFailure(model.getException());
            }
        };

        HttpTaskAsync taskAsync = new HttpTaskAsync(credentials, modelTask);

        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("bdToken", SPreferences.getBdToken(context)));
        nameValuePairs.add(new BasicNameValuePair("userName", SPreferences.getUserName(context)));
        nameValuePairs.add(new BasicNameValuePair("deviceType", deviceType));
        nameValuePairs.add(new BasicNameValuePair("isForNewFactorySetup", isForNewFactorySetup));

        // The action name "getSmartDeviceSerial" selects the operation on the shared
        // SetupDevice.ashx endpoint.
        taskAsync.executeFromThreadPool(Config.getBaseURL(context, credentials.Prefix_Index) + "Controllers/SetupDevice.ashx", nameValuePairs, "getSmartDeviceSerial");
    }

    public void updateDeviceSerial(final String macAddress, final String serialNumberPrefix, final ICallback<JSONObject, Exception> callback) {
        HttpModelDeviceDataUploadTask modelTask = new HttpModelDeviceDataUploadTask() {

            @Override
            public Context getContext() {
                return context;
            }

            @Override
            protected void onSuccess(HttpModel model) {
                // This message is sent before the reply is parsed, so it appears even when parsing
                // then fails.
                callback.onUpdate(macAddress + " is assigned to true in DB");
                JSONObject response;
                try {
                    // If the response is not valid JSON the exception is printed and the
                    // callback receives onFailure instead of onSuccess.
                    response = new JSONObject(model.getResponse());
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onFailure(e);
                    return;
                }
                callback.onSuccess(response);
            }

            @Override
            protected void onFailure(HttpModel model) {
                callback.onUpdate(macAddress + " assignment failed in updating the DB");
                callback.onFailure(model.getException());
            }
        };

        HttpTaskAsync taskAsync = new HttpTaskAsync(credentials, modelTask);
        // Progress is reported before the request is started, so the callback sees this message
        // first.
        callback.onUpdate("Updating assigned true for :" + macAddress);
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("bdToken", SPreferences.getBdToken(context)));
        nameValuePairs.add(new BasicNameValuePair("userName", SPreferences.getUserName(context)));

        // The prefix is optional: when it is null, the parameter is left out of the request
        // entirely rather than sent empty.
        if (serialNumberPrefix != null) {
            nameValuePairs.add(new BasicNameValuePair("serialNumberPrefix", serialNumberPrefix));
        }
        nameValuePairs.add(new BasicNameValuePair("macAddress", macAddress));

        // This uses the same endpoint as getDeviceSerial but with the action
        // "updateSmartDeviceSerial".
        taskAsync.executeFromThreadPool(Config.getBaseURL(context, credentials.Prefix_Index) + "Controllers/SetupDevice.ashx", nameValuePairs, "updateSmartDeviceSerial");
    }


}
