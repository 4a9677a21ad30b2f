/*
 * Online QC screen that takes a cooler serial from the launching intent and collects a Bluetooth
 * serial number (BT SN), either by barcode scan or by typing it into a dialog. Both input paths
 * end in updateBTSN. It uppercases the value and rejects it if FGUtils.isWrongBTSN flags it.
 * Otherwise it converts the number to a MAC address and, after a short delay, hands the device,
 * cooler SN, BT SN and MAC to FGAssociationOnlineQC, then closes itself. Scan results come back
 * through onActivityResult, and the options menu navigates to other QC screens, feedback or
 * logout.
 */
package com.melretia.frigoglass.qc;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.bugfender.sdk.MyBugfender;
import com.bugfender.sdk.UserFeedback;
import com.melretia.frigoglass.R;
import com.melretia.frigoglass.base.BaseActivity;
import com.melretia.frigoglass.utils.FGConstant;
import com.melretia.frigoglass.utils.FGUtils;
import com.melretia.main.Common;
import com.melretia.main.databinding.ActivityFrigoglassBtsnQcBinding;
import com.melretia.main.databinding.DialogSerialNumberBinding;
import com.iot.codescanner.AutoFocusMode;
import com.iot.codescanner.CodeScannerUtils;
import com.zendeto.androidlelibrary.localization.Language;

public class FGBTSNOnlineQC extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "FGBTSNOnlineQC";

    private ActivityFrigoglassBtsnQcBinding binding;

    /**
     * Defaults hold when the launching intent carries no extras; both values are only forwarded,
     * unchanged, to the next screen.
     */
    private int selectedDevice = 0;
    private String coolerSN = "";

    private Language language = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        language = Language.getInstance();
        binding = DataBindingUtil.setContentView(this, R.layout.activity_frigoglass_btsn_qc);
        // Either check failing skips the reads, so a missing intent or missing extras leave
        // selectedDevice at 0 and coolerSN empty.
        if (getIntent() != null && getIntent().getExtras() != null) {
            selectedDevice = getIntent().getExtras().getInt("Selected_Device", 0);
            coolerSN = getIntent().getExtras().getString("CoolerSN", "");
        }

        setLogoInActionBar(binding.toolBarLayout.toolbar);
        binding.toolBarLayout.title.setText(getString(R.string.application_name));

        // A failure in the title lookup is only printed, which leaves the subtitle blank without
        // aborting the rest of onCreate.
        try {
            binding.toolBarLayout.subTitle.setText(FGUtils.getTitle(this, "Online QC"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        binding.edtCoolerSN.setText(coolerSN);
        binding.txtFrigoQCBTCoolerSN.setText(language.get("FrigoCoolerSN", "COOLER SN"));
        binding.txtScanBTSN.setText(language.get("FrigoScanBarcodeBTSN", "PLEASE SCAN BARCODE FOR BT SN"));
        binding.txtScanBTSNBarcode.setText(language.get("FrigoScanBarcode", "SCAN BARCODE"));
        binding.txtBTSN.setText(language.get("FrigoBTSN", "BT SN"));
        // The scan button is looked up by id instead of through the binding; both buttons share
        // this activity's onClick.
        ImageButton btnScan = findViewById(R.id.imageButtonScan);
        btnScan.setOnClickListener(this);

        binding.btnEnterManuallyBarcode.setText(language.get("FrigoEnterManuallyBarcode", "ENTER MANUALLY BARCODE"));
        binding.btnEnterManuallyBarcode.setOnClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.frigoglass_qc_menu, menu);

        MenuItem itemHome = menu.findItem(R.id.action_home_qc);
        MenuItem itemQCDetails = menu.findItem(R.id.action_qc_details);
        MenuItem itemQCOverview = menu.findItem(R.id.action_qc_overview);
        MenuItem itemQCSmartDeviceCheck = menu.findItem(R.id.action_qc_smart_device_check);
        MenuItem itemQCCoolerCheck = menu.findItem(R.id.action_qc_cooler_check);
        MenuItem itemUserFeedback = menu.findItem(R.id.action_user_feedback);
        MenuItem itemLogout = menu.findItem(R.id.action_logout);

        itemHome.setTitle(language.get("FrigoMenuHome", "Home"));
        itemQCDetails.setTitle(language.get("FrigoMenuQCDetails", "QC Details"));
        itemQCOverview.setTitle(language.get("FrigoMenuQCOverview", "QC Overview"));
        itemQCSmartDeviceCheck.setTitle(language.get("FrigoQCSmartDeviceCheck", "Smart Device Check"));
        itemQCCoolerCheck.setTitle(language.get("FrigoQCCoolerCheck", "Cooler Check"));
        itemUserFeedback.setTitle(language.get("FrigoMenuUserFeedback", "User Feedback"));
        itemLogout.setTitle(language.get("FrigoMenuLogout", "Logout"));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // No case consumes the event itself: every branch, including unmatched ids, ends by
        // returning the result of super.onOptionsItemSelected.
        switch (item.getItemId()) {
            case R.id.action_home_qc:
                FGUtils.goToQCHome(this);
                break;
            case R.id.action_qc_details:
                FGUtils.startQCDetails(this, FGUtils.QC_OFFLINE);
                break;
            case R.id.action_qc_overview:
                FGUtils.startQCOverview(this, FGUtils.QC_ONLINE);
                break;
            case R.id.action_qc_smart_device_check:
                FGUtils.startSmartDeviceCheck(this);
                break;
            case R.id.action_qc_cooler_check:
                FGUtils.startCoolerCheck(this);
                break;
            case R.id.action_user_feedback:
                UserFeedback.sendFeedback(this);
                break;
            case R.id.action_logout:
                FGUtils.logout(this, false);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.imageButtonScan) {
            // The scanner opens only when the Bluetooth check returns true; otherwise nothing
            // further happens here.
            boolean scan = FGUtils.checkBluetooth(this, true);
            if (scan) {
                scannerBTSN();
            }
        } else if (view.getId() == R.id.btn_enter_manually_barcode) {
            deviceSerialNumberDialog();
        }
    }

    /*Barcode Scanner*/
    private void scannerBTSN() {
        // The scanner reports back to onActivityResult under SCANNER_BT_SN_RESULT, and the last
        // argument is the localized prompt shown while scanning.
        CodeScannerUtils.startCodeScanner(this,
                FGConstant.SCANNER_BT_SN_RESULT,
                0,
                0.75f,
                "ONE_D_MODE",
                true,
                false,
                AutoFocusMode.SAFE,
                -1, language.get("FrigoBTSNScanMessage", "Place a BT SN Barcode inside rectangle to scan it."));
    }

    /*For Display Dialog Box and To Get Edit Text Value*/
    private void deviceSerialNumberDialog() {
        // Any exception while building or showing the dialog is printed, and the user sees no
        // dialog.
        try {
            DialogSerialNumberBinding alertViewBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.dialog_serial_number, null, false);
            Dialog dialog = new Dialog(this);
            dialog.setContentView(alertViewBinding.getRoot());
            // Because the dialog cannot be cancelled, only the Save or Close buttons dismiss it.
            dialog.setCancelable(false);
            dialog.setTitle(language.get("FrigoEnterBTSN", "Enter BT SN"));
            // Numeric input plus the 8-character LengthFilter limit typed entries to at most eight
            // digits; scanned values pass through no such limit.
            alertViewBinding.edtSerialNumber.setInputType(InputType.TYPE_CLASS_NUMBER);
            alertViewBinding.edtSerialNumber.setMaxLines(1);
            alertViewBinding.edtSerialNumber.setSingleLine(true);
            InputFilter[] filterArray = new InputFilter[1];
            filterArray[0] = new InputFilter.LengthFilter(8);
            alertViewBinding.edtSerialNumber.setFilters(filterArray);
            alertViewBinding.btnSave.setText(language.get("SAVE", "Save"));
            // Blank or whitespace-only text shows an alert and keeps the dialog open; otherwise
            // the trimmed text goes to updateBTSN and the dialog closes.
            alertViewBinding.btnSave.setOnClickListener(view -> {
                if (TextUtils.isEmpty(alertViewBinding.edtSerialNumber.getText().toString().trim())) {
                    Common.showAlertDialog(this, language.get("FrigoPleaseEnterBTSN", "Please enter Smart Device Serial Number"), null, false);
                } else {
                    updateBTSN(alertViewBinding.edtSerialNumber.getText().toString().trim());
                    dialog.dismiss();
                }
            });
            alertViewBinding.btnClose.setText(language.get("CLOSE", "Close"));
            alertViewBinding.btnClose.setOnClickListener(view -> dialog.dismiss());
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every returned result is logged with its request and result codes before being
        // dispatched.
        MyBugfender.Log.d(TAG, getClass().getSimpleName() + " onActivityResult requestCode = " + requestCode + " resultCode = " + resultCode);
        switch (requestCode) {
            case FGConstant.SCANNER_BT_SN_RESULT: {
                // The result intent is read only on RESULT_OK; a cancelled or failed scan shows
                // the "not scanned" alert instead.
                if (resultCode == RESULT_OK) {
                    String result = data.getStringExtra("SCAN_RESULT");
                    MyBugfender.Log.d(TAG, "SCANNED BT_SN : " + result);
                    // An empty scan result is rejected here, so updateBTSN never receives an empty
                    // value from the scanner.
                    if (TextUtils.isEmpty(result)) {
                        Common.showAlertDialog(this, language.get("FrigoBTSNNotValid", "Smart Device Serial Number is not valid"), null, false);
                    } else {
                        updateBTSN(result);
                    }
                } else {
                    Common.showAlertDialog(this, language.get("FrigoBTSNNotScan", "Smart Device Serial Number is not scanned"), null, false);
                }
                break;
            }
            // Only the result code matters for this request: RESULT_OK shows the "sent" toast, and
            // any other code shows "cancelled".
            case 2222: {
                Toast.makeText(this, resultCode == RESULT_OK ? language.get("FrigoFeedbackSent", "Feedback sent") : language.get("FrigoFeedbackCancelled", "Feedback cancelled"), Toast.LENGTH_SHORT).show();
                break;
            }
        }
    }

    /**
     * Shared end point for scanned and typed serials, and the only place that leaves this screen
     * for the association step.
     */
    private void updateBTSN(String btSN) {
        if (TextUtils.isEmpty(btSN)) {
            // Empty input clears the field and stops; no alert is shown.
            binding.edtBTSN.setText("");
        } else {
            // The uppercased value is written to the field first, and the parsing and intent steps
            // below read it back from the field rather than from btSN.
            binding.edtBTSN.setText(btSN.toUpperCase());
            // Validation runs on the uppercased text, so a lowercase scan is judged the same as
            // its uppercase form.
            if (FGUtils.isWrongBTSN(btSN.toUpperCase())) {
                Common.showAlertDialog(this, language.get("FrigoBTSNNotValid", "Smart Device Serial Number is not valid"), null, false);
            } else {
                try {
                    // Long.parseLong accepts only an optional sign and digits, so a scanned serial
                    // containing letters throws and lands in the catch below. For example, typed
                    // "12345678" parses to 12345678L before it is converted to a MAC and
                    // formatted.
                    String mac = com.zendeto.androidlelibrary.config.Utils.getMacFormat(com.zendeto.androidlelibrary.config.Utils
                            .getSerialToMac(Long.valueOf(Long.parseLong(binding.edtBTSN.getText().toString())))).toUpperCase();
                    MyBugfender.Log.w(TAG, "Bluetooth MacAddress => " + mac);
                    // The no-argument Handler posts to the looper of the calling thread, the UI
                    // thread here. The field is read again when the runnable runs 600 ms later,
                    // and finish() drops this screen from the back stack.
                    new Handler().postDelayed(() -> {
                        Intent intent = new Intent(this, FGAssociationOnlineQC.class);
                        intent.putExtra("Selected_Device", selectedDevice);
                        intent.putExtra("CoolerSN", coolerSN);
                        intent.putExtra("BTSN", binding.edtBTSN.getText().toString());
                        intent.putExtra("MACADDRESS", mac);
                        startActivity(intent);
                        finish();
                    }, 600);
                } catch (Exception ex) {
                    MyBugfender.Log.e(TAG, ex);
                    Common.showAlertDialog(this, language.get("FrigoBTSNNotValid", "Smart Device Serial Number is not valid"), null, false);
                }
            }
        }
    }
}
