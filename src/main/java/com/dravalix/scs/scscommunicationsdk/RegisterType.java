/*
 * Groups a register type's name, field list and three RegisterTest values, all fixed at
 * construction. Only the peripheral-present test has a getter, and SensorItem.isValid uses it to
 * check a sensor's raw value.
 */
package com.dravalix.scs.scscommunicationsdk;

import java.util.List;

/**
 * A register type of the controller definition: its fields and its three tests.
 */
final class RegisterType {
    private final String name;
    private final List<RegisterField> fields;
    private final RegisterTest peripheralPresentTest;
    private final RegisterTest alarmPresentTest;
    private final RegisterTest variableSpeedTest;

    RegisterType(String name, List<RegisterField> fields, RegisterTest peripheralPresentTest,
                 RegisterTest alarmPresentTest, RegisterTest variableSpeedTest) {
        this.name = name;
        this.fields = fields;
        this.peripheralPresentTest = peripheralPresentTest;
        this.alarmPresentTest = alarmPresentTest;
        this.variableSpeedTest = variableSpeedTest;
    }

    String getName() {
        return name;
    }

    List<RegisterField> getFields() {
        return fields;
    }

    /**
     * Returns null if none was passed to the constructor, and SensorItem.isValid then treats the
     * item as valid.
     */
    RegisterTest getPeripheralPresentTest() {
        return peripheralPresentTest;
    }
}
