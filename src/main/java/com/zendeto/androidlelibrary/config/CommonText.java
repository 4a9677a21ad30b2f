/*
 * Holds shared display strings for device states, events and images; five of the values come from
 * SmartDeviceType rather than from literals.
 */
package com.zendeto.androidlelibrary.config;

import com.zendeto.androidlelibrary.ble.SmartDeviceType;

//here we can store value for smart device
public class CommonText {
    /**
     * The no-image texts "NoImg" and "No Pic" are distinct strings and compare unequal, as do
     * "Img" and "Pic" below.
     */
    public static final String COMMON_TEXT_NO_IMG = "NoImg";
    public static final String COMMON_TEXT_NO_PIC = "No Pic";
    public static final String COMMON_TEXT_PURE = "Pure";
    public static final String COMMON_TEXT_SOS = "SoS";
    public static final String COMMON_TEXT_CLOSE = "Close";
    public static final String COMMON_TEXT_PIC = "Pic";
    public static final String COMMON_TEXT_IMG = "Img";
    public static final String COMMON_TEXT_MOTION = "Motion";
    public static final String COMMON_TEXT_HEALTH = "Health";
    public static final String COMMON_TEXT_OPEN = "Open";
    public static final String COMMON_TEXT_IN_RANGE = "In range";
    public static final String COMMON_TEXT_EVENT_DATA = "Event Data";
    public static final String COMMON_TEXT_IMAGE = "Image";
    public static final String COMMON_TEXT_BRIGHT = "Bright";
    public static final String COMMON_TEXT_TOO_LOW = "Too Low";
    public static final String COMMON_TEXT_TOO_HOT = "Too Hot";
    public static final String COMMON_TEXT_DARK = "Dark";
    public static final String COMMON_TEXT_DOOR_TIMEOUT = "Door Timeout";
    /**
     * "Standby" and "StandBy Status" differ in case, so a case-sensitive comparison on one
     * spelling won't match the other.
     */
    public static final String COMMON_TEXT_STANDBY = "Standby";
    public static final String COMMON_TEXT_STANDBY_STATUS = "StandBy Status";
    public static final String COMMON_TEXT_TAKE_PICTURE_STATUS = "Take Picture Status";
    /**
     * Set by a method call, so unlike the literal fields these five are not compile-time
     * constants: they can't serve as switch case labels and are computed when CommonText is first
     * initialized.
     */
    public static final String COMMON_TEXT_WELLINGTON = SmartDeviceType.Wellington.getDeviceType();
    public static final String COMMON_TEXT_SELLAVIA = SmartDeviceType.SellaviaBeacon.getDeviceType();
    public static final String COMMON_TEXT_BRIVOTEC = SmartDeviceType.BrivotecPJBT.getDeviceType();
    public static final String COMMON_TEXT_NEXO = SmartDeviceType.NexoEMS100.getDeviceType();
    public static final String COMMON_TEXT_PRODUCT_DISTRIBUTION = "Product Distribution";
    public static final String COMMON_TEXT_RETAIL_EYE = SmartDeviceType.SingleCamAONRE.getDeviceType();

}
