package com.zaldaro.utils;

public class BeaconFrameParser {

    private EncryptionManager encManager;

    public BeaconFrameParser(EncryptionManager encManager) {
        this.encManager = encManager;
    }

    public EncryptionManager getEncryptionManager() {
        return encManager;
    }

    /**
     * @param data frame to parse
     * @return parsed frame object
     * @throws ParseException
     * @throws EncryptionManagerException
     */
    public BeaconFrame parse(byte[] data, String macAddress) throws ParseException, EncryptionManagerException {
        if (data == null) {
            throw new ParseException("Data is null");
        }
        // Beacon frames are 24 bytes: 9 header bytes followed by a 15-byte payload.
        if (data.length != 24) {
            throw new ParseException(String.format("Bad frame length - %d", data.length));
        }

        // we should check for beacon frames only
        if ((data[0] & 3) != 3
                || (data[1] & 60) != 32
                || (data[3] & 192) != 128) {
            throw new ParseException("Bad frame marker");
        }

        SyosDescriptor descriptor = SyosDescriptor.advParse(data, macAddress);

        byte[] rawData = new byte[15];
        System.arraycopy(data, 9, rawData, 0, rawData.length);

        byte[] manufacturerData = new byte[16];
        byte[] mac = descriptor.getMacBytes();

        // Decryption is only tried with a manager present; otherwise the frame stays encrypted and
        // is returned with no decoded fields.
        if (descriptor.isEncrypted() && encManager != null) {
            // tries to decrypt manufacturer data
            manufacturerData[0] = descriptor.getCrc();
            // Input for decryption is the CRC byte followed by the 15 encrypted bytes, 16 bytes in
            // total.
            System.arraycopy(data, 9, manufacturerData, 1, rawData.length);

            // lets validate decrypted data
            byte[] nullableDecryptedData = new byte[rawData.length];
            // Rejects a wrong key by checking the decrypted CRC byte against crc8(MAC) XOR
            // crc8(payload).
            byte[] decDataWrapper = encManager.decryptData(descriptor, manufacturerData, dirtyData -> {
                System.arraycopy(dirtyData, 1, nullableDecryptedData, 0, rawData.length);

                byte crc = Util.crc8(mac);
                crc ^= Util.crc8(nullableDecryptedData);

                return crc == dirtyData[0];
            });

            // A null result means the check failed; the frame is then parsed with its encrypted
            // bytes and flag kept.
            if (decDataWrapper != null) {
                // copying decrypted data into rawData
                System.arraycopy(decDataWrapper, 1, rawData, 0, rawData.length);
                // if decryption process went fine we can set crc byte and decrypted flag
                descriptor.setCrc(decDataWrapper[0]);
                // Clearing the encrypted state here is what makes BeaconFrame.parse decode the
                // fields.
                descriptor.setDecrypted();
            }
        }

        return BeaconFrame.parse(rawData, descriptor);
    }

}
