/*
 * Callback that pairDevice hands to the connection manager to report an integer status.
 */
package com.iot.remodule;

public interface DeviceStatus {

    void deviceStatus(int status);
}
