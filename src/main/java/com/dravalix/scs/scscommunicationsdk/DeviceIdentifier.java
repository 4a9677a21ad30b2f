/*
 * Wraps a device name so that equality and hash codes depend on that name alone, and two
 * identifiers built from equal strings act as the same map or set key.
 */
package com.dravalix.scs.scscommunicationsdk;

/**
 * Names the device a request or record belongs to.
 */
final class DeviceIdentifier {
    private final String name;

    DeviceIdentifier(String name) {
        this.name = name;
    }

    String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        return name.equals(((DeviceIdentifier) o).name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }
}
