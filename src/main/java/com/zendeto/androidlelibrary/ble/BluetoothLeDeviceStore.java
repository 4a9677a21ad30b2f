/*
 * Collects scanned SmartDevice entries without duplicates, keyed by an id that is either the
 * advertised name or the MAC address. mDeviceList keeps devices in arrival order and mDeviceMap
 * maps each id to its list index. Entries are only appended and clear empties both, so stored
 * indices stay valid. Most methods lock on the shared Boolean.TRUE object, so every instance
 * serializes against the others.
 */
package com.zendeto.androidlelibrary.ble;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import uk.co.alt236.bluetoothlelib.device.BluetoothLeDevice;

public final class BluetoothLeDeviceStore {
  private static final String TAG = BluetoothLeDeviceStore.class.getName();

  /**
   * Maps each unique id to its index in mDeviceList; the two change together.
   */
  private final Map<String, Integer> mDeviceMap = new HashMap<>();
  private final ArrayList<SmartDevice> mDeviceList = new ArrayList<>();
  /**
   * Addresses already reported by getMacAddressListForLog, kept apart from the device list.
   */
  private final ArrayList mMacAddressListForLog = new ArrayList<>();

  public SmartDevice getSmartDevice(final String uniqueId) {
    synchronized ((Boolean.TRUE)) {
      if (mDeviceMap.containsKey(uniqueId)) {
        Integer id = mDeviceMap.get(uniqueId);
        // The bounds check makes an out-of-range index return null instead of throwing.
        if (id != null && id < mDeviceList.size()) {
          return mDeviceList.get(id);
        }
      }
      return null;
    }
  }

  public void addDevice(Context context, final boolean PARSE_SCAN_RECORD, SmartDevice newDevice, SmartDeviceModel model, boolean isRssiSort) {
    synchronized ((Boolean.TRUE)) {
      // The address is trimmed before it becomes the id, so stray spaces do not create a second
      // entry.
      String uniqueID = getSmartDeviceUniqueId(PARSE_SCAN_RECORD, model.getBletype(), newDevice.getAddress().trim(), newDevice.getName());
      if (mDeviceMap.containsKey(uniqueID)) {
        Integer index = mDeviceMap.get(uniqueID);
        if (index != null && index < mDeviceList.size()) {
          final SmartDevice oldDevice = mDeviceList.get(index);
          // A repeat sighting keeps the first SmartDevice object and only adds the new RSSI
          // sample; with isRssiSort the advertisement is also parsed again into it.
          oldDevice.updateRssiReading(newDevice.getTimestamp(), newDevice.getRssi());

          if (isRssiSort) {
            oldDevice.parseSmartDeviceAdvertisement(context, PARSE_SCAN_RECORD, newDevice.getDevice(), newDevice.getRssi(), newDevice.getScanRecord(), model);
          }
        }
      } else {
        // The new index is the list size before the append, e.g. the third device gets index 2.
        mDeviceMap.put(uniqueID, mDeviceList.size());
        mDeviceList.add(newDevice);
      }
    }
  }

  /**
   * Sorts by running-average RSSI in descending order, so the strongest signal comes first.
   */
  private static int compareByRssi(SmartDevice left, SmartDevice right) {
    return right.getObjectRunningAverageRssiAccurate().compareTo(left.getObjectRunningAverageRssiAccurate());
  }

  synchronized public String getSmartDeviceUniqueId(final boolean PARSE_SCAN_RECORD, SmartDevice.BLETYPE bletype, String address, String name) {
    // Devices of this type are keyed by name only when the scan record is parsed; all others use
    // the address.
    if (PARSE_SCAN_RECORD && bletype == SmartDevice.BLETYPE.WELLINGTON_DEVICE) {
      return name;
    } else {
      return address;
    }
  }

  public void clear() {
    synchronized ((Boolean.TRUE)) {
      mDeviceMap.clear();
      mDeviceList.clear();
      mMacAddressListForLog.clear();
    }
  }

  /**
   * Returns true and records the address the first time it is seen, and false for later calls with
   * that address until clear.
   */
  public boolean getMacAddressListForLog(BluetoothLeDevice bluetoothLeDevice) {
    synchronized ((Boolean.TRUE)) {
      if (!mMacAddressListForLog.contains(bluetoothLeDevice.getAddress())) {
        mMacAddressListForLog.add(bluetoothLeDevice.getAddress());
        return true;
      }
      return false;
    }
  }

  public List<SmartDevice> getDeviceList() {
    synchronized ((Boolean.TRUE)) {
      // Returns a shallow copy, so callers can iterate without the lock while scanning goes on.
      return (List<SmartDevice>) mDeviceList.clone();
    }
  }

  /**
   * Excludes devices whose address, or whose serial number when isAddressType is false, appears in
   * addresses; the remainder keeps its original order.
   */
  synchronized public List<SmartDevice> getDeviceList(List<String> addresses, boolean isAddressType) {
    synchronized ((Boolean.TRUE)) {
      List<SmartDevice> smartDevices = (List<SmartDevice>) mDeviceList.clone();
      List<SmartDevice> devices = new ArrayList<>();
      if (isAddressType) {
        for (SmartDevice device : smartDevices) {
          if (!addresses.contains(device.getAddress())) {
            devices.add(device);
          }
        }
      } else {
        for (SmartDevice device : smartDevices) {
          if (!addresses.contains(device.getSerialNumber())) {
            devices.add(device);
          }
        }
      }
      return devices;
    }
  }
}
