/*
 * Immutable triple of an integer start time, an integer end time and the parameter they refer to,
 * all fixed at construction.
 */
package com.dravalix.scs.scscommunicationsdk;

final class ScheduledEntry {
    private final int startTime;
    private final int endTime;
    private final ParameterDescriptor parameter;

    ScheduledEntry(int startTime, int endTime, ParameterDescriptor parameter) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.parameter = parameter;
    }
}
