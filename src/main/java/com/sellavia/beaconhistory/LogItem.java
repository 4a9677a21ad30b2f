/*
 * Decodes one little-endian history record. The record starts with an unsigned 32-bit id, an
 * 8-byte device timestamp and a 1-byte event code, followed by event-specific fields formatted
 * into a params string, and the whole record is also kept as Base64. Nested enums map raw byte
 * codes to names, and each fromRaw returns null for a code it does not know. The record can be
 * written as either of two JSON shapes, and fromJson rebuilds an item only from the shape that
 * json() produces.
 */
package com.sellavia.beaconhistory;

import android.util.Base64;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Date;

import org.json.JSONObject;

public class LogItem {
    public enum Event {
        BOOT(0),
        GATT_AUTH(1),
        HISTORY_READ(2),
        SETTINGS_CHANGE(3),
        DFU_ENTER_REQUEST(4),
        BEACON_EVENT_DONGLE_EVENT(0x5),
        BEACON_EVENT_MG_CALIBRATION(0x6),
        BEACON_EVENT_DFU_STATUS(0x7);

        private int num;

        Event(int v) {
            // Stored after a cast to byte so it compares equal to the signed byte values that
            // fromRaw receives.
            num = (byte) v;
        };

        /**
         * Linear scan over the constants; returns null for an unlisted code, such as 8 here.
         */
        static Event fromRaw(byte v) {
            for (Event item : Event.values())
                if (item.num == v)
                    return item;
            return null;
        }
    };

    enum RebootReason {
        UNKNOWN(0),
        POWER(1),
        PIN(2),
        WDT(3),
        SOFT(4),
        DFU(5),
        LOCKUP(6),
        OFF(7);

        private int num;

        RebootReason(int v) {
            num = (byte) v;
        };

        static RebootReason fromRaw(byte v) {
            for (RebootReason item : RebootReason.values())
                if (item.num == v)
                    return item;
            return null;
        }
    };

    enum SettingType {
        MOTION(0),
        BEACON(1),
        WIPE_HISTORY(2),
        WIPE_SETTINGS(3),
        RESET_STATS(4),
        TIME(5);

        private int num;

        SettingType(int v) {
            num = (byte) v;
        };

        static SettingType fromRaw(byte v) {
            for (SettingType item : SettingType.values())
                if (item.num == v)
                    return item;
            return null;
        }
    }

    enum AuthType {
        HISTORY(0),
        SETTINGS(1);

        private int num;

        AuthType(int v) {
            num = (byte) v;
        };

        static AuthType fromRaw(byte v) {
            for (AuthType item : AuthType.values())
                if (item.num == v)
                    return item;
            return null;
        }
    }

    enum NrfDfuObjType
    {
        NRF_DFU_OBJ_TYPE_INVALID(0),
        NRF_DFU_OBJ_TYPE_COMMAND(1),
        NRF_DFU_OBJ_TYPE_DATA(2);

        private int num;

        NrfDfuObjType(int v) {
            num = (byte) v;
        };

        static NrfDfuObjType fromRaw(byte v) {
            for (NrfDfuObjType item : NrfDfuObjType.values())
                if (item.num == v)
                    return item;
            return null;
        }
    }

    enum NrfDfuOp
    {
        NRF_DFU_OP_PROTOCOL_VERSION(0x00),
        NRF_DFU_OP_OBJECT_CREATE(0x01),
        NRF_DFU_OP_RECEIPT_NOTIF_SET(0x02),
        NRF_DFU_OP_CRC_GET(0x03),
        NRF_DFU_OP_OBJECT_EXECUTE(0x04),
        NRF_DFU_OP_OBJECT_SELECT(0x06),
        NRF_DFU_OP_MTU_GET(0x07),
        NRF_DFU_OP_OBJECT_WRITE(0x08),
        NRF_DFU_OP_PING(0x09),
        NRF_DFU_OP_HARDWARE_VERSION(0x0A),
        NRF_DFU_OP_FIRMWARE_VERSION(0x0B),
        NRF_DFU_OP_ABORT(0x0C),
        NRF_DFU_OP_RESPONSE(0x60),
        NRF_DFU_OP_INVALID(0xFF);

        private int num;

        NrfDfuOp(int v) {
            // The byte cast keeps 0xFF as −1, so a raw byte 0xFF, which is also −1 as a Java byte,
            // matches NRF_DFU_OP_INVALID.
            num = (byte) v;
        };

        static NrfDfuOp fromRaw(byte v) {
            for (NrfDfuOp item : NrfDfuOp.values())
                if (item.num == v)
                    return item;
            return null;
        }
    }

    enum NrfDfuResult
    {
        NRF_DFU_RES_CODE_INVALID(0x00),
        NRF_DFU_RES_CODE_SUCCESS(0x01),
        NRF_DFU_RES_CODE_OP_CODE_NOT_SUPPORTED(0x02),
        NRF_DFU_RES_CODE_INVALID_PARAMETER(0x03),
        NRF_DFU_RES_CODE_INSUFFICIENT_RESOURCES(0x04),
        NRF_DFU_RES_CODE_INVALID_OBJECT(0x05),
        NRF_DFU_RES_CODE_UNSUPPORTED_TYPE(0x07),
        NRF_DFU_RES_CODE_OPERATION_NOT_PERMITTED(0x08),
        NRF_DFU_RES_CODE_OPERATION_FAILED(0x0A),
        NRF_DFU_RES_CODE_EXT_ERROR(0x0B);

        private int num;

        NrfDfuResult(int v) {
            num = (byte) v;
        };

        static NrfDfuResult fromRaw(byte v) {
            for (NrfDfuResult item : NrfDfuResult.values())
                if (item.num == v)
                    return item;
            return null;
        }
    }

    /**
     * Consumes exactly seven bytes in order: the bl_ and app_ stage, command and status codes,
     * then one flags byte.
     */
    static class DfuEventParam {
        private NrfDfuObjType bl_stage;
        private NrfDfuObjType app_stage;
        private NrfDfuOp bl_last_command;
        private NrfDfuOp app_last_command;
        private NrfDfuResult bl_last_status;
        private NrfDfuResult app_last_status;

        private boolean bl_should_update;
        private boolean app_should_update;
        private boolean bl_is_performed;
        private boolean app_is_performed;


        DfuEventParam(ByteBuffer bb) {
            bl_stage = NrfDfuObjType.fromRaw(bb.get());
            app_stage = NrfDfuObjType.fromRaw(bb.get());
            bl_last_command = NrfDfuOp.fromRaw(bb.get());
            app_last_command = NrfDfuOp.fromRaw(bb.get());
            bl_last_status = NrfDfuResult.fromRaw(bb.get());
            app_last_status = NrfDfuResult.fromRaw(bb.get());

            byte flags = bb.get();

            // Only the low four bits are used; e.g. flags 0b0101 set bl_should_update and
            // bl_is_performed.
            bl_should_update = (flags & 0b001) != 0;
            app_should_update = (flags & 0b010) != 0;
            bl_is_performed = (flags & 0b0100) != 0;
            app_is_performed = (flags & 0b1000) != 0;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();

            // A part is printed only when its update flag is set, so with no flags the text is
            // empty. An unknown stage, command or status code is printed as null.
            if (bl_should_update)
                sb.append("BL: started: ").append(bl_is_performed).append(", ").append(bl_stage).append(": ")
                        .append(bl_last_command).append("-").append(bl_last_status);

            if (app_should_update) {
                // The separator appears only when both parts are printed.
                if (sb.length() > 0)
                    sb.append("; ");
                sb.append("APP: ").append("started: ").append(app_is_performed).append(", ").append(app_stage).append(": ")
                        .append(app_last_command).append("-").append(app_last_status);
            }

            return sb.toString();
        }
    }

    /**
     * Unsigned 32-bit id held in a long, so values above 2^31 stay positive.
     */
    private long event_id;
    private long raw_timestamp;
    private Date timestamp;
    private Event event;
    /**
     * Stays null for DFU_ENTER_REQUEST and for unknown event codes, since no branch below handles
     * them.
     */
    private String params;
    private String raw_data;

    /**
     * Used by fromJson, which fills the fields directly.
     */
    LogItem() {
    }

    /**
     * The data needs at least 13 bytes for the common header, and a buffer that is too short makes
     * ByteBuffer throw BufferUnderflowException.
     */
    LogItem(byte[] data, long timeDiff) {
        ByteBuffer bb = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        // The mask undoes sign extension; e.g. bytes FF FF FF FF give getInt −1, which becomes
        // 4294967295.
        event_id = bb.getInt() & 0xffffffffL;
        raw_timestamp = bb.getLong();
        // Shifts the device clock onto the phone clock; e.g. raw 400,000 with timeDiff 600,000
        // gives 1,000,000 ms.
        timestamp = new Date(timeDiff + raw_timestamp);

        event = Event.fromRaw(bb.get());
        // Encodes the whole input array, header included, not just the event-specific part.
        raw_data = Base64.encodeToString(data, Base64.NO_WRAP);

        if (event == Event.BOOT) {
            // A boot record carries a reason byte followed by an unsigned 32-bit firmware number.
            byte reason = bb.get();
            // An unknown reason code is printed as null.
            params = String.format("Reason: %s, firmware: %d", RebootReason.fromRaw(reason), bb.getInt() & 0xffffffffL);
        } else if (event == Event.GATT_AUTH) {
            byte[] mac = new byte[6];
            bb.get(mac);
            long userID = bb.getInt() & 0xffffffffL;
            byte type = bb.get();
            // The MAC bytes arrive least significant first, so they are printed in reverse, each
            // as two hex digits.
            params = String.format("MAC: %02x:%02x:%02x:%02x:%02x:%02x, userID: %d, type: %s", mac[5], mac[4], mac[3], mac[2], mac[1], mac[0], userID, AuthType.fromRaw(type));
        } else if (event == Event.HISTORY_READ) {
            // Both values are unsigned 16-bit; e.g. bytes FF FF give 65535.
            int first = bb.getShort() & 0xffff;
            int total = bb.getShort() & 0xffff;
            params = String.format("First element ID: %d, total: %d", first, total);
        } else if (event == Event.SETTINGS_CHANGE) {
            byte type = bb.get();
            params = String.format("Type: %s", SettingType.fromRaw(type));
        } else if (event == Event.BEACON_EVENT_MG_CALIBRATION) {
            int prev_dev = bb.getShort() & 0xffff;
            int zero_dev = bb.getShort() & 0xffff;
            // Single bytes are masked to 0–255 so values above 127 do not print as negatives.
            int zero_reset_th = bb.get() & 0xff;
            int is_sliding = bb.get() & 0xff;

            params = String.format("prev_dev: %d, zero_dev: %d, zero_reset_th: %d, is_sliding: %d", prev_dev, zero_dev, zero_reset_th, is_sliding);
        } else if (event == Event.BEACON_EVENT_DONGLE_EVENT) {
            int reason = bb.get() & 0xff;

            params = String.format("Event: %d", reason);
        } else if (event == Event.BEACON_EVENT_DFU_STATUS) {
            // Reads the remaining seven DFU bytes from the same buffer position.
            DfuEventParam dfuEventParam = new DfuEventParam(bb);

            params = dfuEventParam.toString();
        }
    }

    public Event getEvent() {
        return event;
    }

    public long getEventId() {
        return event_id;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public long getRawTimestamp() {
        return raw_timestamp;
    }

    public String getParams() {
        return params;
    }

    /**
     * Builds the object in an anonymous subclass initializer. Any exception returns null,
     * including the one from getEvent().name() when the event code was unknown.
     */
    JSONObject toJson() {
        try {
            return new JSONObject() {{
                put("UtcTimestamp", timestamp.getTime());
                put("RawTimestamp", raw_timestamp);
                put("Event", getEvent().name());
                put("EventID", getEventId());
                put("Params", getParams());
            }};
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The time is nested under "time", with a "$tson" type tag and the millisecond value in "v";
     * this is the shape fromJson reads.
     */
    public JSONObject json() {
        try {
            return new JSONObject() {{
                put("time", new JSONObject() {{
                    put("$tson", "date");
                    put("v", timestamp.getTime());
                }});

                put("raw_timestamp", raw_timestamp);
                put("event_id", getEventId());
                put("event_type", getEvent().name());
                put("details", getParams());
                put("raw", raw_data);
            }};
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Reads only the json() shape. A missing "time" object makes optJSONObject return null and the
     * next call throw. A missing or unknown event_type makes Event.valueOf throw
     * IllegalArgumentException.
     */
    public static LogItem fromJson(JSONObject obj) {
        LogItem item = new LogItem();
        item.timestamp = new Date(obj.optJSONObject("time").optLong("v"));
        item.raw_timestamp = obj.optLong("raw_timestamp");
        // optLong is used here, so ids above the int range survive the round trip.
        item.event_id = obj.optLong("event_id");
        item.params = obj.optString("details");
        item.event = Event.valueOf(obj.optString("event_type"));
        item.raw_data = obj.optString("raw");

        return item;
    }
}
