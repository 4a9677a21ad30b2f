/*
 * Single-method callback that delivers a SmartDevice paired with an Exception.
 */
package com.zendeto.androidlelibrary.ifsa.callback;

import com.zendeto.androidlelibrary.ble.SmartDevice;

public interface ScanCallback {
    public void Scancallback(SmartDevice smartDevice, Exception e);
}
