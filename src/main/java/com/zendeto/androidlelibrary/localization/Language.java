/*
 * Loads per-language UI text for a family of apps from a JSON document and serves it by key,
 * falling back to built-in English strings. init stores the Android Context, the app id and, in
 * one overload, a default language name in static fields, then builds the single shared instance;
 * getInstance builds the same instance lazily from those statics. reload picks the JSON source (a
 * downloaded file whose path is kept in SPreferences, else a bundled asset chosen from the app
 * id), keeps the whole parsed object and selects the member named after the stored or default
 * language. get looks keys up in that member. The nested KEY and DEFAULT_VALUE classes hold the
 * key strings and the English texts to fall back on. init, or a non-null context, must come before
 * getInstance, or it returns null.
 */
package com.zendeto.androidlelibrary.localization;

import android.content.Context;
import android.text.TextUtils;

import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.config.Utils;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One instance is shared through the static language field, and its synchronized methods guard the
 * parsed JSON and the current language name. The static fields beside it keep what init received,
 * so getInstance can build the instance on demand without arguments.
 */
public class Language
{
    private static final String TAG = "Language";


    /**
     * Integer ids 1 to 17 that select both the bundled asset name in getLocalizationFileName and
     * the Application_ key string in getAPPId. A value outside 1 to 17 reaches the default of each
     * method: the installation asset and the Application_7304 key.
     */
    public static class APPID
    {
        /**
         * Also doubles as the fallback: getLocalizationFileName starts from this app's asset name,
         * so an id it does not list, such as 0 or 18, loads installation_localization.json.
         */
        public static final int  INSTALLATION = 1; // Installation App
        /**
         * getAPPId maps this id, 14 and 8 to the same Application_7301 key, while
         * getLocalizationFileName gives each of the three its own asset file.
         */
        public static final int  FRIGOGLASS_QC = 2; // QC App
        /**
         * Shares the Application_7300 key with id 16 in getAPPId, but the two ids load different
         * assets.
         */
        public static final int  FRIGOGLASS = 3;
        public static final int  AUTO_DFU = 4; // Auto DFU App
        /**
         * getAPPId gives this id Application_7304, the same key that id 11 and every unlisted id
         * receive.
         */
        public static final int  SWIRE_ASSOCIATION = 5; // Association App
        public static final int  WAREHOUSE = 6; // WareHouse App
        public static final int  SWIRE_SUITE = 7; // Suite App
        public static final int  EBEST_SMART_COOLER_SWIRE_INSTANCE = 8; // Smart cooler instance App
        public static final int  STAGE_THREE_PRODUCTION = 9; // STAGE THREE PRODUCTION App
        public static final int  FAULTY_DEVICE_ADVERTISEMENT = 10; // Faulty Device Advertisement App
        public static final int  FD_DATA_SYNC = 11; // FDDataSync App
        public static final int  FD_DFU_SYNC = 12; // FDDFUSync App
        public static final int  TCP_P_P_STAGE_1 = 13; // TCP Production Process Stage1 App
        public static final int  FACTORY_QC = 14; // Factory QC App
        public static final int  TECHNICIAN_APP = 15; // Technician App
        public static final int  FACTORY_APP = 16; // Factory App
        public static final int  MEDICINE_BOX = 17; // Medicine Box App
    }

    /**
     * English texts that get returns when the current language member lacks the key or could not
     * be loaded. Passing KEY.X with DEFAULT_VALUE.X to get pairs a lookup key with its fallback.
     * These strings live only in code, so editing one changes what users see only where the JSON
     * omits that key; a text the JSON provides always wins.
     */
    public static final class DEFAULT_VALUE
    {
        /**
         * This text reports a failed connection rather than asking a question. It is shown only
         * when the language member has no AreYouSureWantToConnect entry.
         */
        public static final String ARE_YOU_SURE_WANT_TO_CONNECT = "Cannot connect to the Smart Device, please change the Smart Device";
        public static final String CANCEL = "Cancel";
        public static final String CLOSE = "Close";
        public static final String RETRY = "Retry";
        public static final String USERNAME_HINT = "Username";
        public static final String PASSWORD_HINT = "Password";
        public static final String LOGIN = "Login";
        public static final String LOGOUT_TITLE = "Logout!";
        public static final String YES = "Yes";
        public static final String NO = "No";
        /**
         * The dashes are part of the text itself, so a translation in the JSON has to carry its
         * own separators.
         */
        public static final String OR = "-- OR --";
        public static final String SAVE = "Save";
        public static final String TRY_AGAIN = "Try Again";

        public static final String SORRY = "Sorry";
        public static final String UPDATE = "Update";
        public static final String OK = "Ok";
        public static final String SERVER_CONNECTIVITY_ISSUE = "Cannot connect to server, please try again.";
        public static final String REQUEST_FOR_LOGIN = "Request for Login.";
        public static final String SUCCESS = "Success";
        public static final String FAIL = "Fail";
        public static final String CORRECT_USERNAME_PASSWORD = "Username and password does not exist";
        public static final String ISSUE_OCCUR_WHILE_LOGIN = "Issue occur while login.";
        public static final String REQUEST_FOR_SMARTDEVICETYPE = "Request for SmartDevice Configuration";
        public static final String LOGIN_SUCCESSFUL = "Login Successful, Downloading other things now.";

        public static final String SMARTDEVICETYPE_DOWNLOADED_SUCCESSFULLY = "SmartDevice Configuration Downloaded Successfully.";
        public static final String ISSUE_OCCUR_WHILE_FETCH_SMARTDEVICETYPE = "Issue occur while getting Smart Device Type Configuration.";
        public static final String ASSOCIATION_TITLE = "Association!";
        public static final String WHERE_DOING_ASSOCIATION = "PLEASE SELECT WHERE ARE YOU DOING ASSOCIATION";
        /**
         * %S is the java.util.Formatter upper-case string conversion, so
         * String.format(FACTORY_QC_ERROR_SUCCESS, "ab12", "c3", "x") yields "Smart Device AB12 is
         * associated successfully to Cooler C3 and client X is correct". A localized replacement
         * from the JSON needs the same number of placeholders, in the same order, as the arguments
         * a caller supplies.
         */
        public static final String FACTORY_QC_ERROR_SUCCESS = "Smart Device %S is associated successfully to Cooler %S and client %S is correct";
        public static final String FACTORY_QC_CORRECT_CLIENT = "Correct Client";
        /**
         * Four placeholders: the device, the cooler, the device the cooler is tied to, and the
         * client. Formatting it with fewer than four arguments throws
         * MissingFormatArgumentException, while extra arguments are ignored by the formatter.
         */
        public static final String FACTORY_QC_ERROR_TWENTY_NINE = "Smart Device %S is not in the Portal and Cooler %S is associated to Smart Device %S and the client %S is correct";
        public static final String FACTORY_QC_ERROR_TWENTY_EIGHT = "Smart Device %S is not associated and Cooler %S is associated to Smart Device %S  and the client %S is incorrect";
        public static final String FACTORY_QC_ERROR_TWENTY_SEVEN = "Smart Device %S is not associated and Cooler %S is associated to Smart Device %S and the client %S is correct";
        public static final String FACTORY_QC_ERROR_TWENTY_SIX = "Smart Device %S is associated to %S and Cooler %S is not in the Portal and the client %S is incorrect";
        public static final String FACTORY_QC_ERROR_TWENTY_FIVE = "Smart Device %S is associated to %S and Cooler %S is not in the Portal and the client %S is correct";
        public static final String FACTORY_QC_ERROR_TWENTY_FOUR = "Smart Device %S is associated to %S and Cooler %S is not associated and selected client %S is incorrect";
        public static final String FACTORY_QC_ERROR_TWENTY_THREE = "Smart Device %S is associated to %S and Cooler %S is not associated and the client %S is correct";
        /**
         * Five placeholders, one more than the four-value templates around it, because both the
         * device's current cooler and the cooler's current device are named.
         */
        public static final String FACTORY_QC_ERROR_TWENTY_TWO = "Smart Device %S is associated to %S and Cooler %S associated to Smart Device %S and the client %S is correct";
        public static final String FACTORY_QC_ERROR_TWENTY_ONE = "Smart Device %S is associated to %S and Cooler %S associated to Smart Device %S and the client %S is incorrect";
        public static final String FACTORY_QC_ERROR_TWENTY = "Smart Device %S is associated successfully to Cooler %S and client %S is incorrect";
        public static final String FACTORY_QC_ERROR_THIRTY = "Smart Device %S is not in the Portal and Cooler %S is associated to Smart Device %S and the client %S is incorrect";
        public static final String FACTORY_ENTER_CORRECT_USERNAME_OR_EMAIL = "Enter the correct username or email address";
        public static final String FACTORY_REMEMBER_ME = "Remember me";
        /**
         * One placeholder, filled with whatever the caller passes as the target of the failed
         * configuration download.
         */
        public static final String FACTORY_FAILED_DOWNLOAD_CONFIG = "Failed to download the Smart Device Configuration for %S";
        public static final String SELECT_SERVER = "Please select server first.";

        public static final String ENTER_USERNAME_OR_EMAIL = "Please enter username.";
        public static final String CHECK_INTERNET = "Please check your internet connection and try again.";

        /**
         * Unlike its neighbours, the fallback text here is identical to the key string, so a
         * missing JSON entry shows the raw ScanningTimer token to the user.
         */
        public static final String SCANNING_TIMER = "ScanningTimer";

        public static final String FRIGO_OUTLET = "OUTLET";

        public static final String EMAILADDRESS_HINT =  "Email Address";
        public static final String FORGOT_PASSWORD = "Forgot Password";
        public static final String FRIGO_MANUFACTURER_SELECTION = "Manufacturer Selection";
        public static final String FRIGO_QC_APP_NAME = "QC App";
        public static final String FRIGO_FACTORY_AND_WAREHOUSE = "FACTORY & WAREHOUSE";
        public static final String FRIGO_PAIR_REMAINING = "Pairs Remaining";
        /**
         * These counter labels contain no placeholder, so any count shown next to them has to come
         * from outside the text.
         */
        public static final String FRIGO_CURRENT_OFFLINE_ASSOCIATED_DEVICE_COUNT = "CURRENT OFFLINE ASSOCIATED DEVICE COUNT";
        public static final String FRIGO_CURRENT_UPLOADED_ASSOCIATED_DEVICE_COUNT = "CURRENT UPLOADED ASSOCIATED DEVICE COUNT";
        public static final String FRIGO_CURRENT_FAIL_TO_UPLOAD_ASSOCIATION_DEVICE_COUNT = "CURRENT FAIL TO UPLOAD ASSOCIATION DEVICE COUNT";
        public static final String FRIGO_CHOOSE_BOTTLER = "Choose Bottler";
        public static final String FRIGO_SMART_TAG = "SMART TAG";
        public static final String FRIGO_SMART_TRACK_AON = "SMART TRACK AON";
        public static final String FRIGO_ASSOCIATION_UPLOAD = "You must upload Association data";
        public static final String FRIGO_SELECT_DEVICE_FOR_ASSOCIATION = "PLEASE SELECT DEVICE FOR ASSOCIATION";
        public static final String FRIGO_MUST_UPLOAD_ASSOCIATION_DATA = "You must upload Association data in order to logout";
        /**
         * Has no placeholder even though it mentions a MAC address, so formatting inserts no
         * address into this text.
         */
        public static final String FRIGO_REQUEST_FOR_UPLOAD_ASSOCIATION_FOR_MACADDRESS = "Request for upload association data for given MacAddress";
        public static final String FRIGO_UPLOADED_ASSOCIATION_DATA_FOR_MACADDRESS = "Uploaded association data for given MacAddress";
        public static final String FRIGO_UPLOADING_DATA_MACADDRESS = "Uploading data of MacAddress";
        public static final String FRIGO_ASSOCIATION_DATA_UPLOADED = "All Association data was uploaded successfully";
        public static final String FRIGO_ASSOCIATION_DATA_UPLOADED_SOME_DATA_FAILED = "Not all Association data was uploaded successfully";
        public static final String FRIGO_DO_NOT_CLOSE_OR_KILL_APP_WHILE_ASSOCIATION = "DO NOT CLOSE OR KILL APP WHILE ASSOCIATION DATA UPLOADING...";
        public static final String FRIGO_MAC_ADDRESS = "MAC Address";
        public static final String FRIGO_MAC_CAN_NOT_BLANK = "Mac Address cannot be blank";
        public static final String FRIGO_SCAN_TIMEOUT = "Scan Timeout";
        public static final String FRIGO_SCAN_BARCODE_BTSN = "PLEASE SCAN BARCODE FOR BT SN";
        public static final String FRIGO_BT_SN = "BT SN";
        public static final String FRIGO_QC_SMART_DEVICE_SN = "Smart Device SN";
        public static final String FRIGO_ENTER_SERIAL_NUMBER_HINT =  "Enter Serial Number";
        public static final String FRIGO_SCAN_BARCODE_COOLERSN = "PLEASE SCAN BARCODE FOR COOLER SN";
        public static final String FRIGO_COOLER_SN = "Cooler SN";
        public static final String FRIGO_SELECT_DEVICE = "Please select what Smart Device you want to associate";
        public static final String FRIGO_COOLERSN_SCAN_MESSAGE = "Place a Cooler SN Barcode inside rectangle to scan it";
        public static final String FRIGO_CHOOSE_BATCH = "Choose Batch";
        public static final String FRIGO_BTSN_SCAN_MESSAGE = "Place a BT SN Barcode inside rectangle to scan it.";
        public static final String FRIGO_INFO = "Info";
        public static final String FRIGO_SCANNER_IS_NOT_AVAILABLE = "The barcode scanner is not supported";
        public static final String FRIGO_ENTER_MANUALLY_BARCODE = "ENTER MANUALLY BARCODE";
        public static final String FRIGO_SCAN_BARCODE = "SCAN BARCODE";
        /**
         * Menu labels get their own keys even where the English matches a general text
         * (FrigoMenuLogout versus LogoutTitle), so menus and dialogs can be translated
         * differently.
         */
        public static final String FRIGO_MENU_HOME = "Home";
        public static final String FRIGO_MENU_LOGOUT = "Logout";
        public static final String FRIGO_MENU_QC_OVERVIEW = "QC Overview";
        public static final String FRIGO_MENU_QC_DETAILS = "QC Details";
        public static final String FRIGO_MENU_SUCCESS_ASSOCIATION_INFO = "Success Association Info";
        public static final String FRIGO_MENU_FAILURE_ASSOCIATION_INFO = "Failure Association Info";
        public static final String FRIGO_MENU_ASSOCIATION_OVERVIEW = "Association Overview";
        public static final String FRIGO_MENU_UPLOAD_ASSOCIATION_DATA = "Upload Association Data";
        public static final String FRIGO_MENU_USER_FEEDBACK = "User Feedback";
        public static final String FRIGO_ALERT = "Alert";
        public static final String FRIGO_FIRMWARE = "Firmware";

        public static final String FRIGO_QC_TOTAL_NUMBER = "Total Number";
        public static final String FRIGO_QC_CHECK_DATE_TIME = "Check date and time";
        public static final String FRIGO_QC_COOLER_CHECK = "Cooler Check";
        public static final String FRIGO_QC_SMART_DEVICE_CHECK = "Smart Device Check";
        public static final String FRIGO_QC_STATUS = "Status";
        public static final String FRIGO_QC_SMART_DEVICE_MAC_ADDRESS = "Smart Device Mac Address";
        /**
         * Cooler-only, device-only and combined QC results follow. The count of %S in each matches
         * the objects it names: COOLER_CHECK_ERROR_ONE takes two values, ERROR_TYPE_THREE takes
         * four and ERROR_TYPE_SEVEN takes two.
         */
        public static final String FRIGO_QC_ONLINE_COOLER_CHECK_ERROR_ONE = "Cooler %S is associated to Smart Device %S";
        public static final String FRIGO_QC_ONLINE_COOLER_CHECK_ERROR_TWO = "Cooler %S is not associated";
        public static final String FRIGO_QC_ONLINE_COOLER_CHECK_ERROR_THREE = "Cooler %S is not in the Portal";
        public static final String FRIGO_QC_ONLINE_SMART_DEVICE_CHECK_ERROR_ONE = "Smart Device %S is associated to Cooler %S";
        public static final String FRIGO_QC_ONLINE_SMART_DEVICE_CHECK_ERROR_TWO = "Smart Device %S is not associated";
        public static final String FRIGO_QC_ONLINE_SMART_DEVICE_CHECK_ERROR_THREE = "Smart Device %S is not in the Portal";
        public static final String FRIGO_QC_ONLINE_ERROR_TYPE_SUCCESS = "Smart Device %S is associated successfully to Cooler %S";
        public static final String FRIGO_QC_ONLINE_ERROR_TYPE_THREE = "Smart Device %S is associated to %S and Cooler %S associated to Smart Device %S";
        public static final String FRIGO_QC_ONLINE_ERROR_TYPE_FOUR = "Smart Device %S is associated to %S and Cooler %S is not associated";
        public static final String FRIGO_QC_ONLINE_ERROR_TYPE_FIVE = "Smart Device %S is associated to %S and Cooler %S is not in the Portal";
        public static final String FRIGO_QC_ONLINE_ERROR_TYPE_SIX = "Smart Device %S is not associated and Cooler %S is associated to Smart Device %S";
        public static final String FRIGO_QC_ONLINE_ERROR_TYPE_SEVEN = "Smart Device %S and Cooler %S are not associated";
        public static final String FRIGO_QC_ONLINE_ERROR_TYPE_EIGHT = "Smart Device %S is not associated and Cooler %S is not in the Portal";
        public static final String FRIGO_QC_ONLINE_ERROR_TYPE_NINE = "Smart Device %S is not in the Portal and Cooler %S is associated to Smart Device %S";
        public static final String FRIGO_QC_ONLINE_ERROR_TYPE_TEN = "Smart Device %S is not in the portal and Cooler %S is not associated";
        public static final String FRIGO_QC_ONLINE_ERROR_TYPE_ELEVEN = "Smart Device %S and Cooler %S are not in the Portal";
        public static final String FRIGO_QC_OFFLINE = "Offline QC";
        public static final String FRIGO_QC_ONLINE = "Online QC";
        public static final String FRIGO_QC_CONTINUE = "Continue";
        public static final String FRIGO_QC_ERROR = "Error";
        /**
         * Two placeholders, device first and then cooler; OFFLINE_NOT_ASSOCIATED below takes only
         * the device.
         */
        public static final String FRIGO_QC_OFFLINE_CHECK_FAIL = "Smart Device %S associated to another Cooler SN %S";
        public static final String FRIGO_QC_OFFLINE_NOT_ASSOCIATED = "Smart Device %S is not associated.";
        public static final String FRIGO_QC_OFFLINE_CHECK_SUCCESS = "Smart Device %S successfully associated with Cooler SN %S";
        public static final String FRIGO_CHOOSE_BOTTLER_CLIENT = "Choose Bottler/Client";
        public static final String FRIGO_SELECTED_CLIENT = "Client";
        public static final String FRIGO_CHOOSE_BATCH_SIZE = "Choose Batch Size";

        public static final String FRIGO_ENTER_BT_SN = "Enter BT SN";
        public static final String FRIGO_ENTER_COOLER_SN = "Enter Cooler SN";

        public static final String FRIGO_FEEDBACK_CANCELLED = "Feedback cancelled";
        public static final String FRIGO_FEEDBACK_SENT = "Feedback sent";
        public static final String FRIGO_PLEASE_ENTER_COOLER_SN = "Please enter Cooler Serial Number";
        public static final String FRIGO_DEVICE_NOT_FOUND = "Smart Device not found, please try to wake up the Smart Device and try again";
        /**
         * The whole status line, label included, is one string, unlike CONNECTED and DISCONNECTED
         * further down, which carry only the state word.
         */
        public static final String FRIGO_DEVICE_STATUS_CONNECTED = "Device Status : CONNECTED";
        public static final String FRIGO_DEVICE_STATUS_DISCONNECTED = "Device Status : DISCONNECTED";
        public static final String FRIGO_TIME_OUT = "Time out";
        public static final String FRIGO_PLEASE_ENTER_BT_SN = "Please enter Smart Device Serial Number";
        public static final String FRIGO_PLEASE_SELECT_BOTTLER = "Please select bottler/client.";

        public static final String FRIGO_BT_SN_NOT_VALID = "Smart Device Serial Number is not valid";
        public static final String FRIGO_COOLER_SN_NOT_VALID = "Cooler Serial Number is not valid";
        public static final String FRIGO_COOLER_SN_NOT_SCAN = "Cooler Serial Number was not scanned";
        public static final String FRIGO_BT_SN_NOT_SCAN = "Smart Device Serial Number is not scanned";
        public static final String FRIGO_INVALID_RESPONSE_FROM_SERVER = "Invalid response from the server";
        public static final String FRIGO_DEVICE_ALREADY_ASSOCIATED = "Smart Device is already associated.";
        public static final String FRIGO_DEVICE_NOT_AVAILABLE_FOR_ASSOCIATION = "Smart Device is not available for association";
        public static final String FRIGO_COOLER_SN_ALREADY_ASSOCIATED = "Cooler has another device associated to it.";
        public static final String FRIGO_COOLER_ASSOCIATED_TO_ANOTHER_DEVICE = "Cooler is associated to another Smart Device";
        public static final String FRIGO_SMART_DEVICE_ASSOCIATED_TO_ANOTHER_COOLER = "Smart Device is associated to another Cooler";
        public static final String FRIGO_SMART_DEVICE_ASSOCIATED = "Smart Device %S is associated successfully to Cooler %S";
        public static final String FRIGO_BACK_KEY_DISABLED = "Sorry, Back Key Is Disabled.";
        /**
         * The trailing ellipsis belongs to the text, so it also comes from the JSON when a
         * translation exists.
         */
        public static final String FRIGO_BATCH_DOWNLOAD = "Downloading data from pool...";
        public static final String FRIGO_BATCH_STATUS_UPLOAD = "Uploading batch status...";
        public static final String FRIGO_BATCH_STATUS_UPDATE = "Batch Status Update";
        public static final String FRIGO_NO_DATA_AVAILABLE = "Data not available";
        public static final String FRIGO_BATCH_STATUS_UPDATE_FAIL = "Batch status update failed";




        public static final String FRIGO_ASSOCIATION_DATA_NOT_AVAILABLE_FOR_UPLOAD = "No Association data is available for upload";
        public static final String FRIGO_DEVICE_NOT_AVAILABLE = "Device is not available.";
        public static final String FRIGO_UPLOAD_ASSOCIATION_DATA = "Upload Association Data";
        public static final String FRIGO_UPLOAD_ASSOCIATION_MESSAGE = "Do you want to upload Association data to avoid missing data?";
        public static final String FRIGO_ARE_YOU_SURE = "Are You Sure?";
        public static final String FRIGO_YOU_MUST_UPDATE_BATCH_STATUS ="You must update the batch status in order to logout.";
        public static final String FRIGO_NO_POOL_DATA_AVAILABLE = "No data available in pool. Please download new Pool";
        public static final String FRIGO_NO_DATA_FOR_REQUESTED_CONFIG_POOL = "No data available for requested config pool.";
        public static final String FRIGO_SMART_DEVICE_SN = "Smart Device SN";
        public static final String FRIGO_STATUS = "Status";
        public static final String FRIGO_SOLLATEK_FFM2BB = "SOLLATEK FFM2BB";
        public static final String FRIGO_SOLLATEK_FFX = "SOLLATEK FFX";
        public static final String FRIGO_SOLLATEK_FDE = "SOLLATEK FDE";
        public static final String FRIGO_SOLLATEK_FFMB = "SOLLATEK FFM-B";
        public static final String FRIGO_SOLLATEK_JEA = "SOLLATEK JEA";
        public static final String FRIGO_SOLLATEK_GBR1 = "SOLLATEK GBR1";
        public static final String FRIGO_TOTAL_COUNT = "Total Count";
        public static final String FRIGO_FAILURE_ASSOCIATION_INFO = "Failure Association Info";
        public static final String FRIGO_SUCCESSFUL_ASSOCIATION_INFO = "Successful Association Info";
        public static final String FRIGO_FAILURE_ASSOCIATION_DATA_NOT_AVAILABLE = "There are no Failed Associations";
        public static final String FRIGO_SUCCESSFUL_ASSOCIATION_DATA_NOT_AVAILABLE = "No associations were uploaded";

        /**
         * The page-download progress texts that follow have no placeholders, so no page number
         * appears in them through formatting.
         */
        public static final String HUB_MAC = "Hub MAC";
        public static final String REQUEST_FOR_INFOBD_PAGE = "Request for Info BD Page";
        public static final String INFOBDPAGE_SUCCESSFULLY_DOWNLOADEDPAGE = "Info BD Successfully Downloaded Page";
        public static final String ISSUE_OCCUR_WHILE_FETCH_WHITELISTDEVICES = "Issue occur while getting WhiteList Devices.";
        public static final String WITH_BTSN = "with BTSN";
        public static final String WITH_DEVICE_MACADDRESS = "with Device MacAddress";
        public static final String REQUEST_FOR_WHITELIST_DEVICEPAGE = "Request for WhiteList Device Page";
        public static final String WHITELIST_DEVICE_SSUCCESSFULLY_DOWNLOADEDPAGE = "WhiteList Devices Successfully Downloaded Page";
        public static final String REQUEST_FOR_ASSETS_PAGE = "Request for Assets Page";
        public static final String ASSETS_SUCCESSFULLY_DOWNLOADEDPAGE = "Assets Successfully Downloaded Page";
        public static final String REQUEST_FOR_ASSOCIATE_ASSETS = "Request for Associate Assets";
        public static final String REQUEST_FOR_UNASSIGNEDDEVICES_PAGE = "Request for Unassigned Devices Page";
        public static final String UNASSIGNEDDEVICES_SUCCESSFULLY_DOWNLOADEDPAGE = "Unassigned Devices Successfully Downloaded Page";
        public static final String ISSUE_OCCUR_WHILE_FETCH_UNASSIGNEDDEVICES = "Issue occur while getting Unassigned Devices.";
        public static final String VERSION = "Version";
        public static final String APPLICATION_UPDATE = "Update";
        public static final String REQUEST_FOR_VERSION_CHECK = "Request For Version Check";
        public static final String APPLICATION_UPDATE_MESSAGE = "Please update the new app";

        public static final String CONNECT_DEVICE_FIRST = "Device is not connected, please connect again";
        public static final String CONNECTING_TO =  "Connecting To";
        public static final String CONNECTED = "Connected";
        public static final String DISCONNECTED = "Disconnected";
        public static final String DETAILS = "Details";
        public static final String USERNAME_PREFIX_NOT_MATCH = "UserName Prefix not match.";
        public static final String VIEW = "View";
        /**
         * One placeholder for the phone model; because %S upper-cases its argument, a model passed
         * as "pixel" appears as "PIXEL".
         */
        public static final String PHONE_MODEL_NOT_SUPPORTED = "Your phone model %S not supported for the application";
        public static final String SESSION_EXPIRED = "Session expired, please check your internet connection and login again";
        public static final String DO_YOU_WANT_TO_ASSOCIATE_COOLERSN = "Do you want to associate CoolerSN";
        public static final String NEXT = "Next";
        public static final String DEVICE_CONFIGURATION_FAILED = "Smart Device Configuration failed, please try again";
        public static final String DEVICE_CONFIGURATION_NOT_AVAILABLE = "Device Configuration not available.";

        public static final String EXECUTING_COMMAND = "Executing command";
        public static final String DEVICE_IS_NOT_CONNECTED = "Device is not connected !";
        public static final String INSTALLATION_MUST_UPDATE = "You must need to upgrade the app.";

        /**
         * DOOR_CLOSE here and CLOSE above share the English word but use different keys
         * (FrigoDoorClose and CLOSE), so a language can translate them differently.
         */
        public static final String DOOR_OPEN = "Open";
        public static final String DOOR_CLOSE = "Close";
        public static final String DOOR_OPEN_CLOSE = "open/close";
        public static final String DOOR_CLOSE_OPEN = "close/open";
        /**
         * One placeholder. Formatting it with DOOR_OPEN_CLOSE gives "Please OPEN/CLOSE the door to
         * verify installation", because %S upper-cases the inserted text.
         */
        public static final String FRIGO_VERIFY_INSTALLATION_INSTRUCTION = "Please %S the door to verify installation";
        public static final String FRIGO_INSTALLATION_VERIFIED = "Installation verified successfully.";
        public static final String DEVICE_CONFIGURATION_FILE_MISSING = "Smart Device configuration file missing";
        public static final String PLEASE_WAIT = "Please Wait";

        public static final String BRIVOTEC_DEVICE_NOT_IN_PORTAL = "Brivotec Device not in the portal";
        public static final String SUBMIT = "Submit";
        public static final String START = "Start";
        public static final String VH_APP_NAME = "Example VirtualHub";
        public static final String VH_BLUETOOTH_LE_NOT_SUPPORTED = "Bluetooth LE not supported";
        public static final String VH_LOCATION = "Location";
        public static final String VH_MENU_SCAN = "Scan";
        public static final String VH_MENU_STOP = "Stop";
        public static final String VH_MENU_REFRESH = "Refresh";
        public static final String VH_MENU_MORE = "More";
        public static final String VH_SEARCH = "Search";
        public static final String VH_SCANNING = "Scanning";
        public static final String VH_SCAN_COMPLETED = "Scan Completed";
        public static final String VH_ASSET_SERIAL = "Asset Serial";
        public static final String VH_SMART_DEVICE = "Smart Device";
        public static final String VH_SMART_DEVICE_SERIAL = "Smart Device Serial";
        public static final String VH_TAG_NUMBER = "Tag Number";
        public static final String VH_GATEWAY = "Gateway";
        public static final String VH_GATEWAY_SERIAL = "Gateway Serial";
        public static final String VH_ADDRESS = "Address";
        public static final String VH_CITY = "City";
        public static final String VH_STATE = "State";
        public static final String VH_COUNTRY = "Country";
        public static final String VH_COORDINATES = "Co-ordinates";



        public static final String VH_APPLY = "Apply";
        public static final String VH_SETTINGS = "Settings";
        public static final String VH_RSSI_RANGE = "RSSI Range";
        /**
         * RSSI_RANGE_BETWEEN and AND are separate fragments with no placeholders, so any sentence
         * built from them has its numbers joined in by concatenation, and each language needs both
         * keys.
         */
        public static final String VH_RSSI_RANGE_BETWEEN = "RSSI range should be between";
        public static final String VH_AND = "and";
        public static final String VH_PASSWORD_REQUIRED = "Password required";
        public static final String VH_ALERT = "Alert";
        public static final String VH_LOADING = "Loading";
        public static final String VH_IMAGE_DOWNLOAD = "Image Download";
        public static final String VH_COOLER = "Cooler";
        /**
         * One message per controller model, with the model fixed in both the text and the key;
         * another model needs its own constant pair and JSON entry.
         */
        public static final String VH_NO_COMMUNICATION_FFX = "No Communication between controller and FFX";
        public static final String VH_NO_COMMUNICATION_FFXV2 = "No Communication between controller and FFXV2";
        public static final String VH_NO_COMMUNICATION_FFXY = "No Communication between controller and FFXY";
        public static final String VH_NO_COMMUNICATION_FFXYV2 = "No Communication between controller and FFXYV2";
        public static final String VH_NO_COMMUNICATION_FFM2BB = "No Communication between controller and FFM2BB";
        public static final String VH_NO_COMMUNICATION_FFM4BB = "No Communication between controller and FFM4BB";
        public static final String VH_NO_COMMUNICATION_FFMB = "No Communication between controller and FFMB";
        public static final String VH_NO_COMMUNICATION_GBR1 = "No Communication between controller and GBR1";
        public static final String VH_NO_COMMUNICATION_GBR4 = "No Communication between controller and GBR4";
        public static final String VH_NO_COMMUNICATION_GBR3 = "No Communication between controller and GBR3";
        public static final String VH_NO_COMMUNICATION_GMC4 = "No Communication between controller and GMC4";
        public static final String VH_NO_COMMUNICATION_GMC4V2 = "No Communication between controller and GMC4V2";
        public static final String VH_NO_RESULT_FOUND_WITH_SEARCH_CRITERIA = "No result found with that search criteria.";
        public static final String VH_NO_RESULT = "No Result";

        //Warehouse App
        public static final String WARE_HOUSE_PLEASE_WAIT= "Please wait";
        /**
         * Warehouse texts repeat several general ones (Cancel, Retry, Close, Save) under their own
         * keys, so that app's JSON must supply them separately; a translation for CANCEL does not
         * cover WarehouseCancel.
         */
        public static final String WARE_HOUSE_SESSION_EXPIRED= "Session expired, please login again";
        public static final String WARE_HOUSE_DEVICE_STATUS= "Device Status";
        public static final String WARE_HOUSE_DEVICE_STATUS_CONNECTED= "Device Status : CONNECTED";
        public static final String WARE_HOUSE_DEVICE_STATUS_DISCONNECTED= "Device Status : DISCONNECTED";
        public static final String WARE_HOUSE_SMART_DEVICE_SN= "SmartDevice SN";
        public static final String WARE_HOUSE_ENTER_MANUALLY_BARCODE= "ENTER MANUALLY BARCODE";
        public static final String WARE_HOUSE_SCAN_BARCODE= "SCAN BARCODE";
        public static final String WARE_HOUSE_MENU_HOME= "Home";
        public static final String WARE_HOUSE_MENU_REMOVE_ASSOCIATION_LOG= "Remove Association Logs";
        public static final String WARE_HOUSE_MENU_DOWNLOAD_LOGS= "Download Logs";
        public static final String WARE_HOUSE_MENU_UPLOAD_DATA= "Upload Data";
        public static final String WARE_HOUSE_MENU_USER_FEEDBACK= "User Feedback";
        public static final String WARE_HOUSE_DETAILS= "Details";
        public static final String WARE_HOUSE_VIEW_DATA= "View";
        public static final String WARE_HOUSE_SMART_DEVICE_TYPE= "SmartDevice Type";
        public static final String WARE_HOUSE_DATA_UPLOAD_TIME= "Data Upload Time";
        public static final String WARE_HOUSE_DATA_DOWNLOAD_TIME= "Data Download Time";
        public static final String WARE_HOUSE_REMOVE_ASSOCIATION_TIME= "Remove Association Time";
        public static final String WARE_HOUSE_TECHNICAL_ID= "Technical ID";
        public static final String WARE_HOUSE_MAC_ADDRESS= "Mac Address";
        public static final String WARE_HOUSE_REMOVE= "Remove";
        public static final String WARE_HOUSE_TAP_TO_DOWNLOAD_DATA= "TAP TO DOWNLOAD DATA";
        public static final String WARE_HOUSE_UPLOADING_DATA_ID= "Uploading Data For";
        public static final String WARE_HOUSE_DATA_UPLOAD_IN_PROGRESS= "Data upload in progress";
        /**
         * Contains a literal newline, so the fallback shows on two lines; a JSON string can hold
         * the same break as \n.
         */
        public static final String WARE_HOUSE_PLEASE_WAIT_INFORMATION_RETRIEVED= "Please wait while information is \nretrieved...";
        public static final String WARE_HOUSE_REMOVING_ASSOCIATION= "Please wait, Removing Association...";
        public static final String WARE_HOUSE_DATA_DOWNLOAD_IN_PROGRESS= "Data download in progress...";
        public static final String WARE_HOUSE_CHOOSE_ACTIONS= "Choose Actions";
        public static final String WARE_HOUSE_INFO= "Info";
        public static final String WARE_HOUSE_COOLER_SN_OR_TECHNICAL_ID= "COOLER SN OR TECHNICAL ID";
        public static final String WARE_HOUSE_SCAN_BARCODE_COOLER_SN_OR_TECHNICAL_ID= "PLEASE SCAN BARCODE FOR COOLER SN OR TECHNICAL ID";
        public static final String WARE_HOUSE_SCAN_NEW_COOLER= "Scan New Cooler";
        public static final String WARE_HOUSE_CLOSE= "Close";
        public static final String WARE_HOUSE_REMOVED_SUCCESSFULLY= "Removed Successfully?";
        public static final String WARE_HOUSE_REMOVE_ASSOCIATION= "Remove Association";
        /**
         * Two placeholders, the device first and then the cooler technical id.
         */
        public static final String WARE_HOUSE_REMOVE_ASSOCIATION_ALERT= "The association between SmartDevice %S and Cooler Technical ID %S will be removed";
        public static final String WARE_HOUSE_PLEASE_CHECK_CORRECT_INFO_BEFORE_REMOVING_ASSOCIATION= "Please check that this is correct before removing the association";
        public static final String WARE_HOUSE_REMOVE_ASSOCIATION_SCANNED_COOLER= "Remove Association of scanned Cooler";
        public static final String WARE_HOUSE_CANCEL= "Cancel";
        public static final String WARE_HOUSE_SAVE= "Save";
        public static final String WARE_HOUSE_NO_INTERNET_CONNECTIVITY_ALERT= "No internet connectivity - please retry when internet is available";
        public static final String WARE_HOUSE_INFORMATION_RETRIEVED_SUCCESSFULLY= "Information Retrieved Successfully";
        public static final String WARE_HOUSE_RETRY= "Retry";
        public static final String WARE_HOUSE_NO_DOWNLOAD_LOG_FOUND= "No download logs found";
        public static final String WARE_HOUSE_NO_ASSOCIATION_LOG_FOUND= "No remove association logs found";
        public static final String WARE_HOUSE_MENU_LOG_OUT= "Logout";
        public static final String WARE_HOUSE_UPLOAD_PENDING_DATA= "You must upload device data in order to logout";
        public static final String WARE_HOUSE_DEVICE_DISCONNECTED= "Device is disconnected, please connect again";
        public static final String WARE_HOUSE_COOLER_SN_SCAN_MESSAGE= "Place a Cooler SN Barcode inside rectangle to scan it";
        public static final String WARE_HOUSE_BARCODE_NOT_SCANNED= "Barcode not scanned.";
        public static final String WARE_HOUSE_ENTER_COOLER_SN_OR_TECH_ID= "Please enter Cooler SN or Technical ID";
        public static final String WARE_HOUSE_COOLER_SN_OR_TECH_ID= "Enter Cooler SN OR Tech ID";
        public static final String WARE_HOUSE_COOLER_SN= "Cooler SN";
        public static final String WARE_HOUSE_FAILED_DOWNLOAD_DATA= "Failed to download data from SmartDevice";
        public static final String WARE_HOUSE_IS_NO_LONGER_ASSOCIATED= "Is no longer associated";
        public static final String WARE_HOUSE_ALL_DATA_ARE_UPLOADED= "All data are uploaded successfully.";
        public static final String WARE_HOUSE_DEVICE_NOT_FOUND_IN_SCAN= "Smart Device not found, please try to wake up the Smart Device and try again";
        public static final String WARE_HOUSE_DATA_BEING_DOWNLOADED= "Data is being downloaded";
        /**
         * One placeholder, the cooler serial or technical id that was searched for.
         */
        public static final String WARE_HOUSE_NO_DATA_FOUND_ON_CLOUD= "No data was found for CoolerSN or Technical Id %S";
        public static final String WARE_HOUSE_NO_DATA_TO_UPLOAD= "No data is available for upload";
        public static final String WARE_HOUSE_ASSOCIATION_REMOVED= "Association removed successfully";
        public static final String WARE_HOUSE_NO_DATA_FOUND= "No data found";
        public static final String WARE_HOUSE_SCANNING_TIMER= "Scanning Timer";
        public static final String WARE_HOUSE_BACK_KEY_DISABLED= "Sorry, Back Key Is Disabled.";
        public static final String WARE_HOUSE_FEEDBACK_CANCELLED = "Feedback cancelled";
        public static final String WARE_HOUSE_FEEDBACK_SENT = "Feedback sent";
        public static final String WARE_HOUSE_DATA_DOWNLOADED_SUCCESSFULLY= "Data Downloaded Successfully";

        public static final String WARE_HOUSE_SELECT_DEVICE = "Please select device to continue";
        public static final String WARE_HOUSE_API_RESPONSE = "Response";
        public static final String WARE_HOUSE_CURRENT_DOWNLOADED_DEVICE_DATA_COUNT = "CURRENT DOWNLOADED DEVICE DATA COUNT";
        public static final String WARE_HOUSE_DO_NOT_KILL_APP_WHILE_DATA_UPLOADING = "DO NOT CLOSE OR KILL APP WHILE DATA UPLOADING...";
        public static final String WARE_HOUSE_DATA_DOWNLOAD_STATUS ="Data Download";
    }

    /**
     * Member names looked up in the current language object of the JSON. org.json matches names
     * exactly and case-sensitively, so "CANCEL" matches only a member spelled CANCEL, not Cancel.
     * Changing a value here breaks lookups against every existing localization file, which then
     * quietly fall back to DEFAULT_VALUE texts.
     */
    public static final class KEY
    {
        public static final String ARE_YOU_SURE_WANT_TO_CONNECT = "AreYouSureWantToConnect";
        /**
         * Some keys are all capitals (CANCEL, CLOSE, YES) and others mixed case (Login, Success);
         * only the spelling of the value matters for the JSON, not the constant name.
         */
        public static final String CANCEL = "CANCEL";
        public static final String CLOSE = "CLOSE";
        public static final String RETRY = "RETRY";
        public static final String USERNAME_HINT = "UserNameHint";
        public static final String PASSWORD_HINT = "PasswordHint";
        public static final String LOGIN = "Login";
        public static final String LOGOUT_TITLE = "LogoutTitle";
        public static final String YES = "YES";
        public static final String NO = "NO";
        public static final String OR = "OR";
        public static final String SAVE = "SAVE";
        public static final String TRY_AGAIN = "TryAgain";

        public static final String SORRY = "SORRY";
        public static final String UPDATE = "UPDATE";
        public static final String OK = "OK";
        public static final String SERVER_CONNECTIVITY_ISSUE = "ServerConnectivityIssue";
        public static final String REQUEST_FOR_LOGIN = "RequestForLogin";
        public static final String SUCCESS = "Success";
        public static final String FAIL = "FAIL";
        public static final String CORRECT_USERNAME_PASSWORD = "CorrectUserNamePassword";
        public static final String ISSUE_OCCUR_WHILE_LOGIN = "IssueOccurWhileLogin";
        public static final String REQUEST_FOR_SMARTDEVICETYPE = "RequestForSmartDeviceType";
        public static final String LOGIN_SUCCESSFUL = "LoginSuccessful";

        public static final String SMARTDEVICETYPE_DOWNLOADED_SUCCESSFULLY = "SmartDeviceConfigurationDownloadedSuccessfully";
        public static final String ISSUE_OCCUR_WHILE_FETCH_SMARTDEVICETYPE = "IssueOccurWhileFetchSmartDeviceType";
        public static final String ASSOCIATION_TITLE = "AssociationTitle";
        public static final String WHERE_DOING_ASSOCIATION = "WhereDoingAssociation";
        /**
         * QC result keys use the FactoryQCOnlineErrorTypeN form with the number spelled out, while
         * the constant names differ; the JSON must use the string values as written.
         */
        public static final String FACTORY_QC_ERROR_SUCCESS = "FactoryQcErrorSuccess";
        /**
         * The value is FactoryCorrectClient, without the QC part that appears in the constant
         * name.
         */
        public static final String FACTORY_QC_CORRECT_CLIENT = "FactoryCorrectClient";
        public static final String FACTORY_QC_ERROR_TWENTY_NINE = "FactoryQCOnlineErrorTypeTwentyNine";
        public static final String FACTORY_QC_ERROR_TWENTY_EIGHT = "FactoryQCOnlineErrorTypeTwentyEight";
        public static final String FACTORY_QC_ERROR_TWENTY_SEVEN = "FactoryQCOnlineErrorTypeTwentySeven";
        public static final String FACTORY_QC_ERROR_TWENTY_SIX = "FactoryQCOnlineErrorTypeTwentySix";
        public static final String FACTORY_QC_ERROR_TWENTY_FIVE = "FactoryQCOnlineErrorTypeTwentyFive";
        public static final String FACTORY_QC_ERROR_TWENTY_FOUR = "FactoryQCOnlineErrorTypeTwentyFour";
        public static final String FACTORY_QC_ERROR_TWENTY_THREE = "FactoryQCOnlineErrorTypeTwentyThree";
        public static final String FACTORY_QC_ERROR_TWENTY_TWO = "FactoryQCOnlineErrorTypeTwentyTwo";
        public static final String FACTORY_QC_ERROR_TWENTY_ONE = "FactoryQCOnlineErrorTypeTwentyOne";
        public static final String FACTORY_QC_ERROR_TWENTY = "FactoryQCOnlineErrorTypeTwenty";
        public static final String FACTORY_QC_ERROR_THIRTY = "FactoryQCOnlineErrorTypeThirty";
        public static final String FACTORY_ENTER_CORRECT_USERNAME_OR_EMAIL = "FactoryEnterTheCorrectZUsernameOrEmailAddress";
        public static final String FACTORY_REMEMBER_ME = "FactoryRememberMe";
        public static final String FACTORY_FAILED_DOWNLOAD_CONFIG = "FactoryFailedDownloadSmartDeviceConfiguration";
        public static final String SELECT_SERVER = "SelectServer";

        public static final String ENTER_USERNAME_OR_EMAIL = "EnterUserNameOREmail";
        public static final String CHECK_INTERNET = "CheckInternet";

        public static final String SCANNING_TIMER = "ScanningTimer";

        public static final String FRIGO_OUTLET = "FrigoOutlet";
        public static final String EMAILADDRESS_HINT =  "EmailAddressHint";
        public static final String FORGOT_PASSWORD = "ForgotPassword";
        public static final String FRIGO_MANUFACTURER_SELECTION = "ManufacturerSelection";
        public static final String FRIGO_QC_APP_NAME = "FrigoQCAppName";
        public static final String FRIGO_FACTORY_AND_WAREHOUSE = "FrigoFactoryAndWarehouse";
        public static final String FRIGO_PAIR_REMAINING = "FrigoPairsRemaining";
        public static final String FRIGO_CURRENT_OFFLINE_ASSOCIATED_DEVICE_COUNT = "FrigoCurrentOfflineAssociatedDeviceCount";
        public static final String FRIGO_CURRENT_UPLOADED_ASSOCIATED_DEVICE_COUNT = "FrigoCurrentUploadedAssociatedDeviceCount";
        public static final String FRIGO_CURRENT_FAIL_TO_UPLOAD_ASSOCIATION_DEVICE_COUNT = "FrigoCurrentFailToUploadAssociationDeviceCount";
        public static final String FRIGO_CHOOSE_BOTTLER = "FrigoChooseBottler";
        public static final String FRIGO_SMART_TAG = "FrigoSmartTag";
        public static final String FRIGO_SMART_TRACK_AON = "FrigoSmartTrackAON";
        public static final String FRIGO_ASSOCIATION_UPLOAD = "FrigoAssociationUpload";
        public static final String FRIGO_SELECT_DEVICE_FOR_ASSOCIATION = "FrigoSelectDeviceForAssociation";
        public static final String FRIGO_MUST_UPLOAD_ASSOCIATION_DATA = "FrigoMustUploadAssociationData";
        public static final String FRIGO_REQUEST_FOR_UPLOAD_ASSOCIATION_FOR_MACADDRESS = "FrigoRequestForUploadAssociationForMacAddress";
        public static final String FRIGO_UPLOADED_ASSOCIATION_DATA_FOR_MACADDRESS = "FrigoUploadedAssociationDataForMacAddress";
        public static final String FRIGO_UPLOADING_DATA_MACADDRESS = "FrigoUploadingDataMacAddress";
        public static final String FRIGO_ASSOCIATION_DATA_UPLOADED = "FrigoAssociationDataUploaded";
        public static final String FRIGO_ASSOCIATION_DATA_UPLOADED_SOME_DATA_FAILED = "FrigoAssociationDataUploadedSomeDataFailed";
        public static final String FRIGO_DO_NOT_CLOSE_OR_KILL_APP_WHILE_ASSOCIATION = "FrigoDoNotCloseORKillAppWhileAssociation";
        public static final String FRIGO_MAC_ADDRESS = "FrigoMACAddress";
        public static final String FRIGO_MAC_CAN_NOT_BLANK = "FrigoMacCannotBeBlank";
        public static final String FRIGO_SCAN_TIMEOUT = "FrigoScanTimeout";
        public static final String FRIGO_SCAN_BARCODE_BTSN = "FrigoScanBarcodeBTSN";
        public static final String FRIGO_BT_SN = "FrigoBTSN";
        public static final String FRIGO_QC_SMART_DEVICE_SN = "FrigoQCSmartDeviceSN";
        public static final String FRIGO_ENTER_SERIAL_NUMBER_HINT =  "FrigoEnterSerialNumberHint";
        public static final String FRIGO_SCAN_BARCODE_COOLERSN = "FrigoScanBarcodeCoolerSN";
        public static final String FRIGO_COOLER_SN = "FrigoCoolerSN";
        public static final String FRIGO_SELECT_DEVICE = "FrigoSelectDevice";
        public static final String FRIGO_COOLERSN_SCAN_MESSAGE = "FrigoCoolerSNScanMessage";
        public static final String FRIGO_CHOOSE_BATCH = "FrigoChooseBatch";
        public static final String FRIGO_BTSN_SCAN_MESSAGE = "FrigoBTSNScanMessage";
        public static final String FRIGO_INFO = "FrigoInfo";
        public static final String FRIGO_SCANNER_IS_NOT_AVAILABLE = "FrigoScannerISNotAvailable";
        public static final String FRIGO_ENTER_MANUALLY_BARCODE = "FrigoEnterManuallyBarcode";
        public static final String FRIGO_SCAN_BARCODE = "FrigoScanBarcode";
        public static final String FRIGO_MENU_HOME = "FrigoMenuHome";
        public static final String FRIGO_MENU_LOGOUT = "FrigoMenuLogout";
        public static final String FRIGO_MENU_QC_OVERVIEW = "FrigoMenuQCOverview";
        public static final String FRIGO_MENU_QC_DETAILS = "FrigoMenuQCDetails";
        public static final String FRIGO_MENU_SUCCESS_ASSOCIATION_INFO = "FrigoMenuSuccessAssociationInfo";
        public static final String FRIGO_MENU_FAILURE_ASSOCIATION_INFO = "FrigoMenuFailureAssociationInfo";
        public static final String FRIGO_MENU_ASSOCIATION_OVERVIEW = "FrigoMenuAssociationOverview";
        public static final String FRIGO_MENU_UPLOAD_ASSOCIATION_DATA = "FrigoMenuUploadAssociationData";
        public static final String FRIGO_MENU_USER_FEEDBACK = "FrigoMenuUserFeedback";
        public static final String FRIGO_ALERT = "FrigoAlert";
        public static final String FRIGO_FIRMWARE = "FrigoFirmware";

        public static final String FRIGO_QC_TOTAL_NUMBER = "FrigoQCTotalNumber";
        public static final String FRIGO_QC_CHECK_DATE_TIME = "FrigoQCCheckDateTime";
        public static final String FRIGO_QC_COOLER_CHECK = "FrigoQCCoolerCheck";
        public static final String FRIGO_QC_SMART_DEVICE_CHECK = "FrigoQCSmartDeviceCheck";
        public static final String FRIGO_QC_STATUS = "FrigoQCStatus";
        public static final String FRIGO_QC_SMART_DEVICE_MAC_ADDRESS = "FrigoQCSmartDeviceMacAddress";
        public static final String FRIGO_QC_ONLINE_COOLER_CHECK_ERROR_ONE = "FrigoQCOnlineCoolerCheckErrorOne";
        public static final String FRIGO_QC_ONLINE_COOLER_CHECK_ERROR_TWO = "FrigoQCOnlineCoolerCheckErrorTwo";
        public static final String FRIGO_QC_ONLINE_COOLER_CHECK_ERROR_THREE = "FrigoQCOnlineCoolerCheckErrorThree";
        public static final String FRIGO_QC_ONLINE_SMART_DEVICE_CHECK_ERROR_ONE = "FrigoQCOnlineSmartDeviceCheckErrorOne";
        public static final String FRIGO_QC_ONLINE_SMART_DEVICE_CHECK_ERROR_TWO = "FrigoQCOnlineSmartDeviceCheckErrorTwo";
        public static final String FRIGO_QC_ONLINE_SMART_DEVICE_CHECK_ERROR_THREE = "FrigoQCOnlineSmartDeviceCheckErrorThree";
        public static final String FRIGO_QC_ONLINE_ERROR_TYPE_SUCCESS = "FrigoQCOnlineErrorTypeSuccess";
        public static final String FRIGO_QC_ONLINE_ERROR_TYPE_THREE = "FrigoQCOnlineErrorTypeThree";
        public static final String FRIGO_QC_ONLINE_ERROR_TYPE_FOUR = "FrigoQCOnlineErrorTypeFour";
        public static final String FRIGO_QC_ONLINE_ERROR_TYPE_FIVE = "FrigoQCOnlineErrorTypeFive";
        public static final String FRIGO_QC_ONLINE_ERROR_TYPE_SIX = "FrigoQCOnlineErrorTypeSix";
        public static final String FRIGO_QC_ONLINE_ERROR_TYPE_SEVEN = "FrigoQCOnlineErrorTypeSeven";
        public static final String FRIGO_QC_ONLINE_ERROR_TYPE_EIGHT = "FrigoQCOnlineErrorTypeEight";
        public static final String FRIGO_QC_ONLINE_ERROR_TYPE_NINE = "FrigoQCOnlineErrorTypeNine";
        public static final String FRIGO_QC_ONLINE_ERROR_TYPE_TEN = "FrigoQCOnlineErrorTypeTen";
        public static final String FRIGO_QC_ONLINE_ERROR_TYPE_ELEVEN = "FrigoQCOnlineErrorTypeEleven";
        public static final String FRIGO_QC_OFFLINE = "FrigoQCOffline";
        public static final String FRIGO_QC_ONLINE = "FrigoQCOnline";
        public static final String FRIGO_QC_CONTINUE = "FrigoQCContinue";
        public static final String FRIGO_QC_ERROR = "FrigoQCError";
        public static final String FRIGO_QC_OFFLINE_CHECK_FAIL = "FrigoQCOfflineCheckFail";
        public static final String FRIGO_QC_OFFLINE_NOT_ASSOCIATED = "FrigoQCOfflineNotAssociated";
        public static final String FRIGO_QC_OFFLINE_CHECK_SUCCESS = "FrigoQCOfflineCheckSuccess";
        public static final String FRIGO_CHOOSE_BOTTLER_CLIENT = "FrigoChooseBottlerClient";
        public static final String FRIGO_SELECTED_CLIENT = "FrigoSelectedClient";
        public static final String FRIGO_CHOOSE_BATCH_SIZE = "FrigoChooseBatchSize";

        public static final String FRIGO_ENTER_BT_SN = "FrigoEnterBTSN";
        public static final String FRIGO_ENTER_COOLER_SN = "FrigoEnterCoolerSN";

        public static final String FRIGO_FEEDBACK_CANCELLED = "FrigoFeedbackCancelled";
        public static final String FRIGO_FEEDBACK_SENT = "FrigoFeedbackSent";
        public static final String FRIGO_PLEASE_ENTER_COOLER_SN = "FrigoPleaseEnterCoolerSN";
        public static final String FRIGO_DEVICE_NOT_FOUND = "FrigoDeviceNotFound";
        public static final String FRIGO_DEVICE_STATUS_CONNECTED = "FrigoDeviceStatusConnected";
        public static final String FRIGO_DEVICE_STATUS_DISCONNECTED = "FrigoDeviceStatusDisconnected";
        public static final String FRIGO_TIME_OUT = "FrigoTimeout";
        public static final String FRIGO_PLEASE_ENTER_BT_SN = "FrigoPleaseEnterBTSN";
        public static final String FRIGO_PLEASE_SELECT_BOTTLER = "FrigoPleaseSelectBottlerClient";

        public static final String FRIGO_BT_SN_NOT_VALID = "FrigoBTSNNotValid";
        public static final String FRIGO_COOLER_SN_NOT_VALID = "FrigoCoolerSNNotValid";
        public static final String FRIGO_COOLER_SN_NOT_SCAN = "FrigoCoolerSNNotScan";
        public static final String FRIGO_BT_SN_NOT_SCAN = "FrigoBTSNNotScan";
        public static final String FRIGO_INVALID_RESPONSE_FROM_SERVER = "FrigoInvalidResponseFromServer";
        public static final String FRIGO_DEVICE_ALREADY_ASSOCIATED = "FrigoDeviceAlreadyAssociated";
        public static final String FRIGO_DEVICE_NOT_AVAILABLE_FOR_ASSOCIATION = "FrigoDeviceNotAvailableForAssociation";
        public static final String FRIGO_COOLER_SN_ALREADY_ASSOCIATED = "FrigoCoolerSNAlreadyAssociated";
        public static final String FRIGO_COOLER_ASSOCIATED_TO_ANOTHER_DEVICE = "FrigoCoolerAssociatedToAnotherSmartDevice";
        public static final String FRIGO_SMART_DEVICE_ASSOCIATED_TO_ANOTHER_COOLER = "FrigoSmartDeviceAssociatedToAnotherCooler";
        public static final String FRIGO_SMART_DEVICE_ASSOCIATED = "FrigoSmartDeviceAssociatedSuccessfully";
        public static final String FRIGO_BACK_KEY_DISABLED = "FrigoBackKeyDisabled";
        public static final String FRIGO_BATCH_DOWNLOAD = "FrigoDownloadingBatch";
        public static final String FRIGO_BATCH_STATUS_UPLOAD = "FrigoBatchStatusUpload";
        public static final String FRIGO_BATCH_STATUS_UPDATE = "FrigoBatchStatusUpdate";
        public static final String FRIGO_NO_DATA_AVAILABLE = "FrigoDataNotAvailable";
        public static final String FRIGO_BATCH_STATUS_UPDATE_FAIL = "FrigoBatchStatusUpdateFailed";



        public static final String FRIGO_ASSOCIATION_DATA_NOT_AVAILABLE_FOR_UPLOAD = "FrigoAssociationDataNotAvailableForUpload";
        public static final String FRIGO_DEVICE_NOT_AVAILABLE = "FrigoDeviceNotAvailable";
        public static final String FRIGO_UPLOAD_ASSOCIATION_DATA = "FrigoUploadAssociationData";
        public static final String FRIGO_UPLOAD_ASSOCIATION_MESSAGE = "FrigoUploadAssociationMessage";
        public static final String FRIGO_ARE_YOU_SURE = "FrigoAreYouSure";
        /**
         * The value FrigoBatchStatusUploadToLogout is worded differently from the constant name;
         * lookups depend only on the value.
         */
        public static final String FRIGO_YOU_MUST_UPDATE_BATCH_STATUS ="FrigoBatchStatusUploadToLogout";
        public static final String FRIGO_NO_POOL_DATA_AVAILABLE = "FrigoNoDataAvailablePool";
        public static final String FRIGO_NO_DATA_FOR_REQUESTED_CONFIG_POOL = "FrigoNoDataAvailableForRequestedConfigPool";

        public static final String FRIGO_STATUS = "FrigoStatus";
        public static final String FRIGO_SOLLATEK_FFM2BB = "FrigoSollatekFFM2BB";
        public static final String FRIGO_SOLLATEK_FFX = "FrigoSollatekFFX";
        public static final String FRIGO_SOLLATEK_FDE = "FrigoSollatekFDE";
        public static final String FRIGO_SOLLATEK_FFMB = "FrigoSollatekFFMB";
        public static final String FRIGO_SOLLATEK_JEA = "FrigoSollatekJEA";
        public static final String FRIGO_SOLLATEK_GBR1 = "FrigoSollatekGBR1";
        public static final String FRIGO_TOTAL_COUNT = "FrigoTotalCount";
        public static final String FRIGO_FAILURE_ASSOCIATION_INFO = "FrigoFailureAssociationInfo";
        public static final String FRIGO_SUCCESSFUL_ASSOCIATION_INFO = "FrigoSuccessfulAssociationInfo";
        public static final String FRIGO_FAILURE_ASSOCIATION_DATA_NOT_AVAILABLE = "FrigoFailureAssociationDataNotAvailable";
        public static final String FRIGO_SUCCESSFUL_ASSOCIATION_DATA_NOT_AVAILABLE = "FrigoSuccessfulAssociationDataNotAvailable";
        /**
         * Uses the bare SmartDeviceSN while FRIGO_QC_SMART_DEVICE_SN uses FrigoQCSmartDeviceSN, so
         * the two labels are translated independently even though both fall back to "Smart Device
         * SN".
         */
        public static final String FRIGO_SMART_DEVICE_SN = "SmartDeviceSN";

        public static final String HUB_MAC = "HubMAC";
        public static final String REQUEST_FOR_INFOBD_PAGE = "RequestForInfoBDPage";
        public static final String INFOBDPAGE_SUCCESSFULLY_DOWNLOADEDPAGE = "InfoBDPageSuccessfullyDownloadedPage";
        public static final String ISSUE_OCCUR_WHILE_FETCH_WHITELISTDEVICES = "IssueOccurWhileFetchWhiteListDevices";
        public static final String WITH_BTSN = "WithBTSN";
        public static final String WITH_DEVICE_MACADDRESS = "WithDeviceMacAddress";
        public static final String REQUEST_FOR_WHITELIST_DEVICEPAGE = "RequestForWhiteListDevicePage";
        public static final String WHITELIST_DEVICE_SSUCCESSFULLY_DOWNLOADEDPAGE = "WhiteListDevicesSuccessfullyDownloadedPage";
        public static final String REQUEST_FOR_ASSETS_PAGE = "RequestForAssetsPage";
        public static final String ASSETS_SUCCESSFULLY_DOWNLOADEDPAGE = "AssetsSuccessfullyDownloadedPage";
        public static final String REQUEST_FOR_ASSOCIATE_ASSETS = "RequestForAssociateAssets";
        public static final String REQUEST_FOR_UNASSIGNEDDEVICES_PAGE = "RequestForUnassignedDevicesPage";
        public static final String UNASSIGNEDDEVICES_SUCCESSFULLY_DOWNLOADEDPAGE = "UnassignedDevicesSuccessfullyDownloadedPage";
        public static final String ISSUE_OCCUR_WHILE_FETCH_UNASSIGNEDDEVICES = "IssueOccurWhileFetchUnassignedDevices";
        public static final String VERSION = "Version";
        public static final String APPLICATION_UPDATE = "ApplicationUpdate";
        public static final String REQUEST_FOR_VERSION_CHECK = "RequestForVersionCheck";
        public static final String APPLICATION_UPDATE_MESSAGE = "ApplicationUpdateMessage";

        public static final String CONNECT_DEVICE_FIRST = "ConnectDeviceFirst";
        public static final String CONNECTING_TO =  "ConnectingTo";
        /**
         * KEY.DETAILS is Details and KEY.WARE_HOUSE_DETAILS is WarehouseDetails; the same English
         * text maps to two separate JSON entries.
         */
        public static final String CONNECTED = "Connected";
        public static final String DISCONNECTED = "Disconnected";
        public static final String DETAILS = "Details";
        public static final String USERNAME_PREFIX_NOT_MATCH = "UserNamePrefixNotMatch";
        public static final String VIEW = "VIEW";
        public static final String PHONE_MODEL_NOT_SUPPORTED = "YourPhoneNotSupported";
        public static final String SESSION_EXPIRED = "SessionExpired";
        public static final String DO_YOU_WANT_TO_ASSOCIATE_COOLERSN = "DoYouWantToAssociateCoolerSN";
        public static final String NEXT = "NEXT";
        public static final String DEVICE_CONFIGURATION_FAILED = "DeviceConfigurationFailed";
        public static final String DEVICE_CONFIGURATION_NOT_AVAILABLE = "DeviceConfigurationNotAvailable";
        public static final String EXECUTING_COMMAND = "ExecutingCommand";
        public static final String DEVICE_IS_NOT_CONNECTED = "DeviceIsNotConnected";
        public static final String INSTALLATION_MUST_UPDATE = "InstallationMustUpdate";

        /**
         * The door keys carry a Frigo prefix that their constant names lack, so the JSON entries
         * are FrigoDoorOpen and so on.
         */
        public static final String DOOR_OPEN = "FrigoDoorOpen";
        public static final String DOOR_CLOSE = "FrigoDoorClose";
        public static final String DOOR_OPEN_CLOSE = "FrigoDoorOpenClose";
        public static final String DOOR_CLOSE_OPEN = "FrigoDoorCloseOpen";
        public static final String FRIGO_VERIFY_INSTALLATION_INSTRUCTION = "FrigoPleaseVerifyInstallation";
        public static final String FRIGO_INSTALLATION_VERIFIED = "FrigoInstallationVerified";
        public static final String DEVICE_CONFIGURATION_FILE_MISSING = "DeviceConfigurationFileMissing";
        public static final String PLEASE_WAIT = "PleaseWait";

        public static final String BRIVOTEC_DEVICE_NOT_IN_PORTAL = "BrivotecDeviceNotInThePortal";
        public static final String SUBMIT = "SUBMIT";
        public static final String START = "START";
        public static final String VH_APP_NAME = "VHAppName";
        public static final String VH_BLUETOOTH_LE_NOT_SUPPORTED = "VHBluetoothLENotSupported";
        public static final String VH_LOCATION = "VHLocation";
        public static final String VH_MENU_SCAN = "VHMenuScan";
        public static final String VH_MENU_STOP = "VHMenuStop";
        public static final String VH_MENU_REFRESH = "VHMenuRefresh";
        public static final String VH_MENU_MORE = "VHMenuMore";
        public static final String VH_ASSET_SERIAL = "VHAssetSerial";
        public static final String VH_SEARCH = "VHSearch";
        public static final String VH_SCANNING = "VHScanning";
        public static final String VH_SCAN_COMPLETED = "VHScanCompleted";
        public static final String VH_SMART_DEVICE = "VHSmartDevice";
        public static final String VH_SMART_DEVICE_SERIAL = "VHSmartDeviceSerial";
        public static final String VH_TAG_NUMBER = "VHTagNumber";
        /**
         * The value is plain Gateway, without the VH prefix the surrounding keys carry, so the
         * JSON entry must be named Gateway.
         */
        public static final String VH_GATEWAY = "Gateway";
        public static final String VH_GATEWAY_SERIAL = "VHGatewaySerial";
        public static final String VH_ADDRESS = "VHAddress";
        public static final String VH_CITY = "VHCity";
        public static final String VH_STATE = "VHState";
        public static final String VH_COUNTRY = "VHCountry";
        public static final String VH_COORDINATES = "VHCoordinates";
        public static final String VH_APPLY = "VHApply";
        public static final String VH_SETTINGS = "VHSettings";
        public static final String VH_RSSI_RANGE = "VHRSSIRange";
        /**
         * Likewise the value RSSIRangeBetween has no VH prefix.
         */
        public static final String VH_RSSI_RANGE_BETWEEN = "RSSIRangeBetween";
        public static final String VH_AND = "VHAnd";
        public static final String VH_PASSWORD_REQUIRED = "VHPasswordRequired";
        public static final String VH_ALERT = "VHAlert";
        public static final String VH_LOADING = "VHLoading";
        public static final String VH_IMAGE_DOWNLOAD = "VHImageDownload";
        public static final String VH_COOLER = "VHCooler";
        public static final String VH_NO_COMMUNICATION_FFX = "VHNoCommunicationFFX";
        public static final String VH_NO_COMMUNICATION_FFXV2 = "VHNoCommunicationFFXV2";
        public static final String VH_NO_COMMUNICATION_FFXY = "VHNoCommunicationFFXY";
        public static final String VH_NO_COMMUNICATION_FFXYV2 = "VHNoCommunicationFFXYV2";
        public static final String VH_NO_COMMUNICATION_FFM2BB = "VHNoCommunicationFFM2BB";
        public static final String VH_NO_COMMUNICATION_FFM4BB = "VHNoCommunicationFFM4BB";
        public static final String VH_NO_COMMUNICATION_FFMB = "VHNoCommunicationFFMB";
        public static final String VH_NO_COMMUNICATION_GBR1 = "VHNoCommunicationGBR1";
        public static final String VH_NO_COMMUNICATION_GBR4 = "VHNoCommunicationGBR4";
        public static final String VH_NO_COMMUNICATION_GBR3 = "VHNoCommunicationGBR3";
        public static final String VH_NO_COMMUNICATION_GMC4 = "VHNoCommunicationGMC4";
        public static final String VH_NO_COMMUNICATION_GMC4V2 = "VHNoCommunicationGMC4V2";
        public static final String VH_NO_RESULT_FOUND_WITH_SEARCH_CRITERIA = "VHNoResultFoundWithSearchCriteria";
        public static final String VH_NO_RESULT = "VHNoResult";

        //Warehouse App
        public static final String WARE_HOUSE_PLEASE_WAIT = "WarehousePleaseWait";
        /**
         * Every warehouse key carries the Warehouse prefix, which keeps that app's entries apart
         * from general keys with the same English text.
         */
        public static final String WARE_HOUSE_SESSION_EXPIRED= "WarehouseSessionExpired";
        public static final String WARE_HOUSE_DEVICE_STATUS= "WarehouseDeviceStatus";
        public static final String WARE_HOUSE_DEVICE_STATUS_CONNECTED= "WarehouseDeviceStatusConnected";
        public static final String WARE_HOUSE_DEVICE_STATUS_DISCONNECTED= "WarehouseDeviceStatusDisconnected";
        public static final String WARE_HOUSE_SMART_DEVICE_SN= "WarehouseSmartDeviceSN";
        public static final String WARE_HOUSE_ENTER_MANUALLY_BARCODE= "WarehouseEnterManuallyBarcode";
        public static final String WARE_HOUSE_SCAN_BARCODE= "WarehouseScanBarcode";
        public static final String WARE_HOUSE_MENU_HOME= "WarehouseMenuHome";
        public static final String WARE_HOUSE_MENU_REMOVE_ASSOCIATION_LOG= "WarehouseMenuRemoveAssociationLogs";
        public static final String WARE_HOUSE_MENU_DOWNLOAD_LOGS= "WarehouseMenuDownloadLogs";
        public static final String WARE_HOUSE_MENU_UPLOAD_DATA= "WarehouseMenuUploadData";
        public static final String WARE_HOUSE_MENU_USER_FEEDBACK= "WarehouseMenuUserFeedback";
        public static final String WARE_HOUSE_DETAILS= "WarehouseDetails";
        public static final String WARE_HOUSE_VIEW_DATA= "WarehouseViewData";
        public static final String WARE_HOUSE_SMART_DEVICE_TYPE= "WarehouseSmartDeviceType";
        public static final String WARE_HOUSE_DATA_UPLOAD_TIME= "WarehouseDataUploadTime";
        public static final String WARE_HOUSE_DATA_DOWNLOAD_TIME= "WarehouseDataDownloadTime";
        public static final String WARE_HOUSE_REMOVE_ASSOCIATION_TIME= "WarehouseRemoveAssociationTime";
        public static final String WARE_HOUSE_TECHNICAL_ID= "WarehouseTechnicalID";
        public static final String WARE_HOUSE_MAC_ADDRESS= "WarehouseMacAddress";
        public static final String WARE_HOUSE_REMOVE= "WarehouseRemove";
        public static final String WARE_HOUSE_TAP_TO_DOWNLOAD_DATA= "WarehouseTapToDownloadData";
        public static final String WARE_HOUSE_UPLOADING_DATA_ID= "WarehouseUploadingDataID";
        public static final String WARE_HOUSE_DATA_UPLOAD_IN_PROGRESS= "WarehouseDataUploadInProgress";
        public static final String WARE_HOUSE_PLEASE_WAIT_INFORMATION_RETRIEVED= "WarehousePleaseWaitWhileInformationIsRetrieved";
        public static final String WARE_HOUSE_REMOVING_ASSOCIATION= "WarehouseRemovingAssociation";
        public static final String WARE_HOUSE_DATA_DOWNLOAD_IN_PROGRESS= "WarehouseDataDownloadInProgress";
        public static final String WARE_HOUSE_CHOOSE_ACTIONS= "WarehouseChooseActions";
        public static final String WARE_HOUSE_INFO= "WarehouseInfo";
        public static final String WARE_HOUSE_COOLER_SN_OR_TECHNICAL_ID= "WarehouseCoolerSNOrTechnicalID";
        public static final String WARE_HOUSE_SCAN_BARCODE_COOLER_SN_OR_TECHNICAL_ID= "WarehouseScanBarcodeForCoolerSNOrTechnicalId";
        public static final String WARE_HOUSE_SCAN_NEW_COOLER= "WarehouseScanNewCooler";
        public static final String WARE_HOUSE_CLOSE= "WarehouseClose";
        public static final String WARE_HOUSE_REMOVED_SUCCESSFULLY= "WarehouseRemovedSuccessfully";
        public static final String WARE_HOUSE_REMOVE_ASSOCIATION= "WarehouseRemoveAssociation";
        public static final String WARE_HOUSE_REMOVE_ASSOCIATION_ALERT= "WarehouseAssociationRemovedAlert";
        public static final String WARE_HOUSE_PLEASE_CHECK_CORRECT_INFO_BEFORE_REMOVING_ASSOCIATION= "WarehousePleaseCheckCorrectBeforeRemovingTheAssociation";
        public static final String WARE_HOUSE_REMOVE_ASSOCIATION_SCANNED_COOLER= "WarehouseRemoveAssociationOfScannedCooler";
        public static final String WARE_HOUSE_CANCEL= "WarehouseCancel";
        public static final String WARE_HOUSE_SAVE= "WarehouseSave";
        public static final String WARE_HOUSE_NO_INTERNET_CONNECTIVITY_ALERT= "WarehouseNoInternetConnectivity";
        public static final String WARE_HOUSE_INFORMATION_RETRIEVED_SUCCESSFULLY= "WarehouseInformationRetrievedSuccessfully";
        public static final String WARE_HOUSE_RETRY= "WarehouseRetry";
        public static final String WARE_HOUSE_NO_DOWNLOAD_LOG_FOUND= "WarehouseNoDownloadLogsFound";
        public static final String WARE_HOUSE_NO_ASSOCIATION_LOG_FOUND= "WarehouseNoRemoveAssociationLogsFound";
        public static final String WARE_HOUSE_MENU_LOG_OUT= "WarehouseMenuLogout";
        public static final String WARE_HOUSE_UPLOAD_PENDING_DATA= "WarehouseYouMustUploadData";
        public static final String WARE_HOUSE_DEVICE_DISCONNECTED= "WarehouseDeviceDisconnected";
        public static final String WARE_HOUSE_COOLER_SN_SCAN_MESSAGE= "WarehousePlaceCoolerSNBarcode";
        public static final String WARE_HOUSE_BARCODE_NOT_SCANNED= "WarehouseBarcodeNotScanned";
        public static final String WARE_HOUSE_ENTER_COOLER_SN_OR_TECH_ID= "WarehousePleaseEnterCoolerSNOrTechnicalID";
        public static final String WARE_HOUSE_COOLER_SN_OR_TECH_ID= "WarehouseEnterCoolerSNORTechID";
        public static final String WARE_HOUSE_COOLER_SN= "WarehouseCoolerSN";
        public static final String WARE_HOUSE_FAILED_DOWNLOAD_DATA= "WarehouseFailedDownloadData";
        public static final String WARE_HOUSE_IS_NO_LONGER_ASSOCIATED= "WarehouseIsNoLongerAssociated";
        public static final String WARE_HOUSE_ALL_DATA_ARE_UPLOADED= "WarehouseAllDataAreUploaded";
        public static final String WARE_HOUSE_DEVICE_NOT_FOUND_IN_SCAN= "WarehouseDeviceNotFoundInScan";
        public static final String WARE_HOUSE_DATA_BEING_DOWNLOADED= "WarehouseDataIsBeingDownloaded";
        public static final String WARE_HOUSE_NO_DATA_FOUND_ON_CLOUD= "WarehouseNoDataFoundOnCloud";
        public static final String WARE_HOUSE_NO_DATA_TO_UPLOAD= "WarehouseNoDataIsAvailableForUpload";
        public static final String WARE_HOUSE_ASSOCIATION_REMOVED= "WarehouseAssociationRemovedSuccessfully";
        public static final String WARE_HOUSE_NO_DATA_FOUND= "WarehouseNoDataFoundInSmartDevice";
        public static final String WARE_HOUSE_SCANNING_TIMER= "WarehouseScanningTimer";
        public static final String WARE_HOUSE_BACK_KEY_DISABLED= "WarehouseSorryBackKeyIsDisabled";
        public static final String WARE_HOUSE_FEEDBACK_CANCELLED = "WarehouseFeedbackCancelled";
        public static final String WARE_HOUSE_FEEDBACK_SENT = "WarehouseFeedbackSent";
        public static final String WARE_HOUSE_DATA_DOWNLOADED_SUCCESSFULLY= "WarehouseDataDownloadedSuccessfully";

        public static final String WARE_HOUSE_SELECT_DEVICE = "WarehousePleaseSelectDeviceToContinue";
        public static final String WARE_HOUSE_API_RESPONSE = "WarehouseResponse";
        public static final String WARE_HOUSE_CURRENT_DOWNLOADED_DEVICE_DATA_COUNT = "WarehouseCurrentDownloadedDeviceDataCount";
        public static final String WARE_HOUSE_DO_NOT_KILL_APP_WHILE_DATA_UPLOADING= "WarehouseDoNotCloseOrKillAppWhileDataUploading";
        public static final String WARE_HOUSE_DATA_DOWNLOAD_STATUS= "WarehouseDataDownload";
    }

    /**
     * The last id given to either init. getInstance and setCurrentLanguageName use it to choose an
     * asset. It is 0 until init runs, and 0 maps to the installation asset.
     */
    static private int AppId;
    private static final String ENGLISH = "English";
    /**
     * A public language name constant; it selects a member only if the JSON's top-level name is
     * spelled exactly Chinese.
     */
    public static final String CHINESE_LANGUAGE = "Chinese";
    /**
     * The member name used when SPreferences holds no language name, or when the stored name has
     * no member in the file. The three-argument init replaces it; the two-argument init leaves it,
     * so it stays English unless a three-argument call changed it.
     */
    static private String defaultLanguage ="English";
    /**
     * The single shared instance, created once by init or getInstance; later init calls with
     * another app id do not replace it.
     */
    static private Language language;
    /**
     * Public and static, so any code can assign it; getInstance creates nothing while it is null.
     * The stored Context stays referenced until it is replaced.
     */
    static public Context context;
    /**
     * Asset names that getLocalizationFileName returns and that reload passes to
     * Utils.getTextFromAssets. An asset must be present under exactly the returned name for the
     * asset path to parse.
     */
    public static final String INSTALLATION_LOCALIZATION_FILE= "installation_localization.json";
    public static final String FRIGOGLASS_QC_LOCALIZATION_FILE= "frigoglass_qc_localization.json";
    public static final String FRIGOGLASS_LOCALIZATION_FILE= "frigoglass_localization.json";
    public static final String AUTODFU_LOCALIZATION_FILE= "autodfu_localization.json";
    public static final String SWIRE_ASSOCIATION_LOCALIZATION_FILE= "swire_association_localization.json";
    public static final String WAREHOUSE_APP_LOCALIZATION_FILE= "warehouse_app_localization.json";
    public static final String SWIRE_SUITE_LOCALIZATION_FILE= "swire_suite_localization.json";
    public static final String EBEST_SMART_COOLER_SWIRE_INSTANCE_LOCALIZATION_FILE= "ebest_smart_cooler_swire_instance_localization.json";
    public static final String STAGE_THREE_PRODUCTION_LOCALIZATION_FILE= "stage_three_production.json";
    public static final String FAULTY_DEVICE_ADVERTISEMENT_LOCALIZATION_FILE= "faulty_device_advertisement.json";
    public static final String FD_DATA_SYNC_LOCALIZATION_FILE= "fd_data_sync.json";
    public static final String FD_DFU_SYNC_LOCALIZATION_FILE= "fd_dfu_sync.json";
    public static final String TCP_P_P_STAGE_1_LOCALIZATION_FILE= "tcp_production_process_stage_1.json";
    public static final String FACTORY_QC_LOCALIZATION_FILE= "factory_qc_oem.json";
    public static final String TECHNICIAN_APP_LOCALIZATION_FILE= "technician_app_localization.json";
    public static final String MEDICINE_BOX_LOCALIZATION_FILE= "medicine_box_app_localization.json";
    public static final String FACTORY_APP_LOCALIZATION_FILE= "factory_oem_localization.json";

    /**
     * The whole parsed document. Its top-level names are treated as language names
     * (getLanguageNameList returns them), and each is expected to map to an object of key and text
     * pairs. It starts empty, so lookups still work before any load succeeds.
     */
    private JSONObject rootJsonObject =new JSONObject();
    /**
     * The member of rootJsonObject for LanguageName, and the only object get consults. It becomes
     * null when the chosen member is missing or is not an object; get then returns only defaults.
     */
    private JSONObject jsonObject =new JSONObject();

    /**
     * The active member name, taken from SPreferences or defaultLanguage. When the stored name has
     * no member, it is reset to defaultLanguage in memory only; the stored preference keeps its
     * value.
     */
    private String LanguageName =null;
    /**
     * Path to a downloaded localization file, read from SPreferences on every reload; null or
     * empty means the bundled asset is used.
     */
    private String LanguageFilePath =null;
    /**
     * Name of the last asset chosen for parsing. It stays null if only the downloaded file has
     * been read, which setCurrentLanguageName accounts for.
     */
    private String AssetsLocalizationFileName =null;

    /**
     * Maps an app id to an Application_ key string, and several ids share one: 2, 8 and 14 give
     * Application_7301; 3 and 16 give Application_7300; 5 and 11 give Application_7304. The
     * mapping is separate from getLocalizationFileName, so two ids can share a key yet load
     * different assets.
     */
    public static String getAPPId(int appId)
    {
        // Unlisted app ids fall back to Application_7304
        String key="Application_7304";
        // Each id appears in only one branch of the else-if chain, so the order of branches does
        // not change any result.
        if(appId==APPID.INSTALLATION)
        {
            key="Application_7298";
        }
        else if(appId==APPID.FRIGOGLASS_QC || appId==APPID.FACTORY_QC)
        {
            key="Application_7301";
        }
        else if(appId==APPID.FRIGOGLASS || appId==APPID.FACTORY_APP)
        {
            key="Application_7300";
        }
        else if(appId==APPID.AUTO_DFU)
        {
            key="Application_0000";
        }
        else if(appId==APPID.SWIRE_ASSOCIATION)
        {
            // Sets the same value the variable already starts with, so the result for id 5 matches
            // the unlisted-id case.
            key="Application_7304";
        }
        else if(appId==APPID.SWIRE_SUITE)
        {
            key="Application_7302";
        }
        else if(appId==APPID.WAREHOUSE)
        {
            key="Application_7313";
        }
        else if(appId==APPID.EBEST_SMART_COOLER_SWIRE_INSTANCE)
        {
            // Id 8 gets the same key as ids 2 and 14.
            key="Application_7301";
        }
        else if(appId== APPID.STAGE_THREE_PRODUCTION)
        {
            key="Application_7401";
        }
        else if(appId== APPID.FAULTY_DEVICE_ADVERTISEMENT)
        {
            key="Application_7402";
        }
        else if(appId== APPID.FD_DATA_SYNC)
        {
            // Like id 5, id 11 ends with the starting value.
            key="Application_7304";
        }
        else if(appId== APPID.FD_DFU_SYNC)
        {
            key="Application_7305";
        }
        else if(appId== APPID.TCP_P_P_STAGE_1)
        {
            key="Application_7306";
        }
        else if(appId== APPID.TECHNICIAN_APP)
        {
            key="Application_16519";
        }
        else if(appId== APPID.MEDICINE_BOX)
        {
            key="Application_16519111";
        }

        return key;
    }

    /**
     * Chooses the bundled JSON asset for an app id. Each of the 17 APPID values has its own
     * branch, and any other value keeps the installation asset set first. reload uses the returned
     * name only when no download path is stored, when the stored file is missing, or when reading
     * the file fails. Example: getLocalizationFileName(14) returns factory_qc_oem.json, while
     * getLocalizationFileName(99) returns installation_localization.json.
     */
    public static String getLocalizationFileName(int appId)
    {
        // This first assignment is the default for unlisted ids; the INSTALLATION branch below
        // then assigns the same name again.
        String fileName=INSTALLATION_LOCALIZATION_FILE;
        if(appId==APPID.INSTALLATION)
        {
            fileName=INSTALLATION_LOCALIZATION_FILE;
        }
        else if(appId==APPID.FACTORY_QC)
        {
            fileName= FACTORY_QC_LOCALIZATION_FILE;
        }
        else if(appId==APPID.FACTORY_APP)
        {
            fileName= FACTORY_APP_LOCALIZATION_FILE;
        }
        else if(appId==APPID.FRIGOGLASS_QC)
        {
            fileName=FRIGOGLASS_QC_LOCALIZATION_FILE;
        }
        else if(appId==APPID.FRIGOGLASS)
        {
            fileName=FRIGOGLASS_LOCALIZATION_FILE;
        }
        else if(appId==APPID.AUTO_DFU)
        {
            fileName=AUTODFU_LOCALIZATION_FILE;
        }
        else if(appId==APPID.SWIRE_ASSOCIATION)
        {
            fileName=SWIRE_ASSOCIATION_LOCALIZATION_FILE;
        }
        else if(appId==APPID.SWIRE_SUITE)
        {
            fileName=SWIRE_SUITE_LOCALIZATION_FILE;
        }
        else if(appId==APPID.EBEST_SMART_COOLER_SWIRE_INSTANCE)
        {
            fileName=EBEST_SMART_COOLER_SWIRE_INSTANCE_LOCALIZATION_FILE;
        }
        else if(appId== APPID.STAGE_THREE_PRODUCTION)
        {
            fileName= STAGE_THREE_PRODUCTION_LOCALIZATION_FILE;
        }
        else if(appId== APPID.FD_DATA_SYNC)
        {
            fileName= FD_DATA_SYNC_LOCALIZATION_FILE;
        }
        else if(appId== APPID.FD_DFU_SYNC)
        {
            fileName= FD_DFU_SYNC_LOCALIZATION_FILE;
        }
        else if(appId== APPID.FAULTY_DEVICE_ADVERTISEMENT)
        {
            fileName= FAULTY_DEVICE_ADVERTISEMENT_LOCALIZATION_FILE;
        }
        else if(appId== APPID.WAREHOUSE)
        {
            fileName= WAREHOUSE_APP_LOCALIZATION_FILE;
        }
        else if(appId== APPID.MEDICINE_BOX)
        {
            fileName= MEDICINE_BOX_LOCALIZATION_FILE;
        }
        else if(appId== APPID.TCP_P_P_STAGE_1)
        {
            fileName= TCP_P_P_STAGE_1_LOCALIZATION_FILE;
        }
        else if(appId== APPID.TECHNICIAN_APP)
        {
            fileName= TECHNICIAN_APP_LOCALIZATION_FILE;
        }

        return fileName;
    }

    /**
     * Returns whatever Context init last stored or other code assigned directly; null before
     * either happens.
     */
    public static Context getContext()
    {
        return context;
    }
    /**
     * Returns 0 before any init call.
     */
    public static int getAppId()
    {
        return AppId;
    }

    /**
     * Stores the Context, app id and default language in the statics, then builds the shared
     * instance only if none exists. defaultLanguage is assigned before construction because reload
     * reads Language.defaultLanguage to choose a member; swapping those steps would select using
     * the old default. A later call updates the statics but keeps the existing instance and its
     * loaded content.
     */
    public static void init(Context context,int appId,String defaultLanguage)
    {
        Language.context=context;
        AppId=appId;
        Language.defaultLanguage=defaultLanguage;
        try {

            // Only the first successful construction counts; later calls leave the instance and
            // its parsed JSON as they are.
            if(language==null)
            {
                language=new Language(context,Language.getLocalizationFileName(appId));
            }
        }
        catch (Exception e)
        {
            // Exceptions are printed and swallowed, so init never throws one. reload catches its
            // own exceptions, so a bad or absent localization file still yields an instance whose
            // lookups return defaults.
            e.printStackTrace();

        }
    }

    /**
     * Works like the three-argument form except that defaultLanguage keeps its current value.
     */
    public static void init(Context context,int appId)
    {
        Language.context=context;
        AppId=appId;
        try {

            if(language==null)
            {
                language=new Language(context,Language.getLocalizationFileName(appId));
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();

        }
    }

    /**
     * Loads the content at once. The object can be used as soon as the constructor returns, with
     * empty content if loading failed. assetName matters only when the stored file path is empty,
     * names a missing file, or cannot be read.
     */
    public Language(Context context,String assetName)
    {
        reload(context, assetName);

    }

    /**
     * Returns the shared instance and creates it from the stored context and AppId on first use.
     * While nothing has been created and context is null it returns null, so a caller that may run
     * before init must handle null. The class lock serializes creation, and the inner null check
     * stops two threads that both saw null from each building an instance.
     */
    public static Language getInstance()
    {
        try
        {
            if (language==null&&context!=null)
            {
                synchronized(Language.class)
                {
                    if (language == null)
                    {
                        // Uses AppId as it stands at this moment; with AppId still 0 the
                        // installation asset is chosen.
                        language = new Language(context, Language.getLocalizationFileName(AppId));
                    }
                }
            }

        }
        catch (Exception e)
        {
            // Printed and swallowed, so the method still returns whatever language holds, possibly
            // null.
            e.printStackTrace();
        }

        return language;
    }
    /**
     * Rebuilds rootJsonObject and jsonObject from the current preferences. The source depends on
     * the stored path. An empty path means the asset. An existing file means that file. A missing
     * file means the asset. An exception while reading or parsing means the asset again. The asset
     * name is assetName, or installation_localization.json when assetName is empty. The language
     * member is chosen afterwards. Being synchronized, it never lets get read a member from a
     * half-finished load.
     */
    public synchronized void reload(Context context,String assetName) {

        try
        {
            // Both preferences are read again on every call, so a new download path or language
            // name saved through SPreferences takes effect at the next reload.
            this.LanguageName=SPreferences.getLanguageName(context);
            this.LanguageFilePath=SPreferences.getLanguagePath(context);

            try
            {
                // TextUtils.isEmpty treats null and "" alike, so a path that was never set goes
                // straight to the asset.
                if(TextUtils.isEmpty(LanguageFilePath))
                {
                    if(TextUtils.isEmpty(assetName))
                    {
                        AssetsLocalizationFileName= INSTALLATION_LOCALIZATION_FILE;
                    }
                    else
                    {
                        AssetsLocalizationFileName=assetName;
                    }

                    // If the asset itself cannot be parsed, the catch below reads the same asset
                    // again. If that throws too, the outer catch leaves rootJsonObject and
                    // jsonObject as they were before this call.
                    rootJsonObject=new JSONObject(Utils.getTextFromAssets(context, AssetsLocalizationFileName));
                }
                else if(new File(LanguageFilePath).exists())
                {
                    // Reached only when the stored path names an existing file.
                    // AssetsLocalizationFileName is not set on this path, so it can stay null
                    // after a file load.
                    rootJsonObject=new JSONObject(Utils.getTextFromFile(context,new File(LanguageFilePath)));
                }
                else
                {
                    // A stored path whose file does not exist falls back to the asset instead of
                    // leaving the content empty.
                    if(TextUtils.isEmpty(assetName))
                    {
                        AssetsLocalizationFileName= INSTALLATION_LOCALIZATION_FILE;
                    }
                    else
                    {
                        AssetsLocalizationFileName=assetName;
                    }

                    rootJsonObject=new JSONObject(Utils.getTextFromAssets(context,AssetsLocalizationFileName));
                }
            }
            catch (Exception e)
            {
                // Reached when the chosen file or asset could not be read or parsed, for example
                // truncated JSON in a downloaded file; the bundled asset is parsed instead. An
                // exception thrown here escapes to the outer catch, which skips choosing a
                // language member.
                e.printStackTrace();
                if(TextUtils.isEmpty(assetName))
                {
                    AssetsLocalizationFileName= INSTALLATION_LOCALIZATION_FILE;
                }
                else
                {
                    AssetsLocalizationFileName=assetName;
                }

                rootJsonObject=new JSONObject(Utils.getTextFromAssets(context,AssetsLocalizationFileName));
            }

            // With no stored name, the default is tried. For example, nothing stored and a default
            // of English leads to a lookup of the member English.
            if(TextUtils.isEmpty(LanguageName))
            {
                LanguageName =Language.defaultLanguage;
            }

            if(rootJsonObject!=null)
            {
                // Example: with Chinese stored and members English and Chinese in the file,
                // jsonObject becomes the Chinese object. With French stored and no such member,
                // LanguageName becomes the default and that member is used, while SPreferences
                // still holds French.
                if(rootJsonObject.has(LanguageName))
                {
                    // optJSONObject yields null when the member exists but is not an object, for
                    // example a plain string; get then returns defaults for every key.
                    jsonObject=rootJsonObject.optJSONObject(LanguageName);
                }
                else
                {
                    LanguageName = Language.defaultLanguage;
                    // If the default member is also absent, jsonObject becomes null and every
                    // lookup returns the caller's default.
                    jsonObject = rootJsonObject.optJSONObject(LanguageName);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Returns the name chosen by the last reload. It can differ from the stored preference when
     * that preference names no member, and it is null only if no reload has reached the language
     * step.
     */
    public synchronized String getCurrentLanguageName()
    {
        return LanguageName;
    }

    /**
     * Saves the new name, then reads the whole source again instead of only switching members, so
     * a downloaded file replaced since the last load is picked up too. A name absent from the file
     * resolves to defaultLanguage, as in reload. Calling the synchronized reload from here is
     * allowed because Java monitors are reentrant.
     */
    public synchronized void setCurrentLanguageName(Context context,String LanguageName)
    {
        SPreferences.setLanguageName(context,LanguageName);
        // If the content came from a downloaded file, AssetsLocalizationFileName may still be
        // null. The asset for the current AppId is then passed, for use if reload has to read an
        // asset.
        reload(context,TextUtils.isEmpty(AssetsLocalizationFileName)?Language.getLocalizationFileName(AppId):AssetsLocalizationFileName);
    }
    /**
     * Lists the top-level member names of the loaded document, which serve as the selectable
     * language names. Returns null when the document has no members, such as the empty object kept
     * after every load failed, or on an exception, so callers must check for null rather than an
     * empty array.
     */
    public synchronized String[] getLanguageNameList() {
        try
        {
            if(rootJsonObject!=null)
            {
                // names() returns null for an object with no members, which the check below
                // handles.
                JSONArray array=rootJsonObject.names();
                if(array!=null)
                {
                    String[] names=new String[array.length()];
                    for (int i=0;i<array.length();i++)
                    {
                        // JSON member names are always strings, so optString copies each one as it
                        // is.
                        names[i]=array.optString(i);
                    }
                    return names;
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Looks the key up in the current language member only, never in other languages. Returns that
     * member's text when the key is present; otherwise defValue, or "" when defValue is null or
     * empty, so the result is never null. Examples: get(KEY.CANCEL, DEFAULT_VALUE.CANCEL) with a
     * member lacking CANCEL returns "Cancel"; get("Missing", null) returns "".
     */
    public  synchronized String get(String key,String defValue)
    {
        try
        {
            // jsonObject is null when the chosen member was absent or not an object, and this
            // check sends that case to the default below.
            if(jsonObject!=null&&jsonObject.has(key))
            {
                // A key present with an empty string value returns "", not defValue, because the
                // fallback here covers only a missing value; a JSON entry of "" therefore blanks
                // that label.
                return jsonObject.optString(key,defValue);
            }

        }catch (Exception e){
            e.printStackTrace();
        }

        return TextUtils.isEmpty(defValue)?"":defValue;
    }
}
