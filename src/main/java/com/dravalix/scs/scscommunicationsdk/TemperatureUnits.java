package com.dravalix.scs.scscommunicationsdk;

/**
 * The values of the temperature display units register that mean Celsius and Fahrenheit.
 */
final class TemperatureUnits {
    private final int celsiusValue;
    private final int fahrenheitValue;
    private final Register register;

    TemperatureUnits(int celsiusValue, int fahrenheitValue, Register register) {
        this.celsiusValue = celsiusValue;
        this.fahrenheitValue = fahrenheitValue;
        this.register = register;
    }
}
