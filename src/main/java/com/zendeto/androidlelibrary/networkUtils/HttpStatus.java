package com.zendeto.androidlelibrary.networkUtils;

public class HttpStatus {

    /**
     * The request has succeeded
     */
    public static final int SC_OK = 200;

    /**
     * The requested page needs a username and a password
     */
    public static final int SC_UNAUTHORIZED = 401;
}
