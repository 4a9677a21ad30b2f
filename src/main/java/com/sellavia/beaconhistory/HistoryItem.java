/*
 * Decodes one fixed-layout little-endian history record from a byte packet into readable values,
 * and converts those values to and from JSON. The packet constructor is the main entry point. It
 * reads a 20-byte base holding the id, time, interval, four packed 12-bit temperatures, door count
 * and voltage, and reads a two-byte extension of compressor usage and alarm bits when the packet
 * is longer. json() and fromJson() form a round-trip pair that shares the same key names. toJson()
 * writes a flat, differently keyed form without the extension, which fromJson() does not parse.
 */
package com.sellavia.beaconhistory;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Date;

import org.json.JSONObject;

public class HistoryItem {
    private int event_id;
    private Date timestamp;
    /**
     * Holds the seconds value exactly as it appears in the packet, while timestamp holds the
     * derived absolute time in milliseconds.
     */
    private long raw_timestamp;

    private int interval_length;

    private float tempMin;
    private float tempMax;
    private float tempAvg;
    private float tempLast;

    private int door_event;
    private int voltage;

    /**
     * True only when a record carried the extension bytes, and json() uses it to decide whether to
     * emit dongle_payload.
     */
    private boolean hasDonglePayload;
    private int percentageCompressorUsage;
    private boolean isLowTemperatureAlarm;
    private boolean isHighTemperatureAlarm;
    private boolean isLowVoltageAlarm;
    private boolean isHighVoltageAlarm;
    private boolean isSensorErrorAlarm;
    private boolean isOpenDoorAlarm;
    private boolean isProlongedCompressorUseAlarm;

    /**
     * Leaves every field at its default so fromJson can fill them in, and timestamp stays null
     * until it is set.
     */
    HistoryItem() {
        hasDonglePayload = false;
    }

    /**
     * timeOffset is a base in milliseconds to which the record's seconds are added.
     */
    HistoryItem(byte[] packet, long timeOffset) {
        hasDonglePayload = false;

        // Byte positions are 0-1 event id, 2-5 seconds, 6-7 interval, 8-13 four 12-bit
        // temperatures packed into six bytes, 14-17 door count, 18-19 voltage, then 20-21 for the
        // optional extension.
        ByteBuffer b = ByteBuffer.wrap(packet).order(ByteOrder.LITTLE_ENDIAN);

        event_id = b.getShort() & 0xFFFF;
        raw_timestamp = b.getInt();
        // Seconds become milliseconds in long arithmetic, so raw 60 with an offset of 1000 gives
        // 61000.
        timestamp = new Date(timeOffset+raw_timestamp*1000);

        interval_length = b.getShort() & 0xFFFF;

        // Read last temperature first, because we are interested only in lower 4 bits of second byte

        int last = b.getShort() & 0x0FFF;
        // Bit 11 is the sign of the 12-bit value, and ORing in 0xF000 before the short cast
        // extends it. So 0xFFF becomes -1 and gives -0.05, while 0x064 (100) gives 5.0.
        tempLast = (short)(last | ((last & 0x800) != 0 ? 0xF000 : 0x0000)) * 0.05f;
        ((Buffer) b).position(b.position() - 1);


        // Now, skip to next byte and process combined (two four-bit numbers)
        int avg = b.getShort() >> 4 & 0x0FFF;
        // Backing up one byte makes this read start at byte 9 again. The shift then drops the low
        // nibble already used by tempLast and keeps byte 9's high nibble plus all of byte 10.
        tempAvg = (short)(avg | ((avg & 0x800) != 0 ? 0xF000 : 0x0000)) * 0.05f;

        // Now, read temperature max first, because we are interested only in lower 4 bits of second byte
        int max = (b.getShort() & 0x0FFF);
        // The same scheme covers bytes 11-13: max takes byte 11 and the low nibble of byte 12, min
        // takes the high nibble of byte 12 and byte 13, and the position ends at 14.
        tempMax = (short)(max | ((max & 0x800) != 0 ? 0xF000 : 0x0000)) * 0.05f;
        ((Buffer) b).position(b.position() - 1);

        // Now, skip to next byte and process combined (two four-bit numbers)
        int min = ((b.getShort() >> 4) & 0x0FFF);
        tempMin = (short)(min | ((min & 0x800) != 0 ? 0xF000 : 0x0000)) * 0.05f;

        door_event = b.getInt();

        voltage = (b.getShort() & 0xFFFF);

        // Any packet longer than the 20-byte base is treated as carrying the extension, whose two
        // bytes are then read.
        hasDonglePayload = (packet.length > 20);

        if (hasDonglePayload) {
            percentageCompressorUsage = b.get();

            // Bits 0 to 6 each set one alarm, and bit 7 is not read.
            int boolFlags = b.get() & 0xFF;
            isLowTemperatureAlarm = (boolFlags & 0b0000_0001) != 0;
            isHighTemperatureAlarm = (boolFlags & 0b0000_0010) != 0;
            isLowVoltageAlarm = (boolFlags & 0b0000_0100) != 0;
            isHighVoltageAlarm = (boolFlags & 0b0000_1000) != 0;
            isSensorErrorAlarm = (boolFlags & 0b0001_0000) != 0;
            isOpenDoorAlarm = (boolFlags & 0b0010_0000) != 0;
            isProlongedCompressorUseAlarm = (boolFlags & 0b0100_0000) != 0;
        }
    }

    public int getEventId() {
        return event_id;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public int getIntervalLength() {
        return interval_length;
    }

    public float getTemperatureMin() {
        return tempMin;
    }

    public float getTemperatureMax() {
        return tempMax;
    }

    public float getTemperatureAvg() {
        return tempAvg;
    }

    public float getTemperatureLast() {
        return tempLast;
    }

    public int getDoorEventCount() {
        return door_event;
    }

    public long getRawTimestamp() {
        return raw_timestamp;
    }

    public int getVoltage() {
        return voltage;
    }

    /**
     * Writes a flat form with timestamps in milliseconds and no extension fields. Any exception
     * while building, including a null timestamp, yields null instead.
     */
    JSONObject toJson() {
        try {
            return new JSONObject() {{
                put("UtcTimestamp", timestamp.getTime());
                put("RawTimestamp", raw_timestamp * 1000);
                put("MinimumAmbientTemperature", tempMin);
                put("MaximumAmbientTemperature", tempMax);
                put("AverageAmbientTemperature", tempAvg);
                put("TemperatureLast", tempLast);
                put("EventID", event_id);
                put("DoorOpenings", door_event);
                put("BatteryVoltage", voltage);
                put("IntervalLength", interval_length);
            }};
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Builds the result with anonymous JSONObject subclasses whose initializer blocks call put.
     * start_time is wrapped in an object tagged "$tson":"date", raw_timestamp is written in
     * milliseconds, and any exception returns null.
     */
    public JSONObject json() {
        try {
            return new JSONObject() {{
                put("start_time", new JSONObject() {{
                    put("$tson", "date");
                    put("v", timestamp.getTime());
                }});
                put("raw_timestamp", raw_timestamp * 1000);
                put("temperature_min", tempMin);
                put("temperature_max", tempMax);
                put("temperature_avg", tempAvg);
                put("temperature", tempLast);
                put("event_id", event_id);
                put("battery", voltage);
                put("opening_count", door_event);
                put("interval_len", interval_length);

                if (hasDonglePayload) {
                    put("dongle_payload", new JSONObject() {{
                        put("percentage_compressor_usage", percentageCompressorUsage);
                        put("is_low_temperature_alarm", isLowTemperatureAlarm);
                        put("is_high_temperature_alarm", isHighTemperatureAlarm);
                        put("is_low_voltage_alarm", isLowVoltageAlarm);
                        put("is_high_voltage_alarm", isHighVoltageAlarm);
                        put("is_sensor_error_alarm", isSensorErrorAlarm);
                        put("is_open_door_alarm", isOpenDoorAlarm);
                        put("is_prolonged_compressor_use_alarm", isProlongedCompressorUseAlarm);
                    }});
                }
            }};
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Reverses json(), dividing raw_timestamp by 1000 to get back to seconds. Missing keys take
     * the org.json defaults: NaN for temperatures, 0 for integers and false for alarms.
     * hasDonglePayload follows whether dongle_payload is present.
     */
    public static HistoryItem fromJson(JSONObject object) {
        HistoryItem item = new HistoryItem();

        item.timestamp = new Date(object.optJSONObject("start_time").optLong("v"));
        item.raw_timestamp = object.optLong("raw_timestamp") / 1000;
        item.tempMin = (float) object.optDouble("temperature_min");
        item.tempMax = (float) object.optDouble("temperature_max");
        item.tempAvg = (float) object.optDouble("temperature_avg");
        item.tempLast = (float) object.optDouble("temperature");
        item.tempMin = (float) object.optDouble("temperature_min");

        item.event_id = object.optInt("event_id");
        item.voltage = object.optInt("battery");
        item.door_event = object.optInt("opening_count");
        item.interval_length = object.optInt("interval_len");

        JSONObject payload = object.optJSONObject("dongle_payload");
        item.hasDonglePayload = (payload != null);

        if (payload != null) {
            item.percentageCompressorUsage = payload.optInt("percentage_compressor_usage");
            item.isLowTemperatureAlarm = payload.optBoolean("is_low_temperature_alarm");
            item.isHighTemperatureAlarm = payload.optBoolean("is_high_temperature_alarm");
            item.isLowVoltageAlarm = payload.optBoolean("is_low_voltage_alarm");
            item.isHighVoltageAlarm = payload.optBoolean("is_high_voltage_alarm");
            item.isSensorErrorAlarm = payload.optBoolean("is_sensor_error_alarm");
            item.isOpenDoorAlarm = payload.optBoolean("is_open_door_alarm");
            item.isProlongedCompressorUseAlarm = payload.optBoolean("is_prolonged_compressor_use_alarm");
        }

        return item;
    }
}
