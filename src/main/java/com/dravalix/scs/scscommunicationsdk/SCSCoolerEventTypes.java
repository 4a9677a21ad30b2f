/*
 * Holds the int codes for cooler communication events. The 30 constants are numbered from 0 to 29
 * without gaps, and callers compare event-type ints against them.
 */
package com.dravalix.scs.scscommunicationsdk;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class SCSCoolerEventTypes {
    /**
     * This class only holds constants and cannot be instantiated.
     */
    private SCSCoolerEventTypes() {
        // Throwing here also stops creation through reflection, which can bypass the private
        // modifier.
        throw new AssertionError("Cannot be instantiated.");
    }

    //region ScsCoolerEventTypeDef annotation
    @Retention(RetentionPolicy.SOURCE)
    public @interface ScsCoolerEventTypeDef {
    }

    /*
     * These are the currently defined interface values for SCS Fridge Events
     * As an example, use int value = SCSCoolerEventTypes.DOWNLOAD_COMPLETE
     *
     */
    public static final int BLUETOOTH_DISCONNECTED = 0;
    /**
     * With SOURCE retention, the annotation above is dropped from class files, leaving only these
     * int values visible at run time.
     */
    public static final int NO_NEW_EVENTS_OR_STATS = 1;
    public static final int DOWNLOAD_COMPLETE = 2;
    public static final int READING_BLOCK = 3;
    public static final int AUTH_REQUEST_SUCCESS = 4;
    public static final int LOGIN_SUCCESS = 5;
    public static final int AUTHORISATION_SUCCESS = 6;
    public static final int TIMESTAMP_VALUE = 7;
    public static final int GOT_SCS_STATUS_SUCCESS = 8;
    public static final int GOT_LIFETIME_COUNTS_1_SUCCESS = 9;
    public static final int GOT_LIFETIME_COUNTS_2_SUCCESS = 10;
    public static final int GOT_BEACON_INFO_SUCCESS = 11;
    public static final int READING_EVENTS_AND_STATS = 12;
    public static final int LAST_CACHE_TIMESTAMP = 13;
    public static final int TIMESTAMP_IN_FUTURE = 14;
    public static final int CONNECTING_TO_SCS_COOLER = 15;
    public static final int CONNECTED_TO_SCS_COOLER = 16;
    public static final int CONNECTED_TO_GATT_SERVER = 17;
    public static final int DISCONNECTED_FROM_GATT_SERVER = 18;
    public static final int DISCONNECTED_FROM_SCS_COOLER = 19;
    /**
     * COOLER_ERROR has the value 20, the same as SCSException.SECURITY_EXCEPTION, so an event type
     * and an exception code cannot be told apart by number alone.
     */
    public static final int COOLER_ERROR = 20;
    public static final int GOT_CAPABILITIES = 21;
    public static final int GOT_PARAMETER_DATA = 22;
    public static final int GOT_PERIPHERAL_DATA = 23;
    public static final int EXECUTE_COMMAND_COMPLETE = 24;
    public static final int GOT_STORE_HOURS = 25;
    public static final int UPDATED_STORE_HOURS = 26;
    public static final int UPDATED_PARAMETER = 27;
    public static final int UPDATED_BEACON_CONFIG = 28;
    /**
     * UPDATED_TIME_OFFSET is the highest code, so a table indexed by event type needs 30 slots.
     */
    public static final int UPDATED_TIME_OFFSET = 29;
}
