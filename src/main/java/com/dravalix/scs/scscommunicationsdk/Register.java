/*
 * Holds the definition of one controller register. The constructor fixes ten values, and two
 * flags, visible and writeable, start false and can be changed later through setters. Subclasses
 * choose the register kind, and data items read the name, address, length, category and mappings
 * through the final getters.
 */
package com.dravalix.scs.scscommunicationsdk;

import java.util.List;

/**
 * A register of the cooler controller, as the controller definition describes it.
 */
abstract class Register {
    private final int length;
    private final RegisterType registerType;
    private final String title;
    private final String category;
    private final List<String> subCategories;
    private final String name;
    private final int address;
    private final List<RegisterMapping> mappings;
    private final int minRevision;
    private final String fwAction;
    /**
     * Neither flag is set by the constructor, so both default to false, and a caller must set them
     * after construction for a register to count as visible or writeable.
     */
    private boolean visible;
    private boolean writeable;

    Register(int length, RegisterType registerType, String title, String category, List<String> subCategories,
             String name, int address, List<RegisterMapping> mappings, int minRevision, String fwAction) {
        this.length = length;
        this.registerType = registerType;
        this.title = title;
        this.category = category;
        this.subCategories = subCategories;
        this.name = name;
        this.address = address;
        this.mappings = mappings;
        this.minRevision = minRevision;
        this.fwAction = fwAction;
    }

    final int getLength() {
        return length;
    }

    final RegisterType getRegisterType() {
        return registerType;
    }

    final String getTitle() {
        return title;
    }

    final String getCategory() {
        return category;
    }

    final String getName() {
        return name;
    }

    final int getAddress() {
        return address;
    }

    /**
     * Returns the list as passed in. RegisterItem.getUnits reads its first entry, so an empty list
     * gives no units.
     */
    final List<RegisterMapping> getMappings() {
        return mappings;
    }

    final String getFwAction() {
        return fwAction;
    }

    final boolean isVisible() {
        return visible;
    }

    final void setVisible(boolean visible) {
        this.visible = visible;
    }

    final boolean isWriteable() {
        return writeable;
    }

    final void setWriteable(boolean writeable) {
        this.writeable = writeable;
    }
}
