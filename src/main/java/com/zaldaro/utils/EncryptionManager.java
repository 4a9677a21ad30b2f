package com.zaldaro.utils;

/**
 * Decrypts and signs frame data with keys chosen by the descriptor.
 */
public interface EncryptionManager {
    /**
     * @param data frame payload the beacon sent as a set of bytes.
     * @param descriptor descriptor of current frame
     * @param keyValidCheck check applied to the decrypted bytes
     * @return data bytes decrypted, or null if the check fails
     * @throws EncryptionManagerException
     */
    byte[] decryptData(SyosDescriptor descriptor, byte[] data, KeyValidCheck keyValidCheck) throws EncryptionManagerException;

    /**
     * @param descriptor descriptor of current frame
     * @param data data to sign
     * @return signed data bytes
     * @throws EncryptionManagerException
     */
    byte[] signData(SyosDescriptor descriptor, byte[] data) throws EncryptionManagerException;

    /**
     * @return id of application user
     */
    long getUserId();
}
