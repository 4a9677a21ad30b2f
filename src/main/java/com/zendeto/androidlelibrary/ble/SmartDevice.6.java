package com.zendeto.androidlelibrary.ble;

import com.bugfender.sdk.MyBugfender;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.reader.BinaryReader;
import com.zendeto.androidlelibrary.sollatek.SollatekDeviceModel;
import com.zendeto.androidlelibrary.sollatek.SollatekFCAx3BB;
import com.zendeto.androidlelibrary.sollatek.SollatekFDE;
import com.zendeto.androidlelibrary.sollatek.SollatekFDEx2V2;
import com.zendeto.androidlelibrary.sollatek.SollatekFDEx3;
import com.zendeto.androidlelibrary.sollatek.SollatekFFM2BB;
import com.zendeto.androidlelibrary.sollatek.SollatekFFM4BB;
import com.zendeto.androidlelibrary.sollatek.SollatekFFMB;
import com.zendeto.androidlelibrary.sollatek.SollatekFFX;
import com.zendeto.androidlelibrary.sollatek.SollatekFFXV2;
import com.zendeto.androidlelibrary.sollatek.SollatekFFXY;
import com.zendeto.androidlelibrary.sollatek.SollatekFFXYV2;
import com.zendeto.androidlelibrary.sollatek.SollatekGBR1;
import com.zendeto.androidlelibrary.sollatek.SollatekGBR3;
import com.zendeto.androidlelibrary.sollatek.SollatekGBR4;
import com.zendeto.androidlelibrary.sollatek.SollatekGMC4;
import com.zendeto.androidlelibrary.sollatek.SollatekGMC4V2;
import com.zendeto.androidlelibrary.sollatek.SollatekJEA;

import uk.co.alt236.bluetoothlelib.device.BluetoothLeDevice;

/**
 * Bluetooth LE device that decodes Sollatek cooler telemetry from its advertisement into a
 * SollatekDeviceModel stored on the SmartDeviceModel.
 */
public final class SmartDevice extends BluetoothLeDevice {
    /**
     * Passed to every Utils.getOperationStatusValue call, so the same raw status number can map to
     * a different text per device type.
     */
    private SmartDeviceType smartDeviceType;

    // Reads the manufacturer data (and, for some types, the service data) of the scan record and
    // fills a Sollatek device model according to the device type.
    private void parseAdvertisement(SmartDeviceModel model) {
        // A null model is ignored silently and nothing is parsed or logged.
        if (model != null) {
            try {
                int manufacturerId = model.getScanRecordParsing().getManufacturerId();
                byte[] manufacturerSpecificData = model.getScanRecordParsing().getManufacturerSpecificData(manufacturerId);
                BinaryReader binaryReader = new BinaryReader(manufacturerSpecificData);
                // Skip the leading six bytes
                binaryReader.readByteArray(6);
                // These two reads advance the reader by two bytes; they must stay even though the
                // branch below is chosen from model.getDeviceType(), or every later field shifts.
                int deviceTypeId = binaryReader.read();
                int enhancedDeviceTypeId = binaryReader.read();
                // Created before dispatch, so an unrecognised device type still ends with an empty
                // SollatekDeviceModel on the model.
                SollatekDeviceModel sollatekDeviceModel = new SollatekDeviceModel();
                // Each branch reads fields strictly in wire order; reordering, adding or dropping
                // a read shifts every field after it in that branch.
                if (model.getDeviceType() == 7) {
                    SollatekGBR1 sollatekGBR1 = new SollatekGBR1();
                    sollatekGBR1.setProbOneTemp(binaryReader.readTwoByteShort());
                    sollatekGBR1.setProbTwoTemp(binaryReader.readTwoByteShort());
                    byte alarmVersion1 = (byte) binaryReader.read();
                    byte alarmVersin2 = (byte) binaryReader.read();
                    // The cast keeps only the low eight bits of the combined value.
                    byte combinedAlarmVersion = (byte) Utils.combineToBytes(alarmVersion1, alarmVersin2);
                    // Both alarm bytes are counted separately, so the count ranges from 0 to 16.
                    sollatekGBR1.setAlarmCount(Utils.countBits(alarmVersion1) + Utils.countBits(alarmVersin2));
                    boolean isProbOneFaulty = BinaryReader.isBitSet(alarmVersion1, 0);
                    boolean isProbeTwoFaulty = BinaryReader.isBitSet(alarmVersion1, 1);
                    boolean isDoorOpen = BinaryReader.isBitSet(alarmVersion1, 2);
                    sollatekGBR1.setProbOneFaulty(isProbOneFaulty);
                    sollatekGBR1.setProbTwoFaulty(isProbeTwoFaulty);
                    sollatekGBR1.setDoorOpen(isDoorOpen);
                    // readWord consumes a word, but the byte cast keeps only its low eight bits;
                    // the status flags and operation status come from those bits alone.
                    byte statusAlarm1 = (byte) binaryReader.readWord();
                    boolean isCompressorOn = BinaryReader.isBitSet(statusAlarm1, 0);
                    boolean isFanOn = BinaryReader.isBitSet(statusAlarm1, 1);
                    boolean isHeaterOn = BinaryReader.isBitSet(statusAlarm1, 2);
                    sollatekGBR1.setCompressorStatus(isCompressorOn);
                    sollatekGBR1.setHeaterStatus(isHeaterOn);
                    sollatekGBR1.setFanStatus(isFanOn);
                    // The mask removes sign extension from the byte, so the result is always 0 to
                    // 15; for example 0xA3 gives 0xA0 >> 4 = 10.
                    int statValue = (statusAlarm1 & 0xf0) >> 4;
                    String operStatus = Utils.getOperationStatusValue(smartDeviceType, statValue);
                    sollatekGBR1.setOperationStatus(operStatus);
                    sollatekDeviceModel.setSollatekGBR1(sollatekGBR1);
                } else if (model.getDeviceType() == 6) {
                    SollatekGBR3 sollatekGBR3 = new SollatekGBR3();
                    sollatekGBR3.setRegulationTemp((short) binaryReader.readShort());
                    sollatekGBR3.setDefrostTemp((short) binaryReader.readShort());
                    // readShort still consumes two bytes, but the byte cast keeps only the low
                    // eight bits of the value.
                    sollatekGBR3.setCondenserProbTemp((byte) binaryReader.readShort());
                    sollatekGBR3.setAmbientProbTemp((byte) binaryReader.readShort());
                    sollatekGBR3.setInputVoltage(binaryReader.read());
                    byte alarm1 = (byte) binaryReader.read();
                    boolean isRegulationFaulty = BinaryReader.isBitSet(alarm1, 0);
                    boolean isDefrostFaulty = BinaryReader.isBitSet(alarm1, 1);
                    boolean isCondenserFaulty = BinaryReader.isBitSet(alarm1, 2);
                    boolean isAmbientFaulty = BinaryReader.isBitSet(alarm1, 3);
                    boolean isDoorOpen = BinaryReader.isBitSet(alarm1, 4);
                    boolean isDoorAlarm = BinaryReader.isBitSet(alarm1, 5);
                    boolean isDoorMalfunction = BinaryReader.isBitSet(alarm1, 6);
                    boolean isRefrigerationFaulty = BinaryReader.isBitSet(alarm1, 7);
                    sollatekGBR3.setRegulationFaulty(isRegulationFaulty);
                    sollatekGBR3.setDefrostFaulty(isDefrostFaulty);
                    sollatekGBR3.setCondenserFaulty(isCondenserFaulty);
                    sollatekGBR3.setAmbientFaulty(isAmbientFaulty);
                    sollatekGBR3.setDoorOpen(isDoorOpen);
                    sollatekGBR3.setDoorAlarm(isDoorAlarm);
                    sollatekGBR3.setDoorMalfunction(isDoorMalfunction);
                    sollatekGBR3.setRefrigerationFaulty(isRefrigerationFaulty);
                    byte alarm2 = (byte) binaryReader.read();
                    boolean isInputVoltHigh = BinaryReader.isBitSet(alarm2, 0);
                    boolean isInputVoltLow = BinaryReader.isBitSet(alarm2, 1);
                    boolean isDefrost = BinaryReader.isBitSet(alarm2, 2);
                    boolean isCondenserTempHigh = BinaryReader.isBitSet(alarm2, 3);
                    boolean isCondenserTempLow = BinaryReader.isBitSet(alarm2, 4);
                    boolean isPowerAlarm = BinaryReader.isBitSet(alarm2, 5);
                    boolean isMovedOrTilted = BinaryReader.isBitSet(alarm2, 6);
                    boolean isCoolerDisabled = BinaryReader.isBitSet(alarm2, 7);
                    sollatekGBR3.setInputVoltageHigh(isInputVoltHigh);
                    sollatekGBR3.setInputVoltageLow(isInputVoltLow);
                    sollatekGBR3.setDefrost(isDefrost);
                    sollatekGBR3.setCondenserTempHigh(isCondenserTempHigh);
                    sollatekGBR3.setCondenserTempLow(isCondenserTempLow);
                    sollatekGBR3.setPowerCut(isPowerAlarm);
                    sollatekGBR3.setMovedOrTilted(isMovedOrTilted);
                    sollatekGBR3.setCoolerDisabled(isCoolerDisabled);
                    // Each of the two alarm bytes contributes up to 8 set bits, so the count is 0
                    // to 16; for example 0x11 and 0x03 give 2 + 2 = 4.
                    int alarmCount = Utils.countBits(alarm1) + Utils.countBits(alarm2);
                    sollatekGBR3.setAlarmCount(alarmCount);
                    byte byte3 = (byte) binaryReader.read();
                    StringBuilder operationStatus = new StringBuilder();
                    // Only the low two bits are kept, so opMode is always 0 to 3.
                    byte opMode = (byte) (byte3 & 0x03);
                    if (opMode == 0) {
                        operationStatus.append("- Normal");
                    } else if (opMode == 1) {
                        operationStatus.append("- ECO");
                    } else if (opMode == 0x0A) {
                        operationStatus.append("- Superfrost");
                    }
                    // Bit 2 picks between the two texts, so the status string always has a day or
                    // night part even when no mode text was appended.
                    operationStatus.append(BinaryReader.isBitSet(byte3, 2) ? "- Night Mode" : "- Day Mode");
                    // The 0xff mask stops sign extension before shifting, so the result is 0 to
                    // 31; for example 0x9D (1001 1101) gives 10011 = 19.
                    int opStatus = ((byte3 & 0xff) >> 3) & 0x1F;
                    operationStatus.append("- ").append(Utils.getOperationStatusValue(smartDeviceType, opStatus));
                    sollatekGBR3.setOperationStatus(operationStatus.toString());
                    byte byte4 = (byte) binaryReader.read();
                    boolean isCompressorOn = BinaryReader.isBitSet(byte4, 0);
                    boolean isEvaporatorOn = BinaryReader.isBitSet(byte4, 1);
                    boolean isCondenserOn = BinaryReader.isBitSet(byte4, 2);
                    boolean isLightsOn = BinaryReader.isBitSet(byte4, 3);
                    boolean isHeaterOn = BinaryReader.isBitSet(byte4, 4);
                    sollatekGBR3.setCompressorIsOn(isCompressorOn);
                    sollatekGBR3.setEvaporatorIsOn(isEvaporatorOn);
                    sollatekGBR3.setCondenserIsOn(isCondenserOn);
                    sollatekGBR3.setLightsIsOn(isLightsOn);
                    sollatekGBR3.setHeaterIsOn(isHeaterOn);
                    sollatekDeviceModel.setSollatekGBR3(sollatekGBR3);
                } else if (model.getDeviceType() == 2) {
                    SollatekGBR4 sollatekGBR4 = new SollatekGBR4();
                    sollatekGBR4.setProbOneTemp(binaryReader.readTwoByteShort());
                    sollatekGBR4.setProbTwoTemp(binaryReader.readTwoByteShort());
                    byte alarmVal1 = (byte) binaryReader.read();
                    byte alarmVal2 = (byte) binaryReader.read();
                    // Note the argument order here is alarmVal2 then alarmVal1, the reverse of the
                    // GBR1 branch; the byte cast keeps the low eight bits.
                    byte combinedAlarmVals = (byte) Utils.combineToBytes(alarmVal2, alarmVal1);
                    sollatekGBR4.setAlarmCount(Utils.countBits(combinedAlarmVals));
                    boolean isPr1Faulty = BinaryReader.isBitSet(combinedAlarmVals, 0);
                    boolean isPr2Faulty = BinaryReader.isBitSet(combinedAlarmVals, 1);
                    boolean isDoorOpen = BinaryReader.isBitSet(combinedAlarmVals, 2);
                    sollatekGBR4.setProb1Faulty(isPr1Faulty);
                    sollatekGBR4.setProb2Faulty(isPr2Faulty);
                    sollatekGBR4.setDoorOpen(isDoorOpen);
                    byte stat1 = (byte) binaryReader.read();
                    byte stat2 = (byte) binaryReader.read();
                    // Same order as the alarm bytes above, stat2 first; only the low eight bits of
                    // the combined value are tested.
                    byte conbinedStatus = (byte) Utils.combineToBytes(stat2, stat1);
                    boolean compressorStatus = BinaryReader.isBitSet(conbinedStatus, 0);
                    boolean heaterStatus = BinaryReader.isBitSet(conbinedStatus, 1);
                    boolean fanStatus = BinaryReader.isBitSet(conbinedStatus, 2);
                    boolean lightStatus = BinaryReader.isBitSet(conbinedStatus, 3);
                    sollatekGBR4.setCompressorStatus(compressorStatus);
                    sollatekGBR4.setHeaterStatus(heaterStatus);
                    sollatekGBR4.setFanStatus(fanStatus);
                    sollatekGBR4.setLightStatus(lightStatus);
                    // Upper nibble of the combined status byte, always 0 to 15; for example 0x52
                    // gives 5.
                    int opStat = (conbinedStatus & 0xf0) >> 4;
                    String operationStatus = Utils.getOperationStatusValue(smartDeviceType, opStat);
                    sollatekGBR4.setOperationStatus(operationStatus);
                    sollatekDeviceModel.setSollatekGBR4(sollatekGBR4);
                } else if (model.getDeviceType() == 5) {
                    SollatekFFMB sollatekFFMB = new SollatekFFMB();
                    sollatekFFMB.setRegulationTemp((short) binaryReader.readShort());
                    sollatekFFMB.setDefrostTemp((short) binaryReader.readShort());
                    sollatekFFMB.setCondenserProbTemp((byte) binaryReader.readShort());
                    sollatekFFMB.setAmbientProbTemp((byte) binaryReader.readShort());
                    sollatekFFMB.setInputVoltage(binaryReader.read());
                    byte alarm1 = (byte) binaryReader.read();
                    boolean isRegulationFaulty = BinaryReader.isBitSet(alarm1, 0);
                    boolean isDefrostFaulty = BinaryReader.isBitSet(alarm1, 1);
                    boolean isCondenserFaulty = BinaryReader.isBitSet(alarm1, 2);
                    boolean isAmbientFaulty = BinaryReader.isBitSet(alarm1, 3);
                    boolean isDoorOpen = BinaryReader.isBitSet(alarm1, 4);
                    boolean isDoorAlarm = BinaryReader.isBitSet(alarm1, 5);
                    boolean isDoorMalfunction = BinaryReader.isBitSet(alarm1, 6);
                    sollatekFFMB.setRegulationFaulty(isRegulationFaulty);
                    sollatekFFMB.setDefrostFaulty(isDefrostFaulty);
                    sollatekFFMB.setCondenserFaulty(isCondenserFaulty);
                    sollatekFFMB.setAmbientFaulty(isAmbientFaulty);
                    sollatekFFMB.setDoorOpen(isDoorOpen);
                    sollatekFFMB.setDoorAlarm(isDoorAlarm);
                    sollatekFFMB.setDoorMalfunction(isDoorMalfunction);
                    byte alarm2 = (byte) binaryReader.read();
                    boolean isInputVoltHigh = BinaryReader.isBitSet(alarm2, 0);
                    boolean isInputVoltLow = BinaryReader.isBitSet(alarm2, 1);
                    boolean isDefrost = BinaryReader.isBitSet(alarm2, 2);
                    boolean isCondenserTempHigh = BinaryReader.isBitSet(alarm2, 3);
                    boolean isCondenserTempLow = BinaryReader.isBitSet(alarm2, 4);
                    boolean isPowerAlarm = BinaryReader.isBitSet(alarm2, 5);
                    boolean isMovedOrTilted = BinaryReader.isBitSet(alarm2, 6);
                    boolean isCoolerDisabled = BinaryReader.isBitSet(alarm2, 7);
                    sollatekFFMB.setInputVoltageHigh(isInputVoltHigh);
                    sollatekFFMB.setInputVoltageLow(isInputVoltLow);
                    sollatekFFMB.setCondenserTempHigh(isCondenserTempHigh);
                    sollatekFFMB.setCondenserTempLow(isCondenserTempLow);
                    sollatekFFMB.setDefrost(isDefrost);
                    sollatekFFMB.setPowerCut(isPowerAlarm);
                    sollatekFFMB.setMovedOrTilted(isMovedOrTilted);
                    sollatekFFMB.setCoolerDisabledInLockDown(isCoolerDisabled);
                    int alarmCount = Utils.countBits(alarm1) + Utils.countBits(alarm2);
                    sollatekFFMB.setAlarmCount(alarmCount);
                    byte byte3 = (byte) binaryReader.read();
                    byte opMode = (byte) (byte3 & 0x03);
                    int opStat = ((byte3 & 0xff) >> 3) & 0x1F;
                    StringBuilder operationStatus = new StringBuilder();
                    if (opMode == 0) {
                        operationStatus.append("- Normal");
                    } else if (opMode == 1) {
                        operationStatus.append("- ECO");
                    } else if (opMode == 0x0A) {
                        operationStatus.append("- Superfrost");
                    }
                    operationStatus.append(BinaryReader.isBitSet(byte3, 2) ? "- Night Mode" : "- Day Mode");
                    operationStatus.append("- ").append(Utils.getOperationStatusValue(smartDeviceType, opStat));
                    sollatekFFMB.setOperationStatus(operationStatus.toString());
                    byte byte4 = (byte) binaryReader.read();
                    boolean isCompressorOn = BinaryReader.isBitSet(byte4, 0);
                    boolean isEvaporatorOn = BinaryReader.isBitSet(byte4, 1);
                    boolean isCondenserOn = BinaryReader.isBitSet(byte4, 2);
                    boolean isLightsOn = BinaryReader.isBitSet(byte4, 3);
                    boolean isHeaterOn = BinaryReader.isBitSet(byte4, 4);
                    sollatekFFMB.setCompressorIsOn(isCompressorOn);
                    sollatekFFMB.setEvaporatorIsOn(isEvaporatorOn);
                    sollatekFFMB.setCondenserIsOn(isCondenserOn);
                    sollatekFFMB.setLightsIsOn(isLightsOn);
                    sollatekFFMB.setHeaterIsOn(isHeaterOn);
                    sollatekDeviceModel.setSollatekFFMB(sollatekFFMB);
                } else if (model.getDeviceType() == 8) {
                    SollatekFFM2BB sollatekFFM2BB = new SollatekFFM2BB();
                    // First read the accelerometer values
                    byte[] serviceData = model.getScanRecordParsing().getServiceDataUUID(0x9E83);
                    // Check if there is a parsed service data with key=0x9E83 and if that res not null (meaning has data)
                    if (serviceData != null) {
                        // Each axis is a two-byte signed value; the array must hold at least six
                        // bytes or the exception handler below ends parsing.
                        BinaryReader reader = new BinaryReader(serviceData);
                        short accelerometerX = (short) reader.readShort(); // 2 bytes
                        short accelerometerY = (short) reader.readShort(); // 2 bytes
                        short accelerometerZ = (short) reader.readShort(); // 2 bytes
                        // set the accelerometer values
                        sollatekFFM2BB.setAccelerometerX(accelerometerX);
                        sollatekFFM2BB.setAccelerometerY(accelerometerY);
                        sollatekFFM2BB.setAccelerometerZ(accelerometerZ);
                        sollatekFFM2BB.setAccelerometerDataAvailable(true);

                    } else {
                        // if not mark that the device does not have accerometer datas
                        sollatekFFM2BB.setAccelerometerDataAvailable(false);
                    }
                    // Reading the main payload starts here regardless of whether accelerometer
                    // data was found.
                    sollatekFFM2BB.setRegulationTemp((short) binaryReader.readShort()); // 2 bytes
                    sollatekFFM2BB.setDefrostTemp((short) binaryReader.readShort()); // 2 bytes
                    sollatekFFM2BB.setCondenserProbTemp((byte) binaryReader.readShort()); // 2 bytes
                    sollatekFFM2BB.setAmbientProbTemp((byte) binaryReader.readShort()); // 2 bytes
                    sollatekFFM2BB.setInputVoltage(binaryReader.read()); // 1 byte
                    byte alarm1 = (byte) binaryReader.read(); // 1 byte
                    boolean isRegulationFaulty = BinaryReader.isBitSet(alarm1, 0);
                    boolean isDefrostFaulty = BinaryReader.isBitSet(alarm1, 1);
                    boolean isCondenserFaulty = BinaryReader.isBitSet(alarm1, 2);
                    boolean isAmbientFaulty = BinaryReader.isBitSet(alarm1, 3);
                    boolean isDoorOpen = BinaryReader.isBitSet(alarm1, 4);
                    boolean isDoorAlarm = BinaryReader.isBitSet(alarm1, 5);
                    boolean isDoorMalfunction = BinaryReader.isBitSet(alarm1, 6);
                    boolean isAmbient8GBR18GBR17GBR16GBR3BB = BinaryReader.isBitSet(alarm1, 7);
                    sollatekFFM2BB.setRegulationFaulty(isRegulationFaulty);
                    sollatekFFM2BB.setDefrostFaulty(isDefrostFaulty);
                    sollatekFFM2BB.setCondenserFaulty(isCondenserFaulty);
                    sollatekFFM2BB.setAmbientFaulty(isAmbientFaulty);
                    sollatekFFM2BB.setDoorOpen(isDoorOpen);
                    sollatekFFM2BB.setDoorAlarm(isDoorAlarm);
                    sollatekFFM2BB.setDoorMalfunction(isDoorMalfunction);
                    sollatekFFM2BB.setRefrigerationFaulty(isAmbient8GBR18GBR17GBR16GBR3BB);
                    byte alarm2 = (byte) binaryReader.read();
                    boolean isInputVoltageHigh = BinaryReader.isBitSet(alarm2, 0);
                    boolean isInputVoltageLow = BinaryReader.isBitSet(alarm2, 1);
                    boolean isDefrost = BinaryReader.isBitSet(alarm2, 2);
                    boolean isCondenserTempHigh = BinaryReader.isBitSet(alarm2, 3);
                    boolean isCondenserTempLow = BinaryReader.isBitSet(alarm2, 4);
                    boolean isPowerCut = BinaryReader.isBitSet(alarm2, 5);
                    boolean isMovedOrTilted = BinaryReader.isBitSet(alarm2, 6);
                    boolean isCoolDisabledLocK = BinaryReader.isBitSet(alarm2, 7);
                    sollatekFFM2BB.setInputVoltageHigh(isInputVoltageHigh);
                    sollatekFFM2BB.setInputVoltageLow(isInputVoltageLow);
                    sollatekFFM2BB.setCondenserTempHigh(isCondenserTempHigh);
                    sollatekFFM2BB.setCondenserTempLow(isCondenserTempLow);
                    sollatekFFM2BB.setDefrost(isDefrost);
                    sollatekFFM2BB.setPowerCut(isPowerCut);
                    sollatekFFM2BB.setMovedOrTitled(isMovedOrTilted);
                    sollatekFFM2BB.setCoolerDisabledLockDownMode(isCoolDisabledLocK);
                    byte byte3 = (byte) binaryReader.read(); // Byte 19
                    byte opMode = (byte) (byte3 & 0x03);
                    // Shift binds tighter than &, so this equals ((byte3 & 0xff) >> 3) & 0x1F, a
                    // value from 0 to 31.
                    int opStat = (byte3 & 0xff) >> 3 & 0x1F;
                    StringBuilder operationStatus = new StringBuilder();
                    if (opMode == 0) {
                        operationStatus.append("- Normal");
                    } else if (opMode == 1) {
                        operationStatus.append("- ECO");
                    } else if (opMode == 0x0A) {
                        operationStatus.append("- Superfrost");
                    }
                    operationStatus.append(BinaryReader.isBitSet(byte3, 2) ? "- Night Mode" : "- Day Mode");
                    operationStatus.append("- ").append(Utils.getOperationStatusValue(smartDeviceType, opStat));
                    sollatekFFM2BB.setOperationStatus(operationStatus.toString());
                    // Operation status 19 marks a remote shutdown
                    sollatekFFM2BB.setRemoteShutdown(opStat == 19);

                    byte byte4 = (byte) binaryReader.read();
                    boolean isCompressorOn = BinaryReader.isBitSet(byte4, 0);
                    boolean isEvaporatorOn = BinaryReader.isBitSet(byte4, 1);
                    boolean isCondenserOn = BinaryReader.isBitSet(byte4, 2);
                    boolean isLightsOn = BinaryReader.isBitSet(byte4, 3);
                    boolean isHeaterOn = BinaryReader.isBitSet(byte4, 4);
                    sollatekFFM2BB.setCompressorIsOn(isCompressorOn);
                    sollatekFFM2BB.setEvaporatorIsOn(isEvaporatorOn);
                    sollatekFFM2BB.setCondenserIsOn(isCondenserOn);
                    sollatekFFM2BB.setLightsIsOn(isLightsOn);
                    sollatekFFM2BB.setHeaterIsOn(isHeaterOn);
                    // Counted after all flags are read; both alarm bytes together give 0 to 16.
                    sollatekFFM2BB.setAlarmCount(Utils.countBits(alarm1) + Utils.countBits(alarm2));
                    sollatekDeviceModel.setSollatekFFM2BB(sollatekFFM2BB);
                } else if (model.getDeviceType() == 95) {
                    SollatekFFM4BB sollatekFFM4BB = new SollatekFFM4BB();
                    // First read the accelerometer values
                    byte[] serviceData = model.getScanRecordParsing().getServiceDataUUID(0x9E83);
                    // Check if there is a parsed service data with key=0x9E83 and if that res not null (meaning has data)
                    if (serviceData != null) {
                        BinaryReader reader = new BinaryReader(serviceData);
                        short accelerometerX = (short) reader.readShort(); // 2 bytes
                        short accelerometerY = (short) reader.readShort(); // 2 bytes
                        short accelerometerZ = (short) reader.readShort(); // 2 bytes
                        // set the accelerometer values
                        sollatekFFM4BB.setAccelerometerX(accelerometerX);
                        sollatekFFM4BB.setAccelerometerY(accelerometerY);
                        sollatekFFM4BB.setAccelerometerZ(accelerometerZ);
                        sollatekFFM4BB.setAccelerometerDataAvailable(true);

                    } else {
                        // if not mark that the device does not have accerometer datas
                        sollatekFFM4BB.setAccelerometerDataAvailable(false);
                    }
                    sollatekFFM4BB.setRegulationTemp((short) binaryReader.readShort());
                    sollatekFFM4BB.setDefrostTemp((short) binaryReader.readShort());
                    sollatekFFM4BB.setCondenserProbTemp((byte) binaryReader.readShort());
                    sollatekFFM4BB.setAmbientProbTemp((byte) binaryReader.readShort());
                    sollatekFFM4BB.setInputVoltage(binaryReader.read());
                    byte alarm1 = (byte) binaryReader.read();
                    boolean isRegulationFaulty = BinaryReader.isBitSet(alarm1, 0);
                    boolean isDefrostFaulty = BinaryReader.isBitSet(alarm1, 1);
                    boolean isCondenserFaulty = BinaryReader.isBitSet(alarm1, 2);
                    boolean isAmbientFaulty = BinaryReader.isBitSet(alarm1, 3);
                    boolean isDoorOpen = BinaryReader.isBitSet(alarm1, 4);
                    boolean isDoorAlarm = BinaryReader.isBitSet(alarm1, 5);
                    boolean isDoorMalfunction = BinaryReader.isBitSet(alarm1, 6);
                    boolean isAmbient8GBR18GBR17GBR16GBR3BB = BinaryReader.isBitSet(alarm1, 7);
                    sollatekFFM4BB.setRegulationFaulty(isRegulationFaulty);
                    sollatekFFM4BB.setDefrostFaulty(isDefrostFaulty);
                    sollatekFFM4BB.setCondenserFaulty(isCondenserFaulty);
                    sollatekFFM4BB.setAmbientFaulty(isAmbientFaulty);
                    sollatekFFM4BB.setDoorOpen(isDoorOpen);
                    sollatekFFM4BB.setDoorAlarm(isDoorAlarm);
                    sollatekFFM4BB.setDoorMalfunction(isDoorMalfunction);
                    sollatekFFM4BB.setRefrigerationFaulty(isAmbient8GBR18GBR17GBR16GBR3BB);
                    byte alarm2 = (byte) binaryReader.read();
                    boolean isInputVoltageHigh = BinaryReader.isBitSet(alarm2, 0);
                    boolean isInputVoltageLow = BinaryReader.isBitSet(alarm2, 1);
                    boolean isDefrost = BinaryReader.isBitSet(alarm2, 2);
                    boolean isCondenserTempHigh = BinaryReader.isBitSet(alarm2, 3);
                    boolean isCondenserTempLow = BinaryReader.isBitSet(alarm2, 4);
                    boolean isPowerCut = BinaryReader.isBitSet(alarm2, 5);
                    boolean isMovedOrTilted = BinaryReader.isBitSet(alarm2, 6);
                    boolean isCoolDisabledLocK = BinaryReader.isBitSet(alarm2, 7);
                    sollatekFFM4BB.setInputVoltageHigh(isInputVoltageHigh);
                    sollatekFFM4BB.setInputVoltageLow(isInputVoltageLow);
                    sollatekFFM4BB.setCondenserTempHigh(isCondenserTempHigh);
                    sollatekFFM4BB.setCondenserTempLow(isCondenserTempLow);
                    sollatekFFM4BB.setDefrost(isDefrost);
                    sollatekFFM4BB.setPowerCut(isPowerCut);
                    sollatekFFM4BB.setMovedOrTitled(isMovedOrTilted);
                    sollatekFFM4BB.setCoolerDisabledLockDownMode(isCoolDisabledLocK);
                    byte byte3 = (byte) binaryReader.read(); // Byte 19
                    byte opMode = (byte) (byte3 & 0x03);
                    int opStat = (byte3 & 0xff) >> 3 & 0x1F;
                    StringBuilder operationStatus = new StringBuilder();
                    if (opMode == 0) {
                        operationStatus.append("- Normal");
                    } else if (opMode == 1) {
                        operationStatus.append("- ECO");
                    } else if (opMode == 0x0A) {
                        operationStatus.append("- Superfrost");
                    }
                    operationStatus.append(BinaryReader.isBitSet(byte3, 2) ? "- Night Mode" : "- Day Mode");
                    operationStatus.append("- ").append(Utils.getOperationStatusValue(smartDeviceType, opStat));
                    sollatekFFM4BB.setOperationStatus(operationStatus.toString());
                    byte byte4 = (byte) binaryReader.read();
                    boolean isCompressorOn = BinaryReader.isBitSet(byte4, 0);
                    boolean isEvaporatorOn = BinaryReader.isBitSet(byte4, 1);
                    boolean isCondenserOn = BinaryReader.isBitSet(byte4, 2);
                    boolean isLightsOn = BinaryReader.isBitSet(byte4, 3);
                    boolean isHeaterOn = BinaryReader.isBitSet(byte4, 4);
                    sollatekFFM4BB.setCompressorIsOn(isCompressorOn);
                    sollatekFFM4BB.setEvaporatorIsOn(isEvaporatorOn);
                    sollatekFFM4BB.setCondenserIsOn(isCondenserOn);
                    sollatekFFM4BB.setLightsIsOn(isLightsOn);
                    sollatekFFM4BB.setHeaterIsOn(isHeaterOn);
                    // This type carries one byte more than the FFM2BB payload; the remote shutdown
                    // flag comes from bit 1 here rather than from the operation status.
                    byte byte5 = (byte) binaryReader.read(); // Byte 21
                    boolean isCoolerDisabledLockOutMode = BinaryReader.isBitSet(byte5, 0);
                    boolean isRemoteShutdown = BinaryReader.isBitSet(byte5, 1);
                    sollatekFFM4BB.setCoolerDisabledLockOutMode(isCoolerDisabledLockOutMode);
                    sollatekFFM4BB.setRemoteShutdown(isRemoteShutdown);
                    // Alarm Cnt = bit 1s of both alarm bytes; the bits of byte 21 are not added
                    int faultBitCount = Utils.countBits(alarm1);
                    int alarmBitCount = Utils.countBits(alarm2);
                    Utils.countBits(byte5);
                    sollatekFFM4BB.setAlarmCount(faultBitCount + alarmBitCount);
                    sollatekDeviceModel.setSollatekFFM4BB(sollatekFFM4BB);
                } else if (model.getDeviceType() == 9) { // 0x09
                    SollatekFFX sollatekFFX = new SollatekFFX();
                    sollatekFFX.setRegulationTemp((short) binaryReader.readShort()); // 2 bytes
                    sollatekFFX.setDefrostTemp((short) binaryReader.readShort()); // 2 bytes
                    sollatekFFX.setCondenserProbTemp((byte) binaryReader.readShort()); // 2 bytes
                    sollatekFFX.setAmbientProbTemp((byte) binaryReader.readShort()); // 2 bytes
                    sollatekFFX.setInputVoltage(binaryReader.read()); // 1 byte
                    byte alarm1 = (byte) binaryReader.read();
                    boolean isRegulationFaulty = BinaryReader.isBitSet(alarm1, 0);
                    boolean isDefrostFaulty = BinaryReader.isBitSet(alarm1, 1);
                    boolean isCondenserFaulty = BinaryReader.isBitSet(alarm1, 2);
                    boolean isAmbientFaulty = BinaryReader.isBitSet(alarm1, 3);
                    boolean isDoorOpen = BinaryReader.isBitSet(alarm1, 4);
                    boolean isDoorAlarm = BinaryReader.isBitSet(alarm1, 5);
                    boolean isDoorMalfunction = BinaryReader.isBitSet(alarm1, 6);
                    boolean isAmbient8GBR18GBR17GBR16GBR3BB = BinaryReader.isBitSet(alarm1, 7);
                    sollatekFFX.setRegulationFaulty(isRegulationFaulty);
                    sollatekFFX.setDefrostFaulty(isDefrostFaulty);
                    sollatekFFX.setCondenserFaulty(isCondenserFaulty);
                    sollatekFFX.setAmbientFaulty(isAmbientFaulty);
                    sollatekFFX.setDoorOpen(isDoorOpen);
                    sollatekFFX.setDoorAlarm(isDoorAlarm);
                    sollatekFFX.setDoorMalfunction(isDoorMalfunction);
                    sollatekFFX.setRefrigerationFaulty(isAmbient8GBR18GBR17GBR16GBR3BB);
                    byte alarm2 = (byte) binaryReader.read();
                    boolean isInputVoltageHigh = BinaryReader.isBitSet(alarm2, 0);
                    boolean isInputVoltageLow = BinaryReader.isBitSet(alarm2, 1);
                    boolean isDefrost = BinaryReader.isBitSet(alarm2, 2);
                    boolean isCondenserTempHigh = BinaryReader.isBitSet(alarm2, 3);
                    boolean isCondenserTempLow = BinaryReader.isBitSet(alarm2, 4);
                    boolean isPowerCut = BinaryReader.isBitSet(alarm2, 5);
                    boolean isMovedOrTilted = BinaryReader.isBitSet(alarm2, 6);
                    boolean isCoolerDisabledLocked = BinaryReader.isBitSet(alarm2, 7);
                    sollatekFFX.setInputVoltageHigh(isInputVoltageHigh);
                    sollatekFFX.setInputVoltageLow(isInputVoltageLow);
                    sollatekFFX.setCondenserTempHigh(isCondenserTempHigh);
                    sollatekFFX.setCondenserTempLow(isCondenserTempLow);
                    sollatekFFX.setDefrost(isDefrost);
                    sollatekFFX.setPowerCut(isPowerCut);
                    sollatekFFX.setMovedOrTilted(isMovedOrTilted);
                    sollatekFFX.setCoolerDisabled(isCoolerDisabledLocked);
                    int alarmCount = Utils.countBits(alarm1) + Utils.countBits(alarm2);
                    sollatekFFX.setAlarmCount(alarmCount);
                    byte byte3 = (byte) binaryReader.read(); // Byte 19
                    StringBuilder operationStatus = new StringBuilder();
                    // The int form of the two-bit mode, always 0 to 3.
                    int opStatValue = byte3 & 3;
                    if (opStatValue == 0) {
                        operationStatus.append("- Normal");
                    } else if (opStatValue == 1) {
                        operationStatus.append("- ECO");
                    } else if (opStatValue == 10) {
                        operationStatus.append("- Superfrost");
                    }
                    boolean isNightMode = BinaryReader.isBitSet(byte3, 2);
                    operationStatus.append(isNightMode ? "- Night Mode" : "- Day Mode");
                    int opStatus = ((byte3 & 0xff) >> 3) & 0x1F;
                    operationStatus.append("- ").append(Utils.getOperationStatusValue(smartDeviceType, opStatus));
                    sollatekFFX.setOperationStatus(operationStatus.toString());
                    byte byte4 = (byte) binaryReader.read(); // Byte 20
                    boolean isCompressorOn = BinaryReader.isBitSet(byte4, 0);
                    boolean isEvaporatorOn = BinaryReader.isBitSet(byte4, 1);
                    boolean isCondenserOn = BinaryReader.isBitSet(byte4, 2);
                    boolean isLightsOn = BinaryReader.isBitSet(byte4, 3);
                    boolean isHeaterOn = BinaryReader.isBitSet(byte4, 4);
                    sollatekFFX.setCompressorIsOn(isCompressorOn);
                    sollatekFFX.setEvaporatorIsOn(isEvaporatorOn);
                    sollatekFFX.setCondenserIsOn(isCondenserOn);
                    sollatekFFX.setLightsIsOn(isLightsOn);
                    sollatekFFX.setHeaterIsOn(isHeaterOn);
                    sollatekDeviceModel.setSollatekFFX(sollatekFFX);
                } else if (model.getDeviceType() == 89) { // 0x059
                    SollatekFFXV2 sollatekFFXV2 = new SollatekFFXV2();
                    sollatekFFXV2.setRegulationTemp((short) binaryReader.readShort()); // 2 bytes
                    sollatekFFXV2.setDefrostTemp((short) binaryReader.readShort()); // 2 bytes
                    sollatekFFXV2.setCondenserProbTemp((byte) binaryReader.readShort()); // 2 bytes
                    sollatekFFXV2.setAmbientProbTemp((byte) binaryReader.readShort()); // 2 bytes
                    sollatekFFXV2.setInputVoltage(binaryReader.read()); // 1 byte
                    byte alarm1 = (byte) binaryReader.read();
                    boolean isRegulationFaulty = BinaryReader.isBitSet(alarm1, 0);
                    boolean isDefrostFaulty = BinaryReader.isBitSet(alarm1, 1);
                    boolean isCondenserFaulty = BinaryReader.isBitSet(alarm1, 2);
                    boolean isAmbientFaulty = BinaryReader.isBitSet(alarm1, 3);
                    boolean isDoorOpen = BinaryReader.isBitSet(alarm1, 4);
                    boolean isDoorAlarm = BinaryReader.isBitSet(alarm1, 5);
                    boolean isDoorMalfunction = BinaryReader.isBitSet(alarm1, 6);
                    sollatekFFXV2.setRegulationFaulty(isRegulationFaulty);
                    sollatekFFXV2.setDefrostFaulty(isDefrostFaulty);
                    sollatekFFXV2.setCondenserFaulty(isCondenserFaulty);
                    sollatekFFXV2.setAmbientFaulty(isAmbientFaulty);
                    sollatekFFXV2.setDoorOpen(isDoorOpen);
                    sollatekFFXV2.setDoorAlarm(isDoorAlarm);
                    sollatekFFXV2.setDoorMalfunction(isDoorMalfunction);
                    byte alarm2 = (byte) binaryReader.read();
                    boolean isInputVoltageHigh = BinaryReader.isBitSet(alarm2, 0);
                    boolean isInputVoltageLow = BinaryReader.isBitSet(alarm2, 1);
                    boolean isCondenserTempHigh = BinaryReader.isBitSet(alarm2, 3);
                    boolean isCondenserTempLow = BinaryReader.isBitSet(alarm2, 4);
                    sollatekFFXV2.setInputVoltageHigh(isInputVoltageHigh);
                    sollatekFFXV2.setInputVoltageLow(isInputVoltageLow);
                    sollatekFFXV2.setCondenserTempHigh(isCondenserTempHigh);
                    sollatekFFXV2.setCondenserTempLow(isCondenserTempLow);
                    int alarmCount = Utils.countBits(alarm1) + Utils.countBits(alarm2);
                    sollatekFFXV2.setAlarmCount(alarmCount);
                    byte byte3 = (byte) binaryReader.read(); // Byte 19
                    int opStatValue = (byte3 & 3);
                    StringBuilder operationStatus = new StringBuilder();
                    if (opStatValue == 0) {
                        operationStatus.append("- Normal");
                    } else if (opStatValue == 1) {
                        operationStatus.append("- ECO");
                    } else if (opStatValue == 10) {
                        operationStatus.append("- Superfrost");
                    }
                    boolean isNightMode = BinaryReader.isBitSet(byte3, 2);
                    operationStatus.append(isNightMode ? "- Night Mode" : "- Day Mode");
                    // byte3 >> 3 sign-extends a negative byte, but the 0x1F mask discards those
                    // bits, so the result matches the 0xff form; for example (byte) 0x9D is -99,
                    // -99 >> 3 is -13, and -13 & 0x1F is 19.
                    operationStatus.append("- ").append(Utils.getOperationStatusValue(smartDeviceType, ((byte3 >> 3) & 0x1F)));
                    sollatekFFXV2.setOperationStatus(operationStatus.toString());
                    byte byte4 = (byte) binaryReader.read(); // Byte 20
                    boolean isCompressorOn = BinaryReader.isBitSet(byte4, 0);
                    boolean isEvaporatorOn = BinaryReader.isBitSet(byte4, 1);
                    boolean isCondenserOn = BinaryReader.isBitSet(byte4, 2);
                    boolean isLightsOn = BinaryReader.isBitSet(byte4, 3);
                    boolean isHeaterOn = BinaryReader.isBitSet(byte4, 4);
                    sollatekFFXV2.setCompressorIsOn(isCompressorOn);
                    sollatekFFXV2.setEvaporatorIsOn(isEvaporatorOn);
                    sollatekFFXV2.setCondenserIsOn(isCondenserOn);
                    sollatekFFXV2.setLightsIsOn(isLightsOn);
                    sollatekFFXV2.setHeaterIsOn(isHeaterOn);
                    sollatekDeviceModel.setSollatekFFXV2(sollatekFFXV2);
                } else if (model.getDeviceType() == 80) { // 0x50
                    SollatekFFXY sollatekFFXY = new SollatekFFXY();
                    sollatekFFXY.setRegulationTemp((short) binaryReader.readShort()); // 2 bytes
                    sollatekFFXY.setDefrostTemp((short) binaryReader.readShort()); // 2 bytes
                    sollatekFFXY.setCondenserProbTemp((byte) binaryReader.readShort()); // 2 bytes
                    sollatekFFXY.setAmbientProbTemp((byte) binaryReader.readShort()); // 2 bytes
                    sollatekFFXY.setInputVoltage(binaryReader.read()); // 1 byte
                    byte alarm1 = (byte) binaryReader.read();
                    boolean isRegulationFaulty = BinaryReader.isBitSet(alarm1, 0);
                    boolean isDefrostFaulty = BinaryReader.isBitSet(alarm1, 1);
                    boolean isCondenserFaulty = BinaryReader.isBitSet(alarm1, 2);
                    boolean isAmbientFaulty = BinaryReader.isBitSet(alarm1, 3);
                    boolean isDoorOpen = BinaryReader.isBitSet(alarm1, 4);
                    boolean isDoorAlarm = BinaryReader.isBitSet(alarm1, 5);
                    boolean isDoorMalfunction = BinaryReader.isBitSet(alarm1, 6);
                    boolean isAmbient8GBR18GBR17GBR16GBR3BB = BinaryReader.isBitSet(alarm1, 7);
                    sollatekFFXY.setRegulationFaulty(isRegulationFaulty);
                    sollatekFFXY.setDefrostFaulty(isDefrostFaulty);
                    sollatekFFXY.setCondenserFaulty(isCondenserFaulty);
                    sollatekFFXY.setAmbientFaulty(isAmbientFaulty);
                    sollatekFFXY.setDoorOpen(isDoorOpen);
                    sollatekFFXY.setDoorAlarm(isDoorAlarm);
                    sollatekFFXY.setDoorMalfunction(isDoorMalfunction);
                    sollatekFFXY.setRefrigerationFaulty(isAmbient8GBR18GBR17GBR16GBR3BB);
                    byte alarm2 = (byte) binaryReader.read();
                    boolean isInputVoltageHigh = BinaryReader.isBitSet(alarm2, 0);
                    boolean isInputVoltageLow = BinaryReader.isBitSet(alarm2, 1);
                    boolean isDefrost = BinaryReader.isBitSet(alarm2, 2);
                    boolean isCondenserTempHigh = BinaryReader.isBitSet(alarm2, 3);
                    boolean isCondenserTempLow = BinaryReader.isBitSet(alarm2, 4);
                    boolean isPowerCut = BinaryReader.isBitSet(alarm2, 5);
                    boolean isMovedOrTilted = BinaryReader.isBitSet(alarm2, 6);
                    boolean isCoolerDisableLockedDown = BinaryReader.isBitSet(alarm2, 7);
                    sollatekFFXY.setInputVoltageHigh(isInputVoltageHigh);
                    sollatekFFXY.setInputVoltageLow(isInputVoltageLow);
                    sollatekFFXY.setDefrost(isDefrost);
                    sollatekFFXY.setCondenserTempHigh(isCondenserTempHigh);
                    sollatekFFXY.setCondenserTempLow(isCondenserTempLow);
                    sollatekFFXY.setPowerCut(isPowerCut);
                    sollatekFFXY.setMovedOrTilted(isMovedOrTilted);
                    sollatekFFXY.setCoolerDisableLockedDown(isCoolerDisableLockedDown);
                    int alarmCount = Utils.countBits(alarm1) + Utils.countBits(alarm2);
                    sollatekFFXY.setAlarmCount(alarmCount);
                    byte byte3 = (byte) binaryReader.read();// Byte 19
                    StringBuilder operationStatus = new StringBuilder();
                    // Here opStat is the two-bit mode, not the five-bit operation status used in
                    // other branches.
                    int opStat = byte3 & 3;
                    if (opStat == 0) {
                        operationStatus.append("- Normal");
                    } else if (opStat == 1) {
                        operationStatus.append("- ECO");
                    } else if (opStat == 10) {
                        operationStatus.append("- Superfrost");
                    }
                    boolean isNightMode = BinaryReader.isBitSet(byte3, 2);
                    operationStatus.append(isNightMode ? "- Night Mode" : "- Day Mode");
                    operationStatus.append("- ").append(Utils.getOperationStatusValue(smartDeviceType, ((byte3 >> 3) & 0x1F)));
                    sollatekFFXY.setOperationStatus(operationStatus.toString());
                    byte byte4 = (byte) binaryReader.read(); // Byte 20
                    boolean isCompressorOn = BinaryReader.isBitSet(byte4, 0);
                    boolean isEvaporatorOn = BinaryReader.isBitSet(byte4, 1);
                    boolean isCondenserOn = BinaryReader.isBitSet(byte4, 2);
                    boolean isLightsOn = BinaryReader.isBitSet(byte4, 3);
                    boolean isHeaterOn = BinaryReader.isBitSet(byte4, 4);
                    sollatekFFXY.setCompressorIsOn(isCompressorOn);
                    sollatekFFXY.setEvaporatorIsOn(isEvaporatorOn);
                    sollatekFFXY.setCondenserIsOn(isCondenserOn);
                    sollatekFFXY.setLightsIsOn(isLightsOn);
                    sollatekFFXY.setHeaterIsOn(isHeaterOn);
                    sollatekDeviceModel.setSollatekFFXY(sollatekFFXY);
                } else if (model.getDeviceType() == 90) { // 0x05A
                    SollatekFFXYV2 sollatekFFXYV2 = new SollatekFFXYV2();
                    sollatekFFXYV2.setRegulationTemp((short) binaryReader.readShort()); // 2 bytes
                    sollatekFFXYV2.setDefrostTemp((short) binaryReader.readShort()); // 2 bytes
                    sollatekFFXYV2.setCondenserProbTemp((byte) binaryReader.readShort()); // 2 bytes
                    sollatekFFXYV2.setAmbientProbTemp((byte) binaryReader.readShort()); // 2 bytes
                    sollatekFFXYV2.setInputVoltage(binaryReader.read()); // 1 byte
                    byte alarm1 = (byte) binaryReader.read();
                    boolean isRegulationFaulty = BinaryReader.isBitSet(alarm1, 0);
                    boolean isDefrostFaulty = BinaryReader.isBitSet(alarm1, 1);
                    boolean isCondenserFaulty = BinaryReader.isBitSet(alarm1, 2);
                    boolean isAmbientFaulty = BinaryReader.isBitSet(alarm1, 3);
                    boolean isDoorOpen = BinaryReader.isBitSet(alarm1, 4);
                    boolean isDoorAlarm = BinaryReader.isBitSet(alarm1, 5);
                    boolean isDoorMalfunction = BinaryReader.isBitSet(alarm1, 6);
                    sollatekFFXYV2.setRegulationFaulty(isRegulationFaulty);
                    sollatekFFXYV2.setDefrostFaulty(isDefrostFaulty);
                    sollatekFFXYV2.setCondenserFaulty(isCondenserFaulty);
                    sollatekFFXYV2.setAmbientFaulty(isAmbientFaulty);
                    sollatekFFXYV2.setDoorOpen(isDoorOpen);
                    sollatekFFXYV2.setDoorAlarm(isDoorAlarm);
                    sollatekFFXYV2.setDoorMalfunction(isDoorMalfunction);
                    byte alarm2 = (byte) binaryReader.read();
                    boolean isInputVoltageHigh = BinaryReader.isBitSet(alarm2, 0);
                    boolean isInputVoltageLow = BinaryReader.isBitSet(alarm2, 1);
                    boolean isCondenserTempHigh = BinaryReader.isBitSet(alarm2, 3);
                    boolean isCondenserTempLow = BinaryReader.isBitSet(alarm2, 4);
                    sollatekFFXYV2.setInputVoltageHigh(isInputVoltageHigh);
                    sollatekFFXYV2.setInputVoltageLow(isInputVoltageLow);
                    sollatekFFXYV2.setCondenserTempHigh(isCondenserTempHigh);
                    sollatekFFXYV2.setCondenserTempLow(isCondenserTempLow);
                    int alarmCount = Utils.countBits(alarm1) + Utils.countBits(alarm2);
                    sollatekFFXYV2.setAlarmCount(alarmCount);
                    byte byte3 = (byte) binaryReader.read(); // Byte 19
                    byte statVal = (byte) (byte3 & 3);
                    StringBuilder operationStatus = new StringBuilder();
                    if (statVal == 0) {
                        operationStatus.append("- Normal");
                    } else if (statVal == 1) {
                        operationStatus.append("- ECO");
                    } else if (statVal == 10) {
                        operationStatus.append("- Superfrost");
                    }
                    boolean isNightMode = BinaryReader.isBitSet(byte3, 2);
                    operationStatus.append(isNightMode ? "- Night Mode" : "- Day Mode");
                    operationStatus.append("- ").append(Utils.getOperationStatusValue(smartDeviceType, ((byte3 >> 3) & 0x1F)));
                    sollatekFFXYV2.setOperationStatus(operationStatus.toString());
                    byte byte4 = (byte) binaryReader.read(); // Byte 20
                    boolean isCompressorOn = BinaryReader.isBitSet(byte4, 0);
                    boolean isEvaporatorOn = BinaryReader.isBitSet(byte4, 1);
                    boolean isCondenserOn = BinaryReader.isBitSet(byte4, 2);
                    boolean isLightsOn = BinaryReader.isBitSet(byte4, 3);
                    boolean isHeaterOn = BinaryReader.isBitSet(byte4, 4);
                    sollatekFFXYV2.setCompressorIsOn(isCompressorOn);
                    sollatekFFXYV2.setEvaporatorIsOn(isEvaporatorOn);
                    sollatekFFXYV2.setCondenserIsOn(isCondenserOn);
                    sollatekFFXYV2.setLightsIsOn(isLightsOn);
                    sollatekFFXYV2.setHeaterIsOn(isHeaterOn);
                    sollatekDeviceModel.setSollatekFFXYV2(sollatekFFXYV2);
                } else if (model.getDeviceType() == 11) { // 0x0B
                    SollatekJEA sollatekJEA = new SollatekJEA();
                    sollatekJEA.setRegulationTemp((short) binaryReader.readShort()); // 2 bytes
                    sollatekJEA.setDefrostTemp((short) binaryReader.readShort()); // 2 bytes
                    sollatekJEA.setCondenserProbTemp((byte) binaryReader.readShort()); // 2 bytes
                    sollatekJEA.setAmbientProbTemp((byte) binaryReader.readShort()); // 2 bytes
                    sollatekJEA.setInputVoltage(binaryReader.read()); // 1 byte
                    byte alarm1 = (byte) binaryReader.read();
                    boolean isRegulationFaulty = BinaryReader.isBitSet(alarm1, 0);
                    boolean isDefrostFaulty = BinaryReader.isBitSet(alarm1, 1);
                    boolean isCondenserFaulty = BinaryReader.isBitSet(alarm1, 2);
                    boolean isAmbientFaulty = BinaryReader.isBitSet(alarm1, 3);
                    boolean isDoorOpen = BinaryReader.isBitSet(alarm1, 4);
                    boolean isDoorAlarm = BinaryReader.isBitSet(alarm1, 5);
                    boolean isDoorMalfunction = BinaryReader.isBitSet(alarm1, 6);
                    boolean isAmbient8GBR18GBR17GBR16GBR3BB = BinaryReader.isBitSet(alarm1, 7);
                    sollatekJEA.setRegulationFaulty(isRegulationFaulty);
                    sollatekJEA.setDefrostFaulty(isDefrostFaulty);
                    sollatekJEA.setCondenserFaulty(isCondenserFaulty);
                    sollatekJEA.setAmbientFaulty(isAmbientFaulty);
                    sollatekJEA.setDoorOpen(isDoorOpen);
                    sollatekJEA.setDoorAlarm(isDoorAlarm);
                    sollatekJEA.setDoorMalfunction(isDoorMalfunction);
                    sollatekJEA.setRefrigerationFaulty(isAmbient8GBR18GBR17GBR16GBR3BB);
                    byte alarm2 = (byte) binaryReader.read();
                    boolean isInputVoltageHigh = BinaryReader.isBitSet(alarm2, 0);
                    boolean isInputVoltageLow = BinaryReader.isBitSet(alarm2, 1);
                    boolean isDefrost = BinaryReader.isBitSet(alarm2, 2);
                    boolean isCondenserTempHigh = BinaryReader.isBitSet(alarm2, 3);
                    boolean isCondenserTempLow = BinaryReader.isBitSet(alarm2, 4);
                    boolean isPowerCut = BinaryReader.isBitSet(alarm2, 5);
                    boolean isMovedOrTilted = BinaryReader.isBitSet(alarm2, 6);
                    boolean isCoolerDisabledLockedDown = BinaryReader.isBitSet(alarm2, 7);
                    sollatekJEA.setInputVoltageHigh(isInputVoltageHigh);
                    sollatekJEA.setInputVoltageLow(isInputVoltageLow);
                    sollatekJEA.setDefrost(isDefrost);
                    sollatekJEA.setCondenserTempHigh(isCondenserTempHigh);
                    sollatekJEA.setCondenserTempLow(isCondenserTempLow);
                    sollatekJEA.setPowerCut(isPowerCut);
                    sollatekJEA.setMovedOrTilted(isMovedOrTilted);
                    sollatekJEA.setCoolerDisabledLockedDown(isCoolerDisabledLockedDown);
                    int alarmCount = Utils.countBits(alarm1) + Utils.countBits(alarm2);
                    sollatekJEA.setAlarmCount(alarmCount);
                    byte byte3 = (byte) binaryReader.read(); // Byte 19
                    StringBuilder operationStatus = new StringBuilder();
                    int opStat = byte3 & 3;
                    if (opStat == 0) {
                        operationStatus.append("- Normal");
                    } else if (opStat == 1) {
                        operationStatus.append("- ECO");
                    } else if (opStat == 0x0A) {
                        operationStatus.append("- Superfrost");
                    }
                    boolean isNightMode = BinaryReader.isBitSet(byte3, 2);
                    operationStatus.append(isNightMode ? "- Night Mode" : "- Day Mode");
                    operationStatus.append("- ").append(Utils.getOperationStatusValue(smartDeviceType, (byte3 >> 3) & 0x1F));
                    sollatekJEA.setOperationStatus(operationStatus.toString());
                    byte byte4 = (byte) binaryReader.read(); // Byte 20
                    boolean isCompressorOn = BinaryReader.isBitSet(byte4, 0);
                    boolean isEvaporatorOn = BinaryReader.isBitSet(byte4, 1);
                    boolean isCondenserOn = BinaryReader.isBitSet(byte4, 2);
                    boolean isLightsOn = BinaryReader.isBitSet(byte4, 3);
                    boolean isHeaterOn = BinaryReader.isBitSet(byte4, 4);
                    sollatekJEA.setCompressorIsOn(isCompressorOn);
                    sollatekJEA.setEvaporatorIsOn(isEvaporatorOn);
                    sollatekJEA.setCondenserIsOn(isCondenserOn);
                    sollatekJEA.setLightsIsOn(isLightsOn);
                    sollatekJEA.setHeaterIsOn(isHeaterOn);
                    // JEA adds a sixth status byte; its bits are stored as flags and are not
                    // included in the alarm count.
                    byte byte5 = (byte) binaryReader.read(); // Byte 21
                    boolean isCoolerDisabledLocked = BinaryReader.isBitSet(byte5, 0); // Cooler Disabled Byte 21:[address 0]
                    boolean isRemoteShutdown = BinaryReader.isBitSet(byte5, 1); // Remote Shutdown Byte 21:[address 1]
                    boolean isHighHumidity = BinaryReader.isBitSet(byte5, 2); // High Humidity Byte 21:[address 2]
                    boolean isPowerCutAlarm = BinaryReader.isBitSet(byte5, 3); // Power Cut Alarm Byte 21:[address 3]
                    boolean isInitialPullDownOver = BinaryReader.isBitSet(byte5, 4); // Initial Pull Down Over Byte 21:[address 4]
                    sollatekJEA.setCoolerDisabledLockedOut(isCoolerDisabledLocked);
                    sollatekJEA.setRemoteShutDown(isRemoteShutdown);
                    sollatekJEA.setHighHumidity(isHighHumidity);
                    sollatekJEA.setPowerCutAlarm(isPowerCutAlarm);
                    sollatekJEA.setInitialPullDownOver(isInitialPullDownOver);
                    sollatekDeviceModel.setSollatekJEA(sollatekJEA);
                } else if (model.getDeviceType() == 69) {  // 0x45
                    SollatekGMC4 sollatekGMC4 = new SollatekGMC4();
                    sollatekGMC4.setRegulationTemp((short) binaryReader.readShort());
                    sollatekGMC4.setDefrostTemp((short) binaryReader.readShort());
                    sollatekGMC4.setCondenserProbTemp((byte) binaryReader.readShort());
                    sollatekGMC4.setAmbientProbTemp((byte) binaryReader.readShort());
                    sollatekGMC4.setInputVoltage(binaryReader.read()); // byte 16
                    byte byte1 = (byte) binaryReader.read(); // byte 17
                    boolean regulationProbeIsFaulty = BinaryReader.isBitSet(byte1, 0); // [address 0]
                    boolean defrostProbeIsFaulty = BinaryReader.isBitSet(byte1, 1); // [address 1]
                    boolean compressorProbeIsFaulty = BinaryReader.isBitSet(byte1, 2); // [address 2]
                    boolean ambientProbeIsFaulty = BinaryReader.isBitSet(byte1, 3); // [address 3]
                    boolean openDoorAlarm = BinaryReader.isBitSet(byte1, 4); // [address 4]
                    boolean failedDoorOpen = BinaryReader.isBitSet(byte1, 5); // [address 5]
                    boolean doorSwitchMalfunction = BinaryReader.isBitSet(byte1, 6); // [address 6]
                    sollatekGMC4.setRegulationFaulty(regulationProbeIsFaulty);
                    sollatekGMC4.setDefrostFaulty(defrostProbeIsFaulty);
                    sollatekGMC4.setCondenserFaulty(compressorProbeIsFaulty);
                    sollatekGMC4.setAmbientFaulty(ambientProbeIsFaulty);
                    sollatekGMC4.setDoorOpen(openDoorAlarm);
                    sollatekGMC4.setDoorAlarm(failedDoorOpen);
                    sollatekGMC4.setDoorMalfunction(doorSwitchMalfunction);

                    byte byte2 = (byte) binaryReader.read(); // byte 18
                    boolean highInputVoltage = BinaryReader.isBitSet(byte2, 0); // [address 0]
                    boolean lowInputVoltage = BinaryReader.isBitSet(byte2, 1); // [address 1]
                    boolean condenserCouldNotReachLowerAlarmSetPoint9HoursAfterDefrost = BinaryReader.isBitSet(byte2, 3); // [address 3]
                    boolean condenserCouldNotReachMinimum5HoursAfterDefrost = BinaryReader.isBitSet(byte2, 4); // [address 4]
                    sollatekGMC4.setInputVoltageHigh(highInputVoltage);
                    sollatekGMC4.setInputVoltageLow(lowInputVoltage);
                    sollatekGMC4.setCondenserTempHigh(condenserCouldNotReachLowerAlarmSetPoint9HoursAfterDefrost);
                    sollatekGMC4.setCondenserTempLow(condenserCouldNotReachMinimum5HoursAfterDefrost);
                    // Every set bit of both bytes is counted, including bits with no flag assigned
                    // above.
                    int alarmCount = Utils.countBits(byte1) + Utils.countBits(byte2);
                    sollatekGMC4.setAlarmCount(alarmCount);

                    byte byte3 = (byte) binaryReader.read(); // byte 19
                    byte statusOne = (byte) (byte3 & 3); // 1st byte on status  -> mask off top 6 bits
                    byte operationStatusVal = (byte) ((byte3 >> 3) & 0x1F); // operation status is the mid 5 bits -> mask off top 5 bits and low 3 bits
                    boolean nightMode = BinaryReader.isBitSet(byte3, 2); // Night Mode [address 2]
                    String nightModeOnePosition;
                    StringBuilder operationStatusLog = new StringBuilder();
                    if (statusOne == 0) {
                        nightModeOnePosition = "- Normal";
                        operationStatusLog.append(nightModeOnePosition);
                    } else if (statusOne == 1) {
                        nightModeOnePosition = "- ECO";
                        operationStatusLog.append(nightModeOnePosition);
                    } else if (statusOne == (byte) 0x0A) {
                        nightModeOnePosition = "- Superfrost";
                        operationStatusLog.append(nightModeOnePosition);
                    }
                    String nightModeSecondPosition = nightMode ? "- Night Mode" : "- Day Mode";
                    operationStatusLog.append(nightModeSecondPosition);
                    String operationStatusDescription = Utils.getOperationStatusValue(smartDeviceType, operationStatusVal);
                    operationStatusLog.append("- ").append(operationStatusDescription);
                    sollatekGMC4.setOperationStatus(operationStatusLog.toString());

                    byte byte4 = (byte) binaryReader.read(); // byte 20
                    boolean compressor = BinaryReader.isBitSet(byte4, 0); // Compressor [address 0]
                    boolean evaporator = BinaryReader.isBitSet(byte4, 1); // Evaporator Fan [address 1]
                    boolean condenser = BinaryReader.isBitSet(byte4, 2); // Condenser Fan [address 2]
                    boolean lights = BinaryReader.isBitSet(byte4, 3); // Lights [address 3]
                    boolean heater = BinaryReader.isBitSet(byte4, 4); // Heater [address 4]
                    sollatekGMC4.setCompressorIsOn(compressor);
                    sollatekGMC4.setEvaporatorIsOn(evaporator);
                    sollatekGMC4.setCondenserIsOn(condenser);
                    sollatekGMC4.setLightsIsOn(lights);
                    sollatekGMC4.setHeaterIsOn(heater);
                    sollatekDeviceModel.setSollatekGMC4(sollatekGMC4);
                } else if (model.getDeviceType() == 96) { // 0x060
                    SollatekGMC4V2 sollatekGMC4V2 = new SollatekGMC4V2();
                    // This layout uses single-byte temperatures for three probes, so it is shorter
                    // than the GMC4 payload before the alarm bytes.
                    sollatekGMC4V2.setRegulationTemp(binaryReader.readByte());
                    sollatekGMC4V2.setDefrostTemp(binaryReader.readByte());
                    sollatekGMC4V2.setAmbientProbTemp(binaryReader.readByte());
                    sollatekGMC4V2.setInputVoltage(binaryReader.read());
                    byte byte1 = (byte) binaryReader.read();
                    byte byte2 = (byte) binaryReader.read();
                    boolean probeOneFaulty = BinaryReader.isBitSet(byte1, 0); // [address 0]
                    boolean probeTwoFaulty = BinaryReader.isBitSet(byte1, 1); // [address 1]
                    boolean doorOpen = BinaryReader.isBitSet(byte1, 2);  // [address 2]
                    boolean ambientLowAlarmVoltageSetPoint = BinaryReader.isBitSet(byte1, 3); // [address 3]
                    boolean ambientHighAlarmVoltageSetPoint = BinaryReader.isBitSet(byte1, 4); // [address 4]
                    boolean initialPullDownAlarmVoltageSetPoint = BinaryReader.isBitSet(byte1, 5); // [address 5]
                    boolean initialPullDownAlarmTempSetPoint = BinaryReader.isBitSet(byte1, 6); // [address 6]
                    sollatekGMC4V2.setProbeOneFaulty(probeOneFaulty);
                    sollatekGMC4V2.setProbeTwoFaulty(probeTwoFaulty);
                    sollatekGMC4V2.setDoorOpen(doorOpen);
                    sollatekGMC4V2.setLowVoltage(ambientLowAlarmVoltageSetPoint);
                    sollatekGMC4V2.setHighVoltage(ambientHighAlarmVoltageSetPoint);
                    sollatekGMC4V2.setCompressorRunningMoreThan24Hours(initialPullDownAlarmVoltageSetPoint);
                    sollatekGMC4V2.setTempBelow16(initialPullDownAlarmVoltageSetPoint);
                    sollatekGMC4V2.setTempAbove18(initialPullDownAlarmTempSetPoint);
                    boolean ecoModeNotInUse = BinaryReader.isBitSet(byte2, 0); // [address 0]
                    boolean probeThreeFaulty = BinaryReader.isBitSet(byte2, 1); // [address 1]
                    boolean overrideActivated = BinaryReader.isBitSet(byte2, 7); // [address 7]
                    sollatekGMC4V2.setEcoMode(ecoModeNotInUse);
                    sollatekGMC4V2.setProbeThreeFaulty(probeThreeFaulty);
                    sollatekGMC4V2.setDoorSwitchEnabled(overrideActivated);
                    // All set bits of both bytes are counted, including bit 0 of byte2 and bits
                    // with no flag of their own.
                    int alarmCount = Utils.countBits(byte1) + Utils.countBits(byte2);
                    sollatekGMC4V2.setAlarmCount(alarmCount);
                    byte byte3 = (byte) binaryReader.read();
                    // Mask off top 6 bits to get the mode
                    byte statusOne = (byte) (byte3 & 3); // Status One: Address [0], Address [1]
                    byte operationStatusVal = (byte) ((byte3 >> 3) & 0x1F); // operation status is the mid 5 bits -> mask off top 5 bits and low 3 bits
                    boolean nightMode = BinaryReader.isBitSet(byte3, 2); // Night Mode [address 2]
                    String nightModeOnePosition;
                    StringBuilder operationStatusLog = new StringBuilder();
                    if (statusOne == 0) {
                        nightModeOnePosition = "- Normal";
                        operationStatusLog.append(nightModeOnePosition);
                    } else if (statusOne == 1) {
                        nightModeOnePosition = "- ECO";
                        operationStatusLog.append(nightModeOnePosition);
                    } else if (statusOne == (byte) 0x0A) {
                        nightModeOnePosition = "- Superfrost";
                        operationStatusLog.append(nightModeOnePosition);
                    }
                    String nightModeSecondPosition = nightMode ? "- Night Mode" : "- Day Mode";
                    operationStatusLog.append(nightModeSecondPosition);
                    String operationStatusDescription = Utils.getOperationStatusValue(smartDeviceType, operationStatusVal);
                    operationStatusLog.append("- ").append(operationStatusDescription);
                    sollatekGMC4V2.setOperationStatus(operationStatusLog.toString());
                    // The byte is read to keep the position consistent; its bits are decoded into
                    // locals only.
                    byte byte4 = (byte) binaryReader.read();
                    boolean compressor = BinaryReader.isBitSet(byte4, 0); // Compressor [address 0]
                    boolean lights = BinaryReader.isBitSet(byte4, 1); // Lights [address 1]
                    boolean defrost = BinaryReader.isBitSet(byte4, 2); // Defrost [address 2]
                    boolean hotGasSolenoid = BinaryReader.isBitSet(byte4, 3); // Hot Gas Solenoid [address 3]
                    boolean counter = BinaryReader.isBitSet(byte4, 4); // Counter Evaporator Fan [address 4]
                    sollatekDeviceModel.setSollatekGMC4V2(sollatekGMC4V2);
                } else if (model.getDeviceType() == 61) { // 0x3d
                    SollatekFDE sollatekFDE = new SollatekFDE();
                    sollatekFDE.setProbOneTemp(binaryReader.readTwoByteShort());
                    sollatekFDE.setProbTwoTemp(binaryReader.readTwoByteShort());
                    byte byte1 = (byte) binaryReader.read();
                    byte byte2 = (byte) binaryReader.read();
                    // Only the first three alarm bits are counted
                    int alarmCount = (BinaryReader.isBitSet(byte1, 0) ? 1 : 0)
                            + (BinaryReader.isBitSet(byte1, 1) ? 1 : 0)
                            + (BinaryReader.isBitSet(byte1, 2) ? 1 : 0);
                    sollatekFDE.setAlarmCount(alarmCount);
                    sollatekFDE.setProbOneFaulty(BinaryReader.isBitSet(byte1, 0)); // [address 0]
                    sollatekFDE.setProbTwoFaulty(BinaryReader.isBitSet(byte1, 1)); // [address 1]
                    sollatekFDE.setDoorOpen(BinaryReader.isBitSet(byte1, 2)); //[address 2]
                    sollatekFDE.setDoorDisabled(BinaryReader.isBitSet(byte2, 7)); // [address 7]
                    // Only the low eight bits of the word are kept; bits 0 to 2 are relays and the
                    // upper nibble is the operation status.
                    byte statAlarm1 = (byte) binaryReader.readWord();
                    boolean currentCompressorStatus = BinaryReader.isBitSet(statAlarm1, 0); // [address 0]
                    boolean currentHeaterStatus = BinaryReader.isBitSet(statAlarm1, 1); // [address 1]
                    boolean currentThirdRelayStatus = BinaryReader.isBitSet(statAlarm1, 2); // [address 2]
                    sollatekFDE.setCompressorStatus(currentCompressorStatus);
                    sollatekFDE.setHeaterStatus(currentHeaterStatus);
                    sollatekFDE.setRelayThree(currentThirdRelayStatus);
                    int operationStatValue = (statAlarm1 & 0xF0) >> 4;
                    String operationStatusDescription = Utils.getOperationStatusValue(smartDeviceType, operationStatValue);
                    sollatekFDE.setOperationStatus(operationStatusDescription);
                    // These four bytes lie between the status word and the input voltage and are
                    // not decoded.
                    binaryReader.skip(4); // Skip four bytes
                    int inputVoltage = binaryReader.read();
                    // The raw byte is converted by Utils.getVoltage before storing, unlike the
                    // temperature branches that store the raw reading.
                    sollatekFDE.setInputVoltage(Utils.getVoltage(inputVoltage));
                    short relayTypes = (short) binaryReader.read();
                    // The low nibble is relay two and the high nibble relay three; for example
                    // 0x32 gives 2 and 3.
                    int secRelayDigit = relayTypes & 0xF; // to get Second Relay Digit
                    int thirdRelayDigit = (relayTypes >> 4) & 0xF; // to get third Relay Digit
                    sollatekFDE.setRelayTypeTwo(secRelayDigit);
                    sollatekFDE.setRelayTypeThree(thirdRelayDigit);
                    sollatekDeviceModel.setSollatekFDE(sollatekFDE);
                } else if (model.getDeviceType() == 62) { // 0x3E
                    SollatekFDEx2V2 sollatekFDEx2V2 = new SollatekFDEx2V2();
                    sollatekFDEx2V2.setProbOneTemp(binaryReader.readTwoByteShort());
                    sollatekFDEx2V2.setProbTwoTemp(binaryReader.readTwoByteShort());
                    byte byte1 = (byte) binaryReader.read();
                    byte byte2 = (byte) binaryReader.read();
                    // Only the first three alarm bits are counted
                    int alarmCount = (BinaryReader.isBitSet(byte1, 0) ? 1 : 0)
                            + (BinaryReader.isBitSet(byte1, 1) ? 1 : 0)
                            + (BinaryReader.isBitSet(byte1, 2) ? 1 : 0);
                    sollatekFDEx2V2.setAlarmCount(alarmCount);
                    sollatekFDEx2V2.setProbOneFaulty(BinaryReader.isBitSet(byte1, 0)); // [address 0]
                    sollatekFDEx2V2.setProbTwoFaulty(BinaryReader.isBitSet(byte1, 1)); // [address 1]
                    sollatekFDEx2V2.setDoorOpen(BinaryReader.isBitSet(byte1, 2)); //[address 2]
                    sollatekFDEx2V2.setDoorDisabled(BinaryReader.isBitSet(byte2, 7)); // [address 7]
                    byte statAlarm1 = (byte) binaryReader.readWord();
                    boolean currentCompressorStatus = BinaryReader.isBitSet(statAlarm1, 0); // [address 0]
                    boolean currentHeaterStatus = BinaryReader.isBitSet(statAlarm1, 1); // [address 1]
                    boolean currentThirdRelayStatus = BinaryReader.isBitSet(statAlarm1, 2); // [address 2]
                    sollatekFDEx2V2.setCompressorStatus(currentCompressorStatus);
                    sollatekFDEx2V2.setHeaterStatus(currentHeaterStatus);
                    sollatekFDEx2V2.setRelayThree(currentThirdRelayStatus);
                    int operationStatValue = (statAlarm1 & 0xF0) >> 4;
                    String operationStatusDescription = Utils.getOperationStatusValue(smartDeviceType, operationStatValue);
                    sollatekFDEx2V2.setOperationStatus(operationStatusDescription);
                    binaryReader.skip(4); // Skip four bytes
                    int inputVoltage = binaryReader.read();
                    sollatekFDEx2V2.setInputVoltage(Utils.getVoltage(inputVoltage));
                    short relayTypes = (short) binaryReader.read();
                    int secRelayDigit = relayTypes & 0xF; // to get Second Relay Digit
                    int thirdRelayDigit = (relayTypes >> 4) & 0xF; // to get third Relay Digit
                    sollatekFDEx2V2.setRelayTypeTwo(secRelayDigit);
                    sollatekFDEx2V2.setRelayTypeThree(thirdRelayDigit);
                    sollatekDeviceModel.setSollatekFDEx2V2(sollatekFDEx2V2);
                } else if (model.getDeviceType() == 75) { // 0x4B
                    SollatekFDEx3 sollatekFDEx3 = new SollatekFDEx3();
                    sollatekFDEx3.setProbOneTemp(binaryReader.readTwoByteShort());
                    sollatekFDEx3.setProbTwoTemp(binaryReader.readTwoByteShort());
                    byte byte1 = (byte) binaryReader.read();
                    byte byte2 = (byte) binaryReader.read();
                    // The byte cast keeps only the low eight bits, so the count covers those bits
                    // only.
                    byte combinedAlarms = (byte) Utils.combineToBytes(byte1, byte2);
                    int countedAlarm = Utils.countBits(combinedAlarms);
                    sollatekFDEx3.setAlarmCont(countedAlarm);
                    boolean prob1Faulty = BinaryReader.isBitSet(byte1, 0); // [address 0]
                    boolean prob2Faulty = BinaryReader.isBitSet(byte1, 1); // [address 1]
                    boolean doorOpen = BinaryReader.isBitSet(byte1, 2); // [address 2]
                    boolean doorAlarm = BinaryReader.isBitSet(byte2, 7); // [address 7]
                    sollatekFDEx3.setProbOneFaulty(prob1Faulty);
                    sollatekFDEx3.setProbTwoFaulty(prob2Faulty);
                    sollatekFDEx3.setDoorOpen(doorOpen);
                    sollatekFDEx3.setDoorDisabled(doorAlarm);
                    byte byte3 = (byte) binaryReader.readWord();
                    boolean compressorStatus = BinaryReader.isBitSet(byte3, 0); // [address 0]
                    boolean relayTwoStatus = BinaryReader.isBitSet(byte3, 1); // [address 1]
                    boolean relayThreeStatus = BinaryReader.isBitSet(byte3, 2); // [address 2]
                    sollatekFDEx3.setCompressorStatus(compressorStatus);
                    sollatekFDEx3.setRelayTwo(relayTwoStatus);
                    sollatekFDEx3.setRelayThree(relayThreeStatus);
                    String operationStatusLog = Utils.getOperationStatusValue(smartDeviceType, ((byte3 & 0xF0) >> 4));
                    sollatekFDEx3.setOperationStatus(operationStatusLog);
                    sollatekDeviceModel.setSollatekFDEx3(sollatekFDEx3);
                } else if (model.getDeviceType() == 73) { // 0x49
                    SollatekFCAx3BB sollatekFCAx3BB = new SollatekFCAx3BB();
                    sollatekFCAx3BB.setProbOneTemp(binaryReader.readTwoByteShort());
                    sollatekFCAx3BB.setProbTwoTemp(binaryReader.readTwoByteShort());
                    byte byte1 = (byte) binaryReader.read();
                    byte byte2 = (byte) binaryReader.read();
                    byte combinedAlarms = (byte) Utils.combineToBytes(byte1, byte2);
                    boolean prob1Alarm = BinaryReader.isBitSet(byte1, 0); // [address 0]
                    boolean prob2Alarm = BinaryReader.isBitSet(byte1, 1); // [address 1]
                    boolean doorAlarm = BinaryReader.isBitSet(byte1, 2); // [address 2]
                    boolean doorDisabled = BinaryReader.isBitSet(byte2, 7); // [address 7]
                    // Counts every set bit of both bytes, 0 to 16, not just the flags decoded
                    // above.
                    int countedAlarm = Utils.countBits(byte1) + Utils.countBits(byte2);
                    sollatekFCAx3BB.setProb1Faulty(prob1Alarm);
                    sollatekFCAx3BB.setProb2Faulty(prob2Alarm);
                    sollatekFCAx3BB.setDoorOpen(doorAlarm);
                    sollatekFCAx3BB.setDoorDisabled(doorDisabled);
                    sollatekFCAx3BB.setAlarmCont(countedAlarm);
                    // Bit 1 is the fan and bit 2 the heater in this layout, so the reads are not
                    // in setter order.
                    byte byte3 = (byte) binaryReader.readWord();
                    boolean compressorStat = BinaryReader.isBitSet(byte3, 0); // [address 0]
                    boolean heaterStat = BinaryReader.isBitSet(byte3, 2); // [address 2]
                    boolean fanStat = BinaryReader.isBitSet(byte3, 1); // [address 1]
                    boolean lightStatus = BinaryReader.isBitSet(byte3, 3); // [Address 3]
                    sollatekFCAx3BB.setCompressorStatus(compressorStat);
                    sollatekFCAx3BB.setHeaterStatus(heaterStat);
                    sollatekFCAx3BB.setFanStatus(fanStat);
                    sollatekFCAx3BB.setLightStatus(lightStatus);
                    // Upper nibble of the status byte, always 0 to 15.
                    String operationStatus = Utils.getOperationStatusValue(smartDeviceType, ((byte3 & 0XF0) >> 4));
                    sollatekFCAx3BB.setOperationStatus(operationStatus);
                    sollatekDeviceModel.setSollatekFCAx3BB(sollatekFCAx3BB);
                }
                // Reached only when the chosen branch read all its fields without throwing.
                model.setSollatekDeviceModel(sollatekDeviceModel);
            } catch (Exception error) {
                // Any failure, such as a payload shorter than the branch expects, is logged and
                // the model is left without a new Sollatek model; nothing is rethrown to the
                // caller.
                MyBugfender.Log.e("SmartDevice",  error);
            }
        }
    }
}
