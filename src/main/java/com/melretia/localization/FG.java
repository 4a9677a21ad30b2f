/*
 * Defines two nested holders of string constants used for localized text, with no methods and no
 * runtime logic. K holds the lookup keys, which are identifier-like strings such as
 * "FrigoDeviceNotFound". V holds English display texts, many of them full sentences. The two
 * classes use the same field names, so code can pair K.DEVICE_NOT_FOUND with V.DEVICE_NOT_FOUND by
 * name. Some V texts carry java.util.Formatter specifiers such as %S or %d, so they must be
 * formatted with the right number and order of arguments before being shown.
 */
package com.melretia.localization;

/**
 * Declares no fields, methods or constructor of its own, so the compiler supplies a public
 * no-argument constructor; its only content is the two static nested classes. Callers reach the
 * constants through the outer name, as FG.K.OK or FG.V.OK.
 */
public class FG {
    /**
     * class to store the keys for different translation string.
     */
    public static final class K {
        /**
         * Every field here is a public static final String set from a literal, so each is a
         * compile-time constant that the Java compiler copies into any class using it. Changing a
         * key's text therefore takes effect only in classes that are recompiled afterwards; a
         * class compiled earlier keeps the old string. Being constants, these keys can also serve
         * as case labels in a switch on a String.
         */
        public static final String OK = "OK";
        public static final String NO = "NO";
        public static final String CANCEL = "CANCEL";
        public static final String RETRY = "RETRY";
        public static final String NEXT = "NEXT";
        /**
         * Key texts do not share one letter case: OK is "OK" but SUCCESS is "Success". String
         * equality in Java is case-sensitive, so a lookup must use the exact spelling, and
         * comparing against "SUCCESS" with equals returns false.
         */
        public static final String SUCCESS = "Success";
        public static final String FAIL = "FAIL";
        public static final String YES = "YES";
        /**
         * The key text differs from the field name here ("FGError" rather than "ERROR"), so a
         * resource must be found by the string value, not by the Java field name. The same holds
         * for CONTINUE, whose key is "FGContinue".
         */
        public static final String ERROR = "FGError";
        public static final String CLOSE = "CLOSE";
        public static final String CONTINUE = "FGContinue";
        public static final String SAVE = "SAVE";
        /**
         * The key "Version" is the same text as V.VERSION. When key and display text match, seeing
         * the key on screen does not show whether a lookup fell back to it or found its entry.
         */
        public static final String VERSION = "Version";
        public static final String START = "START";
        public static final String TRY_AGAIN = "TryAgain";
        /**
         * Four keys for page-download success messages; V defines fields with the same four names
         * and readable texts. The field names are what callers compile against, so renaming a
         * field breaks every reference, while the key string can change without touching callers.
         */
        public static final String ASSETS_SUCCESSFULLY_DOWNLOADEDPAGE= "AssetsSuccessfullyDownloadedPage";
        public static final String INFOBDPAGE_SUCCESSFULLY_DOWNLOADEDPAGE= "InfoBDPageSuccessfullyDownloadedPage";
        public static final String WHITELIST_DEVICE_SSUCCESSFULLY_DOWNLOADEDPAGE= "WhiteListDevicesSuccessfullyDownloadedPage";
        public static final String UNASSIGNEDDEVICES_SUCCESSFULLY_DOWNLOADEDPAGE= "UnassignedDevicesSuccessfullyDownloadedPage";

        /**
         * Login-screen keys start here. USERNAME_HINT, PASSWORD_HINT and EMAILADDRESS_HINT pair
         * with V texts "Username", "Password" and "Email Address", which are short enough to serve
         * as input hints.
         */
        public static final String USERNAME_HINT = "UserNameHint";
        public static final String USERNAME_PREFIX_NOT_MATCH = "UserNamePrefixNotMatch";
        public static final String PASSWORD_HINT = "PasswordHint";
        public static final String EMAILADDRESS_HINT = "EmailAddressHint";
        public static final String LOGIN = "Login";
        public static final String FORGOT_PASSWORD = "ForgotPassword";
        public static final String SELECT_SERVER = "SelectServer";
        /**
         * Field name and key differ: BLANK_USERNAME_PASSWORD maps to the key
         * "EnterUsernamePassword". Anyone adding a translation must copy the literal rather than
         * build it from the field name.
         */
        public static final String BLANK_USERNAME_PASSWORD = "EnterUsernamePassword";
        public static final String ENTER_USERNAME_OR_EMAIL = "EnterUserNameOREmail";
        /**
         * INVALID_RESPONSE_FROM_SERVER, CHECK_INTERNET and SERVER_CONNECTIVITY_ISSUE are three
         * separate keys with three separate V texts, so a caller can tell a bad reply apart from
         * no network and from an unreachable server.
         */
        public static final String INVALID_RESPONSE_FROM_SERVER = "FrigoInvalidResponseFromServer";
        public static final String CORRECT_USERNAME_PASSWORD = "CorrectUserNamePassword";
        public static final String LOGIN_SUCCESSFUL = "LoginSuccessful";
        public static final String PLEASE_WAIT = "PleaseWait";
        public static final String CHECK_INTERNET = "CheckInternet";
        public static final String SERVER_CONNECTIVITY_ISSUE = "ServerConnectivityIssue";
        public static final String SMART_DEVICE_SN = "SmartDeviceSN";
        /**
         * Several keys from here on use the prefix "Frigo" while others nearby do not, so no one
         * prefix can be stripped or added by rule to get from a field to its key.
         */
        public static final String ENTER_SERIAL_NUMBER_HINT = "FrigoEnterSerialNumberHint";
        public static final String CHOOSE_BOTTLER = "FrigoChooseBottler";
        public static final String CHOOSE_BOTTLER_CLIENT = "FrigoChooseBottlerClient";
        public static final String MAC_ADDRESS = "FrigoMACAddress";
        /**
         * MAC_CAN_NOT_BLANK pairs with V text "Mac Address cannot be blank", a complete sentence
         * needing no format arguments.
         */
        public static final String MAC_CAN_NOT_BLANK = "FrigoMacCannotBeBlank";
        public static final String STATUS = "FrigoStatus";
        public static final String DETAILS = "Details";
        public static final String MENU_HOME = "FrigoMenuHome";
        public static final String MENU_UPLOAD_ASSOCIATION_DATA = "FrigoMenuUploadAssociationData";
        public static final String MENU_USER_FEEDBACK = "FrigoMenuUserFeedback";
        public static final String FEEDBACK_SENT = "FrigoFeedbackSent";
        public static final String FEEDBACK_CANCELLED = "FrigoFeedbackCancelled";
        /**
         * VIEW and SUBMIT use all-caps keys like OK and CANCEL, while their V texts are mixed case
         * ("View", "Submit").
         */
        public static final String VIEW = "VIEW";
        public static final String SUBMIT = "SUBMIT";
        public static final String ALERT = "FrigoAlert";
        public static final String INFO = "FrigoInfo";
        public static final String ARE_YOU_SURE = "FrigoAreYouSure";
        public static final String TIME_OUT = "FrigoTimeout";
        /**
         * The key for the association success message; its V text takes two %S arguments, smart
         * device first and cooler second.
         */
        public static final String SMART_DEVICE_ASSOCIATED = "FrigoSmartDeviceAssociatedSuccessfully";
        public static final String DEVICE_ALREADY_ASSOCIATED = "FrigoDeviceAlreadyAssociated";
        public static final String DEVICE_NOT_FOUND = "FrigoDeviceNotFound";
        /**
         * DEVICE_NOT_AVAILABLE_FOR_ASSOCIATION and DEVICE_NOT_AVAILABLE are distinct keys whose
         * texts differ only by the phrase about association, so picking the wrong one still shows
         * a plausible message.
         */
        public static final String DEVICE_NOT_AVAILABLE_FOR_ASSOCIATION = "FrigoDeviceNotAvailableForAssociation";
        public static final String DEVICE_NOT_AVAILABLE = "FrigoDeviceNotAvailable";
        public static final String UPLOAD_ASSOCIATION_DATA = "FrigoUploadAssociationData";
        public static final String UPLOAD_ASSOCIATION_MESSAGE = "FrigoUploadAssociationMessage";
        public static final String MUST_UPLOAD_ASSOCIATION_DATA = "FrigoMustUploadAssociationData";
        public static final String ASSOCIATION_DATA_UPLOADED = "FrigoAssociationDataUploaded";
        /**
         * FAILED_TO_UPDATE_FIRMWARE has no "Frigo" prefix although the neighbouring association
         * keys have one.
         */
        public static final String FAILED_TO_UPDATE_FIRMWARE ="FailedUpdateFirmware";
        public static final String ASSOCIATION_UPLOAD = "FrigoAssociationUpload";
        public static final String ASSOCIATION_DATA_NOT_AVAILABLE_FOR_UPLOAD = "FrigoAssociationDataNotAvailableForUpload";
        public static final String ASSOCIATION_DATA_UPLOADED_SOME_DATA_FAILED = "FrigoAssociationDataUploadedSomeDataFailed";
        /**
         * The three MAC-address upload keys pair with V texts that name no MAC address themselves
         * and have no format specifier, so any address shown has to be joined on by the caller.
         */
        public static final String REQUEST_FOR_UPLOAD_ASSOCIATION_FOR_MACADDRESS = "FrigoRequestForUploadAssociationForMacAddress";
        public static final String UPLOADED_ASSOCIATION_DATA_FOR_MACADDRESS = "FrigoUploadedAssociationDataForMacAddress";
        public static final String UPLOADING_DATA_MACADDRESS = "FrigoUploadingDataMacAddress";
        public static final String DO_NOT_CLOSE_OR_KILL_APP_WHILE_ASSOCIATION = "FrigoDoNotCloseORKillAppWhileAssociation";
        public static final String SELECT_DEVICE = "FrigoSelectDevice";
        public static final String SELECT_DEVICE_FOR_ASSOCIATION = "FrigoSelectDeviceForAssociation";
        /**
         * Four door-state keys. V gives "open/close", "close/open", "Open" and "Close", which fit
         * the one %S slot in V.VERIFY_INSTALLATION_INSTRUCTION.
         */
        public static final String DOOR_OPEN_CLOSE = "FrigoDoorOpenClose";
        public static final String DOOR_CLOSE_OPEN = "FrigoDoorCloseOpen";
        public static final String DOOR_OPEN = "FrigoDoorOpen";
        public static final String DOOR_CLOSE = "FrigoDoorClose";
        /**
         * The key for the installation check instruction; its V text takes one %S argument.
         */
        public static final String VERIFY_INSTALLATION_INSTRUCTION = "FrigoPleaseVerifyInstallation";
        public static final String SMART_TAG = "FrigoSmartTag";
        public static final String SMART_TRACK_AON = "FrigoSmartTrackAON";
        /**
         * Device-model keys such as SOLLATEK_JEA pair with V texts written as model labels, for
         * example "SOLLATEK JEA".
         */
        public static final String SOLLATEK_JEA = "FrigoSollatekJEA";
        public static final String SOLLATEK_FFX = "FrigoSollatekFFX";
        public static final String SOLLATEK_FFMB = "FrigoSollatekFFMB";
        public static final String SCAN_TIMEOUT = "FrigoScanTimeout";
        /**
         * SCANNING_TIMER's key and its V text are the same string, "ScanningTimer".
         */
        public static final String SCANNING_TIMER = "ScanningTimer";
        public static final String DEVICE_CONFIGURATION_NOT_AVAILABLE = "DeviceConfigurationNotAvailable";
        public static final String DEVICE_CONFIGURATION_FAILED = "DeviceConfigurationFailed";
        public static final String DEVICE_CONFIGURATION_FILE_MISSING = "DeviceConfigurationFileMissing";

        public static final String INSTALLATION_VERIFIED = "FrigoInstallationVerified";
        /**
         * BT_SN and COOLER_SN pair with V texts "BT SN" and "COOLER SN", which serve as short
         * labels for the two serial numbers.
         */
        public static final String BT_SN = "FrigoBTSN";
        public static final String COOLER_SN = "FrigoCoolerSN";
        public static final String QC_SMART_DEVICE_CHECK = "FrigoQCSmartDeviceCheck";
        public static final String ASSOCIATION_TITLE = "AssociationTitle";
        /**
         * Count labels: TOTAL_COUNT and the three CURRENT_..._COUNT keys pair with V texts that
         * carry no %d, so the number itself is shown outside the label text.
         */
        public static final String TOTAL_COUNT = "FrigoTotalCount";
        public static final String CURRENT_OFFLINE_ASSOCIATED_DEVICE_COUNT = "FrigoCurrentOfflineAssociatedDeviceCount";
        public static final String CURRENT_UPLOADED_ASSOCIATED_DEVICE_COUNT = "FrigoCurrentUploadedAssociatedDeviceCount";
        public static final String CURRENT_FAIL_TO_UPLOAD_ASSOCIATION_DEVICE_COUNT = "FrigoCurrentFailToUploadAssociationDeviceCount";
        public static final String SUCCESSFUL_ASSOCIATION_DATA_NOT_AVAILABLE= "FrigoSuccessfulAssociationDataNotAvailable";
        public static final String FAILURE_ASSOCIATION_DATA_NOT_AVAILABLE= "FrigoFailureAssociationDataNotAvailable";
        /**
         * The extra space between String and the field name has no effect; the field is a normal
         * constant named SCANNER_IS_NOT_AVAILABLE.
         */
        public static final String  SCANNER_IS_NOT_AVAILABLE= "FrigoScannerISNotAvailable";
        public static final String SCAN_BARCODE= "FrigoScanBarcode";
        public static final String PLEASE_ENTER_BT_SN= "FrigoPleaseEnterBTSN";
        public static final String BT_SN_NOT_VALID= "FrigoBTSNNotValid";
        public static final String PLEASE_ENTER_COOLER_SN= "FrigoPleaseEnterCoolerSN";
        public static final String COOLER_SN_NOT_VALID= "FrigoCoolerSNNotValid";
        /**
         * This key has no "Frigo" prefix; it pairs with V text "Brivotec Device not in the
         * portal".
         */
        public static final String BRIVOTEC_DEVICE_NOT_IN_PORTAL = "BrivotecDeviceNotInThePortal";
        public static final String BTSN_SCAN_MESSAGE= "FrigoBTSNScanMessage";
        public static final String COOLERSN_SCAN_MESSAGE= "FrigoCoolerSNScanMessage";
        /**
         * COOLER_SN_NOT_SCAN and BT_SN_NOT_SCAN are separate keys, one for each barcode the flow
         * can ask for.
         */
        public static final String COOLER_SN_NOT_SCAN= "FrigoCoolerSNNotScan";
        public static final String BT_SN_NOT_SCAN= "FrigoBTSNNotScan";
        public static final String ENTER_COOLER_SN= "FrigoEnterCoolerSN";
        public static final String ENTER_BT_SN= "FrigoEnterBTSN";
        public static final String ENTER_MANUALLY_BARCODE= "FrigoEnterManuallyBarcode";
        public static final String SCAN_BARCODE_BTSN= "FrigoScanBarcodeBTSN";
        public static final String SCAN_BARCODE_COOLERSN= "FrigoScanBarcodeCoolerSN";
        /**
         * SMART_TAG_AON and SMART_TRACK_AON_4G use keys without the "Frigo" prefix, while
         * SMART_TAG and SMART_TRACK_AON above use it.
         */
        public static final String SMART_TAG_AON= "SmartTagAON";
        public static final String SMART_TRACK_AON_4G= "SmartTrackAon4G";
        public static final String OUTLET= "FrigoOutlet";
        public static final String FIRMWARE= "FrigoFirmware";
        public static final String WHERE_DOING_ASSOCIATION= "WhereDoingAssociation";
        public static final String FAILURE_ASSOCIATION_INFO= "FrigoFailureAssociationInfo";
        public static final String SUCCESSFUL_ASSOCIATION_INFO= "FrigoSuccessfulAssociationInfo";
        public static final String WITH_BTSN="WithBTSN";
        /**
         * WITH_DEVICE_MACADDRESS and WITH_DEVICE_MAC_ADDRESS on the next line hold the same key,
         * "WithDeviceMacAddress", so a lookup through either name gives the same entry; the V
         * class repeats this with equal texts.
         */
        public static final String WITH_DEVICE_MACADDRESS="WithDeviceMacAddress";
        public static final String WITH_DEVICE_MAC_ADDRESS="WithDeviceMacAddress";
        public static final String CONNECTING_TO = "ConnectingTo";
        public static final String CONNECTED = "Connected";
        public static final String DISCONNECTED = "Disconnected";
        public static final String CONNECT_DEVICE_FIRST = "ConnectDeviceFirst";
        /**
         * FDE and SOLLATEK_FDE are different keys ("SOLLATEK FDE" vs "FrigoSollatekFDE") even
         * though their V texts are both "SOLLATEK FDE"; a translation changed under one key leaves
         * the other as it was.
         */
        public static final String FDE = "SOLLATEKFDE";
        public static final String SOLLATEK_FDE = "FrigoSollatekFDE";
        /**
         * SOLLATEK_FFXY's key has no "Frigo" prefix, unlike SOLLATEK_FFX and the other model keys
         * beside it.
         */
        public static final String SOLLATEK_FFXY = "SollatekFFXY";
        public static final String SOLLATEK_FFM2BB = "FrigoSollatekFFM2BB";
        public static final String SOLLATEK_GBR1 = "FrigoSollatekGBR1";
        /**
         * ARE_YOU_SURE_WANT_TO_CONNECT pairs with V text "Cannot connect to the Smart Device,
         * please change the Smart Device", which is a statement rather than a question; go by the
         * V text, not the field name, when picking this message.
         */
        public static final String ARE_YOU_SURE_WANT_TO_CONNECT = "AreYouSureWantToConnect";
        public static final String SELECTED_CLIENT = "FrigoSelectedClient";
        public static final String DEVICE_IS_NOT_CONNECTED = "DeviceIsNotConnected";
        public static final String NO_DATA_AVAILABLE = "FrigoDataNotAvailable";
        public static final String DEVICE_STATUS_CONNECTED = "FrigoDeviceStatusConnected";
        public static final String DEVICE_STATUS_DISCONNECTED = "FrigoDeviceStatusDisconnected";
        public static final String INSTALLATION_MUST_UPDATE = "InstallationMustUpdate";
        public static final String EXECUTING_COMMAND = "ExecutingCommand";
        /**
         * QC_ONLINE_ERROR_TYPE_SUCCESS sits here apart from the other QC error keys further down;
         * its V text is the same as V.SMART_DEVICE_ASSOCIATED, with two %S arguments.
         */
        public static final String QC_ONLINE_ERROR_TYPE_SUCCESS = "FrigoQCOnlineErrorTypeSuccess";
        /**
         * Key for the firmware progress message; its V text uses %d, not %S, so it needs an
         * integer argument.
         */
        public static final String UPDATING_FIRMWARE = "UpdatingFirmware";
        public static final String SORRY = "SORRY";
        public static final String BACK_KEY_DISABLED = "FrigoBackKeyDisabled";
        public static final String CHOOSE_PLUGIN = "ChoosePlugin";
        public static final String PLUGIN_INFO = "PluginInformation";
        public static final String PLEASE_SELECT_BOTTLER = "FrigoPleaseSelectBottlerClient";
        public static final String DFU_STARTING = "DFUStarting";
        /**
         * DFU_CONNECTING's key is the plain "Connecting" while CONNECTING_TO uses "ConnectingTo";
         * the two are different keys with different V texts ("Connecting..." and "Connecting To").
         */
        public static final String DFU_CONNECTING = "Connecting";
        public static final String DFU_CONNECTED = "DFUDeviceConnected";
        public static final String DFU_VALIDATING = "DFUValidating";
        public static final String DFU_DISCONNECTING = "DFUDisconnecting";
        public static final String DFU_ALREADY_UPDATED = "DeviceAlreadyUpdatedFirmware";
        public static final String DFU_SUCCESSFUL = "DFUSuccessful";
        public static final String DFU_DEVICE_NOT_FOUND = "DfuDeviceNotFound";
        /**
         * DFU_UNABLE_TO_CONNECT_DEVICE maps to "UnableToConnectSmartDevice", and
         * DFU_DEVICE_NOT_FOUND uses "DfuDeviceNotFound" with that letter case, so keys in the DFU
         * group do not follow one pattern.
         */
        public static final String DFU_UNABLE_TO_CONNECT_DEVICE = "UnableToConnectSmartDevice";
        public static final String FIRMWARE_FILE_MISSING = "FirmwareFileMissing";
        public static final String CHECKING_FIRMWARE_FILE = "CheckingFirmwareFiles";
        public static final String DFU_PROCESS_START_FOR_DEVICE = "DFUProcessStartDevice";
        public static final String BOOT_CODE_FINISH = "BootCodeFinish";
        /**
         * Batch keys: the V texts for YOU_MUST_UPDATE_BATCH_STATUS and ARE_YOU_SURE_LOG_OUT are
         * full sentences about logging out, while BATCH_STATUS_UPLOAD and BATCH_DOWNLOAD end with
         * "..." as progress texts.
         */
        public static final String BATCH_STATUS_UPDATE_FAIL = "FrigoBatchStatusUpdateFailed";
        public static final String BATCH_STATUS_UPLOAD = "FrigoBatchStatusUpload";
        public static final String BATCH_STATUS_UPDATE = "FrigoBatchStatusUpdate";
        public static final String BATCH_DOWNLOAD = "FrigoDownloadingBatch";
        /**
         * The key "FrigoBatchStatusUploadToLogout" does not follow the field name, so search by
         * the literal when tracing where it is used.
         */
        public static final String YOU_MUST_UPDATE_BATCH_STATUS = "FrigoBatchStatusUploadToLogout";
        public static final String ARE_YOU_SURE_LOG_OUT = "AreYouSureLogout";
        /**
         * Download-request keys come in request / success / failure groups per data set (device
         * type, whitelist, unassigned devices, assets, info page, login), and V gives each its own
         * text.
         */
        public static final String SMARTDEVICETYPE_DOWNLOADED_SUCCESSFULLY = "SmartDeviceConfigurationDownloadedSuccessfully";
        public static final String REQUEST_FOR_SMARTDEVICETYPE = "RequestForSmartDeviceType";
        public static final String ISSUE_OCCUR_WHILE_FETCH_SMARTDEVICETYPE = "IssueOccurWhileFetchSmartDeviceType";
        public static final String REQUEST_FOR_WHITELIST_DEVICEPAGE = "RequestForWhiteListDevicePage";
        public static final String ISSUE_OCCUR_WHILE_FETCH_WHITELISTDEVICES = "IssueOccurWhileFetchWhiteListDevices";
        public static final String REQUEST_FOR_UNASSIGNEDDEVICES_PAGE = "RequestForUnassignedDevicesPage";
        public static final String ISSUE_OCCUR_WHILE_FETCH_UNASSIGNEDDEVICES = "IssueOccurWhileFetchUnassignedDevices";
        public static final String REQUEST_FOR_ASSETS_PAGE = "RequestForAssetsPage";
        public static final String REQUEST_FOR_ASSOCIATE_ASSETS = "RequestForAssociateAssets";
        public static final String REQUEST_FOR_INFOBD_PAGE = "RequestForInfoBDPage";
        public static final String REQUEST_FOR_LOGIN = "RequestForLogin";
        public static final String ISSUE_OCCUR_WHILE_LOGIN = "IssueOccurWhileLogin";
        /**
         * SESSION_EXPIRED's V text tells the user both to check the connection and to log in
         * again.
         */
        public static final String SESSION_EXPIRED = "SessionExpired";
        public static final String CHOOSE_BATCH_SIZE = "FrigoChooseBatchSize";
        public static final String CHOOSE_BATCH = "FrigoChooseBatch";
        public static final String PAIR_REMAINING = "FrigoPairsRemaining";
        /**
         * Three association-conflict keys: device already tied to another cooler, cooler tied to
         * another device, and cooler serial already associated, each with its own V sentence and
         * none with format arguments.
         */
        public static final String SMART_DEVICE_ASSOCIATED_TO_ANOTHER_COOLER = "FrigoSmartDeviceAssociatedToAnotherCooler";
        public static final String COOLER_ASSOCIATED_TO_ANOTHER_DEVICE = "FrigoCoolerAssociatedToAnotherSmartDevice";
        public static final String COOLER_SN_ALREADY_ASSOCIATED = "FrigoCoolerSNAlreadyAssociated";
        public static final String DO_YOU_WANT_TO_ASSOCIATE_COOLERSN = "DoYouWantToAssociateCoolerSN";
        /**
         * OR pairs with V text "-- OR --", which includes the dashes and surrounding spaces.
         */
        public static final String OR = "OR";
        public static final String MANUFACTURER_SELECTION = "ManufacturerSelection";
        /**
         * NO_POOL_DATA_AVAILABLE and NO_DATA_FOR_REQUESTED_CONFIG_POOL are different keys: one
         * asks the user to download a new pool, the other reports no data for the requested pool.
         */
        public static final String NO_POOL_DATA_AVAILABLE = "FrigoNoDataAvailablePool";
        public static final String NO_DATA_FOR_REQUESTED_CONFIG_POOL = "FrigoNoDataAvailableForRequestedConfigPool";
        /**
         * Menu item keys; their V texts are short titles. MENU_FAILURE_ASSOCIATION_INFO and
         * FAILURE_ASSOCIATION_INFO are separate keys even though both V texts read "Failure
         * Association Info".
         */
        public static final String MENU_ASSOCIATION_OVERVIEW = "FrigoMenuAssociationOverview";
        public static final String MENU_QC_OVERVIEW = "FrigoMenuQCOverview";
        public static final String MENU_QC_DETAILS = "FrigoMenuQCDetails";
        public static final String MENU_LOGOUT = "FrigoMenuLogout";
        public static final String MENU_FAILURE_ASSOCIATION_INFO = "FrigoMenuFailureAssociationInfo";
        public static final String MENU_SUCCESS_ASSOCIATION_INFO = "FrigoMenuSuccessAssociationInfo";
        public static final String LOGOUT_TITLE = "LogoutTitle";
        /**
         * Keys for single-side QC results. The cooler texts take the cooler serial first;
         * ERROR_ONE also takes a second %S for the smart device it is associated to.
         */
        public static final String QC_ONLINE_COOLER_CHECK_ERROR_ONE = "FrigoQCOnlineCoolerCheckErrorOne";
        public static final String QC_ONLINE_COOLER_CHECK_ERROR_TWO = "FrigoQCOnlineCoolerCheckErrorTwo";
        public static final String QC_ONLINE_COOLER_CHECK_ERROR_THREE = "FrigoQCOnlineCoolerCheckErrorThree";
        /**
         * The smart-device counterparts of the cooler check keys above; ERROR_ONE takes two %S
         * (device, then cooler), TWO and THREE take one.
         */
        public static final String QC_ONLINE_SMART_DEVICE_CHECK_ERROR_ONE = "FrigoQCOnlineSmartDeviceCheckErrorOne";
        public static final String QC_ONLINE_SMART_DEVICE_CHECK_ERROR_TWO = "FrigoQCOnlineSmartDeviceCheckErrorTwo";
        public static final String QC_ONLINE_SMART_DEVICE_CHECK_ERROR_THREE = "FrigoQCOnlineSmartDeviceCheckErrorThree";
        public static final String NO_QC_OVERVIEW = "NoQCOverview";
        public static final String NO_QC_DETAILS = "NoQCDetails";
        public static final String QC_COOLER_CHECK = "FrigoQCCoolerCheck";
        /**
         * Combined QC result keys, THREE through ELEVEN. Their V texts need between two and four
         * %S arguments, so each caller must match its own key's count.
         */
        public static final String QC_ONLINE_ERROR_TYPE_THREE = "FrigoQCOnlineErrorTypeThree";
        public static final String QC_ONLINE_ERROR_TYPE_FOUR = "FrigoQCOnlineErrorTypeFour";
        public static final String QC_ONLINE_ERROR_TYPE_FIVE = "FrigoQCOnlineErrorTypeFive";
        public static final String QC_ONLINE_ERROR_TYPE_SIX = "FrigoQCOnlineErrorTypeSix";
        public static final String QC_ONLINE_ERROR_TYPE_SEVEN = "FrigoQCOnlineErrorTypeSeven";
        public static final String QC_ONLINE_ERROR_TYPE_EIGHT = "FrigoQCOnlineErrorTypeEight";
        public static final String QC_ONLINE_ERROR_TYPE_NINE = "FrigoQCOnlineErrorTypeNine";
        public static final String QC_ONLINE_ERROR_TYPE_TEN = "FrigoQCOnlineErrorTypeTen";
        public static final String QC_ONLINE_ERROR_TYPE_ELEVEN = "FrigoQCOnlineErrorTypeEleven";
        /**
         * QC table labels; QC_SMART_DEVICE_SN has the same V text as SMART_DEVICE_SN ("Smart
         * Device SN") but a different key.
         */
        public static final String QC_SMART_DEVICE_MAC_ADDRESS = "FrigoQCSmartDeviceMacAddress";
        public static final String QC_SMART_DEVICE_SN = "FrigoQCSmartDeviceSN";
        public static final String QC_TOTAL_NUMBER = "FrigoQCTotalNumber";
        public static final String QC_STATUS = "FrigoQCStatus";
        public static final String QC_ERROR = "FrigoQCError";
        public static final String QC_CONTINUE = "FrigoQCContinue";
        public static final String QC_APP_NAME = "FrigoQCAppName";
        public static final String QC_CHECK_DATE_TIME = "FrigoQCCheckDateTime";
        public static final String QC_ONLINE = "FrigoQCOnline";
        /**
         * Offline QC keys; NOT_ASSOCIATED takes one %S, while CHECK_SUCCESS and CHECK_FAIL take
         * two (device, then cooler serial).
         */
        public static final String QC_OFFLINE = "FrigoQCOffline";
        public static final String QC_OFFLINE_NOT_ASSOCIATED = "FrigoQCOfflineNotAssociated";
        public static final String QC_OFFLINE_CHECK_SUCCESS = "FrigoQCOfflineCheckSuccess";
        public static final String QC_OFFLINE_CHECK_FAIL = "FrigoQCOfflineCheckFail";
        //Factory
        public static final String FACTORY_AND_WAREHOUSE = "FrigoFactoryAndWarehouse";
        /**
         * The key text differs from the field name, so copy the literal exactly when adding a
         * translation; a near-miss spelling finds no entry.
         */
        public static final String FACTORY_ENTER_CORRECT_USERNAME_OR_EMAIL= "FactoryEnterTheCorrectZUsernameOrEmailAddress";
        public static final String FACTORY_REMEMBER_ME= "FactoryRememberMe";
        public static final String FACTORY_QC_CORRECT_CLIENT = "FactoryCorrectClient";
        /**
         * Factory QC keys TWENTY through THIRTY; each V text adds a client name at the end, so
         * these need one more %S than the QC_ONLINE_ERROR_TYPE message they extend.
         */
        public static final String FACTORY_QC_ERROR_TWENTY = "FactoryQCOnlineErrorTypeTwenty";
        public static final String FACTORY_QC_ERROR_TWENTY_ONE = "FactoryQCOnlineErrorTypeTwentyOne";
        public static final String FACTORY_QC_ERROR_TWENTY_TWO = "FactoryQCOnlineErrorTypeTwentyTwo";
        public static final String FACTORY_QC_ERROR_TWENTY_THREE = "FactoryQCOnlineErrorTypeTwentyThree";
        public static final String FACTORY_QC_ERROR_TWENTY_FOUR = "FactoryQCOnlineErrorTypeTwentyFour";
        public static final String FACTORY_QC_ERROR_TWENTY_FIVE = "FactoryQCOnlineErrorTypeTwentyFive";
        public static final String FACTORY_QC_ERROR_TWENTY_SIX = "FactoryQCOnlineErrorTypeTwentySix";
        public static final String FACTORY_QC_ERROR_TWENTY_SEVEN = "FactoryQCOnlineErrorTypeTwentySeven";
        public static final String FACTORY_QC_ERROR_TWENTY_EIGHT = "FactoryQCOnlineErrorTypeTwentyEight";
        public static final String FACTORY_QC_ERROR_TWENTY_NINE = "FactoryQCOnlineErrorTypeTwentyNine";
        public static final String FACTORY_QC_ERROR_THIRTY = "FactoryQCOnlineErrorTypeThirty";
        /**
         * Factory success key; its V text takes three %S: smart device, cooler, client.
         */
        public static final String FACTORY_QC_ERROR_SUCCESS ="FactoryQcErrorSuccess";
        /**
         * Key for the failed configuration download; its V text takes one %S.
         */
        public static final String FACTORY_FAILED_DOWNLOAD_CONFIG ="FactoryFailedDownloadSmartDeviceConfiguration";
        /**
         * HUB_MAC's key "HubMAC" pairs with V text "Hub MAC".
         */
        public static final String HUB_MAC ="HubMAC";


    }

    /**
     * English texts matching the keys in K by field name. Texts with %S or %d are
     * java.util.Formatter patterns, for example for String.format. %S behaves like %s but
     * upper-cases the result using the formatter's locale, so
     * String.format(V.QC_OFFLINE_NOT_ASSOCIATED, "ab12") gives "Smart Device AB12 is not
     * associated.", and a null argument prints "NULL". Too few arguments throws
     * MissingFormatArgumentException; extra arguments are ignored.
     */
    public static final class V {
        /**
         * The four page-download texts have no format specifiers, so they can be shown as they
         * are.
         */
        public static final String ASSETS_SUCCESSFULLY_DOWNLOADEDPAGE= "Assets Successfully Downloaded Page";
        public static final String INFOBDPAGE_SUCCESSFULLY_DOWNLOADEDPAGE= "Info BD Successfully Downloaded Page";
        public static final String WHITELIST_DEVICE_SSUCCESSFULLY_DOWNLOADEDPAGE= "WhiteList Devices Successfully Downloaded Page";
        public static final String UNASSIGNEDDEVICES_SUCCESSFULLY_DOWNLOADEDPAGE= "Unassigned Devices Successfully Downloaded Page";

        /**
         * OK's text is the same as its key, but NO, YES and CANCEL differ from their all-caps keys
         * ("No" vs "NO"), so a shown key is not always told apart from a missing text by case
         * alone.
         */
        public static final String OK = "OK";
        public static final String NO = "No";
        public static final String YES = "Yes";
        public static final String CANCEL = "Cancel";
        public static final String VIEW = "View";
        public static final String RETRY = "Retry";
        public static final String TRY_AGAIN = "Try Again";
        public static final String NEXT = "Next";
        public static final String ERROR = "Error";
        public static final String CLOSE = "Close";
        public static final String CONTINUE = "Continue";
        public static final String SAVE = "Save";
        public static final String SUBMIT = "Submit";
        public static final String VERSION = "Version";
        /**
         * SELECT_SERVER's text is a full instruction, although the field name looks like a label.
         */
        public static final String SELECT_SERVER = "Please select server first.";
        public static final String START = "Start";

        public static final String USERNAME_HINT = "Username";
        public static final String USERNAME_PREFIX_NOT_MATCH = "UserName Prefix not match.";
        public static final String EMAILADDRESS_HINT = "Email Address";
        public static final String PASSWORD_HINT = "Password";
        public static final String LOGIN = "Login";
        public static final String FORGOT_PASSWORD = "Forgot Password";
        public static final String SORRY = "Sorry";
        /**
         * Both SORRY and BACK_KEY_DISABLED start with "Sorry", so showing them together repeats
         * the word.
         */
        public static final String BACK_KEY_DISABLED = "Sorry, Back Key Is Disabled.";
        public static final String BLANK_USERNAME_PASSWORD = "Please Enter Username or Password";
        public static final String ENTER_USERNAME_OR_EMAIL = "Please enter either username or email.";
        public static final String INVALID_RESPONSE_FROM_SERVER = "Invalid response from the server";
        /**
         * The text says the account does not exist, although the field name suggests a request to
         * correct the input; go by the text when choosing it.
         */
        public static final String CORRECT_USERNAME_PASSWORD = "Username and password does not exist";
        /**
         * The text says more downloads follow the login, so showing it implies later download
         * steps.
         */
        public static final String LOGIN_SUCCESSFUL = "Login Successful, Downloading other things now.";
        public static final String PLEASE_WAIT = "Please Wait";
        public static final String CHECK_INTERNET = "Please check your internet connection and try again.";
        public static final String SERVER_CONNECTIVITY_ISSUE = "Cannot connect to server, please try again.";

        public static final String BT_SN = "BT SN";
        public static final String COOLER_SN = "COOLER SN";
        public static final String STATUS = "Status";
        public static final String DETAILS = "Details";
        public static final String SUCCESS = "Success";
        public static final String FAIL = "Fail";
        public static final String ALERT = "Alert";
        public static final String INFO = "Info";
        public static final String ARE_YOU_SURE = "Are You Sure?";
        public static final String TIME_OUT = "Time out";
        /**
         * Two %S arguments, device then cooler. With arguments "sd01" and "c9" this gives "Smart
         * Device SD01 is associated successfully to Cooler C9"; %S upper-cases both.
         */
        public static final String SMART_DEVICE_ASSOCIATED = "Smart Device %S is associated successfully to Cooler %S";
        public static final String DEVICE_ALREADY_ASSOCIATED = "Smart Device is already associated.";
        public static final String DEVICE_NOT_FOUND = "Smart Device not found, please try to wake up the Smart Device and try again";
        public static final String DEVICE_NOT_AVAILABLE_FOR_ASSOCIATION = "Smart Device is not available for association";
        public static final String DEVICE_NOT_AVAILABLE = "Device is not available.";
        public static final String UPLOAD_ASSOCIATION_DATA = "Upload Association Data";
        public static final String UPLOAD_ASSOCIATION_MESSAGE = "Do you want to upload Association data to avoid missing data?";
        public static final String MUST_UPLOAD_ASSOCIATION_DATA = "You must upload Association data in order to logout";
        public static final String ASSOCIATION_DATA_UPLOADED = "All Association data was uploaded successfully";

        public static final String FAILED_TO_UPDATE_FIRMWARE ="Failed to update the firmware.";
        public static final String ASSOCIATION_UPLOAD = "You must upload Association data";
        public static final String ASSOCIATION_DATA_NOT_AVAILABLE_FOR_UPLOAD = "No Association data is available for upload";
        public static final String ASSOCIATION_DATA_UPLOADED_SOME_DATA_FAILED = "Not all Association data was uploaded successfully";
        public static final String REQUEST_FOR_UPLOAD_ASSOCIATION_FOR_MACADDRESS = "Request for upload association data for given MacAddress";
        public static final String UPLOADED_ASSOCIATION_DATA_FOR_MACADDRESS = "Uploaded association data for given MacAddress";
        public static final String UPLOADING_DATA_MACADDRESS = "Uploading data of MacAddress";
        /**
         * Written in capitals and ending in "...", so it reads as an ongoing-state warning; it has
         * no format specifier.
         */
        public static final String DO_NOT_CLOSE_OR_KILL_APP_WHILE_ASSOCIATION = "DO NOT CLOSE OR KILL APP WHILE ASSOCIATION DATA UPLOADING...";
        public static final String SELECT_DEVICE_FOR_ASSOCIATION = "PLEASE SELECT DEVICE FOR ASSOCIATION";
        /**
         * The four door texts are plain words with no specifiers; passing one of them as the %S
         * argument of VERIFY_INSTALLATION_INSTRUCTION upper-cases it in the output.
         */
        public static final String DOOR_OPEN_CLOSE = "open/close";
        public static final String DOOR_CLOSE_OPEN = "close/open";
        public static final String DOOR_OPEN = "Open";
        public static final String DOOR_CLOSE = "Close";
        public static final String SMART_TAG = "SMART TAG";
        public static final String SMART_TRACK_AON = "SMART TRACK AON";
        public static final String SMART_TAG_AON = "SMART TAG AON";
        public static final String SMART_TRACK_AON_4G = "SMART TRACK AON 4G";
        public static final String SOLLATEK_JEA = "SOLLATEK JEA";
        public static final String SOLLATEK_FFX = "SOLLATEK FFX";
        /**
         * The display text "SOLLATEK FFM-B" has a hyphen that the field name and the key do not
         * have.
         */
        public static final String SOLLATEK_FFMB = "SOLLATEK FFM-B";
        public static final String SCAN_TIMEOUT = "Scan Timeout";
        /**
         * Same string as its key, "ScanningTimer"; it has no spaces, unlike most texts here.
         */
        public static final String SCANNING_TIMER = "ScanningTimer";
        public static final String DEVICE_CONFIGURATION_NOT_AVAILABLE = "Device Configuration not available.";
        public static final String DEVICE_CONFIGURATION_FAILED = "Smart Device Configuration failed, please try again";
        public static final String DEVICE_CONFIGURATION_FILE_MISSING = "Smart Device configuration file missing";
        public static final String INSTALLATION_VERIFIED = "Installation verified successfully.";

        public static final String TOTAL_COUNT = "Total Count";

        public static final String ENTER_SERIAL_NUMBER_HINT = "Enter Serial Number";
        public static final String CHOOSE_BOTTLER = "Choose Bottler";
        public static final String MAC_ADDRESS = "MAC Address";
        public static final String OUTLET = "OUTLET";
        public static final String SELECT_DEVICE = "Please select what Smart Device you want to associate";
        public static final String PLEASE_ENTER_BT_SN = "Please enter Smart Device Serial Number";
        public static final String BT_SN_NOT_VALID = "Smart Device Serial Number is not valid";
        public static final String PLEASE_ENTER_COOLER_SN = "Please enter Cooler Serial Number";
        public static final String COOLER_SN_NOT_VALID = "Cooler Serial Number is not valid";
        public static final String BRIVOTEC_DEVICE_NOT_IN_PORTAL = "Brivotec Device not in the portal";
        /**
         * The three CURRENT_..._COUNT texts are all capitals and hold no number; a count has to be
         * placed next to them by the caller.
         */
        public static final String CURRENT_OFFLINE_ASSOCIATED_DEVICE_COUNT = "CURRENT OFFLINE ASSOCIATED DEVICE COUNT";
        public static final String CURRENT_UPLOADED_ASSOCIATED_DEVICE_COUNT = "CURRENT UPLOADED ASSOCIATED DEVICE COUNT";
        public static final String CURRENT_FAIL_TO_UPLOAD_ASSOCIATION_DEVICE_COUNT = "CURRENT FAIL TO UPLOAD ASSOCIATION DEVICE COUNT";
        /**
         * This text speaks of the scanner not being supported, while the field name speaks of it
         * not being available.
         */
        public static final String SCANNER_IS_NOT_AVAILABLE= "The barcode scanner is not supported";
        public static final String COOLER_SN_NOT_SCAN= "Cooler Serial Number was not scanned";
        public static final String BT_SN_NOT_SCAN= "Smart Device Serial Number is not scanned";
        public static final String ENTER_BT_SN= "Enter BT SN";
        public static final String ENTER_COOLER_SN= "Enter Cooler SN";
        public static final String SCAN_BARCODE_COOLERSN= "PLEASE SCAN BARCODE FOR COOLER SN";
        public static final String ENTER_MANUALLY_BARCODE= "ENTER MANUALLY BARCODE";
        public static final String SCAN_BARCODE_BTSN= "PLEASE SCAN BARCODE FOR BT SN";
        public static final String BTSN_SCAN_MESSAGE= "Place a BT SN Barcode inside rectangle to scan it.";
        public static final String COOLERSN_SCAN_MESSAGE= "Place a Cooler SN Barcode inside rectangle to scan it";
        /**
         * FDE and SOLLATEK_FDE both read "SOLLATEK FDE" here, while their keys in K differ.
         */
        public static final String FDE = "SOLLATEK FDE";
        public static final String SOLLATEK_FDE = "SOLLATEK FDE";
        public static final String SOLLATEK_FFXY = "SOLLATEK FFXY";
        public static final String SOLLATEK_FFM2BB = "SOLLATEK FFM2BB";
        public static final String SOLLATEK_GBR1 = "SOLLATEK GBR1";
        public static final String CONNECTING_TO = "Connecting To";
        public static final String CONNECTED = "Connected";
        public static final String DISCONNECTED = "Disconnected";
        public static final String CONNECT_DEVICE_FIRST = "Device is not connected, please connect again";
        public static final String SMART_DEVICE_ASSOCIATED_TO_ANOTHER_COOLER = "Smart Device is associated to another Cooler";
        public static final String COOLER_ASSOCIATED_TO_ANOTHER_DEVICE = "Cooler is associated to another Smart Device";
        /**
         * The wording differs from COOLER_ASSOCIATED_TO_ANOTHER_DEVICE above, though both tell of
         * a cooler already linked to a device.
         */
        public static final String COOLER_SN_ALREADY_ASSOCIATED = "Cooler has another device associated to it.";
        public static final String ARE_YOU_SURE_WANT_TO_CONNECT = "Cannot connect to the Smart Device, please change the Smart Device";
        public static final String SELECTED_CLIENT = "Client";
        public static final String DEVICE_IS_NOT_CONNECTED = "Device is not connected !";
        public static final String NO_DATA_AVAILABLE = "Data not available";
        /**
         * Status lines include the label "Device Status : " and the state in capitals, so they are
         * meant to be shown whole, not joined to another prefix.
         */
        public static final String DEVICE_STATUS_CONNECTED = "Device Status : CONNECTED";
        public static final String DEVICE_STATUS_DISCONNECTED = "Device Status : DISCONNECTED";
        public static final String MAC_CAN_NOT_BLANK= "Mac Address cannot be blank";
        public static final String INSTALLATION_MUST_UPDATE= "You must need to upgrade the app.";
        public static final String EXECUTING_COMMAND= "Executing command";
        /**
         * Same text as SMART_DEVICE_ASSOCIATED; Java interns equal string literals, so both fields
         * refer to one String object.
         */
        public static final String QC_ONLINE_ERROR_TYPE_SUCCESS= "Smart Device %S is associated successfully to Cooler %S";
        /**
         * %d takes an integer value and %% prints one percent sign. With 42 this gives "Updating
         * Firmware 42%"; a double such as 42.5 throws IllegalFormatConversionException, so callers
         * must pass an integer type.
         */
        public static final String UPDATING_FIRMWARE = "Updating Firmware %d%%";
        public static final String CHOOSE_BOTTLER_CLIENT = "Choose Bottler/Client";
        public static final String PLEASE_SELECT_BOTTLER = "Please select bottler/client.";
        public static final String CHOOSE_PLUGIN = "Choose Plugin";
        /**
         * PLUGIN_INFO is phrased as a yes/no question, which fits a dialog with YES and NO
         * choices.
         */
        public static final String PLUGIN_INFO = "Does plugin connected with the device?";
        public static final String NO_DATA_FOR_REQUESTED_CONFIG_POOL = "No data available for requested config pool.";
        /**
         * The DFU progress texts end in "..." for steps still running, while DFU_CONNECTED and
         * DFU_SUCCESSFUL report a finished state.
         */
        public static final String DFU_STARTING = "Starting DFU...";
        public static final String DFU_CONNECTING = "Connecting...";
        public static final String DFU_CONNECTED = "DFU device connected";
        public static final String DFU_VALIDATING = "Validating...";
        public static final String DFU_DISCONNECTING = "Disconnecting...";
        public static final String DFU_ALREADY_UPDATED = "Device has already updated firmware.";
        public static final String DFU_SUCCESSFUL = "DFU Successful";
        public static final String DFU_DEVICE_NOT_FOUND = "Unable to find the DFU device";
        public static final String DFU_UNABLE_TO_CONNECT_DEVICE = "Unable to connect to DFU smart device.";
        public static final String FIRMWARE_FILE_MISSING = "Firmware file missing";
        public static final String CHECKING_FIRMWARE_FILE = "Fetching Firmware details...";
        /**
         * Two %S arguments in the order serial, then MAC address; both come out upper-cased. The
         * text has two spaces before "MacAddress", and these show in the output.
         */
        public static final String DFU_PROCESS_START_FOR_DEVICE = "DFU Process for Serial : %S  MacAddress : %S";
        public static final String FEEDBACK_SENT = "Feedback sent";
        public static final String FEEDBACK_CANCELLED = "Feedback cancelled";
        /**
         * A single message naming two DFU steps in a row; it has no format specifiers.
         */
        public static final String BOOT_CODE_FINISH = "Boot code DFU Finish. Starting Application DFU...";
        public static final String BATCH_STATUS_UPDATE = "Batch Status Update";
        public static final String BATCH_STATUS_UPLOAD = "Uploading batch status...";
        public static final String BATCH_STATUS_UPDATE_FAIL = "Batch status update failed";
        public static final String BATCH_DOWNLOAD = "Downloading data from pool...";
        public static final String YOU_MUST_UPDATE_BATCH_STATUS = "You must update the batch status in order to logout.";
        public static final String ARE_YOU_SURE_LOG_OUT = "Are you sure you want to logout?";
        public static final String SMARTDEVICETYPE_DOWNLOADED_SUCCESSFULLY = "Smart Device Configuration Downloaded Successfully.";
        public static final String REQUEST_FOR_SMARTDEVICETYPE = "Request for Smart Device Configuration";
        public static final String ISSUE_OCCUR_WHILE_FETCH_SMARTDEVICETYPE = "Issue occur while getting Smart Device Type Configuration.";
        public static final String REQUEST_FOR_WHITELIST_DEVICEPAGE = "Request for WhiteList Device Page";
        public static final String ISSUE_OCCUR_WHILE_FETCH_WHITELISTDEVICES = "Issue occur while getting WhiteList Devices.";
        public static final String REQUEST_FOR_UNASSIGNEDDEVICES_PAGE = "Request for Unassigned Devices Page";
        public static final String ISSUE_OCCUR_WHILE_FETCH_UNASSIGNEDDEVICES = "Issue occur while getting Unassigned Devices.";
        public static final String REQUEST_FOR_ASSETS_PAGE = "Request for Assets Page";
        public static final String REQUEST_FOR_ASSOCIATE_ASSETS = "Request for Associate Assets";
        public static final String REQUEST_FOR_INFOBD_PAGE = "Request for Info BD Page";
        public static final String REQUEST_FOR_LOGIN = "Request for Login.";
        public static final String ISSUE_OCCUR_WHILE_LOGIN = "Issue occur while login.";
        /**
         * SESSION_EXPIRED asks for both a connection check and a new login in one text.
         */
        public static final String SESSION_EXPIRED = "Session expired, please check your internet connection and login again";
        public static final String CHOOSE_BATCH_SIZE = "Choose Batch Size";
        public static final String CHOOSE_BATCH = "Choose Batch";
        public static final String PAIR_REMAINING = "Pairs Remaining";
        public static final String DO_YOU_WANT_TO_ASSOCIATE_COOLERSN = "Do you want to associate CoolerSN";
        public static final String WHERE_DOING_ASSOCIATION= "PLEASE SELECT WHERE ARE YOU DOING ASSOCIATION";
        /**
         * The empty-list texts for the failure and success association screens take no arguments.
         */
        public static final String FAILURE_ASSOCIATION_DATA_NOT_AVAILABLE= "There are no failed associations";
        public static final String SUCCESSFUL_ASSOCIATION_DATA_NOT_AVAILABLE= "There are no success associations";
        public static final String FAILURE_ASSOCIATION_INFO= "Failure Association Info";
        public static final String SUCCESSFUL_ASSOCIATION_INFO= "Successful Association Info";
        /**
         * WITH_DEVICE_MACADDRESS and WITH_DEVICE_MAC_ADDRESS hold equal text; both start in lower
         * case, so they read as a tail joined to another phrase.
         */
        public static final String WITH_BTSN="with BTSN";
        public static final String WITH_DEVICE_MACADDRESS="with Device MacAddress";
        public static final String WITH_DEVICE_MAC_ADDRESS="with Device MacAddress";
        public static final String FIRMWARE ="Firmware";
        /**
         * NO_POOL_DATA_AVAILABLE joins two sentences, the second telling the user to download a
         * new pool.
         */
        public static final String NO_POOL_DATA_AVAILABLE ="No data available in pool. Please download new Pool";
        public static final String MENU_HOME ="Home";
        public static final String MENU_ASSOCIATION_OVERVIEW ="Association Overview";
        public static final String MENU_QC_OVERVIEW ="QC Overview";
        public static final String MENU_QC_DETAILS ="QC Details";
        public static final String MENU_UPLOAD_ASSOCIATION_DATA ="Upload Association Data";
        public static final String MENU_USER_FEEDBACK ="User Feedback";
        public static final String MENU_LOGOUT ="Logout";
        public static final String MANUFACTURER_SELECTION ="Manufacturer Selection";
        public static final String MENU_FAILURE_ASSOCIATION_INFO ="Failure Association Info";
        public static final String MENU_SUCCESS_ASSOCIATION_INFO ="Success Association Info";
        /**
         * Titles end with "!", as in "Logout!" and "Association!".
         */
        public static final String LOGOUT_TITLE ="Logout!";
        public static final String ASSOCIATION_TITLE ="Association!";
        /**
         * Cooler first, then smart device: with "c9" and "sd01" this gives "Cooler C9 is
         * associated to Smart Device SD01". Swapping the arguments swaps the two serials in the
         * output.
         */
        public static final String QC_ONLINE_COOLER_CHECK_ERROR_ONE = "Cooler %S is associated to Smart Device %S";
        public static final String QC_ONLINE_COOLER_CHECK_ERROR_TWO = "Cooler %S is not associated";
        public static final String QC_ONLINE_COOLER_CHECK_ERROR_THREE = "Cooler %S is not in the Portal";
        /**
         * Device first, then cooler, the reverse of the cooler check message above, so the
         * caller's argument order must follow the key in use.
         */
        public static final String QC_ONLINE_SMART_DEVICE_CHECK_ERROR_ONE = "Smart Device %S is associated to Cooler %S";
        public static final String QC_ONLINE_SMART_DEVICE_CHECK_ERROR_TWO = "Smart Device %S is not associated";
        public static final String QC_ONLINE_SMART_DEVICE_CHECK_ERROR_THREE = "Smart Device %S is not in the Portal";
        public static final String NO_QC_OVERVIEW = "No QC Overview data are available";
        public static final String NO_QC_DETAILS = "No QC Details data are available";
        public static final String QC_COOLER_CHECK = "Cooler Check";
        public static final String QC_SMART_DEVICE_CHECK = "Smart Device Check";
        /**
         * Four %S arguments in this order: device, what the device is associated to, cooler, and
         * the device the cooler is associated to. With three arguments, String.format throws
         * MissingFormatArgumentException on the fourth slot.
         */
        public static final String QC_ONLINE_ERROR_TYPE_THREE = "Smart Device %S is associated to %S and Cooler %S associated to Smart Device %S";
        public static final String QC_ONLINE_ERROR_TYPE_FOUR = "Smart Device %S is associated to %S and Cooler %S is not associated";
        public static final String QC_ONLINE_ERROR_TYPE_FIVE = "Smart Device %S is associated to %S and Cooler %S is not in the Portal";
        /**
         * Three arguments: device, cooler, then the device the cooler is linked to.
         */
        public static final String QC_ONLINE_ERROR_TYPE_SIX = "Smart Device %S is not associated and Cooler %S is associated to Smart Device %S";
        /**
         * Two arguments, device then cooler, both shown upper-cased.
         */
        public static final String QC_ONLINE_ERROR_TYPE_SEVEN = "Smart Device %S and Cooler %S are not associated";
        public static final String QC_ONLINE_ERROR_TYPE_EIGHT = "Smart Device %S is not associated and Cooler %S is not in the Portal";
        /**
         * Three arguments; "Portal" is capitalized here, while QC_ONLINE_ERROR_TYPE_TEN below
         * writes "portal".
         */
        public static final String QC_ONLINE_ERROR_TYPE_NINE = "Smart Device %S is not in the Portal and Cooler %S is associated to Smart Device %S";
        public static final String QC_ONLINE_ERROR_TYPE_TEN = "Smart Device %S is not in the portal and Cooler %S is not associated";
        /**
         * Two arguments; the same two %S slots as TYPE_SEVEN, with a different reason.
         */
        public static final String QC_ONLINE_ERROR_TYPE_ELEVEN = "Smart Device %S and Cooler %S are not in the Portal";
        public static final String SCAN_BARCODE = "SCAN BARCODE";
        public static final String SMART_DEVICE_SN = "Smart Device SN";
        /**
         * QC_TOTAL_NUMBER's text is just "Total", while TOTAL_COUNT reads "Total Count".
         */
        public static final String QC_TOTAL_NUMBER = "Total";
        public static final String QC_SMART_DEVICE_SN = "Smart Device SN";
        public static final String QC_SMART_DEVICE_MAC_ADDRESS = "Smart Device Mac Address";
        public static final String QC_STATUS = "Status";
        public static final String QC_ERROR = "Error";
        /**
         * QC_CONTINUE has the same text as CONTINUE, "Continue", under a different key.
         */
        public static final String QC_CONTINUE = "Continue";
        public static final String QC_APP_NAME = "QC App";
        public static final String QC_CHECK_DATE_TIME = "Check date and time";
        public static final String QC_ONLINE = "Online QC";
        /**
         * One %S argument: with "open/close" this gives "Please OPEN/CLOSE the door to verify
         * installation", since %S upper-cases the door text.
         */
        public static final String VERIFY_INSTALLATION_INSTRUCTION = "Please %S the door to verify installation";
        public static final String QC_OFFLINE = "Offline QC";
        /**
         * One argument: with "sd01" this gives "Smart Device SD01 is not associated.", ending with
         * a full stop unlike the two texts after it.
         */
        public static final String QC_OFFLINE_NOT_ASSOCIATED = "Smart Device %S is not associated.";
        /**
         * Two arguments, device then cooler serial; the next text uses the same order for the
         * failure case.
         */
        public static final String QC_OFFLINE_CHECK_SUCCESS = "Smart Device %S successfully associated with Cooler SN %S";
        public static final String QC_OFFLINE_CHECK_FAIL = "Smart Device %S associated to another Cooler SN %S";
        /**
         * Includes the dashes and spaces, so it is shown as a separator as written.
         */
        public static final String OR = "-- OR --";
        public static final String HUB_MAC = "Hub MAC";
        public static final String FACTORY_ENTER_CORRECT_USERNAME_OR_EMAIL= "Enter the correct username or email address";
        public static final String FACTORY_REMEMBER_ME= "Remember me";
        public static final String FACTORY_QC_CORRECT_CLIENT = "Correct Client";
        public static final String FACTORY_AND_WAREHOUSE = "FACTORY & WAREHOUSE";
        /**
         * Three arguments: device, cooler, client, in that order; the client name is also
         * upper-cased by %S.
         */
        public static final String FACTORY_QC_ERROR_TWENTY = "Smart Device %S is associated successfully to Cooler %S and client %S is incorrect";
        /**
         * Five %S arguments: device, what it is associated to, cooler, the device the cooler is
         * associated to, and the client; TWENTY_TWO uses the same order and changes only
         * "incorrect" to "correct".
         */
        public static final String FACTORY_QC_ERROR_TWENTY_ONE = "Smart Device %S is associated to %S and Cooler %S associated to Smart Device %S and the client %S is incorrect";
        public static final String FACTORY_QC_ERROR_TWENTY_TWO = "Smart Device %S is associated to %S and Cooler %S associated to Smart Device %S and the client %S is correct";
        public static final String FACTORY_QC_ERROR_TWENTY_THREE = "Smart Device %S is associated to %S and Cooler %S is not associated and the client %S is correct";
        /**
         * Four arguments like TWENTY_THREE, but the text reads "selected client" where the others
         * read "the client".
         */
        public static final String FACTORY_QC_ERROR_TWENTY_FOUR = "Smart Device %S is associated to %S and Cooler %S is not associated and selected client %S is incorrect";
        public static final String FACTORY_QC_ERROR_TWENTY_FIVE = "Smart Device %S is associated to %S and Cooler %S is not in the Portal and the client %S is correct";
        public static final String FACTORY_QC_ERROR_TWENTY_SIX = "Smart Device %S is associated to %S and Cooler %S is not in the Portal and the client %S is incorrect";
        public static final String FACTORY_QC_ERROR_TWENTY_SEVEN = "Smart Device %S is not associated and Cooler %S is associated to Smart Device %S and the client %S is correct";
        /**
         * Four arguments; the double space before "and the client" shows up in the formatted
         * output.
         */
        public static final String FACTORY_QC_ERROR_TWENTY_EIGHT = "Smart Device %S is not associated and Cooler %S is associated to Smart Device %S  and the client %S is incorrect";
        public static final String FACTORY_QC_ERROR_TWENTY_NINE = "Smart Device %S is not in the Portal and Cooler %S is associated to Smart Device %S and the client %S is correct";
        public static final String FACTORY_QC_ERROR_THIRTY = "Smart Device %S is not in the Portal and Cooler %S is associated to Smart Device %S and the client %S is incorrect";
        /**
         * Three arguments, device, cooler, client; it matches FACTORY_QC_ERROR_TWENTY except for
         * the last word, "correct" instead of "incorrect".
         */
        public static final String FACTORY_QC_ERROR_SUCCESS = "Smart Device %S is associated successfully to Cooler %S and client %S is correct";
        /**
         * One %S argument naming what the configuration was for; for example "ab" gives "Failed to
         * download the Smart Device Configuration for AB".
         */
        public static final String FACTORY_FAILED_DOWNLOAD_CONFIG = "Failed to download the Smart Device Configuration for %S";
    }
}
