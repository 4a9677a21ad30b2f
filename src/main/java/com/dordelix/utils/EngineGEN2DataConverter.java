/*
 * Decodes a device upload payload into records for sync and, when the client settings enable it,
 * into rows for local storage. payLoadToSyncDataBase is the entry point. It hands the hourly block
 * to convertPayLoadEntryArrayToPayloadEntryReadable, which wraps the raw bytes in an InputDataBase
 * and runs sData60MinutesConverter over it. It then calls storeEventAlarm, which decodes the alarm
 * block and saves it directly. Every method is static synchronized, so all calls share the class
 * lock, and the byPass helpers turn the device's reserved raw readings into marker values.
 */
package com.dordelix.utils;

import android.content.Context;

import bugfender.sdk.MyLog;

import com.dordelix.clienttype.dordelix.sqlite.SQLiteAlarmModel;
import com.dordelix.clienttype.dordelix.sqlite.SQLiteDordelixModel;
import com.dordelix.model.cloud.DordelixController;
import com.dordelix.model.cloud.InputDataBase;
import com.dordelix.model.cloud.PayLoad;
import com.dordelix.model.cloud.PayLoadEntry;
import com.dordelix.model.cloud.SyncDataBase;
import com.dordelix.sdk.model.DordelixData;
import com.dordelix.utils.function.Function;

import java.nio.ByteBuffer;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class EngineGEN2DataConverter {

    private static final String TAG = "EngineGEN2DataConverter";
    private static final int ON = 0x1;
    private static final int OFF = 0x0;

    /**
     * Holds the flag from the most recent payLoadToSyncDataBase call; the value is kept across
     * calls under the class lock.
     */
    private static boolean TEMP_2MINUTES = false;

    private EngineGEN2DataConverter() {

    }

    private enum LASTTYPE {
        NONE, NORMAL, POWER_OFF, SENSOR_OFF
    }

    /**
     * Turns the hourly block into one DordelixData per record, collected into the SyncDataBase's
     * data list, plus one SQLiteDordelixModel per record with the same readings and a position
     * accuracy. Record n (counting from 0) is timestamped periodTimeUTC plus n+1 hours. It is sent
     * in seconds on DordelixData and stored as a millisecond string on the SQLite row.
     */
    private static Function<InputDataBase, SyncDataBase> sData60MinutesConverter = (input) -> {

        List<DordelixData> dordelixDataList = new ArrayList<>();
        String temp = "";
        // The loop runs only while a whole record fits, since index+20 must be below the length.
        // For 45 bytes, records start at 3 and 24 (24+20=44), and the run stops at 45, so any
        // trailing partial record is ignored.
        int startOfData = 3;

        // 3-byte header, then one 21-byte record per hour
        for (int index = startOfData, indexSet = 0; (index + 21) - 1 < input.getRawData().length; index += 21, indexSet++) {

            // Any exception while building a record, such as an unparsable latitude, skips that
            // record only and the loop continues with the next one.
            try {

                DordelixData dordelixData = new DordelixData();
                dordelixData.setChannel_id(ClientSettings.getInstance().getChannelId());
                dordelixData.setIdent(AppInfoUtils.getAndroidId(input.getContext()));
                dordelixData.setDevice_version(AppInfoUtils.getDeviceAllDetails(input.getContext()));
                dordelixData.setEvent_enum(Constant.EVENT_ENUM);
                dordelixData.setEvent_priority_enum(Constant.EVENT_PRIORITY_ENUM);
                dordelixData.setPosition_latitude(Double.parseDouble(input.getSyncDataBase().getDordelixController().getLatitude()));
                dordelixData.setPosition_longitude(Double.parseDouble(input.getSyncDataBase().getDordelixController().getLongitude()));
                // indexSet+1 hours: the first record (indexSet 0) is stamped one hour after
                // periodTimeUTC, not at it.
                dordelixData.setTimestamp(getDateIncreaseTime(indexSet + 1, input.getPeriodTimeUTC(), false).getTime() / 1000);
                dordelixData.setDordelix_user_id(Constant.ANDROID_USER_ID);
                dordelixData.setDordelix_asset_id(input.getSyncDataBase().getDordelixController().getCustomerAssetId());
                dordelixData.setDordelix_client_id(input.getSyncDataBase().getDordelixController().getClientId());
                dordelixData.setDordelix_device_id(input.getSyncDataBase().getDordelixController().getDordelixIdentifier().getSerialNumber());
                dordelixData.setDordelix_event_enum(50);
                dordelixData.setDordelix_firmware_version(input.getSyncDataBase().getDordelixController().getFirmwareVersion());


                SQLiteDordelixModel sqLiteDordelixModel = new SQLiteDordelixModel();
                sqLiteDordelixModel.setDeviceName(input.getSyncDataBase().getDordelixController().getDordelixIdentifier().getName());
                sqLiteDordelixModel.setDordelixDeviceId(input.getSyncDataBase().getDordelixController().getDordelixIdentifier().getSerialNumber());
                sqLiteDordelixModel.setDordelixFirmwareVersion(input.getSyncDataBase().getDordelixController().getFirmwareVersion());
                sqLiteDordelixModel.setDeviceType(input.getSyncDataBase().getDordelixController().getSmartDeviceTypeId());
                sqLiteDordelixModel.setEventEnum(Constant.EVENT_ENUM);
                sqLiteDordelixModel.setDordelixEventEnum(50);
                sqLiteDordelixModel.setEventPriorityEnum(Constant.EVENT_PRIORITY_ENUM);
                sqLiteDordelixModel.setPositionLatitude(Double.parseDouble(input.getSyncDataBase().getDordelixController().getLatitude()));
                sqLiteDordelixModel.setPositionLongitude(Double.parseDouble(input.getSyncDataBase().getDordelixController().getLongitude()));
                sqLiteDordelixModel.setPositionAccuracy(Double.parseDouble(SPreferences.getAccuracy(input.getContext())));
                sqLiteDordelixModel.setTimeStamp(String.valueOf(getDateIncreaseTime(indexSet + 1, input.getPeriodTimeUTC(), false).getTime()));
                sqLiteDordelixModel.setDordelixUserId(Constant.ANDROID_USER_ID);
                sqLiteDordelixModel.setDordelixAssetId(input.getSyncDataBase().getDordelixController().getCustomerAssetId());
                sqLiteDordelixModel.setDordelixClientId(input.getSyncDataBase().getDordelixController().getClientId());


                // Temperature is a signed 16-bit value in tenths, offset by 30. A raw 525 gives
                // 52.5-30=22.5, rounded and returned as "22.5". A raw 0xFFFF reads as -1 and
                // becomes the power-off marker instead.
                temp = byPassReturnString(ByteUtils.getShortSign(input.getRawData(), index), getFloatValue((ByteUtils.getShortSign(input.getRawData(), index) / 10.0f) - 30), false);
                sqLiteDordelixModel.setDordelixApplianceTemperature(temp);
                dordelixData.setDordelix_appliance_temperature(Double.parseDouble(temp));


                temp = byPassReturnString(ByteUtils.getShortSign(input.getRawData(), index + 2), getFloatValue((ByteUtils.getShortSign(input.getRawData(), index + 2) / 10.0f) - 30), false);
                sqLiteDordelixModel.setDordelixHtTemperature(temp);
                dordelixData.setDordelix_ht_temperature(Double.parseDouble(temp));


                temp = byPassReturnString(ByteUtils.getShortSign(input.getRawData(), index + 4), getFloatValue((ByteUtils.getShortSign(input.getRawData(), index + 4) / 10.0f) - 30), false);
                sqLiteDordelixModel.setDordelixEvapTemperature(temp);
                dordelixData.setDordelix_evap_temperature(Double.parseDouble(temp));


                // Door and motion counts are checked against all three markers (power off,
                // disconnected, disabled), while the on-time counters at offsets 8 to 14 are
                // checked only for power off.
                int intTemp = ByteUtils.getShortUnSign(input.getRawData(), index + 6);
                sqLiteDordelixModel.setDordelixDoorCounts(byPassReturnInt(intTemp, intTemp, false));
                dordelixData.setDordelix_door_counts(sqLiteDordelixModel.getDordelixDoorCounts());

                intTemp = ByteUtils.getShortUnSign(input.getRawData(), index + 8);
                sqLiteDordelixModel.setDordelixCompressorOnTime(byPassPowerReturnInt(intTemp, intTemp, false));
                dordelixData.setDordelix_compressor_on_time(sqLiteDordelixModel.getDordelixCompressorOnTime());

                intTemp = ByteUtils.getShortUnSign(input.getRawData(), index + 10);
                sqLiteDordelixModel.setDordelixFanOnTime(byPassPowerReturnInt(intTemp, intTemp, false));
                dordelixData.setDordelix_fan_on_time(sqLiteDordelixModel.getDordelixFanOnTime());

                intTemp = ByteUtils.getShortUnSign(input.getRawData(), index + 12);
                sqLiteDordelixModel.setDordelixHeaterOnTime(byPassPowerReturnInt(intTemp, intTemp, false));
                dordelixData.setDordelix_heater_on_time(sqLiteDordelixModel.getDordelixHeaterOnTime());

                intTemp = ByteUtils.getShortUnSign(input.getRawData(), index + 14);
                sqLiteDordelixModel.setDordelixLightsOnTime(byPassPowerReturnInt(intTemp, intTemp, false));
                dordelixData.setDordelix_lights_on_time(sqLiteDordelixModel.getDordelixLightsOnTime());

                // Voltage, power and outputs state are single unsigned bytes, so keepDOZ is true
                // and 255 is the power-off value, rather than 65535.
                intTemp = ByteUtils.getByteUnSign(input.getRawData(), index + 16);
                sqLiteDordelixModel.setDordelixAverageMainsVoltage(byPassPowerReturnInt(intTemp, intTemp, true));
                dordelixData.setDordelix_average_mains_voltage(sqLiteDordelixModel.getDordelixAverageMainsVoltage());
                intTemp = ByteUtils.getByteUnSign(input.getRawData(), index + 17);
                sqLiteDordelixModel.setDordelixAverageMainsPower(byPassPowerReturnInt(intTemp, intTemp, true));
                dordelixData.setDordelix_average_mains_power(sqLiteDordelixModel.getDordelixAverageMainsPower());


                intTemp = ByteUtils.getShortUnSign(input.getRawData(), index + 18);
                sqLiteDordelixModel.setDordelixMotionCounts(byPassReturnInt(intTemp, intTemp, false));
                dordelixData.setDordelix_motion_counts(sqLiteDordelixModel.getDordelixMotionCounts());


                intTemp = ByteUtils.getByteUnSign(input.getRawData(), index + 20);
                sqLiteDordelixModel.setDordelixOutputsState(byPassPowerReturnInt(intTemp, intTemp, true));
                dordelixData.setDordelix_outputs_state(sqLiteDordelixModel.getDordelixOutputsState());

                // The record is added to the list before the save, so a failed local save is
                // logged but the record is still sent.
                try {
                    dordelixDataList.add(dordelixData);


                    if (ClientSettings.getInstance().isDataStoreEnable()) {
                        sqLiteDordelixModel.save(input.getContext());
                    }


                } catch (Exception exception) {
                    MyLog.Log.e(TAG, exception);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // When no record could be built, the SyncDataBase's data is left unchanged rather than
        // replaced with an empty list.
        if (dordelixDataList.size() > 0) {
            input.getSyncDataBase().setData(dordelixDataList);
        }

        return input.getSyncDataBase();
    };

    /**
     * Builds a SyncDataBase for the controller and, when a payload is given, replaces it with the
     * result of decoding the hourly block. That conversion returns null when the block or its raw
     * bytes are missing, so a caller can get null even with a non-null payload. Alarms are stored
     * afterwards, regardless of whether the hourly conversion produced anything.
     */
    public synchronized static SyncDataBase payLoadToSyncDataBase(Context context, boolean TEMP_2MINUTES, DordelixController dordelixController, PayLoad payLoad) {

        EngineGEN2DataConverter.TEMP_2MINUTES = TEMP_2MINUTES;

        SyncDataBase syncDataBase = new SyncDataBase(dordelixController);

        if (payLoad != null) {

            syncDataBase = convertPayLoadEntryArrayToPayloadEntryReadable(context, syncDataBase, payLoad.getData60Minutes(),
                    sData60MinutesConverter);

            storeEventAlarm(context, dordelixController, payLoad);
        }

        return syncDataBase;

    }


    /**
     * Alarm times are relative to a device seconds counter. The header's 4-byte value is the
     * counter at upload time, and each entry's value is the counter when that alarm fired. Both
     * are read big-endian, which is ByteBuffer's default order. All times are anchored to one
     * Calendar taken at the start, so every alarm in the payload shares the same "now".
     */
    private synchronized static void storeEventAlarm(Context context, DordelixController dordelixController, PayLoad payLoad) {
        if (payLoad.getEventAlarm() != null && payLoad.getEventAlarm().getRawData() != null) {

            ByteBuffer rawDatas = ByteBuffer.wrap(payLoad.getEventAlarm().getRawData());


            byte[] byesSizes = new byte[1];
            byte[] timeStamp = new byte[4];

            // The first header byte is consumed only to move the buffer position past it; its
            // value is not used.
            rawDatas.get(byesSizes, 0, 1);
            rawDatas.get(timeStamp, 0, 4);

            int time_Stamp = ByteBuffer.wrap(timeStamp).getInt();

            long actualTimeStamp = System.currentTimeMillis();
            Calendar calendarCurr = Calendar.getInstance();
            Calendar calendarZero = ((Calendar) calendarCurr.clone());
            calendarZero.set(Calendar.MILLISECOND, 0);
            calendarZero.add(Calendar.SECOND, -time_Stamp);
            // The counter is subtracted from the current time to give the moment the counter was
            // zero, in epoch seconds. With a counter of 3600, that is one hour before now.
            long factoryResetTimestamp = calendarZero.getTimeInMillis() / 1000;

            // 5-byte header, then one 6-byte alarm entry each (4-byte time, 2-byte bitmap)
            for (int index = 5; (index + 6) - 1 < payLoad.getEventAlarm().getRawData().length; index += 6) {

                // The buffer position advances 6 bytes per pass in step with index, so the loop
                // bound is what stops the reads from running past the end. If a get fails, the
                // error is logged and the loop moves on.
                try {

                    byte[] realTime = new byte[4];
                    byte[] sensor = new byte[2];

                    rawDatas.get(realTime, 0, 4);
                    rawDatas.get(sensor, 0, 2);


                    int realTimeStamp = ByteBuffer.wrap(realTime).getInt();

                    Calendar alarmCalendarZero = ((Calendar) calendarCurr.clone());
                    alarmCalendarZero.set(Calendar.MILLISECOND, 0);
                    // The alarm time is now minus (upload counter minus alarm counter). With 3600
                    // and 3000, the alarm is placed 600 seconds before now, in epoch seconds.
                    alarmCalendarZero.add(Calendar.SECOND, -(time_Stamp - realTimeStamp));
                    long alarmTimestamp = alarmCalendarZero.getTimeInMillis() / 1000;

                    if (ClientSettings.getInstance().isAlarmStoreEnable()) {
                        try {

                            // The row's timestamp is the upload time in milliseconds. The alarm
                            // and counter-zero times are in seconds, and the sensor bitmap is read
                            // as a signed short.
                            new SQLiteAlarmModel()
                                    .setDeviceName(dordelixController.getDordelixIdentifier().getName())
                                    .setDeviceType(dordelixController.getSmartDeviceTypeId())
                                    .setEventEnum(Constant.EVENT_ENUM)
                                    .setEventPriorityEnum(Constant.EVENT_PRIORITY_ENUM)


                                    .setFactoryResetTimestamp(String.valueOf(factoryResetTimestamp))
                                    .setTimeStamp(String.valueOf((actualTimeStamp)))

                                    .setDordelixAssetId(dordelixController.getCustomerAssetId())
                                    .setDordelixClientId(dordelixController.getClientId())
                                    .setDordelixDeviceId(dordelixController.getDordelixIdentifier().getSerialNumber())
                                    .setDordelixEventEnum(Constant.ALARM_DORDELIX_EVENT_ENUM)
                                    .setDordelixFirmwareVersion(dordelixController.getFirmwareVersion())
                                    .setAlarmTimestamp(String.valueOf(alarmTimestamp))
                                    .setEventBitmap(ByteBuffer.wrap(sensor).getShort())


                                    .setPositionLatitude(Double.parseDouble(dordelixController.getLatitude()))
                                    .setPositionLongitude(Double.parseDouble(dordelixController.getLongitude()))
                                    .setPositionAccuracy(Double.parseDouble(SPreferences.getAccuracy(context)))
                                    .save(context);

                        } catch (Exception exception) {
                            MyLog.Log.e(TAG, exception);
                        }
                    }

                } catch (Exception exception) {
                    MyLog.Log.e(TAG, exception);
                }

            }


        }
    }


    /**
     * Marker values: OFF = -50; DISCONNECTED = -49; DISABLED = -48.
     */

    private synchronized static String byPassReturnString(int bypass, float normalValue, boolean keepDOZ) {
        if (isPowerOff(bypass, keepDOZ))
            return String.valueOf(Constant.POWER_OFF_DATA);
        else if (isDisconnctedSensor(bypass, keepDOZ))
            return String.valueOf(Constant.SENSOR_DISCONNECTED_DATA);
        else if (isDisabledSensor(bypass, keepDOZ))
            return String.valueOf(Constant.SENSOR_DISABLED_DATA);

        return String.valueOf(normalValue);
    }

    /**
     * Behaves like the float overload, but for an int reading, so the normal value prints without
     * a decimal point.
     */
    private synchronized static String byPassReturnString(int bypass, int normalValue, boolean keepDOZ) {
        if (isPowerOff(bypass, keepDOZ))
            return String.valueOf(Constant.POWER_OFF_DATA);
        else if (isDisconnctedSensor(bypass, keepDOZ))
            return String.valueOf(Constant.SENSOR_DISCONNECTED_DATA);
        else if (isDisabledSensor(bypass, keepDOZ))
            return String.valueOf(Constant.SENSOR_DISABLED_DATA);

        return String.valueOf(normalValue);
    }


    /**
     * Same marker precedence as byPassReturnString, but returns the marker number itself instead
     * of its text.
     */
    private synchronized static int byPassReturnInt(int bypass, int normalValue, boolean keepDOZ) {
        if (isPowerOff(bypass, keepDOZ))
            return Constant.POWER_OFF_DATA;
        else if (isDisconnctedSensor(bypass, keepDOZ))
            return Constant.SENSOR_DISCONNECTED_DATA;
        else if (isDisabledSensor(bypass, keepDOZ))
            return Constant.SENSOR_DISABLED_DATA;

        return normalValue;
    }


    /**
     * Only the power-off value is treated as a marker. Disconnected and disabled raw values pass
     * through as ordinary readings.
     */
    private synchronized static int byPassPowerReturnInt(int bypass, int normalValue, boolean keepDOZ) {
        if (isPowerOff(bypass, keepDOZ))
            return Constant.POWER_OFF_DATA;

        return normalValue;
    }


    /**
     * keepDOZ selects the width of the reserved values: 255 for a byte field or 65535 for a 16-bit
     * field. The -1 check matches signed reads, where 0xFFFF comes back as -1. Int arguments are
     * widened to float, and these small integers compare exactly.
     */
    private synchronized static boolean isPowerOff(float bypass, boolean keepDOZ) {
        if (keepDOZ) {
            if (bypass == -1 || bypass == 255)
                return true;
        } else if (bypass == -1 || bypass == 65535)
            return true;

        return false;
    }

    /**
     * Uses the same width rule as isPowerOff, with the reserved value one lower: 254, 65534 or -2.
     */
    private synchronized static boolean isDisconnctedSensor(float bypass, boolean keepDOZ) {
        if (keepDOZ) {
            if (bypass == -2 || bypass == 254)
                return true;
        } else if (bypass == -2 || bypass == 65534)
            return true;
        return false;
    }

    /**
     * Uses the same width rule, with the reserved value two lower: 253, 65533 or -3.
     */
    private synchronized static boolean isDisabledSensor(float bypass, boolean keepDOZ) {
        if (keepDOZ) {
            if (bypass == -3 || bypass == 253)
                return true;
        } else if (bypass == -3 || bypass == 65533)
            return true;
        return false;
    }

    /**
     * This rounds to at most two decimals. The output always uses a dot decimal separator,
     * whatever the default locale.
     */
    private synchronized static float getFloatValue(float temp) {
        // DecimalFormat rounds half-even by default, so 22.456 gives 22.46 while an exact 0.125
        // gives 0.12.
        return Float.parseFloat(new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US)).format(temp).toString());
    }

    /**
     * Returns the same Date object when t is 0. Otherwise it shifts by t hours, or by 2*t minutes
     * when minutes is true; the hourly converter always passes false.
     */
    private synchronized static Date getDateIncreaseTime(int t, Date date, boolean minutes) {
        if (t != 0) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            if (minutes) {
                calendar.add(Calendar.MINUTE, t * 2);
            } else {
                calendar.add(Calendar.HOUR_OF_DAY, t);
            }
            date = calendar.getTime();
        }
        return date;
    }


    /**
     * Runs the given converter on the payload entry's bytes and period start, passing the existing
     * SyncDataBase in so the converter fills and returns it. It returns null when the entry or its
     * raw bytes are null.
     */
    private synchronized static SyncDataBase convertPayLoadEntryArrayToPayloadEntryReadable(Context context, SyncDataBase syncDataBase, PayLoadEntry payLoadEntry, Function<InputDataBase, SyncDataBase> callback) {
        if (payLoadEntry != null && payLoadEntry.getRawData() != null) {
            InputDataBase input = new InputDataBase();

            input.setContext(context);
            input.setSyncDataBase(syncDataBase);
            input.setRawData(payLoadEntry.getRawData());
            input.setPeriodTimeUTC(payLoadEntry.getPeriodTimeUTC());

            SyncDataBase result = callback.apply(input);

            return result;
        } else {
            return null;
        }
    }

}
