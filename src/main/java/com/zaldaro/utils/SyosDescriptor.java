/*
 * Holds fields parsed from a device's advertising payload, namely identifiers, firmware version,
 * flags and a CRC byte, together with the device's MAC text. advParse builds an instance from raw
 * bytes. copyDecrypted produces a copy with a new CRC that reports itself as not encrypted, while
 * wasEncrypted keeps the original flag.
 */
package com.zaldaro.utils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class SyosDescriptor {

    private String namespaceId;
    private String instanceId;
    private String macAddress;
    private byte crc;
    private int firmwareVersion;
    private boolean isEncrypted;
    private boolean isDecrypted;
    private boolean isHistoryRead;

    public String getInstanceId() {
        return instanceId;
    }

    public String getNamespaceId() {
        return namespaceId;
    }

    public int getFirmwareVersion() {
        return firmwareVersion;
    }

    public boolean isEncrypted() {
        if(isDecrypted) {
            return false;
        }
        return isEncrypted;
    }

    public boolean wasEncrypted() {
        return isEncrypted;
    }

    boolean isHistoryRead() {
        return isHistoryRead;
    }

    byte getCrc() {
        return crc;
    }

    void setCrc(byte crc) {this.crc = crc;}

    void setDecrypted() {isDecrypted = true;}

    public String getMacAddress() {
        return macAddress;
    }

    /**
     * Bytes come out in reverse of the text order; for example, "01:02:03" gives {0x03, 0x02,
     * 0x01}.
     */
    public byte[] getMacBytes() {
        return Util.macToArray(macAddress);
    }

    public SyosDescriptor copyDecrypted(byte crc) {
        SyosDescriptor descriptor = new SyosDescriptor();
        descriptor.isEncrypted = isEncrypted;
        descriptor.macAddress = macAddress;
        descriptor.crc = crc;
        descriptor.firmwareVersion = firmwareVersion;
        descriptor.instanceId = instanceId;
        descriptor.namespaceId = namespaceId;
        descriptor.isDecrypted = isDecrypted;
        descriptor.isHistoryRead = isHistoryRead;
        descriptor.setDecrypted();
        return descriptor;
    }

    /**
     * Reads little-endian: bytes 0-3 are a settings word, bytes 4-5 the namespace and bytes 6-8
     * the instance. At least 9 bytes are needed, or ByteBuffer throws BufferUnderflowException.
     */
    static SyosDescriptor advParse(byte[] arr, String macAddress) {
        SyosDescriptor descriptor = new SyosDescriptor();
        descriptor.macAddress = macAddress;
        ByteBuffer bb = ByteBuffer.wrap(arr).order(ByteOrder.LITTLE_ENDIAN);
        int settings = bb.getInt();
        // The short is written back big-endian, so payload bytes 12 34 read as 0x3412 and print as
        // "3412".
        descriptor.namespaceId = Util.arrayToHexString(
                ByteBuffer.allocate(2).putShort((short)(bb.getShort()& 0xFFFF)).array());
        ((Buffer) bb).position(bb.position() - 1);
        descriptor.instanceId = Util.arrayToHexString(ByteBuffer.allocate(4).putInt((int) ((bb.getInt() & 0xFFFFFFFFL) >> 8)).array(), 1, 3);
        descriptor.isHistoryRead = (settings & (1 << 14)) != 0;
        descriptor.isEncrypted = (settings & (1 << 15)) != 0; // 15 encrypted
        // Bits 16-29. For example, settings 0x00058000 gives firmware 5 with the encryption bit
        // set.
        descriptor.firmwareVersion = settings >> 16 & 0x3FFF; // firmwareVersion
        // Keeps bits 2-9 of the settings word.
        descriptor.crc = (byte)(settings >> 2); // CRC

        return descriptor;
    }

}
