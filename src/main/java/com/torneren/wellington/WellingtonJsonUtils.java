/*
 * Copies data objects from the cooler SDK into one caller-owned device JSONObject, each under its
 * own top-level key: beacon configuration, cooler info, and events with statistics. Callers build
 * one device object and pass it to any of the setters, which mutate it in place. The methods are
 * static synchronized, so they share the class lock and never run concurrently with each other.
 * Each setter swallows its own exceptions. The events setter also reports back the latest
 * events-and-stats timestamp for the caller to keep.
 */
package com.torneren.wellington;

import com.dravalix.scs.scscommunicationsdk.SCSBeaconConfiguration;
import com.dravalix.scs.scscommunicationsdk.SCSCoolerEvent;
import com.dravalix.scs.scscommunicationsdk.SCSCoolerEventsAndStatistics;
import com.dravalix.scs.scscommunicationsdk.SCSCoolerInfo;
import com.dravalix.scs.scscommunicationsdk.SCSCoolerStatistic;
import com.dravalix.scs.scscommunicationsdk.SCSCoolerStatisticsSet;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The type Wellington json utils.
 *
 * @Description : All utils methods with JSONObject for storing Wellington data into JSONObject.
 */
public class WellingtonJsonUtils {

    /**
     * Sets beacon configuration json.
     *
     * @param deviceDataObj        the device data obj
     * @param beaconConfiguration the beacon configuration
     */
    public static final synchronized void setBeaconConfigurationJson(JSONObject deviceDataObj, SCSBeaconConfiguration beaconConfiguration) {
        // If either argument is null, the method does nothing and the device object is left
        // untouched.
        if (deviceDataObj != null && beaconConfiguration != null) {
            try {
                // Fields are gathered in a fresh nested object first. If any put throws, the
                // nested object is never attached and the device object keeps its previous
                // content.
                JSONObject beaconConfigJsonObj = new JSONObject();
                beaconConfigJsonObj.put("SCSCoolerName", beaconConfiguration.getSCSCoolerName());
                beaconConfigJsonObj.put("BeaconUuid", beaconConfiguration.getBeaconUuid());
                beaconConfigJsonObj.put("BeaconFlags", beaconConfiguration.getBeaconFlags());
                beaconConfigJsonObj.put("BeaconTxPower", beaconConfiguration.getBeaconTxPower());
                beaconConfigJsonObj.put("BeaconAdvInterval", beaconConfiguration.getBeaconAdvInterval());
                beaconConfigJsonObj.put("BeaconRotationInterval", beaconConfiguration.getBeaconRotationInterval());
                beaconConfigJsonObj.put("BeaconMajor", beaconConfiguration.getBeaconMajor());
                beaconConfigJsonObj.put("BeaconMinor", beaconConfiguration.getBeaconMinor());
                beaconConfigJsonObj.put("BeaconEddystoneNamespace", beaconConfiguration.getBeaconEddystoneNamespace());
                beaconConfigJsonObj.put("BeaconEddystoneInstance", beaconConfiguration.getBeaconEddystoneInstance());
                beaconConfigJsonObj.put("BeaconEddystoneUrl", beaconConfiguration.getBeaconEddystoneUrl());
                beaconConfigJsonObj.put("BottlerAssetName", beaconConfiguration.getBottlerAssetName());
                // Attaching is the last step, and it replaces any earlier beacon configuration
                // stored under this key.
                deviceDataObj.put("SCSBeaconConfiguration", beaconConfigJsonObj);
            } catch (Exception e) {
                // Failures are only printed, so callers cannot tell a failed write from a
                // successful one.
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets cooler info json.
     *
     * @param deviceDataObj the device data obj
     * @param coolerInfo    the cooler info
     */
    public static final synchronized void setCoolerInfoJson(JSONObject deviceDataObj, SCSCoolerInfo coolerInfo) {
        // A null device object or cooler info makes this a no-op.
        if (deviceDataObj != null && coolerInfo != null) {
            try {
                // Values are staged in a separate object so a failure partway through adds nothing
                // to the device object.
                JSONObject coolerInfoJsonObj = new JSONObject();
                coolerInfoJsonObj.put("CoolerId", coolerInfo.getCoolerId());
                coolerInfoJsonObj.put("Address", coolerInfo.getAddress());
                coolerInfoJsonObj.put("Name", coolerInfo.getName());
                coolerInfoJsonObj.put("Rssi", coolerInfo.getRssi());
                coolerInfoJsonObj.put("Status", coolerInfo.getStatus());
                coolerInfoJsonObj.put("AlarmCode", coolerInfo.getAlarmCode());
                coolerInfoJsonObj.put("LastCoolerEventRawTimestamp", coolerInfo.getLastCoolerEventRawTimestamp());
                coolerInfoJsonObj.put("ConnectionStartTimestamp", coolerInfo.getConnectionStartTimestamp());
                coolerInfoJsonObj.put("DownloadStartTimestamp", coolerInfo.getDownloadStartTimestamp());
                coolerInfoJsonObj.put("ControllerCodeRevision", coolerInfo.getControllerCodeRevision());
                coolerInfoJsonObj.put("OtaCodeRevision", coolerInfo.getOtaCodeRevision());
                coolerInfoJsonObj.put("HighSideCodeRevision", coolerInfo.getHighSideCodeRevision());
                coolerInfoJsonObj.put("ProtocolVersion", coolerInfo.getProtocolVersion());
                coolerInfoJsonObj.put("OemSerialNumber", coolerInfo.getOemSerialNumber());
                coolerInfoJsonObj.put("BottlerAssetNumber", coolerInfo.getBottlerAssetName());
                coolerInfoJsonObj.put("ModelName", coolerInfo.getModelName());
                coolerInfoJsonObj.put("DoorSensorPort", coolerInfo.getDoorSensorPort());
                coolerInfoJsonObj.put("MotionSensorPort", coolerInfo.getMotionSensorPort());
                coolerInfoJsonObj.put("TotalOperatingHours", coolerInfo.getTotalOperatingHours());
                coolerInfoJsonObj.put("TotalTimeSpentOutsideVoltageRange", coolerInfo.getTotalTimeSpentOutsideVoltageRange());
                coolerInfoJsonObj.put("TotalVoltageSurgeEvents", coolerInfo.getTotalVoltageSurgeEvents());
                coolerInfoJsonObj.put("TotalCompressorStarts", coolerInfo.getTotalCompressorStarts());
                coolerInfoJsonObj.put("TotalCompressorRunHours", coolerInfo.getTotalCompressorRunHours());
                coolerInfoJsonObj.put("AverageAmbientTemperature", coolerInfo.getAverageAmbientTemperature());
                coolerInfoJsonObj.put("AverageCompressorOutletTemperature", coolerInfo.getAverageCompressorOutletTemperature());
                coolerInfoJsonObj.put("TotalDoorOpenings", coolerInfo.getTotalDoorOpenings());
                coolerInfoJsonObj.put("ProductId", coolerInfo.getProductId());
                coolerInfoJsonObj.put("ProductRev", coolerInfo.getProductRev());
                coolerInfoJsonObj.put("LastCoolerTemperature", coolerInfo.getLastCoolerTemperature());
                coolerInfoJsonObj.put("TemperatureUnits", coolerInfo.getTemperatureUnits());
                coolerInfoJsonObj.put("MarketingMode", coolerInfo.getMarketingMode());
                // This replaces any earlier cooler info on the device object, so the latest call
                // wins.
                deviceDataObj.put("SCSCoolerInfo", coolerInfoJsonObj);
            } catch (Exception e) {
                // Errors are printed and swallowed, like in the other setters.
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets events and statistics json.
     *
     * @param deviceDataObj               the device data obj
     * @param coolerEventsAndStatistics the cooler events and statistics
     * @param lastEventsAndStatsTimestamp the last events and stats timestamp
     * @return the last events and stats timestamp long
     */
    public static final synchronized long setEventsAndStatisticsJson(JSONObject deviceDataObj, SCSCoolerEventsAndStatistics coolerEventsAndStatistics, long lastEventsAndStatsTimestamp) {
        // With null input, the caller's timestamp comes back unchanged. For example, passing 5000
        // with null statistics returns 5000.
        if (deviceDataObj != null && coolerEventsAndStatistics != null) {
            try {
                // The timestamp is overwritten from the SDK before anything else. A failure later
                // in the method still returns this new value, and the device object still keeps
                // it.
                lastEventsAndStatsTimestamp = coolerEventsAndStatistics.getLastEventsAndStatsTimestamp();
                deviceDataObj.put("LastEventsAndStatsTimestamp", lastEventsAndStatsTimestamp);

                // Events and statistics are written independently, so one list can be present
                // without the other.
                if (coolerEventsAndStatistics.getEvents() != null) {
                    JSONArray jsonArray = new JSONArray();
                    for (SCSCoolerEvent event : coolerEventsAndStatistics.getEvents()) {
                        JSONObject eventJsonObj = new JSONObject();
                        eventJsonObj.put("EventType", event.getEventType());
                        // A missing event payload becomes an empty string. Putting null into a
                        // JSONObject would remove the key, so this keeps EventData present on
                        // every event entry.
                        eventJsonObj.put("EventData", event.getEventData() == null ? "" : event.getEventData()); // if event.getEventData() isn't always present
                        eventJsonObj.put("UtcTimestamp", event.getUtcTimestamp());
                        eventJsonObj.put("RawTimestamp", event.getRawTimestamp());

                        jsonArray.put(eventJsonObj);
                    }
                    // The events array replaces any earlier one stored on the device object.
                    deviceDataObj.put("SCSCoolerEvent", jsonArray);
                }

                // Each statistics set becomes one flat JSON object, stored as an array element.
                if (coolerEventsAndStatistics.getStatistics() != null) {
                    JSONArray jsonArray = new JSONArray();
                    for (SCSCoolerStatisticsSet statisticsSet : coolerEventsAndStatistics.getStatistics()) {
                        JSONObject eventJsonObj = new JSONObject();
                        // Both timestamps go in before the named statistics, which are added as
                        // extra keys on the same object.
                        eventJsonObj.put("UtcTimestamp", statisticsSet.getUtcTimestamp());
                        eventJsonObj.put("RawTimestamp", statisticsSet.getRawTimestamp());

                        for (SCSCoolerStatistic statistic : statisticsSet.getStatistics()) {
                            // Statistic names become JSON keys. If a name repeats within one set,
                            // the later value replaces the earlier one.
                            eventJsonObj.put(statistic.getStatisticName(), statistic.getStatisticValue());
                        }

                        jsonArray.put(eventJsonObj);
                    }
                    // The statistics array is attached only after every set has been converted.
                    deviceDataObj.put("SCSCoolerStatistics", jsonArray);
                }

            } catch (Exception e) {
                // A failure here can leave the timestamp and events written but not the
                // statistics.
                e.printStackTrace();
            }
        }
        // This is the SDK timestamp when one was read, otherwise the value passed in.
        return lastEventsAndStatsTimestamp;
    }

}
