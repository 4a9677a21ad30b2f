/*
 * Opens the password-recovery screen with the server index Login passes, submits a user name to
 * the stub server and reads the alert that comes back. A success answer closes the screen once OK
 * is pressed, and the server records one recovery. An unknown user leaves the screen open and
 * records nothing.
 */
package com.melretia.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.melretia.stubs.server.LocalServer;
import com.melretia.stubs.start.Phone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {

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

    /** Opens the screen as Login does, submits the name and waits for the server's answer. */
    private static ForgotPassword submit(String userName) {
        // Server index 1 is what Login passes when item 0 of its server list is chosen, as
        // LoginTest checks.
        Intent intent = new Intent(Phone.app(), ForgotPassword.class).putExtra("extra_Server_Index", 1);
        ForgotPassword screen = Robolectric.buildActivity(ForgotPassword.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.txtUserName)).setText(userName);
        screen.findViewById(R.id.btnSubmit).performClick();
        // The server's answer arrives after the click, so the helper waits for a showing alert
        // instead of asserting at once.
        Phone.waitFor(() -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            return dialog != null && dialog.isShowing();
        }, 30000);
        return screen;
    }

    private static CharSequence answer() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage();
    }

    private static void pressOk() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs whatever the button's handler posted before the test checks
        // isFinishing.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void recoverySentAndOkClosesTheScreen() {
        ForgotPassword screen = submit("technician");
        // The message is the one the server sends, and the server's list shows the single user it
        // handled.
        assertEquals("Password recovery instructions were sent to technician@melretia.example", answer().toString());
        assertEquals(Collections.singletonList("technician"), server.passwordRecoveries());
        pressOk();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void unknownUserShowsTheReasonAndStays() {
        ForgotPassword screen = submit("nobody");
        assertEquals("User nobody was not found", answer().toString());
        pressOk();
        assertFalse(screen.isFinishing());
        assertTrue(server.passwordRecoveries().isEmpty());
    }
}
