package com.melretia.main;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.melretia.frigoglass";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "Flavor_Frigoglass";
  public static final int VERSION_CODE = 65;
  public static final String VERSION_NAME = "8.1";
  public static final String BUGFENDER_KEY = "YOUR_BUGFENDER_KEY";
  public static final boolean IS_FRIGOGLASS = true;
  public static final boolean IS_FRIGOGLASS_QC = false;
  public static final boolean IS_FRIGOGLASS_QC3 = false;
}
