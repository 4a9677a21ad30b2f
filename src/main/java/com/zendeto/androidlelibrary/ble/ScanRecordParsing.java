package com.zendeto.androidlelibrary.ble;

import android.os.Parcel;
import android.os.ParcelUuid;
import android.os.Parcelable;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The advertising data of one scan result split into its AD structures
 * ([length][type][data...]): the local name, the manufacturer specific data per company id and
 * the service data per service UUID, in the order they were advertised.
 */
public class ScanRecordParsing implements Parcelable {
    private static final int DATA_TYPE_LOCAL_NAME_SHORT = 0x08;
    private static final int DATA_TYPE_LOCAL_NAME_COMPLETE = 0x09;
    private static final int DATA_TYPE_SERVICE_DATA_16_BIT = 0x16;
    private static final int DATA_TYPE_SERVICE_DATA_32_BIT = 0x20;
    private static final int DATA_TYPE_SERVICE_DATA_128_BIT = 0x21;
    private static final int DATA_TYPE_MANUFACTURER_SPECIFIC_DATA = 0xFF;
    private static final String BASE_UUID_FORMAT = "%08x-0000-1000-8000-00805f9b34fb";

    private final byte[] bytes;
    private String deviceName;
    private final Map<Integer, byte[]> manufacturerSpecificData = new LinkedHashMap<>();
    private final Map<ParcelUuid, byte[]> serviceData = new LinkedHashMap<>();
    /** The first 16-bit service data UUID, -1 when none is advertised. */
    private int serviceDataUuid = -1;

    private ScanRecordParsing(byte[] bytes) {
        this.bytes = bytes;
    }

    /**
     * Parses the AD structures of a scan record. Parsing stops at the first zero length or at a
     * structure that runs past the end; what was read before stays.
     */
    public static ScanRecordParsing parseFromBytes(byte[] scanRecord) {
        ScanRecordParsing parsing = new ScanRecordParsing(scanRecord);
        if (scanRecord == null) {
            return parsing;
        }
        int index = 0;
        while (index < scanRecord.length) {
            int length = scanRecord[index] & 0xFF;
            if (length == 0 || index + length >= scanRecord.length) {
                break;
            }
            int type = scanRecord[index + 1] & 0xFF;
            int start = index + 2;
            int dataLength = length - 1;
            switch (type) {
                case DATA_TYPE_LOCAL_NAME_SHORT:
                case DATA_TYPE_LOCAL_NAME_COMPLETE:
                    parsing.deviceName = new String(scanRecord, start, dataLength, StandardCharsets.UTF_8);
                    break;
                case DATA_TYPE_SERVICE_DATA_16_BIT:
                case DATA_TYPE_SERVICE_DATA_32_BIT:
                case DATA_TYPE_SERVICE_DATA_128_BIT: {
                    int uuidLength = type == DATA_TYPE_SERVICE_DATA_16_BIT ? 2 : type == DATA_TYPE_SERVICE_DATA_32_BIT ? 4 : 16;
                    if (dataLength < uuidLength) {
                        break;
                    }
                    ParcelUuid uuid = parseUuid(scanRecord, start, uuidLength);
                    if (type == DATA_TYPE_SERVICE_DATA_16_BIT && parsing.serviceDataUuid == -1) {
                        parsing.serviceDataUuid = (scanRecord[start] & 0xFF) | ((scanRecord[start + 1] & 0xFF) << 8);
                    }
                    parsing.serviceData.put(uuid, Arrays.copyOfRange(scanRecord, start + uuidLength, start + dataLength));
                    break;
                }
                case DATA_TYPE_MANUFACTURER_SPECIFIC_DATA:
                    if (dataLength >= 2) {
                        int id = (scanRecord[start] & 0xFF) | ((scanRecord[start + 1] & 0xFF) << 8);
                        parsing.manufacturerSpecificData.put(id, Arrays.copyOfRange(scanRecord, start + 2, start + dataLength));
                    }
                    break;
                default:
                    break;
            }
            index += length + 1;
        }
        return parsing;
    }

    /** UUIDs are little-endian in the record; 16 and 32-bit ones extend the Bluetooth base UUID. */
    private static ParcelUuid parseUuid(byte[] data, int start, int length) {
        if (length == 16) {
            long lsb = 0, msb = 0;
            for (int i = 0; i < 8; i++) {
                lsb |= (data[start + i] & 0xFFL) << (8 * i);
                msb |= (data[start + 8 + i] & 0xFFL) << (8 * i);
            }
            return new ParcelUuid(new UUID(msb, lsb));
        }
        long value = 0;
        for (int i = 0; i < length; i++) {
            value |= (data[start + i] & 0xFFL) << (8 * i);
        }
        return ParcelUuid.fromString(String.format(BASE_UUID_FORMAT, value));
    }

    public byte[] getBytes() {
        return bytes;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    /** The company id of the first manufacturer specific data, -1 when there is none. */
    public int getManufacturerId() {
        return manufacturerSpecificData.isEmpty() ? -1 : manufacturerSpecificData.keySet().iterator().next();
    }

    /** The manufacturer specific data (after the company id) of a company, null when absent. */
    public byte[] getManufacturerSpecificData(int manufacturerId) {
        return manufacturerSpecificData.get(manufacturerId);
    }

    /** The service data (after the UUID) of a service, null when absent. */
    public byte[] getServiceData(ParcelUuid serviceDataUuid) {
        return serviceDataUuid == null ? null : serviceData.get(serviceDataUuid);
    }

    /** The first 16-bit service data UUID, e.g. 0x9E83; -1 when none is advertised. */
    public int getServiceDataUuid() {
        return serviceDataUuid;
    }

    /** The service data of a 16-bit service UUID, null when absent. */
    public byte[] getServiceDataUUID(int uuid16) {
        return serviceData.get(ParcelUuid.fromString(String.format(BASE_UUID_FORMAT, uuid16 & 0xFFFF)));
    }

    /** Length of the service data of the first 16-bit service data UUID, 0 when none. */
    public int getLengthOfServiceData() {
        byte[] data = serviceDataUuid == -1 ? null : getServiceDataUUID(serviceDataUuid);
        return data == null ? 0 : data.length;
    }

    protected ScanRecordParsing(Parcel in) {
        this(in.createByteArray());
        ScanRecordParsing parsed = parseFromBytes(bytes);
        manufacturerSpecificData.putAll(parsed.manufacturerSpecificData);
        serviceData.putAll(parsed.serviceData);
        serviceDataUuid = parsed.serviceDataUuid;
        deviceName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(bytes);
        dest.writeString(deviceName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ScanRecordParsing> CREATOR = new Creator<ScanRecordParsing>() {
        @Override
        public ScanRecordParsing createFromParcel(Parcel in) {
            return new ScanRecordParsing(in);
        }

        @Override
        public ScanRecordParsing[] newArray(int size) {
            return new ScanRecordParsing[size];
        }
    };
}
