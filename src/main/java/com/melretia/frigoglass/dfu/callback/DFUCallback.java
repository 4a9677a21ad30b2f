/*
 * Listener for firmware update events on a smart device: status text, failure, success, percentage
 * progress and a missing update file.
 */
package com.melretia.frigoglass.dfu.callback;

import com.zendeto.androidlelibrary.ble.SmartDevice;

public interface DFUCallback {

    void onDFUStatusUpdate(SmartDevice smartDevice, String updateMessage);

    void onDFUFailure(SmartDevice smartDevice, String errorMessage);

    void onDFUSuccess(SmartDevice smartDevice, String successMessage);

    void onDFUProgress(SmartDevice smartDevice, int progressPercentage);

    void onDFUFileMissing(SmartDevice smartDevice, String message);
}
