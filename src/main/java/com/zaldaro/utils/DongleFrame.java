/*
 * Holds one dongle report decoded from a 15-byte payload, together with the descriptor parsed from
 * the same advertisement. parse stores both and returns early for a still-encrypted descriptor.
 * Otherwise it checks the CRC, then reads one alarm byte and one status byte as bit flags,
 * followed by little-endian set point, differential and defrost timing values, two 12-bit
 * temperatures packed into three bytes, the compressor delay and a sequence number. Getters expose
 * each decoded value, identity and CRC come from the descriptor, and putInsCoolerInfo adds nothing
 * to the JSON object.
 */
package com.zaldaro.utils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.json.JSONException;
import org.json.JSONObject;

public class DongleFrame implements DeviceFrame {
    public static final int MANUFACTURER_ID = 0x59;
    public static final int FRAME_MARKER = 0xa4;

    private SyosDescriptor descriptor;

    /*
      1     Alarms
      1     Discrete Status Bits
      2     Compartment Set Point
      1     Differential to Start
      2     Defrost Interval
      1     Defrost Duration
      2     Delay First Defrost After Power-Up
      3     Defrost End Temperature and Current Evaporator Temperature, 12 bits each
      1     Compressor Delay After Defrost
      1     Sequence Number
     */
    private byte[] rawData;
    @SuppressWarnings({"unused"}) private boolean isLowTemperatureAlarm;
    @SuppressWarnings({"FieldCanBeLocal", "unused"}) private boolean isHighTemperatureAlarm;
    private boolean isLowVoltageAlarm;
    @SuppressWarnings({"FieldCanBeLocal", "unused"}) private boolean isHighVoltageAlarm;
    private boolean isSensorErrorAlarm;
    private boolean isOpenDoorAlarm;
    private boolean isProlongedCompressorUseAlarm;

    private boolean isDefrostStatus;
    private boolean isCompressorStatus;
    private boolean isOpenDoorStatus;
    private boolean isExternalPowerSupplyStatus;

    @SuppressWarnings({"FieldCanBeLocal", "unused"}) private float setPointTemperature;
    @SuppressWarnings({"FieldCanBeLocal", "unused"}) private int activeSetPoint;
    @SuppressWarnings({"FieldCanBeLocal", "unused"}) private float temperatureDifferential;
    @SuppressWarnings({"FieldCanBeLocal", "unused"}) private int defrostInterval;
    @SuppressWarnings({"FieldCanBeLocal", "unused"}) private int defrostDuration;
    @SuppressWarnings({"FieldCanBeLocal", "unused"}) private int delayFirstDefrostAfterPowerOn;
    @SuppressWarnings({"FieldCanBeLocal", "unused"}) private float defrostEndTemperature;
    private float currentEvaporatorTemperature;
    @SuppressWarnings({"FieldCanBeLocal", "unused"}) private int compressorDelayAfterDefrost;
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

    @Override public boolean isHistoryRead() {
        return descriptor.isHistoryRead();
    }

    /**
     * Adds no keys, so a dongle frame leaves the JSON object unchanged.
     */
    @Override public void putInsCoolerInfo(JSONObject obj) throws JSONException {
        // nothing here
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

    public boolean isLowTemperatureAlarm() {
        return isLowTemperatureAlarm;
    }

    public boolean isHighTemperatureAlarm() {
        return isHighTemperatureAlarm;
    }

    public boolean isLowVoltageAlarm() {
        return isLowVoltageAlarm;
    }

    public boolean isHighVoltageAlarm() {
        return isHighVoltageAlarm;
    }

    public boolean isSensorErrorAlarm() {
        return isSensorErrorAlarm;
    }

    public boolean isOpenDoorAlarm() {
        return isOpenDoorAlarm;
    }

    public boolean isProlongedCompressorUseAlarm() {
        return isProlongedCompressorUseAlarm;
    }

    public boolean isDefrostStatus() {
        return isDefrostStatus;
    }

    public boolean isCompressorStatus() {
        return isCompressorStatus;
    }

    public boolean isOpenDoorStatus() {
        return isOpenDoorStatus;
    }

    public boolean isExternalPowerSupplyStatus() {
        return isExternalPowerSupplyStatus;
    }

    public float getSetPointTemperature() {
        return setPointTemperature;
    }

    public int getActiveSetPoint() {
        return activeSetPoint;
    }

    public float getTemperatureDifferential() {
        return temperatureDifferential;
    }

    public int getDefrostInterval() {
        return defrostInterval;
    }

    public int getDefrostDuration() {
        return defrostDuration;
    }

    public int getDelayFirstDefrostAfterPowerOn() {
        return delayFirstDefrostAfterPowerOn;
    }

    public float getDefrostEndTemperature() {
        return defrostEndTemperature;
    }

    public float getCurrentEvaporatorTemperature() {
        return currentEvaporatorTemperature;
    }

    public int getCompressorDelayAfterDefrost() {
        return compressorDelayAfterDefrost;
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

    static DongleFrame parse(byte[] rawData, SyosDescriptor descriptor) throws ParseException {
        DongleFrame frame = new DongleFrame();
        frame.descriptor = descriptor;
        frame.rawData = rawData;

        // An encrypted frame keeps only its descriptor and raw bytes, so every flag reads false
        // and every number reads 0.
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
        ByteBuffer buf = ByteBuffer.wrap(rawData).order(ByteOrder.LITTLE_ENDIAN);

        // Alarm bits 0 to 6, from lowest, are low temperature, high temperature, low voltage, high
        // voltage, sensor error, open door and prolonged compressor use; bit 7 is ignored.
        int v = buf.get() & 0xff;
        frame.isLowTemperatureAlarm = (v & 0x01) != 0;
        frame.isHighTemperatureAlarm = (v & 0x02) != 0;
        frame.isLowVoltageAlarm = (v & 0x04) != 0;
        frame.isHighVoltageAlarm = (v & 0x08) != 0;
        frame.isSensorErrorAlarm = (v & 0x10) != 0;
        frame.isOpenDoorAlarm = (v & 0x20) != 0;
        frame.isProlongedCompressorUseAlarm = (v & 0x40) != 0;

        // The status bits follow a different order from the field declarations: bit 0 is
        // compressor, bit 1 defrost, bit 2 open door and bit 3 external power; the upper four bits
        // are ignored.
        v = buf.get() & 0xff;
        frame.isCompressorStatus = (v & 0x01) != 0;
        frame.isDefrostStatus = (v & 0x02) != 0;
        frame.isOpenDoorStatus = (v & 0x04) != 0;
        frame.isExternalPowerSupplyStatus = (v & 0x08) != 0;

        // The set point word packs a 12-bit value in tenths of a degree and a 3-bit active set
        // point in bits 12 to 14, so 0x20FA gives 25.0 and set point 2, while bit 15 is dropped.
        v = buf.getShort() & 0xffff;
        frame.setPointTemperature = (v & 0xfff) / 10f;
        frame.activeSetPoint = (v >> 12) & 0x07;
        // The differential is stored in eighths, so a byte of 12 gives 1.5.
        frame.temperatureDifferential = (buf.get() & 0xff) / 8f;
        // The interval and the power-up delay are unsigned 16-bit little-endian values, and the
        // duration is a single unsigned byte.
        frame.defrostInterval = buf.getShort() & 0xffff;
        frame.defrostDuration = buf.get() & 0xff;
        frame.delayFirstDefrostAfterPowerOn = buf.getShort() & 0xffff;
        // Bytes 10 to 12 hold two 12-bit values. The end temperature is byte 10 plus the low
        // nibble of byte 11, read unsigned in tenths, so it cannot be negative.
        frame.defrostEndTemperature = (buf.getShort() & 0xfff) / 10f;
        // step back one byte, the two temperatures are packed in 12 bits each
        ((Buffer) buf).position(buf.position() - 1);
        // After the step back, bytes 11 and 12 are read again: bytes 0xAB and 0x12 form 0x12AB,
        // shifting gives 0x12A = 298, which yields 29.8.
        frame.currentEvaporatorTemperature = ((buf.getShort() >> 4) & 0xfff) / 10f;
        frame.compressorDelayAfterDefrost = buf.get() & 0xff;
        // Bytes 13 and 14 close the 15-byte payload, consuming it exactly.
        frame.sequenceNumber = buf.get() & 0xff;
        return frame;
    }

}
