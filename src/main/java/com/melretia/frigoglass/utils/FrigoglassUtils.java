/*
 * Static helpers shared by the cooler and smart-device association and QC screens. They cover
 * moving between activities, logging out with a guard for pending association uploads, checking
 * serial-number formats, turning numeric codes into localized messages, showing colored dialogs, a
 * blocking association-info request and local SQLite bookkeeping. The dialog helpers look up their
 * text through getErrorMessage or getFrigoglassAlertMessage and post their work with
 * runOnUiThread, so callers on any thread can use them. Logout calls isNeedToUploadAssociation
 * and, while assigned-device rows remain, shows alert 50 and sends the user to the upload screen
 * instead of logging out. Every navigation helper does nothing when the activity is null or
 * finishing.
 */
package com.melreTia.frigoglass.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bugfender.sdk.MyBugfender;
import com.melreTia.frigoglass.FrigoglassAssociationOverview;
import com.melreTia.frigoglass.FrigoglassDeviceSelection;
import com.melreTia.frigoglass.FrigoglassFailAssociationInfo;
import com.melreTia.frigoglass.FrigoglassSuccessAssociationInfo;
import com.melreTia.frigoglass.FrigoglassUploadAssociationData;
import com.melreTia.frigoglass.QC.FrigoglassCoolerCheck;
import com.melreTia.frigoglass.QC.FrigoglassCoolerSNOnlineQC;
import com.melreTia.frigoglass.QC.FrigoglassSmartDeviceCheck;
import com.melreTia.frigoglass.QC.QCDetails;
import com.melreTia.frigoglass.QC.QCOverview;
import com.melreTia.frigoglass.R;
import com.melreTia.main.Common;
import com.melreTia.main.Login;
import com.melreTia.services.BackgroundService;
import com.zendeto.androidlelibrary.ble.BluetoothUtils;
import com.zendeto.androidlelibrary.config.Config;
import com.zendeto.androidlelibrary.config.DateUtils;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.connectivity.HttpTaskSynchronized;
import com.zendeto.androidlelibrary.localization.Language;
import com.zendeto.androidlelibrary.model.HttpModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteAssignedDeviceModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteQCInfoModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteUnassignedDeviceModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteWhiteListDeviceModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class FrigoglassUtils {

    private static final String TAG = "FrigoglassUtils";
    /**
     * Intent extra key that startQCDetails and startQCOverview use to pass QC_ONLINE or QC_OFFLINE
     * to the opened screen; gotoQCDetails and gotoQCOverview open the same screens without it.
     */
    public static final String QC_TYPE = "qc_type";
    public static final int QC_ONLINE = 1;
    public static final int QC_OFFLINE = 2;
    /**
     * Colors are six hex digits with no leading '#'. The dialog helpers add '#' before
     * Color.parseColor, so "00CC00" becomes "#00CC00". A value that already starts with '#' would
     * become "##..." and parseColor would throw.
     */
    public static final String SUCCESS_COLOR = "00CC00";
    public static final String ERROR_COLOR = "FF0000";
    public static final String ALERT_COLOR = "FFFF00";
    public static final String QC_CHECK_URL = "Controllers/mobilev2/association/infoV2";
    /**
     * Passed to HttpTaskSynchronized.setConnectionTimeout for the request built in
     * getAssociationResponse.
     */
    public static final int FRIGOGLASS_CONNECTION_TIMEOUT = 120000;

    /**
     * Queries with MATCH_DEFAULT_ONLY, so only activities whose filters include CATEGORY_DEFAULT
     * count, which matches how startActivity resolves an implicit intent.
     */
    public static boolean isIntentAvailable(Context ctx, Intent intent) {
        final PackageManager packageManager = ctx.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        // An empty result means no activity can handle the intent, and the method returns false.
        return list.size() > 0;
    }

    /**
     * Returns true when the local assigned-device table holds at least one row, meaning
     * associations are still waiting to be uploaded.
     */
    public static final boolean isNeedToUploadAssociation(Activity mActivity) {
        boolean result = false;
        List<SqLiteAssignedDeviceModel> assignedDeviceModelList = new SqLiteAssignedDeviceModel().list(mActivity.getApplicationContext());
        // A null list is treated like an empty table, so the result stays false.
        if (assignedDeviceModelList != null && assignedDeviceModelList.size() > 0) {
            result = true;
        }
        return result;
    }

    /**
     * With isNeedToCheckAssociation false, the method logs out at once, even if assigned-device
     * rows are still pending. With it true, there are two outcomes: pending rows lead to the
     * upload screen, and no pending rows lead to a Yes/No confirmation.
     */
    public static final void Logout(final Activity activity, final boolean isNeedToCheckAssociation) {
        if (activity != null && !activity.isFinishing()) {
            // All dialog work runs on the UI thread. The database check on the next branch also
            // runs there.
            activity.runOnUiThread(new Runnable() {
                public void run() {

                    Language language = Language.getInstance();
                    if (isNeedToUploadAssociation(activity) && isNeedToCheckAssociation) {
                        // Alert code 50 with isError false takes its text from
                        // getFrigoglassAlertMessage ("You must upload Association data in order to
                        // logout"). The yellow ALERT_COLOR background comes with black text. The
                        // user gets only a Continue button, and it leads to upload rather than
                        // logout.
                        showCustomErrorOrAlertMessageDialog(activity, 50, ALERT_COLOR, false, new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // The activity may have finished while the dialog was open, and
                                // starting an intent from it then is skipped.
                                if (!activity.isFinishing()) {
                                    Intent frigoGlassUploadAssociationData = new Intent(activity, FrigoglassUploadAssociationData.class);
                                    // NEW_TASK plus CLEAR_TASK empties the back stack, so Back
                                    // cannot return to the screen that asked for logout.
                                    frigoGlassUploadAssociationData.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    activity.startActivity(frigoGlassUploadAssociationData);
                                    activity.finish();
                                }
                            }
                        });
                    } else {
                        if (isNeedToCheckAssociation) {

                            // The dialog is non-cancelable and ignores outside touches, so only
                            // the Yes or No button closes it.
                            AlertDialog frigoAlertDialog = new AlertDialog.Builder(activity).create();
                            frigoAlertDialog.setCanceledOnTouchOutside(false);
                            frigoAlertDialog.setCancelable(false);
                            frigoAlertDialog.setTitle(language.get("LogoutTitle", "Logout!"));
                            frigoAlertDialog.setMessage(language.get("FrigoAreYouSure", "Are You Sure?"));
                            frigoAlertDialog.setButton(DialogInterface.BUTTON_POSITIVE, language.get("YES", "Yes"), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    doLogout(activity);
                                }
                            });
                            frigoAlertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, language.get("NO", "No"), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // A failed dismiss is only logged, and the user stays logged
                                    // in.
                                    try {
                                        dialog.dismiss();
                                    } catch (Exception e) {
                                        MyBugfender.Log.e(TAG, e);
                                    }
                                }
                            });
                            frigoAlertDialog.show();
                        } else {
                            // The caller chose to skip both the pending-upload check and the
                            // confirmation.
                            doLogout(activity);
                        }
                    }

                }
            });
        }
    }

    /**
     * Marks the session as logged out and stopped in preferences, stops BackgroundService, then
     * opens Login on a fresh task.
     */
    private static final void doLogout(Activity activity) {
        if (activity != null) {
            // Both flags are written before the service stop, which sits in its own try, so they
            // persist even when stopService throws.
            SPreferences.setIsLogout(activity, true);
            SPreferences.setIsStop(activity, true);
            // A failure here is logged and does not prevent the navigation to Login below.
            try {
                activity.getApplicationContext().stopService(new Intent(activity.getApplicationContext(), BackgroundService.class));
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
            // The flags and the service stop above apply even when the activity is already
            // finishing; only the screen change is skipped.
            if (!activity.isFinishing()) {
                Intent loginIntent = new Intent(activity, Login.class);
                // Clearing the task removes every app screen beneath Login.
                loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(loginIntent);
                activity.finish();
            }
        }
    }

    /**
     * Opens device selection as the only screen in a new task, then finishes the caller.
     */
    public static final void goToHome(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            Intent frigoGlassDeviceSelectionIntent = new Intent(activity, FrigoglassDeviceSelection.class);
            frigoGlassDeviceSelectionIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(frigoGlassDeviceSelectionIntent);
            activity.finish();
        }
    }

    /**
     * Opens FrigoglassCoolerSNOnlineQC with the same flags as goToOnlineQC, clearing the back
     * stack.
     */
    public static final void goToQCHome(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            Intent frigoGlassOnlineQCIntent = new Intent(activity, FrigoglassCoolerSNOnlineQC.class);
            frigoGlassOnlineQCIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(frigoGlassOnlineQCIntent);
            activity.finish();
        }
    }

    /**
     * Replaces the current screen with QCOverview without flags or a QC_TYPE extra, so the back
     * stack below the caller is kept.
     */
    public static void gotoQCOverview(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            activity.startActivity(new Intent(activity, QCOverview.class));
            activity.finish();
        }
    }

    /**
     * Same replacement as gotoQCOverview, but for QCDetails; the target receives no QC_TYPE extra.
     */
    public static void gotoQCDetails(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            activity.startActivity(new Intent(activity, QCDetails.class));
            activity.finish();
        }
    }

    public static void startSmartDeviceCheck(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            activity.startActivity(new Intent(activity, FrigoglassSmartDeviceCheck.class));
            activity.finish();
        }
    }

    public static void startCoolerCheck(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            activity.startActivity(new Intent(activity, FrigoglassCoolerCheck.class));
            activity.finish();
        }
    }

    /**
     * qcType is expected to be QC_ONLINE (1) or QC_OFFLINE (2), as stored under QC_TYPE, but the
     * value is not checked here.
     */
    public static void startQCDetails(Activity activity, int qcType) {
        if (activity != null && !activity.isFinishing()) {
            Intent toQCDetails = new Intent(activity, QCDetails.class);
            toQCDetails.putExtra(QC_TYPE, qcType);
            activity.startActivity(toQCDetails);
            activity.finish();
        }
    }

    public static void startQCOverview(Activity activity, int qcType) {
        if (activity != null && !activity.isFinishing()) {
            Intent toQCOverview = new Intent(activity, QCOverview.class);
            toQCOverview.putExtra(QC_TYPE, qcType);
            activity.startActivity(toQCOverview);
            activity.finish();
        }
    }

    /**
     * Clears the task so the online QC screen becomes the only one on the stack.
     */
    public static final void goToOnlineQC(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            Intent frigoGlassOnlineQCIntent = new Intent(activity, FrigoglassCoolerSNOnlineQC.class);
            frigoGlassOnlineQCIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(frigoGlassOnlineQCIntent);
            activity.finish();
        }
    }

    /**
     * Finishes the caller without clearing the task, so earlier screens stay below the upload
     * screen.
     */
    public static final void goToUploadAssociationData(Activity activity) {
        if (activity != null && !activity.isFinishing()) {

            Intent frigoGlassUploadAssociationDataIntent = new Intent(activity, FrigoglassUploadAssociationData.class);
            activity.startActivity(frigoGlassUploadAssociationDataIntent);
            activity.finish();
        }
    }

    /**
     * Unlike the other helpers, this one and the two that follow do not finish the caller, so Back
     * returns to it.
     */
    public static final void goToAssociationOverview(Activity activity) {
        if (activity != null && !activity.isFinishing()) {

            Intent frigoGlassAssociationOverview = new Intent(activity, FrigoglassAssociationOverview.class);
            activity.startActivity(frigoGlassAssociationOverview);
        }
    }

    public static final void goToFailAssociationInfo(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            Intent frigoGlassFailAssociationInfo = new Intent(activity, FrigoglassFailAssociationInfo.class);
            activity.startActivity(frigoGlassFailAssociationInfo);
        }
    }

    public static final void goToSuccessAssociationInfo(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            Intent frigoGlassSuccessAssociationInfo = new Intent(activity, FrigoglassSuccessAssociationInfo.class);
            activity.startActivity(frigoGlassSuccessAssociationInfo);
        }
    }

    /**
     * Both checks are read before the enable prompt. If the user accepts the prompt, this call
     * still returns false, and the caller must check again later.
     */
    public static final boolean checkBluetooth(Activity activity, boolean isAskToEnable) {
        boolean isBluetoothOn = BluetoothUtils.isBluetoothOn(activity);
        boolean isBluetoothSupported = BluetoothUtils.isBluetoothLeSupported(activity);
        if (isAskToEnable) {
            // Only asks; the prompt's outcome is not reflected in the returned value.
            BluetoothUtils.askUserToEnableBluetoothIfNeeded(activity);
        }
        // True only when Bluetooth is on and the device supports Bluetooth LE.
        return isBluetoothOn && isBluetoothSupported;
    }

    /**
     * Returns true when the cooler serial number is rejected. A valid value is 3 to 18 ASCII
     * letters or digits whose characters after the first two are all digits. For example, "AB1234"
     * returns false, while "AB12C4", "A-123", "AB" and empty or null all return true.
     */
    public static final boolean isWrongCoolerSN(String coolerSN) {
        boolean result = false;
        try {
            // TextUtils.isEmpty treats null and "" alike, so neither reaches the regex.
            if (TextUtils.isEmpty(coolerSN)) {
                result = true;
            } else if (coolerSN.length() > 18) {
                result = true;
            } else {
                // Any character outside A-Z, a-z and 0-9 rejects the value, including spaces and
                // accented letters.
                Pattern lettersPattern = Pattern.compile("[^A-Za-z0-9]");
                Matcher lettersMatcher = lettersPattern.matcher(coolerSN);

                if (lettersMatcher.find()) {
                    result = true;
                } else {
                    // Two characters or fewer are rejected because there must be at least one
                    // character after the prefix.
                    if (coolerSN.length() > 2) {
                        // The first two characters may be letters or digits; "12345" passes as
                        // well as "XY345".
                        String coolerSNWithoutFirstTwoChar = coolerSN.substring(2, coolerSN.length());
                        Pattern p = Pattern.compile("[^0-9]");
                        Matcher m = p.matcher(coolerSNWithoutFirstTwoChar);
                        if (m.find()) {
                            result = true;
                        }
                    } else {
                        result = true;
                    }
                }

            }
        } catch (Exception e) {
            // An exception leaves result at whatever value it had reached, which is false unless
            // an earlier branch set it.
            MyBugfender.Log.e(TAG, e);
        }

        return result;
    }

    /**
     * Returns true for null, empty or any string with a non-digit character. No length limit is
     * applied, so "0012" and a 30-digit string both pass.
     */
    public static final boolean isWrongBTSN(String btsn) {
        boolean result = false;
        try {
            if (TextUtils.isEmpty(btsn)) {
                result = true;
            } else {
                // A leading sign fails too, since '-' or '+' is not 0-9.
                Pattern p = Pattern.compile("[^0-9]");
                Matcher m = p.matcher(btsn);

                if (m.find()) {
                    result = true;
                }
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
        return result;
    }

    /**
     * Stores one online QC result row with the current date and time. The MAC address is derived
     * from the smart-device serial number.
     */
    public static void saveQCInfo(Context context, String coolerSN, String btsn, String associatedCoolerSN, String associatedSDSN, String message, int errorType) {
        SqLiteQCInfoModel model = new SqLiteQCInfoModel();
        model.setCoolerSN(coolerSN);
        model.setBTSN(btsn);
        // btsn is parsed as a long. If it has a non-digit character or is beyond long range,
        // parseLong throws, the exception reaches the caller and nothing is saved.
        model.setMacAddress(Utils.getMacFormat(Utils.getSerialToMac(Long.valueOf(Long.parseLong(btsn)))));
        model.setErrorType(errorType);
        // The QC type is always QC_ONLINE here, whatever check produced the result.
        model.setQcType(QC_ONLINE);
        String dateFormat = "yyyy-MM-dd";
        String dateTimeFormat = "yyyy-MM-dd HH:mm:ss a";
        model.setDate(DateUtils.getDateFormat(dateFormat, new Date()));
        model.setDateTime(DateUtils.getDateFormat(dateTimeFormat, new Date()));
        model.setMessage(message);
        model.setAssociatedCoolerSN(associatedCoolerSN);
        model.setAssociatedSmartDeviceSN(associatedSDSN);
        model.save(context);
    }

    /**
     * Posts one association query and returns the server response. It returns null if building the
     * request or the HTTP call throws.
     */
    public static HttpModel getAssociationResponse(Context context, String coolerSN, String smartDeviceSN, boolean isSmartDevice) {
        HttpModel model = null;
        try {
            JSONArray array = new JSONArray();
            JSONObject object = new JSONObject();
            object.put("AssetSerialNumber", coolerSN);
            object.put("DeviceSerialNumber", smartDeviceSN);
            String flag;
            if (isSmartDevice) {
                flag = "1";
            } else {
                flag = "0";
            }
            object.put("DeviceSerialNumber", flag);
            array.put(object);
            // The session token from preferences goes in the "bdToken" form field next to the JSON
            // array in "data".
            String bdToken = SPreferences.getBdToken(context);
            HttpTaskSynchronized httpTask = new HttpTaskSynchronized(Common.harborCredentials);
            httpTask.setConnectionTimeout(FrigoglassUtils.FRIGOGLASS_CONNECTION_TIMEOUT);
            final List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("bdToken", bdToken));
            params.add(new BasicNameValuePair("data", array.toString()));
            // The URL is the base URL for the user's stored prefix index plus a fixed path.
            // doInBackground is called directly, so the request blocks the calling thread until it
            // returns or the timeout set above expires.
            model = httpTask.doInBackground(Config.getBaseURL(context, SPreferences.getPrefix_Index(context)) + "Controllers/mobilev2/association/info1", params, "");
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
        return model;
    }

    /**
     * Maps an online QC error type to a localized sentence. Codes 0 and 3 to 11 are handled, and
     * anything else, such as 1, 2 or 12, gives "".
     */
    public static String getDisplayAlertMessage(int errorType, String smartDeviceSN, String associatedSDSN, String coolerSN, String associatedCoolerSN, Language language) {
        String message = "";
        try {
            // %S prints its argument in upper case, so a serial "ab123" is shown as "AB123", and a
            // null argument prints "NULL".
            switch (errorType) {
                case 0:
                    // The arguments fill the placeholders in order. A translation with more %S
                    // than arguments throws MissingFormatArgumentException, which the catch below
                    // turns into an empty message.
                    message = String.format(language.get("FrigoQCOnlineErrorTypeSuccess", "Smart Device %S is associated successfully to Cooler %S"), smartDeviceSN, coolerSN);
                    break;
                case 3:
                    message = String.format(language.get("FrigoQCOnlineErrorTypeThree", "Smart Device %S is associated to %S and Cooler %S associated to Smart Device %S"), smartDeviceSN, associatedCoolerSN, coolerSN, associatedSDSN);
                    break;
                case 4:
                    message = String.format(language.get("FrigoQCOnlineErrorTypeFour", "Smart Device %S is associated to %S and Cooler %S is not associated"), smartDeviceSN, associatedCoolerSN, coolerSN);
                    break;
                case 5:
                    message = String.format(language.get("FrigoQCOnlineErrorTypeFive", "Smart Device %S is associated to %S and Cooler %S is not in the Portal"), smartDeviceSN, associatedCoolerSN, coolerSN);
                    break;
                case 6:
                    message = String.format(language.get("FrigoQCOnlineErrorTypeSix", "Smart Device %S is not associated and Cooler %S is associated to Smart Device %S"), smartDeviceSN, coolerSN, associatedSDSN);
                    break;
                case 7:
                    message = String.format(language.get("FrigoQCOnlineErrorTypeSeven", "Smart Device %S and Cooler %S are not associated"), smartDeviceSN, coolerSN);
                    break;
                case 8:
                    message = String.format(language.get("FrigoQCOnlineErrorTypeEight", "Smart Device %S is not associated and Cooler %S is not in the Portal"), smartDeviceSN, coolerSN);
                    break;
                case 9:
                    message = String.format(language.get("FrigoQCOnlineErrorTypeNine", "Smart Device %S is not in the Portal and Cooler %S is associated to Smart Device %S"), smartDeviceSN, coolerSN, associatedSDSN);
                    break;
                case 10:
                    message = String.format(language.get("FrigoQCOnlineErrorTypeTen", "Smart Device %S is not in the portal and Cooler %S is not associated"), smartDeviceSN, coolerSN);
                    break;
                case 11:
                    message = String.format(language.get("FrigoQCOnlineErrorTypeEleven", "Smart Device %S and Cooler %S are not in the Portal"), smartDeviceSN, coolerSN);
                    break;
                // Unknown codes yield an empty string rather than a generic text.
                default:
                    message = "";
                    break;
            }
        } catch (Exception e) {
            // message is assigned only after format returns, so a failed format leaves it as "".
            MyBugfender.Log.e(TAG, e);
        }

        return message;
    }

    /**
     * Cooler-check variant: 0 means associated, 14 not associated and 15 not in the portal. Other
     * codes give "". The text uses %S, so serials are shown in upper case.
     */
    public static String getDisplayAlertMessageForCoolerCheck(int errorType, String smartDeviceSN, String coolerSN, Language language) {
        String message = "";
        try {
            switch (errorType) {
                case 0:
                    message = String.format(language.get("FrigoQCOnlineCoolerCheckErrorOne", "Cooler %S is associated to Smart Device %S"), coolerSN, smartDeviceSN);
                    break;
                case 14:
                    message = String.format(language.get("FrigoQCOnlineCoolerCheckErrorTwo", "Cooler %S is not associated"), coolerSN);
                    break;
                case 15:
                    message = String.format(language.get("FrigoQCOnlineCoolerCheckErrorThree", "Cooler %S is not in the Portal"), coolerSN);
                    break;
                default:
                    message = "";
                    break;
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
        return message;
    }

    /**
     * Smart-device-check variant: 0 means associated, 12 not associated and 13 not in the portal.
     * Other codes give "".
     */
    public static String getDisplayAlertMessageForSmartDeviceCheck(int errorType, String smartDeviceSN, String coolerSN, Language language) {
        String message = "";
        try {
            switch (errorType) {
                case 0:
                    message = String.format(language.get("FrigoQCOnlineSmartDeviceCheckErrorOne", "Smart Device %S is associated to Cooler %S"), smartDeviceSN, coolerSN);
                    break;
                case 12:
                    message = String.format(language.get("FrigoQCOnlineSmartDeviceCheckErrorTwo", "Smart Device %S is not associated"), smartDeviceSN);
                    break;
                case 13:
                    message = String.format(language.get("FrigoQCOnlineSmartDeviceCheckErrorThree", "Smart Device %S is not in the Portal"), smartDeviceSN);
                    break;
                default:
                    message = "";
                    break;
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
        return message;
    }

    /**
     * Maps an error code from 50 to 71 to a localized message, with the English text as the
     * fallback. Any other code leaves the message as "", and the dialog then shows only the title
     * and number.
     */
    public static String getErrorMessage(Activity activity, int errorCode) {
        Language language = Language.getInstance();
        String message = "";
        // Codes are not grouped by value, so new cases can go anywhere. The same number can mean
        // something else in getFrigoglassAlertMessage, for example 50 and 51.
        switch (errorCode) {
            case 61:
                message = language.get("FrigoDeviceNotFound", "Smart Device not found, please try to wake up the Smart Device and try again");
                break;
            case 53:
                message = language.get("FrigoBTSNNotValid", "Smart Device Serial Number is not valid");
                break;
            case 66:
                message = language.get("FrigoCoolerSNNotValid", "Cooler Serial Number is not valid");
                break;
            case 52:
                message = language.get("FrigoDeviceAlreadyAssociated", "Smart Device is already associated.");
                break;
            case 58:
                message = language.get("DeviceConfigurationFailed", "Smart Device Configuration failed, please try again");
                break;
            case 51:
                message = language.get("FrigoDeviceNotAvailableForAssociation", "Smart Device is not available for association");
                break;
            case 54:
                message = language.get("FrigoCoolerSNNotScan", "Cooler Serial Number was not scanned");
                break;
            case 55:
                message = language.get("FrigoCoolerSNAlreadyAssociated", "Cooler has another device associated to it.");
                break;
            case 50:
                message = language.get("FrigoScannerISNotAvailable", "The barcode scanner is not supported");
                break;
            case 56:
                message = language.get("FrigoPleaseEnterCoolerSN", "Please enter Cooler Serial Number");
                break;
            case 57:
                message = language.get("FrigoPleaseEnterBTSN", "Please enter Smart Device Serial Number");
                break;
            case 62:
                message = language.get("SessionExpired", "Session expired, please check your internet connection and login again");
                break;
            case 63:
                message = language.get("CheckInternet", "Please check your internet connection and try again.");
                break;
            case 59:
                message = language.get("DeviceConfigurationFileMissing", "Smart Device configuration file missing");
                break;
            case 64:
                message = language.get("AreYouSureWantToConnect", "Cannot connect to the Smart Device, please change the Smart Device");
                break;
            case 68:
                message = language.get("ConnectDeviceFirst", "Device is not connected, please connect again");
                break;
            case 65:
                message = language.get("ServerConnectivityIssue", "Cannot connect to server, please try again.");
                break;
            case 69:
                message = language.get("DeviceConfigurationNotAvailable", "Device Configuration not available.");
                break;
            case 70:
                message = language.get("FrigoCoolerAssociatedToAnotherSmartDevice", "Cooler is associated to another Smart Device");
                break;
            case 71:
                message = language.get("FrigoSmartDeviceAssociatedToAnotherCooler", "Smart Device is associated to another Cooler");
                break;
            case 67:
                message = language.get("FrigoInvalidResponseFromServer", "Invalid response from the server");
                break;
            case 60:
                message = language.get("FrigoAssociationDataUploadedSomeDataFailed", "Not all Association data was uploaded successfully");
                break;
        }
        return message;
    }

    /**
     * Alert codes 50 to 56 map to localized prompts, and other codes give "". Code 54 has the same
     * key and text as error 54.
     */
    public static String getFrigoglassAlertMessage(Activity activity, int alertCode) {
        Language language = Language.getInstance();
        String message = "";
        switch (alertCode) {
            case 51:
                message = language.get("FrigoUploadAssociationMessage", "Do you want to upload Association data to avoid missing data?");
                break;
            case 50:
                message = language.get("FrigoMustUploadAssociationData", "You must upload Association data in order to logout");
                break;
            case 52:
                message = language.get("FrigoSelectDevice", "Please select what Smart Device you want to associate");
                break;
            case 53:
                message = language.get("FrigoSuccessfulAssociationDataNotAvailable", "No associations were uploaded");
                break;
            case 54:
                message = language.get("FrigoCoolerSNNotScan", "Cooler Serial Number was not scanned");
                break;
            case 55:
                message = language.get("FrigoBTSNNotScan", "Smart Device Serial Number is not scanned");
                break;
            case 56:
                message = language.get("FrigoAssociationUpload", "You must upload Association data");
                break;
        }

        return message;
    }

    /**
     * Shows a one-button dialog whose text is chosen by isError: the error table when true and the
     * alert table when false. The title reads, for example, "Error 61". Any supplied dismiss
     * listener runs when Continue is pressed or the dialog is otherwise dismissed.
     */
    public static void showCustomErrorOrAlertMessageDialog(final Activity activity, final int errorCode, String color, final boolean isError, final DialogInterface.OnDismissListener dialogDismissListener) {
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Language language = Language.getInstance();
                    final Dialog dialog = new Dialog(activity);
                    // The layout must contain rootDialogLayout, txtDialogTitle, txtDialogMessage
                    // and btnDialogContinue, or a findViewById result is null and the next call
                    // throws on the UI thread.
                    View view = View.inflate(activity, R.layout.dialog_frigoglass_qc_response, null);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(view);
                    LinearLayout root = dialog.findViewById(R.id.rootDialogLayout);
                    // color must be six hex digits without '#'; "FFFF00" becomes "#FFFF00". Any
                    // other format makes parseColor throw.
                    root.setBackgroundColor(Color.parseColor("#" + color));
                    TextView txtDialogTitle = dialog.findViewById(R.id.txtDialogTitle);
                    TextView txtDialogMessage = dialog.findViewById(R.id.txtDialogMessage);
                    Button btnContinue = dialog.findViewById(R.id.btnDialogContinue);
                    // Alerts switch title, message and button to black, while errors keep the
                    // layout's own text colors.
                    if (!isError) {
                        txtDialogTitle.setTextColor(Color.BLACK);
                        txtDialogMessage.setTextColor(Color.BLACK);
                        btnContinue.setTextColor(Color.BLACK);
                    }
                    btnContinue.setText(language.get("FrigoQCContinue", "Continue"));
                    // errorCode is looked up in only one table, so the same number gives different
                    // text for errors and alerts.
                    String message = (isError) ? getErrorMessage(activity, errorCode) : getFrigoglassAlertMessage(activity, errorCode);
                    String title = "";
                    if (isError) {
                        title = language.get("FrigoQCError", "Error");
                    } else {
                        title = language.get("FrigoAlert", "Alert");
                    }
                    MyBugfender.Log.i(TAG, "Dialog Title => " + title + " Code => " + errorCode);

                    // The numeric code is always appended to the title, even when the message text
                    // is empty.
                    txtDialogTitle.setText(title + " " + errorCode);
                    txtDialogMessage.setText(message);
                    // Without a listener, dismissal only closes the dialog and nothing else
                    // happens.
                    if (dialogDismissListener != null) {
                        dialog.setOnDismissListener(dialogDismissListener);
                    }
                    // Continue dismisses the dialog, which fires the dismiss listener set above.
                    btnContinue.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            });

        }
    }

    /**
     * Shows a one-button dialog titled with the localized "Ok" and the given message. It uses the
     * same layout as the error dialog but never changes the text colors.
     */
    public static void showCustomSuccessDialog(final Activity activity, String color, String message, final DialogInterface.OnDismissListener dialogDismissListener) {
        // This catch sees exceptions from run only when the caller is already on the UI thread,
        // because runOnUiThread runs the action immediately in that case. Otherwise run executes
        // later, outside this try.
        try {

            if (activity != null && !activity.isFinishing()) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Language language = Language.getInstance();
                        final Dialog dialog = new Dialog(activity);
                        View view = View.inflate(activity, R.layout.dialog_frigoglass_qc_response, null);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(view);
                        LinearLayout root = dialog.findViewById(R.id.rootDialogLayout);
                        TextView txtDialogTitle = dialog.findViewById(R.id.txtDialogTitle);
                        TextView txtDialogMessage = dialog.findViewById(R.id.txtDialogMessage);
                        Button btnContinue = dialog.findViewById(R.id.btnDialogContinue);
                        btnContinue.setText(language.get("FrigoQCContinue", "Continue"));
                        // The same '#'-prefix rule applies to color as in the error dialog.
                        root.setBackgroundColor(Color.parseColor("#" + color));
                        txtDialogTitle.setText(language.get("OK", "Ok"));
                        txtDialogMessage.setText(message);
                        if (dialogDismissListener != null) {
                            dialog.setOnDismissListener(dialogDismissListener);
                        }
                        btnContinue.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                });

            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Two-button variant with the same code lookup, title and coloring as
     * showCustomErrorOrAlertMessageDialog, but it uses the dialog_frigoglass_message layout.
     */
    public static void showCustomErrorOrAlertMessageWithButtonDialog(final Activity activity, final int errorCode, String color, final boolean isError, final View.OnClickListener onYesListener, final View.OnClickListener onNoListener) {
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Language language = Language.getInstance();
                    final Dialog dialog = new Dialog(activity);
                    // This layout must provide btnDialogYes and btnDialogNo instead of a Continue
                    // button.
                    View view = View.inflate(activity, R.layout.dialog_frigoglass_message, null);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(view);
                    LinearLayout root = dialog.findViewById(R.id.rootDialogLayout);
                    root.setBackgroundColor(Color.parseColor("#" + color));
                    TextView txtDialogTitle = dialog.findViewById(R.id.txtDialogTitle);
                    TextView txtDialogMessage = dialog.findViewById(R.id.txtDialogMessage);
                    Button btnYes = dialog.findViewById(R.id.btnDialogYes);
                    Button btnNo = dialog.findViewById(R.id.btnDialogNo);

                    if (!isError) {
                        txtDialogTitle.setTextColor(Color.BLACK);
                        txtDialogMessage.setTextColor(Color.BLACK);
                        btnYes.setTextColor(Color.BLACK);
                        btnNo.setTextColor(Color.BLACK);
                    }
                    btnYes.setText(language.get("YES", "Yes"));
                    btnNo.setText(language.get("NO", "No"));
                    String message = (isError) ? getErrorMessage(activity, errorCode) : getFrigoglassAlertMessage(activity, errorCode);
                    // Same title rule as the one-button dialog, for example "Alert 51".
                    txtDialogTitle.setText(((isError) ? language.get("FrigoQCError", "Error") : language.get("FrigoAlert", "Alert")) + " " + errorCode);
                    txtDialogMessage.setText(message);
                    // Yes has no default handler, so with a null onYesListener the button does
                    // nothing. A supplied listener receives the clicked view, not the dialog.
                    if (onYesListener != null) {
                        btnYes.setOnClickListener(onYesListener);
                    }
                    // Only the built-in No handler dismisses the dialog; a supplied onNoListener
                    // replaces it entirely.
                    if (onNoListener != null) {
                        btnNo.setOnClickListener(onNoListener);
                    } else {
                        btnNo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                    }

                    dialog.show();
                }
            });

        }
    }

    /**
     * Moves the first whitelist record with this MAC address into the unassigned-device table
     * under the current user. The class-level lock keeps two calls from reading and moving the
     * same row at once.
     */
    public synchronized static void deleteFromWhiteListData(final Context context, final String macAddress) {
        MyBugfender.Log.d(TAG, "White to Unassigned macAddress => " + macAddress);
        // MAC address is matched exactly by the SQL parameter, so a value in a different letter
        // case or format finds nothing and the method does nothing.
        List<SqLiteWhiteListDeviceModel> whiteListDevices = new SqLiteWhiteListDeviceModel().list(context, 0, "MacAddress = ?", new String[]{macAddress});
        if (whiteListDevices != null && whiteListDevices.size() > 0) {
            // Only the first match is moved, and any further rows with the same MAC stay in the
            // whitelist.
            SqLiteWhiteListDeviceModel model = whiteListDevices.get(0);
            SqLiteUnassignedDeviceModel unassignedDeviceModel = new SqLiteUnassignedDeviceModel();
            unassignedDeviceModel.setSmartDeviceId(model.getSmartDeviceId());
            unassignedDeviceModel.setSmartDeviceTypeId(model.getSmartDeviceTypeId());
            unassignedDeviceModel.setSerialNumber(model.getSerialNumber());
            unassignedDeviceModel.setMacAddress(model.getMacAddress());
            unassignedDeviceModel.setIBeaconUuid(model.getIBeaconUuid());
            unassignedDeviceModel.setIBeaconMajor(model.getIBeaconMajor());
            unassignedDeviceModel.setIBeaconMinor(model.getIBeaconMinor());
            unassignedDeviceModel.setEddystoneUid(model.getEddystoneUid());
            unassignedDeviceModel.setEddystoneNameSpace(model.getEddystoneNameSpace());
            unassignedDeviceModel.setEddystoneURL(model.getEddystoneURL());
            unassignedDeviceModel.setPrimarySASToken(model.getPrimarySASToken());
            unassignedDeviceModel.setSecondrySASToken(model.getSecondrySASToken());
            // The owner comes from the logged-in user in preferences rather than from the
            // whitelist row.
            unassignedDeviceModel.setUserId(SPreferences.getUserId(context));
            unassignedDeviceModel.setDefaultPassword(model.getDefaultPassword());
            unassignedDeviceModel.setPasswordGroup1(model.getPasswordGroup1());
            unassignedDeviceModel.setPasswordGroup2(model.getPasswordGroup2());
            unassignedDeviceModel.setPasswordGroup3(model.getPasswordGroup3());
            unassignedDeviceModel.setPasswordGroup4(model.getPasswordGroup4());
            unassignedDeviceModel.setPasswordGroup5(model.getPasswordGroup5());
            // The copy is saved before the original is deleted. If the save throws, the whitelist
            // row survives and nothing is lost.
            unassignedDeviceModel.save(context);
            model.delete(context);
        }
    }
}
