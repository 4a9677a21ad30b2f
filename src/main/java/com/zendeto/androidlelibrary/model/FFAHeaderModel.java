/*
 * Serializable holder that pairs a list of header strings with a map from string keys to lists of
 * FFA parameter models, and adds cooler id, firmware version and model id strings. The setters
 * store the collections by reference without copying, so a caller's later edits are visible
 * through the getters.
 */
package com.zendeto.androidlelibrary.model;

import com.zendeto.androidlelibrary.sqlite.SqLiteFFAParameterModel;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class FFAHeaderModel implements Serializable {

    private String strCoolerId;
    private String strFirmwareVersion;
    private String strModelId;
    private List<String> headerList;
    /**
     * This is declared as HashMap rather than Map, so callers must pass a HashMap. Nothing here
     * keeps its keys in step with headerList.
     */
    private HashMap<String, List<SqLiteFFAParameterModel>> childList;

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

    public HashMap<String, List<SqLiteFFAParameterModel>> getChildList() {
        return childList;
    }

    public void setChildList(HashMap<String, List<SqLiteFFAParameterModel>> childList) {
        this.childList = childList;
    }

    public List<String> getHeaderList() {
        return headerList;
    }

    public void setHeaderList(List<String> headerList) {
        this.headerList = headerList;
    }

}
