/*
 * enc returns the given string unchanged, including null.
 */
package com.zendeto.androidlelibrary.stock.utils;

public class ENYUtils {

    public String enc(String data) throws Exception {
        return data;
    }
}
