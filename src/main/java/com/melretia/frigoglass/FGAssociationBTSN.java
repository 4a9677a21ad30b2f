/*
 * Screen that captures a device's Bluetooth serial number and hands it to the matching association
 * screen. Device type and cooler serial come in through intent extras. The user scans a barcode
 * (request 200) or types up to 8 digits in a dialog; both paths require checkBluetooth to pass and
 * end in updateBTSN. updateBTSN converts the serial to a MAC address and checks that it is not
 * already associated with this cooler and is available. After a 600 ms delay it starts the
 * device-specific activity with the same extras and finishes itself. The back key is swallowed, so
 * leaving goes through the menu or a completed association.
 */
package com.melretia.frigoglass;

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
import com.melretia.frigoglass.base.BaseActivity;
import com.melretia.frigoglass.utils.FGConstant;
import com.melretia.frigoglass.utils.FGUtils;
import com.melretia.main.databinding.ActivitySmartDeviceSnBinding;
import com.melretia.main.databinding.DialogSerialNumberBinding;
import com.iot.codescanner.AutoFocusMode;
import com.iot.codescanner.CodeScannerUtils;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.localization.Language;

public class FGAssociationBTSN extends BaseActivity implements View.OnClickListener {

    private static final String TAG = FGAssociationBTSN.class.getName();

    private ActivitySmartDeviceSnBinding binding;
    /**
     * Device type code from the "Selected_Device" extra, default 0. It picks both the subtitle and
     * the next activity.
     */
    private int selectedDevice = 0;
    /**
     * Cooler serial from the "CoolerSN" extra. It is forwarded to the next screen and used in the
     * already-associated check.
     */
    private String coolerSN = "";
    /**
     * Must be set before any language.get call, which is why onCreate assigns it first.
     */
    private Language language = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        language = Language.getInstance();
        binding = DataBindingUtil.setContentView(this, R.layout.activity_smart_device_sn);
        // Without extras, the defaults 0 and "" stay in place.
        if (getIntent() != null && getIntent().getExtras() != null) {
            selectedDevice = getIntent().getExtras().getInt("Selected_Device", 0);
            coolerSN = getIntent().getExtras().getString("CoolerSN", "");
        }
        // Computed after the extras are read, because the title depends on selectedDevice.
        String screenTitle = getScreenTitle();
        setLogoInActionBar(binding.toolBarLayout.toolbar);
        binding.toolBarLayout.title.setText(getString(R.string.application_name));
        binding.toolBarLayout.subTitle.setText(FGUtils.getTitle(FGAssociationBTSN.this, "Scan " + screenTitle));

        binding.txtCoolerSN.setText(language.get("FrigoCoolerSN", "COOLER SN"));
        // The cooler serial is only displayed here; it is not re-read from this field later.
        binding.edtCoolerSN.setText(coolerSN);
        binding.txtScanbarcodebtsn.setText(language.get("FrigoScanBarcodeBTSN", "PLEASE SCAN BARCODE FOR BT SN"));
        binding.txtBTSN.setText(language.get("FrigoBTSN", "BT SN"));
        binding.imageButtonScan.setOnClickListener(this);
        binding.txtscanbarcode.setText(language.get("FrigoScanBarcode", "SCAN BARCODE"));
        binding.btnEnterManuallyBarcode.setText(language.get("FrigoEnterManuallyBarcode", "ENTER MANUALLY BARCODE"));
        binding.btnEnterManuallyBarcode.setOnClickListener(this);
    }

    /**
     * get Screen Title name
     *
     * @return Title
     */
    private String getScreenTitle() {
        // Values 0, 6 and any unlisted code keep this default title.
        String title = "BT SN";
        switch (selectedDevice) {
            case FGConstant.TYPE_SMART_TAG:
                title = "Smart Tag SN";
                break;
            case FGConstant.TYPE_SOLLATEK_FFMB:
                title = "FFM-B SN";
                break;
            case FGConstant.TYPE_SOLLATEK_GBR1:
                title = "GBR1 SN";
                break;
            case FGConstant.TYPE_SOLLATEK_FFX:
                title = "FFX SN";
                break;
            case FGConstant.TYPE_SOLLATEK_FFM2BB:
                title = "FFM2BB SN";
                break;
            case FGConstant.TYPE_SOLLATEK_JEA:
                title = "JEA SN";
                break;
            case FGConstant.TYPE_SOLLATEK_FFXY:
                title = "FFXY SN";
                break;
            case FGConstant.TYPE_SMART_TAG_AON:
                title = "SmartTag AON SN";
                break;
            case FGConstant.TYPE_SMART_TRACK_AON_4G:
                title = "Smart Track AON 4G SN";
                break;
            case FGConstant.TYPE_FDEx2:
                title = "FDE";
                break;
        }
        return title;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back press, so the activity is never closed by it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Toast.makeText(getApplicationContext(),
                    language.get("FrigoBackKeyDisabled",
                            "Sorry, Back Key Is Disabled."),
                    Toast.LENGTH_SHORT).show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Every id looked up here must exist in the frigoglass_general menu, since the result of
        // findItem is used without a null check.
        super.onPrepareOptionsMenu(menu);
        MenuItem item;
        item = menu.findItem(R.id.action_home);
        item.setTitle(language.get("FrigoMenuHome", "Home"));
        item = menu.findItem(R.id.action_upload_association_data);
        item.setTitle(language.get("FrigoMenuUploadAssociationData", "Upload Association Data"));
        item = menu.findItem(R.id.action_success_association_info);
        item.setTitle(language.get("FrigoMenuSuccessAssociationInfo", "Success Association Info"));
        item = menu.findItem(R.id.action_failure_association_info);
        item.setTitle(language.get("FrigoMenuFailureAssociationInfo", "Failure Association Info"));
        item = menu.findItem(R.id.action_user_feedback);
        item.setTitle(language.get("FrigoMenuUserFeedback", "User Feedback"));
        item = menu.findItem(R.id.action_logout);
        item.setTitle(language.get("FrigoMenuLogout", "Logout"));
        item = menu.findItem(R.id.action_association_overview);
        item.setTitle(language.get("FrigoMenuAssociationOverview", "Association Overview"));
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.frigoglass_general, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each entry only delegates to FGUtils or UserFeedback. The superclass result is returned
        // for every item.
        int id = item.getItemId();
        switch (id) {
            case R.id.action_user_feedback:
                UserFeedback.sendFeedback(this);
                break;
            case R.id.action_upload_association_data:
                FGUtils.goToUploadAssociationData(this);
                break;
            case R.id.action_success_association_info:
                FGUtils.goToSuccessAssociationInfo(this);
                break;
            case R.id.action_failure_association_info:
                FGUtils.goToFailAssociationInfo(this);
                break;
            case R.id.action_logout:
                FGUtils.logout(FGAssociationBTSN.this, true);
                break;
            case R.id.action_home:
                FGUtils.goToHome(this);
                break;
            case R.id.action_association_overview:
                FGUtils.goToAssociationOverview(this);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // Both buttons do nothing unless checkBluetooth returns true.
        if (v.getId() == R.id.imageButtonScan) {
            if (FGUtils.checkBluetooth(this, true)) {
                scannerDeviceSerialBarcode();
            }
        } else if (v.getId() == R.id.btn_enter_manually_barcode) {
            if (FGUtils.checkBluetooth(this, true)) {
                deviceSerialNumberDialog();
            }
        }
    }

    /**
     * Open Barcode Scanner for Serial Barcode of the Device
     */
    private void scannerDeviceSerialBarcode() {
        // The request code 200 passed here must match the check in onActivityResult, or scan
        // results are ignored.
        CodeScannerUtils.startCodeScanner(this,
                FGConstant.SCANNER_BT_SN_RESULT,
                0,
                0.75F,
                "ONE_D_MODE",
                true,
                false,
                AutoFocusMode.SAFE,
                -1,
                language.get("FrigoBTSNScanMessage",
                        "Place a BT SN Barcode inside rectangle to scan it."));
    }

    private void deviceSerialNumberDialog() {
        try {
            // Inflated with a null parent because the view becomes the dialog's content.
            DialogSerialNumberBinding dialogBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.dialog_serial_number, null, false);
            final Dialog dialog = new Dialog(this);
            dialog.setContentView(dialogBinding.getRoot());
            dialog.setTitle(language.get("FrigoEnterBTSN", "Enter BT SN"));
            dialogBinding.edtSerialNumber.setHint(language.get("FrigoEnterSerialNumberHint", "Enter Serial Number"));
            // The number input type plus an 8-character length filter limit entry to digit strings
            // such as "12345678"; a ninth character is rejected.
            dialogBinding.edtSerialNumber.setInputType(InputType.TYPE_CLASS_NUMBER);
            dialogBinding.edtSerialNumber.setMaxLines(1);
            dialogBinding.edtSerialNumber.setSingleLine(true);
            InputFilter[] filterArray = new InputFilter[1];
            filterArray[0] = new InputFilter.LengthFilter(8);
            dialogBinding.edtSerialNumber.setFilters(filterArray);

            dialogBinding.btnSave.setText(language.get("SAVE", "Save"));
            dialogBinding.btnSave.setOnClickListener(v -> {
                // A blank entry shows message 57 and leaves the dialog open for another try.
                if (TextUtils.isEmpty(dialogBinding.edtSerialNumber.getText().toString().trim())) {
                    FGUtils.showCustomErrorOrAlertMessageDialog(FGAssociationBTSN.this, 57, "FF0000", true, null);
                } else {
                    // The trimmed text is passed on, and the dialog closes only on this path.
                    updateBTSN(dialogBinding.edtSerialNumber.getText().toString().trim());
                    dialog.dismiss();
                }
            });
            dialogBinding.btnClose.setText(language.get("CLOSE", "Close"));
            dialogBinding.btnClose.setOnClickListener(v -> dialog.dismiss());
            dialog.show();
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 200 carries a scan result in the "SCAN_RESULT" extra.
        if (requestCode == FGConstant.SCANNER_BT_SN_RESULT) {
            if (resultCode == RESULT_OK) {
                String btsn = data.getStringExtra("SCAN_RESULT");
                MyBugfender.Log.d(TAG, "SCANNED BT_SN : " + btsn);
                // An empty scan result is treated like an invalid serial and shows message 53.
                if (TextUtils.isEmpty(btsn)) {
                    FGUtils.showCustomErrorOrAlertMessageDialog(FGAssociationBTSN.this, 53, "FF0000", true, null);
                } else {
                    updateBTSN(btsn);
                }
            } else {
                // Any non-OK result, such as a cancelled scan, shows message 55 with different
                // colour and flag arguments.
                FGUtils.showCustomErrorOrAlertMessageDialog(FGAssociationBTSN.this, 55, "FFFF00", false, null);
            }
        } else if (requestCode == 2222) {
            Toast.makeText(this,
                    resultCode == RESULT_OK ?
                            language.get("FrigoFeedbackSent", "Feedback sent") :
                            language.get("FrigoFeedbackCancelled", "Feedback cancelled"),
                    Toast.LENGTH_SHORT)
                    .show();
        }
    }


    private void updateBTSN(String btsn) {

        // An empty serial just clears the BT SN field.
        if (!TextUtils.isEmpty(btsn)) {
            // The upper-cased serial is both displayed and validated.
            binding.edtBTSN.setText(btsn.toUpperCase());
            if (FGUtils.isWrongBTSN(btsn.toUpperCase())) {
                FGUtils.showCustomErrorOrAlertMessageDialog(FGAssociationBTSN.this, 53, "FF0000", true, null);
            } else {
                try {
                    // The serial is read back from the field, so it must parse as a long. Letters
                    // throw NumberFormatException, and the catch below turns that into message 53.
                    String macAddressStr = Utils.getMacFormat(Utils.getSerialToMac(Long.parseLong(binding.edtBTSN.getText().toString()))).toUpperCase();
                    MyBugfender.Log.w(TAG, "Bluetooth MacAddress : " + macAddressStr);
                    // A MAC already associated with this cooler shows message 52 and stops the
                    // flow.
                    if (com.zendeto.androidlelibrary.config.Utils.isAssociated(getApplicationContext(), coolerSN, macAddressStr)) {
                        FGUtils.showCustomErrorOrAlertMessageDialog(FGAssociationBTSN.this, 52, "FF0000", true, null);
                    } else {
                        // When the MAC is not available for association, message 51 is shown
                        // instead of navigating.
                        if (com.zendeto.androidlelibrary.config.Utils.isDeviceAvailableForAssociation(getApplicationContext(), macAddressStr)) {
                            // The Handler is created on the UI thread, so the lambda runs there
                            // 600 ms later. It reads the BT SN field at that moment, not the btsn
                            // argument.
                            new Handler().postDelayed(() -> {
                                // Every branch forwards Selected_Device, CoolerSN, BTSN and
                                // MACADDRESS and then finishes this screen. A code with no branch,
                                // such as 0, starts nothing.
                                if (selectedDevice == FGConstant.TYPE_SMART_TAG) {
                                    Intent associationIntent = new Intent(FGAssociationBTSN.this, FGSmartTagAssociation.class);
                                    associationIntent.putExtra("Selected_Device", selectedDevice);
                                    associationIntent.putExtra("CoolerSN", coolerSN);
                                    associationIntent.putExtra("BTSN", binding.edtBTSN.getText().toString());
                                    associationIntent.putExtra("MACADDRESS", macAddressStr);
                                    startActivity(associationIntent);
                                    finish();
                                } else if (selectedDevice == FGConstant.TYPE_SOLLATEK_FFMB) {
                                    Intent associationIntent = new Intent(FGAssociationBTSN.this, FGFFMBAssociation.class);
                                    associationIntent.putExtra("Selected_Device", selectedDevice);
                                    associationIntent.putExtra("CoolerSN", coolerSN);
                                    associationIntent.putExtra("BTSN", binding.edtBTSN.getText().toString());
                                    associationIntent.putExtra("MACADDRESS", macAddressStr);
                                    startActivity(associationIntent);
                                    finish();
                                } else if (selectedDevice == FGConstant.TYPE_SOLLATEK_JEA) {
                                    Intent associationIntent = new Intent(FGAssociationBTSN.this, FGJEAAssociation.class);
                                    associationIntent.putExtra("Selected_Device", selectedDevice);
                                    associationIntent.putExtra("CoolerSN", coolerSN);
                                    associationIntent.putExtra("BTSN", binding.edtBTSN.getText().toString());
                                    associationIntent.putExtra("MACADDRESS", macAddressStr);
                                    startActivity(associationIntent);
                                    finish();
                                } else if (selectedDevice == FGConstant.TYPE_SOLLATEK_GBR1) {
                                    Intent associationIntent = new Intent(FGAssociationBTSN.this, FGGBR1Association.class);
                                    associationIntent.putExtra("Selected_Device", selectedDevice);
                                    associationIntent.putExtra("CoolerSN", coolerSN);
                                    associationIntent.putExtra("BTSN", binding.edtBTSN.getText().toString());
                                    associationIntent.putExtra("MACADDRESS", macAddressStr);
                                    startActivity(associationIntent);
                                    finish();
                                } else if (selectedDevice == FGConstant.TYPE_FDEx2) {
                                    Intent associationIntent = new Intent(FGAssociationBTSN.this, FGFDEx2Association.class);
                                    associationIntent.putExtra("Selected_Device", selectedDevice);
                                    associationIntent.putExtra("CoolerSN", coolerSN);
                                    associationIntent.putExtra("BTSN", binding.edtBTSN.getText().toString());
                                    associationIntent.putExtra("MACADDRESS", macAddressStr);
                                    startActivity(associationIntent);
                                    finish();
                                } else if (selectedDevice == FGConstant.TYPE_SOLLATEK_FFX) {
                                    Intent associationIntent = new Intent(FGAssociationBTSN.this, FGFFXAssociation.class);
                                    associationIntent.putExtra("Selected_Device", selectedDevice);
                                    associationIntent.putExtra("CoolerSN", coolerSN);
                                    associationIntent.putExtra("BTSN", binding.edtBTSN.getText().toString());
                                    associationIntent.putExtra("MACADDRESS", macAddressStr);
                                    startActivity(associationIntent);
                                    finish();
                                } else if (selectedDevice == FGConstant.TYPE_SOLLATEK_FFXY) {
                                    // Extras and navigation wait until the user answers the plugin
                                    // question. Choosing the first option (which == 0) sets
                                    // isPluginConnected to true.
                                    final Intent associationIntent = new Intent(FGAssociationBTSN.this, FGFFXYAssociation.class);
                                    FGUtils.choosePluginType(FGAssociationBTSN.this, language.get("PluginInformation", "Does plugin connected with the device?"), (dialog, which) -> {
                                        dialog.dismiss();
                                        boolean isPluginConnected = false;
                                        if (which == 0) {
                                            isPluginConnected = true;
                                        }
                                        associationIntent.putExtra("isPluginConnected", isPluginConnected);
                                        associationIntent.putExtra("Selected_Device", selectedDevice);
                                        associationIntent.putExtra("CoolerSN", coolerSN);
                                        associationIntent.putExtra("BTSN", binding.edtBTSN.getText().toString());
                                        associationIntent.putExtra("MACADDRESS", macAddressStr);
                                        startActivity(associationIntent);
                                        finish();
                                    });

                                } else if (selectedDevice == FGConstant.TYPE_SOLLATEK_FFM2BB) {
                                    Intent associationIntent = new Intent(FGAssociationBTSN.this, FGFFM2BBAssociation.class);
                                    associationIntent.putExtra("Selected_Device", selectedDevice);
                                    associationIntent.putExtra("CoolerSN", coolerSN);
                                    associationIntent.putExtra("BTSN", binding.edtBTSN.getText().toString());
                                    associationIntent.putExtra("MACADDRESS", macAddressStr);
                                    startActivity(associationIntent);
                                    finish();
                                } else if (selectedDevice == FGConstant.TYPE_SMART_TRACK_AON) {
                                    // Types 6, 9 and 10 hide the soft keyboard before leaving the
                                    // screen.
                                    Utils.hideSoftKeyboard(binding.edtBTSN);
                                    Intent associationIntent = new Intent(FGAssociationBTSN.this, FGSmartTrackAONAssociation.class);
                                    associationIntent.putExtra("Selected_Device", selectedDevice);
                                    associationIntent.putExtra("CoolerSN", coolerSN);
                                    associationIntent.putExtra("BTSN", binding.edtBTSN.getText().toString());
                                    associationIntent.putExtra("MACADDRESS", macAddressStr);
                                    startActivity(associationIntent);
                                    finish();
                                } else if (selectedDevice == FGConstant.TYPE_SMART_TAG_AON) {
                                    Utils.hideSoftKeyboard(binding.edtBTSN);
                                    Intent associationIntent = new Intent(FGAssociationBTSN.this, FGSmartTagAONAssociation.class);
                                    associationIntent.putExtra("Selected_Device", selectedDevice);
                                    associationIntent.putExtra("CoolerSN", coolerSN);
                                    associationIntent.putExtra("BTSN", binding.edtBTSN.getText().toString());
                                    associationIntent.putExtra("MACADDRESS", macAddressStr);
                                    startActivity(associationIntent);
                                    finish();
                                } else if (selectedDevice == FGConstant.TYPE_SMART_TRACK_AON_4G) {
                                    Utils.hideSoftKeyboard(binding.edtBTSN);
                                    Intent associationIntent = new Intent(FGAssociationBTSN.this, FGSmartTrackAON4GAssociation.class);
                                    associationIntent.putExtra("Selected_Device", selectedDevice);
                                    associationIntent.putExtra("CoolerSN", coolerSN);
                                    associationIntent.putExtra("BTSN", binding.edtBTSN.getText().toString());
                                    associationIntent.putExtra("MACADDRESS", macAddressStr);
                                    startActivity(associationIntent);
                                    finish();
                                }
                            }, 600);
                        } else {
                            FGUtils.showCustomErrorOrAlertMessageDialog(FGAssociationBTSN.this, 51, "FF0000", true, null);
                        }
                    }
                } catch (Exception e) {
                    // Any failure in conversion or lookup is logged and reported with the same
                    // message 53 used for a wrong serial.
                    MyBugfender.Log.e(TAG, e);
                    FGUtils.showCustomErrorOrAlertMessageDialog(FGAssociationBTSN.this, 53, "FF0000", true, null);
                }

            }
        } else {
            binding.edtBTSN.setText("");
        }
    }
}
