package com.dravalix.scs.scscommunicationsdk;

/**
 * A named value of a register field's list.
 */
final class ListItem {
    private final int value;
    private final String title;

    ListItem(int value, String title) {
        this.value = value;
        this.title = title;
    }

    int getValue() {
        return value;
    }

    String getTitle() {
        return title;
    }
}
