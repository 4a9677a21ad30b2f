/*
 * The start: boots the app under Robolectric as a phone would, with the local server stand-in
 * running, the app pointed at it through its cached server list and the stand-in devices in
 * range, and writes a picture of the first screen (target/start/login.png) and a dump of its
 * views (target/start/views.txt).
 *
 *   mvn -B -ntp test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 *
 * It plays the phone's part only (Phone); what happens on screen is the app's own code.
 */
package com.melretia.stubs.start;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.melretia.stubs.device.StandInDevice;
import com.melretia.stubs.server.LocalServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    private LocalServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void start() throws Exception {
        // The Application named in the manifest (AssociationApp) has run by now.
        server = LocalServer.start(0);
        Phone.useServer(server);
        // The devices of the server's data advertise near the phone.
        StandInDevice.inRangeFrom(LocalServer.DATA_DIR.resolve("devices.json").toFile());
        Phone.grantPermissions();
        Phone.ignoreBatteryOptimizations();

        Activity login = Phone.launch();
        // The server list the login screen asks for has come
        Phone.settle();

        View decor = login.getWindow().getDecorView();
        File dir = new File("target/start");
        dir.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(new File(dir, "login.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder dump = new StringBuilder();
        dumpViews(decor, 0, dump);
        Files.write(new File(dir, "views.txt").toPath(), dump.toString().getBytes(StandardCharsets.UTF_8));
        System.out.println(dump);
        assertTrue(new File(dir, "login.png").length() > 0);
    }

    private static void dumpViews(View view, int depth, StringBuilder dump) {
        for (int i = 0; i < depth; i++) {
            dump.append("  ");
        }
        dump.append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                dump.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Exception e) {
                dump.append(" #").append(view.getId());
            }
        }
        dump.append(view.getVisibility() == View.VISIBLE ? "" : view.getVisibility() == View.GONE ? " [gone]" : " [invisible]");
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            dump.append(" \"").append(((TextView) view).getText().toString().replace("\n", "\\n")).append('"');
        }
        if (view instanceof TextInputLayout && ((TextInputLayout) view).getHint() != null) {
            dump.append(" hint=\"").append(((TextInputLayout) view).getHint()).append('"');
        }
        dump.append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dumpViews(group.getChildAt(i), depth + 1, dump);
            }
        }
    }
}
