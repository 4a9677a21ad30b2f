/*
 * Declares an enum with no constants, so it has no instances.
 */
package com.zendeto.androidlelibrary.config;

public enum GroupPassword {
    ;
}
