package com.zendeto.androidlelibrary.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of the firmware-version upload; success tells whether the server stored the version.
 */
public class UploadFirmwareModel {

    @Expose
    @SerializedName("success")
    private boolean success;

    public boolean isSuccess() {
        return success;
    }
}
