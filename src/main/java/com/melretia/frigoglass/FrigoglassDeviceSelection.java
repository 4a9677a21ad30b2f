/*
 * Shows a screen where the user picks one of six cooler device types for association. The choice
 * goes to FrigoglassCoolerSN as an integer "Selected_Device" extra, and this screen then closes.
 * On creation it localizes every label through the shared Language instance and checks whether
 * association data is waiting to be uploaded. If it is and a network is reachable, it opens a
 * prompt that leads to the upload screen. It also switches Bluetooth on and creates a
 * GetLocationUtils whose lifecycle is driven from this activity's resume, permission,
 * activity-result and destroy callbacks, while the options menu hands navigation to
 * FrigoglassUtils.
 */
package com.melreTia.frigoglass;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bugfender.sdk.MyBugfender;
import com.melreTia.common.AppInfoUtils;
import com.melreTia.frigoglass.utils.FrigoglassUtils;
import com.melreTia.main.Common;
import com.torneren.location.GetLocationUtils;
import com.zendeto.androidlelibrary.ble.BluetoothUtils;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.localization.Language;

public class FrigoglassDeviceSelection extends Activity implements View.OnClickListener {

    /**
     * Used only as the log tag in the permission and activity-result callbacks.
     */
    private static final String TAG = "FrigoglassDeviceSelection";
    /**
     * The six radio buttons are looked up once in onCreate and only read in onClick, so they stay
     * null until onCreate has run.
     */
    private RadioButton radioButton_smartTag = null;
    private RadioButton radioButton_SollatekFFMB = null;
    private RadioButton radioButton_SollatekGBR1 = null;
    private RadioButton radioButton_SollatekFFX = null;
    private RadioButton radioButton_SollatekFFM2BB = null;
    private RadioButton radioButton_SmartTrackAON = null;
    /**
     * Created in onCreate; every later callback null-checks it before forwarding, so a lifecycle
     * call that comes before creation is ignored.
     */
    private GetLocationUtils getLocationUtils = null;
    private Language language = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fetched before any label is set because every setText below reads through it;
        // onPrepareOptionsMenu reuses this same field.
        language = Language.getInstance();

        setTitle("Frigoglass v" + AppInfoUtils.getAppVersion(FrigoglassDeviceSelection.this));

        setContentView(R.layout.activity_frigoglassdeviceselection);
        radioButton_smartTag = findViewById(R.id.radioButtonSmartTag);
        radioButton_smartTag.setText(language.get("FrigoSmartTag", "SMART TAG"));
        radioButton_SollatekFFMB = findViewById(R.id.radioButtonSollatekFFMB);
        radioButton_SollatekFFMB.setText(language.get("FrigoSollatekFFMB", "SOLLATEK FFM-B"));
        radioButton_SollatekGBR1 = findViewById(R.id.radioButtonSollatekGBR1);
        radioButton_SollatekGBR1.setText(language.get("FrigoSollatekGBR1", "SOLLATEK GBR1"));
        radioButton_SollatekFFX = findViewById(R.id.radioButtonSollatekFFX);
        radioButton_SollatekFFX.setText(language.get("FrigoSollatekFFX", "SOLLATEK FFX"));
        radioButton_SollatekFFM2BB = findViewById(R.id.radioButtonSollatekFFM2BB);
        radioButton_SollatekFFM2BB.setText(language.get("FrigoSollatekFFM2BB", "SOLLATEK FFM2BB"));
        radioButton_SmartTrackAON = findViewById(R.id.radioButtonSmartTrackAON);
        radioButton_SmartTrackAON.setText(language.get("FrigoSmartTrackAON", "SMART TRACK AON"));

        Button btn_start = findViewById(R.id.btn_Start);
        // The localized start text is upper-cased, so a value of "Start" is shown as "START".
        btn_start.setText(language.get("START", "Start").toUpperCase());
        btn_start.setOnClickListener(FrigoglassDeviceSelection.this);

        TextView txt_associationUpload = findViewById(R.id.txt_associationupload);
        txt_associationUpload.setText(language.get("FrigoAssociationUpload", "You must upload Association data"));
        // Tapping the pending-upload notice calls doUploadAssociation from onClick, so a user who
        // dismissed the prompt can open it again.
        txt_associationUpload.setOnClickListener(FrigoglassDeviceSelection.this);

        // The notice is made visible in both branches whenever an upload is pending, but only with
        // a network does the prompt open by itself; offline, the user sees just the notice.
        if (Utils.isNetworkAvailable(FrigoglassDeviceSelection.this)) {
            if (FrigoglassUtils.isNeedToUploadAssociation(FrigoglassDeviceSelection.this)) {
                txt_associationUpload.setVisibility(View.VISIBLE);
                doUploadAssociation();
            }
        } else {
            if (FrigoglassUtils.isNeedToUploadAssociation(FrigoglassDeviceSelection.this)) {
                txt_associationUpload.setVisibility(View.VISIBLE);
            }
        }

        TextView txt_SelectDeviceForAssociation = findViewById(R.id.txt_SelectDeviceForAssociation);
        txt_SelectDeviceForAssociation.setText(language.get("FrigoSelectDeviceForAssociation", "PLEASE SELECT DEVICE FOR ASSOCIATION"));

        try {
            // Any exception while getting or enabling the adapter is only printed, so the screen
            // still finishes setting up without Bluetooth.
            BluetoothAdapter btAdapter = BluetoothUtils.getBluetoothAdapter(FrigoglassDeviceSelection.this, true);
            if (btAdapter != null) {
                btAdapter.enable();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        getLocationUtils = new GetLocationUtils(FrigoglassDeviceSelection.this, null, true, false, true);
        // onCreate must run on the helper before onResume calls LocationUpdateRequest on it.
        getLocationUtils.onCreate();

        EnterTestData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground: first the doze whitelist check, then a new
        // location update request.
        Common.isDozeWhiteListing(FrigoglassDeviceSelection.this);
        if (getLocationUtils != null) {
            getLocationUtils.LocationUpdateRequest();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        MyBugfender.Log.d(TAG, "" + getClass().getSimpleName() + " onRequestPermissionsResult requestCode = " + requestCode + " permissions[] = " + permissions + " grantResults[] = " + grantResults);
        if (getLocationUtils != null) {
            // Forwarded so GetLocationUtils can react to the permission requests it made through
            // this activity.
            getLocationUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        MyBugfender.Log.d(TAG, "" + getClass().getSimpleName() + " onActivityResult requestCode = " + requestCode + " resultCode = " + resultCode);
        if (getLocationUtils != null) {
            // Forwarded the same way, so results of activities started on the helper's behalf
            // reach it.
            getLocationUtils.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs each time before the menu is shown, so the titles follow the language current at
        // that moment rather than at inflation.
        super.onPrepareOptionsMenu(menu);
        menu.findItem(R.id.action_home).setTitle(language.get("FrigoMenuHome", "Home"));
        menu.findItem(R.id.action_upload_association_data).setTitle(language.get("FrigoMenuUploadAssociationData", "Upload Association Data"));
        menu.findItem(R.id.action_success_association_info).setTitle(language.get("FrigoMenuSuccessAssociationInfo", "Success Association Info"));
        menu.findItem(R.id.action_failure_association_info).setTitle(language.get("FrigoMenuFailureAssociationInfo", "Failure Association Info"));
        menu.findItem(R.id.action_logout).setTitle(language.get("FrigoMenuLogout", "Logout"));
        menu.findItem(R.id.action_association_overview).setTitle(language.get("FrigoMenuAssociationOverview", "Association Overview"));
        final MenuItem action_db_backup = menu.findItem(R.id.action_db_backup);
        if (action_db_backup != null) {
            // The backup item is hidden here, yet onOptionsItemSelected still keeps a branch for
            // it.
            action_db_backup.setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.frigoglass_general, menu);
        // Home is hidden rather than removed, which is why onPrepareOptionsMenu can still find it
        // and set its title.
        menu.findItem(R.id.action_home).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every handled item only delegates to FrigoglassUtils or Utils, and every path, handled
        // or not, ends in the superclass call.
        switch (item.getItemId()) {
            case R.id.action_association_overview:
                FrigoglassUtils.goToAssociationOverview(FrigoglassDeviceSelection.this);
                break;
            case R.id.action_db_backup:
                Utils.copyDBToLocal(FrigoglassDeviceSelection.this);
                break;
            case R.id.action_failure_association_info:
                FrigoglassUtils.goToFailAssociationInfo(FrigoglassDeviceSelection.this);
                break;
            case R.id.action_logout:
                FrigoglassUtils.Logout(FrigoglassDeviceSelection.this, true);
                break;
            case R.id.action_success_association_info:
                FrigoglassUtils.goToSuccessAssociationInfo(FrigoglassDeviceSelection.this);
                break;
            case R.id.action_upload_association_data:
                FrigoglassUtils.goToUploadAssociationData(FrigoglassDeviceSelection.this);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_Start) {
            // With no type checked, alert code 52 is shown in the non-error style and nothing is
            // started.
            if (!radioButton_smartTag.isChecked() && !radioButton_SollatekFFMB.isChecked() && !radioButton_SollatekGBR1.isChecked()
                    && !radioButton_SollatekFFX.isChecked() && !radioButton_SollatekFFM2BB.isChecked() && !radioButton_SmartTrackAON.isChecked()) {
                FrigoglassUtils.showCustomErrorOrAlertMessageDialog(FrigoglassDeviceSelection.this, 52, "FFFF00", false, null);
            } else {
                // Each type is sent as a fixed number: smart tag 1, FFM-B 2, GBR1 3, FFX 4, FFM2BB
                // 5 and Smart Track AON 6. finish() after startActivity keeps Back from returning
                // to this screen.
                if (radioButton_smartTag.isChecked()) {
                    Intent intent = new Intent(FrigoglassDeviceSelection.this, FrigoglassCoolerSN.class);
                    intent.putExtra("Selected_Device", 1);
                    startActivity(intent);
                    finish();
                } else if (radioButton_SollatekFFMB.isChecked()) {
                    Intent intent = new Intent(FrigoglassDeviceSelection.this, FrigoglassCoolerSN.class);
                    intent.putExtra("Selected_Device", 2);
                    startActivity(intent);
                    finish();
                } else if (radioButton_SollatekGBR1.isChecked()) {
                    Intent intent = new Intent(FrigoglassDeviceSelection.this, FrigoglassCoolerSN.class);
                    intent.putExtra("Selected_Device", 3);
                    startActivity(intent);
                    finish();
                } else if (radioButton_SollatekFFX.isChecked()) {
                    Intent intent = new Intent(FrigoglassDeviceSelection.this, FrigoglassCoolerSN.class);
                    intent.putExtra("Selected_Device", 4);
                    startActivity(intent);
                    finish();
                } else if (radioButton_SollatekFFM2BB.isChecked()) {
                    Intent intent = new Intent(FrigoglassDeviceSelection.this, FrigoglassCoolerSN.class);
                    intent.putExtra("Selected_Device", 5);
                    startActivity(intent);
                    finish();
                } else if (radioButton_SmartTrackAON.isChecked()) {
                    Intent intent = new Intent(FrigoglassDeviceSelection.this, FrigoglassCoolerSN.class);
                    intent.putExtra("Selected_Device", 6);
                    startActivity(intent);
                    finish();
                } else {
                    FrigoglassUtils.showCustomErrorOrAlertMessageDialog(FrigoglassDeviceSelection.this, 52, "FFFF00", false, null);
                }
            }
        } else if (view.getId() == R.id.txt_associationupload) {
            // The same prompt that onCreate may open on its own.
            doUploadAssociation();
        }
    }

    /**
     * Opens the yes/no prompt with alert code 51 in the non-error style; its Yes button leads to
     * the upload screen.
     */
    private void doUploadAssociation() {
        showCustomErrorOrAlertMessageWithButtonDialog(FrigoglassDeviceSelection.this, 51, "FFFF00", false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleanup is wrapped so an exception in the helper's onDestroy is only printed, after the
        // superclass call has already run.
        try {
            if (getLocationUtils != null) {
                getLocationUtils.onDestroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds and shows a yes/no dialog on the UI thread, and does nothing when activity is null or
     * already finishing. Yes clears the task and opens FrigoglassUploadAssociationData; No only
     * dismisses. The Yes handler checks and finishes this activity, not the activity parameter,
     * and always opens the upload screen whatever errorOrAlertCode is.
     */
    public void showCustomErrorOrAlertMessageWithButtonDialog(final Activity activity, final int errorOrAlertCode, final String colorCode, final boolean isErrorMessage) {
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    Language dialogLanguage = Language.getInstance();
                    final Dialog dialog = new Dialog(activity);
                    View view = View.inflate(activity, R.layout.dialog_frigoglass_message, null);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(view);
                    LinearLayout rootLayout = dialog.findViewById(R.id.rootDialogLayout);
                    // colorCode must be hex digits without the leading '#', which is added here;
                    // Color.parseColor throws IllegalArgumentException on a malformed value, and
                    // nothing here catches it.
                    rootLayout.setBackgroundColor(Color.parseColor("#" + colorCode));
                    TextView txtDialogTitle = dialog.findViewById(R.id.txtDialogTitle);
                    TextView txtDialogMessage = dialog.findViewById(R.id.txtDialogMessage);
                    Button btnDialogYes = dialog.findViewById(R.id.btnDialogYes);
                    Button btnDialogNo = dialog.findViewById(R.id.btnDialogNo);
                    // For non-error dialogs the title, message and both buttons are drawn in
                    // black; error dialogs keep the layout's own colours.
                    if (!isErrorMessage) {
                        txtDialogTitle.setTextColor(Color.BLACK);
                        txtDialogMessage.setTextColor(Color.BLACK);
                        btnDialogYes.setTextColor(Color.BLACK);
                        btnDialogNo.setTextColor(Color.BLACK);
                    }
                    btnDialogYes.setText(dialogLanguage.get("YES", "Yes"));
                    btnDialogNo.setText(dialogLanguage.get("NO", "No"));
                    String msg = "";
                    // The message source depends on the flag: error text for errors, alert text
                    // otherwise, both looked up by the same code.
                    if (isErrorMessage) {
                        msg = FrigoglassUtils.getErrorMessage(activity, errorOrAlertCode);
                    } else {
                        msg = FrigoglassUtils.getFrigoglassAlertMessage(activity, errorOrAlertCode);
                    }
                    // The title is the localized word followed by a space and the code, so alert
                    // 51 shows as the alert word then " 51".
                    String title = " " + errorOrAlertCode;
                    if (isErrorMessage) {
                        title = dialogLanguage.get("FrigoQCError", "Error") + title;
                    } else {
                        title = dialogLanguage.get("FrigoAlert", "Alert") + title;
                    }

                    txtDialogTitle.setText(title);
                    txtDialogMessage.setText(msg);
                    btnDialogYes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Skips the navigation if this activity is already finishing, so a
                            // late tap cannot start the upload screen a second time.
                            if (!isFinishing()) {
                                Intent intent = new Intent(FrigoglassDeviceSelection.this, FrigoglassUploadAssociationData.class);
                                // CLEAR_TASK with NEW_TASK removes every activity in the task and
                                // leaves the upload screen alone; the dialog is dismissed before
                                // finish() so its window is gone before the activity closes.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                dialog.dismiss();
                                finish();
                            }
                        }
                    });
                    btnDialogNo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            });
        }
    }

    private void EnterTestData() {
    }
}
