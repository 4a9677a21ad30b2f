/*
 * Holds one beacon report decoded from a 15-byte payload, together with the descriptor parsed from
 * the same advertisement. parse stores both, returns early for a still-encrypted descriptor, and
 * otherwise checks the CRC before reading battery, opening count, current, average, minimum and
 * maximum temperatures, four packed ranges and a sequence number. A frame whose average does not
 * lie between minimum and maximum is rejected. putInsCoolerInfo exports a subset of these readings
 * to JSON, and getPayload rebuilds the CRC-plus-payload block.
 */
package com.zaldaro.utils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.json.JSONException;
import org.json.JSONObject;

public class BeaconFrame implements DeviceFrame {
    public static final int MANUFACTURER_ID = 0x59;
    public static final int FRAME_MARKER = 0xa3;

    private SyosDescriptor descriptor;

    /*
      1     Battery Level
      4     Opening Count (upper 20 bits) and Temperature (lower 12 bits)
      1     Average Temperature
      1     Temperature Min
      1     Temperature Max
      6     Temperature range: 1-4, 12 bits each
      1     Sequence Number
     */
    private byte[] rawData;
    private int batteryLevel;
    private int openingCount;
    @SuppressWarnings({"FieldCanBeLocal", "unused"}) private float temperatureAvg;
    @SuppressWarnings({"FieldCanBeLocal", "unused"}) private float temperatureMin;
    @SuppressWarnings({"FieldCanBeLocal", "unused"}) private float temperatureMax;
    private float temperature;
    @SuppressWarnings({"FieldCanBeLocal", "unused"}) private int tempRange1;
    @SuppressWarnings({"FieldCanBeLocal", "unused"}) private int tempRange2;
    @SuppressWarnings({"FieldCanBeLocal", "unused"}) private int tempRange3;
    @SuppressWarnings({"FieldCanBeLocal", "unused"}) private int tempRange4;
    private int sequenceNumber;

    @Override public String getInstanceId() {
        return descriptor.getInstanceId();
    }

    public String getNamespaceId() {
        return descriptor.getNamespaceId();
    }

    @Override public int getFirmwareVersion() {
        return descriptor.getFirmwareVersion();
    }

    @Override public void putInsCoolerInfo(JSONObject obj) throws JSONException {
        // Exports the average temperature, not the minimum or maximum, along with the opening
        // count and the last temperature, labelled in degrees Celsius.
        obj.put("AverageAmbientTemperature", getTemperatureAvg());
        obj.put("TotalDoorOpenings", getOpeningCount());
        obj.put("LastCoolerTemperature", getTemperature());
        obj.put("TemperatureUnits", "degC");
    }

    @Override public boolean isHistoryRead() {
        return descriptor.isHistoryRead();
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

    public int getBatteryLevel() {
        return batteryLevel;
    }

    public int getOpeningCount() {
        return openingCount;
    }

    public float getTemperature() {
        return temperature;
    }

    public float getTemperatureAvg() {
        return temperatureAvg;
    }

    public float getTemperatureMin() {
        return temperatureMin;
    }

    public float getTemperatureMax() {
        return temperatureMax;
    }

    public int getTempRange1() {
        return tempRange1;
    }

    public int getTempRange2() {
        return tempRange2;
    }

    public int getTempRange3() {
        return tempRange3;
    }

    public int getTempRange4() {
        return tempRange4;
    }

    public int getSequenceNumber() {
        return sequenceNumber;
    }

    @Override public SyosDescriptor getDescriptor() {
        return descriptor;
    }

    /**
     * Returns the CRC byte followed by all 15 payload bytes, the same 16-byte shape the parser
     * passes to decryption.
     */
    @Override public byte[] getPayload() {
        byte[] payload = new byte[16];
        payload[0] = descriptor.getCrc();
        System.arraycopy(rawData, 0, payload, 1, 15);
        return payload;
    }

    static BeaconFrame parse(byte[] rawData, SyosDescriptor descriptor) throws ParseException {
        BeaconFrame frame = new BeaconFrame();
        frame.descriptor = descriptor;
        frame.rawData = rawData;

        // An encrypted frame keeps only its descriptor and raw bytes; every decoded field stays 0.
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
        // Scales the unsigned byte linearly: a raw 200 gives 200 * 8 + 1630 = 3230.
        frame.batteryLevel = batteryLevel * 8 + 1630;

        // The four little-endian bytes after the battery byte hold the opening count in the top 20
        // bits and the current temperature in the low 12 bits.
        int openingsAndTemperature = buf.getInt();
        // Logical shift takes the upper 20 bits as an unsigned count.
        frame.openingCount = openingsAndTemperature >>> 12;
        // Each of the next three bytes is a signed count of half degrees above 20, so 0x0A gives
        // 25.0 and 0xF6 (-10) gives 15.0.
        frame.temperatureAvg = 20 + buf.get() / 2f;
        frame.temperatureMin = 20 + buf.get() / 2f;
        frame.temperatureMax = 20 + buf.get() / 2f;
        // Sign-extends the 12-bit temperature to 16 bits before scaling by 0.05: 0x1F4 gives 500
        // and 25.0, while 0xFF6 becomes -10 and -0.5.
        short temp = (short) (openingsAndTemperature & 0xfff | ((openingsAndTemperature & 0x800) != 0 ? 0xf000 : 0));
        frame.temperature = 0.05f * temp;

        // This runs after the CRC has passed, so a frame can carry a good CRC and still be
        // rejected for inconsistent temperatures.
        if (frame.temperatureAvg > frame.temperatureMax || frame.temperatureAvg < frame.temperatureMin || frame.temperatureMin > frame.temperatureMax) {
            throw new ParseException("Wrong temperature");
        }

        // Ranges 1 and 2 share bytes 8 to 10: range 1 is byte 8 plus the low nibble of byte 9, and
        // range 2 is the high nibble of byte 9 plus byte 10; ranges 3 and 4 repeat this pattern on
        // bytes 11 to 13.
        frame.tempRange1 = buf.getShort() & 0xfff;
        ((Buffer) buf).position(buf.position() - 1); // step back one byte, ranges are packed in 12 bits
        frame.tempRange2 = (buf.getShort() >> 4) & 0xfff;
        frame.tempRange3 = buf.getShort() & 0xfff;
        ((Buffer) buf).position(buf.position() - 1); // step back one byte, ranges are packed in 12 bits
        frame.tempRange4 = (buf.getShort() >> 4) & 0xfff;
        // Byte 14, the last of the 15, is the sequence number, so the payload is consumed exactly.
        frame.sequenceNumber = buf.get() & 0xff;

        return frame;

    }

}
