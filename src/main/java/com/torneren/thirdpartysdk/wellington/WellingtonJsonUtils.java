/*
 * Converts cooler data objects from the SCS communication SDK into org.json structures, with each
 * method attaching its result to a parent object supplied by the caller. All three methods are
 * static and synchronized on the class, so calls from different threads run one at a time. Each
 * method catches its own exceptions and only prints them, so the caller gets no error signal and
 * the parent may be left partly filled.
 */
package com.torneren.thirdpartysdk.wellington;

import com.dravalix.scs.scscommunicationsdk.SCSBeaconConfiguration;
import com.dravalix.scs.scscommunicationsdk.SCSCoolerEvent;
import com.dravalix.scs.scscommunicationsdk.SCSCoolerEventsAndStatistics;
import com.dravalix.scs.scscommunicationsdk.SCSCoolerInfo;
import com.dravalix.scs.scscommunicationsdk.SCSCoolerStatistic;
import com.dravalix.scs.scscommunicationsdk.SCSCoolerStatisticsSet;

import org.json.JSONArray;
import org.json.JSONObject;

public class WellingtonJsonUtils {

    /**
     * Builds a child object from the twelve beacon fields and puts it on the parent under
     * "SCSBeaconConfiguration". A null parent or beacon returns without doing anything. The child
     * is attached only after every field is set, so a failure partway through leaves the parent
     * unchanged.
     */
    public static final synchronized void setBeaconConfigurationJson(JSONObject obj, SCSBeaconConfiguration beacon) {
        if ((obj == null) || (beacon == null)) {
            return;
        }
        try {
            JSONObject child = new JSONObject();
            child.put("SCSCoolerName", beacon.getSCSCoolerName());
            child.put("BeaconUuid", beacon.getBeaconUuid());
            child.put("BeaconFlags", beacon.getBeaconFlags());
            child.put("BeaconTxPower", beacon.getBeaconTxPower());
            child.put("BeaconAdvInterval", beacon.getBeaconAdvInterval());
            child.put("BeaconRotationInterval", beacon.getBeaconRotationInterval());
            child.put("BeaconMajor", beacon.getBeaconMajor());
            child.put("BeaconMinor", beacon.getBeaconMinor());
            child.put("BeaconEddystoneNamespace", beacon.getBeaconEddystoneNamespace());
            child.put("BeaconEddystoneInstance", beacon.getBeaconEddystoneInstance());
            child.put("BeaconEddystoneUrl", beacon.getBeaconEddystoneUrl());
            child.put("BottlerAssetName", beacon.getBottlerAssetName());
            obj.put("SCSBeaconConfiguration", child);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts a child object holding 31 cooler info fields on the parent under "SCSCoolerInfo". As
     * with the beacon method, the child is attached last, so the parent gets all of the fields or
     * none of them.
     */
    public static final synchronized void setCoolerInfoJson(JSONObject obj, SCSCoolerInfo info) {
        if ((obj == null) || (info == null)) {
            return;
        }
        try {
            JSONObject child = new JSONObject();
            child.put("CoolerId", info.getCoolerId());
            child.put("Address", info.getAddress());
            child.put("Name", info.getName());
            child.put("Rssi", info.getRssi());
            child.put("Status", info.getStatus());
            child.put("AlarmCode", info.getAlarmCode());
            child.put("LastCoolerEventRawTimestamp", info.getLastCoolerEventRawTimestamp());
            child.put("ConnectionStartTimestamp", info.getConnectionStartTimestamp());
            child.put("DownloadStartTimestamp", info.getDownloadStartTimestamp());
            child.put("ControllerCodeRevision", info.getControllerCodeRevision());
            child.put("OtaCodeRevision", info.getOtaCodeRevision());
            child.put("HighSideCodeRevision", info.getHighSideCodeRevision());
            child.put("ProtocolVersion", info.getProtocolVersion());
            child.put("OemSerialNumber", info.getOemSerialNumber());
            child.put("BottlerAssetNumber", info.getBottlerAssetName());
            child.put("ModelName", info.getModelName());
            child.put("DoorSensorPort", info.getDoorSensorPort());
            child.put("MotionSensorPort", info.getMotionSensorPort());
            child.put("TotalOperatingHours", info.getTotalOperatingHours());
            child.put("TotalTimeSpentOutsideVoltageRange", info.getTotalTimeSpentOutsideVoltageRange());
            child.put("TotalVoltageSurgeEvents", info.getTotalVoltageSurgeEvents());
            child.put("TotalCompressorStarts", info.getTotalCompressorStarts());
            child.put("TotalCompressorRunHours", info.getTotalCompressorRunHours());
            child.put("AverageAmbientTemperature", info.getAverageAmbientTemperature());
            child.put("AverageCompressorOutletTemperature", info.getAverageCompressorOutletTemperature());
            child.put("TotalDoorOpenings", info.getTotalDoorOpenings());
            child.put("ProductId", info.getProductId());
            child.put("ProductRev", info.getProductRev());
            child.put("LastCoolerTemperature", info.getLastCoolerTemperature());
            child.put("TemperatureUnits", info.getTemperatureUnits());
            child.put("MarketingMode", info.getMarketingMode());
            obj.put("SCSCoolerInfo", child);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the timestamp, then the optional event and statistics arrays, directly onto the
     * parent, and returns a timestamp for the caller to keep. The passed-in value comes back
     * unchanged only when the parent or info is null.
     */
    public static final synchronized long setEventsAndStatisticsJson(JSONObject obj, SCSCoolerEventsAndStatistics info, long timestamp) {
        if ((obj == null) || (info == null)) {
            return timestamp;
        }
        try {
            // This is read before any arrays are built, so the info's timestamp is returned even
            // if a later step throws.
            timestamp = info.getLastEventsAndStatsTimestamp();
            obj.put("LastEventsAndStatsTimestamp", timestamp);
            // A null list leaves the "SCSCoolerEvent" key absent, while an empty list produces an
            // empty array.
            if (info.getEvents() != null) {
                JSONArray array = new JSONArray();
                for (SCSCoolerEvent event : info.getEvents()) {
                    JSONObject node = new JSONObject();
                    node.put("EventType", event.getEventType());
                    // Null event data is replaced by an empty string so that every event node
                    // carries an EventData key.
                    node.put("EventData", (event.getEventData() == null) ? ("") : (event.getEventData()));
                    node.put("UtcTimestamp", event.getUtcTimestamp());
                    node.put("RawTimestamp", event.getRawTimestamp());
                    array.put(node);
                }
                obj.put("SCSCoolerEvent", array);
            }
            if (info.getStatistics() != null) {
                JSONArray array = new JSONArray();
                for (SCSCoolerStatisticsSet set : info.getStatistics()) {
                    JSONObject node = new JSONObject();
                    node.put("UtcTimestamp", set.getUtcTimestamp());
                    node.put("RawTimestamp", set.getRawTimestamp());
                    // Each statistic becomes its own key on the set node. For example, statistics
                    // A=1 and B=2 give {UtcTimestamp, RawTimestamp, A:1, B:2}. A repeated name
                    // keeps the last value, and a name equal to UtcTimestamp or RawTimestamp
                    // replaces that field. A null statistic list throws here, so no
                    // "SCSCoolerStatistics" array is added.
                    for (SCSCoolerStatistic stat : set.getStatistics()) {
                        node.put(stat.getStatisticName(), stat.getStatisticValue());
                    }
                    array.put(node);
                }
                obj.put("SCSCoolerStatistics", array);
            }
        } catch (Exception e) {
            // Anything already put on the parent, such as the timestamp and events array, stays
            // there.
            e.printStackTrace();
        }
        return timestamp;
    }

}
