package com.brivotec.carelbtlesdk.carelblediscover.carelbleobjects;

import java.nio.ByteBuffer;
import java.util.UUID;

public class BrivotecDeviceInfo
{
    private int fw_type;
    private int fw_release;
    private int hw_code;
    private String prj_guid;
    private long prj_ver;

    /**
     * Builds an empty BrivotecDeviceInfo
     */
    public BrivotecDeviceInfo() {
        // Defaults to the all-zero UUID string, so the GUID is never null even when decoding
        // fails.
        prj_guid = (new UUID(0L, 0L)).toString();
    }


    /**
     * Decodes a Report Slave ID response from raw data.
     *
     * @param rawData byte array with a Report Slave ID payload.
     */
    public void decodeReportSlaveID(byte[] rawData) {
        // Inputs that are too short leave every field unchanged rather than throwing.
        if (rawData == null || rawData.length < 8) {
            return;
        }

        fw_type = decodeShort(rawData, 2);
        fw_release = decodeShort(rawData, 4);
        hw_code = decodeShort(rawData, 6);

        // Segments start at offset 32. Each segment has a length byte followed by a type byte, and
        // the length covers the whole segment, so adding it moves to the next one.
        for (int i = 32; i + 1 < rawData.length; ) {
            // Signed byte values, so a length above 127 reads as negative and stops the walk
            // below.
            int segmentType = rawData[i + 1];
            int segmentLength = rawData[i];

            if (segmentType == 1) {
                // 2 header bytes, 1 byte, 16 GUID bytes and 4 version bytes must all fit in the
                // buffer. The fields decoded before the segment walk are kept either way.
                if (i + 2 + 1 + 16 + 4 > rawData.length) {
                    return;
                }
                // projectGUID and projectVer
                ByteBuffer bb = ByteBuffer.wrap(rawData, i + 2 + 1, 16);
                long hi, lo;

                hi = bb.getLong();
                lo = bb.getLong();

                prj_guid = (new UUID(hi, lo)).toString();
                prj_ver = decodeLong(rawData, i + 2 + 1 + 16);

                return;
            }

            // A zero or negative length would never advance i and the loop would not end.
            if (segmentLength <= 0) {
                return;
            }

            i += segmentLength;
        }
    }


    /**
     * Utility function that reads 16 bits from a byte array, in big-endian format.
     *
     * @param buffer a byte array containing data to be read from.
     * @param off    byte offset at which the short is saved.
     * @return a 16 bits integer.
     */
    static protected int decodeShort(byte[] buffer, int off) {
        // Masking strips the sign extension, so the result is always 0 to 65535; for example bytes
        // 0xFF,0x10 give 65296.
        return ((buffer[off] << 8) & 0xff00) | (buffer[off + 1] & 0xff);
    }


    /**
     * Utility function that reads 32 bits from a byte array, in big-endian format.
     *
     * @param buffer a byte array containing data to be read from.
     * @param off    byte offset at which the long is saved.
     * @return a 32 bits integer.
     */
    static protected long decodeLong(byte[] buffer, int off) {
        // The first term is an int before the cast, so a top byte of 0x80 or more gives a negative
        // long rather than a value in 0 to 2^32-1.
        return (long) ((buffer[off] << 24) & 0xff000000) | (long) (((buffer[off + 1] << 16) & 0xff0000)) | (long) (((buffer[off + 2] << 8) & 0xff00)) | (long) (buffer[off + 3] & 0xff);
    }

    public int getFw_type() {
        return fw_type;
    }

    public int getFw_release() {
        return fw_release;
    }

    public int getHw_code() {
        return hw_code;
    }

    public String getPrj_guid() {
        return prj_guid;
    }

    public long getPrj_ver() {
        return prj_ver;
    }
}
