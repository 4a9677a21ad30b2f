/*
 * Offline counterpart of the cooler serial number screen. The serial number comes from a barcode
 * scan (request code 100) or from a manual-entry dialog. Both go through updateCoolerSN, which
 * strips a leading V, validates the code, shows it in edtCoolerSN and checks association. On
 * success it opens FgBtsnQc after a short delay, passing along the QC type this screen received in
 * its start Intent. This activity stays open underneath.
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

public class FGCoolerSNQC extends BaseActivity implements View.OnClickListener {

    private static final String TAG = FGCoolerSNQC.class.getSimpleName();
    private ActivityCoolerSnQcBinding binding;
    /**
     * Read from the "key_selected_qc" extra in onCreate, defaulting to 0, and forwarded under the
     * same key to FgBtsnQc.
     */
    private int selectedQCType = 0;
    private Language language = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        language = Language.getInstance();
        binding = DataBindingUtil.setContentView(this, R.layout.activity_cooler_sn_qc);

        setLogoInActionBar(binding.toolBarLayout.toolbar);
        binding.toolBarLayout.title.setText(getString(R.string.application_name));
        // A throwing title lookup is printed and ignored, so the screen still opens with the
        // subtitle left as it was.
        try {
            binding.toolBarLayout.subTitle.setText(FGUtils.getTitle(this, "Offline QC"));
        }
        catch (Exception e){
            e.printStackTrace();
        }

        // Both null checks guard against a launch without extras; in that case selectedQCType
        // keeps 0.
        if (getIntent() != null && getIntent().getExtras() != null)
            selectedQCType = getIntent().getExtras().getInt("key_selected_qc", 0);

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
        // Only these ids are handled; the super call below runs for every item, handled or not.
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
        // The scan rectangle uses two thirds of each screen dimension: 720x1280 on a 1080x1920
        // display. Height is passed before width.
        int displayWidth = (int) ((float) displayMetrics.widthPixels / 1.5f);
        int displayHeight = (int) ((float) displayMetrics.heightPixels / 1.5f);
        // Request code 100 ties this scan to the branch in onActivityResult.
        CodeScannerUtils.startCodeScanner(this, FGConstant.SCANNER_COOLER_SN_RESULT, 0, displayHeight, displayWidth,
                "ONE_D_MODE", true, false, AutoFocusMode.SAFE,
                -1, language.get("FrigoCoolerSNScanMessage", "Place a Cooler SN Barcode inside rectangle to scan it"));
    }


    private void coolerSNDialog() {
        try {
            DialogSerialNumberBinding b = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.dialog_serial_number, null, false);
            Dialog dialog = new Dialog(this);
            dialog.setContentView(b.getRoot());

            // Back presses and outside touches do not close the dialog; only Close or a successful
            // Save does.
            dialog.setCancelable(false);
            dialog.setTitle(language.get("FrigoEnterCoolerSN", "Enter Cooler SN"));
            b.edtSerialNumber.setMaxLines(1);
            b.edtSerialNumber.setSingleLine(true);

            b.btnSave.setText(language.get("SAVE", "Save"));
            // The field is trimmed before checking, and the dialog stays open whenever
            // updateCoolerSN returns false.
            b.btnSave.setOnClickListener(v -> {
                String serialNumber = b.edtSerialNumber.getText().toString().trim();
                if (updateCoolerSN(serialNumber))
                    dialog.dismiss();
            });

            b.btnClose.setText(language.get("CLOSE", "Close"));
            b.btnClose.setOnClickListener(v -> dialog.dismiss());

            // Errors while inflating or showing the dialog are printed and swallowed, so the user
            // simply sees nothing.
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Results from other request codes, apart from 2222 below, are ignored.
        if (requestCode == FGConstant.SCANNER_COOLER_SN_RESULT) {
            if (resultCode == RESULT_OK) {
                // May be null; updateCoolerSN shows message 56 for null or empty input.
                String coolerSerialCode = intent.getStringExtra("SCAN_RESULT");
                MyBugfender.Log.d(TAG, "SCANNED COOLER_SN : " + coolerSerialCode);
                updateCoolerSN(coolerSerialCode);
            }
            else {
                // A non-OK scanner result gives message 54 and leaves the serial number field
                // unchanged.
                FGUtils.showCustomErrorOrAlertMessageDialog(this, 54, "FFFF00", false, null);
            }
        } else if (requestCode == 2222) {
            // Request code 2222 only reports feedback as sent or cancelled in a toast.
            Toast.makeText(this, resultCode == RESULT_OK ?
                    language.get("FrigoFeedbackSent", "Feedback sent") :
                    language.get("FrigoFeedbackCancelled", "Feedback cancelled"), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns true only when validation passed and the association check completed without an
     * exception. The return value is used solely by the manual dialog to decide whether to
     * dismiss; scanned results ignore it.
     */
    private boolean updateCoolerSN(String _coolerSerialCode) {
        String coolerSerialCode = _coolerSerialCode;
        if (TextUtils.isEmpty(coolerSerialCode)) {
            FGUtils.showCustomErrorOrAlertMessageDialog(this, 56, "FF0000", true, null);
        } else {
            MyBugfender.Log.d(TAG, "MANUAL COOLER_SN : " + coolerSerialCode);

            // Removes at most one leading V or v: "v998" becomes "998".
            if (coolerSerialCode.startsWith("V") || coolerSerialCode.startsWith("v"))
                coolerSerialCode = coolerSerialCode.substring(1);
            Pair<Boolean, String> validatedBarcodePair = validateData(coolerSerialCode);

            // The validated text replaces the input when non-empty. Later steps and
            // goToFactoryBTSNQC read from this field, so it must be written before them.
            binding.edtCoolerSN.setText(TextUtils.isEmpty(validatedBarcodePair.second) ?
                    coolerSerialCode : validatedBarcodePair.second);
            if (validatedBarcodePair.first) {
                try {
                    // Both checks read the normalised number from the field. An associated number
                    // shows message 55 and does not navigate.
                    if (Utils.isAssociated(getApplicationContext(), binding.edtCoolerSN.getText().toString(), null))
                        FGUtils.showCustomErrorOrAlertMessageDialog(this, 55, "FF0000", true, null);
                    else if (Utils.isAssociated(getApplicationContext(), binding.edtCoolerSN.getText().toString(), null)) {
                        FGUtils.showCustomErrorOrAlertMessageDialog(this, 55, "FF0000", true, null);
                    } else {
                        goToFactoryBTSNQC();
                    }
                    // True is returned both after message 55 and after starting navigation, so
                    // Save closes the dialog in either case.
                    return true;
                } catch (Exception e) {
                    // A throwing association check is logged, message 66 is shown, and control
                    // reaches return false.
                    MyBugfender.Log.e(TAG, e);
                    FGUtils.showCustomErrorOrAlertMessageDialog(this, 66, "FF0000", true, null);
                }
            } else {
                // Validation failure reuses message 66 and returns false.
                FGUtils.showCustomErrorOrAlertMessageDialog(this, 66, "FF0000", true, null);
            }
        }
        return false;
    }

    private Pair<Boolean, String> validateData(String barcode) {
        // Empty or null input skips FGUtils and yields (false, null), which leads to message 66.
        Pair<Boolean, String> result = new Pair<>(false, null);
        if (!TextUtils.isEmpty(barcode))
            result = FGUtils.isValidFrigoglass(barcode.trim());

        return result;
    }

    public void goToFactoryBTSNQC() {
        // Runs after 600 ms and reads edtCoolerSN at that point, not at call time.
        new Handler().postDelayed(() -> {
            Intent intent = new Intent(FGCoolerSNQC.this, FgBtsnQc.class);
            intent.putExtra("key_selected_qc", selectedQCType);
            intent.putExtra("CoolerSN", binding.edtCoolerSN.getText().toString());
            // Unlike the online screen, this activity is not finished, so back navigation from
            // FgBtsnQc returns here.
            startActivity(intent);
        }, 600);
    }

}
