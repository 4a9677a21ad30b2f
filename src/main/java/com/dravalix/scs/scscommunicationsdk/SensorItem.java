package com.dravalix.scs.scscommunicationsdk;

/**
 * A data item read from a sensor register.
 */
final class SensorItem extends RegisterItem {

    SensorItem(Register register) {
        super(register);
    }

    /**
     * True when the register type's peripheral-present test passes on the value read (u16 at 4).
     */
    boolean isValid() {
        RegisterTest test = register.getRegisterType().getPeripheralPresentTest();
        return test == null || (rawValue != null && test.passes(CommandExecutors.readUnsignedShort(rawValue, 4)));
    }
}
