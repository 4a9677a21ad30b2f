/*
 * Holds one battery report decoded from a two-byte payload, together with the descriptor parsed
 * from the same advertisement. parse stores both, skips decoding when the descriptor is encrypted,
 * and otherwise verifies the CRC before filling the battery level and sequence number. The
 * identity, firmware, history and CRC getters all read from the descriptor, so a frame is only
 * usable after parse has set it.
 */
package com.zaldaro.utils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.json.JSONException;
import org.json.JSONObject;

public class BatteryFrame implements DeviceFrame {
    public static final int MANUFACTURER_ID = 0x59;
    public static final int FRAME_MARKER = 0xa5;

    private SyosDescriptor descriptor;

    /*
      1     Real Battery Level
      1     Sequence Number
     */
    private byte[] rawData;
    private int batteryLevel;
    private int sequenceNumber;

    public int getBatteryLevel() {
        return batteryLevel;
    }

    @Override public String getInstanceId() {
        return descriptor.getInstanceId();
    }

    public String getNamespaceId() {
        return descriptor.getNamespaceId();
    }

    public boolean isEncrypted() {
        return descriptor.isEncrypted();
    }

    public byte[] getRawData() {
        return rawData;
    }

    public byte getCrc() {
        return descriptor.getCrc();
    }

    @Override public int getFirmwareVersion() {
        return descriptor.getFirmwareVersion();
    }

    @Override public boolean isHistoryRead() {
        return descriptor.isHistoryRead();
    }

    @Override public void putInsCoolerInfo(JSONObject obj) throws JSONException {
        // nothing here
    }

    public int getSequenceNumber() {
        return sequenceNumber;
    }

    @Override public SyosDescriptor getDescriptor() {
        return descriptor;
    }

    /**
     * Builds a 16-byte block of the descriptor CRC followed by the raw bytes; with a two-byte
     * payload, bytes 3 to 15 stay zero.
     */
    @Override public byte[] getPayload() {
        byte[] payload = new byte[16];
        payload[0] = descriptor.getCrc();
        System.arraycopy(rawData, 0, payload, 1, rawData.length);
        return payload;
    }

    static BatteryFrame parse(byte[] rawData, SyosDescriptor descriptor) throws ParseException {
        BatteryFrame frame = new BatteryFrame();
        frame.descriptor = descriptor;
        frame.rawData = rawData;

        // An encrypted frame comes back with only the descriptor and raw bytes set, so battery
        // level and sequence number read as 0.
        if (descriptor.isEncrypted()) {
            // for encrypted pockets we can't parse payload right now
            return frame;
        }

        // The expected CRC is crc8 of the MAC bytes XORed with crc8 of the payload; a mismatch
        // rejects the frame before any field is set.
        byte crc = Util.crc8(descriptor.getMacBytes()); // get initial CRC
        crc ^= Util.crc8(rawData);

        if (descriptor.getCrc() != crc) {
            throw new ParseException("Bad CRC check");
        }

        // if crc is ok, then lets fill fields

        final ByteBuffer buf = ByteBuffer.wrap(rawData).order(ByteOrder.LITTLE_ENDIAN);

        int batteryLevel = buf.get() & 0xff;
        // Scales the unsigned byte linearly: a raw 200 gives 200 * 8 + 1630 = 3230, so results run
        // from 1630 to 3670.
        frame.batteryLevel = batteryLevel * 8 + 1630;
        frame.sequenceNumber = buf.get() & 0xff;

        return frame;

    }

}
