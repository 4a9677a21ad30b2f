package com.dordelix.scanner;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.dordelix.model.commissioning.CommissioningType;
import com.dordelix.sdk.model.DordelixIdentifier;

/**
 * Parses advertised Bluetooth names; the int index selects which entry of each ClientSettings list
 * applies.
 */
public interface DordelixBleDeviceParser {
    /***
     * Method for parsing device advertised name from Dordelix device
     *
     * @param context          device scan context
     * @param deviceName       is an actual Bluetooth name
     * @return DordelixIdentifier that describe Dordelix device parsed from advertise name
     */
    DordelixIdentifier parseBluetoothName(Context context, int index, byte[] scanRecord, int rssi, BluetoothDevice bluetoothDevice, String deviceName) throws Exception;

    /***
     * Method for checking is device commissioned or not
     *
     * @param index            index into the client settings lists
     * @param dordelixIdentifier is an DordelixIdentifier that describe Dordelix device
     * @return true for commissioned device
     */
    boolean isCommissioned(int index, DordelixIdentifier dordelixIdentifier) throws Exception;

    /***
     * Method for deciding for certain advertised name from Dordelix device
     * and reported device for commissioning is the same
     *
     * @param dordelixIdentifier  is an DordelixIdentifier that describe Dordelix device
     * @param bluetoothDevice   is reported by Android device for commissioning
     * @return true if both names are equal
     */
    boolean matchDeviceName(DordelixIdentifier dordelixIdentifier, BluetoothDevice bluetoothDevice) throws Exception;

    /***
     * Method for getting customer ID from advertised device name
     *
     * @param index            index into the client settings lists
     * @param dordelixDeviceName is an device name to be parsed
     * @return customer ID or 0 in case of problem
     */
    int getCustomerId(int index, String dordelixDeviceName);

    /***
     * Method for getting customer code from advertised device name
     *
     * @param index            index into the client settings lists
     * @param dordelixDeviceName is an device name to be parsed
     * @return customer code or empty string in case of problem
     */
    String getCustomerCode(int index, String dordelixDeviceName);

    /***
     * Method for getting device code from advertised device name
     *
     * @param index            index into the client settings lists
     * @param dordelixDeviceName is an device name to be parsed
     * @return device code or empty string in case of problem
     */
    String getDeviceCode(int index, String dordelixDeviceName);

    /***
     * Method for getting commissioning type
     *
     * @param index             index into the client settings lists
     * @param dordelixDeviceName  is an device name to be parsed
     * @return commissioning type, or null if it cannot be determined
     */
    CommissioningType getCommissioningType(int index, String dordelixDeviceName) throws Exception;
}
