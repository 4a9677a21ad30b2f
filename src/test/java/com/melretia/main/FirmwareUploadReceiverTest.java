/*
 * Tests the firmware-report run that a local broadcast with the upload action starts. A stored
 * firmware record with isFWUploaded 0 is sent to the stub server, and once the report succeeds no
 * record is left with that flag at 0. setUp logs in over plain HTTP to get a token the server
 * issued and stores it with the user name. Each test inserts a record, broadcasts, and polls the
 * server's reports or the app's isUploadInProgress flag until the run ends. A refused or failed
 * report leaves the record pending.
 */
package com.melretia.main;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.JsonParser;
import com.melretia.stubs.server.LocalServer;
import com.melretia.stubs.start.Phone;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.sqlite.SqLiteSmartDeviceFirmwareDetailsModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The firmware-version report the app sends after a BLE login has read a device's firmware. */
@RunWith(RobolectricTestRunner.class)
public class FirmwareUploadReceiverTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        Phone.freshProcess();
        server = LocalServer.start(0);
        Phone.useServer(server);
        // Logged in earlier today: the token the server issued and the user are stored.
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + "Controllers/mobilev2/bd/login2").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            // The body is form-encoded, so the '#' in the password is sent as %23.
            out.write("bdId=technician&password=Tech%232024".getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            // Token, user name and prefix index are stored before any broadcast, and the report
            // later carries the stored user name.
            String token = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                    .getAsJsonObject().get("bdToken").getAsString();
            Context app = Phone.app();
            SPreferences.setBdToken(app, token);
            SPreferences.setUserName(app, "technician");
            SPreferences.setPrefix_Index(app, 1);
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Filters the server's recorded reports by MAC address, so a test counts only the reports of
     * its own device.
     */
    private List<Map<String, String>> reportsOf(String mac) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> report : server.firmwareReports()) {
            if (mac.equals(report.get("MACAddress"))) {
                list.add(report);
            }
        }
        return list;
    }

    @Test
    public void firmwareVersionReadOverBleIsReportedOnce() {
        Context app = Phone.app();
        Intent intent = reportFirmware(app, "48:E6:95:00:EF:F6");

        // Waits for both effects together: one report on the server and no pending record in the
        // app, since the server can hold the report before the app has updated the row.
        assertTrue(Phone.waitFor(() -> reportsOf("48:E6:95:00:EF:F6").size() == 1
                && new SqLiteSmartDeviceFirmwareDetailsModel().list(app, 0, "isFWUploaded = ? ", new String[]{"0"}).isEmpty(), 30000));
        Map<String, String> report = reportsOf("48:E6:95:00:EF:F6").get(0);
        assertEquals("1.5", report.get("Firmware"));
        assertEquals("technician", report.get("userName"));

        // Nothing left to report: a second broadcast sends nothing.
        int reports = server.firmwareReports().size();
        LocalBroadcastManager.getInstance(app).sendBroadcast(intent);
        Phone.settle();
        assertFalse(((AssociationApp) app).getUploadFirmware().isUploadInProgress);
        assertEquals(reports, server.firmwareReports().size());
    }

    @Test
    public void reportRefusedByThePortalEndsTheUploadRun() {
        Context app = Phone.app();
        // A device the portal does not know: the server answers success=false.
        reportFirmware(app, "1C:CA:E3:FF:FF:01");

        assertTrue(Phone.waitFor(() -> !((AssociationApp) app).getUploadFirmware().isUploadInProgress, 30000));
        // The refused report leaves its record with isFWUploaded 0, while the run itself has
        // ended.
        assertEquals(1, new SqLiteSmartDeviceFirmwareDetailsModel().list(app, 0, "isFWUploaded = ? ", new String[]{"0"}).size());
    }

    @Test
    public void reportThatCannotReachTheServerEndsTheUploadRun() {
        Context app = Phone.app();
        // Stopping the server before the broadcast makes the report fail to connect; the run must
        // still end and the record stays pending.
        server.stop();
        reportFirmware(app, "48:E6:95:00:EF:F6");

        assertTrue(Phone.waitFor(() -> !((AssociationApp) app).getUploadFirmware().isUploadInProgress, 30000));
        assertEquals(1, new SqLiteSmartDeviceFirmwareDetailsModel().list(app, 0, "isFWUploaded = ? ", new String[]{"0"}).size());
    }

    /** What the BLE login leaves behind for a device (SmartDeviceManager.saveFirmware), then its broadcast. */
    private static Intent reportFirmware(Context app, String mac) {
        // Mirrors the row a BLE login stores: firmware 1.5, an empty STM version and isFwUploaded
        // 0, which marks it as not yet reported. The returned intent lets a test send the same
        // broadcast again.
        SqLiteSmartDeviceFirmwareDetailsModel record = new SqLiteSmartDeviceFirmwareDetailsModel();
        record.setDeviceMacAddress(mac);
        record.setFirmwareVersion("1.5");
        record.setStmFirmwareVersion("");
        record.setIsFwUploaded(0);
        record.insert(app);
        Intent intent = new Intent();
        intent.setAction("com.zendeto.androidlelibrary.config.UPLOAD_ACTION");
        LocalBroadcastManager.getInstance(app).sendBroadcast(intent);
        return intent;
    }
}
