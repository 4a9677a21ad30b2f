/*
 * Jackson-mapped record of one alarm, with each field bound to a dotted JSON key through its
 * annotation. Every setter returns the instance, so several calls can be chained. Numeric fields
 * use boxed types, so a key missing from the JSON leaves the field null instead of zero. Sensor
 * readings are kept as a list of untyped maps.
 */
package com.dordelix.sdk.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DordelixAlarmData {
    /**
     * The annotation string, not the field name, decides the JSON property, so "channel.id" fills
     * channel_id. Renaming the field keeps the mapping, but changing the string breaks it.
     */
    @JsonProperty("channel.id")
    private Long channel_id;
    @JsonProperty("ident")
    private String ident;
    /**
     * Kept as a Long and read as it is, with no unit conversion.
     */
    @JsonProperty("timestamp")
    private Long timestamp;
    /**
     * Latitude and longitude are separate keys, so either may be null while the other is set.
     */
    @JsonProperty("position.latitude")
    private Double position_latitude;
    @JsonProperty("position.longitude")
    private Double position_longitude;
    @JsonProperty("event.enum")
    private Integer event_enum;
    @JsonProperty("event.priority.enum")
    private Integer event_priority_enum;
    @JsonProperty("dordelix.firmware.version")
    private String dordelix_firmware_version;
    @JsonProperty("dordelix.client.id")
    private String dordelix_client_id;
    @JsonProperty("dordelix.event.enum")
    private Integer dordelix_event_enum;
    @JsonProperty("dordelix.device.id")
    private String dordelix_device_id;
    @JsonProperty("dordelix.asset.id")
    private String dordelix_asset_id;

    /**
     * Starts as an empty list, so a record whose JSON lacks this key still returns a non-null
     * list. Each element is one JSON object from the array, with values left untyped: nested
     * objects come back as maps and arrays as lists.
     */
    @JsonProperty("dordelix.sensors")
    private List<Map<String, Object>> dordelix_sensors = new ArrayList<>();

    public Long getChannel_id() {
        return channel_id;
    }

    /**
     * Returns this, so new DordelixAlarmData().setChannel_id(7L).setIdent("a") fills two fields in
     * one expression.
     */
    public DordelixAlarmData setChannel_id(Long channel_id) {
        this.channel_id = channel_id;
        return this;
    }

    public String getDordelix_asset_id() {
        return dordelix_asset_id;
    }

    public DordelixAlarmData setDordelix_asset_id(String dordelix_asset_id) {
        this.dordelix_asset_id = dordelix_asset_id;
        return this;
    }

    public String getDordelix_client_id() {
        return dordelix_client_id;
    }

    public DordelixAlarmData setDordelix_client_id(String dordelix_client_id) {
        this.dordelix_client_id = dordelix_client_id;
        return this;
    }

    public String getDordelix_device_id() {
        return dordelix_device_id;
    }

    public DordelixAlarmData setDordelix_device_id(String dordelix_device_id) {
        this.dordelix_device_id = dordelix_device_id;
        return this;
    }

    public Integer getDordelix_event_enum() {
        return dordelix_event_enum;
    }

    public DordelixAlarmData setDordelix_event_enum(Integer dordelix_event_enum) {
        this.dordelix_event_enum = dordelix_event_enum;
        return this;
    }

    public String getDordelix_firmware_version() {
        return dordelix_firmware_version;
    }

    public DordelixAlarmData setDordelix_firmware_version(String dordelix_firmware_version) {
        this.dordelix_firmware_version = dordelix_firmware_version;
        return this;
    }

    public Integer getEvent_enum() {
        return event_enum;
    }

    public DordelixAlarmData setEvent_enum(Integer event_enum) {
        this.event_enum = event_enum;
        return this;
    }

    public Integer getEvent_priority_enum() {
        return event_priority_enum;
    }

    public DordelixAlarmData setEvent_priority_enum(Integer event_priority_enum) {
        this.event_priority_enum = event_priority_enum;
        return this;
    }

    public String getIdent() {
        return ident;
    }

    public DordelixAlarmData setIdent(String ident) {
        this.ident = ident;
        return this;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public DordelixAlarmData setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    /**
     * The position accessors drop the underscore used by the field names, unlike the other
     * accessors here.
     */
    public Double getPositionLatitude() {
        return position_latitude;
    }

    public DordelixAlarmData setPositionLatitude(Double position_latitude) {
        this.position_latitude = position_latitude;
        return this;
    }

    public Double getPositionLongitude() {
        return position_longitude;
    }

    public DordelixAlarmData setPositionLongitude(Double position_longitude) {
        this.position_longitude = position_longitude;
        return this;
    }

    /**
     * Returns the held list itself, so changes made through it change this record.
     */
    public List<Map<String, Object>> getDordelix_sensors() {
        return dordelix_sensors;
    }

    /**
     * Replaces the list reference, and passing null makes the getter return null afterwards.
     */
    public DordelixAlarmData setDordelix_sensors(List<Map<String, Object>> dordelix_sensors) {
        this.dordelix_sensors = dordelix_sensors;
        return this;
    }
}
