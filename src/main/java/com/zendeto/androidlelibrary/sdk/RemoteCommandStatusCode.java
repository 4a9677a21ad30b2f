/*
 * Integer codes for remote command outcomes: device disconnected, command not available, and
 * execution finished.
 */
package com.zendeto.androidlelibrary.sdk;

public class RemoteCommandStatusCode {

    public static final int DEVICE_DISCONNECTED = 1;
    public static final int REMOTECOMMAND_NOT_AVAILABLE = 2;
    public static final int REMOTECOMMAND_EXECUTION_FINISH = 3;

}
