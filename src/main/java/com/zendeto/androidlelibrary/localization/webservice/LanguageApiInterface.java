/*
 * Retrofit service with a POST to a fixed path carrying caller headers and query parameters, and a
 * GET to a URL chosen per call.
 */
package com.zendeto.androidlelibrary.localization.webservice;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface LanguageApiInterface {
    @POST("Controllers/mobilev2/get/localization")
    Call<ResponseBody> getLanguage(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    @GET
    Call<ResponseBody> downloadFile(@Url String fileUrl);
}
