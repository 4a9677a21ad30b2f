/*
 * Carries client settings parsed by Gson, with each field mapped to the JSON key named in its
 * SerializedName. The lists cover naming rules, customer and device codes, and device types. The
 * scalars cover restriction flags, server addresses and access fields, upload and endpoint values,
 * and six store/upload toggles. Values are read back through getters.
 */
package com.dordelix.model.settings;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ClientSettings {

    public static final int BASE_CLIENT_LENGTH = 7;
    public static final int BASE_TOTAL_LENGTH = 17;

    /**
     * Lists default to null, so a key absent from the JSON leaves its getter returning null rather
     * than an empty list.
     */
    @SerializedName("basicName")
    @Expose
    private List<String> basicName = null;
    @SerializedName("prefixName")
    @Expose
    private List<String> prefixName = null;
    @SerializedName("prefixLength")
    @Expose
    private List<Integer> prefixLength = null;
    @SerializedName("fullDeviceNameLength")
    @Expose
    private List<Integer> fullDeviceNameLength = null;
    @SerializedName("customerCode")
    @Expose
    private List<String> customerCode = null;
    /**
     * Booleans without an initializer read false, and ints without one read 0, when their key is
     * absent.
     */
    @SerializedName("isClientCodeRestricted")
    @Expose
    private boolean isClientCodeRestricted;
    @SerializedName("isUncommissionedRestricted")
    @Expose
    private boolean isUncommissionedRestricted;
    @SerializedName("clientCodeLength")
    @Expose
    private int clientCodeLength;
    @SerializedName("deviceCode")
    @Expose
    private List<String> deviceCode = null;
    @SerializedName("deviceCodeLength")
    @Expose
    private int deviceCodeLength;
    @SerializedName("visionSmartDeviceType")
    @Expose
    private List<String> visionSmartDeviceType = null;
    @SerializedName("visionSmartDeviceTypeId")
    @Expose
    private List<Integer> visionSmartDeviceTypeId = null;
    @SerializedName("isVisionServerEnable")
    @Expose
    private boolean isVisionServerEnable;
    @SerializedName("visionUrl")
    @Expose
    private String visionUrl;
    @SerializedName("visionUserName")
    @Expose
    private String visionUserName;
    @SerializedName("visionPublic")
    @Expose
    private String visionPublic;
    @SerializedName("visionAccess")
    @Expose
    private String visionAccess;
    @SerializedName("dordelixUrl")
    @Expose
    private String dordelixUrl;
    @SerializedName("dordelixAccess")
    @Expose
    private String dordelixAccess;
    /**
     * Starts at 100. Gson builds the object through the implicit no-arg constructor, so this value
     * survives when the JSON lacks uploadLimit and is overwritten when the JSON has it.
     */
    @SerializedName("uploadLimit")
    @Expose
    private int uploadLimit = 100;
    @SerializedName("endPointUrl")
    @Expose
    private String endPointUrl;
    /**
     * The port and channel id are longs, so JSON numbers beyond int range still fit; both read 0
     * when their key is absent.
     */
    @SerializedName("endPointPort")
    @Expose
    private long endPointPort;
    @SerializedName("channelId")
    @Expose
    private long channelId;
    /**
     * All six store/upload toggles start true, so each stays enabled unless the JSON sets it to
     * false.
     */
    @SerializedName("pingStoreEnable")
    @Expose
    private boolean pingStoreEnable = true;
    @SerializedName("pingUploadEnable")
    @Expose
    private boolean pingUploadEnable = true;
    @SerializedName("dataStoreEnable")
    @Expose
    private boolean dataStoreEnable = true;
    @SerializedName("dataUploadEnable")
    @Expose
    private boolean dataUploadEnable = true;
    @SerializedName("alarmStoreEnable")
    @Expose
    private boolean alarmStoreEnable = true;
    @SerializedName("alarmUploadEnable")
    @Expose
    private boolean alarmUploadEnable = true;

    public List<String> getBasicName() {
        return basicName;
    }


    public List<String> getPrefixName() {
        return prefixName;
    }


    public List<Integer> getPrefixLength() {
        return prefixLength;
    }


    public List<Integer> getFullDeviceNameLength() {
        return fullDeviceNameLength;
    }


    public List<String> getCustomerCode() {
        return customerCode;
    }

    /**
     * Returns the raw flag; this class applies no restriction itself.
     */
    public boolean isClientCodeRestricted() {
        return isClientCodeRestricted;
    }

    public boolean isUncommissionedRestricted() {
        return isUncommissionedRestricted;
    }

    public int getClientCodeLength() {
        return clientCodeLength;
    }


    public List<String> getDeviceCode() {
        return deviceCode;
    }


    public int getDeviceCodeLength() {
        return deviceCodeLength;
    }


    public List<String> getVisionSmartDeviceType() {
        return visionSmartDeviceType;
    }


    public List<Integer> getVisionSmartDeviceTypeId() {
        return visionSmartDeviceTypeId;
    }

    public boolean isVisionServerEnable() {
        return isVisionServerEnable;
    }

    public String getVisionUrl() {
        return visionUrl;
    }


    public String getVisionUserName() {
        return visionUserName;
    }


    public String getVisionAccess() {
        return visionAccess;
    }

    /**
     * The vision url, user name and access fields are the only ones with setters, so they alone
     * can change after parsing; values are stored without checks.
     */
    public void setVisionUrl(String visionUrl) {
        this.visionUrl = visionUrl;
    }

    public void setVisionUserName(String visionUserName) {
        this.visionUserName = visionUserName;
    }

    public void setVisionAccess(String visionAccess) {
        this.visionAccess = visionAccess;
    }
    /**
     * visionPublic has a getter but no setter, unlike the three vision fields above it.
     */
    public String getVisionPublic() {
        return visionPublic;
    }


    public String getDordelixUrl() {
        return dordelixUrl;
    }


    public String getDordelixAccess() {
        return dordelixAccess;
    }


    /**
     * Reads 100 unless the parsed JSON supplied another value; 0 and negative numbers are kept as
     * given.
     */
    public int getUploadLimit() {
        return uploadLimit;
    }


    public String getEndPointUrl() {
        return endPointUrl;
    }


    public long getEndPointPort() {
        return endPointPort;
    }


    public long getChannelId() {
        return channelId;
    }

    /**
     * Returns true unless the JSON set pingStoreEnable to false.
     */
    public boolean isPingStoreEnable() {
        return pingStoreEnable;
    }

    public boolean isPingUploadEnable() {
        return pingUploadEnable;
    }

    public boolean isDataStoreEnable() {
        return dataStoreEnable;
    }

    public boolean isDataUploadEnable() {
        return dataUploadEnable;
    }

    public boolean isAlarmStoreEnable() {
        return alarmStoreEnable;
    }

    /**
     * Returns true unless the JSON set alarmUploadEnable to false.
     */
    public boolean isAlarmUploadEnable() {
        return alarmUploadEnable;
    }

}
