/*
 * Collects the BT serial for a cooler whose serial came from the previous screen, either by
 * barcode scan or by typing, and then opens the association check with both serials. onClick puts
 * both input paths behind FrigoglassUtils.checkBluetooth. The scan path starts the capture
 * activity with request code 200 and returns through onActivityResult, while the manual path opens
 * a small entry dialog. Both paths end in updateBTSN, which uppercases and checks the serial,
 * derives a MAC address from its numeric value and, 600 ms later, starts
 * FrigoglassAssociationOnlineQC and closes this screen.
 */
package com.melreTia.frigoglass.QC;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.InputType;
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
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.localization.Language;

import java.nio.charset.StandardCharsets;

public class FrigoglassBTSNOnlineQC extends Activity implements View.OnClickListener {

    private static final String TAG = "FrigoglassBTSNOnlineQC";

    /**
     * Holds the chosen BT serial; updateBTSN writes it and later reads it back to parse the number
     * and fill the next intent.
     */
    private EditText   edt_BTSN        = null;
    private String     CoolerSN        = "";
    /**
     * Taken from the intent and passed unchanged to the association screen; this class does not
     * otherwise read it.
     */
    private int        Selected_Device = 0;

    private Language        language    = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        language = Language.getInstance();

        // Missing extras leave Selected_Device at 0 and CoolerSN empty.
        if (getIntent()!=null && getIntent().getExtras()!=null) {
            Selected_Device = getIntent().getExtras().getInt("Selected_Device", 0);
            CoolerSN        = getIntent().getExtras().getString("CoolerSN", "");
        }

        setTitle(language.get("FrigoQCOnline", "Online QC") + " v" + AppInfoUtils.getAppVersion(this));

        setContentView(R.layout.activity_frigoglass_btsn_qc);

        EditText edt_CoolerSN = findViewById(R.id.edt_CoolerSN);
        edt_CoolerSN.setText(CoolerSN);

        edt_BTSN              = findViewById(R.id.edt_BTSN);
        TextView txtFrigoQCBTCoolerSN  = findViewById(R.id.txtFrigoQCBTCoolerSN);
        TextView txtScanBTSN           = findViewById(R.id.txtScanBTSN);
        TextView txtScanBTSNBarcode    = findViewById(R.id.txtScanBTSNBarcode);
        TextView txtBTSN               = findViewById(R.id.txtBTSN);


        txtFrigoQCBTCoolerSN.setText(language.get("FrigoCoolerSN", "Cooler SN"));
        txtScanBTSN.setText(language.get("FrigoScanBarcodeBTSN", "PLEASE SCAN BARCODE FOR BT SN"));
        txtScanBTSNBarcode.setText(language.get("FrigoScanBarcode", "SCAN BARCODE"));
        txtBTSN.setText(language.get("FrigoBTSN", "BT SN"));

        // Both the scan button and the manual-entry button use this activity as their listener,
        // and onClick tells them apart by view id.
        ImageButton imagebtnSN = findViewById(R.id.imageButtonScan);
        imagebtnSN.setOnClickListener(this);

        Button btnNumericInputBTSN = findViewById(R.id.btn_enter_manually_barcode);
        btnNumericInputBTSN.setText(language.get("FrigoEnterManuallyBarcode", "ENTER MANUALLY BARCODE"));
        btnNumericInputBTSN.setOnClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.frigoglass_qc_menu, menu);

        MenuItem action_home_qc = menu.findItem(R.id.action_home_qc);
        MenuItem action_qc_details = menu.findItem(R.id.action_qc_details);
        MenuItem action_qc_overview = menu.findItem(R.id.action_qc_overview);
        MenuItem action_qc_smart_device_check = menu.findItem(R.id.action_qc_smart_device_check);
        MenuItem action_qc_cooler_check = menu.findItem(R.id.action_qc_cooler_check);
        MenuItem action_logout = menu.findItem(R.id.action_logout);

        action_home_qc.setTitle(language.get("FrigoMenuHome", "Home"));
        action_qc_details.setTitle(language.get("FrigoMenuQCDetails", "QC Details"));
        action_qc_overview.setTitle(language.get("FrigoMenuQCOverview", "QC Overview"));
        action_qc_smart_device_check.setTitle(language.get("FrigoQCSmartDeviceCheck", "Smart Device Check"));
        action_qc_cooler_check.setTitle(language.get("FrigoQCCoolerCheck", "Cooler Check"));
        action_logout.setTitle(language.get("FrigoMenuLogout", "Logout"));

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        switch (item.getItemId()) {
            case R.id.action_home_qc:
                FrigoglassUtils.goToQCHome(this);
                break;
            case R.id.action_qc_details:
                FrigoglassUtils.startQCDetails(this, 2);
                break;
            case R.id.action_qc_overview:
                FrigoglassUtils.startQCOverview(this, 1);
                break;
            case R.id.action_qc_smart_device_check:
                FrigoglassUtils.startSmartDeviceCheck(this);
                break;
            case R.id.action_qc_cooler_check:
                FrigoglassUtils.startCoolerCheck(this);
                break;
            case R.id.action_logout:
                FrigoglassUtils.Logout(this, false);
                break;
            default: {
                // If we got here, the user's action was not recognized.
                // Invoke the superclass to handle it.
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {

        // Each path first calls checkBluetooth with true; when it returns false, neither the
        // scanner nor the dialog opens.
        if (view.getId() == R.id.imageButtonScan)
        {
            if (FrigoglassUtils.checkBluetooth(this, true))
                ScannerBTSN();
        }
        else if (view.getId() == R.id.btn_enter_manually_barcode)
        {
            if (FrigoglassUtils.checkBluetooth(this, true))
                BTSNDialog();
        }
    }

    /**
     * Starts the barcode capture for a one-dimensional code and expects the answer in
     * onActivityResult under request code 200.
     */
    private void ScannerBTSN()
    {
        Intent intent = new Intent(this, CaptureActivity.class);
        intent.setAction("eu.michalu.SCAN");

        // When nothing can handle the intent, the user gets an alert instead of a crash from
        // startActivityForResult.
        if (FrigoglassUtils.isIntentAvailable(this, intent))
        {
            intent.putExtra("SCAN_MODE", "ONE_D_MODE");
            intent.putExtra("PROMPT_MESSAGE", language.get("FrigoBTSNScanMessage", "Place a BT SN Barcode inside rectangle to scan it."));
            // Extras for the capture screen: a result display time of 0, UTF-8 decoding and
            // autofocus.
            intent.putExtra("RESULT_DISPLAY_DURATION_MS", 0L);
            intent.putExtra("CHARACTER_SET", StandardCharsets.UTF_8.displayName());
            intent.putExtra("auto_focus", true);

            startActivityForResult(intent, 200);
        }
        else
            Common.showAlertDialog(this, language.get("FrigoScannerISNotAvailable", "The barcode scanner is not supported"), null, false);
    }

    /**
     * Opens a small dialog for typing the serial by hand. Save rejects blank input with an alert
     * and leaves the dialog open. Otherwise it passes the trimmed text to updateBTSN and closes.
     * Close simply dismisses.
     */
    private void BTSNDialog() {
        try {

            final Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.frigoglass_dialog_serialnumber);
            dialog.setTitle(language.get("FrigoEnterBTSN", "Enter BT SN"));

            final EditText edt_SerialNumber = dialog.findViewById(R.id.edt_SerialNumber);
            // The keyboard is numeric and input is capped at 8 characters, so typed serials are at
            // most eight digits, which keeps the later Long parse in range.
            edt_SerialNumber.setInputType(InputType.TYPE_CLASS_NUMBER);
            edt_SerialNumber.setMaxLines(1);
            edt_SerialNumber.setSingleLine(true);
            edt_SerialNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});


            Button btn_save = dialog.findViewById(R.id.btn_save);
            btn_save.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Whitespace-only input counts as empty because the text is trimmed before the
                    // check.
                    if (TextUtils.isEmpty(edt_SerialNumber.getText().toString().trim())) {
                        Common.showAlertDialog(FrigoglassBTSNOnlineQC.this, language.get("FrigoPleaseEnterBTSN", "Please enter Smart Device Serial Number"), null, false);
                    } else {
                        updateBTSN(edt_SerialNumber.getText().toString().trim());

                        dialog.dismiss();
                    }
                }
            });

            Button btn_close = dialog.findViewById(R.id.btn_close);
            btn_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles only request code 200. A result other than RESULT_OK, such as a cancelled scan,
     * shows the "not scanned" alert. A successful but empty scan shows the "not valid" alert, and
     * any other text goes to updateBTSN.
     */
    @Override
    public void onActivityResult(int requestCode /* request code for the activity*/ , int resultCode /*result code from the activity*/, Intent intent /* data returned back as a bundle */ )
    {
        super.onActivityResult(requestCode, resultCode, intent);

        MyBugfender.Log.d(TAG, getClass().getSimpleName() + " onActivityResult requestCode = " + requestCode + " resultCode = " + resultCode);

        if (requestCode == 200)
        {
            if (resultCode == RESULT_OK)
            {
                // The returned intent is read only when the result is RESULT_OK.
                String scannedBTSN = intent.getStringExtra("SCAN_RESULT");

                MyBugfender.Log.d(TAG, "SCANNED BT_SN : " + scannedBTSN);

                if (TextUtils.isEmpty(scannedBTSN))
                    Common.showAlertDialog(this, language.get("FrigoBTSNNotValid", "Smart Device Serial Number is not valid"), null, false);
                else
                    updateBTSN(scannedBTSN);
            }
            else
                Common.showAlertDialog(this, language.get("FrigoBTSNNotScan", "Smart Device Serial Number is not scanned"), null, false);
        }
    }

    /**
     * Shared end point of scanning and manual entry. The uppercased serial is written to edt_BTSN
     * before it is checked, so even a rejected value stays visible. A value that passes
     * isWrongBTSN still has to parse as a long; for example "12AB" makes Long.parseLong throw, and
     * the catch shows the same "not valid" alert.
     */
    private void updateBTSN(String scannedBTSN){

        // An empty argument only clears the field, with no alert and no navigation.
        if (TextUtils.isEmpty(scannedBTSN))
            edt_BTSN.setText("");
        else
        {
            edt_BTSN.setText(scannedBTSN.toUpperCase());

            if (FrigoglassUtils.isWrongBTSN(scannedBTSN.toUpperCase()))
                Common.showAlertDialog(this, language.get("FrigoBTSNNotValid", "Smart Device Serial Number is not valid"), null, false);
            else
            {
                try
                {
                    // Parses the field text, not the argument, so the number comes from the
                    // uppercased value just written. Utils then maps the number to a MAC address,
                    // which is uppercased.
                    final String MACAddress = Utils.getMacFormat(Utils.getSerialToMac(Long.valueOf(Long.parseLong(edt_BTSN.getText().toString())))).toUpperCase();
                    MyBugfender.Log.w(TAG, "Bluetooth MacAddress => "+MACAddress);

                    // A Handler made on the UI thread runs this there 600 ms later, so the filled
                    // field stays visible briefly before the screen changes.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            // The extra keys here have to match the ones
                            // FrigoglassAssociationOnlineQC reads in onCreate: "CoolerSN", "BTSN"
                            // and "MACADDRESS".
                            Intent intent = new Intent(FrigoglassBTSNOnlineQC.this, FrigoglassAssociationOnlineQC.class);
                            intent.putExtra("Selected_Device", Selected_Device);
                            intent.putExtra("CoolerSN",  CoolerSN);
                            intent.putExtra("BTSN", edt_BTSN.getText().toString());
                            intent.putExtra("MACADDRESS",  MACAddress);
                            startActivity(intent);
                            // This screen closes after the hand-off, so back from the association
                            // screen goes to the cooler serial screen, not here.
                            finish();
                        }
                    },600);
                }
                catch (Exception e)
                {
                    // The MAC address is never computed from a serial that fails to parse; the
                    // user gets the same "not valid" alert as for a rejected serial.
                    MyBugfender.Log.e(TAG, e);
                    Common.showAlertDialog(this, language.get("FrigoBTSNNotValid", "Smart Device Serial Number is not valid"), null, false);
                }
            }
        }
    }
}
