/*
 * Static helpers shared across the BLE library: hex, MAC, serial and firmware-number conversions,
 * file and asset I/O, camera-dump splitting, Android device-state queries, dialogs, and many
 * feature gates that decide from a SmartDeviceType and a firmware float whether a device offers a
 * feature. Device passwords and association state are read from the whitelist, unassigned and
 * assigned SQLite tables through their model classes' load calls, and the whitelist is consulted
 * before the unassigned table wherever both are used. Several public static fields hold mutable
 * values that every caller in the process reads and writes, so they are not tied to one device or
 * screen. Most database helpers are static synchronized and therefore serialize on the Utils class
 * lock.
 */
package com.zendeto.androidlelibrary.config;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.bugfender.sdk.Bugfender;
import com.bugfender.sdk.MyBugfender;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zendeto.androidlelibrary.ble.SmartDevice;
import com.zendeto.androidlelibrary.ble.SmartDeviceType;
import com.zendeto.androidlelibrary.date.CustomDateDeserializer;
import com.zendeto.androidlelibrary.init.SDKInsigma;
import com.zendeto.androidlelibrary.model.CommandDataModel;
import com.zendeto.androidlelibrary.model.HttpModel;
import com.zendeto.androidlelibrary.model.SollatekKeyValueModel;
import com.zendeto.androidlelibrary.networkUtils.HttpStatus;
import com.zendeto.androidlelibrary.reader.ImageHeader;
import com.zendeto.androidlelibrary.sqlite.SQLiteHelper;
import com.zendeto.androidlelibrary.sqlite.SqLiteAssignedDeviceModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteEMDParameterModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteFDEParameterModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteGMC4V2ParameterModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteUnassignedDeviceModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteWhiteListDeviceModel;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.reflect.Modifier;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Holds only static members. The feature gates compare firmware floats against the private
 * threshold constants below, so supporting a new firmware level usually means adding a constant
 * and a branch in the matching gate.
 */
public class Utils {

    /**
     * Fully qualified class name, used as the tag for the MyBugfender log calls in this class.
     */
    private static final String TAG = Utils.class.getName();
    public static String DIAGNOSTIC = "Diagnostic";
    public static String Sollatek = "Sollatek";
    public static String Beacon = "Beacon";
    /**
     * Distinct integer codes 1 to 5 for device families, so callers can switch on them;
     * DIAGNOSTIC, Sollatek and Beacon above are plain mutable strings rather than constants.
     */
    public static final int INSIGMA_DEVICE = 1;
    public static final int BRIVOTEC_DEVICE = 2;
    public static final int WELLINGTON_DEVICE = 3;
    public static final int NEXO_DEVICE = 4;
    public static final int RETAIL_EYE_DEVICE = 5;
    /**
     * String keys shared between callers. The string values, not the constant names, are what
     * callers exchange, and KEY_SMART_DEVICE_TYPE and KEY_FFA_PARAMETER do not follow the key_
     * naming pattern of the rest.
     */
    public static final String KEY_DEVICE_ID = "key_device_id";
    public static final String KEY_SCAN_DEVICENAME = "key_scan_device_name";
    public static final String KEY_SCAN_TYPE = "key_scan_type";
    public static final String KEY_SCAN_MAC_ADDRESS = "key_scan_mac_address";
    public static final String KEY_CURRENT_ITEM = "key_current_item";
    public static final String KEY_ASSOCIATION_SUCCESS_OR_NOT = "key_association_success_or_not";
    public static final String KEY_UPDATE_ASSOCIATION = "key_update_association";
    public static final String KEY_FROM_VERIFICATION = "key_from_verification";
    public static final String KEY_PARENT_ASSET_ID = "key_parent_asset_id";
    public static final String KEY_COOLER_ID = "key_cooler_id";
    public static final String KEY_SMART_DEVICE_TYPE = "smartDeviceTypeForFFA";
    public static final String KEY_FFA_PARAMETER = "ffaHeaderModel";
    public static final String KEY_DOOR_NUMBER = "key_door_number";
    public static final String KEY_DEVICE_TYPE = "key_device_type";

    /**
     * Uses a 12-hour clock (hh) with an AM/PM marker (a) and is used by getDateToString.
     * logDateTimeFormat below is 24-hour, has no year and is not final, so reassigning it changes
     * every later getLogDateToString result.
     */
    public static final String defaultDateTimeFormat = "MM/dd/yyyy hh:mm:ss a";
    public static String logDateTimeFormat = "MM/dd HH:mm:ss";
    public static final String newDateTimeFormat = "MM/dd/yyyy hh:mm a";
    public static final String UPLOAD_ACTION = "com.zendeto.androidlelibrary.config.UPLOAD_ACTION";
    /**
     * Firmware thresholds are floats compared against versions built by getFirmwareVersion or
     * parsed from text; for example, the byte 0x13 becomes 1.3f, which meets this one exactly
     * because both come from the same float literal.
     */
    private static final float MULTIPLE_BOX_WIDTH_SUPPORT_FIRMWARE_VERSION = 1.3f;

    //Diagnostic Event interval support firmware version
    private static final float DIAGNOSTIC_EVENT_INTERVAL_SUPPORT_FIRMWARE_VERSION = 2.24f;
    // GBR3 Operation Relay Change Log Firmware Version
    private static final float OPERATION_RELAY_CHANGE_LOG_FIRMWARE_VERSION_GBR3 = 2.03f;
    // JEA Operation Relay Change Log Firmware Version
    private static final float OPERATION_RELAY_CHANGE_LOG_FIRMWARE_VERSION_JEA = 2.01f;
    // FFMB Operation Relay Change Log Firmware Version
    private static final float OPERATION_RELAY_CHANGE_LOG_FIRMWARE_VERSION_FFMB = 2.25f;
    // FFM2BB Operation Relay Change Log Firmware Version
    private static final float OPERATION_RELAY_CHANGE_LOG_FIRMWARE_VERSION_FFM2BB = 6.07f;

    //EddyStone iBeacon Power Savings FFM2BB Firmware Version
    private static final float EDDY_iBE_POWER_SAVING_MODE_FFM2BB_FW_VERSION = 7.07f;
    /**
     * Per-type minimums read only by isLastEventIndexModifySupported; the other types listed in
     * that method need no minimum at all.
     */
    private static final float LAST_EVENT_INDEX_MODIFY_SUPPORT_JEA = 2.0f;
    private static final float LAST_EVENT_INDEX_MODIFY_SUPPORT_GBR4 = 2.09f;
    private static final float LAST_EVENT_INDEX_MODIFY_SUPPORT_FFMB = 2.11f;
    private static final float LAST_EVENT_INDEX_MODIFY_SUPPORT_SMART_VISION_V6R2 = 2.15f;
    private static final float LAST_EVENT_INDEX_MODIFY_SUPPORT_SMART_TAG_3G = 1.4f;


    /**
     * Minimums for the environment-interval and energy-saving gates; a device passes when its
     * parsed firmware float is at least the value.
     */
    private static final float SOLLATEK_FFMB_FIRMWARE_VERSION = 2.23f;
    private static final float SMARTTAG2G_FIRMWARE_VERSION = 1.38f;
    private static final float SMARTVISION2G_FIRMWARE_VERSION = 2.2f;
    private static final float SOLLATEK_JEA_FIRMWARE_VERSION = 2.06f;
    private static final float SOLLATEK_GBR4_FIRMWARE_VERSION = 3.01f;
    private static final float SOLLATEK_DEVICES_FFA_FIRMWARE_VERSION = 2.23f;
    private static final float SMARTBEACON2G_FIRMWARE_VERSION = 1.38f;

    // Power Saving Mode For Smart Tag 3G Firmware Version.
    private static final float POWER_SAVING_SMART_TAG_FW_VERSION = 1.38f;
    /**
     * Kept separate from POWER_SAVING_SMART_TAG_FW_VERSION: the advertisement-interval gate
     * requires 1.39 for the 3G tag, while the frame gate accepts that tag from 1.38.
     */
    private static final float POWER_SAVING_SMART_TAG_3G_FW_VERSION = 1.39f;
    private static final float POWER_SAVING_SMART_TAG_4G_FW_VERSION = 3.03f;
    private static final float POWER_SAVING_SMART_TAG_4G_v2_FW_VERSION = 3.0f;
    private static final float POWER_SAVING_SMART_TAG_M_FW_VERSION = 3.0f;
    private static final float POWER_SAVING_SMART_TAG_5G_FW_VERSION = 3.0f;
    private static final float POWER_SAVING_SMART_TAG_SWIRE_FW_VERSION = 3.0f;
    // Power Saving Mode For Smart Vision Firmware Version.
    private static final float POWER_SAVING_SMART_VISION_V6R2_FW_VERSION = 2.18f;
    /**
     * Used only by the advertisement-interval gate; the frame gate accepts this vision type at any
     * firmware.
     */
    private static final float POWER_SAVING_SMART_VISION_V7R1_FW_VERSION = 3.01f;
    private static final float POWER_SAVING_SMART_VISION_FW_VERSION = 2.18f;


    // Power Saving Modes For GBR1 Firmware Version
    private static final float POWER_SAVING_MODE_GBR1_FW_VERSION = 2.03f;

    // Power Saving Modes For GBR3 Firmware Version
    private static final float POWER_SAVING_MODE_GBR3_FW_VERSION = 2.06f;

    // Power Saving Modes For JEA Firmware Version
    private static final float POWER_SAVING_MODE_JEA_FW_VERSION = 2.06f;

    // Power Saving Modes For GBR4 Firmware Version
    private static final float POWER_SAVING_MODE_GBR4_FW_VERSION = 3.01f;

    // Power Saving Modes For FFMB
    private static final float POWER_SAVING_MODE_FFMB_FW_VERSION = 3.02f;

    //Automatic time revert after time out in GBR1, GBR4
    private static final float GBR1_FW_VERSION = 2.03f;
    /**
     * Holds the same numbers as POWER_SAVING_MODE_GBR1_FW_VERSION and
     * POWER_SAVING_MODE_GBR3_FW_VERSION, which are the constants the shown gates actually compare
     * against.
     */
    private static final float GBR3_FW_VERSION = 2.06f;

    // Sollatek C2F Lock Days Firmware Version
    private static final float COOLER_LOCK_DAYS_SUPPORT_FW_VERSION_FOR_FFX = 6.09f;
    /**
     * Read only by isCoolerLockDaysSupported, together with the FFX value above it.
     */
    private static final float COOLER_LOCK_DAYS_SUPPORT_FW_VERSION_FOR_JEA = 2.08f;

    /**
     * Unlike the float thresholds, this is a public, mutable Double, so any caller can change the
     * bound that every other reader sees.
     */
    public static Double carema2MinFirmware = 1.44;

    public static final String advertisementBaseUrl = "eiot.co";
    /**
     * Process-wide mutable holders: whatever one caller stores in the request list or the response
     * list stays visible to all others until someone clears or replaces it.
     */
    public static List<String> setCalibrationRequestParameter = new ArrayList<>();
    public static ArrayList<CommandDataModel> calibrationStatusResponse = null;

    /**
     * Prints at most two fraction digits with ENGLISH symbols, so the decimal separator is always
     * '.' and the text can go back through Double.parseDouble, as LongToIEEE754 does; for example,
     * 3.14159 prints as 3.14 and 2.0 as 2.
     */
    public static DecimalFormat decimalFormat = new DecimalFormat("###.##", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
    /**
     * Public mutable counter and flags shared by every caller; they keep their values between
     * calls until a caller resets them.
     */
    public static int apnResponseCount = 0;

    public static boolean smartHubListResponse = false;
    public static boolean smartHubPingListDataResponse = false;

    //Switch Feature Settings Camera
    public static String imageTimeOneTimeTab = "", imageTimeTwoTimeTab = "", imageTimeThreeTimeTab = "";
    public static String imageSingleTimeImageStartTimeLayout = "", imageSingleTimeImageEndTimeLayout = "";

    // For Smart Hub SmartTag Ping
    public static SmartDevice lastConnectedSmartDevice = null;
    /**
     * Accumulators for a response that arrives in several packets: the string collects text and
     * the index tracks the packet position. Because they are static they persist across callbacks,
     * so each new exchange starts from whatever the last one left unless it resets them.
     */
    public static String shApnResponseString = "";
    public static boolean isMultiFixEddystoneUrl = false;
    public static int shApnPacketResponseIndex = 0;

    /**
     * Byte offset into a scan record, 52 by default; it is mutable, so changing it affects every
     * reader of the field.
     */
    public static int scanRecordAdvTypePosition = 52;

    public static int CoolerRecordIndex = 0;

    public static String CoolerSerial = "";

    /**
     * Flag values 1 and 0 for encrypted and unencrypted data.
     */
    public static final int ENCRYPTED = 1;
    public static final int UNENCRYPTED = 0;

    public static List<TextView> views = new ArrayList<>();

    /**
     * Ten display labels in fixed order, starting with the Eddystone frame setting and ending with
     * the clock setting.
     */
    public static String[] InstllationCommandDataCollection = {
            "Set Eddystone Frames", "Set Ibeacon UUID", "Set Ibeacon Major/Minor", "Set Ibeacon Advertisement Interval",
            "Set Eddystone UID", "Set Eddystone Advertisement Interval", "Set Eddystone URL",
            "Set Eddystone URL Advertisement Interval", "Set Eddystone TLM Advertisement Interval", "Set Clock"
    };

    //To combine url domain extensions
    public static final String[] urlSchemePrefix = {"http://www.", "https://www.", "http://", "https://"};
    public static final String[] urlDomainCode = {".com/", ".org/", ".edu/", ".net/", ".info/", ".biz/", ".gov/", ".com", ".org", ".edu", ".net", ".info", ".biz", ".gov"};

    public static SmartDevice smartDeviceForDashboardActivity = null;

    /**
     * Fills one CommandDataModel and appends it to the caller's list. CommandId comes from
     * command.getCommandsIndex(), so a null command throws NullPointerException before anything is
     * added.
     */
    public static void addCommandDataModel(ArrayList<CommandDataModel> arrayList, String title, String Data, int StatusId,
                                           Commands command) {
        CommandDataModel commandDataModel = new CommandDataModel();
        commandDataModel.Title = title;
        commandDataModel.Data = Data;
        commandDataModel.StatusId = StatusId;
        commandDataModel.Command = command;
        commandDataModel.CommandId = command.getCommandsIndex();
        arrayList.add(commandDataModel);
    }

    /**
     * Formats with defaultDateTimeFormat in the ENGLISH locale, so the AM/PM marker is always
     * English; a null date gives "". A new SimpleDateFormat is created on each call because that
     * class is not thread-safe.
     */
    public static String getDateToString(Date date) {
        if (date == null) {
            return "";
        }

        String reportDate = "";

        SimpleDateFormat sdfDateFormat = new SimpleDateFormat(defaultDateTimeFormat, Locale.ENGLISH);

        reportDate = sdfDateFormat.format(date);

        return reportDate;
    }

    /**
     * Same as getDateToString but uses the mutable logDateTimeFormat, which is 24-hour and omits
     * the year.
     */
    public static String getLogDateToString(Date date) {
        if (date == null) {
            return "";
        }

        String reportDate = "";

        SimpleDateFormat sdfDateFormat = new SimpleDateFormat(logDateTimeFormat, Locale.ENGLISH);

        reportDate = sdfDateFormat.format(date);

        return reportDate;
    }

    /* Get the Unix timestamp */
    public static long getUnixTime() {
        // Gives seconds since the epoch: milliseconds divided by 1000, narrowed through an int
        // cast, then widened back to the long return type.
        return (int) (System.currentTimeMillis() / 1000);
    }

    /**
     * Writes two uppercase hex digits per byte with no separator; the byte form of %02X prints
     * negatives unsigned, so {0x0A, (byte) 0xFF} gives "0AFF". Null or empty input yields "", and
     * so does the catch.
     */
    public static String bytesToHex(byte[] bytes) {
        try {
            StringBuilder hexString = new StringBuilder();
            if (bytes != null && bytes.length > 0) {
                for (byte b : bytes) {
                    String strHex = String.format("%02X", b);
                    hexString.append(strHex);
                }
            }

            return hexString.toString();

        } catch (Exception e) {
            MyBugfender.Log.e("byteArrayToHex", e);
        }

        return "";
    }

    /**
     * Decodes each pair of hex digits into one char, so "4142" gives "AB". Unlike hexToAscii there
     * is no guard: null, an odd length or a non-hex digit throws to the caller.
     */
    public static String hextoString(String hex) {
        StringBuilder response = new StringBuilder();
        for (int i = 0; i < hex.length(); i = i + 2) {
            String str = hex.substring(i, i + 2);
            response.append((char) Integer.parseInt(str, 16));
        }

        return response.toString();
    }

    /**
     * Removes colons, then converts each hex pair, so "AB:CD" gives {(byte) 0xAB, (byte) 0xCD},
     * which is -85 and -51. The bound i + 1 < len drops a trailing unpaired digit, so "ABC" gives
     * one byte; non-hex digits throw NumberFormatException.
     */
    public static byte[] hexToBytes(String hexString) throws NumberFormatException {
        hexString = hexString.replace(":", "");
        int len = hexString.length();
        byte[] ret = new byte[len / 2];
        for (int i = 0; i + 1 < len; i += 2) {
            ret[i / 2] = Integer.valueOf
                    (hexString.substring(i, i + 2), 16).byteValue();
        }
        return ret;
    }

    /**
     * Same decoding as hextoString, but null or empty input gives "". An odd length or a bad digit
     * is caught and logged, and the chars decoded before the failure are returned; for example,
     * "414" returns "A".
     */
    public static String hexToAscii(String str) {
        StringBuilder response = new StringBuilder();
        try {
            if (!TextUtils.isEmpty(str)) {
                for (int i = 0; i < str.length(); i = i + 2) {
                    String s = str.substring(i, i + 2);
                    response.append((char) Integer.parseInt(s, 16));
                }
            }

        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }

        return response.toString();
    }

    /**
     * Creates and shows a progress dialog for the activity and returns it so the caller can
     * dismiss it. Touches outside never close it; the Cancel button always does, even when
     * cancelabale is false, because that flag only governs the back key. Call it on the UI thread,
     * as for any dialog.
     */
    public static ProgressDialog showProgressDialog(final Activity activity, String title, String text, Boolean cancelabale) {
        ProgressDialog progDailog = new ProgressDialog(activity);
        progDailog.setTitle(title);
        progDailog.setMessage(text);
        progDailog.setCancelable(cancelabale);
        progDailog.setCanceledOnTouchOutside(false);

        progDailog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", (dialog, which) -> {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
        });

        progDailog.show();
        return progDailog;
    }


    /**
     * Reads the whole file from the external storage root into memory and passes it to the byte[]
     * overload with path "". That path never exists as a file, so the output also lands in the
     * external storage root. Returns false only when the source is missing or reading throws;
     * errors during splitting are logged there and the result is still true.
     */
    public static Boolean splitAndSave(String fileName) {
        File sourceFile = new File(Environment.getExternalStorageDirectory(), fileName);
        if (!sourceFile.exists()) {
            return false;
        }

        byte[] mybytearray = null;
        FileInputStream fis = null;

        try {
            // Get the size of the file
            int size = (int) sourceFile.length();
            mybytearray = new byte[size];
            fis = new FileInputStream(sourceFile);
            fis.read(mybytearray, 0, size);

        } catch (Exception e) {
            System.out.println("Exception while reading file " + e);
            MyBugfender.Log.e(TAG, e);
            return false;
        } finally {
            // close the streams using close method
            try {
                if (fis != null) {
                    fis.close();
                }

            } catch (IOException ioe) {
                MyBugfender.Log.e(TAG, ioe);
            }
        }

        splitAndSave(mybytearray, "");
        return true;
    }

    /**
     * Writes data to path/fileName and replaces any existing content; a path that does not exist
     * falls back to the external storage root. IOExceptions are logged and not rethrown, so
     * callers cannot tell whether the write happened.
     */
    public static void writeToFile(String fileName, String data, String path) {
        FileOutputStream outputStream = null;
        try {
            if(!new File(path).exists()) {
                path  = Environment.getExternalStorageDirectory().toString();
            }

            String file = path + File.separator + fileName;
            outputStream = new FileOutputStream(file, false);

            OutputStreamWriter osw = new OutputStreamWriter(outputStream);
            // Write the string to the file
            osw.write(data);
            /* ensure that everything is
             * really written out and close */
            osw.close();
        }catch (IOException e) {
            MyBugfender.Log.e(TAG, e);
            try {
                if(outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException ioe) {
                MyBugfender.Log.e(TAG, ioe);
            }
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Saves a camera dump under path, or the external storage root when path is missing.
     * camera.jpg receives the whole buffer and camera.json the parsed ImageHeader as JSON. Then
     * either one grayscale JPEG is written for raw images, or one file per embedded image
     * (camera_1.jpg, camera_2.jpg and so on). All failures are logged and swallowed.
     */
    public static void splitAndSave(byte[] mybytearray, String path) {
        try {
            // An image starts at a chunk where SOI sits at chunk offset 2 and identifier at chunk
            // offset 6.
            byte[] SOI = {(byte) 0xFF, (byte) 0xE0};
            byte[] identifier = {(byte) 0x4A, (byte) 0x46, (byte) 0x49, (byte) 0x46, (byte) 0x00};


            if(!new File(path).exists()) {
                path  = Environment.getExternalStorageDirectory().toString();
            }

            // Removes camera.jpg, camera_1.jpg and camera_2.jpg left by a previous run (th 0 maps
            // to the name with no suffix). Higher-numbered files are not deleted here but are
            // overwritten if they are produced again.
            for (int th = 0; th < 3; th++) {
                String name = "camera" + (th == 0 ? "" : "_" + th) + ".jpg";
                File fileToDelete = new File(path, name);
                FileUtils.deleteFile(fileToDelete, null);
            }

            File cameraFile = new File(path, "camera.jpg");
            FileOutputStream FileOutput = new FileOutputStream(path + File.separator + "camera.jpg", false);
            FileOutput.write(mybytearray, 0, mybytearray.length);
            FileOutput.close();

            // ImageHeader parses the buffer; its headerSize, hasExtraData, IsRawImage and raw
            // dimensions drive every branch below.
            ImageHeader header = new ImageHeader(mybytearray);

            boolean isHasExtraHeader = header.hasExtraData;

            String headerJson = new Gson().toJson(header);
            // The header JSON is written before any splitting, so camera.json exists even when
            // splitting later fails.
            writeToFile("camera.json", headerJson, path);

            FileOutputStream splitImageOutput = null;
            try {
                int start = header.headerSize;

                // Each stored chunk carries 128 payload bytes. With extra header data a chunk
                // takes up 133 bytes of the buffer, so the read position moves by 133 while only
                // 128 bytes are written per chunk.
                int incrementSize = 128;
                if (isHasExtraHeader)
                    incrementSize = 133;

                // A negative headerSize skips all splitting, leaving only camera.jpg and
                // camera.json.
                if (start > -1) {

                    // With extra data present, the first chunk begins three bytes after
                    // headerSize.
                    if (isHasExtraHeader)
                        start = start + 3;


                    // Raw images: every byte from offset 512 on becomes one gray pixel, copied
                    // into blue, green and red with opaque alpha, so the pixel buffer is four
                    // times the remaining length; a 1024-byte dump gives 512 pixels. RawImageWidth
                    // times RawImageHeight must not exceed that pixel count, or
                    // copyPixelsFromBuffer throws and the inner catch logs it.
                    if (header.IsRawImage) {
                        byte[] argbByteArray = new byte[(mybytearray.length - 512) * 4];

                        int j = 0;
                        for (int i = 512; i < mybytearray.length; i++) {
                            argbByteArray[(j * 4)] = mybytearray[i]; //B

                            argbByteArray[(j * 4) + 1] = mybytearray[i]; //G

                            argbByteArray[(j * 4) + 2] = mybytearray[i]; //R

                            argbByteArray[(j * 4) + 3] = (byte) 0xFF;

                            j++;
                        }

                        Bitmap bitmap = Bitmap.createBitmap(header.RawImageWidth, header.RawImageHeight, Bitmap.Config.ARGB_8888);
                        bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(argbByteArray));


                        String name = "camera_1.jpg";
                        File fileToDelete = new File(path, name);
                        FileUtils.deleteFile(fileToDelete, null);

                        splitImageOutput = new FileOutputStream(path + File.separator + "camera_1.jpg", false);
                        // Writes a quality-100 JPEG. The return skips the chunk loop, and the
                        // finally below still closes splitImageOutput.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, splitImageOutput);

                        return;
                    }

                    String name = "";

                    // Walks the buffer one chunk at a time while a full 128-byte chunk remains, so
                    // a trailing fragment shorter than 128 bytes is dropped. The chunk at start
                    // must open an image; otherwise splitImageOutput is still null at the first
                    // write and the inner catch ends the split.
                    int i = start;
                    int count = 1;
                    while (i + 128 <= mybytearray.length)
                    {

                        // A marker match closes the previous image and opens camera_<count>.jpg.
                        // count starts at 1, so the first image is camera_1.jpg, the second
                        // camera_2.jpg.
                        if (IsMatch(mybytearray, i + 2, SOI) && IsMatch(mybytearray, i + 6, identifier)) {
                            if (splitImageOutput != null) {
                                splitImageOutput.close();
                            }
                            name = "camera_" + count + ".jpg";

                            File fileToDelete = new File(path, name);
                            FileUtils.deleteFile(fileToDelete, null);

                            splitImageOutput = new FileOutputStream(path + File.separator + name, false);
                            count++;
                        }

                        // The marker bytes belong to the 128 bytes written, so each image file
                        // begins with the chunk that carried its marker.
                        splitImageOutput.write(mybytearray, i, 128);
                        i += incrementSize;

                    }
                }
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            } finally {
                if (splitImageOutput != null) {
                    splitImageOutput.close();
                }
            }


        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Reads the file line by line and rejoins the lines with '\n', so non-empty output always ends
     * with a newline. Returns null when the file is missing, and the text read so far if reading
     * fails partway.
     */
    public static StringBuilder getText(File file) {
        if (!file.exists())
            return null;

        StringBuilder text = new StringBuilder();
        try {
            BufferedReader br = new BufferedReader(new FileReader(file));
            String line;
            while ((line = br.readLine()) != null) {
                text.append(line);
                text.append('\n');
            }
            br.close();
        } catch (IOException e) {
            MyBugfender.Log.e(TAG, e);
        }

        return text;
    }

    /**
     * Linear search for the first index at or after startIndex where the whole candidate occurs.
     * For self {1,2,3,2,3}, candidate {2,3} and startIndex 2 it returns 3. Returns -1 when
     * IsEmptyLocate rejects the inputs or there is no match.
     */
    public static int Locate(byte[] self, byte[] candidate, int startIndex) {
        if (IsEmptyLocate(self, candidate))
            return -1;

        for (int i = startIndex; i < self.length; i++) {
            if (IsMatch(self, i, candidate)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * True when candidate equals the bytes of array starting at position; false when candidate
     * would run past the end of array. A negative position is not rejected and throws
     * ArrayIndexOutOfBoundsException.
     */
    public static Boolean IsMatch(byte[] array, int position, byte[] candidate) {
        boolean result = false;
        if (candidate.length > (array.length - position)) {
            return result;
        }

        for (int i = 0; i < candidate.length; i++) {
            if (array[position + i] != candidate[i])
                return result;
        }

        return true;
    }

    /**
     * True for null or empty arrays, or for a candidate longer than the array: the cases where
     * Locate cannot match.
     */
    public static Boolean IsEmptyLocate(byte[] array, byte[] candidate) {
        return array == null
                || candidate == null
                || array.length == 0
                || candidate.length == 0
                || candidate.length > array.length;
    }

    /**
     * Pads with spaces on the right to width n through a %-ns format, so "ab" with n = 5 gives "ab
     * "; strings already n long or longer come back unchanged.
     */
    public static String padRight(String s, int n) {
        return String.format("%1$-" + n + "s", s);
    }

    /**
     * Right-aligns by padding on the left, so "ab" with n = 5 gives "   ab".
     */
    public static String padLeft(String s, int n) {
        return String.format("%1$" + n + "s", s);
    }

    // To load bitmap images from assets file.
    public static Bitmap getImageFromAssets(Context context, String fileName) {
        // Stays null when context or fileName is missing, when the asset cannot be opened, or when
        // BitmapFactory cannot decode it.
        Bitmap bitmap = null;
        if (context != null && !TextUtils.isEmpty(fileName)) {
            try {
                InputStream stream = context.getAssets().open(fileName);
                bitmap = BitmapFactory.decodeStream(stream);
                stream.close();
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
        }
        return bitmap;
    }

    /* This method gets the string from json file from assets folder */
    public static String getTextFromAssets(Context context, String fileName) {
        // Returns "" for a missing context or name and for any read failure, so an empty result
        // cannot tell a missing asset from an empty one; the parameter loaders below treat "" as
        // nothing to load.
        String text = "";
        if (context != null && !TextUtils.isEmpty(fileName)) {
            try {
                InputStream is = context.getAssets().open(fileName);
                text = readStringFromStream(is);
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
        }
        return text;
    }

    /**
     * Reads the file as UTF-8 with '\n' after every line; context is only null-checked and never
     * used. Returns "" on any failure.
     */
    public static String getTextFromFile(Context context, File file) {
        String text = "";
        if (context != null && file != null) {
            try {
                InputStream is = new FileInputStream(file);
                text = readStringFromStream(is);
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
        }
        return text;
    }

    /**
     * Reads every line as UTF-8, appends '\n' after each, and closes the stream in every case.
     * IOExceptions reach the caller after the close; other exceptions are logged and the text read
     * so far is returned.
     */
    public static String readStringFromStream(InputStream is) throws IOException {
        StringBuilder sb = new StringBuilder();
        try {
            InputStreamReader is_reader = new InputStreamReader(is, StandardCharsets.UTF_8);
            BufferedReader reader = new BufferedReader(is_reader);
            String line;
            try {
                while ((line = reader.readLine()) != null) {
                    sb.append(line).append("\n");
                }
            } finally {
                try {
                    is.close();
                    is_reader.close();
                } catch (Exception e) {
                    MyBugfender.Log.e(TAG, e);
                }
            }

        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }

        return sb.toString();
    }

    /**
     * Copies src to dst in 1 KB blocks and overwrites dst; both streams are closed once the copy
     * finishes normally.
     */
    public static void copy(File src, File dst) throws IOException {
        InputStream in = new FileInputStream(src);
        OutputStream out = new FileOutputStream(dst);
        byte[] buf = new byte[1024];
        int len;
        while ((len = in.read(buf)) > 0) {
            out.write(buf, 0, len);
        }
        in.close();
        out.close();
    }

    /**
     * Copies until read returns 0 or less and leaves both streams open, so closing them is the
     * caller's job.
     */
    public static void copy(InputStream inputStream, OutputStream outputStream) throws IOException {
        byte[] buf = new byte[1024];
        int len;
        while ((len = inputStream.read(buf)) > 0) {
            outputStream.write(buf, 0, len);
        }
    }

    /**
     * Copies the app's database file into the app-specific external files directory under a name
     * of the form <millis>_<db version>_<db file name>, then shows an alert with the path. It only
     * runs when the external storage root is writable. The returned File is created before the
     * copy, so it can name a file that was never written when the database is absent; check
     * exists() before using it.
     */
    public static File copyDBToLocal(Activity activity) {
        File outFile = null;
        try {
            File sd = Environment.getExternalStorageDirectory();
            if (sd.canWrite()) {
                String currentDBPath = "/data/data/" + activity.getApplicationContext().getPackageName() + "/databases/smartcooler.db";
                String backupDBPath = System.currentTimeMillis() + "_" + getDBVersion() + "_smartcooler.db";
                File currentDB = new File(currentDBPath);

                File dir = activity.getExternalFilesDir(null);
                outFile = new File(dir, backupDBPath);

                if (currentDB.exists()) {
                    FileChannel src = new FileInputStream(currentDB).getChannel();
                    FileChannel dst = new FileOutputStream(outFile).getChannel();
                    // Copies src.size() bytes into the destination starting at its position 0, so
                    // the backup holds the whole file.
                    dst.transferFrom(src, 0, src.size());
                    src.close();
                    dst.close();

                    MyBugfender.Log.d(TAG, "Database Store : " + outFile.getAbsolutePath(), Log.INFO);

                    showAlertDialog(activity, "Database copied to => " + outFile.getAbsolutePath(), "OK", false);
                }
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }

        return outFile;
    }

    /**
     * Matches each uppercase ASCII letter. properCaseToSentence puts a space before every match,
     * so "DeviceName" becomes " Device Name" with a leading space, and "BLEMode" becomes " B L E
     * Mode".
     */
    private static Pattern properCaseRegex = Pattern.compile("([A-Z])");

    public static String properCaseToSentence(String text) {
        Matcher matcher = properCaseRegex.matcher(text);
        return matcher.replaceAll(" $1");
    }

    /**
     * Lowercases the name and turns '-' and '.' into '_' in the part before the last dot; with
     * isExtTxt the extension is appended back. "Fw-1.2.hex" gives "fw_1_2.hex", or "fw_1_2"
     * without isExtTxt. A name with no dot makes substring throw StringIndexOutOfBoundsException,
     * which this method does not catch.
     */
    public static String GetModifiedHexFileName(String fileName, boolean isExtTxt) {
        if (fileName == null || fileName.length() == 0)
            return "";

        String fileNameWithoutExt = fileName.substring(0, fileName.lastIndexOf('.'));

        if (isExtTxt) {
            String extWithDot = fileName.substring(fileName.lastIndexOf('.'), fileName.length());

            return (fileNameWithoutExt.replace('-', '_').replace('.', '_') + extWithDot).toLowerCase();
        } else {
            return (fileNameWithoutExt.replace('-', '_').replace('.', '_')).toLowerCase();
        }
    }

    /**
     * Reads the file fully in 8 KB blocks; returns null if opening or reading throws an
     * IOException.
     */
    public static byte[] convertFileToByteArray(File file) {
        byte[] bytesArray = null;

        try {
            InputStream inputStream = new FileInputStream(file);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] b = new byte[8 * 1024];
            int bytesRead;

            while ((bytesRead = inputStream.read(b)) != -1) {
                bos.write(b, 0, bytesRead);
            }

            inputStream.close();
            bytesArray = bos.toByteArray();
        } catch (IOException e) {
            MyBugfender.Log.e(TAG, e);
        }

        return bytesArray;
    }

    /**
     * Treats the low 32 bits of value as an IEEE 754 single-precision float: bit 31 is the sign,
     * bits 23 to 30 the biased exponent, bits 0 to 22 the mantissa. The result is rounded to two
     * decimals. 0x3F800000 gives E = 127 and M = 0x800000, hence 1.0; 0x40490FDB gives 3.14. Zero,
     * subnormal, infinity and NaN patterns get no special handling; 0 yields 2^-127, which prints
     * as 0.0.
     */
    public static double LongToIEEE754(long value) {
        Double result = 0.0;
        double X;
        int E, M;

        // Bits above 31 are masked away, so only the low 32 bits matter.
        E = (int) ((value >> 23) & 0xFF);
        M = (int) (value & 0x7FFFFF);

        // Adds the implicit leading 1 of a normal float, so X lies in [1, 2) before the exponent
        // scales it.
        M = (M | 0x00800000);
        X = ((double) M * 1.0) / (Math.pow(2, 23));
        X = X * Math.pow(2, E - 127);

        if (((value >> 31) & 1) != 0) {
            X = -X;
        }

        result = X;

        // The round trip through decimalFormat keeps two decimals; its ENGLISH symbols produce the
        // '.' that parseDouble expects.
        return Double.parseDouble(decimalFormat.format(result));
    }

    /**
     * Reports rooted when any of three checks succeeds: test-keys in the build tags, a known su
     * path existing, or which locating su; the checks run in that order and stop at the first
     * true.
     */
    public static boolean isDeviceRooted() {
        return isBuiltWithTestKeys() || hasSuFile() || isSuOnPath();
    }

    public static boolean isBuiltWithTestKeys() {
        String buildTags = Build.TAGS;
        return buildTags != null && buildTags.contains("test-keys");
    }

    public static boolean hasSuFile() {
        String[] paths = {"/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su", "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su",
                "/system/bin/failsafe/su", "/data/local/su"};
        for (String path : paths) {
            if (new File(path).exists()) return true;
        }
        return false;
    }

    public static boolean isSuOnPath() {
        Process process = null;
        try {
            // Any output line from which counts as su found. An exec failure, for example when
            // which is absent, counts as not rooted, and the process is destroyed in every case.
            process = Runtime.getRuntime().exec(new String[]{"/system/xbin/which", "su"});
            BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
            if (in.readLine() != null) return true;
            return false;
        } catch (Throwable t) {
            return false;
        } finally {
            if (process != null) process.destroy();
        }
    }

    /**
     * Builds today's date as MM/dd/yyyy with the given time, seconds fixed at 00 and amPm appended
     * as given. Hours above 12 are reduced by 12, and every part is zero-padded to two digits, so
     * hour 14, min 5 and "PM" end in "02:05:00 PM". Hour 0 stays "00", and nothing checks that
     * amPm matches the hour.
     */
    public static String getCurrentDateWithCustomTIme(int hour, int min, String amPm) {

        Calendar calander = Calendar.getInstance();

        String month = String.valueOf(calander.get(Calendar.MONTH) + 1).length() == 1 ? "0" + String.valueOf(calander.get(Calendar.MONTH) + 1) : String.valueOf(calander.get(Calendar.MONTH) + 1);
        String year = String.valueOf(calander.get(Calendar.YEAR));
        String date = String.valueOf(calander.get(Calendar.DATE)).length() == 1 ? "0" + String.valueOf(calander.get(Calendar.DATE)) : String.valueOf(calander.get(Calendar.DATE));
        String hours;
        if (hour > 12) {
            hour = hour - 12;
            hours = String.valueOf(hour).length() == 1 ? "0" + String.valueOf(hour) : String.valueOf(hour);
        } else {
            hours = String.valueOf(hour).length() == 1 ? "0" + String.valueOf(hour) : String.valueOf(hour);
        }

        String minute = String.valueOf(min).length() == 1 ? "0" + String.valueOf(min) : String.valueOf(min);

        return month + "/" + date + "/" + year + " " + hours + ":" + minute + ":" + "00" + " " + amPm;
    }

    /**
     * Encodes the decimal digits of serial in base 11, with each digit mapped to 1 to 10 so
     * leading zeros survive; other characters are skipped. "012" goes 0 → 1, then 1*11+2 = 13,
     * then 13*11+3 = 146. Empty or digit-free input gives 0. Any 18-digit serial fits in a long;
     * longer ones can wrap.
     */
    public static long encodeSerial(String serial) {
        long number = 0;
        for (int i = 0; i < serial.length(); i++)
            if ('0' <= serial.charAt(i) && serial.charAt(i) <= '9') {
                number = number * 11 + serial.charAt(i) - '0' + 1;
            }
        return number;
    }


    /**
     * Inverse of encodeSerial. It takes base-11 digits from the least significant end, where
     * symbol 0 is 'a' and 1 to 10 map to '0' to '9', then reverses the string. 146 yields "210",
     * reversed to "012". Zero or negative codes give "". Codes from encodeSerial never contain the
     * digit 0, so 'a' only appears for other inputs.
     */
    public static String decodeSerial(long code) {
        char[] symbols = "a0123456789".toCharArray();
        String serialNumberBase11 = "";
        while (code > 0) {
            serialNumberBase11 += symbols[(int) (code % 11)];
            code = code / 11;
        }
        // To reverse the string
        char[] carray = serialNumberBase11.toCharArray();
        for (int i = 0; i < carray.length / 2; i++) {
            char temp = carray[i];
            carray[i] = carray[carray.length - 1 - i];
            carray[carray.length - 1 - i] = temp;
        }

        return new String(carray);
    }

    /**
     * True only when an active network exists and reports itself connected. Any exception, such as
     * a SecurityException from a missing permission, gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo activeNetworkInfo = conMgr.getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Builds a device name from a type-specific serial prefix followed by the 8-digit zero-padded
     * serial from getMacToSerialWithPrefixZero. The switch maps numeric type ids to
     * SmartDeviceType constants, so a new type needs a case here as well as its enum entry. An
     * empty MAC returns "0" alone.
     */
    public static String getDeviceNameFromMac(String macAddress, int smartDeviceTypeId) {
        String moduleSerialNumber = "0";

        try {
            if (!TextUtils.isEmpty(macAddress)) {

                macAddress = getMacToSerialWithPrefixZero(macAddress);

                String serialNumberPrefix = "0";

                switch (smartDeviceTypeId) {

                    case 1:
                        serialNumberPrefix = SmartDeviceType.ImberaCMD.getSerialNumberPrefix();
                        break;


                    case 2:
                        serialNumberPrefix = SmartDeviceType.SollatekGBR4.getSerialNumberPrefix();
                        break;

                    case 5:
                        serialNumberPrefix = SmartDeviceType.SollatekFFMB.getSerialNumberPrefix();
                        break;

                    case 6:
                        serialNumberPrefix = SmartDeviceType.SollatekGBR3.getSerialNumberPrefix();
                        break;

                    case 7:
                        serialNumberPrefix = SmartDeviceType.SollatekGBR1.getSerialNumberPrefix();
                        break;

                    case 8:
                        serialNumberPrefix = SmartDeviceType.SollatekFFM2BB.getSerialNumberPrefix();
                        break;

                    case 9:
                        serialNumberPrefix = SmartDeviceType.SollatekFFX.getSerialNumberPrefix();
                        break;

                    case 11:
                        serialNumberPrefix = SmartDeviceType.SollatekJEA.getSerialNumberPrefix();
                        break;

                    case 43:
                        serialNumberPrefix = SmartDeviceType.StockGateway.getSerialNumberPrefix();
                        break;

                    case 52:
                        serialNumberPrefix = SmartDeviceType.SmartTagLoRa.getSerialNumberPrefix();
                        break;

                    case 68:
                        serialNumberPrefix = SmartDeviceType.PencilSmartVision.getSerialNumberPrefix();
                        break;

                    case 72:
                        serialNumberPrefix = SmartDeviceType.IceCamAON.getSerialNumberPrefix();
                        break;

                    case 73:
                        serialNumberPrefix = SmartDeviceType.SollatekFCAx3BB.getSerialNumberPrefix();
                        break;

                    case 79:
                        serialNumberPrefix = SmartDeviceType.DoitBeacon.getSerialNumberPrefix();
                        break;

                    case 80:
                        serialNumberPrefix = SmartDeviceType.SollatekFFXY.getSerialNumberPrefix();
                        break;

                    case 81:
                        serialNumberPrefix = SmartDeviceType.TemperatureTracker.getSerialNumberPrefix();
                        break;

                    case 84:
                        serialNumberPrefix = SmartDeviceType.SingleCam.getSerialNumberPrefix();
                        break;

                    case 85:
                        serialNumberPrefix = SmartDeviceType.IceCamVision.getSerialNumberPrefix();
                        break;

                    case 89:
                        serialNumberPrefix = SmartDeviceType.SollatekFFXV2.getSerialNumberPrefix();
                        break;

                    case 90:
                        serialNumberPrefix = SmartDeviceType.SollatekFFXYV2.getSerialNumberPrefix();
                        break;

                    case 93:
                        serialNumberPrefix = SmartDeviceType.SmartTrackAON4G.getSerialNumberPrefix();
                        break;

                    case 95:
                        serialNumberPrefix = SmartDeviceType.SollatekFFM4BB.getSerialNumberPrefix();
                        break;

                    case 96:
                        serialNumberPrefix = SmartDeviceType.SollatekGMC4V2.getSerialNumberPrefix();
                        break;

                    case 45:
                        serialNumberPrefix = SmartDeviceType.SmartTrackAON.getSerialNumberPrefix();
                        break;

                    case 46:
                        serialNumberPrefix = SmartDeviceType.SmartHubCATM.getSerialNumberPrefix();
                        break;

                    case 53:
                        serialNumberPrefix = SmartDeviceType.SmartTagAON.getSerialNumberPrefix();
                        break;

                    case 59:
                        serialNumberPrefix = SmartDeviceType.CoolerVending.getSerialNumberPrefix();
                        break;

                    case 60:
                        serialNumberPrefix = SmartDeviceType.SmartHubWifi.getSerialNumberPrefix();
                        break;

                    case 61:
                        serialNumberPrefix = SmartDeviceType.SollatekFDE.getSerialNumberPrefix();
                        break;

                    case 62:
                        serialNumberPrefix = SmartDeviceType.SollatekFDEx2_V2.getSerialNumberPrefix();
                        break;

                    case 69:
                        serialNumberPrefix = SmartDeviceType.SollatekGMC4.getSerialNumberPrefix();
                        break;

                }

                // Type ids not in the switch keep the prefix "0", so the name is "0" followed by
                // the padded serial.
                return serialNumberPrefix + macAddress;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return moduleSerialNumber;
    }

    /**
     * Converts a MAC to its decimal serial: the colon-free MAC is parsed as hex. MACs starting
     * with the MAC_48_E6_95 prefix, with or without colons, are shifted by that range's base and
     * serial offset; all others subtract MAC_1C_CA_E3_DECIMAL. Returns "0" for empty input or
     * unparsable hex, and the result is not padded.
     */
    public static String getMacToSerial(String macAddress) {
        String moduleSerialNumber = "0";

        try {
            if (!TextUtils.isEmpty(macAddress)) {
                if (macAddress.startsWith(SmartDeviceConfig.MAC_48_E6_95_PREFIX_WITHOUT_COLON) || macAddress.startsWith(SmartDeviceConfig.MAC_48_E6_95_PREFIX)) {
                    moduleSerialNumber = String.valueOf((Long.parseLong(getRemoveColonMacFormat(macAddress), 16) - SmartDeviceConfig.MAC_48_E6_95_SERIAL_INTO_DECIMAL) + SmartDeviceConfig.MAC_48_E6_95_SERIAL);
                } else {
                    moduleSerialNumber = String.valueOf(Long.parseLong(getRemoveColonMacFormat(macAddress), 16) - SmartDeviceConfig.MAC_1C_CA_E3_DECIMAL);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return moduleSerialNumber;
    }

    /**
     * Same conversion as getMacToSerial, then left-padded with zeros to eight characters: "12345"
     * becomes "00012345", and longer serials stay as they are. Empty or unparsable input returns
     * "0" unpadded, because the exception skips the padding.
     */
    public static String getMacToSerialWithPrefixZero(String macAddress) {
        String moduleSerialNumber = "0";
        try {

            if (!TextUtils.isEmpty(macAddress)) {
                if (macAddress.startsWith(SmartDeviceConfig.MAC_48_E6_95_PREFIX_WITHOUT_COLON) || macAddress.startsWith(SmartDeviceConfig.MAC_48_E6_95_PREFIX)) {
                    moduleSerialNumber = String.valueOf((Long.parseLong(getRemoveColonMacFormat(macAddress), 16) - SmartDeviceConfig.MAC_48_E6_95_SERIAL_INTO_DECIMAL) + SmartDeviceConfig.MAC_48_E6_95_SERIAL);
                } else {
                    moduleSerialNumber = String.valueOf(Long.parseLong(getRemoveColonMacFormat(macAddress), 16) - SmartDeviceConfig.MAC_1C_CA_E3_DECIMAL);
                }

                StringBuilder moduleSerialNumberPrefix = new StringBuilder();
                // The loop adds 8 - length zeros; moduleSerialNumber does not change inside the
                // loop, so the bound stays fixed.
                for (int i = 0; i < 8 - moduleSerialNumber.length(); i++) {
                    moduleSerialNumberPrefix.append("0");
                }
                moduleSerialNumber = (moduleSerialNumberPrefix.append(moduleSerialNumber)).toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return moduleSerialNumber;
    }


    /**
     * Reverses getMacToSerial: serials above MAC_48_E6_95_SERIAL map back into that range, and the
     * rest add MAC_1C_CA_E3_DECIMAL. Output is uppercase hex without colons; Long.toHexString
     * drops leading zeros, so the result can be shorter than 12 digits, and getMacFormat adds the
     * colons. A null serialNumber throws when it is unboxed.
     */
    public static String getSerialToMac(Long serialNumber) {
        String macAddress;

        if (serialNumber > SmartDeviceConfig.MAC_48_E6_95_SERIAL) {
            macAddress = Long.toHexString((serialNumber - SmartDeviceConfig.MAC_48_E6_95_SERIAL) + SmartDeviceConfig.MAC_48_E6_95_SERIAL_INTO_DECIMAL).toUpperCase();
        } else {
            macAddress = Long.toHexString(serialNumber + SmartDeviceConfig.MAC_1C_CA_E3_DECIMAL).toUpperCase();
        }

        return macAddress;
    }

    /**
     * Inserts ':' after every two characters. i / 3 counts the colons already added, so the bound
     * follows the growing builder: "AABBCCDDEEFF" gets colons at 2, 5, 8, 11 and 14, and the loop
     * stops at 17, giving "AA:BB:CC:DD:EE:FF". The input's letter case is kept.
     */
    public static String getMacFormat(String macAddress) {
        StringBuilder newString = new StringBuilder(macAddress);
        for (int i = 2; i < macAddress.length() + i / 3; i = i + 3) {
            newString.insert(i, ':');
        }
        return newString.toString();
    }

    /**
     * Removes colons; null or empty input returns twelve zeros, so callers that parse the result
     * as hex get 0 instead of an exception.
     */
    public static String getRemoveColonMacFormat(String macAddress) {
        if (!TextUtils.isEmpty(macAddress)) {
            return macAddress.replace(":", "");
        }
        return "000000000000";
    }

    /**
     * Lowercase hex pairs joined by ':', so {(byte) 0xAB, 0x01} gives "ab:01"; null gives "". The
     * String overload instead keeps the case of its input.
     */
    public static String getMacFormat(byte[] mac) {
        StringBuilder sb = new StringBuilder(18);
        if (mac != null) {
            for (byte b : mac) {
                if (sb.length() > 0) {
                    sb.append(':');
                }
                sb.append(String.format("%02x", b));
            }
        }
        return sb.toString();
    }

    /**
     * Chooses the BLE password for macAddress: the whitelist row's default password, else the
     * unassigned row's. The defaultPassword argument then overrides both when it is non-empty.
     * Only when the argument and the stored values are all empty does it fall back to
     * DefaultPassword.PWD_DEFAULT. On an exception it logs and returns whatever was chosen so far,
     * possibly null.
     */
    public static final synchronized String getBLEPassword(Context context, String macAddress, String defaultPassword) {
        String password = null;
        try {
            List<SqLiteWhiteListDeviceModel> sqLiteWhiteListDeviceModelList = new SqLiteWhiteListDeviceModel().load(context.getApplicationContext(), "MacAddress = ?", new String[]{macAddress});
            if (sqLiteWhiteListDeviceModelList != null && sqLiteWhiteListDeviceModelList.size() > 0) {
                SqLiteWhiteListDeviceModel sqLiteWhiteListDeviceModel = sqLiteWhiteListDeviceModelList.get(0);
                if (sqLiteWhiteListDeviceModel != null) {
                    password = sqLiteWhiteListDeviceModel.getDefaultPassword();

                    // Debug builds log the password itself; other builds log only that a non-empty
                    // one exists.
                    if (SDKInsigma.isDebug()) {
                        MyBugfender.Log.d(TAG, "MacAddress : " + macAddress + " WhiteListDevice DefaultPassword : " + password, Log.VERBOSE);
                    } else {
                        if (!TextUtils.isEmpty(password)) {
                            MyBugfender.Log.d(TAG, "MacAddress : " + macAddress + " WhiteListDevice DefaultPassword I Have", Log.VERBOSE);
                        }
                    }
                }
            }


            // The unassigned table is read only when the whitelist gave nothing, so a whitelist
            // entry wins when both tables hold the MAC.
            if (TextUtils.isEmpty(password)) {
                List<SqLiteUnassignedDeviceModel> sqLiteUnassignedDeviceModelList = new SqLiteUnassignedDeviceModel().load(context.getApplicationContext(), "MacAddress = ?", new String[]{macAddress});
                if (sqLiteUnassignedDeviceModelList != null && sqLiteUnassignedDeviceModelList.size() > 0) {
                    SqLiteUnassignedDeviceModel sqLiteUnassignedDeviceModel = sqLiteUnassignedDeviceModelList.get(0);
                    if (sqLiteUnassignedDeviceModel != null) {
                        password = sqLiteUnassignedDeviceModel.getDefaultPassword();

                        if (SDKInsigma.isDebug()) {
                            MyBugfender.Log.d(TAG, "MacAddress : " + macAddress + " UnassignedDevice DefaultPassword : " + password, Log.VERBOSE);
                        } else {
                            if (!TextUtils.isEmpty(password)) {
                                MyBugfender.Log.d(TAG, "MacAddress : " + macAddress + " UnassignedDevice DefaultPassword I Have", Log.VERBOSE);
                            }
                        }
                    }
                }
            }

            // A given password takes priority over the stored one
            if (TextUtils.isEmpty(defaultPassword)) {
                if (TextUtils.isEmpty(password)) {
                    password = DefaultPassword.PWD_DEFAULT.getPassword();

                    MyBugfender.Log.d(TAG, "MacAddress : " + macAddress + " DefaultPassword : " + password, Log.VERBOSE);
                }
            } else {
                password = defaultPassword;
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
        return password;
    }

    /**
     * True when the MAC has a whitelist row or, failing that, an unassigned row; a failing query
     * gives false.
     */
    public static final synchronized boolean hasDeviceAccess(Context context, String macAddress) {
        boolean hasDeviceAccess = false;
        try {

            List<SqLiteWhiteListDeviceModel> sqLiteWhiteListDeviceModelList = new SqLiteWhiteListDeviceModel().load(context.getApplicationContext(), "MacAddress = ?", new String[]{macAddress});
            if (sqLiteWhiteListDeviceModelList != null && sqLiteWhiteListDeviceModelList.size() > 0) {
                hasDeviceAccess = true;
            }


            if (!hasDeviceAccess) {
                List<SqLiteUnassignedDeviceModel> sqLiteUnassignedDeviceModelList = new SqLiteUnassignedDeviceModel().load(context.getApplicationContext(), "MacAddress = ?", new String[]{macAddress});
                if (sqLiteUnassignedDeviceModelList != null && sqLiteUnassignedDeviceModelList.size() > 0) {
                    hasDeviceAccess = true;
                }
            }

        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
        return hasDeviceAccess;
    }

    /**
     * Same lookup order as the three-argument overload, but with no argument override and no
     * built-in default. Returns "" when neither table has the MAC; otherwise it returns the stored
     * value as it is.
     */
    public static final synchronized String getBLEPassword(Context context, String macAddress) {
        String password = "";
        try {

            List<SqLiteWhiteListDeviceModel> sqLiteWhiteListDeviceModelList = new SqLiteWhiteListDeviceModel().load(context.getApplicationContext(), "MacAddress = ?", new String[]{macAddress});
            if (sqLiteWhiteListDeviceModelList != null && sqLiteWhiteListDeviceModelList.size() > 0) {
                SqLiteWhiteListDeviceModel sqLiteWhiteListDeviceModel = sqLiteWhiteListDeviceModelList.get(0);
                if (sqLiteWhiteListDeviceModel != null) {
                    password = sqLiteWhiteListDeviceModel.getDefaultPassword();

                    if (SDKInsigma.isDebug()) {
                        MyBugfender.Log.d(TAG, "MacAddress : " + macAddress + " WhiteListDevice DefaultPassword : " + password, Log.VERBOSE);
                    } else {
                        if (!TextUtils.isEmpty(password)) {
                            MyBugfender.Log.d(TAG, "MacAddress : " + macAddress + " WhiteListDevice DefaultPassword I Have", Log.VERBOSE);
                        }
                    }
                }
            }


            if (TextUtils.isEmpty(password)) {
                List<SqLiteUnassignedDeviceModel> sqLiteUnassignedDeviceModelList = new SqLiteUnassignedDeviceModel().load(context.getApplicationContext(), "MacAddress = ?", new String[]{macAddress});
                if (sqLiteUnassignedDeviceModelList != null && sqLiteUnassignedDeviceModelList.size() > 0) {
                    SqLiteUnassignedDeviceModel sqLiteUnassignedDeviceModel = sqLiteUnassignedDeviceModelList.get(0);
                    if (sqLiteUnassignedDeviceModel != null) {
                        password = sqLiteUnassignedDeviceModel.getDefaultPassword();

                        if (SDKInsigma.isDebug()) {
                            MyBugfender.Log.d(TAG, "MacAddress : " + macAddress + " UnassignedDevice DefaultPassword : " + password, Log.VERBOSE);
                        } else {
                            if (!TextUtils.isEmpty(password)) {
                                MyBugfender.Log.d(TAG, "MacAddress : " + macAddress + " UnassignedDevice DefaultPassword I Have", Log.VERBOSE);
                            }
                        }
                    }
                }
            }


        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
        return password;
    }

    /**
     * Picks one of five stored password groups: passwordIndex 0 to 4 selects groups 1 to 5. In a
     * whitelist row an empty group falls back to the matching DefaultPassword constant. The
     * unassigned table is consulted only if the password is still empty, with the same fallbacks,
     * and a fixed per-index literal is the last resort. Any other index ends as "".
     */
    public static final synchronized String getMultiBLEPassword(Context context, String macAddress, int passwordIndex) {
        String password = null;
        try {

            List<SqLiteWhiteListDeviceModel> sqLiteWhiteListDeviceModelList = new SqLiteWhiteListDeviceModel().load(context.getApplicationContext(), "MacAddress = ?", new String[]{macAddress});
            if (sqLiteWhiteListDeviceModelList != null && sqLiteWhiteListDeviceModelList.size() > 0) {
                SqLiteWhiteListDeviceModel sqLiteWhiteListDeviceModel = sqLiteWhiteListDeviceModelList.get(0);
                if (sqLiteWhiteListDeviceModel != null) {

                    switch (passwordIndex) {
                        case 0:
                            if (!TextUtils.isEmpty(sqLiteWhiteListDeviceModel.getPasswordGroup1())) {
                                password = sqLiteWhiteListDeviceModel.getPasswordGroup1();
                            } else {
                                password = DefaultPassword.PD_DEFAULT_ZERO.getPassword();
                            }
                            break;

                        case 1:
                            if (!TextUtils.isEmpty(sqLiteWhiteListDeviceModel.getPasswordGroup2())) {
                                password = sqLiteWhiteListDeviceModel.getPasswordGroup2();
                            } else {
                                password = DefaultPassword.PD_DEFAULT_ONE.getPassword();
                            }
                            break;

                        case 2:
                            if (!TextUtils.isEmpty(sqLiteWhiteListDeviceModel.getPasswordGroup3())) {
                                password = sqLiteWhiteListDeviceModel.getPasswordGroup3();
                            } else {
                                password = DefaultPassword.PD_DEFAULT_TWO.getPassword();
                            }
                            break;

                        case 3:
                            if (!TextUtils.isEmpty(sqLiteWhiteListDeviceModel.getPasswordGroup4())) {
                                password = sqLiteWhiteListDeviceModel.getPasswordGroup4();
                            } else {
                                password = DefaultPassword.PD_DEFAULT_THREE.getPassword();
                            }
                            break;

                        case 4:
                            if (!TextUtils.isEmpty(sqLiteWhiteListDeviceModel.getPasswordGroup5())) {
                                password = sqLiteWhiteListDeviceModel.getPasswordGroup5();
                            } else {
                                password = DefaultPassword.PD_DEFAULT_FOUR.getPassword();
                            }
                            break;
                    }

                    if (SDKInsigma.isDebug()) {
                        MyBugfender.Log.d(TAG, "MacAddress : " + macAddress + " WhiteListDevice MultiPassword : " + password + " PasswordIndex : " + passwordIndex, Log.VERBOSE);
                    } else {
                        if (!TextUtils.isEmpty(password)) {
                            MyBugfender.Log.d(TAG, "MacAddress : " + macAddress + " WhiteListDevice MultiPassword I Have and PasswordIndex : " + passwordIndex, Log.VERBOSE);
                        }
                    }
                }
            }


            if (TextUtils.isEmpty(password)) {
                List<SqLiteUnassignedDeviceModel> sqLiteUnassignedDeviceModelList = new SqLiteUnassignedDeviceModel().load(context.getApplicationContext(), "MacAddress = ?", new String[]{macAddress});
                if (sqLiteUnassignedDeviceModelList != null && sqLiteUnassignedDeviceModelList.size() > 0) {
                    SqLiteUnassignedDeviceModel sqLiteUnassignedDeviceModel = sqLiteUnassignedDeviceModelList.get(0);
                    if (sqLiteUnassignedDeviceModel != null) {

                        switch (passwordIndex) {
                            case 0:
                                if (!TextUtils.isEmpty(sqLiteUnassignedDeviceModel.getPasswordGroup1())) {
                                    password = sqLiteUnassignedDeviceModel.getPasswordGroup1();
                                } else {
                                    password = DefaultPassword.PD_DEFAULT_ZERO.getPassword();
                                }
                                break;

                            case 1:
                                if (!TextUtils.isEmpty(sqLiteUnassignedDeviceModel.getPasswordGroup2())) {
                                    password = sqLiteUnassignedDeviceModel.getPasswordGroup2();
                                } else {
                                    password = DefaultPassword.PD_DEFAULT_ONE.getPassword();
                                }
                                break;

                            case 2:
                                if (!TextUtils.isEmpty(sqLiteUnassignedDeviceModel.getPasswordGroup3())) {
                                    password = sqLiteUnassignedDeviceModel.getPasswordGroup3();
                                } else {
                                    password = DefaultPassword.PD_DEFAULT_TWO.getPassword();
                                }
                                break;

                            case 3:
                                if (!TextUtils.isEmpty(sqLiteUnassignedDeviceModel.getPasswordGroup4())) {
                                    password = sqLiteUnassignedDeviceModel.getPasswordGroup4();
                                } else {
                                    password = DefaultPassword.PD_DEFAULT_THREE.getPassword();
                                }
                                break;

                            case 4:
                                if (!TextUtils.isEmpty(sqLiteUnassignedDeviceModel.getPasswordGroup5())) {
                                    password = sqLiteUnassignedDeviceModel.getPasswordGroup5();
                                } else {
                                    password = DefaultPassword.PD_DEFAULT_FOUR.getPassword();
                                }
                                break;
                        }

                        if (SDKInsigma.isDebug()) {
                            MyBugfender.Log.d(TAG, "MacAddress : " + macAddress + " UnassignedDevice MultiPassword : " + password + " PasswordIndex : " + passwordIndex, Log.VERBOSE);
                        } else {
                            if (!TextUtils.isEmpty(password)) {
                                MyBugfender.Log.d(TAG, "MacAddress : " + macAddress + " UnassignedDevice MultiPassword I Have and PasswordIndex : " + passwordIndex, Log.VERBOSE);
                            }
                        }
                    }
                }
            }

            // Last resort, reached when neither table had a row for the MAC, when the index is
            // outside 0 to 4, or when the DefaultPassword fallback was itself empty.
            if (TextUtils.isEmpty(password)) {
                switch (passwordIndex) {
                    case 0:
                        password = "abc@1234";
                        break;

                    case 1:
                        password = "bcd@2345";
                        break;

                    case 2:
                        password = "cde@3456";
                        break;

                    case 3:
                        password = "def@4567";
                        break;

                    case 4:
                        password = "efg@5678";
                        break;

                    default:
                        password = "";
                        break;
                }
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
        return password;
    }

    /**
     * Returns the first unassigned row whose SerialNumber or MacAddress equals the argument, so
     * one string can be either; null when nothing matches or the query fails.
     */
    public static final synchronized SqLiteUnassignedDeviceModel getUnassignedDeviceModel(Context context, String serialOrMacAddress) {

        SqLiteUnassignedDeviceModel sqLiteUnassignedDeviceModel = null;
        try {

            List<SqLiteUnassignedDeviceModel> sqLiteUnassignedDeviceModelList = new SqLiteUnassignedDeviceModel().load(context.getApplicationContext(), "SerialNumber = ? OR MacAddress = ?", new String[]{serialOrMacAddress, serialOrMacAddress});
            if (sqLiteUnassignedDeviceModelList != null && sqLiteUnassignedDeviceModelList.size() > 0) {
                sqLiteUnassignedDeviceModel = sqLiteUnassignedDeviceModelList.get(0);
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }

        return sqLiteUnassignedDeviceModel;
    }

    /**
     * Same match as getUnassignedDeviceModel but against the whitelist. A blank new model replaces
     * null, so callers never receive null and must inspect the fields to detect a miss.
     */
    public static final synchronized SqLiteWhiteListDeviceModel getWhiteListDeviceModel(Context context, String serialOrMacAddress) {

        SqLiteWhiteListDeviceModel sqLiteWhiteListDeviceModel = null;
        try {

            List<SqLiteWhiteListDeviceModel> sqLiteWhiteListDeviceModelList = new SqLiteWhiteListDeviceModel().load(context.getApplicationContext(), "SerialNumber = ? OR MacAddress = ?", new String[]{serialOrMacAddress, serialOrMacAddress});
            if (sqLiteWhiteListDeviceModelList != null && sqLiteWhiteListDeviceModelList.size() > 0) {
                sqLiteWhiteListDeviceModel = sqLiteWhiteListDeviceModelList.get(0);
            }
        } catch (Exception e) {

            MyBugfender.Log.e(TAG, e);
        }

        return sqLiteWhiteListDeviceModel == null ? new SqLiteWhiteListDeviceModel() : sqLiteWhiteListDeviceModel;
    }

    /**
     * Sets the last record event time on the first whitelist row matching the serial or MAC, then
     * saves it; false when nothing matches or anything throws.
     */
    public static final synchronized boolean setWhitelistLastRecordEventTime(Context context, String serialOrMacAddress, String lastRecordEventTime) {
        try {

            boolean isSave = false;
            List<SqLiteWhiteListDeviceModel> sqLiteWhiteListDeviceModelList = new SqLiteWhiteListDeviceModel().load(context.getApplicationContext(),
                    "SerialNumber = ? OR MacAddress = ?", new String[]{serialOrMacAddress, serialOrMacAddress});

            if (sqLiteWhiteListDeviceModelList != null && sqLiteWhiteListDeviceModelList.size() > 0) {
                SqLiteWhiteListDeviceModel sqLiteWhiteListDeviceModel = sqLiteWhiteListDeviceModelList.get(0);
                if (sqLiteWhiteListDeviceModel != null) {

                    sqLiteWhiteListDeviceModel.setLastRecordEventTime(lastRecordEventTime);

                    sqLiteWhiteListDeviceModel.save(context);

                    isSave = true;
                }
            }

            return isSave;

        } catch (Exception e) {

            MyBugfender.Log.e(TAG, e);
        }

        return false;
    }


    /**
     * Maps codes 0 to 8 to their PasswordError messages, logs the text under the caller's tag and
     * returns it. Unknown codes return the code itself as text, so 12 gives "12".
     */
    public static final String ShowPasswordFailedAction(String tag, int errorCode) {
        String retVal = errorCode + "";

        switch (errorCode) {
            case 0:
                retVal = PasswordError.FAIL.getErrorMessage();
                break;

            case 1:
                retVal = PasswordError.INVALID_PASSWORD.getErrorMessage();
                break;

            case 2:
                retVal = PasswordError.INVALID_LEVEL.getErrorMessage();
                break;

            case 3:
                retVal = PasswordError.AUTHORIZATION_FAIL.getErrorMessage();
                break;

            case 4:
                retVal = PasswordError.INVALID_COMMAND.getErrorMessage();
                break;

            case 5:
                retVal = PasswordError.INVALID_COMMAND_SQN_NUM.getErrorMessage();
                break;

            case 6:
                retVal = PasswordError.INVALID_EVENT_INDEX.getErrorMessage();
                break;

            case 7:
                retVal = PasswordError.INVALID_SUB_COMMAND.getErrorMessage();
                break;

            case 8:
                retVal = PasswordError.INVALID_VALUE.getErrorMessage();
                break;

            default:
                break;
        }

        MyBugfender.Log.i(tag, retVal, Log.DEBUG);

        return retVal;
    }

    /**
     * Builds a MAC-like string from the Android ID returned by MyBugfender: the last four
     * characters are dropped and the rest is uppercased and colon-separated, so a 16-character id
     * yields six pairs. A missing id, the literal "null", a too-short id or any error returns the
     * fixed defaultMac.
     */
    public static final synchronized String getWIFIMacAddress(Context context) {
        String defaultMac = "02:00:00:00:00:00";
        try {
            String androidId = MyBugfender.getAndroidId(context);
            if (!TextUtils.isEmpty(androidId) && !"null".equals(androidId)) {
                return getMacFormat(androidId.substring(0, androidId.length() - 4).toUpperCase());
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }

        return defaultMac;
    }

    /**
     * Reads the sticky battery broadcast by registering a null receiver, which returns the last
     * ACTION_BATTERY_CHANGED intent without keeping a registration. Android 13 and later take the
     * overload with an export flag. The level is level / scale * 100 truncated to a byte, so level
     * 45 of 100 gives 45; missing extras give 50.
     */
    public static byte getBatteryLevel(Context context) {
        Intent batteryIntent = null;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED), Context.RECEIVER_EXPORTED);
        } else {
            batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        }
        int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

        if (level == -1 || scale == -1) {
            return 50;
        }

        return (byte) (((float) level / (float) scale) * 100.0f);
    }

    /**
     * Uses the one-argument URLEncoder.encode, which encodes with the platform default charset
     * (UTF-8 on Android) and turns spaces into '+'. A null value throws.
     */
    public static final String getURLEncode(String value) {
        String str = URLEncoder.encode(value);

        if (TextUtils.isEmpty(str)) {
            str = "";
        }

        return str;
    }

    /**
     * Associated when the MAC is whitelisted, or when the assigned table holds the cooler serial
     * as CoolerId or, if a MAC was given, that MAC. With an empty MAC only the CoolerId is
     * checked. Failures give false.
     */
    public static final synchronized boolean isAssociated(Context context, String coolerSerialNumber, String macAddress) {
        boolean isAssociated = false;
        try {

            List<SqLiteWhiteListDeviceModel> sqLiteWhiteListDeviceModelList = null;
            if (!TextUtils.isEmpty(macAddress)) {
                sqLiteWhiteListDeviceModelList = new SqLiteWhiteListDeviceModel().load(context.getApplicationContext(), "MacAddress = ?", new String[]{macAddress});
                if (sqLiteWhiteListDeviceModelList != null && sqLiteWhiteListDeviceModelList.size() > 0) {
                    isAssociated = true;
                }
            }

            if (!isAssociated) {
                List<SqLiteAssignedDeviceModel> sqLiteAssignedDeviceModelList = null;

                if (TextUtils.isEmpty(macAddress)) {
                    sqLiteAssignedDeviceModelList = new SqLiteAssignedDeviceModel().load(context.getApplicationContext(), " CoolerId = ?", new String[]{coolerSerialNumber});
                } else {
                    sqLiteAssignedDeviceModelList = new SqLiteAssignedDeviceModel().load(context.getApplicationContext(), " CoolerId = ? OR MacAddress = ?", new String[]{coolerSerialNumber, macAddress});
                }

                if (sqLiteAssignedDeviceModelList != null && sqLiteAssignedDeviceModelList.size() > 0) {
                    isAssociated = true;
                }
            }

        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }

        return isAssociated;
    }


    /**
     * Whitelist-only variant of isAssociated; an empty MAC is never associated.
     */
    public static synchronized boolean isAssociatedFFMBPara(Context context, String macAddress) {
        boolean isAssociated = false;
        try {

            if (!TextUtils.isEmpty(macAddress)) {

                List<SqLiteWhiteListDeviceModel> sqLiteWhiteListDeviceModelList = new SqLiteWhiteListDeviceModel().load(context.getApplicationContext(), "MacAddress = ?", new String[]{macAddress});
                if (sqLiteWhiteListDeviceModelList != null && sqLiteWhiteListDeviceModelList.size() > 0) {
                    isAssociated = true;
                }

            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
        return isAssociated;
    }

    /**
     * Available means the MAC has a row in the unassigned table; any failure gives false.
     */
    public static final synchronized boolean isDeviceAvailableForAssociation(Context context, String macAddress) {
        boolean isAvailable = false;
        try {

            List<SqLiteUnassignedDeviceModel> sqLiteUnassignedDeviceModelList = new SqLiteUnassignedDeviceModel().load(context.getApplicationContext(), "MacAddress = ?", new String[]{macAddress});
            if (sqLiteUnassignedDeviceModelList != null && sqLiteUnassignedDeviceModelList.size() > 0) {
                isAvailable = true;
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }

        return isAvailable;
    }

    /**
     * Looks in the unassigned table first, then the whitelist, and returns the first row's type
     * id; 0 when neither holds the MAC. Each lookup has its own try, so a failing first query
     * still lets the whitelist be checked.
     */
    public static final synchronized int getSmartDeviceTypeIdFromUnassignedDeviceList(Context context, String macAddress) {
        int smartDeviceTypeId = 0;

        try {

            List<SqLiteUnassignedDeviceModel> sqLiteUnassignedDeviceModelList = new SqLiteUnassignedDeviceModel().load(context.getApplicationContext(), "MacAddress = ?", new String[]{macAddress});
            if (sqLiteUnassignedDeviceModelList != null && sqLiteUnassignedDeviceModelList.size() > 0) {
                MyBugfender.Log.d(TAG, "getSmartDeviceTypeIdFromUnassignedDeviceList sqLiteUnassignedDeviceModelList => ", Log.INFO);

                return sqLiteUnassignedDeviceModelList.get(0).getSmartDeviceTypeId();
            }

        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }

        try {


            List<SqLiteWhiteListDeviceModel> sqLiteWhiteListDeviceModelList = new SqLiteWhiteListDeviceModel().load(context.getApplicationContext(), "MacAddress = ?", new String[]{macAddress});
            if (sqLiteWhiteListDeviceModelList != null && sqLiteWhiteListDeviceModelList.size() > 0) {
                MyBugfender.Log.d(TAG, "getSmartDeviceTypeIdFromUnassignedDeviceList sqLiteWhiteListDeviceModelList => ", Log.INFO);

                return sqLiteWhiteListDeviceModelList.get(0).getSmartDeviceTypeId();
            }

        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }

        return smartDeviceTypeId;
    }


    /**
     * Compares the class names of running services. From Android 8 on, getRunningServices returns
     * only the caller's own services, so there this only detects services of the calling app.
     */
    public static boolean isServiceRunning(Context context, String serviceClassName) {
        final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        final List<ActivityManager.RunningServiceInfo> services = activityManager.getRunningServices(Integer.MAX_VALUE);

        for (ActivityManager.RunningServiceInfo runningServiceInfo : services) {
            if (runningServiceInfo.service.getClassName().equals(serviceClassName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Writes text to path, creating or truncating the file; the parent directory must already
     * exist. Returns false after logging on any failure.
     */
    public static synchronized boolean WriteString(String path, String text) {
        try {
            // Create File and if does not have file
            File file = new File(path);

            FileOutputStream fout = new FileOutputStream(file);
            OutputStreamWriter fsOS = new OutputStreamWriter(fout);
            // Write
            fsOS.write(text);
            fsOS.flush();
            fsOS.close();
            fout.close();
            MyBugfender.Log.d(TAG, "File Store Successfully.", Log.INFO);
            return true;
        } catch (Exception exp) {
            MyBugfender.Log.e(TAG, exp);
        }

        return false;
    }

    /**
     * Posts the hide to the view's message queue, so it runs on the UI thread after pending focus
     * and layout work; HIDE_NOT_ALWAYS leaves open a keyboard the user forced open.
     */
    public static synchronized void hideSoftKeyboard(final View view) {
        if (view != null) {
            try {
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Hides the keyboard for the focused view. With no focus, a detached View is used; its window
     * token is null. Because it creates a View, call it on the UI thread.
     */
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(
                Context.INPUT_METHOD_SERVICE);

        View v = activity.getCurrentFocus();
        if (null == v) {
            v = new View(activity);
        }

        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Returns 1 only for AC or USB power; wireless charging or a missing extra give 0. It reads
     * the same sticky broadcast as getBatteryLevel.
     */
    public static byte isChargerConnected(Context context) {
        Intent intent = null;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED),  Context.RECEIVER_EXPORTED);
        } else {
            intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        }

        int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        return (byte) ((plugged == BatteryManager.BATTERY_PLUGGED_AC || plugged == BatteryManager.BATTERY_PLUGGED_USB) ? 1 : 0);
    }

    /**
     * Big-endian four bytes, so 258 gives {0, 0, 1, 2}.
     */
    public static byte[] getIntBytes(int number) {
        return ByteBuffer.allocate(4).putInt(number).array();
    }

    /**
     * Prints sub as two digits except when it is 0: (2, 5) gives "2.05", (2, 12) gives "2.12" and
     * (2, 0) gives "2.0". As floats, 2.05 stays below 2.10, which the threshold comparisons depend
     * on.
     */
    public static final String getDeviceFirmware(int main, int sub) {
        String version = "0.0";

        try {
            String sub_ = "";
            if (sub < 10) {
                if (sub == 0)
                    sub_ = "0";
                else
                    sub_ = "0" + sub;
            } else {
                sub_ = String.valueOf(sub);
            }

            version = main + "." + sub_;
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }

        return version;
    }

    /**
     * Joins main and sub with no padding, so (2, 5) gives "2.5", a different float from
     * getDeviceFirmware's "2.05"; it also logs the result.
     */
    public static String getDeviceFirmwareWithoutZero(int main, int sub) {
        String version = "0.0";

        try {
            version = main + "." + sub;

            MyBugfender.Log.d(TAG, "getDeviceFirmware : FMVersion " + version, Log.INFO);

        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }

        return version;
    }

    /**
     * Shows a one-button alert on the UI thread. The activity is checked again inside the Runnable
     * because it may start finishing between posting and running. With isToBeFinished the dialog
     * cannot be cancelled and its button also finishes the activity; otherwise back cancels it,
     * but outside touches never do. A null buttontext shows "OK".
     */
    private static synchronized void showAlertDialog(final Activity activity, final String message, final String buttontext, final boolean isToBeFinished) {
        try {
            if (activity != null && !activity.isFinishing()) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        /* Before getting Context object make sure that activity is not null and activity is not finishing to avoid Context null pointer exception. */

                        if (activity != null && !activity.isFinishing()) {
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
                            // set dialog message
                            alertDialogBuilder.setMessage("" + message);
                            if (isToBeFinished) {
                                alertDialogBuilder.setCancelable(false);
                            } else {
                                alertDialogBuilder.setCancelable(true);
                            }
                            alertDialogBuilder.setPositiveButton(buttontext == null ? "OK" : buttontext, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    try {
                                        if (dialog != null) {
                                            dialog.dismiss();
                                        }
                                        if (isToBeFinished && activity != null && !activity.isFinishing()) {
                                            activity.finish();
                                        }
                                    } catch (Exception e) {
                                        MyBugfender.Log.e(TAG, e);

                                    }
                                }
                            });
                            // create alert dialog
                            AlertDialog alertDialog = alertDialogBuilder.create();
                            // show it
                            if (isToBeFinished) {
                                alertDialog.setCanceledOnTouchOutside(false);
                                alertDialog.setCancelable(false);
                            } else {
                                alertDialog.setCanceledOnTouchOutside(false);
                                alertDialog.setCancelable(true);
                            }
                            alertDialog.show();
                        }
                    }
                });
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }

    }

    /**
     * Parses firmVersion as a float, so non-numeric text throws NumberFormatException to the
     * caller. The first two types need at least SOLLATEK_FFMB_FIRMWARE_VERSION (2.23, so "2.3"
     * passes), the listed group passes at any version, and every other type fails.
     */
    public static boolean isSupportedEnvironmentEventInterval(SmartDeviceType smartDeviceType, String firmVersion) {
        boolean isSupportedEnvironmentEventInterval = false;
        float fFMVersion = Float.parseFloat(firmVersion);
        if (smartDeviceType == SmartDeviceType.SollatekFFMB || smartDeviceType == SmartDeviceType.SollatekFFM2BB) {
            return isSupportedEnvironmentEventInterval = fFMVersion >= SOLLATEK_FFMB_FIRMWARE_VERSION;
        } else if (smartDeviceType == SmartDeviceType.SollatekGMC4 || smartDeviceType == SmartDeviceType.SollatekGMC4V2
                || smartDeviceType == SmartDeviceType.SollatekGBR3 || smartDeviceType == SmartDeviceType.SollatekFFX
                || smartDeviceType == SmartDeviceType.SollatekFFXV2
                || smartDeviceType == SmartDeviceType.SollatekFFXY
                || smartDeviceType == SmartDeviceType.SollatekFFXYV2
                || smartDeviceType == SmartDeviceType.ImberaCMD
                || smartDeviceType == SmartDeviceType.SollatekJEA) {
            return isSupportedEnvironmentEventInterval = true;
        } else {
            return isSupportedEnvironmentEventInterval;
        }
    }

    /**
     * Seeds the EMD parameter table from the EmdParameters array in assets/EmdParameters.json. An
     * entry is saved with its address as Id only when no row has that Id, so existing rows keep
     * their values and reruns add only new addresses. Missing fields become 0 or "" through optInt
     * and optString; a malformed asset is caught and printed.
     */
    public static synchronized void getEMDParameterList(Context context) {
        try {
            String jsonString = Utils.getTextFromAssets(context, "EmdParameters.json");
            if (!TextUtils.isEmpty(jsonString)) {

                JSONObject json = new JSONObject(jsonString);
                JSONArray jsonArray = json.getJSONArray("EmdParameters");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject emdParametersDataModel = jsonArray.getJSONObject(i);

                    // The address is concatenated into the count condition, so a missing address
                    // becomes Id = 0.
                    long emdParameterDataCount = new SqLiteEMDParameterModel().count(context, "Id = " + emdParametersDataModel.optInt("address"));
                    if (emdParameterDataCount == 0) {
                        SqLiteEMDParameterModel sqLiteEMDParameterDataModel = new SqLiteEMDParameterModel();

                        sqLiteEMDParameterDataModel.setId(emdParametersDataModel.optInt("address"));
                        sqLiteEMDParameterDataModel.setParameterName(emdParametersDataModel.optString("name"));
                        sqLiteEMDParameterDataModel.setParameterByte(emdParametersDataModel.optInt("byte"));
                        sqLiteEMDParameterDataModel.setParameterMinValue(emdParametersDataModel.optInt("min"));
                        sqLiteEMDParameterDataModel.setParameterMaxValue(emdParametersDataModel.optInt("max"));
                        sqLiteEMDParameterDataModel.setParameterUnit(emdParametersDataModel.optString("unit"));
                        sqLiteEMDParameterDataModel.setParameterDataType(emdParametersDataModel.optString("dataType"));

                        sqLiteEMDParameterDataModel.save(context);
                    }
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads assets/FDEParameters.json into FDEParameterData with one compiled INSERT OR REPLACE
     * statement. Ids are array positions plus one, so a rerun replaces rows by position and resets
     * each value to ""; reordering the asset changes which id a parameter gets. The caller
     * supplies an open database.
     */
    public static synchronized void getFDEParameterList(Context context, SQLiteDatabase mSqLiteDatabase) {
        try {
            String jsonString = Utils.getTextFromAssets(context, "FDEParameters.json");
            if (!TextUtils.isEmpty(jsonString)) {

                JSONObject json = new JSONObject(jsonString);
                JSONArray jsonArray = json.getJSONArray("FDEParameters");
                // Compiled once and reused for every row; saveStatement binds each model into it.
                SQLiteStatement statements = mSqLiteDatabase.compileStatement("INSERT OR REPLACE into FDEParameterData (fdeName,fdeKey,fdeUnit,fdeMin,fdeMax,fdeGroup,fdeValue,fdeId) values (?, ?, ?, ?, ?, ?, ?, ?);");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject fdeParamsDataModel = jsonArray.getJSONObject(i);
                    SqLiteFDEParameterModel sqLiteFDEParameterDataModel = new SqLiteFDEParameterModel();
                    sqLiteFDEParameterDataModel.setName(fdeParamsDataModel.optString("name"));
                    sqLiteFDEParameterDataModel.setKey(fdeParamsDataModel.optString("key"));
                    sqLiteFDEParameterDataModel.setMax(String.valueOf(fdeParamsDataModel.optInt("max")));
                    sqLiteFDEParameterDataModel.setMin(String.valueOf(fdeParamsDataModel.optInt("min")));
                    sqLiteFDEParameterDataModel.setUnit(fdeParamsDataModel.optString("unit"));
                    sqLiteFDEParameterDataModel.setGroup(fdeParamsDataModel.optString("group"));
                    sqLiteFDEParameterDataModel.setValue("");
                    sqLiteFDEParameterDataModel.setId(i + 1);
                    sqLiteFDEParameterDataModel.saveStatement(statements);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same loading scheme as getFDEParameterList, applied to GMC4V2Parameters.json and
     * GMC4V2ParameterData.
     */
    public static synchronized void getGMC4V2ParameterList(Context context, SQLiteDatabase mSqLiteDatabase) {
        try {
            String jsonString = Utils.getTextFromAssets(context, "GMC4V2Parameters.json");
            if (!TextUtils.isEmpty(jsonString)) {

                JSONObject json = new JSONObject(jsonString);
                JSONArray jsonArray = json.getJSONArray("GMC4V2Parameters");
                SQLiteStatement statements = mSqLiteDatabase.compileStatement("INSERT OR REPLACE into GMC4V2ParameterData (gmc4v2Name,gmc4v2Key,gmc4v2Unit,gmc4v2Min,gmc4v2Max,gmc4v2Group,gmc4v2Value,gmc4v2Id) values (?, ?, ?, ?, ?, ?, ?, ?);");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject gmc4v2ParamsDataModel = jsonArray.getJSONObject(i);
                    SqLiteGMC4V2ParameterModel sqLiteGMC4V2ParameterDataModel = new SqLiteGMC4V2ParameterModel();
                    sqLiteGMC4V2ParameterDataModel.setName(gmc4v2ParamsDataModel.optString("name"));
                    sqLiteGMC4V2ParameterDataModel.setKey(gmc4v2ParamsDataModel.optString("key"));
                    sqLiteGMC4V2ParameterDataModel.setMax(String.valueOf(gmc4v2ParamsDataModel.optInt("max")));
                    sqLiteGMC4V2ParameterDataModel.setMin(String.valueOf(gmc4v2ParamsDataModel.optInt("min")));
                    sqLiteGMC4V2ParameterDataModel.setUnit(gmc4v2ParamsDataModel.optString("unit"));
                    sqLiteGMC4V2ParameterDataModel.setGroup(gmc4v2ParamsDataModel.optString("group"));
                    sqLiteGMC4V2ParameterDataModel.setValue("");
                    sqLiteGMC4V2ParameterDataModel.setId(i + 1);
                    sqLiteGMC4V2ParameterDataModel.saveStatement(statements);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses an '&'-separated key=value string into models in first-seen key order. "a=1&b=&c"
     * gives a=1, b="" and c=""; a pair with more than one '=' also gets "". A repeated key keeps
     * its first position but takes the last value. An empty string gives one model whose key and
     * value are both empty.
     */
    public static List<SollatekKeyValueModel> parseFFAParameterData(String str) {
        List<SollatekKeyValueModel> itemList = new ArrayList<>();
        List<String> pairs = new ArrayList<String>();
        String[] pairArray = str.split("&");
        if (pairArray.length > 0) {
            Collections.addAll(pairs, pairArray);
            if (pairs.size() > 0) {
                Map<String, String> map = new LinkedHashMap<>();
                for (String pair : pairs) {
                    String[] items = pair.split("=");
                    if (items.length == 2)
                        map.put(items[0], items[1]);
                    else
                        map.put(items[0], "");
                }
                if (map.size() > 0) {
                    Set set = map.entrySet();
                    if (set.size() > 0) {
                        for (Object aSet : set) {
                            Map.Entry me = (Map.Entry) aSet;
                            String key = me.getKey().toString();
                            String value = me.getValue().toString();
                            SollatekKeyValueModel sollatekKeyValueModel = new SollatekKeyValueModel();
                            sollatekKeyValueModel.setKey(key);
                            sollatekKeyValueModel.setValue(value);
                            Timber.tag("SollatekKeyValueModel").d("getData: key --> value " + key + " --> " + value);
                            itemList.add(sollatekKeyValueModel);
                        }
                    }
                }
            }
        }
        return itemList;
    }

    /**
     * Parses '$'-separated key=value pairs into the caller's itemList and returns that same list.
     * Only pairs with exactly one '=' are kept. The value must be an integer, or Integer.valueOf
     * throws NumberFormatException to the caller, and it is reprinted, so "007" becomes "7". Keys
     * rejected by isTCNotSupported are skipped.
     */
    public static List<SollatekKeyValueModel> parseFDEParameterData(String str, List<SollatekKeyValueModel> itemList) {
        List<String> pairs = new ArrayList<String>();
        String[] pairArray = str.split("\\$");
        if (pairArray.length > 0) {
            Collections.addAll(pairs, pairArray);
            if (pairs.size() > 0) {
                Map<String, Integer> map = new LinkedHashMap<>();
                for (String pair : pairs) {
                    String[] items = pair.split("=");
                    if (items.length == 2)
                        map.put(items[0], Integer.valueOf(items[1]));
                }
                if (map.size() > 0) {
                    Set set = map.entrySet();
                    if (set.size() > 0) {
                        for (Object aSet : set) {
                            Map.Entry me = (Map.Entry) aSet;
                            String key = me.getKey().toString();
                            String value = me.getValue().toString();
                            if (!isTCNotSupported(key)) {
                                SollatekKeyValueModel sollatekKeyValueModel = new SollatekKeyValueModel();
                                sollatekKeyValueModel.setKey(key);
                                sollatekKeyValueModel.setValue(value);
                                itemList.add(sollatekKeyValueModel);
                            }
                        }
                    }
                }
            }
        }
        return itemList;
    }

    /**
     * Same parsing as parseFDEParameterData without the key filter; duplicate keys keep their
     * first position with the last value.
     */
    public static List<SollatekKeyValueModel> parseGMC4V2ParameterData(String str, List<SollatekKeyValueModel> itemList) {
        List<String> pairs = new ArrayList<String>();
        String[] pairArray = str.split("\\$");
        if (pairArray.length > 0) {
            Collections.addAll(pairs, pairArray);
            if (pairs.size() > 0) {
                Map<String, Integer> map = new LinkedHashMap<>();
                for (String pair : pairs) {
                    String[] items = pair.split("=");
                    if (items.length == 2)
                        map.put(items[0], Integer.valueOf(items[1]));
                }
                if (map.size() > 0) {
                    Set set = map.entrySet();
                    if (set.size() > 0) {
                        for (Object aSet : set) {
                            Map.Entry me = (Map.Entry) aSet;
                            String key = me.getKey().toString();
                            String value = me.getValue().toString();
                            SollatekKeyValueModel sollatekKeyValueModel = new SollatekKeyValueModel();
                            sollatekKeyValueModel.setKey(key);
                            sollatekKeyValueModel.setValue(value);
                            itemList.add(sollatekKeyValueModel);
                        }
                    }
                }
            }
        }
        return itemList;
    }

    /**
     * Case-insensitive blocklist: tc4 to tc26, td4 to td11, and hw3.
     */
    private static boolean isTCNotSupported(String name) {
        return name.equalsIgnoreCase("tc4") || name.equalsIgnoreCase("tc5") || name.equalsIgnoreCase("tc6") || name.equalsIgnoreCase("tc7") ||
                name.equalsIgnoreCase("tc8") || name.equalsIgnoreCase("tc9") || name.equalsIgnoreCase("tc10") || name.equalsIgnoreCase("tc11") ||
                name.equalsIgnoreCase("tc12") || name.equalsIgnoreCase("tc13") || name.equalsIgnoreCase("tc14") || name.equalsIgnoreCase("tc15") ||
                name.equalsIgnoreCase("tc16") || name.equalsIgnoreCase("tc17") || name.equalsIgnoreCase("tc18") || name.equalsIgnoreCase("tc19") ||
                name.equalsIgnoreCase("tc20") || name.equalsIgnoreCase("tc21") || name.equalsIgnoreCase("tc22") || name.equalsIgnoreCase("tc23") ||
                name.equalsIgnoreCase("tc24") || name.equalsIgnoreCase("tc25") || name.equalsIgnoreCase("tc26") || name.equalsIgnoreCase("td4") ||
                name.equalsIgnoreCase("td5") || name.equalsIgnoreCase("td6") || name.equalsIgnoreCase("td7") || name.equalsIgnoreCase("td8") ||
                name.equalsIgnoreCase("td9") || name.equalsIgnoreCase("td10") || name.equalsIgnoreCase("td11") || name.equalsIgnoreCase("hw3");
    }

    /**
     * Splits seconds into zero-padded hours and minutes, so 3725 gives "01:02". Hours do not wrap
     * at 24, and leftover seconds are dropped.
     */
    public static String getHourAndMinuteFromSecond(int secondValue) {

        long milliseconds = secondValue * 1000L;

        int Hours = (int) (milliseconds / (1000 * 60 * 60));
        int Mins = (int) (milliseconds / (1000 * 60)) % 60;
        return String.format(Locale.ENGLISH, "%02d:%02d", Hours, Mins);
    }

    /**
     * Minutes and seconds within the hour: 125 gives "02:05", and 3725 also gives "02:05" because
     * whole hours are discarded.
     */
    public static String getMinuteFromSecond(int secondValue) {

        long milliseconds = secondValue * 1000;

        int Mins = (int) (milliseconds / (1000 * 60)) % 60;
        int secs = (int) (milliseconds / 1000) % 60;
        return String.format(Locale.ENGLISH, "%02d:%02d", Mins, secs);
    }


    /**
     * Parses an int and returns 0 for null, empty, decimal or out-of-range text: "12" gives 12 and
     * "1.5" gives 0, so a real 0 and a failure look the same.
     */
    public static int isNaN(String value) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Per-type firmware gate for the power-saving advertisement interval. The null check is needed
     * because switching on a null enum throws. Types in the final group pass at any version, and
     * unlisted types fail.
     */
    public static boolean isPowerSavingAdvtIntervalSupported(SmartDeviceType smartDeviceType, float firmwareVersion) {

        if (smartDeviceType != null) {
            switch (smartDeviceType) {

                case SollatekFFMB:

                    if (firmwareVersion >= POWER_SAVING_MODE_FFMB_FW_VERSION) {
                        return true;
                    }

                    break;

                case SollatekGBR1:

                    if (firmwareVersion >= POWER_SAVING_MODE_GBR1_FW_VERSION) {
                        return true;
                    }

                    break;

                case SollatekGBR3:

                    if (firmwareVersion >= POWER_SAVING_MODE_GBR3_FW_VERSION) {
                        return true;
                    }

                    break;

                case SollatekJEA:

                    if (firmwareVersion >= POWER_SAVING_MODE_JEA_FW_VERSION) {
                        return true;
                    }

                    break;

                case SollatekGBR4:

                    if (firmwareVersion >= POWER_SAVING_MODE_GBR4_FW_VERSION) {
                        return true;
                    }

                    break;

                case SmartTag3G:

                    if (firmwareVersion >= POWER_SAVING_SMART_TAG_3G_FW_VERSION) {
                        return true;
                    }

                    break;

                case SmartTag4G:

                    if (firmwareVersion >= POWER_SAVING_SMART_TAG_4G_FW_VERSION) {
                        return true;
                    }

                    break;

                case SmartTag4GV2:

                    if (firmwareVersion >= POWER_SAVING_SMART_TAG_4G_v2_FW_VERSION) {
                        return true;
                    }

                    break;

                case SmartTagM4G:

                    if (firmwareVersion >= POWER_SAVING_SMART_TAG_M_FW_VERSION) {
                        return true;
                    }

                    break;

                case SmartTag5G:

                    if (firmwareVersion >= POWER_SAVING_SMART_TAG_5G_FW_VERSION) {
                        return true;
                    }

                    break;

                case SmartTagSwire:

                    if (firmwareVersion >= POWER_SAVING_SMART_TAG_SWIRE_FW_VERSION) {
                        return true;
                    }

                    break;

                case SmartVisionV6R2:

                    if (firmwareVersion >= POWER_SAVING_SMART_VISION_V6R2_FW_VERSION) {
                        return true;
                    }

                    break;

                case SmartVisionV7R1:

                    if (firmwareVersion >= POWER_SAVING_SMART_VISION_V7R1_FW_VERSION) {
                        return true;
                    }

                    break;

                case SmartTag3G_V3:
                case SmartTag4G_V3:
                case SmartTag4GS_V3:
                case SmartTag5G_V3:
                case SmartTag5GS:
                case SmartTag5GS_V3:
                case PencilSmartVision:
                case SingleCam:
                case IceCamVision:
                case IceCamAON:
                case SollatekFCAx3BB:
                case TemperatureTracker:
                case DoitBeacon:
                case SmartTagAON:
                    return true;
            }
        }

        return false;
    }

    /**
     * Gate for power-saving frames. It differs from the advertisement-interval gate: the 3G tag
     * needs only POWER_SAVING_SMART_TAG_FW_VERSION, several types that are versioned there pass
     * here at any version, SmartTagLoRa is included, and SollatekFCAx3BB is not.
     */
    public static boolean isPowerSavingModeFramesSupported(SmartDeviceType smartDeviceType, float firmVersion) {
        if (smartDeviceType != null) {
            switch (smartDeviceType) {
                case SollatekFFMB:

                    if (firmVersion >= POWER_SAVING_MODE_FFMB_FW_VERSION) {
                        return true;
                    }

                    break;

                case SollatekGBR1:

                    if (firmVersion >= POWER_SAVING_MODE_GBR1_FW_VERSION) {
                        return true;
                    }

                    break;

                case SollatekGBR3:

                    if (firmVersion >= POWER_SAVING_MODE_GBR3_FW_VERSION) {
                        return true;
                    }

                    break;

                case SollatekJEA:

                    if (firmVersion >= POWER_SAVING_MODE_JEA_FW_VERSION) {
                        return true;
                    }

                    break;

                case SollatekGBR4:

                    if (firmVersion >= POWER_SAVING_MODE_GBR4_FW_VERSION) {
                        return true;
                    }

                    break;

                case SmartTag3G:

                    if (firmVersion >= POWER_SAVING_SMART_TAG_FW_VERSION) {
                        return true;
                    }

                    break;

                case SmartTagM4G:

                    if (firmVersion >= POWER_SAVING_SMART_TAG_M_FW_VERSION) {
                        return true;
                    }

                    break;

                case SmartTag5G:

                    if (firmVersion >= POWER_SAVING_SMART_TAG_5G_FW_VERSION) {
                        return true;
                    }

                    break;

                case SmartTagSwire:

                    if (firmVersion >= POWER_SAVING_SMART_TAG_SWIRE_FW_VERSION) {
                        return true;
                    }

                    break;

                case SmartTag4G:
                case SmartVisionV7R1:
                case SmartTag4GV2:
                case SmartTag5GS:
                case SmartTag3G_V3:
                case SmartTag4G_V3:
                case SmartTag4GS_V3:
                case SmartTag5GS_V3:
                case SmartTag5G_V3:
                case PencilSmartVision:
                case SingleCam:
                case IceCamVision:
                case IceCamAON:
                case TemperatureTracker:
                case DoitBeacon:
                case SmartTagAON:
                case SmartTagLoRa:
                    return true;

                case SmartVisionV6R2:

                    if (firmVersion >= POWER_SAVING_SMART_VISION_V6R2_FW_VERSION) {
                        return true;
                    }

                    break;
            }
        }

        return false;
    }

    /**
     * Returns false only for SollatekFFM2BB below EDDY_iBE_POWER_SAVING_MODE_FFM2BB_FW_VERSION;
     * every other type, null included, is supported.
     */
    public static boolean isEddystoneiBeaconPowerSavingSupported(SmartDeviceType smartDeviceType, float firmwareVersion) {

        if (smartDeviceType != null) {
            switch (smartDeviceType) {

                case SollatekFFM2BB:
                    if (firmwareVersion < EDDY_iBE_POWER_SAVING_MODE_FFM2BB_FW_VERSION) {
                        return false;
                    }
            }
        }

        return true;
    }

    /**
     * Delegates to SmartDeviceType.isSTMSupported.
     */
    public static boolean isSTMDfuSupported(SmartDeviceType smartDeviceType) {
        return SmartDeviceType.isSTMSupported(smartDeviceType);
    }

    /**
     * SollatekFFMB needs strictly more than its threshold, the other versioned types need at least
     * theirs, two types pass at any version, and every other type fails.
     */
    public static boolean isChangeLogSupported(SmartDeviceType smartDeviceType, float firmVersion) {
        if (smartDeviceType == SmartDeviceType.SollatekFFMB) {
            if (firmVersion > OPERATION_RELAY_CHANGE_LOG_FIRMWARE_VERSION_FFMB) {
                return true;
            }
        } else if (smartDeviceType == SmartDeviceType.SollatekGBR3) {
            if (firmVersion >= OPERATION_RELAY_CHANGE_LOG_FIRMWARE_VERSION_GBR3) {
                return true;
            }
        } else if (smartDeviceType == SmartDeviceType.SollatekJEA) {
            if (firmVersion >= OPERATION_RELAY_CHANGE_LOG_FIRMWARE_VERSION_JEA) {
                return true;
            }
        } else if (smartDeviceType == SmartDeviceType.SollatekFFM2BB) {
            if (firmVersion >= OPERATION_RELAY_CHANGE_LOG_FIRMWARE_VERSION_FFM2BB) {
                return true;
            }
        } else if (smartDeviceType == SmartDeviceType.SollatekFFX || smartDeviceType == SmartDeviceType.SollatekGMC4) {
            return true;
        } else
            return false;

        return false;
    }

    /**
     * Depends on the type alone; five types qualify.
     */
    public static boolean isBatteryModeTimeOutSupported(SmartDeviceType smartDeviceType) {
        if (smartDeviceType == SmartDeviceType.SollatekGBR1
                || smartDeviceType == SmartDeviceType.SollatekGBR4
                || smartDeviceType == SmartDeviceType.SollatekFCAx3BB
                || smartDeviceType == SmartDeviceType.SollatekGBR3
                || smartDeviceType == SmartDeviceType.SollatekJEA) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * firmwareVersion is not read; the answer depends only on the type.
     */
    public static boolean isDiagnosticsIntervalSupported(SmartDeviceType smartDeviceType, float firmwareVersion) {

        if (smartDeviceType == SmartDeviceType.SollatekFFM2BB
                || smartDeviceType == SmartDeviceType.SollatekGMC4
                || smartDeviceType == SmartDeviceType.SollatekGMC4V2
                || smartDeviceType == SmartDeviceType.SollatekFFX
                || smartDeviceType == SmartDeviceType.SollatekFFXV2
                || smartDeviceType == SmartDeviceType.SollatekFFXY
                || smartDeviceType == SmartDeviceType.SollatekFFXYV2
                || smartDeviceType == SmartDeviceType.SollatekFFMB) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Compares serial-number prefixes rather than enum identity, so any type sharing the reference
     * type's prefix qualifies from 1.3. A null type throws NullPointerException.
     */
    public static boolean isMultipleBoxWidthSupported(SmartDeviceType smartDeviceType, float firmwareVersion) {

        if (smartDeviceType.getSerialNumberPrefix().equalsIgnoreCase(SmartDeviceType.StockSensorIR.getSerialNumberPrefix())) {
            if (firmwareVersion >= MULTIPLE_BOX_WIDTH_SUPPORT_FIRMWARE_VERSION) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each versioned branch returns its comparison directly, so these types never reach the
     * any-version list below.
     */
    public static boolean isLastEventIndexModifySupported(SmartDeviceType smartDeviceType, float firmwareVersion) {
        if (smartDeviceType == SmartDeviceType.SmartTag3G) {
            return firmwareVersion >= LAST_EVENT_INDEX_MODIFY_SUPPORT_SMART_TAG_3G;
        } else if (smartDeviceType == SmartDeviceType.SmartVisionV6R2) {
            return firmwareVersion >= LAST_EVENT_INDEX_MODIFY_SUPPORT_SMART_VISION_V6R2;
        } else if (smartDeviceType == SmartDeviceType.SollatekFFMB) {
            return firmwareVersion >= LAST_EVENT_INDEX_MODIFY_SUPPORT_FFMB;
        } else if (smartDeviceType == SmartDeviceType.SollatekGBR4) {
            return firmwareVersion >= LAST_EVENT_INDEX_MODIFY_SUPPORT_GBR4;
        } else if (smartDeviceType == SmartDeviceType.SollatekJEA) {
            return firmwareVersion >= LAST_EVENT_INDEX_MODIFY_SUPPORT_JEA;
        }
        // The below types support it with any firmware version
        else if (smartDeviceType == SmartDeviceType.SmartTag4G
                || smartDeviceType == SmartDeviceType.SmartTag4GV2
                || smartDeviceType == SmartDeviceType.SmartTagM4G
                || smartDeviceType == SmartDeviceType.SmartTagSwire
                || smartDeviceType == SmartDeviceType.SmartTag5GS
                || smartDeviceType == SmartDeviceType.SmartTag5G
                || smartDeviceType == SmartDeviceType.SmartTagAON
                || smartDeviceType == SmartDeviceType.SmartTrackAON
                || smartDeviceType == SmartDeviceType.SmartTrackAON4G
                || smartDeviceType == SmartDeviceType.SmartVisionV7R1
                || smartDeviceType == SmartDeviceType.PencilSmartVision
                || smartDeviceType == SmartDeviceType.SingleCam
                || smartDeviceType == SmartDeviceType.IceCamVision
                || smartDeviceType == SmartDeviceType.IceCamAON
                || smartDeviceType == SmartDeviceType.SollatekGBR3
                || smartDeviceType == SmartDeviceType.SollatekGBR1
                || smartDeviceType == SmartDeviceType.SmartTag3G_V3
                || smartDeviceType == SmartDeviceType.SmartTag4G_V3
                || smartDeviceType == SmartDeviceType.SmartTag4GS_V3
                || smartDeviceType == SmartDeviceType.SmartTag5GS_V3
                || smartDeviceType == SmartDeviceType.SmartTag5G_V3
                || smartDeviceType == SmartDeviceType.SmartTagLoRa
                || smartDeviceType == SmartDeviceType.SollatekFDE
                || smartDeviceType == SmartDeviceType.TemperatureTracker
                || smartDeviceType == SmartDeviceType.DoitBeacon) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * CRC-16 over every byte, least significant bit first, starting from 0xFFFF with no final XOR.
     * An empty array returns 0xFFFF, and the result always fits in 16 bits.
     */
    public static int getCRC(byte[] data) {
        int i; // Loop through each bit
        int j;
        int crc = 0xffff; // Initial value
        int polynomial = 0xa001; // reversed 0x8005
        for (j = 0; j < data.length; j++) {
            // Masking keeps negative Java bytes as 128 to 255, so sign extension cannot set bits
            // above 15 in crc.
            crc ^= (data[j] & 0xFF);
            // Eight shift steps per byte; the polynomial is XORed in whenever the bit shifted out
            // was 1.
            for (i = 8; i != 0; i--) {
                if ((crc & 0x0001) != 0) {
                    crc >>= 1;
                    crc ^= polynomial;
                } else
                    crc >>= 1;
            }
        }
        return crc;
    }


    /**
     * Writes the JSON array text to a fixed file in the external storage root, replacing it, then
     * toasts success or the exception message. The toasts need a thread with a Looper.
     */
    public static void saveTextFile(Context context, JSONArray mJsonResponse) {
        try {
            //location
            String fileLocation = Environment.getExternalStorageDirectory().getAbsolutePath() + "/smartDeviceTypeConfigList.txt"; //path
            File f = new File(fileLocation);
            f.createNewFile();
            /*
            (f)  ---File output stream-->  (fos)
            (fos) ---output stream writer-->  (osw)
            */

            FileOutputStream fos = new FileOutputStream(f);
            OutputStreamWriter osw = new OutputStreamWriter(fos);
            osw.append(mJsonResponse.toString());
            osw.close();
            fos.close();

            Toast.makeText(context, "Done writing SD 'smartDeviceTypeConfigList.txt'", Toast.LENGTH_SHORT).show();


        } catch (Exception e) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();

        }
    }

    /**
     * Same write-and-toast sequence for a plain string, into its own fixed file in the external
     * storage root.
     */
    public static void saveTextFileDemo(Context context, String mJsonResponse) {
        try {
            //location
            String fileLocation = Environment.getExternalStorageDirectory().getAbsolutePath() + "/brivotec_data_file_enc.txt"; //path
            File f = new File(fileLocation);
            f.createNewFile();
            /*
            (f)  ---File output stream-->  (fos)
            (fos) ---output stream writer-->  (osw)
            */

            FileOutputStream fos = new FileOutputStream(f);
            OutputStreamWriter osw = new OutputStreamWriter(fos);
            osw.append(mJsonResponse);
            osw.close();
            fos.close();

            Toast.makeText(context, "Done writing SD 'smartDeviceTypeConfigList.txt'", Toast.LENGTH_SHORT).show();


        } catch (Exception e) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();

        }
    }

    /**
     * Logs the url and the form fields of a request.
     */
    public static void printNameValuePair(String url, List<NameValuePair> nameValuePairs) {
        // Logged at VERBOSE; a null list logs only the URL.
        StringBuilder builder = new StringBuilder("Request URI : ").append(url);
        if (nameValuePairs != null) {
            for (NameValuePair pair : nameValuePairs) {
                builder.append("\n").append(pair.getName()).append(" = ").append(pair.getValue());
            }
        }
        MyBugfender.Log.d(TAG, builder.toString(), Log.VERBOSE);
    }

    /**
     * A 401 status sets the unauthorized-login flag in SPreferences. The same httpModel is
     * returned either way, so the call can wrap any response.
     */
    public static HttpModel getHttpModel(Context context, HttpModel httpModel) {
        if (context != null && httpModel != null) {
            if (httpModel.getStatusCode() == HttpStatus.SC_UNAUTHORIZED) {
                SPreferences.setIsUnauthorizedLoginRequired(context, true);
            }
        }
        return httpModel;
    }

    /**
     * mkdir creates only the last folder level, so the parent must already exist; the path is
     * returned even if creation fails.
     */
    public static String createDefaultLogFolder(Context context) {
        String fileNamePath = Constants.getBaseFolder(context).getAbsolutePath();

        File folder = new File(fileNamePath);
        if (!folder.exists()) {
            folder.mkdir();
        }

        return fileNamePath;
    }

    /**
     * Computes key[j] - password[i] + 1 for each byte, with j cycling through 0 to 5, so
     * encryptionKey needs at least six bytes. The transform is its own inverse: key 10 and byte 3
     * give 8, and 10 - 8 + 1 gives 3 again, so getDecryptedPassword uses the same formula.
     */
    public static byte[] getEncryptedPassword(byte[] password, byte[] encryptionKey) {
        byte[] encryptedPassword = new byte[password.length];

        int j = 0;

        for (int i = 0; i < password.length; i++) {
            encryptedPassword[i] = (byte) (encryptionKey[j] - password[i] + 1);

            if (++j == 6)
                j = 0;
        }

        return encryptedPassword;
    }

    /**
     * Same arithmetic as getEncryptedPassword; applying it to an encrypted array with the same key
     * restores the original bytes.
     */
    public static byte[] getDecryptedPassword(byte[] password, byte[] encryptionKey) {
        byte[] decryptedPassword = new byte[password.length];

        int j = 0;

        for (int i = 0; i < password.length; i++) {
            decryptedPassword[i] = (byte) (encryptionKey[j] - password[i] + 1);

            if (++j == 6)
                j = 0;
        }

        return decryptedPassword;
    }


    /**
     * Removes leading zeros from the fraction digits: 2.05f prints as "2.05", the fraction "05"
     * parses to 5, and the result is 2.5f; 2.1f stays 2.1f. It converts getDeviceFirmware-style
     * versions to the getDeviceFirmwareWithoutZero style.
     */
    public static float getFirmwareVersionWithoutZero(float firmwareVersion) {
        String version = String.valueOf(firmwareVersion);
        int dotIndex = version.indexOf('.');

        String intString = version.substring(0, dotIndex);
        String afterDecimal = version.substring(dotIndex + 1);

        int firstPart = Integer.parseInt(intString);
        int secondPart = Integer.parseInt(afterDecimal);

        String firmVersion = firstPart + "." + secondPart;
        return Float.parseFloat(firmVersion);
    }

    /**
     * Reverses the first four bytes in place, switching between big- and little-endian order:
     * {1,2,3,4} becomes {4,3,2,1}. The array needs at least four bytes.
     */
    public static void swap4Bytes(byte[] array) {
        swapBytesAt(array, 0, 3);
        swapBytesAt(array, 1, 2);
    }

    private static void swapBytesAt(byte[] d, int index1, int index2) {
        byte temp = d[index1];
        d[index1] = d[index2];
        d[index2] = temp;
    }

    /**
     * Counts only ':' characters, so a colon-formatted six-pair MAC gives 5.
     */
    public static int characterCount(final String str) {
        char[] chars = str.toCharArray();
        int val = 0;
        for (char c : chars) {
            if (Character.valueOf(c).equals(':')) {
                val++;
            }
        }

        return val;

    }

    /**
     * Only the two types named by the COOLER_LOCK_DAYS constants qualify, each from its own
     * minimum.
     */
    public static boolean isCoolerLockDaysSupported(SmartDeviceType smartDeviceType, float firmVersion) {
        boolean lockDaysSupported = false;
        if (smartDeviceType == SmartDeviceType.SollatekJEA && firmVersion >= COOLER_LOCK_DAYS_SUPPORT_FW_VERSION_FOR_JEA) {
            lockDaysSupported = true;
        } else if (smartDeviceType == SmartDeviceType.SollatekFFX && firmVersion >= COOLER_LOCK_DAYS_SUPPORT_FW_VERSION_FOR_FFX) {
            lockDaysSupported = true;
        }
        return lockDaysSupported;
    }

    //Sollatek standby mode supported device check start
    public static boolean isStandbyModeSupported(SmartDeviceType smartDeviceType) {
        // Membership check; the last three terms delegate to SmartDeviceType family tests, so
        // whole families qualify without being listed one by one.
        if (smartDeviceType == SmartDeviceType.SollatekGBR1
                || smartDeviceType == SmartDeviceType.SollatekGBR3
                || smartDeviceType == SmartDeviceType.SollatekGBR4
                || smartDeviceType == SmartDeviceType.SollatekFFMB
                || smartDeviceType == SmartDeviceType.SollatekFFM2BB
                || smartDeviceType == SmartDeviceType.SollatekFFX
                || smartDeviceType == SmartDeviceType.SollatekFFXV2
                || smartDeviceType == SmartDeviceType.SollatekFFXY
                || smartDeviceType == SmartDeviceType.SollatekFFXYV2
                || smartDeviceType == SmartDeviceType.SollatekJEA
                || smartDeviceType == SmartDeviceType.SollatekFCAx3BB
                || smartDeviceType == SmartDeviceType.SollatekGMC4
                || smartDeviceType == SmartDeviceType.SollatekGMC4V2
                || smartDeviceType == SmartDeviceType.SmartTagAON
                || smartDeviceType == SmartDeviceType.ImberaCMD
                || SmartDeviceType.isSmartTag(smartDeviceType)
                || SmartDeviceType.isDoitBeacon(smartDeviceType)
                || SmartDeviceType.isSmartVision(smartDeviceType)) {
            return true;
        } else {
            return false;
        }
    }
    //Sollatek standby mode supported device check end

    public static boolean isEnergySavingParameterSupported(SmartDeviceType smartDeviceType, float firmwareVersion) {
        // The first group passes at any version, the three vision types need at least 2.09 written
        // inline, and the final group passes at any version.
        if (SmartDeviceType.isSmartTag(smartDeviceType)
                || SmartDeviceType.isDoitBeacon(smartDeviceType)
                || smartDeviceType == SmartDeviceType.TemperatureTracker
                || smartDeviceType == SmartDeviceType.SmartTagAON
                || smartDeviceType == SmartDeviceType.SmartBeaconV1R1
                || smartDeviceType == SmartDeviceType.SollatekGBR4
                || smartDeviceType == SmartDeviceType.SollatekFFMB
                || smartDeviceType == SmartDeviceType.SollatekGBR1
                || smartDeviceType == SmartDeviceType.SollatekGBR3
                || smartDeviceType == SmartDeviceType.SollatekJEA
                || smartDeviceType == SmartDeviceType.ImberaCMD) {
            return true;
        } else if ((smartDeviceType == SmartDeviceType.SmartVisionV6R2
                || smartDeviceType == SmartDeviceType.SmartVisionV7R1
                || smartDeviceType == SmartDeviceType.PencilSmartVision)
                && firmwareVersion >= 2.09f) {
            return true;
        } else if (smartDeviceType == SmartDeviceType.IceCamVision
                || smartDeviceType == SmartDeviceType.IceCamAON
                || smartDeviceType == SmartDeviceType.SingleCam) {
            return true;
        } else return false;
    }

    /**
     * Every type except SmartTrackAON qualifies, null included.
     */
    public static boolean isHeartbeatIntervalSupported(SmartDeviceType smartDeviceType) {
        if (smartDeviceType != SmartDeviceType.SmartTrackAON) {
            return true;
        }

        return false;
    }

    public static boolean isMarshmallowAndOnwardOS() {
        // True on API level 23 and later.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * The two types tested first are rejected before the family test, so they stay excluded even
     * if that family includes them. SmartTagAON needs
     * EDDY_iBE_POWER_SAVING_MODE_FFM2BB_FW_VERSION.
     */
    public static boolean isCalibrateGyroSupported(SmartDeviceType smartDeviceType, float firmwareVersion) {
        if (smartDeviceType == SmartDeviceType.IceCamVision
                || smartDeviceType == SmartDeviceType.IceCamAON) {
            return false;
        } else if (smartDeviceType == SmartDeviceType.SmartTagAON
                && firmwareVersion >= EDDY_iBE_POWER_SAVING_MODE_FFM2BB_FW_VERSION) {
            return true;
        } else if (SmartDeviceType.isSmartVision(smartDeviceType)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only the two types tested qualify; null gives false.
     */
    public static boolean isCabinetTypeSupport(SmartDeviceType smartDeviceType) {
        if (smartDeviceType != null) {
            if (smartDeviceType == SmartDeviceType.IceCamVision || smartDeviceType == SmartDeviceType.IceCamAON) {
                return true;
            }
        }
        return false;
    }


    /**
     * Every path returns READ_CALIBRATE_GYRO, whatever the type or firmware.
     */
    public static Commands getReadCalibrateGyroCommand(SmartDeviceType smartDeviceType, float firmwareVersion) {
        if (smartDeviceType == SmartDeviceType.SmartTagAON
                && firmwareVersion >= EDDY_iBE_POWER_SAVING_MODE_FFM2BB_FW_VERSION) {
            return Commands.READ_CALIBRATE_GYRO;
        } else {
            return Commands.READ_CALIBRATE_GYRO;
        }
    }

    /**
     * Builds a Gson with CustomDateDeserializer for Date fields. Passing true calls
     * excludeFieldsWithModifiers(TRANSIENT), which replaces Gson's default exclusion of transient
     * and static fields, so static fields are then serialized too; false keeps the defaults.
     */
    public static Gson getGsonBuilder(boolean isExcludeTransient) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(Date.class, new CustomDateDeserializer());
        return isExcludeTransient ? gsonBuilder.excludeFieldsWithModifiers(Modifier.TRANSIENT).create() : gsonBuilder.create();
    }

    /**
     * Chooses one of three label tables by type. The first returns "" for codes beyond its cases
     * and labels code 22 only for the type matched by its inner check. The third repeats the
     * first's labels. Unlisted types always get "".
     */
    public static String getOperationStatusValue(SmartDeviceType smartDeviceType, int statusId) {
        String condition = "";

        if (smartDeviceType == SmartDeviceType.SollatekFFMB || smartDeviceType == SmartDeviceType.SollatekJEA || smartDeviceType == SmartDeviceType.SollatekGBR3
                || smartDeviceType == SmartDeviceType.SollatekFFM2BB || smartDeviceType == SmartDeviceType.SollatekGMC4 || smartDeviceType == SmartDeviceType.SollatekFFX) {
            switch (statusId) {
                case 0:
                    condition = "Off Mode";
                    break;

                case 1:
                    condition = "On Mode";
                    break;

                case 2:
                    condition = "Wait Mode";
                    break;

                case 3:
                    condition = "Defrost Mode";
                    break;

                case 4:
                    condition = "Test Mode";
                    break;

                case 5:
                    condition = "Pre Defrost Mode";
                    break;

                case 6:
                    condition = "Post Defrost Mode";
                    break;

                case 7:
                    condition = "Post Defrost Recover Mode";
                    break;

                case 8:
                    condition = "Condenser Mode";
                    break;

                case 9:
                    condition = "Probe#1 Faulty Mode";
                    break;

                case 10:
                    condition = "Probe#2 Faulty Mode";
                    break;

                case 11:
                    condition = "Probe#3 Faulty Mode";
                    break;

                case 12:
                    condition = "Probe#4 Faulty Mode";
                    break;

                case 13:
                    condition = "Wait Mode Low Temperature Mode";
                    break;

                case 14:
                    condition = "Wait Mode High Temperature Mode";
                    break;

                case 15:
                    condition = "Off Position Mode";
                    break;

                case 16:
                    condition = "Door Open Mode";
                    break;

                case 17:
                    condition = "Refrigeration Fault Mode";
                    break;

                case 18:
                    condition = "Door Switch Malfunction Mode";
                    break;

                case 19:
                    condition = "Shut Down Mode";
                    break;

                case 20:
                    condition = "Ambient Extreme Temperature Mode";
                    break;

                case 21:
                    condition = "Heater Control Mode";
                    break;

                case 22:
                    if (smartDeviceType == SmartDeviceType.SollatekJEA) {
                        condition = "Look Out Mode";
                    }
                    break;

            }
        } else if (smartDeviceType == SmartDeviceType.SollatekFDE || smartDeviceType == SmartDeviceType.SollatekGBR1) {
            // In this table, codes from 8 on sit one step lower than in the first table, which has
            // a condenser entry at 8; here 8 is the first probe fault, and unknown codes give "Not
            // defined".
            switch (statusId) {
                case 0:
                    condition = "Off Mode";
                    break;

                case 1:
                    condition = "On Mode";
                    break;

                case 2:
                    condition = "Wait Mode";
                    break;

                case 3:
                    condition = "Defrost Mode";
                    break;

                case 4:
                    condition = "Test Mode";
                    break;

                case 5:
                    condition = "Pre-Defrost Mode";
                    break;

                case 6:
                    condition = "Post-Defrost Mode";
                    break;

                case 7:
                    condition = "Post-Defrost Recovery Mode";
                    break;

                case 8:
                    condition = "Prob#1 Faulty Mode";
                    break;

                case 9:
                    condition = "Prob#2 Faulty Mode";
                    break;

                case 10:
                    condition = "Wait Mode Low Temperature Mode";
                    break;

                case 11:
                    condition = "Wait Mode High Temperature Mode";
                    break;

                case 12:
                    condition = "Off Position Mode";
                    break;

                case 13:
                    condition = "Door Open Mode";
                    break;

                default:
                    condition = "Not defined";
                    break;

            }

        } else if (smartDeviceType == SmartDeviceType.SollatekGMC4V2) {
            switch (statusId) {
                case 0:
                    condition = "Off Mode";
                    break;

                case 1:
                    condition = "On Mode";
                    break;

                case 2:
                    condition = "Wait Mode";
                    break;

                case 3:
                    condition = "Defrost Mode";
                    break;

                case 4:
                    condition = "Test Mode";
                    break;

                case 5:
                    condition = "Pre Defrost Mode";
                    break;

                case 6:
                    condition = "Post Defrost Mode";
                    break;

                case 7:
                    condition = "Post Defrost Recover Mode";
                    break;

                case 8:
                    condition = "Condenser Mode";
                    break;

                case 9:
                    condition = "Probe#1 Faulty Mode";
                    break;

                case 10:
                    condition = "Probe#2 Faulty Mode";
                    break;

                case 11:
                    condition = "Probe#3 Faulty Mode";
                    break;

                case 12:
                    condition = "Probe#4 Faulty Mode";
                    break;

                case 13:
                    condition = "Wait Mode Low Temperature Mode";
                    break;

                case 14:
                    condition = "Wait Mode High Temperature Mode";
                    break;

                case 15:
                    condition = "Off Position Mode";
                    break;

                case 16:
                    condition = "Door Open Mode";
                    break;

                case 17:
                    condition = "Refrigeration Fault Mode";
                    break;

                case 18:
                    condition = "Door Switch Malfunction Mode";
                    break;

                case 19:
                    condition = "Shut Down Mode";
                    break;

                case 20:
                    condition = "Ambient Extreme Temperature Mode";
                    break;

                case 21:
                    condition = "Heater Control Mode";
                    break;

                case 22:
                    if (smartDeviceType == SmartDeviceType.SollatekJEA) {
                        condition = "Look Out Mode";
                    }
                    break;

            }

        }

        return condition;
    }

    /**
     * lastClickTime is shared by every caller, so a tap anywhere within the window of the last
     * accepted tap is ignored. Ignored taps do not move the timestamp, and elapsedRealtime is
     * unaffected by wall-clock changes.
     */
    public static boolean isDoubleTappedIgnore() {
        // Ignore taps within 1 second of the previous one
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return true;
        }

        lastClickTime = SystemClock.elapsedRealtime();
        return false;
    }

    /**
     * Elapsed-realtime milliseconds of the last accepted tap, written only by
     * isDoubleTappedIgnore.
     */
    private static long lastClickTime = 0;

    /**
     * Attaches the user id and name to the Bugfender device data; a non-positive id or an empty
     * name is not sent.
     */
    public static void sendBugfenderInfo(int userId, String userName) {
        if (userId > 0) {
            Bugfender.setDeviceString("USER_ID", String.valueOf(userId));
        }

        if (!TextUtils.isEmpty(userName)) {
            Bugfender.setDeviceString("USER_NAME", userName);
        }
    }

    /**
     * Splits a version byte into nibbles: 0x23 gives getDeviceFirmware(2, 3) = "2.03", that is
     * 2.03f. The minor nibble stops at 15, so 0x2F gives 2.15f.
     */
    public static float getFirmwareVersion(int version) {
        return Float.parseFloat(Utils.getDeviceFirmware(((version >> 4) & 0x0F), (version & 0x0F)));
    }

    /**
     * Turns a raw reading into a label: 0 gives "0V", 253 "< 50V", 254 "> 300V", and any other
     * value is offset by 50, so 170 gives "220V".
     */
    public static String getVoltage(int voltage) {
        return voltage == 253 ? "< 50V" : voltage == 0 ? "0V" : voltage == 254 ? "> 300V" : (voltage + 50) + "V";
    }

    /**
     * Membership check over twelve types; firmware plays no part.
     */
    public static boolean isAlarmDetailsSupported(SmartDeviceType smartDeviceType) {
        if (smartDeviceType == SmartDeviceType.SollatekGBR1
                || smartDeviceType == SmartDeviceType.SollatekGBR3
                || smartDeviceType == SmartDeviceType.SollatekGBR4
                || smartDeviceType == SmartDeviceType.SollatekFFMB
                || smartDeviceType == SmartDeviceType.SollatekFFX
                || smartDeviceType == SmartDeviceType.SollatekFFXY
                || smartDeviceType == SmartDeviceType.SollatekFFM2BB
                || smartDeviceType == SmartDeviceType.SollatekJEA
                || smartDeviceType == SmartDeviceType.SollatekGMC4
                || smartDeviceType == SmartDeviceType.SollatekGMC4V2
                || smartDeviceType == SmartDeviceType.SollatekFDE
                || smartDeviceType == SmartDeviceType.SollatekFCAx3BB) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Converts hex pairs with no separators, so "1F" gives (1 << 4) + 15 = 31. Character.digit
     * returns -1 for non-hex characters instead of throwing, and an odd length throws on the final
     * charAt.
     */
    public static byte[] hexStringToByteArray(String paramsHexString) {
        int len = paramsHexString.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(paramsHexString.charAt(i), 16) << 4) + Character.digit(paramsHexString.charAt(i + 1), 16));
        }

        return data;
    }

    /**
     * Left-pads to eight characters by prepending eight zeros and cutting at value.length(), so
     * "123" gives "00000123". Longer values keep only their last eight characters: "123456789"
     * gives "23456789". Null, empty and "null" give "".
     */
    public static String addLeadingZeros(String value) {
        if (TextUtils.isEmpty(value) || "null".equalsIgnoreCase(value)) {
            return "";
        }

        return ("00000000" + value).substring(value.length());
    }

    /**
     * Removes leading zeros but keeps the last character thanks to the (?!$) lookahead: "000120"
     * gives "120" and "000" gives "0".
     */
    public static String removePrefixZero(String str) {
        String regex_remove_prefix_zero = "^0+(?!$)";
        return str.replaceAll(regex_remove_prefix_zero, "");
    }

    /**
     * Returns the Gson JSON of obj, or null for null input or a serialization failure.
     */
    public static String pojoToString(Object obj) {
        if (obj != null) {
            try {
                return new Gson().toJson(obj);
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, "pojoToJSON => ", e);
            }
        }
        return null;
    }

    /**
     * Builds and shows the dialog on the UI thread only while the activity is alive. The negative
     * button is added only when its listener is non-null; a null positive listener still shows a
     * button that just dismisses.
     */
    public static void displayAlertDialog(Activity activity, boolean isCancelable,
                                          String title, String message, String positiveButtonText,
                                          DialogInterface.OnClickListener positiveButtonListener,
                                          String negativeButtonText, DialogInterface.OnClickListener negativeButtonListener) {
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(() -> {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(title);
                builder.setMessage(message);
                builder.setPositiveButton(positiveButtonText, positiveButtonListener);
                if (negativeButtonListener != null) {
                    builder.setNegativeButton(negativeButtonText, negativeButtonListener);
                }
                builder.setCancelable(isCancelable);
                AlertDialog alertDialog = builder.create();

                alertDialog.show();
            });
        }
    }

    /**
     * Left-pads to eight characters by formatting a 0 with the missing width and appending the
     * value: "123" uses %05d%s and gives "00000123", and "" gives "00000000". Eight or more
     * characters come back unchanged, unlike addLeadingZeros, which truncates. Null throws.
     */
    public static String addPrefixZero(String valueWithoutPrefixZero) {
        if (valueWithoutPrefixZero.length() < 8) {
            return String.format("%0" + (8 - valueWithoutPrefixZero.length()) + "d%s", 0, valueWithoutPrefixZero);
        }
        return valueWithoutPrefixZero;
    }

    /**
     * Reverses the order of colon-separated groups and reformats: "AA:BB:CC" gives "CC:BB:AA". A
     * string without colons is a single group and only gets colons inserted.
     */
    public static String reverseMac(String macAddress) {
        if (!TextUtils.isEmpty(macAddress)) {
            String[] gatewayMacArr = macAddress.split(":");
            StringBuilder reverseMacBuilder = new StringBuilder();
            for (int i = gatewayMacArr.length - 1; i >= 0; i--) {
                reverseMacBuilder.append(gatewayMacArr[i]);
            }
            return Utils.getMacFormat(reverseMacBuilder.toString());
        }
        return "";
    }

    /**
     * Returns the static MAC stored in the unassigned row for the device's address; "" when there
     * is no row, the value is empty, or the lookup fails. Unlike the other lookups it is not
     * synchronized and passes context as given.
     */
    public static String getStaticMacAddress(Context context, SmartDevice smartDevice) {
        String staticMac = "";
        try {
            if (smartDevice != null) {
                List<SqLiteUnassignedDeviceModel> sqLiteUnassignedDeviceModels
                        = new SqLiteUnassignedDeviceModel().load(context, "MacAddress = ?", new String[]{smartDevice.getAddress()});
                if (sqLiteUnassignedDeviceModels != null && !sqLiteUnassignedDeviceModels.isEmpty()) {
                    staticMac = sqLiteUnassignedDeviceModels.get(0).getStaticMac();
                    MyBugfender.Log.d(TAG, "getStaticMacAddress => " + staticMac);
                    if (TextUtils.isEmpty(staticMac)) {
                        staticMac = "";
                    }
                }
            }
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }
        return staticMac;
    }

    /**
     * Same eight types as isSollatekGatewayDevices; a change to one list is not reflected in the
     * other.
     */
    public static boolean isShUsernameAndPasswordSupported(SmartDeviceType smartDeviceType) {
        if (smartDeviceType == SmartDeviceType.SollatekFFM2BB
                || smartDeviceType == SmartDeviceType.SollatekFDE
                || smartDeviceType == SmartDeviceType.SollatekGMC4
                || smartDeviceType == SmartDeviceType.SollatekGMC4V2
                || smartDeviceType == SmartDeviceType.SollatekFFX
                || smartDeviceType == SmartDeviceType.SollatekFFXV2
                || smartDeviceType == SmartDeviceType.SollatekFFXY
                || smartDeviceType == SmartDeviceType.SollatekFFXYV2) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isSollatekGatewayDevices(SmartDeviceType smartDeviceType) {
        if (smartDeviceType == SmartDeviceType.SollatekFFM2BB
                || smartDeviceType == SmartDeviceType.SollatekFDE
                || smartDeviceType == SmartDeviceType.SollatekGMC4
                || smartDeviceType == SmartDeviceType.SollatekGMC4V2
                || smartDeviceType == SmartDeviceType.SollatekFFX
                || smartDeviceType == SmartDeviceType.SollatekFFXV2
                || smartDeviceType == SmartDeviceType.SollatekFFXY
                || smartDeviceType == SmartDeviceType.SollatekFFXYV2) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The eight gateway types from isSollatekGatewayDevices plus four more.
     */
    public static boolean isGatewayParametersSupported(SmartDeviceType smartDeviceType) {
        if (smartDeviceType == SmartDeviceType.SollatekFFM2BB
                || smartDeviceType == SmartDeviceType.SollatekFDE
                || smartDeviceType == SmartDeviceType.SollatekGMC4
                || smartDeviceType == SmartDeviceType.SollatekGMC4V2
                || smartDeviceType == SmartDeviceType.SollatekFFX
                || smartDeviceType == SmartDeviceType.SollatekFFXV2
                || smartDeviceType == SmartDeviceType.SollatekFFXY
                || smartDeviceType == SmartDeviceType.SollatekFFXYV2
                || smartDeviceType == SmartDeviceType.TemperatureGateway
                || smartDeviceType == SmartDeviceType.SmartHub4G
                || smartDeviceType == SmartDeviceType.SmartTrackAON4G
                || smartDeviceType == SmartDeviceType.SmartHubCATM) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Five types qualify; the rest, null included, do not.
     */
    public static boolean isBatteryPoweredSupported(SmartDeviceType smartDeviceType) {
        if (smartDeviceType == SmartDeviceType.TemperatureGateway
                || smartDeviceType == SmartDeviceType.SmartHub4G
                || smartDeviceType == SmartDeviceType.SmartHubCATM
                || smartDeviceType == SmartDeviceType.SmartTagAON
                || smartDeviceType == SmartDeviceType.SmartTrackAON4G) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isGPRSNetworkSearchingSequenceSupported(SmartDeviceType smartDeviceType) {
        if (smartDeviceType == SmartDeviceType.SollatekGMC4V2
                || smartDeviceType == SmartDeviceType.SollatekFFXY
                || smartDeviceType == SmartDeviceType.SollatekFDE) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Version-free counterpart of isSupportedEnvironmentEventInterval: the two types gated at 2.23
     * there pass here at any firmware, and SollatekFDE is added.
     */
    public static boolean isEnvironmentIntervalSupported(SmartDeviceType smartDeviceType) {
        if (smartDeviceType == SmartDeviceType.SollatekFFMB
                || smartDeviceType == SmartDeviceType.ImberaCMD
                || smartDeviceType == SmartDeviceType.SollatekFFM2BB
                || smartDeviceType == SmartDeviceType.SollatekFFX
                || smartDeviceType == SmartDeviceType.SollatekFFXV2
                || smartDeviceType == SmartDeviceType.SollatekFFXY
                || smartDeviceType == SmartDeviceType.SollatekFFXYV2
                || smartDeviceType == SmartDeviceType.SollatekGBR3
                || smartDeviceType == SmartDeviceType.SollatekJEA
                || smartDeviceType == SmartDeviceType.SollatekGMC4
                || smartDeviceType == SmartDeviceType.SollatekGMC4V2
                || smartDeviceType == SmartDeviceType.SollatekFDE) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Parses firmVersion as a float, which throws on bad text, then applies a per-type minimum.
     * Four single types and SmartTagAON pass at any version; unlisted types fail.
     */
    public static boolean isSupportedFirmwareEnergySaving(SmartDeviceType smartDeviceType, String firmVersion) {
        boolean isSupportedEnergySaving = false;
        float fFMVersion = Float.parseFloat(firmVersion);
        if (smartDeviceType == SmartDeviceType.SmartBeaconV1R1) {
            return isSupportedEnergySaving = fFMVersion >= SMARTBEACON2G_FIRMWARE_VERSION;
        } else if (smartDeviceType == SmartDeviceType.DoitBeacon) {
            return isSupportedEnergySaving = true;
        } else if (smartDeviceType == SmartDeviceType.IceCamVision
                || smartDeviceType == SmartDeviceType.SingleCam) {
            return isSupportedEnergySaving = true;
        } else if (smartDeviceType == SmartDeviceType.TemperatureTracker) {
            return isSupportedEnergySaving = true;
        } else if (smartDeviceType == SmartDeviceType.SmartTag2G
                || smartDeviceType == SmartDeviceType.SmartTag3G
                || smartDeviceType == SmartDeviceType.SmartTag4G
                || smartDeviceType == SmartDeviceType.SmartTag4GV2
                || smartDeviceType == SmartDeviceType.SmartTagM4G
                || smartDeviceType == SmartDeviceType.SmartTag5GS
                || smartDeviceType == SmartDeviceType.SmartTag5G
                || smartDeviceType == SmartDeviceType.SmartTag3G_V3
                || smartDeviceType == SmartDeviceType.SmartTag4G_V3
                || smartDeviceType == SmartDeviceType.SmartTag4GS_V3
                || smartDeviceType == SmartDeviceType.SmartTag5GS_V3
                || smartDeviceType == SmartDeviceType.SmartTag5G_V3
                || smartDeviceType == SmartDeviceType.SmartTagSwire) {
            return isSupportedEnergySaving = fFMVersion >= SMARTTAG2G_FIRMWARE_VERSION;
        } else if (smartDeviceType == SmartDeviceType.SmartVisionV6R2
                || smartDeviceType == SmartDeviceType.SmartVisionV7R1
                || smartDeviceType == SmartDeviceType.PencilSmartVision) {
            return isSupportedEnergySaving = fFMVersion >= SMARTVISION2G_FIRMWARE_VERSION;
        } else if (smartDeviceType == SmartDeviceType.SollatekFFMB) {
            return isSupportedEnergySaving = fFMVersion >= SOLLATEK_FFMB_FIRMWARE_VERSION;
        } else if (smartDeviceType == SmartDeviceType.SollatekJEA) {
            return isSupportedEnergySaving = fFMVersion >= SOLLATEK_JEA_FIRMWARE_VERSION;
        } else if (smartDeviceType == SmartDeviceType.SollatekGBR4) {
            return isSupportedEnergySaving = fFMVersion >= SOLLATEK_GBR4_FIRMWARE_VERSION;
        } else if (smartDeviceType == SmartDeviceType.SollatekGBR1) {
            return isSupportedEnergySaving = fFMVersion >= POWER_SAVING_MODE_GBR1_FW_VERSION;
        } else if (smartDeviceType == SmartDeviceType.SollatekGBR3) {
            return isSupportedEnergySaving = fFMVersion >= POWER_SAVING_MODE_GBR3_FW_VERSION;
        } else if (smartDeviceType == SmartDeviceType.SmartTagAON) {
            return isSupportedEnergySaving = true;
        } else {
            return isSupportedEnergySaving;
        }
    }

    /**
     * Valid when the text parses as a JSON object or, failing that, as an array: "{}" and "[]"
     * pass, "abc" fails.
     */
    public static boolean isJSONValid(String test) {
        try {
            new JSONObject(test);
        } catch (JSONException ex) {
            try {
                new JSONArray(test);
            } catch (JSONException ex1) {
                return false;
            }
        }
        return true;
    }

    /**
     * b1 is sign-extended before the shift, so the result keeps its sign: (0x01, 0xFF) gives 511,
     * but (0x80, 0x00) gives -32768. b2 is masked so it stays unsigned.
     */
    public static int combineToBytes(byte b1, byte b2) {
        return ((b1 << 8) | (b2 & 0xFF));
    }

    /**
     * Counts set bits with a one-bit mask walked down from 0x80. The mask is shifted through &
     * 0xFF so it never picks up sign bits, so 0xB3 gives 5.
     */
    public static int countBits(byte number) {
        int count = 0;
        byte bit = (byte) 0x80;
        for (int i = 0; i < 8; i++, bit = (byte) ((bit & 0xFF) >>> 1)) {
            if ((number & bit) != 0) {
                count++;
            }
        }
        return count;
    }

    public static String getDBVersion() {
        // copyDBToLocal puts this version number into the backup file name.
        return String.valueOf(SQLiteHelper.DATABASE_VERSION);
    }

    public static String getModelDeployedVal(int val) {
        // Maps codes 0 to 30 to display tokens, with 0 to 9 mapping to their own digits; any code
        // outside 0 to 30 gives "".
        String key = "";

        switch (val) {
            case 0:
                key = "0";
                break;
            case 1:
                key = "1";
                break;
            case 2:
                key = "2";
                break;
            case 3:
                key = "3";
                break;
            case 4:
                key = "4";
                break;
            case 5:
                key = "5";
                break;
            case 6:
                key = "6";
                break;
            case 7:
                key = "7";
                break;
            case 8:
                key = "8";
                break;
            case 9:
                key = "9";
                break;
            case 10:
                key = "P";
                break;
            case 11:
                key = "U";
                break;
            case 12:
                key = "C";
                break;
            case 13:
                key = "H";
                break;
            case 14:
                key = "F";
                break;
            case 15:
                key = "d";
                break;
            case 16:
                key = "n";
                break;
            case 17:
                key = "A";
                break;
            case 18:
                key = "Indent";
                break;
            case 19:
                key = "OFF";
                break;
            case 20:
                key = "b";
                break;
            case 21:
                key = "c";
                break;
            case 22:
                key = "t";
                break;
            case 23:
                key = "r";
                break;
            case 24:
                key = "E";
                break;
            case 25:
                key = "L";
                break;
            case 26:
                key = "or";
                break;
            case 27:
                key = "G";
                break;
            case 28:
                key = "J";
                break;
            case 29:
                key = "q";
                break;
            case 30:
                key = "AND";
                break;



        }
        return key;
    }

    public static float toCelsius(float scaleValue) {
        // 212 gives 100 and 32 gives 0.
        return (scaleValue - 32) * 5 / 9;
    }

    public static float toFahrenheit(float scaleValue) {
        // 100 gives 212; the arithmetic is done in double and narrowed to float.
        return (float) (scaleValue * 1.8 + 32);
    }

    public static boolean isPIRCommandSupported(SmartDeviceType smartDeviceType) {
        // Returns false for every type.
        return false;
    }
}
