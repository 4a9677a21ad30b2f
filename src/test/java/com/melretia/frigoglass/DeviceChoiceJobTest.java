/*
 * Drives the association screens under Robolectric with the base class's open and openNext
 * helpers. One test walks from the place choice to the device choice to the cooler SN screen,
 * checking what is stored and passed on. The other seeds a pending assigned-device row and answers
 * the dialog that FGDeviceSelection then shows.
 */
package com.melretia.frigoglass;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.RadioButton;

import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.sqlite.SqLiteAssignedDeviceModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Where and what the technician associates: the place chosen on FGSettings is kept, the device type
 * chosen on FGDeviceSelection goes on to the cooler SN screen with its code, and pending
 * associations are offered for upload first.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceChoiceJobTest extends FrigoglassJobTestBase {

    @Test
    public void placeAndDeviceTypeLeadToTheCoolerSNScreen() {
        Activity settings = open(FGSettings.class);
        ((RadioButton) settings.findViewById(R.id.radioButtonOutlet)).setChecked(true);
        settings.findViewById(R.id.btnNext).performClick();
        assertEquals(FGSettings.ASSOCIATION_OUTLET, SPreferences.getAssociationPlace(context));

        Activity selection = openNext(settings, FGDeviceSelection.class);
        // With no device type checked yet, the test expects Start to raise the dialog titled Alert
        // 52.
        selection.findViewById(R.id.btnStart).performClick();
        assertEquals("Alert 52", text(ShadowDialog.getLatestDialog(), R.id.txtDialogTitle));

        ((RadioButton) selection.findViewById(R.id.radioButtonSollatekFFXY)).setChecked(true);
        selection.findViewById(R.id.btnStart).performClick();
        // openNext waits until FGAssociationCoolerSN is started, then reopens it with that same
        // intent, so its extras can be read.
        Activity coolerSN = openNext(selection, FGAssociationCoolerSN.class);
        // The Sollatek FFXY choice arrives as Selected_Device 8; the default 0 would show if the
        // extra were missing.
        assertEquals(8, coolerSN.getIntent().getIntExtra("Selected_Device", 0));
    }

    @Test
    public void pendingAssociationsAreOfferedForUploadFirst() {
        SqLiteAssignedDeviceModel pending = new SqLiteAssignedDeviceModel();
        pending.setCoolerId("INIOT00000005");
        pending.setMacAddress("1C:CA:E3:1E:CF:52");
        pending.setAssociatedOn("2026-12-18 09:00:00");
        pending.save(context);

        Activity selection = open(FGDeviceSelection.class);
        // The offer appears after FGDeviceSelection opens, so device time is advanced up to 10
        // seconds until a dialog is showing.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("Alert 51", text(offer, R.id.txtDialogTitle));
        offer.findViewById(R.id.btnDialogYes).performClick();
        assertEquals(FGUploadAssociationData.class.getName(),
                shadowOf(selection).getNextStartedActivity().getComponent().getClassName());
    }
}
