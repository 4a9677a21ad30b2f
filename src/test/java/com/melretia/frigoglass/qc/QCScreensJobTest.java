/*
 * Drives the QC check and QC history screens through the shared test base. Each test opens a
 * screen, types or clicks as a user would, then reads the result dialog, a list adapter or the
 * stored QC rows. The QC table is emptied before every test, so counts and "first row" reads see
 * only what that test saved. Check screens answer later, so waitForResult polls until a new dialog
 * with a title view is showing. History screens are fed directly through FGUtils.saveQCInfo rather
 * than by running a check first.
 */
package com.melretia.frigoglass.qc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.melretia.frigoglass.FrigoglassJobTestBase;
import com.melretia.frigoglass.R;
import com.melretia.frigoglass.utils.FGUtils;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.sqlite.SqLiteQCInfoModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The QC screens besides the online and offline flows: cooler check, smart-device check, the QC
 * history (details, overview, data), the QC choice and the manufacturer choice.
 */
@RunWith(RobolectricTestRunner.class)
public class QCScreensJobTest extends FrigoglassJobTestBase {

    /**
     * Runs before each test so that get(0), the group count and the status counts below see only
     * the rows that test adds.
     */
    @Before
    public void noQCHistory() {
        new SqLiteQCInfoModel().delete(context, null);
    }

    @Test
    public void coolerCheckShowsTheDeviceOnTheCoolerAndSavesIt() {
        Activity screen = open(FGCoolerCheck.class);
        // The entry runs inside waitForResult so the dialog shown before it is captured first;
        // otherwise an older dialog could be taken as the server's answer.
        Dialog result = waitForResult(() -> enterManually(screen, "INIOT00000009"));
        assertEquals("Success", text(result, R.id.txtDialogTitle));
        assertEquals("Cooler INIOT00000009 is associated to Smart Device 00012014", text(result, R.id.txtDialogMessage));
        // With the table emptied in noQCHistory, index 0 is the row this check just saved.
        SqLiteQCInfoModel row = new SqLiteQCInfoModel().list(context).get(0);
        assertTrue(row.isCoolerCheck());
        assertEquals("INIOT00000009", row.getCoolerSN());
    }

    @Test
    public void smartDeviceCheckShowsTheCoolerOfTheDeviceAndSavesIt() {
        Activity screen = open(FGSmartDeviceCheck.class);
        // The serial is typed without leading zeros, yet the answer names the eight-digit device
        // 00012014.
        Dialog result = waitForResult(() -> enterManually(screen, "12014"));
        assertEquals("Success", text(result, R.id.txtDialogTitle));
        assertEquals("Smart Device 00012014 is associated to Cooler INIOT00000009", text(result, R.id.txtDialogMessage));
        assertTrue(new SqLiteQCInfoModel().list(context).get(0).isSDCheck());

        // After Continue the same screen takes a second entry, and the unknown serial 99999999
        // must give a dialog titled Error 13.
        result.findViewById(R.id.btnDialogContinue).performClick();
        assertEquals("Error 13", text(waitForResult(() -> enterManually(screen, "99999999")), R.id.txtDialogTitle));
    }

    @Test
    public void qcDetailsFromTheMenuListsTheSavedResults() {
        saveTwoOnlineResults();
        // QCOverview only serves as a host for the options menu; the check is that the details
        // menu item starts QCDetails.
        Activity someQCScreen = open(QCOverview.class);
        shadowOf(someQCScreen).clickMenuItem(R.id.action_qc_details);
        Activity details = openNext(someQCScreen, QCDetails.class);
        ExpandableListView list = details.findViewById(R.id.qcDetailsExpandableList);
        // Both saved results are of today, so they fall into a single group.
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());

        new SqLiteQCInfoModel().delete(context, null);
        // Capturing the last dialog first lets the next assertion prove that opening details on an
        // empty table shows a new dialog, while the list gets no adapter at all.
        Dialog before = ShadowDialog.getLatestDialog();
        Activity emptyDetails = open(QCDetails.class);
        assertTrue(ShadowDialog.getLatestDialog() != before);
        ExpandableListView empty = emptyDetails.findViewById(R.id.qcDetailsExpandableList);
        assertEquals(null, empty.getExpandableListAdapter());
    }

    @Test
    public void qcOverviewCountsEachResultOfTheDay() {
        saveTwoOnlineResults();
        Activity overview = open(QCOverview.class);
        ExpandableListView list = overview.findViewById(R.id.qcOverViewExpandableList);
        // Child 0 of group 0 is today's row: with one OK result and one of error type 7 it shows
        // 1, 1, and 2 in the total field, so the total counts both results.
        View day = list.getExpandableListAdapter().getChildView(0, 0, true, null, list);
        assertEquals("1", ((TextView) day.findViewById(R.id.txtOK)).getText().toString());
        assertEquals("1", ((TextView) day.findViewById(R.id.txtError7)).getText().toString());
        assertEquals("2", ((TextView) day.findViewById(R.id.txtTotalErrorCount)).getText().toString());
    }

    @Test
    public void qcDataShowsTheCountAndEachStatus() {
        saveTwoOnlineResults();
        // FGQCData takes the QC type from the intent extra; the online type selects both rows
        // saved above, giving the total of 2.
        Activity data = open(FGQCData.class, new Intent(context, FGQCData.class).putExtra(FGUtils.QC_TYPE, FGUtils.QC_ONLINE));
        assertEquals("Total Count : 2", ((TextView) data.findViewById(R.id.txtTotalCount)).getText().toString());
        ListView list = data.findViewById(R.id.qcDataList);
        StringBuilder statuses = new StringBuilder();
        // Each status is read from a row view built by the adapter and followed by a space, so the
        // two saved results in order give "OK NOK ".
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            statuses.append(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.txtStatus)).getText()).append(' ');
        }
        assertEquals("OK NOK ", statuses.toString());
    }

    @Test
    public void qcSelectionStartsOnlineAndOfflineQC() {
        Activity selection = open(FGQCSelection.class);
        selection.findViewById(R.id.btnOnlineQC).performClick();
        openNext(selection, FGCoolerSNOnlineQC.class);

        // A fresh selection screen is opened for the second button, since the first one has
        // already started online QC.
        selection = open(FGQCSelection.class);
        selection.findViewById(R.id.btnOfflineQC).performClick();
        openNext(selection, FGCoolerSNQC.class);
    }

    @Test
    public void manufacturerSelectionStoresTheChoiceAndStartsOnlineQC() {
        Activity selection = open(ManufacturerSelectionQCActivity.class);
        ((RadioButton) selection.findViewById(R.id.rbKalimsan)).setChecked(true);
        selection.findViewById(R.id.btnNext).performClick();
        assertEquals(1, SPreferences.getFactoryManufacturer(context, -1));
        openNext(selection, FGCoolerSNOnlineQC.class);
    }

    /** One passed and one failed online QC result of today, as the QC screens save them. */
    private void saveTwoOnlineResults() {
        // The first call saves a matching pair with error type 0, the second a pair with empty
        // associated values and error type 7; FGQCData lists them as OK and NOK in this order.
        FGUtils.saveQCInfo(context, "INIOT00000009", "00012014", "INIOT00000009", "00012014", "ok", 0);
        FGUtils.saveQCInfo(context, "INIOT00000001", "00012001", "", "", "error", 7);
    }

    /** The server's answer to a serial number entered on a check screen. */
    private Dialog waitForResult(Runnable entry) {
        // The dialog shown before the entry is kept so the wait can tell the server's answer apart
        // from anything already on screen.
        Dialog previous = ShadowDialog.getLatestDialog();
        entry.run();
        // A dialog counts as the answer only once it is a different object, is showing and has its
        // title view, because text() reads that view.
        waitFor(() -> ShadowDialog.getLatestDialog() != previous && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.txtDialogTitle) != null, 20);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void qcDetailsShowsADashForACheckWithoutAnyCooler() {
        // A smart-device check of a device on no cooler: no cooler serial and none associated.
        FGUtils.saveQCInfo(context, "", "00012014", null, "", "not associated", 13);
        // An empty cooler SN together with a null associated cooler must come out as "-" in the
        // details row.
        Activity details = open(QCDetails.class);
        ExpandableListView list = details.findViewById(R.id.qcDetailsExpandableList);
        View day = list.getExpandableListAdapter().getChildView(0, 0, true, null, list);
        // Saved rows sit inside the day child's listChildDataLayout, so its first child is the
        // single check saved above.
        View row = ((ViewGroup) day.findViewById(R.id.listChildDataLayout)).getChildAt(0);
        assertEquals("-", ((TextView) row.findViewById(R.id.txtCoolerSN)).getText().toString());
    }
}
