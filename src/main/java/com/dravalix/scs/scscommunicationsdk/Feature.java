/*
 * Stores a feature's name, title and minimum controller revision as final fields set once in the
 * constructor, with getters for name and title.
 */
package com.dravalix.scs.scscommunicationsdk;

/**
 * A controller feature and the controller revision it needs.
 */
final class Feature {
    private final String name;
    private final String title;
    private final int minRevision;

    Feature(String name, String title, int minRevision) {
        this.name = name;
        this.title = title;
        this.minRevision = minRevision;
    }

    String getName() {
        return name;
    }

    String getTitle() {
        return title;
    }
}
