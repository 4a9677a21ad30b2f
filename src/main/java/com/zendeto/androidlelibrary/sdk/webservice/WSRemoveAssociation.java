/*
 * Asks the server to delete the association between a cooler serial and a device MAC address, then
 * reports the outcome through a callback. doInBackground sends the request only when the login
 * check passes. setRemoveAssociationResponse then turns the HttpModel into a
 * RemoveAssociationModel, parsed from the JSON body or filled with an error message. That step
 * records statusCode and exception, which onPostExecute reads on the main thread to choose success
 * or failure and to release the semaphore.
 */
package com.zendeto.androidlelibrary.sdk.webservice;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.bugfender.sdk.MyBugfender;
import com.google.gson.Gson;
import com.zendeto.androidlelibrary.config.Config;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.connectivity.HttpTaskSynchronized;
import com.zendeto.androidlelibrary.model.HttpModel;
import com.zendeto.androidlelibrary.sdk.SmartServerAPI;
import com.zendeto.androidlelibrary.sdk.callback.WSRemoveAssociationCallback;
import com.zendeto.androidlelibrary.sdk.model.RemoveAssociationModel;
import com.zendeto.androidlelibrary.sdk.utils.CallbackUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public final class WSRemoveAssociation extends AsyncTask<Object, Object, RemoveAssociationModel> {
    private static final String TAG = WSRemoveAssociation.class.getCanonicalName();

    private Semaphore semaphore = null;
    private Context context = null;
    private String UserName = null;
    private String coolerSerial = null;
    private String deviceMACAddress = null;
    private WSRemoveAssociationCallback wsRemoveAssociationCallback = null;
    private Exception exception = null;
    private int statusCode = 0;

    public WSRemoveAssociation(final Semaphore semaphore, final Context context, final String UserName, final String coolerSerial, final String deviceMACAddress, final WSRemoveAssociationCallback wsRemoveAssociationCallback) {
        this.semaphore = semaphore;
        this.context = context;
        this.UserName = UserName;
        this.coolerSerial = coolerSerial;
        this.deviceMACAddress = deviceMACAddress;
        this.wsRemoveAssociationCallback = wsRemoveAssociationCallback;
    }


    public void executeFromThreadPool(Object... params) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        } else {
            execute(params);
        }
    }

    @Override
    protected RemoveAssociationModel doInBackground(Object... params) {
        // When not logged in, no request is sent. The null model then meets the login check in
        // setRemoveAssociationResponse, which returns a model with the message "API access
        // required".
        final HttpModel postHttpModel = isLogin() ? getRemoveAssociationResponse() : null;
        return setRemoveAssociationResponse(postHttpModel);
    }

    @Override
    protected void onPostExecute(RemoveAssociationModel removeAssociationModel) {
        super.onPostExecute(removeAssociationModel);


        // With a null callback nothing is called and only the semaphore is released.
        if (this.wsRemoveAssociationCallback != null) {
            if (removeAssociationModel != null) {
                // On success the semaphore is released here directly, before onSuccess runs,
                // rather than through CallbackUtils.
                if (removeAssociationModel.isSuccess()) {
                    if (this.semaphore != null)
                        this.semaphore.release();
                    this.wsRemoveAssociationCallback.onSuccess(removeAssociationModel);
                } else {
                    // A recorded exception's message takes precedence over the model's message,
                    // which is either the server's own or a default set in
                    // setRemoveAssociationResponse.
                    String errorMsg = "";
                    if (this.exception == null) {
                        errorMsg = removeAssociationModel.getMessage();
                    } else {
                        errorMsg = this.exception.getMessage();
                    }
                    CallbackUtils.onCallbackFailure(this.semaphore, this.wsRemoveAssociationCallback, errorMsg, this.statusCode, this.exception);
                }
            } else {
                String errorMsg = "";
                if (this.exception == null) {
                    errorMsg = "";
                } else {
                    errorMsg = this.exception.getMessage();
                }

                CallbackUtils.onCallbackFailure(this.semaphore, this.wsRemoveAssociationCallback, errorMsg, this.statusCode, this.exception);
            }
        } else if (this.semaphore != null) {
            this.semaphore.release();
        }
    }

    /**
     * True only when a context exists and SmartServerAPI reports initialisation for this user
     * name.
     */
    private boolean isLogin() {
        if (this.context != null) {
            if (!SmartServerAPI.isInitAvailable(this.context, this.UserName)) {
                return false;
            }
        } else {
            return false;
        }

        return true;
    }

    /**
     * Checks context, user name, cooler serial and MAC address in that order. The first missing
     * value becomes the model's exception and no request is sent. Otherwise the four values are
     * posted as form pairs to the delete endpoint.
     */
    private synchronized HttpModel getRemoveAssociationResponse() {
        HttpModel outHttpModel = new HttpModel();
        if (this.context != null) {
            if (!TextUtils.isEmpty(UserName)) {
                if (!TextUtils.isEmpty(coolerSerial)) {
                    if (!TextUtils.isEmpty(deviceMACAddress)) {

                        final HttpTaskSynchronized httpTaskSynchronized = new HttpTaskSynchronized(null);
                        httpTaskSynchronized.setConnectionTimeout((int) (SPreferences.getServerConnectionTimeout(this.context) * 1000L));

                        final List<NameValuePair> paramRequest = new ArrayList<>();
                        paramRequest.add(new BasicNameValuePair(RQ_KEY.BDTOKEN, SPreferences.getBdToken(this.context)));
                        paramRequest.add(new BasicNameValuePair(RQ_KEY.USERNAME, UserName));
                        paramRequest.add(new BasicNameValuePair(RQ_KEY.COOLERID, coolerSerial));
                        paramRequest.add(new BasicNameValuePair(RQ_KEY.MACADDRESS, deviceMACAddress));


                        outHttpModel = httpTaskSynchronized.doInBackground(
                                Config.getBaseURL(this.context, SPreferences.getPrefix_Index(this.context)) + WSRemoveAssociation.getURL(),
                                paramRequest, "");

                    } else {
                        outHttpModel.setException(new Exception("Blank Device MACAddress Value Not Allow."));
                    }
                } else {
                    outHttpModel.setException(new Exception("Blank Cooler Serial Value Not Allow."));
                }
            } else {
                outHttpModel.setException(new Exception("Blank UserName Value Not Allow."));
            }
        } else {
            outHttpModel.setException(new Exception("Context Null Value Not Allow."));
        }
        return outHttpModel;
    }

    /**
     * Starts from a model with a generic error message, so every early exit still carries text. A
     * non-empty body is parsed into a new model that replaces this default, even when the HTTP
     * call also reported an exception.
     */
    private synchronized RemoveAssociationModel setRemoveAssociationResponse(final HttpModel httpModel) {
        final RemoveAssociationModel removeAssociationModel = new RemoveAssociationModel();
        removeAssociationModel.setMessage("API Response have issue");

        if (!isLogin()) {
            removeAssociationModel.setMessage("API access required");
            return removeAssociationModel;
        }

        try {
            if (httpModel != null && this.context != null) {
                this.statusCode = httpModel.getStatusCode();
                this.exception = httpModel.getException();
                if (this.exception != null) {
                    if (TextUtils.isEmpty(this.exception.getMessage()))
                        this.exception = new Exception(httpModel.getResponse());

                    removeAssociationModel.setMessage(this.exception.getMessage());
                }

                if (httpModel.getStatusCode() == 401) {
                    clearInit();
                }

                if (!TextUtils.isEmpty(httpModel.getResponse())) {
                    // Parsing through JSONObject first means a body that is not a JSON object
                    // throws, and the catch then keeps the raw body as the message.
                    final JSONObject jsonObject = new JSONObject(httpModel.getResponse());
                    final Gson gson = new Gson();
                    return gson.fromJson(jsonObject.toString(), RemoveAssociationModel.class);
                }

            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            if (!TextUtils.isEmpty(httpModel.getResponse())) {
                removeAssociationModel.setMessage(httpModel.getResponse());
            }
        }
        return removeAssociationModel;
    }

    private final void clearInit() {

    }


    public static final String getURL() {
        return "Controllers/mobilev2/association/delete";
    }

    /**
     * Form field names sent with the delete request.
     */
    private final static class RQ_KEY {


        public final static String BDTOKEN = "bdToken";

        public final static String USERNAME = "userName";
        public final static String COOLERID = "CoolerId";
        public final static String MACADDRESS = "MacAddress";

    }

    private final static class RQ_VALUE {

    }

    private final static class RS_KEY {

    }
}
