/*
 * Holds one event code as an immutable set of numeric code, type and title, fixed in the
 * constructor and read back through package-private getters.
 */
package com.dravalix.scs.scscommunicationsdk;

/**
 * An event code of the controller definition.
 */
final class EventCode {
    private final int code;
    private final String type;
    private final String title;

    EventCode(int code, String type, String title) {
        this.code = code;
        this.type = type;
        this.title = title;
    }

    int getCode() {
        return code;
    }

    String getType() {
        return type;
    }

    String getTitle() {
        return title;
    }
}
