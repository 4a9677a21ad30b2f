/*
 * Holds the lifecycle shared by device commands: a state, an error and the time of the last state
 * change, each read and written under the instance lock. A command starts in STARTED; only
 * setState records a timestamp, so it reads 0 until the first setState call.
 */
package com.dordelix.ble.command;

import bugfender.sdk.MyLog;

import com.dordelix.sdk.exception.DordelixBleError;

import java.util.Date;

public abstract class DordelixCommand {

    private static final String TAG = DordelixCommand.class.getSimpleName();
    private DordelixBleError mError;
    private DordelixCommandState mState;
    private long mLastStateChangeTimestamp;
    /**
     * Caller label from the constructor, prefixed to the debug log lines.
     */
    private String mCallfrom;

    public DordelixCommand(final String callfrom) {
        mCallfrom = callfrom;
        MyLog.Log.d(TAG, mCallfrom + " => DordelixCommand", 4);
        mState = DordelixCommandState.STARTED;
    }

    /**
     * @return instance of DordelixBleError
     */
    public synchronized DordelixBleError getError() {

        MyLog.Log.d(TAG, mCallfrom + " => getError : " + mError);
        return mError;
    }

    public synchronized void setError(DordelixBleError error) {
        // error must be non-null, since its message is logged before it is stored.
        MyLog.Log.d(TAG, mCallfrom + " => setError : " + error.getMessage());
        mError = error;
    }

    /**
     * @return see {@link DordelixCommandState} for state values
     */
    public synchronized DordelixCommandState getState() {
        MyLog.Log.d(TAG, mCallfrom + " => getState");
        return mState;
    }

    public synchronized void setState(DordelixCommandState commandState) {
        mState = commandState;
        // Milliseconds since the epoch at the moment of the change.
        mLastStateChangeTimestamp = new Date().getTime();
    }

    public synchronized long getLastStateChangeTimestamp() {
        MyLog.Log.d(TAG, mCallfrom + " => getLastStateChangeTimestamp : " + mLastStateChangeTimestamp);
        return mLastStateChangeTimestamp;
    }

    public enum DordelixCommandState {
        STARTED,
        ERROR,
        SUCCESS,
        RECEIVING,
        CANCELLED
    }
}
