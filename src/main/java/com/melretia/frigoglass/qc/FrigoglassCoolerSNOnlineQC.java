/*
 * Lets an operator capture a cooler serial number for online QC, either by scanning a
 * one-dimensional barcode in CaptureActivity or by typing it into a dialog, and then opens
 * FrigoglassBTSNOnlineQC with that serial. Both paths end in validateData, which drops everything
 * before the first "RO" (or, failing that, the first "RU") and passes the rest to updateCoolerSN.
 * updateCoolerSN writes the value into edt_CoolerSN and asks FrigoglassUtils.isWrongCoolerSN
 * whether to reject it. If it is accepted, the method posts a launch of the next screen 600 ms
 * later, and that launch reads the serial back from the field. Scanning and manual entry only
 * start when FrigoglassUtils.checkBluetooth returns true.
 */
package com.melreTia.frigoglass.QC;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bugfender.sdk.MyBugfender;
import com.melreTia.common.AppInfoUtils;
import com.melreTia.frigoglass.R;
import com.melreTia.frigoglass.utils.FrigoglassUtils;
import com.melreTia.main.Common;
import com.google.zxing.client.android.CaptureActivity;
import com.zendeto.androidlelibrary.localization.Language;

import java.nio.charset.StandardCharsets;

public class FrigoglassCoolerSNOnlineQC extends Activity implements View.OnClickListener {

    private static final String TAG = "FrigoglassCoolerSNOnlineQC";

    /**
     * Sent as the "Selected_Device" extra to the next screen. Nothing in this class assigns it, so
     * it is always 0.
     */
    private int Selected_Device = 0;
    /**
     * Holds the accepted serial on screen. updateCoolerSN writes it and the delayed launch reads
     * it back, so the field's text when the launch runs is what the next screen receives.
     */
    private EditText edt_CoolerSN = null;
    private Language language = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        language = Language.getInstance();

        this.setTitle(language.get("FrigoQCOnline", "Online QC") + " v" + AppInfoUtils.getAppVersion(this));
        setContentView(R.layout.activity_frigoglass_coolersn_qc);

        edt_CoolerSN = findViewById(R.id.edt_CoolerSN);

        ImageButton imageButtonScan = findViewById(R.id.imageButtonScan);
        imageButtonScan.setOnClickListener(this);

        final Button btn_enter_manually_barcode = findViewById(R.id.btn_enter_manually_barcode);
        btn_enter_manually_barcode.setOnClickListener(this);

        TextView txtCoolerCheckText = findViewById(R.id.txtCoolerCheckText);
        TextView txtCoolerCheckScanBarcode = findViewById(R.id.txtCoolerCheckScanBarcode);
        TextView txtCoolerSN = findViewById(R.id.txtCoolerSN);

        txtCoolerCheckText.setText(language.get("FrigoScanBarcodeCoolerSN", "PLEASE SCAN BARCODE FOR COOLER SN"));
        txtCoolerCheckScanBarcode.setText(language.get("FrigoScanBarcode", "SCAN BARCODE"));
        txtCoolerSN.setText(language.get("FrigoCoolerSN", "Cooler SN"));
        btn_enter_manually_barcode.setText(language.get("FrigoEnterManuallyBarcode", "ENTER MANUALLY BARCODE"));

        // The result is ignored here. The same call is repeated on each button press, where its
        // result decides whether anything happens.
        FrigoglassUtils.checkBluetooth(FrigoglassCoolerSNOnlineQC.this, true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.frigoglass_qc_menu, menu);

        MenuItem item_home = menu.findItem(R.id.action_home_qc);
        MenuItem item_qcDetails = menu.findItem(R.id.action_qc_details);
        MenuItem item_qcOverview = menu.findItem(R.id.action_qc_overview);
        MenuItem item_smartDeviceCheck = menu.findItem(R.id.action_qc_smart_device_check);
        MenuItem item_coolerCheck = menu.findItem(R.id.action_qc_cooler_check);
        MenuItem item_logout = menu.findItem(R.id.action_logout);

        item_home.setTitle(language.get("FrigoMenuHome", "Home"));
        item_qcDetails.setTitle(language.get("FrigoMenuQCDetails", "QC Details"));
        item_qcOverview.setTitle(language.get("FrigoMenuQCOverview", "QC Overview"));
        item_smartDeviceCheck.setTitle(language.get("FrigoQCSmartDeviceCheck", "Smart Device Check"));
        item_coolerCheck.setTitle(language.get("FrigoQCCoolerCheck", "Cooler Check"));
        item_logout.setTitle(language.get("FrigoMenuLogout", "Logout"));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        switch (id) {
            case R.id.action_home_qc:
                FrigoglassUtils.goToQCHome(FrigoglassCoolerSNOnlineQC.this);
                break;

            case R.id.action_qc_details:
                FrigoglassUtils.startQCDetails(FrigoglassCoolerSNOnlineQC.this, 2);
                break;

            case R.id.action_qc_overview:
                FrigoglassUtils.startQCOverview(FrigoglassCoolerSNOnlineQC.this, 1);
                break;

            case R.id.action_qc_smart_device_check:
                FrigoglassUtils.startSmartDeviceCheck(FrigoglassCoolerSNOnlineQC.this);
                break;

            case R.id.action_qc_cooler_check:
                FrigoglassUtils.startCoolerCheck(FrigoglassCoolerSNOnlineQC.this);
                break;
            case R.id.action_logout:
                FrigoglassUtils.Logout(FrigoglassCoolerSNOnlineQC.this, false);
                break;
        }

        // Each branch above only starts navigation or logout. The call then still falls through to
        // the base implementation, and its result is returned.
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onClick(View v) {
        // Both buttons call checkBluetooth first, and when it returns false the press does nothing
        // more.
        if (v.getId() == R.id.imageButtonScan) {
            if (FrigoglassUtils.checkBluetooth(FrigoglassCoolerSNOnlineQC.this, true)) {
                ScannerCoolerSN();
            }
        } else if (v.getId() == R.id.btn_enter_manually_barcode) {
            if (FrigoglassUtils.checkBluetooth(FrigoglassCoolerSNOnlineQC.this, true)) {
                CoolerSNDialog();
            }
        }
    }

    private void ScannerCoolerSN() {
        // The scan area is two thirds of the screen in each direction, with width and height
        // swapped. On a 1080 x 1920 screen smallerDimension is 720 and largerDimension is 1280, so
        // SCAN_WIDTH gets 1280 and SCAN_HEIGHT gets 720.
        int smallerDimension = (int) (getResources().getDisplayMetrics().widthPixels / 1.5f);
        int largerDimension = (int) (getResources().getDisplayMetrics().heightPixels / 1.5f);

        Intent intent;
        intent = new Intent(FrigoglassCoolerSNOnlineQC.this, CaptureActivity.class);
        intent.setAction("eu.michalu.SCAN");

        // If no activity resolves this intent, the user gets an alert instead of the scanner being
        // started.
        if (FrigoglassUtils.isIntentAvailable(FrigoglassCoolerSNOnlineQC.this, intent)) {
            intent.putExtra("SCAN_MODE", "ONE_D_MODE");
            intent.putExtra("SCAN_WIDTH", largerDimension);
            intent.putExtra("SCAN_HEIGHT", smallerDimension);
            intent.putExtra("PROMPT_MESSAGE", language.get("FrigoCoolerSNScanMessage", "Place a Cooler SN Barcode inside rectangle to scan it"));
            intent.putExtra("RESULT_DISPLAY_DURATION_MS", 0L);
            intent.putExtra("auto_focus", true);
            String targetCharset = StandardCharsets.UTF_8.displayName();
            intent.putExtra("CHARACTER_SET", targetCharset);
            intent.putExtra("auto_focus", true);
            // Request code 100 must match the case in onActivityResult, which is the only code
            // handled there.
            startActivityForResult(intent, 100);
        } else {
            Common.showAlertDialog(FrigoglassCoolerSNOnlineQC.this, language.get("FrigoScannerISNotAvailable", "The barcode scanner is not supported"), null, false);
        }
    }

    /**
     * Builds a new dialog on every press. It stays open until validation succeeds or Close is
     * pressed. If building it throws, the stack trace is printed and no dialog appears.
     */
    private void CoolerSNDialog() {
        try {
            final Dialog dialog = new Dialog(FrigoglassCoolerSNOnlineQC.this);
            dialog.setContentView(R.layout.frigoglass_dialog_serialnumber);
            dialog.setTitle(language.get("FrigoEnterCoolerSN", "Enter Cooler SN"));
            final EditText edt_SerialNumber = dialog.findViewById(R.id.edt_SerialNumber);

            edt_SerialNumber.setMaxLines(1);
            edt_SerialNumber.setSingleLine(true);
            InputFilter[] filterArray = new InputFilter[1];
            // setFilters replaces whatever filters the layout set with this single cap, so typed
            // or pasted text is cut at 18 characters.
            filterArray[0] = new InputFilter.LengthFilter(18);
            edt_SerialNumber.setFilters(filterArray);

            Button btn_save = dialog.findViewById(R.id.btn_save);
            btn_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Input made only of whitespace counts as empty and is refused before
                    // validation runs.
                    if (TextUtils.isEmpty(edt_SerialNumber.getText().toString().trim())) {
                        Common.showAlertDialog(FrigoglassCoolerSNOnlineQC.this, language.get("FrigoPleaseEnterCoolerSN", "Please enter Cooler Serial Number"), null, false);
                    } else {

                        MyBugfender.Log.d(TAG, "MANUAL COOLER_SN : " + edt_SerialNumber.getText().toString().trim());
                        // The dialog is dismissed only when validateData returns true, which means
                        // the next screen has been scheduled. On any rejection it stays open so
                        // the entry can be corrected.
                        boolean result = validateData(edt_SerialNumber.getText().toString().trim());
                        if (result) {
                            dialog.dismiss();
                        }
                    }
                }
            });

            Button btn_close = dialog.findViewById(R.id.btn_close);
            btn_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Handle activity results
        super.onActivityResult(requestCode, resultCode, intent);
        MyBugfender.Log.d(TAG, getClass().getSimpleName() + " onActivityResult requestCode = " + requestCode + " resultCode = " + resultCode);

        switch (requestCode) {
            case 100: {
                if (resultCode == Activity.RESULT_OK) {
                    // The scanner's text arrives under the "SCAN_RESULT" extra and goes through
                    // the same validation as manual entry. The boolean result is not needed here
                    // because there is no dialog to dismiss.
                    String result = intent.getStringExtra("SCAN_RESULT");

                    MyBugfender.Log.d(TAG, "SCANNED COOLER_SN : " + result);

                    validateData(result);

                } else {

                    // Any result other than RESULT_OK ends here, including the user leaving the
                    // scanner without a result.
                    Common.showAlertDialog(FrigoglassCoolerSNOnlineQC.this, language.get("FrigoCoolerSNNotScan", "Cooler Serial Number was not scanned"), null, false);
                }
                break;
            }

            default: {
                break;
            }
        }
    }

    /**
     * Returns true only when updateCoolerSN schedules the next screen. Matching ignores case, and
     * "RO" is tried before "RU". For example, "x12ro345" becomes "RO345", and "RU1RO2" becomes
     * "RO2" because "RO" is found at index 3. Null or empty input returns false without any
     * message.
     */
    private boolean validateData(String Cooler_SN) {
        if (!TextUtils.isEmpty(Cooler_SN)) {
            if (Cooler_SN.toUpperCase().contains("RO")) {
                int Index = Cooler_SN.toUpperCase().indexOf("RO");
                return updateCoolerSN(Cooler_SN.toUpperCase().substring(Index, Cooler_SN.length()));
            } else if (Cooler_SN.toUpperCase().contains("RU")) {
                int Index = Cooler_SN.toUpperCase().indexOf("RU");
                return updateCoolerSN(Cooler_SN.toUpperCase().substring(Index, Cooler_SN.length()));
            } else {
                // When neither prefix is present, the upper-cased input is still written to the
                // field so the user sees what was rejected.
                edt_CoolerSN.setText(Cooler_SN.toUpperCase());
                Common.showAlertDialog(FrigoglassCoolerSNOnlineQC.this, language.get("FrigoCoolerSNNotValid", "Cooler Serial Number is not valid"), null, false);
            }
        }
        return false;
    }

    /**
     * Returns true once the launch is posted. Every other path shows the same invalid-serial alert
     * and returns false.
     */
    private boolean updateCoolerSN(String Cooler_SN) {
        if (TextUtils.isEmpty(Cooler_SN)) {
            // Clears the field so an earlier serial is not left showing next to the alert.
            edt_CoolerSN.setText("");
            Common.showAlertDialog(FrigoglassCoolerSNOnlineQC.this, language.get("FrigoCoolerSNNotValid", "Cooler Serial Number is not valid"), null, false);
        } else {
            edt_CoolerSN.setText(Cooler_SN.toUpperCase());

            // The value is displayed before this check, so a rejected serial stays visible in
            // edt_CoolerSN.
            if (FrigoglassUtils.isWrongCoolerSN(Cooler_SN.toUpperCase())) {
                Common.showAlertDialog(FrigoglassCoolerSNOnlineQC.this, language.get("FrigoCoolerSNNotValid", "Cooler Serial Number is not valid"), null, false);
            } else {
                try {
                    // A Handler created with no arguments uses the current thread's looper, which
                    // here is the UI thread. The launch runs 600 ms later, but true is returned at
                    // once, before the next screen opens.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(FrigoglassCoolerSNOnlineQC.this, FrigoglassBTSNOnlineQC.class);
                            intent.putExtra("Selected_Device", Selected_Device);
                            // Reads the field when the launch runs rather than using the argument,
                            // so the upper-cased value written above is what gets sent.
                            intent.putExtra("CoolerSN", edt_CoolerSN.getText().toString());
                            startActivity(intent);
                            // Finishing removes this screen from the back stack, so Back from the
                            // next screen does not return here.
                            finish();
                        }
                    }, 600L);
                    return true;
                } catch (Exception e) {
                    MyBugfender.Log.e(TAG, e);
                    Common.showAlertDialog(FrigoglassCoolerSNOnlineQC.this, language.get("FrigoCoolerSNNotValid", "Cooler Serial Number is not valid"), null, false);
                }
            }
        }
        return false;
    }
}
