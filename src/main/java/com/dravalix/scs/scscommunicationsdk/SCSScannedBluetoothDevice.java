package com.dravalix.scs.scscommunicationsdk;

import android.bluetooth.BluetoothDevice;
import android.os.Parcelable;

/**
 * Represents a bluetooth device that is currently being broadcast, such as from a SCS Cooler, and that has been
 * reported by the Android OS bluetooth stack... This is not a cooler - that cannot be read until a connection is
 * established.  It represents a bluetooth device that might be a cooler, but can't be known until the bluetooth
 * connection is established and the cooler is identified.  The broadcast information includes a timestamp which can
 * vary from roughly a second in the past to roughly 10 seconds in past, depending on when the scan record was
 * obtained.
 */
public interface SCSScannedBluetoothDevice extends Parcelable {
    /**
     * Returns an indication whether broadcast data was successfully obtained from the device.  If the High Capacity
     * Gateway is not working, this will return false and all other fields will be invalid
     *
     * @return Returns true if the broadcast data was successfully collected from the bluetooth device.  If true,
     *         has all of the valid data; if false, this SCSScannedBluetoothDevice should be ignored
     */
    boolean isValid();

    /**
     * Returns the time when this scan result was originally obtained.
     *
     * @return Returns the time when this scan result was originally obtained by the operating system, in the
     *         System.currentTimeMillis() epoch.
     */
    long getScannedTime();

    /**
     * Returns a unique identifier of the broadcasting bluetooth device.  However, it is best to not rely on mac
     * address as unique id for bluetooth devices as Android OSes can return a mac address of 02:00:00:00:00:00 due
     * to privacy considerations the mac address may change frequently as the Android OS
     *
     * @return Returns a String representing the mac address, must be retrieved from the associated BluetoothDevice
     *         using the getAddress() method, or null if the device is not valid
     */
    String getBluetoothDeviceName();

    /**
     * Returns the BLE reported signal strength in dBm.
     *
     * @return Returns the signal strength in dBm, always a negative number because it is received power relative to
     *         1mW. Typical values for Bluetooth LE range between -100 (very weak) to -20 (very strong), or 255
     *         if not known
     */
    int getRssi();

    /**
     * Returns the BluetoothDevice for this scanned result.  null if the object is not valid.
     *
     * @return The BluetoothDevicethat the information is reported from
     */
    BluetoothDevice getBluetoothDevice();

    /**
     * Get the bottler id for this scanned result
     *
     * @return Returns the bottlerId for the scanned result, as specified in the SCSBottler
     */
    int getBottlerId();
}
