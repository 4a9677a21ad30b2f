package com.dordelix.sdk.exception;

/**
 * Plain holder of an error category that is not Throwable; DordelixErrorException converts between
 * the two.
 */
public class DordelixError {

    public enum NexoErrorType {
        SECURITY_ERROR,
        BLUETOOTH_CONNECTION_ERROR,
        OPERATION_ALREADY_IN_PROGRESS,
        DEVICE_NOT_AUTHORIZED,
    }

    private final NexoErrorType mErrorType;

    public DordelixError(NexoErrorType errorType) {
        mErrorType = errorType;
    }

    public NexoErrorType getErrorType() {
        return mErrorType;
    }

}
