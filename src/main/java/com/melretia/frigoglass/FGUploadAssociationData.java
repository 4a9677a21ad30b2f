/*
 * Drains the local queue of offline device associations to the server, one record per request, on
 * a background thread. On creation the activity counts the queued rows, sets the progress bar
 * maximum to that count, and starts a single AsyncTask if there is work and a network. The task
 * calls getUploadOfflineAssociationDataResponse, which posts the first queued row.
 * setUploadOfflineAssociationDataResponse then moves the row into a success or failure table,
 * deletes it from the queue and calls back for the next row. The counters, the current MacAddress
 * and the isCancel flag are shared between the UI thread and that worker thread, and every view
 * change is posted through runOnUiThread.
 */
package com.melretia.frigoglass;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.bugfender.sdk.MyBugfender;
import com.bugfender.sdk.UserFeedback;
import com.melretia.frigoglass.base.BaseActivity;
import com.melretia.frigoglass.utils.FGUtils;
import com.melretia.main.Common;
import com.melretia.main.databinding.ActivityUploadAssociationDataBinding;
import com.melretia.network.FGApiCallbackImpl;
import com.zendeto.androidlelibrary.config.Config;
import com.zendeto.androidlelibrary.config.DateUtils;
import com.zendeto.androidlelibrary.config.HarborCredentials;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.localization.Language;
import com.zendeto.androidlelibrary.model.HttpModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteAssignedDeviceModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteFailAssignedDeviceModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteSuccessAssociatedDeviceModel;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class FGUploadAssociationData extends BaseActivity implements View.OnClickListener{

    private static final String TAG = "FGUploadAssociationData";

    /**
     * Value views for the three counters; the caption views beside them are only given localized
     * text in onCreate.
     */
    private ActivityUploadAssociationDataBinding binding;

    /**
     * The offline total is fixed in onCreate and is the progress maximum. The uploaded and failed
     * totals only grow, and only from the worker thread.
     */
    private int offline_associated_device_count = 0;
    private int uploaded_associated_device_count = 0;
    private int fail_to_upload_association_device_count = 0;

    /**
     * Set in onDestroy so that a response arriving after the screen is gone ends the upload chain
     * instead of writing more rows or touching views.
     */
    private boolean isCancel = false;

    private Language language = null;

    /**
     * Holds at most one running upload task. It is non-null while a chain is in progress and is
     * cleared by onPostExecute or by StopUploadOfflineAssociationData.
     */
    private AsyncTask_UploadOfflineAssociationData asyncTask_UploadOfflineAssociationData = null;

    /**
     * MAC address of the row most recently sent, kept so the success message can name it after the
     * response returns.
     */
    private String MacAddress = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        language = Language.getInstance();

        binding = DataBindingUtil.setContentView(this, R.layout.activity_upload_association_data);
        setLogoInActionBar(binding.toolBarLayout.toolbar);
        binding.toolBarLayout.title.setText(getString(R.string.application_name));
        try {
            binding.toolBarLayout.subTitle.setText(FGUtils.getTitle(this, "Upload Association Data"));
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }

        binding.txtDoNotCloseInstruction.setText(language.get("FrigoDoNotCloseORKillAppWhileAssociation", "DO NOT CLOSE OR KILL APP WHILE ASSOCIATION DATA UPLOADING..."));

        binding.txtCurrentOfflineAssociatedCount.setText(language.get("FrigoCurrentOfflineAssociatedDeviceCount", "CURRENT OFFLINE ASSOCIATED DEVICE COUNT"));

        binding.txtCurrentUploadedAssociatedCount.setText(language.get("FrigoCurrentUploadedAssociatedDeviceCount", "CURRENT UPLOADED ASSOCIATED DEVICE COUNT"));

        binding.txtCurrentFailUploadAssociationCount.setText(language.get("FrigoCurrentFailToUploadAssociationDeviceCount", "CURRENT FAIL TO UPLOAD ASSOCIATION DEVICE COUNT"));

        binding.btnFailAssociationView.setOnClickListener(this);

        // list with no limit argument counts every queued row. The upload loop reads rows through
        // the other list overload instead.
        SqLiteAssignedDeviceModel sqLiteAssignedDeviceModel = new SqLiteAssignedDeviceModel();
        List<SqLiteAssignedDeviceModel> sqLiteAssignedDeviceModelList = sqLiteAssignedDeviceModel.list(getApplicationContext());
        // A null list leaves the screen without counts or a message, and no upload starts.
        if (sqLiteAssignedDeviceModelList != null) {
            offline_associated_device_count = sqLiteAssignedDeviceModelList.size();
            binding.txtOfflineAssociatedCount.setText(offline_associated_device_count+"");
            // Progress advances only on successful uploads. With 3 queued rows, where one
            // succeeds, one is rejected and one succeeds, the bar ends at 2 of 3 and the failed
            // count shows 1.
            binding.progressBar.setMax(offline_associated_device_count);
            binding.progressBar.setProgress(uploaded_associated_device_count);

            if (offline_associated_device_count>0) {
                // Without a network the task is never started. This screen has no retry path other
                // than being opened again, because the upload menu item is hidden here.
                if (Utils.isNetworkAvailable(FGUploadAssociationData.this)) {
                    StartUploadOfflineAssociationData();
                } else {
                    binding.txtMessage.setText(language.get("CheckInternet", "Please check your internet connection and try again."));
                    FGUtils.showCustomErrorOrAlertMessageDialog(FGUploadAssociationData.this, 63, "FF0000", true, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {

                        }
                    });
                }
            } else {
                binding.txtMessage.setText(language.get("FrigoAssociationDataNotAvailableForUpload", "No Association data is available for upload"));
                FGUtils.showCustomSuccessDialog(FGUploadAssociationData.this, "00CC00",
                        language.get("FrigoAssociationDataNotAvailableForUpload", "No Association data is available for upload"), null);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so the user cannot leave the screen mid-upload by that key. Other
        // navigation, such as the menu items, still goes through.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Toast.makeText(getApplicationContext(), language.get("FrigoBackKeyDisabled", "Sorry, Back Key Is Disabled."), Toast.LENGTH_SHORT).show();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        super.onPrepareOptionsMenu(menu);

        // These findItem results are used without a null check, so the inflated menu must contain
        // all of these ids. Only action_db_backup is checked before use.
        menu.findItem(R.id.action_home).setTitle(language.get("FrigoMenuHome", "Home"));
        menu.findItem(R.id.action_upload_association_data).setTitle(language.get("FrigoMenuUploadAssociationData", "Upload Association Data"));
        menu.findItem(R.id.action_success_association_info).setTitle(language.get("FrigoMenuSuccessAssociationInfo", "Success Association Info"));
        menu.findItem(R.id.action_failure_association_info).setTitle(language.get("FrigoMenuFailureAssociationInfo", "Failure Association Info"));
        menu.findItem(R.id.action_user_feedback).setTitle(language.get("FrigoMenuUserFeedback", "User Feedback"));
        menu.findItem(R.id.action_logout).setTitle(language.get("FrigoMenuLogout", "Logout"));
        menu.findItem(R.id.action_association_overview).setTitle(language.get("FrigoMenuAssociationOverview", "Association Overview"));

        MenuItem db_backup = menu.findItem(R.id.action_db_backup);
        if(db_backup!=null){
            db_backup.setVisible(false);
        }

        return true;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.frigoglass_general, menu);

        // Hides the entry that would open this same screen.
        menu.findItem(R.id.action_upload_association_data).setVisible(false);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()){

            case R.id.action_home:
                FGUtils.goToHome(FGUploadAssociationData.this);
                break;

            case R.id.action_association_overview:
                FGUtils.goToAssociationOverview(FGUploadAssociationData.this);
                break;

            case R.id.action_failure_association_info:
                FGUtils.goToFailAssociationInfo(FGUploadAssociationData.this);
                break;

            case R.id.action_success_association_info:
                FGUtils.goToSuccessAssociationInfo(FGUploadAssociationData.this);
                break;

            case R.id.action_user_feedback:
                UserFeedback.sendFeedback(FGUploadAssociationData.this);
                break;

            case R.id.action_logout:
                FGUtils.logout(FGUploadAssociationData.this, true);
                break;
        }

        // Every item, handled or not, still falls through to the framework's default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();

        switch (id) {
            case R.id.btnFailAssociationView:
                FGUtils.goToFailAssociationInfo(FGUploadAssociationData.this);
                break;

        }
    }

    private synchronized void StartUploadOfflineAssociationData() {
        // The null check keeps a second start from launching a parallel upload chain over the same
        // queue.
        if (asyncTask_UploadOfflineAssociationData == null) {
            asyncTask_UploadOfflineAssociationData = new AsyncTask_UploadOfflineAssociationData();
            // On API 11 and above the task goes to the thread pool executor rather than the
            // default serial one. The string argument is passed along but doInBackground ignores
            // it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                asyncTask_UploadOfflineAssociationData.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "UploadOfflineAssociationData");
            } else {
                asyncTask_UploadOfflineAssociationData.execute("UploadOfflineAssociationData");
            }
        }
    }

    private void StopUploadOfflineAssociationData() {
        if (asyncTask_UploadOfflineAssociationData!=null) {
            // cancel(true) may interrupt the worker thread. The field is cleared only when the
            // task was not already cancelled.
            if (!asyncTask_UploadOfflineAssociationData.isCancelled()) {
                asyncTask_UploadOfflineAssociationData.cancel(true);
                asyncTask_UploadOfflineAssociationData = null;
            }
        }
    }

    private class AsyncTask_UploadOfflineAssociationData extends AsyncTask<String, Integer, Object> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Hides the failure-details button until the run finishes. It is shown again only when
            // the final summary finds at least one failure.
            FailAssociationViewButtonVisible(false);
        }

        @Override
        protected Object doInBackground(String... params) {
            // The whole chain runs inside this one call, because each response handler calls the
            // request method again until the queue is empty or a stop case returns false.
            return getUploadOfflineAssociationDataResponse();
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // Clearing the field here is what allows StartUploadOfflineAssociationData to launch a
            // new task later.
            asyncTask_UploadOfflineAssociationData = null;
        }
    }

    private void FailAssociationViewButtonVisible(final boolean visible) {
        // Posted to the UI thread because this is called both from onPreExecute and from the
        // worker thread.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (visible) {
                    binding.btnFailAssociationView.setVisibility(View.VISIBLE);
                } else {
                    binding.btnFailAssociationView.setVisibility(View.GONE);
                }
            }
        });
    }

    private void updateMessage(final String Message) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Null and empty messages both clear the text.
                if (TextUtils.isEmpty(Message)) {
                    binding.txtMessage.setText("");
                } else {
                    binding.txtMessage.setText(Message);
                }
            }
        });
    }

    private void IncreaseUploaded_Associated_Device_Count() {
        // The increment happens on the worker thread. The posted runnable reads the field when it
        // runs, so it shows the value at that moment rather than at the time it was posted.
        uploaded_associated_device_count++;
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                binding.txtUploadedAssociatedDeviceCount.setText(uploaded_associated_device_count+"");
                binding.progressBar.setProgress(uploaded_associated_device_count);
            }
        });
    }

    private void IncreaseFailToUpload_Association_Device_Count() {
        // Same pattern as the uploaded counter. This count also decides which summary the final
        // pass shows.
        fail_to_upload_association_device_count++;
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                binding.txtFailUploadAssociationDeviceCount.setText(fail_to_upload_association_device_count+"");
            }
        });
    }

    // Uploads one offline association at a time; the response handler calls back here until none are left.
    private synchronized boolean getUploadOfflineAssociationDataResponse() {
        // Network availability is checked again before every row, so losing connectivity mid-chain
        // ends it with the check-internet message and leaves the remaining rows queued.
        if (Utils.isNetworkAvailable(FGUploadAssociationData.this)) {
            try {

                // Only element 0 of this list is sent. The response handler, however, archives and
                // deletes every row the list contains.
                List<SqLiteAssignedDeviceModel> sqLiteAssignedDeviceModelList = new SqLiteAssignedDeviceModel().list(getApplicationContext(), 1);

                // A null list ends the chain silently with false.
                if (sqLiteAssignedDeviceModelList != null) {

                    if (sqLiteAssignedDeviceModelList.size()>0) {

                        // Rebuilds the shared credentials in Common from stored preferences before
                        // each request.
                        Common.harborCredentials = new HarborCredentials(SPreferences.getUserName(FGUploadAssociationData.this), SPreferences.getPassword(FGUploadAssociationData.this), SPreferences.getPrefix_Index(FGUploadAssociationData.this));


                        // The form body carries the stored token and user name plus three fields
                        // of the queued row: CoolerId, MacAddress and associatedOn.
                        Map<String, String> params = new HashMap<>();
                        params.put("bdToken", SPreferences.getBdToken(FGUploadAssociationData.this));
                        params.put("userName", SPreferences.getUserName(FGUploadAssociationData.this));

                        params.put("CoolerId", sqLiteAssignedDeviceModelList.get(0).getCoolerId());
                        // Stored in the field before sending so the response handler can report
                        // which MAC was uploaded.
                        MacAddress = sqLiteAssignedDeviceModelList.get(0).getMacAddress();
                        params.put("MacAddress", MacAddress);
                        updateMessage(language.get("FrigoRequestForUploadAssociationForMacAddress", "Request for upload association data for given MacAddress")+" : "+MacAddress);
                        params.put("associatedOn", sqLiteAssignedDeviceModelList.get(0).getAssociatedOn());

                        // The call runs synchronously on this worker thread, with a timeout of
                        // 120000 ms. The URL is the configured base for the stored prefix index
                        // plus the association addv5 path.
                        String baseUrl = Config.getBaseURL(FGUploadAssociationData.this, SPreferences.getPrefix_Index(FGUploadAssociationData.this));
                        HttpModel model = new FGApiCallbackImpl(baseUrl, FGUploadAssociationData.this).callAddAssociationV5(baseUrl, params);

                        // The chain's result is whatever the response handler eventually returns.
                        return setUploadOfflineAssociationDataResponse(model, sqLiteAssignedDeviceModelList);

                    } else {

                        // An empty queue is the normal end of the chain. The outcome is judged
                        // only by the failure counter, so a single rejected row turns the whole
                        // run into the error summary and shows the details button.
                        if (fail_to_upload_association_device_count>0) {
                            FailAssociationViewButtonVisible(true);
                            updateMessage(language.get("FrigoAssociationDataUploadedSomeDataFailed", "Not all Association data was uploaded successfully"));
                            FGUtils.showCustomErrorOrAlertMessageDialog(FGUploadAssociationData.this, 60, "FF0000", true, null);
                        } else {
                            updateMessage(language.get("FrigoAssociationDataUploaded", "All Association data was uploaded successfully"));
                            FGUtils.showCustomSuccessDialog(FGUploadAssociationData.this, "00CC00",
                                    language.get("FrigoAssociationDataUploaded", "All Association data was uploaded successfully"), null);
                        }
                    }
                }

            } catch (Exception ex) {
                MyBugfender.Log.e(TAG, ex);
            }
        } else {
            updateMessage(language.get("CheckInternet", "Please check your internet connection and try again."));
            FGUtils.showCustomErrorOrAlertMessageDialog(FGUploadAssociationData.this, 63, "FF0000", true, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {

                }
            });
        }
        return false;
    }

    private synchronized boolean setUploadOfflineAssociationDataResponse(HttpModel httpModel, List<SqLiteAssignedDeviceModel> sqLiteAssignedDeviceModelList) {
        // Checked first so nothing is saved, deleted or shown once onDestroy has run.
        if (isCancel) {
            return false;
        }

        try {

            // A null model and a 200 status share this branch, but only 200 responses are parsed.
            if (httpModel==null || httpModel.getStatusCode()==200){
                if (httpModel==null) {
                    // A null model ends the chain without touching the queue, so the same row
                    // stays queued.
                    updateMessage(language.get("ServerConnectivityIssue", "Cannot connect to server, please try again."));
                    FGUtils.showCustomErrorOrAlertMessageDialog(FGUploadAssociationData.this, 65, "FF0000", true, null);
                    return false;
                } else {
                    // The 200 body must be JSON. Invalid JSON throws, skips every database change,
                    // and lands in the outer catch, which then ends the chain.
                    JSONObject jsonObject = new JSONObject(httpModel.getResponse());
                    // optBoolean returns false when "success" is missing or not a boolean, so such
                    // bodies are handled as rejections.
                    if (jsonObject.optBoolean("success")) {
                        IncreaseUploaded_Associated_Device_Count();

                        if(!TextUtils.isEmpty(MacAddress)){
                            updateMessage(language.get("FrigoUploadedAssociationDataForMacAddress", "Uploaded association data for given MacAddress")+" : "+MacAddress);
                        }

                        // Each archived row gets the raw response and a timestamp with
                        // milliseconds. It is deleted from the queue only after it has been saved,
                        // which shrinks the queue for the next pass.
                        for(SqLiteAssignedDeviceModel model : sqLiteAssignedDeviceModelList){
                            SqLiteSuccessAssociatedDeviceModel sqLiteSuccessAssociatedDeviceModel = new SqLiteSuccessAssociatedDeviceModel();
                            sqLiteSuccessAssociatedDeviceModel.setCoolerId(model.getCoolerId());
                            sqLiteSuccessAssociatedDeviceModel.setMacAddress(model.getMacAddress());
                            sqLiteSuccessAssociatedDeviceModel.setStoreId(model.getStoreId());
                            sqLiteSuccessAssociatedDeviceModel.setSmartDeviceId(model.getSmartDeviceId());
                            sqLiteSuccessAssociatedDeviceModel.setAssociatedOn(model.getAssociatedOn());
                            sqLiteSuccessAssociatedDeviceModel.setResponse(""+httpModel.getResponse());
                            sqLiteSuccessAssociatedDeviceModel.setSuccessDateTime(DateUtils.getSimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", new Date()));
                            sqLiteSuccessAssociatedDeviceModel.save(getApplicationContext());

                            model.delete(getApplicationContext());
                        }

                        // Continues with the next queued row.
                        return getUploadOfflineAssociationDataResponse();

                    } else {

                        // The server rejected the row. It is archived as failed and removed from
                        // the queue, so it is not retried in later passes.
                        IncreaseFailToUpload_Association_Device_Count();
                        // Shows the raw server body rather than a localized message.
                        updateMessage(""+httpModel.getResponse());

                        for(SqLiteAssignedDeviceModel model : sqLiteAssignedDeviceModelList){
                            SqLiteFailAssignedDeviceModel sqLiteFailAssignedDeviceModel = new SqLiteFailAssignedDeviceModel();
                            sqLiteFailAssignedDeviceModel.setCoolerId(model.getCoolerId());
                            sqLiteFailAssignedDeviceModel.setMacAddress(model.getMacAddress());
                            sqLiteFailAssignedDeviceModel.setStoreId(model.getStoreId());
                            sqLiteFailAssignedDeviceModel.setSmartDeviceId(model.getSmartDeviceId());
                            sqLiteFailAssignedDeviceModel.setAssociatedOn(model.getAssociatedOn());
                            sqLiteFailAssignedDeviceModel.setResponse(""+httpModel.getResponse());
                            sqLiteFailAssignedDeviceModel.setFailDateTime(DateUtils.getSimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", new Date()));
                            sqLiteFailAssignedDeviceModel.save(getApplicationContext());

                            model.delete(getApplicationContext());

                            // Besides archiving, a rejected device's MAC is also removed from the
                            // white-list data.
                            FGUtils.deleteFromWhiteListData(FGUploadAssociationData.this, sqLiteFailAssignedDeviceModel.getMacAddress());
                        }

                        // A rejection does not stop the chain; the remaining rows are still
                        // uploaded.
                        return getUploadOfflineAssociationDataResponse();
                    }
                }
            } else if (httpModel.getStatusCode()==401) {
                updateMessage(language.get("FAIL", "Fail") + " : " + httpModel.getResponse());
                SPreferences.setIsLogout(getApplicationContext(), true);
                SPreferences.setIsSessionExpired(getApplicationContext(), true);
                FGUtils.showCustomErrorOrAlertMessageDialog(FGUploadAssociationData.this, 62, "FF0000", true, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        try {
                            // Passing false here, where the menu logout passes true, selects the
                            // other logout mode of FGUtils.logout.
                            FGUtils.logout(FGUploadAssociationData.this, false);
                        } catch (Exception ex){
                            MyBugfender.Log.e(TAG, ex);
                        }
                    }
                });
                return false;
            } else {
                updateMessage(language.get("ServerConnectivityIssue", "Cannot connect to server, please try again.") + " : " + httpModel.getResponse());
                FGUtils.showCustomErrorOrAlertMessageDialog(FGUploadAssociationData.this, 65, "FF0000", true, null);
                return false;
            }
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }

        updateMessage(language.get("ServerConnectivityIssue", "Cannot connect to server, please try again."));
        FGUtils.showCustomErrorOrAlertMessageDialog(FGUploadAssociationData.this, 65, "FF0000", true, null);
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The flag is set before the task is cancelled, so a response already in flight sees it
        // and returns before any database or UI work.
        isCancel = true;
        StopUploadOfflineAssociationData();
    }

}
