/*
 * Turns a controller's raw sensor payload into readable, timestamped sync data. payLoadToSyncData
 * stores the two-minute flag in a static field, then feeds the door, motion and temperature
 * entries through the three converter functions. Each converter decodes raw bytes into PayloadData
 * lists and marks power-off and missing-sensor codes as events. The results are wrapped with the
 * entry's period, mobile time and UTC offset before being set on the SyncData payload. Timestamps
 * are offsets from the entry's period time, in hours or in two-minute steps.
 */
package com.dordelix.sdk.utils;

import android.content.Context;

import com.dordelix.sdk.model.cloud.DoorCountSensorData;
import com.dordelix.sdk.model.cloud.DordelixController;
import com.dordelix.sdk.model.cloud.InputData;
import com.dordelix.sdk.model.cloud.MotionCountSensorData;
import com.dordelix.sdk.model.cloud.PayLoad;
import com.dordelix.sdk.model.cloud.PayLoadEntry;
import com.dordelix.sdk.model.cloud.PayloadData;
import com.dordelix.sdk.model.cloud.PayloadEntryReadable;
import com.dordelix.sdk.model.cloud.SyncData;
import com.dordelix.sdk.model.cloud.TempPowerSensorData;
import com.dordelix.sdk.utils.function.Function;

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

public final class EngineGEN1DataConverter {

    /**
     * Kind of the previous sample, so that an off or failed run produces one event at its start
     * rather than one per sample.
     */
    private enum LASTTYPE {NONE, NORMAL, POWER_OFF, SENSOR_OFF}

    private static final int OFF = 0;
    private static final int ON = 1;
    private static final String TAG = "EngineGEN1DataConverter";
    /**
     * Written by payLoadToSyncData before the converters run and read only by the temperature
     * converter, so it must be set first; it is shared by all callers of the class.
     */
    private static boolean TEMP_2MINUTES;

    private EngineGEN1DataConverter() {
    }

    public static SyncData payLoadToSyncData(Context context, boolean TEMP_2MINUTES, DordelixController ec, PayLoad payLoad) {

        EngineGEN1DataConverter.TEMP_2MINUTES = TEMP_2MINUTES;
        SyncData syncData = new SyncData(ec);
        if (payLoad != null) {

            // A null entry is skipped inside each helper, so the matching payload fields are not
            // set.
            convertDoorPayLoadEntryArrayToPayloadEntryReadable(syncData, payLoad.getDoorCount(), sDoorCountConverter);

            convertMotionPayLoadEntryArrayToPayloadEntryReadable(syncData, payLoad.getMotionCount(), sMotionCountConverter);

            convertTempPayLoadEntryArrayToPayloadEntryReadable(syncData, payLoad.getAppTemp(), sAppTempConverter);

        }

        return syncData;
    }

    private static Function<InputData, DoorCountSensorData> sDoorCountConverter = inputData -> {

        LASTTYPE lasttype = LASTTYPE.NONE;

        List<PayloadData> doorCount = new ArrayList<>();
        List<PayloadData> doorSensorFailed = new ArrayList<>();

        // Door counts are one unsigned byte per sample, 0 to 255.
        int count = inputData.getRawData().length;

        for (int i = 0; i < count; i++) {

            Integer dc = inputData.getRawData()[i] & 0xFF;

            // Codes 255 and 254 are classed as power-off and missing sensor. Power-off samples add
            // nothing to either list but do end a sensor-failed run, so a later failure is
            // recorded again.
            if (EngineGEN1DataConverter.isPowerOff(dc, true)) {

                lasttype = LASTTYPE.POWER_OFF;

            } else if (EngineGEN1DataConverter.isNoSensor(dc, true)) {

                // Only the first sample of a consecutive sensor-failed run is recorded, with value
                // 0.
                if (lasttype != LASTTYPE.SENSOR_OFF) {

                    PayloadData pd = new PayloadData();
                    pd.setValue(0);
                    // Sample i is dated i+1 hours after the period time, so the first sample lands
                    // one hour in.
                    pd.setDateTimeUTC(getDateIncreaseTime(i + 1, inputData.getPeriodTimeUTC(), false));

                    doorSensorFailed.add(pd);
                }
                lasttype = LASTTYPE.SENSOR_OFF;

            } else {

                PayloadData pd = new PayloadData();
                pd.setValue(dc);
                pd.setDateTimeUTC(getDateIncreaseTime(i + 1, inputData.getPeriodTimeUTC(), false));

                doorCount.add(pd);
                lasttype = LASTTYPE.NORMAL;
            }
        }

        DoorCountSensorData dcSensorData = new DoorCountSensorData();

        // Lists are set only when non-empty, and the caller copies only non-null fields onto the
        // payload.
        if (doorCount.size() > 0) {
            dcSensorData.setDoorCount(doorCount);
        }

        if (doorSensorFailed.size() > 0) {
            dcSensorData.setDoorSensorFailed(doorSensorFailed);
        }

        return dcSensorData;
    };

    private static Function<InputData, MotionCountSensorData> sMotionCountConverter = inputData -> {

        LASTTYPE lasttype = LASTTYPE.NONE;
        List<PayloadData> motionCount = new ArrayList<>();
        List<PayloadData> motionSensorFailed = new ArrayList<>();

        // Motion counts are two-byte big-endian samples; a trailing odd byte is ignored.
        int count = inputData.getRawData().length / 2;

        ShortBuffer shortBuf = ByteBuffer.wrap(inputData.getRawData()).order(ByteOrder.BIG_ENDIAN).asShortBuffer();

        for (int j = 0; j < count; j++) {

            // The short is read signed, so bytes FFFF and FFFE arrive as -1 and -2, which
            // isPowerOff and isNoSensor accept alongside 65535 and 65534.
            Integer mc = (int) shortBuf.get();

            if (EngineGEN1DataConverter.isPowerOff(mc, false)) {

                lasttype = LASTTYPE.POWER_OFF;

            } else if (EngineGEN1DataConverter.isNoSensor(mc, false)) {

                if (lasttype != LASTTYPE.SENSOR_OFF) {

                    PayloadData pd = new PayloadData();
                    pd.setValue(0);
                    pd.setDateTimeUTC(getDateIncreaseTime(j + 1, inputData.getPeriodTimeUTC(), false));

                    motionSensorFailed.add(pd);
                }
                lasttype = LASTTYPE.SENSOR_OFF;

            } else {

                PayloadData pd = new PayloadData();
                pd.setValue(mc);
                pd.setDateTimeUTC(getDateIncreaseTime(j + 1, inputData.getPeriodTimeUTC(), false));

                motionCount.add(pd);
                lasttype = LASTTYPE.NORMAL;
            }
        }

        MotionCountSensorData mcSensorData = new MotionCountSensorData();

        if (motionCount.size() > 0) {
            mcSensorData.setMotionCount(motionCount);
        }

        if (motionSensorFailed.size() > 0) {
            mcSensorData.setMotionSensorFailed(motionSensorFailed);
        }

        return mcSensorData;
    };

    private static Function<InputData, TempPowerSensorData> sAppTempConverter = inputData -> {

        LASTTYPE lasttype = LASTTYPE.NONE;

        List<PayloadData> appTemp = new ArrayList<>();
        List<PayloadData> powerStatus = new ArrayList<>();
        List<PayloadData> tempSensorFailed = new ArrayList<>();

        // Temperatures are two-byte little-endian samples, also read signed.
        int count = inputData.getRawData().length / 2;

        ShortBuffer shortBuf = ByteBuffer.wrap(inputData.getRawData()).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();

        // With the flag off, samples are averaged in groups of 30; with it on, each valid sample
        // is emitted on its own at a two-minute offset.
        if (!TEMP_2MINUTES) {

            // average samples in groups of 30; a trailing partial group is emitted at its last sample's time
            int j = 1;
            int indexInGroup = 0;

            int count_power_off = 0;
            int count_no_sensor = 0;
            int count_normal = 0;
            float avg = 0;

            for (int i = 0; i < count; i++) {

                float value = shortBuf.get();

                // Events are dated in two-minute steps in both modes, since true is passed here
                // whatever the static flag holds.
                lasttype = setTempPowerSensorEvent(value, lasttype, powerStatus, tempSensorFailed, i + 1, inputData, true);

                if (EngineGEN1DataConverter.isPowerOff(value, false)) {

                    count_power_off++;

                } else if (EngineGEN1DataConverter.isNoSensor(value, false)) {

                    count_no_sensor++;

                } else {

                    count_normal++;
                    // Raw values are tenths of a degree offset by 30: raw 523 becomes 52.3 - 30 =
                    // 22.3.
                    avg += ((value / 10) - 30);
                }

                // indexInGroup runs 0 to 29; reaching the else branch means this sample completed
                // a group of 30.
                if (indexInGroup < 29) {

                    indexInGroup++;

                    // A partial final group is dated (i+1)*2 minutes after the period time: with
                    // 75 samples, groups close at +1h and +2h and the last 15 samples at +150
                    // minutes.
                    if (i == count - 1) {

                        int maxCountType = Math.max(count_power_off, Math.max(count_no_sensor, count_normal));

                        // An average is emitted only when valid samples are at least as many as
                        // power-off and no-sensor samples, ties included; it divides by the valid
                        // count only.
                        if (maxCountType == count_normal) {

                            float resultValue = EngineGEN1DataConverter.getFloatValue(avg / count_normal);

                            PayloadData pd = new PayloadData();
                            pd.setValue(resultValue);
                            pd.setDateTimeUTC(getDateIncreaseTime(i + 1, inputData.getPeriodTimeUTC(), true));

                            appTemp.add(pd);
                        }
                    }

                } else {

                    int maxCountType = Math.max(count_power_off, Math.max(count_no_sensor, count_normal));

                    if (maxCountType == count_normal) {

                        float resultValue = EngineGEN1DataConverter.getFloatValue(avg / count_normal);

                        PayloadData pd = new PayloadData();
                        pd.setValue(resultValue);
                        // Group j is dated j hours after the period time; 30 two-minute samples
                        // span one hour.
                        pd.setDateTimeUTC(getDateIncreaseTime(j, inputData.getPeriodTimeUTC(), false));
                        appTemp.add(pd);
                    }
                    // All counters reset so the next group starts empty.
                    j++;
                    indexInGroup = 0;
                    count_power_off = 0;
                    count_no_sensor = 0;
                    count_normal = 0;
                    avg = 0;
                }
            }

        } else {

            for (int i = 0; i < count; i++) {

                float value = shortBuf.get();

                lasttype = setTempPowerSensorEvent(value, lasttype, powerStatus, tempSensorFailed, i + 1, inputData, true);

                if (!EngineGEN1DataConverter.isPowerOff(value, false) && !EngineGEN1DataConverter.isNoSensor(value, false)) {

                    // Example: raw 250 gives 25.0 - 30 = -5.0.
                    float resultValue = EngineGEN1DataConverter.getFloatValue((value / 10) - 30);

                    PayloadData pd = new PayloadData();
                    pd.setValue(resultValue);
                    pd.setDateTimeUTC(getDateIncreaseTime(i + 1, inputData.getPeriodTimeUTC(), true));

                    appTemp.add(pd);
                }
            }
        }

        TempPowerSensorData tpSensorData = new TempPowerSensorData();

        if (appTemp.size() > 0) {
            tpSensorData.setAppTemp(appTemp);
        }

        if (powerStatus.size() > 0) {
            tpSensorData.setPowerStatus(powerStatus);
        }

        if (tempSensorFailed.size() > 0) {
            tpSensorData.setTempSensorFailed(tempSensorFailed);
        }

        return tpSensorData;
    };

    /**
     * Emits a power OFF event at the start of each power-off run and a sensor-failed OFF event at
     * the start of each missing-sensor run. It emits a power ON event for a valid sample that is
     * the first seen or follows power-off, then returns the new state. A valid sample after a
     * sensor failure emits no ON event.
     */
    private synchronized static LASTTYPE setTempPowerSensorEvent(float tempvalue, LASTTYPE lasttype, List<PayloadData> powerStatus, List<PayloadData> sensorFailed, int i, InputData inputData, boolean TEMP_2MINUTES) {

        if (EngineGEN1DataConverter.isPowerOff(tempvalue, false)) {

            if (lasttype != LASTTYPE.POWER_OFF) {

                PayloadData pd = new PayloadData();
                pd.setValue(OFF);
                pd.setDateTimeUTC(getDateIncreaseTime(i, inputData.getPeriodTimeUTC(), TEMP_2MINUTES));

                powerStatus.add(pd);
            }
            return LASTTYPE.POWER_OFF;

        } else if (EngineGEN1DataConverter.isNoSensor(tempvalue, false)) {

            if (lasttype != LASTTYPE.SENSOR_OFF) {

                PayloadData pd = new PayloadData();
                pd.setValue(OFF);
                pd.setDateTimeUTC(getDateIncreaseTime(i, inputData.getPeriodTimeUTC(), TEMP_2MINUTES));

                sensorFailed.add(pd);
            }
            return LASTTYPE.SENSOR_OFF;

        } else {

            if (lasttype == LASTTYPE.NONE) {

                PayloadData pd = new PayloadData();
                pd.setValue(ON);
                pd.setDateTimeUTC(getDateIncreaseTime(i, inputData.getPeriodTimeUTC(), TEMP_2MINUTES));

                powerStatus.add(pd);

            } else if (lasttype == LASTTYPE.POWER_OFF) {

                PayloadData pd = new PayloadData();
                pd.setValue(ON);
                pd.setDateTimeUTC(getDateIncreaseTime(i, inputData.getPeriodTimeUTC(), TEMP_2MINUTES));

                powerStatus.add(pd);

            }
            return LASTTYPE.NORMAL;
        }
    }

    private synchronized static boolean isPowerOff(float data, boolean isDoorCount) {

        if (isDoorCount) {

            // -1 and -2 match signed readings of all-ones and all-ones-minus-one; 255/254 and
            // 65535/65534 match the unsigned forms for one and two bytes.
            if (data == -1 || data == 255) {
                return true;
            }

        } else {

            if (data == -1 || data == 65535) {
                return true;
            }
        }
        return false;
    }

    private synchronized static boolean isNoSensor(float data, boolean isDoorCount) {

        if (isDoorCount) {

            if (data == -2 || data == 254) {
                return true;
            }

        } else {

            if (data == -2 || data == 65534) {
                return true;
            }
        }
        return false;
    }

    private synchronized static float getFloatValue(float avg) {

        // Rounds to at most two decimal places and parses back; US symbols force a dot separator
        // so parseFloat accepts the text in any default locale. Example: 22.3333 becomes 22.33.
        return Float.parseFloat(new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US)).format(avg).toString());
    }

    private static Date getDateIncreaseTime(int i, Date date, boolean TEMP_2MINUTES) {

        // An index of 0 returns the given Date object itself, not a new one; every caller here
        // passes 1 or more.
        if (i != 0) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);

            if (TEMP_2MINUTES) {

                calendar.add(Calendar.MINUTE, i * 2);

            } else {

                calendar.add(Calendar.HOUR_OF_DAY, i);
            }
            return calendar.getTime();
        }
        return date;
    }

    /**
     * Builds a readable entry with period, offset and mobile time copied and the converter's
     * output as its data; returns null for a null entry.
     */
    private synchronized static PayloadEntryReadable convertPayLoadEntryArrayToPayloadEntryReadable(PayLoadEntry payLoadEntry, Function<InputData, List<? extends PayloadData>> converter) {

        PayloadEntryReadable payloadEntryReadable = null;

        if (payLoadEntry != null) {

            payloadEntryReadable = new PayloadEntryReadable();

            payloadEntryReadable.setPeriodTimeUTC(payLoadEntry.getPeriodTimeUTC());
            payloadEntryReadable.setUtcOffSet(payLoadEntry.getUtcOffSet());
            payloadEntryReadable.setMobileTimeUTC(payLoadEntry.getMobileTimeUTC());

            InputData inputData = new InputData();
            inputData.setRawData(payLoadEntry.getRawData());
            inputData.setPeriodTimeUTC(payloadEntryReadable.getPeriodTimeUTC());

            payloadEntryReadable.setData(converter.apply(inputData));
        }

        return payloadEntryReadable;
    }

    /**
     * The raw data and period time go to the converter, and each non-null resulting list is
     * wrapped with the entry's timing fields and set on the sync payload.
     */
    private synchronized static void convertDoorPayLoadEntryArrayToPayloadEntryReadable(SyncData syncData, PayLoadEntry payLoadEntry, Function<InputData, DoorCountSensorData> converter) {

        if (payLoadEntry != null) {

            InputData inputData = new InputData();
            inputData.setRawData(payLoadEntry.getRawData());
            inputData.setPeriodTimeUTC(payLoadEntry.getPeriodTimeUTC());

            DoorCountSensorData data = converter.apply(inputData);

            if (data != null) {

                if (data.getDoorCount() != null) {
                    syncData.getPayload().setDoorCount(getPayloadEntryReadable(data.getDoorCount(), payLoadEntry));
                }

                if (data.getDoorSensorFailed() != null) {
                    syncData.getPayload().setDoorSensorFailed(getPayloadEntryReadable(data.getDoorSensorFailed(), payLoadEntry));
                }
            }
        }
    }

    /**
     * Same flow as the door helper, for the motion count and motion-failure lists.
     */
    private synchronized static void convertMotionPayLoadEntryArrayToPayloadEntryReadable(SyncData syncData, PayLoadEntry payLoadEntry, Function<InputData, MotionCountSensorData> converter) {

        if (payLoadEntry != null) {

            InputData inputData = new InputData();
            inputData.setRawData(payLoadEntry.getRawData());
            inputData.setPeriodTimeUTC(payLoadEntry.getPeriodTimeUTC());

            MotionCountSensorData data = converter.apply(inputData);

            if (data != null) {

                if (data.getMotionCount() != null) {
                    syncData.getPayload().setMotionCount(getPayloadEntryReadable(data.getMotionCount(), payLoadEntry));
                }

                if (data.getMotionSensorFailed() != null) {
                    syncData.getPayload().setMotionSensorFailed(getPayloadEntryReadable(data.getMotionSensorFailed(), payLoadEntry));
                }
            }
        }
    }

    /**
     * Same flow for temperature, power status and temperature-failure lists, each set only when
     * non-null.
     */
    private synchronized static void convertTempPayLoadEntryArrayToPayloadEntryReadable(SyncData syncData, PayLoadEntry payLoadEntry, Function<InputData, TempPowerSensorData> converter) {

        if (payLoadEntry != null) {

            InputData inputData = new InputData();
            inputData.setRawData(payLoadEntry.getRawData());
            inputData.setPeriodTimeUTC(payLoadEntry.getPeriodTimeUTC());

            TempPowerSensorData data = converter.apply(inputData);

            if (data != null) {

                if (data.getAppTemp() != null) {
                    syncData.getPayload().setAppTemp(getPayloadEntryReadable(data.getAppTemp(), payLoadEntry));
                }

                if (data.getPowerStatus() != null) {
                    syncData.getPayload().setPowerStatus(getPayloadEntryReadable(data.getPowerStatus(), payLoadEntry));
                }

                if (data.getTempSensorFailed() != null) {
                    syncData.getPayload().setTempSensorFailed(getPayloadEntryReadable(data.getTempSensorFailed(), payLoadEntry));
                }
            }
        }
    }

    /**
     * Wraps one decoded list in a new PayloadEntryReadable carrying the source entry's period,
     * mobile time and UTC offset; returns null for a null entry, which the callers here already
     * exclude.
     */
    private synchronized static PayloadEntryReadable getPayloadEntryReadable(List<PayloadData> dataList, PayLoadEntry payLoadEntry) {

        PayloadEntryReadable payloadEntryReadable = null;

        if (payLoadEntry != null) {
            payloadEntryReadable = new PayloadEntryReadable();

            payloadEntryReadable.setPeriodTimeUTC(payLoadEntry.getPeriodTimeUTC());
            payloadEntryReadable.setMobileTimeUTC(payLoadEntry.getMobileTimeUTC());
            payloadEntryReadable.setUtcOffSet(payLoadEntry.getUtcOffSet());
            payloadEntryReadable.setData(dataList);
        }
        return payloadEntryReadable;
    }
}
