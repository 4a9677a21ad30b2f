/*
 * Marks a register as a sensor register and adds nothing to Register. The constructor forwards its
 * ten arguments unchanged, so their order must match Register's.
 */
package com.dravalix.scs.scscommunicationsdk;

import java.util.List;

/**
 * A register of register type SENSOR.
 */
final class SensorRegister extends Register {

    SensorRegister(int length, RegisterType registerType, String title, String category, List<String> subCategories,
                 String name, int address, List<RegisterMapping> mappings, int minRevision, String fwAction) {
        super(length, registerType, title, category, subCategories, name, address, mappings, minRevision, fwAction);
    }
}
