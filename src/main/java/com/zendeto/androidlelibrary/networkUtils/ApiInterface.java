/*
 * Declares two Retrofit calls returning a raw ResponseBody, each with caller-supplied headers.
 * callFirmwareUpload is a form-encoded POST to the firmware upload path. getDeviceSerialNumber
 * POSTs to the serial-number path with its parameters sent as a query string.
 */
package com.zendeto.androidlelibrary.networkUtils;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface ApiInterface {
    @FormUrlEncoded
    @POST(ApiConstants.URL.FIRMWARE_UPLOAD)
    Call<ResponseBody> callFirmwareUpload(
            @HeaderMap Map<String, String> headerParams,
            @FieldMap Map<String, String> requestParams);

    @POST(ApiConstants.URL.GET_DEVICE_SERIAL_NUMBER)
    Call<ResponseBody> getDeviceSerialNumber(
            @HeaderMap Map<String, String> headerParams,
            @QueryMap Map<String, String> requestParams);

}
