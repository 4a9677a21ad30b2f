/*
 * Lets a user look up the QC record of a cooler by its serial number, either scanned as a barcode
 * or typed into a dialog. Both paths end in updateCoolerSN. It strips a leading V, validates the
 * number and shows it, then, when online, calls getAssociationResponse. That call builds and sends
 * the cloud request on an I/O thread and returns to the main thread with the HTTP result.
 * parseAssociationResponse and showAssociationAlertDialog then save the first returned QC record
 * and report its error type through showCustomDialog. The back key is blocked, so the user leaves
 * this screen only through the options menu.
 */
package com.melretia.frigoglass.qc;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.bugfender.sdk.MyBugfender;
import com.bugfender.sdk.UserFeedback;
import com.melretia.frigoglass.R;
import com.melretia.frigoglass.base.BaseActivity;
import com.melretia.frigoglass.qc.model.QCMainModel;
import com.melretia.frigoglass.qc.model.QcInfoModel;
import com.melretia.frigoglass.utils.FGConstant;
import com.melretia.frigoglass.utils.FGUtils;
import com.melretia.main.Common;
import com.melretia.main.databinding.ActivityCoolerCheckQcBinding;
import com.melretia.main.databinding.DialogQcResponseBinding;
import com.melretia.main.databinding.DialogSerialNumberBinding;
import com.melretia.network.FGApiCallbackImpl;
import com.google.gson.Gson;
import com.iot.codescanner.AutoFocusMode;
import com.iot.codescanner.CodeScannerUtils;
import com.zendeto.androidlelibrary.config.Config;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.localization.Language;
import com.zendeto.androidlelibrary.model.HttpModel;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FGCoolerCheck extends BaseActivity implements View.OnClickListener{

    private static final String TAG = "FGCoolerCheck";

    /**
     * Layout binding of the screen; it also holds the cooler SN text field whose content is what
     * gets sent to the cloud.
     */
    private ActivityCoolerCheckQcBinding binding;
    /**
     * Localized string source; every user-visible text here goes through language.get with an
     * English fallback.
     */
    private Language language = null;
    /**
     * Handle of the single in-flight QC request, kept so it can be disposed once a result or error
     * arrives.
     */
    private Disposable qcDisposable = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The superclass setup must run before the content view and toolbar are bound below.
        super.onCreate(savedInstanceState);

        language = Language.getInstance();
        binding = DataBindingUtil.setContentView(this, R.layout.activity_cooler_check_qc);
        setLogoInActionBar(binding.toolBarLayout.toolbar);
        binding.toolBarLayout.title.setText(getString(R.string.application_name));
        // A failure building the subtitle is only logged, leaving the title set above and the
        // screen still usable.
        try {
            binding.toolBarLayout.subTitle.setText(FGUtils.getTitle(this, "Cooler Check"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        binding.txtCoolerCheckText.setText(language.get("FrigoScanBarcodeCoolerSN", "PLEASE SCAN BARCODE FOR COOLER SN"));
        binding.txtCoolerCheckScanBarcode.setText(language.get("FrigoScanBarcode", "SCAN BARCODE"));
        binding.txtCoolerSN.setText(language.get("FrigoCoolerSN", "COOLER SN"));

        binding.imageButtonScan.setOnClickListener(this);
        binding.btnEnterManuallyBarcode.setOnClickListener(this);
        binding.btnEnterManuallyBarcode.setText(language.get("FrigoEnterManuallyBarcode", "ENTER MANUALLY BARCODE"));
    }

    @Override
    protected void onDestroy() {
        disposeQCDisposable();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is consumed and answered with a toast, so the activity never finishes through the
        // back key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Toast.makeText(getApplicationContext(), language.get("FrigoBackKeyDisabled", "Sorry, Back Key Is Disabled."), Toast.LENGTH_SHORT).show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.frigoglass_qc_menu, menu);

        MenuItem menuHome = menu.findItem(R.id.action_home_qc);
        MenuItem menuQCDetails = menu.findItem(R.id.action_qc_details);
        MenuItem menuQCOverview = menu.findItem(R.id.action_qc_overview);
        MenuItem menuQCSmartDevice = menu.findItem(R.id.action_qc_smart_device_check);
        MenuItem menuQCCoolerCheck = menu.findItem(R.id.action_qc_cooler_check);
        MenuItem menuUserFeedback = menu.findItem(R.id.action_user_feedback);
        MenuItem menuLogout = menu.findItem(R.id.action_logout);

        // The titles are replaced at runtime so the menu follows the current language rather than
        // the inflated resource text.
        menuHome.setTitle(language.get("FrigoMenuHome", "Home"));
        menuQCDetails.setTitle(language.get("FrigoMenuQCDetails", "QC Details"));
        menuQCOverview.setTitle(language.get("FrigoMenuQCOverview", "QC Overview"));
        menuQCSmartDevice.setTitle(language.get("FrigoQCSmartDeviceCheck", "Smart Device Check"));
        menuQCCoolerCheck.setTitle(language.get("FrigoQCCoolerCheck", "Cooler Check"));
        menuUserFeedback.setTitle(language.get("FrigoMenuUserFeedback", "User Feedback"));
        menuLogout.setTitle(language.get("FrigoMenuLogout", "Logout"));

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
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

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imageButtonScan) {
            // Scanning is started only when FGUtils.checkBluetooth passes, while manual entry
            // below has no such check.
            if (FGUtils.checkBluetooth(this, true)) {
                scannerCoolerSN();
            }

        } else if (v.getId() == R.id.btn_enter_manually_barcode) {
            coolerSNDialog();
        }
    }

    /**
     * To scan Cooler SN Barcode
     */
    private void scannerCoolerSN() {
        // The scan frame is two thirds of the screen in each dimension, for example 1080 by 1920
        // pixels gives a 720 by 1280 frame at top 0.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int width = (int) ((metrics.widthPixels) / 1.5f);
        int height = (int) ((metrics.heightPixels) / 1.5f);
        int top = 0;

        // Request code 100 is what onActivityResult matches to read the scanned value back.
        CodeScannerUtils.startCodeScanner(this, FGConstant.SCANNER_COOLER_SN_RESULT, top, height,
                width, "ONE_D_MODE", true, false,
                AutoFocusMode.SAFE, -1, language.get("FrigoCoolerSNScanMessage", "Place a Cooler SN Barcode inside rectangle to scan it"));
    }

    /**
     * To enter cooler sn manully
     */
    private void coolerSNDialog() {
        try {
            DialogSerialNumberBinding snBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.dialog_serial_number, null, false);
            Dialog dialog = new Dialog(this);
            dialog.setContentView(snBinding.getRoot());
            // The dialog is not cancelable, so it closes only through Save after a successful
            // update or through Close.
            dialog.setCancelable(false);

            dialog.setTitle(language.get("FrigoEnterCoolerSN", "Enter Cooler SN"));

            snBinding.edtSerialNumber.setMaxLines(1);
            snBinding.edtSerialNumber.setSingleLine(true);

            snBinding.btnSave.setText(language.get("SAVE", "Save"));
            snBinding.btnSave.setOnClickListener(v -> {
                // Save closes the dialog only when updateCoolerSN returns true, so an empty or
                // invalid entry leaves it open for correction.
                if (updateCoolerSN(snBinding.edtSerialNumber.getText().toString().trim())){
                    dialog.dismiss();
                }
            });
            snBinding.btnClose.setText(language.get("CLOSE", "Close"));
            snBinding.btnClose.setOnClickListener(v -> dialog.dismiss());

            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        switch (requestCode) {
            // Result of the scanner started with request code 100; a non-OK result, such as a
            // cancelled scan, shows an alert instead of updating.
            case FGConstant.SCANNER_COOLER_SN_RESULT: {
                if (resultCode == RESULT_OK) {
                    // The scanned text is passed unchanged to updateCoolerSN, which does the
                    // trimming of a leading V and the validation.
                    String coolerSN = intent.getStringExtra("SCAN_RESULT");
                    MyBugfender.Log.d(TAG, "SCANNED COOLER_SN : " + coolerSN);

                    updateCoolerSN(coolerSN);
                }else {
                    FGUtils.showCustomErrorOrAlertMessageDialog(this, 54, "FFFF00", false, null);
                }
                break;
            }
            // Result with request code 2222 only produces a toast saying whether the feedback was
            // sent or cancelled.
            case 2222: {
                Toast.makeText(this, resultCode == RESULT_OK ? language.get("FrigoFeedbackSent", "Feedback sent") : language.get("FrigoFeedbackCancelled", "Feedback cancelled"), Toast.LENGTH_SHORT).show();
                break;
            }
        }
    }

    private boolean updateCoolerSN(String coolerSN) {
        // Empty input (null or zero length) skips validation entirely and shows alert 56.
        if (!TextUtils.isEmpty(coolerSN)){
            MyBugfender.Log.d(TAG, "MANUAL COOLER_SN : " + coolerSN);

            // A leading V in either case is dropped before validation, for example V12345 becomes
            // 12345.
            if (coolerSN.startsWith("V") || coolerSN.startsWith("v")){
                coolerSN = coolerSN.substring(1);
            }

            Pair<Boolean, String> validatedRes = validateData(coolerSN);

            // The field shows the normalized value from validation when there is one, otherwise
            // the stripped input; the request below reads the field, so the normalized form is
            // what gets sent.
            binding.edtCoolerSN.setText(!TextUtils.isEmpty(validatedRes.second) ? validatedRes.second : coolerSN);

            if (validatedRes.first){
                try {
                    // True is returned whether or not a network is available, because the number
                    // itself was valid; only an exception or failed validation returns false.
                    if (Utils.isNetworkAvailable(this)) {
                        getAssociationResponse(binding.edtCoolerSN.getText().toString());

                    } else {
                        showCustomDialog(1, language.get("CheckInternet", "Please check your internet connection and try again."));
                    }
                    return true;
                } catch (Exception e) {
                    MyBugfender.Log.e(TAG, e);
                    FGUtils.showCustomErrorOrAlertMessageDialog(this, 66, "FF0000", true, null);
                    return false;
                }
            }else {
                FGUtils.showCustomErrorOrAlertMessageDialog(this, 66, "FF0000", true, null);
            }
        }else {
            FGUtils.showCustomErrorOrAlertMessageDialog(this, 56, "FF0000", true, null);
        }
        return false;
    }

    /**
     * Returns (false, null) for empty data; otherwise the trimmed value is judged by
     * FGUtils.isValidFrigoglass, whose pair gives validity first and a replacement value second.
     */
    private Pair<Boolean, String> validateData(String data) {
        Pair<Boolean, String> res = new Pair<>(false,null);
        if (!TextUtils.isEmpty(data)){
            res = FGUtils.isValidFrigoglass(data.trim());
        }
        return res;
    }

    /**
     * To get the QC association response from cloud
     *
     * @param serialNumber scanned or entered cooler serial number
     */
    private void getAssociationResponse(String serialNumber) {
        try {
            // createQCRequest runs on an I/O thread and the observer runs on the main thread, so
            // the progress and dialog calls in the callbacks touch views safely.
            Single.fromCallable(() -> createQCRequest(serialNumber)).
                    observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new SingleObserver<HttpModel>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // The handle is stored before the request finishes so both completion
                            // paths can release it through disposeQCDisposable.
                            qcDisposable = d;
                            showProgress(language.get("PleaseWait", "Please Wait"));
                        }

                        @Override
                        public void onSuccess(HttpModel response) {
                            dismissProgress();
                            disposeQCDisposable();
                            parseAssociationResponse(response);
                        }

                        @Override
                        public void onError(Throwable e) {
                            dismissProgress();
                            disposeQCDisposable();

                            showCustomDialog(2, language.get("ServerConnectivityIssue", "Cannot connect to server, please try again."));
                        }
                    });

        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            showCustomDialog(2, language.get("ServerConnectivityIssue", "Cannot connect to server, please try again."));
        }
    }

    /**
     * To request QC details for the cooler serial number
     * @return API response, or null on failure
     */
    private HttpModel createQCRequest(String coolerSN) {
        // Stays null if building or sending the request throws; the exception is logged rather
        // than rethrown.
        HttpModel res = null;
        try {
            Map<String, String> params = new HashMap<>();

            // The data parameter is a JSON array holding one object, for example
            // [{"AssetSerialNumber":"12345","DeviceSerialNumber":"","ForScan":"1"}] for cooler
            // 12345.
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("AssetSerialNumber", coolerSN);
            jsonObject.put("DeviceSerialNumber", "");
            jsonObject.put("ForScan", "1");

            jsonArray.put(jsonObject);

            // The stored bdToken travels alongside the data in the same parameter map.
            params.put("bdToken", SPreferences.getBdToken(this));
            params.put("data", jsonArray.toString());

            // The base URL depends on the stored prefix index, and the same URL is given to both
            // the callback constructor and getQCData.
            String url = Config.getBaseURL(this, SPreferences.getPrefix_Index(this));

            res = new FGApiCallbackImpl(url, this).getQCData(url, params);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
        return res;
    }

    private void disposeQCDisposable(){
        // The check keeps a repeated call, or a call before any subscription, from acting on a
        // null or already disposed handle.
        if (qcDisposable != null && !qcDisposable.isDisposed()){
            qcDisposable.dispose();
        }
    }

    /**
     * To parse the Cloud response and handle success and error result
     * @param response API response
     */
    private void parseAssociationResponse(HttpModel response) {
        try {
            if (response != null) {
                // Status 200 is handed to Gson; a 401 shows a credentials alert; any other status
                // shows the server connectivity dialog with type 2.
                if (response.getStatusCode() == 200) {
                    if (!TextUtils.isEmpty(response.getResponse())) {
                        QCMainModel qcModel = new Gson().fromJson(response.getResponse(), QCMainModel.class);
                        if (qcModel != null) {
                            MyBugfender.Log.w(TAG, "cloud response => " + qcModel);

                            // A parsed response whose success flag is false is shown as an expired
                            // session, and its OK button opens FGCoolerSNOnlineQC and finishes
                            // this screen.
                            if (qcModel.getSuccess()) {
                                showAssociationAlertDialog(qcModel);

                            } else {
                                Common.showAlertDialog(this, language.get("FrigoQCCoolerCheck", "Cooler Check"), language.get("SessionExpired", "Session expired, please check your internet connection and login again"), language.get("OK", "OK"), false, (dialog, which) -> {
                                    Intent intent = new Intent(FGCoolerCheck.this, FGCoolerSNOnlineQC.class);
                                    startActivity(intent);
                                    finish();
                                });
                            }
                        }
                    }

                } else if (response.getStatusCode() == 401) {
                    Common.showAlertDialog(this, language.get("CorrectUserNamePassword", "Username and password does not exist"), null, false);

                } else{
                    showCustomDialog(2, language.get("ServerConnectivityIssue", "Cannot connect to server, please try again."));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            showCustomDialog(2, language.get("ServerConnectivityIssue", "Cannot connect to server, please try again."));
        }
    }

    /**
     *
     * To show association alert dialog
     *
     * @param qcModel valid data object
     */
    private void showAssociationAlertDialog(QCMainModel qcModel) {
        // Called from the main-thread observer, so runOnUiThread runs the block at once; any
        // exception inside, including a parse failure, ends in the connectivity dialog.
        runOnUiThread(() -> {
            try {
                // Only the first record of the returned data is used; an empty list shows nothing.
                if (qcModel != null && qcModel.getData().size() > 0){
                    QcInfoModel qcInfo = qcModel.getData().get(0);
                    if (qcInfo != null){

                        // The literal text null from the cloud is treated as no associated smart
                        // device.
                        String smartDeviceSN = qcInfo.getAssociatedSmartDeviceSerialNumber().equalsIgnoreCase("null") ? "" : qcInfo.getAssociatedSmartDeviceSerialNumber();

                        int errorType = qcInfo.getErrorType();
                        String content = FGUtils.getDisplayAlertMessageForCoolerCheck(errorType, smartDeviceSN, qcInfo.getAssetSerialNumber(), language);

                        // The MAC is derived from the smart device SN read as a decimal number,
                        // and stays empty when there is no smart device.
                        String smartDeviceMac = TextUtils.isEmpty(smartDeviceSN) ? "" : Utils.getMacFormat(Utils.getSerialToMac(Long.valueOf( Long.parseLong(smartDeviceSN) )));

                        // The record is saved before the dialog appears, so the QC info persists
                        // even if the user never presses Continue.
                        FGUtils.saveQCInfo(this, qcInfo.getAssetSerialNumber(), qcInfo.getDeviceSerialNumber(), qcInfo.getAssociatedCoolerSerialNumber(), smartDeviceSN, content, errorType, smartDeviceMac, false, true, false, false);

                        showCustomDialog(errorType, content);
                    }
                }
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
                showCustomDialog(2, language.get("ServerConnectivityIssue", "Cannot connect to server, please try again."));
            }
        });
    }

    /**
     * To show custom dialog
     *
     * @param type    error type, 0 for success
     * @param content data to display in alert
     */
    private void showCustomDialog(int type, String content) {
        Dialog dialog = new Dialog(this);
        DialogQcResponseBinding binding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.dialog_qc_response, null, false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(binding.getRoot());
        dialog.setCancelable(false);

        // Type 0 gives a green Success title; any other value gives a red title such as Error 2,
        // so both cloud error types and the local codes 1 and 2 share this dialog.
        binding.txtDialogTitle.setTextColor(getResources().getColor(type == 0 ? R.color.green : R.color.coke_red, null));
        binding.btnDialogContinue.setText(language.get("FrigoQCContinue", "Continue"));

        binding.txtDialogTitle.setText(type == 0 ? language.get("Success", "Success") : language.get("FrigoQCError", "Error") + " " + type);
        binding.txtDialogMessage.setText(content);

        // Continue only dismisses the dialog, leaving the user on this screen for the next cooler.
        binding.btnDialogContinue.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }
}
