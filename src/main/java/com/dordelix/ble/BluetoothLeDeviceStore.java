/*
 * Keeps the devices seen during a scan without duplicates, keyed by an id that is either the
 * Bluetooth name or the MAC address. A map holds each key's index into the list. The first
 * sighting of a key appends the device; later sightings update the stored device instead. A
 * separate address list records which addresses were already logged. All shared state is guarded
 * by the instance lock, and clear resets all three collections together.
 */
package com.dordelix.ble;

import android.content.Context;

import com.dordelix.sdk.DordelixDevice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import uk.co.alt236.bluetoothlelib.device.BluetoothLeDevice;

public final class BluetoothLeDeviceStore {

    private static final String TAG = BluetoothLeDeviceStore.class.getCanonicalName();
    private final Map<String, Integer> mDeviceMap = new HashMap<>();
    private final ArrayList<DordelixDevice> mDeviceList = new ArrayList<>();
    private final ArrayList mMacAddressListForLog = new ArrayList();

    public synchronized DordelixDevice getSmartDevice(final String mac) {
        DordelixDevice search = null;

        // The lookup key is whatever addDevice stored, so for keyed-by-name devices the caller
        // must pass the name, not the MAC.
        if (mDeviceMap.containsKey(mac)) {
            Integer i = mDeviceMap.get(mac);
            // The index is checked against the list size, so an out-of-range entry yields null
            // instead of an exception.
            if (i != null && i < mDeviceList.size()) {
                search = mDeviceList.get(i);
            }
        }

        return search;
    }

    public synchronized void addDevice(Context context, boolean thirdparty_scan_enable, DordelixDevice device, SmartDeviceModel dbmodel, boolean thirdPartyAdvertisementPacketParseEnable) {

        String uniqueId = getSmartDeviceUniqueId(thirdparty_scan_enable, dbmodel.getBletype(), device.getAddress().trim(), device.getName());

        if (mDeviceMap.containsKey(uniqueId)) {
            Integer i = mDeviceMap.get(uniqueId);

            if (i != null && i < mDeviceList.size()) {
                // The first stored object is kept; the new scan result only supplies its
                // timestamp, RSSI and scan record.
                DordelixDevice existingDevice = mDeviceList.get(i);
                existingDevice.updateRssiReading(device.getTimestamp(), device.getRssi());
                if (thirdPartyAdvertisementPacketParseEnable) {
                    existingDevice.parseSmartDeviceAdvertisement(context, thirdparty_scan_enable, device.getDevice(), device.getRssi(), device.getScanRecord(), dbmodel);
                }
            }
        } else {
            // The index is taken before the add, so it equals the new element's position: an empty
            // store gives the first device index 0.
            mDeviceMap.put(uniqueId, mDeviceList.size());
            mDeviceList.add(device);
        }
    }

    /*
    If thirdparty_scan_enable is TRUE and the device is an Dordelix device, devices are keyed by their Bluetooth name.
    Otherwise devices are keyed by their mac address.
     */
    public String getSmartDeviceUniqueId(boolean thirdparty_scan_enable, DordelixDevice.BLETYPE dbmodel_bletype, String deviceMacAddress, String deviceBtName) {
        // For example, a third-party scan of a DORDELIX_DEVICE named "X" is keyed by "X", while
        // any other combination uses the trimmed MAC.
        if (thirdparty_scan_enable && dbmodel_bletype == DordelixDevice.BLETYPE.DORDELIX_DEVICE ) {
            return deviceBtName;
        }

        return deviceMacAddress;
    }
    public synchronized void clear() {
        mDeviceMap.clear();
        mDeviceList.clear();
        mMacAddressListForLog.clear();
    }

    public synchronized boolean getMacAddressListForLog(final BluetoothLeDevice device) {
        // Returns true only the first time an address is seen since the last clear.
        if (!mMacAddressListForLog.contains(device.getAddress())) {
            mMacAddressListForLog.add(device.getAddress());
            return true;
        } else {
            return false;
        }
    }

    public synchronized List<DordelixDevice> getDeviceList() {
        // Returns a shallow copy, so callers can iterate without the lock, but the device objects
        // themselves are shared.
        return (List<DordelixDevice>) mDeviceList.clone();
    }
}
