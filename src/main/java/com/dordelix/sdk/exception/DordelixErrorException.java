/*
 * Throwable that stores only a DordelixError category. It can be built from a category or from an
 * existing DordelixError, and converted back by toNexoError.
 */
package com.dordelix.sdk.exception;

public class DordelixErrorException extends Throwable {

    private final DordelixError.NexoErrorType mNexoErrorType;

    public DordelixErrorException(DordelixError.NexoErrorType nexoErrorType) {
        mNexoErrorType = nexoErrorType;
    }

    /**
     * Passing null here throws NullPointerException from the getErrorType call.
     */
    public DordelixErrorException(DordelixError nexoError) {
        mNexoErrorType = nexoError.getErrorType();
    }

    /**
     * Each call returns a new DordelixError holding the same type.
     */
    public DordelixError toNexoError() {
        return new DordelixError(mNexoErrorType);
    }

}
