/*
 * Lets a quality-control operator capture a cooler serial number, either by barcode scan or by
 * typing it, and checks it against the server's association service. The result is shown in a
 * coloured dialog. Both input paths lead to validateData, which cuts the number down and hands it
 * to updateCoolerSN. updateCoolerSN checks the format and network, then calls
 * getAssociationResponse. The HTTP callbacks there pass the reply through parseAssociationResponse
 * and showAssociationAlertDialog to showCustomDialog. The language field is set in onCreate and
 * read by almost every method, so nothing may run before onCreate. The progressDialog field is
 * created by showDialog and closed only by dismissProgress once a callback arrives.
 */
package com.melreTia.frigoglass.QC;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bugfender.sdk.MyBugfender;
import com.melreTia.common.AppInfoUtils;
import com.melreTia.frigoglass.R;
import com.melreTia.frigoglass.utils.FrigoglassUtils;
import com.melreTia.main.Common;
import com.google.zxing.client.android.CaptureActivity;
import com.zendeto.androidlelibrary.config.Config;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.connectivity.HttpModelDeviceDataUploadTask;
import com.zendeto.androidlelibrary.connectivity.HttpTaskAsync;
import com.zendeto.androidlelibrary.localization.Language;
import com.zendeto.androidlelibrary.model.HttpModel;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class FrigoglassCoolerCheck extends Activity implements View.OnClickListener {

    private static final String TAG = "FrigoglassCoolerSNOnlineQC";
    /**
     * Read-only display of the last normalised serial number, filled by validateData or
     * updateCoolerSN even when the number is rejected.
     */
    private EditText edt_CoolerSN = null;
    /**
     * Replaced on every request by showDialog; dismissProgress closes whichever instance is
     * current.
     */
    private ProgressDialog progressDialog = null;
    /**
     * Localisation source set in onCreate; every user-visible string is looked up through it with
     * an English fallback.
     */
    private Language language = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        language = Language.getInstance();
        // The title joins the localised screen name with the running app version, so the build in
        // use is visible on screen.
        setTitle(language.get("FrigoQCCoolerCheck", "Cooler Check") + " v" + AppInfoUtils.getAppVersion(this));

        setContentView(R.layout.activity_frigoglass_cooler_check_qc);

        edt_CoolerSN = findViewById(R.id.edt_CoolerSN);
        TextView txtCoolerCheckText = findViewById(R.id.txtCoolerCheckText);
        TextView txtCoolerCheckScanBarcode = findViewById(R.id.txtCoolerCheckScanBarcode);
        TextView txtCoolerSN = findViewById(R.id.txtCoolerSN);
        txtCoolerCheckText.setText(language.get("FrigoScanBarcodeCoolerSN", "PLEASE SCAN BARCODE FOR COOLER SN"));
        txtCoolerCheckScanBarcode.setText(language.get("FrigoScanBarcode", "SCAN BARCODE"));
        txtCoolerSN.setText(language.get("FrigoCoolerSN", "Cooler SN"));

        ImageButton imageButtonScan = findViewById(R.id.imageButtonScan);
        imageButtonScan.setOnClickListener(this);

        Button btnEnterManually = findViewById(R.id.btn_enter_manually_barcode);
        btnEnterManually.setOnClickListener(this);
        btnEnterManually.setText(language.get("FrigoEnterManuallyBarcode", "ENTER MANUALLY BARCODE"));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and answered with a toast, so the operator can leave only
        // through the options menu.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            Toast.makeText(getApplicationContext(), language.get("FrigoBackKeyDisabled", "Sorry, Back Key Is Disabled."), Toast.LENGTH_SHORT).show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // Create Action bar
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.frigoglass_qc_menu, menu);

        // Every item is looked up before titles are set; a missing id in the menu resource would
        // make the setTitle calls below throw.
        MenuItem actionHomeQC = menu.findItem(R.id.action_home_qc);
        MenuItem actionQcDetails = menu.findItem(R.id.action_qc_details);
        MenuItem actionQcOverview = menu.findItem(R.id.action_qc_overview);
        MenuItem actionQcSmartDeviceCheck = menu.findItem(R.id.action_qc_smart_device_check);
        MenuItem actionQcCoolerCheck = menu.findItem(R.id.action_qc_cooler_check);
        MenuItem actionLogout = menu.findItem(R.id.action_logout);

        actionHomeQC.setTitle(language.get("FrigoMenuHome", "Home"));
        actionQcDetails.setTitle(language.get("FrigoMenuQCDetails", "QC Details"));
        actionQcOverview.setTitle(language.get("FrigoMenuQCOverview", "QC Overview"));
        actionQcSmartDeviceCheck.setTitle(language.get("FrigoQCSmartDeviceCheck", "Smart Device Check"));
        actionQcCoolerCheck.setTitle(language.get("FrigoQCCoolerCheck", "Cooler Check"));
        actionLogout.setTitle(language.get("FrigoMenuLogout", "Logout"));

        return true;
    }

    // Listen to Action bar
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each branch hands navigation to FrigoglassUtils, and the super call still runs
        // afterwards whichever item matched.
        int id = item.getItemId();
        switch (id) {
            case R.id.action_home_qc:
                FrigoglassUtils.goToQCHome(this);
                break;
            case R.id.action_qc_details:
                // The integer arguments here and for the overview are passed through unchanged to
                // FrigoglassUtils.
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
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imageButtonScan) {
            // Both input paths first go through FrigoglassUtils.checkBluetooth with true; scanning
            // or manual entry starts only when it returns true.
            if (FrigoglassUtils.checkBluetooth(this, true)) {
                ScannerCoolerSN();
            }
        } else if (v.getId() == R.id.btn_enter_manually_barcode) {
            if (FrigoglassUtils.checkBluetooth(this, true)) {
                CoolerSNDialog();
            }
        }
    }

    private void ScannerCoolerSN() {
        // Each scan-area size is the screen size divided by 1.5, e.g. 1080 pixels wide gives 720.
        int width = (int) (getResources().getDisplayMetrics().widthPixels / 1.5f);
        int height = (int) (getResources().getDisplayMetrics().heightPixels / 1.5f);
        Intent intent = new Intent(this, CaptureActivity.class);
        intent.setAction("eu.michalu.SCAN");
        // The scanner is started only if an activity resolves the custom action; otherwise the
        // operator sees a not-supported alert.
        if (FrigoglassUtils.isIntentAvailable(this, intent)) {
            // One-dimensional mode limits the scanner to linear barcodes, and a zero result
            // display time returns the result at once.
            intent.putExtra("SCAN_MODE", "ONE_D_MODE");
            intent.putExtra("SCAN_WIDTH", height);
            intent.putExtra("SCAN_HEIGHT", width);
            intent.putExtra("PROMPT_MESSAGE", language.get("FrigoCoolerSNScanMessage", "Place a Cooler SN Barcode inside rectangle to scan it"));
            intent.putExtra("RESULT_DISPLAY_DURATION_MS", 0L);
            intent.putExtra("auto_focus", true);
            intent.putExtra("CHARACTER_SET", StandardCharsets.UTF_8.displayName());
            // Request code 100 must match the check in onActivityResult, which ignores every other
            // code.
            startActivityForResult(intent, 100);
        } else {
            Common.showAlertDialog(this, language.get("FrigoScannerISNotAvailable", "The barcode scanner is not supported"), null, false);
        }
    }

    /**
     * Builds a one-line entry dialog; the dialog stays open until the entered number passes
     * validateData, or until the operator closes it.
     */
    private void CoolerSNDialog() {
        try {
            final Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.frigoglass_dialog_serialnumber);
            dialog.setTitle(language.get("FrigoEnterCoolerSN", "Enter Cooler SN"));

            final EditText edt_SerialNumber = dialog.findViewById(R.id.edt_SerialNumber);
            edt_SerialNumber.setMaxLines(1);
            edt_SerialNumber.setSingleLine(true);
            // Input is capped at 18 characters before validation, so longer pasted text is cut at
            // entry.
            edt_SerialNumber.setFilters(new InputFilter[] { new InputFilter.LengthFilter(18) });

            Button save = dialog.findViewById(R.id.btn_save);
            save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Blank or whitespace-only input is refused with an alert and never reaches
                    // validation.
                    if (TextUtils.isEmpty(edt_SerialNumber.getText().toString().trim())) {
                        Common.showAlertDialog(FrigoglassCoolerCheck.this, language.get("FrigoPleaseEnterCoolerSN", "Please enter Cooler Serial Number"), null, false);
                    } else {
                        MyBugfender.Log.d(TAG, "MANUAL COOLER_SN : " + edt_SerialNumber.getText().toString().trim());
                        // validateData returns true once the number is accepted and a request or
                        // the no-internet dialog has started, so only then is the entry dialog
                        // closed.
                        if (validateData(edt_SerialNumber.getText().toString().trim())) {
                            dialog.dismiss();
                        }
                    }
                }
            });

            Button close = dialog.findViewById(R.id.btn_close);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        MyBugfender.Log.d(TAG, this.getClass().getSimpleName() + " onActivityResult requestCode = " + requestCode + " resultCode = " + resultCode);

        // Only replies to the scan request are handled; the scanned text goes through the same
        // validateData path as manual entry.
        if (requestCode == 100) { // Identify what request was
            if (resultCode == Activity.RESULT_OK) { // Check if result with data is OK
                String scannedQRCode = intent.getStringExtra("SCAN_RESULT");
                MyBugfender.Log.d(TAG, "SCANNED COOLER_SN : " + scannedQRCode);
                validateData(scannedQRCode);
            } else { // Scan Cancelled
                Common.showAlertDialog(this, language.get("FrigoCoolerSNNotScan", "Cooler Serial Number was not scanned"), null, false);
            }
        }
    }

    // Cuts the input from the first "RO" or "RU" prefix onwards
    private boolean validateData(String data) {
        if (!TextUtils.isEmpty(data)) {
            if (data.toUpperCase().contains("RO")) {
                int startAtIndex = data.toUpperCase().indexOf("RO");
                String coolerSNStr = data.toUpperCase().substring(startAtIndex, data.length());
                return updateCoolerSN(coolerSNStr);
            } else if (data.toUpperCase().contains("RU")) {
                int startAtIndex = data.toUpperCase().indexOf("RU");
                String coolerSNStr = data.toUpperCase().substring(startAtIndex, data.length());
                return updateCoolerSN(coolerSNStr);
            } else {
                edt_CoolerSN.setText(data.toUpperCase());
                Common.showAlertDialog(this, language.get("FrigoCoolerSNNotValid", "Cooler Serial Number is not valid"), null, false);
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Returns true only when the number passes FrigoglassUtils.isWrongCoolerSN. A server request
     * is then started, or the no-internet dialog is shown. Empty or wrongly formed numbers return
     * false after an alert. The field always shows the value that was checked, or is emptied when
     * it is blank.
     */
    private boolean updateCoolerSN(String coolerSN) {
        if (TextUtils.isEmpty(coolerSN)) {
            edt_CoolerSN.setText("");
            Common.showAlertDialog(this, language.get("FrigoCoolerSNNotValid", "Cooler Serial Number is not valid"), null, false);
        } else {
            edt_CoolerSN.setText(coolerSN.toUpperCase());
            if (FrigoglassUtils.isWrongCoolerSN(coolerSN.toUpperCase())) {
                Common.showAlertDialog(this, language.get("FrigoCoolerSNNotValid", "Cooler Serial Number is not valid"), null, false);
            } else {
                try {
                    if (Utils.isNetworkAvailable(this)) {
                        // No activation code is known on this screen, so an empty device serial
                        // number is sent.
                        getAssociationResponse(coolerSN, "");
                    } else {
                        // Error code 1 with a red background marks the missing-connection case in
                        // showCustomDialog's title.
                        showCustomDialog(1, language.get("CheckInternet", "Please check your internet connection and try again."), "FF0000");
                    }
                    return true;
                } catch (Exception e) {
                    MyBugfender.Log.e(TAG, e);
                    Common.showAlertDialog(this, language.get("FrigoCoolerSNNotValid", "Cooler Serial Number is not valid"), null, false);
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Shows the blocking progress dialog, then starts an asynchronous POST. Both callbacks dismiss
     * the progress first and then show a result. Any reply or parsing failure comes back as error
     * code 2 in red.
     */
    private void getAssociationResponse(String coolerSerialNumber, String activationCode) {
        showDialog();
        HttpTaskAsync task = new HttpTaskAsync(Common.harborCredentials, new HttpModelDeviceDataUploadTask() {
            @Override
            public Context getContext() {
                return FrigoglassCoolerCheck.this;
            }

            @Override
            protected void onSuccess(HttpModel httpModel) {
                dismissProgress();
                try {
                    // Parsing errors are caught here so the operator still gets the connectivity
                    // dialog instead of a silent failure.
                    parseAssociationResponse(httpModel);
                } catch (Exception e) {
                    MyBugfender.Log.e(TAG, e);
                    showCustomDialog(2, language.get("ServerConnectivityIssue", "Cannot connect to server, please try again."), "FF0000");
                }
            }

            @Override
            protected void onFailure(HttpModel httpModel) {
                dismissProgress();
                showCustomDialog(2, language.get("ServerConnectivityIssue", "Cannot connect to server, please try again."), "FF0000");
            }
        });

        try {
            // The timeout value is 2 × 60000 = 120000, in the unit HttpTaskAsync uses.
            task.setConnectionTimeout(2 * 60000);
            List<NameValuePair> assetParams = new ArrayList<>();
            JSONArray jArray = new JSONArray();
            // The payload is a JSON array holding one object with the asset number, the device
            // number and a ForScan flag of "1". It is sent as the "data" form field next to the
            // stored bdToken.
            JSONObject json = new JSONObject();

            json.put("AssetSerialNumber", coolerSerialNumber);
            json.put("DeviceSerialNumber", activationCode);
            json.put("ForScan", "1");
            jArray.put(json);
            assetParams.add(new BasicNameValuePair("bdToken", SPreferences.getBdToken(this)));
            assetParams.add(new BasicNameValuePair("data", jArray.toString()));
            // The endpoint is built from the base URL chosen by the stored prefix index, followed
            // by the association info path.
            task.executeFromThreadPool(Config.getBaseURL(this, SPreferences.getPrefix_Index(this)) + "Controllers/mobilev2/association/infoV2", assetParams, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The dialog cannot be cancelled by back or outside touch, so the screen stays blocked until
     * dismissProgress runs from a callback.
     */
    private void showDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(language.get("PleaseWait", "Please Wait"));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.show();
    }

    /**
     * Only a 200 reply with a non-empty body is parsed. There, "success" true leads to the result
     * dialog, and "success" false shows nothing. A missing "success" key is taken as an expired
     * session. 401 means rejected credentials, and any other status gets the code 2 connectivity
     * dialog. A null model ends without any message, and a JSON error gets the code 2 dialog.
     */
    private void parseAssociationResponse(HttpModel httpModel) {
        if (httpModel != null) {
            try {
                if (httpModel.getStatusCode() == 200) {
                    if (!TextUtils.isEmpty(httpModel.getResponse())) {
                        JSONObject jsonObject = new JSONObject(httpModel.getResponse());
                        MyBugfender.Log.w(TAG, "cloud response => " + jsonObject.toString());
                        if (jsonObject.has("success")) {
                            boolean loginSuccess = jsonObject.optBoolean("success");
                            if (loginSuccess) {
                                showAssociationAlertDialog(jsonObject);
                            }
                        } else {
                            Common.showAlertDialog(FrigoglassCoolerCheck.this, language.get("FrigoQCCoolerCheck", "Cooler Check"), language.get("SessionExpired", "Session expired, please check your internet connection and login again"), language.get("OK", "Ok"),
                                    false, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Confirming the expired-session alert opens
                                            // FrigoglassCoolerSNOnlineQC and finishes this
                                            // activity, so it does not stay in the back stack.
                                            Intent in = new Intent(FrigoglassCoolerCheck.this, FrigoglassCoolerSNOnlineQC.class);
                                            startActivity(in);
                                            finish();
                                        }
                                    });
                        }
                    }
                } else if (httpModel.getStatusCode() == 401) {
                    Common.showAlertDialog(this, language.get("CorrectUserNamePassword", "Username and password does not exist"), null, false);
                } else {
                    showCustomDialog(2, language.get("ServerConnectivityIssue", "Cannot connect to server, please try again."), "FF0000");
                }
            } catch (Exception e) {
                e.printStackTrace();
                showCustomDialog(2, language.get("ServerConnectivityIssue", "Cannot connect to server, please try again."), "FF0000");
            }
        }
    }

    /**
     * Runs on the UI thread because it builds views. Only the first element of the "data" array is
     * used; an empty array shows nothing, and an absent array or other JSON error gets the code 2
     * dialog.
     */
    private void showAssociationAlertDialog(final JSONObject obj) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (obj != null) {
                        JSONArray jArray = obj.getJSONArray("data");
                        if (jArray != null && jArray.length() > 0) {
                            JSONObject responseObject = jArray.getJSONObject(0);
                            String assetSN = responseObject.optString("AssetSerialNumber");
                            responseObject.optString("DeviceSerialNumber");
                            responseObject.optString("AssociatedCoolerSerialNumber");
                            String smartDeviceSN = responseObject.optString("AssociatedSmartDeviceSerialNumber");
                            // optInt gives 0 when ErrorType is missing, which showCustomDialog
                            // shows as the "Ok" title.
                            int errorType = responseObject.optInt("ErrorType");
                            String colorCode = responseObject.optString("ColorCode");

                            // FrigoglassUtils builds the message from the error type and both
                            // serial numbers, and the server-supplied colour becomes the dialog
                            // background.
                            String displayAlertMessage = FrigoglassUtils.getDisplayAlertMessageForCoolerCheck(errorType, smartDeviceSN, assetSN, language);
                            showCustomDialog(errorType, displayAlertMessage, colorCode);
                        }
                    }
                } catch (Exception e) {
                    MyBugfender.Log.e(TAG, e);
                    showCustomDialog(2, language.get("ServerConnectivityIssue", "Cannot connect to server, please try again."), "FF0000");
                }
            }
        });
    }

    /**
     * colorCode must be hex digits without the leading '#', since one is added before
     * Color.parseColor. "FF0000" becomes "#FF0000", and parseColor throws on text it cannot read.
     */
    private void showCustomDialog(int errorCode, String message, String colorCode) {
        final Dialog dialog = new Dialog(this);
        View view = View.inflate(this, R.layout.dialog_frigoglass_qc_response, null);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);

        LinearLayout rootDialogLayout = dialog.findViewById(R.id.rootDialogLayout);
        rootDialogLayout.setBackgroundColor(Color.parseColor("#" + colorCode));

        TextView txtDialogTitle = dialog.findViewById(R.id.txtDialogTitle);
        TextView txtDialogMessage = dialog.findViewById(R.id.txtDialogMessage);
        Button btnDialogContinue = dialog.findViewById(R.id.btnDialogContinue);

        btnDialogContinue.setText(language.get("FrigoQCContinue", "Continue"));
        // Code 0 gives the "Ok" title; any other code gives "Error" plus the number, e.g. "Error
        // 2".
        txtDialogTitle.setText(errorCode == 0 ? language.get("OK", "Ok") : language.get("FrigoQCError", "Error") + " " + errorCode);
        txtDialogMessage.setText(message);
        btnDialogContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Callbacks may arrive after the activity is closing, so dismissal is skipped then. It is
     * posted to the UI thread, and the null and isShowing checks let repeated calls do nothing.
     */
    private void dismissProgress() {
        if (!isFinishing()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
