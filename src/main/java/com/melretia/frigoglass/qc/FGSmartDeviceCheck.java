/*
 * Checks a smart device serial (BT SN) against the cloud. The number comes either from the barcode
 * scanner through onActivityResult or from a manual-entry dialog, and both paths meet in
 * updateBTSN. That method shows the number, rejects it locally through FGUtils.isWrongBTSN and
 * requires a network. getAssociationResponse then runs createQCRequest on an io thread and passes
 * the HttpModel to parseAssociationResponse on the main thread. A successful reply goes to
 * showAssociationAlertDialog, which shows the outcome through showCustomDialog and stores it with
 * FGUtils.saveQCInfo. qcDisposable holds the pending request so that the callbacks and onDestroy
 * can dispose it.
 */
package com.melretia.frigoglass.qc;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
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
import com.melretia.main.databinding.ActivitySmartDeviceCheckQcBinding;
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

/**
 * Back is swallowed in onKeyDown, which leaves the options menu and the session-expired dialog as
 * the in-app ways to move on from this screen.
 */
public class FGSmartDeviceCheck extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "FGSmartDeviceCheck";
    private ActivitySmartDeviceCheckQcBinding binding;
    private Language language = null;
    /**
     * Subscription of the cloud request, stored in onSubscribe and disposed on success, on error
     * or in onDestroy. Each new request replaces the stored reference.
     */
    private Disposable qcDisposable=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        language = Language.getInstance();
        // Kept in a field because updateBTSN writes edtBTSN later, after scanning or manual entry.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_smart_device_check_qc);

        setLogoInActionBar(binding.toolBarLayout.toolbar);

        binding.toolBarLayout.title.setText(getString(R.string.application_name));

        try {
            binding.toolBarLayout.subTitle.setText(FGUtils.getTitle(this, "Smart Device Check"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        binding.imageButtonScan.setOnClickListener(this);
        binding.btnEnterManuallyBarcode.setOnClickListener(this);

        binding.txtQcSmartDeviceSN.setText(language.get("FrigoScanBarcodeBTSN", "PLEASE SCAN BARCODE FOR BT SN"));
        binding.txtQCBTScanBarcode.setText(language.get("FrigoScanBarcode", "SCAN BARCODE"));
        binding.txtQcSmartDeviceSnLabel.setText(language.get("FrigoBTSN", "BT SN"));
        binding.btnEnterManuallyBarcode.setText(language.get("FrigoEnterManuallyBarcode", "ENTER MANUALLY BARCODE"));

    }

    @Override
    protected void onDestroy() {
        // Disposing before super ends any pending request, so its callbacks are not delivered to a
        // destroyed activity.
        disposeQCDisposable();
        super.onDestroy();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed with a toast, and returning true stops the default finish. All
        // other keys go to the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            Toast.makeText(getApplicationContext(),language.get("FrigoBackKeyDisabled","Sorry, Back Key Is Disabled."), Toast.LENGTH_SHORT).show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Every id looked up below must exist in this menu resource, since a missing item would
        // make findItem return null and setTitle throw.
        getMenuInflater().inflate(R.menu.frigoglass_qc_menu, menu);


        MenuItem home = menu.findItem(R.id.action_home_qc);
        MenuItem qc_details = menu.findItem(R.id.action_qc_details);
        MenuItem qc_overview = menu.findItem(R.id.action_qc_overview);
        MenuItem qc_smart_device_check = menu.findItem(R.id.action_qc_smart_device_check);
        MenuItem qc_cooler_check = menu.findItem(R.id.action_qc_cooler_check);

        MenuItem feedback = menu.findItem(R.id.action_user_feedback);
        MenuItem logout = menu.findItem(R.id.action_logout);


        home.setTitle(language.get("FrigoMenuHome", "Home"));
        qc_details.setTitle(language.get("FrigoMenuQCDetails", "QC Details"));
        qc_overview.setTitle(language.get("FrigoMenuQCOverview", "QC Overview"));
        qc_smart_device_check.setTitle(language.get("FrigoQCSmartDeviceCheck", "Smart Device Check"));
        qc_cooler_check.setTitle(language.get("FrigoQCCoolerCheck", "Cooler Check"));
        feedback.setTitle(language.get("FrigoMenuUserFeedback", "User Feedback"));
        logout.setTitle(language.get("FrigoMenuLogout", "Logout"));

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        int id = item.getItemId();
        switch (id) {
            case R.id.action_home_qc:
                FGUtils.goToQCHome(FGSmartDeviceCheck.this);
                break;
            case R.id.action_qc_overview:
                FGUtils.startQCOverview(FGSmartDeviceCheck.this, FGUtils.QC_ONLINE);
                break;
            case R.id.action_qc_details:
                FGUtils.startQCDetails(FGSmartDeviceCheck.this, FGUtils.QC_OFFLINE);
                break;
            case R.id.action_qc_cooler_check:
                FGUtils.startCoolerCheck(FGSmartDeviceCheck.this);
                break;
            case R.id.action_qc_smart_device_check:
                FGUtils.startSmartDeviceCheck(FGSmartDeviceCheck.this);
                break;
            case R.id.action_user_feedback:
                UserFeedback.sendFeedback(FGSmartDeviceCheck.this);
                break;
            case R.id.action_logout:
                FGUtils.logout(FGSmartDeviceCheck.this, false);
                break;
        }


        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.imageButtonScan) {
            scannerBTSN();
        }else if (view.getId() == R.id.btn_enter_manually_barcode){
            deviceSerialNumberDialog();
        }
    }

    private void scannerBTSN() {

        // The scanner reports back to onActivityResult with request code
        // FGConstant.SCANNER_BT_SN_RESULT, and that code routes the result to the BT SN case
        // there.
        CodeScannerUtils.startCodeScanner(FGSmartDeviceCheck.this,
                FGConstant.SCANNER_BT_SN_RESULT,
                0,
                0.75F,
                "ONE_D_MODE",
                true,
                false,
                AutoFocusMode.SAFE,
                -1,
                language.get("FrigoBTSNScanMessage", "Place a BT SN Barcode inside rectangle to scan it."));
    }

    private void deviceSerialNumberDialog() {
        try {
            // This local binding shadows the activity's binding field. Inside the dialog,
            // edtSerialNumber, btnSave and btnClose come from the dialog layout, not the screen.
            DialogSerialNumberBinding binding = DataBindingUtil.inflate(LayoutInflater.from(FGSmartDeviceCheck.this), R.layout.dialog_serial_number, null, false);
            Dialog dialog = new Dialog(FGSmartDeviceCheck.this);
            dialog.setContentView(binding.getRoot());
            // Not cancelable, so the dialog closes only through Save with non-empty text or
            // through Close.
            dialog.setCancelable(false);
            dialog.setTitle(language.get("FrigoEnterBTSN","Enter BT SN"));
            // Number-only keyboard, and the filter array caps the text at 8 characters. For
            // example, a ninth digit is rejected, so at most 8 digits reach updateBTSN. setFilters
            // replaces any filters the layout defined.
            binding.edtSerialNumber.setInputType(InputType.TYPE_CLASS_NUMBER);
            binding.edtSerialNumber.setMaxLines(1);
            binding.edtSerialNumber.setSingleLine(true);
            InputFilter[] FilterArray = new InputFilter[1];
            FilterArray[0] = new InputFilter.LengthFilter(8);
            binding.edtSerialNumber.setFilters(FilterArray);
            binding.btnSave.setText(language.get("SAVE","Save"));
            binding.btnSave.setOnClickListener(view -> {
                // Whitespace-only input is empty after trim and keeps the dialog open behind an
                // alert. Otherwise the trimmed text goes to updateBTSN, and only then is the
                // dialog dismissed.
                if (TextUtils.isEmpty(binding.edtSerialNumber.getText().toString().trim())) {
                    Common.showAlertDialog(FGSmartDeviceCheck.this, language.get("FrigoPleaseEnterBTSN","Please enter Smart Device Serial Number"), null, false);
                } else {
                    updateBTSN(binding.edtSerialNumber.getText().toString().trim());
                    dialog.dismiss();
                }
            });

            binding.btnClose.setText(language.get("CLOSE","Close"));
            binding.btnClose.setOnClickListener(view -> dialog.dismiss());

            dialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2222:
                //When user feedback finish, you will receive this result.
                //If the result is RESULT_OK you know the feedback was sent
                if (resultCode == RESULT_OK) {
                    Toast.makeText(this,
                            language.get("FrigoFeedbackSent", "Feedback sent"),Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, language.get("FrigoFeedbackCancelled", "Feedback cancelled"), Toast.LENGTH_SHORT).show();


                }
                break;
            // A non-empty scan is the only case that reaches updateBTSN. An OK result with an
            // empty SCAN_RESULT and a non-OK result both end in an alert, each with a different
            // message.
            case FGConstant.SCANNER_BT_SN_RESULT:
                if (resultCode == RESULT_OK) {
                    String smartDeviceSerialNumber = data.getStringExtra("SCAN_RESULT");
                    MyBugfender.Log.d(TAG, "SCANNED BT_SN : " + smartDeviceSerialNumber);

                    if (TextUtils.isEmpty(smartDeviceSerialNumber)) {
                        Common.showAlertDialog(FGSmartDeviceCheck.this,
                                language.get("FrigoBTSNNotValid","Smart Device Serial Number is not valid"),
                                null,
                                false);
                    } else {
                        updateBTSN(smartDeviceSerialNumber);

                    }

                } else {
                    Common.showAlertDialog(FGSmartDeviceCheck.this,
                            language.get("FrigoBTSNNotScan","Smart Device Serial Number is not scanned"),
                            null,
                            false);

                }


                break;
        }

    }

    /**
     * The field shows the uppercased serial before any check, so a rejected value stays visible.
     * isWrongBTSN tests the uppercased form, but the original-case btSN is what goes to the cloud
     * request.
     */
    private void updateBTSN(String btSN) {
        // Empty input only clears the field; no alert or request follows.
        if (TextUtils.isEmpty(btSN)) {
            binding.edtBTSN.setText("");
        } else {
            binding.edtBTSN.setText(btSN.toUpperCase());
            if (FGUtils.isWrongBTSN(btSN.toUpperCase())) {
                Common.showAlertDialog(FGSmartDeviceCheck.this,
                        language.get("FrigoBTSNNotValid","Smart Device Serial Number is not valid"),
                        null,
                        false);

            } else {
                //serial number checking from cloud

                try {
                    // Without a network the check stops here: showCustomDialog with code 1 shows a
                    // red error title ending in 1. An exception thrown from the network check or
                    // the request setup shows the invalid-serial alert instead.
                    if (Utils.isNetworkAvailable(FGSmartDeviceCheck.this)) {

                        getAssociationResponse(btSN);

                    } else {
                        showCustomDialog(1, language.get("CheckInternet", "Please check your internet connection and try again."));

                    }
                } catch (Exception e) {
                    MyBugfender.Log.e(TAG, e);
                    Common.showAlertDialog(FGSmartDeviceCheck.this,
                            language.get("FrigoBTSNNotValid","Smart Device Serial Number is not valid"),
                            null,
                            false);

                }
            }
        }
    }

    private void getAssociationResponse( String btSN) {
        try {
            // subscribeOn runs createQCRequest on an io thread, and observeOn delivers the result
            // on the main thread, so the observer can touch views. RxJava 2 does not accept a null
            // from fromCallable, so a null from createQCRequest arrives in onError and shows the
            // connectivity dialog.
            Single.fromCallable(() -> {
                return createQCRequest(btSN);
            }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new SingleObserver<HttpModel>() {
                @Override
                public void onSubscribe(Disposable d) {
                    // onSubscribe runs on the thread that calls subscribe, here the UI thread,
                    // before the request starts, so the progress indicator is up first.
                    qcDisposable= d;
                    showProgress(language.get("PleaseWait","Please Wait"));
                }

                @Override
                public void onSuccess(HttpModel response) {
                    // Progress is dismissed in both callbacks, so the indicator never outlives the
                    // request.
                    dismissProgress();
                    disposeQCDisposable();
                    parseAssociationResponse(response);
                }

                @Override
                public void onError(Throwable e) {
                    dismissProgress();
                    disposeQCDisposable();
                    // Code 2 gives a red title ending in 2, the same dialog used for a non-200,
                    // non-401 reply.
                    showCustomDialog(2,language.get("ServerConnectivityIssue","Cannot connect to server, please try again."));
                }
            });
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            showCustomDialog(2,language.get("ServerConnectivityIssue","Cannot connect to server, please try again."));
        }
    }



    /**
     * Builds a one-element JSON array whose object carries an empty AssetSerialNumber, the serial
     * passed through Utils.addPrefixZero, and ForScan set to "1". The array is sent as the data
     * field together with the stored bdToken to the base URL chosen by the saved prefix index.
     * Runs on the io thread; any exception is logged and null is returned.
     */
    private HttpModel createQCRequest(String btSN) {
        try {
            Map<String, String> params = new HashMap<>();

            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject = new JSONObject();


            jsonObject.put("AssetSerialNumber", "");
            jsonObject.put("DeviceSerialNumber", Utils.addPrefixZero(btSN));
            jsonObject.put("ForScan", "1");


            jsonArray.put(jsonObject);
            params.put("bdToken", SPreferences.getBdToken(FGSmartDeviceCheck.this));
            params.put("data", jsonArray.toString());
            String postUrl = Config.getBaseURL(this, SPreferences.getPrefix_Index(this));

            return new FGApiCallbackImpl(postUrl, FGSmartDeviceCheck.this).getQCData(postUrl, params);

        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            return null;
        }

    }
    /**
     * Checks for null and for an already-disposed subscription, so calling it twice, as onSuccess
     * and then onDestroy do, does no harm.
     */
    private void disposeQCDisposable() {
        if (qcDisposable != null && !qcDisposable.isDisposed()) {
            qcDisposable.dispose();
        }
    }
    private void parseAssociationResponse(HttpModel response) {
        // A null response is ignored and the user sees no message.
        if (response != null) {

            try {
                // Only 200 with a non-empty body that parses is handled further; an empty 200
                // body shows nothing to the user, and an unparseable one shows the connectivity dialog.
                if (response.getStatusCode() == 200) {

                    if (!TextUtils.isEmpty(response.getResponse())) {

                        QCMainModel mainModel = new Gson().fromJson(response.getResponse(), QCMainModel.class);

                        if (mainModel != null) {

                            MyBugfender.Log.w(TAG, "cloud response => " + mainModel);
                            // A false success flag is treated as an expired session. The dialog's
                            // OK button opens FGCoolerSNOnlineQC and finishes this screen.
                            if (mainModel.getSuccess()) {

                                showAssociationAlertDialog(mainModel);


                            } else {
                                Common.showAlertDialog(FGSmartDeviceCheck.this,
                                        language.get("FrigoQCSmartDeviceCheck","Smart Device Check"),
                                        language.get("SessionExpired","Session expired, please check your internet connection and login again"),
                                        language.get("OK","OK"),
                                        false,
                                        (dialogInterface, which) -> {
                                            startActivity(new Intent(FGSmartDeviceCheck.this, FGCoolerSNOnlineQC.class));
                                            finish();
                                        });

                            }

                        }
                    }
                } else if (response.getStatusCode() == 401) {
                    Common.showAlertDialog(FGSmartDeviceCheck.this,
                            language.get("CorrectUserNamePassword","Username and password does not exist"),
                            null,
                            false);

                } else {
                    showCustomDialog(2,language.get("ServerConnectivityIssue","Cannot connect to server, please try again."));

                }
            } catch (Exception e) {
                e.printStackTrace();
                showCustomDialog(2,language.get("ServerConnectivityIssue","Cannot connect to server, please try again."));
            }


        }

    }

    private void showAssociationAlertDialog(QCMainModel mainModel) {
        // Only the first entry in the data list is used. Any parse failure below, such as a
        // non-numeric serial in Long.valueOf, is only logged after the result dialog has already
        // been shown; a reply without a data list shows the connectivity dialog.
        runOnUiThread(() -> {
            try {
                if (mainModel != null) {
                    if (!mainModel.getData().isEmpty()) {

                        QcInfoModel qcInfoModel = mainModel.getData().get(0);
                        if (qcInfoModel != null) {

                            // This code drives both the dialog and the saved record. For example,
                            // 0 shows a green Success title, and 3 shows a red title ending in 3.
                            int errorCode = qcInfoModel.getErrorType();


                            String message = FGUtils.getDisplayAlertMessageForSmartDeviceCheck(errorCode, qcInfoModel.getDeviceSerialNumber(), qcInfoModel.getAssociatedCoolerSerialNumber(),language);


                            showCustomDialog(errorCode, message);

                            // mac stays empty when the device serial is empty. Otherwise the
                            // serial is parsed as a decimal Long, converted by getSerialToMac and
                            // formatted by getMacFormat.
                            String mac = "";
                            if (!TextUtils.isEmpty(qcInfoModel.getDeviceSerialNumber())) {
                                mac = Utils.getMacFormat(Utils.getSerialToMac(Long.valueOf(qcInfoModel.getDeviceSerialNumber())));
                            }

                            // Stores the same message and code that the dialog shows, with empty
                            // strings for the asset serial and the fifth argument.
                            FGUtils.saveQCInfo(FGSmartDeviceCheck.this,
                                    "",
                                    qcInfoModel.getDeviceSerialNumber(),
                                    qcInfoModel.getAssociatedCoolerSerialNumber(),
                                    "",
                                    message,
                                    errorCode,
                                    mac,
                                    true,
                                    false,
                                    false,
                                    false);

                        }
                    }


                }
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
                if (mainModel.getData() == null) {
                    showCustomDialog(2,language.get("ServerConnectivityIssue","Cannot connect to server, please try again."));
                }
            }
        });

    }


    /**
     * Each call builds a new dialog, so successive calls stack on screen. Title color and text
     * depend only on whether errorCode is 0, and Continue only dismisses the dialog.
     */
    private void showCustomDialog(int errorCode, String message) {
        final Dialog dialog = new Dialog(FGSmartDeviceCheck.this);

        DialogQcResponseBinding binding = DataBindingUtil.inflate(LayoutInflater.from(FGSmartDeviceCheck.this), R.layout.dialog_qc_response, null, false);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(binding.getRoot());
        dialog.setCancelable(false);

        // getColor with a null theme resolves the color resource without applying any theme
        // attributes.
        binding.txtDialogTitle.setTextColor(getResources().getColor(errorCode==0? R.color.green:R.color.coke_red,null));

        binding.btnDialogContinue.setText(language.get("FrigoQCContinue", "Continue"));
        binding.txtDialogTitle.setText(errorCode==0?language.get("Success","Success"):language.get("FrigoQCError","Error") + " " + errorCode);
        binding.txtDialogMessage.setText(message);
        binding.btnDialogContinue.setOnClickListener((View v) -> {

            dialog.dismiss();
        });

        dialog.show();

    }
}
