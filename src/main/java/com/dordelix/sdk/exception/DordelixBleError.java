/*
 * Checked exception that carries a category from the nested enum, and whose message is that
 * category's name. The static resolver turns a numeric procedure status into a category before an
 * error is built.
 */
package com.dordelix.sdk.exception;

public class DordelixBleError extends Exception {
    private DordelixBleErrorType mErrorType;

    public DordelixBleError(DordelixBleErrorType errorType) {
        mErrorType = errorType;
    }

    public enum DordelixBleErrorType {
        BLUETOOTH_DISABLED,
        NOT_FOUND,
        DEVICE_DISCONNECTED,
        NOT_ABLE_TO_CONNECT,
        DEVICE_DISCONNECTED_STATE_FROM_OS,
        UNAUTHORIZED_ACCESS,
        INVALID_DATA_FORMAT,
        TIMEOUT,
        MISSING_PACKETS,
        DATA_SOURCE_NOT_FOUND,
        PROCEDURE_CANCELLED,
        PROCEDURE_INCORRECT_STATE,
        PROCEDURE_ERROR,
        PROCEDURE_DISABLED_BY_PARAM,
        PROCEDURE_DISABLED_BY_SERVICE,
        PROCEDURE_FAILURE,
        UNKNOWN
    }

    public DordelixBleErrorType getErrorType() {
        return mErrorType;
    }

    /**
     * With a type set, the message is the constant's name, for example TIMEOUT. With a null type
     * it falls back to the superclass, which got no detail message here and so returns null.
     */
    @Override
    public String getMessage() {
        if (mErrorType != null) {
            return mErrorType.toString();
        } else {
            return super.getMessage();
        }
    }

    /**
     * Only four status codes map to a specific type. For example, 0xF1 gives
     * PROCEDURE_DISABLED_BY_PARAM, and any value outside the four gives UNKNOWN.
     */
    public static DordelixBleErrorType resolveProcedureFailureStatus(int status) {
        if (status == 0xF0) {
            return DordelixBleErrorType.PROCEDURE_ERROR;
        } else if (status == 0xF1) {
            return DordelixBleErrorType.PROCEDURE_DISABLED_BY_PARAM;
        } else if (status == 0xF2) {
            return DordelixBleErrorType.PROCEDURE_DISABLED_BY_SERVICE;
        } else if (status == 0xFF) {
            return DordelixBleErrorType.PROCEDURE_FAILURE;
        }
        return DordelixBleErrorType.UNKNOWN;
    }
}
