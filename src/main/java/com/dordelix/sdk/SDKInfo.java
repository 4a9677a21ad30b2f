/*
 * Holds the SDK version constants: a newest-first text log of releases, and the current version as
 * both a float name and an integer code.
 */
package com.dordelix.sdk;

/**
 * Latest version code maintained below in SDK_RELEASE_HISTORY and note VERSION_CODE.
 */
public class SDKInfo {
    /**
     * Release history is as follows.
     */
    public static final String SDK_RELEASE_HISTORY = "1.7 / 10-02-2023\n" +
            "    > Disconnect if the device data missing the sequence.\n" +
            "    #72197 > #73681 > Dordelix SDK Ping Integration for Dordelix Cloud.\n" +
            "    #74958 > #74960 > App Version,App Name and SDK Version sent on Vision portal.\n" +
            "\n" +
            "1.6 / 16-11-2022\n" +
            "    #65997 > #66798 Do data parsing and storing with valid data if full or partial data is downloaded while timeout or disconnect exclude EMS 100.\n" +
            "    #68660 > #68661 Checking Data Based on Email and sent POWER_OFF data used -50 and SENSOR_DISCONNECTED data used -49 and SENSOR_DISABLED data used -48. Short sign method correct.\n" +
            "    > Download time progress status added.\n" +
            "    > (Temperature value / 10f) - 30f This formula applied for all temperature now.\n" +
            "\n" +
            "1.5 / 04-10-2022\n" +
            "    > POWER_OFF data used -50 and SENSOR_OFF data used -49.\n" +
            "    #53610 > #54372 > EMS 3000 and PR23BT JSON with other data need to add for Vision and new JSON format support for EMS 100.\n" +
            "    #56385 > #57164 > Read Alarms for Dordelix PR23 and EMS 3000 devices.\n" +
            "    > Alarm JSON data offline download support based on serial and order.\n" +
            "    > DordelixServerAPI class isDeviceAlarmDataAvailableForUpload, getDeviceAlarmDataCountForUpload, uploadDeviceAlarmData, isDeviceAlarmDataAvailableForFetch, getDeviceAlarmDataCountForFetch, fetchDeviceAlarmData methods added.\n" +
            "    > AlarmSearchBy builder class added for fetch offline Alarm json using fetchDeviceAlarmData.\n" +
            "\t> Bluetooth Stop then Disconnect callback get.\n" +
            "\t> alarmStoreEnable and alarmUploadEnable added in config.\n" +
            "\t> Resolved device identification issue while scanning and connection.\n" +
            "\t> Check and Remove extra byte(00) from event alarm response.\n" +
            "\t> Manage Async Task for log and download data process.\n" +
            "\t> Manage Command Delay.\n" +
            "\t#64533 > Upload alarm on vision server.\n" +
            "\t#64683 > Make fake alarm when no data and upload on server.\n" +
            "\n" +
            "1.4 / 29-06-2022\n" +
            "    > #54632 > JSON data offline download support based on limit and serial and order.\n" +
            "    > After download finish new JSON format data show.\n" +
            "    > DordelixServerAPI class getDevicePingDataCountForUpload, getDeviceDataCountForUpload, getDeviceDataCountForFetch, fetchDeviceData methods added.\n" +
            "    > DordelixResponseCallback interface used in fetchDeviceData methods and provide callback method onData model DordelixDataModel.\n" +
            "    > DordelixDataModel with list of DordelixData and json and success details.\n" +
            "    > SearchBy builder class added for fetch offline json using fetchDeviceData.\n" +
            "    > Endpoint port if 0 or less ignore.\n" +
            "    > #51062 > Show message in right log section.\n" +
            "    > uploadLimit and pingUploadEnable and dataUploadEnable added in config.\n" +
            "\n" +
            "1.3 / 05-05-2022\n" +
            "    > Device name null then show NullPointerException log handle that case and not generated that log.\n" +
            "    > Show SDK version on bugfender.\n" +
            "\n" +
            "1.2 / 15-04-2022\n" +
            "    > Additional details send for device and application while upload on FleSpi.\n" +
            "\n" +
            "1.1 / 07-04-2022\n" +
            "    > Class DordelixDeviceConnect constructor added method for bluetooth connection retry enable or disable.\n" +
            "    > Motion Count correct.\n" +
            "\n" +
            "1.0 / 31-03-2022\n" +
            "    > First init build.\n" +
            "    > Ping generate and upload for vision.\n" +
            "    > Data download and upload on vision and FleSpi with EMS 100 and EMS 3000 and PR23BT device support.";

    /**
     * Matches the version on the top line of SDK_RELEASE_HISTORY, so a new release needs a new
     * history entry and new values here. Like the history, it is inlined into callers at compile
     * time.
     */
    public static final float VERSION_NAME = 1.7f;
    /**
     * Integer counterpart of VERSION_NAME. For 1.7 it is 7, matching the minor number of the top
     * history entry.
     */
    public static final int VERSION_CODE = 7;
}
