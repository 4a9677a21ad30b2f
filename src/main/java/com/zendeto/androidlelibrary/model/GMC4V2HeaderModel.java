/*
 * Serializable holder that pairs a list of header strings with a map from string keys to lists of
 * GMC4V2 parameter models, and adds cooler id, firmware version and model id strings. The setters
 * keep the list and map they receive as they are, without copying, so a caller's edits made later
 * show through the getters.
 */
package com.zendeto.androidlelibrary.model;

import com.zendeto.androidlelibrary.sqlite.SqLiteGMC4V2ParameterModel;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class GMC4V2HeaderModel implements Serializable {

    private String strCoolerId;
    private String strFirmwareVersion;
    private String strModelId;
    private List<String> headerList;
    /**
     * This is declared as HashMap rather than Map, so callers must pass a HashMap. Nothing here
     * keeps its keys matched to headerList.
     */
    private HashMap<String, List<SqLiteGMC4V2ParameterModel>> childList;

    public String getStrCoolerId() {
        return strCoolerId;
    }

    public void setStrCoolerId(String strCoolerId) {
        this.strCoolerId = strCoolerId;
    }

    public String getStrFirmwareVersion() {
        return strFirmwareVersion;
    }

    public void setStrFirmwareVersion(String strFirmwareVersion) {
        this.strFirmwareVersion = strFirmwareVersion;
    }

    public String getStrModelId() {
        return strModelId;
    }

    public void setStrModelId(String strModelId) {
        this.strModelId = strModelId;
    }

    public HashMap<String, List<SqLiteGMC4V2ParameterModel>> getChildList() {
        return childList;
    }

    public void setChildList(HashMap<String, List<SqLiteGMC4V2ParameterModel>> childList) {
        this.childList = childList;
    }

    public List<String> getHeaderList() {
        return headerList;
    }

    public void setHeaderList(List<String> headerList) {
        this.headerList = headerList;
    }

}
