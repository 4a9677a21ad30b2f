/*
 * Converts an Engine payload's three raw byte arrays into a SyncData object: door counts as single
 * unsigned bytes, motion counts as little-endian unsigned 16-bit values and temperatures as
 * little-endian signed 16-bit values. payLoadToSyncData stores the temperature mode in a static
 * flag, then passes each PayLoadEntry to a per-type convert method. That method wraps the raw
 * bytes and the period start in an InputData, runs one of the three converter lambdas and attaches
 * each non-null result list to the SyncData payload, together with the entry's period, mobile and
 * offset times. The converters read samples in order and keep the previous sample's state in a
 * LASTTYPE, so a run of sentinel values produces a single event; each point is stamped by
 * offsetting the period start through getDateIncreaseTime. Every static method is synchronized on
 * the class, so the temperature converter always reads the flag that was set at the start of the
 * same call.
 */
package com.dordelix.utils;

import android.content.Context;

import com.dordelix.model.cloud.DoorCountSensorData;
import com.dordelix.model.cloud.DordelixController;
import com.dordelix.model.cloud.InputData;
import com.dordelix.model.cloud.MotionCountSensorData;
import com.dordelix.model.cloud.PayLoad;
import com.dordelix.model.cloud.PayLoadEntry;
import com.dordelix.model.cloud.PayloadData;
import com.dordelix.model.cloud.PayloadEntryReadable;
import com.dordelix.model.cloud.SyncData;
import com.dordelix.model.cloud.TempPowerSensorData;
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
 * java class for creating SyncData from an Engine GEN1 payload
 */
public final class EngineGEN1VisionDataConverter {

    private static final String TAG = "EngineGEN1DataConverter";
    /**
     * Status values written into power and sensor-failure points: ON for a return to power, OFF at
     * the start of a power-off or no-sensor run.
     */
    private static final int ON = 1;
    private static final int OFF = 0;
    /**
     * Written on every payLoadToSyncData call and read only by sAppTempConverter. Because it is
     * static, it keeps the mode of the last call, and it matches the current call only because
     * both run under the class lock.
     */
    private static boolean TEMP_2MINUTES;

    /**
     * private constructor.
     */
    private EngineGEN1VisionDataConverter() {
    }

    /**
     * @param payload          data fetched from Engine (door count, motion count and temperature entries)
     * @param temp2MinutesMode Set true if temperature mode is by default in 2 minutes.
     * @param nexoController   DordelixController to be set in SynData class
     * @param context          not used
     * @return parsed data of Engine Gen1 to Entity data SyncData object
     */
    public static synchronized SyncData payLoadToSyncData(Context context, boolean temp2MinutesMode, DordelixController nexoController, PayLoad payload) {
        // Must be set before the temperature converter runs, because sAppTempConverter reads this
        // field instead of taking the mode as a parameter.
        EngineGEN1VisionDataConverter.TEMP_2MINUTES = temp2MinutesMode;
        SyncData syncData = new SyncData(nexoController);

        // With a null payload the result holds only the controller. The context argument is never
        // read, and each convert method also accepts a null entry.
        if (payload != null) {
            convertDoorPayLoadEntryArrayToPayloadEntryReadable(syncData, payload.getDoorCount(), sDoorCountConverter);
            convertMotionPayLoadEntryArrayToPayloadEntryReadable(syncData, payload.getMotionCount(), sMotionCountConverter);
            convertTempPayLoadEntryArrayToPayloadEntryReadable(syncData, payload.getAppTemp(), sAppTempConverter);
        }
        return syncData;
    }

    private static synchronized LASTTYPE setTempPowerSensorEvent(float tempvalue, LASTTYPE lasttype, List<PayloadData> PowerdataentityList, List<PayloadData> SensordataentityList, int i, InputData inputData, boolean twoMinute) {
        // Temperature samples are read as signed shorts, so the all-ones sentinel arrives here as
        // -1 rather than 65535. The -1 form is the one that matches.
        if (isPowerOff(tempvalue, false)) {
            // Only the first sample of a power-off run adds an OFF; later sentinels in the run
            // just keep the state.
            if (lasttype != LASTTYPE.POWER_OFF) {
                PayloadData dataentityPowerData = new PayloadData();
                dataentityPowerData.setValue(EngineGEN1VisionDataConverter.OFF);
                dataentityPowerData.setDateTimeUTC(getDateIncreaseTime(i, inputData.getPeriodTimeUTC(), twoMinute));
                PowerdataentityList.add(dataentityPowerData);
            }
            return LASTTYPE.POWER_OFF;
        } else if (isNoSensor(tempvalue, false)) {
            if (lasttype != LASTTYPE.SENSOR_OFF) {
                PayloadData dataentitySensorData = new PayloadData();
                dataentitySensorData.setValue(EngineGEN1VisionDataConverter.OFF);
                dataentitySensorData.setDateTimeUTC(getDateIncreaseTime(i, inputData.getPeriodTimeUTC(), twoMinute));
                SensordataentityList.add(dataentitySensorData);
            }
            return LASTTYPE.SENSOR_OFF;
        } else {
            // A valid reading adds a power ON only for the very first sample or after a power-off
            // run. After a sensor-off run nothing is added, so sensor failures have no matching ON
            // point. For example normal, off, off, normal yields power points ON, OFF, ON at steps
            // 1, 2 and 4.
            if (lasttype == LASTTYPE.NONE) {
                PayloadData dataentitypowerData = new PayloadData();
                dataentitypowerData.setValue(EngineGEN1VisionDataConverter.ON);
                dataentitypowerData.setDateTimeUTC(getDateIncreaseTime(i, inputData.getPeriodTimeUTC(), twoMinute));
                PowerdataentityList.add(dataentitypowerData);
            } else if (lasttype == LASTTYPE.NORMAL) {

            } else if (lasttype == LASTTYPE.POWER_OFF) {
                PayloadData dataentityonData = new PayloadData();
                dataentityonData.setValue(EngineGEN1VisionDataConverter.ON);
                dataentityonData.setDateTimeUTC(getDateIncreaseTime(i, inputData.getPeriodTimeUTC(), twoMinute));
                PowerdataentityList.add(dataentityonData);
            } else if (lasttype == LASTTYPE.SENSOR_OFF) {

            }
            // The returned state must be passed back in with the next sample, or every sample
            // would look like the start of a new run.
            return LASTTYPE.NORMAL;
        }
    }


    /**
     * Treats each byte as one sample, one hour apart: sample i is stamped at period start plus i+1
     * hours. For example bytes 5, 253, 253, 7 give door points 5 at +1h and 7 at +4h, and one
     * sensor OFF at +2h.
     */
    private static Function<InputData, DoorCountSensorData> sDoorCountConverter
            = inputData -> {
        LASTTYPE lasttype = LASTTYPE.NONE;
        float value;
        DoorCountSensorData doorCountEntity;
        List<PayloadData> doorList;
        List<PayloadData> sensorList;
        PayloadData dataentity;
        doorList = new ArrayList<>();
        sensorList = new ArrayList<>();
        byte[] doorData = inputData.getRawData();

        final int length = doorData.length;
        final ByteBuffer bb = ByteBuffer.wrap(doorData).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < length; ++i) {
            // Masking maps the signed byte to 0..255, so the 255 and 253 door sentinels can match.
            // The -1 and -3 forms never occur here.
            final int uByte = (0xFF & bb.get());
            value = uByte;
            if (isPowerOff(value, true)) {
                // Power-off bytes only update the state; door and motion data record no power
                // events.
                lasttype = LASTTYPE.POWER_OFF;
            } else if (isNoSensor(value, true)) {
                // Only the first sample of a no-sensor run is recorded.
                if (lasttype != LASTTYPE.SENSOR_OFF) {
                    dataentity = new PayloadData();
                    dataentity.setValue(OFF);
                    dataentity.setDateTimeUTC(getDateIncreaseTime(i + 1, inputData.getPeriodTimeUTC(), false));
                    sensorList.add(dataentity);
                }
                lasttype = LASTTYPE.SENSOR_OFF;
            } else {
                dataentity = new PayloadData();
                dataentity.setValue(uByte);
                dataentity.setDateTimeUTC(getDateIncreaseTime(i + 1, inputData.getPeriodTimeUTC(), false));
                doorList.add(dataentity);
                lasttype = LASTTYPE.NORMAL;
            }
        }

        // Empty lists are not stored on the entity, so raw data with no bytes gives an entity with
        // neither list set.
        doorCountEntity = new DoorCountSensorData();
        if (doorList.size() > 0)
            doorCountEntity.setDoorCount(doorList);
        if (sensorList.size() > 0)
            doorCountEntity.setDoorSensorFailed(sensorList);
        return doorCountEntity;

    };


    /**
     * Uses the same state handling as the door converter, but reads little-endian 16-bit samples,
     * still one hour apart, and checks the 16-bit sentinels.
     */
    private static Function<InputData, MotionCountSensorData> sMotionCountConverter
            = inputData -> {
        LASTTYPE lasttype = LASTTYPE.NONE;
        float value;

        MotionCountSensorData motionCountEntity;
        List<PayloadData> motionList;
        List<PayloadData> sensorList;
        PayloadData dataentity;

        motionList = new ArrayList<>();
        sensorList = new ArrayList<>();

        byte[] motionData = inputData.getRawData();
        // An odd trailing byte is ignored; for example, 5 bytes give 2 samples.
        int size = motionData.length / 2;

        final ByteBuffer bb = ByteBuffer.wrap(motionData).order(ByteOrder.LITTLE_ENDIAN);
        // The short view keeps the little-endian order set on bb, so the bytes 0x10 0x02 read as
        // 0x0210.
        final ShortBuffer sbb = bb.asShortBuffer();

        for (int i = 0; i < size; ++i) {
            // Masking with 0xFFFF makes the value 0..65535, for example 528 for 0x0210. The 65535
            // and 65533 checks can match here; -1 and -3 never do.
            final int uByte = (0xFFFF & sbb.get());
            value = uByte;
            if (isPowerOff(value, false)) {
                lasttype = LASTTYPE.POWER_OFF;
            } else if (isNoSensor(value, false)) {
                if (lasttype != LASTTYPE.SENSOR_OFF) {
                    dataentity = new PayloadData();
                    dataentity.setValue(OFF);
                    dataentity.setDateTimeUTC(getDateIncreaseTime(i + 1, inputData.getPeriodTimeUTC(), false));
                    sensorList.add(dataentity);
                }
                lasttype = LASTTYPE.SENSOR_OFF;
            } else {
                dataentity = new PayloadData();
                dataentity.setValue(uByte);
                dataentity.setDateTimeUTC(getDateIncreaseTime(i + 1, inputData.getPeriodTimeUTC(), false));
                motionList.add(dataentity);
                lasttype = LASTTYPE.NORMAL;
            }
        }

        motionCountEntity = new MotionCountSensorData();
        if (motionList.size() > 0) {
            motionCountEntity.setMotionCount(motionList);
        }
        if (sensorList.size() > 0)
            motionCountEntity.setMotionSensorFailed(sensorList);
        return motionCountEntity;
    };


    /**
     * Produces temperature points plus power and sensor-failure transitions from signed
     * little-endian 16-bit samples. In 2-minute mode each valid sample becomes its own point.
     * Otherwise valid samples are averaged over groups of 30. In both modes power and sensor
     * events are stamped at 2-minute steps through setTempPowerSensorEvent.
     */
    private static Function<InputData, TempPowerSensorData> sAppTempConverter
            = inputData -> {
        LASTTYPE lasttype = LASTTYPE.NONE;
        // onecounter is the position within the current 30-sample group, starting at 1.
        // hourCounter numbers the groups, starting at 1. The three counts tally how the group's
        // samples were classified.
        int validCount = 0, noSensorCount = 0, minCount = 0, onecounter = 1, hourCounter = 1;
        float value;
        float sumValue = 0;
        TempPowerSensorData tempPowerEntity;
        List<PayloadData> tempList;
        List<PayloadData> powerList;
        List<PayloadData> sesorList;
        PayloadData dataentity;

        tempList = new ArrayList<>();
        powerList = new ArrayList<>();
        sesorList = new ArrayList<>();

        byte[] tempdata = inputData.getRawData();
        // A trailing odd byte is dropped, as in the motion converter.
        int size = tempdata.length / 2;
        final ByteBuffer bb = ByteBuffer.wrap(tempdata).order(ByteOrder.LITTLE_ENDIAN);
        final ShortBuffer sbb = bb.asShortBuffer();

        if (EngineGEN1VisionDataConverter.TEMP_2MINUTES) {
            float tempvalue;
            for (int i = 0; i < size; ++i) {
                // The sample is read signed, so negative raw values give temperatures below -30,
                // and the sentinels arrive as -1 and -3.
                tempvalue = sbb.get();
                // Transition events are recorded first, and the returned state is carried into the
                // next sample.
                lasttype = setTempPowerSensorEvent(tempvalue, lasttype, powerList, sesorList, i + 1, inputData, true);

                // The sentinel branches are empty because setTempPowerSensorEvent has already
                // recorded them; only valid samples become temperature points.
                if (isPowerOff(tempvalue, false)) {

                } else if (isNoSensor(tempvalue, false)) {

                } else {
                    // Scaled by a tenth and offset by 30: for example, raw 512 gives 512/10 - 30 =
                    // 21.2. Sample i is stamped at period start plus 2*(i+1) minutes.
                    value = (tempvalue / 10) - 30;
                    dataentity = new PayloadData();
                    dataentity.setValue(getFloatValue(value));
                    dataentity.setDateTimeUTC(getDateIncreaseTime(i + 1, inputData.getPeriodTimeUTC(), true));
                    tempList.add(dataentity);
                }
            }
        } else {
            // samples are averaged in groups of 30, one value per hour
            for (int i = 0; i < size; ++i) {
                value = sbb.get();
                lasttype = setTempPowerSensorEvent(value, lasttype, powerList, sesorList, i + 1, inputData, true);

                // The classification is repeated here only to count the group's samples; sentinel
                // values are never added to sumValue.
                if (isPowerOff(value, false)) {
                    minCount++;
                } else if (isNoSensor(value, false)) {
                    noSensorCount++;
                } else {
                    // The value is scaled before summing, so the average comes out already in
                    // scaled units.
                    value = (value / 10) - 30;
                    sumValue = sumValue + value;
                    validCount++;
                }
                // onecounter climbs from 1 to 30 over i = 0..28, so the 30th sample (i = 29) takes
                // the else branch and closes the group.
                if (onecounter <= 29) {
                    onecounter = onecounter + 1;
                    // A trailing partial group is emitted only at the last sample. When size is a
                    // multiple of 30, the last sample closes a full group in the else branch
                    // instead, so no group is emitted twice.
                    if (i == size - 1) {
                        // The average is emitted only when valid samples are at least as many as
                        // each sentinel kind, ties included. Since the group holds at least one
                        // sample, validCount is then at least 1 and the division cannot be by
                        // zero.
                        if (Math.max(minCount, Math.max(noSensorCount, validCount)) == validCount) {
                            sumValue = sumValue / validCount;
                            sumValue = getFloatValue(sumValue);
                            dataentity = new PayloadData();
                            dataentity.setValue(sumValue);
                            // The partial group is stamped in 2-minute steps from its last sample;
                            // for example, 45 samples put it at start plus 90 minutes.
                            dataentity.setDateTimeUTC(getDateIncreaseTime(i + 1, inputData.getPeriodTimeUTC(), true));
                            tempList.add(dataentity);
                        }
                    }
                } else {
                    if (Math.max(minCount, Math.max(noSensorCount, validCount)) == validCount) {
                        sumValue = sumValue / validCount;

                        sumValue = getFloatValue(sumValue);

                        dataentity = new PayloadData();
                        dataentity.setValue(sumValue);
                        // Full group k is stamped at start plus k hours, which is where its 30
                        // two-minute samples end.
                        Date actualDate = getDateIncreaseTime(hourCounter, inputData.getPeriodTimeUTC(), false);
                        dataentity.setDateTimeUTC(actualDate);
                        tempList.add(dataentity);
                    }
                    // All per-group accumulators are reset whether or not a point was emitted, so
                    // a discarded group does not carry into the next average.
                    hourCounter = hourCounter + 1;
                    onecounter = 1;
                    sumValue = 0;
                    minCount = 0;
                    validCount = 0;
                    noSensorCount = 0;
                }
            }
        }

        // Each of the three lists is stored only when it is non-empty.
        tempPowerEntity = new TempPowerSensorData();
        if (tempList.size() > 0)
            tempPowerEntity.setAppTemp(tempList);
        if (powerList.size() > 0)
            tempPowerEntity.setPowerStatus(powerList);
        if (sesorList.size() > 0)
            tempPowerEntity.setTempSensorFailed(sesorList);
        return tempPowerEntity;
    };


    /**
     * @param tempvalue Value
     * @return true if power off value
     */
    private static synchronized boolean isPowerOff(float tempvalue, boolean isDoor) {
        // isDoor selects the 8-bit sentinel. The other branch checks the masked 16-bit form used
        // by motion alongside -1, the form a signed temperature sample takes.
        if (isDoor) {
            if (tempvalue == -1 || tempvalue == 255)
                return true;
        } else {
            // Exact float comparison works because every caller passes a whole number within
            // float's exact integer range.
            if (tempvalue == -1 || tempvalue == 65535)
                return true;
        }
        return false;
    }

    /**
     * @param tempvalue Value
     * @return true if no sensor value
     */
    private static synchronized boolean isNoSensor(float tempvalue, boolean isDoor) {
        // Same layout as isPowerOff: 253 for masked door bytes, 65533 for masked motion samples
        // and -3 for signed temperature samples.
        if (isDoor) {
            if (tempvalue == -3 || tempvalue == 253)
                return true;
        } else {
            if (tempvalue == -3 || tempvalue == 65533)
                return true;
        }
        return false;
    }

    /**
     * To get the float value by 2 decimal points
     *
     * @param value Value
     * @return float value
     */
    private static synchronized float getFloatValue(float value) {
        // Rounds to at most two decimals, e.g. 21.456 becomes "21.46". The output always uses a
        // dot decimal separator, whatever the default locale.
        DecimalFormat df = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US));
        // The pattern has no minimum integer digits, so 0.5 formats as ".5", which parseFloat
        // still accepts. DecimalFormat's default half-even rounding applies at the second decimal.
        String strvalue = df.format(value);
        strvalue = strvalue.toString();
        // Parsing gives the nearest float, so the stored value can differ very slightly from the
        // two-decimal text.
        return Float.parseFloat(strvalue);

    }

    /**
     * @param i         number of steps to add
     * @param inputdate start date
     * @param istemp    true for 2 minute steps, false for 1 hour steps
     * @return inputdate increased by the given steps
     */
    private static synchronized Date getDateIncreaseTime(int i, Date inputdate, boolean istemp) {
        // When i is 0 the same Date instance is returned. Every caller in this class passes 1 or
        // more, so a new Date is produced in practice.
        Date actualDate = inputdate;
        if (i != 0) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(inputdate);
            if (istemp) {
                // For example, i = 3 moves the date 6 minutes forward.
                cal.add(Calendar.MINUTE, i * 2);
            } else {
                // For example, i = 3 moves the date 3 hours forward.
                cal.add(Calendar.HOUR_OF_DAY, i);
            }
            actualDate = cal.getTime();
        }
        return actualDate;
    }

    /**
     * convert payloadEntry of payload to payloadEntryReadable
     *
     * @param payloadEntry Input data to be converted
     * @return converted PayloadEntryReadable, or null if payloadEntry is null
     */
    private static synchronized PayloadEntryReadable convertPayLoadEntryArrayToPayloadEntryReadable(PayLoadEntry payloadEntry, Function<InputData, List<? extends PayloadData>> dataPointConverter) {

        // Builds a readable entry with the input's period, offset and mobile times and fills its
        // data directly from the converter. The converter must therefore return a list of points,
        // not a sensor-data object.
        PayloadEntryReadable payloadEntryReadable = null;

        if (payloadEntry != null) {
            payloadEntryReadable = new PayloadEntryReadable();
            payloadEntryReadable.setPeriodTimeUTC(payloadEntry.getPeriodTimeUTC());
            payloadEntryReadable.setUtcOffSet(payloadEntry.getUtcOffSet());
            payloadEntryReadable.setMobileTimeUTC(payloadEntry.getMobileTimeUTC());
            InputData inputData = new InputData();
            inputData.setRawData(payloadEntry.getRawData());
            // The converter's timestamps are offsets from this period start.
            inputData.setPeriodTimeUTC(payloadEntryReadable.getPeriodTimeUTC());
            payloadEntryReadable.setData(dataPointConverter.apply(inputData));
        }
        return payloadEntryReadable;
    }

    /**
     * convert door sensor payloadEntry of payload to payloadEntryReadable for each type
     *
     * @param syncData     output data after conversion
     * @param payLoadEntry Input data to be converted
     */

    private static synchronized void convertDoorPayLoadEntryArrayToPayloadEntryReadable(SyncData syncData, PayLoadEntry payLoadEntry, Function<InputData, DoorCountSensorData> dataConverter) {
        // A null entry leaves the payload's door fields untouched.
        if (payLoadEntry != null) {
            InputData inputData = new InputData();
            inputData.setRawData(payLoadEntry.getRawData());
            inputData.setPeriodTimeUTC(payLoadEntry.getPeriodTimeUTC());

            // One converter pass yields both the door-count and sensor-failure lists. Each
            // non-null list is wrapped separately with the same entry times.
            DoorCountSensorData doorCountData = dataConverter.apply(inputData);
            if (doorCountData != null) {
                if (doorCountData.getDoorCount() != null)
                    syncData.getPayload().setDoorCount(getPayloadEntryReadable(doorCountData.getDoorCount(), payLoadEntry));
                if (doorCountData.getDoorSensorFailed() != null)
                    syncData.getPayload().setDoorSensorFailed(getPayloadEntryReadable(doorCountData.getDoorSensorFailed(), payLoadEntry));
            }
        }
    }

    /**
     * @param syncData     output data after conversion
     * @param payLoadEntry Input data to be converted
     */
    private static synchronized void convertMotionPayLoadEntryArrayToPayloadEntryReadable(SyncData syncData, PayLoadEntry payLoadEntry, Function<InputData, MotionCountSensorData> dataConverter) {
        // Same flow as the door method, for motion counts and motion sensor failures.
        if (payLoadEntry != null) {
            InputData inputData = new InputData();
            inputData.setRawData(payLoadEntry.getRawData());
            inputData.setPeriodTimeUTC(payLoadEntry.getPeriodTimeUTC());

            MotionCountSensorData motionCountSensorData = dataConverter.apply(inputData);
            if (motionCountSensorData != null) {
                if (motionCountSensorData.getMotionCount() != null)
                    syncData.getPayload().setMotionCount(getPayloadEntryReadable(motionCountSensorData.getMotionCount(), payLoadEntry));
                if (motionCountSensorData.getMotionSensorFailed() != null)
                    syncData.getPayload().setMotionSensorFailed(getPayloadEntryReadable(motionCountSensorData.getMotionSensorFailed(), payLoadEntry));
            }
        }
    }

    /**
     * @param syncData     output data after conversion
     * @param payLoadEntry Input data to be converted
     */
    private static synchronized void convertTempPayLoadEntryArrayToPayloadEntryReadable(SyncData syncData, PayLoadEntry payLoadEntry, Function<InputData, TempPowerSensorData> dataConverter) {

        if (payLoadEntry != null) {
            InputData inputData = new InputData();
            inputData.setRawData(payLoadEntry.getRawData());
            inputData.setPeriodTimeUTC(payLoadEntry.getPeriodTimeUTC());

            // One converter run yields three lists, and each non-null list becomes its own
            // readable entry sharing the source entry's times. The content depends on
            // TEMP_2MINUTES, which payLoadToSyncData sets beforehand.
            TempPowerSensorData tempData = dataConverter.apply(inputData);

            if (tempData != null) {
                if (tempData.getAppTemp() != null) {
                    syncData.getPayload().setAppTemp(getPayloadEntryReadable(tempData.getAppTemp(), payLoadEntry));
                }
                if (tempData.getPowerStatus() != null) {
                    syncData.getPayload().setPowerStatus(getPayloadEntryReadable(tempData.getPowerStatus(), payLoadEntry));
                }
                if (tempData.getTempSensorFailed() != null) {
                    syncData.getPayload().setTempSensorFailed(getPayloadEntryReadable(tempData.getTempSensorFailed(), payLoadEntry));
                }
            }
        }
    }

    /**
     * wrap converted data list into a payloadEntryReadable with the times of the payloadEntry
     *
     * @param payLoadEntry Input data to be converted
     * @return PayloadEntryReadable, or null if payLoadEntry is null
     */
    private static synchronized PayloadEntryReadable getPayloadEntryReadable(List<PayloadData> dataList, PayLoadEntry payLoadEntry) {

        // The list is stored as given. The callers have already checked the entry for null, so
        // they always receive a new readable entry.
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

    /**
     * State of the previous sample: NONE before the first sample, NORMAL after a valid reading,
     * and POWER_OFF or SENSOR_OFF after the matching sentinel. It lets the converters emit one
     * event per run instead of one per sample.
     */
    private enum LASTTYPE {
        NONE,
        NORMAL,
        POWER_OFF,
        SENSOR_OFF
    }

}
