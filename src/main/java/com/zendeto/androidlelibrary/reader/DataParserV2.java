/*
 * Decodes one binary event record from a BLE smart device into a BLETagModel. parse reads a fixed
 * header: a detail byte, an event id, a four-byte time and a three-byte device id. It then chooses
 * a branch by the record type in the detail byte's low nibble and by the SmartDeviceType, and
 * reads a payload whose length and meaning differ per device family. Numeric readings go into
 * model fields, and most device-specific values become text entries in a key/value map filled by
 * the private decode and lookup helpers through addEventKeyValue. The reader is closed before the
 * model is built, and the power readings live on the instance between calls.
 */
package com.zendeto.androidlelibrary.reader;

import android.text.TextUtils;
import android.util.Log;

import com.bugfender.sdk.MyBugfender;
import com.zendeto.androidlelibrary.ble.SmartDeviceType;
import com.zendeto.androidlelibrary.config.CabinetType;
import com.zendeto.androidlelibrary.config.DateUtils;
import com.zendeto.androidlelibrary.config.RecordType;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.model.BLETagModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Parser instances keep state between calls: the key/value map of the record being parsed and the
 * power readings. One instance should therefore handle one record at a time, and a parse call sees
 * power values left by earlier calls on the same instance.
 */
public final class DataParserV2 implements IDataParser {
    private static final String TAG = "DataParserV2";
    /**
     * Replaced with a new HashMap at the start of every parse call, and that same instance is
     * handed to the returned model. A later call therefore never changes the map of a model
     * already returned. All helpers write into whichever map is current.
     */
    private Map<String, String> eventKeyValue;
    /**
     * The power fields are assigned only in the power record case, and parse never resets them. A
     * model built for any other record type carries the values an earlier power record on this
     * instance left, or zero on a fresh instance. Within the power case, each sub-type updates
     * only its own pair, so the other pairs also keep older values.
     */
    private float voltage = 0;
    private float instantCurrent = 0;
    private float frequency = 0;
    private float powerFactor = 0;
    private float activePower = 0;
    private float reactivePower = 0;
    private float apparentPower = 0;
    private long activeEnergy = 0;
    private long reactiveEnergy = 0;
    private long apparentEnergy = 0;

    /**
     * Reads four bytes as one unsigned little-endian number. bytes[0] is the least significant and
     * bytes[3] the most significant. For example {0x01, 0x00, 0x00, 0x80} gives 0x80000001 =
     * 2147483649, a value an int could not hold, which is why the result is a long.
     */
    public static long toUInt(byte[] bytes) {
        // Null or any length other than exactly four throws IllegalArgumentException. Callers pass
        // readByteArray(4), and an exception from this call lands in parse's outer catch.
        if (bytes == null || bytes.length != 4) {
            throw new IllegalArgumentException("!= 4 bytes");
        } else {
            // Each byte is widened to long and masked with 0xFF before shifting. Without the mask,
            // a byte such as 0x80 would widen to -128 and fill the upper bits with ones,
            // corrupting the higher bytes in the OR.
            return ((long) bytes[3] & 0xFF) << 24
                    | ((long) bytes[2] & 0xFF) << 16
                    | ((long) bytes[1] & 0xFF) << 8
                    | ((long) bytes[0] & 0xFF);
        }
    }

    /**
     * Reads exactly one record from binaryReader. The reader must be positioned at the record
     * start, because every read below consumes bytes in wire order and the order of the reads is
     * the record layout. The method returns a filled model, returns null when the detail byte is
     * 255, and returns an empty BLETagModel if an exception escapes the inner catches. Keys added
     * to the map before such an exception are lost along with the model.
     */
    @Override
    public BLETagModel parse(SmartDeviceType type, BinaryReader binaryReader) {
        try {
            RecordType recordType;
            int eventId;
            float temperatureValue = 0;
            final float[] humidityValue = {0};
            int ambientlightValue = 0;
            int batteryLevel = 0;
            float angle = 0;
            float angle2 = 0;
            short magnetX = 0;
            short magnetY = 0;
            short magnetZ = 0;
            // latitude and longitude are set only by the version record (case 15), where they
            // carry version numbers rather than a position. For every other record they stay 0.
            float latitude = 0;
            float longitude = 0f;
            boolean doorStatus;
            short distanceLsb = 0;
            short distanceMsb = 0;
            int soundLevel = 0;
            int posX = 0;
            int posY = 0;
            int posZ = 0;
            int negX = 0;
            int negY = 0;
            int negZ = 0;

            long imageSequence = 0L;
            long imageAddress = 0L;
            // startTime is set only by the door record (case 4) and the record type handled in
            // case 7. Otherwise it stays 0 and is still passed through DateUtils when the model is
            // built.
            long startTime = 0L;
            // Stays empty unless a door record from a camera type for which
            // SmartDeviceType.isSmartVision is true decodes its error bits.
            String smartVisionErrorCode = "";
            // The map must exist before the first addEventKeyValue call, because that helper
            // silently drops values while the field is null.
            eventKeyValue = new HashMap<>();
            // The detail byte is packed. Bits 0-3 hold the record type, bit 4 the door state, and
            // bits 5-6 the cabinet id. Bits 6-7 also select the power sub-type and the controller
            // status sub-event. Bit 7 is the door timeout flag in door records, and bit 5 is the
            // power source in power-status records. Example: 0xB4 = 1011 0100 gives record type 4,
            // door open, cabinet 1 and timeout YES.
            final byte byte_eventDetail = (byte) binaryReader.read();
            final int eventType = byte_eventDetail & 0xf;//4 bit
            doorStatus = BinaryReader.isBitSet(byte_eventDetail, 4);//1 bit
            // Masking with 0x60 keeps bits 5 and 6, and the shift brings them down to a value from
            // 0 to 3. Example: 0xB4 & 0x60 = 0x20, and 0x20 >> 5 = 1.
            int cabinetId = (byte_eventDetail & 0x60) >> 5;// 2 bit

            eventId = binaryReader.readWord();//2 byte
            // The event time follows the event id as a four-byte little-endian value. The door
            // record multiplies it by 1000 before building a Date, so that path treats it as
            // seconds.
            long eventTimestamp = toUInt(binaryReader.readByteArray(4));
            long deviceId = binaryReader.readWord();// 2 byte deviceId
            // The device id spans three bytes: the word is the low 16 bits and the following byte
            // the high 8 bits. Example: a word of 4660 and a byte of 2 give 4660 + 2 * 65536 =
            // 135732.
            deviceId = deviceId + 256L * 256L * binaryReader.read();
            // This path closes the reader itself and returns null instead of a model, so callers
            // of parse must handle a null result.
            if ((byte_eventDetail & 0xff) == 255) {
                try {
                    binaryReader.close();
                } catch (Exception e) {
                    MyBugfender.Log.e(TAG, e);
                }
                return null;
            }
            // The low nibble indexes the RecordType constants. A nibble past the last constant
            // throws, and the outer catch turns that into an empty model. Because ordinal() of the
            // looked-up constant equals eventType, the case labels below are the raw nibble
            // values.
            recordType = RecordType.values()[eventType];
            Log.d(TAG, "getView: event Id => " + eventId + " Event Type => " + recordType.name());
            addEventKeyValue("recordType", String.valueOf(recordType.name()));
            // Each case consumes only its own payload. The reader is closed right after the
            // switch, so trailing bytes a case does not read are ignored, and a case that reads
            // the wrong width affects only this record.
            switch (recordType.ordinal()) {
                case 0:
                    // temperature reading; controller devices report their probe temperatures instead
                    if (type == SmartDeviceType.SollatekFFMB || type == SmartDeviceType.SollatekFFM2BB
                            || type == SmartDeviceType.SollatekFFM4BB || type == SmartDeviceType.SollatekFFX
                            || type == SmartDeviceType.SollatekFFXY || type == SmartDeviceType.SollatekFFXV2
                            || type == SmartDeviceType.SollatekFFXYV2 || type == SmartDeviceType.SollatekGBR4
                            || type == SmartDeviceType.SollatekGBR3 || type == SmartDeviceType.SollatekJEA
                            || type == SmartDeviceType.SollatekGBR1 || type == SmartDeviceType.SollatekFDE
                            || type == SmartDeviceType.SollatekGMC4 || type == SmartDeviceType.SollatekGMC4V2
                            || type == SmartDeviceType.ImberaCMD) {
                        // The two types in this branch send two signed temperatures in tenths of a
                        // degree. -400 marks a missing probe and is reported as N/A. Example: raw
                        // 235 becomes "23.5" and raw -52 becomes "-5.2".
                        if (type == SmartDeviceType.SollatekGBR4 || type == SmartDeviceType.SollatekFDE) {
                            float temp1 = binaryReader.readTwoByteShort();
                            float temp2 = binaryReader.readTwoByteShort();

                            if (temp1 != -400f)
                                addEventKeyValue("probOneTemperature", String.valueOf(temp1 / 10f));
                            else addEventKeyValue("probOneTemperature", "N/A");
                            if (temp2 != -400f)
                                addEventKeyValue("probTwoTemperature", String.valueOf(temp2 / 10f));
                            else addEventKeyValue("probTwoTemperature", "N/A");
                        } else {
                            // The other controller types send three readings in tenths of a
                            // degree, but the no-reading marker differs per type. The first branch
                            // uses -460, the next compares the absolute value to 600, and the rest
                            // use -500. The second branch reads the third value but stores nothing
                            // for it.
                            float temp1 = binaryReader.readTwoByteShort(); // coolerTemperature
                            float temp2 = binaryReader.readTwoByteShort();// EvaporatorTemperature
                            float temp3 = binaryReader.readTwoByteShort();// CondenserTemperature

                            if (type == SmartDeviceType.ImberaCMD) {
                                if (temp1 != -460.0f)
                                    addEventKeyValue("coolerTemperature", String.valueOf(temp1 / 10f));
                                else addEventKeyValue("coolerTemperature", "N/A");
                                if (temp2 != -460.0f)
                                    addEventKeyValue("evaporatorTemperature", String.valueOf(temp2 / 10f));
                                else addEventKeyValue("evaporatorTemperature", "N/A");
                                if (temp3 != -460.0f)
                                    addEventKeyValue("condenserTemperature", String.valueOf(temp3 / 10f));
                                else addEventKeyValue("condenserTemperature", "N/A");
                            } else if (type == SmartDeviceType.SollatekGBR1) {
                                // Comparing the absolute value makes both +600 and -600 map to N/A
                                // for this type.
                                if (Math.abs(temp1) == 600.0f)
                                    addEventKeyValue("RegulationProbeTemp", "N/A");
                                else addEventKeyValue("RegulationProbeTemp", String.valueOf(temp1 / 10f));

                                if (Math.abs(temp2) == 600.0f)
                                    addEventKeyValue("DefrostProbeTemp", "N/A");
                                else addEventKeyValue("DefrostProbeTemp", String.valueOf(temp2 / 10f));
                            } else {
                                // Example for this branch: raw -500 gives N/A, and raw -45 gives
                                // "-4.5".
                                if (temp1 != -500f)
                                    addEventKeyValue("coolerTemperature", String.valueOf(temp1 / 10f));
                                else addEventKeyValue("coolerTemperature", "N/A");
                                if (temp2 != -500f)
                                    addEventKeyValue("evaporatorTemperature", String.valueOf(temp2 / 10f));
                                else addEventKeyValue("evaporatorTemperature", "N/A");
                                if (temp3 != -500f)
                                    addEventKeyValue("condenserTemperature", String.valueOf(temp3 / 10f));
                                else addEventKeyValue("condenserTemperature", "N/A");
                            }
                        }
                    } else {
                        // Plain sensors send a signed temperature, one humidity byte, an ambient
                        // light word and one battery byte, in that order. The temperature is kept
                        // raw here and divided by 10 when the model is built.
                        temperatureValue = binaryReader.readTwoByteShort();
                        humidityValue[0] = binaryReader.read();
                        ambientlightValue = binaryReader.readWord();
                        batteryLevel = binaryReader.read();
                    }
                    break;
                case 10:
                    // environment temperature and cooler voltage for controller devices, sensor reading otherwise
                    if (type == SmartDeviceType.SollatekFFMB || type == SmartDeviceType.ImberaCMD
                            || type == SmartDeviceType.SollatekFFM2BB || type == SmartDeviceType.SollatekFFM4BB
                            || type == SmartDeviceType.SollatekFDE || type == SmartDeviceType.SollatekFFX
                            || type == SmartDeviceType.SollatekFFXY || type == SmartDeviceType.SollatekFFXV2
                            || type == SmartDeviceType.SollatekFFXYV2 || type == SmartDeviceType.SollatekGBR3
                            || type == SmartDeviceType.SollatekJEA || type == SmartDeviceType.SollatekGMC4
                            || type == SmartDeviceType.SollatekGMC4V2) {
                        // Controller environment records carry a signed temperature in tenths, one
                        // byte that is read and discarded, and then a voltage word in tenths.
                        // Example: voltage word 2301 becomes "230.1".
                        float temp = binaryReader.readTwoByteShort();
                        binaryReader.read();
                        addEventKeyValue("coolerVoltage", String.valueOf(binaryReader.readWord() / 10f));
                        // The environment temperature uses 460 as its marker for this type and 500
                        // for the other controllers. Both compare the absolute value, so either
                        // sign gives N/A.
                        if (type == SmartDeviceType.ImberaCMD) {
                            addEventKeyValue("environmentTemperature", Math.abs(temp) == 460.0 ? "N/A" : String.valueOf(temp / 10.0f));
                        } else {
                            addEventKeyValue("environmentTemperature", Math.abs(temp) == 500.0 ? "N/A" : String.valueOf(temp / 10.0f));
                        }
                    } else {
                        // Same four-value sensor layout as the plain temperature record in case 0.
                        temperatureValue = binaryReader.readTwoByteShort();
                        humidityValue[0] = binaryReader.read();
                        ambientlightValue = binaryReader.readWord();
                        batteryLevel = binaryReader.read();
                    }
                    break;
                case 1:
                    // proximity data of a beacon
                    if (type == SmartDeviceType.DoitBeacon) {
                        // The proximity id uses the same three-byte composition as the device id:
                        // a low word plus a high byte times 65536. Other device types read nothing
                        // for this record type.
                        long proximityDeviceId = binaryReader.readWord() + binaryReader.read() * 256 * 256;
                        int proximityTotalTime = binaryReader.readWord();
                        addEventKeyValue("ProximityDeviceId", String.valueOf(proximityDeviceId));
                        addEventKeyValue("ProximityTotalTime", String.valueOf(proximityTotalTime));
                    }
                    break;
                case 2: {
                    // The sub-type counts bit 6 as 1 and bit 7 as 2, giving a value from 0 to 3.
                    // Example: detail 0x82 has bit 7 set and bit 6 clear, so powerType is 2, the
                    // reactive pair. Bits 6-7 always yield a value from 0 to 3, so one branch
                    // always runs.
                    final int powerType = (((BinaryReader.isBitSet(byte_eventDetail, 6)) ? 1 : 0) + ((BinaryReader.isBitSet(byte_eventDetail, 7)) ? 2 : 0));
                    if (powerType == 0) {
                        // Instant values are stored raw. Current is divided by 10 and power factor
                        // by 100 when the model is built.
                        voltage = binaryReader.readWord();
                        instantCurrent = binaryReader.read();
                        frequency = binaryReader.read();
                        powerFactor = binaryReader.read();
                    } else if (powerType == 1) {
                        // For sub-types 1 to 3, an unsigned energy count is read first and a power
                        // word second.
                        activeEnergy = binaryReader.readUInt();
                        activePower = binaryReader.readWord();
                    } else if (powerType == 2) {
                        reactiveEnergy = binaryReader.readUInt();
                        reactivePower = binaryReader.readWord();
                    } else if (powerType == 3) {
                        apparentEnergy = binaryReader.readUInt();
                        apparentPower = binaryReader.readWord();
                    }
                    break;
                }
                case 4:
                    Log.d(TAG, "parse: DOOR_EVENT");
                    try {
                        // In door records, bit 7 of the detail byte is the timeout flag. Bit 4 is
                        // read again for the status text, so DoorStatus agrees with the doorStatus
                        // field.
                        String timeout = ((BinaryReader.isBitSet(byte_eventDetail, 7)) ? "YES" : "NO");
                        addEventKeyValue("DoorTimeout", timeout);
                        doorStatus = BinaryReader.isBitSet(byte_eventDetail, 4);
                        addEventKeyValue("DoorStatus", (doorStatus ? "OPEN" : "CLOSE"));
                        // The start time is a second four-byte little-endian value that follows
                        // the header. It is stored in startTime for the model even if the inner
                        // block below fails.
                        startTime = toUInt(binaryReader.readByteArray(4));
                        // A failure inside this block, in date parsing or in a device-specific
                        // read, keeps the keys already added and skips the rest. The model is
                        // still built and returned.
                        try {
                            // Both times are formatted with the same pattern in the default time
                            // zone and parsed back, so the difference is in whole seconds.
                            // Example: event time 1000 and start time 940 give
                            // lastDoorOpenTimeInSeconds = 60. The value is negative when the start
                            // time is later than the event time.
                            String currentTime = getCurrentTime(startTime);
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss a", Locale.ENGLISH);
                            String eventTime = simpleDateFormat.format(new Date(eventTimestamp * 1000));
                            Date eventDate = simpleDateFormat.parse(eventTime);
                            Date currentDate = simpleDateFormat.parse(currentTime);
                            // lastDoorOpenTime is built from the record's start time, not from the
                            // header event time.
                            addEventKeyValue("lastDoorOpenTime", Utils.getDateToString(currentDate));
                            if (eventDate != null && currentDate != null) {
                                long difference = eventDate.getTime() - currentDate.getTime();
                                long differenceInSeconds = TimeUnit.MILLISECONDS.toSeconds(difference);
                                addEventKeyValue("lastDoorOpenTimeInSeconds", String.valueOf(differenceInSeconds));
                            }
                            if (SmartDeviceType.SmartVisionV2R1 == type || SmartDeviceType.SmartVisionV5R1 == type
                                    || SmartDeviceType.SmartVisionV6R2 == type
                                    || SmartDeviceType.SmartVisionV7R1 == type
                                    || SmartDeviceType.PencilSmartVision == type
                                    || SmartDeviceType.SingleCam == type || type == SmartDeviceType.IceCamVision || type == SmartDeviceType.IceCamAON) {
                                //if smartVision door has camera then it will have camera bit error
                                final int smartVisionErrorCodeInt = binaryReader.readWord();
                                // The raw error word is stored as a decimal string for every
                                // camera type in the list, whether or not its bits get decoded
                                // into text below.
                                eventKeyValue.put("SmartVisionErrorCode", String.valueOf(smartVisionErrorCodeInt));

                                // Only types for which isSmartVision is true get message text. The
                                // other listed camera types keep just the raw code.
                                if (SmartDeviceType.isSmartVision(type)) {
                                    // Entry i is the message for bit i of the error word. The
                                    // array must keep exactly 16 entries in bit order, because the
                                    // loop indexes 0 to 15. Entry 7 changes its text for one type.
                                    String[] smartVisionMsg = {
                                            "Camera 1 I2C configuration Fail",
                                            "Camera 2 I2C configuration Fail",
                                            "Camera 1 image capture timeout",
                                            "Camera 2 image capture timeout",
                                            "Camera 1 image over size",
                                            "Camera 2 image over size",
                                            "STM Flash Configuration error",
                                            type == SmartDeviceType.IceCamAON ? "Door opened during cellular activity" : "Door angle1 is not crossed",
                                            "Door angle2 is not crossed",
                                            "Camera 1 did not complete image capture and Camera 2 triggered",
                                            "Take picture disable",
                                            "Door open time out",
                                            "STM32 tunrned on but no response from it",
                                            "STM Hard Fault",
                                            "Door is opened while device is connected",
                                            "Image capture time is not due"
                                    };

                                    ArrayList<String> smartVisionErrors = new ArrayList<>();
                                    // Example: error word 0x0005 has bits 0 and 2 set, giving
                                    // "Camera 1 I2C configuration Fail, Camera 1 image capture
                                    // timeout".
                                    for (int i = 0; i < 16; i++) {
                                        if (BinaryReader.errorInfoBitSet(smartVisionErrorCodeInt, i)) {
                                            smartVisionErrors.add(smartVisionMsg[i]);
                                        }
                                    }
                                    // With no bits set, the joined list is an empty string, so the
                                    // status key is still written.
                                    smartVisionErrorCode = TextUtils.join(", ", smartVisionErrors);
                                    eventKeyValue.put("SmartVisionErrorStatus", smartVisionErrorCode);
                                }
                            } else if (SmartDeviceType.SmartTag3G == type
                                    || SmartDeviceType.SmartTag4G == type
                                    || SmartDeviceType.SmartTag4GV2 == type
                                    || SmartDeviceType.SmartTag5GS == type
                                    || SmartDeviceType.SmartTag5G == type
                                    || SmartDeviceType.SmartTag3G_V3 == type
                                    || SmartDeviceType.SmartTag4G_V3 == type
                                    || SmartDeviceType.SmartTag4GS_V3 == type
                                    || SmartDeviceType.SmartTag5GS_V3 == type
                                    || SmartDeviceType.SmartTag5G_V3 == type || SmartDeviceType.SmartTagAON == type || type == SmartDeviceType.DoitBeacon
                                    || type == SmartDeviceType.TemperatureTracker || type == SmartDeviceType.SmartTagLoRa
                                    || type == SmartDeviceType.SmartTagM4G
                                    || type == SmartDeviceType.SmartTagSwire) {
                                // The tag, beacon and tracker types send two single-byte
                                // temperatures after the start time, stored as read without
                                // scaling.
                                int doorOpenTemp = binaryReader.read();
                                int doorCloseTemp = binaryReader.read();
                                addEventKeyValue("DoorOpenTemp", String.valueOf(doorOpenTemp));
                                addEventKeyValue("DoorCloseTemp", String.valueOf(doorCloseTemp));
                            }
                        } catch (Exception e) {
                            MyBugfender.Log.e(TAG, e);
                        }
                    } catch (Exception e) {
                        MyBugfender.Log.e(TAG, e);
                    }
                    break;
                case 5:
                    // image capture
                    if (type == SmartDeviceType.IceCamVision || type == SmartDeviceType.IceCamAON) {
                        // The cabinet comes from detail bits 5-6 and is matched against
                        // CabinetType ids. If no id matches, no CabinetType key is added, and the
                        // reads below still happen.
                        for (CabinetType cabinetType : CabinetType.values()) {
                            if (cabinetType.getId() == cabinetId) {
                                addEventKeyValue("CabinetType", String.valueOf(cabinetType.name()));
                                break;
                            }
                        }
                    }
                    // The image sequence and two one-byte angles are read for every device type,
                    // not only the camera types above.
                    imageSequence = binaryReader.readUInt();
                    angle = binaryReader.read();
                    angle2 = binaryReader.read();
                    break;
                case 6:
                case 17:
                case 18:
                case 19:
                    // diagnostic module data
                    try {
                        // A diagnostic payload starts with a module type byte and an activity
                        // byte. The width of the value that follows depends on the device family,
                        // the module type and the activity. A combination not listed below reads
                        // no value and adds only the keys already written.
                        if (SmartDeviceType.isSollatekDevices(type)) {
                            int moduleType = binaryReader.read();
                            int moduleActivity = binaryReader.read();
                            eventKeyValue.put("ModuleType", String.valueOf(moduleType));
                            // Module 0x04 carries an unsigned four-byte-style value read with
                            // readUInt. Module 0x06 carries a word, labelled "Battery Voltage"
                            // only when the activity is 1.
                            if (moduleType == 0x04) {
                                long data = binaryReader.readUInt();
                                eventKeyValue.put("ModuleActivity", getModuleActivity(moduleActivity));
                                eventKeyValue.put("DiagnosticModuleData", String.valueOf(data));
                            } else if (moduleType == 0x06) {
                                int data = binaryReader.readWord();
                                eventKeyValue.put("ModuleActivity", moduleActivity != 1 ? "Reset Counts" : "Battery Voltage");
                                eventKeyValue.put("DiagnosticModuleData", String.valueOf(data));
                            } else {
                                // these controllers report a fixed activity for battery and run hour data
                                boolean fixedModuleActivity = type == SmartDeviceType.SollatekGBR1
                                        || type == SmartDeviceType.SollatekFCAx3BB || type == SmartDeviceType.SollatekFDE
                                        || type == SmartDeviceType.SollatekGBR4 || type == SmartDeviceType.SollatekFDEx3;
                                // Types with a fixed activity ignore the activity byte and always
                                // report a battery voltage word. For the other types, activity 1
                                // reads a word, activity 2 a single byte, and any other activity
                                // reads nothing.
                                if (moduleType == 0x08) {
                                    if (fixedModuleActivity) {
                                        eventKeyValue.put("ModuleActivity", "Battery Voltage");
                                        eventKeyValue.put("DiagnosticModuleData", String.valueOf(binaryReader.readWord()));
                                    } else if (moduleActivity == 1) {
                                        eventKeyValue.put("ModuleActivity", String.valueOf(moduleActivity));
                                        eventKeyValue.put("DiagnosticModuleData", String.valueOf(binaryReader.readWord()));
                                    } else if (moduleActivity == 2) {
                                        eventKeyValue.put("ModuleActivity", String.valueOf(moduleActivity));
                                        eventKeyValue.put("DiagnosticModuleData", String.valueOf(binaryReader.read()));
                                    }
                                } else if (moduleType == 0x09) {
                                    if (moduleActivity == 1) {
                                        int data = binaryReader.readWord();
                                        // The ModuleType entry put before the branch is replaced
                                        // here by a text label.
                                        eventKeyValue.put("ModuleType", "Battery Voltage");
                                        eventKeyValue.put("ModuleActivity", "Generic Debug Data");
                                        eventKeyValue.put("DiagnosticModuleData", String.valueOf(data));
                                    } else if (moduleActivity == 5) {
                                        eventKeyValue.put("ModuleType", String.valueOf(moduleType));
                                        eventKeyValue.put("ModuleActivity", "Battery Dead Condition");
                                        eventKeyValue.put("DiagnosticModuleData", binaryReader.read() == 1 ? "Restore" : "Occur");
                                    } else if (moduleActivity == 6) {
                                        eventKeyValue.put("ModuleType", String.valueOf(moduleType));
                                        eventKeyValue.put("ModuleActivity", type == SmartDeviceType.SollatekJEA ? "Service Mode" : "Generic Debug Data");
                                        eventKeyValue.put("DiagnosticModuleData", binaryReader.read() == 1 ? "Enabled" : "Disabled");
                                    }
                                } else if (moduleType == 0x0A) {
                                    // For run-hour data, fixed-activity types read a raw readLong
                                    // value with a fixed label. Other types read readUInt minutes
                                    // labelled by activity. Example: activity 2 with data 90 gives
                                    // "Compressor ON Run Hours" and "90 Minutes".
                                    if (fixedModuleActivity) {
                                        eventKeyValue.put("ModuleActivity", "Power On Run Hour");
                                        eventKeyValue.put("DiagnosticModuleData", String.valueOf(binaryReader.readLong()));
                                    } else {
                                        long data = binaryReader.readUInt();
                                        eventKeyValue.put("ModuleActivity", getModuleActivityRunHours(moduleActivity));
                                        eventKeyValue.put("DiagnosticModuleData", data + " Minutes");
                                    }
                                } else if (moduleType == 0x0D) {
                                    long data = binaryReader.readWord();
                                    eventKeyValue.put("ModuleActivity", getModuleActivityPIR(moduleActivity));
                                    eventKeyValue.put("DiagnosticModuleData", String.valueOf(data));
                                } else if (moduleType != 0x01) {
                                    long data = binaryReader.readLong();
                                    String activity = getModuleActivity(moduleActivity);
                                    eventKeyValue.put("ModuleType", String.valueOf(moduleType));
                                    eventKeyValue.put("ModuleActivity", String.valueOf(activity));
                                    eventKeyValue.put("DiagnosticModuleData", String.valueOf(data));
                                }
                            }
                        } else if (type == SmartDeviceType.SmartTagM4G) {
                            // This tag sends a word whose value is turned into calibration text.
                            // Codes outside 1 to 6 give an empty string.
                            int moduleType = binaryReader.read();
                            int moduleActivity = binaryReader.read();
                            int data = binaryReader.readWord();

                            eventKeyValue.put("ModuleType", String.valueOf(moduleType));
                            eventKeyValue.put("ModuleActivity", String.valueOf(moduleActivity));
                            eventKeyValue.put("SmartTagMData", getMagCalibrationStatus(data));
                        } else if (type == SmartDeviceType.StockSensor
                                || type == SmartDeviceType.StockSensorIR) {
                            // For stock sensors, the activity label depends on the module type:
                            // reed sensors (0x0B) or distance sensors (0x0C). The raw word goes
                            // under ModuleActivityData.
                            int moduleType = binaryReader.read();
                            int moduleActivity = binaryReader.read();
                            int data = binaryReader.readWord();

                            eventKeyValue.put("ModuleType", String.valueOf(moduleType));
                            eventKeyValue.put("ModuleActivity", getActivityModule(moduleActivity, moduleType));
                            eventKeyValue.put("ModuleActivityData", String.valueOf(data));
                        } else if (type == SmartDeviceType.SmartTagAON) {
                            // For this tag, the GPRS module sends a one-byte response code, while
                            // battery and debug modules send a word. An unlisted activity gives
                            // empty text, but the value is still read. An unlisted module type
                            // reads nothing further.
                            int moduleType = binaryReader.read();
                            int moduleActivity = binaryReader.read();
                            if (moduleType == 0x01) {
                                //GPRS
                                eventKeyValue.put("ModuleType", "GPRS");
                                eventKeyValue.put("ModuleActivity", getGPRSModuleActivity(moduleActivity));
                                eventKeyValue.put("DiagnosticModuleData", getGPRSResponseData(binaryReader.read()));
                            } else if (moduleType == 0x08) {
                                //Battery
                                eventKeyValue.put("ModuleType", "Battery");
                                eventKeyValue.put("ModuleActivity", moduleActivity == 1 ? "Battery Voltage" : "");
                                eventKeyValue.put("DiagnosticModuleData", String.valueOf(binaryReader.readWord()));
                            } else if (moduleType == 0x09) {
                                //Debug Data
                                eventKeyValue.put("ModuleType", "Debug Data");
                                eventKeyValue.put("ModuleActivity", moduleActivity == 1 ? "Reset Counts" : "");
                                eventKeyValue.put("DiagnosticModuleData", String.valueOf(binaryReader.readWord()));
                            }
                        } else if (type == SmartDeviceType.SollatekGMC4V2) {
                            // This controller keeps raw numbers under ModuleType and
                            // ModuleActivityInteger, and text under separate *Text keys, so both
                            // forms are available.
                            int moduleType = binaryReader.read();
                            int moduleActivity = binaryReader.read();
                            eventKeyValue.put("ModuleType", String.valueOf(moduleType));
                            eventKeyValue.put("ModuleActivityInteger", String.valueOf(moduleActivity));
                            if (moduleType == 0x01) {
                                //GPRS
                                eventKeyValue.put("ModuleTypeText", "GPRS");
                                eventKeyValue.put("ModuleActivityText", getGPRSModuleGMC4V2Activity(moduleActivity));
                                eventKeyValue.put("DiagnosticModuleData", getGPRSResponseDataForGMC4V2(binaryReader.read()));
                            } else if (moduleType == 0x02) {
                                //Battery
                                eventKeyValue.put("ModuleTypeText", "Battery");
                                eventKeyValue.put("ModuleActivityText", moduleActivity == 1 ? "Battery Voltage" : "");
                                eventKeyValue.put("DiagnosticModuleData", String.valueOf(binaryReader.readWord()));
                            } else if (moduleType == 0x03) {
                                //resetCounts
                                eventKeyValue.put("ModuleTypeText", "Reset Counts");
                                eventKeyValue.put("ModuleActivityText", moduleActivity == 2 ? "Reset Counts" : "");
                                eventKeyValue.put("DiagnosticModuleData", String.valueOf(binaryReader.readWord()));
                            } else if (moduleType == 0x04 || moduleType == 0x07) {
                                //generalDebugData
                                long data = binaryReader.readLong();
                                eventKeyValue.put("DiagnosticModuleActivity", getModuleActivity(moduleActivity));
                                eventKeyValue.put("DiagnosticModuleData", String.valueOf(data));
                            } else if (moduleType == 0x08) {
                                //Battery
                                eventKeyValue.put("ModuleTypeText", "Battery");
                                eventKeyValue.put("ModuleActivityText", moduleActivity == 1 ? "Battery Voltage" : "");
                                eventKeyValue.put("DiagnosticModuleData", String.valueOf(binaryReader.readWord()));
                            } else if (moduleType == 0x09) {
                                if (moduleActivity == 1) {
                                    //ResetCounts
                                    eventKeyValue.put("ModuleTypeText", "Generic Debug Data");
                                    eventKeyValue.put("ModuleActivityText", "Reset Counts");
                                    eventKeyValue.put("DiagnosticModuleData", String.valueOf(binaryReader.readWord()));
                                } else if (moduleActivity == 2) {
                                    //resetReason
                                    eventKeyValue.put("ModuleTypeText", "Generic Debug Data");
                                    eventKeyValue.put("ModuleActivityText", "Reset Reason");
                                    eventKeyValue.put("DiagnosticModuleData", getResetReason(binaryReader.readWord()));
                                } else if (moduleActivity == 3) {
                                    //magCalibrationStatus
                                    eventKeyValue.put("ModuleTypeText", "Generic Debug Data");
                                    eventKeyValue.put("ModuleActivityText", "Mag Calibration Status");
                                    eventKeyValue.put("DiagnosticModuleData", String.valueOf(binaryReader.readWord()));
                                } else if (moduleActivity == 4) {
                                    //wifi or GPRS
                                    eventKeyValue.put("ModuleTypeText", "Generic Debug Data");
                                    eventKeyValue.put("ModuleActivityText", "Status of GPS or WiFi");
                                    eventKeyValue.put("DiagnosticModuleData", String.valueOf(binaryReader.readWord()));
                                } else if (moduleActivity == 5) {
                                    //battery dead condition
                                    eventKeyValue.put("ModuleTypeText", "Generic Debug Data");
                                    eventKeyValue.put("ModuleActivityText", "Battery Dead Condition");
                                    // The word is compared with 1, and any other value is reported
                                    // as "Occur". The service-mode branch below works the same way
                                    // with "Enabled" and "Disabled".
                                    eventKeyValue.put("DiagnosticModuleData", binaryReader.readWord() == 0x01 ? "Restore" : "Occur");
                                } else if (moduleActivity == 6) {
                                    eventKeyValue.put("ModuleTypeText", "Generic Debug Data");
                                    eventKeyValue.put("ModuleActivityText", "Service Mode");
                                    eventKeyValue.put("DiagnosticModuleData", binaryReader.readWord() == 0x01 ? "Enabled" : "Disabled");
                                }
                            } else if (moduleType == 0x0A) {
                                //runHourData
                                eventKeyValue.put("ModuleTypeText", "Run Hour Data");
                                long data = binaryReader.readUInt();
                                eventKeyValue.put("ModuleActivityText", getModuleActivityRunHours(moduleActivity));
                                eventKeyValue.put("DiagnosticModuleData", data + " Minutes");
                            } else if (moduleType == 0x0D) {
                                //pirCounts
                                if (moduleActivity == 1) {
                                    eventKeyValue.put("ModuleActivityText", getModuleActivityPIRCount(moduleActivity));
                                    eventKeyValue.put("DiagnosticModuleData", String.valueOf(binaryReader.readLong()));
                                }
                            } else if (moduleType == 0x0F) {
                                //gyroCounts
                                if (moduleActivity == 1) {
                                    eventKeyValue.put("ModuleActivityText", "Count");
                                    eventKeyValue.put("DiagnosticModuleData", String.valueOf(binaryReader.readWord()));
                                }
                            } else if (moduleType == 0x10) {
                                if (moduleActivity == 0x01) {
                                    //cellularNetworkInformation
                                    eventKeyValue.put("ModuleActivityText", "Cellular Network Info");
                                    eventKeyValue.put("DiagnosticModuleData", getCellularNetworkInformation(binaryReader.read()));
                                    // The RSSI is cast to a 16-bit signed value, so negative
                                    // dBm-style readings keep their sign. Zero is reported as text
                                    // instead of a number.
                                    short rssi = (short) binaryReader.readShort();
                                    String rssiResult = rssi == 0 ? "Not found valid RSSI" : String.valueOf(rssi);
                                    eventKeyValue.put("DiagnosticRSSIData", rssiResult);
                                } else if (moduleActivity == 0x03) {
                                    //cellularSignalInformation
                                    eventKeyValue.put("ModuleActivityText", "Cellular Signal Info");
                                    // Here DiagnosticModuleData holds the activity number (3), not
                                    // a measurement. Four signed shorts follow in the order RSSI,
                                    // RSRP, SINR and RSRQ, and each maps 99 and 100 to text.
                                    eventKeyValue.put("DiagnosticModuleData", String.valueOf(moduleActivity));
                                    eventKeyValue.put("DiagnosticRSSIData", getSignalInformationGMC4V2((short) binaryReader.readShort()));
                                    eventKeyValue.put("DiagnosticRSRPData", getSignalInformationGMC4V2((short) binaryReader.readShort()));
                                    eventKeyValue.put("DiagnosticSINRData", getSignalInformationGMC4V2((short) binaryReader.readShort()));
                                    eventKeyValue.put("DiagnosticRSRQData", getSignalInformationGMC4V2((short) binaryReader.readShort()));
                                }
                            }
                        } else {
                            int moduleType = binaryReader.read();
                            int moduleActivity = binaryReader.read();
                            eventKeyValue.put("ModuleType", String.valueOf(moduleType));
                            eventKeyValue.put("ModuleActivity", String.valueOf(moduleActivity));
                            if (type == SmartDeviceType.SmartTag2G
                                    || type == SmartDeviceType.SmartTag3G || type == SmartDeviceType.SmartTag4G || type == SmartDeviceType.SmartTag4GV2
                                    || type == SmartDeviceType.SmartTag5GS || type == SmartDeviceType.SmartTag5G
                                    || type == SmartDeviceType.SmartTag3G_V3 || type == SmartDeviceType.SmartTag4G_V3
                                    || type == SmartDeviceType.SmartTag4GS_V3 || type == SmartDeviceType.SmartTag5GS_V3
                                    || type == SmartDeviceType.SmartTag5G_V3 || type == SmartDeviceType.SmartTagSwire
                                    || type == SmartDeviceType.SmartTagLoRa || type == SmartDeviceType.SmartVisionV6R2
                                    || type == SmartDeviceType.SmartVisionV7R1 || type == SmartDeviceType.PencilSmartVision
                                    || type == SmartDeviceType.SingleCam || type == SmartDeviceType.IceCamVision
                                    || type == SmartDeviceType.IceCamAON
                                    || type == SmartDeviceType.TemperatureTracker || type == SmartDeviceType.DoitBeacon) {
                                // For the listed tag, camera, tracker and beacon types, the value
                                // after type and activity is a word stored as ActivityStatus. Only
                                // one camera type decodes cellular data instead.
                                int moduleData = 0;
                                // For this type, module 0x10 is decoded with the same keys and
                                // reading order as the controller branch above. Every other module
                                // type or activity falls back to the word.
                                if (type == SmartDeviceType.IceCamAON) {
                                    if (moduleType == 0x10) {
                                        if (moduleActivity == 0x01) {
                                            //cellularNetworkInformation
                                            eventKeyValue.put("ModuleType", String.valueOf(moduleType));
                                            eventKeyValue.put("ModuleActivity", String.valueOf(moduleActivity));
                                            eventKeyValue.put("ModuleActivityText", "Cellular Network Info");
                                            eventKeyValue.put("DiagnosticModuleData", getCellularNetworkInformation(binaryReader.read()));
                                            short rssi = (short) binaryReader.readShort();
                                            String rssiResult = rssi == 0 ? "Not found valid RSSI" : String.valueOf(rssi);
                                            eventKeyValue.put("DiagnosticRSSIData", rssiResult);
                                        } else if (moduleActivity == 0x03) {
                                            //cellularSignalInformation
                                            eventKeyValue.put("ModuleType", String.valueOf(moduleType));
                                            eventKeyValue.put("ModuleActivity", String.valueOf(moduleActivity));
                                            eventKeyValue.put("ModuleActivityText", "Cellular Signal Info");
                                            eventKeyValue.put("DiagnosticModuleData", String.valueOf(moduleActivity));
                                            eventKeyValue.put("DiagnosticRSSIData", getSignalInformationGMC4V2((short) binaryReader.readShort()));
                                            eventKeyValue.put("DiagnosticRSRPData", getSignalInformationGMC4V2((short) binaryReader.readShort()));
                                            eventKeyValue.put("DiagnosticSINRData", getSignalInformationGMC4V2((short) binaryReader.readShort()));
                                            eventKeyValue.put("DiagnosticRSRQData", getSignalInformationGMC4V2((short) binaryReader.readShort()));
                                        } else {
                                            moduleData = binaryReader.readWord();
                                            addEventKeyValue("ActivityStatus", String.valueOf(moduleData));
                                        }
                                    } else {
                                        moduleData = binaryReader.readWord();
                                        addEventKeyValue("ActivityStatus", String.valueOf(moduleData));
                                    }
                                } else {
                                    moduleData = binaryReader.readWord();
                                    addEventKeyValue("ActivityStatus", String.valueOf(moduleData));
                                }
                            } else if (SmartDeviceType.isSmartHub(type) || type == SmartDeviceType.SmartTrackAON
                                    || type == SmartDeviceType.SmartTrackAON4G || type == SmartDeviceType.CoolerVending
                                    || type == SmartDeviceType.StockGateway) {
                                // Hubs, trackers, vending and gateway types send a single status
                                // byte instead of a word. Types in neither list read nothing
                                // beyond type and activity.
                                int status = binaryReader.read();
                                addEventKeyValue("ActivityStatus", String.valueOf(status));
                            }
                        }
                    } catch (Exception e) {
                        MyBugfender.Log.e(TAG, e);
                    }
                    break;
                case 7:
                    // This record type carries only a start time, reported through the model's
                    // start time.
                    startTime = binaryReader.readUInt();
                    break;
                case 11: {
                    // movement
                    long movementStartTime = toUInt(binaryReader.readByteArray(4));
                    int durationOfMovement = binaryReader.readWord();
                    addEventKeyValue("MovementStartTime", Utils.getDateToString(DateUtils.getDateFromMilliseconds(movementStartTime,
                            TimeZone.getDefault())));
                    addEventKeyValue("DurationOfMovement", String.valueOf(durationOfMovement));
                    break;
                }
                case 12:
                    // This tracker sends a single reset-reason byte, stored as a number.
                    if (type == SmartDeviceType.SmartTrackAON4G) {
                        addEventKeyValue("ResetReasonCode", String.valueOf(binaryReader.read()));
                        break;
                    } else if (type == SmartDeviceType.SollatekGMC4V2 || type == SmartDeviceType.SollatekGBR4
                            || type == SmartDeviceType.SollatekFFMB || type == SmartDeviceType.SollatekFFM2BB
                            || type == SmartDeviceType.SollatekFFM4BB || type == SmartDeviceType.SollatekFFX || type == SmartDeviceType.SollatekFFXY
                            || type == SmartDeviceType.SollatekFFXV2 || type == SmartDeviceType.SollatekFFXYV2 || type == SmartDeviceType.SollatekGBR3
                            || type == SmartDeviceType.SollatekJEA || type == SmartDeviceType.ImberaCMD
                            || type == SmartDeviceType.SollatekGBR1 || type == SmartDeviceType.SollatekGMC4) {
                        // Bit 5 of the detail byte is the power source flag here, the same bit
                        // that forms part of the cabinet id in image records.
                        boolean powerSource = BinaryReader.isBitSet(byte_eventDetail, 5);
                        // The inner list contains every type in the outer list but one. Those
                        // types report bit 5 set as mains. The one remaining type is decoded the
                        // other way round, with bit 5 cleared meaning mains.
                        if (type == SmartDeviceType.SollatekGBR4 || type == SmartDeviceType.SollatekGBR3
                                || type == SmartDeviceType.SollatekJEA || type == SmartDeviceType.SollatekFFMB
                                || type == SmartDeviceType.SollatekFFM2BB
                                || type == SmartDeviceType.SollatekFFM4BB || type == SmartDeviceType.SollatekFFX || type == SmartDeviceType.SollatekFFXY
                                || type == SmartDeviceType.SollatekFFXV2 || type == SmartDeviceType.SollatekFFXYV2
                                || type == SmartDeviceType.SollatekGBR1
                                || type == SmartDeviceType.SollatekGMC4 || type == SmartDeviceType.SollatekGMC4V2) {// These devices have Reverse power Bits
                            addEventKeyValue("PowerStatus", powerSource ? "Mains" : "Battery");
                        } else {
                            addEventKeyValue("PowerStatus", !powerSource ? "Mains" : "Battery");
                        }
                        break;
                    }
                    break;
                case 13:
                    // controller status, selected by bits 6 and 7 of the event detail
                    if (type == SmartDeviceType.ImberaCMD || type == SmartDeviceType.SollatekGBR4
                            || type == SmartDeviceType.SollatekFFMB || type == SmartDeviceType.SollatekFFM2BB
                            || type == SmartDeviceType.SollatekFFM4BB || type == SmartDeviceType.SollatekFFX
                            || type == SmartDeviceType.SollatekFFXY || type == SmartDeviceType.SollatekFFXV2
                            || type == SmartDeviceType.SollatekFFXYV2 || type == SmartDeviceType.SollatekGBR1
                            || type == SmartDeviceType.SollatekJEA || type == SmartDeviceType.SollatekGBR3
                            || type == SmartDeviceType.SollatekFDE || type == SmartDeviceType.SollatekGMC4
                            || type == SmartDeviceType.SollatekGMC4V2) {
                        // The sub-event uses bit 7 as its high bit and bit 6 as its low bit.
                        // Example: detail 0x8D has record type 13, bit 7 set and bit 6 clear, so
                        // eventNo is 2: alarm bytes, then status bytes.
                        int eventNo = getBit(byte_eventDetail, 7) << 1 | getBit(byte_eventDetail, 6);
                        if (eventNo == 0) {
                            // Java evaluates arguments left to right, so the first byte read
                            // becomes the first parameter. Each helper's parameter order is
                            // therefore the wire order, and swapping arguments would attach bits
                            // to the wrong keys.
                            parseEventBit((byte) binaryReader.read(), (byte) binaryReader.read());
                            // Three more alarm bytes follow the two event bytes, so sub-event 0
                            // consumes five bytes.
                            parseAlarmBytesImbera((byte) binaryReader.read(), (byte) binaryReader.read(), (byte) binaryReader.read());
                        } else if (eventNo == 1) {
                            // Sub-event 1 carries an error code byte, turned into text where
                            // known, and a readUInt value stored raw as the last error time.
                            int errorCode = binaryReader.read();
                            addEventKeyValue("ErrorCode", String.valueOf(errorCode));
                            addEventKeyValue("ErrorDetail", getErrorInfoFromErrorCode(errorCode));
                            addEventKeyValue("LastErrorOccurTime", String.valueOf(binaryReader.readUInt()));
                        } else if (eventNo == 2) {
                            parseAlarmBytes((byte) binaryReader.read(), (byte) binaryReader.read(), type);
                            parseStatusBytes((byte) binaryReader.read(), (byte) binaryReader.read(), type);
                        } else if (eventNo == 3) {
                            // Sub-event 3 reads two alarm bytes, one operation status byte and one
                            // relay byte. One type sends a fifth alarm byte.
                            parseFFMBAlarmBytes((byte) binaryReader.read(), (byte) binaryReader.read());
                            parseOperationStatusByte((byte) binaryReader.read(), type);
                            parseRelayStatusByte((byte) binaryReader.read());
                            if (type == SmartDeviceType.SollatekJEA) {
                                parseAlarmStatus3((byte) binaryReader.read());
                            }
                        }
                    }
                    break;
                case 15:
                    // version data
                    try {
                        // A version record holds a hardware byte, a readUInt software value and a
                        // flag byte, in that order.
                        int hw = binaryReader.read();
                        long sw = binaryReader.readUInt();
                        long sdkVer;
                        int versionFlag = binaryReader.read();
                        // Flag 0x05 means the value is the firmware version and the SDK version is
                        // 0. Flag 0x85 moves the value into the SDK version and zeroes the
                        // firmware version. Any other flag zeroes both.
                        if (versionFlag == 0x05) {
                            sdkVer = 0;
                        } else if (versionFlag == 0x85) {
                            sdkVer = sw;
                            sw = 0;
                        } else {
                            sw = 0;
                            sdkVer = 0;
                        }
                        // Each version is written as "hw.value" and parsed into a float, then
                        // stored in latitude and longitude. Example: hw 2, value 15 and flag 0x05
                        // give latitude 2.15 and longitude 2.0.
                        String iceCamDetailFirstVrsion = hw + "." + sw;
                        String iceCamDetailSecondVrsion = hw + "." + sdkVer;
                        latitude = Float.parseFloat(iceCamDetailFirstVrsion);
                        longitude = Float.parseFloat(iceCamDetailSecondVrsion);
                    } catch (Exception e) {
                        MyBugfender.Log.e(TAG, e);
                    }
                    break;
                default:
                    break;
            }
            try {
                // The reader is closed before the model is built. A failure to close is only
                // logged, and the model is still returned.
                binaryReader.close();
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
            BLETagModel data = new BLETagModel();
            data.setDeviceId(deviceId);
            data.setId(eventId);
            data.setRecordType(eventType);
            data.setDoorStatus(doorStatus);
            // Raw temperatures are in tenths and are divided by 10 here. Example: 235 becomes
            // 23.5. Zero is passed through unchanged, and controller records, which never set this
            // value, also report 0.
            data.setTemperatureValue(temperatureValue != 0 ? (temperatureValue / 10f) : temperatureValue);
            // Humidity, ambient light and battery stay 0 unless a plain-sensor temperature record
            // (case 0 or 10) set them.
            data.setHumidityValue(humidityValue[0]);
            data.setAmbientlightValue(ambientlightValue);
            data.setDistanceLsb(distanceLsb);
            data.setDistanceMsb(distanceMsb);
            data.setAngle(angle);
            data.setAngle2(angle2);
            data.setMagnetX(magnetX);
            data.setMagnetY(magnetY);
            data.setMagnetZ(magnetZ);
            data.setLatitude(latitude);
            data.setLongitude(longitude);
            data.setSoundLevel(soundLevel);
            data.setBatteryLevel(batteryLevel);
            data.setPosX(posX);
            data.setPosY(posY);
            data.setPosZ(posZ);
            data.setNegX(negX);
            data.setNegY(negY);
            data.setNegZ(negZ);
            // The header time is converted by DateUtils in the default time zone.
            data.setEventTime(DateUtils.getDateFromMilliseconds(eventTimestamp, TimeZone.getDefault()));
            // When the record type did not set startTime, a value of 0 is converted.
            data.setStartTime(DateUtils.getDateFromMilliseconds(startTime, TimeZone.getDefault()));
            data.setImageSequence(imageSequence);
            data.setImageAddress(imageAddress);
            data.setVisionErrorCodes(smartVisionErrorCode);
            data.setEventType(recordType.getRecordType());
            data.setVoltage(voltage);
            // Example: raw current 52 becomes 5.2, and raw power factor 95 becomes 0.95. Like the
            // other power fields, these use the instance values, which may come from an earlier
            // call.
            data.setInstantCurrent(instantCurrent / 10);
            data.setFrequency(frequency);
            data.setPowerFactor(powerFactor / 100);
            data.setActiveEnergy(activeEnergy);
            data.setActivePower(activePower);
            data.setReactivEnergy(reactiveEnergy);
            data.setReactivePower(reactivePower);
            data.setApparentEnergy(apparentEnergy);
            data.setApparentPower(apparentPower);
            // The current map instance goes into the model. The next parse call assigns a new map,
            // so the model keeps the entries of this record only.
            data.setEventKeyValue(eventKeyValue);
            data.setSmartDeviceType(type);
            return data;
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            try {
                binaryReader.close();
            } catch (Exception closeException) {
                MyBugfender.Log.e(TAG, closeException);
            }
        }
        // Reached when an exception escapes the inner catches, for example a header read that
        // fails or toUInt getting the wrong length. Callers receive an empty model rather than
        // null.
        return new BLETagModel();
    }

    /**
     * Maps cellular signal values for the controller and camera branches. 99 becomes "No Network",
     * 100 becomes "N/A", and any other value is returned as its decimal string, including
     * negatives.
     */
    private String getSignalInformationGMC4V2(short signalInfoInt) {
        if (signalInfoInt == 99){
            return "No Network";
        } else if (signalInfoInt == 100) {
            return "N/A";
        }
        return String.valueOf(signalInfoInt);
    }

    /**
     * Entries are silently dropped while the map is null. parse assigns a new map before any
     * decode step runs, so within a parse call every value is kept. Putting the same key twice
     * keeps the later value.
     */
    private void addEventKeyValue(String key, String value) {
        if (eventKeyValue != null)
            eventKeyValue.put(key, value);
    }

    /**
     * Treats the value as seconds, multiplying by 1000 before building the Date. It formats in the
     * default time zone with a 12-hour clock and an AM/PM marker, the same pattern the door record
     * uses to parse the text back.
     */
    private String getCurrentTime(long data) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss a", Locale.ENGLISH);
        return simpleDateFormat.format(new Date(data * 1000));
    }

    /**
     * Parameters arrive in wire order, so b2 is the last byte read but is decoded first. Bits 3
     * and 6 of b0 get no key of their own.
     */
    private void parseAlarmBytesImbera(byte b0, byte b1, byte b2) {
        addEventKeyValue("circulationCondenser", BinaryReader.isBitSet(b2, 0) ? "ON" : "OFF");
        addEventKeyValue("highVoltage", BinaryReader.isBitSet(b2, 1) ? "ON" : "OFF");
        addEventKeyValue("lowVoltage", BinaryReader.isBitSet(b2, 2) ? "ON" : "OFF");
        addEventKeyValue("temperatureOutsideExtreme", BinaryReader.isBitSet(b2, 3) ? "ON" : "OFF");
        addEventKeyValue("fanCurrent", BinaryReader.isBitSet(b2, 4) ? "ON" : "OFF");
        addEventKeyValue("alarmDoor", BinaryReader.isBitSet(b2, 5) ? "ON" : "OFF");
        addEventKeyValue("compressorCurrent", BinaryReader.isBitSet(b2, 6) ? "ON" : "OFF");
        addEventKeyValue("doorStatus", BinaryReader.isBitSet(b2, 7) ? "ON" : "OFF");

        addEventKeyValue("alarmCondenser", BinaryReader.isBitSet(b1, 0) ? "ON" : "OFF");
        addEventKeyValue("alarmDeficiency", BinaryReader.isBitSet(b1, 1) ? "ON" : "OFF");
        addEventKeyValue("alarmEvaporator", BinaryReader.isBitSet(b1, 2) ? "ON" : "OFF");
        addEventKeyValue("alarmFreezing", BinaryReader.isBitSet(b1, 3) ? "ON" : "OFF");
        addEventKeyValue("alarmRefrigerator", BinaryReader.isBitSet(b1, 4) ? "ON" : "OFF");
        addEventKeyValue("alarmCompressor", BinaryReader.isBitSet(b1, 5) ? "ON" : "OFF");
        addEventKeyValue("alarmEnvironment", BinaryReader.isBitSet(b1, 6) ? "ON" : "OFF");
        addEventKeyValue("alarmRecharging", BinaryReader.isBitSet(b1, 7) ? "ON" : "OFF");

        addEventKeyValue("tc_hot_temperature", BinaryReader.isBitSet(b0, 0) ? "ON" : "OFF");
        addEventKeyValue("tb_low_temperature", BinaryReader.isBitSet(b0, 1) ? "ON" : "OFF");
        addEventKeyValue("t_high_temperature", BinaryReader.isBitSet(b0, 2) ? "ON" : "OFF");
        addEventKeyValue("alarmTemperature_decing", BinaryReader.isBitSet(b0, 4) ? "ON" : "OFF");
        addEventKeyValue("alarmBatteryActivate", BinaryReader.isBitSet(b0, 5) ? "ON" : "OFF");
        addEventKeyValue("alarmTemperatureCompressor", BinaryReader.isBitSet(b0, 7) ? "ON" : "OFF");

        // All three whole bytes are passed to Utils.countBits, including the b0 bits that have no
        // key.
        int totalAlarms = Utils.countBits(b2) + Utils.countBits(b1) + Utils.countBits(b0);
        addEventKeyValue("alarmCount", String.valueOf(totalAlarms));
    }

    /**
     * Bits 0 to 4 of the relay byte map to the five outputs, and bits 5 to 7 are ignored.
     */
    private void parseRelayStatusByte(byte relayB0) {
        addEventKeyValue("isCompressorIsOn", BinaryReader.isBitSet(relayB0, 0) ? "ON" : "OFF");
        addEventKeyValue("isEvaporatorIsOn", BinaryReader.isBitSet(relayB0, 1) ? "ON" : "OFF");
        addEventKeyValue("isCondenserIsOn", BinaryReader.isBitSet(relayB0, 2) ? "ON" : "OFF");
        addEventKeyValue("isLightsIsOn", BinaryReader.isBitSet(relayB0, 3) ? "ON" : "OFF");
        addEventKeyValue("isHeaterIsOn", BinaryReader.isBitSet(relayB0, 4) ? "ON" : "OFF");
    }

    /**
     * Bits 1 and 0 are joined as the text "bit1bit0". "00" is Normal, "01" ECO and "10"
     * SuperFrost. "11" matches none and stores an empty string.
     */
    private void parseOperationStatusByte(byte operationStatus, SmartDeviceType smartDeviceType) {
        int bit0 = BinaryReader.isBitSet(operationStatus, 0) ? 1 : 0;
        int bit1 = BinaryReader.isBitSet(operationStatus, 1) ? 1 : 0;
        String bits = String.valueOf(bit1).concat(String.valueOf(bit0));
        String text = "";
        if (bits.equalsIgnoreCase("00")) {
            text = "Normal";
        } else if (bits.equalsIgnoreCase("01")) {
            text = "ECO";
        } else if (bits.equalsIgnoreCase("10")) {
            text = "SuperFrost";
        }
        addEventKeyValue("operationStatusOne", text);
        if (BinaryReader.isBitSet(operationStatus, 2)) {
            addEventKeyValue("operationStatusTwo", "Night Mode");
        } else {
            addEventKeyValue("operationStatusTwo", "Day Mode");
        }
        // The byte is sign-extended when shifted, but the 0x1F mask keeps exactly bits 3 to 7.
        // Example: 0x1A gives SuperFrost from bits 0-1, Day Mode from bit 2, and (0x1A >> 3) &
        // 0x1F = 3, Defrost Mode. Example: 0xF8 gives 31, Not Defined.
        int operationStatusThree = (operationStatus >> 3) & 0x1F;
        if (operationStatusThree == 0x00) {
            addEventKeyValue("operationStatusThree", "Off Mode");
        } else if (operationStatusThree == 0x01) {
            addEventKeyValue("operationStatusThree", "On Mode");
        } else if (operationStatusThree == 0x02) {
            addEventKeyValue("operationStatusThree", "Wait Mode");
        } else if (operationStatusThree == 0x03) {
            addEventKeyValue("operationStatusThree", "Defrost Mode");
        } else if (operationStatusThree == 0x04) {
            addEventKeyValue("operationStatusThree", "Test Mode");
        } else if (operationStatusThree == 0x05) {
            addEventKeyValue("operationStatusThree", "Pre Defrost Mode");
        } else if (operationStatusThree == 0x06) {
            addEventKeyValue("operationStatusThree", "Post Defrost Mode");
        } else if (operationStatusThree == 0x07) {
            addEventKeyValue("operationStatusThree", "Post Defrost Recover Mode");
        } else if (operationStatusThree == 0x08) {
            addEventKeyValue("operationStatusThree", "Condenser Mode");
        } else if (operationStatusThree == 0x09) {
            addEventKeyValue("operationStatusThree", "Probe#1 faulty Mode");
        } else if (operationStatusThree == 0x0A) {
            addEventKeyValue("operationStatusThree", "Probe#2 faulty Mode");
        } else if (operationStatusThree == 0x0B) {
            addEventKeyValue("operationStatusThree", "Probe#3 faulty Mode");
        } else if (operationStatusThree == 0x0C) {
            addEventKeyValue("operationStatusThree", "Probe#4 faulty Mode");
        } else if (operationStatusThree == 0x0D) {
            addEventKeyValue("operationStatusThree", "Wait Mode Low Temperature Mode");
        } else if (operationStatusThree == 0x0E) {
            addEventKeyValue("operationStatusThree", "Wait Mode High Temperature Mode");
        } else if (operationStatusThree == 0x0F) {
            addEventKeyValue("operationStatusThree", "Off Position Mode");
        } else if (operationStatusThree == 0x10) {
            addEventKeyValue("operationStatusThree", "Door Open Mode");
        } else if (operationStatusThree == 0x11) {
            addEventKeyValue("operationStatusThree", "Refrigeration Fault Mode");
        } else if (operationStatusThree == 0x12) {
            addEventKeyValue("operationStatusThree", "Door Switch Malfunction Mode");
        } else if (operationStatusThree == 0x13) {
            addEventKeyValue("operationStatusThree", "Shut Down Mode");
        } else if (operationStatusThree == 0x14) {
            addEventKeyValue("operationStatusThree", "Ambient Extreme Temperature Mode");
        } else if (operationStatusThree == 0x15) {
            addEventKeyValue("operationStatusThree", "Heater Control Mode");
        } else if (operationStatusThree == 0x16) {
            // Mode 0x16 has a name only for one type, and other types store an empty string.
            // Values 0x17 to 0x1F fall to "Not Defined".
            addEventKeyValue("operationStatusThree", smartDeviceType == SmartDeviceType.SollatekJEA ? "Look Out Mode" : "");
        } else {
            addEventKeyValue("operationStatusThree", "Not Defined");
        }
    }

    /**
     * b0 is the first alarm byte read. Its bit 4 is the door state, reported as OPEN/CLOSE rather
     * than YES/NO.
     */
    private void parseFFMBAlarmBytes(byte b0, byte b1) {
        addEventKeyValue("isRegulationFaulty", BinaryReader.isBitSet(b0, 0) ? "YES" : "NO");
        addEventKeyValue("isDefrostFaulty", BinaryReader.isBitSet(b0, 1) ? "YES" : "NO");
        addEventKeyValue("isCondenserFaulty", BinaryReader.isBitSet(b0, 2) ? "YES" : "NO");
        addEventKeyValue("isAmbientFaulty", BinaryReader.isBitSet(b0, 3) ? "YES" : "NO");
        addEventKeyValue("isDoorOpen", BinaryReader.isBitSet(b0, 4) ? "OPEN" : "CLOSE");
        addEventKeyValue("isDoorAlarm", BinaryReader.isBitSet(b0, 5) ? "YES" : "NO");
        addEventKeyValue("isDoorMalfunction", BinaryReader.isBitSet(b0, 6) ? "YES" : "NO");
        addEventKeyValue("isRefrigerationFaulty", BinaryReader.isBitSet(b0, 7) ? "YES" : "NO");
        addEventKeyValue("isVoltageHigh", BinaryReader.isBitSet(b1, 0) ? "YES" : "NO");
        addEventKeyValue("isVoltageLow", BinaryReader.isBitSet(b1, 1) ? "YES" : "NO");
        addEventKeyValue("isDefrost", BinaryReader.isBitSet(b1, 2) ? "YES" : "NO");
        addEventKeyValue("isCondenserTempHigh", BinaryReader.isBitSet(b1, 3) ? "YES" : "NO");
        addEventKeyValue("isCondenserTempLow", BinaryReader.isBitSet(b1, 4) ? "YES" : "NO");
        addEventKeyValue("isPowerCut", BinaryReader.isBitSet(b1, 5) ? "YES" : "NO");
        addEventKeyValue("isMovedOrTilted", BinaryReader.isBitSet(b1, 6) ? "YES" : "NO");
        addEventKeyValue("isCoolerDisabled", BinaryReader.isBitSet(b1, 7) ? "YES" : "NO");
    }

    /**
     * Called after parseFFMBAlarmBytes, so its bit 0 replaces the isCoolerDisabled value that bit
     * 7 of the second alarm byte wrote earlier.
     */
    private void parseAlarmStatus3(byte alarm3) {
        addEventKeyValue("isCoolerDisabled", BinaryReader.isBitSet(alarm3, 0) ? "YES" : "NO");
        addEventKeyValue("isRemoteShutDown", BinaryReader.isBitSet(alarm3, 1) ? "YES" : "NO");
    }

    /**
     * Bit 0 is always the compressor. Bits 1 and 2 mean fan and heater for two types, and heater
     * and fan for the rest.
     */
    private void parseStatusBytes(byte controllerBytes, byte outputRelayBytes, SmartDeviceType type) {
        addEventKeyValue("compressorStatus", BinaryReader.isBitSet(controllerBytes, 0) ? "ON" : "OFF");
        if (type == SmartDeviceType.SollatekGBR1 || type == SmartDeviceType.SollatekFDE) {
            addEventKeyValue("fanStatus", BinaryReader.isBitSet(controllerBytes, 1) ? "ON" : "OFF");
            addEventKeyValue("heaterStatus", BinaryReader.isBitSet(controllerBytes, 2) ? "ON" : "OFF");
        }else {
            addEventKeyValue("heaterStatus", BinaryReader.isBitSet(controllerBytes, 1) ? "ON" : "OFF");
            addEventKeyValue("fanStatus", BinaryReader.isBitSet(controllerBytes, 2) ? "ON" : "OFF");
        }
        // Bit 3 is decoded as the light only for one type.
        if (type == SmartDeviceType.SollatekGBR4) {
            addEventKeyValue("lightStatus", BinaryReader.isBitSet(controllerBytes, 3) ? "ON" : "OFF");
        }
        // Masking with 0xf0 before shifting drops the sign extension of the byte, so the mode is 0
        // to 15. Example: 0x31 gives compressor ON and mode 3, Defrost Mode.
        final int operationModeByte = (controllerBytes & 0xf0) >> 4; // 4 bit data
        String operationMode = "Not Defined";
        // One type has a fuller mode table, with 4 to 7 and 10 to 12. The others name only 0 to 3,
        // 8, 9 and 13. Any other value keeps "Not Defined".
        if (type == SmartDeviceType.SollatekGBR1) {
            if (operationModeByte == 0) {
                operationMode = "Off Mode";
            } else if (operationModeByte == 1) {
                operationMode = "On Mode";
            } else if (operationModeByte == 2) {
                operationMode = "Wait Mode";
            } else if (operationModeByte == 3) {
                operationMode = "Defrost Mode";
            } else if (operationModeByte == 4) {
                operationMode = "Test Mode";
            } else if (operationModeByte == 5) {
                operationMode = "Pre Defrost Mode";
            } else if (operationModeByte == 6) {
                operationMode = "Post Defrost Mode";
            } else if (operationModeByte == 7) {
                operationMode = "Post-Defrost Recovery Mode";
            } else if (operationModeByte == 8) {
                operationMode = "Probe#1 faulty Mode";
            } else if (operationModeByte == 9) {
                operationMode = "Probe#2 faulty Mode";
            } else if (operationModeByte == 10) {
                operationMode = "Wait Mode Low Temperature Mode";
            } else if (operationModeByte == 11) {
                operationMode = "Wait Mode High Temperature Mode";
            } else if (operationModeByte == 12) {
                operationMode = "Off Position Mode";
            } else if (operationModeByte == 13) {
                operationMode = "Door Open Mode";
            }
        } else {
            if (operationModeByte == 0) {
                operationMode = "Off Mode";
            } else if (operationModeByte == 1) {
                operationMode = "On Mode";
            } else if (operationModeByte == 2) {
                operationMode = "Wait Mode";
            } else if (operationModeByte == 3) {
                operationMode = "Defrost Mode";
            } else if (operationModeByte == 8) {
                operationMode = "Probe1 Faulty";
            } else if (operationModeByte == 9) {
                operationMode = "Probe2 Faulty";
            } else if (operationModeByte == 13) {
                operationMode = "Door Open Mode";
            }
        }
        addEventKeyValue("operationMode", operationMode);
    }

    /**
     * One type decodes all eight bits of the first byte and bit 0 of the second. All other types
     * decode only bits 0 to 2 of the first byte, under different keys, and leave the second byte
     * unread.
     */
    private void parseAlarmBytes(byte firstByte, byte secondByte, SmartDeviceType type) {
        if (type == SmartDeviceType.SollatekGBR4) {
            addEventKeyValue("probe1Status", BinaryReader.isBitSet(firstByte, 0) ? "Faulty" : "OK");
            addEventKeyValue("probe2Status", BinaryReader.isBitSet(firstByte, 1) ? "Faulty" : "OK");
            addEventKeyValue("doorStatus", BinaryReader.isBitSet(firstByte, 2) ? "OPEN" : "CLOSE");
            addEventKeyValue("lowVoltage", BinaryReader.isBitSet(firstByte, 3) ? "YES" : "NO");
            addEventKeyValue("highVoltage", BinaryReader.isBitSet(firstByte, 4) ? "YES" : "NO");
            addEventKeyValue("compressorRunning", BinaryReader.isBitSet(firstByte, 5) ? "YES" : "NO");
            addEventKeyValue("tempBelowZero", BinaryReader.isBitSet(firstByte, 6) ? "YES" : "NO");
            addEventKeyValue("tempAboveTen", BinaryReader.isBitSet(firstByte, 7) ? "YES" : "NO");
            addEventKeyValue("ecoMode", BinaryReader.isBitSet(secondByte, 0) ? "ON" : "OFF");
        } else {
            addEventKeyValue("RegulationProbeFaulty", BinaryReader.isBitSet(firstByte, 0) ? "Faulty" : "OK");
            addEventKeyValue("DefrostProbeFaulty", BinaryReader.isBitSet(firstByte, 1) ? "Faulty" : "OK");
            addEventKeyValue("GBR1AlarmDoorStatus", BinaryReader.isBitSet(firstByte, 2) ? "OPEN" : "CLOSE");
        }
    }

    /**
     * b0 carries the lock, battery and condenser fan flags in bits 0 to 2. In b1, bits 3 to 7 are
     * outputs and bits 0 to 2 hold the operation state passed on to setStateOperation.
     */
    private void parseEventBit(byte b0, byte b1) {
        addEventKeyValue("Buzzer", BinaryReader.isBitSet(b1, 3) ? "ON" : "OFF");
        addEventKeyValue("Deicing", BinaryReader.isBitSet(b1, 4) ? "ON" : "OFF");
        addEventKeyValue("Fan", BinaryReader.isBitSet(b1, 5) ? "ON" : "OFF");
        addEventKeyValue("Light", BinaryReader.isBitSet(b1, 6) ? "ON" : "OFF");
        addEventKeyValue("Compressor", BinaryReader.isBitSet(b1, 7) ? "ON" : "OFF");
        addEventKeyValue("StateLock", BinaryReader.isBitSet(b0, 0) ? "ON" : "OFF");
        addEventKeyValue("StateBattery", BinaryReader.isBitSet(b0, 1) ? "ON" : "OFF");
        addEventKeyValue("CDFan", BinaryReader.isBitSet(b0, 2) ? "ON" : "OFF");

        // Clearing bits 3 to 7 leaves only bits 0 to 2, and clearing bit 7 also makes the byte
        // non-negative, so the state value is 0 to 7. Example: b1 = 0xA5 reports Fan and
        // Compressor ON, and the remaining 0x05 maps to "Alarm".
        b1 &= (byte) (~(1 << 3)); //bit 3 =Buzzer
        b1 &= (byte) (~(1 << 4));//bit 4 = deicing
        b1 &= (byte) (~(1 << 5));//bit 5 = fan
        b1 &= (byte) (~(1 << 6));//bit 6 = light
        b1 &= (byte) (~(1 << 7));//bit 7 = compressor
        setStateOperation(b1);
    }

    /**
     * Every value from 0 to 7 that parseEventBit can pass has a case. Any other value would store
     * an empty string.
     */
    private void setStateOperation(int state) {
        String operationState = "";
        switch (state) {
            case 0:
                operationState = "Normal State";
                break;
            case 1:
                operationState = "IS1";
                break;
            case 2:
                operationState = "IS2";
                break;
            case 3:
            case 4:
            case 7:
                operationState = "Not Defined";
                break;
            case 5:
                operationState = "Alarm";
                break;
            case 6:
                operationState = "Night";
                break;
        }
        addEventKeyValue("StateOfOperation", String.valueOf(operationState));
    }

    /**
     * For reed sensors (0x0B), activities 1 to 3 name a stock slot. For distance sensors (0x0C),
     * activities 1 to 5 name a distance channel. Any other combination returns an empty string.
     */
    private String getActivityModule(int moduleActivity, int moduleType) {
        String data = "";
        if (moduleType == 0x0B) {
            //Reed sensor
            switch (moduleActivity) {
                case 1:
                    data = "Stock1";
                    break;
                case 2:
                    data = "Stock2";
                    break;
                case 3:
                    data = "Stock3";
                    break;
            }
        } else if (moduleType == 0x0C) {
            //Distance Sensor
            switch (moduleActivity) {
                case 1:
                    data = "Distance1 (in mm)";
                    break;
                case 2:
                    data = "Distance2 (in mm)";
                    break;
                case 3:
                    data = "Distance3 (in mm)";
                    break;
                case 4:
                    data = "Distance4 (in mm)";
                    break;
                case 5:
                    data = "Distance5 (in mm)";
                    break;
            }
        }
        return data;
    }

    /**
     * Returns 0 or 1. The byte is sign-extended when widened, but the mask keeps one bit. Example:
     * bit 7 of 0x80 gives (-128 & 128) >> 7 = 1.
     */
    private int getBit(byte data, int bit) {
        return ((data & (1 << bit)) >> bit);
    }

    /**
     * Unlike the other lookups, an unknown code returns a descriptive fallback text rather than an
     * empty string.
     */
    private String getCellularNetworkInformation(int info) {
        String infoText;
        switch (info) {
            case 0x01:
                infoText = "2G";
                break;
            case 0x02:
                infoText = "3G";
                break;
            case 0x03:
                infoText = "4G";
                break;
            case 0x04:
                infoText = "CAT_M";
                break;
            case 0x05:
                infoText = "NBIOT";
                break;
            default:
                infoText = "Not Found Valid Network";
                break;
        }
        return infoText;
    }

    /**
     * Codes 6 to 8 and anything above 9 return an empty string, which is still stored as
     * ErrorDetail.
     */
    private String getErrorInfoFromErrorCode(int errorType) {
        String errorInfo = "";
        switch (errorType) {
            case 0X01:
                errorInfo = "No Communication for Imbera";
                break;
            case 0X02:
                errorInfo = "No Communication for Sollatek GBR4";
                break;
            case 0X03:
                errorInfo = "No Communication for Sollatek FFM-B";
                break;
            case 0X04:
                errorInfo = "No Communication for Sollatek GBR1";
                break;
            case 0X05:
                errorInfo = "No Communication for Sollatek GBR3";
                break;
            case 0X09:
                errorInfo = "No Communication for Sollatek FDE";
                break;
        }
        return errorInfo;
    }

    /**
     * Maps GPRS activity codes for one tag. Unlisted codes return an empty string, which the
     * caller still stores.
     */
    private String getGPRSModuleActivity(int activity) {
        String info = "";
        switch (activity) {
            case 0x01:
                info = "SH Event Data";
                break;
            case 0x03:
                info = "SD CMND list RESP";
                break;
            case 0x05:
                info = "Get Hub Mac Serial";
                break;
            case 0x0A:
                info = "Cell ID event";
                break;
            case 0x0B:
                info = "SD CMND List";
                break;
            case 0x10:
                info = "Get DFU info from cloud";
                break;
            case 0x13:
                info = "SD Version Info";
                break;
            case 0x20:
                info = "Location Info";
                break;
        }
        return info;
    }

    /**
     * The controller version of the GPRS activity table has more codes than getGPRSModuleActivity.
     * Unlisted codes return an empty string.
     */
    private String getGPRSModuleGMC4V2Activity(int activity) {
        String info = "";
        switch (activity) {
            case 0x01:
                info = "HUB EVENT DATA";
                break;
            case 0x02:
                info = "HUB IMAGE DATA";
                break;
            case 0x03:
                info = "Smart Device Command List Response";
                break;
            case 0x05:
                info = "GET HUB MAC SERIAL(Registration)";
                break;
            case 0x06:
                info = "Smart Device PING LIST";
                break;
            case 0x0A:
                info = "Cell ID Data";
                break;
            case 0x0B:
                info = "Smart Device Remote Command List";
                break;
            case 0x10:
                info = "Get DFU info from cloud";
                break;
            case 0x13:
                info = "Smart Device Version Info";
                break;
            case 0x18:
                info = "WhiteList info Smart Devices";
                break;
            case 0x20:
                info = "WiFi/Cell LocationData";
                break;
            case 0x35:
                info = "SSL Certificate Info";
                break;
            case 0x36:
                info = "SSL Certificate Data";
                break;
        }
        return info;
    }

    /**
     * Response 0 here means no activity. The controller table below gives the same code a
     * different meaning, so the two tables must not be swapped.
     */
    private String getGPRSResponseData(int data) {
        String info = "";
        switch (data) {
            case 0x0:
                info = "No Activity";
                break;
            case 0x01:
                info = "Module not working";
                break;
            case 0x02:
                info = "Sim not working";
                break;
            case 0x03:
                info = "Network Reg Failed";
                break;
            case 0x04:
                info = "GPRS not working";
                break;
            case 0x05:
                info = "Local IP failed";
                break;
            case 0x06:
                info = "Connection failed";
                break;
            case 0x07:
                info = "Data sending";
                break;
            case 0x08:
                info = "Bad cloud Resp";
                break;
            case 0x09:
                info = "Device Powered Cycle";
                break;
        }
        return info;
    }

    /**
     * Maps the controller GPRS response byte. 0 is a successful connection, and unlisted codes
     * return an empty string.
     */
    private String getGPRSResponseDataForGMC4V2(int data) {
        String info = "";
        switch (data) {
            case 0x0:
                info = "Successful GPRS Connection";
                break;
            case 0x01:
                info = "No Response from GPRS module";
                break;
            case 0x02:
                info = "SIM not detected or Not working";
                break;
            case 0x03:
                info = "Fail in Network registration";
                break;
            case 0x04:
                info = "Fail in GPRS communication";
                break;
            case 0x05:
                info = "Fail in getting Local IP";
                break;
            case 0x06:
                info = "Fail in URL connection";
                break;
            case 0x07:
                info = "Fail in Data GPRS data send";
                break;
            case 0x08:
                info = "Bad cloud response";
                break;
            case 0x09:
                info = "Device Powered Cycle";
                break;
        }
        return info;
    }

    /**
     * Maps the calibration result word, 1 to 6, to text. Any other value returns an empty string.
     */
    private String getMagCalibrationStatus(int data) {
        String info = "";
        switch (data) {
            case 0x01:
                info = "Success(Case1)";
                break;
            case 0x02:
                info = "Success(Case2)";
                break;
            case 0x03:
                info = "Fail(Case31A)";
                break;
            case 0x04:
                info = "Fail(Case32A)";
                break;
            case 0x05:
                info = "Fail(Case31B)";
                break;
            case 0x06:
                info = "Fail(Case32B)";
                break;
        }
        return info;
    }

    /**
     * Activities 1 to 5 map to numbered diagnostic labels. Other values return an empty string,
     * which the callers still store.
     */
    private String getModuleActivity(int data) {
        String info = "";
        switch (data) {
            case 0x01:
                info = "Diagnostic Data1";
                break;
            case 0x02:
                info = "Diagnostic Data2";
                break;
            case 0x03:
                info = "Diagnostic Data3";
                break;
            case 0x04:
                info = "Diagnostic Data4";
                break;
            case 0x05:
                info = "Diagnostic Data5";
                break;
        }
        return info;
    }

    /**
     * Only activity 1 has a label. Every other value returns an empty string.
     */
    private String getModuleActivityPIR(int data) {
        String info = "";
        switch (data) {
            case 0x01:
                info = "PIR Counts";
                break;
        }
        return info;
    }

    /**
     * Same single-entry table as getModuleActivityPIR, used only by the controller branch.
     */
    private String getModuleActivityPIRCount(int data) {
        String info = "";
        switch (data) {
            case 0x01:
                info = "PIR Counts";
                break;
        }
        return info;
    }

    /**
     * Activities 1 to 6 name which run-hour counter the minutes value belongs to. Others return an
     * empty string while the minutes are still stored.
     */
    private String getModuleActivityRunHours(int data) {
        String info = "";
        switch (data) {
            case 0x01:
                info = "Power ON Run Hours";
                break;
            case 0x02:
                info = "Compressor ON Run Hours";
                break;
            case 0x03:
                info = "Evaporator Fan ON Run Hours";
                break;
            case 0x04:
                info = "Condenser Fan ON Run Hours";
                break;
            case 0x05:
                info = "Light ON Run Hours";
                break;
            case 0x06:
                info = "Heater ON Run Hours";
                break;
        }
        return info;
    }

    /**
     * Maps the reset-reason word for the controller debug data. Values outside 1 to 6 return an
     * empty string.
     */
    private String getResetReason(int data) {
        String info = "";
        switch (data) {
            case 0x01:
                info = "Device Recover";
                break;
            case 0x02:
                info = "SMS command";
                break;
            case 0x03:
                info = "External Flash Corruption";
                break;
            case 0x04:
                info = "Internal Flash Corruption";
                break;
            case 0x05:
                info = "Remote Command";
                break;
            case 0x06:
                info = "Reset for DFU";
                break;
        }
        return info;
    }
}
