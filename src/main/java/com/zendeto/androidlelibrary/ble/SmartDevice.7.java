package com.zendeto.androidlelibrary.ble;

import android.os.Parcel;

import uk.co.alt236.bluetoothlelib.device.BluetoothLeDevice;
import uk.co.alt236.bluetoothlelib.device.beacon.ibeacon.IBeaconDevice;

/**
 * Scanned BLE device that extends the library device with cooler, door, gateway, cellular, stock
 * sensor and battery state, and flattens all of it into a Parcel.
 */
public final class SmartDevice extends BluetoothLeDevice {

    private int noOfBottle;
    private boolean isTempFieldsShow;
    private int activeGPRSStatus;
    private boolean isLightStatusSupported;
    private int temperature;
    private boolean isMultiPasswordEnable;
    private int temperatureUnit;

    public enum BLETYPE {
        SMART_DEVICE,
        WELLINGTON_DEVICE,
        SELLAVIA_DEVICE,
        BRIVOTEC_DEVICE,
        DORDELIX_DEVICE,
        RETAIL_EYE_DEVICE,
    }


    private boolean isCoolerUnderMaintenance;

    // AccelerometerX,Y,Z
    private int mAccelerometerDataX;
    private int mAccelerometerDataY;
    private int mAccelerometerDataZ;
    private String serialNumber;

    private boolean mAccelerometerDataAvailable;
    private boolean isTemperatureSupported;

    private short temperature1;
    private short temperature2;
    private boolean transactionByValina;
    private boolean powerStatus;
    private boolean isComOkay;

    private boolean isStockEventAvailable;
    private boolean isCloudActivityOnGoing;

    private double Latitude;
    private double Longitude;
    private double LocationAccuracy;
    private String CoolerId;
    private float stockSensorBatteryVoltage;
    private int stockSensorCurrentStockValue1;
    private int stockSensorDistance1;
    private int stockSensorCurrentStockValue2;
    private int stockSensorDistance2;
    private int stockSensorCurrentStockValue3;
    private int stockSensorDistance3;

    private boolean isBatteryStatusEnable;

    private boolean enableGprsField;

    private String SmartDeviceServerName;

    private boolean isFirmwareVersionSupported;

    // Gateway Fields
    private String password;
    private int hwMajor;
    private int hwMinor;
    private int gprsStatus;
    private String SerialNumberPrefix;
    private int lastGprsActivityTimeInMinute;
    private int gprsRssi;
    private int gprsBitError;

    private int deviceTypeId;

    // battery
    private int batteryLevel;
    private int batteryCount;
    private float batteryVoltage;
    private int lightStatus;

    private float firmwareVersion;

    private int SmartShelfDistanceInMM;

    private boolean noTransaction;
    private int nextTransactionIDNumber;

    private IBeaconDevice iBeacon;
    // Advertisement types
    private int flagsAdvType;
    private int UUIDAdvType;
    private int manufacturerAdvType;
    private int cellularRSSI;
    private int cellularRSRP;
    private int cellularSINR;
    private int cellularRSRQ;

    private int deviceNameAdvType;
    private boolean enableCellularField;
    private SmartDeviceModel mSmartDeviceModel;
    private int wifiStatus;

    private boolean doorTimeout;
    private boolean door2OpenStatus, door2Timeout;
    private boolean door3OpenStatus, door3Timeout;
    private boolean door4OpenStatus, door4Timeout;

    private boolean door1OpenStatus;
    private boolean standByControlStatus;
    private boolean isFreshDevice;
    private boolean isAssociated;
    private boolean isDissociated;
    private boolean isDoitBeacon;
    private boolean isTemperatureTracker;
    private boolean isSmartTAG;
    private boolean isSmartVISION;
    private boolean isSmartBEACON;
    private boolean isSmartHUB;
    private boolean enableWifiField;
    private int smartDoorCount;
    private SmartDeviceType smartDeviceType;

    private boolean isMultiDoorEnable;

    private boolean healthEventAvailable;
    private boolean pictureAvailable;
    private boolean motionEventAvailable;
    private Boolean takePictureEnable;


    /**
     * True when the given bit, counted from 0 at the least significant end, is 1. For example, b =
     * 0x05 gives true for bits 0 and 2 and false for bit 1.
     */
    private static boolean isBitSet(byte b, int bit) {
        return (b & (1 << bit)) != 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's fields go first, so the values below always follow them in the parcel
        // stream.
        super.writeToParcel(dest, flags);
        // Every value below must be read back in exactly this order and with the same type. A
        // Parcel has no field names, so inserting, removing or reordering a write shifts every
        // later value.
        dest.writeByte(this.healthEventAvailable ? (byte) 1 : (byte) 0);
        dest.writeByte(this.pictureAvailable ? (byte) 1 : (byte) 0);
        dest.writeByte(this.motionEventAvailable ? (byte) 1 : (byte) 0);
        // takePictureEnable is a boxed Boolean, so it must not be null here. Unboxing a null
        // Boolean throws NullPointerException.
        dest.writeByte(this.takePictureEnable ? (byte) 1 : (byte) 0);
        dest.writeByte(this.door1OpenStatus ? (byte) 1 : (byte) 0);
        dest.writeByte(this.standByControlStatus ? (byte) 1 : (byte) 0);
        dest.writeByte(this.doorTimeout ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isFreshDevice ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isAssociated ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isDissociated ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isMultiPasswordEnable ? (byte) 1 : (byte) 0);
        dest.writeByte(this.door2OpenStatus ? (byte) 1 : (byte) 0);
        dest.writeByte(this.door2Timeout ? (byte) 1 : (byte) 0);
        dest.writeByte(this.door3OpenStatus ? (byte) 1 : (byte) 0);
        dest.writeByte(this.door3Timeout ? (byte) 1 : (byte) 0);
        dest.writeByte(this.door4OpenStatus ? (byte) 1 : (byte) 0);
        dest.writeByte(this.door4Timeout ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isMultiDoorEnable ? (byte) 1 : (byte) 0);
        dest.writeByte(this.powerStatus ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isComOkay ? (byte) 1 : (byte) 0);
        // These strings may be null. writeString records null distinctly from an empty string.
        dest.writeString(this.password);
        dest.writeString(this.SerialNumberPrefix);
        dest.writeString(this.SmartDeviceServerName);
        // temperature1 and temperature2 are shorts widened to int. Sign extension keeps negative
        // readings, so -5 stays -5, and the reader must narrow them back to short.
        dest.writeInt(this.temperature1);
        dest.writeInt(this.temperature2);
        dest.writeInt(this.hwMajor);
        dest.writeInt(this.hwMinor);
        dest.writeInt(this.deviceTypeId);
        // A null type is written as -1. Any other value is the enum ordinal, so reordering or
        // inserting SmartDeviceType constants changes what earlier parcels decode to.
        dest.writeInt(this.smartDeviceType == null ? -1 : this.smartDeviceType.ordinal());
        dest.writeString(this.serialNumber);
        dest.writeInt(this.noOfBottle);
        dest.writeInt(this.SmartShelfDistanceInMM);
        // The nested beacon goes into the same stream. Its own contents must be fully written
        // before the next flag byte.
        dest.writeParcelable(this.iBeacon, flags);
        dest.writeByte(this.isBatteryStatusEnable ? (byte) 1 : (byte) 0);
        dest.writeInt(this.batteryLevel);
        dest.writeInt(this.batteryCount);
        // Floats and doubles must be read back with the matching readFloat or readDouble. Reading
        // them with readInt would misalign the fields that follow.
        dest.writeFloat(this.batteryVoltage);
        dest.writeFloat(this.firmwareVersion);
        dest.writeInt(this.lightStatus);
        dest.writeInt(this.temperature);
        dest.writeInt(this.nextTransactionIDNumber);
        dest.writeInt(this.gprsStatus);
        dest.writeInt(this.wifiStatus);
        dest.writeByte(this.enableGprsField ? (byte) 1 : (byte) 0);
        dest.writeByte(this.enableWifiField ? (byte) 1 : (byte) 0);
        dest.writeInt(this.lastGprsActivityTimeInMinute);
        dest.writeInt(this.gprsRssi);
        dest.writeInt(this.gprsBitError);
        dest.writeInt(this.activeGPRSStatus);
        dest.writeInt(this.cellularRSSI);
        dest.writeInt(this.cellularRSRP);
        dest.writeInt(this.cellularSINR);
        dest.writeInt(this.cellularRSRQ);
        dest.writeByte(this.enableCellularField ? (byte) 1 : (byte) 0);
        dest.writeInt(this.flagsAdvType);
        dest.writeInt(this.UUIDAdvType);
        dest.writeInt(this.manufacturerAdvType);
        dest.writeInt(this.deviceNameAdvType);
        // The model object is nested the same way as the beacon. It may be null, and
        // writeParcelable records the null.
        dest.writeParcelable(this.mSmartDeviceModel, flags);
        dest.writeByte(this.isDoitBeacon ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isTemperatureTracker ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSmartTAG ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSmartVISION ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSmartBEACON ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSmartHUB ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isTempFieldsShow ? (byte) 1 : (byte) 0);
        dest.writeInt(this.smartDoorCount);
        // Location is written as three doubles in a fixed order: latitude, longitude, then
        // accuracy.
        dest.writeDouble(this.Latitude);
        dest.writeDouble(this.Longitude);
        dest.writeDouble(this.LocationAccuracy);
        dest.writeString(this.CoolerId);
        dest.writeFloat(this.stockSensorBatteryVoltage);
        // Stock sensor values are written in pairs, current stock then distance, for sensors 1 to
        // 3.
        dest.writeInt(this.stockSensorCurrentStockValue1);
        dest.writeInt(this.stockSensorDistance1);
        dest.writeInt(this.stockSensorCurrentStockValue2);
        dest.writeInt(this.stockSensorDistance2);
        dest.writeInt(this.stockSensorCurrentStockValue3);
        dest.writeInt(this.stockSensorDistance3);
        dest.writeByte(this.isStockEventAvailable ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mAccelerometerDataAvailable ? (byte) 1 : (byte) 0);
        dest.writeInt(this.mAccelerometerDataX);
        dest.writeInt(this.mAccelerometerDataY);
        dest.writeInt(this.mAccelerometerDataZ);
        dest.writeByte(this.isCloudActivityOnGoing ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isCoolerUnderMaintenance ? (byte) 1 : (byte) 0);
        dest.writeByte(this.noTransaction ? (byte) 1 : (byte) 0);
        dest.writeByte(this.transactionByValina ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isTemperatureSupported ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isFirmwareVersionSupported ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isLightStatusSupported ? (byte) 1 : (byte) 0);
        // temperatureUnit is the last value. New fields are appended after it so the existing
        // layout stays unchanged.
        dest.writeInt(this.temperatureUnit);
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the written values is a file descriptor.
        return 0;
    }
}
