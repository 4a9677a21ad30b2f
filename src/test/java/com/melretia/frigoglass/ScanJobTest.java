package com.melretia.frigoglass;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.journeyapps.barcodescanner.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * A cooler SN read with the camera: the scan button opens the barcode scanner for a result, and
 * the scanned serial leads on to the BT SN screen with it.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanJobTest extends FrigoglassJobTestBase {

    @Test
    public void scannedCoolerSNLeadsToTheBTSNScreen() {
        Intent intent = new Intent(context, FGAssociationCoolerSN.class);
        intent.putExtra("Selected_Device", 1);
        Activity coolerScreen = open(FGAssociationCoolerSN.class, intent);

        coolerScreen.findViewById(R.id.imageButtonScan).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(coolerScreen).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        assertEquals(100, scan.requestCode);

        shadowOf(coolerScreen).receiveResult(scan.intent, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", "INIOT00000003"));
        Activity btsnScreen = openNext(coolerScreen, FGAssociationBTSN.class);
        assertEquals("INIOT00000003", btsnScreen.getIntent().getStringExtra("CoolerSN"));
        assertEquals(1, btsnScreen.getIntent().getIntExtra("Selected_Device", 0));
    }
}
