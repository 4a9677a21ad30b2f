/*
 * Collects a cooler serial number, either from a barcode scan or typed into a dialog, and on
 * acceptance opens FrigoglassBTSN with it. Both input paths first pass a Bluetooth check in
 * onClick. They then meet in validateData, which trims the code to a prefix and hands it to
 * updateCoolerSN for the wrong-code and already-associated checks. The edt_CoolerSN field is the
 * shared state: it shows the candidate and is the value forwarded to the next screen.
 * Selected_Device arrives in the launching intent and is passed on unchanged.
 */
package com.melreTia.frigoglass;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.bugfender.sdk.MyBugfender;
import com.melreTia.frigoglass.utils.FrigoglassUtils;
import com.google.zxing.client.android.CaptureActivity;
import com.zendeto.androidlelibrary.ble.BluetoothUtils;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.localization.Language;

import java.nio.charset.StandardCharsets;

public class FrigoglassCoolerSN extends Activity implements View.OnClickListener {
    private static final String TAG = "FrigoglassCoolerSN";

    /**
     * Device choice received from the launching intent, 0 when absent, and forwarded as an extra
     * to FrigoglassBTSN.
     */
    private int Selected_Device = 0;

    /**
     * Read-only display of the current candidate serial number; updateCoolerSN writes it, and the
     * delayed launch reads it back as the value to send.
     */
    private EditText edt_CoolerSN = null;

    /**
     * Localisation lookup, set in onCreate; every label, hint and toast below uses it with an
     * English fallback.
     */
    private Language language = null;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //check language
        language = Language.getInstance();
        setTitle("Scan Cooler SN");
        setContentView(R.layout.activity_frigoglasscoolersn);

        // Without extras Selected_Device keeps its default of 0.
        if (getIntent() != null && getIntent().getExtras() != null)
            Selected_Device = getIntent().getExtras().getInt("Selected_Device", 0);

        TextView txt_scanbarcodecoolersn = findViewById(R.id.txt_scanbarcodecoolersn);
        txt_scanbarcodecoolersn.setText(language.get("FrigoScanBarcodeCoolerSN", "PLEASE SCAN BARCODE FOR COOLER SN"));

        edt_CoolerSN = findViewById(R.id.edt_CoolerSN);

        ImageButton imageButtonScan = findViewById(R.id.imageButtonScan);
        imageButtonScan.setOnClickListener(this);

        TextView txtscanbarcode = findViewById(R.id.txtscanbarcode);
        txtscanbarcode.setText(language.get("FrigoScanBarcode", "SCAN BARCODE"));

        TextView txt_CoolerSN = findViewById(R.id.txt_CoolerSN);
        txt_CoolerSN.setText(language.get("FrigoCoolerSN", "Cooler SN"));

        Button btn_enter_manually_barcode = findViewById(R.id.btn_enter_manually_barcode);
        btn_enter_manually_barcode.setText(language.get("FrigoEnterManuallyBarcode", "ENTER MANUALLY BARCODE"));
        btn_enter_manually_barcode.setOnClickListener(this);

        // Failure to switch Bluetooth on is only printed, so the screen still loads; onClick
        // checks Bluetooth again before any input.
        try {
            BluetoothAdapter btAdapter = BluetoothUtils.getBluetoothAdapter(this, true);
            if (btAdapter != null) {
                btAdapter.enable();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back press, so the activity cannot be left this way; only
        // the menu or a successful serial number moves on.
        if((keyCode == KeyEvent.KEYCODE_BACK)) {
            Toast.makeText(getApplicationContext(), language.get("FrigoBackKeyDisabled", "Sorry, Back Key Is Disabled."), Toast.LENGTH_SHORT).show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Titles are reapplied on every prepare, so they follow the current language without
        // re-inflating the menu.
        super.onPrepareOptionsMenu(menu);
        menu.findItem(R.id.action_home).setTitle(language.get("FrigoMenuHome", "Home"));
        menu.findItem(R.id.action_upload_association_data).setTitle(language.get("FrigoMenuUploadAssociationData", "Upload Association Data"));
        menu.findItem(R.id.action_success_association_info).setTitle(language.get("FrigoMenuSuccessAssociationInfo", "Success Association Info"));
        menu.findItem(R.id.action_failure_association_info).setTitle(language.get("FrigoMenuFailureAssociationInfo", "Failure Association Info"));
        menu.findItem(R.id.action_logout).setTitle(language.get("FrigoMenuLogout", "Logout"));
        menu.findItem(R.id.action_association_overview).setTitle(language.get("FrigoMenuAssociationOverview", "Association Overview"));
        MenuItem dbBackupMenu = menu.findItem(R.id.action_db_backup);
        // The backup item is hidden whenever the inflated menu contains it, even though
        // onOptionsItemSelected still handles its id.
        if (dbBackupMenu != null) {
            dbBackupMenu.setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.frigoglass_general, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        switch (item.getItemId()) {
            case R.id.action_home:
                FrigoglassUtils.goToHome(this);
                break;

            case R.id.action_upload_association_data:
                FrigoglassUtils.goToUploadAssociationData(this);
                break;

            case R.id.action_success_association_info:
                FrigoglassUtils.goToSuccessAssociationInfo(this);
                break;

            case R.id.action_failure_association_info:
                FrigoglassUtils.goToFailAssociationInfo(this);
                break;

            case R.id.action_logout:
                FrigoglassUtils.Logout(this, true);
                break;
            case R.id.action_association_overview:
                FrigoglassUtils.goToAssociationOverview(this);
                break;
            case R.id.action_db_backup:
                Utils.copyDBToLocal(this);
                break;
        }

        // Every item, handled or not, is also passed to the superclass, and its result is
        // returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.imageButtonScan) {
        // Scanning starts only when checkBluetooth passes, which is called with true as its second
        // argument.
        if (FrigoglassUtils.checkBluetooth(FrigoglassCoolerSN.this, true)) {
            ScannerCoolerSN();
        }
        } else if (view.getId() == R.id.btn_enter_manually_barcode) {
            // Manual entry is gated by the same Bluetooth check as scanning.
            if (FrigoglassUtils.checkBluetooth(FrigoglassCoolerSN.this, true)) {
                CoolerSNDialog();
            }
        }
    }

    private void ScannerCoolerSN() {

        // The scan area's height comes from the display width and its width from the display
        // height, each divided by 1.5. For example, a 1080 by 1920 display gives SCAN_HEIGHT 720
        // and SCAN_WIDTH 1280.
        int screenheight = (int) (getResources().getDisplayMetrics().widthPixels / 1.5f);
        int screenwidth = (int) (getResources().getDisplayMetrics().heightPixels / 1.5f);

        Intent intent = new Intent(FrigoglassCoolerSN.this, CaptureActivity.class);

        intent.setAction("eu.michalu.SCAN");
        // The action has to be set before this check, since availability is tested for the intent
        // as configured; if no handler is found, an error dialog shows instead.
        boolean isIntentAvailable = FrigoglassUtils.isIntentAvailable(FrigoglassCoolerSN.this, intent);

        if (isIntentAvailable) {
            // ONE_D_MODE limits the ZXing scanner to one-dimensional barcodes, and the zero
            // display duration returns the result without pausing on it.
            intent.putExtra("SCAN_MODE", "ONE_D_MODE");
            intent.putExtra("SCAN_WIDTH", screenwidth );
            intent.putExtra("SCAN_HEIGHT", screenheight );
            intent.putExtra("PROMPT_MESSAGE", language.get("FrigoCoolerSNScanMessage", "Place a Cooler SN Barcode inside rectangle to scan it") );
            intent.putExtra("RESULT_DISPLAY_DURATION_MS", 0L);
            intent.putExtra("CHARACTER_SET", StandardCharsets.UTF_8.displayName());
            // Request code 100 is the one onActivityResult tests for.
            startActivityForResult(intent, 100);
        } else {
            FrigoglassUtils.showCustomErrorOrAlertMessageDialog(FrigoglassCoolerSN.this, 50, "FF0000", true, null);
        }
    }

    private void CoolerSNDialog() {
        try {
            Dialog dialog_SerialNumber = new Dialog(FrigoglassCoolerSN.this);
            dialog_SerialNumber.setContentView(R.layout.frigoglass_dialog_serialnumber);
            dialog_SerialNumber.setTitle(language.get("FrigoEnterCoolerSN", "Enter Cooler SN"));

            final EditText edt_SerialNumber = dialog_SerialNumber.findViewById(R.id.edt_SerialNumber);
            edt_SerialNumber.setHint(language.get("FrigoEnterSerialNumberHint", "Enter Serial Number"));

            //Set maxlength 18 Characters in Edittext
            edt_SerialNumber.setMaxLines(1);
            edt_SerialNumber.setSingleLine(true);
            // The length filter drops any typed or pasted characters beyond the limit instead of
            // rejecting the input.
            edt_SerialNumber.setFilters(new InputFilter[] {new InputFilter.LengthFilter(18)});

            Button btn_ok = dialog_SerialNumber.findViewById(R.id.btn_save);
            btn_ok.setText(language.get("SAVE", "Save"));
            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A blank or whitespace-only entry shows an error and keeps the dialog open.
                    if (TextUtils.isEmpty(edt_SerialNumber.getText().toString().trim())) {
                        FrigoglassUtils.showCustomErrorOrAlertMessageDialog(FrigoglassCoolerSN.this, 56, "FF0000", true, null);
                    } else {
                        MyBugfender.Log.d("FrigoglassCoolerSN", "MANUAL COOLER_SN : "+edt_SerialNumber.getText().toString().trim());
                        // The dialog closes only when validateData returns true; a rejected code
                        // leaves it open for correction.
                        if (validateData(edt_SerialNumber.getText().toString().trim())) {
                            dialog_SerialNumber.dismiss();
                        }
                    }
                }
            });

            Button btn_close = dialog_SerialNumber.findViewById(R.id.btn_close);
            btn_close.setText(language.get("CLOSE", "Close"));
            btn_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog_SerialNumber.dismiss();
                }
            });
            // Any exception while building the dialog is printed and no dialog appears.
            dialog_SerialNumber.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        MyBugfender.Log.d("FrigoglassCoolerSN", getClass().getSimpleName()+" onActivityResult requestCode = "+requestCode+" resultCode = "+resultCode);
        // Results for other request codes are ignored.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                // SCAN_RESULT is the decoded barcode text that the ZXing capture activity returns.
                String serialcooler = intent.getStringExtra("SCAN_RESULT");
                MyBugfender.Log.d("FrigoglassCoolerSN", "SCANNED COOLER_SN : "+serialcooler);
                validateData(serialcooler);
            } else {
                // Any result other than RESULT_OK, such as a cancelled scan, shows a warning and
                // leaves edt_CoolerSN unchanged.
                FrigoglassUtils.showCustomErrorOrAlertMessageDialog(FrigoglassCoolerSN.this, 54, "FFFF00", false, null);
            }
        }
    }

    // Keeps the part of the code starting at the first known prefix (RO, RU, IN)
    private boolean validateData(String scanresult) {
        // Null or empty input returns false without any message.
        if (!TextUtils.isEmpty(scanresult)) {
            // The prefixes are tried in the fixed order RO, RU, IN, not by where they appear. For
            // "XINRO12", RO wins and the result is "RO12". For "ab in7", only IN matches and the
            // result is "IN7". The match ignores case because the input is upper-cased first.
            if (scanresult.toUpperCase().contains("RO")) {
                int indexofro = scanresult.toUpperCase().indexOf("RO");
                scanresult = scanresult.toUpperCase().substring(indexofro, scanresult.length());
                return updateCoolerSN(scanresult);
            } else if (scanresult.toUpperCase().contains("RU")) {
                int indexofru = scanresult.toUpperCase().indexOf("RU");
                scanresult = scanresult.toUpperCase().substring(indexofru, scanresult.length());
                return updateCoolerSN(scanresult);
            } else if (scanresult.toUpperCase().contains("IN")) {
                int indexofin = scanresult.toUpperCase().indexOf("IN");
                scanresult = scanresult.toUpperCase().substring(indexofin, scanresult.length());
                return updateCoolerSN(scanresult);
            } else {
                edt_CoolerSN.setText(scanresult.toUpperCase());
                FrigoglassUtils.showCustomErrorOrAlertMessageDialog(FrigoglassCoolerSN.this, 66, "FF0000", true, null);
            }
        }
        return false;
    }

    /**
     * Returns true once the code passes isWrongCoolerSN and the association lookup completes,
     * whether or not the cooler is already associated. Returns false for an empty or wrong code,
     * or when the lookup throws.
     */
    private boolean updateCoolerSN(String scanresult) {
        if (TextUtils.isEmpty(scanresult)) {
            edt_CoolerSN.setText("");
            FrigoglassUtils.showCustomErrorOrAlertMessageDialog(FrigoglassCoolerSN.this, 66, "FF0000", true, null);
        } else {
            // The field is set before the checks, so a rejected code stays visible.
            edt_CoolerSN.setText(scanresult.toUpperCase());
            if (!FrigoglassUtils.isWrongCoolerSN(scanresult.toUpperCase())) {
                try {
                    // Association is looked up on the text just placed in edt_CoolerSN, which is
                    // the upper-cased code.
                    if (Utils.isAssociated(getApplicationContext(), edt_CoolerSN.getText().toString(),  null)) {
                        // An already associated cooler shows an error, yet the method still
                        // returns true, so a manual dialog closes.
                        FrigoglassUtils.showCustomErrorOrAlertMessageDialog(FrigoglassCoolerSN.this, 55, "FF0000", true, null);
                    } else {
                        // The next screen opens after 600 ms on the main thread. The serial number
                        // is read from edt_CoolerSN when the runnable runs, not when it is posted.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(FrigoglassCoolerSN.this, FrigoglassBTSN.class);
                                intent.putExtra("Selected_Device", Selected_Device);
                                intent.putExtra("CoolerSN", edt_CoolerSN.getText().toString());
                                startActivity(intent);
                                // Finishing removes this screen from the back stack once
                                // FrigoglassBTSN starts.
                                finish();
                            }
                        }, 600);
                    }
                    return true;
                } catch (Exception e) {
                    // A failure in the association lookup is logged, shown as an error, and ends
                    // with a false result.
                    MyBugfender.Log.e(TAG, e);
                    FrigoglassUtils.showCustomErrorOrAlertMessageDialog(FrigoglassCoolerSN.this, 66, "FF0000", true, null);
                }
            } else {
                FrigoglassUtils.showCustomErrorOrAlertMessageDialog(FrigoglassCoolerSN.this, 66, "FF0000", true, null);
            }
        }

        return false;
    }
}
