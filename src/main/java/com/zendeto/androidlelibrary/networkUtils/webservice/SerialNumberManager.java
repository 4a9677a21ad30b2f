/*
 * Fetches a smart device's serial data from the web server and reports a serial as assigned, each
 * on a background AsyncTask. Both tasks read the stored token, user name and base URL from
 * preferences through the outer Context and send the parameters through
 * ApiCallbackImpl.callGetDeviceSerialNumber. In onPostExecute, on the main thread, they turn the
 * HttpModel into callback calls: a progress text through onUpdate, then onSuccess or onFailure.
 * The fetch task maps the JSON reply into a NewDeviceInfoModel, while the update task passes the
 * parsed JSON object through.
 */
package com.zendeto.androidlelibrary.networkUtils.webservice;

import android.content.Context;
import android.os.AsyncTask;

import com.bugfender.sdk.MyBugfender;
import com.zendeto.androidlelibrary.config.Config;
import com.zendeto.androidlelibrary.config.HarborCredentials;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.model.HttpModel;
import com.zendeto.androidlelibrary.model.NewDeviceInfoModel;
import com.zendeto.androidlelibrary.networkUtils.ApiCallbackImpl;
import com.zendeto.androidlelibrary.webservice.ICallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Helper class to assist with fetch information about devices and it serial numbers from web server.
 *
 */

public class SerialNumberManager {

  private static final String TAG = SerialNumberManager.class.getName();
  private Context context;

  public SerialNumberManager(Context context, HarborCredentials credentials) {
    this.context = context;
  }

  /**
   * for getting a device serial number for the given device type; the parsed details are passed to the callback.
   *
   * @param callback
   */

  public synchronized void getDeviceSerial(String deviceType, String isForNewFactorySetup, ICallback<NewDeviceInfoModel, Throwable> callback) {
    // THREAD_POOL_EXECUTOR lets several fetches run at once; synchronized only serialises creating
    // and starting the task, not the request itself.
    new AsyncGetDeviceSerial(deviceType, isForNewFactorySetup, callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
  }

  /**
   * for reporting the serial number of the given mac address as assigned; the server response is passed to the callback.
   *
   * @param callback
   */

  public void updateDeviceSerial(String macAddress, String serailNumberPrefix, ICallback<JSONObject, Throwable> callback) {
    new AsyncUpdateDeviceSerial(macAddress, serailNumberPrefix, callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
  }


  private class AsyncGetDeviceSerial extends AsyncTask<Void, Void, HttpModel> {
    private String deviceType;
    private String isForNewFactorySetup;
    private ICallback<NewDeviceInfoModel, Throwable> callback;

    AsyncGetDeviceSerial(String deviceType, String isForNewFactorySetup, ICallback<NewDeviceInfoModel, Throwable> callback) {
      this.deviceType = deviceType;
      this.isForNewFactorySetup = isForNewFactorySetup;
      this.callback = callback;
    }

    @Override
    protected HttpModel doInBackground(Void... params) {
      Map<String, String> requestParams = new HashMap<>();
      requestParams.put("bdToken", SPreferences.getBdToken(context));
      // The user name is URL-encoded by Utils, while the token and device type are sent as stored
      // or given.
      requestParams.put("userName", Utils.getURLEncode(SPreferences.getUserName(context)));
      requestParams.put("deviceType", deviceType);
      requestParams.put("isForNewFactorySetup", isForNewFactorySetup);
      // The base URL is picked from stored preferences on every run, so a change of prefix index
      // affects the next request.
      String baseUrl = Config.getBaseURL(context, SPreferences.getPrefix_Index(context));
      ApiCallbackImpl apiCallback = new ApiCallbackImpl(baseUrl, context);
      return apiCallback.callGetDeviceSerialNumber(baseUrl, requestParams);
    }

    @Override
    protected void onPostExecute(HttpModel result) {
      super.onPostExecute(result);
      // A null result produces no callback at all, so the caller gets neither success nor failure.
      if (result != null) {
        if (result.isSuccess()) {
          callback.onUpdate("Parsing smart device serial list");
          try {
            NewDeviceInfoModel deviceInfoModel = new NewDeviceInfoModel();

            JSONObject serialNumberJSONObject = new JSONObject(result.getResponse());
            // The suffix "10" is appended to the server's type, e.g. "XYZ" becomes "XYZ10"; this
            // value is kept only when isForNewFactorySetup is not "true".
            String deviceType = serialNumberJSONObject.getString("DeviceType") + "10";
            int hwMajor = serialNumberJSONObject.getInt("Major");
            int hwMinor = serialNumberJSONObject.getInt("Minor");

            // A null flag throws here and, because it is inside the try, ends in onFailure like a
            // parse error.
            if (isForNewFactorySetup.equals("true")) {
              String model = this.deviceType;
              // For a new factory setup the requested type replaces the server's, cut to its first
              // 8 characters; a type shorter than 8 throws and is reported through onFailure.
              deviceType = this.deviceType.substring(0, 8);
              int length = model.length();
              if ((model.indexOf("") > -1 || model.indexOf("") > -1) && length > 8) {
                // In this branch the last two characters are single-digit hardware versions, e.g.
                // "ABCDEFGH12" (length 10) gives type "ABCDEFGH", major 1 and minor 2; non-digits
                // throw NumberFormatException and end in onFailure.
                deviceType = model.substring(0, length - 2);
                hwMajor = Integer.parseInt(model.substring(length - 2, length - 1));
                hwMinor = Integer.parseInt(model.substring(length - 1, length));
              }

            }
            deviceInfoModel.Model = deviceType;
            deviceInfoModel.HwMajor = hwMajor;
            deviceInfoModel.HwMinor = hwMinor;

            // A missing LabelSerialNumber or MacAddress key throws JSONException, so onSuccess is
            // only called once every field is filled.
            deviceInfoModel.SerialNumber = serialNumberJSONObject.getString("LabelSerialNumber");
            deviceInfoModel.MacAddress = serialNumberJSONObject.getString("MacAddress");
            callback.onSuccess(deviceInfoModel);
          } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
            callback.onUpdate("Invalid serial number information");
            callback.onFailure(ex);
          }
        } else {
          callback.onUpdate("Could not download smart device serial list");
          callback.onFailure(result.getException());
        }

      }
    }
  }


  private class AsyncUpdateDeviceSerial extends AsyncTask<Void, Void, HttpModel> {
    private String macAddress;
    private String serailNumberPrefix;
    private ICallback<JSONObject, Throwable> callback;

    AsyncUpdateDeviceSerial(String macAddress, String serailNumberPrefix, ICallback<JSONObject, Throwable> callback) {
      this.macAddress = macAddress;
      this.serailNumberPrefix = serailNumberPrefix;
      this.callback = callback;
      // This runs in the constructor, so the progress message is sent on the caller's thread
      // before the task is queued.
      callback.onUpdate("Updating assigned true for :" + macAddress);
    }

    @Override
    protected HttpModel doInBackground(Void... params) {
      Map<String, String> requestParams = new HashMap<>();
      requestParams.put("bdToken", SPreferences.getBdToken(context));
      requestParams.put("userName", Utils.getURLEncode(SPreferences.getUserName(context)));
      // The prefix key is left out entirely when null, rather than being sent empty.
      if (serailNumberPrefix != null)
        requestParams.put("serialNumberPrefix", serailNumberPrefix);
      requestParams.put("MacAddress", macAddress);
      // The action value marks this as an update, while the fetch goes through the same
      // callGetDeviceSerialNumber method without an action.
      requestParams.put("action", "updateSmartDeviceSerial");

      String baseUrl = Config.getBaseURL(context, SPreferences.getPrefix_Index(context));
      ApiCallbackImpl apiCallback = new ApiCallbackImpl(baseUrl, context);
      return apiCallback.callGetDeviceSerialNumber(baseUrl, requestParams);
    }

    @Override
    protected void onPostExecute(HttpModel result) {
      super.onPostExecute(result);
      if (result != null) {
        if (result.isSuccess()) {
          try {
            JSONObject serialNumberJSONObject = new JSONObject(result.getResponse());
            callback.onSuccess(serialNumberJSONObject);
          } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
            callback.onUpdate("Invalid serial number information");
            callback.onFailure(ex);
          }
        } else {
          callback.onUpdate(macAddress + " assignment failed in updating the DB");
          callback.onFailure(result.getException());
        }
      }
    }
  }
}
