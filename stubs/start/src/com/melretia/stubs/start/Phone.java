/*
 * Stand-in for what a phone and its user do around the app under Robolectric: grant the runtime
 * permissions, exempt the app from battery optimisation, cache a server list that points at the
 * local server, start the services the app asks for, let device time pass on the main thread in
 * step with the app's own background threads, and start each test as a new process would. No job
 * logic of the app is here.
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
import android.os.SystemClock;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.melretia.stubs.server.LocalServer;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.config.ServerConfig;
import com.zendeto.androidlelibrary.sqlite.SQLiteHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

public final class Phone {

    public static final String[] RUNTIME_PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT};

    /**
     * Packages whose code on a thread's stack makes a system call the app's work: the app's
     * sources, the stand-ins, and the libraries that run its requests and uploads.
     */
    private static final String[] APP_CODE = {"com.melretia.", "com.zendeto.", "com.dravalix.", "com.torneren.",
            "com.sellavia.", "com.zaldaro.", "com.bugfender.", "uk.co.alt236.", "no.nordicsemi.", "okhttp3.",
            "retrofit2.", "io.reactivex."};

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

    /**
     * Lets the given device time pass on the main thread, task by task in the order they are
     * due, and before each step lets the app's own threads finish what they are doing (see
     * awaitAppThreads): device time then runs no faster than the work those threads do in real
     * time, however busy the machine is. Example: the scan result a device advertises is parsed
     * on the scanner's thread, and the screen's answer to it posted, before the device's next
     * advertisement, a second of device time later, is delivered.
     */
    public static void pass(long millis) {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long end = SystemClock.uptimeMillis() + millis;
        while (true) {
            awaitAppThreads();
            long now = SystemClock.uptimeMillis();
            long next = main.getNextScheduledTaskTime().toMillis();
            // None, none before the end, or none that can run now
            if (next == 0 || next > end || (next <= now && main.isIdle())) {
                break;
            }
            main.idleFor(Duration.ofMillis(Math.max(0, next - now)));
        }
        main.idleFor(Duration.ofMillis(Math.max(0, end - SystemClock.uptimeMillis())));
    }

    /**
     * Lets device time pass in steps of 200 ms (see pass) until the condition holds; false when it
     * still does not after the given seconds of device time.
     */
    public static boolean passUntil(BooleanSupplier condition, int seconds) {
        for (int i = 0; i < seconds * 5 && !condition.getAsBoolean(); i++) {
            pass(200);
        }
        return condition.getAsBoolean();
    }

    /**
     * Runs the main thread's due tasks, without letting device time pass, until neither it nor the
     * app's own threads have anything left to do: all that the app does in answer to the last
     * step has been done.
     */
    public static void settle() {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        while (true) {
            awaitAppThreads();
            if (main.isIdle()) {
                return;
            }
            main.idle();
        }
    }

    /**
     * Waits (real time, at most a minute) until every thread but the caller's is waiting: parked,
     * sleeping, waiting for a notify, or blocked in a system call outside the app's code (a
     * server socket waiting for a connection). A thread in a system call of the app's code, such
     * as a request waiting for its reply, is still busy; so is one that has been started and has
     * not run yet.
     */
    public static void awaitAppThreads() {
        long end = System.nanoTime() + 60_000_000_000L;
        Thread busy;
        while ((busy = busyThread()) != null) {
            if (System.nanoTime() > end) {
                throw new AssertionError("thread " + busy.getName() + " still busy: " + Arrays.toString(busy.getStackTrace()));
            }
            try {
                // Polls; every check stops all threads a moment to read their stacks
                Thread.sleep(1);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new AssertionError(e);
            }
        }
    }

    private static Thread busyThread() {
        for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
            Thread thread = entry.getKey();
            StackTraceElement[] stack = entry.getValue();
            Thread.State state = thread.getState();
            if (thread == Thread.currentThread() || (state != Thread.State.RUNNABLE && state != Thread.State.BLOCKED)
                    || thread.getThreadGroup() == null || "system".equals(thread.getThreadGroup().getName())) {
                continue;
            }
            // A thread with no Java frame yet that the app started (it inherits the app's class
            // loader) is about to run; one attached from native code (the graphics RenderThread)
            // has no such loader and no Java work
            boolean busy = stack.length == 0
                    ? thread.getContextClassLoader() == Thread.currentThread().getContextClassLoader()
                    : !stack[0].isNativeMethod() || runsAppCode(stack);
            if (busy) {
                return thread;
            }
        }
        return null;
    }

    private static boolean runsAppCode(StackTraceElement[] stack) {
        for (StackTraceElement frame : stack) {
            String name = frame.getClassName();
            for (String prefix : APP_CODE) {
                if (name.startsWith(prefix)) {
                    return true;
                }
            }
        }
        return false;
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
