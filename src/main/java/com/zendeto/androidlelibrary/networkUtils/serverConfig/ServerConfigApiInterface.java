/*
 * Retrofit declaration of one POST call with no body; the Response wrapper exposes status and
 * headers along with the parsed ServerListModel.
 */
package com.zendeto.androidlelibrary.networkUtils.serverConfig;

import com.zendeto.androidlelibrary.model.ServerListModel;

import io.reactivex.Observable;

import retrofit2.Response;
import retrofit2.http.POST;

public interface ServerConfigApiInterface {

    @POST("controllers/mobileV2/info/server")
    Observable<Response<ServerListModel>> getServerInfo();
}
