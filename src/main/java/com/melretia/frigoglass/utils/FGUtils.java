/*
 * Static helpers shared by the association and quality-check screens: they switch between
 * activities, show localized dialogs, write QC results and whitelist moves through the SQLite
 * models, and validate scanned cooler serial numbers. Most navigation helpers start the target
 * Activity and finish the caller, and some also clear the task so Back cannot return to it. Dialog
 * helpers turn a numeric code into localized text through two code tables, and the isError flag
 * picks the table because both use codes from 50 upward. Serial validation starts with a check for
 * the INIOT, RO, RU, IN and ID prefixes and otherwise hands the text down a fixed chain of length
 * and pattern checks, each calling the next on failure until the last returns false with a null
 * code. Logout ties these together: it may force an upload first, then sets logout preferences,
 * stops the background service and reopens Login.
 */
package com.melretia.frigoglass.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import androidx.databinding.DataBindingUtil;

import com.bugfender.sdk.MyBugfender;
import com.melretia.frigoglass.FGAssociationOverview;
import com.melretia.frigoglass.FGDeviceSelection;
import com.melretia.frigoglass.FGFailAssociationInfo;
import com.melretia.frigoglass.FGSettings;
import com.melretia.frigoglass.FGSuccessAssociationInfo;
import com.melretia.frigoglass.FGUploadAssociationData;
import com.melretia.frigoglass.R;
import com.melretia.frigoglass.qc.FGCoolerCheck;
import com.melretia.frigoglass.qc.FGCoolerSNOnlineQC;
import com.melretia.frigoglass.qc.FGSmartDeviceCheck;
import com.melretia.frigoglass.qc.QCDetails;
import com.melretia.frigoglass.qc.QCOverview;
import com.melretia.main.Login;
import com.melretia.main.databinding.DialogMessageBinding;
import com.melretia.main.databinding.DialogQcResponseBinding;
import com.melretia.services.BackgroundService;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.zendeto.androidlelibrary.ble.AppConfig;
import com.zendeto.androidlelibrary.ble.BluetoothUtils;
import com.zendeto.androidlelibrary.ble.SmartDevice;
import com.zendeto.androidlelibrary.config.DateUtils;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.localization.Language;
import com.zendeto.androidlelibrary.sqlite.SqLiteAssignedDeviceModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteQCInfoModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteSmartDeviceTypeModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteUnassignedDeviceModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteWhiteListDeviceModel;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Has no instance state; every member is static, so the only shared state lives in the preferences
 * and SQLite tables the helpers read and write.
 */
public class FGUtils {

    /**
     * Log tag for every error and trace line this class writes.
     */
    private static final String TAG = "FactoryUtils";

    /**
     * Name of the subfolder that getBaseFolder appends to the app-specific external files
     * directory.
     */
    public static final String BASE_FOLDER_NAME = "Association";

    /**
     * Hex RGB strings with no leading hash; logout passes ALERT_COLOR as the color argument of the
     * custom alert dialog.
     */
    public static final String ALERT_COLOR = "FFFF00";
    public static final String ERROR_COLOR = "FF0000";
    public static final String SUCCESS_COLOR = "00CC00";

    /**
     * FORMAT_S_D joins a word and a number with one space, building dialog titles such as Error 54
     * or Alert 50.
     */
    public static final String FORMAT_S_D = "%s %d";
    public static final String FORMAT_S_S = "%s %s";

    public static final int DFU_CONNECTION_RETRY = 3;
    public static final long DFU_CONNECTION_TIME = 35000L;
    public static final int DFU_DEVICE_TIMEOUT = 30;
    public static final long DFU_SCAN_TIME = 25000L;

    /**
     * Intent extra key under which startQCDetails and startQCOverview pass one of the two QC type
     * values below; both saveQCInfo overloads always store QC_ONLINE.
     */
    public static final String QC_TYPE = "qc_type";
    public static final int QC_ONLINE = 1;
    public static final int QC_OFFLINE = 2;

    /**
     * Serial prefixes for the validators. The prefix branch matches INIOT, RO, RU, IN and ID on
     * upper-cased text, S is compared after upper-casing and A ignoring case, while BW0A, SC and
     * OM are matched case-sensitively on the text as given, as is V in trimV.
     */
    private static final String A = "A";
    private static final String BW0A = "BW0A";
    private static final String ID = "ID";
    private static final String IN = "IN";
    private static final String IN_IOT = "INIOT";
    private static final String OM = "OM";
    private static final String RO = "RO";
    private static final String RU = "RU";
    private static final String S = "S";
    private static final String SC = "SC";
    private static final String V = "V";

    /**
     * Exact lengths or bounds used by the serial validators and getManualCodeTextLength; each is
     * compared against the whole scanned string or the part cut from a prefix onward.
     */
    private static final int BW0A_MAX_DIGIT_LENGTH = 20;
    private static final int CCEP_KLIMASAN_MAX_DIGIT_LENGTH = 19;
    private static final int COKE_MALAYSIA_LENGTH = 8;
    private static final int ID_MAX_DIGIT_LENGTH = 12;
    private static final int IN_IOT_MAX_DIGIT_LENGTH = 13;
    private static final int IN_MAX_DIGIT_LENGTH = 12;
    private static final int KLIMASAN_MAX_DIGIT_LENGTH = 15;
    private static final int OM_MAX_DIGIT_LENGTH = 12;
    private static final int RO_MAX_DIGIT_LENGTH = 18;
    private static final int RU_MAX_DIGIT_LENGTH = 18;
    private static final int SC_MAX_DIGIT_LENGTH = 15;
    private static final int UBC_MAX_DIGIT_LENGTH = 30;
    private static final int UBC_MAX_DIGIT_LENGTH_2 = 10;
    private static final int UBC_MIN_DIGIT_LENGTH = 23;
    private static final int UGUR_MIN_DIGIT_LENGTH = 12;
    private static final int V_MAX_DIGIT_LENGTH = 18;
    private static final int WESTERN_MAX_DIGIT_LENGTH = 15;


    /**
     * Builds the path by concatenating the external files directory and the folder name; only the
     * File object is created, not the directory on disk, so code writing into it has to create the
     * directory if it is absent.
     */
    public static File getBaseFolder(Context context) {
        return new File(context.getExternalFilesDir(null) + File.separator + BASE_FOLDER_NAME);
    }

    /**
     * Returns true when the assigned-device table holds at least one row, which logout treats as
     * association data still waiting to be uploaded; a null list from the model counts as nothing
     * pending.
     */
    public static boolean isNeedToUploadAssociation(Activity activity)
    {
        SqLiteAssignedDeviceModel sqLiteAssignedDeviceModel = new SqLiteAssignedDeviceModel();
        List<SqLiteAssignedDeviceModel> sqLiteAssignedDeviceModels = sqLiteAssignedDeviceModel.list(activity.getApplicationContext());
        if (sqLiteAssignedDeviceModels != null)
        {
            return !sqLiteAssignedDeviceModels.isEmpty();
        }
        return false;
    }

    /**
     * Runs on the UI thread and picks one of three dialogs: with showLogoutAlert set and assigned
     * rows pending, a blocking alert sends the user to the upload screen instead of logging out;
     * with showLogoutAlert set and nothing pending, a Yes/No confirmation; with showLogoutAlert
     * clear, a confirmation using other translation keys. Both confirmations lead to doLogout. A
     * null or finishing activity makes the call do nothing.
     */
    public static void logout(Activity activity, boolean showLogoutAlert) {
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(() -> {

                Language language = Language.getInstance();

                if (isNeedToUploadAssociation(activity) && showLogoutAlert)
                {
                    // Code 50 is looked up in the alert table, not the error table, giving You
                    // must upload Association data in order to logout. The dialog closes only
                    // through Continue, and its dismiss listener then opens the upload screen.
                    showCustomErrorOrAlertMessageDialog(activity, 50, ALERT_COLOR, false, dialog -> {

                        // The dialog can outlive the activity, so finishing is checked again
                        // before starting the upload screen.
                        if (!activity.isFinishing()) {
                            Intent intent = new Intent(activity, FGUploadAssociationData.class);
                            // NEW_TASK together with CLEAR_TASK empties the back stack, so Back
                            // from the upload screen cannot return to the screen that asked for
                            // logout.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            activity.startActivity(intent);
                            activity.finish();
                        }
                    });
                }

                else if (showLogoutAlert) {
                    // Built directly rather than through displayAlertDialog so both touch-outside
                    // and Back are blocked, leaving Yes and No as the only exits.
                    AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
                    alertDialog.setCanceledOnTouchOutside(false);
                    alertDialog.setCancelable(false);
                    alertDialog.setTitle(language.get("Logout!", "Logout!"));
                    alertDialog.setMessage(language.get("Are You Sure?", "Are You Sure?"));

                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, language.get("Yes", "Yes"), (dialog, which) -> {
                        doLogout(activity);
                    });

                    // Dismissing is wrapped so that an exception is logged instead of propagating
                    // out of the click handler on the UI thread.
                    alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, language.get("No", "No"), (dialog, which) -> {
                        try {
                            dialog.dismiss();
                        } catch (Exception exception) {
                            MyBugfender.Log.e(TAG, exception);
                        }
                    });
                    alertDialog.show();
                } else {
                    // When showLogoutAlert is false a confirmation is still shown, but with the
                    // AreYouSureLogout text and without consulting isNeedToUploadAssociation, so
                    // pending association rows do not block this path.
                    displayAlertDialog(activity, false, language.get("Logout!", "Logout!"), language.get("AreYouSureLogout", "Are you sure you want to logout?"), language.get("YES", "Yes"), (dialog, which) -> {
                        doLogout(activity);
                    }, language.get("NO", "No"), (dialog, which) -> {
                        dialog.dismiss();
                    });
                }
            });
        }

    }

    /**
     * Performs the actual logout in a fixed order: mark logout and stop in preferences, reset the
     * stored manufacturer to NONE, stop the background service, then replace the whole task with
     * Login. The preference writes come first, so they are stored even if stopping the service
     * throws.
     */
    private static void doLogout(Activity activity) {
        if (activity != null) {
            SPreferences.setIsLogout(activity, true);
            SPreferences.setIsStop(activity, true);
            SPreferences.setFactoryManufacturer(activity, Manufacturer.NONE);

            // A failure to stop the service is logged and does not prevent the move to Login.
            try {
                activity.getApplicationContext().stopService(new Intent(activity.getApplicationContext(), BackgroundService.class));
            } catch (Exception exception)
            {
                MyBugfender.Log.e(TAG, exception);
            }


            // Login opens with the task cleared, so no earlier screen stays reachable with Back
            // after logout.
            if (!activity.isFinishing()) {

                Intent intent = new Intent(activity, Login.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(intent);
                activity.finish();
            }
        }
    }

    /**
     * Replaces the whole task with the device selection screen; like every navigation helper here,
     * it does nothing for a null or finishing activity.
     */
    public static void goToHome(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            Intent intent = new Intent(activity, FGDeviceSelection.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
            activity.finish();
        }
    }

    /**
     * Same pattern as goToHome but targets the settings screen, again clearing the task.
     */
    public static void goToFactorySetting(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            Intent intent = new Intent(activity, FGSettings.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
            activity.finish();
        }
    }

    /**
     * Opens the online QC cooler serial screen as a fresh task; goToOnlineQC further down opens
     * the same screen with the same flags.
     */
    public static void goToQCHome(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            Intent intent = new Intent(activity, FGCoolerSNOnlineQC.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
            activity.finish();
        }
    }

    /**
     * Starts the QC overview on top of the current task and finishes the caller, so Back leads to
     * whatever was below the caller; no QC_TYPE extra is added, unlike in startQCOverview.
     */
    public static void gotoQCOverview(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            activity.startActivity(new Intent(activity, QCOverview.class));
            activity.finish();
        }
    }

    /**
     * Like gotoQCOverview but opens the QC details screen, also without the QC_TYPE extra.
     */
    public static void gotoQCDetails(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            activity.startActivity(new Intent(activity, QCDetails.class));
            activity.finish();
        }
    }

    /**
     * Starts the smart device check and finishes the caller without clearing the task.
     */
    public static void startSmartDeviceCheck(Activity activity)
    {
        if (activity != null && !activity.isFinishing()) {
            activity.startActivity(new Intent(activity, FGSmartDeviceCheck.class));
            activity.finish();
        }
    }

    /**
     * Starts the cooler check and finishes the caller without clearing the task.
     */
    public static void startCoolerCheck(Activity activity)
    {
        if (activity != null && !activity.isFinishing()) {
            activity.startActivity(new Intent(activity, FGCoolerCheck.class));
            activity.finish();
        }
    }

    /**
     * Passes qcType under QC_TYPE so the details screen can read whether QC_ONLINE (1) or
     * QC_OFFLINE (2) applies, then finishes the caller.
     */
    public static void startQCDetails(Activity activity, int qcType) {
        if (activity != null && !activity.isFinishing()) {
            Intent intent = new Intent(activity, QCDetails.class);
            intent.putExtra(QC_TYPE, qcType);
            activity.startActivity(intent);
            activity.finish();
        }
    }

    /**
     * Same as startQCDetails but opens the QC overview with the qcType extra.
     */
    public static void startQCOverview(Activity activity, int qcType) {
        if (activity != null && !activity.isFinishing()) {
            Intent intent = new Intent(activity, QCOverview.class);
            intent.putExtra(QC_TYPE, qcType);
            activity.startActivity(intent);
            activity.finish();
        }
    }

    /**
     * Clears the task and opens the online QC cooler serial screen, the same destination and flags
     * as goToQCHome.
     */
    public static void goToOnlineQC(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            Intent intent = new Intent(activity, FGCoolerSNOnlineQC.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
            activity.finish();
        }
    }

    /**
     * Opens the upload screen on top of the current task and finishes the caller; unlike the path
     * from logout, it does not clear the task.
     */
    public static void goToUploadAssociationData(Activity activity)
    {
        if (activity != null && !activity.isFinishing()) {
            activity.startActivity(new Intent(activity, FGUploadAssociationData.class));
            activity.finish();
        }
    }

    /**
     * Does not finish the caller, so Back from the overview returns to it; the two info helpers
     * below behave the same way.
     */
    public static void goToAssociationOverview(Activity activity){
        if (activity != null && !activity.isFinishing()) {
            activity.startActivity(new Intent(activity, FGAssociationOverview.class));
        }
    }

    /**
     * Opens FGFailAssociationInfo and keeps the caller on the back stack.
     */
    public static void goToFailAssociationInfo(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            activity.startActivity(new Intent(activity, FGFailAssociationInfo.class));
        }
    }

    /**
     * Opens FGSuccessAssociationInfo and keeps the caller on the back stack.
     */
    public static void goToSuccessAssociationInfo(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            activity.startActivity(new Intent(activity, FGSuccessAssociationInfo.class));
        }
    }

    /**
     * Both states are read before the enable prompt is requested, so the result reflects the
     * adapter at call time: if the user then turns Bluetooth on from the prompt, this call has
     * already returned false and the caller has to check again later. The prompt is only requested
     * when showEnablePopup is set.
     */
    public static boolean checkBluetooth(Activity activity, boolean showEnablePopup) {
        boolean isBluetoothOn = BluetoothUtils.isBluetoothOn(activity);
        boolean isBluetoothLESupported = BluetoothUtils.isBluetoothLeSupported(activity);
        if (showEnablePopup) {
            BluetoothUtils.askUserToEnableBluetoothIfNeeded(activity);
        }
        return isBluetoothOn && isBluetoothLESupported;
    }

    /**
     * Returns true when the serial is empty or contains any non-digit, so 12A45 gives true and
     * 12345 gives false; true is the rejected case. An exception from the regex work is logged and
     * reported as false.
     */
    public static boolean isWrongBTSN(String input) {
        try {
            if (TextUtils.isEmpty(input)) {
                return true;
            } else {
                Pattern regex = Pattern.compile("[^0-9]");
                Matcher matcher = regex.matcher(input);
                return matcher.find();
            }
        } catch (Exception exception) {
            MyBugfender.Log.e(TAG, exception);
            return false;
        }
    }



    /**
     * Records an online QC result. Long.parseLong on BTSN needs a non-empty, all-digit value
     * within the long range, otherwise a NumberFormatException reaches the caller, so BTSN should
     * pass isWrongBTSN before this call. The MAC is derived from the numeric serial through Utils.
     */
    public static void saveQCInfo(Context context, String coolerSN, String BTSN, String associatedCoolerSN, String associatedSmartDeviceSN, String message, int error) {
        SqLiteQCInfoModel sqLiteQCInfoModel = new SqLiteQCInfoModel();
        sqLiteQCInfoModel.setCoolerSN(coolerSN);
        sqLiteQCInfoModel.setBTSN(BTSN);
        sqLiteQCInfoModel.setMacAddress(Utils.getMacFormat(Utils.getSerialToMac(Long.parseLong(BTSN))));
        sqLiteQCInfoModel.setErrorType(error);
        sqLiteQCInfoModel.setQcType(QC_ONLINE);
        // Stores the current day and the full current time as two separately formatted strings.
        sqLiteQCInfoModel.setDate(DateUtils.getDateFormat("yyyy-MM-dd", new Date()));
        sqLiteQCInfoModel.setDateTime(DateUtils.getDateFormat("yyyy-MM-dd HH:mm:ss a", new Date()));
        sqLiteQCInfoModel.setMessage(message);
        sqLiteQCInfoModel.setAssociatedCoolerSN(associatedCoolerSN);
        sqLiteQCInfoModel.setAssociatedSmartDeviceSN(associatedSmartDeviceSN);
        sqLiteQCInfoModel.save(context);
    }


    /**
     * Extended QC record with the check flags. Unlike the short overload, it accepts an empty BTSN
     * by storing an empty MAC, and it prefers a supplied MAC over one derived from the serial; the
     * two client fields are reset to empty strings.
     */
    public static void saveQCInfo(Context context, String coolerSN, String BTSN, String associatedCoolerSN, String associatedSmartDeviceSN, String message, int error, String macAddress, boolean SDCheck, boolean CoolerCheck, boolean BrivotecCheck, boolean GMC5Check) {
        SqLiteQCInfoModel sqLiteQCInfoModel = new SqLiteQCInfoModel();
        // When CoolerCheck is set and the associated cooler serial is non-empty and not the
        // literal text null in any case, that serial is stored as the cooler serial; otherwise
        // coolerSN is kept. For example, CoolerCheck true with associatedCoolerSN NULL stores
        // coolerSN.
        sqLiteQCInfoModel.setCoolerSN(CoolerCheck && !TextUtils.isEmpty(associatedCoolerSN) && !"null".equalsIgnoreCase(associatedCoolerSN) ? associatedCoolerSN : coolerSN);
        // The stored BTSN goes through Utils.addLeadingZeros, while the MAC derivation below
        // parses the raw BTSN.
        sqLiteQCInfoModel.setBTSN(Utils.addLeadingZeros(BTSN));
        if (!TextUtils.isEmpty(BTSN))
        {
            // For a non-empty BTSN, a given macAddress wins; only when it is empty is the MAC
            // derived from the parsed serial, and then BTSN has to be all digits.
            sqLiteQCInfoModel.setMacAddress(TextUtils.isEmpty(macAddress) ? Utils.getMacFormat(Utils.getSerialToMac(Long.parseLong(BTSN))) : macAddress);
        } else {
            sqLiteQCInfoModel.setMacAddress("");
        }
        sqLiteQCInfoModel.setErrorType(error);
        sqLiteQCInfoModel.setQcType(QC_ONLINE);
        sqLiteQCInfoModel.setDate(DateUtils.getDateFormat("yyyy-MM-dd", new Date()));
        sqLiteQCInfoModel.setDateTime(DateUtils.getDateFormat("yyyy-MM-dd HH:mm:ss a", new Date()));
        sqLiteQCInfoModel.setMessage(message);
        sqLiteQCInfoModel.setAssociatedCoolerSN(associatedCoolerSN);
        sqLiteQCInfoModel.setAssociatedSmartDeviceSN(Utils.addLeadingZeros(associatedSmartDeviceSN));
        sqLiteQCInfoModel.setAssociatedClient("");
        sqLiteQCInfoModel.setSelectedClient("");

        // The four check flags are stored exactly as given; CoolerCheck also decided which cooler
        // serial was stored above.
        sqLiteQCInfoModel.setSDCheck(SDCheck);
        sqLiteQCInfoModel.setCoolerCheck(CoolerCheck);
        sqLiteQCInfoModel.setBrivotecCheck(BrivotecCheck);
        sqLiteQCInfoModel.setGMC5Check(GMC5Check);
        sqLiteQCInfoModel.save(context);
    }

    /**
     * Builds the association result text for codes 0 and 3 to 11; any other code, including 1 and
     * 2, returns an empty string. Each template is fetched through Language with the English text
     * as fallback, and %S prints its argument upper-cased, so ab12 appears as AB12 and a null
     * serial as NULL. A formatting exception, such as a translation with more placeholders than
     * arguments, is logged and the empty string returned.
     */
    public static String getDisplayAlertMessage(int alertType, String smartDeviceSN, String associatedSmartDeviceSN, String coolerSN, String associatedCoolerSN, Language language) {
        String message = "";
        try {
            switch (alertType) {
                case 0:
                    // Only this case fixes Locale.ENGLISH for formatting; the other cases use the
                    // default locale.
                    message = String.format(Locale.ENGLISH, language.get("Smart Device %S is associated successfully to Cooler %S","Smart Device %S is associated successfully to Cooler %S"), smartDeviceSN, coolerSN);
                    break;

                case 3:
                    // Argument order follows the template: the device, its associated cooler, the
                    // scanned cooler, then that cooler's associated device.
                    message = String.format(language.get("Smart Device %S is associated to %S and Cooler %S associated to Smart Device %S","Smart Device %S is associated to %S and Cooler %S associated to Smart Device %S"), smartDeviceSN, associatedCoolerSN, coolerSN, associatedSmartDeviceSN);
                    break;

                case 4:
                    message = String.format(language.get("Smart Device %S is associated to %S and Cooler %S is not associated","Smart Device %S is associated to %S and Cooler %S is not associated"), smartDeviceSN, associatedCoolerSN, coolerSN);
                    break;

                case 5:
                    message = String.format(language.get("Smart Device %S is associated to %S and Cooler %S is not in the Portal","Smart Device %S is associated to %S and Cooler %S is not in the Portal"), smartDeviceSN, associatedCoolerSN, coolerSN);
                    break;

                case 6:
                    message = String.format(language.get("Smart Device %S is not associated and Cooler %S is associated to Smart Device %S","Smart Device %S is not associated and Cooler %S is associated to Smart Device %S"), smartDeviceSN, coolerSN, associatedSmartDeviceSN);
                    break;

                case 7:
                    message = String.format(language.get("Smart Device %S and Cooler %S are not associated","Smart Device %S and Cooler %S are not associated"), smartDeviceSN, coolerSN);
                    break;

                case 8:
                    message = String.format(language.get("Smart Device %S is not associated and Cooler %S is not in the Portal","Smart Device %S is not associated and Cooler %S is not in the Portal"), smartDeviceSN, coolerSN);
                    break;

                case 9:
                    message = String.format(language.get("Smart Device %S is not in the Portal and Cooler %S is associated to Smart Device %S","Smart Device %S is not in the Portal and Cooler %S is associated to Smart Device %S"), smartDeviceSN, coolerSN, associatedSmartDeviceSN);
                    break;

                case 10:
                    message = String.format(language.get("Smart Device %S is not in the portal and Cooler %S is not associated","Smart Device %S is not in the portal and Cooler %S is not associated"), smartDeviceSN, coolerSN);
                    break;

                case 11:
                    message = String.format(language.get("Smart Device %S and Cooler %S are not in the Portal","Smart Device %S and Cooler %S are not in the Portal"), smartDeviceSN, coolerSN);
                    break;

            }
        } catch (Exception exception) {
            MyBugfender.Log.e(TAG, exception);
        }
        return message;
    }


    /**
     * Cooler-only check messages: code 0 names both serials, 14 and 15 name only the cooler, and
     * any other code gives an empty string.
     */
    public static String getDisplayAlertMessageForCoolerCheck(int alertType, String smartDeviceSN, String coolerSN, Language language) {
        String message = "";
        try {
            switch (alertType) {
                case 0:
                    message = String.format(language.get("Cooler %S is associated to Smart Device %S","Cooler %S is associated to Smart Device %S"), coolerSN, smartDeviceSN);
                    break;

                case 14:
                    message = String.format(language.get("Cooler %S is not associated","Cooler %S is not associated"), coolerSN);
                    break;

                case 15:
                    message = String.format(language.get("Cooler %S is not in the Portal","Cooler %S is not in the Portal"), coolerSN);
                    break;
            }
        } catch (Exception exception) {
            MyBugfender.Log.e(TAG, exception);
        }
        return message;
    }

    /**
     * Smart device counterpart: code 0 names both serials, 12 and 13 name only the device, and any
     * other code gives an empty string.
     */
    public static String getDisplayAlertMessageForSmartDeviceCheck(int alertType, String smartDeviceSN, String coolerSN, Language language) {
        String message = "";
        try {
            switch (alertType) {
                case 0:
                    message = String.format(language.get("Smart Device %S is associated to Cooler %S","Smart Device %S is associated to Cooler %S"), smartDeviceSN, coolerSN);
                    break;

                case 12:
                    message = String.format(language.get("Smart Device %S is not associated","Smart Device %S is not associated"), smartDeviceSN);
                    break;

                case 13:
                    message = String.format(language.get("Smart Device %S is not in the Portal","Smart Device %S is not in the Portal"), smartDeviceSN);
                    break;
            }
        } catch (Exception exception) {
            MyBugfender.Log.e(TAG, exception);
        }
        return message;
    }

    /**
     * Maps error codes 50 to 71 to localized text with the English text as fallback; unknown codes
     * give an empty string. These codes overlap the alert table, so 50 here is the barcode scanner
     * message while alert 50 asks for an upload.
     */
    public static String getErrorMessage(Activity activity, int errorCode)
    {
        String errorMessage = "";

        Language language = Language.getInstance();
        switch (errorCode) {
            case 50:
                errorMessage = language.get("The barcode scanner is not supported", "The barcode scanner is not supported");
                break;

            case 51:
                errorMessage = language.get("Smart Device is not available for association", "Smart Device is not available for association");
                break;

            case 52:
                errorMessage = language.get("Smart Device is already associated.", "Smart Device is already associated.");
                break;


            case 53:
                errorMessage = language.get("Smart Device Serial Number is not valid", "Smart Device Serial Number is not valid");
                break;

            case 54:
                errorMessage = language.get("Cooler Serial Number was not scanned", "Cooler Serial Number was not scanned");
                break;

            case 55:
                errorMessage = language.get("Cooler has another device associated to it.", "Cooler has another device associated to it.");
                break;

            case 56:
                errorMessage = language.get("Please enter Cooler Serial Number", "Please enter Cooler Serial Number");
                break;

            case 57:
                errorMessage = language.get("Please enter Smart Device Serial Number", "Please enter Smart Device Serial Number");
                break;

            case 58:
                errorMessage = language.get("Smart Device Configuration failed, please try again", "Smart Device Configuration failed, please try again");
                break;

            case 59:
                errorMessage = language.get("Smart Device configuration file missing", "Smart Device configuration file missing");
                break;

            case 60:
                errorMessage = language.get("Not all Association data was uploaded successfully", "Not all Association data was uploaded successfully");
                break;

            case 61:
                errorMessage = language.get("Smart Device not found, please try to wake up the Smart Device and try again", "Smart Device not found, please try to wake up the Smart Device and try again");
                break;

            case 62:
                errorMessage = language.get("Session expired, please check your internet connection and login again","Session expired, please check your internet connection and login again");
                break;

            case 63:
                errorMessage = language.get("Please check your internet connection and try again.","Please check your internet connection and try again.");
                break;

            case 64:
                errorMessage = language.get("Cannot connect to the Smart Device, please change the Smart Device","Cannot connect to the Smart Device, please change the Smart Device");
                break;

            case 65:
                errorMessage = language.get("Cannot connect to server, please try again.","Cannot connect to server, please try again.");
                break;

            case 66:
                errorMessage = language.get("Cooler Serial Number is not valid","Cooler Serial Number is not valid");
                break;

            case 67:
                errorMessage = language.get("Invalid response from the server", "Invalid response from the server");
                break;

            case 68:
                errorMessage = language.get("Device is not connected, please connect again", "Device is not connected, please connect again");
                break;

            case 69:
                errorMessage = language.get("Device Configuration not available.", "Device Configuration not available.");
                break;

            case 70:
                errorMessage = language.get("Cooler is associated to another Smart Device", "Cooler is associated to another Smart Device");
                break;

            case 71:
                errorMessage = language.get("Smart Device is associated to another Cooler", "Smart Device is associated to another Cooler");
                break;

        }
        return errorMessage;
    }

    /**
     * Alert table for codes 50 to 56, used when the dialog helpers get isError false; unknown
     * codes give an empty string. Only code 54 has the same wording as in the error table.
     */
    public static String getFrigoglassAlertMessage(Activity activity, int alertCode)
    {
        String alertMessage = "";

        Language language = Language.getInstance();
        switch (alertCode) {
            case 50:
                alertMessage = language.get("You must upload Association data in order to logout","You must upload Association data in order to logout");
              break;

            case 51:
                alertMessage = language.get("Do you want to upload Association data to avoid missing data?","Do you want to upload Association data to avoid missing data?");
                break;

            case 52:
                alertMessage = language.get("Please select what Smart Device you want to associate","Please select what Smart Device you want to associate");
                break;

            case 53:
                alertMessage = language.get("There are no success associations","There are no success associations");
                break;

            case 54:
                alertMessage = language.get("Cooler Serial Number was not scanned","Cooler Serial Number was not scanned");
                break;

            case 55:
                alertMessage = language.get("Smart Device Serial Number is not scanned","Smart Device Serial Number is not scanned");
                break;

            case 56:
                alertMessage = language.get("You must upload Association data","You must upload Association data");
                break;
        }
        return alertMessage;
    }

    /**
     * Moves a whitelisted device into the unassigned table: looks up entries with the given MAC,
     * copies the fields of the first match into a new unassigned row, stamps the current user id
     * from preferences, saves that row and then deletes the whitelist entry. Further matches for
     * the same MAC stay in the whitelist. The class-level lock makes a second call start only
     * after the first has finished.
     */
    public static synchronized void deleteFromWhiteListData(Context context, String macAddress)
    {
        MyBugfender.Log.d(TAG, "White to Unassigned macAddress => " + macAddress);
        SqLiteWhiteListDeviceModel sqLiteWhiteListDeviceModel = new SqLiteWhiteListDeviceModel();
        String where = "MacAddress = ?";
        List<SqLiteWhiteListDeviceModel> whiteListDeviceModels = sqLiteWhiteListDeviceModel.list(context,0, where,new String[] {macAddress});
        // No match, or a null list, leaves both tables untouched.
        if (whiteListDeviceModels != null && !whiteListDeviceModels.isEmpty())
        {
            // Move the first White List entry to the Unassigned List Table
            SqLiteWhiteListDeviceModel whiteListDeviceModel = whiteListDeviceModels.get(0);
            SqLiteUnassignedDeviceModel sqLiteUnassignedDeviceModel = new SqLiteUnassignedDeviceModel();
            sqLiteUnassignedDeviceModel.setSmartDeviceId(whiteListDeviceModel.getSmartDeviceId());
            sqLiteUnassignedDeviceModel.setSmartDeviceTypeId(whiteListDeviceModel.getSmartDeviceTypeId());
            sqLiteUnassignedDeviceModel.setSerialNumber(whiteListDeviceModel.getSerialNumber());
            sqLiteUnassignedDeviceModel.setMacAddress(whiteListDeviceModel.getMacAddress());
            sqLiteUnassignedDeviceModel.setIBeaconUuid(whiteListDeviceModel.getIBeaconUuid());
            sqLiteUnassignedDeviceModel.setIBeaconMajor(whiteListDeviceModel.getIBeaconMajor());
            sqLiteUnassignedDeviceModel.setIBeaconMinor(whiteListDeviceModel.getIBeaconMinor());
            sqLiteUnassignedDeviceModel.setEddystoneUid(whiteListDeviceModel.getEddystoneUid());
            sqLiteUnassignedDeviceModel.setEddystoneNameSpace(whiteListDeviceModel.getEddystoneNameSpace());
            sqLiteUnassignedDeviceModel.setEddystoneURL(whiteListDeviceModel.getEddystoneURL());
            sqLiteUnassignedDeviceModel.setPrimarySASToken(whiteListDeviceModel.getPrimarySASToken());
            sqLiteUnassignedDeviceModel.setSecondrySASToken(whiteListDeviceModel.getSecondrySASToken());
            // The user id comes from the current session, not from the whitelist row.
            sqLiteUnassignedDeviceModel.setUserId(SPreferences.getUserId(context));
            sqLiteUnassignedDeviceModel.setDefaultPassword(whiteListDeviceModel.getDefaultPassword());
            sqLiteUnassignedDeviceModel.setPasswordGroup1(whiteListDeviceModel.getPasswordGroup1());
            sqLiteUnassignedDeviceModel.setPasswordGroup2(whiteListDeviceModel.getPasswordGroup2());
            sqLiteUnassignedDeviceModel.setPasswordGroup3(whiteListDeviceModel.getPasswordGroup3());
            sqLiteUnassignedDeviceModel.setPasswordGroup4(whiteListDeviceModel.getPasswordGroup4());
            sqLiteUnassignedDeviceModel.setPasswordGroup5(whiteListDeviceModel.getPasswordGroup5());

            // Saving happens before deleting, so if saving throws, the whitelist entry is kept and
            // not lost.
            sqLiteUnassignedDeviceModel.save(context);
            whiteListDeviceModel.delete(context);
        }
    }

    /**
     * Anchored pattern: one upper-case letter from A to F followed by exactly 14 digits, 15
     * characters in all; C12345678901234 matches and c12345678901234 does not.
     */
    private static String klimasanRegex = "^[A-F]\\d{14}$";
    // Klimasan regex and length validation
    public static boolean validateKalimsan(String checkValidation) {

        // A null argument throws; otherwise the 15-character length and the pattern must both
        // hold.
        Pattern pattern = Pattern.compile(klimasanRegex);
        Matcher matcher = pattern.matcher(checkValidation);

        return checkValidation.length() == KLIMASAN_MAX_DIGIT_LENGTH && matcher.find();
    }

    // UGBL serial pattern
    private static String ugblRegex = "[a-z A-Z]{3}\\d{4}-\\d{9}";


    /**
     * The result depends on length alone: any string of 23 to 30 characters returns true whatever
     * it contains, and a null argument throws.
     */
    public static boolean validateUBC(String checkValidation) {

        Pattern pattern = Pattern.compile("[A-Za-z0-9]");
        Matcher matcher = pattern.matcher(checkValidation);

        return checkValidation.length() >= UBC_MIN_DIGIT_LENGTH && checkValidation.length() <= UBC_MAX_DIGIT_LENGTH;
    }

    /**
     * Entry validator for scanned cooler serials; it returns a pair of the verdict and the code to
     * keep. Upper-cased text is searched for INIOT, RO, RU, IN and ID in that order, the first
     * prefix found decides the branch, and the code is the text from that prefix to the end. A
     * wrong length in a branch returns false at once. Non-digits after the prefix, texts with none
     * of the prefixes and any exception all continue into the fallback chain.
     */
    public static Pair<Boolean, String> isValidFrigoglass(String textRead) {
        // Returned whenever a prefix branch rejects the length; its code is null.
        Pair<Boolean, String> pair = new Pair<>(false, null);
        try {
            if (!TextUtils.isEmpty(textRead)) {
                // The prefix search uses the upper-cased text, so a scanned ro123 is accepted and
                // returned as RO123.
                String upperText = textRead.toUpperCase();
                // Check for INIOT
                if (upperText.contains(IN_IOT)) {
                    // INIOT is tested first because the later IN test would also match it.
                    // Characters before the prefix are dropped, so XXINIOT12345678 yields
                    // INIOT12345678.
                    int index = upperText.indexOf(IN_IOT);
                    String code = upperText.substring(index);

                    // INIOT plus 8 digits makes the required 13 characters.
                    if (code.length() != IN_IOT_MAX_DIGIT_LENGTH)
                    {
                        return pair;
                    }

                    // digits follow the 5 character prefix
                    String checkText = code.substring(5);
                    // Non-digits after the prefix skip this return, and control reaches the
                    // fallback chain at the end, working on the original text.
                    boolean isNumeric = TextUtils.isDigitsOnly(checkText);
                    if (isNumeric) {
                        return new Pair<>(true, code);
                    }
                }
                // Check for RO
                else if (upperText.contains(RO)) {
                    // RO takes precedence over IN and ID when several occur, since it is tested
                    // earlier; the code starts at the first RO.
                    int index = upperText.indexOf(RO);
                    String code = upperText.substring(index);

                    // Accepts 3 to 18 characters, that is RO followed by 1 to 16 digits; RO alone
                    // is rejected.
                    if (code.length() > RO_MAX_DIGIT_LENGTH || code.length() <= 2) {
                        return pair;
                    }

                    String checkText = code.substring(2);
                    boolean isNumeric = TextUtils.isDigitsOnly(checkText);
                    if (isNumeric) {
                        return new Pair<>(true, code);
                    }
                }
                // Check for RU
                else if (upperText.contains(RU)) {
                    // Same rules as RO with the RU prefix, 3 to 18 characters.
                    int index = upperText.indexOf(RU);
                    String code = upperText.substring(index);

                    if (code.length() > RU_MAX_DIGIT_LENGTH || code.length() <= 2) {
                        return pair;
                    }

                    String checkText = code.substring(2);
                    boolean isNumeric = TextUtils.isDigitsOnly(checkText);
                    if (isNumeric) {
                        return new Pair<>(true, code);
                    }
                }
                // Check for IN
                else if (upperText.contains(IN)) {
                    // Reached only when INIOT, RO and RU are absent. The code has to be exactly 12
                    // characters, IN plus 10 digits, such as IN1234567890.
                    int index = upperText.indexOf(IN);
                    String code = upperText.substring(index);

                    if (code.length() != IN_MAX_DIGIT_LENGTH)
                    {
                        return pair;
                    }

                    // digits follow the 2 character prefix
                    String checkText = code.substring(2);
                    boolean isNumeric = TextUtils.isDigitsOnly(checkText);
                    if (isNumeric) {
                        return new Pair<>(true, code);
                    }
                }
                // Check for ID
                else if (upperText.contains(ID)) {

                    // Same shape as IN with the ID prefix: exactly 12 characters, ID plus 10
                    // digits.
                    int index = upperText.indexOf(ID);
                    String code = upperText.substring(index);

                    if (code.length() != ID_MAX_DIGIT_LENGTH)
                    {
                        return pair;
                    }

                    // digits follow the 2 character prefix
                    String checkText = code.substring(2);
                    boolean isNumeric = TextUtils.isDigitsOnly(checkText);
                    if (isNumeric) {
                        return new Pair<>(true, code);
                    }
                }
                else return isValidKlimasan(textRead);
            }
        } catch (Exception exception) {
            // Any exception is logged and validation goes on with the fallback chain below.
            MyBugfender.Log.e(TAG, exception);
        }
        // Every path that did not return above ends here and passes the original, not upper-cased,
        // text down the chain.
        return isValidKlimasan(textRead);
    }

    // KALIMSAN REGX and length
    public static Pair<Boolean, String> isValidKlimasan(String textRead) {
        // First fallback: exactly 15 characters matching the pattern of a letter from A to F plus
        // 14 digits, applied to the text as given, so a lower-case first letter fails here.
        // Otherwise the next format is tried.
        if (!TextUtils.isEmpty(textRead)) {
            if (textRead.length() == KLIMASAN_MAX_DIGIT_LENGTH) {
                Pattern pattern = Pattern.compile(klimasanRegex);
                Matcher matcher = pattern.matcher(textRead);
                if (matcher.find()) {
                    return new Pair<>(true, textRead);
                }
            }
        }
        return isValidUBC(textRead);
    }
    // UBC length
    public static Pair<Boolean, String> isValidUBC(String textRead) {
        // Two length bands: exactly 10 characters, or 23 to 30 characters. In both, every
        // character except the last has to be a digit and the last may be anything, so 123456789X
        // passes.
        if (!TextUtils.isEmpty(textRead)) {
            if (textRead.length() == UBC_MAX_DIGIT_LENGTH_2) {
                String checkText = textRead.substring(0, textRead.length() - 1);
                boolean isNumeric = TextUtils.isDigitsOnly(checkText);
                if (isNumeric)
                {
                    return new Pair<>(true, textRead);
                }
            } else if (textRead.length() >= UBC_MIN_DIGIT_LENGTH && textRead.length() <= UBC_MAX_DIGIT_LENGTH) {
                String checkText = textRead.substring(0, textRead.length() - 1);
                boolean isNumeric = TextUtils.isDigitsOnly(checkText);
                if (isNumeric) {
                    return new Pair<>(true, textRead);
                }
            }
        }
        // Next in the chain is the 12-digit check.
        return isValidUgur(textRead);
    }
    // Ugur length
    public static Pair<Boolean, String> isValidUgur(String textRead) {
        // Accepts exactly 12 characters that are all digits, such as 123456789012.
        if (!TextUtils.isEmpty(textRead)) {
            if (textRead.length() == UGUR_MIN_DIGIT_LENGTH) {
                boolean isNumeric = TextUtils.isDigitsOnly(textRead);
                if (isNumeric) {
                    return new Pair<>(true, textRead);
                }
            }
        }
        return isValidWestern(textRead);
    }
    // Western length
    public static Pair<Boolean, String> isValidWestern(String textRead) {
        // Accepts exactly 15 characters starting with S or s followed by 14 digits, such as
        // S12345678901234.
        if (!TextUtils.isEmpty(textRead)) {
            if (textRead.toUpperCase().startsWith(S)) {
            if (textRead.length() == WESTERN_MAX_DIGIT_LENGTH) {
                String checkText = textRead.substring(1);
                boolean isNumeric = TextUtils.isDigitsOnly(checkText);
                if (isNumeric)
                {

                    return new Pair<>(true, textRead);
                }
            }
        }
        }
        return isValidV(textRead);
    }
    /**
     * Accepts exactly 18 characters whose last 17 are digits, with any first character. Leading
     * zeros are stripped from the returned code, while a non-zero first character such as V leaves
     * the code unchanged.
     */
    public static Pair<Boolean, String> isValidV(String textRead) {
        if (textRead.length() == V_MAX_DIGIT_LENGTH) {
            String checkText = textRead.substring(1);
            boolean isNumeric = TextUtils.isDigitsOnly(checkText);
            if (isNumeric) {
                // The lookahead keeps at least one character: 000123456789012345 becomes
                // 123456789012345, and eighteen zeros become a single 0.
                return new Pair<>(true, textRead.replaceFirst("^0+(?!$)", ""));
            }
        }
        return isValidUGBL(textRead);
    }

    /**
     * Accepts the hyphenated pattern of the matching helper below and returns it with every hyphen
     * removed, so ABC1234-123456789 becomes ABC1234123456789.
     */
    public static Pair<Boolean, String> isValidUGBL(String textRead) {
        if(isMatchingUGBL(textRead)){
            // Below is code for UGBL
            String code = textRead.replaceAll("-", "");

            return new Pair<>(true, code);
        }

        return isValidKlimasanCCEP(textRead);
    }

    /**
     * Accepts exactly 19 characters: A or a followed by 18 digits.
     */
    public static Pair<Boolean, String> isValidKlimasanCCEP(String textRead) {
        if (textRead.length() == CCEP_KLIMASAN_MAX_DIGIT_LENGTH) {
            String firstChar = String.valueOf(textRead.charAt(0));
            if (firstChar.equalsIgnoreCase(A)) {
                boolean isNumeric = TextUtils.isDigitsOnly(textRead.substring(1));
                if (isNumeric) {
                    return new Pair<>(true, textRead);
                }
            }
        }
        return isValidVietnamCCBV(textRead);
    }

    /**
     * Accepts exactly 20 characters beginning with BW0A, matched case-sensitively; the remaining
     * 16 characters are not checked.
     */
    private static Pair<Boolean, String> isValidVietnamCCBV(String textRead) {
        if (textRead.length() == BW0A_MAX_DIGIT_LENGTH) {

            if (textRead.startsWith(BW0A)) {
                return new Pair<>(true, textRead);
            }
        }
        return isValidSC(textRead);
    }


    /**
     * Accepts exactly 15 characters beginning with SC, matched case-sensitively; the other 13
     * characters are not checked.
     */
    private static Pair<Boolean, String> isValidSC(String textRead) {
        if (textRead.length() == SC_MAX_DIGIT_LENGTH) {

            if (textRead.startsWith(SC)) {
                return new Pair<>(true, textRead);
            }
        }
        return isValidCCBV(textRead);
    }



    /**
     * Digits are tested on the trimmed text but the length on the untrimmed one. Plain 12-digit
     * strings were already accepted by the 12-digit step, so the inputs that can still match here
     * are 12-character strings padded with spaces, such as 11 digits and a trailing space.
     */
    private static Pair<Boolean, String> isValidCCBV(String textRead) {
        boolean isNumeric = TextUtils.isDigitsOnly(textRead.trim());
        if (isNumeric) {
            if (textRead.length() == 12)
            {
                return new Pair<>(true, textRead);
            }
        }
        return isValidSeitek(textRead);
    }

    /**
     * Accepts exactly 12 characters: OM, matched case-sensitively, followed by 10 digits.
     */
    private static Pair<Boolean, String> isValidSeitek(String textRead) {
        if (textRead.length() == OM_MAX_DIGIT_LENGTH) {
            if (textRead.startsWith(OM)) {
                boolean isNumeric = TextUtils.isDigitsOnly(textRead.substring(2));
                if (isNumeric) {
                    return new Pair<>(true, textRead);
                }
            }
        }
        return isValidCokeMalaysia(textRead);
    }

    /**
     * Last step: exactly 8 digits passes, and anything else ends the chain with false and a null
     * code.
     */
    private static Pair<Boolean, String> isValidCokeMalaysia(String textRead) {
        Pair<Boolean, String> pair = new Pair<>(false, null);
        if (textRead.length() == COKE_MALAYSIA_LENGTH) {
            boolean isNumeric = TextUtils.isDigitsOnly(textRead);
            if (isNumeric)
                return new Pair<>(true, textRead);
        }
        return pair;
    }

    /**
     * matches() requires the whole string to fit: three characters from the class of letters and
     * the space, 4 digits, a hyphen and 9 digits. Null returns false.
     */
    public static  boolean isMatchingUGBL(String serialNumber) {
        return null != serialNumber
                ? serialNumber.matches(ugblRegex)
                : false;
    }

    /**
     * The view supplies the window token, so it should be attached to the window whose keyboard is
     * to be hidden.
     */
    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Single-button dialog: with a null listener the button just dismisses, otherwise the listener
     * gets the click. Nothing is shown for a null or finishing activity.
     */
    public static void displayAlertDialog(Activity activity, boolean isCancelable, String title, String message, String positiveTitle, DialogInterface.OnClickListener listener) {
        if (activity != null && !activity.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setPositiveButton(positiveTitle, (dialog, which) -> {
                if (listener != null) {
                    listener.onClick(dialog, which);
                } else {
                    dialog.dismiss();
                }
            });
            builder.setCancelable(isCancelable);
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
    }

    /**
     * Two-button variant: the positive listener goes straight to the builder, and the negative
     * button is added only when its listener is non-null, so a null negativeListener leaves out
     * the button even if a title is given.
     */
    public static void displayAlertDialog(Activity activity, boolean isCancelable, String title, String message, String positiveTitle, DialogInterface.OnClickListener listener, String negativeTitle, DialogInterface.OnClickListener negativeListener) {
        if (activity != null && !activity.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setPositiveButton(positiveTitle, listener);
            if (negativeListener != null) {
                builder.setNegativeButton(negativeTitle, negativeListener);
            }
            builder.setCancelable(isCancelable);
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
    }

    /**
     * Appends the app version when the preference asks for it: an empty title yields v followed by
     * versionName, a title T yields T (v followed by versionName), and with the preference off the
     * title comes back as given or as an empty string.
     */
    public static String getTitle(Context context, String title) {
        try {
            if (TextUtils.isEmpty(title)) {
                if (SPreferences.isVersionShowInTitle(context)) {
                    return String.format("v%s", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
                } else {
                    return "";
                }
            } else
            {
                if (SPreferences.isVersionShowInTitle(context)) {
                    return String.format("%s (v%s)", title, context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
                } else {
                    return String.format("%s", title);
                }
            }
        } catch (Exception exception) {
            MyBugfender.Log.e(TAG, exception);
            // If the package info lookup fails, the result is just v.
            return String.format("v%s","");
        }
    }

    /**
     * Drops one leading upper-case V, so V12345 gives 12345; a lower-case v, null or an empty
     * string is returned unchanged.
     */
    public static String trimV(String serial)
    {
        return !TextUtils.isEmpty(serial) && serial.startsWith(V)? serial.substring(1) : serial;

    }

    /**
     * The dialog cannot be cancelled, so the Continue button is the only way to close it and fire
     * the dismiss listener. The title reads, for example, "Error 54" or "Alert 50". The color
     * argument is not used.
     */
    public static void showCustomErrorOrAlertMessageDialog(Activity activity, int messageNumber, String color, boolean isError, DialogInterface.OnDismissListener listener) {
        if (activity != null && !activity.isFinishing()) {
            // Posting through runOnUiThread lets callers on any thread ask for the dialog while
            // the view work runs on the UI thread.
            activity.runOnUiThread(() -> {
                DialogQcResponseBinding dialogQcResponseBinding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.dialog_qc_response, null, false);
                Language language = Language.getInstance();
                Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); //before setting content view
                dialog.setContentView(dialogQcResponseBinding.getRoot());
                dialog.setCancelable(false);
                if (!isError)
                {
                    dialogQcResponseBinding.txtDialogTitle.setTextColor(activity.getResources().getColor(R.color.alert_title_color, null));
                } else {
                    dialogQcResponseBinding.txtDialogTitle.setTextColor(activity.getResources().getColor(R.color.coke_red, null));
                }
                dialogQcResponseBinding.txtDialogMessage.setTextColor(activity.getResources().getColor(R.color.textColor, null));
                dialogQcResponseBinding.btnDialogContinue.setTextColor(activity.getResources().getColor(R.color.colorPrimary, null));

                dialogQcResponseBinding.btnDialogContinue.setText(language.get("Continue", "Continue"));

                // isError selects the table because both tables use overlapping codes: 50 is the
                // barcode scanner text as an error but the upload-before-logout text as an alert.
                String errorMessage = "";
                if (isError) {
                    errorMessage = getErrorMessage(activity, messageNumber);
                } else {
                    errorMessage = getFrigoglassAlertMessage(activity, messageNumber);
                }

                String dialogTitle = isError ? language.get("Error", "Error") : language.get("Alert", "Alert");

                MyBugfender.Log.i(TAG, "Dialog Title => " + dialogTitle + " Code => " + messageNumber);

                // The number is formatted with the English locale whatever the device locale is,
                // giving for example Alert 50.
                dialogQcResponseBinding.txtDialogTitle.setText(String.format(Locale.ENGLISH, FORMAT_S_D, dialogTitle, messageNumber));

                dialogQcResponseBinding.txtDialogMessage.setText(errorMessage);

                // The dialog is not cancelable, so the listener fires only after Continue.
                if (listener != null)
                    dialog.setOnDismissListener(listener);
                dialogQcResponseBinding.btnDialogContinue.setOnClickListener(v -> dialog.dismiss());

                dialog.show();
            });
        }
    }


    /**
     * The message text is shown as given. Any exception while
     * posting is logged and no dialog appears.
     */
    public static void showCustomSuccessDialog(Activity activity,  String color, String message, DialogInterface.OnDismissListener listener) {
        // The try only covers the call itself: on the UI thread, runOnUiThread runs the body at
        // once, so its exceptions are caught here, but from another thread the body runs later,
        // outside this try.
        try {
            if (activity != null && !activity.isFinishing()) {
                activity.runOnUiThread(() -> {
                    DialogQcResponseBinding dialogQcResponseBinding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.dialog_qc_response, null, false);
                    Language language = Language.getInstance();
                    Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); //before setting content view
                    dialog.setContentView(dialogQcResponseBinding.getRoot());
                    // Unlike the error variant, no colors are set here, so the title, message and
                    // button keep the colors from the layout.
                    dialog.setCancelable(false);

                    dialogQcResponseBinding.btnDialogContinue.setText(language.get("Continue", "Continue"));

                    dialogQcResponseBinding.txtDialogTitle.setText(language.get("Success","Success"));

                    dialogQcResponseBinding.txtDialogMessage.setText(message);

                    if (listener != null)
                        dialog.setOnDismissListener(listener);
                    dialogQcResponseBinding.btnDialogContinue.setOnClickListener(v ->
                    {

                        dialog.dismiss();

                    });

                    dialog.show();
                });
            }
        } catch (Exception exception) {
            MyBugfender.Log.e(TAG, exception);
        }
    }

    /**
     * Same layout, Success title, Continue button and dismiss behavior as showCustomSuccessDialog;
     * the only difference is that it takes no color argument.
     */
    public static void showCustomSuccessNoTitleDialog(Activity activity, String message, DialogInterface.OnDismissListener listener) {
        try {
            if (activity != null && !activity.isFinishing()) {
                activity.runOnUiThread(() -> {
                    DialogQcResponseBinding dialogQcResponseBinding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.dialog_qc_response, null, false);
                    Language language = Language.getInstance();
                    Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); //before setting content view
                    dialog.setContentView(dialogQcResponseBinding.getRoot());
                    dialog.setCancelable(false);

                    dialogQcResponseBinding.btnDialogContinue.setText(language.get("Continue", "Continue"));

                    dialogQcResponseBinding.txtDialogMessage.setText(message);

                    dialogQcResponseBinding.txtDialogTitle.setText(language.get("Success","Success"));

                    if (listener != null)
                        dialog.setOnDismissListener(listener);
                    dialogQcResponseBinding.btnDialogContinue.setOnClickListener(v ->
                    {

                        dialog.dismiss();

                    });

                    dialog.show();
                });
            }
        } catch (Exception exception) {
            MyBugfender.Log.e(TAG, exception);
        }
    }

    /**
     * Yes/No variant built on the dialog_message layout. setCancelable is never called, so the
     * dialog keeps the default and can be cancelled. Title and message come from the same tables
     * as the Continue variant.
     */
    public static void showCustomErrorOrAlertMessageWithButtonDialog(Activity activity, int messageNumber, String color, boolean isError, View.OnClickListener actionYes, View.OnClickListener actionNo) {
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(() -> {
                DialogMessageBinding dialogMessageBinding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.dialog_message, null, false);
                Language language = Language.getInstance();
                Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); //before setting content view
                dialog.setContentView(dialogMessageBinding.getRoot());


                if (!isError)
                {
                    dialogMessageBinding.txtDialogTitle.setTextColor(activity.getResources().getColor(R.color.alert_title_color, null));
                } else {
                    dialogMessageBinding.txtDialogTitle.setTextColor(activity.getResources().getColor(R.color.coke_red, null));
                }

                dialogMessageBinding.btnDialogYes.setText(language.get("Yes", "Yes"));
                dialogMessageBinding.btnDialogNo.setText(language.get("No", "No"));

                String errorMessage = "";
                if (isError) {
                    errorMessage = getErrorMessage(activity, messageNumber);
                } else {
                    errorMessage = getFrigoglassAlertMessage(activity, messageNumber);
                }

                String dialogTitle = isError ? language.get("Error", "Error") : language.get("Alert", "Alert");

                dialogMessageBinding.txtDialogTitle.setText(String.format(Locale.ENGLISH, FORMAT_S_D, dialogTitle, messageNumber));

                dialogMessageBinding.txtDialogMessage.setText(errorMessage);

                // actionYes receives only the clicked view, so the dialog stays open unless that
                // listener closes it some other way; a null actionYes leaves Yes without a
                // handler.
                if (actionYes != null)
                    dialogMessageBinding.btnDialogYes.setOnClickListener(actionYes);

                // Without actionNo, No just dismisses; a supplied actionNo replaces that behavior,
                // so it has to close the dialog itself if that is wanted.
                if (actionNo != null) {
                    dialogMessageBinding.btnDialogNo.setOnClickListener(actionNo);
                } else {
                    dialogMessageBinding.btnDialogNo.setOnClickListener(v -> dialog.dismiss());
                }


                dialog.show();
            });
        }
    }

    /**
     * Form of the error table that needs no Activity, with the same codes 50 to 71 and the same
     * texts; the Material dialogs below use it.
     */
    public static String getErrorMessage(int errorCode)
    {
        String errorMessage = "";

        Language language = Language.getInstance();
        switch (errorCode) {
            case 50:
                errorMessage = language.get("The barcode scanner is not supported", "The barcode scanner is not supported");
                break;

            case 51:
                errorMessage = language.get("Smart Device is not available for association", "Smart Device is not available for association");
                break;

            case 52:
                errorMessage = language.get("Smart Device is already associated.", "Smart Device is already associated.");
                break;


            case 53:
                errorMessage = language.get("Smart Device Serial Number is not valid", "Smart Device Serial Number is not valid");
                break;

            case 54:
                errorMessage = language.get("Cooler Serial Number was not scanned", "Cooler Serial Number was not scanned");
                break;

            case 55:
                errorMessage = language.get("Cooler has another device associated to it.", "Cooler has another device associated to it.");
                break;

            case 56:
                errorMessage = language.get("Please enter Cooler Serial Number", "Please enter Cooler Serial Number");
                break;

            case 57:
                errorMessage = language.get("Please enter Smart Device Serial Number", "Please enter Smart Device Serial Number");
                break;

            case 58:
                errorMessage = language.get("Smart Device Configuration failed, please try again", "Smart Device Configuration failed, please try again");
                break;

            case 59:
                errorMessage = language.get("Smart Device configuration file missing", "Smart Device configuration file missing");
                break;

            case 60:
                errorMessage = language.get("Not all Association data was uploaded successfully", "Not all Association data was uploaded successfully");
                break;

            case 61:
                errorMessage = language.get("Smart Device not found, please try to wake up the Smart Device and try again", "Smart Device not found, please try to wake up the Smart Device and try again");
                break;

            case 62:
                errorMessage = language.get("Session expired, please check your internet connection and login again","Session expired, please check your internet connection and login again");
                break;

            case 63:
                errorMessage = language.get("Please check your internet connection and try again.","Please check your internet connection and try again.");
                break;

            case 64:
                errorMessage = language.get("Cannot connect to the Smart Device, please change the Smart Device","Cannot connect to the Smart Device, please change the Smart Device");
                break;

            case 65:
                errorMessage = language.get("Cannot connect to server, please try again.","Cannot connect to server, please try again.");
                break;

            case 66:
                errorMessage = language.get("Cooler Serial Number is not valid","Cooler Serial Number is not valid");
                break;

            case 67:
                errorMessage = language.get("Invalid response from the server", "Invalid response from the server");
                break;

            case 68:
                errorMessage = language.get("Device is not connected, please connect again", "Device is not connected, please connect again");
                break;

            case 69:
                errorMessage = language.get("Device Configuration not available.", "Device Configuration not available.");
                break;

            case 70:
                errorMessage = language.get("Cooler is associated to another Smart Device", "Cooler is associated to another Smart Device");
                break;

            case 71:
                errorMessage = language.get("Smart Device is associated to another Cooler", "Smart Device is associated to another Cooler");
                break;

        }
        return errorMessage;
    }



    /**
     * The cast of context to Activity is inside the try, so a non-Activity context is logged as an
     * exception and no dialog appears. Title and message are wrapped in HTML font tags for color,
     * so any markup characters in the translated message are read as HTML.
     */
    public static void errorDialog(Context context, int errorCode, DialogInterface.OnClickListener listener) {
        try {
            ((Activity) context).runOnUiThread(() -> {
                Language language = Language.getInstance();
                String errorMessage = getErrorMessage(errorCode);
                // The title is the FGError translation plus the code, for example Error 62, in
                // bold; the dialog is not cancelable, so OK, which calls listener, is the way out.
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context)
                        .setTitle(Html.fromHtml("<b><font color='#F40009'>" + String.format(Locale.ENGLISH, FORMAT_S_D, language.get("FGError","Error"), errorCode) + "</font></b>"))
                        .setMessage(Html.fromHtml("<font color='#5C5C5C'>" + errorMessage + "</font>"))
                        .setPositiveButton(language.get("OK", "OK"), listener)
                        .setCancelable(false);

                builder.show();
            });
        } catch (Exception exception) {
            MyBugfender.Log.e(TAG, exception);
        }
    }


    /**
     * Fixed labels that are not translated; the single-choice listener receives index 0 for Yes
     * and 1 for No.
     */
    private static final CharSequence[] choosePluginOptions = {"Yes", "No"};

    /**
     * Shows the two options with nothing preselected (-1). Choosing an item calls the listener but
     * does not close the dialog, and the dialog is not cancelable, so the listener has to dismiss
     * it.
     */
    public static void choosePluginType(Context context, String title, DialogInterface.OnClickListener listener) {
        try {
            ((Activity) context).runOnUiThread(() -> {
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context)
                        .setTitle(title)
                        .setSingleChoiceItems(choosePluginOptions, -1, listener)
                        .setCancelable(false);
                builder.show();
            });
        } catch (Exception exception) {
            MyBugfender.Log.e(TAG, exception);
        }
    }

    /**
     * Two-button form of errorDialog with button titles from the caller; the same Activity cast
     * and HTML coloring apply.
     */
    public static void errorDialog(Context context, int errorCode, String positiveButtonTitle, DialogInterface.OnClickListener listenerPositive, String negativeButtonTitle, DialogInterface.OnClickListener listenerNegative) {
        try {
            ((Activity) context).runOnUiThread(() -> {
                Language language = Language.getInstance();
                String errorMessage = getErrorMessage(errorCode);
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context)
                        .setTitle(Html.fromHtml("<b><font color='#F40009'>" + String.format(Locale.ENGLISH, FORMAT_S_D, language.get("FGError","Error"), errorCode) + "</font></b>"))
                        .setMessage(Html.fromHtml("<font color='#5C5C5C'>" + errorMessage + "</font>"))
                        .setPositiveButton(positiveButtonTitle, listenerPositive)
                        .setNegativeButton(negativeButtonTitle, listenerNegative)
                        .setCancelable(false);

                builder.show();
            });
        } catch (Exception exception) {
            MyBugfender.Log.e(TAG, exception);
        }
    }

    /**
     * Success dialog with a colored bold title and the given message wrapped in HTML, so markup
     * inside message is rendered; Continue calls listener, and the dialog cannot be cancelled
     * otherwise.
     */
    public static void successDialog(Context context, String message, DialogInterface.OnClickListener listener) {
        try {
            ((Activity) context).runOnUiThread(() -> {
                Language language = Language.getInstance();
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context)
                        .setTitle(Html.fromHtml("<b><font color='#280051'>" + language.get("Success", "Success") + "</font></b>"))
                        .setMessage(Html.fromHtml("<font color='#5C5C5C'>" + message + "</font>"))
                        .setPositiveButton(language.get("FGContinue", "Continue"), listener)
                        .setCancelable(false);
                builder.show();
            });
        } catch (Exception exception) {
            MyBugfender.Log.e(TAG, exception);
        }
    }

    /**
     * True when the text is longer than 18 characters, the upper bound used for RO and RU codes; a
     * null argument throws.
     */
    public static boolean isGreaterThan18(String textRead)
    {
       return textRead.length() > RO_MAX_DIGIT_LENGTH;
    }

    /**
     * Asks AppConfig for the hardware revision record that matches the device and returns its
     * latest firmware as text; a missing record or any exception gives an empty string.
     */
    public static String getLatestFirmware(Context context, SmartDevice smartDevice) {
        try {
            AppConfig appConfig = new AppConfig();
            SqLiteSmartDeviceTypeModel sqLiteSmartDeviceTypeModel = appConfig.getHardwareRevisionInfo(context, smartDevice);
            if (sqLiteSmartDeviceTypeModel != null) {
                return String.valueOf(sqLiteSmartDeviceTypeModel.getLatestFirmware());
            }
        } catch (Exception exception) {
            MyBugfender.Log.e(TAG, exception);
        }
        return "";
    }

    /**
     * Maximum manual-entry length per manufacturer: 15 for the first case, 30 for the second, and
     * 18 for any other value.
     */
    public static int getManualCodeTextLength(int manufacturer)
    {
        switch (manufacturer)
        {
            case Manufacturer.KALIMSAN:
                return KLIMASAN_MAX_DIGIT_LENGTH;

            case Manufacturer.UBC:
                return UBC_MAX_DIGIT_LENGTH;
        }

        return RU_MAX_DIGIT_LENGTH;

    }
}
