/*
 * Maps a server list reply to the JSON keys success and server: a success flag and a list of
 * server info models.
 */
package com.zendeto.androidlelibrary.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ServerListModel {


    @Expose
    @SerializedName("success")
    private Boolean success;
    /**
     * This is null until a setter or parsing fills it. It is exposed as getServerInfoModel and
     * setServerInfoModel rather than accessors named after the field.
     */
    @Expose
    @SerializedName("server")
    private List<ServerInfoModel> server = null;

    /**
     *
     * @return
     * The success
     */
    public Boolean getSuccess() {
        return success;
    }

    /**
     *
     * @param success
     * The success
     */
    public void setSuccess(Boolean success) {
        this.success = success;
    }

    /**
     *
     * @return
     * The server
     */
    public List<ServerInfoModel> getServerInfoModel() {
        return server;
    }

    /**
     *
     * @param server
     * The server
     */
    public void setServerInfoModel(List<ServerInfoModel> server) {
        this.server = server;
    }

}
