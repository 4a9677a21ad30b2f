/*
 * Receives whether a write succeeded, plus optional response bytes.
 */
package com.iot.remodule;

public interface WriteCHCallback {
    void writeCHCallBack(boolean success, byte[] value);
}
