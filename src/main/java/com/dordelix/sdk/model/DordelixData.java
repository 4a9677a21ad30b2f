/*
 * Jackson-mapped record of one data reading, with each field bound to a dotted JSON key by its
 * annotation. The fields cover identity, position, time, temperatures, on-times, counts, mains
 * figures and an outputs value. All numeric fields are boxed, so a key absent from the JSON leaves
 * null, never zero. It shares many keys with DordelixAlarmData, but also maps device.version and
 * dordelix.user.id and has no sensor list.
 */
package com.dordelix.sdk.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class DordelixData {
    /**
     * Editing an annotation string changes which JSON key fills the field, while renaming the Java
     * field does not affect parsing.
     */
    @JsonProperty("channel.id")
    private Long channel_id;
    @JsonProperty("ident")
    private String ident;
    /**
     * Held as text exactly as received; this class does no parsing or comparison of versions.
     */
    @JsonProperty("device.version")
    private String device_version;
    /**
     * This key and dordelix.event.enum below are separate keys with separate fields, and nothing
     * here derives one from the other.
     */
    @JsonProperty("event.enum")
    private Integer event_enum;
    /**
     * The integer code is copied as given, with no range check.
     */
    @JsonProperty("event.priority.enum")
    private Integer event_priority_enum;
    /**
     * Latitude and longitude are read independently, so one can be null while the other holds a
     * value.
     */
    @JsonProperty("position.latitude")
    private Double position_latitude;
    @JsonProperty("position.longitude")
    private Double position_longitude;
    /**
     * Stored as a Long and copied unchanged from the JSON, without conversion.
     */
    @JsonProperty("timestamp")
    private Long timestamp;
    /**
     * The only identifier held as a number; the asset, client and device identifiers below are
     * strings.
     */
    @JsonProperty("dordelix.user.id")
    private Integer dordelix_user_id;
    /**
     * The three temperature fields are Double, so fractional readings keep their decimals, while
     * the time, count, power and voltage fields are Integer.
     */
    @JsonProperty("dordelix.appliance.temperature")
    private Double dordelix_appliance_temperature;
    /**
     * No scaling or unit is applied to the mains figures, so callers get exactly the number the
     * JSON held.
     */
    @JsonProperty("dordelix.average.mains.power")
    private Integer dordelix_average_mains_power;
    @JsonProperty("dordelix.average.mains.voltage")
    private Integer dordelix_average_mains_voltage;
    /**
     * The on-time fields are plain integers, with no unit conversion in this class.
     */
    @JsonProperty("dordelix.compressor.on.time")
    private Integer dordelix_compressor_on_time;
    /**
     * Count fields are copied as delivered, and this class does not accumulate or reset them.
     */
    @JsonProperty("dordelix.door.counts")
    private Integer dordelix_door_counts;
    @JsonProperty("dordelix.evap.temperature")
    private Double dordelix_evap_temperature;
    @JsonProperty("dordelix.fan.on.time")
    private Integer dordelix_fan_on_time;
    @JsonProperty("dordelix.heater.on.time")
    private Integer dordelix_heater_on_time;
    @JsonProperty("dordelix.ht.temperature")
    private Double dordelix_ht_temperature;
    @JsonProperty("dordelix.lights.on.time")
    private Integer dordelix_lights_on_time;
    @JsonProperty("dordelix.motion.counts")
    private Integer dordelix_motion_counts;
    /**
     * Kept as one Integer, which this class does not split into parts.
     */
    @JsonProperty("dordelix.outputs.state")
    private Integer dordelix_outputs_state;
    /**
     * Asset, client and device identifiers are independent keys, so any of them may be absent and
     * read as null.
     */
    @JsonProperty("dordelix.asset.id")
    private String dordelix_asset_id;
    @JsonProperty("dordelix.client.id")
    private String dordelix_client_id;
    @JsonProperty("dordelix.device.id")
    private String dordelix_device_id;
    @JsonProperty("dordelix.event.enum")
    private Integer dordelix_event_enum;
    /**
     * Text copied as received, like device.version above but from a separate key.
     */
    @JsonProperty("dordelix.firmware.version")
    private String dordelix_firmware_version;



    /**
     * Unlike DordelixAlarmData, these setters return void and cannot be chained.
     */
    public Long getChannel_id() {
        // Returns the boxed value, so unboxing it into a long throws NullPointerException when the
        // key was absent.
        return channel_id;
    }

    /**
     * Any value, including null, is stored as given, and null later reads back as absent.
     */
    public void setChannel_id(Long channel_id) {
        this.channel_id = channel_id;
    }

    public String getIdent() {
        return ident;
    }

    public void setIdent(String ident) {
        this.ident = ident;
    }

    public String getDevice_version() {
        return device_version;
    }

    public void setDevice_version(String device_version) {
        this.device_version = device_version;
    }

    public Integer getEvent_enum() {
        return event_enum;
    }

    public void setEvent_enum(Integer event_enum) {
        this.event_enum = event_enum;
    }

    public Integer getEvent_priority_enum() {
        return event_priority_enum;
    }

    public void setEvent_priority_enum(Integer event_priority_enum) {
        this.event_priority_enum = event_priority_enum;
    }

    /**
     * These accessors keep the field's underscore, as in getPosition_latitude, whereas
     * DordelixAlarmData names the same value getPositionLatitude.
     */
    public Double getPosition_latitude() {
        return position_latitude;
    }

    public void setPosition_latitude(Double position_latitude) {
        this.position_latitude = position_latitude;
    }

    public Double getPosition_longitude() {
        return position_longitude;
    }

    public void setPosition_longitude(Double position_longitude) {
        this.position_longitude = position_longitude;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Unboxing the result into an int throws NullPointerException if the key was missing.
     */
    public Integer getDordelix_user_id() {
        return dordelix_user_id;
    }

    public void setDordelix_user_id(Integer dordelix_user_id) {
        this.dordelix_user_id = dordelix_user_id;
    }

    /**
     * Returned as stored; this class does not round temperatures.
     */
    public Double getDordelix_appliance_temperature() {
        return dordelix_appliance_temperature;
    }

    public void setDordelix_appliance_temperature(Double dordelix_appliance_temperature) {
        this.dordelix_appliance_temperature = dordelix_appliance_temperature;
    }

    public Integer getDordelix_average_mains_power() {
        return dordelix_average_mains_power;
    }

    public void setDordelix_average_mains_power(Integer dordelix_average_mains_power) {
        this.dordelix_average_mains_power = dordelix_average_mains_power;
    }

    public Integer getDordelix_average_mains_voltage() {
        return dordelix_average_mains_voltage;
    }

    public void setDordelix_average_mains_voltage(Integer dordelix_average_mains_voltage) {
        this.dordelix_average_mains_voltage = dordelix_average_mains_voltage;
    }

    public Integer getDordelix_compressor_on_time() {
        return dordelix_compressor_on_time;
    }

    public void setDordelix_compressor_on_time(Integer dordelix_compressor_on_time) {
        this.dordelix_compressor_on_time = dordelix_compressor_on_time;
    }

    public Integer getDordelix_door_counts() {
        return dordelix_door_counts;
    }

    /**
     * The setter also accepts negative counts, since nothing here checks the range.
     */
    public void setDordelix_door_counts(Integer dordelix_door_counts) {
        this.dordelix_door_counts = dordelix_door_counts;
    }

    public Double getDordelix_evap_temperature() {
        return dordelix_evap_temperature;
    }

    public void setDordelix_evap_temperature(Double dordelix_evap_temperature) {
        this.dordelix_evap_temperature = dordelix_evap_temperature;
    }

    public Integer getDordelix_fan_on_time() {
        return dordelix_fan_on_time;
    }

    public void setDordelix_fan_on_time(Integer dordelix_fan_on_time) {
        this.dordelix_fan_on_time = dordelix_fan_on_time;
    }

    public Integer getDordelix_heater_on_time() {
        return dordelix_heater_on_time;
    }

    public void setDordelix_heater_on_time(Integer dordelix_heater_on_time) {
        this.dordelix_heater_on_time = dordelix_heater_on_time;
    }

    public Double getDordelix_ht_temperature() {
        return dordelix_ht_temperature;
    }

    public void setDordelix_ht_temperature(Double dordelix_ht_temperature) {
        this.dordelix_ht_temperature = dordelix_ht_temperature;
    }

    public Integer getDordelix_lights_on_time() {
        return dordelix_lights_on_time;
    }

    public void setDordelix_lights_on_time(Integer dordelix_lights_on_time) {
        this.dordelix_lights_on_time = dordelix_lights_on_time;
    }

    public Integer getDordelix_motion_counts() {
        return dordelix_motion_counts;
    }

    public void setDordelix_motion_counts(Integer dordelix_motion_counts) {
        this.dordelix_motion_counts = dordelix_motion_counts;
    }

    public Integer getDordelix_outputs_state() {
        return dordelix_outputs_state;
    }

    public void setDordelix_outputs_state(Integer dordelix_outputs_state) {
        this.dordelix_outputs_state = dordelix_outputs_state;
    }

    public String getDordelix_asset_id() {
        return dordelix_asset_id;
    }

    public void setDordelix_asset_id(String dordelix_asset_id) {
        this.dordelix_asset_id = dordelix_asset_id;
    }

    public String getDordelix_client_id() {
        return dordelix_client_id;
    }

    public void setDordelix_client_id(String dordelix_client_id) {
        this.dordelix_client_id = dordelix_client_id;
    }

    public String getDordelix_device_id() {
        return dordelix_device_id;
    }

    public void setDordelix_device_id(String dordelix_device_id) {
        this.dordelix_device_id = dordelix_device_id;
    }

    public Integer getDordelix_event_enum() {
        return dordelix_event_enum;
    }

    public void setDordelix_event_enum(Integer dordelix_event_enum) {
        this.dordelix_event_enum = dordelix_event_enum;
    }

    public String getDordelix_firmware_version() {
        return dordelix_firmware_version;
    }

    /**
     * A new JSON key needs its own field, annotated in the same way, before it can be read.
     */
    public void setDordelix_firmware_version(String dordelix_firmware_version) {
        this.dordelix_firmware_version = dordelix_firmware_version;
    }

}
