/*
 * Exercises the Login screen against a local stub server: the permission gate on the login button,
 * server and language choice, online and offline login, refused credentials and the
 * forgot-password link. Every test starts from freshProcess with a new server. Tests that need a
 * visible login button grant permissions before opening the screen. An online login completes only
 * after the test runs the started service and waits for Settings to be started; an offline login
 * starts Settings at once with no service.
 */
package com.melretia.main;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;

import com.melretia.frigoglass.FGSettings;
import com.melretia.services.BackgroundService;
import com.melretia.stubs.server.LocalServer;
import com.melretia.stubs.start.Phone;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.localization.Language;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        Phone.freshProcess();
        server = LocalServer.start(0);
        Phone.useServer(server);
        Phone.ignoreBatteryOptimizations();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * setup() takes the activity through create, start and resume, so the permission request and
     * the server-list request are made before a test touches the screen.
     */
    private static Login open() {
        return Robolectric.buildActivity(Login.class).setup().get();
    }

    /**
     * The server field opens a list dialog, and clicking an item by index picks that server; item
     * 0 is the stub server shown as Local.
     */
    private static void chooseServer(Login login, int index) {
        login.findViewById(R.id.txtServerSelect).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
    }

    private static void typeCredentials(Login login, String user, String password) {
        ((EditText) login.findViewById(R.id.txtUserName)).setText(user);
        ((EditText) login.findViewById(R.id.txtPassword)).setText(password);
    }

    /**
     * contentEquals compares the text itself, because the dialog message is a CharSequence that
     * need not be a String.
     */
    private static boolean alertShows(String message) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && dialog.isShowing() && message.contentEquals(shadowOf(dialog).getMessage());
    }

    /**
     * peek rather than get leaves the intent in place, so a later check on the same screen still
     * sees a started Settings.
     */
    private static boolean startedSettings(Login login) {
        Intent next = shadowOf(login).peekNextStartedActivity();
        return next != null && FGSettings.class.getName().equals(next.getComponent().getClassName());
    }

    @Test
    public void appStartsAndPermissionsGateTheLoginButton() {
        assertTrue(Phone.app() instanceof AssociationApp);
        Login login = open();
        View btnLogin = login.findViewById(R.id.btnLogin);
        assertNotNull(login.findViewById(R.id.txtUserName));
        // Until permissions are granted the button is not visible; it becomes visible once
        // onRequestPermissionsResult reports all of them granted.
        assertNotEquals(View.VISIBLE, btnLogin.getVisibility());

        ShadowActivity.PermissionsRequest request = shadowOf(login).getLastRequestedPermission();
        assertTrue(Arrays.asList(request.requestedPermissions).containsAll(Arrays.asList(
                Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN)));
        Phone.grantPermissions();
        int[] granted = new int[request.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        login.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);

        assertEquals(View.VISIBLE, btnLogin.getVisibility());
    }

    @Test
    public void refusedPermissionsOfferTheSettingsScreenOrStopTheApp() {
        Login login = open();
        ShadowActivity.PermissionsRequest request = shadowOf(login).getLastRequestedPermission();
        int[] denied = new int[request.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);

        // Settings: the user grants them there and comes back.
        login.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        // The positive button of the refusal dialog leads to the app's settings page; other
        // started activities are skipped until that intent is found.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(login).getNextStartedActivity();
        while (settings != null && !Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(settings.getAction())) {
            settings = shadowOf(login).getNextStartedActivity();
        }
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        Phone.grantPermissions();
        // Even with RESULT_CANCELED the button shows, because the permissions were granted while
        // the settings page was open.
        shadowOf(login).receiveResult(settings, android.app.Activity.RESULT_CANCELED, null);
        assertEquals(View.VISIBLE, login.findViewById(R.id.btnLogin).getVisibility());

        // Refused again and left: the app stops.
        Login second = open();
        // On the second screen the app's permissions are revoked, and the negative button of the
        // refusal dialog finishes the activity.
        shadowOf(Phone.app()).denyPermissions(Phone.RUNTIME_PERMISSIONS);
        second.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(second.isFinishing());
    }

    @Test
    public void loginScreenChoosesServerLanguageAndShowsVersionHistoryAndTitleToggle() {
        Phone.grantPermissions();
        Login login = open();
        // The server list the screen asks for on opening has come
        Phone.settle();

        // After settle the server list has loaded, so item 0 exists and the field shows Local.
        chooseServer(login, 0);
        assertEquals("Local", ((android.widget.TextView) login.findViewById(R.id.txtServerSelect)).getText().toString());

        login.findViewById(R.id.txtChangeLanguage).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(Language.getInstance().getLanguageNameList()[0], SPreferences.getLanguageName(login));

        // A long press on the version text shows the version history; a long press on the logo
        // flips whether the version is shown in the title.
        login.findViewById(R.id.txtVersion).performLongClick();
        CharSequence history = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage();
        assertTrue(history != null && history.length() > 0);

        boolean title = SPreferences.isVersionShowInTitle(login);
        login.findViewById(R.id.imgLogo).performLongClick();
        assertEquals(!title, SPreferences.isVersionShowInTitle(login));
    }

    @Test
    public void onlineLoginReachesSettingsWithTheTokenStored() {
        Phone.grantPermissions();
        Login login = open();
        chooseServer(login, 0);
        typeCredentials(login, "technician", "Tech#2024");
        login.findViewById(R.id.btnLogin).performClick();

        // The call returns the service the login click started, so non-null proves one was
        // started, and running it performs the login request.
        assertNotNull(Phone.runNextStartedService());
        assertTrue(Phone.waitFor(() -> startedSettings(login), 30000));
        // The stored token has the 32 characters the stub server issues, and the server's base URL
        // is saved for later requests.
        assertEquals(32, SPreferences.getBdToken(login).length());
        assertEquals("technician", SPreferences.getUserName(login));
        assertEquals(server.baseUrl(), SPreferences.getServerURL(login));
        // A successful login also fills Common.harborCredentials with the user name.
        assertEquals("technician", Common.harborCredentials.Username);
    }

    @Test
    public void refusedLoginsShowTheReason() {
        Phone.grantPermissions();
        Login login = open();
        chooseServer(login, 0);

        typeCredentials(login, "technician", "wrong");
        login.findViewById(R.id.btnLogin).performClick();
        Phone.runNextStartedService();
        // The expected text comes from Language with an English fallback, so the check holds for
        // whichever language file is loaded.
        String wrong = Language.getInstance().get("CorrectUserNamePassword", "Username and password does not exist");
        assertTrue(Phone.waitFor(() -> alertShows(wrong), 30000));

        typeCredentials(login, "former.staff", "Gone#2020");
        login.findViewById(R.id.btnLogin).performClick();
        Phone.runNextStartedService();
        // An inactive account gets the server's own message naming the user.
        assertTrue(Phone.waitFor(() -> alertShows("User former.staff is inactive"), 30000));

        assertFalse(startedSettings(login));
        // Neither refusal stores a token; it stays the empty default.
        assertEquals("", SPreferences.getBdToken(login));
    }

    @Test
    public void noServerAndEmptyFieldsAreRefused() {
        Phone.grantPermissions();
        Login login = open();
        Language language = Language.getInstance();

        typeCredentials(login, "technician", "Tech#2024");
        login.findViewById(R.id.btnLogin).performClick();
        assertTrue(alertShows(language.get("SelectServer", "Please select server first.")));
        // reset forgets the earlier dialog, so the next check sees only the one the reset-password
        // link opens.
        ShadowAlertDialog.reset();
        login.findViewById(R.id.txtResetPassword).performClick();
        assertTrue(alertShows(language.get("SelectServer", "Please select server first.")));

        chooseServer(login, 0);
        login.findViewById(R.id.txtResetPassword).performClick();
        Intent forgot = shadowOf(login).getNextStartedActivity();
        assertEquals(ForgotPassword.class.getName(), forgot.getComponent().getClassName());
        // Choosing item 0 sends server index 1 to ForgotPassword.
        assertEquals(1, forgot.getIntExtra("extra_Server_Index", 0));
        typeCredentials(login, "technician", "");
        login.findViewById(R.id.btnLogin).performClick();
        // An empty password is refused on the screen itself, before any request.
        assertTrue(alertShows(language.get("EnterUsernamePassword", "Please Enter Username or Password")));

        // None of the refused attempts started a service.
        assertNull(shadowOf(Phone.app()).getNextStartedService());
    }

    @Test
    public void offlineLoginAcceptsOnlyTheSavedUserOnTheSameDay() {
        // A saved user, password, server and a login time of now, with the logout flag set and no
        // active network, prepare an offline login.
        Context app = Phone.app();
        SPreferences.setUserName(app, "technician");
        SPreferences.setPassword(app, "Tech#2024");
        SPreferences.setPrefix_Index(app, 1);
        SPreferences.setServerName(app, "Local");
        SPreferences.setLastLogin(app);
        SPreferences.setIsLogout(app, true);
        ConnectivityManager connectivityManager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivityManager).setActiveNetworkInfo(null);
        Phone.grantPermissions();
        Login login = open();

        typeCredentials(login, "technician", "other");
        login.findViewById(R.id.btnLogin).performClick();
        // Offline, a wrong password gets the connectivity message rather than a credentials error.
        assertTrue(alertShows(Language.getInstance().get("CheckInternet", "Please check your internet connection and try again.")));
        assertFalse(startedSettings(login));

        typeCredentials(login, "technician", "Tech#2024");
        login.findViewById(R.id.btnLogin).performClick();
        // The saved password on the same day starts Settings directly and, with no network, starts
        // no service.
        assertTrue(startedSettings(login));
        assertNull(shadowOf(Phone.app()).getNextStartedService());

        // Logged out, and a login of yesterday no longer opens the app offline.
        shadowOf(login).clearNextStartedActivities();
        SPreferences.setIsLogout(app, true);
        // LastLogin is set to exactly 24 hours ago and committed before the next screen reads it;
        // the same credentials then get the session-expired message.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putLong("LastLogin", System.currentTimeMillis() - 24L * 60 * 60 * 1000).commit();
        Login nextDay = open();
        typeCredentials(nextDay, "technician", "Tech#2024");
        nextDay.findViewById(R.id.btnLogin).performClick();
        assertTrue(alertShows(Language.getInstance().get("SessionExpired", "Session expired, please check your internet connection and login again")));
        assertFalse(startedSettings(nextDay));
    }
}
