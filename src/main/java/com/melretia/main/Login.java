/*
 * Login screen for the app. On start, checkLoginCall looks at stored preferences: if a user is
 * saved and has not logged out, it jumps straight to FGSettings; otherwise it shows the form,
 * prefilled from SPreferences, with server and language pickers. doLogin either passes the typed
 * credentials and chosen server to BackgroundService when the network is up, or allows an offline
 * login only when the user, password and server index match the saved ones and the last login was
 * on the same calendar day. The chosen server is held in Prefix_Index, ServerName and ServerURL,
 * which setServerDetails fills from cached or fetched server lists. The permission check runs last
 * in onCreate, and its isGranted callback creates the location helper and makes the login button
 * visible.
 */
package com.melretia.main;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;

import com.bugfender.sdk.MyBugfender;
import com.melretia.common.AppInfoUtils;
import com.melretia.frigoglass.FGSettings;
import com.melretia.frigoglass.base.BaseActivity;
import com.melretia.frigoglass.utils.FGUtils;
import com.melretia.frigoglass.utils.ProgressHelper;
import com.melretia.main.databinding.ActivityLogin1Binding;
import com.melretia.services.BackgroundService;
import com.torneren.location.GetLocationUtils;
import com.torneren.permissionutil.CPCallback;
import com.torneren.permissionutil.CheckPermission;
import com.torneren.permissionutil.model.PermissionModel;
import com.zendeto.androidlelibrary.config.HarborCredentials;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.config.ServerConfig;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.localization.Language;
import com.zendeto.androidlelibrary.model.ServerInfoModel;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Login extends BaseActivity implements View.OnClickListener, CPCallback {

    private final static String TAG = Login.class.getName();
    /**
     * Set to the instance in onCreate and reset to null in onDestroy, so it is null whenever no
     * Login instance exists.
     */
    public static com.melretia.main.Login loginActivity;
    /**
     * Saved credentials from SPreferences. They prefill the form and are compared with the typed
     * values on the offline path. moveToNextPage refreshes them.
     */
    private String savedUserName = "", savedPassword = "";
    private GetLocationUtils getLocationUtils = null;
    private Language language = null;
    private CheckPermission checkPermission = null;
    private ActivityLogin1Binding binding;
    private ProgressHelper progressHelper = null;
    /**
     * Id of the selected server. A value of 0 or less means none is selected, which blocks both
     * login and password reset. Only setServerDetails changes it.
     */
    private int Prefix_Index = 0;
    /**
     * Name and URL of the selected server. They are written back to SPreferences only on the
     * offline login path.
     */
    private String ServerName = "", ServerURL = "";
    /**
     * Position of the selected server in the server dialog. It stays -1 until changeServer finds
     * the stored index or the user picks an entry, and is then reused to preselect that entry the
     * next time the dialog opens.
     */
    private int checkedItem = -1;

    @Override
    public void showProgress(final String message) {
        // Posted to the UI thread so background callers can drive the dialog. It is skipped while
        // finishing, and when progressHelper was never created because onCreate returned early.
        runOnUiThread(() -> {
            if (!isFinishing()) {
                if (progressHelper != null) {
                    progressHelper.showProgress(message);
                }
            }
        });
    }

    @Override
    public void dismissProgress() {
        // Same guards as showProgress: UI thread, not finishing, and a helper that exists.
        runOnUiThread(() -> {

            if (!isFinishing()) {
                if (progressHelper != null) {
                    progressHelper.dismissProgress();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_login_1);
        language = Language.getInstance();
        loginActivity = this;

        // Read before checkLoginCall, which may clear the stored username and password when no
        // server name is stored.
        savedUserName = SPreferences.getUserName(this);
        savedPassword = SPreferences.getPassword(this);
        // When checkLoginCall has already moved on to FGSettings, setup stops here, so no
        // listeners, progress helper or permission check are created.
        if (!checkLoginCall()) {
            return;
        }
        progressHelper = new ProgressHelper(this);
        // Re-read because checkLoginCall may have just set both values to empty strings.
        savedUserName = SPreferences.getUserName(this);
        savedPassword = SPreferences.getPassword(this);

        binding.txtServerSelect.setOnClickListener(this);

        // Fills the server label from the cached list first, then again when the fetched list
        // arrives.
        getServerInfo();
        setTextAndListener();

        binding.txtVersion.setOnLongClickListener(v -> {
            showVersionHistory(R.raw.release_history_frigoglass_zxing);
            return true;
        });

        // Toggles whether the version is shown in the title. Returning false leaves the long press
        // unconsumed.
        binding.imgLogo.setOnLongClickListener(v -> {

            boolean value = SPreferences.isVersionShowInTitle(getApplicationContext());
            SPreferences.setIsVersionShowInTitle(getApplicationContext(), !value);

            Toast.makeText(getApplicationContext(), SPreferences.isVersionShowInTitle(getApplicationContext()) ? "Title Enabled" : "Title Disabled", Toast.LENGTH_SHORT).show();
            return false;
        });

        binding.txtResetPassword.setOnClickListener(v -> {
            // ForgotPassword receives the server index as an extra, so a server must be selected
            // first.
            if (Prefix_Index <= 0) {
                Common.showAlertDialog(this, language.get("SelectServer", "Please select server first."), null, false);
            } else {
                Intent forgotPasswordIntent = new Intent(this, com.melretia.main.ForgotPassword.class);
                forgotPasswordIntent.putExtra("extra_Server_Index", Prefix_Index);
                startActivity(forgotPasswordIntent);
            }
        });

        binding.btnLogin.setOnClickListener(view -> doLogin());

        // The return value is ignored here. doLogin calls this again and stops if it returns
        // false.
        Common.isDozeWhiteListing(this);

        // Runs after setTextAndListener, so its localized version text replaces the "v" text set
        // there.
        updateText();

        // Runs last. On grant, isGranted creates the location helper and shows the login button.
        checkPermission = new CheckPermission(this, null, this);
        checkPermission.IsPermissionsGranted("");
    }

    /**
     * Checks run in a fixed order: doze check, server selected, non-empty fields, then network
     * state decides between online and offline login.
     */
    private void doLogin() {
        try {

            FGUtils.hideKeyboard(getApplicationContext(), binding.btnLogin);


            if (!Common.isDozeWhiteListing(this)) {
                return;
            }

            // If getText returns null, requireNonNull throws. The catch at the end only logs it,
            // and the user sees no message.
            String user = Objects.requireNonNull(binding.txtUserName.getText()).toString();
            String password = Objects.requireNonNull(binding.txtPassword.getText()).toString();

            // A server has to be selected before logging in
            if (Prefix_Index <= 0) {
                Common.showAlertDialog(this, language.get("SelectServer", "Please select server first."), null, false);
            } else if (isCredentialsEmpty(user, password)) {
                Common.showAlertDialog(this, language.get("EnterUsernamePassword", "Please Enter Username or Password"), null, false);
            } else if (Utils.isNetworkAvailable(getApplicationContext())) {
                // Online path. BackgroundService receives the credentials and server index, and
                // the boolean extras choose which sync steps it runs along with the login. Nothing
                // is stored here.
                Intent intent = new Intent(Intent.ACTION_SYNC, null, getApplicationContext(), BackgroundService.class);
                intent.putExtra("extra_ShowProgressDialog_Enable", true);
                intent.putExtra("extra_ReleaseData_Enable", true);
                intent.putExtra("extra_Login_Enable", true);
                intent.putExtra("extra_Localization_Enable", true);
                intent.putExtra("extra_UserName", user);
                intent.putExtra("extra_Password", password);
                intent.putExtra("extra_Prefix_Index", Prefix_Index);
                intent.putExtra("extra_WhiteList_Enable", false);
                intent.putExtra("extra_UnassignedDevices_Enable", true);
                intent.putExtra("extra_UploadOfflineAssociationData_Enable", true);
                intent.putExtra("extra_SmartDeviceType_Enable", false);
                intent.putExtra("extra_smart_device_type_fw_enable", true);
                getApplicationContext().startService(intent);
            } else {

                // Offline login is only allowed with the saved credentials on the same day as the last login
                if (isCredentialsAreSame(user, password) && isPrefixIndexAreSame()) {
                    // Stored server details are rewritten only when a server name is already
                    // stored. Because the indexes matched above, this rewrites the same index with
                    // the current name and URL.
                    if (!TextUtils.isEmpty(SPreferences.getServerName(getApplicationContext()))) {
                        SPreferences.setPrefix_Index(getApplicationContext(), Prefix_Index);
                        SPreferences.setServerName(getApplicationContext(), ServerName);
                        SPreferences.setServerURL(getApplicationContext(), ServerURL);

                    }
                    // The session counts only within the same calendar day. A last login at 23:50
                    // on day 100 and a retry at 00:10 on day 101 differ in DAY_OF_YEAR, so the
                    // session expires after 20 minutes. The same day number a year later fails the
                    // YEAR check.
                    long lastLoginTimestamp = SPreferences.getLastLogin(getApplicationContext());
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(lastLoginTimestamp);


                    Calendar today = Calendar.getInstance();
                    if (today.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)
                            && today.get(Calendar.DAY_OF_YEAR) == calendar.get(Calendar.DAY_OF_YEAR)) {
                        moveToNextPage();
                    } else {
                        Common.showAlertDialog(this, language.get("SessionExpired", "Session expired, please check your internet connection and login again"), null, false);
                        // Setting the logout flag makes checkLoginCall stop skipping this screen
                        // on the next start.
                        SPreferences.setIsLogout(getApplicationContext(), true);
                        SPreferences.setIsSessionExpired(getApplicationContext(), true);
                    }
                } else {
                    Common.showAlertDialog(this, language.get("CheckInternet", "Please check your internet connection and try again."), null, false);
                }
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    private boolean isCredentialsEmpty(String user, String password) {
        return TextUtils.isEmpty(user) || TextUtils.isEmpty(password);
    }

    /**
     * The username match ignores case and the password match does not.
     */
    private boolean isCredentialsAreSame(String user, String password) {
        return savedUserName.equalsIgnoreCase(user) && savedPassword.equals(password);
    }

    private boolean isPrefixIndexAreSame() {
        return Prefix_Index == SPreferences.getPrefix_Index(this);
    }

    private void setTextAndListener() {
        binding.txtChangeLanguageLabel.setOnClickListener(this);
        binding.txtChangeLanguage.setOnClickListener(this);

        // String.format turns a null language name into the text "null".
        binding.txtChangeLanguage.setText(String.format("%s", language.getCurrentLanguageName()));

        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            binding.txtVersion.setText(String.format("v %s", packageInfo.versionName));
        } catch (PackageManager.NameNotFoundException e) {
            MyBugfender.Log.e(TAG, "Version name not found", e);
        }

        if (savedUserName != null && !savedUserName.isEmpty())
            binding.txtUserName.setText(savedUserName);


        if (savedPassword != null && !savedPassword.isEmpty())
            binding.txtPassword.setText(savedPassword);


        // Shows the Wi-Fi MAC and Android id under a localized label.
        String macAddress = Utils.getWIFIMacAddress(getApplicationContext());
        binding.txtHubMacAddress.setVisibility(View.VISIBLE);

        String macAndAndroidId = String.format("%s : %s", language.get("HubMAC", "Hub MAC"), macAddress) + "\n" +
                "Android Id : " + AppInfoUtils.getAndroidId(getApplicationContext());


        binding.txtHubMacAddress.setText(macAndAndroidId);


        Log.d(TAG, "updateText: " + binding.txtHubMacAddress.getText().toString());
    }

    @Override
    public Map<String, PermissionModel> getPermissionModelList() {
        // Keys are permission names. Each PermissionModel gets a display label, which is empty for
        // coarse location.
        Map<String, PermissionModel> permissionModelMap = new HashMap<>();

        permissionModelMap.put(Manifest.permission.CAMERA, new PermissionModel("Camera", 0));
        permissionModelMap.put(Manifest.permission.ACCESS_FINE_LOCATION, new PermissionModel("Location", 0));
        permissionModelMap.put(Manifest.permission.ACCESS_COARSE_LOCATION, new PermissionModel("", 0));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Bluetooth scan/connect are runtime permissions from Android 12 on
            permissionModelMap.put(Manifest.permission.BLUETOOTH_SCAN, new PermissionModel("Bluetooth Scan", 0));

            permissionModelMap.put(Manifest.permission.BLUETOOTH_CONNECT, new PermissionModel("Bluetooth Connect", 0));
        }

        return permissionModelMap;
    }

    @Override
    public void isGranted() {
        // The location helper exists only after permissions are granted. That is why onResume,
        // onActivityResult, onRequestPermissionsResult and onDestroy all null-check it.
        getLocationUtils = new GetLocationUtils(this, null,
                true, false,
                true);
        getLocationUtils.onCreate();
        binding.btnLogin.setVisibility(View.VISIBLE);

    }

    @Override
    public void onStopApp() {
        finish();
    }

    /**
     * Two stages: cached server list first, network list second. Both select the entry whose id
     * equals the stored prefix index.
     */
    private void getServerInfo() {
        //1.read get model list from shared preferences if possible
        getOfflineServerList();

        //2.call api and update ui
        ServerConfig.fetchServerList(this, (serverInfoModels) -> {
            // A null list is ignored, and the first non-null match wins.
            if (serverInfoModels != null) {
                for (ServerInfoModel model : serverInfoModels) {
                    if (model != null && isServerAndPrefixIdAreSame(model.getId())) {
                        setServerDetails(model);
                        break;
                    }
                }
            }
        });
    }


    private void getOfflineServerList() {
        List<ServerInfoModel> list = ServerConfig.getOfflineList(this);

        // get server details from offline list
        if (list != null) {
            for (ServerInfoModel model : list) {
                if (model != null && isServerAndPrefixIdAreSame(model.getId())) {
                    setServerDetails(model);
                    break;
                }
            }
        }
    }

    /**
     * Compares a server id with the stored index, not with Prefix_Index, so the label shows the
     * previously stored server.
     */
    private boolean isServerAndPrefixIdAreSame(int prefixId) {
        return prefixId == SPreferences.getPrefix_Index(getApplicationContext());
    }


    /**
     * Called from onCreate and after each language change, so every label picks up the current
     * language.
     */
    private void updateText() {
        binding.txtInputUserName.setHint(language.get("UserNameHint", "Username"));
        binding.txtInputPassword.setHint(language.get("PasswordHint", "Password"));

        binding.btnLogin.setText(language.get("Login", "Login"));

        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            binding.txtVersion.setText(String.format("%s : %s", language.get("Version", "Version"), packageInfo.versionName));
        } catch (PackageManager.NameNotFoundException e) {
            MyBugfender.Log.e(TAG, "Version name not found", e);
        }

        // The HTML u tag underlines the link text.
        binding.txtResetPassword.setText(Html.fromHtml("<u>" + language.get("ForgotPassword", "Forgot Password") + "</u>"));
    }

    @Override
    protected void onResume() {

        super.onResume();


        // Location updates are requested again on each resume once the helper exists.
        if (getLocationUtils != null)
            getLocationUtils.LocationUpdateRequest();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Results go to both helpers because either of them may have started the request.
        MyBugfender.Log.d(TAG, getClass().getSimpleName() + " onActivityResult requestCode = "
                + requestCode + " resultCode = " + resultCode);

        if (getLocationUtils != null) {
            getLocationUtils.onActivityResult(requestCode, resultCode, intent);
        }

        if (checkPermission != null)
            checkPermission.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (getLocationUtils != null)
            getLocationUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (checkPermission != null)
            checkPermission.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void showVersionHistory(int releaseHistoryResId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        InputStream inputStream;
        String data = null;

        // On IOException, data stays null and the dialog opens without a message.
        try {
            inputStream = getResources().openRawResource(releaseHistoryResId);
            data = Utils.readStringFromStream(inputStream);
            inputStream.close();
        } catch (IOException e) {
            MyBugfender.Log.e(TAG, e);
        }
        builder.setMessage(data).setCancelable(true).setPositiveButton(language.get("OK", "OK"), (dialog, which) -> {

            if (dialog != null) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    MyBugfender.Log.e(TAG, e);
                }
            }

        });

        builder.show();
    }

    /**
     * Returns true when the form should be shown. With no stored server name, it resets the stored
     * login state: logout, expired, index 0, empty user and password. With a stored user and
     * password and no logout flag, it opens the next screen and returns false.
     */
    private boolean checkLoginCall() {

        if (TextUtils.isEmpty(SPreferences.getServerName(this))) {
            SPreferences.setIsLogout(this, true);
            SPreferences.setIsSessionExpired(this, true);
            SPreferences.setPrefix_Index(this, 0);
            SPreferences.setUserName(this, "");
            SPreferences.setPassword(this, "");
            return true;

        } else if (!TextUtils.isEmpty(SPreferences.getUserName(this))
                && !TextUtils.isEmpty(SPreferences.getPassword(this))
                && !SPreferences.getIsLogout(this)
                && !isFinishing()) {
            moveToNextPage();
            return false;
        }
        return true;
    }

    /**
     * Clears the logout flag so the next launch skips the form. It then publishes the stored user,
     * password and server index as the shared Common.harborCredentials.
     */
    public synchronized void moveToNextPage() {
        MyBugfender.Log.d(TAG, "Method => moveToNextPage");

        SPreferences.setIsLogout(this, false);
        // An online login stores the new user in SPreferences after this screen read it.
        savedUserName = SPreferences.getUserName(this);
        savedPassword = SPreferences.getPassword(this);

        Common.harborCredentials = new HarborCredentials(
                savedUserName,
                savedPassword,
                SPreferences.getPrefix_Index(this));

        if (binding != null) {
            // Hides the soft keyboard before leaving.
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(binding.btnLogin.getWindowToken(), 0);
        }

        startActivity(new Intent(this, FGSettings.class));

        // Finishing removes this screen from the back stack, so Back from FGSettings does not
        // return here.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (getLocationUtils != null)
            getLocationUtils.onDestroy();

        if (checkPermission != null)
            checkPermission.onDestroy();

        // Clears the static reference so it never points at a destroyed instance.
        loginActivity = null;
    }

    @Override
    public void onClick(View v) {

        // The label and the value both open the language dialog.
        if (v.getId() == R.id.txtChangeLanguage || v.getId() == R.id.txtChangeLanguageLabel) {
            changeLanguage();

        }

        else if(v.getId() == R.id.txtServerSelect)
        {
            changeServer();
        }
    }

    private void changeLanguage() {
        try {
            final String[] languageNameList = language.getLanguageNameList();
            // This local shadows the field of the same name. The language preselection is
            // recomputed each time, and -1 leaves no item checked when nothing matches.
            int checkedItem = -1;

            for (int i = 0; i < languageNameList.length; i++) {
                if (!TextUtils.isEmpty(languageNameList[i]) &&
                        languageNameList[i].equals(language.getCurrentLanguageName())) {
                    checkedItem = i;
                    break;
                }
            }

            AlertDialog.Builder languageBuilder = new AlertDialog.Builder(this);
            languageBuilder.setCustomTitle(getTitleView("Change Language"));
            languageBuilder.setSingleChoiceItems(languageNameList, checkedItem, (dialog, which) -> {
                dialog.dismiss();
                // The choice is saved first, and then updateText relabels the form in the new
                // language.
                language.setCurrentLanguageName(getApplicationContext(), languageNameList[which]);
                binding.txtChangeLanguage.setText(String.format("%s", languageNameList[which]));
                updateText();
            });

            languageBuilder.show();
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    private void changeServer() {
        try {
            List<ServerInfoModel> list = ServerConfig.getOfflineList(this);

            String[] serverNameList = ServerConfig.getServerNameList(list);


            AlertDialog.Builder serverBuilder = new AlertDialog.Builder(this);
            serverBuilder.setCustomTitle(getTitleView("Select Server"));

            // The stored index is looked up only while nothing has been picked. If no id matches,
            // the value stays -1 and the search repeats on the next opening.
            if(checkedItem == -1)
            {

                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getId() == SPreferences.getPrefix_Index(this)){
                        checkedItem = i;
                        break;
                    }
                }
            }

            // The position `which` indexes both serverNameList and list, so the two must be in the
            // same order.
            serverBuilder.setSingleChoiceItems(serverNameList, checkedItem, (dialog, which) -> {
                dialog.dismiss();
                checkedItem = which;
                // Nothing is stored here. The choice reaches login only through Prefix_Index in
                // doLogin.
                setServerDetails(list.get(which));
            });

            serverBuilder.show();
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Builds a bold, padded title with a white background and primary-color text, shared by the
     * language and server dialogs.
     */
    private View getTitleView(String title) {
        AppCompatTextView titleView = new AppCompatTextView(this);
        titleView.setText(title);
        titleView.setPadding(40, 30, 20, 30);
        titleView.setTextSize(20F);
        titleView.setTypeface(null, Typeface.BOLD);
        titleView.setBackgroundColor(Color.WHITE);
        titleView.setTextColor(getResources().getColor(R.color.colorPrimary, null));
        return titleView;
    }


    /**
     * A null model is ignored and keeps the current selection.
     */
    private void setServerDetails(ServerInfoModel model) {
        if (model != null) {
            Prefix_Index = model.getId();
            ServerName = model.getName();
            ServerURL = model.getUrl();
            binding.txtServerSelect.setText(ServerName);
        }
    }

}
