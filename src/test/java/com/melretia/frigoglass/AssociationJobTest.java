/*
 * Runs each device type's association through the app's own screens, against a LocalServer and a
 * StandInDevice that answers Bluetooth commands. setUp resets the library's static database and
 * Bluetooth state and initialises the SDK. It then grants permissions, logs in through
 * FGApiCallbackImpl and stores the returned token. openDeviceScreen seeds the unassigned-device
 * row and the type configuration from the server's data files, then enters the serial on
 * FGAssociationBTSN and builds the screen that FGAssociationBTSN starts. associates waits, in
 * device time through Phone, for the upload, the stored rows and the written commands, then
 * follows the success dialog. Every activity built goes into controllers so that tearDown can
 * close it, and the error-path tests read dialog titles and row icons instead.
 */
package com.melretia.frigoglass;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.app.AlertDialog;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melretia.frigoglass.dfu.DfuService;
import com.melretia.frigoglass.utils.FGUtils;
import com.melretia.network.FGApiCallbackImpl;
import com.melretia.stubs.device.StandInDevice;
import com.melretia.stubs.server.LocalServer;
import com.melretia.stubs.start.Phone;
import com.zendeto.androidlelibrary.ble.BluetoothUtils;
import com.zendeto.androidlelibrary.ble.SmartDeviceManager;
import com.zendeto.androidlelibrary.config.Commands;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.init.SDKInsigma;
import com.zendeto.androidlelibrary.localization.Language;
import com.zendeto.androidlelibrary.sqlite.SqLiteAssignedDeviceModel;
import com.zendeto.androidlelibrary.sqlite.SQLiteHelper;
import com.zendeto.androidlelibrary.sqlite.SqLiteFailAssignedDeviceModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteSmartDeviceTypeConfigModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteSuccessAssociatedDeviceModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteUnassignedDeviceModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteWhiteListDeviceModel;

import no.nordicsemi.android.dfu.DfuBaseService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

/**
 * The association of each device type as a technician does it: the BT SN is typed on
 * FGAssociationBTSN, the device screen it opens finds the stand-in device, logs in, runs every
 * configuration row, stores the association and uploads it to the local server.
 */
@RunWith(RobolectricTestRunner.class)
public class AssociationJobTest {
    /**
     * These credentials go both into preferences and into the login request whose token setUp
     * stores.
     */
    private static final String USER = "technician";
    private static final String PASSWORD = "Tech#2024";

    private Application context;
    private LocalServer server;
    private StandInDevice device;
    /**
     * Every activity built here is added so tearDown can pause, stop and destroy it. A test that
     * closes one itself must remove it first.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // The library keeps its database handle and Bluetooth adapter in static fields, which
        // outlive the application of an earlier test in this class loader.
        SQLiteHelper.dbWritableDatabase = null;
        // The helper's private static instance is cleared by reflection together with the open
        // database, so SDKInsigma.init below opens a database for this test's application.
        ReflectionHelpers.setStaticField(SQLiteHelper.class, "sqLiteHelper", null);
        Utils.smartDeviceForDashboardActivity = null;
        SDKInsigma.init(context);
        Language.init(context, Language.APPID.FRIGOGLASS);
        shadowOf(context).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION);
        // The shadow adapter is enabled and BLE reported as supported before the library asks for
        // the adapter, so the association screens see a usable radio.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothUtils.getBluetoothAdapter(context, true);
        // Port 0 makes the server pick a free port; Phone.useServer then directs the app's traffic
        // to it.
        server = LocalServer.start(0);
        Phone.useServer(server);
        SPreferences.setPrefix_Index(context, 1);
        SPreferences.setUserName(context, USER);
        SPreferences.setPassword(context, PASSWORD);
        Map<String, String> login = new HashMap<>();
        login.put("bdId", USER);
        login.put("password", PASSWORD);
        // A real login call to the local server; the bdToken field of its JSON reply is stored so
        // later association requests carry a valid token.
        String reply = new FGApiCallbackImpl(server.baseUrl(), context).callLogin(server.baseUrl(), login).getResponse();
        SPreferences.setBdToken(context, JsonParser.parseString(reply).getAsJsonObject().get("bdToken").getAsString());
        SPreferences.setAssociationPlace(context, 1);
    }

    @After
    public void tearDown() {
        // Activities are destroyed before the device leaves range and the server stops. The static
        // database and dashboard state are then cleared again, so the next test starts without
        // this test's handles.
        for (ActivityController<?> controller : controllers) {
            controller.pause().stop().destroy();
        }
        if (device != null) {
            device.outOfRange();
        }
        server.stop();
        SQLiteHelper.dbWritableDatabase = null;
        ReflectionHelpers.setStaticField(SQLiteHelper.class, "sqLiteHelper", null);
        Utils.smartDeviceForDashboardActivity = null;
    }

    @Test
    public void smartTagThenInstallationVerified() throws Exception {
        // A smart tag association ends on VerifyInstallation, where the door must be seen opening
        // and then closing.
        Activity verify = associates(1, "00012001", FGSmartTagAssociation.class);
        assertEquals(VerifyInstallation.class, verify.getClass());
        TextView doorStatus = verify.findViewById(R.id.txtDoorStatusValue);

        device.setDoorOpen(true);
        // While the door is open no dialog may appear yet; the confirmation dialog is expected
        // only after it closes.
        waitFor(() -> "Open".equals(doorStatus.getText().toString()) && ShadowDialog.getLatestDialog() == null, 10);
        device.setDoorOpen(false);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog, 10);
        assertEquals("Close", doorStatus.getText().toString());
        // The intent peeked before the click lets the wait notice a newly started activity by a
        // change of identity.
        Intent before = shadowOf(verify).peekNextStartedActivity();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(verify).peekNextStartedActivity() != before, 10);
        assertEquals(FGAssociationCoolerSN.class.getName(), shadowOf(verify).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void ffmb() throws Exception {
        // Each test passes the Selected_Device index, a serial from the server's devices.json and
        // the screen FGAssociationBTSN must open. It then checks the screen that the success
        // dialog leads to.
        assertEquals(FGAssociationCoolerSN.class, associates(2, "00012002", FGFFMBAssociation.class).getClass());
    }

    @Test
    public void gbr1() throws Exception {
        assertEquals(FGAssociationCoolerSN.class, associates(3, "00012003", FGGBR1Association.class).getClass());
    }

    @Test
    public void ffx() throws Exception {
        assertEquals(FGAssociationCoolerSN.class, associates(4, "00012004", FGFFXAssociation.class).getClass());
    }

    @Test
    public void ffm2bb() throws Exception {
        assertEquals(FGAssociationCoolerSN.class, associates(5, "01200005", FGFFM2BBAssociation.class).getClass());
    }

    @Test
    public void smartTrackAon() throws Exception {
        assertEquals(FGAssociationCoolerSN.class, associates(6, "01200006", FGSmartTrackAONAssociation.class).getClass());
    }

    @Test
    public void jea() throws Exception {
        assertEquals(FGAssociationCoolerSN.class, associates(7, "00012007", FGJEAAssociation.class).getClass());
    }

    @Test
    public void jeaSendsTheBatteryModeTimeoutAsALittleEndianWord() throws Exception {
        associates(7, "00012007", FGJEAAssociation.class);
        // The first SET battery-mode-timeout write carries the value 60 as a little-endian word,
        // low byte first, after a leading 0 byte.
        assertArrayEquals(new byte[]{0, 60, 0}, device.writes(Commands.WRITE_BATTERY_MODE_TIMEOUT).get(0));
    }

    @Test
    public void ffxy() throws Exception {
        assertEquals(FGAssociationCoolerSN.class, associates(8, "01200008", FGFFXYAssociation.class).getClass());
    }

    @Test
    public void smartTagAon() throws Exception {
        assertEquals(VerifyInstallation.class, associates(9, "01200009", FGSmartTagAONAssociation.class).getClass());
    }

    @Test
    public void smartTrackAon4g() throws Exception {
        assertEquals(FGAssociationCoolerSN.class, associates(10, "01200010", FGSmartTrackAON4GAssociation.class).getClass());
    }

    @Test
    public void fdex2() throws Exception {
        assertEquals(FGAssociationCoolerSN.class, associates(11, "01200011", FGFDEx2Association.class).getClass());
    }

    /** Runs the association and returns the screen that follows its success dialog. */
    private Activity associates(int selectedDevice, String serial, Class<? extends Activity> screen) throws Exception {
        // The cooler serial is "INIOT000001" plus the index in two digits, so index 7 gives
        // INIOT00000107 and each device type uses its own cooler.
        String coolerSN = "INIOT000001" + String.format("%02d", selectedDevice);
        JsonObject row = deviceRow(serial);
        String mac = row.get("MacAddress").getAsString();
        Activity activity = openDeviceScreen(selectedDevice, coolerSN, serial, row, screen);

        // The server records the association first, then the success table gets its row. Up to 90
        // and 20 seconds of device time are allowed.
        waitFor(() -> server.associations().stream().anyMatch(a -> coolerSN.equals(a.get("CoolerId"))), 90);
        waitFor(() -> new SqLiteSuccessAssociatedDeviceModel().load(context, " MacAddress = ?", new String[]{mac}).size() == 1, 20);
        // Every visible configuration row must show the OK icon. The row's resource name is the
        // failure message, so a failing row is named.
        for (ImageView stepRow : stepRows(activity)) {
            assertEquals(context.getResources().getResourceEntryName(stepRow.getId()), R.drawable.ic_ok_black_24dp,
                    shadowOf(stepRow.getDrawable()).getCreatedFromResId());
        }
        // Success means a white-list row for this device and cooler, and no pending row left for
        // the device.
        assertEquals(1, new SqLiteWhiteListDeviceModel().load(context, " MacAddress = ? AND CoolerId = ?", new String[]{mac, coolerSN}).size());
        assertEquals(0, new SqLiteAssignedDeviceModel().load(context, " MacAddress = ?", new String[]{mac}).size());
        // The first association-parameters write, after its first byte, is the cooler serial in
        // UTF-8.
        assertEquals(coolerSN, new String(device.writes(Commands.SET_ASSOSIATION_PARAMETERS).get(0), StandardCharsets.UTF_8).substring(1));

        // The success dialog is the one holding a continue button; the wait needs that button
        // before clicking it.
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogContinue) != null, 10);
        Intent before = shadowOf(activity).peekNextStartedActivity();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogContinue).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != before, 10);
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Clearing the recorded dialogs keeps this screen's success dialog from being taken as a
        // dialog of the next screen.
        ShadowDialog.reset();
        // Robolectric only records the started intent, so the next activity is built from it here
        // and registered for tearDown.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                (Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next).setup();
        controllers.add(controller);
        return controller.get();
    }

    /** Enters the BT SN on FGAssociationBTSN and starts the device screen it opens. */
    private Activity openDeviceScreen(int selectedDevice, String coolerSN, String serial, JsonObject row,
                                      Class<? extends Activity> screen) {
        // Uses a device that is already advertising.
        return openDeviceScreen(selectedDevice, coolerSN, serial, row, screen, true);
    }

    private Activity openDeviceScreen(int selectedDevice, String coolerSN, String serial, JsonObject row,
                                      Class<? extends Activity> screen, boolean inRange) {
        // The unassigned row and type configuration are saved before FGAssociationBTSN opens, so
        // the serial typed there can be matched to this device.
        saveUnassignedDevice(row);
        device = new StandInDevice(row.get("SmartDeviceTypeId").getAsInt(), serial, row.get("MacAddress").getAsString(),
                row.get("DefaultPassword").getAsString());
        // With inRange false the device never becomes visible, which the device-not-found test
        // relies on.
        if (inRange) {
            device.inRange();
        }

        Intent intent = new Intent(context, FGAssociationBTSN.class);
        intent.putExtra("Selected_Device", selectedDevice);
        intent.putExtra("CoolerSN", coolerSN);
        ActivityController<FGAssociationBTSN> btsn = Robolectric.buildActivity(FGAssociationBTSN.class, intent).setup();
        controllers.add(btsn);
        // The manual-entry button opens the dialog whose serial field and save button are used
        // below.
        btsn.get().findViewById(R.id.btn_enter_manually_barcode).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtSerialNumber)).setText(serial);
        Intent before = shadowOf(btsn.get()).peekNextStartedActivity();
        dialog.findViewById(R.id.btnSave).performClick();
        // Index 8 asks an extra plug-in question before opening its screen; the first list item is
        // picked as the answer.
        if (selectedDevice == 8) {
            // The plug-in question: the first answer is "Yes"
            waitFor(() -> ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing(), 10);
            androidx.appcompat.app.AlertDialog question = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
            question.getListView().performItemClick(null, 0, 0);
        }
        // Waits until FGAssociationBTSN starts a new activity, which must be the expected device
        // screen.
        waitFor(() -> shadowOf(btsn.get()).peekNextStartedActivity() != before, 10);
        Intent next = shadowOf(btsn.get()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, next).setup();
        controllers.add(controller);
        return controller.get();
    }

    @Test
    public void leavingTheScreenDuringTheUploadDoesNotWaitForIt() throws Exception {
        JsonObject row = deviceRow("00012001");
        String mac = row.get("MacAddress").getAsString();
        Activity activity = openDeviceScreen(1, "INIOT00000111", "00012001", row, FGSmartTagAssociation.class);
        // The upload's background work is held until the server below is busy
        List<Runnable> upload = new ArrayList<>();
        // The upload's AsyncTask work is collected instead of run, so the test can start it on its
        // own thread. The default executor is restored as soon as one task is queued.
        ShadowPausedAsyncTask.overrideExecutor(upload::add);
        waitFor(() -> !upload.isEmpty(), 90);
        ShadowPausedAsyncTask.overrideExecutor(null);

        // The server takes long to answer: it is busy until the screen has been left, or gives up
        CountDownLatch busy = new CountDownLatch(1);
        CountDownLatch left = new CountDownLatch(1);
        AtomicBoolean gaveUp = new AtomicBoolean();
        // Holds the monitor of the LocalServer object, which the test treats as the server being
        // busy, until left is counted down or 20 seconds pass. gaveUp records whether the wait
        // timed out.
        Thread server = new Thread(() -> {
            synchronized (this.server) {
                busy.countDown();
                try {
                    gaveUp.set(!left.await(20, TimeUnit.SECONDS));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        });
        server.start();
        // The upload starts only after the monitor is held, so its request meets a busy server.
        busy.await();
        Thread uploading = new Thread(upload.get(0));
        uploading.start();
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.txtUploadAssociationCurrentMessage);
        // The upload dialog's message ends with the device MAC once the upload has reached this
        // device.
        assertTrue(Phone.waitFor(() -> message.getText().toString().endsWith(mac), 10000));

        shadowOf(activity).clickMenuItem(R.id.action_home);
        assertTrue(activity.isFinishing());
        // The controller is taken out of the list so tearDown does not destroy the screen a second
        // time. It is destroyed here while the server is still busy.
        ActivityController<?> screen = controllers.remove(controllers.size() - 1);
        assertEquals(activity, screen.get());
        screen.pause().stop().destroy();
        // If gaveUp were true, destroy would have returned only after the 20-second wait ended;
        // false means leaving the screen did not wait for the blocked request.
        assertFalse("the screen was closed only once the upload's request ended", gaveUp.get());
        // Releasing the server lets the held request finish, and the upload thread must end within
        // 30 seconds.
        left.countDown();
        server.join();
        uploading.join(30000);
        assertFalse(uploading.isAlive());
    }

    // The firmware-update row: a newer firmware for the type is downloaded as the app does it,
    // the device is put into DFU mode and Nordic's DFU service is started on the bootloader.

    @Test
    public void ffm2bbFirmwareUpdateStartsBeforeTheConfiguration() throws Exception {
        firmwareUpdateStarts(5, "01200005", FGFFM2BBAssociation.class);
    }

    @Test
    public void firmwareUpdateTheBootloaderRefusesFailsItsRow() throws Exception {
        Activity activity = firmwareUpdateStarts(8, "01200008", FGFFXYAssociation.class);
        Intent intent = shadowOf(context).getAllStartedServices().get(0);
        Robolectric.buildService(DfuService.class, intent).create().startCommand(0, 1);
        waitFor(() -> "Error 58".equals(dialogTitle()), 60);
        assertEquals(R.drawable.ic_cancel_black_24dp, icon(activity, R.id.imgDFU));
    }

    private Activity firmwareUpdateStarts(int selectedDevice, String serial, Class<? extends Activity> screen) throws Exception {
        // Builds SmartDeviceTypeManager by reflection and runs it as a Runnable on its own thread
        // to download a firmware for the type as the app does. The download must finish within 30
        // seconds.
        Object manager = ReflectionHelpers.callConstructor(Class.forName("com.melretia.services.SmartDeviceTypeManager"),
                ReflectionHelpers.ClassParameter.from(android.content.Context.class, context),
                ReflectionHelpers.ClassParameter.from(int.class, 1),
                ReflectionHelpers.ClassParameter.from(boolean.class, false),
                ReflectionHelpers.ClassParameter.from(boolean.class, true));
        Thread download = new Thread((Runnable) manager);
        download.start();
        download.join(30000);
        assertFalse(download.isAlive());
        JsonObject row = deviceRow(serial);
        Activity activity = openDeviceScreen(selectedDevice, "INIOT000002" + selectedDevice, serial, row, screen);

        Intent[] dfu = new Intent[1];
        // The one-element array lets the lambda hand the first started service's intent out of the
        // wait.
        waitFor(() -> (dfu[0] = shadowOf(context).getAllStartedServices().stream().findFirst().orElse(null)) != null, 60);
        assertEquals(DfuService.class.getName(), dfu[0].getComponent().getClassName());
        assertEquals(row.get("MacAddress").getAsString(), dfu[0].getStringExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS));
        String zip = dfu[0].getStringExtra(DfuBaseService.EXTRA_FILE_PATH);
        // The firmware zip must lie under the app's base folder and be non-empty.
        assertTrue(zip, zip.startsWith(FGUtils.getBaseFolder(context).getPath()) && new java.io.File(zip).length() > 0);
        assertEquals(1, device.writes(Commands.SET_DEVICE_IN_DFU).size());
        assertEquals(R.drawable.ic_pending_black_24dp, icon(activity, R.id.imgDFU));
        // One DFU-mode write, a pending DFU row and no real-time-clock write yet show that the
        // firmware update comes before the configuration steps.
        assertTrue(device.writes(Commands.SET_REAL_TIME_CLOCK).isEmpty());
        return activity;
    }

    // The step chain's error paths, on the GBR1 screen

    @Test
    public void deviceNotFoundOffersAnotherScan() throws Exception {
        // The device is left out of range, so the scan ends in "Error 61" and no configuration
        // command is written.
        openDeviceScreen(3, "INIOT00000301", "00012003", deviceRow("00012003"), FGGBR1Association.class, false);
        waitFor(() -> "Error 61".equals(dialogTitle()), 90);
        assertTrue(device.writes(Commands.SET_REAL_TIME_CLOCK).isEmpty());
    }

    @Test
    public void wrongPasswordRunsNoStepAndOffersARetry() throws Exception {
        Activity activity = openDeviceScreen(3, "INIOT00000302", "00012003", deviceRow("00012003"), FGGBR1Association.class);
        // With the password refused, the screen shows PASSWORD_WRONG and then "Error 64". No row
        // leaves the pending icon and nothing is uploaded.
        device.refusePassword(true);
        TextView message = activity.findViewById(R.id.txtMessage);
        waitFor(() -> SmartDeviceManager.PASSWORD_WRONG.equals(message.getText().toString()), 30);
        waitFor(() -> "Error 64".equals(dialogTitle()), 60);
        assertTrue(device.writes(Commands.SET_REAL_TIME_CLOCK).isEmpty());
        for (ImageView step : stepRows(activity)) {
            assertEquals(R.drawable.ic_pending_black_24dp, shadowOf(step.getDrawable()).getCreatedFromResId());
        }
        assertTrue(server.associations().stream().noneMatch(a -> "INIOT00000302".equals(a.get("CoolerId"))));
    }

    @Test
    public void refusedStepFailsItsRowAndStoresNothing() throws Exception {
        JsonObject row = deviceRow("00012003");
        String mac = row.get("MacAddress").getAsString();
        Activity activity = openDeviceScreen(3, "INIOT00000303", "00012003", row, FGGBR1Association.class);
        // Refusing the advertising-period command stops the chain at that row. The earlier
        // heartbeat row is OK, the refused row is cancelled, and the later TX-power row stays
        // pending and is never written. The device stays unassigned and no association is stored
        // or uploaded.
        device.refuse(Commands.SET_ADVERTISING_PERIOD);
        waitFor(() -> "Error 58".equals(dialogTitle()), 60);
        assertEquals(R.drawable.ic_ok_black_24dp, icon(activity, R.id.imgHeartbeatInterval));
        assertEquals(R.drawable.ic_cancel_black_24dp, icon(activity, R.id.imgAdvertisementFrequency));
        assertEquals(R.drawable.ic_pending_black_24dp, icon(activity, R.id.imgGlobalTXPower));
        assertTrue(device.writes(Commands.SET_GLOBAL_TX_POWER).isEmpty());
        assertEquals(0, new SqLiteAssignedDeviceModel().load(context, " MacAddress = ?", new String[]{mac}).size());
        assertEquals(1, new SqLiteUnassignedDeviceModel().load(context, " MacAddress = ?", new String[]{mac}).size());
        assertTrue(server.associations().stream().noneMatch(a -> mac.equals(a.get("MacAddress"))));
    }

    @Test
    public void refusedUploadIsFiledAsFailure() throws Exception {
        // The server holds this cooler with another device
        JsonObject row = deviceRow("00012003");
        String mac = row.get("MacAddress").getAsString();
        // Per the comment above, the server holds cooler INIOT00000009 with another device, so the
        // upload is refused with "Error 60". The association is then filed only in the failure
        // table.
        openDeviceScreen(3, "INIOT00000009", "00012003", row, FGGBR1Association.class);
        waitFor(() -> "Error 60".equals(dialogTitle()), 90);
        assertEquals(1, new SqLiteFailAssignedDeviceModel().load(context, " MacAddress = ?", new String[]{mac}).size());
        assertEquals(0, new SqLiteSuccessAssociatedDeviceModel().load(context, " MacAddress = ?", new String[]{mac}).size());
        assertEquals(0, new SqLiteWhiteListDeviceModel().load(context, " MacAddress = ?", new String[]{mac}).size());
        assertTrue(server.associations().stream().noneMatch(a -> mac.equals(a.get("MacAddress"))));
    }

    /**
     * Returns null when no dialog exists, the latest one is not showing, or it has no title view.
     */
    private static String dialogTitle() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView title = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.txtDialogTitle);
        return title == null ? null : title.getText().toString();
    }

    /**
     * Returns the drawable resource the row's icon was created from, which is how the tests tell
     * OK, cancel and pending apart.
     */
    private static int icon(Activity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** The device as the server lists it among the unassigned devices, with its type's configuration. */
    private void saveUnassignedDevice(JsonObject row) {
        SqLiteUnassignedDeviceModel model = new SqLiteUnassignedDeviceModel();
        model.setSmartDeviceId(row.get("SmartDeviceId").getAsInt());
        model.setSmartDeviceTypeId(row.get("SmartDeviceTypeId").getAsInt());
        model.setSerialNumber(row.get("SerialNumber").getAsString());
        model.setMacAddress(row.get("MacAddress").getAsString());
        model.setIBeaconUuid(row.get("IBeaconUuid").getAsString());
        model.setIBeaconMajor(row.get("IBeaconMajor").getAsInt());
        model.setIBeaconMinor(row.get("IBeaconMinor").getAsInt());
        model.setEddystoneUid(row.get("EddystoneUid").getAsString());
        model.setEddystoneNameSpace(row.get("EddystoneNameSpace").getAsString());
        model.setEddystoneURL(row.get("EddystoneURL").getAsString());
        model.setDefaultPassword(row.get("DefaultPassword").getAsString());
        model.setPasswordGroup1(row.get("PasswordGroup1").getAsString());
        model.setPasswordGroup2(row.get("PasswordGroup2").getAsString());
        model.setPasswordGroup3(row.get("PasswordGroup3").getAsString());
        model.setPasswordGroup4(row.get("PasswordGroup4").getAsString());
        model.setPasswordGroup5(row.get("PasswordGroup5").getAsString());
        model.save(context);

        SqLiteSmartDeviceTypeConfigModel config = new SqLiteSmartDeviceTypeConfigModel();
        config.setSmartDeviceTypeId(row.get("SmartDeviceTypeId").getAsInt());
        config.setClientId(1);
        config.setConfiguration(serverData("devicetypes.json").get("defaultConfig").toString());
        config.save(context);
    }

    /**
     * Finds the device by SerialNumber in devices.json; an unknown serial fails with the serial as
     * the message.
     */
    private static JsonObject deviceRow(String serial) throws Exception {
        for (JsonElement element : serverData("devices.json").getAsJsonArray("devices")) {
            if (serial.equals(element.getAsJsonObject().get("SerialNumber").getAsString())) {
                return element.getAsJsonObject();
            }
        }
        throw new AssertionError(serial);
    }

    /**
     * Reads a JSON object from the local server's data folder; a read failure fails the test.
     */
    private static JsonObject serverData(String name) {
        try {
            return JsonParser.parseString(new String(Files.readAllBytes(LocalServer.DATA_DIR.resolve(name)),
                    StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The visible status icons of the configuration rows. */
    private static List<ImageView> stepRows(Activity activity) {
        List<ImageView> rows = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), rows);
        return rows;
    }

    /**
     * An invisible view is skipped with its whole subtree, so hidden configuration rows are not
     * counted. Every ImageView with an id counts except the two Bluetooth status icons.
     */
    private static void collect(View view, List<ImageView> rows) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof ImageView && view.getId() != View.NO_ID && view.getId() != R.id.img_ble_status
                && view.getId() != R.id.imgBleStatus) {
            rows.add((ImageView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), rows);
            }
        }
    }

    /**
     * Lets device time pass, in step with the app's own threads (Phone.pass), until the condition
     * holds; fails after the given seconds of device time.
     */
    private static void waitFor(BooleanSupplier condition, int seconds) {
        assertTrue(Phone.passUntil(condition, seconds));
    }

    @Test
    public void urlWithALongHostIsCutToFitItsFrame() throws Exception {
        // The long Eddystone URL must be cut to fit its frame.
        JsonObject row = deviceRow("00012002");
        row.addProperty("EddystoneURL", "https://www.frigoglass-coolers.com");
        openDeviceScreen(2, "INIOT00000210", "00012002", row, FGFFMBAssociation.class);
        waitFor(() -> server.associations().stream().anyMatch(a -> "INIOT00000210".equals(a.get("CoolerId"))), 90);
        // Picks the first Eddystone write whose first two bytes are 4 and 1. Bytes 3 to 17 must
        // hold the host cut to 15 characters, "frigoglass-cool", and byte 18 must be 7.
        byte[] frame = device.writes(Commands.SET_EDDYSTONE).stream().filter(w -> w[0] == 4 && w[1] == 1).findFirst().get();
        assertEquals("frigoglass-cool", new String(frame, 3, 15, StandardCharsets.US_ASCII));
        assertEquals(7, frame[18]);
    }
}
