/*
 * Reports a status string for each log, either "0%" or "100%" in this module.
 */
package com.iot.remodule;

public interface LogProgress {
    void LogStatus(String dspLogStatus, String mcuLogStatus);
}
