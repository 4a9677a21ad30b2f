/*
 * Holds compile-time boolean switches, one per third-party device family, all set to true; as
 * static final constants they are inlined wherever they are read.
 */
package com.torneren.thirdpartysdk.general;

public class OtherDeviceControl {
    public static final boolean BRIVOTEC_ENABLE = true;
    public static final boolean SELLAVIA_ENABLE = true;
    public static final boolean WELLINGTON_ENABLE = true;
    public static final boolean RETAIL_EYE_DEVICE = true;
    public static final boolean DORDELIX_DEVICE = true;
}
