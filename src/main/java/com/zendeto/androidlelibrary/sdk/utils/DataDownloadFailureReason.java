/*
 * Fixed English texts naming why a data or image download failed, such as a failed command, a
 * disconnect or a zero record count.
 */
package com.zendeto.androidlelibrary.sdk.utils;

public class DataDownloadFailureReason {
    /**
     * Compile-time constants are inlined into the code that reads them, so changing a text also
     * means rebuilding that code.
     */
    public static final String FETCH_DATA_COMMAND_FAILED = "Fetch Data Command Failed";
    public static final String UNREAD_EVENT_COMMAND_FAILED = "Unread Event Command Failed";
    public static final String DEVICE_DISCONNECTED_WHILE_DATA_DOWNLOADING = "Device Disconnected While Data Downloading";
    public static final String FETCH_DATA_RECORD_0 = "Fetch Data Record 0";
    public static final String DEVICE_DISCONNECTED_WHILE_IMAGE_DOWNLOADING = "Device Disconnected While Image Downloading";
    public static final String RECORD_COUNT_0 = "Record Count 0";
    public static final  String IMAGE_DOWNLOADING_FAIL = "Image Downloading Fail";}
