/*
 * Decodes the 15-byte payload of a node broadcast into sensor and radio readings, tied to a
 * SyosDescriptor that supplies identity, encryption state and the CRC. parse is the only place
 * fields get set: it stores the descriptor and payload, returns early for encrypted frames so only
 * descriptor-backed getters carry data, and otherwise checks the CRC before reading fields in a
 * fixed little-endian order. getPayload rebuilds the 16-byte CRC-plus-payload block in the layout
 * NodeFrameParser hands to decryption.
 */
package com.zaldaro.utils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Class representing SYOS node frame (standard broadcast)
 */
public class NodeFrame
{
    static public final int FRAME_MARKER = 0xB3;
    static public final int MANUFACTURER_ID = 89;

    private SyosDescriptor descriptor;
    private byte[] rawData;
    private int batteryVoltage;
    private int extVoltage;
    private int openingCount;

    private float temperature;

    private boolean isLoraJoined;
    private int loraRssi;
    private int loraSnr;

    private int[] rssiChart;

    private PowerState powerState;

    private int sequenceNumber;

    public enum PowerState
    {
        UNKNOWN(0),
        EXT_POWER(1),
        CHARGING(2),
        BATTERY_DISCHARGE(3),
        BATTERY_LOW(4);

        private int num;

        public int getRaw()
        {
            return num;
        }

        PowerState(int num)
        {
            this.num = (byte)num;
        }

        /**
         * Returns null for any value without a constant, so the three-bit field read in parse
         * yields null for 5, 6 or 7.
         */
        public static PowerState fromRaw(byte raw)
        {
            for (PowerState e : PowerState.values())
            {
                if (e.num == raw) return e;
            }
            return null;
        }
    }

    public String getInstanceId()
    {
        return descriptor.getInstanceId();
    }

    public String getNamespaceId()
    {
        return descriptor.getNamespaceId();
    }

    public int getFirmwareVersion()
    {
        return descriptor.getFirmwareVersion();
    }

    public boolean isEncrypted()
    {
        return descriptor.isEncrypted();
    }

    public boolean isHistoryRead()
    {
        return descriptor.isHistoryRead();
    }

    public byte[] getRawData()
    {
        return rawData;
    }

    public byte getCrc()
    {
        return descriptor.getCrc();
    }

    public int getBatteryVoltage()
    {
        return batteryVoltage;
    }

    public SyosDescriptor getDescriptor()
    {
        return descriptor;
    }

    public int getExtVoltage()
    {
        return extVoltage;
    }

    public int getOpeningCount()
    {
        return openingCount;
    }

    public float getTemperature()
    {
        return temperature;
    }

    public boolean isLoraJoined()
    {
        return isLoraJoined;
    }

    public int getLoraRssi()
    {
        return loraRssi;
    }

    public int getLoraSnr()
    {
        return loraSnr;
    }

    public int[] getRssiChart()
    {
        return rssiChart;
    }

    public PowerState getPowerState()
    {
        return powerState;
    }

    public int getSequenceNumber()
    {
        return sequenceNumber;
    }

    public byte[] getPayload()
    {
        byte[] payload = new byte[16];
        payload[0] = descriptor.getCrc();
        System.arraycopy(rawData, 0, payload, 1, 15);

        return payload;
    }

    static NodeFrame parse(byte[] frameData, SyosDescriptor descriptor) throws ParseException
    {
        NodeFrame nodeFrame = new NodeFrame();
        nodeFrame.descriptor = descriptor;
        nodeFrame.rawData = frameData;

        if (descriptor.isEncrypted())
        {
            // if frame is encrypted we need to return frame with only unencrypted fields (mac address, namespace id, etc)
            return nodeFrame;
        }

        // we need to check CRC integrity for all non-encrypted frames
        if (descriptor.getCrc() != (Util.crc8(descriptor.getMacBytes()) ^ Util.crc8(frameData)))
        {
            throw new ParseException("Bad CRC check");
        }

        // Each get advances the buffer, so the order of the reads below is the byte layout: 0-3
        // packed int, 4 radio, 5 power and SNR, 6-10 chart, 11-13 voltages, 14 sequence.
        ByteBuffer byteBuffer = ByteBuffer.wrap(frameData).order(ByteOrder.LITTLE_ENDIAN);

        // Reads bytes 0..3 as one little-endian int; bits 0..11 hold the temperature and the top
        // 20 bits the opening count, which is taken with an unsigned shift.
        int temp = byteBuffer.getInt();
        nodeFrame.openingCount = temp >>> 12;
        // 12-bit signed temperature, sign-extended to 16 bits
        nodeFrame.temperature = (short) (((temp & 0x800) != 0 ? 0xf000 : 0) | (temp & 0xfff)) * 0.05f;

        temp = byteBuffer.get() & 0xff;
        // Byte 4: bit 0 is the join flag and bits 1-7 an RSSI magnitude, so 0x91 gives joined and
        // -72.
        nodeFrame.isLoraJoined = (temp & 0x01) != 0;
        nodeFrame.loraRssi = -(temp >> 1);

        temp = byteBuffer.get() & 0xff;
        // Byte 5: bits 0-2 pick the power state and bits 3-7 hold SNR plus 20, giving -20 to 11;
        // 0x53 gives BATTERY_DISCHARGE and 10 - 20 = -10.
        nodeFrame.powerState = PowerState.fromRaw((byte)(temp & 0x7));
        nodeFrame.loraSnr = (temp >> 3) - 20;

        nodeFrame.rssiChart = new int[5];
        for (int i = 0; i < 5; i++)
        {
            nodeFrame.rssiChart[i] = byteBuffer.get() & 0xff;
        }

        // Bytes 11-12 as a short; only the low 12 bits count, so 0x07D0 (2000) gives 4000.
        nodeFrame.batteryVoltage = (byteBuffer.getShort() & 0xfff) * 2;

        ((Buffer) byteBuffer).position(byteBuffer.position() - 1);
        // The step back rereads byte 12, whose high nibble joins byte 13 in this 12-bit field;
        // without it the sequence byte would be consumed here and the last get would underflow. A
        // field of 100 gives 100 * 3 + 4000 = 4300.
        nodeFrame.extVoltage = ((byteBuffer.getShort() >> 4) & 0xfff) * 3 + 4000;

        nodeFrame.sequenceNumber = byteBuffer.get() & 0xff;

        return nodeFrame;
    }
}
