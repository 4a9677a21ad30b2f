/*
 * Receives a read result as bytes, which this module may pass as null.
 */
package com.iot.remodule;

public interface ReadCHCallback {
    void readCHCallBack(byte[] value);
}
