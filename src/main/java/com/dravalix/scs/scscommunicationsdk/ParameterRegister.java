/*
 * Marks a register as a parameter register. It adds no state or logic and passes all ten
 * constructor arguments to Register unchanged, so their order must match Register's.
 */
package com.dravalix.scs.scscommunicationsdk;

import java.util.List;

/**
 * A register of register type other than SENSOR.
 */
final class ParameterRegister extends Register {

    ParameterRegister(int length, RegisterType registerType, String title, String category, List<String> subCategories,
                 String name, int address, List<RegisterMapping> mappings, int minRevision, String fwAction) {
        super(length, registerType, title, category, subCategories, name, address, mappings, minRevision, fwAction);
    }
}
