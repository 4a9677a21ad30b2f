/*
 * Collects per-device transfer statistics for a download phase and an upload phase: start and
 * finish times, failure reasons and data lengths for each, plus the downloaded record count, all
 * tied to the device MAC address. Every field is Gson-mapped. deviceSerial has no setter; it is
 * recomputed from MacAddress whenever getDeviceSerial runs, which both setMacAddress and toString
 * trigger, so the stored serial follows the last MAC set.
 */
package com.zendeto.androidlelibrary.sdk.model;

import com.bugfender.sdk.MyBugfender;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zendeto.androidlelibrary.config.Utils;

public class UploadStatusModel {
    private static final String TAG = "UploadStatusModel";
    /**
     * Serialized under the capitalized key MacAddress, unlike the camelCase keys of the other
     * fields.
     */
    @Expose
    @SerializedName("MacAddress")
    private String MacAddress;
    /**
     * If Gson fills this from JSON, the value lasts only until the next getDeviceSerial call
     * replaces it with one derived from MacAddress.
     */
    @Expose
    @SerializedName("deviceSerial")
    private String deviceSerial;

    // Derives the serial from the MAC address and stores it in the field
    public String getDeviceSerial() {
        deviceSerial = Utils.getMacToSerial(MacAddress);
        return deviceSerial;
    }

    public String getMacAddress() {
        return MacAddress;
    }

    public void setMacAddress(String macAddress) {
        this.MacAddress = macAddress;
        // Called for its side effect, so deviceSerial matches the new MAC at once; the returned
        // serial is discarded.
        getDeviceSerial();
    }

    /**
     * Primitive longs default to 0, so an unset time or length cannot be told apart from a
     * recorded zero.
     */
    @Expose
    @SerializedName("downloadStartTime")
    private long downloadStartTime;

    public long getDownloadStartTime() {
        return downloadStartTime;
    }

    public void setDownloadStartTime(long downloadStartTime) {
        this.downloadStartTime = downloadStartTime;
    }

    @Expose
    @SerializedName("downloadFinishTime")
    private long downloadFinishTime;

    public long getDownloadFinishTime() {
        return downloadFinishTime;
    }

    public void setDownloadFinishTime(long downloadFinishTime) {
        this.downloadFinishTime = downloadFinishTime;
    }

    /**
     * The failure reasons stay null until set, and toString then prints them as "null".
     */
    @Expose
    @SerializedName("downloadFailureReason")
    private String downloadFailureReason;

    public String getDownloadFailureReason() {
        return downloadFailureReason;
    }

    public void setDownloadFailureReason(String downloadFailureReason) {
        this.downloadFailureReason = downloadFailureReason;
    }

    @Expose
    @SerializedName("downloadDataLength")
    private long downloadDataLength;

    public long getDownloadDataLength() {
        return downloadDataLength;
    }

    public void setDownloadDataLength(long downloadDataLength) {
        this.downloadDataLength = downloadDataLength;
    }

    @Expose
    @SerializedName("downloadRecordCount")
    private long downloadRecordCount;

    public long getDownloadRecordCount() {
        return downloadRecordCount;
    }

    public void setDownloadRecordCount(long downloadRecordCount) {
        this.downloadRecordCount = downloadRecordCount;
    }

    @Expose
    @SerializedName("uploadStartTime")
    private long uploadStartTime;

    public long getUploadStartTime() {
        return uploadStartTime;
    }

    public void setUploadStartTime(long uploadStartTime) {
        this.uploadStartTime = uploadStartTime;
    }

    @Expose
    @SerializedName("uploadFinishTime")
    private long uploadFinishTime;

    public long getUploadFinishTime() {
        return uploadFinishTime;
    }

    public void setUploadFinishTime(long uploadFinishTime) {
        this.uploadFinishTime = uploadFinishTime;
    }

    @Expose
    @SerializedName("uploadFailureReason")
    private String uploadFailureReason;

    public String getUploadFailureReason() {
        return uploadFailureReason;
    }

    public void setUploadFailureReason(String uploadFailureReason) {
        this.uploadFailureReason = uploadFailureReason;
    }

    @Expose
    @SerializedName("uploadDataLength")
    private long uploadDataLength;

    public long getUploadDataLength() {
        return uploadDataLength;
    }

    public void setUploadDataLength(long uploadDataLength) {
        this.uploadDataLength = uploadDataLength;
    }

    /**
     * Synchronized on this instance, which keeps concurrent toString calls from overlapping; the
     * setters and getDeviceSerial take no lock, so they can still run alongside it.
     */
    @Override
    public synchronized String toString() {
        String value = "";
        try {
            // Calling getDeviceSerial here, rather than reading the field, rewrites deviceSerial
            // from the current MAC as a side effect.
            value = "DeviceSerial : " + getDeviceSerial() + "\n" +
                    "MacAddress : " + MacAddress + "\n" +
                    "downloadStartTime : " + downloadStartTime + "\n" +
                    "downloadFinishTime : " + downloadFinishTime + "\n" +
                    "downloadFailureReason : " + downloadFailureReason + "\n" +
                    "downloadDataLength : " + downloadDataLength + "\n" +
                    "downloadRecordCount : " + downloadRecordCount + "\n" +
                    "uploadStartTime : " + uploadStartTime + "\n" +
                    "uploadFinishTime : " + uploadFinishTime + "\n" +
                    "uploadFailureReason : " + uploadFailureReason + "\n" +
                    "uploadDataLength : " + uploadDataLength;
        } catch (Exception e) {
            // Any exception while building the text, including one from the serial derivation, is
            // logged and the empty string is returned.
            MyBugfender.Log.e(TAG, e);
        }
        return value;
    }
}
