/*
 * Requests the server list in two steps. The constructor first prepares the ApiClient with the
 * given base URL. getServerInfo then builds the Retrofit service, creates the request Observable
 * and hands it with the callback to apiClient.addObserver.
 */
package com.zendeto.androidlelibrary.networkUtils.serverConfig;

import android.content.Context;

import com.zendeto.androidlelibrary.model.ServerListModel;
import com.zendeto.androidlelibrary.networkUtils.ApiCallback;
import com.zendeto.androidlelibrary.networkUtils.ApiClient;

import io.reactivex.Observable;

import retrofit2.Response;

public class ServerConfigApiCallbackImpl {
    private ApiClient apiClient = null;

    public ServerConfigApiCallbackImpl(String baseUrl, Context context) {
        this.apiClient = ApiClient.getInstance(context);
        apiClient.createForServerList(baseUrl);
    }

    public void getServerInfo(ApiCallback callback) {
        ServerConfigApiInterface service = apiClient.createServerListService(ServerConfigApiInterface.class);
        Observable<Response<ServerListModel>> myApirequest = service.getServerInfo();
        apiClient.addObserver(myApirequest, callback);
    }
}
