/*
 * Builds and checks byte frames. The formatModbus... builders lay out a request, append a two-byte
 * CRC from crc16CCITT low byte first, and return it. parse decides whether a receive buffer starts
 * with a whole frame whose CRC matches, and how long it is. The parse... readers then pull the
 * payload out of a frame, rejecting a specific command byte with its top bit set. The hex helpers
 * render bytes as text, formatName builds a padded, checksummed 17-byte name field, and
 * posixSpecFor renders a TimeZone as a POSIX-style TZ string. All members are static, sharing only
 * constants.
 */
package com.brivotec.carelbtlesdk.carelblediscover;

import android.util.Pair;

import java.nio.ByteBuffer;
import java.text.DecimalFormat;
import java.time.DayOfWeek;
import java.time.Year;
import java.time.ZoneId;
import java.time.temporal.TemporalField;
import java.time.temporal.WeekFields;
import java.time.zone.ZoneOffsetTransitionRule;
import java.util.Arrays;
import java.util.Formatter;
import java.util.List;
import java.util.TimeZone;

public abstract class BrivotecBLEUtils {
    /**
     * Upper-case digit table indexed by a nibble value from 0 to 15; shared by all three
     * bytesToHex overloads.
     */
    private final static char[] hexArray = "0123456789ABCDEF".toCharArray();
    /**
     * Equals 0xA001, the same reflected polynomial that crc16CCITT holds in its own local
     * variable.
     */
    public final static long MODBUS_GENERATOR = 40961L;

    /**
     * Returns 17 bytes: the first 16 characters of username, each cut to its low byte and padded
     * with spaces, then a checksum byte chosen so all 17 bytes sum to zero modulo 256. Longer
     * names are truncated; a null username throws on length().
     */
    public static byte[] formatName(String username) {
        byte[] userNameB = new byte[17];
        for (int i = 0; i < 17; i++)
            userNameB[i] = 0x20;
        for (int i = 0; i < Math.min(0x10, username.length()); i++) {
            userNameB[i] = (byte) username.charAt(i);
        }
        int sum = 0;
        for (int i = 0; i < 0x10; i++) {
            final byte b = userNameB[i];
            sum += b;
        }
        // Example "AB": 0x41 + 0x42 + 14 * 0x20 = 0x243, whose low byte is 0x43, so the last byte
        // is 0xBD and 0x243 + 0xBD = 0x300.
        final byte b = (byte) (0 - sum);
        userNameB[0x10] = b;
        return userNameB;
    }

    /**
     * Computes the reflected CRC-16 with initial value 0xFFFF and polynomial 0xA001 (the Modbus
     * RTU CRC) over the first length bytes. Each bit shifts right and XORs the polynomial when the
     * dropped bit was 1; a length beyond bytes.length throws.
     */
    public static byte[] crc16CCITT(byte[] bytes, int length) {
        long crc = 0x0000FFFF;
        long polynomial = 0x0000A001;
        int i, j;
        for (i = 0; i < length; i++) {
            // Masking with 0xFF stops a negative byte from sign-extending and flipping the upper
            // bits of crc.
            crc ^= (long) ((long) bytes[i] & 0x000000FF);
            for (j = 0; j < 8; j++) {
                long _lsb = (long) (crc & 1);
                crc = (long) (crc >> 1);
                if (_lsb == 1)
                    crc ^= polynomial;
            }
        }
        // The long is written big-endian, so tmp[7] is the low byte and tmp[6] the high byte; the
        // pair comes back low byte first, as the builders append it. For ASCII "123456789" the CRC
        // is 0x4B37, returned as {0x37, 0x4B}.
        byte[] tmp = ByteBuffer.allocate(8).putLong(crc).array();
        return new byte[]{tmp[7], tmp[6]};

    }

    /**
     * Two upper-case digits per byte, then a space after every pair, the last one included: {0x0A,
     * 0xFF} gives "0A FF ".
     */
    public static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        String result = new String(hexChars);
        return result.replaceAll("(.{2})", "$1" + " ");
    }

    /**
     * Same output as the byte[] overload; a null element throws when it is unboxed.
     */
    public static String bytesToHex(Byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        String result = new String(hexChars);
        return result.replaceAll("(.{2})", "$1" + " ");
    }

    /**
     * length acts as an exclusive end index, not a count. The char array still spans the whole
     * input, so slots before offset or from length on stay NUL characters and are spaced like real
     * pairs. For example, 3 bytes with offset 1 and length 2 yield two NULs and a space, one hex
     * pair and a space, then two NULs and a space.
     */
    public static String bytesToHex(Byte[] bytes, int offset, int length) {
        char[] hexChars = new char[bytes.length * 2];
        for (int j = offset; j < bytes.length; j++) {
            if (j >= length) break;
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        String result = new String(hexChars);
        return result.replaceAll("(.{2})", "$1" + " ");
    }

    /**
     * Always 16 upper-case digits, zero-padded; negatives print as two's complement, so -1 gives
     * FFFFFFFFFFFFFFFF.
     */
    public static String longToHex(long value) {
        return String.format("%016X", value);
    }

    /**
     * Sets byte 0 to 1 and byte 1 to targetDevice, then the address and length bytes, then the CRC
     * of everything before it, low byte first. The 8-byte array fits exactly four
     * address-plus-length bytes; more throws ArrayIndexOutOfBoundsException, fewer leave zero
     * bytes after the CRC.
     */
    public static byte[] formatModbusRead01(byte[] address, byte[] length, byte targetDevice) {
        byte[] request = new byte[8];
        request[0] = 1;
        request[1] = targetDevice;
        int pos=2;
        for (byte value : address) {
            request[pos]=value;
            pos++;
        }
        for (byte value : length) {
            request[pos]=value;
            pos++;
        }
        byte[] crc = BrivotecBLEUtils.crc16CCITT(request,pos);
        request[pos]=crc[0];
        request[pos+1]=crc[1];
        return request;
    }

    /**
     * Builds exactly the same layout as formatModbusRead01; nothing in the body depends on the
     * method name.
     */
    public static byte[] formatModbusRead03(byte[] address, byte[] length, byte targetDevice) {
        byte[] request = new byte[8];
        request[0] = 1;
        request[1] = targetDevice;
        int pos=2;
        for (byte value : address) {
            request[pos]=value;
            pos++;
        }
        for (byte value : length) {
            request[pos]=value;
            pos++;
        }
        byte[] crc = BrivotecBLEUtils.crc16CCITT(request,pos);
        request[pos]=crc[0];
        request[pos+1]=crc[1];
        return request;
    }

    /**
     * Same layout again: with a two-byte address and a two-byte length the frame is 1,
     * targetDevice, four field bytes and two CRC bytes.
     */
    public static byte[] formatModbusRead04(byte[] address, byte[] length, byte targetDevice) {
        byte[] request = new byte[8];
        request[0] = 1;
        request[1] = targetDevice;
        int pos=2;
        for (byte value : address) {
            request[pos]=value;
            pos++;
        }
        for (byte value : length) {
            request[pos]=value;
            pos++;
        }
        byte[] crc = BrivotecBLEUtils.crc16CCITT(request,pos);
        request[pos]=crc[0];
        request[pos+1]=crc[1];
        return request;
    }

    /**
     * Rounds content up to whole two-byte registers and sizes the array for a two-byte address: 2
     * header bytes, the address, a 2-byte register count, 1 byte count, the data and the CRC.
     */
    public static byte[] formatModbusWrite16(byte[] address, byte[] content, byte targetDevice) {
        int numRegister=content.length/2;
        if((content.length%2)>0)
            numRegister++;
        int numBytes=numRegister*2;
        byte[] request = new byte[7+numBytes+2];
        request[0] = 1;
        request[1] = targetDevice;
        int pos=2;

        for (byte value : address) {
            request[pos]=value;
            pos++;
        }
        request[pos]=(byte)((numRegister & 0xFF00)>>8);
        pos++;
        request[pos]=(byte)(numRegister & 0x00FF);
        pos++;
        // Only the low 8 bits of numBytes are kept, so content of 255 bytes or more rounds to a
        // numBytes whose upper bits are dropped here.
        request[pos]=(byte)(numBytes&0xFF);
        pos++;

        for (byte value : content) {
            request[pos]=value;
            pos++;
        }
        // Skips the zero pad byte left when content has odd length, so the CRC covers it. Example:
        // 3 content bytes give 2 registers, numBytes 4 and a 13-byte array; pos reaches 10 after
        // the content and 11 after the pad, and the CRC fills bytes 11 and 12.
        pos += numBytes - content.length;
        byte[] crc = BrivotecBLEUtils.crc16CCITT(request,pos);
        request[pos]=crc[0];
        request[pos+1]=crc[1];
        return request;
    }

    /**
     * Same 8-byte layout as formatModbusRead01, with content in place of the length field; address
     * and content must total four bytes to fill it.
     */
    public static byte[] formatModbusWrite06(byte[] address, byte[] content, byte targetDevice) {
        byte[] request = new byte[8];
        request[0] = 1;
        request[1] = targetDevice;
        int pos=2;
        for (byte value : address) {
            request[pos]=value;
            pos++;
        }
        for (byte value : content) {
            request[pos]=value;
            pos++;
        }
        byte[] crc = BrivotecBLEUtils.crc16CCITT(request,pos);
        request[pos]=crc[0];
        request[pos+1]=crc[1];
        return request;
    }

    /**
     * Identical to formatModbusWrite06 byte for byte; only the caller's content differs.
     */
    public static byte[] formatModbusWrite05(byte[] address, byte[] content, byte targetDevice) {
        byte[] request = new byte[8];
        request[0] = 1;
        request[1] = targetDevice;
        int pos=2;
        for (byte value : address) {
            request[pos]=value;
            pos++;
        }
        for (byte value : content) {
            request[pos]=value;
            pos++;
        }
        byte[] crc = BrivotecBLEUtils.crc16CCITT(request,pos);
        request[pos]=crc[0];
        request[pos+1]=crc[1];
        return request;
    }

    /**
     * Byte 2 holds the combined length of the four fields that follow it, then the CRC comes last.
     * With a 1-byte fileType and 2-byte fileNumber, recordNumber and recordLength, byte 2 is 7,
     * pos ends at 10, and the CRC fills bytes 10 and 11 of the 12-byte array.
     */
    public static byte[] formatModbusRead14(byte[] fileType, byte[] fileNumber, byte[] recordNumber, byte[] recordLength, byte targetDevice) {
        byte[] request = new byte[12];
        request[0] = 1;
        request[1] = targetDevice;
        request[2]=(byte)(fileType.length+fileNumber.length+recordNumber.length+recordLength.length);
        int pos=3;
        for (byte value : fileType) {
            request[pos]=value;
            pos++;
        }
        for (byte value : fileNumber) {
            request[pos]=value;
            pos++;
        }
        for (byte value : recordNumber) {
            request[pos]=value;
            pos++;
        }
        for (byte value : recordLength) {
            request[pos]=value;
            pos++;
        }
        byte[] crc = BrivotecBLEUtils.crc16CCITT(request,pos);
        request[pos]=crc[0];
        request[pos+1]=crc[1];
        return request;
    }

    /**
     * Only byte 0 set to 1 and byte 1 set to targetDevice, with the CRC of those two bytes in
     * bytes 2 and 3.
     */
    public static byte[] formatModbusRead17(byte targetDevice) {
        byte[] request=new byte[4];
        request[0] = 1;
        request[1] = targetDevice;
        byte[] crc = BrivotecBLEUtils.crc16CCITT(request,2);
        request[2]=crc[0];
        request[3]=crc[1];
        return request;
    }

    /**
     * Unlike the other builders, byte 0 is targetDevice and byte 1 is the fixed 0x47 (71, the
     * command that parse and parseWrite71 handle), followed by the operation. Each non-null field
     * is appended in parameter order. A null field adds nothing, not even a placeholder, so field
     * positions shift with which fields are present.
     */
    public static byte[] formatModbusWrite71(byte targetDevice, byte operation, byte[] serialCode, Byte headerRFStatus, Byte OSGUCommand, Byte UICommand, byte[] nonce, byte[] mac, Byte UITag, byte[] OSGUTag, byte[] dataID, Byte dataSize, byte[] dataValue, Byte toASC) {
        // Scratch buffer: the 3-byte header plus the fields must stay within 298 bytes so the two
        // CRC bytes still fit.
        byte[] request = new byte[300];
        request[0] = targetDevice;
        request[1] = 0x47;
        request[2] = operation;
        int pos=3;
        if (serialCode!=null)
            for (byte value : serialCode) {
                request[pos]=value;
                pos++;
            }
        if(headerRFStatus!=null) {
            request[pos] = headerRFStatus;
            pos++;
        }
        if(OSGUCommand!=null) {
            request[pos] = OSGUCommand;
            pos++;
        }
        if(UICommand!=null) {
            request[pos] = UICommand;
            pos++;
        }
        if (nonce!=null)
            for (byte value : nonce) {
                request[pos]=value;
                pos++;
            }
        if (mac!=null)
            for (byte value : mac) {
                request[pos]=value;
                pos++;
            }
        if(UITag!=null) {
            request[pos] = UITag;
            pos++;
        }
        if (OSGUTag!=null)
            for (byte value : OSGUTag) {
                request[pos]=value;
                pos++;
            }
        if (dataID!=null)
            for (byte value : dataID) {
                request[pos]=value;
                pos++;
            }
        if(dataSize!=null) {
            request[pos] = dataSize;
            pos++;
        }
        if (dataValue!=null)
            for (byte value : dataValue) {
                request[pos]=value;
                pos++;
            }
        if(toASC!=null) {
            request[pos] = toASC;
            pos++;
        }
        byte[] crc = BrivotecBLEUtils.crc16CCITT(request,pos);
        request[pos]=crc[0];
        // The pre-increment moves to the high CRC byte, and the next one turns pos into the frame
        // length: with no optional fields, pos 3 becomes a 5-byte result.
        request[++pos]=crc[1];
        byte[] smallRequest=new byte[++pos];
        System.arraycopy(request,0,smallRequest,0,pos);
        return smallRequest;
    }

    /**
     * Checks whether the start of buffer, of which size bytes are filled, holds one whole frame.
     * Returns (1, frame length) when its trailing CRC matches, (2, 0) when more bytes are needed,
     * and (3, 0) on a CRC mismatch. size must not exceed buffer.length.
     */
    static Pair<Integer, Integer> parse(byte[] buffer, int size) {
        // Exception responses (command with high bit set) keep this default length
        int length = 5;
        if (size < 3) {
            return new Pair<>(2, 0);
        }
        int offset = 0;
        byte device = buffer[offset++];
        byte command = buffer[offset++];
        if ((command & 0x80) != 128) {
            switch (command) {
                // Fixed 8-byte reply for command 16; commands 17 and 20 below use the same
                // byte-count formula as commands 1 to 4.
                case 16:
                    length = 8;
                    break;
                case 17:
                    length = 3 + (buffer[offset] & 0xFF) + 2;
                    break;
                case 20:
                    length = 3 + (buffer[offset] & 0xFF) + 2;
                    break;
                case 71:
                    // For command 71, byte 2 is the operation code. Fixed sizes are 3 header bytes
                    // plus payload plus 2 CRC bytes, so operation 1 means 5 payload bytes in a
                    // 10-byte frame.
                    byte operationCode = buffer[offset++];
                    switch (operationCode) {
                        case 1:
                            length = 10;
                            break;
                        case 2:
                            length = 7;
                            break;
                        case 3:
                            length = 12;
                            break;
                        case 4:
                            length = 9;
                            break;
                        case 5:
                            // Operations 5, 9, 13 and 17 read a count from byte 3, so they first
                            // wait until it has arrived: a count of 6 gives 4 + 6 + 2 = 12 bytes.
                            if (size <= offset)
                                return new Pair<>(2, 0);
                            length = 4 + (buffer[offset] & 0xFF) + 2;
                            break;
                        case 6:
                            length = 14;
                            break;
                        case 7:
                            length = 9;
                            break;
                        case 8:
                            // Operation 8 takes its count from byte 7, after four fixed bytes, and
                            // waits until that byte has arrived.
                            if (size <= offset + 4)
                                return new Pair<>(2, 0);
                            length = 8 + (buffer[offset + 4] & 0xFF) + 2;
                            break;
                        case 9:
                            if (size <= offset)
                                return new Pair<>(2, 0);
                            length = 4 + (buffer[offset] & 0xFF) + 2;
                            break;
                        case 10:
                            length = 6;
                            break;
                        case 11:
                            length = 11;
                            break;
                        case 13:
                            if (size <= offset)
                                return new Pair<>(2, 0);
                            length = 4 + (buffer[offset] & 0xFF) + 2;
                            break;
                        case 15:
                            length = 5;
                            break;
                        case 17:
                            if (size <= offset)
                                return new Pair<>(2, 0);
                            length = 4 + (buffer[offset] & 0xFF) + 2;
                            break;
                        // Unlisted operations, 12 included, fall back to a 3-byte frame.
                        default:
                            length = 3;
                            break;
                    }
                    break;
                case 1:
                case 2:
                case 3:
                case 4:
                    // Byte 2 is a data byte count, readable because size is at least 3, framed by
                    // 3 header bytes and 2 CRC bytes: command 3 with a count of 4 needs 9 bytes.
                    length = 3 + (buffer[offset] & 0xFF) + 2;
                    break;
                case 5:
                case 6:
                    length = 8;
                    break;
                case 7:
                    length = 5;
                    break;
                // Unknown commands get length 3, so bytes 1 and 2 are then compared with the CRC
                // of byte 0 alone.
                default:
                    length = 3;
                    break;
            }
        }
        if (size < length) {
            return new Pair<>(2, 0);
        }

        // The frame's last two bytes are its CRC, low byte first, compared with the CRC of every
        // byte before them.
        byte[] crcValue = new byte[]{buffer[length - 2], buffer[length - 1]};
        if (!Arrays.equals(crcValue, BrivotecBLEUtils.crc16CCITT(buffer, length - 2))) {
            return new Pair<>(3, 0);
        }
        return new Pair<>(1, length);
    }

    /**
     * Byte 0x81 marks an exception reply. Otherwise byte 2 is a count and that many data bytes
     * from byte 3 are returned, or (false, null) if the buffer is shorter than the count claims.
     */
    public static Pair<Boolean, byte[]> parseReadCoilStatus(byte[] buffer) {
        byte command = buffer[1];
        if (command == (byte) 0x81)
            return new Pair<>(false, null);
        int offset = 2;
        int length = buffer[offset++] & 0xFF;
        return copyField(buffer, offset, length);
    }

    /**
     * The bound is written as offset > buffer.length - length so that offset + length cannot
     * overflow; a negative count, such as a zero record length minus one, also returns (false,
     * null).
     */
    private static Pair<Boolean, byte[]> copyField(byte[] buffer, int offset, int length) {
        if (offset < 0 || length < 0 || offset > buffer.length - length)
            return new Pair<>(false, null);
        byte[] result = new byte[length];
        System.arraycopy(buffer, offset, result, 0, length);
        return new Pair<>(true, result);
    }

    /**
     * Same as parseReadCoilStatus, with 0x83 as the exception byte.
     */
    public static Pair<Boolean, byte[]> parseReadHoldingRegister(byte[] buffer) {
        byte command = buffer[1];
        if (command == (byte) 0x83)
            return new Pair<>(false, null);
        int offset = 2;
        int length = buffer[offset++] & 0xFF;
        return copyField(buffer, offset, length);
    }

    /**
     * Same as parseReadCoilStatus, with 0x84 as the exception byte.
     */
    public static Pair<Boolean, byte[]> parseReadInputRegister(byte[] buffer) {
        byte command = buffer[1];
        if (command == (byte) 0x84)
            return new Pair<>(false, null);
        int offset = 2;
        int length = buffer[offset++] & 0xFF;
        return copyField(buffer, offset, length);
    }

    /**
     * Byte 3 is a count that includes byte 4, which is skipped, so count minus one bytes are
     * returned from byte 5: a count of 7 yields bytes 5 to 10.
     */
    public static Pair<Boolean, byte[]> parseReadFileRecord(byte[] buffer) {
        byte command = buffer[1];
        if (command == (byte) 0x94)
            return new Pair<>(false, null);
        int offset = 3;
        int length = (buffer[offset++] & 0xFF) - 1;
        offset += 1;
        return copyField(buffer, offset, length);
    }

    /**
     * Returns bytes 4 and 5 unless the command is 0x86; there is no bounds check, so a buffer
     * under 6 bytes throws from arraycopy.
     */
    public static Pair<Boolean, byte[]> parseWriteSingleRegister(byte[] buffer) {
        byte command = buffer[1];
        if (command == (byte) 0x86)
            return new Pair<>(false, null);
        int offset = 4;
        byte[] result = new byte[2];
        System.arraycopy(buffer, offset, result, 0, result.length);
        return new Pair<>(true, result);
    }

    /**
     * Same as parseWriteSingleRegister, with 0x90 as the exception byte.
     */
    public static Pair<Boolean, byte[]> parseWriteMultipleRegisters(byte[] buffer) {
        byte command = buffer[1];
        if (command == (byte) 0x90)
            return new Pair<>(false, null);
        int offset = 4;
        byte[] result = new byte[2];
        System.arraycopy(buffer, offset, result, 0, result.length);
        return new Pair<>(true, result);
    }

    /**
     * 0xC7 is 0x47 with the top bit set. Otherwise byte 2 picks the operation and the payload
     * starts at byte 3; fixed sizes match parse, so operation 3 copies 7 bytes of its 12-byte
     * frame. Operations 0, 12 and 15, and any unlisted code, return an empty payload.
     */
    public static Pair<Boolean, byte[]> parseWrite71(byte[] buffer) {
        int offset = 0;
        byte command = buffer[1];
        if (command == (byte) 0xC7)
            return new Pair<>(false, null);
        offset += 2;
        byte[] result;
        switch (buffer[offset]) {
            case 0:
                result = new byte[0];
                return new Pair<>(true, result);
            case 1:
                result = new byte[5];
                offset++;
                System.arraycopy(buffer, offset, result, 0, result.length);
                return new Pair<>(true, result);
            case 2:
                result = new byte[2];
                offset++;
                System.arraycopy(buffer, offset, result, 0, result.length);
                return new Pair<>(true, result);
            case 3:
                result = new byte[7];
                offset++;
                System.arraycopy(buffer, offset, result, 0, result.length);
                return new Pair<>(true, result);
            case 4:
                result = new byte[4];
                offset++;
                System.arraycopy(buffer, offset, result, 0, result.length);
                return new Pair<>(true, result);
            case 5:
                offset++;
                // Variable payloads keep their count byte: byte 3 holding 4 returns 5 bytes, bytes
                // 3 to 7.
                return copyField(buffer, offset, 1 + (buffer[offset] & 0xFF));
            case 6:
                result = new byte[9];
                offset++;
                System.arraycopy(buffer, offset, result, 0, result.length);
                return new Pair<>(true, result);
            case 7:
                result = new byte[4];
                offset++;
                System.arraycopy(buffer, offset, result, 0, result.length);
                return new Pair<>(true, result);
            case 8:
                offset++;
                // Operation 8 returns four fixed bytes, the count at byte 7, and that many more; a
                // buffer without byte 7 gives (false, null).
                if (offset + 4 >= buffer.length)
                    return new Pair<>(false, null);
                return copyField(buffer, offset, 4 + 1 + (buffer[offset + 4] & 0xFF));
            case 9:
                offset++;
                return copyField(buffer, offset, 1 + (buffer[offset] & 0xFF));
            case 10:
                result = new byte[1];
                offset++;
                System.arraycopy(buffer, offset, result, 0, result.length);
                return new Pair<>(true, result);
            case 11:
                result = new byte[6];
                offset++;
                System.arraycopy(buffer, offset, result, 0, result.length);
                return new Pair<>(true, result);
            case 12:
                result = new byte[0];
                return new Pair<>(true, result);
            case 13:
                offset++;
                return copyField(buffer, offset, 1 + (buffer[offset] & 0xFF));
            case 15:
                result = new byte[0];
                return new Pair<>(true, result);
            case 17:
                offset++;
                return copyField(buffer, offset, 1 + (buffer[offset] & 0xFF));
            default:
                result = new byte[0];
                return new Pair<>(true, result);
        }
    }

    /**
     * 0x91 is 0x11 (17) with the top bit set; otherwise byte 2 counts the data bytes returned from
     * byte 3.
     */
    public static Pair<Boolean, byte[]> parseReportServerId(byte[] buffer) {
        byte command = buffer[1];
        if (command == (byte) 0x91)
            return new Pair<>(false, null);
        int offset = 2;
        int length = (0xFF) & buffer[offset++];
        return copyField(buffer, offset, length);
    }

    /**
     * Renders tz as a POSIX-style TZ string: the short standard name, the offset in hours with its
     * sign flipped, an optional daylight name, then rule entries. A raw offset of -5 hours gives
     * "+5" after the name and +1 hour gives "-1"; fractional offsets print as decimals, so +5:30
     * gives "-5.5". Names come from the default locale's display names.
     */
    public static String posixSpecFor(TimeZone tz) {
        boolean daylight = tz.useDaylightTime();
        // The raw offset ignores daylight saving, and POSIX counts hours west of Greenwich as
        // positive, hence the negation.
        float standardOffsetInHours = tz.getRawOffset() / 3600000f;
        standardOffsetInHours *= -1;

        Formatter f = new Formatter();
        f.format(
                "%s%s%s", tz.getDisplayName(false, TimeZone.SHORT),
                (standardOffsetInHours >= 0 ? "+" : ""),
                // Some time-zones have non-zero minutes and seconds in their offset
                new DecimalFormat("0.##").format(standardOffsetInHours));

        if (daylight)
            f.format("%s", tz.getDisplayName(true, TimeZone.SHORT));
        // Append at most two transition rules as POSIX "Mm.w.d/time" entries
        ZoneId zone = tz.toZoneId();
        // Sunday-start weeks with 7 minimal days: week 1 begins on the month's first Sunday and
        // earlier days fall in week 0, so a last-Sunday rule yields 4 or 5 depending on the year.
        TemporalField fieldUS = WeekFields.of(DayOfWeek.SUNDAY, 7).weekOfMonth();
        // Transitions are placed in the zone's current year, so the week numbers reflect only this
        // year's dates.
        final int year = Year.now(zone).getValue();
        List<ZoneOffsetTransitionRule> trsRule = zone.getRules().getTransitionRules();
        List<ZoneOffsetTransitionRule> trs;
        if (trsRule.size() > 2)
            trs = trsRule.subList(0, 2);
        else
            trs = trsRule;
        for (ZoneOffsetTransitionRule transition : trs) {
            // getValue() % 7 turns Sunday into 0 and keeps Monday through Saturday as 1 to 6; the
            // time is the wall-clock time before the change, printed as for example 02:00.
            f.format(",M%d.%d.%d/%s", transition.getMonth().getValue(), transition.createTransition(year).getDateTimeBefore().get(fieldUS), transition.getDayOfWeek().getValue() % 7, transition.createTransition(year).getDateTimeBefore().toLocalTime());
        }

        return f.toString();
    }
}
