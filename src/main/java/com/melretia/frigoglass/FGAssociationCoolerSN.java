/*
 * Drives the cooler serial step of an association flow: the user either scans a barcode with the
 * code scanner or types the serial into a dialog, and both paths run only after
 * FGUtils.checkBluetooth passes. Either input reaches updateCoolerSN, which strips one leading V
 * or v, validates the serial through FGUtils.isValidFrigoglass, shows the result in edtCoolerSN
 * and checks Utils.isAssociated. An unassociated serial starts FGAssociationBTSN with the selected
 * device and the serial, then closes this screen.
 */
package com.melretia.frigoglass;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;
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
import com.melretia.main.databinding.ActivityCoolerSnBinding;
import com.melretia.main.databinding.DialogSerialNumberBinding;
import com.iot.codescanner.AutoFocusMode;
import com.iot.codescanner.CodeScannerUtils;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.localization.Language;

public class FGAssociationCoolerSN extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "FactoryAssociationCoolerSN";

    private ActivityCoolerSnBinding binding;

    /**
     * Value of the Selected_Device extra, 0 when absent; it is read once in onCreate and passed on
     * unchanged to the next screen.
     */
    private int selectedDevice = 0;
    private Language language = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.language = Language.getInstance();
        this.setTitle("Scan Cooler SN");

        this.binding = DataBindingUtil.setContentView(this, R.layout.activity_cooler_sn);
        setLogoInActionBar(this.binding.toolBarLayout.toolbar);
        this.binding.toolBarLayout.title.setText(getString(R.string.application_name));

        // A failure while building the subtitle is only logged, so the rest of the screen still
        // sets up.
        try {
            this.binding.toolBarLayout.subTitle.setText(FGUtils.getTitle(this,"Scan Cooler SN"));
        }catch (Exception e){
            MyBugfender.Log.e(TAG, e);
        }


        // Both the intent and its extras are checked, so a launch without extras keeps the default
        // 0.
        if(getIntent() != null && getIntent().getExtras() != null){
            this.selectedDevice = getIntent().getExtras().getInt("Selected_Device",0);
        }

        this.binding.txtScanCoolerSNLabel.setText(this.language.get("FrigoScanBarcodeCoolerSN","PLEASE SCAN BARCODE FOR COOLER SN"));

        this.binding.imageButtonScan.setOnClickListener(this);
        this.binding.txtScanBarcodeLabel.setText(this.language.get("FrigoScanBarcode","SCAN BARCODE"));
        this.binding.txtCoolerSN.setText(this.language.get("FrigoCoolerSN","COOLER SN"));
        this.binding.btnEnterManuallyBarcode.setText(this.language.get("FrigoEnterManuallyBarcode","ENTER MANUALLY BARCODE"));
        this.binding.btnEnterManuallyBarcode.setOnClickListener(this);

    }

    /**
     * Consumes the back key and shows a toast, so this step can be left only through the menu or
     * by completing it; other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Toast.makeText(
                    getApplicationContext(),
                    this.language.get("FrigoBackKeyDisabled",
                            "Sorry, Back Key Is Disabled."),Toast.LENGTH_SHORT).show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Titles are localized each time the menu is prepared; every item looked up here must exist in
     * frigoglass_general, or findItem returns null and setTitle throws.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        menu.findItem(R.id.action_home).setTitle(this.language.get("FrigoMenuHome", "Home"));
        menu.findItem(R.id.action_upload_association_data).setTitle(this.language.get("FrigoMenuUploadAssociationData","Upload Association Data"));
        menu.findItem(R.id.action_success_association_info).setTitle(this.language.get("FrigoMenuSuccessAssociationInfo","Success Association Info"));
        menu.findItem(R.id.action_failure_association_info).setTitle(this.language.get("FrigoMenuFailureAssociationInfo","Failure Association Info"));
        menu.findItem(R.id.action_user_feedback).setTitle(this.language.get("FrigoMenuUserFeedback","User Feedback"));
        menu.findItem(R.id.action_logout).setTitle(this.language.get("FrigoMenuLogout", "Logout"));
        menu.findItem(R.id.action_association_overview).setTitle(this.language.get("FrigoMenuAssociationOverview", "Association Overview"));
		
		return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.frigoglass_general, menu);
        return true;
    }

    /**
     * Each entry hands navigation or an action to FGUtils, UserFeedback or Utils, and the call
     * still falls through to the superclass handler, whose result is returned. action_db_backup is
     * handled here although onPrepareOptionsMenu gives it no localized title.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();

        switch (id)
        {
            case R.id.action_home:
                FGUtils.goToHome(FGAssociationCoolerSN.this);
                break;

            case R.id.action_upload_association_data:
                FGUtils.goToUploadAssociationData(FGAssociationCoolerSN.this);
                break;

            case R.id.action_success_association_info:
                FGUtils.goToSuccessAssociationInfo(FGAssociationCoolerSN.this);
                break;

            case R.id.action_failure_association_info:
                FGUtils.goToFailAssociationInfo(FGAssociationCoolerSN.this);
                break;

            case R.id.action_user_feedback:
                UserFeedback.sendFeedback(FGAssociationCoolerSN.this);
                break;

            case R.id.action_logout:
                FGUtils.logout(FGAssociationCoolerSN.this,true);
                break;

			case R.id.action_db_backup:
                Utils.copyDBToLocal(FGAssociationCoolerSN.this);
                break;

            case R.id.action_association_overview:
                FGUtils.goToAssociationOverview(FGAssociationCoolerSN.this);
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Both buttons need FGUtils.checkBluetooth(this, true) to return true before any input is
     * taken.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.imageButtonScan) {
            if (FGUtils.checkBluetooth(this,true)) {
                scannerCoolerSN();
            }
        } else if (view.getId() == R.id.btn_enter_manually_barcode) {
            if (FGUtils.checkBluetooth(this,true)) {
                coolerSNDialog();
            }
        }
    }
	
    /**
     * Opens the scanner with request code 100, which onActivityResult matches to receive the
     * result. The frame is two thirds of the screen: on a 1080 by 1920 display, 1080 / 1.5 = 720
     * and 1920 / 1.5 = 1280, and the height is passed before the width.
     */
    private void scannerCoolerSN() {

        int SCR_WIDTH = (int) (getResources().getDisplayMetrics().widthPixels / 1.5f);
        int SCR_HEIGHT = (int) (getResources().getDisplayMetrics().heightPixels / 1.5f);

        CodeScannerUtils.startCodeScanner(this, FGConstant.SCANNER_COOLER_SN_RESULT, 0, SCR_HEIGHT, SCR_WIDTH, "BARCODES_QR_CODE_MODE", true, false, AutoFocusMode.SAFE, -1,this.language.get("FrigoCoolerSNScanMessage","Place a Cooler SN Barcode inside rectangle to scan it"));
    }
	
    /**
     * Builds a new dialog on each call. Save trims the text and closes the dialog only when
     * updateCoolerSN returns true, so empty or invalid input leaves it open for correction; Close
     * dismisses it without validating.
     */
    private void coolerSNDialog() {
        try {
            final DialogSerialNumberBinding dialogBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.dialog_serial_number, null, false);

            final Dialog dialog = new Dialog(this);
            dialog.setContentView(dialogBinding.getRoot());
            dialog.setTitle(this.language.get("FrigoEnterCoolerSN","Enter Cooler SN"));
            dialogBinding.edtSerialNumber.setHint(this.language.get("FrigoEnterSerialNumberHint","Enter Serial Number"));
            dialogBinding.edtSerialNumber.setMaxLines(1);
            dialogBinding.edtSerialNumber.setSingleLine(true);

            dialogBinding.btnSave.setText(this.language.get("SAVE","Save"));
            dialogBinding.btnSave.setOnClickListener(view -> {
                if(updateCoolerSN(dialogBinding.edtSerialNumber.getText().toString().trim())){
                    dialog.dismiss();
                }
            });

            dialogBinding.btnClose.setText(this.language.get("CLOSE","Close"));
            dialogBinding.btnClose.setOnClickListener(view -> dialog.dismiss());

            dialog.show();

        }catch (Exception e){
            MyBugfender.Log.e(TAG,e);
        }
    }
	
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 matches scannerCoolerSN; any result other than OK shows alert code 54
        // and no serial is processed.
        if (requestCode == FGConstant.SCANNER_COOLER_SN_RESULT) {
            if (resultCode == Activity.RESULT_OK) {
                // The scanned text reaches updateCoolerSN untrimmed; only the manual path trims
                // before the call, although validateData trims the value it validates.
                final String scanResult = data.getStringExtra("SCAN_RESULT");
                MyBugfender.Log.d(TAG, "SCANNED COOLER_SN : " + scanResult);
                updateCoolerSN(scanResult);
            }else{
                FGUtils.showCustomErrorOrAlertMessageDialog(this, 54,"FFFF00",false,null);
            }
        }else if (requestCode == 2222){
            if(resultCode == Activity.RESULT_OK){
                Toast.makeText(this, this.language.get("FrigoFeedbackSent", "Feedback sent"), Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(this, this.language.get("FrigoFeedbackCancelled", "Feedback cancelled"), Toast.LENGTH_SHORT).show();
            }
        }
    }
	
    /**
     * Returns true when validation passes and the association lookup does not throw, even when the
     * serial is already associated and alert 55 is shown. Empty input, invalid input or a lookup
     * error returns false, and the result only decides whether the manual dialog closes.
     */
    private boolean updateCoolerSN(String newCoolerSN) {

        boolean isValid = false;

        if(TextUtils.isEmpty(newCoolerSN)) {
            FGUtils.showCustomErrorOrAlertMessageDialog(this,56,"FF0000",true,null);
        }else{

            MyBugfender.Log.d(TAG,"MANUAL COOLER_SN : " + newCoolerSN);
            // Only one leading V or v is removed: V12345 becomes 12345 and VV1 becomes V1.
            if(newCoolerSN.startsWith("V") || newCoolerSN.startsWith("v")){
                newCoolerSN = newCoolerSN.substring(1);
            }

            final Pair<Boolean, String> response = validateData(newCoolerSN);
            // Shows the value returned by validation when it is non-empty, otherwise the stripped
            // input; the association check and the next screen read this field, not newCoolerSN.
            this.binding.edtCoolerSN.setText(!TextUtils.isEmpty(response.second)?response.second:newCoolerSN);

            if(response.first){
                try {
                    boolean isAssigned = Utils.isAssociated(FGAssociationCoolerSN.this.getApplicationContext(),this.binding.edtCoolerSN.getText().toString(),null);
                    if(isAssigned){
                        FGUtils.showCustomErrorOrAlertMessageDialog(this,55,"FF0000",true,null);
                    }else{
                        // The next screen starts after 600 ms and this one finishes, so back
                        // cannot return here; the serial is read from edtCoolerSN when the delay
                        // ends.
                        new Handler().postDelayed(() -> {
                            Intent intent = new Intent(FGAssociationCoolerSN.this,FGAssociationBTSN.class);
                            intent.putExtra("Selected_Device",FGAssociationCoolerSN.this.selectedDevice);
                            intent.putExtra("CoolerSN",FGAssociationCoolerSN.this.binding.edtCoolerSN.getText().toString());
                            startActivity(intent);
                            finish();
                        },600);
                    }
                    isValid =  true;
                } catch (Exception e) {
                    MyBugfender.Log.e(TAG,e);
                    FGUtils.showCustomErrorOrAlertMessageDialog(this,66,"FF0000",true,null);
                }
            }else{
                FGUtils.showCustomErrorOrAlertMessageDialog(this,66,"FF0000",true,null);
            }
        }

        return isValid;
    }

    /**
     * Empty input yields (false, null) without calling FGUtils; otherwise the trimmed serial goes
     * to FGUtils.isValidFrigoglass, whose pair carries validity first and the value to display
     * second.
     */
    private Pair<Boolean,String> validateData(String coolerSN){
        if(TextUtils.isEmpty(coolerSN)){
            return new Pair<>(false,null);
        }else {
            return  FGUtils.isValidFrigoglass(coolerSN.trim());
        }
    }
}
