/*
 * Holds three integer status codes, 1 to 3, for ending remote command execution.
 */
package com.zendeto.androidlelibrary.stock;

public class RemoteCommandStatusCode {
    //region STATUS CODES
    public static final int DEVICE_DISCONNECTED = 1;
    public static final int REMOTECOMMAND_NOT_AVAILABLE = 2;
    public static final int REMOTECOMMAND_EXECUTION_FINISH = 3;
    //endregion
}
