/*
 * Holds a list of CommandDataModel entries together with a byte stream of raw data, both starting
 * empty. The getters hand back the stored objects themselves, so callers can fill them in place,
 * while the setters replace them outright.
 */
package com.zendeto.androidlelibrary.ble;

import com.zendeto.androidlelibrary.model.CommandDataModel;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class ValidPasswordCommandData {

    private ArrayList<CommandDataModel> listData = new ArrayList<>();
    private ByteArrayOutputStream rawData = new ByteArrayOutputStream();

    public ArrayList<CommandDataModel> getListData() {
        return listData;
    }

    public void setListData(ArrayList<CommandDataModel> listData) {
        this.listData = listData;
    }

    public ByteArrayOutputStream getRawData() {
        return rawData;
    }

    public void setRawData(ByteArrayOutputStream rawData) {
        this.rawData = rawData;
    }

}
