/*
 * Records one device's transfer session: a download phase and an upload phase, each with start and
 * finish times, a failure reason and a data length, plus a download record count. The serial has
 * no setter; it is recomputed from the MAC address by Utils.getMacToSerial each time the serial
 * getter runs, and setMacAddress triggers that so the stored serial follows the MAC. Gson reads
 * and writes the fields directly without the getter, while toString calls the getter and so always
 * shows a freshly derived serial.
 */
package com.zendeto.androidlelibrary.stock.model;

import com.bugfender.sdk.MyBugfender;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zendeto.androidlelibrary.config.Utils;

public class UploadStatusModel {
    private final static String TAG = "UploadStatusModel";
    @SerializedName("deviceSerial")
    @Expose
    private String deviceSerial;
    @SerializedName("MacAddress")
    @Expose
    private String MacAddress;
    @SerializedName("downloadStartTime")
    @Expose
    private long downloadStartTime;
    @SerializedName("downloadFinishTime")
    @Expose
    private long downloadFinishTime;
    @SerializedName("downloadFailureReason")
    @Expose
    private String downloadFailureReason;
    @SerializedName("downloadDataLength")
    @Expose
    private long downloadDataLength;
    @SerializedName("downloadRecordCount")
    @Expose
    private long downloadRecordCount;
    @SerializedName("uploadStartTime")
    @Expose
    private long uploadStartTime;
    @SerializedName("uploadFinishTime")
    @Expose
    private long uploadFinishTime;
    @SerializedName("uploadFailureReason")
    @Expose
    private String uploadFailureReason;
    @SerializedName("uploadDataLength")
    @Expose
    private long uploadDataLength;

    // The serial is always derived from the current MAC address
    public String getDeviceSerial() {
        // Overwrites the field on every call, so a serial deserialized from JSON is replaced by
        // the derived value the first time this getter runs.
        this.deviceSerial = Utils.getMacToSerial(MacAddress);
        return deviceSerial;
    }

    public String getMacAddress() {
        return MacAddress;
    }

    public void setMacAddress(String macAddress) {
        MacAddress = macAddress;
        // Refreshes the cached deviceSerial at once, keeping it in step with the new MAC even if
        // nothing calls the getter before serialization.
        getDeviceSerial();
    }

    public long getDownloadStartTime() {
        return downloadStartTime;
    }

    public void setDownloadStartTime(long downloadStartTime) {
        this.downloadStartTime = downloadStartTime;
    }

    public long getDownloadFinishTime() {
        return downloadFinishTime;
    }

    public void setDownloadFinishTime(long downloadFinishTime) {
        this.downloadFinishTime = downloadFinishTime;
    }

    public String getDownloadFailureReason() {
        return downloadFailureReason;
    }

    public void setDownloadFailureReason(String downloadFailureReason) {
        this.downloadFailureReason = downloadFailureReason;
    }

    public long getDownloadDataLength() {
        return downloadDataLength;
    }

    public void setDownloadDataLength(long downloadDataLength) {
        this.downloadDataLength = downloadDataLength;
    }

    public long getDownloadRecordCount() {
        return downloadRecordCount;
    }

    public void setDownloadRecordCount(long downloadRecordCount) {
        this.downloadRecordCount = downloadRecordCount;
    }

    public long getUploadStartTime() {
        return uploadStartTime;
    }

    public void setUploadStartTime(long uploadStartTime) {
        this.uploadStartTime = uploadStartTime;
    }

    public long getUploadFinishTime() {
        return uploadFinishTime;
    }

    public void setUploadFinishTime(long uploadFinishTime) {
        this.uploadFinishTime = uploadFinishTime;
    }

    public String getUploadFailureReason() {
        return uploadFailureReason;
    }

    public void setUploadFailureReason(String uploadFailureReason) {
        this.uploadFailureReason = uploadFailureReason;
    }

    public long getUploadDataLength() {
        return uploadDataLength;
    }

    public void setUploadDataLength(long uploadDataLength) {
        this.uploadDataLength = uploadDataLength;
    }


    @Override
    public synchronized String toString() {
        String printValue = "";
        try {
            // Calls getDeviceSerial instead of reading the field, so printing also updates the
            // cached serial as a side effect.
            printValue = ("DeviceSerial" + " : " + getDeviceSerial() + "\n" +
                    "MacAddress" + " : " + MacAddress + "\n" +
                    "downloadStartTime" + " : " + downloadStartTime + "\n" +
                    "downloadFinishTime" + " : " + downloadFinishTime + "\n" +
                    "downloadFailureReason" + " : " + downloadFailureReason + "\n" +
                    "downloadDataLength" + " : " + downloadDataLength + "\n" +
                    "downloadRecordCount" + " : " + downloadRecordCount + "\n" +
                    "uploadStartTime" + " : " + uploadStartTime + "\n" +
                    "uploadFinishTime" + " : " + uploadFinishTime + "\n" +
                    "uploadFailureReason" + " : " + uploadFailureReason + "\n" +
                    "uploadDataLength" + " : " + uploadDataLength
            );
        } catch (Exception e) {
            // Any exception while building the text is logged, and the empty string set above is
            // returned in place of the description.
            MyBugfender.Log.e(TAG,e);
        }

        return printValue;
    }

}
