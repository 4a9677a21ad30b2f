/*
 * Adapts BrivotecPJEZSmall to a device reached through numbered register and coil calls on
 * BrivotecBLEDevice, at the addresses in the table at the end of the file: temperature at 43,
 * setpoint at 42, timestamp at 0 in two registers and timezone from 2 in twenty. Each method that
 * takes a device returns an Android Pair of a BrivotecBLEConstants result code and the decoded
 * value or null. Setting the timestamp or timezone is followed by reading coil 0 and writing back
 * its opposite, which the code's comments call a forced software reset. Periodic log records of 13
 * bytes become CSV rows or JSON, and event records become JSON.
 */
package com.brivotec.carelbtlesdk.carelblediscover.carelbleobjects;

import android.util.Pair;

import com.brivotec.carelbtlesdk.carelblediscover.BrivotecBLEConstants;
import com.brivotec.carelbtlesdk.tasks.LogUtils;

import java.nio.ByteBuffer;
import java.util.Locale;

import org.json.JSONObject;

public class BrivotecIJM extends BrivotecPJEZSmall
{

    @Override
    public Pair<Integer, Float> getTemperature(BrivotecBLEDevice device, int slave_id) throws InterruptedException
    {
        // Reads one register at 43 (0x002B in the table below); the reply must hold at least 2
        // bytes, or getShort throws BufferUnderflowException.
        Pair<Integer, byte[]> response = device.read03(43, 1, slave_id);

        int exception_code = 0;
        exception_code = response.first;
        Float temperature = null;

        // A successful read with a null payload still yields GETTEMPERATURE_OK but with a null
        // temperature, so callers must check both parts of the pair.
        if (exception_code == BrivotecBLEConstants.BRIVOTEC_BLE_READ03_OK)
        {
            if (response.second != null)
            {
                ByteBuffer bb = ByteBuffer.wrap(response.second);
                bb.position(0);
                // The register is a signed big-endian short in tenths of a degree: bytes 0x00 0xE6
                // give 230 and so 23.0, while 0xFF 0x38 give -200 and so -20.0.
                temperature = ((float) bb.getShort()) / 10;
            }

            return new Pair<>(BrivotecBLEConstants.BRIVOTEC_BLE_GETTEMPERATURE_OK, temperature);
        } else
        {
            return new Pair<>(BrivotecBLEConstants.BRIVOTEC_BLE_GETTEMPERATURE_KO, null);
        }
    }

    @Override
    public Pair<Integer, Void> setSetpoint(BrivotecBLEDevice device, float temperature, int slave_id) throws InterruptedException
    {
        ByteBuffer bb = ByteBuffer.allocate(2);
        // Scales to tenths and casts, which drops the fraction toward zero: 4.56 becomes 45.6 and
        // then 45, so getSetpoint reads back 4.5. Values beyond the short range wrap instead of
        // clamping, e.g. 4000.0 becomes 40000 and then -25536.
        bb.putShort((short) (temperature * 10));

        // Writes the two bytes to register 42, the same register getSetpoint reads.
        Pair<Integer, Object> response = device.write16(42, bb.array(), slave_id);

        int exception_code = 0;
        exception_code = response.first;

        if (exception_code == BrivotecBLEConstants.BRIVOTEC_BLE_WRITE16_OK)
            return new Pair<>(BrivotecBLEConstants.BRIVOTEC_BLE_SETSETPOINT_OK, null);
        else
            return new Pair<>(BrivotecBLEConstants.BRIVOTEC_BLE_SETSETPOINT_KO, null);

    }

    @Override
    public Pair<Integer, Float> getSetpoint(BrivotecBLEDevice device, int slave_id) throws InterruptedException
    {
        // Same decoding as getTemperature, applied to register 42 (0x002A).
        Pair<Integer, byte[]> response = device.read03(42, 1, slave_id);
        int exception_code = 0;
        exception_code = response.first;
        Float setpoint = null;

        if (exception_code == BrivotecBLEConstants.BRIVOTEC_BLE_READ03_OK)
        {
            if (response.second != null)
            {
                ByteBuffer bb = ByteBuffer.wrap(response.second);
                bb.position(0);
                setpoint = ((float) bb.getShort()) / 10;
            }
            return new Pair<>(BrivotecBLEConstants.BRIVOTEC_BLE_GETSETPOINT_OK, setpoint);
        } else
        {
            return new Pair<>(BrivotecBLEConstants.BRIVOTEC_BLE_GETSETPOINT_KO, null);
        }
    }

    @Override
    protected StringBuilder extractCSVrow(Byte[] data, int position)
    {
        // Reads one periodic record of 13 bytes starting at position: two floats at offsets 0 and
        // 4, then five single bytes at offsets 8 to 12.
        StringBuilder sb = new StringBuilder();
        float TempSetpoint = LogUtils.decodeFloat(data, position);
        float logTemp = LogUtils.decodeFloat(data, position + 4);

        int compressor = LogUtils.decodeByte(data, position + 8);
        // Keeps the low 8 bits so the printed value lies in 0..255 even when the decoded byte is
        // negative.
        compressor = compressor & 0xff;

        int startCompressor = LogUtils.decodeByte(data, position + 9);
        startCompressor = startCompressor & 0xff;

        int doorLong = LogUtils.decodeByte(data, position + 10);
        doorLong = doorLong & 0xff;

        int doorShort = LogUtils.decodeByte(data, position + 11);
        doorShort = doorShort & 0xff;

        int light = LogUtils.decodeByte(data, position + 12);
        light = light & 0xff;

        // The row starts with a comma and ends with a newline, giving seven fields that line up
        // after the TIMESTAMP column of getCSVHeader; Locale.ENGLISH forces a dot as decimal
        // separator so numbers cannot add extra commas to the CSV.
        sb.append(String.format(Locale.ENGLISH, ", %.2f,", TempSetpoint));
        sb.append(String.format(Locale.ENGLISH, " %.2f,", logTemp));
        sb.append(String.format(Locale.ENGLISH, " %d,", compressor));
        sb.append(String.format(Locale.ENGLISH, " %d,", startCompressor));
        sb.append(String.format(Locale.ENGLISH, " %d,", doorLong));
        sb.append(String.format(Locale.ENGLISH, " %d,", doorShort));
        sb.append(String.format(Locale.ENGLISH, " %d\n", light));

        return sb;
    }

    @Override
    protected JSONObject decodeEventLogRecord(
            int idLogRecord, int eventLength,
            Byte[] rawData, int timeStampPos, int function)

    {
        JSONObject jsonObject = new JSONObject();

        try
        {
            // timeStampPos is multiplied by 4 to get a byte offset, while idLogRecord is used as a
            // byte offset as it stands.
            jsonObject.put("DT", LogUtils.decodeTimestamp(rawData, timeStampPos * 4));

            // function picks the payload: 1 is a float, 2 an alarm code byte followed by a boolean
            // status byte, 3 a short; any other value leaves only "DT" in the object.
            switch (function)
            {
                case 1:
                {
                    float value = LogUtils.decodeFloat(rawData, idLogRecord);
                    jsonObject.put("LOG_St", String.format(Locale.ENGLISH, "%.2f", value));
                }
                break;

                case 2:
                {
                    int tmp = LogUtils.decodeByte(rawData, idLogRecord);
                    tmp = tmp & 0xff;
                    jsonObject.put("LOG_Alarm", String.format(Locale.ENGLISH, "%d", tmp));
                    jsonObject.put("LOG_AlarmStatus", LogUtils.decodeBoolean(rawData, idLogRecord + 1));
                }
                break;

                case 3:
                {
                    int tmp = LogUtils.decodeShort(rawData, idLogRecord);
                    tmp = tmp & 0xFF;
                    jsonObject.put("LOG_BlackOut", String.format(Locale.ENGLISH, "%d", tmp));
                }
                break;
            }

        } catch (Exception e)
        {
            // Any exception from decoding or from a JSON put is printed and the object is returned
            // as filled so far, possibly with only "DT" or with nothing.
            e.printStackTrace();
        }

        return jsonObject;
    }

    @Override
    public Pair<Integer, Void> setTimestamp(BrivotecBLEDevice device, int timestamp, int slave_id) throws InterruptedException
    {
        byte[] rawData = new byte[4];

        // Splits the value big-endian: 0x12345678 becomes 12 34 56 78, filling the two registers
        // at address 0.
        rawData[0] = (byte) (timestamp >> 24);
        rawData[1] = (byte) (timestamp >> 16);
        rawData[2] = (byte) (timestamp >> 8);
        rawData[3] = (byte) (timestamp);

        Pair<Integer, Object> response = device.write16(0, rawData, slave_id);

        // The write result is recorded but does not stop the sequence, so the coil step still runs
        // after a failed write.
        boolean seriesGoodExitCode = true;

        seriesGoodExitCode &= (response.first == BrivotecBLEConstants.BRIVOTEC_BLE_WRITE16_OK);

        // If coil 0 cannot be read the method returns KO at once, before writing anything to the
        // coil; a successful read must carry a non-null payload for the next line.
        Pair<Integer, byte[]> tmp = device.read01(0, 1, slave_id);

        if (tmp.first != BrivotecBLEConstants.BRIVOTEC_BLE_READ01_OK)
        {
            return new Pair<>(BrivotecBLEConstants.BRIVOTEC_BLE_SETTIMESTAMP_KO, null);
        }

        // Should be 0 so true, is a forced sw reset
        boolean result = tmp.second[0] == 0;

        // Writes the opposite of what was read: true when the coil read 0, false otherwise.
        Pair<Integer, Object> resetResponse = device.write05(0, result, slave_id);

        seriesGoodExitCode &= (resetResponse.first == BrivotecBLEConstants.BRIVOTEC_BLE_WRITE05_OK);


        // OK only when both the register write and the coil write succeeded.
        if(seriesGoodExitCode)
        {
            return new Pair<>(BrivotecBLEConstants.BRIVOTEC_BLE_SETTIMESTAMP_OK, null);
        }else
        {
            return new Pair<>(BrivotecBLEConstants.BRIVOTEC_BLE_SETTIMESTAMP_KO, null);
        }

    }

    @Override
    public Pair<Integer, Integer> getTimestamp(BrivotecBLEDevice device, int slave_id) throws InterruptedException
    {
        // Uses read04, not read03, for the two registers at address 0.
        Pair<Integer, byte[]> response = device.read04(0, 2, slave_id);

        int exception_code = response.first;
        Integer timestamp = null;

        if (exception_code == BrivotecBLEConstants.BRIVOTEC_BLE_READ04_OK)
        {
            // Assembles four big-endian bytes; bytes 1 to 3 are masked because a sign-extended
            // byte such as 0x80 would otherwise set all higher bits, while byte 0 needs no mask
            // since its extra bits shift out of the int. A null payload still gives
            // GETTIMESTAMP_OK with a null value.
            if (response.second != null)
                timestamp = ((int) response.second[0] << 24) |
                        ((int) (response.second[1] & 0xff) << 16) |
                        ((int) (response.second[2] & 0xff) << 8) |
                        ((int) (response.second[3] & 0xff));
            return new Pair<>(BrivotecBLEConstants.BRIVOTEC_BLE_GETTIMESTAMP_OK, timestamp);
        } else
            return new Pair<>(BrivotecBLEConstants.BRIVOTEC_BLE_GETTIMESTAMP_KO, null);
    }

    @Override
    public Pair<Integer, Void> setTimezone(BrivotecBLEDevice device, String timezone, int slave_id) throws InterruptedException

    {
        // Characters are stored with the two bytes of each register swapped
        byte[] tmp = new byte[40];
        // Places each pair of characters in swapped order: "UTC" gives bytes 'T', 'U', 0, 'C'.
        // Each step starts on an even index, so the last write reaches at most index 39; text
        // beyond 40 characters is dropped and each char keeps only its low 8 bits.
        int i = 0;

        while (i < timezone.length() && i < 40)
        {
            tmp[i + 1] = (byte) timezone.charAt(i);

            if (i + 1 < timezone.length())
            {
                tmp[i] = (byte) timezone.charAt(i + 1);
                i += 2;
            } else
                i++;
        }

        Pair<Integer, Object> response;
        // Always writes all 40 bytes to register 2, with unused bytes left at 0, which matches the
        // 20 registers getTimezone reads.
        response = device.write16(2, tmp, slave_id);

        boolean seriesGoodExitCode = true;

        seriesGoodExitCode &= (response.first == BrivotecBLEConstants.BRIVOTEC_BLE_WRITE16_OK);

        // Same coil read and opposite-value write as setTimestamp, with the same early KO when the
        // read fails.
        Pair<Integer, byte[]> resetCoil = device.read01(0, 1, slave_id);

        if (resetCoil.first != BrivotecBLEConstants.BRIVOTEC_BLE_READ01_OK)
        {
            return new Pair<>(BrivotecBLEConstants.BRIVOTEC_BLE_SETTIMEZONE_KO, null);
        }

        // Should be 0 so true, is a forced sw reset
        boolean result = resetCoil.second[0] == 0;

        Pair<Integer, Object> resetResponse = device.write05(0, result, slave_id);

        seriesGoodExitCode &= (resetResponse.first == BrivotecBLEConstants.BRIVOTEC_BLE_WRITE05_OK);

        if (seriesGoodExitCode)
        {
            return new Pair<>(BrivotecBLEConstants.BRIVOTEC_BLE_SETTIMEZONE_OK, null);
        } else
        {
            return new Pair<>(BrivotecBLEConstants.BRIVOTEC_BLE_SETTIMEZONE_KO, null);
        }
    }

    @Override
    public Pair<Integer, String> getTimezone(BrivotecBLEDevice device, int slave_id) throws InterruptedException
    {
        // Reads 20 registers; the loop below assumes the payload has an even length and is not
        // null.
        Pair<Integer, byte[]> response = device.read03(2, 20, slave_id);

        int exception_code = response.first;
        if (exception_code == BrivotecBLEConstants.BRIVOTEC_BLE_READ03_OK)
        {
            // Swaps each byte pair back, undoing the order used by setTimezone.
            for (int i = 0; i < response.second.length; i += 2)
            {
                byte tmpByte = response.second[i + 1];
                response.second[i + 1] = response.second[i];
                response.second[i] = tmpByte;
            }

            // Decodes with the platform default charset; trim removes the zero padding because it
            // strips leading and trailing characters up to U+0020.
            String timezone = new String(response.second).trim();
            return new Pair<>(BrivotecBLEConstants.BRIVOTEC_BLE_GETTIMEZONE_OK, timezone);
        } else
            return new Pair<>(BrivotecBLEConstants.BRIVOTEC_BLE_GETTIMEZONE_KO, null);
    }

    @Override
    public Pair<Integer, Void> refreshEEPROM(BrivotecBLEDevice device, int slave_id) throws InterruptedException
    {
        // Reports success without contacting the device.
        return new Pair<>(BrivotecBLEConstants.BRIVOTEC_BLE_REFRESHEEPROM_OK, null);
    }

    @Override
    public Pair<Integer, Void> resetLogs(BrivotecBLEDevice device, int slave_id) throws InterruptedException
    {
        // Likewise returns OK without any device call.
        return new Pair<>(BrivotecBLEConstants.BRIVOTEC_BLE_RESETLOGS_OK, null);
    }


    @Override
    protected JSONObject getPeriodicLogRecordDecodeJson(Byte[] rawData, int position)
    {
        // Same 13-byte layout as extractCSVrow; floats go in as two-decimal strings and the byte
        // fields as integers, under keys paired with the CSV columns.
        JSONObject jsonObject = new JSONObject();

        try
        {
            float TempSetpoint = LogUtils.decodeFloat(rawData, position);
            float logTemp = LogUtils.decodeFloat(rawData, position + 4);

            int compressor = LogUtils.decodeByte(rawData, position + 8);
            compressor = compressor & 0xff;

            int startCompressor = LogUtils.decodeByte(rawData, position + 9);
            startCompressor = startCompressor & 0xff;

            int doorLong = LogUtils.decodeByte(rawData, position + 10);
            doorLong = doorLong & 0xff;

            int doorShort = LogUtils.decodeByte(rawData, position + 11);
            doorShort = doorShort & 0xff;

            int light = LogUtils.decodeByte(rawData, position + 12);
            light = light & 0xff;

            jsonObject.put("A_S_POINT", String.format(Locale.ENGLISH, "%.2f", TempSetpoint));
            jsonObject.put("TEMP", String.format(Locale.ENGLISH, "%.2f", logTemp));
            jsonObject.put("COMP", compressor);
            jsonObject.put("COMP_S", startCompressor);
            jsonObject.put("DL", doorLong);
            jsonObject.put("DS", doorShort);
            jsonObject.put("LIGHT", light);


        } catch (Exception e)
        {
            // An exception leaves the object holding only the keys put before it.
            e.printStackTrace();
        }

        return jsonObject;
    }

    @Override
    protected String getCSVHeader()
    {
        // Eight columns, where extractCSVrow and getCSVNULL supply the seven after TIMESTAMP.
        return "TIMESTAMP, LOG_ACTUAL_SET_POINT, LOG_TEMPERATURE, LOG_COMPRESSOR, LOG_COMPRESSOR_START, LOG_DOOR_LONG, LOG_DOOR_SHORT, LOG_LIGHT \n";
    }

    @Override
    public String getCSVNULL()
    {
        // Has the same shape as an extractCSVrow result, a leading comma, seven fields and a
        // newline, so it fits the same column positions.
        return ",NULL,NULL,NULL,NULL,NULL,NULL,NULL\n";
    }


}

/*
    Address     Register Description                	Size

	0x002B      logic and visible temperature	        1 reg
	0x002A      actual set point				        1 reg
	0x0000      timestamp                  		        2 reg
	0x0002      timezone

*/
