/*
 * Declares the Retrofit POST endpoints used by VHApiCallbackImpl; each returns the raw
 * ResponseBody. The three third-party methods share the fixed relative path
 * controllers/DataUploadWellington.ashx?, resolved against the Retrofit base URL. The other three
 * take their full target through @Url. Bodies of List and JsonObject types need a matching
 * converter on the Retrofit instance.
 */
package com.dordelix.sdk.webservice;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface VHApiInterface {

    @POST("controllers/DataUploadWellington.ashx?")
    Call<ResponseBody> uploadThirdPartyDeviceData(
            @QueryMap Map<String, String> queryParam,
            @HeaderMap Map<String, String> header,
            @Body List<Map<String, Object>> jsonData
    );

    @POST("controllers/DataUploadWellington.ashx?")
    Call<ResponseBody> uploadThirdPartyDordelixAlarmData(
            @QueryMap Map<String, String> queryParam,
            @HeaderMap Map<String, String> header,
            @Body JsonObject jsonData
    );

    @Multipart
    @POST("controllers/DataUploadWellington.ashx?")
    Call<ResponseBody> uploadThirdPartyDevicePingData(
            @HeaderMap Map<String, String> header,
            @QueryMap Map<String, String> queryParam,
            @PartMap() Map<String, RequestBody> typedFile,
            @Part MultipartBody.Part file
    );


    @POST
    Call<ResponseBody> uploadDordelixData(
            @Url String url,
            @HeaderMap Map<String, String> header,
            @QueryMap Map<String, String> queryParam,
            @Body List<Map<String, Object>> jsonData
    );

    /**
     * Multipart with string parts only, and no file part.
     */
    @Multipart
    @POST
    Call<ResponseBody> uploadDordelixPingData(
            @Url String url,
            @HeaderMap Map<String, String> header,
            @PartMap() Map<String, RequestBody> typedFile
    );

    @POST
    Call<ResponseBody> uploadDordelixAlarmData(
            @Url String url,
            @HeaderMap Map<String, String> header,
            @Body JsonObject jsonData
    );

}
