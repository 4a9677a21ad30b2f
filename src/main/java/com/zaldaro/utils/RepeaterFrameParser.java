/*
 * Validates a 24-byte repeater advertisement, builds its descriptor, and passes the 15 payload
 * bytes at offsets 9-23 to RepeaterFrame.parse. Encrypted frames are rejected with a
 * ParseException before parsing, so the stored manager is not consulted here.
 */
package com.zaldaro.utils;

/**
 * Class for parsing repeater frames (standard broadcast)
 */
public class RepeaterFrameParser
{

    private EncryptionManager encManager;

    public RepeaterFrameParser(EncryptionManager encManager)
    {
        this.encManager = encManager;
    }

    public EncryptionManager getEncryptionManager()
    {
        return encManager;
    }

    public RepeaterFrame parse(byte[] data, String mac) throws ParseException, EncryptionManagerException
    {
        if (data == null)
        {
            throw new ParseException("Data is null");
        }

        if (data.length != 24)
        {
            throw new ParseException(String.format("Bad frame length - %d", data.length));
        }

        // Marker bits must be 3 in byte 0, 0 in bits 2-5 of byte 1 and 0xC0 in byte 3, the pattern
        // of 0xC3.
        if ((data[0] & 3) != 3 || (data[1] & 0b00111100) != 0b00000000 || (data[3] & 0b11000000) != 0b11000000)
        {
            throw new ParseException("Bad frame marker");
        }

        SyosDescriptor descriptor = SyosDescriptor.advParse(data, mac);
        byte[] tempData = new byte[15];
        System.arraycopy(data, 9, tempData, 0, 15);

        // encrypted repeater frames can't be decoded
        if (descriptor.isEncrypted())
        {
            throw new ParseException("Encrypted repeaters are not supported");
        }

        return RepeaterFrame.parse(tempData, descriptor);
    }

}
