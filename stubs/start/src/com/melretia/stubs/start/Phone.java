/*
 * Stand-in for what a phone and its user do around the app under Robolectric: grant the runtime
 * permissions, exempt the app from battery optimisation, cache a server list that points at the
 * local server, start the services the app asks for, and let the main thread run while the app's
 * own background threads work, and start each test as a new process would. No job logic of the
 * app is here.
 */
package com.melretia.stubs.start;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.melretia.stubs.server.LocalServer;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.config.ServerConfig;
import com.zendeto.androidlelibrary.sqlite.SQLiteHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

public final class Phone {

    public static final String[] RUNTIME_PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT};

    private Phone() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * A phone starts the app in a new process; Robolectric runs every test in one JVM. Drops what
     * the process kept from an earlier test: SQLiteHelper's open database (the app's own
     * onDestroy) and the Application that LocalBroadcastManager delivers with.
     */
    public static void freshProcess() {
        SQLiteHelper.onDestroy();
        ReflectionHelpers.setField(LocalBroadcastManager.getInstance(app()), "mAppContext", app());
    }

    /** The user allows every permission the app asks for. */
    public static void grantPermissions() {
        shadowOf(app()).grantPermissions(RUNTIME_PERMISSIONS);
    }

    /** The user lets the app ignore battery optimisation. */
    public static void ignoreBatteryOptimizations() {
        PowerManager pm = (PowerManager) app().getSystemService(Context.POWER_SERVICE);
        shadowOf(pm).setIgnoringBatteryOptimizations(app().getPackageName(), true);
    }

    /**
     * The settings that point the app at the local server: the host it asks for its server list,
     * and the server list it cached from an earlier run (the reply of that request).
     */
    public static void useServer(LocalServer server) {
        ServerConfig.setBaseUrl(server.baseUrl());
        SPreferences.setInfoServerResponse(app(), server.serverListJson());
    }

    /** Runs the main thread until the condition holds (the app's own threads run meanwhile). */
    public static boolean waitFor(BooleanSupplier condition, long timeoutMillis) {
        long end = System.nanoTime() + timeoutMillis * 1_000_000L;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.nanoTime() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /**
     * What the system does with a startService call: creates the service and hands it the intent.
     * Returns null when the app started no service.
     */
    public static Service runNextStartedService() {
        Intent intent = shadowOf(app()).getNextStartedService();
        if (intent == null) {
            return null;
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildService(type, intent).create().startCommand(0, 1).get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** What the launcher does: starts the activity the manifest marks as the launcher. */
    public static Activity launch() {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
