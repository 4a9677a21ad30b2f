/*
 * Checks the options menus of the association and QC screens under Robolectric. Each screen is
 * opened with the base class's open helper, and each item is clicked through the shadow activity.
 * The select helper clicks one item on a screen and returns the class name of the activity it
 * started. Because of this, most checks use a freshly opened screen. Tests that touch pending
 * associations first empty or seed the SqLiteAssignedDeviceModel table, since logout behaves
 * differently in the two cases.
 */
package com.melretia.frigoglass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.MenuItem;

import androidx.appcompat.view.menu.MenuBuilder;

import com.melretia.frigoglass.qc.FGCoolerCheck;
import com.melretia.frigoglass.qc.FGCoolerSNOnlineQC;
import com.melretia.frigoglass.qc.FGCoolerSNQC;
import com.melretia.frigoglass.qc.FGQCSelection;
import com.melretia.frigoglass.qc.FGSmartDeviceCheck;
import com.melretia.frigoglass.qc.QCDetails;
import com.melretia.frigoglass.qc.QCOverview;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.sqlite.SqLiteAssignedDeviceModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * The menus of the screens: each screen builds its menu, and each item goes where it says.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuJobTest extends FrigoglassJobTestBase {

    /**
     * Each item a screen's menu shows opens the screen it names; the overview's and QC details'
     * items, feedback and logout are tried by the tests below.
     */
    @Test
    public void everyScreensMenuItemsOpenTheirScreens() {
        // Empties the assigned-device table so that FGDeviceSelection opens without its
        // pending-upload offer.
        new SqLiteAssignedDeviceModel().delete(context, null);
        // Maps each menu item ID to the screen it should start; items whose IDs are absent are
        // skipped in the loop below.
        Map<Integer, Class<?>> target = new HashMap<>();
        target.put(R.id.action_home, FGDeviceSelection.class);
        target.put(R.id.action_upload_association_data, FGUploadAssociationData.class);
        target.put(R.id.action_success_association_info, FGSuccessAssociationInfo.class);
        target.put(R.id.action_failure_association_info, FGFailAssociationInfo.class);
        target.put(R.id.action_association_overview, FGAssociationOverview.class);
        target.put(R.id.action_home_qc, FGCoolerSNOnlineQC.class);
        target.put(R.id.action_qc_details, QCDetails.class);
        target.put(R.id.action_qc_overview, QCOverview.class);
        target.put(R.id.action_qc_smart_device_check, FGSmartDeviceCheck.class);
        target.put(R.id.action_qc_cooler_check, FGCoolerCheck.class);
        Class<?>[] screens = {FGSettings.class, FGDeviceSelection.class, FGAssociationCoolerSN.class,
                FGSuccessAssociationInfo.class, FGFailAssociationInfo.class, FGUploadAssociationData.class,
                FGQCSelection.class, FGCoolerSNOnlineQC.class, FGCoolerSNQC.class, FGCoolerCheck.class,
                FGSmartDeviceCheck.class, QCOverview.class};
        for (Class<?> screen : screens) {
            @SuppressWarnings("unchecked")
            Class<Activity> type = (Class<Activity>) screen;
            Activity activity = open(type);
            // A bare MenuBuilder lets the test call onCreateOptionsMenu and onPrepareOptionsMenu
            // directly and then read which items are visible.
            MenuBuilder menu = new MenuBuilder(activity);
            // onCreateOptionsMenu must return true for the menu to be shown at all.
            assertTrue(screen.getSimpleName(), activity.onCreateOptionsMenu(menu));
            activity.onPrepareOptionsMenu(menu);
            int tried = 0;
            for (MenuItem item : menu.getVisibleItems()) {
                Class<?> expected = target.get(item.getItemId());
                if (expected == null) {
                    // feedback and logout: the tests below
                    continue;
                }
                if (screen == FGDeviceSelection.class && item.getItemId() == R.id.action_home) {
                    // home of the device choice is the place choice before it
                    expected = FGSettings.class;
                }
                // Each item is clicked on a new instance from open(type), so earlier clicks cannot
                // affect it. For example, FGSettings' home item must start FGDeviceSelection.
                assertEquals(screen.getSimpleName() + " " + item.getTitle(), expected.getName(), select(open(type), item.getItemId()));
                tried++;
            }
            // At least three items must map to known screens, so a menu that loses its entries
            // fails instead of passing with nothing tried.
            assertTrue(screen.getSimpleName(), tried >= 3);
        }
    }

    @Test
    public void associationMenuItemsOpenTheirScreens() {
        new SqLiteAssignedDeviceModel().delete(context, null);
        // Each select gets its own overview instance, because select takes the started intent off
        // that screen's queue.
        assertEquals(FGDeviceSelection.class.getName(), select(open(FGAssociationOverview.class), R.id.action_home));
        assertEquals(FGUploadAssociationData.class.getName(), select(open(FGAssociationOverview.class), R.id.action_upload_association_data));
        assertEquals(FGSuccessAssociationInfo.class.getName(), select(open(FGAssociationOverview.class), R.id.action_success_association_info));
        assertEquals(FGFailAssociationInfo.class.getName(), select(open(FGAssociationOverview.class), R.id.action_failure_association_info));
        assertEquals(FGAssociationOverview.class.getName(), select(open(FGSuccessAssociationInfo.class), R.id.action_association_overview));

        Activity overview = open(FGAssociationOverview.class);
        shadowOf(overview).clickMenuItem(R.id.action_user_feedback);
        // Feedback starts an activity for a result with request code 2222 rather than a plain
        // start, so it is checked here instead of through select.
        assertEquals(2222, shadowOf(overview).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void qcMenuItemsOpenTheirScreens() {
        Activity details = open(QCDetails.class);
        assertEquals(FGCoolerSNOnlineQC.class.getName(), select(details, R.id.action_home_qc));
        assertEquals(QCOverview.class.getName(), select(open(QCDetails.class), R.id.action_qc_overview));
        assertEquals(FGSmartDeviceCheck.class.getName(), select(open(QCDetails.class), R.id.action_qc_smart_device_check));
        assertEquals(FGCoolerCheck.class.getName(), select(open(QCDetails.class), R.id.action_qc_cooler_check));
    }

    @Test
    public void logoutAsksThenReturnsToLogin() {
        new SqLiteAssignedDeviceModel().delete(context, null);
        // Clearing the logout flag first means that reading it as true later shows the positive
        // button set it.
        SPreferences.setIsLogout(context, false);
        Activity overview = open(FGAssociationOverview.class);
        shadowOf(overview).clickMenuItem(R.id.action_logout);
        // Lets 200 ms of device time pass so the question dialog posted by the click is showing.
        idle(200);
        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Logout!", shadowOf(question).getTitle().toString());
        // Showing the question alone must not set the logout flag.
        assertTrue(!SPreferences.getIsLogout(context));
        question.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(200);
        assertTrue(SPreferences.getIsLogout(context));
        Intent login = shadowOf(overview).getNextStartedActivity();
        assertEquals("com.melretia.main.Login", login.getComponent().getClassName());
        // The login screen must be started with exactly NEW_TASK and CLEAR_TASK set, which clears
        // the back stack.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
    }

    @Test
    public void logoutWithPendingAssociationsGoesToUpload() {
        SqLiteAssignedDeviceModel pending = new SqLiteAssignedDeviceModel();
        pending.setCoolerId("INIOT00000005");
        pending.setMacAddress("1C:CA:E3:1E:CF:52");
        pending.save(context);
        Activity overview = open(FGAssociationOverview.class);
        // Keeps the dialog showing before the click, so the check below proves that a new one
        // appeared.
        Dialog before = ShadowDialog.getLatestDialog();
        shadowOf(overview).clickMenuItem(R.id.action_logout);
        idle(200);
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert != before);
        assertEquals("Alert 50", text(alert, R.id.txtDialogTitle));
        // With a row pending, Continue on the Alert 50 dialog must lead to
        // FGUploadAssociationData.
        alert.findViewById(R.id.btnDialogContinue).performClick();
        idle(200);
        Intent upload = shadowOf(overview).getNextStartedActivity();
        assertNotNull(upload);
        assertEquals(FGUploadAssociationData.class.getName(), upload.getComponent().getClassName());
        new SqLiteAssignedDeviceModel().delete(context, null);
    }

    /** Selects the menu item and gives the screen it started. */
    private static String select(Activity screen, int itemId) {
        // clickMenuItem runs the screen's item handler. getNextStartedActivity then removes the
        // intent it started, so a later call on the same screen sees only later starts.
        shadowOf(screen).clickMenuItem(itemId);
        Intent next = shadowOf(screen).getNextStartedActivity();
        // When no activity is started, the failure message is the item's resource entry name.
        assertNotNull(screen.getResources().getResourceEntryName(itemId), next);
        return next.getComponent().getClassName();
    }
}
