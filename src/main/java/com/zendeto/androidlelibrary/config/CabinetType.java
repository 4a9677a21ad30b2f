/*
 * Cabinet sizes with ids 0, 1 and 2, which getId returns unchanged.
 */
package com.zendeto.androidlelibrary.config;

public enum CabinetType {
    SMALL(0), MEDIUM(1), LARGE(2);
    private int id;

    CabinetType(int id) {
        this.id = id;
    }

    public int getId() {
        return this.id;
    }
}
