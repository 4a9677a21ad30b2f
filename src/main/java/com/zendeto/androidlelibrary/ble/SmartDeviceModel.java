/*
 * Holds what is known about one Bluetooth LE device seen in a scan: status flags, a device type,
 * advertisement and bit-field bytes, Eddystone strings, raw manufacturer and service data, and
 * optional vendor-specific models. Callers fill it through setters, and it can be passed between
 * Android components as a Parcelable. setOtherDeviceModel also copies validity and BLE type from
 * the model it is given. writeToParcel and the Parcel constructor must handle the same fields in
 * the same order with matching types, because a Parcel is read back sequentially with no field
 * names.
 */
package com.zendeto.androidlelibrary.ble;

import android.bluetooth.le.ScanResult;
import android.os.Parcel;
import android.os.Parcelable;

import com.torneren.thirdpartysdk.general.OtherDeviceModel;
import com.zendeto.androidlelibrary.sollatek.SollatekDeviceModel;

public final class SmartDeviceModel implements Parcelable {
    /**
     * Starts as SMART_DEVICE until a setter or setOtherDeviceModel changes it; unparceling
     * replaces it with the written value.
     */
    private SmartDevice.BLETYPE bletype = SmartDevice.BLETYPE.SMART_DEVICE;
    private boolean isDFUMode = false;
    private boolean isValidDevice = false;
    private int deviceType = 0;
    private byte advertisementInfo;
    /**
     * Kept as an int. getAlarmStatus returns only the low byte, while getAlarmStatusInt returns
     * the full value.
     */
    private int alarmStatus;
    private byte bitField2;
    private byte bitField3;
    private byte bitField4;
    private byte[] manufacturerSpecificData;
    /**
     * These start as empty strings rather than null, but a null set later survives parceling,
     * since writeString and readString carry null.
     */
    private String eddyStoneNameSpace = "";
    private String eddyStoneInstance = "";
    private byte[] serviceData;
    private OtherDeviceModel otherDeviceModel = null;
    private SollatekDeviceModel sollatekDeviceModel = null;
    private ScanRecordParsing scanRecordParsing = null;
    private ScanResult scanResult;

    public SmartDeviceModel() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Each boolean arrives as one
     * byte, where any nonzero value means true.
     */
    protected SmartDeviceModel(Parcel in) {
        this.isDFUMode = in.readByte() != 0;
        this.isValidDevice = in.readByte() != 0;
        this.deviceType = in.readInt();
        this.advertisementInfo = in.readByte();
        this.alarmStatus = in.readInt();

        // Each nested model may be null, because readParcelable returns null where null was
        // written. Each type's class loader is used to find its CREATOR.
        this.otherDeviceModel = in.readParcelable(OtherDeviceModel.class.getClassLoader());
        this.sollatekDeviceModel = in.readParcelable(SollatekDeviceModel.class.getClassLoader());
        this.scanRecordParsing = in.readParcelable(ScanRecordParsing.class.getClassLoader());
        this.bitField2 = in.readByte();
        this.bitField3 = in.readByte();
        this.bitField4 = in.readByte();
        this.eddyStoneNameSpace = in.readString();
        this.eddyStoneInstance = in.readString();
        // createByteArray yields null when writeByteArray was given null, so these arrays can
        // still be null after a round trip.
        this.manufacturerSpecificData = in.createByteArray();
        this.serviceData = in.createByteArray();
        this.scanResult = in.readParcelable(ScanResult.class.getClassLoader());
        // Read last because writeToParcel writes it last, using Java serialization rather than a
        // Parcelable.
        this.bletype = (SmartDevice.BLETYPE) in.readSerializable();
    }


    /**
     * Android uses this to rebuild instances from a Parcel, and to allocate typed arrays of them.
     */
    public static final Creator<SmartDeviceModel> CREATOR = new Creator<SmartDeviceModel>() {
        @Override
        public SmartDeviceModel createFromParcel(Parcel in) {
            return new SmartDeviceModel(in);
        }

        @Override
        public SmartDeviceModel[] newArray(int size) {
            return new SmartDeviceModel[size];
        }
    };

    public SollatekDeviceModel getSollatekDeviceModel() {
        return sollatekDeviceModel;
    }

    public void setSollatekDeviceModel(SollatekDeviceModel sollatekDeviceModel) {
        this.sollatekDeviceModel = sollatekDeviceModel;
    }

    public byte getBitField2() {
        return bitField2;
    }

    public void setBitField2(byte bitField2) {
        this.bitField2 = bitField2;
    }

    public byte getBitField3() {
        return bitField3;
    }

    public void setBitField3(byte bitField3) {
        this.bitField3 = bitField3;
    }

    public byte getBitField4() {
        return bitField4;
    }

    public void setBitField4(byte bitField4) {
        this.bitField4 = bitField4;
    }

    /**
     * Returns the stored array itself, so changes the caller makes to its contents also change
     * this model.
     */
    public byte[] getManufacturerSpecificData() {
        return manufacturerSpecificData;
    }

    public void setManufacturerSpecificData(byte[] manufacturerSpecificData) {
        this.manufacturerSpecificData = manufacturerSpecificData;
    }

    public byte[] getServiceData() {
        return serviceData;
    }

    public void setServiceData(byte[] serviceData) {
        this.serviceData = serviceData;
    }

    public boolean isDFUMode() {
        return isDFUMode;
    }

    public void setDFUMode(boolean isDFUMode) {
        this.isDFUMode = isDFUMode;
    }

    public SmartDevice.BLETYPE getBletype() {
        return bletype;
    }

    public void setBletype(SmartDevice.BLETYPE bletype) {
        this.bletype = bletype;
    }

    public boolean isValidDevice() {
        return isValidDevice;
    }

    public void setValidDevice(boolean validDevice) {
        isValidDevice = validDevice;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public byte getAdvertisementInfo() {
        return advertisementInfo;
    }

    public void setAdvertisementInfo(byte advertisementInfo) {
        this.advertisementInfo = advertisementInfo;
    }

    public int getAlarmStatusInt() { return alarmStatus; }

    /**
     * Casts to byte and drops the upper bits. For example, a stored 0x1FF returns (byte) 0xFF,
     * which is -1.
     */
    public byte getAlarmStatus() {
        return (byte) alarmStatus;
    }

    public void setAlarmStatus(int alarmStatus) {
        this.alarmStatus = alarmStatus;
    }

    public OtherDeviceModel getOtherDeviceModel() {
        return otherDeviceModel;
    }

    /**
     * A null model only clears the reference and leaves validity and BLE type as they were. A
     * non-null model overwrites both, so any setValidDevice or setBletype call made earlier is
     * lost.
     */
    public void setOtherDeviceModel(OtherDeviceModel otherDeviceModel) {
        this.otherDeviceModel = otherDeviceModel;
        if (otherDeviceModel != null) {
            setValidDevice(otherDeviceModel.isValid());
            setBletype(otherDeviceModel.getBletype());
        }
    }

    public ScanRecordParsing getScanRecordParsing() {
        return scanRecordParsing;
    }

    public void setScanRecordParsing(ScanRecordParsing scanRecordParsing) {
        this.scanRecordParsing = scanRecordParsing;
    }

    public String getEddyStoneNameSpace() {
        return eddyStoneNameSpace;
    }

    public void setEddyStoneNameSpace(String eddyStoneNameSpace) {
        this.eddyStoneNameSpace = eddyStoneNameSpace;
    }

    public String getEddyStoneInstance() {
        return eddyStoneInstance;
    }

    public void setEddyStoneInstance(String eddyStoneInstance) {
        this.eddyStoneInstance = eddyStoneInstance;
    }

    public ScanResult getScanResult() {
        return scanResult;
    }

    public void setScanResult(ScanResult scanResult) {
        this.scanResult = scanResult;
    }

    @Override
    public int describeContents() {
        // Zero means the parceled form contains no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans are written as a 1 or 0 byte, which the constructor decodes with a nonzero
        // check.
        dest.writeByte((byte) (isDFUMode ? 1 : 0));
        dest.writeByte((byte) (isValidDevice ? 1 : 0));
        dest.writeInt(this.deviceType);
        dest.writeByte(this.advertisementInfo);
        dest.writeInt(this.alarmStatus);

        // The incoming flags are passed on so the nested models are written under the same
        // conditions as this one.
        dest.writeParcelable(this.otherDeviceModel, flags);
        dest.writeParcelable(this.sollatekDeviceModel, flags);
        dest.writeParcelable(this.scanRecordParsing, flags);
        dest.writeByte(this.bitField2);
        dest.writeByte(this.bitField3);
        dest.writeByte(this.bitField4);
        dest.writeString(this.eddyStoneNameSpace);
        dest.writeString(this.eddyStoneInstance);
        dest.writeByteArray(this.manufacturerSpecificData);
        dest.writeByteArray(this.serviceData);
        dest.writeParcelable(this.scanResult, flags);
        // Must stay the final write so it lines up with the readSerializable at the end of the
        // constructor.
        dest.writeSerializable(this.bletype);
    }
}
