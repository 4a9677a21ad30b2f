/*
 * Shows the cooler serial, BT serial and MAC address passed in by the previous screen, asks the
 * server how the two serials are associated, and reports the answer in a colored dialog. onCreate
 * fills the fields from the intent extras and, when a network is available, calls
 * getAssociationResponse. That method shows a blocking progress dialog and posts the request on an
 * io thread. The success or failure callback dismisses the progress and hands the reply to
 * parseAssociationResponse, which chooses an outcome and, for a successful reply, calls
 * showAssociationAlertDialog to save the result and build the message. Every outcome ends in
 * showCustomDialog, whose Continue button leaves for the online QC start screen.
 */
package com.melretia.frigoglass.qc;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.bugfender.sdk.MyBugfender;
import com.bugfender.sdk.UserFeedback;
import com.melretia.frigoglass.R;
import com.melretia.frigoglass.base.BaseActivity;
import com.melretia.frigoglass.utils.FGUtils;
import com.melretia.main.Common;
import com.melretia.main.databinding.ActivityAssociationOnlineQc3Binding;
import com.melretia.main.databinding.DialogQcResponseBinding;
import com.melretia.network.FGApiCallbackImpl;
import com.zendeto.androidlelibrary.config.Config;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.localization.Language;
import com.zendeto.androidlelibrary.model.HttpModel;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.apache.http.HttpStatus;
import org.json.JSONArray;
import org.json.JSONObject;

public class FGAssociationOnlineQC extends BaseActivity {

    private static final String TAG = "FGAssociationOnlineQC";

    /**
     * Read once from the intent extras in onCreate and never changed after that; each one stays
     * empty when its extra is missing or the intent has no extras.
     */
    private String                      CoolerSN        = "", BTSN = "", MACAddress = "";
    private Language                    language        = null;
    /**
     * The request in flight, disposed once its answer has arrived.
     */
    private Disposable                  qcDisposable    = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MyBugfender.Log.w(TAG, "onCreate");

        language = Language.getInstance();

        // The keys "CoolerSN", "BTSN" and "MACADDRESS" must match the ones the sending screen
        // puts; a missing key yields an empty string, not null.
        if (getIntent()!=null && getIntent().getExtras()!=null) {
            CoolerSN    = getIntent().getExtras().getString("CoolerSN", "");
            BTSN        = getIntent().getExtras().getString("BTSN", "");
            MACAddress  = getIntent().getExtras().getString("MACADDRESS", "");

            MyBugfender.Log.d(TAG, "MACAddress => "+MACAddress);
        }

        ActivityAssociationOnlineQc3Binding binding = DataBindingUtil.setContentView(this, R.layout.activity_association_online_qc3);
        setLogoInActionBar(binding.toolBarLayout.toolbar);
        binding.toolBarLayout.title.setText(getString(R.string.application_name));
        try {
            // The subtitle reads "Online QC", followed by the app version when that is switched on.
            binding.toolBarLayout.subTitle.setText(FGUtils.getTitle(this, language.get("FrigoQCOnline", "Online QC")));
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }

        // The serial fields are only pre-filled here; nothing in this class reads them back, so
        // edits made on this screen are not sent.
        binding.edtCoolerSN.setText(CoolerSN);
        binding.edtBTSN.setText(BTSN);

        binding.txtFrigoQCOnlineCoolerSN.setText(language.get("FrigoCoolerSN", "Cooler SN"));
        binding.txtFrigoQCOnlineMacAddress.setText(language.get("FrigoMACAddress", "MAC Address"));
        binding.txtFrigoQCOnlineBTSN.setText(language.get("FrigoBTSN", "BT SN"));

        binding.edtBTSN.setHint(language.get("FrigoBTSN", "BT SN"));
        binding.edtCoolerSN.setHint(language.get("FrigoCoolerSN", "Cooler SN"));

        // The MAC address is shown only; the request below sends just the cooler and BT serials.
        binding.txtMacaddress.setText(MACAddress);

        // Without a network no request is made, and the user gets a red dialog titled "Error 1"
        // whose Continue button leads back to the online QC start.
        if (Utils.isNetworkAvailable(this))
            getAssociationResponse(CoolerSN, BTSN);
        else
            showCustomDialog(1, language.get("CheckInternet", "Please check your internet connection and try again."), "FF0000");

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back does not return to whatever screen is below this one on the stack; it always
        // reopens the cooler serial screen and closes this one.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(this, FGCoolerSNOnlineQC.class));
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.frigoglass_qc_menu, menu);

        // Each menu item is looked up by id so its title can be replaced with the localized text,
        // with English defaults when a key is missing.
        MenuItem action_home_qc = menu.findItem(R.id.action_home_qc);
        MenuItem action_qc_details = menu.findItem(R.id.action_qc_details);
        MenuItem action_qc_overview = menu.findItem(R.id.action_qc_overview);
        MenuItem action_qc_smart_device_check = menu.findItem(R.id.action_qc_smart_device_check);
        MenuItem action_qc_cooler_check = menu.findItem(R.id.action_qc_cooler_check);
        MenuItem action_user_feedback = menu.findItem(R.id.action_user_feedback);
        MenuItem action_logout = menu.findItem(R.id.action_logout);

        action_home_qc.setTitle(language.get("FrigoMenuHome", "Home"));
        action_qc_details.setTitle(language.get("FrigoMenuQCDetails", "QC Details"));
        action_qc_overview.setTitle(language.get("FrigoMenuQCOverview", "QC Overview"));
        action_qc_smart_device_check.setTitle(language.get("FrigoQCSmartDeviceCheck", "Smart Device Check"));
        action_qc_cooler_check.setTitle(language.get("FrigoQCCoolerCheck", "Cooler Check"));
        action_user_feedback.setTitle(language.get("FrigoMenuUserFeedback", "User Feedback"));
        action_logout.setTitle(language.get("FrigoMenuLogout", "Logout"));

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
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
            default: {
                // If we got here, the user's action was not recognized.
                // Invoke the superclass to handle it.
            }
        }

        // Handled items still fall through to the superclass call, so its return value is what the
        // framework sees for every item.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        MyBugfender.Log.w(TAG, "onDestroy");

        // Closes any open progress dialog and drops a request still in flight.
        dismissProgress();
        disposeQCDisposable();

        super.onDestroy();
    }

    /**
     * Sends the cooler and BT serials to the association info endpoint. The result arrives only
     * through the callbacks below; both dismiss the progress first, so the blocking dialog closes
     * whatever the outcome.
     */
    private void getAssociationResponse(final String coolerSN, final String BTSN) {
        Single.fromCallable(() -> createQCRequest(coolerSN, BTSN))
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new SingleObserver<HttpModel>() {
            @Override
            public void onSubscribe(Disposable d) {
                qcDisposable = d;
                showProgress(language.get("PleaseWait", "Please Wait"));
            }

            @Override
            public void onSuccess(HttpModel httModel) {
                dismissProgress();
                disposeQCDisposable();
                try {
                    // A parse error becomes the same red "Error 2" server dialog that a failed
                    // request shows.
                    parseAssociationResponse(httModel);
                } catch (Exception e) {
                    MyBugfender.Log.e(TAG, e);
                    showCustomDialog(2, language.get("ServerConnectivityIssue", "Cannot connect to server, please try again."), "FF0000");
                }
            }

            @Override
            public void onError(Throwable e) {
                dismissProgress();
                disposeQCDisposable();
                showCustomDialog(2, language.get("ServerConnectivityIssue", "Cannot connect to server, please try again."), "FF0000");
            }
        });
    }

    /**
     * Runs on the io thread and posts the request with a timeout of 120000 ms. An exception while
     * building it ends in onError, which shows the red server dialog.
     */
    private HttpModel createQCRequest(final String coolerSN, final String BTSN) throws Exception {
        Map<String, String> params = new HashMap<>();
        JSONArray jsonArray   = new JSONArray();
        JSONObject jsonObject = new JSONObject();

        // For cooler "A1" and BT serial "12345678" the data parameter becomes
        // [{"AssetSerialNumber":"A1","DeviceSerialNumber":"12345678","ForScan":"0"}], a
        // one-element array.
        jsonObject.put("AssetSerialNumber", coolerSN);
        jsonObject.put("DeviceSerialNumber", BTSN);
        jsonObject.put("ForScan", "0");
        jsonArray.put(jsonObject);

        // The stored bdToken goes with every call; when the reply has no "success" key, the
        // code treats the session as expired.
        params.put("bdToken", SPreferences.getBdToken(this));
        params.put("data", jsonArray.toString());

        // The base URL depends on the saved prefix index, so the same path
        // (Controllers/mobilev2/association/infoV2) can point to different servers.
        String server_url = Config.getBaseURL(this, SPreferences.getPrefix_Index(this));

        return new FGApiCallbackImpl(server_url, this).getQCData(server_url, params);
    }

    private void disposeQCDisposable() {
        if (qcDisposable != null && !qcDisposable.isDisposed()) {
            qcDisposable.dispose();
        }
    }

    /**
     * Chooses the outcome from the status code and body. On 200 with a non-empty body, "success"
     * true opens the association dialog. "success" false shows nothing more, and a missing
     * "success" shows the session-expired alert. On 401 it shows the credentials alert, and any
     * other status shows the red server dialog. A null model or an empty 200 body shows nothing,
     * with the progress already closed.
     */
    private void parseAssociationResponse(HttpModel httpModel) {

        if (httpModel != null) {
            try{
                if (httpModel.getStatusCode() == HttpStatus.SC_OK) {

                    if (!TextUtils.isEmpty(httpModel.getResponse())) {

                        JSONObject jsonObject = new JSONObject(httpModel.getResponse());

                        MyBugfender.Log.w(TAG, "cloud response => " + jsonObject.toString());

                        if (jsonObject.has("success"))
                        {
                            if (jsonObject.optBoolean("success"))
                                showAssociationAlertDialog(jsonObject);
                        }
                        else
                        {
                            // Confirming the session-expired alert goes back to the cooler serial
                            // screen and closes this one.
                            Common.showAlertDialog(this, language.get("FrigoQCOnline", "Online QC"), language.get("SessionExpired", "Session expired, please check your internet connection and login again"), language.get("OK", "Ok"), false, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    Intent intent = new Intent(FGAssociationOnlineQC.this, FGCoolerSNOnlineQC.class);
                                    startActivity(intent);
                                    finish();
                                }
                            });
                        }
                   }
                }
                else if (httpModel.getStatusCode() == HttpStatus.SC_UNAUTHORIZED)
                    Common.showAlertDialog(this, language.get("CorrectUserNamePassword", "Username and password does not exist"), null, false);
                else
                    showCustomDialog(2, language.get("ServerConnectivityIssue", "Cannot connect to server, please try again."), "FF0000");

            }catch (Exception e) {
                // JSON errors end in the same red "Error 2" server dialog.
                MyBugfender.Log.e(TAG, e);
                showCustomDialog(2, language.get("ServerConnectivityIssue", "Cannot connect to server, please try again."), "FF0000");
            }
        }
    }

    /**
     * Posts its work to the UI thread, so the dialog can be built from whichever thread the
     * callback ran on.
     */
    private void showAssociationAlertDialog(final JSONObject jsonObject){

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                try{
                    if (jsonObject!=null) {

                        // getJSONArray throws when "data" is missing; that is caught below and
                        // ends in the red server dialog.
                        JSONArray jsonArray = jsonObject.getJSONArray("data");

                        if (jsonArray!=null && jsonArray.length()>0)
                        {
                            // Only the first element is used, matching the single-object array
                            // sent in the request.
                            JSONObject dataObject = jsonArray.getJSONObject(0);

                            String AssetSN = dataObject.optString("AssetSerialNumber");
                            String DevSN = dataObject.optString("DeviceSerialNumber");
                            String AssociatedCoolerSN = dataObject.optString("AssociatedCoolerSerialNumber");
                            String SmartDevSN = dataObject.optString("AssociatedSmartDeviceSerialNumber");
                            // optInt gives 0 when ErrorType is absent, and showCustomDialog then
                            // titles the dialog "Ok".
                            int ErrorType = dataObject.optInt("ErrorType");
                            String ColorCode = dataObject.optString("ColorCode");

                            String AlertMessage = FGUtils.getDisplayAlertMessage(ErrorType, DevSN, SmartDevSN, AssetSN, AssociatedCoolerSN, language);

                            // The QC result is saved before the dialog is shown, so it is recorded
                            // even if the user never presses Continue.
                            FGUtils.saveQCInfo(FGAssociationOnlineQC.this, AssetSN, DevSN, AssociatedCoolerSN, SmartDevSN, AlertMessage, ErrorType);

                            // The server's ColorCode is used as the background; a malformed value
                            // makes Color.parseColor throw, which the catch below turns into the
                            // red server dialog.
                            showCustomDialog(ErrorType, AlertMessage, ColorCode);
                        }
                    }
                } catch (Exception e){
                    MyBugfender.Log.e(TAG, e);
                    showCustomDialog(2, language.get("ServerConnectivityIssue", "Cannot connect to server, please try again."), "FF0000");
                }
            }
        });
    }

    /**
     * Builds a titleless dialog. Its background is the hex color without "#", its title comes from
     * Type, and its one button leaves for the online QC start. Types 1 and 2 are used locally;
     * other values come from the server.
     */
    private void showCustomDialog(int Type, String AlertMessage, String ColorCode) {
        final Dialog dialog = new Dialog(this);
        DialogQcResponseBinding dialogBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.dialog_qc_response, null, false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogBinding.getRoot());

        // The color is given without "#", so "FF0000" becomes "#FF0000", an opaque red.
        dialogBinding.rootDialogLayout.setBackgroundColor(Color.parseColor("#" + ColorCode));

        dialogBinding.btnDialogContinue.setText(language.get("FrigoQCContinue", "Continue"));

        // Type 0 is titled "Ok"; any other type is shown as "Error" plus the number, for example
        // "Error 2".
        if (Type == 0)
            dialogBinding.txtDialogTitle.setText(language.get("OK", "Ok"));
        else
            dialogBinding.txtDialogTitle.setText(language.get("FrigoQCError", "Error") + " " + Type);

        dialogBinding.txtDialogMessage.setText(AlertMessage);

        dialogBinding.btnDialogContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();

                // The dialog has no cancel path set up here; Continue is the way forward and
                // always leaves this screen.
                FGUtils.goToOnlineQC(FGAssociationOnlineQC.this);
            }
        });

        dialog.show();
    }
}
