package com.dordelix.clienttype.general;

//SWITCH ON AND OFF
//Dordelix_ENABLE - Dordelix Devices
public class OtherDeviceControl {
    /**
     * Compile-time constant that switches Dordelix device handling on or off.
     */
    public static final boolean DORDELIX_ENABLE = true;
}
