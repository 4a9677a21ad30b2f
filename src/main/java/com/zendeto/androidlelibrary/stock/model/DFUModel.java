/*
 * Holds firmware-update metadata (version, hardware major and minor, chip type) together with the
 * raw firmware bytes and a local file path, all through plain getters and setters. Gson maps the
 * annotated fields to JSON; filePath has no @Expose, so a Gson instance that skips fields without
 * @Expose leaves it out. toString is the only method with logic, and what it reports depends on a
 * file-system check of filePath.
 */
package com.zendeto.androidlelibrary.stock.model;

import com.bugfender.sdk.MyBugfender;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.File;

public class DFUModel {
    private final static String TAG = "DFUModel";

    @Expose
    private byte[] firmwareData = null;
    @SerializedName("firmwareVersion")
    @Expose
    private float firmwareVersion;
    @SerializedName("hardwareMajor")
    @Expose
    private int hardwareMajor;
    @SerializedName("hardwareMinor")
    @Expose
    private int hardwareMinor;
    @SerializedName("chipType")
    @Expose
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

        String printValue = "";
        // File.exists() runs on every call, so the output can change with no field changing.
        // Example: filePath null gives "FirmwareData : No Data".
        try {
            // Firmware details are only listed when the firmware file is present
            printValue = "FirmwareData : " + ((filePath != null && new File(filePath).exists()) ? "Data " +
                    "Available" + "\n" +
                    "firmwareVersion" + " : " + firmwareVersion + "\n" +
                    "hardwareMajor" + " : " + hardwareMajor + "\n" +
                    "hardwareMinor" + " : " + hardwareMinor + "\n" +
                    "chipType" + " : " + chipType : "No Data");
        } catch (Exception e) {
            // Any exception is logged and the empty string set above is returned instead of a
            // partial description.
            MyBugfender.Log.e(TAG,e);
        }

        return printValue;
    }
}
