/*
 * Identifies a Bluetooth device by its advertised name, plus a serial number derived from that
 * name by DordelixBleDeviceParserDefault. It also carries major/minor, bricked, branded,
 * commissioned, firmware, asset and client state. Name and serial change together only through the
 * constructors and setBluetoothDevice; setName and setSerialNumber each change just one of them.
 * The serial number drives the prefix-based type lookups as well as equality and hashing. With
 * BEAN serialization, Parceler carries state through getters and setters, and skips members marked
 * @Transient.
 */
package com.dordelix.sdk.model.device;

import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

import com.dordelix.sdk.scanner.DordelixBleDeviceParserDefault;
import com.dordelix.sdk.utils.ControllerTypeUtils;
import com.fasterxml.jackson.annotation.JsonIgnore;

import org.parceler.Parcel;
import org.parceler.Transient;

/**
 * Identification class that includes BluetoothDevice and identifiers as it relates to NEXO devices. Name
 * is the Bluetooth handle of the device, while Serial Number is derived from it.
 */
@Parcel(Parcel.Serialization.BEAN)
public class DordelixIdentifier {

    /**
     * Example for convertToPartial: the serial "NA12345678" has length 10, so substring(4) keeps
     * "345678".
     */
    private static final int PARTIAL_SERIAL_NUMBER_LENGTH = 6;

    public static final String BEACON_UUID = "6e65786f-2e42-6561-636f-6e4944303001";

    public static final String NEXO_BRICKED_IDENTIFIER_PREFIX = "UN";

    private static final String NEXO_EMS3000_PREFIX = "BA";

    private static final String CMS_100_SERIAL_NUMBER_PREFIX = "NA";

    private BluetoothDevice bluetoothDevice = null;

    /**
     * Name, or handle that physical device broadcasts with
     */
    private String mName;

    /**
     * the unique identification of the physical device.
     */
    private String mSerialNumber;

    /**
     * Defaults to true, so a serial starting with the CMS-100 prefix resolves to EMS100 unless
     * setBranded(false) is called.
     */
    private boolean mBranded = true;

    private int mMajor;
    private int mMinor;

    private boolean mBricked = false;

    private boolean mPartial;

    private boolean isCommissioned = false;

    private String fwversion = "";

    private String assetId = "";

    private String clientId = "";

    public DordelixIdentifier() {}


    /**
     * The serial number is derived from the name, not passed in.
     */
    public DordelixIdentifier(String name) {
        setNexoIdentifier(name);
    }

    /**
     * The serial number is derived from name by the parser, the same way as in the single-argument
     * constructor.
     */
    public DordelixIdentifier(String name, String serialNumber, boolean isBricked) {
        this.mName = name;
        this.mSerialNumber = DordelixBleDeviceParserDefault.convertNameToSerialNumber(name);
        this.mBricked = isBricked;
    }

    public DordelixIdentifier(String name, String serialNumber) {
        this(name, serialNumber, false);
    }

    private void setNexoIdentifier(String localName) {
        this.mName = localName;
        mSerialNumber = DordelixBleDeviceParserDefault.convertNameToSerialNumber(localName);
    }

    public String getFWVersion() {
        return fwversion;
    }
    public void setFWVersion(String fwversion) {
        this.fwversion = fwversion;
    }

    public String getAssetId() {
        return this.assetId;
    }

    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    public String getClientId() {
        return this.clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public BluetoothDevice getBluetoothDevice() {
        return bluetoothDevice;
    }

    /**
     * A non-null device replaces the name and the serial number with values derived from the
     * device's own name. A null device leaves both unchanged.
     */
    public void setBluetoothDevice(BluetoothDevice bluetoothDevice) {
        this.bluetoothDevice = bluetoothDevice;
        // keep nexo identifiers in sync
        if (bluetoothDevice != null) {
            String name = bluetoothDevice.getName();
            setNexoIdentifier(name);
        }
    }
    /**
     * The Bluetooth name advertised by the device.
     */
    public String getName() {
        return mName;
    }

    /**
     * Only the name changes here; the serial number keeps its previous value.
     */
    public void setName(String localName) {
        this.mName = localName;
    }

    /**
     * generically derived from Bluetooth name advertised by the device.
     */
    public String getSerialNumber() {
        return mSerialNumber;
    }

    public int getMajor() {
        return mMajor;
    }

    public void setMajor(int mMajor) {
        this.mMajor = mMajor;
    }

    public int getMinor() {
        return mMinor;
    }

    public void setMinor(int mMinor) {
        this.mMinor = mMinor;
    }

    public void setSerialNumber(String serialNumber) {
        this.mSerialNumber = serialNumber;
    }


    public boolean isBranded() {
        return mBranded;
    }

    public void setBranded(boolean branded) {
        this.mBranded = branded;
    }

    public void setBricked(boolean isBricked) {
        this.mBricked = isBricked;
    }

    public boolean isBricked() {
        return this.mBricked;
    }

    /**
     * Returns this same object, not a copy, when the serial is null or shorter than six
     * characters. Otherwise it returns a new identifier whose name is the last six characters,
     * with the serial derived from them by the parser. Only branded and bricked are copied; major,
     * minor, firmware, asset, client, device and commissioned keep their defaults.
     */
    public DordelixIdentifier convertToPartial() {
        DordelixIdentifier e = this;

        if (this.mSerialNumber != null && this.mSerialNumber.length() >= PARTIAL_SERIAL_NUMBER_LENGTH) {
            String minSerialNumber = this.mSerialNumber.substring(this.mSerialNumber.length() - PARTIAL_SERIAL_NUMBER_LENGTH);

            e = new DordelixIdentifier(minSerialNumber, minSerialNumber);
            e.mBranded = this.mBranded;
            e.mBricked = this.mBricked;
        }
        return e;
    }

    /**
     * The NA prefix is checked before BA. An empty or null serial, or any other prefix, gives
     * UNKNOWN. The annotations keep this derived value out of both JSON and the parcel.
     */
    @JsonIgnore
    @Transient
    public DordelixDeviceInfo.NexoType getDordelixType() {
        DordelixDeviceInfo.NexoType dordelixType = DordelixDeviceInfo.NexoType.UNKNOWN;
        String serialNumber = this.getSerialNumber();
        if (!TextUtils.isEmpty(serialNumber)) {
            if (serialNumber.startsWith(CMS_100_SERIAL_NUMBER_PREFIX)) {
                dordelixType = (isBranded() ? DordelixDeviceInfo.NexoType.EMS100 : DordelixDeviceInfo.NexoType.CMS100);
            }
            else if (serialNumber.startsWith(NEXO_EMS3000_PREFIX)) {
                dordelixType = DordelixDeviceInfo.NexoType.EMS3000;
            }
        }
        return dordelixType;
    }

    @JsonIgnore
    @Transient
    public int getSmartDeviceTypeId() {
        int typeId = 0;
        String serialNumber = this.getSerialNumber();
        if (!TextUtils.isEmpty(serialNumber)) {
            if (serialNumber.startsWith(CMS_100_SERIAL_NUMBER_PREFIX)) {
                typeId = 57;
            }
            else if (serialNumber.startsWith(NEXO_EMS3000_PREFIX)) {
                typeId = 88;
            }
        }
        return typeId;
    }

    @JsonIgnore
    public DordelixDeviceInfo.ControllerGeneration getControllerGeneration() {
       return ControllerTypeUtils.typeToGeneration(getDordelixType());
    }

    public boolean isCommissioned() {
        return isCommissioned;
    }

    public void setCommissioned(boolean commissioned) {
        isCommissioned = commissioned;
    }

    /**
     * Depends only on the serial number, so mSerialNumber must be non-null or this throws
     * NullPointerException.
     */
    @Override
    public int hashCode() {
        return mSerialNumber.hashCode();
    }

    /**
     * Null or any other runtime class gives false. Otherwise the result comes from comparing the
     * hash codes of the two serial numbers, which keeps equals consistent with hashCode.
     */
    @Override
    public boolean equals(Object obj) {
        boolean flag = false;

        if (obj == null) {
            return flag;
        }

        if (this.getClass() != obj.getClass()) {
            return false;
        }

        DordelixIdentifier id = (DordelixIdentifier) obj;
        if (this.mSerialNumber.hashCode() == id.mSerialNumber.hashCode()) {
            flag = true;
        }

        return flag;
    }
}
