package com.dravalix.scs.scscommunicationsdk;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.dravalix.scs.scscommunicationsdk";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "scs_nonVendor";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "2.1.0";
}
