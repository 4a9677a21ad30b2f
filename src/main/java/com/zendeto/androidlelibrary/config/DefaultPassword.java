package com.zendeto.androidlelibrary.config;

/**
 * Passwords used for the BLE login when neither the whitelist nor the unassigned-device table
 * holds one for the device: one for the single-password login and one per password group
 * (0..4) of a multi-password device.
 */
public enum DefaultPassword {
    PWD_DEFAULT("DEFAULT"),
    PD_DEFAULT("DEFAULT"),
    PD_DEFAULT_ZERO("DEFAULT0"),
    PD_DEFAULT_ONE("DEFAULT1"),
    PD_DEFAULT_TWO("DEFAULT2"),
    PD_DEFAULT_THREE("DEFAULT3"),
    PD_DEFAULT_FOUR("DEFAULT4");

    private final String password;

    DefaultPassword(String password) {
        this.password = password;
    }

    public String getPassword() {
        return password;
    }
}
