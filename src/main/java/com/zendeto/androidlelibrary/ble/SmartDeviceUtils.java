/*
 * Builds the time payload sent to smart devices and decides, for each BLE scan result, whether it
 * is a supported smart device. isValid is the entry point. It first extracts any Eddystone-UID
 * namespace and instance. Then, depending on the static address-prefix switch and the manufacturer
 * text, it accepts the device directly, runs isValidDevice to parse manufacturer and service data
 * into the SmartDeviceModel, or hands the result to OtherDeviceCheck. Parsed fields are written
 * straight into the caller's model, and that model is returned whenever this class accepts the
 * device. getCurrentTimeUtc asks isTimeZoneOffsetSupported whether a two-byte zone offset follows
 * the timestamp.
 */
package com.zendeto.androidlelibrary.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.text.TextUtils;

import com.bugfender.sdk.MyBugfender;
import com.torneren.thirdpartysdk.general.OtherDeviceCheck;
import com.zendeto.androidlelibrary.config.SmartDeviceConfig;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.Calendar;
import java.util.UUID;

/**
 * This SmartDeviceUtils class is used for building time command data and validating scanned devices.
 */
public final class SmartDeviceUtils {

    /**
     * Fully qualified class name, used as the tag for every exception logged here.
     */
    private static final String TAG = SmartDeviceUtils.class.getName();
    /**
     * 0xFF is the manufacturer-specific data AD type in Bluetooth advertising records.
     */
    private static final byte OLD_SMARTDEVICE_ADTYPE = (byte)0xFF;
    /**
     * 0x16 is the Service Data (16-bit UUID) AD type in Bluetooth advertising records; the same
     * value is also kept as a byte below.
     */
    public static final int SERVICE_DATA_ADVTYPE = 0x16;
    private static final byte SMART_DEVICE_ADTYPE = (byte)0x16;
    /**
     * Date-time pattern with a 24-hour hour field (HH).
     */
    public static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    //BLE UUIDs
    public static final UUID CommandService = UUID.fromString("81469e83-ef6f-42af-b1c6-f339dbdce2ea");
    public static final UUID NotifyCharacteristic = UUID.fromString("8146c201-ef6f-42af-b1c6-f339dbdce2ea");
    public static final UUID CommandCharacteristic = UUID.fromString("8146c203-ef6f-42af-b1c6-f339dbdce2ea");

    public static final String COOLER_IOT_SMART_DEVICE_SERVICE_UUID = "9E83";
    /**
     * The value List.indexOf returns when no element matches; isValid compares its prefix lookup
     * against it.
     */
    public static final int INVALID_POSITION = -1;

    /**
     * Static, so one setting applies to every instance; it starts true, so address prefixes are
     * checked by default.
     */
    private static Boolean enableMacAddressPrefixCheck = true;
    /**
     * Returns true only for the device types listed; for these, getCurrentTimeUtc appends a
     * two-byte timezone offset after the timestamp. A null device throws NullPointerException.
     */
    public static boolean isTimeZoneOffsetSupported(SmartDevice smartDevice) {
        return smartDevice.getSmartDeviceType() == SmartDeviceType.SmartTag2G
                || smartDevice.getSmartDeviceType() == SmartDeviceType.SmartTrackAON
                || smartDevice.getSmartDeviceType() == SmartDeviceType.SmartTrackAON4G
                || smartDevice.getSmartDeviceType() == SmartDeviceType.CoolerVending
                || smartDevice.getSmartDeviceType() == SmartDeviceType.SmartTag3G
                || smartDevice.getSmartDeviceType() == SmartDeviceType.SmartTag4G
                || smartDevice.getSmartDeviceType() == SmartDeviceType.SmartTag4GV2
                || smartDevice.getSmartDeviceType() == SmartDeviceType.SmartTag5GS
                || smartDevice.getSmartDeviceType() == SmartDeviceType.SmartTag5G
                || smartDevice.getSmartDeviceType() == SmartDeviceType.SmartTag3G_V3
                || smartDevice.getSmartDeviceType() == SmartDeviceType.SmartTag4G_V3
                || smartDevice.getSmartDeviceType() == SmartDeviceType.SmartTag4GS_V3
                || smartDevice.getSmartDeviceType() == SmartDeviceType.SmartTag5GS_V3
                || smartDevice.getSmartDeviceType() == SmartDeviceType.SmartTag5G_V3
                || smartDevice.getSmartDeviceType() == SmartDeviceType.SmartTagM4G
                || smartDevice.getSmartDeviceType() == SmartDeviceType.SmartTagSwire
                || smartDevice.getSmartDeviceType() == SmartDeviceType.SmartTagAON
                || smartDevice.getSmartDeviceType() == SmartDeviceType.TemperatureTracker
                || smartDevice.getSmartDeviceType() == SmartDeviceType.DoitBeacon
                || smartDevice.getSmartDeviceType() == SmartDeviceType.SmartBeaconV1R1
                || smartDevice.getSmartDeviceType() == SmartDeviceType.SmartVisionV6R2
                || smartDevice.getSmartDeviceType() == SmartDeviceType.SmartVisionV7R1
                || smartDevice.getSmartDeviceType() == SmartDeviceType.PencilSmartVision
                || smartDevice.getSmartDeviceType() == SmartDeviceType.SingleCam
                || smartDevice.getSmartDeviceType() == SmartDeviceType.IceCamVision
                || smartDevice.getSmartDeviceType() == SmartDeviceType.IceCamAON
                || smartDevice.getSmartDeviceType() == SmartDeviceType.ImberaCMD
                || smartDevice.getSmartDeviceType() == SmartDeviceType.SollatekGBR4
                || smartDevice.getSmartDeviceType() == SmartDeviceType.SollatekFFMB
                || smartDevice.getSmartDeviceType() == SmartDeviceType.SollatekFFM2BB
                || smartDevice.getSmartDeviceType() == SmartDeviceType.SollatekFFX
                || smartDevice.getSmartDeviceType() == SmartDeviceType.SollatekFFXY
                || smartDevice.getSmartDeviceType() == SmartDeviceType.SollatekFFXV2
                || smartDevice.getSmartDeviceType() == SmartDeviceType.SollatekFFXYV2
                || smartDevice.getSmartDeviceType() == SmartDeviceType.SollatekGBR3
                || smartDevice.getSmartDeviceType() == SmartDeviceType.SollatekJEA
                || smartDevice.getSmartDeviceType() == SmartDeviceType.SollatekGBR1
                || smartDevice.getSmartDeviceType() == SmartDeviceType.StockSensor
                || smartDevice.getSmartDeviceType() == SmartDeviceType.StockSensorIR
                || smartDevice.getSmartDeviceType() == SmartDeviceType.SmartHubWifi
                || smartDevice.getSmartDeviceType() == SmartDeviceType.SollatekFDE
                || smartDevice.getSmartDeviceType() == SmartDeviceType.SollatekFDEx3
                || smartDevice.getSmartDeviceType() == SmartDeviceType.SollatekFDEx2_V2
                || smartDevice.getSmartDeviceType() == SmartDeviceType.SollatekGMC4
                || smartDevice.getSmartDeviceType() == SmartDeviceType.SollatekGMC4V2
                || smartDevice.getSmartDeviceType() == SmartDeviceType.SollatekFFM4BB;
    }

    // Envia el tiempo Unix como parte del valor del comando

    public static byte[] getCurrentTimeUtc(SmartDevice device) {
        // Collects the payload; on any exception the bytes already written are still returned, so
        // the result may be 4 bytes, 6 bytes or empty.
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            // Seconds since the Unix epoch, narrowed to a signed 32-bit int.
            int time_value = (int)(System.currentTimeMillis() / 1000);
            ByteBuffer bb = ByteBuffer.allocate(4);
            // Little-endian: a value of 0x12345678 is written as the bytes 78 56 34 12.
            bb.order(ByteOrder.LITTLE_ENDIAN);
            bb.putInt(time_value);
            byteArrayOutputStream.write(bb.array());
            // Types not listed in isTimeZoneOffsetSupported get only the bare 4-byte timestamp.
            if (isTimeZoneOffsetSupported(device)) {
                Calendar cal = Calendar.getInstance();
                // Total offset from UTC in minutes, including daylight saving; for example
                // UTC+5:30 gives 19,800,000 ms / 60,000 = 330.
                int timezone = (cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET)) / (60*1000);
                byte[] tz = new byte[2];
                // Low byte first, keeping two's complement for negative offsets: 330 (0x014A)
                // becomes 4A 01, and -300 (UTC-5, 0xFED4) becomes D4 FE.
                tz[0] = (byte)(timezone & 0xff);
                tz[1] = (byte)((timezone >> 8) & 0xff);
                byteArrayOutputStream.write(tz);
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * When this is set to false, isValid skips its address prefix test.
     */
    public static void setMacAddressPrefixCheck(boolean check) {
        // Takes effect on the next isValid call, for every instance, because the field is static.
        enableMacAddressPrefixCheck = check;
    }

    /**
     * This method checks the manufacturer data of a scanned device and marks the device valid when its device type is supported.
     *
     * @param scanType - An enum constant representing current scan type enabled in BleScanService.
     * @param isOtherSupportedDevice - result used when the device type is not recognised.
     * @param deviceAddress - device address if available otherwise null.
     * @param deviceDataModelRef - "SmartDeviceModel" Device data object.
     */
    private synchronized void isValidDevice(ScanType scanType, boolean isOtherSupportedDevice, String deviceAddress, SmartDeviceModel deviceDataModelRef)
    {
        try
        {
            // Only these three manufacturer ids lead to parsing; any other id leaves the model
            // untouched. isOtherSupportedDevice is a local copy of the caller's argument, so the
            // outcome reaches the caller only through setValidDevice on the model.
            int manufactureId = deviceDataModelRef.getScanRecordParsing().getManufacturerId();

            //Only devices with a supported manufacturer id are checked
            if (manufactureId == SmartDeviceConfig.SOLLATEK_MANUFACTURER_ID_5678 || manufactureId == SmartDeviceConfig.EBEST_MANUFACTURER_ID_0437 || manufactureId == SmartDeviceConfig.INSIGMA_MANUFACTURER_ID_046A) {
                byte manufacturerdata[] = deviceDataModelRef.getScanRecordParsing().getManufacturerSpecificData(manufactureId);

                // Byte 6 holds the device type, so at least 7 bytes are needed; shorter data skips
                // all parsing, and the validity step below then depends only on the argument
                // passed in.
                if (manufacturerdata.length >= 7)
                {
                    deviceDataModelRef.setManufacturerSpecificData(manufacturerdata);
                    // Masked to 0–255, so a byte such as 0xAB compares as 171 rather than -85
                    // against the hex type codes.
                    int deviceType = manufacturerdata[6] & 0xff;//Unsign byte
                    deviceDataModelRef.setDeviceType(deviceType);

                    // With no scan type, each recognised type code marks the device supported and
                    // pulls its status fields from type-specific offsets. With a scan type set,
                    // only type 0x3B under CoolerVendingOnly is recognised.
                    if(scanType == null)
                    {
                        // Types 1, 7 and 6 keep their alarm status at bytes 15, 12 and 13; each
                        // read is length-guarded, so short data just leaves alarm status unset.
                        if (deviceType == 1) {
                            isOtherSupportedDevice = true;

                            if (manufacturerdata.length > 15) {
                                deviceDataModelRef.setAlarmStatus(manufacturerdata[15]);
                            }
                        } else if (deviceType == 7) {
                            isOtherSupportedDevice = true;

                            if (manufacturerdata.length > 12) {
                                deviceDataModelRef.setAlarmStatus(manufacturerdata[12]);
                            }
                        } else if (deviceType == 6) {
                            isOtherSupportedDevice = true;

                            if (manufacturerdata.length > 13) {
                                deviceDataModelRef.setAlarmStatus(manufacturerdata[13]);
                            }
                        }
                        else if(deviceType==11 || deviceType==0x45 || deviceType==5 || deviceType==8 || deviceType==9 || deviceType==0x50 || deviceType==0x59 || deviceType==0x5a){
                            // setAdvertisementByte applies the length guard, storing byte 13 only
                            // when the data has at least 14 bytes.
                            isOtherSupportedDevice = true;

                            //Parse AlarmStatus
                            setAdvertisementByte(deviceDataModelRef,manufacturerdata,13);
                        }
                        else if(deviceType==0x60) {
                            // Alarm status here is a 16-bit unsigned little-endian value built
                            // from bytes 12 and 13.
                            isOtherSupportedDevice = true;

                            //Parse AlarmStatus
                            setAdvertisementByteUnSignShort(deviceDataModelRef,manufacturerdata,12);
                        }
                        else if(deviceType==0x2D) {
                            isOtherSupportedDevice = true;

                            if (manufacturerdata.length > 16) {
                                deviceDataModelRef.setBitField2(manufacturerdata[16]);
                            }
                        }
                        else if(deviceType==0x5D) {
                            isOtherSupportedDevice = true;

                            // The data must sit under the 9E83 service UUID. Bytes 0, 2 and 3 are
                            // read without a length check, so shorter service data throws and is
                            // logged by the outer catch, leaving earlier setters applied.
                            int serviceDataUuid = deviceDataModelRef.getScanRecordParsing().getServiceDataUuid();
                            if (serviceDataUuid == SmartDeviceConfig.SERVICE_UUID_9E83) {
                                byte[] serviceData = deviceDataModelRef.getScanRecordParsing().getServiceDataUUID(serviceDataUuid);
                                deviceDataModelRef.setServiceData(serviceData);
                                deviceDataModelRef.setAdvertisementInfo(serviceData[0]);
                                deviceDataModelRef.setBitField2(serviceData[2]);
                                deviceDataModelRef.setBitField3(serviceData[3]);
                            }
                        }
                        else if(deviceType==0x2B) {
                            isOtherSupportedDevice = true;

                            int serviceDataUuid = deviceDataModelRef.getScanRecordParsing().getServiceDataUuid();
                            if (serviceDataUuid == SmartDeviceConfig.SERVICE_UUID_9E83) {
                                byte[] serviceData = deviceDataModelRef.getScanRecordParsing().getServiceDataUUID(serviceDataUuid);
                                deviceDataModelRef.setServiceData(serviceData);
                                deviceDataModelRef.setAdvertisementInfo(serviceData[0]);
                                deviceDataModelRef.setBitField2(serviceData[2]);
                                deviceDataModelRef.setBitField3(serviceData[3]);
                                // This type also reads byte 8, so its service data needs at least
                                // 9 bytes.
                                deviceDataModelRef.setBitField4(serviceData[8]);
                            }
                        }
                        else if (deviceType == 0x34) {
                            isOtherSupportedDevice = true;

                            if (manufacturerdata.length > 16) {
                                deviceDataModelRef.setBitField2(manufacturerdata[15]);
                            }
                        }
                        else if(deviceType==0x3D || deviceType==0x49 || deviceType==0x4B || deviceType==0x3E || deviceType==0x2) {
                            isOtherSupportedDevice = true;

                            //Parse AlarmStatus
                            setAdvertisementByte(deviceDataModelRef, manufacturerdata, 12);
                        }
                        else if(deviceType==0x5F) {
                            isOtherSupportedDevice = true;

                            //Parse AlarmStatus
                            setAdvertisementByte(deviceDataModelRef,manufacturerdata,13);
                        }
                        else if(deviceType==0x48)
                        {
                            isOtherSupportedDevice = true;

                            if (manufacturerdata.length > 16) {
                                // Both bitfields come from bytes 8 and 9, read only when the data
                                // is longer than 16 bytes.
                                deviceDataModelRef.setBitField2(manufacturerdata[8]);
                                deviceDataModelRef.setBitField3(manufacturerdata[9]);
                            }
                        }

                        // This starts a second chain, independent of the one above. Its final else
                        // sets advertisement info from byte 7 for every type not handled in this
                        // chain, including types already parsed above. For example, type 1 with 16
                        // bytes gets alarm status from byte 15 and advertisement info from byte 7.
                        if(deviceType==0x44)
                        {
                            isOtherSupportedDevice = true;

                            //Parse Eddy stone
                            int serviceDataUuid = deviceDataModelRef.getScanRecordParsing().getServiceDataUuid();
                            if (serviceDataUuid == SmartDeviceConfig.SERVICE_UUID_9E83) {
                                // Same service-data pattern as above, reading bytes 0 and 2, so at
                                // least 3 bytes are needed.
                                byte[] serviceData = deviceDataModelRef.getScanRecordParsing().getServiceDataUUID(serviceDataUuid);
                                deviceDataModelRef.setServiceData(serviceData);
                                deviceDataModelRef.setAdvertisementInfo(serviceData[0]);
                                deviceDataModelRef.setBitField2(serviceData[2]);
                            }
                        }
                        else if (deviceType == 0x54 || deviceType == 0x55) {
                            // Same 9E83 extraction as type 0x44, done through parseVisionData.
                            parseVisionData(deviceDataModelRef);
                            isOtherSupportedDevice = true;
                        }
                        else if (deviceType == 0x51 || deviceType == 0x4F || deviceType == 0x35) {
                            isOtherSupportedDevice = true;

                            int serviceDataUuid = deviceDataModelRef.getScanRecordParsing().getServiceDataUuid();
                            if (serviceDataUuid == SmartDeviceConfig.SERVICE_UUID_9E83) {
                                byte[] serviceData = deviceDataModelRef.getScanRecordParsing().getServiceDataUUID(serviceDataUuid);
                                deviceDataModelRef.setServiceData(serviceData);
                                deviceDataModelRef.setAdvertisementInfo(serviceData[0]);
                                deviceDataModelRef.setBitField2(serviceData[2]);
                                deviceDataModelRef.setBitField3(serviceData[3]);
                            }
                        }
                        else if (deviceType == 0x2E) {
                            isOtherSupportedDevice = true;

                            int serviceDataUuid = deviceDataModelRef.getScanRecordParsing().getServiceDataUuid();
                            if (serviceDataUuid == SmartDeviceConfig.SERVICE_UUID_9E83) {
                                byte[] serviceData = deviceDataModelRef.getScanRecordParsing().getServiceDataUUID(serviceDataUuid);
                                deviceDataModelRef.setServiceData(serviceData);
                                deviceDataModelRef.setAdvertisementInfo(serviceData[0]);
                                deviceDataModelRef.setBitField2(serviceData[2]);
                                deviceDataModelRef.setBitField3(serviceData[3]);
                            }
                        }
                        else if (deviceType != 0x5D && deviceType != 0x2B && manufacturerdata.length > 7) {
                            deviceDataModelRef.setAdvertisementInfo(manufacturerdata[7]);
                        }
                    }
                    else
                    {
                        // Type 0x3B is accepted only for the CoolerVendingOnly scan; under any
                        // other scan type, this method never marks a device supported.
                        if(deviceType == 0x3B && scanType == ScanType.CoolerVendingOnly)
                        {
                            isOtherSupportedDevice=true;

                            if(manufacturerdata.length>16) {
                                // Byte 15 goes to bitfield 3 and byte 16 goes to bitfield 2.
                                deviceDataModelRef.setBitField3(manufacturerdata[15]);
                                deviceDataModelRef.setBitField2(manufacturerdata[16]);
                            }
                        }

                        // Applies whatever the scan type or device type, except 0x5D and 0x2B.
                        if (deviceType != 0x5D && deviceType != 0x2B && manufacturerdata.length > 7) {
                            deviceDataModelRef.setAdvertisementInfo(manufacturerdata[7]);
                        }
                    }
                }

                // Only ever sets validity to true. A device found unsupported, or one with an
                // empty address, keeps whatever validity the model already had.
                if (!TextUtils.isEmpty(deviceAddress) && isOtherSupportedDevice)
                {
                    deviceDataModelRef.setValidDevice(isOtherSupportedDevice);
                }
            }
        }
        catch (Exception exception)
        {
            // Any exception, such as a short service data array, is logged and swallowed; fields
            // set before it remain on the model.
            MyBugfender.Log.e(TAG, exception);
        }
    }

    /**
     * Clears a device type left from an earlier parse by setting 0, which matches none of the type
     * codes isValidDevice recognises.
     */
    private synchronized void resetFlag(SmartDeviceModel deviceDataModelRef)
    {
        //setDeviceType as invalid flag
        int unknownDeviceType=0;
        deviceDataModelRef.setDeviceType(unknownDeviceType);//An invalid  device type value
    }

    /**
     * Reads an Eddystone-UID frame. Byte 0 is the frame type, bytes 2–11 the 10-byte namespace and
     * bytes 12–17 the 6-byte instance, each stored as lowercase hex of 20 and 12 characters. Null
     * arguments, null or empty service data, or any other frame type leave the model unchanged.
     */
    private void readEddyStoneUID(String deviceAddress, SmartDeviceModel deviceDataModelRef, ScanRecordParsing scanRecordParsing)
    {
        try{
            //parse and add Eddy Stone UID data
            if (deviceDataModelRef != null && scanRecordParsing != null) {
                byte[] serviceData = scanRecordParsing.getServiceData(SmartDeviceConfig.EDDYSTONE_UID_SERVICE);
                if (serviceData == null)
                    return;
                if (serviceData.length > 0) {

                    // The signed byte is widened to int; 0x00 is equal to TYPE_UID either way, so
                    // sign does not affect this test.
                    int eddystoneFrameType = serviceData[0];

                    if (eddystoneFrameType == TYPE_UID) {

                        String nameSpace = "";
                        String formattedNameSpace = "";
                        String instance = "";

                        // Service data shorter than 18 bytes throws inside these loops before any
                        // setter runs, so the model keeps its previous namespace and instance.
                        for (int i = 2; i < 12; i++) {

                            // Read and Append NameSpace
                            nameSpace += String.format("%02x", serviceData[i]);

                            if (i == 6)
                                formattedNameSpace += "-0000-0000-0000-";

                            formattedNameSpace += String.format("%02x", serviceData[i]);
                        }

                        String namespaceResult = nameSpace;

                        for (int i = 12; i < 18; i++) {

                            // Read and Append Instance
                            instance += String.format("%02x", serviceData[i]);
                        }

                        if (namespaceResult != null) {
                            deviceDataModelRef.setEddyStoneNameSpace(namespaceResult);
                            deviceDataModelRef.setEddyStoneInstance(instance);
                        }
                    }
                }
            }
        }
        catch (Exception exception)
        {
            MyBugfender.Log.e(TAG, exception);
        }
    }

    /**
     * Eddystone frame-type codes carried in byte 0 of the service data.
     */
    private static final byte TYPE_UID = 0x00;
    private static final byte TYPE_URL = 0x10;
    private static final byte TYPE_TLM = 0x20;

    /**
     * This method checks whether a scanned device is a supported smart device and fills the device data object from its advertisement.
     * Devices that are not recognised here are passed on to OtherDeviceCheck.
     */
    public synchronized SmartDeviceModel isValid(Context context, ScanType scanType, boolean isBluetoothEnabled, ScanResult scanResult, String manufactureDataText, BluetoothDevice device, int rssi, SmartDeviceModel deviceDataModelRef){

        // The flag passed on to isValidDevice is always false here, so acceptance there rests on a
        // recognised type code.
        boolean isOtherSupportedDevice = false;

        try {
            // A null device or address throws here; the exception is caught below, and the method
            // then ends in the OtherDeviceCheck fallback.
            final String deviceAddress = device.getAddress().trim();

            // parse EddyStone UID data
            readEddyStoneUID(deviceAddress, deviceDataModelRef, deviceDataModelRef.getScanRecordParsing());

            isOtherSupportedDevice = false;
            // While the prefix check is enabled, only these two address prefixes go through the
            // smart device checks; every other address goes straight to OtherDeviceCheck.
            if(!enableMacAddressPrefixCheck || deviceAddress.startsWith("1C:CA:E3") || deviceAddress.startsWith("48:E6:95"))
            {
                // With no manufacturer text, the raw advertisement is parsed directly;
                // OtherDeviceCheck is consulted only if the model is not valid afterwards.
                if(TextUtils.isEmpty(manufactureDataText)) {
                    isValidDevice(scanType,isOtherSupportedDevice,deviceAddress,deviceDataModelRef);
                    if (deviceDataModelRef.isValidDevice()) {
                        return deviceDataModelRef;
                    }
                    return OtherDeviceCheck.isValid(context, scanType, isBluetoothEnabled, scanResult, manufactureDataText, device, rssi, deviceDataModelRef.getScanRecordParsing().getBytes(), deviceDataModelRef);
                }

                //manufacturer company prefix is the first three characters of manufactureDataText
                String mf_comp_name="";
                // Takes up to the first three characters, then trims: "AB" stays "AB", " ABCDEF"
                // gives "AB", and "XYZ123" gives "XYZ".
                if(manufactureDataText.length()<3)
                    mf_comp_name=manufactureDataText.trim();
                else
                    mf_comp_name= manufactureDataText.substring(0, 3).trim();

                //Check if manufacturer company of device is existing in region of valid device
                final int indexOfValidDevice = Arrays.asList(SmartDeviceType.getValidDevice()).indexOf(mf_comp_name);


                // A known prefix goes this way unless the text starts with the first six
                // characters of the DoitBeacon serial prefix; that text and unknown prefixes go to
                // isValidDevice instead.
                if (indexOfValidDevice != INVALID_POSITION
                        && !manufactureDataText.startsWith(SmartDeviceType.DoitBeacon.getSerialNumberPrefix().substring(0, 6).trim())) {

                    //reset value for other device
                    resetFlag(deviceDataModelRef);

                    boolean mf_comp_drt_in_range=false;
                    if(indexOfValidDevice>-1)
                        mf_comp_drt_in_range=true;
                    // Direct acceptance needs no scan type and exactly 18 characters of text; a
                    // known prefix with any other length, or with a scan type set, goes to
                    // OtherDeviceCheck. For example, "XYZ" plus 15 more characters with scanType
                    // null qualifies if the service UUID is 9E83 or FF3F.
                    if(scanType==null && manufactureDataText.length()==18 && mf_comp_drt_in_range)
                    {
                        int serviceId = deviceDataModelRef.getScanRecordParsing().getServiceDataUuid();
                        if (serviceId == SmartDeviceConfig.SERVICE_UUID_9E83) {
                            byte[] serviceData = deviceDataModelRef.getScanRecordParsing().getServiceDataUUID(serviceId);

                            deviceDataModelRef.setServiceData(serviceData);

                            // Byte 0 of the 9E83 service data becomes the advertisement info; an
                            // empty array throws and ends in the fallback.
                            deviceDataModelRef.setAdvertisementInfo(serviceData[0]);
                        }
                        else if (serviceId == SmartDeviceConfig.SERVICE_UUID_FF3F) {
                            // For FF3F, the value comes from byte 0 of the manufacturer data
                            // stored under that same id.
                            deviceDataModelRef.setAdvertisementInfo(deviceDataModelRef.getScanRecordParsing().getManufacturerSpecificData(serviceId)[0]);
                        }
                        else {
                            return OtherDeviceCheck.isValid(context, scanType, isBluetoothEnabled, scanResult, manufactureDataText, device, rssi, deviceDataModelRef.getScanRecordParsing().getBytes(), deviceDataModelRef);
                        }
                        // Reached only in the 9E83 and FF3F cases; the model is returned without
                        // consulting OtherDeviceCheck.
                        deviceDataModelRef.setValidDevice(true);
                        return deviceDataModelRef;
                    }
                    return OtherDeviceCheck.isValid(context, scanType, isBluetoothEnabled, scanResult, manufactureDataText, device, rssi, deviceDataModelRef.getScanRecordParsing().getBytes(), deviceDataModelRef);
                }
                else
                {
                    // Unknown prefixes and DoitBeacon-style text are parsed from raw manufacturer
                    // data, the same way as empty text.
                    isValidDevice(scanType,isOtherSupportedDevice,deviceAddress,deviceDataModelRef);
                    if (deviceDataModelRef.isValidDevice()) {
                        return deviceDataModelRef;
                    }
                    return OtherDeviceCheck.isValid(context, scanType, isBluetoothEnabled, scanResult, manufactureDataText, device, rssi, deviceDataModelRef.getScanRecordParsing().getBytes(), deviceDataModelRef);
                }
            }
            else{
                // While the prefix check is on, other addresses are never parsed here, though the
                // Eddystone fields read above stay on the model.
                return OtherDeviceCheck.isValid(context, scanType, isBluetoothEnabled, scanResult, manufactureDataText, device, rssi, deviceDataModelRef.getScanRecordParsing().getBytes(), deviceDataModelRef);
            }
        }
        catch (Exception exception)
        {
            // Exceptions are logged and not rethrown; control then reaches the OtherDeviceCheck
            // call below.
            MyBugfender.Log.e(TAG, exception);
        }
        return OtherDeviceCheck.isValid(context, scanType, isBluetoothEnabled, scanResult, manufactureDataText, device, rssi,  deviceDataModelRef.getScanRecordParsing().getBytes(), deviceDataModelRef);
    }

    /**
     * Reads a 16-bit unsigned little-endian value from index and index+1: bytes 34 12 give 0x1234
     * = 4660. The data must be longer than index+1, otherwise alarm status is left unchanged.
     */
    private void setAdvertisementByteUnSignShort(SmartDeviceModel deviceDataModelRef, byte manufacturerdata[], int index) {
        if (manufacturerdata.length > index + 1) {
            deviceDataModelRef.setAlarmStatus((((manufacturerdata[index + 1] & 0xff) << 8) | (manufacturerdata[index] & 0xff)));
        }
    }

    /**
     * Stores the byte as a signed value, so 0xFF arrives as -1; nothing is stored when index is
     * past the end.
     */
    private void setAdvertisementByte(SmartDeviceModel deviceDataModelRef, byte[] manufacturerdata, int index) {
        if (manufacturerdata.length > index) {
            deviceDataModelRef.setAlarmStatus(manufacturerdata[index]);
        }
    }

    /**
     * Copies bytes 0 and 2 of the 9E83 service data into advertisement info and bitfield 2. Any
     * other service UUID leaves the model untouched, and service data shorter than 3 bytes throws
     * to the caller's catch.
     */
    private void parseVisionData(SmartDeviceModel deviceDataModelRef) {

        //Parse Eddy stone
        int serviceDataUuid = deviceDataModelRef.getScanRecordParsing().getServiceDataUuid();
        if (serviceDataUuid == SmartDeviceConfig.SERVICE_UUID_9E83) {
            byte[] serviceData = deviceDataModelRef.getScanRecordParsing().getServiceDataUUID(serviceDataUuid);
            deviceDataModelRef.setServiceData(serviceData);
            deviceDataModelRef.setAdvertisementInfo(serviceData[0]);
            deviceDataModelRef.setBitField2(serviceData[2]);
        }
    }
    /**
     * Performs the same 9E83 service-data extraction as parseVisionData.
     */
    private void parseVisionAONData(SmartDeviceModel deviceDataModelRef) {

        //Parse Eddy stone
        int serviceDataUuid = deviceDataModelRef.getScanRecordParsing().getServiceDataUuid();
        if (serviceDataUuid == SmartDeviceConfig.SERVICE_UUID_9E83) {
            byte[] serviceData = deviceDataModelRef.getScanRecordParsing().getServiceDataUUID(serviceDataUuid);
            deviceDataModelRef.setServiceData(serviceData);
            deviceDataModelRef.setAdvertisementInfo(serviceData[0]);
            deviceDataModelRef.setBitField2(serviceData[2]);
        }
    }
}
