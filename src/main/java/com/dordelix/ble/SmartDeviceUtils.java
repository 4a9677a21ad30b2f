/*
 * Reads the namespace and instance from an Eddystone UID frame into a scanned device model, then
 * hands the scan to OtherDeviceCheck.isValid and returns its result. The parse runs first inside
 * its own try, so a missing or malformed frame is only logged and the check still runs on the raw
 * scan record bytes.
 */
package com.dordelix.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.content.Context;

import bugfender.sdk.MyLog;

import com.dordelix.clienttype.general.OtherDeviceCheck;

public final class SmartDeviceUtils {
    private static final String TAG = SmartDeviceUtils.class.getCanonicalName();


    // Eddystone frame types
    private static final byte TYPE_UID = 0x00;
    private static final byte TYPE_URL = 0x10;
    private static final byte TYPE_TLM = 0x20;

    /**
     * Returns with the model untouched when the model, scan record or UID service data is null or
     * empty, or when the first byte is not the UID frame type.
     */
    private void readEddyStoneUID(final String macAddress, final SmartDeviceModel smartDeviceModel, final ScanRecordParsing scanRecord) {

        if (smartDeviceModel == null) return;

        if (scanRecord == null) return;

        try {

            final byte[] serviceData = scanRecord.getServiceData(SmartDeviceConfig.EDDYSTONE_UID_SERVICE);
            if (serviceData == null) return;

            if (serviceData.length <= 0) return;

            if (serviceData[0] == TYPE_UID) {

                String namespace = "";
                String instance = "";

                String eTemp = "";

                // Bytes 2..11 form the namespace
                int pos = 2;
                // Each byte prints as two lowercase hex digits, negative bytes included, so 0xAB
                // gives "ab"; ten namespace bytes give 20 characters and six instance bytes give
                // 12.
                for (; pos < 12; pos++) {

                    namespace = namespace + String.format("%02x", serviceData[pos]);

                    if (pos == 6) eTemp = eTemp + "-0000-0000-0000-";
                    eTemp = eTemp + String.format("%02x", serviceData[pos]);

                }


                // Bytes 12..17 form the instance
                for (; pos < 18; pos++) {
                    instance = instance + String.format("%02x", serviceData[pos]);
                }

                // Reached only if indexes 2 to 17 all exist; a 10-byte frame throws at index 10,
                // the catch logs it, and neither value is set.
                smartDeviceModel.setEddyStoneNameSpace(namespace);
                smartDeviceModel.setEddyStoneInstance(instance);
            }
        } catch (Exception ex) {
            MyLog.Log.e(TAG, ex);
        }


    }


    /**
     * beaconModel and its scan record must be non-null, because only the parse call sits inside a
     * try.
     */
    public synchronized SmartDeviceModel isValid(final Context context,
                                                 final ScanType enableCheckType,
                                                 final boolean enableThirdPartyDevices,
                                                 final ScanResult scanResult,
                                                 final String nameFilter,
                                                 final BluetoothDevice device,
                                                 final int bleRssi,
                                                 final SmartDeviceModel beaconModel) {


        try {
            readEddyStoneUID(device.getAddress().trim(), beaconModel, beaconModel.getScanRecordParsing());
        } catch (Exception ex) {
            MyLog.Log.e(TAG, ex);
        }

        final SmartDeviceModel model = OtherDeviceCheck.isValid(context,
                enableCheckType,
                enableThirdPartyDevices,
                scanResult,
                nameFilter,
                device,
                bleRssi,
                beaconModel.getScanRecordParsing().getBytes(),
                beaconModel);


        return model;
    }

}
