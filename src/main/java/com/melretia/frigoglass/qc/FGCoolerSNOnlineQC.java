/*
 * Lets the user enter a cooler serial number, either by scanning a barcode or by typing it into a
 * dialog, checks it, and then opens FGBTSNOnlineQC with that number. The scanner and the dialog
 * both feed updateCoolerSN: the scanner through onActivityResult with request code 100, and the
 * dialog through its Save button. updateCoolerSN strips a leading V, validates the code, writes
 * the result into edtCoolerSN and checks association. goToFactoryBTSNOnlineQC later reads the
 * serial number back from that same field. This screen closes itself once it hands over.
 */
package com.melretia.frigoglass.qc;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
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
import com.melretia.main.databinding.ActivityCoolerSnQcBinding;
import com.melretia.main.databinding.DialogSerialNumberBinding;
import com.iot.codescanner.AutoFocusMode;
import com.iot.codescanner.CodeScannerUtils;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.localization.Language;

public class FGCoolerSNOnlineQC extends BaseActivity implements View.OnClickListener {
    private static final String TAG = FGCoolerSNOnlineQC.class.getSimpleName();
    private ActivityCoolerSnQcBinding binding;
    /**
     * Never assigned in the shown code, so it stays 0 and is forwarded unchanged as the
     * "Selected_Device" extra.
     */
    private int selectedDevice = 0;
    /**
     * Set in onCreate. The menu, dialog and result handlers all call language.get, so they depend
     * on onCreate having run first.
     */
    private Language language = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        language = Language.getInstance();
        binding = DataBindingUtil.setContentView(this, R.layout.activity_cooler_sn_qc);

        setLogoInActionBar(binding.toolBarLayout.toolbar);
        binding.toolBarLayout.title.setText(getString(R.string.application_name));
        // If title lookup throws, the exception is only printed and the subtitle keeps whatever
        // text it had.
        try {
            binding.toolBarLayout.subTitle.setText(FGUtils.getTitle(this, "Online QC"));
        }
        catch (Exception e){
            e.printStackTrace();
        }

        // Both buttons share this activity as listener; onClick tells them apart by view id.
        binding.imageButtonScan.setOnClickListener(this);
        binding.btnEnterManuallyBarcode.setOnClickListener(this);

        binding.txtCoolerCheckText.setText(language.get("FrigoScanBarcodeCoolerSN", "PLEASE SCAN BARCODE FOR COOLER SN"));
        binding.txtCoolerCheckScanBarcode.setText(language.get("FrigoScanBarcode", "SCAN BARCODE"));
        binding.txtCoolerSN.setText(language.get("FrigoCoolerSN", "COOLER SN"));
        binding.btnEnterManuallyBarcode.setText(language.get("FrigoEnterManuallyBarcode", "ENTER MANUALLY BARCODE"));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.frigoglass_qc_menu, menu);
        MenuItem item_home = menu.findItem(R.id.action_home_qc);
        MenuItem item_details = menu.findItem(R.id.action_qc_details);
        MenuItem item_overview = menu.findItem(R.id.action_qc_overview);
        MenuItem item_smart_device = menu.findItem(R.id.action_qc_smart_device_check);
        MenuItem item_cooler = menu.findItem(R.id.action_qc_cooler_check);
        MenuItem item_user_feedback = menu.findItem(R.id.action_user_feedback);
        MenuItem item_logout = menu.findItem(R.id.action_logout);

        item_home.setTitle(language.get("FrigoMenuHome", "Home"));
        item_details.setTitle(language.get("FrigoMenuQCDetails", "QC Details"));
        item_overview.setTitle(language.get("FrigoMenuQCOverview", "QC Overview"));
        item_smart_device.setTitle(language.get("FrigoQCSmartDeviceCheck", "Smart Device Check"));
        item_cooler.setTitle(language.get("FrigoQCCoolerCheck", "Cooler Check"));
        item_user_feedback.setTitle(language.get("FrigoMenuUserFeedback", "User Feedback"));
        item_logout.setTitle(language.get("FrigoMenuLogout", "Logout"));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Ids not listed here fall through untouched, and the call to super below also runs for
        // the handled ids.
        switch (item.getItemId()) {
            case R.id.action_home_qc: {
                FGUtils.goToQCHome(this);
                break;
            }
            case R.id.action_qc_details: {
                FGUtils.startQCDetails(this, FGUtils.QC_OFFLINE);
                break;
            }
            case R.id.action_qc_overview: {
                FGUtils.startQCOverview(this, FGUtils.QC_ONLINE);
                break;
            }
            case R.id.action_qc_smart_device_check: {
                FGUtils.startSmartDeviceCheck(this);
                break;
            }
            case R.id.action_qc_cooler_check: {
                FGUtils.startCoolerCheck(this);
                break;
            }
            case R.id.action_user_feedback: {
                UserFeedback.sendFeedback(this);
                break;
            }
            case R.id.action_logout: {
                FGUtils.logout(this, false);
                break;
            }
        }
        // The superclass result is returned in every case, including after an item was handled
        // above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imageButtonScan) {
            scannerCoolerSN();
        } else if (v.getId() == R.id.btn_enter_manually_barcode) {
            coolerSNDialog();
        }

    }

    private void scannerCoolerSN() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // The scan area is two thirds of the screen in each direction: on a 1080x1920 display,
        // width 1080 / 1.5 = 720 and height 1920 / 1.5 = 1280. Height is passed before width.
        int displayWidth = (int) ((float) displayMetrics.widthPixels / 1.5f);
        int displayHeight = (int) ((float) displayMetrics.heightPixels / 1.5f);
        // Request code 100 must match the check in onActivityResult, or scanned codes are never
        // processed.
        CodeScannerUtils.startCodeScanner(this, FGConstant.SCANNER_COOLER_SN_RESULT, 0, displayHeight, displayWidth,
                "ONE_D_MODE", true, false, AutoFocusMode.SAFE,
                -1, language.get("FrigoCoolerSNScanMessage", "Place a Cooler SN Barcode inside rectangle to scan it"));
    }


    private void coolerSNDialog() {
        try {
            // Inflated with a null parent and attached only to this Dialog. Any failure while
            // building or showing it is printed and no dialog appears.
            DialogSerialNumberBinding b = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.dialog_serial_number, null, false);
            Dialog dialog = new Dialog(this);
            dialog.setContentView(b.getRoot());

            dialog.setTitle(language.get("FrigoEnterCoolerSN", "Enter Cooler SN"));
            // Not cancellable, so the dialog closes only through Save on success or through Close.
            dialog.setCancelable(false);
            b.edtSerialNumber.setMaxLines(1);
            b.edtSerialNumber.setSingleLine(true);

            b.btnSave.setText(language.get("SAVE", "Save"));
            // Input is trimmed before checking. The dialog closes only when updateCoolerSN returns
            // true, so on a rejected code it stays open for correction.
            b.btnSave.setOnClickListener(v -> {
                String serialNumber = b.edtSerialNumber.getText().toString().trim();
                if (updateCoolerSN(serialNumber))
                    dialog.dismiss();
            });

            b.btnClose.setText(language.get("CLOSE", "Close"));
            b.btnClose.setOnClickListener(v -> dialog.dismiss());

            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // A successful scan goes through the same updateCoolerSN path as manual entry, but the
        // scanned text is not trimmed first.
        if (requestCode == FGConstant.SCANNER_COOLER_SN_RESULT) {
            if (resultCode == RESULT_OK) {
                // Can be null; updateCoolerSN treats null like an empty string and shows message
                // 56.
                String coolerSerialCode = intent.getStringExtra("SCAN_RESULT");
                MyBugfender.Log.d(TAG, "SCANNED COOLER_SN : " + coolerSerialCode);
                updateCoolerSN(coolerSerialCode);
            } else {
                // Any non-OK scanner result, such as backing out of the scanner, shows message 54
                // instead.
                FGUtils.showCustomErrorOrAlertMessageDialog(this, 54, "FFFF00", false, null);
            }
        } else if (requestCode == 2222) {
            // For request code 2222, only a toast is shown, saying feedback was sent on RESULT_OK
            // or cancelled otherwise.
            Toast.makeText(this, resultCode == RESULT_OK ?
                    language.get("FrigoFeedbackSent", "Feedback sent") :
                    language.get("FrigoFeedbackCancelled", "Feedback cancelled"), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Normalises, validates and checks the serial number, showing a message dialog on each
     * failure. Returns true only when validation passed and the association check ran without
     * throwing. The manual dialog uses that return value to decide whether to dismiss.
     */
    private boolean updateCoolerSN(String _coolerSerialCode) {
        String coolerSerialCode = _coolerSerialCode;
        if (TextUtils.isEmpty(coolerSerialCode)) {
            FGUtils.showCustomErrorOrAlertMessageDialog(this, 56, "FF0000", true, null);
        } else {
            MyBugfender.Log.d(TAG, "MANUAL COOLER_SN : " + coolerSerialCode);

            // Only one leading V or v is removed: "V12345" becomes "12345", while "VV12" becomes
            // "V12".
            if (coolerSerialCode.startsWith("V") || coolerSerialCode.startsWith("v"))
                coolerSerialCode = coolerSerialCode.substring(1);
            Pair<Boolean, String> validatedBarcodePair = validateData(coolerSerialCode);

            // The field shows the value returned by validation when it is non-empty, and otherwise
            // the stripped input. Everything after this line reads the serial number from this
            // field, so it must be set first.
            binding.edtCoolerSN.setText(TextUtils.isEmpty(validatedBarcodePair.second) ?
                    coolerSerialCode : validatedBarcodePair.second);

            if (validatedBarcodePair.first) {
                try {
                    // Checks the normalised value from edtCoolerSN rather than the raw input. If
                    // the number is associated, message 55 is shown and no navigation happens.
                    if (Utils.isAssociated(getApplicationContext(), binding.edtCoolerSN.getText().toString(), null))
                        FGUtils.showCustomErrorOrAlertMessageDialog(this, 55, "FF0000", true, null);
                    else if (Utils.isAssociated(getApplicationContext(), binding.edtCoolerSN.getText().toString(), null)) {
                        FGUtils.showCustomErrorOrAlertMessageDialog(this, 55, "FF0000", true, null);
                    } else {
                        // Reached only when both association checks return false.
                        goToFactoryBTSNOnlineQC();
                    }
                    // True is returned after either branch above, so the dialog closes whether the
                    // number was associated or not.
                    return true;
                } catch (Exception e) {
                    // An exception from the association check is logged, message 66 is shown, and
                    // the method falls through to return false.
                    MyBugfender.Log.e(TAG, e);
                    FGUtils.showCustomErrorOrAlertMessageDialog(this, 66, "FF0000", true, null);
                }
            } else {
                // A failed validation shows message 66, the same as a failed association check,
                // and returns false.
                FGUtils.showCustomErrorOrAlertMessageDialog(this, 66, "FF0000", true, null);
            }
        }
        return false;
    }

    private Pair<Boolean, String> validateData(String barcode) {
        // Empty or null input never reaches FGUtils and yields (false, null). updateCoolerSN then
        // shows the stripped input and message 66.
        Pair<Boolean, String> result = new Pair<>(false, null);

        if (!TextUtils.isEmpty(barcode)) {
                result = FGUtils.isValidFrigoglass(barcode.trim());
        }

        return result;
    }

    private void goToFactoryBTSNOnlineQC() {
        // The Intent is built only when the 600 ms delay ends, so it carries whatever edtCoolerSN
        // holds at that moment.
        new Handler().postDelayed(() -> {
            Intent intent = new Intent(FGCoolerSNOnlineQC.this, FGBTSNOnlineQC.class);
            intent.putExtra("Selected_Device", selectedDevice);
            intent.putExtra("CoolerSN", binding.edtCoolerSN.getText().toString());
            startActivity(intent);
            // Finishing removes this screen from the back stack, so returning from FGBTSNOnlineQC
            // does not come back here.
            finish();
        }, 600);
    }

}
