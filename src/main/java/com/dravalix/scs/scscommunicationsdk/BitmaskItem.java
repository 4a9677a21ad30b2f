package com.dravalix.scs.scscommunicationsdk;

/**
 * A named bit mask of a register field.
 */
final class BitmaskItem {
    private final String mask;
    private final String title;

    BitmaskItem(String mask, String title) {
        this.mask = mask;
        this.title = title;
    }

    String getMask() {
        return mask;
    }

    String getTitle() {
        return title;
    }
}
