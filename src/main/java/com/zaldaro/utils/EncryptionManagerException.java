/*
 * A checked exception that encryption managers throw, carrying only a message.
 */
package com.zaldaro.utils;

public class EncryptionManagerException extends Exception {
    public EncryptionManagerException(String msg) {
        super(msg);
    }
}
