/*
 * Validates a 24-byte node advertisement, splits it into a descriptor and the 15 payload bytes at
 * offsets 9-23, and hands both to NodeFrame.parse. When the descriptor reports encryption and a
 * manager is set, it tries decryption first; only a result that passes the CRC check replaces the
 * payload and CRC and marks the descriptor decrypted, otherwise the payload goes on unchanged.
 */
package com.zaldaro.utils;

/**
 * Class for parsing node frames (standard broadcast)
 */
public class NodeFrameParser
{

    private EncryptionManager encManager;

    public NodeFrameParser(EncryptionManager encManager)
    {
        this.encManager = encManager;
    }

    public EncryptionManager getEncryptionManager()
    {
        return encManager;
    }

    public NodeFrame parse(byte[] data, String mac) throws ParseException, EncryptionManagerException
    {
        if (data == null)
        {
            throw new ParseException("Data is null");
        }

        if (data.length != 24)
        {
            throw new ParseException(String.format("Bad frame length - %d", data.length));
        }

        // Compares only the marker bits; for 0xB3 these are 3 in byte 0, 0x30 in byte 1 and 0x80
        // in byte 3.
        if ((data[0] & 3) != 3 || (data[1] & 0b00111100) != 0b00110000 || (data[3] & 0b11000000) != 0b10000000)
        {
            throw new ParseException("Bad frame marker");
        }

        SyosDescriptor descriptor = SyosDescriptor.advParse(data, mac);
        byte[] tempData = new byte[15];
        System.arraycopy(data, 9, tempData, 0, 15);

        byte[] macBytes = descriptor.getMacBytes();

        // try to decrypt data if it's encrypted
        if (descriptor.isEncrypted() && encManager != null)
        {
            byte[] cryptoData = new byte[16];
            cryptoData[0] = descriptor.getCrc();
            System.arraycopy(data, 9, cryptoData, 1, 15);

            // frame passes CRC check if CRC(mac) ^ CRC(received data) == received checksum
            byte[] decryptedPayload = new byte[15];
            // The check copies candidate bytes 1-15 into decryptedPayload and accepts only when
            // byte 0 equals crc8(mac) XOR crc8(payload), so a wrong key yields null rather than
            // garbage fields.
            byte[] decData = encManager.decryptData(descriptor, cryptoData, (byte[] d) -> {
                System.arraycopy(d, 1, decryptedPayload, 0, 15);
                return d[0] == (Util.crc8(macBytes) ^ Util.crc8(decryptedPayload));
            });

            if (decData != null)
            {
                System.arraycopy(decData, 1, tempData, 0, 15);
                descriptor.setCrc(decData[0]);
                descriptor.setDecrypted();
            }
        }

        return NodeFrame.parse(tempData, descriptor);
    }

}
