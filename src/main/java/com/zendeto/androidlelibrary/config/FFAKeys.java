/*
 * Defines the short string keys, such as "key", "value", "min", "max" and "unit", that name fields
 * of a keyed entry; the class holds only these constants.
 */
package com.zendeto.androidlelibrary.config;

public class FFAKeys {

    public final static String KEY_KEY = "key";
    public final static String KEY_SUPPORTED_JEA = "jea";
    public final static String KEY_VALUE = "value";
    public final static String KEY_NAME = "name";
    public final static String KEY_GROUP = "group";
    public final static String KEY_FILTER = "filter";
    public final static String KEY_MIN = "min";
    public final static String KEY_MAX = "max";
    public final static String KEY_UNIT = "unit";

}
