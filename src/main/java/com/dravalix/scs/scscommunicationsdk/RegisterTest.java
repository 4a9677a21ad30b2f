package com.dravalix.scs.scscommunicationsdk;

/**
 * A test on a register value: the bits of testValue, shifted by offset, must equal
 * successResultValue.
 */
final class RegisterTest {
    private final String dataType;
    private final int offset;
    private final int testValue;
    private final int successResultValue;

    RegisterTest(String dataType, int offset, int testValue, int successResultValue) {
        this.dataType = dataType;
        this.offset = offset;
        this.testValue = testValue;
        this.successResultValue = successResultValue;
    }

    boolean passes(int value) {
        return ((value >> offset) & testValue) == successResultValue;
    }
}
