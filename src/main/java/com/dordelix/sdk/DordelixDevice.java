/*
 * Wraps one BLE scan result and enriches it from a SmartDeviceModel. The constructor lets the base
 * class take the raw scan data, then parseSmartDeviceAdvertisement sets the name, the model and,
 * for Dordelix advertisements with third-party scanning on, the type and serial number. An
 * IBeaconDevice view is attached only after a separate isThisAnIBeacon call, and the iBeacon
 * getters fall back to defaults until then. Location fields are set by callers. writeToParcel and
 * the Parcel constructor must handle the fields in exactly the same order.
 */
package com.dordelix.sdk;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import bugfender.sdk.MyLog;

import com.dordelix.ble.SmartDeviceModel;
import com.dordelix.ble.SmartDeviceType;
import com.dordelix.clienttype.general.OtherDeviceModel;
import com.dordelix.utils.ClientSettings;
import com.dordelix.utils.SPreferences;

import java.util.List;

import uk.co.alt236.bluetoothlelib.device.BluetoothLeDevice;
import uk.co.alt236.bluetoothlelib.device.beacon.BeaconType;
import uk.co.alt236.bluetoothlelib.device.beacon.BeaconUtils;
import uk.co.alt236.bluetoothlelib.device.beacon.ibeacon.IBeaconDevice;
import uk.co.alt236.bluetoothlelib.device.beacon.ibeacon.IBeaconDistanceDescriptor;
import uk.co.alt236.bluetoothlelib.device.beacon.ibeacon.IBeaconUtils;

public final class DordelixDevice extends BluetoothLeDevice {

    private static final String TAG = "DordelixDevice";

    private int deviceTypeId = 0;

    /**
     * Null until parsing reaches a Dordelix model. It is written to a Parcel as its ordinal, or -1
     * for null.
     */
    private SmartDeviceType smartDeviceType;// handle invalid type
    private String serialNumber;

    /**
     * Stays null unless isThisAnIBeacon recognises the scan as an iBeacon. Every iBeacon getter
     * below checks it first.
     */
    private IBeaconDevice iBeacon = null;

    private float firmwareVersion;

    private double Latitude = 0;
    private double Longitude = 0;
    private double LocationAccuracy = 0;


    public int getSmartDeviceTypeId() { // return 0 for an invalid device
        if (smartDeviceType != null)
            return smartDeviceType.getSmartDeviceTypeId();
        else
            return 0;
    }


    public SmartDeviceType getSmartDeviceType() {
        return smartDeviceType;
    }

    public enum BLETYPE {
        SMART_DEVICE,
        DORDELIX_DEVICE
    }


    public DordelixDevice(Context context, boolean thirdparty_scan_enable, BluetoothDevice bluetoothDevice, int rssi, byte[] scanRecord, long timeStamp, SmartDeviceModel smartDeviceModel) {
        // The base class parses the scan record first, so the name set during parsing replaces
        // whatever the base class derived.
        super(bluetoothDevice, rssi, scanRecord, timeStamp);
        parseSmartDeviceAdvertisement(context, thirdparty_scan_enable, bluetoothDevice, rssi, scanRecord, smartDeviceModel);

    }

    /**
     * Reads fields in the same order that writeToParcel writes them. Any field added to one method
     * must be added at the same position in the other.
     */
    protected DordelixDevice(final Parcel in) {
        super(in);
        this.hwMajor = in.readInt();
        this.hwMinor = in.readInt();
        this.deviceTypeId = in.readInt();

        int tmpSmartDeviceType = in.readInt();
        // The stored ordinal indexes SmartDeviceType.values(), so writer and reader must share the
        // same enum constant order. The -1 marker restores null.
        smartDeviceType = tmpSmartDeviceType == -1 ? null : SmartDeviceType.values()[tmpSmartDeviceType];

        serialNumber = in.readString();

        iBeacon = in.readParcelable(IBeaconDevice.class.getClassLoader());
        firmwareVersion = in.readFloat();

        mSmartDeviceModel = in.readParcelable(SmartDeviceModel.class.getClassLoader());
        Latitude = in.readDouble();
        Longitude = in.readDouble();
        LocationAccuracy = in.readDouble();
    }

    public BLETYPE getBLEType() {
        // With no model attached, for example after a DFU-named advertisement, the device reports
        // SMART_DEVICE.
        return mSmartDeviceModel == null ? BLETYPE.SMART_DEVICE : mSmartDeviceModel.getBletype();
    }

    public OtherDeviceModel getOtherDeviceModel() {
        return mSmartDeviceModel != null ? mSmartDeviceModel.getOtherDeviceModel() : null;
    }

    public boolean isIBeacon() {
        // Being an IBeaconDevice is not enough; the parsed iBeacon data must also be present.
        return iBeacon != null && iBeacon.getIBeaconData() != null;
    }

    public double getAccuracy() {
        // The getters from here to getDistanceDescriptor return 0, "" or null before an iBeacon is
        // attached, so a 0 major or minor can also mean "not a beacon".
        return iBeacon == null ? 0.0 : iBeacon.getAccuracy();
    }

    public int getCalibratedTxPower() {
        return iBeacon == null ? 0 : iBeacon.getCalibratedTxPower();
    }

    public int getMajor() {
        return iBeacon == null ? 0 : iBeacon.getMajor();
    }

    public int getMinor() {
        return iBeacon == null ? 0 : iBeacon.getMinor();
    }

    public String getIbeaconUUID() {
        return iBeacon == null ? "" : iBeacon.getUUID();
    }

    public IBeaconDistanceDescriptor getDistanceDescriptor() {
        return iBeacon == null ? null : iBeacon.getDistanceDescriptor();
    }

    /**
     * Synchronized against getDeviceTypeName. If the scan is not an iBeacon, or detection throws,
     * any previously attached iBeacon is kept.
     */
    public synchronized void isThisAnIBeacon(final BluetoothLeDevice deviceLe) {
        try {
            if (BeaconUtils.getBeaconType(deviceLe) == BeaconType.IBEACON) {
                iBeacon = new IBeaconDevice(deviceLe);
            }

        } catch (final Exception e) {
            MyLog.Log.e(TAG, e);
        }
    }

    /**
     * Any exception, including a null model reaching the first line, is logged and swallowed,
     * leaving the fields set so far. serialNumber and smartDeviceType are only set for an
     * DORDELIX_DEVICE model when third-party scanning is enabled; otherwise they stay null.
     */
    public void parseSmartDeviceAdvertisement(Context context, boolean thirdparty_scan_enable, BluetoothDevice bluetoothDevice, int rssi, byte[] scanRecord, SmartDeviceModel smartdevicemodel) {
        try {
            this.setName(smartdevicemodel.getScanRecordParsing().getDeviceName());
            String deviceName = this.getName();
            // The check ignores case, so a name such as "dfuTarget" also returns here. It returns
            // before setSmartDeviceModel, so such devices keep a null model.
            if (!TextUtils.isEmpty(deviceName) && deviceName.toUpperCase().startsWith("DFU"))  // to hide DFU mode device
                return;
            this.setSmartDeviceModel(smartdevicemodel);

            if (thirdparty_scan_enable) {
                if(smartdevicemodel.getBletype() == BLETYPE.DORDELIX_DEVICE) {
                    if(smartdevicemodel != null && smartdevicemodel.getOtherDeviceModel() != null && smartdevicemodel.getOtherDeviceModel().getDordelixDeviceModel() != null) {
                        if (smartdevicemodel.getOtherDeviceModel().getDordelixDeviceModel().getSmartDeviceTypeId() == SmartDeviceType.DordelixEMS100.getSmartDeviceTypeId()) {
                            smartDeviceType = SmartDeviceType.DordelixEMS100;
                        } else if (smartdevicemodel.getOtherDeviceModel().getDordelixDeviceModel().getSmartDeviceTypeId() == SmartDeviceType.DordelixEMS3000.getSmartDeviceTypeId()) {
                            smartDeviceType = SmartDeviceType.DordelixEMS3000;
                        } else if (smartdevicemodel.getOtherDeviceModel().getDordelixDeviceModel().getSmartDeviceTypeId() == SmartDeviceType.PR23BT.getSmartDeviceTypeId()) {
                            smartDeviceType = SmartDeviceType.PR23BT;
                        } else {
                            // Unrecognised Dordelix type ids still get a non-null type, so
                            // getSmartDeviceType is null only when this branch is never reached.
                            smartDeviceType = SmartDeviceType.INVALID;
                        }
                        // The Dordelix id becomes the serial number that getDeviceTypeName matches
                        // against configured prefixes.
                        serialNumber = smartdevicemodel.getOtherDeviceModel().getDordelixDeviceModel().getDordelixId();
                    }else{
                        serialNumber = deviceName; // no Dordelix model: fall back to the advertised name
                    }

                }
            }
        } catch (Exception e) {
            MyLog.Log.e(TAG, e);
        }
    }

    public double getLatitude() {
        return Latitude;
    }

    public void setLatitude(double latitude) {
        Latitude = latitude;
    }

    public double getLongitude() {
        return Longitude;
    }

    public void setLongitude(double longitude) {
        Longitude = longitude;
    }

    public double getLocationAccuracy() {
        return LocationAccuracy;
    }

    public void setLocationAccuracy(double locationAccuracy) {
        LocationAccuracy = locationAccuracy;
    }


    /**
     * Returns the name for the first configured device code that prefixes the serial number and
     * has a name at the same index in the second list. For codes ["AB","ABC"], names ["X"] and
     * serial "ABC1", code 0 matches and the result is "X". With no names, both matches fail the
     * size check and the result is null. An empty serial or any exception also gives null.
     */
    public synchronized String getDeviceTypeName() {
        try {
            String serialNumber = getSerialNumber();
            if (!TextUtils.isEmpty(serialNumber)) {
                List<String> deviceCode = ClientSettings.getInstance().getDeviceCode();
                List<String> visionSmartDeviceType = ClientSettings.getInstance().getVisionSmartDeviceType();

                if (deviceCode != null) {
                    for (int i = 0; i < deviceCode.size(); i++) {
                        if (serialNumber.startsWith(deviceCode.get(i))) {
                            // If this index is beyond the name list, the loop goes on to later
                            // codes instead of returning.
                            if (visionSmartDeviceType != null && visionSmartDeviceType.size() > i)
                                return visionSmartDeviceType.get(i);
                        }
                    }
                }
            }
        } catch (Exception e) {
            MyLog.Log.e(TAG, e);
        }
        return null;
    }

    public String getRSSIRange(double distance_in_meter) {
        // Maps a distance in metres to the library's distance band and returns that band's text
        // form.
        return IBeaconUtils.getDistanceDescriptor(distance_in_meter).toString();
    }

    /**
     * Uses the calibrated TX power stored in preferences, not the one advertised by the device.
     * The preferences are read again on each call.
     */
    public double getDistanceInMeter(Context context) {
        int calibrated_tx_power = SPreferences.getCalibratedTXPower(context);
        return getDistanceInMeter(calibrated_tx_power);
    }

    /* Uses the running average RSSI for better accuracy */
    private double getDistanceInMeter(int calibrated_tx_power) {
        return IBeaconUtils.calculateAccuracy(calibrated_tx_power, this.getRunningAverageRssiAccurate());
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    /**
     * Parcelable requires this creator; it delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<DordelixDevice> CREATOR = new Parcelable.Creator<DordelixDevice>() {
        @Override
        public DordelixDevice createFromParcel(final Parcel in) {
            return new DordelixDevice(in);
        }

        @Override
        public DordelixDevice[] newArray(final int size) {
            return new DordelixDevice[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }


    public SmartDeviceModel getSmartDeviceModel(){
        return mSmartDeviceModel;
    }


    public void setSmartDeviceModel(final SmartDeviceModel smartDeviceModel) {
        this.mSmartDeviceModel = smartDeviceModel;
    }

    /**
     * hwMajor, hwMinor, deviceTypeId and firmwareVersion are set here only by the Parcel
     * constructor, which copies them through a Parcel.
     */
    private int hwMajor;
    private int hwMinor;

    /**
     * Set by parseSmartDeviceAdvertisement, or by setSmartDeviceModel directly. getBLEType and
     * getOtherDeviceModel treat null as "no model".
     */
    private SmartDeviceModel mSmartDeviceModel;

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // The base class fields come first, matching the super(in) call in the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.hwMajor);
        dest.writeInt(this.hwMinor);

        dest.writeInt(this.deviceTypeId);

        dest.writeInt(smartDeviceType == null ? -1 : smartDeviceType.ordinal());
        dest.writeString(this.serialNumber);
        dest.writeParcelable(this.iBeacon, flags);

        dest.writeFloat(this.firmwareVersion);
        dest.writeParcelable(mSmartDeviceModel, flags);
        dest.writeDouble(this.Latitude);
        dest.writeDouble(this.Longitude);
        dest.writeDouble(this.LocationAccuracy);

    }
}
