/*
 * Handles a single BLE scan hit. run parses the captured advertisement bytes and picks a device
 * name. It then uses the configured ScanType to decide whether the device is valid, mostly by
 * counting matching rows in the local unassigned or whitelist SQLite tables and then deferring to
 * SmartDeviceUtils.isValid. Next it looks the device up in the shared BluetoothLeDeviceStore by a
 * unique id: it either creates a SmartDevice or refreshes the stored one with location, RSSI,
 * cooler id and model, then reports it through ScannerCallback.onDeviceFound. Every input arrives
 * through the constructor, and any exception during run is logged and ends processing of that hit.
 */
package com.zendeto.androidlelibrary.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.text.TextUtils;

import com.bugfender.sdk.MyBugfender;
import com.torneren.thirdpartysdk.retaileye.RetailEyeUtils;
import com.zendeto.androidlelibrary.config.DateUtils;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.sqlite.SqLiteSmartDeviceFirmwareDetailsModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteSmartDevicePingModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteUnassignedDeviceModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteWhiteListDeviceModel;

import java.io.ByteArrayOutputStream;
import java.util.List;

import uk.co.alt236.bluetoothlelib.device.BluetoothLeDevice;

/**
 * The constructor only stores references. All parsing, database lookups, store writes and
 * callbacks happen in run, on whatever thread executes this Runnable.
 */
final class LeScanParser implements Runnable {

    /**
     * Canonical class name passed to the logging helper in every catch block of this class.
     */
    private final static String TAG = LeScanParser.class.getCanonicalName();

    /**
     * Shared device store. run reads an existing entry from it by unique id and writes back
     * through addDevice. It is touched only when it, the callback and the context are all
     * non-null.
     */
    private BluetoothLeDeviceStore mDeviceStore;
    /**
     * Receives onDeviceFound for valid devices and for already stored devices refreshed by an
     * invalid scan. When it is null, run still classifies the hit but stores and reports nothing.
     */
    private ScannerCallback mScanInterface;
    private Context context;
    /**
     * Selects the switch branch in run. A null value makes the switch throw, so the catch logs it
     * and the hit is dropped.
     */
    private ScanType mScanType;
    /**
     * Passed through unchanged to onDeviceFound so the callback knows which scanner produced the
     * hit.
     */
    private BluetoothLeScanner bluetoothLeScanner;
    /**
     * Read only by the WhitelistDevices branch. When true, a whitelist row matching the MAC or
     * name is required before isValid is consulted.
     */
    private boolean isLimitLocation;
    /**
     * Forwarded to the store's unique id, to addDevice and the SmartDevice constructor, and to
     * isValid in the whitelist, RetailEye, SmartAndDFUDevice, SmartDevices and NewDevices
     * branches. Most installation branches pass false instead.
     */
    private boolean thirdparty_scan_enable;
    /**
     * Raw advertisement payload. It is parsed once at the start of run, and because it is stored
     * by reference the caller must not overwrite the array before run finishes.
     */
    private byte[] scanRecord;
    /**
     * The scanned device. Its address is the lookup key in almost every query, usually trimmed,
     * and its system name feeds deviceName and the store id.
     */
    private BluetoothDevice device;
    private ScanResult scanResult;
    /**
     * Signal strength of this hit. It is forwarded to isValid, to a new SmartDevice, or to
     * updateRssiReading on a stored one.
     */
    private int rssi;
    /**
     * Table model for devices awaiting assignment. It is queried with count in most installation
     * branches, and the same instance is reused for every query.
     */
    private SqLiteUnassignedDeviceModel sqLiteUnassignedDeviceModel;
    /**
     * Whitelist table model. It is counted in the WhitelistDevices and SollatekDevices branches
     * and loaded row by row in getCoolerId.
     */
    private SqLiteWhiteListDeviceModel sqLiteWhiteListDeviceModel;
    private String FROM_TAG;
    /**
     * Set in run from the parsed record or the system name. It stays null when neither carries a
     * name. Most name checks guard it with TextUtils.isEmpty, while the beacon and RetailEye
     * branches hand it straight to their helpers.
     */
    private String deviceName = null;

    /**
     * Captures everything one hit needs so run can work without reaching back to the scanner.
     * Nothing here is validated or copied.
     */
    public LeScanParser(String FROM_TAG, BluetoothLeScanner bluetoothLeScanner, BluetoothLeDeviceStore mDeviceStore, ScannerCallback mScanInterface,
                        Context context, ScanType mScanType, boolean isLimitLocation, boolean thirdparty_scan_enable, ScanResult scanResult,
                        BluetoothDevice device, int rssi, byte[] scanRecord,
                        SqLiteUnassignedDeviceModel sqLiteUnassignedDeviceModel,
                        SqLiteWhiteListDeviceModel sqLiteWhiteListDeviceModel) {
        this.FROM_TAG = FROM_TAG;
        this.bluetoothLeScanner = bluetoothLeScanner;
        this.mDeviceStore = mDeviceStore;
        this.mScanInterface = mScanInterface;
        this.context = context;
        this.mScanType = mScanType;
        this.isLimitLocation = isLimitLocation;
        this.thirdparty_scan_enable = thirdparty_scan_enable;
        this.scanResult = scanResult;
        this.device = device;
        this.rssi = rssi;
        this.scanRecord = scanRecord;
        this.sqLiteUnassignedDeviceModel = sqLiteUnassignedDeviceModel;
        this.sqLiteWhiteListDeviceModel = sqLiteWhiteListDeviceModel;
    }

    /**
     * synchronized locks only this instance. It orders run against this parser's own helpers, but
     * not against other parsers that update the shared store at the same moment.
     */
    @Override
    public synchronized void run() {
        try {

            // Structured view of the advertisement. Its getBytes result later builds both the
            // BluetoothLeDevice used for the iBeacon check and any new SmartDevice.
            ScanRecordParsing scanRecordParsing = ScanRecordParsing.parseFromBytes(scanRecord);

            // The system-reported name wins whenever it is non-empty. If getName returns "X1"
            // while the record carries "Y2", deviceName becomes "X1". A null or empty system name
            // leaves the parsed name in place.
            if (!TextUtils.isEmpty(device.getName())) {
                scanRecordParsing.setDeviceName(device.getName());
            }
            deviceName = scanRecordParsing.getDeviceName();


            /*******Model for Smart Device***********/
            SmartDeviceModel smartDeviceModel = new SmartDeviceModel();
            // The model starts with the scan result and parsed record. Each branch below either
            // flips its valid flag or replaces it with the model isValid returns.
            smartDeviceModel.setScanResult(scanResult);
            smartDeviceModel.setScanRecordParsing(scanRecordParsing);
            /*******Model for Smart Device***********/

            switch (mScanType) {
                case All:
                    // All accepts every hit without any table lookup or isValid call.
                    smartDeviceModel.setValidDevice(true);
                    break;
                case SollatekFDEOnlyDevices:

                    // The installation pattern used by most branches below: count unassigned rows
                    // with this MAC and the branch's type id. A count of zero marks the hit
                    // invalid without calling isValid. One or more lets isValid decide, and its
                    // returned model replaces the local one.
                    if (sqLiteUnassignedDeviceModel.count(context, " SmartDeviceTypeId = ? AND MacAddress = ?", new String[]{SmartDeviceType.SollatekFDE.getSmartDeviceTypeId() + "", device.getAddress()}) <= 0) {
                        smartDeviceModel.setValidDevice(false);
                    } else {
                        smartDeviceModel = new SmartDeviceUtils().isValid(context, null, false, scanResult, deviceName, device, rssi, smartDeviceModel);
                    }
                    break;


                case Production:

                    // Addresses starting with either of these two prefixes are treated as blank in
                    // this mode. Every other address is accepted directly.
                    boolean isBlank = device.getAddress().startsWith("1C:CA:E3")
                            || device.getAddress().startsWith("48:E6:95");
                    if (isBlank) {
                        // Returning here skips the store and callback entirely. A blank device in
                        // Production mode is therefore never stored or reported, even when an
                        // entry for it already exists.
                        return;
                    } else {
                        smartDeviceModel.setValidDevice(true);
                    }

                    break;
                case DfuDevices:
                    if (!TextUtils.isEmpty(deviceName)) {
                        // At least four characters are required, although only the first three are
                        // compared. "ABCD" compares "ABC" case-insensitively with the DFU serial
                        // prefix, while a three-character name is rejected. An empty name leaves
                        // the model's flags as constructed.
                        if (deviceName.length() >= 4) {
                            smartDeviceModel.setDFUMode(SmartDeviceType.DFU.getSerialNumberPrefix().equalsIgnoreCase(deviceName.substring(0, 3)));
                            // Validity simply mirrors the DFU flag just set, so only DFU-prefixed
                            // names pass this mode.
                            smartDeviceModel.setValidDevice(smartDeviceModel.isDFUMode());
                        } else {
                            smartDeviceModel.setValidDevice(false);
                        }
                    }
                    break;
                case WhitelistDevices:
                    if (isLimitLocation) {
                        // Either a MAC match or a serial match is enough. An empty name is
                        // replaced by the text "NULL", so the serial side then compares
                        // SerialNumber with that string.
                        if (sqLiteWhiteListDeviceModel.count(context, "MacAddress = ? OR SerialNumber = ?", new String[]{device.getAddress().trim(), TextUtils.isEmpty(deviceName) ? "NULL" : deviceName}) <= 0) {
                            smartDeviceModel.setValidDevice(false);
                        } else {
                            smartDeviceModel = new SmartDeviceUtils().isValid(context, null, thirdparty_scan_enable, scanResult, deviceName, device, rssi, smartDeviceModel);
                        }
                    } else {
                        // Without the location limit no table check is made, and isValid alone
                        // decides.
                        smartDeviceModel = new SmartDeviceUtils().isValid(context, null, thirdparty_scan_enable, scanResult, deviceName, device, rssi, smartDeviceModel);
                    }
                    break;
                case SmartTagInstallation:

                    // Seventeen SmartTag type ids are bound in the same order as the placeholders
                    // after the MAC. Adding a type needs both a new placeholder and a new array
                    // entry, because the count of placeholders and arguments must match.
                    if (sqLiteUnassignedDeviceModel.count(context, " MacAddress = ? AND (" +
                                    "SmartDeviceTypeId = ? OR SmartDeviceTypeId = ? OR SmartDeviceTypeId = ? OR SmartDeviceTypeId = ? OR " +
                                    "SmartDeviceTypeId = ? OR SmartDeviceTypeId = ? OR SmartDeviceTypeId = ? OR SmartDeviceTypeId = ? OR " +
                                    "SmartDeviceTypeId = ? OR SmartDeviceTypeId = ? OR SmartDeviceTypeId = ? OR SmartDeviceTypeId = ? OR " +
                                    "SmartDeviceTypeId = ? OR SmartDeviceTypeId = ? OR SmartDeviceTypeId = ? OR SmartDeviceTypeId = ? OR " +
                                    "SmartDeviceTypeId = ?)"
                            , new String[]{device.getAddress().trim(),
                                    SmartDeviceType.SmartTagV2R1.getSmartDeviceTypeId() + "",
                                    SmartDeviceType.SmartTagV3R3.getSmartDeviceTypeId() + "",
                                    SmartDeviceType.SmartTag2G.getSmartDeviceTypeId() + "",
                                    SmartDeviceType.SmartTagV3R1.getSmartDeviceTypeId() + "",
                                    SmartDeviceType.SmartTag3G.getSmartDeviceTypeId() + "",
                                    SmartDeviceType.SmartTag4G.getSmartDeviceTypeId() + "",
                                    SmartDeviceType.SmartTag4GV2.getSmartDeviceTypeId() + "",
                                    SmartDeviceType.SmartTag5GS.getSmartDeviceTypeId() + "",
                                    SmartDeviceType.SmartTag5G.getSmartDeviceTypeId() + "",
                                    SmartDeviceType.SmartTag3G_V3.getSmartDeviceTypeId() + "",
                                    SmartDeviceType.SmartTag4G_V3.getSmartDeviceTypeId() + "",
                                    SmartDeviceType.SmartTag4GS_V3.getSmartDeviceTypeId() + "",
                                    SmartDeviceType.SmartTag5GS_V3.getSmartDeviceTypeId() + "",
                                    SmartDeviceType.SmartTag5G_V3.getSmartDeviceTypeId() + "",
                                    SmartDeviceType.SmartTagM4G.getSmartDeviceTypeId() + "",
                                    SmartDeviceType.SmartTagLoRa.getSmartDeviceTypeId() + "",
                                    SmartDeviceType.SmartTagSwire.getSmartDeviceTypeId() + ""}) <= 0) {

                        smartDeviceModel.setValidDevice(false);
                    } else {
                        smartDeviceModel = new SmartDeviceUtils().isValid(context, null, false, scanResult, deviceName, device, rssi, smartDeviceModel);

                    }
                    break;
                case SmartTagAONInstallation:

                    // Same MAC and type count as the general installation pattern, restricted to
                    // the SmartTagAON type id.
                    if (sqLiteUnassignedDeviceModel.count(context, " MacAddress = ? AND SmartDeviceTypeId = ? ", new String[]{device.getAddress().trim(), SmartDeviceType.SmartTagAON.getSmartDeviceTypeId() + ""}) <= 0) {

                        smartDeviceModel.setValidDevice(false);
                    } else {
                        smartDeviceModel = new SmartDeviceUtils().isValid(context, null, false, scanResult, deviceName, device, rssi, smartDeviceModel);

                    }
                    break;
                case TemperatureTrackerInstallation:

                    // Only a TemperatureTracker row for this MAC lets the hit reach isValid.
                    if (sqLiteUnassignedDeviceModel.count(context, " MacAddress = ? AND SmartDeviceTypeId = ? ", new String[]{device.getAddress().trim(), SmartDeviceType.TemperatureTracker.getSmartDeviceTypeId() + ""}) <= 0) {

                        smartDeviceModel.setValidDevice(false);
                    } else {
                        smartDeviceModel = new SmartDeviceUtils().isValid(context, null, false, scanResult, deviceName, device, rssi, smartDeviceModel);

                    }
                    break;
                case TemperatureGatewayInstallation:

                    // Only a TemperatureGateway row for this MAC lets the hit reach isValid.
                    if (sqLiteUnassignedDeviceModel.count(context, " MacAddress = ? AND SmartDeviceTypeId = ? ", new String[]{device.getAddress().trim(), SmartDeviceType.TemperatureGateway.getSmartDeviceTypeId() + ""}) <= 0) {

                        smartDeviceModel.setValidDevice(false);
                    } else {
                        smartDeviceModel = new SmartDeviceUtils().isValid(context, null, false, scanResult, deviceName, device, rssi, smartDeviceModel);

                    }
                    break;
                case SmartHubBat:

                    // Although the case is SmartHubBat, the lookup uses the SmartHubCATM type id.
                    if (sqLiteUnassignedDeviceModel.count(context, " MacAddress = ? AND SmartDeviceTypeId = ? ", new String[]{device.getAddress().trim(), SmartDeviceType.SmartHubCATM.getSmartDeviceTypeId() + ""}) <= 0) {

                        smartDeviceModel.setValidDevice(false);
                    } else {
                        smartDeviceModel = new SmartDeviceUtils().isValid(context, null, false, scanResult, deviceName, device, rssi, smartDeviceModel);

                    }
                    break;

                case SingleCamAONREInstallation:
                    // RetailEyeUtils maps the advertised name to a network number. An empty result
                    // leaves the model's flags untouched rather than marking the hit invalid.
                    String deviceNetWorkNumber = RetailEyeUtils.getDeviceNameToSerial(deviceName);
                    if (!TextUtils.isEmpty(deviceNetWorkNumber)) {
                        // SUBSTR with start -6 takes the last six characters in SQLite, so a
                        // serial "SN00123456" is compared as "123456". The type id is concatenated
                        // into the SQL text, and only the network number is bound.
                        String query = " SUBSTR(SerialNumber,-6, LENGTH(SerialNumber))= ? AND SmartDeviceTypeId = " + SmartDeviceType.SingleCamAONRE.getSmartDeviceTypeId();
                        if (sqLiteUnassignedDeviceModel.count(context, query, new String[]{deviceNetWorkNumber}) <= 0) {
                            smartDeviceModel.setValidDevice(false);
                        } else {
                            smartDeviceModel = new SmartDeviceUtils().isValid(context, null, thirdparty_scan_enable, scanResult, deviceName, device, rssi, smartDeviceModel);
                        }
                    }
                    break;

                case SingleCamAONRE:
                    // Validity here depends only on the name check in RetailEyeUtils, with no
                    // table lookup.
                    if (RetailEyeUtils.isValidDevice(deviceName)) {
                        smartDeviceModel = new SmartDeviceUtils().isValid(context, null, thirdparty_scan_enable, scanResult, deviceName, device, rssi, smartDeviceModel);
                    } else {
                        smartDeviceModel.setValidDevice(false);
                    }
                    break;


                case SmartTagAON:

                    // Issues the same query as SmartTagAONInstallation, so both modes accept
                    // exactly the same devices before isValid.
                    if (sqLiteUnassignedDeviceModel.count(context, " MacAddress = ? AND SmartDeviceTypeId = ? ", new String[]{device.getAddress().trim(), SmartDeviceType.SmartTagAON.getSmartDeviceTypeId() + ""}) <= 0) {

                        smartDeviceModel.setValidDevice(false);

                    } else {
                        smartDeviceModel = new SmartDeviceUtils().isValid(context, null, false, scanResult, deviceName, device, rssi, smartDeviceModel);

                    }
                    break;

                case SmartTrackAONInstallation:

                    // Only a SmartTrackAON row for this MAC lets the hit reach isValid.
                    if (sqLiteUnassignedDeviceModel.count(context, " MacAddress = ? AND SmartDeviceTypeId = ?", new String[]{device.getAddress().trim(), SmartDeviceType.SmartTrackAON.getSmartDeviceTypeId() + ""}) <= 0) {
                        smartDeviceModel.setValidDevice(false);
                    } else {
                        smartDeviceModel = new SmartDeviceUtils().isValid(context, null, false, scanResult, deviceName, device, rssi, smartDeviceModel);
                    }
                    break;

                case SmartTrackAON4GInstallation:
                    // Only a SmartTrackAON4G row for this MAC lets the hit reach isValid.
                    if (sqLiteUnassignedDeviceModel.count(context, " MacAddress = ? AND SmartDeviceTypeId = ?", new String[]{device.getAddress().trim(), SmartDeviceType.SmartTrackAON4G.getSmartDeviceTypeId() + ""}) <= 0) {
                        smartDeviceModel.setValidDevice(false);
                    } else {
                        smartDeviceModel = new SmartDeviceUtils().isValid(context, null, false, scanResult, deviceName, device, rssi, smartDeviceModel);
                    }
                    break;


                case GMC4Installation:
                    // Only a SollatekGMC4 row for this MAC lets the hit reach isValid. The leading
                    // spaces in the selection do not affect the query.
                    if (sqLiteUnassignedDeviceModel.count(context, "  MacAddress = ? AND SmartDeviceTypeId = ?", new String[]{device.getAddress().trim(), SmartDeviceType.SollatekGMC4.getSmartDeviceTypeId() + ""}) <= 0) {
                        smartDeviceModel.setValidDevice(false);
                    } else {
                        smartDeviceModel = new SmartDeviceUtils().isValid(context, null, false, scanResult, deviceName, device, rssi, smartDeviceModel);
                    }
                    break;

                case GMC4V2Installation:
                    // Only a SollatekGMC4V2 row for this MAC lets the hit reach isValid.
                    if (sqLiteUnassignedDeviceModel.count(context, "  MacAddress = ? AND SmartDeviceTypeId = ?", new String[]{device.getAddress().trim(), SmartDeviceType.SollatekGMC4V2.getSmartDeviceTypeId() + ""}) <= 0) {
                        smartDeviceModel.setValidDevice(false);
                    } else {
                        smartDeviceModel = new SmartDeviceUtils().isValid(context, null, false, scanResult, deviceName, device, rssi, smartDeviceModel);
                    }
                    break;

                case FDEInstallation:
                    if (sqLiteUnassignedDeviceModel.count(context, " MacAddress = ? AND SmartDeviceTypeId = ?", new String[]{device.getAddress().trim(), SmartDeviceType.SollatekFDE.getSmartDeviceTypeId() + ""}) <= 0) {
                        smartDeviceModel.setValidDevice(false);
                    } else {
                        smartDeviceModel = new SmartDeviceUtils().isValid(context, null, false, scanResult, deviceName, device, rssi, smartDeviceModel);
                    }
                    break;

                case FDEx2V2Installation:
                    if (sqLiteUnassignedDeviceModel.count(context, " MacAddress = ? AND SmartDeviceTypeId = ?", new String[]{device.getAddress().trim(), SmartDeviceType.SollatekFDEx2_V2.getSmartDeviceTypeId() + ""}) <= 0) {
                        smartDeviceModel.setValidDevice(false);
                    } else {
                        smartDeviceModel = new SmartDeviceUtils().isValid(context, null, false, scanResult, deviceName, device, rssi, smartDeviceModel);
                    }
                    break;


                case PencilVisionAssociation:
                    // PencilSmartVision devices are also accepted by SmartVisionInstallation,
                    // which checks a wider set of vision types.
                    if (sqLiteUnassignedDeviceModel.count(context, " MacAddress = ? AND SmartDeviceTypeId = ?", new String[]{device.getAddress().trim(), SmartDeviceType.PencilSmartVision.getSmartDeviceTypeId() + ""}) <= 0) {
                        smartDeviceModel.setValidDevice(false);
                    } else {
                        smartDeviceModel = new SmartDeviceUtils().isValid(context, null, false, scanResult, deviceName, device, rssi, smartDeviceModel);
                    }
                    break;

                case SingleCamVisionAssociation:
                    // SingleCam devices are also accepted by SmartVisionInstallation.
                    if (sqLiteUnassignedDeviceModel.count(context, " MacAddress = ? AND SmartDeviceTypeId = ?", new String[]{device.getAddress().trim(), SmartDeviceType.SingleCam.getSmartDeviceTypeId() + ""}) <= 0) {
                        smartDeviceModel.setValidDevice(false);
                    } else {
                        smartDeviceModel = new SmartDeviceUtils().isValid(context, null, false, scanResult, deviceName, device, rssi, smartDeviceModel);
                    }
                    break;

                case ImberaInstallation:
                    if (sqLiteUnassignedDeviceModel.count(context, " MacAddress = ? AND SmartDeviceTypeId = ?", new String[]{device.getAddress().trim(), SmartDeviceType.ImberaCMD.getSmartDeviceTypeId() + ""}) <= 0) {
                        smartDeviceModel.setValidDevice(false);
                    } else {
                        smartDeviceModel = new SmartDeviceUtils().isValid(context, null, false, scanResult, deviceName, device, rssi, smartDeviceModel);
                    }
                    break;

                case JEAInstallation:
                    if (sqLiteUnassignedDeviceModel.count(context, " MacAddress = ? AND SmartDeviceTypeId = ?", new String[]{device.getAddress().trim(), SmartDeviceType.SollatekJEA.getSmartDeviceTypeId() + ""}) <= 0) {
                        smartDeviceModel.setValidDevice(false);
                    } else {
                        smartDeviceModel = new SmartDeviceUtils().isValid(context, null, false, scanResult, deviceName, device, rssi, smartDeviceModel);
                    }
                    break;

                case FFXInstallation:
                    if (sqLiteUnassignedDeviceModel.count(context, " MacAddress = ? AND SmartDeviceTypeId = ?", new String[]{device.getAddress().trim(), SmartDeviceType.SollatekFFX.getSmartDeviceTypeId() + ""}) <= 0) {
                        smartDeviceModel.setValidDevice(false);
                    } else {
                        smartDeviceModel = new SmartDeviceUtils().isValid(context, null, false, scanResult, deviceName, device, rssi, smartDeviceModel);
                    }
                    break;

                case FFXV2Installation:
                    if (sqLiteUnassignedDeviceModel.count(context, " MacAddress = ? AND SmartDeviceTypeId = ?", new String[]{device.getAddress().trim(), SmartDeviceType.SollatekFFXV2.getSmartDeviceTypeId() + ""}) <= 0) {
                        smartDeviceModel.setValidDevice(false);
                    } else {
                        smartDeviceModel = new SmartDeviceUtils().isValid(context, null, false, scanResult, deviceName, device, rssi, smartDeviceModel);
                    }
                    break;

                case FFMBInstallation:
                    if (sqLiteUnassignedDeviceModel.count(context, " MacAddress = ? AND SmartDeviceTypeId = ?", new String[]{device.getAddress().trim(), SmartDeviceType.SollatekFFMB.getSmartDeviceTypeId() + ""}) <= 0) {
                        smartDeviceModel.setValidDevice(false);
                    } else {
                        smartDeviceModel = new SmartDeviceUtils().isValid(context, null, false, scanResult, deviceName, device, rssi, smartDeviceModel);
                    }
                    break;

                case FFM2BBInstallation:
                    if (sqLiteUnassignedDeviceModel.count(context, " MacAddress = ? AND SmartDeviceTypeId = ?", new String[]{device.getAddress().trim(), SmartDeviceType.SollatekFFM2BB.getSmartDeviceTypeId() + ""}) <= 0) {
                        smartDeviceModel.setValidDevice(false);
                    } else {
                        smartDeviceModel = new SmartDeviceUtils().isValid(context, null, false, scanResult, deviceName, device, rssi, smartDeviceModel);
                    }
                    break;

                case FFXYV2Installation:
                    if (sqLiteUnassignedDeviceModel.count(context, " MacAddress = ? AND SmartDeviceTypeId = ?", new String[]{device.getAddress().trim(), SmartDeviceType.SollatekFFXYV2.getSmartDeviceTypeId() + ""}) <= 0) {
                        smartDeviceModel.setValidDevice(false);
                    } else {
                        smartDeviceModel = new SmartDeviceUtils().isValid(context, null, false, scanResult, deviceName, device, rssi, smartDeviceModel);
                    }
                    break;

                case FFXYInstallation:
                    if (sqLiteUnassignedDeviceModel.count(context, " MacAddress = ? AND SmartDeviceTypeId = ?", new String[]{device.getAddress().trim(), SmartDeviceType.SollatekFFXY.getSmartDeviceTypeId() + ""}) <= 0) {
                        smartDeviceModel.setValidDevice(false);
                    } else {
                        smartDeviceModel = new SmartDeviceUtils().isValid(context, null, false, scanResult, deviceName, device, rssi, smartDeviceModel);
                    }
                    break;

                case GBR1Installation:
                    if (sqLiteUnassignedDeviceModel.count(context, " MacAddress = ? AND SmartDeviceTypeId = ?", new String[]{device.getAddress().trim(), SmartDeviceType.SollatekGBR1.getSmartDeviceTypeId() + ""}) <= 0) {
                        smartDeviceModel.setValidDevice(false);
                    } else {
                        smartDeviceModel = new SmartDeviceUtils().isValid(context, null, false, scanResult, deviceName, device, rssi, smartDeviceModel);
                    }
                    break;

                case GBR3Installation:
                    if (sqLiteUnassignedDeviceModel.count(context, " MacAddress = ? AND SmartDeviceTypeId = ?", new String[]{device.getAddress().trim(), SmartDeviceType.SollatekGBR3.getSmartDeviceTypeId() + ""}) <= 0) {
                        smartDeviceModel.setValidDevice(false);
                    } else {
                        smartDeviceModel = new SmartDeviceUtils().isValid(context, null, false, scanResult, deviceName, device, rssi, smartDeviceModel);
                    }
                    break;
                case GBR4Installation:
                    if (sqLiteUnassignedDeviceModel.count(context, " MacAddress = ? AND SmartDeviceTypeId = ?", new String[]{device.getAddress().trim(), SmartDeviceType.SollatekGBR4.getSmartDeviceTypeId() + ""}) <= 0) {
                        smartDeviceModel.setValidDevice(false);
                    } else {
                        smartDeviceModel = new SmartDeviceUtils().isValid(context, null, false, scanResult, deviceName, device, rssi, smartDeviceModel);
                    }
                    break;


                case SmartAndDFUDevice:

                    // Three cases follow. A name of four or more characters with the DFU prefix is
                    // accepted as DFU. Any other name, shorter names, and missing names all go to
                    // isValid with the third-party flag.
                    if (!TextUtils.isEmpty(deviceName) && deviceName.length() >= 4) {
                        String prefix = deviceName.substring(0, 3);

                        if (SmartDeviceType.DFU.getSerialNumberPrefix().equalsIgnoreCase(prefix)) {
                            // The DFU path never calls isValid. The hit is valid purely because of
                            // its name prefix.
                            smartDeviceModel.setDFUMode(true);
                            smartDeviceModel.setValidDevice(smartDeviceModel.isDFUMode());
                        } else {
                            smartDeviceModel = new SmartDeviceUtils().isValid(context, null, thirdparty_scan_enable, scanResult, deviceName, device, rssi, smartDeviceModel);
                        }
                    } else if (!TextUtils.isEmpty(deviceName) && deviceName.length() < 4) {
                        // Takes the same isValid call as the empty-name case below, so the
                        // separate condition does not change the outcome.
                        smartDeviceModel = new SmartDeviceUtils().isValid(context, null, thirdparty_scan_enable, scanResult, deviceName, device, rssi, smartDeviceModel);

                    } else {

                        smartDeviceModel = new SmartDeviceUtils().isValid(context, null, thirdparty_scan_enable, scanResult, deviceName, device, rssi, smartDeviceModel);
                    }

                    break;


                case SmartVisionInstallation:

                    // Six vision type ids, including the PencilSmartVision and SingleCam types
                    // that also have their own association modes.
                    if (sqLiteUnassignedDeviceModel.count(context, " MacAddress = ? AND (SmartDeviceTypeId = ? OR SmartDeviceTypeId = ? OR SmartDeviceTypeId = ? OR SmartDeviceTypeId = ? OR SmartDeviceTypeId = ? OR SmartDeviceTypeId = ?)", new String[]{device.getAddress().trim(),
                            SmartDeviceType.SmartVisionV2R1.getSmartDeviceTypeId() + "",
                            SmartDeviceType.SmartVisionV5R1.getSmartDeviceTypeId() + "",
                            SmartDeviceType.SmartVisionV6R2.getSmartDeviceTypeId() + "",
                            SmartDeviceType.SmartVisionV7R1.getSmartDeviceTypeId() + "",
                            SmartDeviceType.PencilSmartVision.getSmartDeviceTypeId() + "",
                            SmartDeviceType.SingleCam.getSmartDeviceTypeId() + "",}) <= 0) {
                        smartDeviceModel.setValidDevice(false);
                    } else {
                        smartDeviceModel = new SmartDeviceUtils().isValid(context, null, false, scanResult, deviceName, device, rssi, smartDeviceModel);
                    }


                    break;

                case IceCamVisionInstallation:
                    if (sqLiteUnassignedDeviceModel.count(context, " MacAddress = ? AND SmartDeviceTypeId = ?", new String[]{device.getAddress().trim(), SmartDeviceType.IceCamVision.getSmartDeviceTypeId() + ""}) <= 0) {
                        smartDeviceModel.setValidDevice(false);
                    } else {
                        smartDeviceModel = new SmartDeviceUtils().isValid(context, null, false, scanResult, deviceName, device, rssi, smartDeviceModel);
                    }
                    break;


                case IceCam_AON:
                    if (sqLiteUnassignedDeviceModel.count(context, " MacAddress = ? AND SmartDeviceTypeId = ?", new String[]{device.getAddress().trim(), SmartDeviceType.IceCamAON.getSmartDeviceTypeId() + ""}) <= 0) {
                        smartDeviceModel.setValidDevice(false);
                    } else {
                        smartDeviceModel = new SmartDeviceUtils().isValid(context, null, false, scanResult, deviceName, device, rssi, smartDeviceModel);
                    }
                    break;


                case SollatekDevices:

                    // Counts unassigned rows for this MAC across fifteen type ids. The result is
                    // held so it can be added to the whitelist count below.
                    long count = sqLiteUnassignedDeviceModel.count(context, " MacAddress = ? AND (SmartDeviceTypeId = ? OR SmartDeviceTypeId = ? OR SmartDeviceTypeId = ? OR SmartDeviceTypeId = ? OR SmartDeviceTypeId = ? OR SmartDeviceTypeId = ? OR SmartDeviceTypeId = ? OR SmartDeviceTypeId = ? OR SmartDeviceTypeId = ? OR SmartDeviceTypeId = ? OR SmartDeviceTypeId = ? OR SmartDeviceTypeId = ? OR SmartDeviceTypeId = ? OR SmartDeviceTypeId = ? OR SmartDeviceTypeId = ?)"
                            , new String[]{device.getAddress().trim(),
                                    SmartDeviceType.SollatekFFMB.getSmartDeviceTypeId() + "",
                                    SmartDeviceType.SollatekFFM2BB.getSmartDeviceTypeId() + "",
                                    SmartDeviceType.SollatekGBR1.getSmartDeviceTypeId() + "",
                                    SmartDeviceType.SollatekGBR3.getSmartDeviceTypeId() + "",
                                    SmartDeviceType.SollatekGBR4.getSmartDeviceTypeId() + "",
                                    SmartDeviceType.SollatekFFX.getSmartDeviceTypeId() + "",
                                    SmartDeviceType.SollatekFFXY.getSmartDeviceTypeId() + "",
                                    SmartDeviceType.SollatekFFXV2.getSmartDeviceTypeId() + "",
                                    SmartDeviceType.SollatekFFXYV2.getSmartDeviceTypeId() + "",
                                    SmartDeviceType.SollatekFDE.getSmartDeviceTypeId() + "",
                                    SmartDeviceType.SollatekFDEx2_V2.getSmartDeviceTypeId() + "",
                                    SmartDeviceType.SollatekJEA.getSmartDeviceTypeId() + "",
                                    SmartDeviceType.SollatekFCAx3BB.getSmartDeviceTypeId() + "",
                                    SmartDeviceType.SollatekGMC4.getSmartDeviceTypeId() + "",
                                    SmartDeviceType.SollatekGMC4V2.getSmartDeviceTypeId() + ""});


                    // The whitelist count for the same fifteen ids is added to the unassigned
                    // count. With 0 unassigned and 1 whitelisted the sum is 1 and isValid runs.
                    // Only when both are 0 is the hit marked invalid.
                    if (sqLiteWhiteListDeviceModel.count(context, " MacAddress = ? AND (SmartDeviceTypeId = ? OR SmartDeviceTypeId = ? OR SmartDeviceTypeId = ? OR SmartDeviceTypeId = ? OR SmartDeviceTypeId = ? OR SmartDeviceTypeId = ? OR SmartDeviceTypeId = ? OR SmartDeviceTypeId = ? OR SmartDeviceTypeId = ? OR SmartDeviceTypeId = ? OR SmartDeviceTypeId = ? OR SmartDeviceTypeId = ? OR SmartDeviceTypeId = ? OR SmartDeviceTypeId = ? OR SmartDeviceTypeId = ?)"
                            , new String[]{device.getAddress().trim(),
                                    SmartDeviceType.SollatekFFMB.getSmartDeviceTypeId() + "",
                                    SmartDeviceType.SollatekFFM2BB.getSmartDeviceTypeId() + "",
                                    SmartDeviceType.SollatekGBR1.getSmartDeviceTypeId() + "",
                                    SmartDeviceType.SollatekGBR3.getSmartDeviceTypeId() + "",
                                    SmartDeviceType.SollatekGBR4.getSmartDeviceTypeId() + "",
                                    SmartDeviceType.SollatekFFX.getSmartDeviceTypeId() + "",
                                    SmartDeviceType.SollatekFFXY.getSmartDeviceTypeId() + "",
                                    SmartDeviceType.SollatekFFXV2.getSmartDeviceTypeId() + "",
                                    SmartDeviceType.SollatekFFXYV2.getSmartDeviceTypeId() + "",
                                    SmartDeviceType.SollatekFDE.getSmartDeviceTypeId() + "",
                                    SmartDeviceType.SollatekFDEx2_V2.getSmartDeviceTypeId() + "",
                                    SmartDeviceType.SollatekJEA.getSmartDeviceTypeId() + "",
                                    SmartDeviceType.SollatekFCAx3BB.getSmartDeviceTypeId() + "",
                                    SmartDeviceType.SollatekGMC4.getSmartDeviceTypeId() + "",
                                    SmartDeviceType.SollatekGMC4V2.getSmartDeviceTypeId() + ""}) +
                            count <= 0) {
                        smartDeviceModel.setValidDevice(false);

                    } else {
                        smartDeviceModel = new SmartDeviceUtils().isValid(context, null, false, scanResult, deviceName, device, rssi, smartDeviceModel);

                    }

                    break;


                case SmartHubInstallation:
                    // Six hub type ids. Any one of them with this MAC admits the hit to isValid.
                    if (sqLiteUnassignedDeviceModel.count(context, " MacAddress = ? AND (SmartDeviceTypeId = ? OR SmartDeviceTypeId = ? OR SmartDeviceTypeId = ? OR SmartDeviceTypeId = ? OR SmartDeviceTypeId = ? OR SmartDeviceTypeId = ?)",
                            new String[]{device.getAddress().trim(),
                                    SmartDeviceType.SmartHub.getSmartDeviceTypeId() + "",
                                    SmartDeviceType.SmartHub2G.getSmartDeviceTypeId() + "",
                                    SmartDeviceType.SmartHub3G.getSmartDeviceTypeId() + "",
                                    SmartDeviceType.SmartHub4G.getSmartDeviceTypeId() + "",
                                    SmartDeviceType.SmartHubCATM.getSmartDeviceTypeId() + "",
                                    SmartDeviceType.SmartHubWifi.getSmartDeviceTypeId() + "",})
                            <= 0) {
                        smartDeviceModel.setValidDevice(false);
                    } else {
                        smartDeviceModel = new SmartDeviceUtils().isValid(context, null, false, scanResult, deviceName, device, rssi, smartDeviceModel);
                    }

                    break;

                case SmartBeaconInstallation:

                    // The name must first pass isSmartBeacon. The table check then accepts any row
                    // for this MAC whose type is not one of the five listed hub ids.
                    if (SmartDeviceType.isSmartBeacon(deviceName)) {
                        if (sqLiteUnassignedDeviceModel.count(context, " MacAddress = ? AND" +
                                        " SmartDeviceTypeId != ? AND SmartDeviceTypeId != ? AND " +
                                        "SmartDeviceTypeId != ? AND SmartDeviceTypeId != ? AND SmartDeviceTypeId != ?"
                                , new String[]{device.getAddress().trim(),
                                        SmartDeviceType.SmartHub.getSmartDeviceTypeId() + "",
                                        SmartDeviceType.SmartHub2G.getSmartDeviceTypeId() + "",
                                        SmartDeviceType.SmartHub3G.getSmartDeviceTypeId() + "",
                                        SmartDeviceType.SmartHubCATM.getSmartDeviceTypeId() + "",
                                        SmartDeviceType.SmartHubWifi.getSmartDeviceTypeId() + "",})
                                <= 0) {
                            smartDeviceModel.setValidDevice(false);
                        } else {
                            smartDeviceModel = new SmartDeviceUtils().isValid(context, null, false, scanResult, deviceName, device, rssi, smartDeviceModel);
                        }
                    } else {
                        smartDeviceModel.setValidDevice(false);
                    }


                    break;

                case SmartTAG3G:
                    // startsWith is case-sensitive here, unlike the DFU prefix checks, which use
                    // equalsIgnoreCase.
                    if (!TextUtils.isEmpty(deviceName) && deviceName.startsWith(SmartDeviceType.SmartTag3G.getSerialNumberPrefix())) {
                        smartDeviceModel = new SmartDeviceUtils().isValid(context, null, false, scanResult, deviceName, device, rssi, smartDeviceModel);
                    } else {
                        smartDeviceModel.setValidDevice(false);
                    }
                    break;

                case SmartDevices:
                    // Every hit goes straight to isValid with the third-party flag and no table or
                    // name precheck.
                    smartDeviceModel = new SmartDeviceUtils().isValid(context, null, thirdparty_scan_enable, scanResult, deviceName, device, rssi, smartDeviceModel);
                    break;

                case NewDevices:
                    // Only this one exact address is accepted. Every other device is marked
                    // invalid.
                    if (device.getAddress().trim().equals("1C:CA:E3:20:00:01")) {
                        smartDeviceModel = new SmartDeviceUtils().isValid(context, null, thirdparty_scan_enable, scanResult, deviceName, device, rssi, smartDeviceModel);
                    } else {
                        smartDeviceModel.setValidDevice(false);
                    }
                    break;

                case StockSensorDevices:
                    // Only blank-MAC devices advertising a stock sensor name are accepted
                    String macAddress = device.getAddress().trim();
                    // Addresses without either prefix fall through with no else, so the model's
                    // flags stay as constructed.
                    if (macAddress.startsWith("1C:CA:E3") || macAddress.startsWith("48:E6:95")) {
                        if (TextUtils.isEmpty(deviceName)) {
                            smartDeviceModel.setValidDevice(false);
                        } else if (deviceName.length() > 7) {
                            // Six characters are taken and trimmed before the case-insensitive
                            // comparison with the three accepted prefixes.
                            String namePrefix = deviceName.substring(0, 6).trim();
                            if (namePrefix.equalsIgnoreCase("SBC-SS") || namePrefix.equalsIgnoreCase("SBC-SI")
                                    || namePrefix.equalsIgnoreCase("SBC-SG")) {
                                smartDeviceModel.setValidDevice(true);
                            } else {
                                smartDeviceModel.setValidDevice(false);
                            }
                        } else {
                            smartDeviceModel.setValidDevice(false);
                        }
                    }
                    break;

                case CoolerVendingOnly:
                    // The only branch that passes the scan type to isValid instead of null.
                    smartDeviceModel = new SmartDeviceUtils().isValid(context, mScanType, false, scanResult, deviceName, device, rssi, smartDeviceModel);
                    break;
            }

            // Without a callback, store and context the hit is classified but has no effect.
            if (mScanInterface != null && mDeviceStore != null && context != null) {

                // Built from the re-serialized parsed bytes with the current time. It is used only
                // for the isThisAnIBeacon calls below.
                BluetoothLeDevice deviceLe = new BluetoothLeDevice(device, rssi, scanRecordParsing.getBytes(), System.currentTimeMillis());

                if (smartDeviceModel.isValidDevice()) {
                    // The store key combines the third-party flag, the model's BLE type, the
                    // trimmed MAC and the system name. It does not use deviceName, so a name known
                    // only from the advertisement does not affect the key.
                    String id = mDeviceStore.getSmartDeviceUniqueId(thirdparty_scan_enable, smartDeviceModel.getBletype(), device.getAddress().trim(), device.getName());
                    // existDevice is the entry already stored under this key, or null the first
                    // time the device is seen; device stays the scanned BluetoothDevice field
                    // throughout.
                    SmartDevice existDevice = mDeviceStore.getSmartDevice(id);
                    if (existDevice == null) {

                        // this.device is the scanned BluetoothDevice that the new entry wraps;
                        // existDevice is null on this path.
                        SmartDevice smartDevice = new SmartDevice(context, thirdparty_scan_enable, this.device, rssi, scanRecordParsing.getBytes(), System.currentTimeMillis(), smartDeviceModel);
                        // A location preference that is null or not a number makes parseDouble
                        // throw. The outer catch then ends run before addDevice, so the new device
                        // is neither stored nor reported.
                        smartDevice.setLatitude(Double.parseDouble(SPreferences.getLatitude(context)));
                        smartDevice.setLongitude(Double.parseDouble(SPreferences.getLongitude(context)));
                        smartDevice.setLocationAccuracy(Double.parseDouble(SPreferences.getAccuracy(context)));
                        // The cooler id is looked up only when the constructor left it empty.
                        // Concatenating with "" turns a null name into the text "null" before the
                        // whitelist lookup.
                        if (TextUtils.isEmpty(smartDevice.getCoolerId())) {
                            smartDevice.setCoolerId(getCoolerId(context, "" + smartDevice.getAddress().trim(), smartDevice.getName() + ""));
                        }
                        // Assigns the model explicitly after construction so the entry always
                        // holds this scan's model.
                        smartDevice.setSmartDeviceModel(smartDeviceModel);
                        smartDevice.isThisAnIBeacon(deviceLe);

                        // The entry is added to the store before the callback fires, so
                        // onDeviceFound sees the device already in the store.
                        mDeviceStore.addDevice(context, thirdparty_scan_enable, smartDevice, smartDeviceModel, true);
                        mScanInterface.onDeviceFound(bluetoothLeScanner, mDeviceStore, smartDevice, context, thirdparty_scan_enable, smartDeviceModel);

                    } else {
                        SmartDeviceModel model = existDevice.getSmartDeviceModel();
                        // A stored entry without a model ends run here, skipping the refresh and
                        // the callback for this hit.
                        if (model == null || smartDeviceModel == null) {
                            return;
                        }

                        // Eddystone values already on the stored model are copied onto the fresh
                        // one. Without this, a scan that lacks them would blank them when the
                        // fresh model replaces the stored one.
                        if (!TextUtils.isEmpty(model.getEddyStoneInstance()))
                            smartDeviceModel.setEddyStoneInstance(model.getEddyStoneInstance());
                        if (!TextUtils.isEmpty(model.getEddyStoneNameSpace()))
                            smartDeviceModel.setEddyStoneNameSpace(model.getEddyStoneNameSpace());

                        existDevice.isThisAnIBeacon(deviceLe);
                        existDevice.setLatitude(Double.parseDouble(SPreferences.getLatitude(context)));  // update location
                        existDevice.setLongitude(Double.parseDouble(SPreferences.getLongitude(context)));
                        existDevice.setLocationAccuracy(Double.parseDouble(SPreferences.getAccuracy(context)));
                        // Records this hit's RSSI with the current time on the existing entry.
                        existDevice.updateRssiReading(System.currentTimeMillis(), rssi);
                        if (TextUtils.isEmpty(existDevice.getCoolerId())) {
                            existDevice.setCoolerId(getCoolerId(context, "" + existDevice.getAddress().trim(), existDevice.getName() + ""));
                        }
                        // The fresh model replaces the stored one. This is the opposite of the
                        // invalid path, which keeps the stored model.
                        existDevice.setSmartDeviceModel(smartDeviceModel);
                        mDeviceStore.addDevice(context, thirdparty_scan_enable, existDevice, smartDeviceModel, true);

                        mScanInterface.onDeviceFound(bluetoothLeScanner, mDeviceStore, existDevice, context, thirdparty_scan_enable, smartDeviceModel);
                    }

                    smartDeviceModel.isDFUMode();
                } else {
                    // Invalid hits only refresh devices already in the store. An invalid device
                    // that is not yet stored is dropped silently.
                    String id = mDeviceStore.getSmartDeviceUniqueId(thirdparty_scan_enable, smartDeviceModel.getBletype(), device.getAddress().trim(), device.getName());
                    SmartDevice existDevice = mDeviceStore.getSmartDevice(id);
                    if (existDevice != null) {
                        SmartDeviceModel existingSmartDeviceModel = existDevice.getSmartDeviceModel();
                        if (existingSmartDeviceModel == null || smartDeviceModel == null) {
                            return;
                        }

                        // Here the copy runs the other way: Eddystone values from this scan are
                        // written into the stored model, which is kept.
                        if (!TextUtils.isEmpty(smartDeviceModel.getEddyStoneInstance()))
                            existingSmartDeviceModel.setEddyStoneInstance(smartDeviceModel.getEddyStoneInstance());
                        if (!TextUtils.isEmpty(smartDeviceModel.getEddyStoneNameSpace()))
                            existingSmartDeviceModel.setEddyStoneNameSpace(smartDeviceModel.getEddyStoneNameSpace());


                        existDevice.isThisAnIBeacon(deviceLe);
                        existDevice.setLatitude(Double.parseDouble(SPreferences.getLatitude(context)));  // update location
                        existDevice.setLongitude(Double.parseDouble(SPreferences.getLongitude(context)));
                        existDevice.setLocationAccuracy(Double.parseDouble(SPreferences.getAccuracy(context)));
                        existDevice.updateRssiReading(System.currentTimeMillis(), rssi);
                        if (TextUtils.isEmpty(existDevice.getCoolerId())) {
                            existDevice.setCoolerId(getCoolerId(context, "" + existDevice.getAddress().trim(), existDevice.getName() + ""));
                        }
                        existDevice.setSmartDeviceModel(existingSmartDeviceModel);
                        // Passes false as the last addDevice argument, where the valid path passes
                        // true.
                        mDeviceStore.addDevice(context, thirdparty_scan_enable, existDevice, existingSmartDeviceModel, false);
                        mScanInterface.onDeviceFound(bluetoothLeScanner, mDeviceStore, existDevice, context, thirdparty_scan_enable, existingSmartDeviceModel);
                    }
                }
            }


        } catch (Exception e) {
            // Any exception from parsing, the queries, preference parsing or the callbacks is
            // logged here and ends processing of this hit.
            MyBugfender.Log.e(TAG, e);
        }
    }


    /**
     * Writes one ping row per device per hour. The newest row for the MAC is updated while it is
     * less than an hour old, and a new row is started otherwise. Only SMART_DEVICE entries are
     * recorded, and any exception is logged.
     */
    private synchronized void SavePingData(SmartDevice smartDevice) {
        try {


            if (smartDevice != null && context != null) {

                // Nothing is written to this stream, so every saved ping gets a zero-length data
                // array.
                ByteArrayOutputStream streamTemp = new ByteArrayOutputStream();

                if (smartDevice.getBLEType() == SmartDevice.BLETYPE.SMART_DEVICE) {
                    String deviceMacAddress = smartDevice.getAddress().trim();

                    SqLiteSmartDevicePingModel pingModel = new SqLiteSmartDevicePingModel();

                    // Loads at most one row, the one with the latest FirstSeen for this MAC.
                    List<SqLiteSmartDevicePingModel> pingModels = new SqLiteSmartDevicePingModel().load(context, "DeviceMacAddress = ?", new String[]{deviceMacAddress}, 1, "FirstSeen DESC");
                    if (pingModels.size() > 0) {

                        pingModel = pingModels.get(0);

                        // FirstSeen is stored in seconds, so it is multiplied by 1000 before
                        // comparing with the current time in milliseconds.
                        long firstSeen = pingModel.getFirstSeen();

                        // A first-seen time 90 minutes ago gives 1 or more and starts a new row.
                        // One 20 minutes ago gives 0 and updates the loaded row.
                        if (DateUtils.getHours(System.currentTimeMillis(), firstSeen * 1000) >= 1) {

                            pingModel = new SqLiteSmartDevicePingModel();

                            // RSSI is stored negated, so a reading of -67 is saved as 67.
                            pingModel.setRSSI(-smartDevice.getRssi());
                            pingModel.setAdvertisementInfo(smartDevice.getAdvertisementInfo());
                            // Milliseconds are divided by 1000 so FirstSeen and LastSeen stay in
                            // seconds, matching the comparison above.
                            pingModel.setFirstSeen(smartDevice.getFirstTimestamp() / 1000);
                            pingModel.setLastSeen(System.currentTimeMillis() / 1000);
                            pingModel.setData(streamTemp.toByteArray());
                            pingModel.setLatitude(smartDevice.getLatitude());
                            pingModel.setLongitude(smartDevice.getLongitude());
                            pingModel.setAccuracy(smartDevice.getLocationAccuracy());
                            pingModel.setDeviceMacAddress(deviceMacAddress);
                            pingModel.setBatteryLevel(smartDevice.getBatteryLevel());
                            pingModel.setFirmwareVersion(getDeviceFirmwareDetail(context, deviceMacAddress));
                            pingModel.save(context);
                        } else {
                            // The update branch keeps the loaded row's FirstSeen and refreshes
                            // only the last-seen time, signal, location, battery and firmware.
                            pingModel.setRSSI(-smartDevice.getRssi());
                            pingModel.setAdvertisementInfo(smartDevice.getAdvertisementInfo());
                            pingModel.setLastSeen(System.currentTimeMillis() / 1000);
                            pingModel.setData(streamTemp.toByteArray());
                            pingModel.setLatitude(smartDevice.getLatitude());
                            pingModel.setLongitude(smartDevice.getLongitude());
                            pingModel.setAccuracy(smartDevice.getLocationAccuracy());
                            pingModel.setDeviceMacAddress(deviceMacAddress);
                            pingModel.setBatteryLevel(smartDevice.getBatteryLevel());
                            pingModel.setFirmwareVersion(getDeviceFirmwareDetail(context, deviceMacAddress));
                            pingModel.save(context);
                        }
                    } else {


                        // No earlier row exists, so the empty model created above becomes the
                        // first row for this MAC.
                        pingModel.setRSSI(-smartDevice.getRssi());
                        pingModel.setAdvertisementInfo(smartDevice.getAdvertisementInfo());
                        pingModel.setFirstSeen(smartDevice.getFirstTimestamp() / 1000);
                        pingModel.setLastSeen(System.currentTimeMillis() / 1000);
                        pingModel.setData(streamTemp.toByteArray());
                        pingModel.setLatitude(smartDevice.getLatitude());
                        pingModel.setLongitude(smartDevice.getLongitude());
                        pingModel.setAccuracy(smartDevice.getLocationAccuracy());
                        pingModel.setDeviceMacAddress(deviceMacAddress);
                        pingModel.setBatteryLevel(smartDevice.getBatteryLevel());
                        pingModel.setFirmwareVersion(getDeviceFirmwareDetail(context, deviceMacAddress));
                        pingModel.save(context);

                    }


                }

            }

        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }

    }


    /**
     * Finds the cooler id of the first whitelist row matching either the MAC or the serial number.
     * Returns null when no row matches or when the query fails.
     */
    private synchronized String getCoolerId(Context context, String deviceMacAddress, String serialNumber) {
        try {

            // Quotes are doubled so that advertised names cannot break out of the SQL literals
            String selection = String.format("MacAddress = '%s' OR SerialNumber = '%s'", deviceMacAddress.replace("'", "''"), TextUtils.isEmpty(serialNumber) ? "NULL" : serialNumber.replace("'", "''"));
            // The selection is passed as a finished SQL string with no bind arguments.
            List<SqLiteWhiteListDeviceModel> list = sqLiteWhiteListDeviceModel.load(context, selection);
            if (list != null && list.size() > 0) {
                // With several matches, only the first row returned supplies the cooler id.
                return list.get(0).getCoolerId();
            }
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }
        return null;
    }

    /**
     * Returns the firmware version of the first firmware-detail row for the MAC, parsed as a
     * double. "2.15" gives 2.15, while "1.2.3" fails to parse, is logged, and gives 0. No row also
     * gives 0.
     */
    private synchronized double getDeviceFirmwareDetail(Context context, String deviceMacAddress) {

        try {
            List<SqLiteSmartDeviceFirmwareDetailsModel> list = new SqLiteSmartDeviceFirmwareDetailsModel().load(context, "DeviceMacAddress = ?", new String[]{deviceMacAddress});
            if (list.size() > 0) {
                return Double.parseDouble(list.get(0).getFirmwareVersion());
            }
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }
        return 0;
    }
}
