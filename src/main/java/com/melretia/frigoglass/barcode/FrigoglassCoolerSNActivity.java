/*
 * Runs a camera barcode scan for a cooler serial number, with a manual entry dialog as a fallback,
 * and passes a valid serial on to FrigoglassBTSNActivity. onCreate gets a scanning license from
 * the SDK, or asks for one, and then calls Scan, which builds the preview screen. Decoded bytes
 * from OnDecode and typed text from CoolerSNDialog both go through validateData and then
 * updateCoolerSN. That step either starts the next screen after a short delay or reports that the
 * cooler is already associated. The finishStart flag records that the activity ended by moving on,
 * and it decides whether onPause or onDestroy stops and closes the SDK.
 */
package com.melreTia.frigoglass.barcode;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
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
import android.widget.TextView;
import android.widget.Toast;

import com.bugfender.sdk.MyBugfender;
import com.melreTia.frigoglass.R;
import com.melreTia.frigoglass.utils.FrigoglassUtils;
import com.melreTia.main.Common;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.localization.Language;
import com.welvavik.products.inigma_sdk_pro.sdk_pro.CTimedLog;
import com.welvavik.products.inigma_sdk_pro.sdk_pro.SDK;

import java.nio.charset.Charset;

@SuppressWarnings("deprecation")
public class FrigoglassCoolerSNActivity extends Activity implements SDK.Observer, BarcodeCallback {

    private static final String TAG = "FrigoglassCoolerSNOnlineQC";
    private String fromError = "";
    private static final int SCAN_ID = 1;
    private static final int STOP_ID = 2;
    private static final int ACQUIRE_ID = 3;
    private static final int REVOKE_ID = 4;
    private AimView aimView = null;
    private SDK sdk = null;
    /**
     * Holds this same instance, set in the constructor.
     */
    private FrigoglassCoolerSNActivity activity = null;
    /**
     * Set just before each sdk.AcquireLicense call so that onCreate and retry do not request a
     * license a second time; no shown code clears it.
     */
    private boolean AcquiringLicense = false;
    /**
     * Set to true only just before finish() when moving to another screen; onPause and onDestroy
     * read it to choose which of them closes the SDK.
     */
    private boolean finishStart = false;
    /**
     * The device choice from the launching Intent, which defaults to 0; it is forwarded unchanged
     * to every activity this screen starts, including a restart of itself.
     */
    private int Selected_Device = 0;
    private Language language = null;
    /**
     * True when onPause stopped an active scan, so onResume starts it again.
     */
    private boolean scanStoppedOnPause = false;

    public FrigoglassCoolerSNActivity() {
        this.activity = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        language = Language.getInstance();

        setTitle("Scan Cooler SN");

        setContentView(R.layout.activity_frigoglass_coolersn_barcode);

        // A missing Intent or missing extras leaves Selected_Device at 0, and any exception here
        // is only printed, so setup still goes on.
        try {
            Intent intent = getIntent();

            if(intent != null) {
                Bundle bundle = intent.getExtras();

                if(bundle != null) {
                    Selected_Device = bundle.getInt("Selected_Device", 0);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The activity serves as the Context, the SDK.Observer for OnDecode and OnError, and the
        // BarcodeCallback.
        sdk = new SDK(this, this,this);
        Log.e(TAG, "onCreate: sdk.IsLicenseValid() " + sdk.IsLicenseValid() );
        // Online, it scans if a license is already usable and otherwise starts an acquisition;
        // offline, only an existing valid license allows scanning, and without one the user gets
        // an alert and no scan begins.
        if (Utils.isNetworkAvailable(FrigoglassCoolerSNActivity.this)) {
            if (sdk.IsScanning() || sdk.IsLicenseValid() || AcquiringLicense) {
                Scan();
            } else {
                AcquiringLicense = true;
                sdk.AcquireLicense();
            }
        } else {
            if (sdk.IsLicenseValid()) {
                Scan();
            } else {
                MyBugfender.Log.d(TAG, getString(R.string.License_not_valid));
                Common.showAlertDialog(this, getString(R.string.License_not_valid), "Close", true);
            }
        }

        // The Bluetooth check runs whatever happened with the license and the scan.
        FrigoglassUtils.checkBluetooth(FrigoglassCoolerSNActivity.this, true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes Back, so super never sees it and the activity cannot be left
        // this way; the user leaves through the menu or through a successful scan.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            Toast.makeText(getApplicationContext(), language.get("FrigoBackKeyDisabled", "Sorry, Back Key Is Disabled."), Toast.LENGTH_SHORT).show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public boolean onPrepareOptionsMenu(Menu paramMenu) {
        super.onPrepareOptionsMenu(paramMenu);

        // Titles come from the Language lookup each time the menu is prepared, with the English
        // text used when a key has no entry.
        paramMenu.findItem(R.id.action_home).setTitle(language.get("FrigoMenuHome", "Home"));
        paramMenu.findItem(R.id.action_upload_association_data).setTitle(language.get("FrigoMenuUploadAssociationData", "Upload Association Data"));
        paramMenu.findItem(R.id.action_success_association_info).setTitle(language.get("FrigoMenuSuccessAssociationInfo", "Success Association Info"));
        paramMenu.findItem(R.id.action_failure_association_info).setTitle(language.get("FrigoMenuFailureAssociationInfo", "Failure Association Info"));
        paramMenu.findItem(R.id.action_logout).setTitle(language.get("FrigoMenuLogout", "Logout"));

        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu paramMenu) {

        getMenuInflater().inflate(R.menu.frigoglass_general, paramMenu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem paramMenuItem)
    {
        switch (paramMenuItem.getItemId())
        {
            case R.id.action_failure_association_info:
                FrigoglassUtils.goToFailAssociationInfo(this);
                break;

            case R.id.action_home:
                FrigoglassUtils.goToHome(this);
                break;

            case R.id.action_logout:
                FrigoglassUtils.Logout(this, true);
                break;

            case R.id.action_success_association_info:
                FrigoglassUtils.goToSuccessAssociationInfo(this);
                break;

            case R.id.action_upload_association_data:
                FrigoglassUtils.goToUploadAssociationData(this);
                break;

        }

        // super is still called after a handled item, so the base Activity also sees every
        // selection.
        return super.onOptionsItemSelected(paramMenuItem);
    }

    protected void onPause() {
        Log.e(TAG, "onPause: ");
        // When the activity is ending because it moved to another screen, it releases the camera
        // here in onPause, ahead of the next activity. An ordinary pause stops an active scan,
        // which onResume starts again.
        if(finishStart) {
            Stop();

            if (sdk != null) {

                sdk.Close();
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
        // In all other cases the SDK is stopped and closed in onDestroy, so a plain pause keeps
        // the SDK open.
        if(!finishStart) {
            Stop();

            if (sdk != null) {

                sdk.Close();
            }
        }
        super.onDestroy();
    }

    /**
     * Stops any scan, asks for a license when online and none is valid or pending, and then
     * restarts scanning if a license is valid or temporarily valid.
     */
    public void retry() {
        Stop();

        if (Utils.isNetworkAvailable(FrigoglassCoolerSNActivity.this)) {
            if (!sdk.IsScanning() && !sdk.IsLicenseValid() && !AcquiringLicense) {
                AcquiringLicense = true;
                sdk.AcquireLicense();
            }
        }

        if (!sdk.IsScanning() && (sdk.IsLicenseValid() || sdk.IsLicenseTemporarilyValid())) {
            Scan();
        }
    }

    /**
     * The preview rectangle covers the whole default display, from (0,0) to its width and height.
     */
    void Scan() {
        Log.e(TAG, "Scan: ");
        Display display = ((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        Rect rect = new Rect(0, 0, width, height);
        CTimedLog.log("StartScanning called");
        // A null result means scanning did not start; in that case nothing below runs and the
        // layout set in onCreate stays on screen.
        ViewGroup vg = sdk.StartScanning(rect, 0x17FF, 0, 180);
        CTimedLog.log("StartScanning returned");
        if (vg != null) {
            int maxZoom = sdk.GetMaxZoom();
            // Integer division sets half the maximum zoom: a maximum of 7 gives 3, and 10 gives 5.
            sdk.Zoom(maxZoom / 2);

            aimView = new AimView(this);
            aimView.SetPreviewRect(rect);
            vg.addView(aimView);
            aimView.setVisibility(View.VISIBLE);

            // Stacks the SDK preview with the aim overlay, a label pinned to the top and a
            // manual-entry button pinned to the bottom, then makes this frame the whole content
            // view.
            FrameLayout f = new FrameLayout(this);
            f.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            f.addView(vg);

            TextView tvScanCoolerSN = new TextView(this);
            Button btn_EnterManually = new Button(this);

            tvScanCoolerSN.setGravity(Gravity.CENTER);
            tvScanCoolerSN.setText(R.string.scan_cooler_serial_number);
            tvScanCoolerSN.setBackgroundColor(getResources().getColor(R.color.light_white_background));

            btn_EnterManually.setText(R.string.enter_manually_barcode);
            btn_EnterManually.setGravity(Gravity.CENTER);

            FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            flp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;

            tvScanCoolerSN.setLayoutParams(flp);

            flp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            flp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

            btn_EnterManually.setLayoutParams(flp);

            f.addView(tvScanCoolerSN);
            f.addView(btn_EnterManually);

            btn_EnterManually.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CoolerSNDialog();
                }
            });

            setContentView(f);
        }
    }

    /**
     * Stops SDK scanning and hides the aim overlay; it does not close the SDK, which onPause and
     * onDestroy do.
     */
    void Stop() {
        sdk.Stop();
        if (aimView != null) {
            aimView.setVisibility(View.GONE);
        }
    }

    void AcquireLicense() {
        AcquiringLicense = true;
        sdk.AcquireLicense();
    }

    void RevokeLicense() {
        sdk.RevokeLicense();
    }

    @Override
    public void OnDecode(final int type, final int offset, final byte[] byteArray) {
        // Everything after decoding touches views and dialogs, so it is moved onto the UI thread.
        runOnUiThread(new Runnable() {		/* OnDecode is not called on the UI thread. */
            @Override
            @TargetApi(Build.VERSION_CODES.GINGERBREAD)
            public void run() {
                // ISO-8859-1 maps each byte to exactly one character, so any byte sequence decodes
                // without error.
                String value = new String(byteArray, Charset.forName("ISO_8859_1"));

                getDecodeMode(type);

                MyBugfender.Log.d(TAG, "SCANNED COOLER_SN : " + value);
                validateData(value);
            }
        });
    }

    /**
     * Turns the SDK type code into a symbology label for the log only; an unlisted code logs an
     * empty label.
     */
    private void getDecodeMode(int mode) {

        String decodeMode = "";

        switch (mode) {

            case 2:
                decodeMode = "Decode_DataMatrix";
                break;
            case 3:
                decodeMode = "Decode_EAN8";
                break;
            case 4:
                decodeMode = "Decode_EAN13";
                break;
            case 5:
                decodeMode = "Decode_EAN128";
                break;
            case 6:
                decodeMode = "Decode_EAN39";
                break;
            case 7:
                decodeMode = "Decode_PDF";
                break;
            case 8:
                decodeMode = "Decode_NW7";
                break;
            case 9:
                decodeMode = "Decode_I2OF5";
                break;
            case 10:
                decodeMode = "Decode_GS1";
                break;
            case 11:
                decodeMode = "Decode_QR";
                break;

            default:
                decodeMode = "";
                break;
        }

        Log.e(TAG, "getDecodeMode: mode => " + decodeMode);
    }

    @Override
    public void OnError(final int error) {
        String er = "";

        // Maps the SDK error codes to messages; a code not listed leaves er empty and no dialog is
        // shown.
        switch (error) {
            case -6:
                er = "Error caused by invalid sequence or parameters specified to the SDK class";
                break;
            case -4:
                er = "An error occurred while communicating to the sdk ";
                break;
            case -3:
                er = "No license found";
                break;
            case -2:
                er = "Scanning timed out";
                break;
            case -1:
                er = "Camera could not be operated, probably is used by another application";
                break;
            case -5:
                er = "Unspecified error";
                break;
        }

        if (!TextUtils.isEmpty(er)) {
            BarcodeUtils.showAlertDialog(FrigoglassCoolerSNActivity.this, er, getResources().getString(R.string.ok), false);
        }

    }

    public void AutoFocus() {
        if (sdk != null) {
            sdk.AutoFocus();
        }
    }

    /**
     * Takes the serial from the first "RO" to the end of the text, matching without regard to
     * case; only if there is no "RO" anywhere does it try "RU". For example "xRU12ro3" becomes
     * "RO3", and "ab ru77" becomes "RU77". Empty input returns false with no dialog, and text with
     * neither marker shows an alert and returns false.
     */
    private boolean validateData(String compressData) {
        boolean isValidData = false;

        if(!TextUtils.isEmpty(compressData)) {

            if(compressData.toUpperCase().contains("RO")) {
                int RoStartFrom = compressData.toUpperCase().indexOf("RO");

                String CoolerSN = compressData.toUpperCase().substring(RoStartFrom, compressData.length());

                isValidData = updateCoolerSN(CoolerSN);

            } else if(compressData.toUpperCase().contains("RU")) {
                int RuStartFrom = compressData.toUpperCase().indexOf("RU");

                String CoolerSN = compressData.toUpperCase().substring(RuStartFrom, compressData.length());

                isValidData = updateCoolerSN(CoolerSN);

            } else{
                BarcodeUtils.showAlertDialog(FrigoglassCoolerSNActivity.this, "Cooler SN is not Valid.", getResources().getString(R.string.retry), false);
            }
        }

        return isValidData;
    }

    private boolean updateCoolerSN(final String CoolerSN) {

        // Returns true once the serial passes the format check and the association lookup, even
        // though the next screen opens 600 ms later.
        boolean isValidData = false;

        if (TextUtils.isEmpty(CoolerSN)) {
            BarcodeUtils.showAlertDialog(FrigoglassCoolerSNActivity.this, "Cooler SN is not valid", getResources().getString(R.string.retry), false);
        } else {

            if(FrigoglassUtils.isWrongCoolerSN(CoolerSN.toUpperCase())) {
                BarcodeUtils.showAlertDialog(FrigoglassCoolerSNActivity.this, "Cooler SN is not valid", getResources().getString(R.string.retry), false);
            } else {

                isValidData = true;

                try {

                    // An already associated cooler still counts as valid data, so the manual
                    // dialog closes and the restart prompt is shown instead.
                    if(Utils.isAssociated(getApplicationContext(),CoolerSN.toUpperCase(),null)){
                        coolerAlreadyAssociated();
                    } else{
                        Handler handler = new Handler();
                        // After 600 ms it opens the Bluetooth serial screen with the uppercased
                        // serial and the device choice; finishStart is set before finish() so
                        // onPause closes the SDK.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(FrigoglassCoolerSNActivity.this, FrigoglassBTSNActivity.class);
                                intent.putExtra("Selected_Device", Selected_Device);
                                intent.putExtra("CoolerSN", CoolerSN.toUpperCase());
                                startActivity(intent);
                                finishStart = true;
                                finish();
                            }
                        },600);
                    }

                } catch (Exception e) {
                    MyBugfender.Log.e(TAG, e);
                    BarcodeUtils.showAlertDialog(FrigoglassCoolerSNActivity.this, "Cooler SN is not valid", getResources().getString(R.string.retry), false);
                    isValidData = false;
                }
            }
        }

        return isValidData;
    }

    /**
     * A modal dialog that cannot be cancelled; its only button starts a new instance of this
     * activity with the same device choice and finishes the current one, so scanning starts again
     * from the beginning.
     */
    private void coolerAlreadyAssociated() {
        AlertDialog alertDialog = new AlertDialog.Builder(FrigoglassCoolerSNActivity.this).create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        alertDialog.setTitle("Sorry");
        alertDialog.setMessage("Cooler Already Associated, Please Do With Other Cooler.");
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        Intent intent = new Intent(FrigoglassCoolerSNActivity.this, FrigoglassCoolerSNActivity.class);
                        intent.putExtra("Selected_Device", Selected_Device);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finishStart = true;
                        finish();

                    }
                });
        alertDialog.show();
    }

    private void CoolerSNDialog() {
        try {
            final Dialog dialog = new Dialog(FrigoglassCoolerSNActivity.this);
            dialog.setContentView(R.layout.frigoglass_dialog_serialnumber);
            dialog.setTitle("Enter Cooler SN");

            final EditText edt_SerialNumber = dialog.findViewById(R.id.edt_SerialNumber);

            edt_SerialNumber.setMaxLines(1);
            edt_SerialNumber.setSingleLine(true);
            // Limits typed input to 18 characters; the trimmed text then goes through the same
            // validateData path as a scanned value.
            edt_SerialNumber.setFilters(new InputFilter[] {
                    new InputFilter.LengthFilter(18)
            });

            Button btn_save = dialog.findViewById(R.id.btn_save);
            btn_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if(TextUtils.isEmpty(edt_SerialNumber.getText().toString().trim())){
                        BarcodeUtils.showAlertDialog(FrigoglassCoolerSNActivity.this, "Please Enter Cooler SN\n请输入机器序列号", null, false);
                    } else {
                        MyBugfender.Log.d(TAG, "MANUAL COOLER_SN : " + edt_SerialNumber.getText().toString().trim());
                        // The dialog is dismissed only on a valid result, so after an error alert
                        // the user can edit the text and save again.
                        if(validateData(edt_SerialNumber.getText().toString().trim())) {
                            dialog.dismiss();
                        }
                    }

                }
            });

            Button btn_close = dialog.findViewById(R.id.btn_close);
            btn_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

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

    @Override
    public void onError() {
        BarcodeUtils.showAlertDialog(FrigoglassCoolerSNActivity.this, "Cooler SN is not Valid.", getResources().getString(R.string.retry), false);
    }
}
