/*
 * Snapshot of one cooler: its identity, firmware revisions, status and alarm, temperatures, sensor
 * ports and lifetime counters, plus connection and download timestamps. Average temperatures are
 * int while the last cooler temperature is double, with units given separately as a string.
 * Voltage surge events are counted as an int, while the other totals are long.
 */
package com.dravalix.scs.scscommunicationsdk;

public interface SCSCoolerInfo {
    String getAddress();

    String getName();

    String getCoolerId();

    String getBottlerAssetName();

    String getModelName();

    int getRssi();

    long getConnectionStartTimestamp();

    int getProtocolVersion();

    int getOtaCodeRevision();

    String getOemSerialNumber();

    int getProductId();

    int getProductRev();

    int getControllerCodeRevision();

    int getHighSideCodeRevision();

    int getStatus();

    String getMarketingMode();

    String getTemperatureUnits();

    int getAlarmCode();

    String getAlarmDescription();

    int getAverageAmbientTemperature();

    int getAverageCompressorOutletTemperature();

    double getLastCoolerTemperature();

    int getDoorSensorPort();

    int getMotionSensorPort();

    int getTotalVoltageSurgeEvents();

    long getTotalTimeSpentOutsideVoltageRange();

    long getTotalCompressorRunHours();

    long getTotalCompressorStarts();

    long getTotalOperatingHours();

    long getTotalDoorOpenings();

    long getLastCoolerEventRawTimestamp();

    long getDownloadStartTimestamp();

    String toString();
}
