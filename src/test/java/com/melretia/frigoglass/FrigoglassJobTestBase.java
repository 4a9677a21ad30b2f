package com.melretia.frigoglass;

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
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.melretia.network.FGApiCallbackImpl;
import com.melretia.stubs.server.LocalServer;
import com.melretia.stubs.start.Phone;
import com.zendeto.androidlelibrary.config.SPreferences;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The host of the frigoglass job tests: the app as AssociationApp starts it,
 * the server stand-in named in the cached server list, and a technician logged in to it.
 */
public abstract class FrigoglassJobTestBase {
    protected static final String USER = "technician";
    protected static final String PASSWORD = "Tech#2024";

    protected Application context;
    protected LocalServer server;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void startAppAndLogin() throws Exception {
        context = RuntimeEnvironment.getApplication();
        shadowOf(context).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        server = LocalServer.start(0);
        Phone.useServer(server);
        SPreferences.setPrefix_Index(context, 1);
        SPreferences.setUserName(context, USER);
        SPreferences.setPassword(context, PASSWORD);
        Map<String, String> login = new HashMap<>();
        login.put("bdId", USER);
        login.put("password", PASSWORD);
        String reply = new FGApiCallbackImpl(server.baseUrl(), context).callLogin(server.baseUrl(), login).getResponse();
        SPreferences.setBdToken(context, JsonParser.parseString(reply).getAsJsonObject().get("bdToken").getAsString());
    }

    @After
    public void closeScreensAndServer() {
        for (ActivityController<?> controller : controllers) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished by its own navigation
            }
        }
        server.stop();
    }

    protected <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    protected <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent(context, screen));
    }

    /** Opens the screen that the given screen starts next, with the intent it starts it with. */
    protected Activity openNext(Activity from, Class<? extends Activity> expected) {
        Phone.passUntil(() -> {
            Intent started = shadowOf(from).peekNextStartedActivity();
            return started != null && expected.getName().equals(started.getComponent().getClassName());
        }, 10);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(expected.getSimpleName() + " not started", next);
        assertTrue(next.getComponent().getClassName(), expected.getName().equals(next.getComponent().getClassName()));
        return open(expected, next);
    }

    /** Types a serial number through the screen's "enter manually" dialog and saves it. */
    protected void enterManually(Activity screen, String serial) {
        Dialog before = ShadowDialog.getLatestDialog();
        screen.findViewById(R.id.btn_enter_manually_barcode).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("no serial number dialog", dialog != before && dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.edtSerialNumber)).setText(serial);
        dialog.findViewById(R.id.btnSave).performClick();
    }

    protected static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Lets device time pass, in step with the app's own threads (Phone.pass), until the condition
     * holds; fails after the given seconds of device time.
     */
    protected static void waitFor(BooleanSupplier condition, int seconds) {
        assertTrue(Phone.passUntil(condition, seconds));
    }

    /** Lets the given device time pass, in step with the app's own threads (Phone.pass). */
    protected static void idle(long millis) {
        Phone.pass(millis);
    }
}
