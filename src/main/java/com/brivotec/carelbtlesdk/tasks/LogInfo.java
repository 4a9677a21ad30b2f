/*
 * Holds a log id, defaulting to -1, plus start and last integers defaulting to 0.
 */
package com.brivotec.carelbtlesdk.tasks;

public class LogInfo {
    public int logId=-1;
    public int start=0;
    public int last=0;
}
