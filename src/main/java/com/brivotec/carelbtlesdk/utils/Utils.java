/*
 * Tells whether a Bluetooth scan record comes from a device with manufacturer id 0x05B2, and
 * offers byte/hex conversion and file helpers. isBrivotecDevice tries a parsed view of the record
 * first and then checks raw bytes. The hex helpers are inverses for even-length strings without
 * colons. The static methods share no mutable state; some lock on the class object, WriteString
 * through static synchronization.
 */
package com.brivotec.carelbtlesdk.utils;

import android.bluetooth.BluetoothDevice;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.DateFormat;
import java.util.Date;

public class Utils {
    private static final String TAG = Utils.class.getSimpleName();

    /**
     * 1458 equals 0x05B2, which in a little-endian record appears as the bytes B2 then 05.
     */
    public static final int BRIVOTEC_MANUFACTURER_ID_05B2 = 1458;

    public static final boolean DEBUG = false;

    /**
     * Returns true when the parsed record reports id 1458, or when B2 05 appears at offsets 56–57
     * or 55–56 of the raw bytes.
     */
    public static boolean isBrivotecDevice(BluetoothDevice device, int rssi, byte[] scanRecord) {
        synchronized (Utils.class) {
            ScanRecordParsing parsedRecord = ScanRecordParsing.parseFromBytes(scanRecord);
            if (parsedRecord != null && parsedRecord.getManufacturerId() == BRIVOTEC_MANUFACTURER_ID_05B2) {
                return true;
            } else {
                // Fall back to looking for the manufacturer id bytes at fixed offsets of the raw record
                try {
                    // A record shorter than 58 bytes, or a null record, throws inside this try and
                    // is reported as false.
                    if (scanRecord[56] == (byte) 0xB2 && scanRecord[57] == (byte) 0x05) {
                        return true;
                    } else if (scanRecord[55] == (byte) 0xB2 && scanRecord[56] == (byte) 0x05) {
                        return true;
                    } else {
                        return false;
                    }
                } catch (Exception e) {
                    return false;
                }
            }
        }
    }

    public static void addToFile(String toWrite) {
    }

    private static String getDate() {
        Date date;
        date = new Date();
        return DateFormat.getDateTimeInstance().format(date);
    }

    /**
     * Returns "" for null input; each byte becomes two upper-case hex digits, so {0x0A, (byte)
     * 0xFF} gives "0AFF".
     */
    public static String bytesToHex(byte[] bytes) {
        try {
            StringBuilder buf = new StringBuilder();

            if (bytes != null) {
                for (byte aByte : bytes) {
                    buf.append(String.format("%02X", aByte));
                }
            }

            return buf.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Colons are stripped before pairing, so "0A:FF" becomes {10, -1}. An odd trailing digit is
     * dropped, and a non-hex pair throws NumberFormatException.
     */
    public static byte[] hexToBytes(String hex) throws NumberFormatException {
        try {
            String temp = hex.replace(":", "");
            byte[] bytes = new byte[temp.length() / 2];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = Integer.valueOf(temp.substring(2 * i, 2 * i + 2), 16).byteValue();
            }
            return bytes;
        } catch (NumberFormatException e) {
            throw e;
        }

    }

    public static boolean MemoryCardCheck() {
        synchronized (Utils.class) {
            // Only the fully mounted state counts, so a read-only mount returns false.
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                return false;
            } else {
                return true;
            }
        }
    }

    public static final synchronized boolean WriteString(String filePath, String strg) {
        FileOutputStream out = null;
        try {
            File file = new File(filePath);
            // Opening the stream without append replaces any existing file contents.
            out = new FileOutputStream(file);
            OutputStreamWriter output = new OutputStreamWriter(out);

            String data = strg;
            output.write(data);
            output.flush();
            output.close();
            out.close();
            Log.d(TAG, "File Store Sucessfully.");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

}
