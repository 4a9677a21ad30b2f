/*
 * Declares the callback contract an implementer supplies: getters hand over the device, an Android
 * Context, the device-access object and the selected firmware. The rest pairs a boolean query per
 * operation (password, EEPROM refresh, timestamp, timezone, setpoint, log read and reset, RTC
 * fail, temperature) with a set...TaskResponse method. Each of those receives a success flag and,
 * for some, an extra long, String or byte array. Status and log text, progress, firmware-flash
 * status, downloads and debug entries also arrive through it.
 */
package com.brivotec.carelbtlesdk.carelblediscover;

import android.content.Context;

import com.brivotec.carelbtlesdk.carelblediscover.carelbleobjects.BrivotecBLEDevice;
import com.brivotec.carelbtlesdk.carelblediscover.carelbleobjects.BrivotecBLEFirmware;
import com.brivotec.carelbtlesdk.utils.BrivotecDeviceAccess;

/**
 * Every method is abstract with no default, so an implementation must provide all of them.
 */
public interface BrivotecBLEStatusListener {
    public BrivotecBLEDevice getDevice();

    public Context getContext();

    public BrivotecDeviceAccess getBrivotecDeviceAccess();

    public void updateStatus(String status);

    public void updateLog(String status);

    public void clearLog();

    public boolean isWritePassword();

    public void setWritePasswordTaskResponse(boolean response);

    public boolean isWriteNewPassword();

    public void setWriteNewPasswordTaskResponse(boolean response);

    public boolean isRefreshEEPROM();

    public void setRefreshEEPROMTaskResponse(boolean response);

    public boolean isReadTimestamp();

    /**
     * The timestamp arrives as a raw long beside the success flag; this interface fixes no unit
     * for it.
     */
    public void setReadTimestampTaskResponse(boolean response, long timestamp);

    public boolean isWriteTimestamp();

    public void setWriteTimestampTaskResponse(boolean response);

    public boolean isReadTimezone();

    public void setReadTimezoneTaskResponse(boolean response, String timezone);

    public boolean isWriteTimezone();

    public void setWriteTimezoneTaskResponse(boolean response);

    public boolean isReadSetpoint();

    public void setReadSetpointTaskResponse(boolean response, String Setpoint);

    public boolean isWriteSetpoint();

    public void setWriteSetpointTaskResponse(boolean response);

    public boolean isReadLog();

    /**
     * Reports when the log read started and finished (milliseconds) and, on success, the saved
     * file and the last periodic log info as JSON text.
     */
    public void setReadLogTaskResponse(boolean response, long startTime, long finishTime, String fileName, String lastPeriodicLogInfoJson);

    public boolean isResetLogs();

    public void setResetLogsTaskResponse(boolean response);

    public boolean isReadRTCFail();

    public void setReadRTCFailTaskResponse(boolean response, byte[] result);

    public boolean isReadTemp();

    public void setReadTempTaskResponse(boolean response, String temp);

    public BrivotecBLEFirmware getSelectedFirmware();

    public void onProgressUpdate(boolean isOK, String message);

    public void setFWFlashStatus(boolean status);

    public void saveDownload(String value);

    public void debugLog(String idLog, int severity, String logMessage, Exception exception);
}
