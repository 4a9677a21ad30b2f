/*
 * Checks that an 11-byte advertisement is a battery frame, parses its descriptor, and hands the
 * last two bytes to BatteryFrame.parse; encrypted frames are refused here rather than decrypted.
 */
package com.zaldaro.utils;

public class BatteryFrameParser {

    private EncryptionManager encManager;

    public BatteryFrameParser(EncryptionManager encManager) {
        this.encManager = encManager;
    }

    public EncryptionManager getEncryptionManager() {
        return encManager;
    }

    /**
     * @param data frame to parse
     * @return parsed frame object
     * @throws ParseException
     */
    public BatteryFrame parse(byte[] data, String macAddress) throws ParseException {
        if (data == null) {
            throw new ParseException("Data is null");
        }
        if (data.length != 11) {
            throw new ParseException(String.format("Bad frame length - %d", data.length));
        }

        // we should check for battery pockets only
        if ((data[0] & 3) != 1
                || (data[1] & 60) != 36
                || (data[3] & 192) != 128) {
            throw new ParseException("Bad frame marker");
        }

        // Reached only when the marker bits match: the low two bits of byte 0 are 1, byte 1 masked
        // with 60 is 36, and the top two bits of byte 3 are binary 10.
        SyosDescriptor descriptor = SyosDescriptor.advParse(data, macAddress);

        byte[] rawData = new byte[2];
        // The payload is bytes 9 and 10, the final two of the frame.
        System.arraycopy(data, 9, rawData, 0, rawData.length);

        // so far ignoring encrypted battery pockets
        if (descriptor.isEncrypted()) {
            // Because of this check, BatteryFrame.parse is only reached from here with an
            // unencrypted descriptor.
            throw new ParseException("Encrypted battery pockets are not supported");
        }

        return BatteryFrame.parse(rawData, descriptor);
    }

}
