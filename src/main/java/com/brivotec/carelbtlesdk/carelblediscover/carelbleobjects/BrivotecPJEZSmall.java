/*
 * Variant of BrivotecPJEZ for a shorter record layout. It keeps the parent's register operations
 * and its sample and event loops, and overrides only the per-record decoders, the CSV header and
 * the empty row. extractCSV reaches records through getContentDataJson, and decodeEventLog through
 * decodeEventLogRecord, so these overrides change the decoded output with no other changes.
 */
package com.brivotec.carelbtlesdk.carelblediscover.carelbleobjects;

import com.brivotec.carelbtlesdk.tasks.LogUtils;

import java.util.Locale;

import org.json.JSONObject;

public class BrivotecPJEZSmall extends BrivotecPJEZ {
    public BrivotecPJEZSmall(){
        super();
    }

    /**
     * Six 16-bit fields make a 12-byte record. The temperature is in tenths and is printed with
     * one decimal, and the six columns match getCSVHeader below.
     */
    @Override
    protected StringBuilder extractCSVrow(Byte[] logData, int offset) {
        //count on header : 6
        StringBuilder builder = new StringBuilder();

        short LOG_DOOR_SHORT = LogUtils.decodeShort(logData, offset + 0);
        short LOG_DOOR_LONG = LogUtils.decodeShort(logData, offset + 2);
        short LOG_COMPRESSOR = LogUtils.decodeShort(logData, offset + 4);
        short LOG_LIGHT = LogUtils.decodeShort(logData, offset + 6);
        short LOG_TEMPERATURE = LogUtils.decodeShort(logData, offset + 8);
        short LOG_COMPRESSOR_START = LogUtils.decodeShort(logData, offset + 10);

        builder.append(String.format(Locale.ENGLISH, ", %d,", LOG_DOOR_SHORT));
        builder.append(String.format(Locale.ENGLISH, " %d,", LOG_DOOR_LONG));
        builder.append(String.format(Locale.ENGLISH, " %d,", LOG_COMPRESSOR));
        builder.append(String.format(Locale.ENGLISH, " %d,", LOG_LIGHT));
        builder.append(String.format(Locale.ENGLISH, " %.1f,", LOG_TEMPERATURE / 10.f));
        builder.append(String.format(Locale.ENGLISH, " %d\n", LOG_COMPRESSOR_START));

        return builder;
    }
    /**
     * Same entry shape as the parent, but ids 1 to 5 here map to the temperature-type values the
     * parent reads under ids 6 to 10, and there are no boolean events. Ids outside 1 to 5 yield DT
     * alone.
     */
    @Override
    protected JSONObject decodeEventLogRecord(int offset, int offsetInc, Byte[] logData, int index, int logEvId) {
        JSONObject mJSONObject = new JSONObject();
        try {
            mJSONObject.put("DT", LogUtils.decodeTimestamp(logData, index * 4));
            switch (logEvId) {
                case 1://St
                {
                    float val = (float) LogUtils.decodeShort(logData, offset);
                    mJSONObject.put("St", String.format(Locale.ENGLISH, "%.1f", val / 10));
                }
                break;
                case 2://RD
                {
                    float val = (float) LogUtils.decodeShort(logData, offset);
                    mJSONObject.put("rd", String.format(Locale.ENGLISH, "%.1f", val / 10));
                }
                break;
                case 3://r4
                {
                    float val = (float) LogUtils.decodeShort(logData, offset);
                    mJSONObject.put("r4", String.format(Locale.ENGLISH, "%.1f", val / 10));
                }
                break;
                case 4://r5
                {
                    float val = (float) LogUtils.decodeShort(logData, offset);
                    mJSONObject.put("r5", String.format(Locale.ENGLISH, "%.1f", val / 10));
                }
                break;
                case 5://St2
                {
                    float val = (float) LogUtils.decodeShort(logData, offset);
                    mJSONObject.put("St2", String.format(Locale.ENGLISH, "%.1f", val / 10));
                }
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mJSONObject;
    }
    /**
     * The first four fields are always decoded. Temperature and compressor starts are read and put
     * only when the whole array is longer than 8 bytes. A buffer of exactly 8 bytes therefore
     * yields only DS, DL, COMP and LIGHT.
     */
    @Override
    protected JSONObject getPeriodicLogRecordDecodeJson(Byte[] logsDataFull, int offset) {
        JSONObject mJSONObject = new JSONObject();
        try {
            int loff = offset + 0;
            short LOG_DOOR_SHORT = LogUtils.decodeShort(logsDataFull, loff);
            short LOG_DOOR_LONG = LogUtils.decodeShort(logsDataFull, offset + 2);
            short LOG_COMPRESSOR = LogUtils.decodeShort(logsDataFull, offset + 4);
            short LOG_LIGHT = LogUtils.decodeShort(logsDataFull, offset + 6);
            short LOG_TEMPERATURE =0;
            short LOG_COMPRESSOR_START =0;
            if (logsDataFull.length>8){
                LOG_TEMPERATURE = LogUtils.decodeShort(logsDataFull, offset + 8);
                LOG_COMPRESSOR_START = LogUtils.decodeShort(logsDataFull, offset + 10);
            }

            mJSONObject.put("DS", LOG_DOOR_SHORT);
            mJSONObject.put("DL", LOG_DOOR_LONG);
            mJSONObject.put("COMP", LOG_COMPRESSOR);
            mJSONObject.put("LIGHT", LOG_LIGHT);
            if (logsDataFull.length>8){
                mJSONObject.put("TEMP", String.format(Locale.ENGLISH, "%.1f", LOG_TEMPERATURE / 10.f));
                mJSONObject.put("COMP_S", LOG_COMPRESSOR_START);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mJSONObject;
    }

    /**
     * Seven columns: the timestamp plus the six fields of extractCSVrow.
     */
    @Override
    protected String getCSVHeader(){
        return "TIMESTAMP, LOG_DOOR_SHORT, LOG_DOOR_LONG, LOG_COMPRESSOR, LOG_LIGHT, LOG_TEMPERATURE, LOG_COMPRESSOR_START \n";
    }
    /**
     * One NULL for each of the six data columns, framed like a row from extractCSVrow.
     */
    @Override
    public String getCSVNULL(){
        return ", NULL, NULL, NULL, NULL, NULL, NULL\n";
    }
}
