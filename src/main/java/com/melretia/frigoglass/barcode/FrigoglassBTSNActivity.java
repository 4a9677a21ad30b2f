/*
 * Scans a Bluetooth serial number through the barcode SDK, or takes it from a typed dialog, and
 * hands its MAC address to the association screen for the chosen device type. onCreate reads
 * Selected_Device and CoolerSN, creates the SDK, and either requests a license or calls Scan,
 * which builds the preview and overlay in code. Scanned and typed values both go through
 * updateBTSN. updateBTSN validates the value, converts it and checks association state, then
 * starts the next activity or shows a dialog whose retry button calls back into retry via
 * BarcodeUtils. finishStart decides whether onPause or onDestroy stops and closes the SDK.
 */
package com.melreTia.frigoglass.barcode;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bugfender.sdk.MyBugfender;
import com.melreTia.frigoglass.FrigoglassFFM2BBAssociation;
import com.melreTia.frigoglass.FrigoglassFFMBAssociation;
import com.melreTia.frigoglass.FrigoglassFFXAssociation;
import com.melreTia.frigoglass.FrigoglassSmartTagAssociation;
import com.melreTia.frigoglass.R;
import com.melreTia.frigoglass.utils.FrigoglassUtils;
import com.melreTia.main.Common;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.localization.Language;
import com.welvavik.products.inigma_sdk_pro.sdk_pro.CTimedLog;
import com.welvavik.products.inigma_sdk_pro.sdk_pro.SDK;

import java.nio.charset.Charset;

public class FrigoglassBTSNActivity extends Activity implements SDK.Observer, BarcodeCallback {
    private String fromError = "";
    private static final String TAG = "FrigoglassBTSN";
    private static final int SCAN_ID = 1;
    private static final int STOP_ID = 2;
    private static final int ACQUIRE_ID = 3;
    private static final int REVOKE_ID = 4;
    private AimView aimView = null;
    private SDK sdk = null;
    /**
     * Set to this in the constructor, so anonymous inner classes can pass the activity to
     * BarcodeUtils.showAlertDialog.
     */
    private FrigoglassBTSNActivity activity = null;
    /**
     * Set to true before a license request. The network branches of onCreate and retry make no
     * further request while it is true.
     */
    private boolean AcquiringLicense = false;
    /**
     * Device type from the intent. The values 1, 2, 4 and 5 each choose a title and an association
     * activity. It stays 0 when the extra is absent.
     */
    private int Selected_Device = 0;
    /**
     * Shown in the overlay, used in the association check and forwarded to the next screen.
     * getStringExtra returns null when the extra is missing, replacing the empty default.
     */
    private String CoolerSN = "";
    /**
     * True only after the user leaves through deviceAlreadyAssociated. It moves SDK cleanup from
     * onDestroy to onPause, so only one of the two releases the SDK.
     */
    private boolean finishStart = false;
    private Language language = null;
    /**
     * True when onPause stopped an active scan, so onResume starts it again.
     */
    private boolean scanStoppedOnPause = false;

    public FrigoglassBTSNActivity() {
        activity = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        language = Language.getInstance();

        try {
            Intent intent = getIntent();
            if (null != intent) {
                // If the intent carries no extras, getExtras() returns null and this line throws.
                // The catch then keeps Selected_Device at 0, so the generic title is used.
                Selected_Device = intent.getExtras().getInt("Selected_Device", 0);
                CoolerSN = intent.getStringExtra("CoolerSN");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Any value other than 1, 2, 4 or 5, such as 0 or 3, gets the generic title.
        if (Selected_Device == 1) {
            setTitle("Scan Smart Tag SN");
        } else if (Selected_Device == 2) {
            setTitle("Scan Sollatek FFM-B SN");
        } else if (Selected_Device == 4) {
            setTitle("Scan Sollatek FFX SN");
        } else if (Selected_Device == 5) {
            setTitle("Scan Sollatek FFM2BB SN");
        } else {
            setTitle("Scan BT SN");
        }

        // build our view
        setContentView(R.layout.activity_frigoglass_btsn_barcode);

        // This activity is passed for all three constructor arguments. As SDK.Observer it receives
        // OnDecode and OnError.
        sdk = new SDK(this, this, this);

        if (!sdk.IsLicenseValid()) {
            sdk.AcquireLicense();           // Acquire a license, so that the SDK can continue scanning
        }

        Log.e(TAG, "onCreate: sdk.IsLicenseValid() " + sdk.IsLicenseValid());
        // With a network, scanning starts at once unless three conditions all hold: the license is
        // still invalid, nothing is scanning and no request is marked pending. In that case a
        // license request is made and Scan is not called here.
        if (Utils.isNetworkAvailable(this)) {
            if (!sdk.IsScanning() && !sdk.IsLicenseValid() && !AcquiringLicense) {
                AcquiringLicense = true;
                sdk.AcquireLicense();
            } else {                    // StartScanning with the required parameters
                Scan();
            }
        } else {
            // Offline, a license cannot be fetched, so scanning starts only if the stored license
            // is already valid. Otherwise the failure is logged and shown through
            // Common.showAlertDialog.
            if (sdk.IsLicenseValid()) {
                Scan();
            } else {
                MyBugfender.Log.d(TAG, "" + getString(R.string.License_not_valid));
                Common.showAlertDialog(FrigoglassBTSNActivity.this,
                        getString(R.string.License_not_valid), "Close", true);
            }
        }
        FrigoglassUtils.checkBluetooth(this, true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so it never closes this screen. The user leaves
        // through the menu or the association flow instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Toast.makeText(getApplicationContext(), language.get("FrigoBackKeyDisabled", "Sorry, Back Key Is Disabled."), Toast.LENGTH_SHORT).show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Runs before the menu is shown and retitles the items inflated in onCreateOptionsMenu from
     * Language, with English fallbacks.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        menu.findItem(R.id.action_home).setTitle(language.get("FrigoMenuHome", "Home"));
        menu.findItem(R.id.action_upload_association_data).setTitle(language.get("FrigoMenuUploadAssociationData", "Upload Association Data"));
        menu.findItem(R.id.action_success_association_info).setTitle(language.get("FrigoMenuSuccessAssociationInfo", "Success Association Info"));
        menu.findItem(R.id.action_failure_association_info).setTitle(language.get("FrigoMenuFailureAssociationInfo", "Failure Association Info"));
        menu.findItem(R.id.action_logout).setTitle(language.get("FrigoMenuLogout", "Logout"));

        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.frigoglass_general, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each item hands navigation or logout to FrigoglassUtils. The return value is always left
        // to super.
        switch (item.getItemId()) {
            case R.id.action_home:
                FrigoglassUtils.goToHome(FrigoglassBTSNActivity.this);
                break;
            case R.id.action_upload_association_data:
                FrigoglassUtils.goToUploadAssociationData(FrigoglassBTSNActivity.this);
                break;
            case R.id.action_success_association_info:
                FrigoglassUtils.goToSuccessAssociationInfo(FrigoglassBTSNActivity.this);
                break;
            case R.id.action_failure_association_info:
                FrigoglassUtils.goToFailAssociationInfo(FrigoglassBTSNActivity.this);
                break;
            case R.id.action_logout:
                FrigoglassUtils.Logout(FrigoglassBTSNActivity.this, true);
                break;
            default:
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        Log.e(TAG, "onPause: ");
        // Cleanup here runs only on the deviceAlreadyAssociated exit, where finishStart is true.
        // An ordinary pause, such as switching apps, keeps the SDK open but stops an active scan,
        // which onResume starts again.
        if (finishStart) {
            Stop();
            if (sdk != null) {
                sdk.Close();            // deallocate SDK
            }
        } else if (sdk != null && sdk.IsScanning()) {
            Stop();
            scanStoppedOnPause = true;
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (scanStoppedOnPause) {
            scanStoppedOnPause = false;
            Scan();
        }
    }

    @Override
    protected void onDestroy() {
        Log.e(TAG, "onDestroy: ");
        // Mirrors onPause. When finishStart is false, the SDK is stopped and closed here instead,
        // so it is released once.
        if (!finishStart) {
            Stop();
            if (sdk != null) {
                sdk.Close();            // deallocate SDK
            }
        }
        super.onDestroy();
    }

    /**
     * Called from the BarcodeUtils dialog when its button text reads "retry" in any case. It stops
     * the current session and, when online with no valid or pending license, requests one. It then
     * always calls Scan, which rebuilds the whole preview layout.
     */
    public void retry() {
        Log.e(TAG, "retry: " + fromError + " LicenseValid => " + sdk.IsLicenseValid());
        Stop();

        if (Utils.isNetworkAvailable(FrigoglassBTSNActivity.this)) {
            if (!sdk.IsScanning() && !sdk.IsLicenseValid() && !AcquiringLicense) {
                AcquiringLicense = true;
                sdk.AcquireLicense();
            }
        }
        Scan();
    }


    /**
     * Starts the SDK preview over the full display. If the SDK returns its preview view group, the
     * content view is replaced by a FrameLayout layering that preview, a top panel with the prompt
     * and cooler serial, and a bottom button for manual entry. If StartScanning returns null, the
     * layout set in onCreate stays on screen.
     */
    void Scan() {
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        // The rectangle spans the whole default display; for example, a 1080 by 1920 pixel display
        // gives Rect(0, 0, 1080, 1920).
        Rect previewRECT = new Rect(0, 0, width, height);

        CTimedLog.log("StartScanning called");
        ViewGroup viewgroupSDK = sdk.StartScanning(previewRECT,    // Preview area in native display coordinates
                6143,                   // bitmask of the decode types to scan for
                0,                      // Mode
                45);                    // processing area as a percentage of the preview area
        CTimedLog.log("StartScanning returned");

        if (viewgroupSDK != null) // Insert the Preview RECT into the Application's View
        {
            int maxZoom = sdk.GetMaxZoom();
            // Integer division: a maximum zoom of 5 starts at 2, and a maximum of 1 starts at 0.
            sdk.Zoom(maxZoom / 2);  // start at half of the maximum zoom
            // The aim overlay is added inside the SDK view group and told the same preview
            // rectangle. Stop hides it.
            aimView = new AimView(this);
            aimView.SetPreviewRect(previewRECT);
            viewgroupSDK.addView(aimView);
            aimView.setVisibility(View.VISIBLE);

            FrameLayout frameLayout = new FrameLayout(this);
            FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            frameLayout.setLayoutParams(frameParams);
            frameLayout.addView(viewgroupSDK);

            TextView first = new TextView(this);
            Button second = new Button(this);
            first.setGravity(Gravity.CENTER);

            first.setText(R.string.scan_bt_serial_number);
            second.setText(R.string.enter_manually_barcode);

            second.setGravity(Gravity.CENTER);

            FrameLayout.LayoutParams firstFrameParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            firstFrameParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;

            first.setLayoutParams(firstFrameParams);

            FrameLayout.LayoutParams secondFrameParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            secondFrameParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

            second.setLayoutParams(secondFrameParams);

            //Cooler SN
            TextView coolerID_LocationID = new TextView(this);
            // String concatenation turns a null CoolerSN into the text "null".
            coolerID_LocationID.setText(getResources().getString(R.string.cooler_sn) + " " + CoolerSN);
            coolerID_LocationID.setGravity(Gravity.CENTER);

            FrameLayout.LayoutParams locationFrameParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            locationFrameParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            locationFrameParams.topMargin = 30;

            coolerID_LocationID.setLayoutParams(locationFrameParams);

            LinearLayout linearLayout = new LinearLayout(this);
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            linearParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            linearLayout.setLayoutParams(linearParams);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setBackgroundColor(getResources().getColor(R.color.light_white_background));

            linearLayout.addView(first);
            linearLayout.addView(coolerID_LocationID);

            // FrameLayout children stack in the order they are added, so the panel and the button
            // draw above the camera preview.
            frameLayout.addView(linearLayout);
            frameLayout.addView(second);

            // The manual-entry button opens BTSNDialog, the only way to supply a number without
            // scanning.
            second.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    BTSNDialog();
                }
            });

            // Replacing the content view discards the layout from onCreate. Every retry or
            // startScan builds a fresh view tree the same way.
            setContentView(frameLayout);
        }
    }

    /**
     * Stops SDK scanning and hides the aim overlay. sdk must be non-null, which onCreate ensures
     * before any caller can run.
     */
    void Stop() {
        sdk.Stop();
        if (aimView != null) aimView.setVisibility(View.GONE);
    }

    void AcquireLicense() {
        AcquiringLicense = true;
        sdk.AcquireLicense();
    }

    void RevokeLicense() {
        sdk.RevokeLicense();
    }


    /**
     * SDK result callback. The content bytes are read as ISO-8859-1, which maps each byte to
     * exactly one character. The mode is then logged and the text goes to updateBTSN.
     * runOnUiThread keeps the dialogs, view changes and activity starts on the UI thread,
     * whichever thread calls this.
     */
    @Override
    public void OnDecode(int type, final int mode, final byte[] content) {
        runOnUiThread(new Runnable() {
            @TargetApi(Build.VERSION_CODES.GINGERBREAD)
            @Override
            public void run() {

                String strcontent = new String(content, Charset.forName("ISO_8859_1"));
                getDecodeMode(mode);
                updateBTSN(strcontent);
            }
        });
    }

    /**
     * Only logs a readable name for the mode. Each case is a single power of two, so any other
     * value, including a combination such as 3, logs an empty name.
     */
    private void getDecodeMode(int mode) {
        String strmode = "";
        switch (mode){
            case 1:
                strmode = "Decode_EAN8";
                break;
            case 2:
                strmode = "Decode_EAN13";
                break;
            case 4:
                strmode = "Decode_EAN128";
                break;
            case 8:
                strmode = "Decode_QR";
                break;
            case 16:
                strmode = "Decode_DataMatrix";
                break;
            case 32:
                strmode = "Decode_EAN39";
                break;
            case 64:
                strmode = "Decode_PDF";
                break;
            case 128:
                strmode = "Decode_NW7";
                break;
            case 256:
                strmode = "Decode_I2OF5";
                break;
            case 512:
                strmode = "Decode_GS1";
                break;
            case 4096:
                strmode = "Decode_BlackOnWhite";
                break;
            case 1024:
                strmode = "Decode_MICRO_QR";
        }
        Log.e(TAG, "getDecodeMode: mode => "+strmode);

    }

    /**
     * The error code is ignored. Every SDK error shows the same invalid-SN dialog with the retry
     * string as its button text and finishActivity false, so the screen stays open.
     */
    @Override
    public void OnError(int errorCode) {
        BarcodeUtils.showAlertDialog(activity, "BT SN is not valid",
                getResources().getString(R.string.retry), false);
    }

    public void AutoFocus() {
        if (null != sdk) {
            sdk.AutoFocus();
        }
    }


    /**
     * Common path for scanned and typed serials. The checks run in order: empty text, then
     * isWrongBTSN on the upper-cased text, then parsing as a decimal long that getSerialToMac and
     * getMacFormat turn into an upper-case MAC. An already associated cooler and MAC pair shows
     * the already-associated dialog. An available device opens the association screen after 600
     * ms, and anything else shows a not-available dialog.
     */
    private void updateBTSN(final String BTSN) {
        MyBugfender.Log.d(TAG, "SCANNED BT_SN : " + BTSN);
        if (TextUtils.isEmpty(BTSN)) {
            BarcodeUtils.showAlertDialog(activity, "BT SN is not valid",
                    getResources().getString(R.string.retry), false);
            return;
        }

        if (FrigoglassUtils.isWrongBTSN(BTSN.toUpperCase())) {
            BarcodeUtils.showAlertDialog(activity, "BT SN is not valid",
                    getResources().getString(R.string.retry), false);
            return;
        }

        try {
            // Long.parseLong accepts only decimal digits with an optional sign. A scanned value
            // such as "12A4" throws NumberFormatException and ends in the invalid dialog below.
            // Typed input is at most 8 digits, so "12345678" parses to 12345678.
            Long longSerialMacAddess = Utils.getSerialToMac(Long.parseLong(BTSN));
            String strMACAddress = Utils.getMacFormat(longSerialMacAddess);
            strMACAddress = strMACAddress.toUpperCase();

            MyBugfender.Log.w(TAG, "Bluetooth MacAddress : " + strMACAddress);
            if (Utils.isAssociated(getApplicationContext(), CoolerSN, strMACAddress)) {
                deviceAlreadyAssociated();
            } else {
                if (Utils.isDeviceAvailableForAssociation(getApplicationContext(), strMACAddress)) {
                    // Copied into a final local so the delayed Runnable can capture it.
                    final String finalMACAddress = strMACAddress;

                    // new Handler() binds to the calling thread's looper. updateBTSN is reached
                    // from OnDecode and the dialog click, both on the UI thread, so the Runnable
                    // runs there too, 600 ms later.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Only values 1, 2, 4 and 5 start a screen and finish this one. For
                            // any other Selected_Device the Runnable does nothing and the scanner
                            // stays open. Type 1 forwards the upper-cased BTSN; the others forward
                            // it as entered.
                            if (Selected_Device == 1) {
                                Intent intent = new Intent(FrigoglassBTSNActivity.this, FrigoglassSmartTagAssociation.class);
                                intent.putExtra("Selected_Device", Selected_Device);
                                intent.putExtra("CoolerSN", CoolerSN);
                                intent.putExtra("BTSN", BTSN.toUpperCase());
                                intent.putExtra("MACADDRESS", finalMACAddress);
                                startActivity(intent);
                                // finishStart is still false here, so onDestroy is the path that
                                // stops and closes the SDK.
                                finish();
                            } else if (Selected_Device == 2) {
                                Intent intent = new Intent(FrigoglassBTSNActivity.this, FrigoglassFFMBAssociation.class);
                                intent.putExtra("Selected_Device", Selected_Device);
                                intent.putExtra("CoolerSN", CoolerSN);
                                intent.putExtra("BTSN", BTSN.toString());
                                intent.putExtra("MACADDRESS", finalMACAddress);
                                startActivity(intent);
                                finish();
                            } else if (Selected_Device == 4) {
                                Intent intent = new Intent(FrigoglassBTSNActivity.this, FrigoglassFFXAssociation.class);
                                intent.putExtra("Selected_Device", Selected_Device);
                                intent.putExtra("CoolerSN", CoolerSN);
                                intent.putExtra("BTSN", BTSN.toString());
                                intent.putExtra("MACADDRESS", finalMACAddress);
                                startActivity(intent);
                                finish();
                            } else if (Selected_Device == 5) {
                                Intent intent = new Intent(FrigoglassBTSNActivity.this, FrigoglassFFM2BBAssociation.class);
                                intent.putExtra("Selected_Device", Selected_Device);
                                intent.putExtra("CoolerSN", CoolerSN);
                                intent.putExtra("BTSN", BTSN.toString());
                                intent.putExtra("MACADDRESS", finalMACAddress);
                                startActivity(intent);
                                finish();
                            }
                        }
                    }, 600);
                } else
                    Common.showAlertDialog(activity, "Device is not available for association.",
                            null, false);
            }
        } catch (Exception e) {
            // Any exception thrown above, from parsing, conversion or the association lookups,
            // ends in the same invalid-SN retry dialog.
            MyBugfender.Log.e(TAG, e);
            BarcodeUtils.showAlertDialog(activity, "BT SN is not valid",
                    getResources().getString(R.string.retry), false);
        }
    }

    /**
     * Manual entry dialog that accepts digits only, on one line, up to 8 characters. Save trims
     * the text: empty text shows a prompt over the dialog and leaves it open, otherwise updateBTSN
     * runs and the dialog closes. Any exception while building the dialog is only printed, and no
     * dialog appears.
     */
    private void BTSNDialog() {
        try {
            final Dialog dialog = new Dialog(FrigoglassBTSNActivity.this);
            dialog.setContentView(R.layout.frigoglass_dialog_serialnumber);
            dialog.setTitle("Enter BT SN");

            final EditText edt_SerialNumber = dialog.findViewById(R.id.edt_SerialNumber);
            edt_SerialNumber.setInputType(InputType.TYPE_CLASS_NUMBER);
            edt_SerialNumber.setMaxLines(1);
            edt_SerialNumber.setSingleLine(true);
            edt_SerialNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});

            Button savesn_btn = dialog.findViewById(R.id.btn_save);
            savesn_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(edt_SerialNumber.getText().toString().trim())) {
                        BarcodeUtils.showAlertDialog(activity, "Please Enter BT SN", null, false);
                    } else {
                        updateBTSN(edt_SerialNumber.getText().toString().trim());
                        dialog.dismiss();
                    }
                }
            });

            Button closesn_btn = dialog.findViewById(R.id.btn_close);
            closesn_btn.setOnClickListener(new View.OnClickListener() {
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

    /**
     * Non-cancelable dialog whose only button returns to FrigoglassCoolerSNActivity with the same
     * Selected_Device. CoolerSN is not passed back. finishStart is set before finish, so onPause
     * releases the SDK.
     */
    private void deviceAlreadyAssociated() {
        AlertDialog alertDialog = new AlertDialog.Builder(FrigoglassBTSNActivity.this).create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        alertDialog.setTitle("Sorry");
        alertDialog.setMessage("Device Already Associated, Please Do With Other Device.");
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(FrigoglassBTSNActivity.this, FrigoglassCoolerSNActivity.class);
                intent.putExtra("Selected_Device", Selected_Device);
                startActivity(intent);
                finishStart = true;
                finish();
            }
        });
        alertDialog.show();
    }

    /**
     * BarcodeCallback hook that posts Scan to the UI thread, since Scan creates views and calls
     * setContentView.
     */
    @Override
    public void startScan() {
        Log.e(TAG, "startScan: ");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Scan();
            }
        });
    }

    /**
     * BarcodeCallback hook that shows the same invalid-SN retry dialog as OnError, leaving the
     * activity open.
     */
    @Override
    public void onError() {
        BarcodeUtils.showAlertDialog(FrigoglassBTSNActivity.this,
                "BT SN is not Valid.", getResources().getString(R.string.retry), false);
    }
}
