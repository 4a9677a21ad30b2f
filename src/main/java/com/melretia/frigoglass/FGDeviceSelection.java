/*
 * Presents a single-choice list of device types and, when Start is pressed, opens
 * FGAssociationCoolerSN with an integer "Selected_Device" code for the checked button, then
 * finishes itself. onCreate fills every label through the shared Language lookup. It shows an
 * association-upload banner when FGUtils reports pending association data, and if the network is
 * also available it immediately opens a confirmation dialog that leads to FGUploadAssociationData.
 * A GetLocationUtils instance is built in onCreate and then driven from onResume, the permission
 * and activity result callbacks and onDestroy, each guarded by a null check. onCheckedChanged
 * recolors the labels so the checked button stands out, and the Back key is swallowed, so the
 * screen is left only through Start, the dialog or the menu.
 */
package com.melretia.frigoglass;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.bugfender.sdk.MyBugfender;
import com.bugfender.sdk.UserFeedback;
import com.melretia.frigoglass.base.BaseActivity;
import com.melretia.frigoglass.utils.FGConstant;
import com.melretia.frigoglass.utils.FGUtils;
import com.melretia.main.Common;
import com.melretia.main.databinding.ActivityDeviceSelectionBinding;
import com.melretia.main.databinding.DialogMessageBinding;
import com.torneren.location.GetLocationUtils;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.localization.Language;

import java.util.Locale;

public class FGDeviceSelection extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Tag for the log call in onDestroy; the subtitle failure in onCreate logs under the same text
     * written as a literal, so renaming the class means changing both.
     */
    private static final String TAG = "FGDeviceSelection";
    /**
     * Screen layout binding, assigned in onCreate; every handler below reads the radio buttons
     * through it, so none of them may run before onCreate has inflated the layout.
     */
    private ActivityDeviceSelectionBinding binding = null;
    /**
     * Stays null until onCreate builds it; the lifecycle and result callbacks check for null
     * before forwarding, so they do nothing if construction never happened.
     */
    private GetLocationUtils getLocationUtils = null;
    /**
     * Shared lookup for every visible string; each get call pairs a key with a literal English
     * string, and the result is what the user sees.
     */
    private Language language = null;

    /**
     * Builds the screen, localizes every label, wires the listeners, decides whether to show or
     * start the association upload, and starts the location helper.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be assigned before any setText below and before doUploadAssociation, whose dialog
        // lambda reads this field when it runs.
        language = Language.getInstance();
        /* Inflate view using DataBinding */
        binding = DataBindingUtil.setContentView(this, R.layout.activity_device_selection);
        setLogoInActionBar(binding.toolBarLayout.toolbar);

        binding.toolBarLayout.title.setText(getString(R.string.application_name));
        // A failure in the subtitle lookup is only logged, leaving the subtitle as inflated, so an
        // exception here cannot abort the rest of onCreate.
        try {
            binding.toolBarLayout.subTitle.setText(FGUtils.getTitle(this, "Device Selection"));
        } catch (Exception e) {
            MyBugfender.Log.e("FGDeviceSelection", e);
        }
        // Labels are set in code rather than taken from the layout so they follow the Language
        // lookup; the key and the English text differ from button to button and must be kept
        // together.
        binding.radioButtonSmartTag.setText(language.get("FrigoSmartTag", "SMART TAG"));
        binding.radioButtonSollatekFFMB.setText(language.get("FrigoSollatekFFMB", "SOLLATEK FFM-B"));
        binding.radioButtonSollatekJEA.setText(language.get("FrigoSollatekJEA", "SOLLATEK JEA"));
        binding.radioButtonSollatekGBR1.setText(language.get("FrigoSollatekGBR1", "SOLLATEK GBR1"));
        binding.radioButtonSollatekFFX.setText(language.get("FrigoSollatekFFX", "SOLLATEK FFX"));
        binding.radioButtonSollatekFFM2BB.setText(language.get("FrigoSollatekFFM2BB", "SOLLATEK FFM2BB"));
        binding.radioButtonSmartTrackAON.setText(language.get("FrigoSmartTrackAON", "SMART TRACK AON"));
        binding.radioButtonSollatekFFXY.setText(language.get("SollatekFFXY", "SOLLATEK FFXY"));
        binding.radioButtonSmartTagAon.setText(language.get("SmartTagAON", "SMART TAG AON"));
        binding.radioButtonSmartTrackAON4G.setText(language.get("SmartTrackAon4G", "SMART TRACK AON 4G"));
        binding.radioButtonFDE.setText(language.get("SOLLATEKFDE", "SOLLATEK FDE"));

        // Registered once the labels are set; from then on every change of the checked button
        // recolors the labels through onCheckedChanged.
        binding.rgDevices.setOnCheckedChangeListener(this);
        // The looked-up text is upper-cased with the device's default locale, so the result of
        // toUpperCase can differ between locales.
        binding.btnStart.setText(language.get("START", "Start").toUpperCase());
        binding.btnStart.setOnClickListener(this);

        binding.txtAssociationUpload.setText(language.get("FrigoAssociationUpload", "You must upload Association data"));
        // Making the banner clickable routes taps through onClick to doUploadAssociation, which is
        // the only way to reach the upload dialog again after it is dismissed.
        binding.txtAssociationUpload.setOnClickListener(this);

        // Both branches show the banner when data is pending; only the online branch opens the
        // dialog at once, while offline the user must tap the banner or use the menu.
        if (Utils.isNetworkAvailable(this)) {
            if (FGUtils.isNeedToUploadAssociation(this)) {
                binding.associationUploadGroup.setVisibility(View.VISIBLE);
                doUploadAssociation();
            }
        } else {
            if (FGUtils.isNeedToUploadAssociation(this)) {
                binding.associationUploadGroup.setVisibility(View.VISIBLE);
            }
        }
        binding.txtSelectDeviceForAssociation.setText(language.get("FrigoSelectDeviceForAssociation", "PLEASE SELECT DEVICE FOR ASSOCIATION"));

        // Location get Lat and Lng
        getLocationUtils = new GetLocationUtils(FGDeviceSelection.this, null, true, false, true);
        // The helper is created with fixed flags and started at once; onResume, the result
        // callbacks and onDestroy then forward to this same instance.
        getLocationUtils.onCreate();
    }

    /**
     * Runs on every return to the screen, so the doze check and the location update request repeat
     * each time the screen becomes visible, not only on first launch.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Delegated to Common with this activity as context; nothing here reacts to its outcome.
        Common.isDozeWhiteListing(this);  // Doze White Listing

        // Get Lat , Lng
        if (getLocationUtils != null)
            getLocationUtils.LocationUpdateRequest();
    }

    /**
     * The base class handles the result first, then the same arguments go unchanged to the
     * location helper, whatever the request code.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (getLocationUtils != null)
            getLocationUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Every result reaches the location helper first, whatever its request code; only request code
     * 2222 is handled here as well.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Get Lat , Lng
        if (getLocationUtils != null)
            getLocationUtils.onActivityResult(requestCode, resultCode, data);

        // For 2222, RESULT_OK shows the sent message and any other result code, including a
        // cancel, shows the cancelled message.
        if (requestCode == 2222) {
            if (resultCode == RESULT_OK) {
                Toast.makeText(FGDeviceSelection.this, language.get("FrigoFeedbackSent", "Feedback sent"), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(FGDeviceSelection.this, language.get("FrigoFeedbackCancelled", "Feedback cancelled"), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Rewrites the menu titles each time the menu is prepared, so they follow the current Language
     * values. Each id here must exist in frigoglass_general, because findItem returns null for an
     * item that is not in the menu and setTitle on it would throw.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        menu.findItem(R.id.action_home).setTitle(language.get("FrigoMenuHome", "Home"));
        menu.findItem(R.id.action_upload_association_data).setTitle(language.get("FrigoMenuUploadAssociationData", "Upload Association Data"));
        menu.findItem(R.id.action_success_association_info).setTitle(language.get("FrigoMenuSuccessAssociationInfo", "Success Association Info"));
        menu.findItem(R.id.action_failure_association_info).setTitle(language.get("FrigoMenuFailureAssociationInfo", "Failure Association Info"));
        menu.findItem(R.id.action_user_feedback).setTitle(language.get("FrigoMenuUserFeedback", "User Feedback"));
        menu.findItem(R.id.action_logout).setTitle(language.get("FrigoMenuLogout", "Logout"));
        menu.findItem(R.id.action_association_overview).setTitle(language.get("FrigoMenuAssociationOverview", "Association Overview"));
        return true;
    }

    /**
     * Inflates the menu whose items onPrepareOptionsMenu retitles and onOptionsItemSelected
     * handles; returning true makes it show.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.frigoglass_general, menu);
        return true;
    }

    /**
     * Each known item delegates to a helper with this activity as context; after the switch,
     * control always falls through to the base class and its result is returned, even for items
     * handled here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_home:
                FGUtils.goToFactorySetting(FGDeviceSelection.this);
                break;

            case R.id.action_upload_association_data:
                FGUtils.goToUploadAssociationData(FGDeviceSelection.this);
                break;

            case R.id.action_success_association_info:
                FGUtils.goToSuccessAssociationInfo(FGDeviceSelection.this);
                break;

            case R.id.action_failure_association_info:
                FGUtils.goToFailAssociationInfo(FGDeviceSelection.this);
                break;

            case R.id.action_user_feedback:
                // Hands off to UserFeedback with this activity as context.
                UserFeedback.sendFeedback(FGDeviceSelection.this);
                break;

            case R.id.action_logout:
                // The true flag is passed through to FGUtils.logout unchanged.
                FGUtils.logout(FGDeviceSelection.this, true);
                break;

            case R.id.action_db_backup:
                // Copies the database to local storage through the library helper; this item has
                // no localized title in onPrepareOptionsMenu.
                Utils.copyDBToLocal(FGDeviceSelection.this);
                break;

            case R.id.action_association_overview:
                FGUtils.goToAssociationOverview(FGDeviceSelection.this);
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Handles two views only: the Start button, which sends the checked device on, and the upload
     * banner, which reopens the upload dialog.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnStart) {
            // Start with nothing checked shows the alert dialog with code 52. Otherwise the first
            // checked button in the chain below decides the code, and since the radio group allows
            // one checked button at a time, at most one branch matches.
            if (!binding.radioButtonSmartTag.isChecked() && !binding.radioButtonSollatekFFMB.isChecked()
                    && !binding.radioButtonSollatekGBR1.isChecked() && !binding.radioButtonSollatekFFX.isChecked()
                    && !binding.radioButtonFDE.isChecked() && !binding.radioButtonSollatekFFX.isChecked()
                    && !binding.radioButtonSollatekFFM2BB.isChecked()
                      && !binding.radioButtonSmartTrackAON.isChecked()
                    && !binding.radioButtonSollatekJEA.isChecked() && !binding.radioButtonSollatekFFXY.isChecked()
                    && !binding.radioButtonSmartTagAon.isChecked() && !binding.radioButtonSmartTrackAON4G.isChecked()
            ) {
                // Alert code 52 and the literal string are passed unchanged to FGUtils, with false
                // as the third argument; the screen stays open so the user can pick a device.
                FGUtils.showCustomErrorOrAlertMessageDialog(FGDeviceSelection.this, 52, "FFFF00", false, null);
            } else if (binding.radioButtonSmartTag.isChecked()) {
                Intent intent = new Intent(FGDeviceSelection.this, FGAssociationCoolerSN.class);
                // The "Selected_Device" key and these integers form the contract with
                // FGAssociationCoolerSN; changing a key or value here changes what that screen
                // receives.
                intent.putExtra("Selected_Device", FGConstant.TYPE_SMART_TAG);
                startActivity(intent);
                // Finishing right after startActivity removes this screen from the back stack, so
                // Back from the next screen does not return here.
                finish();
            } else if (binding.radioButtonSollatekFFMB.isChecked()) {
                Intent intent = new Intent(FGDeviceSelection.this, FGAssociationCoolerSN.class);
                intent.putExtra("Selected_Device", FGConstant.TYPE_SOLLATEK_FFMB);
                startActivity(intent);
                finish();
            } else if (binding.radioButtonSollatekJEA.isChecked()) {
                Intent intent = new Intent(FGDeviceSelection.this, FGAssociationCoolerSN.class);
                // The code depends on the button, not on its place in the chain:
                // radioButtonSollatekJEA is tested third but sends 7.
                intent.putExtra("Selected_Device", FGConstant.TYPE_SOLLATEK_JEA);
                startActivity(intent);
                finish();
            } else if (binding.radioButtonSollatekGBR1.isChecked()) {
                Intent intent = new Intent(FGDeviceSelection.this, FGAssociationCoolerSN.class);
                intent.putExtra("Selected_Device", FGConstant.TYPE_SOLLATEK_GBR1);
                startActivity(intent);
                finish();
            } else if (binding.radioButtonFDE.isChecked()) {
                Intent intent = new Intent(FGDeviceSelection.this, FGAssociationCoolerSN.class);
                // radioButtonFDE sends 11, the highest code here, while radioButtonSollatekGBR1
                // just above sends 3.
                intent.putExtra("Selected_Device", FGConstant.TYPE_FDEx2);
                startActivity(intent);
                finish();
            } else if (binding.radioButtonSollatekFFX.isChecked()) {
                Intent intent = new Intent(FGDeviceSelection.this, FGAssociationCoolerSN.class);
                intent.putExtra("Selected_Device", FGConstant.TYPE_SOLLATEK_FFX);
                startActivity(intent);
                finish();
            } else if (binding.radioButtonSollatekFFXY.isChecked()) {
                Intent intent = new Intent(FGDeviceSelection.this, FGAssociationCoolerSN.class);
                intent.putExtra("Selected_Device", FGConstant.TYPE_SOLLATEK_FFXY);
                startActivity(intent);
                finish();
            } else if (binding.radioButtonSollatekFFM2BB.isChecked()) {
                Intent intent = new Intent(FGDeviceSelection.this, FGAssociationCoolerSN.class);
                intent.putExtra("Selected_Device", FGConstant.TYPE_SOLLATEK_FFM2BB);
                startActivity(intent);
                finish();
            }
            else if (binding.radioButtonSmartTrackAON.isChecked()) {
                Intent intent = new Intent(FGDeviceSelection.this, FGAssociationCoolerSN.class);
                intent.putExtra("Selected_Device", FGConstant.TYPE_SMART_TRACK_AON);
                startActivity(intent);
                finish();
            } else if (binding.radioButtonSmartTagAon.isChecked()) {
                Intent intent = new Intent(FGDeviceSelection.this, FGAssociationCoolerSN.class);
                intent.putExtra("Selected_Device", FGConstant.TYPE_SMART_TAG_AON);
                startActivity(intent);
                finish();
            }
            else if (binding.radioButtonSmartTrackAON4G.isChecked()) {
                Intent intent = new Intent(FGDeviceSelection.this, FGAssociationCoolerSN.class);
                // radioButtonSmartTrackAON4G sends 10 and radioButtonSmartTagAon above it sends 9,
                // so codes 1 through 11 each appear exactly once in this chain.
                intent.putExtra("Selected_Device", FGConstant.TYPE_SMART_TRACK_AON_4G);
                startActivity(intent);
                finish();
            }
            else {
                // Shows the same code-52 alert as the empty-selection case at the top of this
                // chain.
                FGUtils.showCustomErrorOrAlertMessageDialog(FGDeviceSelection.this, 52, "FFFF00", false, null);
            }
        } else if (view.getId() == R.id.txtAssociationUpload) {
            // The banner tap opens the same confirmation dialog that onCreate opens automatically
            // when online.
            doUploadAssociation();
        }
    }

    /**
     * Always asks with alert code 51 as a non-error dialog; the Yes button in that dialog is what
     * actually leaves for FGUploadAssociationData.
     */
    private void doUploadAssociation() {
        showCustomErrorOrAlertMessageWithButtonDialog(FGDeviceSelection.this, 51, false);
    }

    /**
     * The base class is torn down first, then the location helper; any exception from the helper
     * is logged, so it never escapes the lifecycle callback.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (getLocationUtils != null) {
                getLocationUtils.onDestroy();
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }


    /**
     * Does nothing when the activity is null or already finishing. Otherwise it builds and shows a
     * two-button dialog on the UI thread. Yes starts FGUploadAssociationData in a fresh task and
     * closes this screen, and No only dismisses.
     */
    public void showCustomErrorOrAlertMessageWithButtonDialog(final Activity activity, int errorOrAlertCode, boolean isErrorDialog) {
        if (activity != null && !activity.isFinishing()) {
            // runOnUiThread lets callers on any thread use this method; when called on the UI
            // thread, as from onCreate and onClick, the block runs at once.
            activity.runOnUiThread(() -> {

                // The dialog's own layout; the btnDialog and txtDialog views below belong to the
                // dialog, not to the screen.
                final DialogMessageBinding dialogBinding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.dialog_message, null, false);

                final Dialog dialog = new Dialog(activity);
                // Android requires window features to be requested before setContentView, so this
                // call has to stay ahead of the next line.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(dialogBinding.getRoot());

                // Alert dialogs take the alert title color and error dialogs take a different
                // color resource; the flag also picks the message table below.
                if (!isErrorDialog) {
                    dialogBinding.txtDialogTitle.setTextColor(activity.getResources().getColor(R.color.alert_title_color, null));
                } else {
                    dialogBinding.txtDialogTitle.setTextColor(activity.getResources().getColor(R.color.coke_red, null));
                }

                dialogBinding.btnDialogYes.setText(language.get("YES", "Yes"));
                dialogBinding.btnDialogNo.setText(language.get("NO", "No"));

                String message;
                String dialogTitle;

                // Error dialogs take their text from FGUtils.getErrorMessage and alerts from
                // FGUtils.getFrigoglassAlertMessage, each keyed by the same numeric code.
                if (isErrorDialog) {
                    message = FGUtils.getErrorMessage(activity, errorOrAlertCode);
                    dialogTitle = language.get("FrigoQCError", "Error");
                } else {
                    message = FGUtils.getFrigoglassAlertMessage(activity, errorOrAlertCode);
                    dialogTitle = language.get("FrigoAlert", "Alert");
                }
                // Locale.ENGLISH keeps the number in ASCII digits whatever the device locale; for
                // code 51 in alert mode with the default text the title reads "Alert 51".
                dialogBinding.txtDialogTitle.setText(String.format(Locale.ENGLISH, "%s %d", dialogTitle, errorOrAlertCode));
                dialogBinding.txtDialogMessage.setText(message);

                // Uses this screen as context for the intent, whatever activity was passed in.
                dialogBinding.btnDialogYes.setOnClickListener(view -> {
                    // The check is on this screen, so a second tap after finish has started does
                    // not launch the upload screen again.
                    if (!isFinishing()) {
                        Intent intent = new Intent(FGDeviceSelection.this, FGUploadAssociationData.class);
                        // NEW_TASK together with CLEAR_TASK starts the upload screen in a fresh
                        // task with everything else cleared, and the finish below also ends this
                        // screen.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        dialog.dismiss();
                        finish();
                    }
                });

                // No leaves the screen and the banner as they were, so the user can reopen the
                // dialog by tapping the banner.
                dialogBinding.btnDialogNo.setOnClickListener(view -> dialog.dismiss());

                dialog.show();
            });
        }
    }

    /**
     * Back is consumed by returning true and only a toast appears; every other key goes to the
     * base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Toast.makeText(getApplicationContext(), language.get("FrigoBackKeyDisabled", "Sorry, Back Key Is Disabled."),
                    Toast.LENGTH_SHORT).show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Ignores both arguments and reads the checked state of each button directly: the first
     * checked button in the chain gets colorPrimary and the others get textColor, so exactly one
     * label is highlighted.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each branch sets all the other labels back to textColor, because the previously
        // highlighted button is not tracked anywhere.
        if (binding.radioButtonSmartTag.isChecked()) {
            binding.radioButtonSmartTag.setTextColor(getColor(R.color.colorPrimary));
            binding.radioButtonSollatekFFMB.setTextColor(getColor(R.color.textColor));
            binding.radioButtonSollatekGBR1.setTextColor(getColor(R.color.textColor));
            binding.radioButtonFDE.setTextColor(getColor(R.color.textColor));
            binding.radioButtonSollatekFFX.setTextColor(getColor(R.color.textColor));
            binding.radioButtonSollatekFFM2BB.setTextColor(getColor(R.color.textColor));
            binding.radioButtonSmartTrackAON.setTextColor(getColor(R.color.textColor));
            binding.radioButtonSollatekJEA.setTextColor(getColor(R.color.textColor));
            binding.radioButtonSollatekFFXY.setTextColor(getColor(R.color.textColor));
            binding.radioButtonSmartTagAon.setTextColor(getColor(R.color.textColor));
            binding.radioButtonSmartTrackAON4G.setTextColor(getColor(R.color.textColor));
        } else if (binding.radioButtonSollatekFFMB.isChecked()) {
            binding.radioButtonSollatekFFMB.setTextColor(getColor(R.color.colorPrimary));
            binding.radioButtonSmartTag.setTextColor(getColor(R.color.textColor));
            binding.radioButtonFDE.setTextColor(getColor(R.color.textColor));
            binding.radioButtonSollatekGBR1.setTextColor(getColor(R.color.textColor));
            binding.radioButtonSollatekFFX.setTextColor(getColor(R.color.textColor));
            binding.radioButtonSollatekFFM2BB.setTextColor(getColor(R.color.textColor));
            binding.radioButtonSmartTrackAON.setTextColor(getColor(R.color.textColor));
            binding.radioButtonSollatekJEA.setTextColor(getColor(R.color.textColor));
            binding.radioButtonSollatekFFXY.setTextColor(getColor(R.color.textColor));
            binding.radioButtonSmartTagAon.setTextColor(getColor(R.color.textColor));
            binding.radioButtonSmartTrackAON4G.setTextColor(getColor(R.color.textColor));
        } else if (binding.radioButtonSollatekGBR1.isChecked()) {
            binding.radioButtonSollatekGBR1.setTextColor(getColor(R.color.colorPrimary));
            binding.radioButtonFDE.setTextColor(getColor(R.color.textColor));
            binding.radioButtonSmartTag.setTextColor(getColor(R.color.textColor));
            binding.radioButtonSollatekFFMB.setTextColor(getColor(R.color.textColor));
            binding.radioButtonSollatekFFX.setTextColor(getColor(R.color.textColor));
            binding.radioButtonSollatekFFM2BB.setTextColor(getColor(R.color.textColor));
            binding.radioButtonSmartTrackAON.setTextColor(getColor(R.color.textColor));
            binding.radioButtonSollatekJEA.setTextColor(getColor(R.color.textColor));
            binding.radioButtonSollatekFFXY.setTextColor(getColor(R.color.textColor));
            binding.radioButtonSmartTagAon.setTextColor(getColor(R.color.textColor));
            binding.radioButtonSmartTrackAON4G.setTextColor(getColor(R.color.textColor));
        } else if (binding.radioButtonFDE.isChecked()) {
            binding.radioButtonFDE.setTextColor(getColor(R.color.colorPrimary));
            binding.radioButtonSollatekGBR1.setTextColor(getColor(R.color.textColor));
            binding.radioButtonSmartTag.setTextColor(getColor(R.color.textColor));
            binding.radioButtonSollatekFFMB.setTextColor(getColor(R.color.textColor));
            binding.radioButtonSollatekFFX.setTextColor(getColor(R.color.textColor));
            binding.radioButtonSollatekFFM2BB.setTextColor(getColor(R.color.textColor));
            binding.radioButtonSmartTrackAON.setTextColor(getColor(R.color.textColor));
            binding.radioButtonSollatekJEA.setTextColor(getColor(R.color.textColor));
            binding.radioButtonSollatekFFXY.setTextColor(getColor(R.color.textColor));
            binding.radioButtonSmartTagAon.setTextColor(getColor(R.color.textColor));
            binding.radioButtonSmartTrackAON4G.setTextColor(getColor(R.color.textColor));
        } else if (binding.radioButtonSollatekFFX.isChecked()) {
            binding.radioButtonSollatekFFX.setTextColor(getColor(R.color.colorPrimary));
            binding.radioButtonFDE.setTextColor(getColor(R.color.textColor));
            binding.radioButtonSmartTag.setTextColor(getColor(R.color.textColor));
            binding.radioButtonSollatekFFMB.setTextColor(getColor(R.color.textColor));
            binding.radioButtonSollatekGBR1.setTextColor(getColor(R.color.textColor));
            binding.radioButtonSollatekFFM2BB.setTextColor(getColor(R.color.textColor));
            binding.radioButtonSmartTrackAON.setTextColor(getColor(R.color.textColor));
            binding.radioButtonSollatekJEA.setTextColor(getColor(R.color.textColor));
            binding.radioButtonSollatekFFXY.setTextColor(getColor(R.color.textColor));
            binding.radioButtonSmartTagAon.setTextColor(getColor(R.color.textColor));
            binding.radioButtonSmartTrackAON4G.setTextColor(getColor(R.color.textColor));
        } else if (binding.radioButtonSollatekFFM2BB.isChecked()) {
            binding.radioButtonSollatekFFM2BB.setTextColor(getColor(R.color.colorPrimary));
            binding.radioButtonSmartTag.setTextColor(getColor(R.color.textColor));
            binding.radioButtonFDE.setTextColor(getColor(R.color.textColor));
            binding.radioButtonSollatekFFMB.setTextColor(getColor(R.color.textColor));
            binding.radioButtonSollatekGBR1.setTextColor(getColor(R.color.textColor));
            binding.radioButtonSollatekFFX.setTextColor(getColor(R.color.textColor));
            binding.radioButtonSmartTrackAON.setTextColor(getColor(R.color.textColor));
            binding.radioButtonSollatekJEA.setTextColor(getColor(R.color.textColor));
            binding.radioButtonSollatekFFXY.setTextColor(getColor(R.color.textColor));
            binding.radioButtonSmartTagAon.setTextColor(getColor(R.color.textColor));
            binding.radioButtonSmartTrackAON4G.setTextColor(getColor(R.color.textColor));
        }
        else if (binding.radioButtonSmartTrackAON.isChecked()) {
            binding.radioButtonSmartTrackAON.setTextColor(getColor(R.color.colorPrimary));
            binding.radioButtonFDE.setTextColor(getColor(R.color.textColor));
            binding.radioButtonSmartTag.setTextColor(getColor(R.color.textColor));
            binding.radioButtonSollatekFFMB.setTextColor(getColor(R.color.textColor));
            binding.radioButtonSollatekGBR1.setTextColor(getColor(R.color.textColor));
            binding.radioButtonSollatekFFX.setTextColor(getColor(R.color.textColor));
            binding.radioButtonSollatekFFM2BB.setTextColor(getColor(R.color.textColor));
            binding.radioButtonSollatekJEA.setTextColor(getColor(R.color.textColor));
            binding.radioButtonSollatekFFXY.setTextColor(getColor(R.color.textColor));
            binding.radioButtonSmartTagAon.setTextColor(getColor(R.color.textColor));
            binding.radioButtonSmartTrackAON4G.setTextColor(getColor(R.color.textColor));
        }
        else if (binding.radioButtonSollatekJEA.isChecked()) {
            binding.radioButtonSollatekJEA.setTextColor(getColor(R.color.colorPrimary));
            binding.radioButtonFDE.setTextColor(getColor(R.color.textColor));
            binding.radioButtonSmartTag.setTextColor(getColor(R.color.textColor));
            binding.radioButtonSollatekFFMB.setTextColor(getColor(R.color.textColor));
            binding.radioButtonSollatekGBR1.setTextColor(getColor(R.color.textColor));
            binding.radioButtonSollatekFFX.setTextColor(getColor(R.color.textColor));
            binding.radioButtonSollatekFFM2BB.setTextColor(getColor(R.color.textColor));
            binding.radioButtonSmartTrackAON.setTextColor(getColor(R.color.textColor));
            binding.radioButtonSollatekFFXY.setTextColor(getColor(R.color.textColor));
            binding.radioButtonSmartTagAon.setTextColor(getColor(R.color.textColor));
            binding.radioButtonSmartTrackAON4G.setTextColor(getColor(R.color.textColor));
        }
        else if (binding.radioButtonSollatekFFXY.isChecked()) {
            binding.radioButtonSollatekFFXY.setTextColor(getColor(R.color.colorPrimary));
            binding.radioButtonFDE.setTextColor(getColor(R.color.textColor));
            binding.radioButtonSmartTag.setTextColor(getColor(R.color.textColor));
            binding.radioButtonSollatekFFMB.setTextColor(getColor(R.color.textColor));
            binding.radioButtonSollatekGBR1.setTextColor(getColor(R.color.textColor));
            binding.radioButtonSollatekFFX.setTextColor(getColor(R.color.textColor));
            binding.radioButtonSollatekFFM2BB.setTextColor(getColor(R.color.textColor));
            binding.radioButtonSmartTrackAON.setTextColor(getColor(R.color.textColor));
            binding.radioButtonSollatekJEA.setTextColor(getColor(R.color.textColor));
            binding.radioButtonSmartTagAon.setTextColor(getColor(R.color.textColor));
            binding.radioButtonSmartTrackAON4G.setTextColor(getColor(R.color.textColor));
        }
        else if (binding.radioButtonSmartTagAon.isChecked()) {
            binding.radioButtonSmartTagAon.setTextColor(getColor(R.color.colorPrimary));
            binding.radioButtonFDE.setTextColor(getColor(R.color.textColor));
            binding.radioButtonSollatekFFXY.setTextColor(getColor(R.color.textColor));
            binding.radioButtonSmartTag.setTextColor(getColor(R.color.textColor));
            binding.radioButtonSollatekFFMB.setTextColor(getColor(R.color.textColor));
            binding.radioButtonSollatekGBR1.setTextColor(getColor(R.color.textColor));
            binding.radioButtonSollatekFFX.setTextColor(getColor(R.color.textColor));
            binding.radioButtonSollatekFFM2BB.setTextColor(getColor(R.color.textColor));
            binding.radioButtonSmartTrackAON.setTextColor(getColor(R.color.textColor));
            binding.radioButtonSollatekJEA.setTextColor(getColor(R.color.textColor));
            binding.radioButtonSmartTrackAON4G.setTextColor(getColor(R.color.textColor));
        }
        else if (binding.radioButtonSmartTrackAON4G.isChecked()) {
            binding.radioButtonSmartTrackAON4G.setTextColor(getColor(R.color.colorPrimary));
            binding.radioButtonSmartTagAon.setTextColor(getColor(R.color.textColor));
            binding.radioButtonFDE.setTextColor(getColor(R.color.textColor));
            binding.radioButtonSollatekFFXY.setTextColor(getColor(R.color.textColor));
            binding.radioButtonSmartTag.setTextColor(getColor(R.color.textColor));
            binding.radioButtonSollatekFFMB.setTextColor(getColor(R.color.textColor));
            binding.radioButtonSollatekGBR1.setTextColor(getColor(R.color.textColor));
            binding.radioButtonSollatekFFX.setTextColor(getColor(R.color.textColor));
            binding.radioButtonSollatekFFM2BB.setTextColor(getColor(R.color.textColor));
            binding.radioButtonSmartTrackAON.setTextColor(getColor(R.color.textColor));
            binding.radioButtonSollatekJEA.setTextColor(getColor(R.color.textColor));
        }
        else {
            binding.radioButtonSollatekFFXY.setTextColor(getColor(R.color.textColor));
            binding.radioButtonFDE.setTextColor(getColor(R.color.textColor));
            binding.radioButtonSmartTag.setTextColor(getColor(R.color.textColor));
            binding.radioButtonSollatekFFMB.setTextColor(getColor(R.color.textColor));
            binding.radioButtonSollatekGBR1.setTextColor(getColor(R.color.textColor));
            binding.radioButtonSollatekFFX.setTextColor(getColor(R.color.textColor));
            binding.radioButtonSollatekFFM2BB.setTextColor(getColor(R.color.textColor));
            binding.radioButtonSmartTrackAON.setTextColor(getColor(R.color.textColor));
            binding.radioButtonSollatekJEA.setTextColor(getColor(R.color.textColor));
            binding.radioButtonSmartTagAon.setTextColor(getColor(R.color.textColor));
        }
    }
}
