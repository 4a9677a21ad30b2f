/*
 * Implements one controller model's side of the BLE operations. It decodes periodic and event logs
 * into JSON, and it reads and writes the controller's registers through the device's read03 and
 * write16 calls. extractCSV walks a range of periodic samples and uses the log header to map each
 * one to its ring-buffer slot and timestamp. It passes each readable record to getContentDataJson,
 * which calls the overridable getPeriodicLogRecordDecodeJson. decodeEventLog reads the timestamp
 * table at the start of an event log, then hands each record to decodeEventLogRecord. The register
 * methods turn write/read status codes into per-operation OK/KO codes and scale temperatures by
 * ten.
 */
package com.brivotec.carelbtlesdk.carelblediscover.carelbleobjects;

import android.bluetooth.BluetoothGatt;
import android.util.Log;
import android.util.Pair;

import com.brivotec.carelbtlesdk.carelblediscover.BrivotecBLEConstants;
import com.brivotec.carelbtlesdk.carelblediscover.BrivotecBLEStatusListener;
import com.brivotec.carelbtlesdk.tasks.LogUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.BitSet;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no state, so every call gets all log data and the device through its arguments.
 */
public class BrivotecPJEZ implements IBrivotecDeviceOperation {
    public BrivotecPJEZ() {
    }

   /**
    * Decodes samples from offset up to offsetMaxSamples (exclusive) into JSON objects appended to
    * mJsonArrayResults. Records are read at baseOffset - offset, which is 0 for the first sample
    * and one sample_length further for each next one, so logData must begin at the record of
    * sample offset. The returned flag is true once at least one sample was handled. It stays false
    * for an empty range or when the device is already disconnected at the first check.
    */
   @Override
    public Pair<Boolean, String>  extractCSV(BrivotecBLEStatusListener brivotecBLEStatusListener, JSONArray mJsonArrayResults, BrivotecBLELogHeader brivotecBLELogHeader, BitSet logsNv, Byte[] logData, int offset, int offsetMaxSamples) {
        StringBuilder builder=new StringBuilder();
        boolean status = false;
        int baseOffset = offset;
        for (int index = offset; index < offsetMaxSamples; index++) {
            // Checked before every sample, so a disconnect part way through stops decoding and
            // keeps the entries already added.
            if (brivotecBLEStatusListener.getDevice().getStatus() != BluetoothGatt.STATE_CONNECTED) {
                Log.e("BRIVOTEC_BLE_DEMO", "Device Not Connected!");
                break;
            }
            // Default, unwrapped case: sample i sits in slot i and was taken i sample periods
            // after the start timestamp.
            int logTimestamp = brivotecBLELogHeader.getUtc_start_log_timestamp() + brivotecBLELogHeader.getSample_time() * index;
            int logIndex = index;
            // A full buffer is read as wrapped, starting at the slot after the last one written,
            // so the oldest sample comes first and timestamps count back from the last one.
            // Example: with 100 slots, last index 41 and period 60, index 0 reads slot 42 stamped
            // last - 99*60, and index 99 reads slot 41 stamped with the last timestamp itself.
            if (brivotecBLELogHeader.getCurrent_samples() == brivotecBLELogHeader.getSamples_count()) { //circular
                logIndex = (brivotecBLELogHeader.getLast_sample_index() + 1 + index) % brivotecBLELogHeader.getSamples_count();
                logTimestamp = brivotecBLELogHeader.getUtc_last_log_timestamp() - (brivotecBLELogHeader.getSamples_count() - index - 1) * brivotecBLELogHeader.getSample_time();
            }
            // logsNv is indexed by slot, not by loop index, so in the wrapped case the bit of the
            // mapped slot is the one tested.
            if (!logsNv.get(logIndex)) { //corrupted register
                //register wasn't read (corrupted) => timestamp only, no content
                try {
                    JSONObject mJSONObject = getContentDataJson(logTimestamp, null, 0);
                    mJsonArrayResults.put(mJSONObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    JSONObject mJSONObject = getContentDataJson(logTimestamp, logData, baseOffset - offset);
                    mJsonArrayResults.put(mJSONObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Advanced for unread samples too, so the next record stays aligned with its place in
            // logData.
            baseOffset += brivotecBLELogHeader.getSample_length();
            status = true;
        }
        return new Pair<>(status, builder.toString());
    }

    /**
     * Formats one 34-byte record, seventeen 16-bit fields two bytes apart, as the data part of a
     * CSV row. It starts with a comma so it can follow the timestamp column, and it ends with a
     * newline. The two temperatures are stored in tenths and printed with one decimal, so 235
     * becomes 23.5; the other fields print as integers. The column order matches getCSVHeader.
     */
    protected StringBuilder extractCSVrow(Byte[] logData, int offset) {
        StringBuilder builder = new StringBuilder();

        short LOG_DOOR_SHORT = LogUtils.decodeShort(logData, offset + 0);
        short LOG_DOOR_LONG = LogUtils.decodeShort(logData, offset + 2);
        short LOG_COMPRESSOR = LogUtils.decodeShort(logData, offset + 4);
        short LOG_DEFROSH = LogUtils.decodeShort(logData, offset + 6);
        short LOG_FAN = LogUtils.decodeShort(logData, offset + 8);
        short LOG_LIGHT = LogUtils.decodeShort(logData, offset + 10);
        short LOG_PULL_DOWN = LogUtils.decodeShort(logData, offset + 12);
        short LOG_POFF_SHORT = LogUtils.decodeShort(logData, offset + 14);
        short S_SUMMER = LogUtils.decodeShort(logData, offset + 16);
        short LOG_DEFROST_TEMP = LogUtils.decodeShort(logData, offset + 18);
        short LOG_TEMPERATURE = LogUtils.decodeShort(logData, offset + 20);
        short LOG_HVOLT = LogUtils.decodeShort(logData, offset + 22);
        short LOG_LVOLT = LogUtils.decodeShort(logData, offset + 24);
        short LOG_COMPRESSOR_START = LogUtils.decodeShort(logData, offset + 26);
        short SPV_EC_1 = LogUtils.decodeShort(logData, offset + 28);
        short SPV_EC_2 = LogUtils.decodeShort(logData, offset + 30);
        short LOG_S_MODE = LogUtils.decodeShort(logData, offset + 32);

        builder.append(String.format(Locale.ENGLISH, ", %d,", LOG_DOOR_SHORT));
        builder.append(String.format(Locale.ENGLISH, " %d,", LOG_DOOR_LONG));
        builder.append(String.format(Locale.ENGLISH, " %d,", LOG_COMPRESSOR));
        builder.append(String.format(Locale.ENGLISH, " %d,", LOG_DEFROSH));
        builder.append(String.format(Locale.ENGLISH, " %d,", LOG_FAN));
        builder.append(String.format(Locale.ENGLISH, " %d,", LOG_LIGHT));
        builder.append(String.format(Locale.ENGLISH, " %d,", LOG_PULL_DOWN));
        builder.append(String.format(Locale.ENGLISH, " %d,", LOG_POFF_SHORT));
        builder.append(String.format(Locale.ENGLISH, " %d,", S_SUMMER));
        builder.append(String.format(Locale.ENGLISH, " %.1f,", LOG_DEFROST_TEMP / 10.f));
        builder.append(String.format(Locale.ENGLISH, " %.1f,", LOG_TEMPERATURE / 10.f));
        builder.append(String.format(Locale.ENGLISH, " %d,", LOG_HVOLT));
        builder.append(String.format(Locale.ENGLISH, " %d,", LOG_LVOLT));
        builder.append(String.format(Locale.ENGLISH, " %d,", LOG_COMPRESSOR_START));
        builder.append(String.format(Locale.ENGLISH, " %d,", SPV_EC_1));
        builder.append(String.format(Locale.ENGLISH, " %d,", SPV_EC_2));
        builder.append(String.format(Locale.ENGLISH, " %d\n", LOG_S_MODE));

        return builder;
    }

    /**
     * An event log buffer starts with a table of samples_count four-byte timestamps, one per slot,
     * followed by the records, each sample_length bytes long. Records are decoded in slot order 0
     * to current_samples - 1, with no ring-buffer reordering. Example: 10 slots of 2 bytes put the
     * timestamps at bytes 0 to 39 and the records at 40, 42, 44 and so on.
     */
    @Override
    public JSONArray decodeEventLog(BrivotecBLELogHeader brivotecBLELogHeader, BrivotecBLELog brivotecBLELog) {
        JSONArray mJsonArrayResults = new JSONArray();
        // With no samples, an empty array is returned without reading the log bytes.
        if (brivotecBLELogHeader.getCurrent_samples()==0){
            return mJsonArrayResults;
        }
        int offset = brivotecBLELogHeader.getSamples_count() * 4;
        for (int index = 0; index < brivotecBLELogHeader.getCurrent_samples(); index++) {
            JSONObject mJSONObject = decodeEventLogRecord(offset, brivotecBLELogHeader.getSample_length(), brivotecBLELog.getLog(), index, brivotecBLELogHeader.getLog_id());
            offset += brivotecBLELogHeader.getSample_length();
            mJsonArrayResults.put(mJSONObject);
        }

        return mJsonArrayResults;
    }

    /**
     * Builds one event entry: DT from the timestamp at index*4 in the leading table, plus one
     * value read at offset whose key and type depend on the log id. Ids 1 to 5 are boolean flags.
     * Ids 6 to 10 are signed 16-bit values in tenths, stored as one-decimal strings, so 235 gives
     * "23.5" and -15 gives "-1.5". Any other id yields DT only. Errors are printed and the partly
     * filled object is returned.
     */
    protected JSONObject decodeEventLogRecord(int offset, int offsetInc, Byte[] logData, int index, int logEvId) {
        JSONObject mJSONObject = new JSONObject();
        try {
            mJSONObject.put("DT", LogUtils.decodeTimestamp(logData, index * 4));
            switch (logEvId) {
                case 1://s_EE
                    mJSONObject.put("s_EE", LogUtils.decodeBoolean(logData, offset));
                    break;
                case 2://s_EF
                    mJSONObject.put("s_EF", LogUtils.decodeBoolean(logData, offset));
                    break;
                case 3://s_RSF
                    mJSONObject.put("s_RSF", LogUtils.decodeBoolean(logData, offset));
                    break;
                case 4://s_CHT
                    mJSONObject.put("s_CHT", LogUtils.decodeBoolean(logData, offset));
                    break;
                case 5://RTC_FAIL_DETECT
                    mJSONObject.put("RTC_FAIL_DETECT", LogUtils.decodeBoolean(logData, offset));
                    break;
                case 6://St
                {
                    float val = (float) LogUtils.decodeShort(logData, offset);
                    mJSONObject.put("St", String.format(Locale.ENGLISH, "%.1f", val / 10));
                }
                break;
                case 7://RD
                {
                    float val = (float) LogUtils.decodeShort(logData, offset);
                    mJSONObject.put("rd", String.format(Locale.ENGLISH, "%.1f", val / 10));
                }
                break;
                case 8://r4
                {
                    float val = (float) LogUtils.decodeShort(logData, offset);
                    mJSONObject.put("r4", String.format(Locale.ENGLISH, "%.1f", val / 10));
                }
                break;
                case 9://r5
                {
                    float val = (float) LogUtils.decodeShort(logData, offset);
                    mJSONObject.put("r5", String.format(Locale.ENGLISH, "%.1f", val / 10));
                }
                break;
                case 10://St2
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
     * Reads register 29 alone; its two bytes are a big-endian signed value in tenths, so 0xFF 0x38
     * is -200 and gives -20.0. A successful read with no payload still returns the OK code, paired
     * with a null temperature.
     */
    @Override
    public Pair<Integer, Float> getTemperature(BrivotecBLEDevice mBrivotecBLEDevice, int mSessionPassword) throws InterruptedException {
        Pair<Integer, byte[]> pairStatus = mBrivotecBLEDevice.read03(29, 1, mSessionPassword);

        if (pairStatus.first == BrivotecBLEConstants.BRIVOTEC_BLE_READ03_OK) {
            Float temp = null;
            if (pairStatus.second != null) {
                ByteBuffer wrapped = ByteBuffer.wrap(pairStatus.second);    // big-endian by default
                ((Buffer) wrapped).position(0);
                temp = wrapped.getShort() / 10.0f;
            }
            return new Pair<>(BrivotecBLEConstants.BRIVOTEC_BLE_GETTEMPERATURE_OK, temp);
        } else return new Pair<>(BrivotecBLEConstants.BRIVOTEC_BLE_GETTEMPERATURE_KO, null);
    }

    /**
     * Writes register 27, the one getSetpoint reads back, as a big-endian short in tenths. The
     * cast truncates toward zero, so 4.56 becomes 45 and reads back as 4.5. Only setpoints from
     * -3276.8 to 3276.7 fit in the short unchanged.
     */
    @Override
    public Pair<Integer, Void> setSetpoint(BrivotecBLEDevice mBrivotecBLEDevice,float mSetpoint, int mSessionPassword) throws InterruptedException {
        int status = mBrivotecBLEDevice.write16(27, ByteBuffer.allocate(2).putShort((short)(10*mSetpoint)).array(), mSessionPassword).first;
        if (status == BrivotecBLEConstants.BRIVOTEC_BLE_WRITE16_OK) return new Pair<>(BrivotecBLEConstants.BRIVOTEC_BLE_SETSETPOINT_OK, null);
        else return new Pair<>(BrivotecBLEConstants.BRIVOTEC_BLE_SETSETPOINT_KO, null);
    }

    /**
     * Fetches registers 0 to 42 (86 bytes) in one request and picks out a single one. As in
     * getTemperature, OK can come with a null value when there is no payload.
     */
    @Override
    public Pair<Integer, Float> getSetpoint(BrivotecBLEDevice mBrivotecBLEDevice, int mSessionPassword) throws InterruptedException {
        Pair<Integer, byte[]> pairStatus = mBrivotecBLEDevice.read03(0, 43, mSessionPassword);

        if (pairStatus.first == BrivotecBLEConstants.BRIVOTEC_BLE_READ03_OK) {
            Float setpoint=null;
            if (pairStatus.second != null) {
                ByteBuffer wrapped = ByteBuffer.wrap(pairStatus.second);    // big-endian by default
                ((Buffer) wrapped).position(54); // register 27, two bytes per register
                setpoint = wrapped.getShort()/10.0f;
            }
            return new Pair<>(BrivotecBLEConstants.BRIVOTEC_BLE_GETSETPOINT_OK, setpoint);
        } else return new Pair<>(BrivotecBLEConstants.BRIVOTEC_BLE_GETSETPOINT_KO, null);

    }

    /**
     * Writes the value 1543 to register 10002, the same write resetLogs sends after its reset
     * command. The result depends only on that write's status.
     */
    @Override
    public Pair<Integer, Void> refreshEEPROM(BrivotecBLEDevice mBrivotecBLEDevice, int mSessionPassword) throws InterruptedException {
        int status = mBrivotecBLEDevice.write16(10002, ByteBuffer.allocate(2).putShort((short) 1543).array(), mSessionPassword).first;
        if (status == BrivotecBLEConstants.BRIVOTEC_BLE_WRITE16_OK) return new Pair<>(BrivotecBLEConstants.BRIVOTEC_BLE_REFRESHEEPROM_OK, null);
        else return new Pair<>(BrivotecBLEConstants.BRIVOTEC_BLE_REFRESHEEPROM_KO, null);
    }

    /**
     * Stores the name in the 40 registers 10040 to 10079, two characters each, then writes 1 to
     * register 10080 as setTimestamp also does. Every write is attempted even after one fails.
     * status is ANDed with each outcome, so a single failure gives KO. Example: "UTC" fills 10040
     * and 10041, then 10042 to 10079 are zeroed.
     */
    @Override
    public Pair<Integer, Void> setTimezone(BrivotecBLEDevice mBrivotecBLEDevice, String timezone, int mSessionPassword) throws InterruptedException {
        int index = 10040;
        String data;
        int status = 1;
        int rByT = 0;

        // two characters per register, byte-swapped
        for (int i = 0; i < timezone.length(); i+=2) {
            // A trailing odd character is padded with a zero to a full register. Each pair is
            // reversed to match the device's byte order, so "AB" is sent as "BA" and "C" as 0,"C".
            data = timezone.substring(i);
            if (data.length() != 1)
                data = timezone.substring(i, i + 2);
            else
                data = data + "\0";
            rByT = mBrivotecBLEDevice.write16(index, new StringBuilder(data).reverse().toString().getBytes(), mSessionPassword).first;
            status &= (rByT == BrivotecBLEConstants.BRIVOTEC_BLE_WRITE16_OK) ? 1 : 0;
            index++;
        }
        // clear the remaining registers read back by getTimezone
        while (index < 10080) {
            rByT = mBrivotecBLEDevice.write16(index, new byte[]{0, 0}, mSessionPassword).first;
            status &= (rByT == BrivotecBLEConstants.BRIVOTEC_BLE_WRITE16_OK) ? 1 : 0;
            index++;
        }
        // Sent after the name registers whatever their outcome; its status joins the same AND.
        rByT = mBrivotecBLEDevice.write16(10080, new byte[]{0, 1}, mSessionPassword).first;
        status &= (rByT == BrivotecBLEConstants.BRIVOTEC_BLE_WRITE16_OK) ? 1 : 0;

        return ( status == 1) ? new Pair<>(BrivotecBLEConstants.BRIVOTEC_BLE_SETTIMEZONE_OK, null) : new Pair<>(BrivotecBLEConstants.BRIVOTEC_BLE_SETTIMEZONE_KO, null);
    }

    /**
     * Reads the 40 registers setTimezone writes and swaps each byte pair back into character
     * order. trim then drops the zero padding, since NUL is below space. Example: the registers
     * "TU" and 0,"C" give "UTC".
     */
    @Override
    public Pair<Integer, String> getTimezone(BrivotecBLEDevice mBrivotecBLEDevice, int mSessionPassword) throws InterruptedException {
        Pair<Integer, byte[]> status = mBrivotecBLEDevice.read03(10040, 40, mSessionPassword);

        if (status.first == BrivotecBLEConstants.BRIVOTEC_BLE_READ03_OK) {
            for (int i = 0; i < status.second.length; i+=2) {
                byte tByt = status.second[i];
                status.second[i] = status.second[i+1];
                status.second[i+1] = tByt;
            }
            String timezone = new String(status.second);

            return new Pair<>(BrivotecBLEConstants.BRIVOTEC_BLE_GETTIMEZONE_OK, timezone.trim());
        } else return new Pair<>(BrivotecBLEConstants.BRIVOTEC_BLE_GETTIMEZONE_KO, null);
    }

    /**
     * Splits the value into big-endian bytes, writes the low word to register 10083 and the high
     * word to 10084, then writes 1 to 10080. Example: 0x12345678 sends 0x56 0x78, then 0x12 0x34.
     * All three writes are sent even if one fails, and all must succeed for OK.
     */
    @Override
    public Pair<Integer, Void> setTimestamp(BrivotecBLEDevice mBrivotecBLEDevice, int timestamp, int mSessionPassword) throws InterruptedException {
        byte[] data = new byte[4];
        data[0] = (byte) (timestamp >> 24);
        data[1] = (byte) (timestamp >> 16);
        data[2] = (byte) (timestamp >> 8);
        data[3] = (byte) timestamp;

        //writing the low 16 bits of the timestamp
        Pair<Integer, byte[]> rBl = mBrivotecBLEDevice.write16(10083, new byte[]{data[2], data[3]}, mSessionPassword);
        //writing the high 16 bits of the timestamp
        Pair<Integer, byte[]> rBh = mBrivotecBLEDevice.write16(10084, new byte[]{data[0], data[1]}, mSessionPassword);
        Pair<Integer, byte[]> rBp = mBrivotecBLEDevice.write16(10080, new byte[]{0, 1}, mSessionPassword);

        return (rBl.first == BrivotecBLEConstants.BRIVOTEC_BLE_WRITE16_OK && rBh.first == BrivotecBLEConstants.BRIVOTEC_BLE_WRITE16_OK && rBp.first == BrivotecBLEConstants.BRIVOTEC_BLE_WRITE16_OK) ?
                new Pair<>(BrivotecBLEConstants.BRIVOTEC_BLE_SETTIMESTAMP_OK, null) : new Pair<>(BrivotecBLEConstants.BRIVOTEC_BLE_SETTIMESTAMP_KO, null);
    }

    /**
     * Reads registers 10081 and 10082. The second register carries the high word and the first the
     * low word, each big-endian, so the bytes 56 78 12 34 give 0x12345678.
     */
    @Override
    public Pair<Integer, Integer> getTimestamp(BrivotecBLEDevice mBrivotecBLEDevice, int mSessionPassword) throws InterruptedException {
        Pair<Integer, byte[]> status = mBrivotecBLEDevice.read03(10081, 2, mSessionPassword);
        if (status.first == BrivotecBLEConstants.BRIVOTEC_BLE_READ03_OK) {
            Integer timestamp=null;
            if (status.second!=null){
                timestamp=0;

                // Bytes are signed, so each lower byte is masked after shifting to drop its sign
                // extension: 0x80 widens to 0xFFFFFF80, and only 0x80 in its own byte position
                // survives. The top byte needs no mask because the shift by 24 pushes the
                // extension out of the int.
                timestamp|=(status.second[2] << 24);
                timestamp|=(status.second[3] << 16) & 0x000ff0000;
                timestamp|=(status.second[0]  <<  8) & 0x00000ff00;
                timestamp|=(status.second[1])      & 0x0000000ff;

            }
            return new Pair<>(BrivotecBLEConstants.BRIVOTEC_BLE_GETTIMESTAMP_OK, timestamp);
        } else return new Pair<>(BrivotecBLEConstants.BRIVOTEC_BLE_GETTIMESTAMP_KO, null);
    }

    /**
     * Writes the reset command to register 10039, then the same value to 10002 that refreshEEPROM
     * writes. The second write is sent even if the first fails, and both must succeed for OK.
     */
    @Override
    public Pair<Integer, Void> resetLogs(BrivotecBLEDevice mBrivotecBLEDevice, int mSessionPassword) throws InterruptedException {
        //reset logs cmd
        byte[] data = ByteBuffer.allocate(2).putShort((short) 25989).array();
        //reset register value
        byte[] data2 = ByteBuffer.allocate(2).putShort((short) 1543).array();

        Pair<Integer, byte[]> pair = mBrivotecBLEDevice.write16(10039, data, mSessionPassword);
        Pair<Integer, byte[]> pair2 = mBrivotecBLEDevice.write16(10002, data2, mSessionPassword);
        if (pair.first == BrivotecBLEConstants.BRIVOTEC_BLE_WRITE16_OK && pair2.first == BrivotecBLEConstants.BRIVOTEC_BLE_WRITE16_OK) {
            return new Pair<>(BrivotecBLEConstants.BRIVOTEC_BLE_RESETLOGS_OK, null);
        } else return new Pair<>(BrivotecBLEConstants.BRIVOTEC_BLE_RESETLOGS_KO, null);
    }

    /**
     * Adds the periodic log header to mJSONObject. LT "0" marks this log kind, and every value is
     * stored as a string, including the two timestamps formatted by LogUtils. Null arguments leave
     * the object unchanged.
     */
    @Override
    public void setBrivotecBLELogHeaderJson(JSONObject mJSONObject, BrivotecBLELogHeader brivotecBLELogHeader) {
        if (mJSONObject == null || brivotecBLELogHeader == null) {
            //something went wrong
            return;
        } else {
            try {
                mJSONObject.put("LT", "0");
                mJSONObject.put("Id", "" + brivotecBLELogHeader.getLog_id());
                mJSONObject.put("SC", "" + brivotecBLELogHeader.getSamples_count());
                mJSONObject.put("CS", "" + brivotecBLELogHeader.getCurrent_samples());
                mJSONObject.put("LSI", "" + brivotecBLELogHeader.getLast_sample_index());
                mJSONObject.put("ST", "" + brivotecBLELogHeader.getSample_time());
                mJSONObject.put("UTCStartTS", "" + LogUtils.decodeTimestamp(brivotecBLELogHeader.getUtc_start_log_timestamp()));
                mJSONObject.put("UTCLastTS", "" + LogUtils.decodeTimestamp(brivotecBLELogHeader.getUtc_last_log_timestamp()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds one periodic entry: T holds the formatted timestamp, and C holds the decoded record
     * only when data is given. extractCSV passes null data for unread slots. The record is decoded
     * through getPeriodicLogRecordDecodeJson, so a subclass supplies its own layout.
     */
    protected JSONObject getContentDataJson(int timestamp, Byte[] logsDataFull, int offset) {
        JSONObject mJSONObject = new JSONObject();
        try {
            mJSONObject.put("T", LogUtils.decodeTimestamp(timestamp));
            if (logsDataFull != null) {
                JSONObject logRecordVal = getPeriodicLogRecordDecodeJson(logsDataFull, offset);
                mJSONObject.put("C", logRecordVal);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return mJSONObject;
    }

    /**
     * JSON form of the same 34-byte layout extractCSVrow reads: seventeen shorts at offsets 0 to
     * 32, put under short keys. Temperatures become one-decimal strings from tenths, and the rest
     * stay numbers. All fields are decoded before any key is put, so a decoding exception leaves
     * an empty object.
     */
    protected JSONObject getPeriodicLogRecordDecodeJson(Byte[] logsDataFull, int offset) {
        JSONObject mJSONObject = new JSONObject();
        try {
            int loff = offset + 0;
            short LOG_DOOR_SHORT = LogUtils.decodeShort(logsDataFull, loff);
            short LOG_DOOR_LONG = LogUtils.decodeShort(logsDataFull, offset + 2);
            short LOG_COMPRESSOR = LogUtils.decodeShort(logsDataFull, offset + 4);
            short LOG_DEFROSH = LogUtils.decodeShort(logsDataFull, offset + 6);
            short LOG_FAN = LogUtils.decodeShort(logsDataFull, offset + 8);
            short LOG_LIGHT = LogUtils.decodeShort(logsDataFull, offset + 10);
            short LOG_PULL_DOWN = LogUtils.decodeShort(logsDataFull, offset + 12);
            short LOG_POFF_SHORT = LogUtils.decodeShort(logsDataFull, offset + 14);
            short S_SUMMER = LogUtils.decodeShort(logsDataFull, offset + 16);
            short LOG_DEFROST_TEMP = LogUtils.decodeShort(logsDataFull, offset + 18);
            short LOG_TEMPERATURE = LogUtils.decodeShort(logsDataFull, offset + 20);
            short LOG_HVOLT = LogUtils.decodeShort(logsDataFull, offset + 22);
            short LOG_LVOLT = LogUtils.decodeShort(logsDataFull, offset + 24);
            short LOG_COMPRESSOR_START = LogUtils.decodeShort(logsDataFull, offset + 26);
            short SPV_EC_1 = LogUtils.decodeShort(logsDataFull, offset + 28);
            short SPV_EC_2 = LogUtils.decodeShort(logsDataFull, offset + 30);
            short LOG_S_MODE = LogUtils.decodeShort(logsDataFull, offset + 32);


            mJSONObject.put("DS", LOG_DOOR_SHORT);
            mJSONObject.put("DL", LOG_DOOR_LONG);
            mJSONObject.put("COMP", LOG_COMPRESSOR);
            mJSONObject.put("DF", LOG_DEFROSH);
            mJSONObject.put("FAN", LOG_FAN);
            mJSONObject.put("LIGHT", LOG_LIGHT);
            mJSONObject.put("PDOWN", LOG_PULL_DOWN);
            mJSONObject.put("PSHORT", LOG_POFF_SHORT);
            mJSONObject.put("S", S_SUMMER);
            mJSONObject.put("DF_TEMP", String.format(Locale.ENGLISH, "%.1f", LOG_DEFROST_TEMP / 10.f));
            mJSONObject.put("TEMP", String.format(Locale.ENGLISH, "%.1f", LOG_TEMPERATURE / 10.f));
            mJSONObject.put("HV", LOG_HVOLT);
            mJSONObject.put("LV", LOG_LVOLT);
            mJSONObject.put("COMP_S", LOG_COMPRESSOR_START);
            mJSONObject.put("SE_1", SPV_EC_1);
            mJSONObject.put("SE_2", SPV_EC_2);
            mJSONObject.put("S_M", LOG_S_MODE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mJSONObject;
    }

    /**
     * Event log header: LT "1", with the id and counters only and no sample time or start and last
     * timestamps. Each event gets its own DT from the timestamp table that decodeEventLog reads.
     */
    @Override
    public void setBrivotecBLELogEventHeaderJson(JSONObject mJSONObject, BrivotecBLELogHeader brivotecBLELogHeader) {
        if (mJSONObject == null || brivotecBLELogHeader == null) {
            //something went wrong
            return;
        } else {
            try {
                mJSONObject.put("LT", "1");
                mJSONObject.put("Id", "" + brivotecBLELogHeader.getLog_id());
                mJSONObject.put("SC", "" + brivotecBLELogHeader.getSamples_count());
                mJSONObject.put("CS", "" + brivotecBLELogHeader.getCurrent_samples());
                mJSONObject.put("LSI", "" + brivotecBLELogHeader.getLast_sample_index());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Eighteen columns: the timestamp plus one per field written by extractCSVrow, in the same
     * order.
     */
    protected String getCSVHeader(){
        return "TIMESTAMP, LOG_DOOR_SHORT, LOG_DOOR_LONG, LOG_COMPRESSOR, LOG_DEFROST, LOG_FAN, LOG_LIGHT, LOG_PULL_DOWN, LOG_POFF_SHORT, S_SUMMER, LOG_DEFROST_TEMP, LOG_TEMPERATURE, LOG_HVOLT, LOG_LVOLT, LOG_COMPRESSOR_START, SPV_EC_1, SPV_EC_2, LOG_S_MODE \n";
    }
    /**
     * Data part of a row that has no record: one NULL per data column, with the same leading comma
     * and trailing newline as extractCSVrow.
     */
    protected String getCSVNULL(){
        return ", NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL\n";
    }


}
