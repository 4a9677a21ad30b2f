/*
 * Holds a firmware image, as bytes or as a file path, with firmware version, hardware major and
 * minor numbers and chip type as Gson-mapped fields. Only toString has logic: it reports the
 * metadata when filePath names an existing file and "No Data" otherwise, whatever firmwareData
 * holds.
 */
package com.zendeto.androidlelibrary.sdk.model;

import com.bugfender.sdk.MyBugfender;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.File;

public class DFUModel {
    private static final String TAG = "DFUModel";
    @Expose
    private byte[] firmwareData = null;
    @Expose
    @SerializedName("firmwareVersion")
    private float firmwareVersion;
    @Expose
    @SerializedName("hardwareMajor")
    private int hardwareMajor;
    @Expose
    @SerializedName("hardwareMinor")
    private int hardwareMinor;
    @Expose
    @SerializedName("chipType")
    private int chipType;

    private String filePath = null;

    public byte[] getFirmwareData() {
        return firmwareData;
    }

    public void setFirmwareData(byte[] firmwareData) {
        this.firmwareData = firmwareData;
    }

    public float getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(float firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public int getHardwareMajor() {
        return hardwareMajor;
    }

    public void setHardwareMajor(int hardwareMajor) {
        this.hardwareMajor = hardwareMajor;
    }

    public int getHardwareMinor() {
        return hardwareMinor;
    }

    public void setHardwareMinor(int hardwareMinor) {
        this.hardwareMinor = hardwareMinor;
    }

    public int getChipType() {
        return chipType;
    }

    public void setChipType(int chipType) {
        this.chipType = chipType;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    @Override
    public synchronized String toString() {
        String value = "";
        try {
            // A null path short-circuits before File is built; otherwise each call checks the file
            // system for the file.
            value = "FirmwareData : " + (filePath != null && new File(filePath).exists() ? "Data Available" + "\n" + "firmwareVersion : " + firmwareVersion + "\n" + "hardwareMajor : " + hardwareMajor + "\n" + "hardwareMinor : " + hardwareMinor + "\n" + "chipType : " + chipType : "No Data");
        } catch (Exception e) {
            // On any exception the error is logged and the empty string is returned.
            MyBugfender.Log.e(TAG, e);
        }
        return value;
    }
}
