/*
 * Decodes a repeater's 15-byte payload into a battery level and the configured beacons it reports,
 * tied to a SyosDescriptor for identity and CRC. parse stores the descriptor and payload, returns
 * early for encrypted frames, checks the CRC, then reads one battery byte followed by 7-byte
 * beacon records, each decoded by TargetBeacon.parse. getPayload rebuilds the CRC-plus-payload
 * block.
 */
package com.zaldaro.utils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

/**
 * Class representing SYOS repeater frame (standard broadcast)
 */
public class RepeaterFrame
{
    static public final int FRAME_MARKER = 0xC3;
    static public final int MANUFACTURER_ID = 89;

    private SyosDescriptor descriptor;
    private byte[] rawData;
    private int batteryLevel;
    private TargetBeacon[] beacons;
    private int sequenceNumber;

    public enum TargetBeaconState
    {
        BEACON_SOURCE_STATE_DISCONNECTED(0),
        BEACON_SOURCE_STATE_CONNECTING(1),
        BEACON_SOURCE_STATE_CONNECTED(2);

        private int num;

        public int getRaw()
        {
            return num;
        }

        TargetBeaconState(int num)
        {
            this.num = (byte)num;
        }

        static TargetBeaconState fromRaw(byte raw)
        {
            for (TargetBeaconState e : TargetBeaconState.values())
            {
                if (e.num == raw) return e;
            }
            return null;
        }
    }

    public static class TargetBeacon
    {
        private String namespaceId;
        private String instanceId;
        private int rssi;
        private TargetBeaconState state;
        private boolean wasVisible;
        private boolean isConfigured;

        public String getInstanceId()
        {
            return instanceId;
        }

        public String getNamespaceId()
        {
            return namespaceId;
        }

        public TargetBeaconState getState()
        {
            return state;
        }

        public boolean wasVisible()
        {
            return wasVisible;
        }

        public boolean isConfigured()
        {
            return isConfigured;
        }

        public int getRssi()
        {
            return rssi;
        }

        static TargetBeacon parse(byte[] data) throws ParseException
        {
            TargetBeacon beacon = new TargetBeacon();

            ByteBuffer byteBuffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);

            // Bytes 0-1 are read little-endian and written back big-endian, so the hex string
            // lists byte 1 before byte 0.
            beacon.namespaceId = Util.arrayToHexString(
                    ByteBuffer.allocate(2)
                            .putShort((short) (byteBuffer.getShort() & 0xffff))
                            .array());

            ((Buffer) byteBuffer).position(byteBuffer.position() - 1);
            // After the step back this int covers bytes 1-4; shifting out the low byte drops byte
            // 1, leaving bytes 2-4 with byte 4 highest, so the big-endian array is [0, byte 4,
            // byte 3, byte 2]. Without the step back the reads below would run past the 7-byte
            // record.
            beacon.instanceId = Util.arrayToHexString(
                    ByteBuffer.allocate(4)
                            .putInt((int) ((byteBuffer.getInt() & 0xffffffffL) >> 8))
                            .array(),
                    1,
                    3);

            int temp = byteBuffer.get() & 0xff;
            // Byte 5: bits 0-1 state (3 has no constant and gives null), bit 2 visibility, bit 3
            // configured; the high nibble is not used here.
            beacon.state = TargetBeaconState.fromRaw((byte)(temp & 0x03));
            beacon.wasVisible = ((temp >> 2) & 0x01) != 0;
            beacon.isConfigured = ((temp >> 3) & 0x01) != 0;

            // Byte 6 is kept signed, so 0xC4 gives -60.
            beacon.rssi = byteBuffer.get();

            return beacon;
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

    public int getBatteryLevel()
    {
        return batteryLevel;
    }

    public SyosDescriptor getDescriptor()
    {
        return descriptor;
    }

    public TargetBeacon[] getBeacons()
    {
        return beacons;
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

    static RepeaterFrame parse(byte[] frameData, SyosDescriptor descriptor) throws ParseException
    {
        RepeaterFrame repeaterFrame = new RepeaterFrame();
        repeaterFrame.descriptor = descriptor;
        repeaterFrame.rawData = frameData;

        if (descriptor.isEncrypted())
        {
            // if frame is encrypted we need to return frame with only unencrypted fields (mac address, namespace id, etc)
            return repeaterFrame;
        }

        // we need to check CRC integrity for all non-encrypted frames
        if (descriptor.getCrc() != (Util.crc8(descriptor.getMacBytes()) ^ Util.crc8(frameData)))
        {
            throw new ParseException("Bad CRC check");
        }

        ByteBuffer byteBuffer = ByteBuffer.wrap(frameData).order(ByteOrder.LITTLE_ENDIAN);

        // Byte 0 maps 0-255 to 1630-3670 in steps of 8.
        repeaterFrame.batteryLevel = (byteBuffer.get() & 0xff) * 8 + 1630;

        ArrayList<TargetBeacon> beacons = new ArrayList<>();
        // With a 15-byte payload this reads exactly two records, bytes 1-7 and 8-14; a length not
        // of the form 1 + 7n ends in a BufferUnderflowException.
        while (byteBuffer.position() < frameData.length)
        {
            byte[] beaconData = new byte[7];
            byteBuffer.get(beaconData);
            TargetBeacon beacon = TargetBeacon.parse(beaconData);

            // Unconfigured slots are dropped, so the array can hold zero, one or two beacons.
            if (beacon.isConfigured)
            {
                beacons.add(beacon);
            }
        }

        // The high nibbles of bytes 6 and 13, the state bytes of the two records, form one
        // sequence byte: 0xA8 and 0x3C give 0xA0 | 0x03 = 163.
        repeaterFrame.sequenceNumber = (frameData[6] & 0xF0) | ((frameData[13] & 0xF0) >> 4);

        repeaterFrame.beacons = beacons.toArray(new TargetBeacon[0]);
        return repeaterFrame;
    }
}
