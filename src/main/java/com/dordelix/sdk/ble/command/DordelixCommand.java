/*
 * Base state holder for a device command, recording its current state, an optional error and the
 * time of the last state change. Every accessor is synchronized on the instance, so one thread can
 * read the state while another moves it on.
 */
package com.dordelix.sdk.ble.command;

import com.dordelix.sdk.exception.DordelixBleError;
import com.dordelix.sdk.log.MyLog;

import java.util.Date;

public abstract class DordelixCommand {

    private DordelixCommandState mState;
    private DordelixBleError mError;
    private long mLastStateChangeTimestamp;
    private String mCallfrom;
    private static final String TAG = "DordelixCommand";


    /**
     * Starts in STARTED but leaves the timestamp at 0, so getLastStateChangeTimestamp returns 0
     * until setState is called for the first time.
     */
    public DordelixCommand(String callFrom) {
        mCallfrom=callFrom;
        MyLog.Log.d(TAG, mCallfrom +" => DordelixCommand");
        this.mState = DordelixCommandState.STARTED;
    }

    /**
     * 제어 명령의 실패 결과 에러정보 반환.
     * @return DordelixBleError
     */
    public synchronized DordelixBleError getError() {
        MyLog.Log.d(TAG, mCallfrom +" => getError : "+mError);
        return mError;
    }

    /**
     * 제어 명령의 실패 결과 에러정보 세팅.
     * @param error DordelixBleError
     */
    public synchronized void setError(DordelixBleError error) {
        // The message is read before the field is assigned, so a null error throws
        // NullPointerException and mError stays as it was.
        MyLog.Log.d(TAG, mCallfrom +" => setError : "+error.getMessage());
        this.mError=error;
    }

    /**
     * 상태 값 반환.
     */
    public synchronized DordelixCommandState getState() {
        MyLog.Log.d(TAG, mCallfrom +" => getState");
        return this.mState;
    }
    public synchronized void setState(DordelixCommandState mState) {
        this.mState = mState;
        // Milliseconds since the epoch, taken from the wall clock at the moment of the change.
        this.mLastStateChangeTimestamp=new Date().getTime();
    }

    public synchronized long getLastStateChangeTimestamp() {
        MyLog.Log.d(TAG, mCallfrom +" => getLastStateChangeTimestamp : "+mLastStateChangeTimestamp);
        return this.mLastStateChangeTimestamp;
    }

    public enum DordelixCommandState {
        STARTED,
        ERROR,
        SUCCESS,
        RECEIVING,
        CANCELLED
    }
}
