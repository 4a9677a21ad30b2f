package com.zendeto.androidlelibrary.ble;

import android.content.Context;
import android.text.TextUtils;

import com.bugfender.sdk.MyBugfender;
import com.torneren.thirdpartysdk.general.OtherDeviceModel;
import com.zendeto.androidlelibrary.config.DateUtils;
import com.zendeto.androidlelibrary.config.RecordType;
import com.zendeto.androidlelibrary.model.BLETagModel;
import com.zendeto.androidlelibrary.reader.BinaryReader;
import com.zendeto.androidlelibrary.reader.IDataParser;
import com.zendeto.androidlelibrary.sqlite.SqLiteSmartDeviceTypeModel;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.TimeZone;

import lombok.Getter;
import lombok.Setter;
import uk.co.alt236.bluetoothlelib.device.BluetoothLeDevice;
import uk.co.alt236.bluetoothlelib.device.beacon.BeaconType;
import uk.co.alt236.bluetoothlelib.device.beacon.BeaconUtils;
import uk.co.alt236.bluetoothlelib.device.beacon.ibeacon.IBeaconDevice;
import uk.co.alt236.bluetoothlelib.device.beacon.ibeacon.IBeaconDistanceDescriptor;
import uk.co.alt236.bluetoothlelib.util.ByteUtils;

public final class SmartDevice extends BluetoothLeDevice {

    @Getter
    private int gprsRssi, gprsBitError, smartDoorCount;

    private float batteryVoltage;
    private boolean isFreshDevice;
    private boolean isAssociated;
    private boolean isDissociated;
    private boolean isMultiPasswordEnable;
    private boolean door2OpenStatus;
    private boolean door2Timeout;
    private boolean door3OpenStatus;
    private boolean door3Timeout;
    private boolean door4OpenStatus;
    private boolean door4Timeout;
    private boolean isMultiDoorEnable;
    private boolean isInDeepSleep;
    private boolean isTemperatureSensorFaulty;
    private boolean isBitField3Supported;
    private boolean isBitField4Supported;
    private String SerialNumberPrefix;
    private String SmartDeviceServerName;

    public enum BLETYPE {
        SMART_DEVICE,
        WELLINGTON_DEVICE,
        SELLAVIA_DEVICE,
        BRIVOTEC_DEVICE,
        DORDELIX_DEVICE,
        RETAIL_EYE_DEVICE
    }

    private IBeaconDevice iBeacon;
    @Getter
    private int productionStatus;

    @Getter
    private boolean isSmartTagAon;
    @Getter
    private float stockSensorBatteryVoltage;
    @Getter
    private int stockSensorCurrentStockValue1, stockSensorDistance1;
    @Getter
    private int stockSensorCurrentStockValue2, stockSensorDistance2;
    @Getter
    private int stockSensorCurrentStockValue3, stockSensorDistance3;
    @Getter
    private int stockSensorCurrentStockValue4, stockSensorDistance4;
    @Getter
    private int stockSensorCurrentStockValue5, stockSensorDistance5;
    @Setter
    @Getter
    private boolean isStockEventAvailable;
    @Getter
    private boolean isStockOneDistanceAndValueSupported, isStockTwoDistanceAndValueSupported, isStockThreeDistanceAndValueSupported, isStockFourDistanceAndValueSupported, isStockFiveDistanceAndValueSupported;
    @Getter
    private int boxWidthCount;

    @Getter
    private short temperature1, temperature2;
    @Getter
    private int temperatureUnit;
    private int hwMajor, hwMinor;

    private SmartDeviceModel mSmartDeviceModel;
    private boolean mAccelerometerDataAvailable;
    private int mAccelerometerDataX, mAccelerometerDataY, mAccelerometerDataZ;

    private static int previousRecordId = 0;
    private static int position = 0;

    public static void processListData(SmartDevice smartDevice, byte[] data, ArrayList<BLETagModel> recordHashMap, IDataParser dataParser) {
        try {
            if (data == null || data.length == 0) {
                return;
            }
            BinaryReader reader = new BinaryReader(data);
            BLETagModel record;
            // Counts every non-empty payload, including ones the parser rejects with null.
            position++;
            record = dataParser.parse(smartDevice.getSmartDeviceType(), reader);
            if (record == null) {
                return;
            }
            // Indexes RecordType.values() by the raw record type, so a type outside the enum range
            // throws and is only logged by the catch below; the record is then not added.
            if (RecordType.values()[record.getRecordType()] == RecordType.POWER_MONITOR) {
                // previousRecordId and position are static, so the dedupe state is shared across
                // every device and call, not reset per device or per list.
                if (previousRecordId == 0 || previousRecordId != record.getId()) {
                    previousRecordId = record.getId();
                    recordHashMap.add(record);

                } else {
                    // Only POWER_MONITOR records are deduplicated, and only when the same id
                    // arrives twice in a row; repeats of other types, or non-adjacent repeats, are
                    // all appended.
                    new BLETagModel();
                    // Replace the earlier record with the same id
                    Iterator<BLETagModel> iterator = recordHashMap.iterator();
                    // Removes every earlier entry with this id, not just the first, so after the
                    // add the list holds exactly one record for it.
                    while (iterator.hasNext()) {
                        if (iterator.next().getId() == record.getId()) {
                            iterator.remove();
                        }
                    }
                    recordHashMap.add(record);
                    previousRecordId = record.getId();
                }
            } else {
                recordHashMap.add(record);
            }
        } catch (Exception ex) {
            MyBugfender.Log.e("SmartDevice", ex);
        }
    }

    public static void processSmartHubListData(byte[] data, ArrayList<BLETagModel> recordHashMap, IDataParser dataParser, boolean isIms) {
        try {
            if (data == null || data.length == 0) {
                return;
            }
            BinaryReader reader = new BinaryReader(data);
            BLETagModel record = new BLETagModel();
            // Read order is the wire layout: group, item, length, six MAC bytes, then a
            // variant-specific tail; reordering these reads shifts every later field.
            int groupId = reader.read();
            int itemId = reader.read();
            int dataLength = reader.read();
            String macAddress = reader.readHex(6);
            String macaddress1 = "";
            StringBuilder MacAddress = new StringBuilder(macAddress);
            // Splits the hex MAC into byte pairs joined by colons, e.g. "a1b2c3d4e5f6" becomes
            // "a1:b2:c3:d4:e5:f6".
            for (int i = 0; i < MacAddress.toString().length(); i = i + 2) {
                if (macaddress1.isEmpty()) {
                    macaddress1 = MacAddress.toString().substring(i, i + 2);
                } else {
                    macaddress1 = macaddress1 + ":" + MacAddress.toString().substring(i, i + 2);
                }

            }

            // The IMS variant carries RSSI and two 32-bit unsigned seen-times; the other variant
            // carries a device filter byte plus three version pairs.
            if (isIms) {
                int rssiValue = reader.readUnsignedByte();
                int lastSeenSeconds = reader.read();
                long lastseen = reader.readUInt();
                long firstseen = reader.readUInt();
                record.setMacAddress(macaddress1);
                record.setRssiValue(rssiValue);
                // The unsigned 32-bit values are passed as milliseconds and converted in the
                // device's default time zone.
                record.setLastSeen(DateUtils.getDateFromMilliseconds(lastseen, TimeZone.getDefault()));
                record.setFirstSeen(DateUtils.getDateFromMilliseconds(firstseen, TimeZone.getDefault()));
            } else {
                int deviceFilter = reader.read();
                int Version_Major = reader.read();
                int Version_Minor = reader.read();
                int buildVersion_Major = reader.read();
                int buildVersion_Minor = reader.read();
                int stmVersion_Major = reader.read();
                int stmVersion_Minor = reader.read();
                record.setMacAddress(macaddress1);
                String smartDeviceText = "";
                if (deviceFilter == 0x00) {
                    smartDeviceText = "SmartHub";
                } else if (deviceFilter == 0x01) {
                    smartDeviceText = "SmartTag";
                } else if (deviceFilter == 0x02) {
                    smartDeviceText = "SmartVision";
                } else if (deviceFilter == 0x03) {
                    smartDeviceText = "SmartEnergyMeter";
                } else {
                    smartDeviceText = "SmartBeacon";
                }
                record.setSmartDeviceTypeText(smartDeviceText);
                record.setHwVersion(Version_Major);
                record.setHwRevision(Version_Minor);
                record.setNordicMajor(buildVersion_Major);
                record.setNordicMinor(buildVersion_Minor);
                record.setStmMajor(stmVersion_Major);
                record.setStmMinor(stmVersion_Minor);

            }
            recordHashMap.add(record);

        } catch (Exception ex) {
            MyBugfender.Log.e("SmartDevice", ex);
        }

    }

    /**
     * Formats bytes as a dashed UUID, with dashes before indexes 4, 6, 8 and 10 (8-4-4-4-12 for 16
     * bytes); other lengths get the same dash positions.
     */
    public static String calculateUuidString(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            if (i == 4) {
                builder.append('-');
            }
            if (i == 6) {
                builder.append('-');
            }
            if (i == 8) {
                builder.append('-');
            }
            if (i == 10) {
                builder.append('-');
            }
            int b = ByteUtils.getIntFromByte(bytes[i]);
            // Pads single hex digits so each byte is always two characters, e.g. 0x0A gives "0a".
            if (b <= 0x0F) {
                builder.append('0');
            }
            builder.append(Integer.toHexString(b));
        }
        return builder.toString();
    }

    public static String formatHexData(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {

            int b = ByteUtils.getIntFromByte(bytes[i]);
            if (b <= 0x0F) {
                builder.append('0');
            }
            builder.append(Integer.toHexString(b));
        }
        return builder.toString();
    }

    public boolean isAccelerometerDataAvailable() {
        return mAccelerometerDataAvailable;
    }

    public int getAccelerometerDataX() {
        return mAccelerometerDataX;
    }

    public int getAccelerometerDataY() {
        return mAccelerometerDataY;
    }

    public int getAccelerometerDataZ() {
        return mAccelerometerDataZ;
    }

    /**
     * Bits 0 and 1 encode the association state: 00 fresh, 10 associated (bit 1 set), 01
     * dissociated; when both are set none of the three flags is true.
     */
    private void setBitField2Value(Byte bitField2Value) {
        isFreshDevice = (!isBitSet(bitField2Value, 0) && !isBitSet(bitField2Value, 1));
        isAssociated = (!isBitSet(bitField2Value, 0) && isBitSet(bitField2Value, 1));
        isDissociated = (isBitSet(bitField2Value, 0) && !isBitSet(bitField2Value, 1));
        isMultiPasswordEnable = isBitSet(bitField2Value, 2);
        door2OpenStatus = isBitSet(bitField2Value, 3);
        door2Timeout = isBitSet(bitField2Value, 4);
        door3OpenStatus = isBitSet(bitField2Value, 5);
        door3Timeout = isBitSet(bitField2Value, 6);
        isMultiDoorEnable = isBitSet(bitField2Value, 7);
    }

    private void setBitField3Value(Byte bitField3Value) {
        isBitField3Supported = true;
        isInDeepSleep = isBitSet(bitField3Value, 0);
        isTemperatureSensorFaulty = isBitSet(bitField3Value, 1);
        // Bits 2..6 hold the battery voltage in tenths of a volt, offset by 1.8 V
        int value = ((bitField3Value & 0x7C) >> 2);
        if (value > 0) {
            value = value + 18;
            batteryVoltage = value / 10f;
        } else {
            batteryVoltage = 0;
        }
        // The stock sensor reports the same battery value as the device.
        stockSensorBatteryVoltage = batteryVoltage;
        productionStatus = isBitSet(bitField3Value, 7) == true ? 1 : 0;
    }

    /**
     * Bit 0 is not read here; door 4 uses bits 1 and 2.
     */
    private void setBitField4Value(Byte bitField4Value) {
        isBitField4Supported = true;
        door4OpenStatus = isBitSet(bitField4Value, 1);
        door4Timeout = isBitSet(bitField4Value, 2);


    }

    public BLETYPE getBLEType() {
        // With no model set the device is treated as a plain SMART_DEVICE.
        return mSmartDeviceModel == null ? BLETYPE.SMART_DEVICE : mSmartDeviceModel.getBletype();
    }

    public OtherDeviceModel getOtherDeviceModel() {
        return mSmartDeviceModel != null ? mSmartDeviceModel.getOtherDeviceModel() : null;
    }
    public boolean isIBeacon() {
        return iBeacon != null && iBeacon.getIBeaconData() != null;

    }



    public double getAccuracy() {
        return iBeacon == null ? 0d : iBeacon.getAccuracy();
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
     * Leaves any earlier iBeacon in place when the advert is not an iBeacon.
     */
    public synchronized void isThisAnIBeacon(final BluetoothLeDevice deviceLe) {
        try {
            final BeaconType beaconType = BeaconUtils.getBeaconType(deviceLe);
            if (beaconType == BeaconType.IBEACON) {
                iBeacon = new IBeaconDevice(deviceLe);
            } else {
                return;
            }
        } catch (Exception ex) {
            MyBugfender.Log.e("SmartDevice", ex);
        }
    }

    /**
     * The default prefix set first is kept if the lookup or later steps throw.
     */
    private SqLiteSmartDeviceTypeModel generateSerialNumberPrefix(Context mContext, String serialNumber, SmartDeviceModel model) {
        SqLiteSmartDeviceTypeModel sqLiteSmartDeviceTypeModel = new SqLiteSmartDeviceTypeModel();
        sqLiteSmartDeviceTypeModel.setSerialNumberPrefix("SBB-ST0000");
        try {
            // The prefix is the first 10 characters; characters 8 and 9 give hardware major and
            // minor, and characters 4 and 5 the reference.
            if (serialNumber != null && serialNumber.length() >= 10) {
                String SerialNumberPrefix = serialNumber.substring(0, 10);
                sqLiteSmartDeviceTypeModel.setSerialNumberPrefix(SerialNumberPrefix);
                // The first stored type whose prefix matches case-insensitively replaces the
                // default model.
                for (SqLiteSmartDeviceTypeModel smartDeviceTypeModel : AppConfig.getSqLiteSmartDeviceTypeModel(mContext, SerialNumberPrefix)) {
                    if (smartDeviceTypeModel.getSerialNumberPrefix().equalsIgnoreCase(SerialNumberPrefix)) {
                        sqLiteSmartDeviceTypeModel = smartDeviceTypeModel;
                        break;
                    }
                }
                // No stored reference: derive the values from the prefix itself
                if(TextUtils.isEmpty(sqLiteSmartDeviceTypeModel.getReference())){
                    sqLiteSmartDeviceTypeModel.setSerialNumberPrefix(SerialNumberPrefix);
                    try{
                        sqLiteSmartDeviceTypeModel.setHwMajor(Integer.parseInt(SerialNumberPrefix.substring(8,9)));
                    }catch (NumberFormatException ex){
                        // A non-digit in position 8 falls back to hardware major 2.
                        sqLiteSmartDeviceTypeModel.setHwMajor(2);
                        MyBugfender.Log.e("SmartDevice", ex);
                    }
                    try{
                        sqLiteSmartDeviceTypeModel.setHwMinor(Integer.parseInt(SerialNumberPrefix.substring(9,10)));
                    }catch (NumberFormatException ex){
                        // A non-digit in position 9 falls back to hardware minor 1.
                        sqLiteSmartDeviceTypeModel.setHwMinor(1);
                        MyBugfender.Log.e("SmartDevice", ex);
                    }
                    sqLiteSmartDeviceTypeModel.setReference(SerialNumberPrefix.substring(4,6));
                }
            } else {
                sqLiteSmartDeviceTypeModel.setSerialNumberPrefix("SBB-ST0000");
                sqLiteSmartDeviceTypeModel.setHwMajor(0);
                sqLiteSmartDeviceTypeModel.setHwMinor(0);
                sqLiteSmartDeviceTypeModel.setReference("ST");
            }
            hwMajor = sqLiteSmartDeviceTypeModel.getHwMajor();
            hwMinor = sqLiteSmartDeviceTypeModel.getHwMinor();
        } catch (Exception ex) {
            MyBugfender.Log.e("SmartDevice", ex);
        }

        try {
            if (sqLiteSmartDeviceTypeModel != null) {
                SerialNumberPrefix = sqLiteSmartDeviceTypeModel.getSerialNumberPrefix();
            }
            // Prefixes of six characters or fewer are replaced with "0000000" before the type and
            // server-name lookups.
            if (TextUtils.isEmpty(SerialNumberPrefix)) {
                SerialNumberPrefix = "0000000";
            } else if (SerialNumberPrefix.length() <= 6) {
                SerialNumberPrefix = "0000000";
            }
        } catch (Exception ex) {
            MyBugfender.Log.e("SmartDevice", ex);
        }
        // Runs even if the steps above threw, using whatever prefix was set by then.
        findSmartDeviceType(SerialNumberPrefix, model);
        SmartDeviceServerName = getSmartDeviceServerName(mContext, SerialNumberPrefix);
        return sqLiteSmartDeviceTypeModel;
    }

}
