package com.zaldaro.utils;

/**
 * Decides whether decrypted bytes came from the right key.
 */
public interface KeyValidCheck {
    /**
     * @param data byte buffer we need to check validity of.
     * @return true if data is valid and false otherwise
     */
    boolean checkValidity(byte[] data);
}
