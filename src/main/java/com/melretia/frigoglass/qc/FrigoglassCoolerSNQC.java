/*
 * Lets an operator capture a cooler serial number for offline QC, either by scanning a
 * one-dimensional barcode in CaptureActivity or by typing it into a dialog, and then opens
 * FrigoglassBTSNQC with it. The QC type received in the "key_selected_qc" extra is kept and
 * forwarded unchanged. Both input paths meet in validateData, which keeps the text from the first
 * "RO", or else from the first "RU", and passes it to updateCoolerSN. updateCoolerSN shows the
 * value in edt_CoolerSN and rejects it when FrigoglassUtils.isWrongCoolerSN says so. Otherwise it
 * posts a launch 600 ms later that reads the serial back from the field.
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

public class FrigoglassCoolerSNQC extends Activity implements View.OnClickListener {

    private static final String TAG = "FrigoglassCoolerSNQC";

    /**
     * Defaults to 0 when the launching intent carries no "key_selected_qc" value. It is only
     * stored here and passed on to FrigoglassBTSNQC.
     */
    private int selectedQCType = 0;
    /**
     * Shows the accepted serial and also carries it to the delayed launch, which reads the field's
     * text rather than a separate variable.
     */
    private EditText edt_CoolerSN = null;
    private Language language = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        language = Language.getInstance();

        this.setTitle(language.get("FrigoQCOffline", "Offline QC") + " v" + AppInfoUtils.getAppVersion(this));
        setContentView(R.layout.activity_frigoglass_coolersn_qc);

        if (getIntent() != null) {
            //Get selected QC type
            if (getIntent().getExtras() != null) {
                selectedQCType = getIntent().getExtras().getInt("key_selected_qc", 0);
            }
        }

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
        // The boolean result is discarded here. Each button press repeats the call and acts only
        // when it returns true.
        FrigoglassUtils.checkBluetooth(FrigoglassCoolerSNQC.this, true);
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
                FrigoglassUtils.goToQCHome(FrigoglassCoolerSNQC.this);
                break;

            case R.id.action_qc_details:
                FrigoglassUtils.startQCDetails(FrigoglassCoolerSNQC.this, 2);
                break;
            case R.id.action_qc_overview:
                FrigoglassUtils.startQCOverview(FrigoglassCoolerSNQC.this, 1);
                break;

            case R.id.action_qc_smart_device_check:
                FrigoglassUtils.startSmartDeviceCheck(FrigoglassCoolerSNQC.this);
                break;

            case R.id.action_qc_cooler_check:
                FrigoglassUtils.startCoolerCheck(FrigoglassCoolerSNQC.this);
                break;
            case R.id.action_logout:
                FrigoglassUtils.Logout(FrigoglassCoolerSNQC.this, false);
                break;
        }

        // Navigation helpers run first, then the base implementation decides the returned value.
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onClick(View v) {
        // A false result from checkBluetooth makes the press a no-op for both the scan and the
        // manual-entry buttons.
        if (v.getId() == R.id.imageButtonScan) {

            if (FrigoglassUtils.checkBluetooth(FrigoglassCoolerSNQC.this, true)) {
                ScannerCoolerSN();
            }
        } else if (v.getId() == R.id.btn_enter_manually_barcode) {

            if (FrigoglassUtils.checkBluetooth(FrigoglassCoolerSNQC.this, true)) {
                CoolerSNDialog();
            }
        }
    }

    private void ScannerCoolerSN() {
        // Each side is the screen size divided by 1.5, and the width-derived value goes to
        // SCAN_HEIGHT. On a 720 x 1280 screen, SCAN_WIDTH is 853 and SCAN_HEIGHT is 480.
        int smallerDimension = (int) (getResources().getDisplayMetrics().widthPixels / 1.5f);
        int largerDimension = (int) (getResources().getDisplayMetrics().heightPixels / 1.5f);

        Intent intent;
        intent = new Intent(FrigoglassCoolerSNQC.this, CaptureActivity.class);
        intent.setAction("eu.michalu.SCAN");

        // When no activity can handle this intent, an alert replaces the scanner.
        if (FrigoglassUtils.isIntentAvailable(FrigoglassCoolerSNQC.this, intent)) {
            intent.putExtra("SCAN_MODE", "ONE_D_MODE");
            intent.putExtra("SCAN_WIDTH", largerDimension);
            intent.putExtra("SCAN_HEIGHT", smallerDimension);
            intent.putExtra("PROMPT_MESSAGE", language.get("FrigoCoolerSNScanMessage", "Place a Cooler SN Barcode inside rectangle to scan it"));
            intent.putExtra("RESULT_DISPLAY_DURATION_MS", 0L);
            intent.putExtra("auto_focus", true);
            String targetCharset = StandardCharsets.UTF_8.displayName();
            intent.putExtra("CHARACTER_SET", targetCharset);
            // The request code 100 is the only one that onActivityResult acts on.
            startActivityForResult(intent, 100);
        } else {
            Common.showAlertDialog(FrigoglassCoolerSNQC.this, language.get("FrigoScannerISNotAvailable", "The barcode scanner is not supported"), null, false);
        }

    }

    /**
     * Each call creates its own dialog. Exceptions while building it are printed and leave the
     * screen without a dialog.
     */
    private void CoolerSNDialog() {
        try {
            final Dialog dialog = new Dialog(FrigoglassCoolerSNQC.this);
            dialog.setContentView(R.layout.frigoglass_dialog_serialnumber);
            dialog.setTitle(language.get("FrigoEnterCoolerSN", "Enter Cooler SN"));
            final EditText edt_SerialNumber = dialog.findViewById(R.id.edt_SerialNumber);

            edt_SerialNumber.setMaxLines(1);
            edt_SerialNumber.setSingleLine(true);
            InputFilter[] filterArray = new InputFilter[1];
            // This replaces any filters declared in the layout and limits entry to 18 characters.
            filterArray[0] = new InputFilter.LengthFilter(18);
            edt_SerialNumber.setFilters(filterArray);

            Button btn_save = dialog.findViewById(R.id.btn_save);
            btn_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Trimmed text is checked first, so blank or whitespace-only input gets the
                    // "please enter" alert and never reaches validation.
                    if (TextUtils.isEmpty(edt_SerialNumber.getText().toString().trim())) {
                        Common.showAlertDialog(FrigoglassCoolerSNQC.this, language.get("FrigoPleaseEnterCoolerSN", "Please enter Cooler Serial Number"), null, false);
                    } else {
                        MyBugfender.Log.d(TAG, "MANUAL COOLER_SN : " + edt_SerialNumber.getText().toString().trim());
                        // The dialog closes only when the serial passes and the next screen has
                        // been posted. A rejected serial keeps it open for another try.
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
            // The scan result arrives here, and its validation result is ignored because no dialog
            // needs closing.
            case 100: {
                if (resultCode == Activity.RESULT_OK) {
                    // The scanned text comes from the "SCAN_RESULT" extra.
                    String result = intent.getStringExtra("SCAN_RESULT");

                    MyBugfender.Log.d(TAG, "SCANNED COOLER_SN : " + result);

                    validateData(result);

                } else {

                    // Reached for any cancelled or failed scan, that is, any result code other
                    // than RESULT_OK.
                    Common.showAlertDialog(FrigoglassCoolerSNQC.this, language.get("FrigoCoolerSNNotScan", "Cooler Serial Number was not scanned"), null, false);
                }
                break;
            }

            default: {
                break;
            }
        }
    }

    /**
     * Upper-cases the input and cuts from the first "RO", or from the first "RU" when there is no
     * "RO". For example, "ab9Ru77" becomes "RU77", and "RUxRO5" becomes "RO5". It returns what
     * updateCoolerSN returns, and false for null or empty input, which shows no alert.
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
                // Input without either prefix is still displayed, upper-cased, next to the
                // invalid-serial alert.
                edt_CoolerSN.setText(Cooler_SN.toUpperCase());
                Common.showAlertDialog(FrigoglassCoolerSNQC.this, language.get("FrigoCoolerSNNotValid", "Cooler Serial Number is not valid"), null, false);
            }
        }
        return false;
    }

    /**
     * True means the launch of FrigoglassBTSNQC has been posted. Every false path shows the
     * invalid-serial alert.
     */
    private boolean updateCoolerSN(String Cooler_SN) {
        if (TextUtils.isEmpty(Cooler_SN)) {
            // Empties the field so no earlier serial remains on display.
            edt_CoolerSN.setText("");
            Common.showAlertDialog(FrigoglassCoolerSNQC.this, language.get("FrigoCoolerSNNotValid", "Cooler Serial Number is not valid"), null, false);
        } else {
            edt_CoolerSN.setText(Cooler_SN.toUpperCase());

            // Because the field was set just above, a serial rejected here stays visible.
            if (FrigoglassUtils.isWrongCoolerSN(Cooler_SN.toUpperCase())) {
                Common.showAlertDialog(FrigoglassCoolerSNQC.this, language.get("FrigoCoolerSNNotValid", "Cooler Serial Number is not valid"), null, false);
            } else {
                try {
                    // The Handler is bound to the calling thread's looper, here the UI thread.
                    // True is returned immediately, and the screen opens 600 ms later.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(FrigoglassCoolerSNQC.this, FrigoglassBTSNQC.class);
                            intent.putExtra("key_selected_qc", selectedQCType);
                            // Sends the field's current text, which is the upper-cased serial
                            // written above.
                            intent.putExtra("CoolerSN", edt_CoolerSN.getText().toString());
                            // There is no finish() here, so this screen stays on the back stack
                            // and Back from FrigoglassBTSNQC returns to it.
                            startActivity(intent);
                        }
                    }, 600L);
                    return true;
                } catch (Exception e) {
                    MyBugfender.Log.e(TAG, e);
                    Common.showAlertDialog(FrigoglassCoolerSNQC.this, language.get("FrigoCoolerSNNotValid", "Cooler Serial Number is not valid"), null, false);
                }
            }
        }
        return false;
    }
}
