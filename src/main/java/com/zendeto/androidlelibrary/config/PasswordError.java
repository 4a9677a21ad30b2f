package com.zendeto.androidlelibrary.config;

/**
 * Error codes a device returns after a failed login or command ([0, code]), in code order 0..8.
 */
public enum PasswordError {
    FAIL("Fail"),
    INVALID_PASSWORD("Invalid password"),
    INVALID_LEVEL("Invalid level"),
    AUTHORIZATION_FAIL("Authorization fail"),
    INVALID_COMMAND("Invalid command"),
    INVALID_COMMAND_SQN_NUM("Invalid command sequence number"),
    INVALID_EVENT_INDEX("Invalid event index"),
    INVALID_SUB_COMMAND("Invalid sub command"),
    INVALID_VALUE("Invalid value");

    private final String errorMessage;

    PasswordError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
