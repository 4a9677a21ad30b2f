/*
 * Supplies the list of selectable servers. fetchServerList asks the service at BASE_SERVER_URL
 * when the network is available, stores a usable answer as JSON in SPreferences and hands it to
 * the ServerListCallBack; with no network, an error, an empty body or an exception it falls back
 * to sendOfflineList. The offline readers parse the cached JSON when present, else a JSON file
 * from the app assets, and return an empty list on any failure. BASE_SERVER_URL is static state
 * shared by all callers and replaced by setBaseUrl.
 */
package com.zendeto.androidlelibrary.config;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zendeto.androidlelibrary.model.ServerInfoModel;
import com.zendeto.androidlelibrary.model.ServerListModel;
import com.zendeto.androidlelibrary.networkUtils.ApiCallback;
import com.zendeto.androidlelibrary.networkUtils.serverConfig.ServerConfigApiCallbackImpl;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Response;

public class ServerConfig {
    //     production server
    public static final String PRODUCTION_URL = "https://portal.iot-vendor.example/";
    public static final String SWIRE_PRODUCTION_URL = "https://portal.partner-cloud.example/";
    public static final String SWIRE_QA_URL = "https://portal-qa.partner-cloud.example/";
    public static final String TECHNICIAN_URL = "https://hub.field-service.example/";

    public static final String OEM_PRODUCTION_URL = "https://oem-eu.iot-vendor.example/";
    public static final String OEM_QA_URL = "https://oem-qa.factory-cloud.example/";

    private static final String SERVER_LIST_FILE = "serverlist.json";
    private static final String SERVER_LIST_FILE_STAGE_0 = "serverlist_stage_0.json";

    /**
     * Starts at PRODUCTION_URL; fetchServerList reads it when building the API client, so
     * setBaseUrl must run before a fetch for that fetch to use the new URL.
     */
    private static String BASE_SERVER_URL = PRODUCTION_URL;

    /**
     * Every failure path, including an unavailable network, ends in sendOfflineList, so with a
     * non-null context and callback the caller receives an offline or empty list instead of an
     * error.
     */
    public static synchronized void fetchServerList(final Context context,
                                                    final ServerListCallBack listCallBack) {
        try {
            ServerConfigApiCallbackImpl configApiCallback = new ServerConfigApiCallbackImpl(BASE_SERVER_URL, context);
            if (Utils.isNetworkAvailable(context)) {
                configApiCallback.getServerInfo(new ApiCallback<ServerListModel>() {
                    @Override
                    public void onResponse(Response<ServerListModel> response) {
                        try {
                            // A null callback or context is routed here too; sendOfflineList
                            // checks both and then sends nothing.
                            if (listCallBack == null || context == null || response == null || response.body() == null) {
                                sendOfflineList(context, listCallBack);
                                return;
                            }
                            ServerListModel serverListModel = response.body();
                            // Only a body with a non-null server list is cached, so a response
                            // without one never overwrites an earlier good copy that the offline
                            // readers prefer over the asset.
                            if (serverListModel.getServerInfoModel() != null) {
                                SPreferences.setInfoServerResponse(context, new Gson().toJson(serverListModel));
                                listCallBack.getServerList(serverListModel.getServerInfoModel());
                                return;
                            }
                            sendOfflineList(context, listCallBack);
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        sendOfflineList(context, listCallBack);
                    }

                    @Override
                    public void onError(Throwable error) {
                        sendOfflineList(context, listCallBack);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

            } else {
                sendOfflineList(context, listCallBack);
            }

        } catch (Exception e) {
            e.printStackTrace();
            sendOfflineList(context, listCallBack);
        }

    }

    /**
     * Sends nothing when context or callback is null; if the callback throws while receiving the
     * offline list, it is called once more with an empty list.
     */
    private static void sendOfflineList(Context context, ServerListCallBack listCallBack) {
        if (context != null && listCallBack != null) {
            try {
                listCallBack.getServerList(getOfflineList(context));
            } catch (Exception e) {
                e.printStackTrace();
                if (listCallBack != null) {
                    listCallBack.getServerList(new ArrayList<>());
                }
            }
        }
    }

    public static synchronized List<ServerInfoModel> getOfflineList(Context context) {
        if (context != null) {
            try {
                JSONObject jsonObject;
                // A non-empty cached response always wins, so after one cached fetch this returns
                // that list even offline, and serverlist.json is read only before then.
                if (TextUtils.isEmpty(SPreferences.getInfoServerResponse(context))) {
                    String responseString = Utils.getTextFromAssets(context, SERVER_LIST_FILE);
                    jsonObject = new JSONObject(responseString);
                } else {
                    jsonObject = new JSONObject(SPreferences.getInfoServerResponse(context));
                }
                // Parsing into JSONObject first makes text that is not a JSON object fail here,
                // landing in the catch and the empty-list result.
                ServerListModel serverListModel = new Gson().fromJson(jsonObject.toString(),
                        ServerListModel.class);
                if (serverListModel != null) {
                    if (serverListModel.getServerInfoModel() != null) {
                        return serverListModel.getServerInfoModel();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new ArrayList<>();
    }

    /**
     * Same steps as getOfflineList except the fallback asset is serverlist_stage_0.json; once a
     * fetch is cached, both methods return the same list.
     */
    public static synchronized List<ServerInfoModel> getOfflineListStage0(Context context) {
        if (context != null) {
            try {
                JSONObject jsonObject;
                if (TextUtils.isEmpty(SPreferences.getInfoServerResponse(context))) {
                    String responseString = Utils.getTextFromAssets(context, SERVER_LIST_FILE_STAGE_0);
                    jsonObject = new JSONObject(responseString);
                } else {
                    jsonObject = new JSONObject(SPreferences.getInfoServerResponse(context));
                }
                ServerListModel serverListModel = new Gson().fromJson(jsonObject.toString(),
                        ServerListModel.class);
                if (serverListModel != null) {
                    if (serverListModel.getServerInfoModel() != null) {
                        return serverListModel.getServerInfoModel();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new ArrayList<>();
    }

    /**
     * Builds names in list order, one per model; a null list returns null rather than an empty
     * array, and a null element throws inside the loop, which is caught so the method also returns
     * null.
     */
    public static synchronized String[] getServerNameList(List<ServerInfoModel> serverInfoModels) {
        try {
            if (serverInfoModels != null) {
                String[] serverNames = new String[serverInfoModels.size()];
                for (int i = 0; i < serverInfoModels.size(); i++) {
                    serverNames[i] = serverInfoModels.get(i).getName();
                }
                return serverNames;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Stores the given string as is, including null; the next fetchServerList passes it to
     * ServerConfigApiCallbackImpl.
     */
    public static void setBaseUrl(String baseServerUrl) {
        BASE_SERVER_URL = baseServerUrl;
    }

    /**
     * fetchServerList delivers results through getServerList: the fetched list, the cached or
     * bundled one, or an empty list.
     */
    public interface ServerListCallBack {
        void getServerList(List<ServerInfoModel> infoModelList);
    }
}
