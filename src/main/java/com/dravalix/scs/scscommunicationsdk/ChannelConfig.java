/*
 * Describes one channel by a fixed id and name plus four parameter slots, each pairing a
 * ParameterDescriptor with an integer value. Slots are filled through setters after construction
 * and start as null and 0.
 */
package com.dravalix.scs.scscommunicationsdk;

final class ChannelConfig {
    private final int channelId;
    private ParameterDescriptor firstParameter;
    private int firstValue;
    private ParameterDescriptor secondParameter;
    private int secondValue;
    private ParameterDescriptor thirdParameter;
    private int thirdValue;
    private ParameterDescriptor fourthParameter;
    private int fourthValue;
    private final String channelName;

    final ParameterDescriptor getFirstParameter() {
        return firstParameter;
    }

    final void setFirstParameter(ParameterDescriptor descriptor) {
        this.firstParameter = descriptor;
    }

    final ParameterDescriptor getSecondParameter() {
        return secondParameter;
    }

    final void setSecondParameter(ParameterDescriptor descriptor) {
        this.secondParameter = descriptor;
    }

    final ParameterDescriptor getThirdParameter() {
        return thirdParameter;
    }

    final void setThirdParameter(ParameterDescriptor descriptor) {
        this.thirdParameter = descriptor;
    }

    final ParameterDescriptor getFourthParameter() {
        return fourthParameter;
    }

    final void setFourthParameter(ParameterDescriptor descriptor) {
        this.fourthParameter = descriptor;
    }

    final int getFirstValue() {
        return firstValue;
    }

    /**
     * The float is cast to int, which truncates toward zero: 3.9 becomes 3 and -2.7 becomes -2.
     * NaN becomes 0, and values beyond the int range clamp to Integer.MAX_VALUE or
     * Integer.MIN_VALUE. The other three value setters behave the same way.
     */
    final void setFirstValue(float firstValue) {
        this.firstValue = (int)firstValue;
    }

    final int getSecondValue() {
        return secondValue;
    }

    final void setSecondValue(float secondValue) {
        this.secondValue = (int)secondValue;
    }

    final int getThirdValue() {
        return thirdValue;
    }

    final void setThirdValue(float thirdValue) {
        this.thirdValue = (int)thirdValue;
    }

    final int getFourthValue() {
        return fourthValue;
    }

    final void setFourthValue(float fourthValue) {
        this.fourthValue = (int)fourthValue;
    }

    final int getChannelId() {
        return channelId;
    }

    /**
     * Only the id and name are fixed here; the four descriptor and value slots keep their defaults
     * until their setters run.
     */
    ChannelConfig(int id, String name) {
        channelId = id;
        channelName = name;
    }
}
