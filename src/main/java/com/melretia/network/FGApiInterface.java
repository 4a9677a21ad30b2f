/*
 * Declares the HTTP endpoints the network layer calls, as a Retrofit service interface whose
 * methods map onto paths relative to the client's base URL. Each form-encoded POST takes a header
 * map, sent as request headers, and a field map, sent as the URL-encoded request body. Every
 * method returns the raw response body, so callers parse the payload themselves. Several pairs of
 * methods post to the same path and differ only in name. The one GET method fetches a file from an
 * absolute URL.
 */
package com.melretia.network;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Package-private, so only code in com.melretia.network can refer to it; Retrofit builds the
 * implementation at runtime from the annotations below.
 */
interface FGApiInterface {

    /**
     * The path is a handler on the login controller; header and field maps are passed through
     * unchanged.
     */
    @FormUrlEncoded
    @POST("Controllers/LoginController.ashx")
    Call<ResponseBody> forgotPassword(
            @HeaderMap Map<String, String> headers,
            @FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST("Controllers/mobilev2/bd/login2")
    Call<ResponseBody> login(
            @HeaderMap Map<String, String> headers,
            @FieldMap Map<String, String> fields);

    //For Download Queue Pool Data
    @FormUrlEncoded
    @POST("Controllers/mobilev2/info/pool")
    Call<ResponseBody> downloadPoolData(
            @HeaderMap Map<String, String> headers,
            @FieldMap Map<String, String> fields);

    //For Batch Status Update
    @FormUrlEncoded
    @POST("Controllers/mobilev2/info/poolBatchComplete")
    Call<ResponseBody> callBatchStatusUpdate(
            @HeaderMap Map<String, String> headers,
            @FieldMap Map<String, String> fields);

    /**
     * callUploadAssociation below posts to this same path with the same parameter shapes, so the
     * two calls send identical requests.
     */
    @FormUrlEncoded
    @POST("Controllers/mobilev2/association/add")
    Call<ResponseBody> callAddAssociation(
            @HeaderMap Map<String, String> headers,
            @FieldMap Map<String, String> fields);
    /**
     * A separate path from association/add, reached only through this method.
     */
    @FormUrlEncoded
    @POST("Controllers/mobilev2/association/addv5")
    Call<ResponseBody> callAddAssociationV5(
            @HeaderMap Map<String, String> headers,
            @FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST("Controllers/mobilev2/association/add")
    Call<ResponseBody> callUploadAssociation(
            @HeaderMap Map<String, String> headers,
            @FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST("Controllers/mobilev2/association/infoV2")
    Call<ResponseBody> getQCData(
            @HeaderMap Map<String, String> headers,
            @FieldMap Map<String, String> fields);

    /**
     * callUnassignedDeviceDownload posts to the same path with the same parameters.
     */
    @FormUrlEncoded
    @POST("Controllers/mobilev2/info/unassignedDevice3")
    Call<ResponseBody> getUnassignedDevicesResponse(
            @HeaderMap Map<String, String> headers,
            @FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST("Controllers/mobilev2/association/check")
    Call<ResponseBody> isBrivotecDeviceAssociated(
            @HeaderMap Map<String, String> headers,
            @FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST("Controllers/mobilev2/info/unassignedDevice3")
    Call<ResponseBody> callUnassignedDeviceDownload(
            @HeaderMap Map<String, String> headers,
            @FieldMap Map<String, String> fields);

    /**
     * callWhiteListDeviceDownload posts to the same path with the same parameters.
     */
    @FormUrlEncoded
    @POST("Controllers/mobilev2/info/whiteListDevice")
    Call<ResponseBody> getWhiteListDevicesResponse(
            @HeaderMap Map<String, String> headers,
            @FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST("Controllers/mobilev2/info/whiteListDevice")
    Call<ResponseBody> callWhiteListDeviceDownload(
            @HeaderMap Map<String, String> headers,
            @FieldMap Map<String, String> fields);

    /**
     * The query map entries go into the URL query string, while the field map still goes into the
     * form body.
     */
    @FormUrlEncoded
    @POST("Controllers/mobilev2/info/smartDeviceConfig")
    Call<ResponseBody> getSmartDeviceType(
            @HeaderMap Map<String, String> headers,
            @QueryMap Map<String, String> querys,
            @FieldMap Map<String, String> fields);

    /**
     * The same path as getSmartDeviceType, but without a query map.
     */
    @FormUrlEncoded
    @POST("Controllers/mobilev2/info/smartDeviceConfig")
    Call<ResponseBody> downloadSmartDeviceConfig(
            @HeaderMap Map<String, String> headers,
            @FieldMap Map<String, String> fields);

    /**
     * Query map entries are added to the URL as query parameters, and fields are sent as the form
     * body.
     */
    @FormUrlEncoded
    @POST("Controllers/SmartDeviceType.ashx?")
    Call<ResponseBody> getSmartDeviceTypeFW(
            @HeaderMap Map<String, String> headers,
            @QueryMap Map<String, String> querys,
            @FieldMap Map<String, String> fields);

    @GET
    @Streaming
    Call<ResponseBody> downloadFile(@HeaderMap Map<String, String> headers,
                                    @Url String url);



}
