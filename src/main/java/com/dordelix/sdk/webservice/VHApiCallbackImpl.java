/*
 * Wraps VHApiInterface in blocking calls that each return an HttpModel instead of throwing. The
 * constructor gets an ApiClient from getInstance and calls create(baseUrl) on it. Each upload
 * method then builds a service with createService and attaches timeout headers from
 * getTimeoutHeader. It runs call.execute() on the calling thread, so the methods must not run on
 * Android's main thread. Status code, body text and any error body are copied into the model, and
 * any exception is logged and stored there. Callers read statusCode, response and exception rather
 * than catching.
 */
package com.dordelix.sdk.webservice;

import android.content.Context;

import bugfender.sdk.MyLog;

import com.dordelix.sdk.R;
import com.dordelix.sdk.model.HttpModel;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.HeaderMap;
import retrofit2.http.PartMap;

public class VHApiCallbackImpl {
    private static final String TAG = VHApiCallbackImpl.class.getSimpleName();
    /**
     * Set in the constructor and used by every method below.
     */
    private ApiClient apiClient = null;

    /**
     * create(baseUrl) runs here, before any upload method calls createService.
     */
    public VHApiCallbackImpl(final String baseUrl, Context context) {
        this.apiClient = ApiClient.getInstance(context);
        this.apiClient.create(baseUrl);
    }

    /**
     * Pass-throughs to ApiClient so callers such as VHCommonApi can build multipart parts with
     * only this object.
     */
    public RequestBody createStringPart(String content) {
        return this.apiClient.createStringPart(content);
    }

    public MultipartBody.Part createFilePart(String name, MediaType mediaType, File file) {
        return this.apiClient.createFilePart(name, mediaType, file);
    }

    /**
     * Multipart upload whose timeout header uses the 200 * 1000 value in all three slots, the
     * largest used here. queryParam goes to the query string and params become named string parts
     * next to partBody.
     */
    public HttpModel uploadThirdPartyDevicePingData(Context context, String url, Map<String, String> queryParam, Map<String, RequestBody> params, MultipartBody.Part partBody) {
        HttpModel result = new HttpModel();
        result.setUrl(url);
        try {
            // A null file part returns at once, without a network call, carrying statusCode -1 and
            // the localized upload_file_missing text. -1 is not an HTTP code, so this local
            // rejection is distinguishable from a server reply, and no exception is set.
            if (partBody == null) {
                result.setStatusCode(-1);
                result.setResponse(context.getString(R.string.upload_file_missing));
                return result;
            }


            VHApiInterface apiInterface = apiClient.createService(VHApiInterface.class);
            Call<ResponseBody> call = apiInterface.uploadThirdPartyDevicePingData(
                    apiClient.getTimeoutHeader(Config.SERVER_TIMEOUT_200, Config.SERVER_TIMEOUT_200, Config.SERVER_TIMEOUT_200),
                    queryParam,
                    params,
                    partBody);


            // execute() blocks until a reply or a timeout. An IOException goes to the catch below,
            // with no status code set in this method.
            Response<ResponseBody> response = call.execute();

            if (response != null) {
                result.setStatusCode(response.code());

                // Retrofit fills body() only for successful replies and errorBody() only for
                // unsuccessful ones, so at most one of response or exception comes from here.
                // string() consumes the body, so each can be read once.
                if (response.body() != null) {
                    result.setResponse(response.body().string());
                }

                if (response.errorBody() != null) {
                    // The error body text becomes the exception message. For example, a 500 reply
                    // with body "Server error" yields statusCode 500 and an exception whose
                    // message is "Server error".
                    Exception exception = new Exception(response.errorBody().string());
                    result.setException(exception);
                }
            }
        } catch (Exception e) {
            MyLog.Log.e(TAG, e);
            result.setException(e);
        }
        return result;
    }

    /**
     * Posts a JSON array to the interface's fixed DataUploadWellington path with 45 * 1000
     * timeouts. url is only recorded in the result and does not choose the target.
     */
    public HttpModel uploadThirdPartyDeviceData(String url, Map<String, String> queryParam, Map<String, String> header, List<Map<String, Object>> params) {
        HttpModel result = new HttpModel();
        result.setUrl(url);

        // The caller's headers are merged over the timeout map, so a caller entry with the same
        // name replaces the timeout entry. This needs getTimeoutHeader to return a modifiable map.
        // Because the merge sits outside the try, a null header map throws NullPointerException
        // out of the method instead of being stored in the result.
        Map<String, String> headers = this.apiClient.getTimeoutHeader(Config.SERVER_TIMEOUT_45, Config.SERVER_TIMEOUT_45, Config.SERVER_TIMEOUT_45);
        headers.putAll(header);
        try {


            VHApiInterface apiInterface = apiClient.createService(VHApiInterface.class);
            // The relative interface path is resolved against the Retrofit base URL, with
            // queryParam appended as query entries.
            Call<ResponseBody> call = apiInterface.uploadThirdPartyDeviceData(queryParam, headers, params);

            Response<ResponseBody> response = call.execute();

            if (response != null) {
                result.setStatusCode(response.code());

                if (response.body() != null) {
                    result.setResponse(response.body().string());
                }

                if (response.errorBody() != null) {
                    Exception exception = new Exception(response.errorBody().string());
                    result.setException(exception);
                }

            }
        } catch (Exception e) {
            MyLog.Log.e(TAG, e);
            result.setException(e);
        }
        return result;
    }

    /**
     * Same flow and header-merge rules as uploadThirdPartyDeviceData, but the body is a single
     * JsonObject.
     */
    public HttpModel uploadThirdPartyDordelixAlarmData(String url, Map<String, String> queryParam, Map<String, String> header, JsonObject jsonObject) {
        HttpModel result = new HttpModel();
        result.setUrl(url);
        Map<String, String> headers = this.apiClient.getTimeoutHeader(Config.SERVER_TIMEOUT_45, Config.SERVER_TIMEOUT_45, Config.SERVER_TIMEOUT_45);
        headers.putAll(header);
        try {


            VHApiInterface apiInterface = apiClient.createService(VHApiInterface.class);
            Call<ResponseBody> call = apiInterface.uploadThirdPartyDordelixAlarmData(queryParam, headers, jsonObject);

            Response<ResponseBody> response = call.execute();

            if (response != null) {
                result.setStatusCode(response.code());

                if (response.body() != null) {
                    result.setResponse(response.body().string());
                }

                if (response.errorBody() != null) {
                    Exception exception = new Exception(response.errorBody().string());
                    result.setException(exception);
                }

            }
        } catch (Exception e) {
            MyLog.Log.e(TAG, e);
            result.setException(e);
        }
        return result;
    }

    public HttpModel uploadDordelixData(Context context, String url, Map<String, String> queryParam, List<Map<String, Object>> params) {
        HttpModel result = new HttpModel();
        result.setUrl(url);
        try {

            VHApiInterface apiInterface = apiClient.createService(VHApiInterface.class);
            Call<ResponseBody> call = apiInterface.uploadDordelixData(url, this.apiClient.getTimeoutHeader(Config.SERVER_TIMEOUT_45, Config.SERVER_TIMEOUT_45, Config.SERVER_TIMEOUT_45),
                    queryParam,
                    params);

            Response<ResponseBody> response = call.execute();

            if (response != null) {
                result.setStatusCode(response.code());

                if (response.body() != null) {
                    result.setResponse(response.body().string());
                }

                if (response.errorBody() != null) {
                    Exception exception = new Exception(response.errorBody().string());
                    result.setException(exception);
                }
            }
        } catch (Exception e) {
            MyLog.Log.e(TAG, e);
            result.setException(e);
        }
        return result;
    }

    /**
     * Multipart post to url carrying only the string parts in params, with no file part. The
     * Retrofit annotations on these parameters only mirror the interface and do nothing on this
     * plain method.
     */
    public HttpModel uploadDordelixPingData(Context context, String url, @HeaderMap Map<String, String> header, @PartMap Map<String, RequestBody> params) {
        HttpModel result = new HttpModel();
        result.setUrl(url);
        // Caller headers override timeout entries of the same name. A null header map throws here,
        // outside the try.
        Map<String, String> headers = this.apiClient.getTimeoutHeader(Config.SERVER_TIMEOUT_45, Config.SERVER_TIMEOUT_45, Config.SERVER_TIMEOUT_45);
        headers.putAll(header);
        try {
            VHApiInterface apiInterface = apiClient.createService(VHApiInterface.class);
            Call<ResponseBody> call = apiInterface.uploadDordelixPingData(url, headers, params);

            Response<ResponseBody> response = call.execute();

            if (response != null) {
                result.setStatusCode(response.code());

                if (response.body() != null) {
                    result.setResponse(response.body().string());
                }

                if (response.errorBody() != null) {
                    Exception exception = new Exception(response.errorBody().string());
                    result.setException(exception);
                }
            }
        } catch (Exception e) {
            MyLog.Log.e(TAG, e);
            result.setException(e);
        }
        return result;
    }

    /**
     * Posts one JsonObject to url with 45 * 1000 timeouts. Unlike the third-party alarm upload,
     * there are no query or caller headers, and context is unused.
     */
    public HttpModel uploadDordelixAlarmData(Context context, String url, JsonObject jsonObject) {
        HttpModel result = new HttpModel();
        result.setUrl(url);
        try {

            VHApiInterface apiInterface = apiClient.createService(VHApiInterface.class);
            Call<ResponseBody> call = apiInterface.uploadDordelixAlarmData(url, this.apiClient.getTimeoutHeader(Config.SERVER_TIMEOUT_45, Config.SERVER_TIMEOUT_45, Config.SERVER_TIMEOUT_45), jsonObject);

            Response<ResponseBody> response = call.execute();

            if (response != null) {
                result.setStatusCode(response.code());

                if (response.body() != null) {
                    result.setResponse(response.body().string());
                }

                if (response.errorBody() != null) {
                    Exception exception = new Exception(response.errorBody().string());
                    result.setException(exception);
                }
            }
        } catch (Exception e) {
            MyLog.Log.e(TAG, e);
            result.setException(e);
        }
        return result;
    }

}
