/*
 * Runs a full online login against a local stub server and checks what the sync service leaves
 * behind. An offline association made beforehand must be uploaded and moved, every page of
 * unassigned devices stored, the localization file loaded and the firmware files downloaded.
 * Robolectric does not run started services on its own, so the test runs it after the login click.
 * It then waits for Login to start the settings screen before reading the database, preferences
 * and files.
 */
package com.melretia.main;

import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;

import com.google.gson.JsonParser;
import com.melretia.frigoglass.FGSettings;
import com.melretia.frigoglass.utils.FGUtils;
import com.melretia.stubs.server.LocalServer;
import com.melretia.stubs.start.Phone;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.localization.Language;
import com.zendeto.androidlelibrary.sqlite.SQLiteHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The sync BackgroundService runs after an online login from the Login screen. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundServiceTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        // freshProcess comes first so preferences and database rows of an earlier test cannot leak
        // in; useServer needs the server already started.
        Phone.freshProcess();
        server = LocalServer.start(0);
        Phone.useServer(server);
        Phone.ignoreBatteryOptimizations();
        Phone.grantPermissions();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Counts rows through the shared writable database rather than a model class, so any table can
     * be checked by name.
     */
    private static long rows(Context context, String table) {
        SQLiteDatabase db = SQLiteHelper.getWritableDatabaseInstance(context);
        return DatabaseUtils.queryNumEntries(db, table);
    }

    @Test
    public void loginSyncStoresUnassignedDevicesLocalizationFirmwareAndUploadsOfflineAssociations() throws Exception {
        Context app = Phone.app();
        // Made offline on an earlier day by an association screen; the user is the same.
        SPreferences.setUserName(app, "technician");
        SPreferences.setPrefix_Index(app, 1);
        SPreferences.setBdToken(app, "expired");
        // Created before Login opens, so the association is waiting in AssignedDevice when the
        // sync runs.
        Common.CreateOfflineAssociation("1C:CA:E3:1E:CF:5C", "INIOT00000005", app);

        Login login = Robolectric.buildActivity(Login.class).setup().get();
        login.findViewById(R.id.txtServerSelect).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ((EditText) login.findViewById(R.id.txtUserName)).setText("technician");
        ((EditText) login.findViewById(R.id.txtPassword)).setText("Tech#2024");
        login.findViewById(R.id.btnLogin).performClick();
        // Runs the service the login click started; without this call no sync happens and Settings
        // is never reached.
        Phone.runNextStartedService();
        assertTrue(Phone.waitFor(() -> {
            Intent next = shadowOf(login).peekNextStartedActivity();
            return next != null && FGSettings.class.getName().equals(next.getComponent().getClassName());
        }, 30000));

        // Offline association uploaded and moved to the successful ones.
        assertEquals(0, rows(app, "AssignedDevice"));
        // The offline association has left AssignedDevice for SuccessAssociatedDevice, and the
        // server's last recorded upload carries its cooler with the add endpoint.
        assertEquals(1, rows(app, "SuccessAssociatedDevice"));
        Map<String, String> uploaded = server.associations().get(server.associations().size() - 1);
        assertEquals("INIOT00000005", uploaded.get("CoolerId"));
        assertEquals("add", uploaded.get("endpoint"));

        // Unassigned devices of every page.
        int devices = JsonParser.parseString(new String(Files.readAllBytes(LocalServer.DATA_DIR.resolve("devices.json"))))
                .getAsJsonObject().getAsJsonArray("devices").size();
        // Devices in the server's data minus the associations it holds are the unassigned ones;
        // more than one page of them is required, so every page must have been fetched.
        long unassigned = devices - server.associations().size();
        assertTrue(unassigned > LocalServer.PAGE_SIZE);
        assertEquals(unassigned, rows(app, "UnassignedDevice"));

        // Localization file of the server's version.
        assertEquals(2, SPreferences.getLanguageVersion(app));
        assertTrue(Arrays.asList(Language.getInstance().getLanguageNameList()).contains("Español"));

        // Firmware and boot-code files of the DFU device types (FFM2BB, FFXY, FDE).
        File folder = FGUtils.getBaseFolder(app);
        // Firmware files can still arrive after Settings starts, so the folder is polled until it
        // holds 6 entries: a firmware and a boot-code file for each of the three device types.
        assertTrue(Phone.waitFor(() -> folder.list() != null && folder.list().length == 6, 30000));
    }
}
