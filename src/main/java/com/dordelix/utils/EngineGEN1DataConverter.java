/*
 * Decodes three kinds of GEN1 sensor buffer into timestamped sample lists, merges each sample into
 * the local DordelixDeviceData table, and reads the stored rows back as DordelixData for upload.
 * payLoadToSyncData sets the shared TEMP_2MINUTES flag, then passes the door, motion and
 * temperature entries to their convert* wrappers. Each wrapper runs its converter lambda and puts
 * the resulting list, with the entry's period, mobile time and UTC offset, into the SyncDataBase
 * payload. storeData then writes those lists to SQLite and exports the rows. Door counts are
 * unsigned bytes and motion counts unsigned little-endian shorts, one per hour. Temperatures are
 * signed shorts, either kept at two-minute steps or averaged into hourly values depending on the
 * flag.
 */
package com.dordelix.utils;

import android.content.Context;
import android.text.TextUtils;

import bugfender.sdk.MyLog;

import com.dordelix.clienttype.dordelix.sqlite.SQLiteDordelixModel;
import com.dordelix.model.cloud.DoorCountSensorData;
import com.dordelix.model.cloud.DordelixController;
import com.dordelix.model.cloud.InputData;
import com.dordelix.model.cloud.MotionCountSensorData;
import com.dordelix.model.cloud.PayLoad;
import com.dordelix.model.cloud.PayLoadEntry;
import com.dordelix.model.cloud.PayloadData;
import com.dordelix.model.cloud.PayloadEntryReadable;
import com.dordelix.model.cloud.SyncDataBase;
import com.dordelix.model.cloud.TempPowerSensorData;
import com.dordelix.sdk.model.DordelixData;
import com.dordelix.utils.function.Function;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Converts raw GEN1 payload buffers (door count, motion count, appliance temperature) into
 * timestamped PayloadData lists, merges them into the local DordelixDeviceData table, and then loads
 * the stored rows into the SyncDataBase as DordelixData for the cloud. The class holds a static mode
 * flag, so each public entry point is synchronized.
 */
public final class EngineGEN1DataConverter {

    private final static String TAG = "EngineGEN1DataConverter";

    /**
     * Kind of the most recently decoded sample, set by each converter on every sample: NORMAL for
     * a real reading, POWER_OFF for the power-off marker, SENSOR_OFF for both the disconnected and
     * the disabled marker.
     */
    private enum LASTTYPE {
        NONE,
        NORMAL,
        POWER_OFF,
        SENSOR_OFF
    };

    /**
     * Set on each call by payLoadToSyncData from is2MinuteMode, and read only by
     * sAppTempConverter. True keeps one temperature entry per two-minute sample; false averages
     * blocks of 30 samples into hourly entries.
     */
    private static boolean TEMP_2MINUTES;

    /**
     * Each raw byte is one hourly door count. Samples are numbered from 1, so the first lands one
     * hour after the period start: with a period of 08:00 and three bytes, the stamps are 09:00,
     * 10:00 and 11:00.
     */
    private static Function<InputData, DoorCountSensorData> sDoorCountConverter = inputData -> {

        DoorCountSensorData doorCountSensorData = null;

        LASTTYPE lastType = LASTTYPE.NONE;
        List<PayloadData> doorCount = new ArrayList<>();

        byte[] inputArray = inputData.getRawData();
        int inputDataCount = inputArray.length;
        int iCount = 1;
        PayloadData payloadData = null;
        float value;

        ByteBuffer byteBuffer = ByteBuffer.wrap(inputData.getRawData()).order(ByteOrder.LITTLE_ENDIAN);

        for (int i = 0; i < inputDataCount; i++) {
            // Masking with 0xFF makes the byte unsigned, so 0xC8 reads as 200 rather than -56; the
            // marker checks accept either form of each constant.
            value = byteBuffer.get() & 0xFF;
            // The marker checks run in a fixed order (power-off, then disconnected, then
            // disabled), so a value matching more than one constant takes the first category.
            if (isPowerOff(value, true)) {
                payloadData = new PayloadData();
                payloadData.setValue(Constant.POWER_OFF_DATA);
                payloadData.setDateTimeUTC(getDateIncreaseTime(iCount, inputData.getPeriodTimeUTC(), false));
                doorCount.add(payloadData);
                lastType = LASTTYPE.POWER_OFF;
            } else if (isDisconnctedSensor(value, true)) {
                payloadData = new PayloadData();
                payloadData.setValue(Constant.SENSOR_DISCONNECTED_DATA);
                payloadData.setDateTimeUTC(getDateIncreaseTime(iCount, inputData.getPeriodTimeUTC(), false));
                doorCount.add(payloadData);
                lastType = LASTTYPE.SENSOR_OFF;
            } else if (isDisabledSensor(value, true)) {
                payloadData = new PayloadData();
                payloadData.setValue(Constant.SENSOR_DISABLED_DATA);
                payloadData.setDateTimeUTC(getDateIncreaseTime(iCount, inputData.getPeriodTimeUTC(), false));
                doorCount.add(payloadData);
                lastType = LASTTYPE.SENSOR_OFF;
            } else {
                payloadData = new PayloadData();
                // A normal reading is stored as an int; storeData later reads it back with an
                // (Integer) cast.
                payloadData.setValue((int) value);
                payloadData.setDateTimeUTC(getDateIncreaseTime(iCount, inputData.getPeriodTimeUTC(), false));
                doorCount.add(payloadData);
                lastType = LASTTYPE.NORMAL;
            }
            iCount++;
        }

        doorCountSensorData = new DoorCountSensorData();
        // An empty buffer skips the setter, so the wrapper's null check on getDoorCount decides
        // whether a door section is created.
        if (doorCount.size() > 0)
            doorCountSensorData.setDoorCount(doorCount);

        return doorCountSensorData;
    };

    /**
     * Reads the buffer as 16-bit counts, one per hour, with the same marker order and hourly
     * stamps as the door converter. The count is length / 2, so a trailing odd byte is ignored: a
     * 7-byte buffer gives 3 samples.
     */
    private static Function<InputData, MotionCountSensorData> sMotionCountConverter = inputData -> {

        MotionCountSensorData motionCountSensorData = null;

        LASTTYPE lastType = LASTTYPE.NONE;
        List<PayloadData> motionCount = new ArrayList<>();
        List<PayloadData> motionCountSensorFailed = new ArrayList<>();

        int inputDataCount = inputData.getRawData().length / 2;
        int iCount = 1;
        PayloadData payloadData = null;
        float value;

        ByteBuffer byteBuffer = ByteBuffer.wrap(inputData.getRawData()).order(ByteOrder.LITTLE_ENDIAN);
        // asShortBuffer keeps the little-endian order set on the byte buffer, so bytes 0x10, 0x02
        // read as 0x0210 = 528.
        ShortBuffer shortBuffer = byteBuffer.asShortBuffer();

        for (int i = 0; i < inputDataCount; i++) {
            // The 0xFFFF mask makes the short unsigned, so counts range from 0 to 65535.
            value = shortBuffer.get() & 0xFFFF;
            if (isPowerOff(value, false)) {
                payloadData = new PayloadData();
                payloadData.setValue(Constant.POWER_OFF_DATA);
                payloadData.setDateTimeUTC(getDateIncreaseTime(iCount, inputData.getPeriodTimeUTC(), false));
                motionCount.add(payloadData);
                lastType = LASTTYPE.POWER_OFF;
            } else if (isDisconnctedSensor(value, false)) {
                payloadData = new PayloadData();
                payloadData.setValue(Constant.SENSOR_DISCONNECTED_DATA);
                payloadData.setDateTimeUTC(getDateIncreaseTime(iCount, inputData.getPeriodTimeUTC(), false));
                motionCount.add(payloadData);
                lastType = LASTTYPE.SENSOR_OFF;
            } else if (isDisabledSensor(value, false)) {
                payloadData = new PayloadData();
                payloadData.setValue(Constant.SENSOR_DISABLED_DATA);
                payloadData.setDateTimeUTC(getDateIncreaseTime(iCount, inputData.getPeriodTimeUTC(), false));
                motionCount.add(payloadData);
                lastType = LASTTYPE.SENSOR_OFF;
            } else {
                payloadData = new PayloadData();
                payloadData.setValue((int) value);
                payloadData.setDateTimeUTC(getDateIncreaseTime(iCount, inputData.getPeriodTimeUTC(), false));
                motionCount.add(payloadData);
                lastType = LASTTYPE.NORMAL;
            }
            iCount++;
        }

        motionCountSensorData = new MotionCountSensorData();

        if (motionCount.size() > 0)
            motionCountSensorData.setMotionCount(motionCount);

        return motionCountSensorData;
    };

    /**
     * Reads signed little-endian shorts as tenths of a degree offset by 30, so raw 530 becomes 530
     * / 10 - 30 = 23.0 and raw 150 becomes -15.0. With TEMP_2MINUTES set, each sample becomes its
     * own entry. Otherwise valid readings are averaged in blocks of 30, and a block is reported
     * only when its readings are not outnumbered by either failure kind.
     */
    private static Function<InputData, TempPowerSensorData> sAppTempConverter = inputData -> {

        TempPowerSensorData tempPowerSensorData = null;

        LASTTYPE lastType = LASTTYPE.NONE;
        List<PayloadData> appTemp = new ArrayList<>();

        int inputDataCount = inputData.getRawData().length / 2;
        int iCount = 1;

        // Per-block tallies for the averaging branch; all three and valueTotal are reset after
        // every block flush.
        int power_failed_count = 0;
        int sensor_failed_count = 0;
        int temp_success_count = 0;

        PayloadData payloadData = null;
        float value = 0.0f;
        float valueTotal = 0.0f;

        ByteBuffer byteBuffer = ByteBuffer.wrap(inputData.getRawData()).order(ByteOrder.LITTLE_ENDIAN);
        ShortBuffer shortBuffer = byteBuffer.asShortBuffer();

        if (TEMP_2MINUTES) {
            for (int i = 0; i < inputDataCount; i++) {
                // No mask here: the short stays signed, so a raw -100 decodes to -40.0 instead of
                // a large positive value.
                value = shortBuffer.get();
                if (isPowerOff(value, false)) {
                    payloadData = new PayloadData();
                    payloadData.setValue(Constant.POWER_OFF_DATA);
                    // True steps the stamp by two minutes per sample: sample 3 of a 10:00 period
                    // lands at 10:06.
                    payloadData.setDateTimeUTC(getDateIncreaseTime(iCount, inputData.getPeriodTimeUTC(), true));
                    appTemp.add(payloadData);
                    lastType = LASTTYPE.POWER_OFF;
                } else if (isDisconnctedSensor(value, false)) {
                    payloadData = new PayloadData();
                    payloadData.setValue(Constant.SENSOR_DISCONNECTED_DATA);
                    payloadData.setDateTimeUTC(getDateIncreaseTime(iCount, inputData.getPeriodTimeUTC(), true));
                    appTemp.add(payloadData);
                    lastType = LASTTYPE.SENSOR_OFF;
                } else if (isDisabledSensor(value, false)) {
                    payloadData = new PayloadData();
                    payloadData.setValue(Constant.SENSOR_DISABLED_DATA);
                    payloadData.setDateTimeUTC(getDateIncreaseTime(iCount, inputData.getPeriodTimeUTC(), true));
                    appTemp.add(payloadData);
                    lastType = LASTTYPE.SENSOR_OFF;
                } else {
                    // getFloatValue trims the result to at most two decimals, removing float noise
                    // left by the division before the value is stored.
                    value = getFloatValue(((value / 10.0f) - 30.0f));
                    payloadData = new PayloadData();
                    payloadData.setValue(value);
                    payloadData.setDateTimeUTC(getDateIncreaseTime(iCount, inputData.getPeriodTimeUTC(), true));
                    appTemp.add(payloadData);
                    lastType = LASTTYPE.NORMAL;
                }
                iCount++;
            }
        } else {
            // Position of the current sample within its 30-sample block, starting at 1.
            int iRepeat = 1;

            for (int i = 0; i < inputDataCount; i++) {
                value = shortBuffer.get();
                if (isPowerOff(value, false)) {
                    // In this branch a marker is still emitted as its own entry at its two-minute
                    // stamp. It is also counted against the block, so enough markers can suppress
                    // the block's average.
                    power_failed_count = power_failed_count + 1;
                    payloadData = new PayloadData();
                    payloadData.setValue(Constant.POWER_OFF_DATA);
                    payloadData.setDateTimeUTC(getDateIncreaseTime(i + 1, inputData.getPeriodTimeUTC(), true));
                    appTemp.add(payloadData);
                    lastType = LASTTYPE.POWER_OFF;
                } else if (isDisconnctedSensor(value, false)) {
                    sensor_failed_count = sensor_failed_count + 1;
                    payloadData = new PayloadData();
                    payloadData.setValue(Constant.SENSOR_DISCONNECTED_DATA);
                    payloadData.setDateTimeUTC(getDateIncreaseTime(i + 1, inputData.getPeriodTimeUTC(), true));
                    appTemp.add(payloadData);
                    lastType = LASTTYPE.SENSOR_OFF;
                } else if (isDisabledSensor(value, false)) {
                    sensor_failed_count = sensor_failed_count + 1;
                    payloadData = new PayloadData();
                    payloadData.setValue(Constant.SENSOR_DISABLED_DATA);
                    payloadData.setDateTimeUTC(getDateIncreaseTime(i + 1, inputData.getPeriodTimeUTC(), true));
                    appTemp.add(payloadData);
                    lastType = LASTTYPE.SENSOR_OFF;
                } else {
                    temp_success_count = temp_success_count + 1;
                    // Only valid readings enter the running total; markers add nothing to it.
                    valueTotal = valueTotal + (((value / 10.0f) - 30.0f));
                    lastType = LASTTYPE.NORMAL;
                }

                // Samples are averaged in blocks of 30; a trailing partial block is flushed at the end
                if (iRepeat < 30) {
                    // Samples 1 to 29 of a block only advance iRepeat; the 30th sees iRepeat == 30
                    // and flushes in the else branch. Example: indices 0 to 28 raise iRepeat from
                    // 1 to 30, and index 29 flushes the first block.
                    iRepeat += 1;
                    // Flushes a partial block on the last sample; otherwise its tallies would be
                    // dropped when the loop ends. With 45 samples, indices 30 to 44 form a
                    // 15-sample block flushed here.
                    if (i == inputDataCount - 1) {
                        // The average is reported only when valid readings are at least as many as
                        // each failure tally, and a tie goes to the readings. Example: 10
                        // readings, 10 power-offs and 10 disconnects report the mean of the 10
                        // readings, while 9 readings against 11 power-offs report nothing.
                        int maxCount = Math.max(power_failed_count, Math.max(sensor_failed_count, temp_success_count));
                        if (maxCount == temp_success_count) {
                            // temp_success_count is at least 1 here. The three tallies sum to the
                            // block size, so their maximum is positive, and that maximum equals
                            // temp_success_count.
                            valueTotal = valueTotal / temp_success_count;
                            valueTotal = getFloatValue(valueTotal);
                            payloadData = new PayloadData();
                            payloadData.setValue(valueTotal);
                            // The trailing average is stamped at the last sample's two-minute
                            // offset: with 45 samples, index 44 gives 45 × 2 = 90 minutes after
                            // the period start.
                            payloadData.setDateTimeUTC(getDateIncreaseTime(i + 1, inputData.getPeriodTimeUTC(), true));
                            appTemp.add(payloadData);
                            lastType = LASTTYPE.NORMAL;
                        }
                        iCount += 1;
                        iRepeat = 1;
                        power_failed_count = 0;
                        temp_success_count = 0;
                        valueTotal = 0.0f;
                        sensor_failed_count = 0;
                    }
                } else {
                    // Full-block flush. iRepeat returns to 1 so the next sample starts a new
                    // block.
                    iRepeat = 1;
                    int maxCount = Math.max(power_failed_count, Math.max(sensor_failed_count, temp_success_count));
                    if (maxCount == temp_success_count) {
                        valueTotal = valueTotal / temp_success_count;
                        valueTotal = getFloatValue(valueTotal);

                        payloadData = new PayloadData();
                        payloadData.setValue(valueTotal);
                        // A full block is stamped on the hourly grid from iCount, which advances
                        // only on flushes: block one lands one hour after the period start, block
                        // two two hours after.
                        payloadData.setDateTimeUTC(getDateIncreaseTime(iCount, inputData.getPeriodTimeUTC(), false));
                        appTemp.add(payloadData);
                        lastType = LASTTYPE.NORMAL;
                    }
                    iCount += 1;
                    iRepeat = 1;
                    power_failed_count = 0;
                    temp_success_count = 0;
                    valueTotal = 0.0f;
                    sensor_failed_count = 0;
                }
            }
        }

        // An empty buffer leaves appTemp empty, so the setter is skipped and the wrapper's null
        // check decides whether a temperature section is created.
        tempPowerSensorData = new TempPowerSensorData();
        if (appTemp.size() > 0)
            tempPowerSensorData.setAppTemp(appTemp);

        return tempPowerSensorData;
    };

    /**
     * Only static members are used; the private constructor prevents instances.
     */
    private EngineGEN1DataConverter() {

    }

    /**
     * Returns a SyncDataBase built around the controller; its payload sections and cloud data are
     * filled only when payLoad is non-null. The flag must be set before the temperature converter
     * runs. storeData must come last, because it relies on the sections filled by the three
     * conversions.
     */
    public synchronized static SyncDataBase payLoadToSyncData(Context context, boolean is2MinuteMode, DordelixController dordelixController, PayLoad payLoad) {
        TEMP_2MINUTES = is2MinuteMode;
        SyncDataBase syncDataBase = new SyncDataBase(dordelixController);
        if (payLoad != null) {
            convertDoorPayLoadEntryArrayToPayloadEntryReadable(syncDataBase, payLoad.getDoorCount(), sDoorCountConverter);
            convertMotionPayLoadEntryArrayToPayloadEntryReadable(syncDataBase, payLoad.getMotionCount(), sMotionCountConverter);
            convertTempPayLoadEntryArrayToPayloadEntryReadable(syncDataBase, payLoad.getAppTemp(), sAppTempConverter);

            storeData(context, syncDataBase);
        }
        return syncDataBase;
    }

    // Doubles single quotes so the value can sit inside a SQL string literal
    private static String escapeSqlLiteral(Object value) {
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * Each converted value is merged into the newest stored row within ±56 minutes of its
     * timestamp. If there is no such row, a new row is created. Afterwards, every row from the
     * period start up to now is exported as DordelixData.
     */
    private synchronized static void storeData(Context context, SyncDataBase syncDataBase) {
        // Reused for each per-sample lookup and then for the export query.
        List<SQLiteDordelixModel> sqLiteDordelixModels;

        if (syncDataBase != null) {
            // Overwritten by each present section in turn (door, motion, then temperature), so the
            // export uses the period start of the last section present. It stays null, and nothing
            // is exported, when all three sections are absent.
            PayloadEntryReadable payloadEntryReadable = null;
            if (syncDataBase.getPayload() != null) {
                if (syncDataBase.getPayload().getDoorCount() != null) {
                    payloadEntryReadable = syncDataBase.getPayload().getDoorCount();
                    if (syncDataBase.getPayload().getDoorCount().getData() != null) {

                        for (PayloadData payloadData : syncDataBase.getPayload().getDoorCount().getData()) {

                            // Finds this device's newest row whose timestamp lies within 56
                            // minutes either side of the sample. Timestamps are stored in
                            // milliseconds, hence the /1000 before 'unixepoch'. Example: a sample
                            // at 10:00 matches rows from 09:04 to 10:56, and a row at 10:30 wins
                            // over one at 09:30.
                            String makeQuery = "SELECT * FROM DordelixDeviceData WHERE " +
                                    "dordelix_device_id = '" + escapeSqlLiteral(syncDataBase.getDordelixController().getDordelixIdentifier().getSerialNumber()) + "' AND " +
                                    "strftime('%Y-%m-%d %H:%M:%S',datetime(cast(timestamp as int)/1000, 'unixepoch')) " +
                                    "BETWEEN strftime('%Y-%m-%d %H:%M:%S',datetime(cast(" + payloadData.getDateTimeUTC().getTime() + " as int)/1000, 'unixepoch','-" + 56 + " minutes')) " +
                                    "AND strftime('%Y-%m-%d %H:%M:%S',datetime(cast(" + payloadData.getDateTimeUTC().getTime() + " as int)/1000, 'unixepoch','+" + 56 + " minutes')) " +
                                    "ORDER BY strftime('%Y-%m-%d %H:%M:%S',datetime(cast(timestamp as int)/1000, 'unixepoch')) DESC LIMIT 1";

                            sqLiteDordelixModels = new SQLiteDordelixModel().getDordelixData(context, makeQuery);
                            // A null result skips the sample entirely: neither an update nor an
                            // insert happens.
                            if (sqLiteDordelixModels != null) {
                                if (sqLiteDordelixModels.size() > 0) {

                                    try {
                                        // The store switch is checked per sample; when it is off,
                                        // nothing is written, and the export reads only rows
                                        // already stored.
                                        if (ClientSettings.getInstance().isDataStoreEnable()) {
                                            SQLiteDordelixModel sqLiteDordelixModel = sqLiteDordelixModels.get(0);
                                            if (sqLiteDordelixModel != null) {
                                                // Any exception here, including one from the
                                                // (Integer) cast or the save, is logged, and only
                                                // this sample is skipped; the loop continues.
                                                sqLiteDordelixModel.setDordelixDoorCounts((Integer) payloadData.getValue());
                                                sqLiteDordelixModel.save(context);
                                            }
                                        }
                                    } catch (Exception ex) {
                                        MyLog.Log.e(TAG, ex);
                                    }

                                } else {

                                    try {
                                        if (ClientSettings.getInstance().isDataStoreEnable()) {
                                            //make a new record with updated property
                                            SQLiteDordelixModel sqLiteDordelixModel = getFixHeaderData(context, syncDataBase);
                                            sqLiteDordelixModel.setTimeStamp(String.valueOf(payloadData.getDateTimeUTC().getTime()));
                                            sqLiteDordelixModel.setDordelixDoorCounts((Integer) payloadData.getValue());
                                            sqLiteDordelixModel.save(context);
                                        }
                                    } catch (Exception ex) {
                                        MyLog.Log.e(TAG, ex);
                                    }
                                }
                            }
                        }
                    }
                }

                if (syncDataBase.getPayload().getMotionCount() != null) {
                    payloadEntryReadable = syncDataBase.getPayload().getMotionCount();
                    if (syncDataBase.getPayload().getMotionCount().getData() != null) {

                        // Same merge as for door counts, writing the motion column instead. A row
                        // created or updated above within 56 minutes of a motion sample is found
                        // and updated, so hourly door and motion counts end up in the same row.
                        for (PayloadData payloadData : syncDataBase.getPayload().getMotionCount().getData()) {

                            String makeQuery = "SELECT * FROM DordelixDeviceData WHERE " +
                                    "dordelix_device_id = '" + escapeSqlLiteral(syncDataBase.getDordelixController().getDordelixIdentifier().getSerialNumber()) + "' AND " +
                                    "strftime('%Y-%m-%d %H:%M:%S',datetime(cast(timestamp as int)/1000, 'unixepoch')) " +
                                    "BETWEEN strftime('%Y-%m-%d %H:%M:%S',datetime(cast(" + payloadData.getDateTimeUTC().getTime() + " as int)/1000, 'unixepoch','-" + 56 + " minutes')) " +
                                    "AND strftime('%Y-%m-%d %H:%M:%S',datetime(cast(" + payloadData.getDateTimeUTC().getTime() + " as int)/1000, 'unixepoch','+" + 56 + " minutes')) " +
                                    "ORDER BY strftime('%Y-%m-%d %H:%M:%S',datetime(cast(timestamp as int)/1000, 'unixepoch')) DESC LIMIT 1";

                            sqLiteDordelixModels = new SQLiteDordelixModel().getDordelixData(context, makeQuery);
                            if (sqLiteDordelixModels != null) {
                                if (sqLiteDordelixModels.size() > 0) {

                                    try {
                                        if (ClientSettings.getInstance().isDataStoreEnable()) {
                                            SQLiteDordelixModel sqLiteDordelixModel = sqLiteDordelixModels.get(0);
                                            if (sqLiteDordelixModel != null) {
                                                sqLiteDordelixModel.setDordelixMotionCounts((Integer) payloadData.getValue());
                                                sqLiteDordelixModel.save(context);
                                            }
                                        }
                                    } catch (Exception ex) {
                                        MyLog.Log.e(TAG, ex);
                                    }
                                } else {

                                    try {
                                        if (ClientSettings.getInstance().isDataStoreEnable()) {
                                            //make a new record with updated property
                                            SQLiteDordelixModel sqLiteDordelixModel = getFixHeaderData(context, syncDataBase);
                                            sqLiteDordelixModel.setTimeStamp(String.valueOf(payloadData.getDateTimeUTC().getTime()));
                                            sqLiteDordelixModel.setDordelixMotionCounts((Integer) payloadData.getValue());
                                            sqLiteDordelixModel.save(context);
                                        }
                                    } catch (Exception ex) {
                                        MyLog.Log.e(TAG, ex);
                                    }
                                }
                            }
                        }
                    }
                }

                if (syncDataBase.getPayload().getAppTemp() != null) {
                    payloadEntryReadable = syncDataBase.getPayload().getAppTemp();
                    if (syncDataBase.getPayload().getAppTemp().getData() != null) {

                        // In two-minute mode, consecutive samples fall inside the window of a row
                        // created moments earlier. Each one therefore overwrites that row's
                        // temperature, and the last sample processed within the window is the
                        // value kept.
                        for (PayloadData payloadData : syncDataBase.getPayload().getAppTemp().getData()) {

                            String makeQuery = "SELECT * FROM DordelixDeviceData WHERE " +
                                    "dordelix_device_id = '" + escapeSqlLiteral(syncDataBase.getDordelixController().getDordelixIdentifier().getSerialNumber()) + "' AND " +
                                    "strftime('%Y-%m-%d %H:%M:%S',datetime(cast(timestamp as int)/1000, 'unixepoch')) " +
                                    "BETWEEN strftime('%Y-%m-%d %H:%M:%S',datetime(cast(" + payloadData.getDateTimeUTC().getTime() + " as int)/1000, 'unixepoch','-" + 56 + " minutes')) " +
                                    "AND strftime('%Y-%m-%d %H:%M:%S',datetime(cast(" + payloadData.getDateTimeUTC().getTime() + " as int)/1000, 'unixepoch','+" + 56 + " minutes')) " +
                                    "ORDER BY strftime('%Y-%m-%d %H:%M:%S',datetime(cast(timestamp as int)/1000, 'unixepoch')) DESC LIMIT 1";

                            sqLiteDordelixModels = new SQLiteDordelixModel().getDordelixData(context, makeQuery);
                            if (sqLiteDordelixModels != null) {
                                if (sqLiteDordelixModels.size() > 0) {

                                    try {
                                        if (ClientSettings.getInstance().isDataStoreEnable()) {
                                            SQLiteDordelixModel sqLiteDordelixModel = sqLiteDordelixModels.get(0);
                                            if (sqLiteDordelixModel != null) {
                                                // Temperature is stored as text via String.valueOf,
                                                // e.g. 23.1f becomes "23.1"; the export parses it
                                                // back with Double.parseDouble.
                                                sqLiteDordelixModel.setDordelixApplianceTemperature(String.valueOf(payloadData.getValue()));
                                                sqLiteDordelixModel.save(context);
                                            }
                                        }
                                    } catch (Exception ex) {
                                        MyLog.Log.e(TAG, ex);
                                    }

                                } else {
                                    try {
                                        if (ClientSettings.getInstance().isDataStoreEnable()) {
                                            //make a new record with updated property
                                            SQLiteDordelixModel sqLiteDordelixModel = getFixHeaderData(context, syncDataBase);
                                            sqLiteDordelixModel.setTimeStamp(String.valueOf(payloadData.getDateTimeUTC().getTime()));
                                            sqLiteDordelixModel.setDordelixApplianceTemperature(String.valueOf(payloadData.getValue()));
                                            sqLiteDordelixModel.save(context);
                                        }
                                    } catch (Exception ex) {
                                        MyLog.Log.e(TAG, ex);
                                    }
                                }
                            }
                        }
                    }
                }


            }

            //region [ Cloud Sync ]

            List<DordelixData> cloudData = null;

            try {
                cloudData = new ArrayList<>();
                // The export runs only when at least one section was present.
                if (payloadEntryReadable != null) {

                    // Selects every row of this device from the period start up to the current
                    // time, oldest first, so the uploaded list is in time order.
                    String strQry = "SELECT * FROM DordelixDeviceData WHERE " +
                            "dordelix_device_id = '" + escapeSqlLiteral(syncDataBase.getDordelixController().getDordelixIdentifier().getSerialNumber()) + "' AND " +
                            "strftime('%Y-%m-%d %H:%M:%S',datetime(cast(timestamp as int)/1000, 'unixepoch')) BETWEEN strftime('%Y-%m-%d %H:%M:%S',datetime(cast(" + payloadEntryReadable.getPeriodTimeUTC().getTime() + " as int)/1000, 'unixepoch')) " +
                            "AND strftime('%Y-%m-%d %H:%M:%S',datetime(cast(" + System.currentTimeMillis() + " as int)/1000, 'unixepoch')) " +
                            "ORDER BY strftime('%Y-%m-%d %H:%M:%S',datetime(cast(timestamp as int)/1000, 'unixepoch')) ASC";

                    SQLiteDordelixModel sqLiteDordelixModel = new SQLiteDordelixModel();
                    sqLiteDordelixModels = sqLiteDordelixModel.getDordelixData(context, strQry);
                    if (sqLiteDordelixModels != null) {
                        for (SQLiteDordelixModel storedRow : sqLiteDordelixModels) {
                            DordelixData dordelixData = new DordelixData();
                            dordelixData.setChannel_id(ClientSettings.getInstance().getChannelId());
                            dordelixData.setIdent(AppInfoUtils.getAndroidId(context));
                            dordelixData.setDevice_version(AppInfoUtils.getDeviceAllDetails(context));
                            dordelixData.setEvent_enum(Constant.EVENT_ENUM);
                            dordelixData.setEvent_priority_enum(Constant.EVENT_PRIORITY_ENUM);
                            // parseDouble throws on a null or non-numeric coordinate. The catch
                            // below then ends the export before setData is reached, so none of the
                            // rows built so far are attached.
                            dordelixData.setPosition_latitude(Double.parseDouble(syncDataBase.getDordelixController().getLatitude()));
                            dordelixData.setPosition_longitude(Double.parseDouble(syncDataBase.getDordelixController().getLongitude()));
                            // Stored milliseconds become seconds for the cloud record: 3600000
                            // becomes 3600.
                            dordelixData.setTimestamp(Long.parseLong(storedRow.getTimeStamp()) / 1000);
                            dordelixData.setDordelix_user_id(Constant.ANDROID_USER_ID);
                            dordelixData.setDordelix_asset_id(syncDataBase.getDordelixController().getCustomerAssetId());
                            dordelixData.setDordelix_client_id(syncDataBase.getDordelixController().getClientId());
                            dordelixData.setDordelix_device_id(syncDataBase.getDordelixController().getDordelixIdentifier().getSerialNumber());
                            dordelixData.setDordelix_event_enum(50);
                            dordelixData.setDordelix_firmware_version(syncDataBase.getDordelixController().getFirmwareVersion());
                            // A row that never received a temperature has an empty value, and the
                            // field is left unset rather than parsed.
                            if (!TextUtils.isEmpty(storedRow.getDordelixApplianceTemperature()))
                                dordelixData.setDordelix_appliance_temperature(Double.parseDouble(storedRow.getDordelixApplianceTemperature()));

                            dordelixData.setDordelix_door_counts(storedRow.getDordelixDoorCounts());

                            dordelixData.setDordelix_motion_counts(storedRow.getDordelixMotionCounts());

                            cloudData.add(dordelixData);
                        }

                        // setData is called only with a non-empty list, so a period with no stored
                        // rows leaves the SyncDataBase's data as it was.
                        if (cloudData.size() > 0)
                            syncDataBase.setData(cloudData);
                    }
                }
            } catch (Exception ex) {
                MyLog.Log.e(TAG, ex);
            }
            //endregion
        }
    }

    /**
     * Builds an unsaved row with the controller's identity, firmware, type and location plus fixed
     * event constants; callers add a timestamp and one sensor value, then save it. Latitude,
     * longitude and the stored accuracy are parsed as doubles, so a missing or malformed value
     * throws and the caller's catch skips that sample.
     */
    private synchronized static SQLiteDordelixModel getFixHeaderData(Context context, SyncDataBase syncDataBase) {
        //make a new record with updated property
        SQLiteDordelixModel sqLiteDordelixModel = new SQLiteDordelixModel();
        sqLiteDordelixModel.setDeviceName(syncDataBase.getDordelixController().getDordelixIdentifier().getName());
        sqLiteDordelixModel.setDordelixDeviceId(syncDataBase.getDordelixController().getDordelixIdentifier().getSerialNumber());
        sqLiteDordelixModel.setDordelixFirmwareVersion(syncDataBase.getDordelixController().getFirmwareVersion());
        sqLiteDordelixModel.setDeviceType(syncDataBase.getDordelixController().getSmartDeviceTypeId());
        sqLiteDordelixModel.setEventEnum(Constant.EVENT_ENUM);
        sqLiteDordelixModel.setDordelixEventEnum(50);
        sqLiteDordelixModel.setEventPriorityEnum(Constant.EVENT_PRIORITY_ENUM);
        sqLiteDordelixModel.setPositionLatitude(Double.parseDouble(syncDataBase.getDordelixController().getLatitude()));
        sqLiteDordelixModel.setPositionLongitude(Double.parseDouble(syncDataBase.getDordelixController().getLongitude()));
        sqLiteDordelixModel.setPositionAccuracy(Double.parseDouble(SPreferences.getAccuracy(context)));
        sqLiteDordelixModel.setDordelixUserId(Constant.ANDROID_USER_ID);
        sqLiteDordelixModel.setDordelixAssetId(syncDataBase.getDordelixController().getCustomerAssetId());
        sqLiteDordelixModel.setDordelixClientId(syncDataBase.getDordelixController().getClientId());

        return sqLiteDordelixModel;
    }

    /**
     * Compares the value with the signed marker and, depending on isByte, with its unsigned 8-bit
     * or 16-bit form, so the test holds whether or not the caller masked the raw value. Float
     * equality is exact here because every input is a whole number read from a byte or a short.
     */
    private synchronized static boolean isPowerOff(float value, boolean isByte) {
        boolean isPowerOff = false;
        if (isByte) {
            if (value == Constant.POWER_OFF_SIGN || value == Constant.POWER_OFF_BYTE_UNSIGN) {
                isPowerOff = true;
            }
        } else {
            if (value == Constant.POWER_OFF_SIGN || value == Constant.POWER_OFF_SHORT_UNSIGN) {
                isPowerOff = true;
            }
        }
        return isPowerOff;
    }

    /**
     * Same two-form comparison as isPowerOff, against the disconnected-sensor constants.
     */
    private synchronized static boolean isDisconnctedSensor(float value, boolean isByte) {
        boolean isDisconnctedSensor = false;

        if (isByte) {
            if (value == Constant.SENSOR_DISCONNECTED_SIGN || value == Constant.SENSOR_DISCONNECTED_BYTE_UNSIGN) {
                isDisconnctedSensor = true;
            }
        } else {
            if (value == Constant.SENSOR_DISCONNECTED_SIGN || value == Constant.SENSOR_DISCONNECTED_SHORT_UNSIGN) {
                isDisconnctedSensor = true;
            }
        }
        return isDisconnctedSensor;
    }

    /**
     * Same two-form comparison as isPowerOff, against the disabled-sensor constants.
     */
    private synchronized static boolean isDisabledSensor(float value, boolean isByte) {

        boolean isDisabledSensor = false;

        if (isByte) {
            if (value == Constant.SENSOR_DISABLED_SIGN || value == Constant.SENSOR_DISABLED_BYTE_UNSIGN) {
                isDisabledSensor = true;
            }
        } else {
            if (value == Constant.SENSOR_DISABLED_SIGN || value == Constant.SENSOR_DISABLED_SHORT_UNSIGN) {
                isDisabledSensor = true;
            }
        }

        return isDisabledSensor;
    }

    /**
     * Rounds to at most two fraction digits by formatting and reparsing; DecimalFormat rounds
     * half-even by default. Locale.US fixes '.' as the decimal separator, so parseFloat accepts
     * the text in any device locale. Example: 23.456 gives "23.46", and 23.0 gives "23", which
     * parses back to 23.0.
     */
    private synchronized static float getFloatValue(float value) {
        DecimalFormat numberFormat = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US));
        return Float.parseFloat(numberFormat.format(value).toString());
    }

    /**
     * Returns date plus step hours, or plus step × 2 minutes when is2Minutes is set. Calendar
     * handles day rollover, so 23:00 plus 2 hours gives 01:00 the next day. A step of 0 returns
     * the same Date object rather than a copy.
     */
    private synchronized static Date getDateIncreaseTime(int step, Date date, boolean is2Minutes) {
        if (step != 0) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            if (is2Minutes)
                cal.add(Calendar.MINUTE, 2 * step);
            else
                cal.add(Calendar.HOUR_OF_DAY, step);
            return cal.getTime();
        } else {
            return date;
        }
    }

    /**
     * Generic form of the three typed wrappers: copies the entry's period, offset and mobile time
     * into a new readable entry, runs the converter and sets its list as the data. Returns null
     * for a null entry.
     */
    private synchronized static PayloadEntryReadable convertPayLoadEntryArrayToPayloadEntryReadable(PayLoadEntry payLoadEntry, Function<InputData, List<? extends PayloadData>> objectFunction) {
        PayloadEntryReadable payloadEntryReadable = null;
        if (payLoadEntry != null) {
            payloadEntryReadable = new PayloadEntryReadable();
            payloadEntryReadable.setPeriodTimeUTC(payLoadEntry.getPeriodTimeUTC());
            payloadEntryReadable.setUtcOffSet(payLoadEntry.getUtcOffSet());
            payloadEntryReadable.setMobileTimeUTC(payLoadEntry.getMobileTimeUTC());
            InputData inputData = new InputData();
            inputData.setRawData(payLoadEntry.getRawData());
            // The converter gets the period start so it can stamp each sample relative to it.
            inputData.setPeriodTimeUTC(payloadEntryReadable.getPeriodTimeUTC());
            payloadEntryReadable.setData(objectFunction.apply(inputData));
        }
        return payloadEntryReadable;
    }

    /**
     * Feeds the raw door bytes and the period start to the converter. Each non-null list it
     * returns is placed in the payload under the entry's headers; a null entry leaves the
     * payload's door sections as they were.
     */
    private synchronized static void convertDoorPayLoadEntryArrayToPayloadEntryReadable(SyncDataBase syncDataBase, PayLoadEntry payLoadEntry, Function<InputData, DoorCountSensorData> objectFunction) {
        if (payLoadEntry != null) {
            InputData inputData = new InputData();
            inputData.setRawData(payLoadEntry.getRawData());
            inputData.setPeriodTimeUTC(payLoadEntry.getPeriodTimeUTC());
            DoorCountSensorData responseSensorReadableList = objectFunction.apply(inputData);
            if (responseSensorReadableList != null) {
                if (responseSensorReadableList.getDoorCount() != null)
                    syncDataBase.getPayload().setDoorCount(getPayloadEntryReadable(responseSensorReadableList.getDoorCount(), payLoadEntry));

                if (responseSensorReadableList.getDoorSensorFailed() != null)
                    syncDataBase.getPayload().setDoorSensorFailed(getPayloadEntryReadable(responseSensorReadableList.getDoorSensorFailed(), payLoadEntry));
            }
        }
    }

    /**
     * Same flow as the door wrapper, filling the motion count and motion-failure sections.
     */
    private synchronized static void convertMotionPayLoadEntryArrayToPayloadEntryReadable(SyncDataBase syncDataBase, PayLoadEntry payLoadEntry, Function<InputData, MotionCountSensorData> objectFunction) {
        if (payLoadEntry != null) {
            InputData inputData = new InputData();
            inputData.setRawData(payLoadEntry.getRawData());
            inputData.setPeriodTimeUTC(payLoadEntry.getPeriodTimeUTC());
            MotionCountSensorData responseSensorReadableList = objectFunction.apply(inputData);
            if (responseSensorReadableList != null) {
                if (responseSensorReadableList.getMotionCount() != null)
                    syncDataBase.getPayload().setMotionCount(getPayloadEntryReadable(responseSensorReadableList.getMotionCount(), payLoadEntry));

                if (responseSensorReadableList.getMotionSensorFailed() != null)
                    syncDataBase.getPayload().setMotionSensorFailed(getPayloadEntryReadable(responseSensorReadableList.getMotionSensorFailed(), payLoadEntry));
            }
        }
    }

    /**
     * Same flow as the door wrapper, filling the temperature, power-status and temperature-failure
     * sections.
     */
    private synchronized static void convertTempPayLoadEntryArrayToPayloadEntryReadable(SyncDataBase syncDataBase, PayLoadEntry payLoadEntry, Function<InputData, TempPowerSensorData> objectFunction) {
        if (payLoadEntry != null) {
            InputData inputData = new InputData();
            inputData.setRawData(payLoadEntry.getRawData());
            inputData.setPeriodTimeUTC(payLoadEntry.getPeriodTimeUTC());
            TempPowerSensorData responseSensorReadableList = objectFunction.apply(inputData);
            if (responseSensorReadableList != null) {
                if (responseSensorReadableList.getAppTemp() != null)
                    syncDataBase.getPayload().setAppTemp(getPayloadEntryReadable(responseSensorReadableList.getAppTemp(), payLoadEntry));

                if (responseSensorReadableList.getPowerStatus() != null)
                    syncDataBase.getPayload().setPowerStatus(getPayloadEntryReadable(responseSensorReadableList.getPowerStatus(), payLoadEntry));

                if (responseSensorReadableList.getTempSensorFailed() != null)
                    syncDataBase.getPayload().setTempSensorFailed(getPayloadEntryReadable(responseSensorReadableList.getTempSensorFailed(), payLoadEntry));
            }
        }
    }

    /**
     * Attaches the given list itself rather than a copy, with the entry's period, mobile time and
     * offset; returns null only for a null entry, which every caller has already ruled out.
     */
    private synchronized static PayloadEntryReadable getPayloadEntryReadable(List<PayloadData> payloadDataList, PayLoadEntry payLoadEntry) {
        PayloadEntryReadable payloadEntryReadable = null;
        if (payLoadEntry != null) {
            payloadEntryReadable = new PayloadEntryReadable();
            payloadEntryReadable.setPeriodTimeUTC(payLoadEntry.getPeriodTimeUTC());
            payloadEntryReadable.setMobileTimeUTC(payLoadEntry.getMobileTimeUTC());
            payloadEntryReadable.setUtcOffSet(payLoadEntry.getUtcOffSet());
            payloadEntryReadable.setData(payloadDataList);
        }
        return payloadEntryReadable;
    }
}
