/*
 * Wraps the shared ApiClient to run two blocking calls against the device server and report each
 * outcome in an HttpModel instead of throwing. The constructor gets the singleton and builds its
 * Retrofit for the given base URL, which has to happen before createService is used. Each call
 * method then attaches per-request timeout values and executes synchronously on the calling
 * thread. It records the URL, status code, body text or the caught exception.
 */
package com.zendeto.androidlelibrary.networkUtils;

import android.content.Context;

import com.zendeto.androidlelibrary.config.Config;
import com.zendeto.androidlelibrary.model.HttpModel;

import java.io.File;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class ApiCallbackImpl {

    private ApiClient apiClient = null;

    /**
     * create may connect to baseUrl once to collect certificate pins; a later instance with the
     * same URL (ignoring case) reuses the Retrofit already built.
     */
    public ApiCallbackImpl(String baseUrl, Context context) {
        apiClient = ApiClient.getInstance(context);
        apiClient.create(baseUrl);
    }

    public RequestBody createStringPart(String value) {

       return apiClient.createStringPart(value);

    }

    public MultipartBody.Part createFilePart(String key, MediaType mediaType, File finalFile) {
        return apiClient.createFilePart(key, mediaType, finalFile);
    }

    public HttpModel callGetDeviceSerialNumber(String baseUrl, Map<String, String> header) {
        HttpModel httpModel = new HttpModel();
        httpModel.setUrl(baseUrl + "Controllers/SetupDevice.ashx");

        try {


            // The three timeout entries are the CONNECT/READ/WRITE_TIMEOUT names that ApiClient's
            // interceptor reads from request headers to set this call's timeouts in milliseconds.
            Call<ResponseBody> call = apiClient.createService(ApiInterface.class).getDeviceSerialNumber(apiClient.getTimeoutHeader(Config.SERVER_TIMEOUT_120, Config.SERVER_TIMEOUT_120, Config.SERVER_TIMEOUT_120), header);

            Response<ResponseBody> response = call.execute();
            httpModel.setStatusCode(response.code());
            // The body is read only on a 2xx status, so a failed request leaves the response text
            // unset and only the status code describes it.
            if (response.isSuccessful()) {
                if (response.body() != null) {
                    httpModel.setResponse(response.body().string());
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            // Network errors, timeouts and body-reading failures all end here; if no response
            // arrived, the status code is never set.
            httpModel.setException(ex);
        }
        return httpModel;
    }

    public HttpModel callFirmwareUpload(String baseUrl, Map<String, String> header) {
        HttpModel httpModel = new HttpModel();
        httpModel.setUrl(baseUrl+"Controllers/mobileV2/device/updateFirmware");

        try {


            Call<ResponseBody> call = apiClient.createService(ApiInterface.class).callFirmwareUpload(apiClient.getTimeoutHeader(Config.SERVER_TIMEOUT_200, Config.SERVER_TIMEOUT_200, Config.SERVER_TIMEOUT_200), header);

            Response<ResponseBody> response = call.execute();

            httpModel.setStatusCode(response.code());
            // There is no isSuccessful check, but Retrofit's body() is null for non-2xx responses,
            // so the text is still set only on success.
            if (response.body() != null) {
                httpModel.setResponse(response.body().string());

            }

        } catch (Exception ex) {
            ex.printStackTrace();
            httpModel.setException(ex);
        }
        return httpModel;
    }
}
