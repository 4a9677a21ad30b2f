/*
 * Decodes little-endian fields from a byte log at a given offset into numbers or text, and formats
 * seconds since the epoch as UTC date strings.
 */
package com.brivotec.carelbtlesdk.tasks;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class LogUtils {

    /**
     * Byte off is the least significant, so bytes 00 00 80 3F give bits 0x3F800000, which is 1.0f.
     */
    public static float decodeFloat(Byte[] log,int off){
        int intB = ((log[off+3]&0x000000ff)<<24)|((log[off+2]&0xff)<<16)|
                ((log[off+1]&0xff)<<8)|(log[off]&0xff);
        return Float.intBitsToFloat(intB);
    }

    public static byte decodeByte(Byte[] log,int off){
        return (byte)log[off];
    }

    /**
     * The int is cast to short, so bytes FF FF give -1 rather than 65535.
     */
    public static short decodeShort(Byte[] log,int off){
        int intB = ((log[off+1]&0xff)<<8)|(log[off]&0xff);
        return (short)intB;
    }

    /**
     * Any nonzero byte counts as TRUE.
     */
    public static String decodeBoolean(Byte[] log,int off){
        if (log[off] != 0)
            return "TRUE";
        else
            return "FALSE";
    }

    /**
     * The four bytes are a count of seconds, scaled to milliseconds for Date, so all-zero bytes
     * print 1970-01-01 00:00:00.
     */
    public static String decodeTimestamp(Byte[] log,int off) {
        int intB = ((log[off+3]&0xff)<<24)|((log[off+2]&0xff)<<16)|
                ((log[off+1]&0xff)<<8)|(log[off]&0xff);
        long timestamp = ((long)intB);


        Date date = new java.util.Date(timestamp*1000L);
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Fixing the zone to UTC makes the output independent of the phone's time zone.
        sdf.setTimeZone(TimeZone.getTimeZone("Etc/UTC"));
        String formattedDate = sdf.format(date);

        return formattedDate;
    }

    public static String decodeTimestamp(long timestamp) {


        Date date = new java.util.Date(timestamp*1000L);
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("Etc/UTC"));
        String formattedDate = sdf.format(date);


        return formattedDate;
    }
}
