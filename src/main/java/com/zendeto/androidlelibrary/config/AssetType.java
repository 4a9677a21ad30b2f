/*
 * Each asset kind carries an integer type code, COOLER 1 and WENDING_MACHINE 4, returned by
 * getType.
 */
package com.zendeto.androidlelibrary.config;

public enum AssetType {
    COOLER(1),
    WENDING_MACHINE(4);

    private int value;
    AssetType(int val) {
        this.value = val;
    }

    public int getType() {
        return value;
    }
}
