/*
 * Holds the SDK's version as an integer code and a float name, plus a release history text that
 * lists, newest first, what each version added, changed or removed. None of the values are
 * computed, so a release means editing both version fields and putting a new entry at the top of
 * the history by hand. The top entry's number, 8.8, matches VERSION_NAME. Entries also record
 * changes to classes in this package, such as onDestroy in InsigmaBluetoothManager in 5.0,
 * getMACAddressToDeviceSerial in 8.4, and the accuracy setter and getter of LocationUpdate in 8.2.
 */
package com.zendeto.androidlelibrary.sdk;

/**
 * Has only static final members with constant initializers, so all three are compile-time
 * constants: javac copies their values into each class that reads them. A changed version or
 * history reaches those classes only after they are recompiled too.
 */
public class SDKInfo {

    /**
     * Currently the whole-number part of VERSION_NAME, 8 for 8.8. By itself it does not tell 8.8
     * apart from the earlier 8.x entries in the history, so code that needs the minor release has
     * to read VERSION_NAME.
     */
    public static final int VERSION_CODE = 8;
    /**
     * Stored as a float, which holds 8.8 only approximately. Float.toString prints "8.8", but
     * widened to double the value reads 8.800000190734863, so VERSION_NAME == 8.8 is false while
     * VERSION_NAME == 8.8f is true. A float also cannot carry a two-digit minor part: 8.10f equals
     * 8.1f, so names such as 8.10 and 8.1 cannot be told apart.
     */
    public static final float VERSION_NAME = 8.8f;
    /**
     * One constant expression made of per-line literals joined with +, starting from an empty
     * literal. Each entry opens with a heading line holding the version number, followed by " / "
     * and a date from 8.2 upward. Its items sit on lines that begin with "> " after three or four
     * spaces, while continuation lines and the numbered items under 7.7 have no marker. Every
     * entry ends in "\n\n", so a blank line separates entries (7.7 also has one inside it) and the
     * whole text ends with one. New entries go above the 8.8 heading to keep newest-first order.
     */
    public static final String SDK_RELEASE_HISTORY = "" +
            "8.8 / 13-02-2020\n" +
            "    > Add support for launch the Validation App, for that add launchValidationApp(Context context) method inside the ValidationUtils class\n\n" +
            "8.7 / 09-01-2020\n" +
            "    > SSW-35 > Use nordic DFU 1.9.0\n" +
            "               Before start scan check DFU file exists or not\n" +
            "               Handle bootloader and application DFU\n" +
            "               Change onDFUProgress method arguments as below,\n" +
            "               public void onDFUProgress(SmartDevice device, int dfuType, int percent, float speed, float avgSpeed);\n\n" +
            "8.6 / 06-01-2020\n" +
            "    > Validation App lunch from SDK, with Pass Username , Password and ,SFAId\n" +
            "    > SSW-33 > Send 00:00:00:00:00:00 Gateway MAC Address when not found MAC.\n" +
            "    > SSW-34 > Remote command state should be fail if device disconnected.\n\n" +
            "8.5 / 24-07-2019\n" +
            "    > If Download finish then called onDataDownloaded and then called onDeviceDisconnect.\n" +
            "    > Restart Smart Tag 3G.\n\n" +
            "8.4 / 19-07-2019\n" +
            "    > isFirmwareUpgradeAvailable and  getFirmwareNumber method return default value. Issue Resolved.\n" +
            "    > Do DFU only if latest DFU version on cloud.\n" +
            "    > If DFU file update on cloud then before download deleted previous DFU file.\n" +
            "    > UploadStatusModel class added new method getDeviceSerial.\n" +
            "    > InsigmaBluetoothManager class added new method getMACAddressToDeviceSerial.\n" +
            "    > InsigmaSmartDevice class added new method getFirmwareNumber.\n" +
            "    > SSW-25 > Change in initial or first packet of Fernhill SDK application to smart devices DFU.\n" +
            "    > #19233 > Add support of new Tags SBC-ST1013 , SBC-ST1024 , SBC-ST1023 , SBC-ST1044, SBC-ST1043 in SDK.\n\n" +
            "8.3 / 20-06-2019\n" +
            "    > Removed starting 0 value from 1C:CA:E3 MACAddress device serialnumber.\n" +
            "    > Resolved Firmware Version Update Issue in Ping.\n" +
            "    > Semaphore applied for some SmartServerAPI class method.\n" +
            "    > InsigmaSmartDevice class added new method isFirmwareUpgradeAvailable.\n" +
            "    > InsigmaSmartDevice class added new method getFirmwareDataDetails with return DFUModel.\n" +
            "    > DFUModel class provide DFU data.\n" +
            "    > InsigmaSmartDevice class added new method performFirmwareUpgrade for doing manual DFU on device.\n" +
            "    > WSStringProgressCallback interface created with  method onProgress.\n" +
            "    > SmartServerAPI class uploadDataUploadDownloadLog method added for upload download and upload status on server(#18681).\n" +
            "    > WSUploadCallback interface method used UploadStatusModel class which contain download and upload time and data size information.\n" +
            "    > WSUploadCallback interface created with given methods onSuccess , onProgress , onAllDataUploaded.\n" +
            "    > WSUploadFailCallback interface created with method onFailure.\n" +
            "    > SmartServerAPI class uploadData method updated with new WSUploadCallback.\n" +
            "    > Download DFU file from Server.\n" +
            "    > SmartServerAPI class added new method getSmartDeviceTypeDFU for download DFU file(#18678).\n" +
            "    > Remote Command DFU for Tag SBC-ST1021 and SBC-ST1022 and SBC-ST1041 and SBC-ST1042\n" +
            "    > SmartCallback interface added new methods onDFUSuccess, onDFUProgress, onDFUFailed.\n" +
            "    > Restart Smart Tag.\n" +
            "    > Removed onImageDownload method from SmartCallback interface.\n" +
            "    > SmartCallback interface added new methods onImageDownloadProgress, onImageDownloadCompleted.\n\n" +
            "8.2 / 20-12-2018\n" +
            "    > ScannerCallback interface added new method onScanFailed.\n" +
            "    > SmartDevice class method getDeviceType change name with getSmartDeviceType.\n" +
            "    > SmartDeviceType class all Object name change.\n" +
            "    > BLETagModel class method GetSmartDeviceType change name with getSmartDeviceType.\n" +
            "    > SmartServerAPI class method registerHubInfo's AppVersion parameter removed.\n" +
            "    > SmartServerAPI class method downloadRemoteCommands added new parameter PreviousDataDeleteEnable and OutletCodes.\n" +
            "    > SmartServerAPI class new method getDeviceWhiteListData added.\n" +
            "    > SmartDevice class contain two method isRemoteCommandsAvailable and isDeviceInWhiteList.\n" +
            "    > InsigmaSmartDevice class added Method getSmartDevice for get device object.\n" +
            "    > InsigmaSmartDevice class all callback added SmartDevice object.\n" +
            "    > InsigmaSmartDevice class new method added disconnectDevice for SmartDevice disconnect.\n" +
            "    > Remove Multi try while device connection.\n" +
            "    > Smart Device default connection timeout change from 15 to 30 seconds.\n" +
            "    > API call timeout set 180 seconds.\n" +
            "    > LocationUpdate class added new method setAccuracy and getAccuracy.\n" +
            "    > #11878 > SDK send SDKVersion and AppName and AppVersion while data uploading.\n" +
            "    > WSBinaryProgressCallback interface method remove two parameter and updated with Left parameter.\n" +
            "    > All Data uploading process changed.\n" +
            "    > Some Interface Callback move from package \"com.zendeto.androidlelibrary.webservice\" to\n" +
            "    \"com.zendeto.androidlelibrary.sdk.callback\" as mention WSBinaryCallback, WSBinaryProgressCallback, WSCallback,\n" +
            "     WSStringCallback\n" +
            "    > Some Class move from package \"com.zendeto.androidlelibrary.webservice\" to\n" +
            "    \"com.zendeto.androidlelibrary.sdk.webservice\" as mention WSCheckCoolerAssociation, WSCheckDeviceAssociation,\n" +
            "    WSClientConfigDetails, WSDoAssociation, WSRemoteCommands, WSRemoveAssociation\n\n" +
            "8.1\n" +
            "    > Given Support for China new URL VisionIot.\n\n" +
            "8.0\n" +
            "    > SmartServerAPI class added Method removeAssociation and get Details.\n\n" +
            "7.9\n" +
            "   > SmartServerAPI class method getWhiteListDevices updated with extra parameter added PreviousDataDeleteEnable.\n" +
            "   > WhiteList Devices Duplicate Managed.\n" +
            "   > Also Validated 20K max OutletCodes allow.\n" +
            "   > Delete previous WhiteListDevices data and RemoteCommand data when setAccessURL change.\n\n" +
            "7.8\n" +
            "    > 4G Tag MultiDoor Support Given.\n" +
            "    > SmartDevice class added isBatteryStatusEnable method for get device battery status.\n" +
            "    > SmartDevice class added isMultiDoorEnable method for get device MultiDoor status for 4G Tag.\n" +
            "    > SmartDevice class added isDoor2Open, isDoor2Timeout, isDoor3Open, isDoor3Timeout methods for get Door2 and Door3 status when Multidoor enable in 4G Tag.\n" +
            "    > SmartDevice class added isSmartTAG , isSmartVISION, isSmartBEACON, isSmartHUB methods for understand device category.\n" +
            "    > SmartDevice class added isFreshDevice , isAssociated, isDissociated methods for understand device current status. It's working only when device association do with association command.\n\n" +
            "7.7\n" +
            "    > SmartServerAPI class added Method below.\n" +
            "    1) checkCoolerAssociation status and get Details.\n" +
            "    2) checkDeviceAssociation status and get Details.\n" +
            "    3) doAssociation and get Details.\n\n" +
            "    > InsigmaBluetoothManager class added Method below.\n" +
            "    1) isBluetoothLeSupported use for check BLE supported or not.\n" +
            "    2) askUserToEnableBluetoothIfNeeded use for Prompts if Bluethooth is not enable.\n" +
            "    3) getDeviceSerialToMACAddress use for device serial to macaddress convert.\n\n" +
            "7.6\n" +
            "    > Given Support for China new URL.\n\n" +
            "7.5\n" +
            "    > Logic change for calculate RSSI average.\n" +
            "    > Provide Method for set and get Calibrated TX Power value.\n" +
            "    > SQLite Process and Query Optimize for Store Fast Data.\n" +
            "    > When Remove Device Association Then WhiteList Not Delete Issue Resolved.\n\n" +
            "7.4\n" +
            "    > BLE Scanning Issue Resolved.\n\n" +
            "7.3\n" +
            "    > Method added for Calculate Distance In Meter and get Range.\n" +
            "    > LocationUpdate class added for update and get last location.\n" +
            "    > China Server Support.\n\n" +
            "7.2\n" +
            "    > Removed Joda Time Library.\n" +
            "    > Added org.apache.http.legacy.jar Library.\n\n" +
            "7.1\n" +
            "    > Removed Remote Command Sequence Number Check Logic.\n" +
            "    > Method Name Correction for EddyStone.\n\n" +
            "7.0\n" +
            "    > Remote Command Download and Execute and Upload Method Implemented.\n" +
            "    > Ping Firmware Version Saved while device connected.\n" +
            "    > WhiteList get based on comma separated outlets codes.\n\n" +
            "6.0\n" +
            "    > Ping Auto Save While Scanning and Upload Method Implemented.\n" +
            "    > Added isDevicePingDataAvailableForUpload method in the SmartServerAPI class and Sample app.\n" +
            "    > Added uploadDevicePingData method in the SmartServerAPI class and Sample app.\n" +
            "    > Removed the bluetooth_le_library.jar dependency.\n" +
            "    > Minor bug fixes.\n\n" +
            "5.0\n" +
            "    > Added onDestroy method in the InsigmaBluetoothManager class and Sample app.\n" +
            "    > Added onDestroy method in the SmartServerAPI class and Sample app.\n" +
            "    > Removed Wellington Support (scscommunicationsdk.aar).\n\n" +
            "4.0\n" +
            "    > IBeacon Frame Read.\n\n" +
            "3.0\n" +
            "    > Assets Information Show While Scanning.\n\n" +
            "2.0\n" +
            "    > Eddystone Frame Read.\n\n" +
            "1.0\n" +
            "    > SDK Basic Stuff Implemented.\n\n";

}
