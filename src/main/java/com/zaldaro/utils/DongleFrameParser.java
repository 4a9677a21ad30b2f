package com.zaldaro.utils;

public class DongleFrameParser {

    private EncryptionManager encManager;

    public DongleFrameParser(EncryptionManager encManager) {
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
    public DongleFrame parse(byte[] data, String macAddress) throws ParseException, EncryptionManagerException {
        if (data == null) {
            throw new ParseException("Data is null");
        }
        if (data.length != 24) {
            throw new ParseException(String.format("Bad frame length - %d", data.length));
        }

        // we should check for dongle pockets only
        if ((data[0] & 3) != 0
                || (data[1] & 60) != 36
                || (data[3] & 192) != 128) {
            throw new ParseException("Bad frame marker");
        }

        SyosDescriptor descriptor = SyosDescriptor.advParse(data, macAddress);

        // 15 payload bytes starting at offset 9
        byte[] rawData = new byte[15];
        System.arraycopy(data, 9, rawData, 0, rawData.length);

        byte[] manufacturerData = new byte[16];
        byte[] mac = descriptor.getMacBytes();

        // With no manager, or a failed key check, the frame stays encrypted and no field is
        // decoded.
        if (descriptor.isEncrypted() && encManager != null) {
            // tries to decrypt manufacturer data
            manufacturerData[0] = descriptor.getCrc();
            System.arraycopy(data, 9, manufacturerData, 1, rawData.length);

            // lets validate decrypted data
            byte[] nullableDecryptedData = new byte[rawData.length];
            // Validity check: the first decrypted byte must equal crc8(MAC) XOR crc8(the next 15
            // bytes).
            byte[] decDataWrapper = encManager.decryptData(descriptor, manufacturerData, dirtyData -> {
                System.arraycopy(dirtyData, 1, nullableDecryptedData, 0, rawData.length);

                byte crc = Util.crc8(mac);
                crc ^= Util.crc8(nullableDecryptedData);

                return crc == dirtyData[0];
            });

            // Only on success do the decrypted bytes replace rawData, and the decrypted CRC
            // replace the descriptor's.
            if (decDataWrapper != null) {
                // copying decrypted data into rawData
                System.arraycopy(decDataWrapper, 1, rawData, 0, rawData.length);
                // if decryption process went fine we can set crc byte and decrypted flag
                descriptor.setCrc(decDataWrapper[0]);
                descriptor.setDecrypted();
            }
        }

        return DongleFrame.parse(rawData, descriptor);
    }

}
