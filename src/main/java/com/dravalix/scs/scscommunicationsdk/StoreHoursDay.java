/*
 * Groups, for one day, the four registers for the opening and closing hour and minute with the
 * whole-number values taken from them. Registers and values are set separately, and nothing here
 * ties a value to its register or checks its range.
 */
package com.dravalix.scs.scscommunicationsdk;

/**
 * The four store-hours registers of one day and the values read from them.
 */
final class StoreHoursDay {
    private final int dayIndex;
    private final String registerId;
    /**
     * All four registers stay null until their setters run, and the getters return null before
     * then.
     */
    private Register openHourRegister;
    private Register openMinuteRegister;
    private Register closeHourRegister;
    private Register closeMinuteRegister;
    /**
     * The four times read as 0 until their setters run.
     */
    private int openHour;
    private int openMinute;
    private int closeHour;
    private int closeMinute;

    StoreHoursDay(int dayIndex, String registerId) {
        this.dayIndex = dayIndex;
        this.registerId = registerId;
    }

    int getDayIndex() {
        return dayIndex;
    }

    Register getOpenHourRegister() {
        return openHourRegister;
    }

    void setOpenHourRegister(Register register) {
        openHourRegister = register;
    }

    Register getOpenMinuteRegister() {
        return openMinuteRegister;
    }

    void setOpenMinuteRegister(Register register) {
        openMinuteRegister = register;
    }

    Register getCloseHourRegister() {
        return closeHourRegister;
    }

    void setCloseHourRegister(Register register) {
        closeHourRegister = register;
    }

    Register getCloseMinuteRegister() {
        return closeMinuteRegister;
    }

    void setCloseMinuteRegister(Register register) {
        closeMinuteRegister = register;
    }

    int getOpenHour() {
        return openHour;
    }

    /**
     * Math.round rounds to the nearest int with halves going up: 8.5f gives 9, 8.49f gives 8, and
     * NaN gives 0. The other three setters round the same way.
     */
    void setOpenHour(float value) {
        openHour = Math.round(value);
    }

    int getOpenMinute() {
        return openMinute;
    }

    void setOpenMinute(float value) {
        openMinute = Math.round(value);
    }

    int getCloseHour() {
        return closeHour;
    }

    void setCloseHour(float value) {
        closeHour = Math.round(value);
    }

    int getCloseMinute() {
        return closeMinute;
    }

    void setCloseMinute(float value) {
        closeMinute = Math.round(value);
    }
}
