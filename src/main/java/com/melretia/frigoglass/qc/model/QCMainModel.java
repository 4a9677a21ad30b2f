package com.melretia.frigoglass.qc.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of association/infoV2: whether the request was accepted and one QcInfoModel per serial
 * number that was sent.
 */
public class QCMainModel {
    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("data")
    @Expose
    private List<QcInfoModel> data;

    public Boolean getSuccess() {
        return success;
    }

    public List<QcInfoModel> getData() {
        return data;
    }

    @Override
    public String toString() {
        return "QCMainModel{success=" + success + ", data=" + data + "}";
    }
}
