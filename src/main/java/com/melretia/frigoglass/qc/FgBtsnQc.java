/*
 * Lets a QC user attach a Bluetooth smart device to a cooler. The cooler serial comes in the
 * launching intent, and the device serial is either read with the camera code scanner or typed
 * into a dialog. Both routes end in updateBTSN, which shows the value, rejects malformed serials,
 * converts the numeric serial into a MAC address and asks the local association checks whether
 * this cooler may use that device. On success it forwards the QC type, cooler serial, device
 * serial and MAC to FGAssociationQC and closes itself. Bluetooth is checked on creation and again
 * before each entry route.
 */
package com.melretia.frigoglass.qc;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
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
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.localization.Language;

public class FgBtsnQc extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "FgBtsnQc";

    private ActivityFrigoglassBtsnQcBinding binding;
    /**
     * QC type read from the launching intent, defaulting to 0; this screen never reads it and only
     * passes it on to FGAssociationQC.
     */
    private int selectedQCType = 0;
    /**
     * Cooler serial from the intent, empty when absent; used both for the association lookup and
     * as an extra for the next screen.
     */
    private String coolerSN = "";
    private Language language = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        language = Language.getInstance();
        binding = DataBindingUtil.setContentView(this, R.layout.activity_frigoglass_btsn_qc);
        // Extras are optional: without them the QC type stays 0 and the cooler serial stays empty
        // for every later step.
        if (getIntent() != null && getIntent().getExtras() != null) {
            selectedQCType = getIntent().getExtras().getInt("key_selected_qc", 0);
            coolerSN = getIntent().getExtras().getString("CoolerSN", "");
        }
        setLogoInActionBar(binding.toolBarLayout.toolbar);
        binding.toolBarLayout.title.setText(getString(R.string.application_name));
        // A failure while building the subtitle is only printed, so the rest of the screen still
        // sets up.
        try {
            binding.toolBarLayout.subTitle.setText(FGUtils.getTitle(this, "Offline QC"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        binding.edtCoolerSN.setText(coolerSN);
        binding.imageButtonScan.setOnClickListener(this);
        //language work
        //set here all label and text of this activity dynamically
        binding.btnEnterManuallyBarcode.setText(language.get("FrigoEnterManuallyBarcode", "ENTER MANUALLY BARCODE"));
        binding.btnEnterManuallyBarcode.setOnClickListener(this);

        //language work
        binding.txtFrigoQCBTCoolerSN.setText(language.get("FrigoCoolerSN", "COOLER SN"));
        binding.txtScanBTSN.setText(language.get("FrigoScanBarcodeBTSN", "PLEASE SCAN BARCODE FOR BT SN"));
        binding.txtScanBTSNBarcode.setText(language.get("FrigoScanBarcode", "SCAN BARCODE"));
        //language work
        binding.btnEnterManuallyBarcode.setText(language.get("FrigoEnterManuallyBarcode", "ENTER MANUALLY BARCODE"));

        // The result is ignored here; the same check is repeated on each button press, and that is
        // where it gates scanning and manual entry.
        FGUtils.checkBluetooth(this, true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.frigoglass_qc_menu, menu);
        MenuItem itemHome = menu.findItem(R.id.action_home_qc);
        MenuItem itemQCDetails = menu.findItem(R.id.action_qc_details);
        MenuItem itemQCOverview = menu.findItem(R.id.action_qc_overview);
        MenuItem itemSmartDeviceCheck = menu.findItem(R.id.action_qc_smart_device_check);
        MenuItem itemCoolerCheck = menu.findItem(R.id.action_qc_cooler_check);
        MenuItem itemUserFeedback = menu.findItem(R.id.action_user_feedback);
        MenuItem itemLogOut = menu.findItem(R.id.action_logout);

        //language work
        itemHome.setTitle(language.get("FrigoMenuHome", "Home"));
        itemQCDetails.setTitle(language.get("FrigoMenuQCDetails", "QC Details"));
        itemQCOverview.setTitle(language.get("FrigoMenuQCOverview", "QC Overview"));
        itemSmartDeviceCheck.setTitle(language.get("FrigoQCSmartDeviceCheck", "Smart Device Check"));
        itemCoolerCheck.setTitle(language.get("FrigoQCCoolerCheck", "Cooler Check"));
        itemUserFeedback.setTitle(language.get("FrigoMenuUserFeedback", "User Feedback"));
        itemLogOut.setTitle(language.get("FrigoMenuLogout", "Logout"));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        switch (id) {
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
        // Both entry routes open only if the Bluetooth check returns true; otherwise the click
        // does nothing further.
        if (view.getId() == R.id.imageButtonScan) {
            if (FGUtils.checkBluetooth(this, true)) {
                scannerBTSN();
            }
        } else if (view.getId() == R.id.btn_enter_manually_barcode) {
            if (FGUtils.checkBluetooth(this, true)) {
                deviceSerialNumberDialog();
            }
        }
    }


    /**
     * Opens the camera scanner in one-dimensional barcode mode with request code 200, which
     * onActivityResult matches to receive the scanned text.
     */
    private void scannerBTSN() {
        CodeScannerUtils.startCodeScanner(
                this,
                FGConstant.SCANNER_BT_SN_RESULT,
                0,
                0.75f,
                "ONE_D_MODE",
                true, false,
                AutoFocusMode.SAFE, -1
                , language.get("FrigoBTSNScanMessage", "Place a BT SN Barcode inside rectangle to scan it."));
    }


    /**
     * Builds a non-cancelable dialog, so only Save with a value or Close dismisses it. Input is
     * numeric, single line and at most 8 characters. Save trims the text; if it is empty an alert
     * is shown and the dialog stays open, otherwise the text goes to updateBTSN and the dialog is
     * dismissed.
     */
    private void deviceSerialNumberDialog() {
        try {
            DialogSerialNumberBinding dialogBinding = DataBindingUtil
                    .inflate(LayoutInflater.from(this), R.layout.dialog_serial_number, null, false);
            Dialog mDialog = new Dialog(this);
            mDialog.setContentView(dialogBinding.getRoot());
            mDialog.setCancelable(false);
            mDialog.setTitle(language.get("FrigoEnterBTSN", "Enter BT SN"));
            dialogBinding.edtSerialNumber.setInputType(InputType.TYPE_CLASS_NUMBER);
            dialogBinding.edtSerialNumber.setMaxLines(1);
            dialogBinding.edtSerialNumber.setSingleLine(true);
            final InputFilter[] FilterArray = new InputFilter[1];
            FilterArray[0] = new InputFilter.LengthFilter(8);
            dialogBinding.edtSerialNumber.setFilters(FilterArray);
            dialogBinding.btnSave.setText(language.get("SAVE", "Save"));
            dialogBinding.btnSave.setOnClickListener(view -> {
                if (TextUtils.isEmpty(dialogBinding.edtSerialNumber.getText().toString().trim())) {
                    Common.showAlertDialog(this, language.get("FrigoPleaseEnterBTSN", "Please enter Smart Device Serial Number"), null, false);
                } else {
                    updateBTSN(dialogBinding.edtSerialNumber.getText().toString().trim());
                    mDialog.dismiss();
                }
            });
            dialogBinding.btnClose.setText(language.get("CLOSE", "Close"));
            dialogBinding.btnClose.setOnClickListener(view -> mDialog.dismiss());
            mDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // An empty scan text and any non-OK result code both end in the same not-valid alert;
            // only a non-empty text reaches updateBTSN.
            case FGConstant.SCANNER_BT_SN_RESULT:
                if (resultCode == RESULT_OK) {
                    String result = data.getStringExtra("SCAN_RESULT");
                    MyBugfender.Log.d(TAG, "SCANNED BT_SN : " + result);
                    if (TextUtils.isEmpty(result)) {
                        Common.showAlertDialog(this, language.get("FrigoBTSNNotValid", "Smart Device Serial Number is not valid"), null, false);
                    } else updateBTSN(result);
                } else {
                    Common.showAlertDialog(this, language.get("FrigoBTSNNotValid", "Smart Device Serial Number is not valid"), null, false);
                }
                break;
            // Results for request code 2222 are only reported with a toast: sent on OK, cancelled
            // otherwise.
            case 2222: {
                if (resultCode == RESULT_OK) {
                    Toast.makeText(this, language.get("FrigoFeedbackSent", "Feedback sent"), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, language.get("FrigoFeedbackCancelled", "Feedback cancelled"), Toast.LENGTH_SHORT).show();
                }
            }
            break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed: it starts the cooler serial screen FGCoolerSNQC and finishes this one,
        // so the default back handling never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(this, FGCoolerSNQC.class);
            startActivity(intent);
            this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Empty input just clears the field. Otherwise the upper-cased serial is shown and checked
     * with isWrongBTSN, then read back from the field, parsed as a long and turned into a
     * formatted upper-case MAC. For example, a scan of 12345678 becomes 12345678L before
     * conversion. A value with letters that passes isWrongBTSN makes parseLong throw
     * NumberFormatException, and the catch below turns that into the not-valid alert.
     */
    private void updateBTSN(String btsn) {
        if (TextUtils.isEmpty(btsn)) {
            binding.edtBTSN.setText("");
        } else {
            binding.edtBTSN.setText(btsn.toUpperCase());

            if (FGUtils.isWrongBTSN(btsn.toUpperCase())) {
                Common.showAlertDialog(FgBtsnQc.this, language.get("FrigoBTSNNotValid", "Smart Device Serial Number is not valid"), null, false);
            } else {
                try {
                    // Parses the field text rather than the argument, so the value converted is
                    // exactly the upper-cased text just displayed.
                    String macAddress = Utils.getMacFormat(Utils.getSerialToMac(Long.valueOf(Long.parseLong(binding.edtBTSN.getText().toString())))).toUpperCase();
                    MyBugfender.Log.w(TAG, "Bluetooth MacAddress => " + macAddress);

                    boolean isDeviceAssociated = Utils.isAssociated(getApplicationContext(), coolerSN, macAddress);
                    boolean isDeviceAvailableForAssociation = Utils.isDeviceAvailableForAssociation(getApplicationContext(), macAddress);

                    // Either an existing association between this cooler and the MAC, or the
                    // device being free, lets QC continue; otherwise an alert is shown and the
                    // screen stays open.
                    if (isDeviceAssociated || isDeviceAvailableForAssociation) {
                        // Navigation runs after 600 ms. The extras carry the QC type and cooler
                        // serial forward unchanged, together with the field's device serial and
                        // the derived MAC, and this activity finishes in the same callback.
                        new Handler().postDelayed(() -> {
                            Intent intent = new Intent(this, FGAssociationQC.class);
                            intent.putExtra("key_selected_qc", selectedQCType);
                            intent.putExtra("CoolerSN", coolerSN);
                            intent.putExtra("BTSN", binding.edtBTSN.getText().toString());
                            intent.putExtra("MACADDRESS", macAddress);
                            startActivity(intent);
                            this.finish();
                        }, 600);
                    } else {
                        Common.showAlertDialog(FgBtsnQc.this, language.get("FrigoDeviceNotAvailableForAssociation", "Smart Device is not available for association"), null, false);
                    }
                } catch (Exception e) {
                    MyBugfender.Log.e(TAG, e);
                    Common.showAlertDialog(FgBtsnQc.this, language.get("FrigoBTSNNotValid", "Smart Device Serial Number is not valid"), null, false);
                }
            }
        }

    }
}
