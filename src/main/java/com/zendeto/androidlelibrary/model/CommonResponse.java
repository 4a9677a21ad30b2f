/*
 * Holds a success flag and a message, and either may be null.
 */
package com.zendeto.androidlelibrary.model;

public final class CommonResponse {
    public Boolean success;
    public String message;
}
