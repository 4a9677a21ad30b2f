package com.melretia.frigoglass.qc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;

import com.melretia.frigoglass.FrigoglassJobTestBase;
import com.melretia.frigoglass.R;
import com.zendeto.androidlelibrary.sqlite.SqLiteQCInfoModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * Online QC as the inspector does it: the cooler SN and the BT SN are typed, the server answers
 * how the two are associated, the result dialog shows it and the QC row is saved.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineQCJobTest extends FrigoglassJobTestBase {

    @Test
    public void associatedPairIsReportedAndSaved() {
        // 00012014 is on cooler INIOT00000009 in the server's data
        Dialog result = runOnlineQC("INIOT00000009", "00012014");
        assertEquals("Ok", text(result, R.id.txtDialogTitle));
        assertEquals("Smart Device 00012014 is associated successfully to Cooler INIOT00000009", text(result, R.id.txtDialogMessage));

        List<SqLiteQCInfoModel> rows = new SqLiteQCInfoModel().list(context, 0, " QCType = ? AND CoolerSN = ?", new String[]{"1", "INIOT00000009"});
        assertEquals(1, rows.size());
        assertEquals("INIOT00000009", rows.get(0).getCoolerSN());
        assertEquals(0, rows.get(0).getErrorType());
    }

    @Test
    public void pairOnDifferentCoolersIsAnError() {
        // 00012001 is not associated, INIOT00000001 is a known cooler with no device: error 7
        Dialog result = runOnlineQC("INIOT00000001", "00012001");
        assertEquals("Error 7", text(result, R.id.txtDialogTitle));
        assertEquals(7, new SqLiteQCInfoModel().list(context, 0, " QCType = ? AND CoolerSN = ?", new String[]{"1", "INIOT00000001"}).get(0).getErrorType());

        result.findViewById(R.id.btnDialogContinue).performClick();
        assertTrue(shadowOf(resultScreen).getNextStartedActivity().getComponent()
                .getClassName().endsWith("FGCoolerSNOnlineQC"));
    }

    private Activity resultScreen;

    private Dialog runOnlineQC(String coolerSN, String btSN) {
        Activity coolerScreen = open(FGCoolerSNOnlineQC.class);
        enterManually(coolerScreen, coolerSN);
        Activity btsnScreen = openNext(coolerScreen, FGBTSNOnlineQC.class);
        enterManually(btsnScreen, btSN);
        resultScreen = openNext(btsnScreen, FGAssociationOnlineQC.class);
        waitFor(() -> !new SqLiteQCInfoModel().list(context, 0, " CoolerSN = ?", new String[]{coolerSN}).isEmpty()
                && ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.txtDialogTitle) != null, 20);
        return ShadowDialog.getLatestDialog();
    }
}
