/*
 * Identifies one Bluetooth device by deriving a serial number, and lazily a client id, from its
 * advertised name and an index into the ClientSettings device-code list. The public constructors
 * reject a null device or empty name, pick the index (given, or found by matching the name against
 * the device codes), then derive name and serial number. setBluetoothDevice repeats that
 * derivation, so the index must already be right when it runs. The device-type lookups map the
 * serial number's prefix back to the same position in parallel ClientSettings lists, and equality
 * and hashing go by the serial number.
 */
package com.dordelix.sdk.model;

import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

import bugfender.sdk.MyLog;

import com.dordelix.model.device.DordelixDeviceInfo;
import com.dordelix.scanner.DordelixBleDeviceParserDefault;
import com.dordelix.sdk.DordelixDevice;
import com.dordelix.utils.ClientSettings;
import com.dordelix.utils.ControllerTypeUtils;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.List;

import org.parceler.Parcel;
import org.parceler.Transient;

/**
 * BEAN mode makes Parceler move state through the getter and setter pairs, which is why the parcel
 * wrapper sets every field through a setter.
 */
@Parcel(Parcel.Serialization.BEAN)
public class DordelixIdentifier {

    private static final String TAG = "DordelixIdentifier";
    private static final int PARTIAL_SERIAL_NUMBER_LENGTH = 6;

    private String mSerialNumber;
    private boolean mBranded;
    private BluetoothDevice bluetoothDevice = null;
    private String mName;
    private boolean mPartial;
    private boolean mBricked = false;
    private boolean isCommissioned = false;
    private String fwversion = "";
    private String assetId = "";
    private String clientId = "";
    /**
     * Position in the ClientSettings device-code list handed to the name parser; stays 0 when no
     * code matches.
     */
    private int index = 0;

    /**
     * Used by the parcel wrapper through reflection as well as by the public constructors.
     */
    private DordelixIdentifier() {
        this.mBranded = true;
    }

    public DordelixIdentifier(int index, final BluetoothDevice bluetoothDevice) throws Exception {
        this();

        if (bluetoothDevice == null || TextUtils.isEmpty(bluetoothDevice.getName())) {
            throw new Exception("Device object or name should not be NULL");
        }
        // A negative index asks findIndex to search. For example, with codes AB and CD and a
        // 17-character name whose eighth character onward reads CD, the index becomes 1.
        if (index < 0) {
            findIndex(bluetoothDevice);
        } else {
            this.index = index;
        }

        // setBluetoothDevice below derives the same values again and only logs a parser exception,
        // while this call lets it propagate.
        setDordelixIdentifier(bluetoothDevice.getName());

        setBluetoothDevice(bluetoothDevice);
    }

    public DordelixIdentifier(final DordelixDevice device) throws Exception {
        this(-1, device.getDevice());
    }

    public DordelixIdentifier(final BluetoothDevice bluetoothDevice) throws Exception {
        this(-1, bluetoothDevice);
    }

    private void findIndex(BluetoothDevice device) throws Exception {
        if (!TextUtils.isEmpty(device.getName())) {
            List<String> deviceCodes = ClientSettings.getInstance().getDeviceCode();
            // Names shorter than 17 characters, or a missing code list, leave the index at 0.
            if (deviceCodes == null || device.getName().length() < 17) {
                return;
            }

            for (int i = 0; i < deviceCodes.size(); i++) {
                // Only the name is upper-cased and the first 7 characters skipped; codes are
                // compared as stored, and the first match wins.
                if (device.getName().toUpperCase().substring(7).startsWith(deviceCodes.get(i))) {
                    index = i;
                    return;
                }
            }
        }
    }

    private void setDordelixIdentifier(String name) throws Exception {

        mName = name;
        mSerialNumber =
                DordelixBleDeviceParserDefault.convertNameToSerialNumber(index, name);


    }

    public String getFWVersion() {
        return fwversion;
    }

    public void setFWVersion(String version) {
        this.fwversion = version;
    }

    public String getAssetId() {
        return assetId;
    }

    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    /**
     * A null or empty client id is computed from the index and name on the first call and cached,
     * so only setClientId replaces it afterwards.
     */
    public String getClientId() {
        if (TextUtils.isEmpty(clientId)) {
            DordelixBleDeviceParserDefault dordelixBleDeviceParserDefault = new DordelixBleDeviceParserDefault();
            clientId = dordelixBleDeviceParserDefault.getCustomerCode(index, mName);
        }
        return clientId;
    }

    public void setClientId(String id) {
        this.clientId = id;
    }

    public BluetoothDevice getBluetoothDevice() {
        return bluetoothDevice;
    }

    /**
     * A null device clears the reference but leaves name and serial number as they were.
     */
    public void setBluetoothDevice(final BluetoothDevice bluetoothDevice) {
        this.bluetoothDevice = bluetoothDevice;

        if (bluetoothDevice != null) {
            try {
                setDordelixIdentifier(bluetoothDevice.getName());
            } catch (Exception e) {
                MyLog.Log.e(TAG, e);
            }
        }
    }

    public String getName() {
        return mName;
    }

    public String getSerialNumber() {
        return mSerialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        mSerialNumber = serialNumber;
    }

    public boolean isBranded() {
        return mBranded;
    }

    public void setBranded(boolean isBranded) {
        this.mBranded = isBranded;
    }

    public void setBricked(boolean bricked) {
        this.mBricked = bricked;
    }

    public boolean isBricked() {
        return mBricked;
    }

    @JsonIgnore
    @Transient
    public synchronized int getSmartDeviceTypeId() throws Exception {

        // Example: serial CD123, codes AB and CD, type ids 5 and 7 gives position 1 and returns 7.
        // With no serial, no matching code, or a type-id list too short for the matching position,
        // the loop goes on and finally returns 0.
        String serial = getSerialNumber();

        if (!TextUtils.isEmpty(serial)) {

            List<String> deviceCodes = ClientSettings.getInstance().getDeviceCode();
            List<Integer> smartDeviceTypeIds = ClientSettings.getInstance().getVisionSmartDeviceTypeId();

            if (deviceCodes != null) {
                for (int i = 0; i < deviceCodes.size(); i++) {
                    if (serial.startsWith(deviceCodes.get(i))) {
                        if (smartDeviceTypeIds != null && smartDeviceTypeIds.size() > i) {
                            return smartDeviceTypeIds.get(i);
                        }
                    }
                }
            }
        }

        return 0;
    }

    @JsonIgnore
    @Transient
    public synchronized String getSmartDeviceType() throws Exception {

        // Same prefix lookup as getSmartDeviceTypeId, but over the type-name list, returning null
        // when nothing fits.
        String serial = getSerialNumber();

        if (!TextUtils.isEmpty(serial)) {

            List<String> deviceCodes = ClientSettings.getInstance().getDeviceCode();
            List<String> smartDeviceTypes = ClientSettings.getInstance().getVisionSmartDeviceType();

            if (deviceCodes != null) {
                for (int i = 0; i < deviceCodes.size(); i++) {
                    if (serial.startsWith(deviceCodes.get(i))) {
                        if (smartDeviceTypes != null && smartDeviceTypes.size() > i) {
                            return smartDeviceTypes.get(i);
                        }
                    }
                }
            }
        }

        return null;
    }

    @JsonIgnore
    public synchronized DordelixDeviceInfo.ControllerGeneration getControllerGeneration() throws Exception {
        // When no type id is found, 0 is passed on to the generation lookup.
        return ControllerTypeUtils.typeToGeneration(getSmartDeviceTypeId());
    }

    public boolean isCommissioned() {
        return isCommissioned;
    }

    public void setCommissioned(boolean commissioned) {
        isCommissioned = commissioned;
    }

    @Override
    public int hashCode() {
        return mSerialNumber.hashCode();
    }

    @Override
    public boolean equals(Object object) {
        boolean equals = false;
        if (object == null) return false;
        // Exact class match, so instances of a subclass are never equal to this class.
        if (getClass() != object.getClass()) return false;

        DordelixIdentifier other = (DordelixIdentifier) object;
        if (mSerialNumber.hashCode() == other.mSerialNumber.hashCode())
            equals = true;

        return equals;
    }
}
