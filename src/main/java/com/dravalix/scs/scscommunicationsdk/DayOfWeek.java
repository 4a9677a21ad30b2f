package com.dravalix.scs.scscommunicationsdk;

/**
 * Helper Enum for representing days of the week.
 */

enum DayOfWeek {
    MONDAY, TUESDAY, WEDNESDAY, THURSDAY, FRIDAY, SATURDAY, SUNDAY;

    /**
     * Cached once because values() returns a fresh array copy on every call.
     */
    private static final DayOfWeek[] daysOfWeekLookup = DayOfWeek.values();

    /**
     * Index is one-based: 1 gives MONDAY and 7 gives SUNDAY. 0 or 8 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static DayOfWeek fromDayOfWeekIndex(int dayOfWeekIndex) {
        return daysOfWeekLookup[dayOfWeekIndex - 1];
    }

    public int toDayOfWeekIndex() {
        return ordinal() + 1; //+1 to reflect days of week starting at 1 not 0
    }
}
