package com.zendeto.androidlelibrary;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.zendeto.androidlelibrary";
  public static final String BUILD_TYPE = "release";
  // Field from default config.
  public static final String WELLINGTON_KEY = "YOUR_API_KEY";
  // Field from default config.
  public static final boolean IS_IFSA_SDK = false;
  // Field from default config.
  public static final boolean IS_SDK = false;
  // Field from default config.
  public static final boolean IS_FIRMWARE_WITHOUT_ZERO = false;
  // Field from default config.
  public static final boolean FIX_SSL_CHECK = false;
  // Field from default config.
  public static final boolean IS_TESTMODE = false;
  // Field from default config.
  public static final boolean IS_MULTIDOOR_ENABLE = true;
  // Field from default config.
  public static final boolean IS_FFMB_PARA_SET = false;
  // Field from default config.
  public static final boolean RSSI_SORT = false;
}
