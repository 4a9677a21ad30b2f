/*
 * Backs a data item with a Register. The name, address, length and category come from the
 * register, while the string value and raw bytes are stored here by setters.
 */
package com.dravalix.scs.scscommunicationsdk;

/**
 * A data item read from one register.
 */
abstract class RegisterItem implements DataItem {
    final Register register;
    /**
     * Starts as an empty string, so getValue returns "" until setValue is called.
     */
    private String value = "";
    byte[] rawValue;

    RegisterItem(Register register) {
        this.register = register;
    }

    @Override
    public final String getName() {
        return register.getName();
    }

    @Override
    public final int getAddress() {
        return register.getAddress();
    }

    @Override
    public final int getLength() {
        return register.getLength();
    }

    @Override
    public final void setValue(String value) {
        this.value = value;
    }

    @Override
    public final void setRawValue(byte[] rawValue) {
        this.rawValue = rawValue;
    }

    final String getValue() {
        return value;
    }

    final String getCategory() {
        return register.getCategory();
    }

    final String getUnits() {
        // Units come from the first mapping only, and with no mappings the result is an empty
        // string.
        return register.getMappings().isEmpty() ? "" : register.getMappings().get(0).getUnits();
    }
}
