/*
 * Screen where the user supplies a device's Bluetooth serial number for the cooler serial passed
 * in by the caller, by scanning a one-dimensional barcode or typing up to eight digits. Both paths
 * end in updateBTSN, which uppercases the value, checks its format, converts it to a MAC address
 * and asks Utils whether that MAC is already tied to this cooler or free. When the MAC is free,
 * the screen opens the association screen chosen by the Selected_Device extra after a short delay
 * and finishes itself. Bluetooth is switched on at start, and both input paths first pass
 * FrigoglassUtils.checkBluetooth. The back key is blocked.
 */
package com.melreTia.frigoglass;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.bugfender.sdk.MyBugfender;
import com.melreTia.frigoglass.utils.FrigoglassUtils;
import com.google.zxing.client.android.CaptureActivity;
import com.zendeto.androidlelibrary.ble.BluetoothUtils;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.localization.Language;

import java.nio.charset.StandardCharsets;

/**
 * <B> This class is used as FrigoglassBTSN screen </B>
 *
 */
public class FrigoglassBTSN extends Activity implements View.OnClickListener {

    private static final String TAG = "FrigoglassBTSN";

    /**
     * Device type from the launching intent. Values 1 to 5 choose a title, 1 to 6 choose an
     * association target, and any other value, including the default 0, gets the generic title and
     * no navigation.
     */
    private int Selected_Device = 0;

    /**
     * Cooler serial from the caller; it is shown in edt_CoolerSN and forwarded unchanged to the
     * association screen and to the association check.
     */
    private String CoolerSN = "";

    private EditText edt_CoolerSN = null;

    /**
     * Holds the uppercased serial; updateBTSN writes it and then reads it back, both to parse the
     * number and to fill the outgoing intent.
     */
    private EditText edt_BTSN = null;

    /**
     * Localization lookup; every get call pairs a key with English default text.
     */
    private Language language = null;

    @Override

    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        language = Language.getInstance();

        // Both extras are optional; without them the device type stays 0 and the cooler serial
        // stays empty.
        if (getIntent() != null && getIntent().getExtras() != null) {

            Selected_Device = getIntent().getExtras().getInt("Selected_Device", 0);

            CoolerSN = getIntent().getExtras().getString("CoolerSN", "");
        }

        // Titles are fixed English text, not looked up through language, and type 6 falls to the
        // generic title.
        if (Selected_Device == 1) { //smart tag

            setTitle("Scan Smart Tag SN");
        } else if (Selected_Device == 2) { // "FFM-B"

            setTitle("Scan Sollatek FFM-B SN");

        } else if (Selected_Device == 3) { // "GBR1"

            setTitle("Scan Sollatek GBR1 SN");
        } else if (Selected_Device == 4) { // "FFX"

            setTitle("Scan Sollatek FFX SN");
        } else if (Selected_Device == 5) { // "FFM2BB"

            setTitle("Scan Sollatek FFM2BB SN");
        } else {

            setTitle("Scan BT SN");

        }


        setContentView(R.layout.activity_frigoglassbtsn);


        TextView txt_CoolerSN = findViewById(R.id.txt_CoolerSN);

        txt_CoolerSN.setText(language.get("FrigoCoolerSN", "Cooler SN"));


        edt_CoolerSN = findViewById(R.id.edt_CoolerSN);

        edt_CoolerSN.setText(CoolerSN); // prefilling cooler SN



        TextView txt_scanbarcodebtsn = findViewById(R.id.txt_scanbarcodebtsn);

        txt_scanbarcodebtsn.setText(language.get("FrigoScanBarcodeBTSN", "PLEASE SCAN BARCODE FOR BT SN"));


        edt_BTSN = findViewById(R.id.edt_BTSN);


        TextView txt_BTSN = findViewById(R.id.txt_BTSN);

        txt_BTSN.setText(language.get("FrigoBTSN", "BT SN"));


        ImageButton imageButton = findViewById(R.id.imageButtonScan);
        imageButton.setOnClickListener(this);


        TextView txtscanbarcode = findViewById(R.id.txtscanbarcode);

        txtscanbarcode.setText(language.get("FrigoScanBarcode", "SCAN BARCODE"));


        Button btn_enter_manually_barcode = findViewById(R.id.btn_enter_manually_barcode);

        btn_enter_manually_barcode.setText(language.get("FrigoEnterManuallyBarcode", "ENTER MANUALLY BARCODE"));

        btn_enter_manually_barcode.setOnClickListener(this);




        try {
            // The adapter comes from BluetoothUtils and enable is requested directly; any failure
            // is only printed, so the screen still opens.
            BluetoothAdapter bluetoothAdapter = BluetoothUtils.getBluetoothAdapter(FrigoglassBTSN.this, true);
            if (bluetoothAdapter != null) {
                bluetoothAdapter.enable();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override

    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is consumed and a toast shown, so the only ways out are the menu actions or a
        // successful association, which finishes this screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {

            Toast.makeText(getApplicationContext(), language.get("FrigoBackKeyDisabled", "Sorry, Back Key Is Disabled."), Toast.LENGTH_SHORT).show();

            return true;

        } else {

            return super.onKeyDown(keyCode, event);
        }
    }

    @Override

    public boolean onPrepareOptionsMenu(Menu menu) {

        super.onPrepareOptionsMenu(menu);

        // Titles are set again each time the menu is prepared, so they follow the current
        // language; every one of these IDs must exist in the inflated menu.
        menu.findItem(R.id.action_home).setTitle(language.get("FrigoMenuHome", "Home"));

        menu.findItem(R.id.action_upload_association_data).setTitle(language.get("FrigoMenuUploadAssociationData", "Upload Association Data"));

        menu.findItem(R.id.action_success_association_info).setTitle(language.get("FrigoMenuSuccessAssociationInfo", "Success Association Info"));

        menu.findItem(R.id.action_failure_association_info).setTitle(language.get("FrigoMenuFailureAssociationInfo", "Failure Association Info"));

        menu.findItem(R.id.action_logout).setTitle(language.get("FrigoMenuLogout", "Logout"));

        menu.findItem(R.id.action_association_overview).setTitle(language.get("FrigoMenuAssociationOverview", "Association Overview"));


        // The backup item is hidden on this screen; the null check lets the code run even if the
        // menu lacks that item.
        MenuItem menuItem = menu.findItem(R.id.action_db_backup);

        if (null != menuItem) {

            menuItem.setVisible(false);
        }

        return true;
    }


    @Override

    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.frigoglass_general, menu);
        return true;
    }

    @Override

    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.action_home:

                FrigoglassUtils.goToHome(FrigoglassBTSN.this);

                break;

            case R.id.action_upload_association_data:

                FrigoglassUtils.goToUploadAssociationData(FrigoglassBTSN.this);
                break;

            case R.id.action_success_association_info:
                FrigoglassUtils.goToSuccessAssociationInfo(FrigoglassBTSN.this);
                break;
            case R.id.action_failure_association_info:
                FrigoglassUtils.goToFailAssociationInfo(FrigoglassBTSN.this);
                break;
            case R.id.action_association_overview:
                FrigoglassUtils.goToAssociationOverview(FrigoglassBTSN.this);
                break;

            case R.id.action_logout:

                FrigoglassUtils.Logout(FrigoglassBTSN.this, true);
                break;

            default:

                break;
        }

        // Each branch runs its navigation helper first and then falls through to the superclass,
        // whose result is returned.
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.imageButtonScan) {


            // Both buttons require checkBluetooth to return true first; when it returns false
            // nothing else happens here.
            if (FrigoglassUtils.checkBluetooth(FrigoglassBTSN.this, true)) {

                ScannerBTSN();
            }

        } else if (v.getId() == R.id.btn_enter_manually_barcode) {


            if (FrigoglassUtils.checkBluetooth(FrigoglassBTSN.this, true)) {

                BTSNDialog();
            }
        }
    }


    private void ScannerBTSN() {

        // Targets the bundled CaptureActivity with a custom action, and launches only if
        // isIntentAvailable accepts the intent; otherwise the helper shows dialog code 50.
        Intent intent = new Intent(this, CaptureActivity.class);
        intent.setAction("eu.michalu.SCAN");

        if (FrigoglassUtils.isIntentAvailable(FrigoglassBTSN.this, intent)) {

            // Asks for one-dimensional barcodes, no pause after a result and UTF-8 text; request
            // code 200 must match the check in onActivityResult.
            intent.putExtra("SCAN_MODE", "ONE_D_MODE");
            intent.putExtra("PROMPT_MESSAGE", language.get("FrigoBTSNScanMessage", "Place a BT SN Barcode inside rectangle to scan it."));
            intent.putExtra("RESULT_DISPLAY_DURATION_MS", 0L);
            intent.putExtra("CHARACTER_SET", StandardCharsets.UTF_8.displayName());
            startActivityForResult(intent, 200);

        } else {

            FrigoglassUtils.showCustomErrorOrAlertMessageDialog(FrigoglassBTSN.this, 50, "FF0000", true, null);

        }
    }

    private void BTSNDialog() {

        try {

            final Dialog dialog = new Dialog(FrigoglassBTSN.this);

            dialog.setContentView(R.layout.frigoglass_dialog_serialnumber);

            dialog.setTitle(language.get("FrigoEnterBTSN", "Enter BT SN"));

            final EditText edt_SerialNumber = dialog.findViewById(R.id.edt_SerialNumber);

            edt_SerialNumber.setHint(language.get("FrigoEnterSerialNumberHint", "Enter Serial Number"));

            // Digits only, a single line and at most eight characters, so typed serials are purely
            // numeric, which the later Long.parseLong relies on.
            edt_SerialNumber.setInputType(InputType.TYPE_CLASS_NUMBER);

            edt_SerialNumber.setMaxLines(1);
            edt_SerialNumber.setSingleLine(true);

            edt_SerialNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});

            Button btn_save = dialog.findViewById(R.id.btn_save);

            btn_save.setText(language.get("SAVE", "Save"));

            btn_save.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Blank or whitespace-only input keeps the dialog open and shows code 57;
                    // otherwise the trimmed text goes to updateBTSN and the dialog closes.
                    if (TextUtils.isEmpty(edt_SerialNumber.getText().toString().trim())) {

                        FrigoglassUtils.showCustomErrorOrAlertMessageDialog(FrigoglassBTSN.this, 57, "FF0000", true, null);

                    } else {

                        updateBTSN(edt_SerialNumber.getText().toString().trim());

                        dialog.dismiss();
                    }
                }
            });

            Button btn_close = dialog.findViewById(R.id.btn_close);

            btn_close.setText(language.get("CLOSE", "Close"));

            btn_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialog.dismiss();
                }
            });

            dialog.show();

        } catch (Exception e) {

            // A failure while building the dialog is only printed, and no dialog appears.
            e.printStackTrace();
        }
    }

    @Override

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        super.onActivityResult(requestCode, resultCode, intent);

        MyBugfender.Log.d(TAG, this.getClass().getSimpleName() + " onActivityResult requestCode = " + requestCode + " resultCode = " + resultCode);

        // Only request 200 is handled here; other request codes only reach the superclass.
        if (requestCode == 200) {

            if (resultCode == Activity.RESULT_OK) {

                // SCAN_RESULT holds the decoded barcode text; an empty or missing value shows code
                // 53, the same code used for a malformed serial.
                String BT_SN = intent.getStringExtra("SCAN_RESULT");

                MyBugfender.Log.d(TAG, "SCANNED BT_SN : " + BT_SN);

                if (TextUtils.isEmpty(BT_SN)) {


                    FrigoglassUtils.showCustomErrorOrAlertMessageDialog(FrigoglassBTSN.this, 53, "FF0000", true, null);


                } else {

                    updateBTSN(BT_SN);
                }

            } else {

                // A cancelled or failed scan shows code 55 with different colour and flag
                // arguments from the error cases.
                FrigoglassUtils.showCustomErrorOrAlertMessageDialog(FrigoglassBTSN.this, 55, "FFFF00", false, null);

            }
        }
    }

    private void updateBTSN(String btsn) {

        // An empty value only clears the field, with no dialog and no lookup.
        if (TextUtils.isEmpty(btsn)) {

            edt_BTSN.setText("");

        } else {

            // The field is filled before validation, so a rejected serial still stays visible to
            // the user.
            edt_BTSN.setText(btsn.toUpperCase());

            if (FrigoglassUtils.isWrongBTSN(btsn.toUpperCase())) {

                FrigoglassUtils.showCustomErrorOrAlertMessageDialog(FrigoglassBTSN.this, 53, "FF0000", true, null);


            } else {

                try {

                    // Reads the field rather than btsn, parses it as a long, maps it to a MAC with
                    // getSerialToMac and formats it uppercase; letters or a value beyond the long
                    // range throw, which the catch below reports as code 53.
                    final String MACADDRESS = Utils.getMacFormat(Utils.getSerialToMac(Long.valueOf(Long.parseLong(edt_BTSN.getText().toString())))).toUpperCase();

                    MyBugfender.Log.w(TAG, "Bluetooth MacAddress : " + MACADDRESS);

                    // The existing link between this cooler and the MAC is checked before
                    // availability, so a repeat association shows code 52 instead of moving on.
                    if (Utils.isAssociated(getApplicationContext(), CoolerSN, MACADDRESS)) {

                        FrigoglassUtils.showCustomErrorOrAlertMessageDialog(FrigoglassBTSN.this, 52, "FF0000", true, null);

                    }

                    else if (Utils.isDeviceAvailableForAssociation(getApplicationContext(), MACADDRESS)) {

                        // Navigation waits 600 ms on a Handler bound to the calling thread's
                        // looper; MACADDRESS is final so the runnable can capture it, while the
                        // serial is read from the field again when the delay ends.
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {


                                // Each branch starts a different association screen with the same
                                // four extras and then finishes this one; types outside 1 to 6
                                // start nothing and leave this screen open.
                                if (Selected_Device == 1) {

                                    Intent StartAssociationIntent = new Intent(FrigoglassBTSN.this, FrigoglassSmartTagAssociation.class);

                                    StartAssociationIntent.putExtra("Selected_Device", Selected_Device);

                                    StartAssociationIntent.putExtra("CoolerSN", CoolerSN);

                                    StartAssociationIntent.putExtra("BTSN", edt_BTSN.getText().toString());

                                    StartAssociationIntent.putExtra("MACADDRESS", MACADDRESS);

                                    startActivity(StartAssociationIntent);

                                    finish();

                                }


                                else if (Selected_Device == 2) {

                                    Intent StartAssociationIntent = new Intent(FrigoglassBTSN.this, FrigoglassFFMBAssociation.class);

                                    StartAssociationIntent.putExtra("Selected_Device", Selected_Device);

                                    StartAssociationIntent.putExtra("CoolerSN", CoolerSN);

                                    StartAssociationIntent.putExtra("BTSN", edt_BTSN.getText().toString());

                                    StartAssociationIntent.putExtra("MACADDRESS", MACADDRESS);

                                    startActivity(StartAssociationIntent);

                                    finish();

                                }


                                else if (Selected_Device == 3) {

                                    Intent StartAssociationIntent = new Intent(FrigoglassBTSN.this, FrigoglassGBR1Association.class);

                                    StartAssociationIntent.putExtra("Selected_Device", Selected_Device);

                                    StartAssociationIntent.putExtra("CoolerSN", CoolerSN);

                                    StartAssociationIntent.putExtra("BTSN", edt_BTSN.getText().toString());

                                    StartAssociationIntent.putExtra("MACADDRESS", MACADDRESS);

                                    startActivity(StartAssociationIntent);

                                    finish();

                                }


                                else if (Selected_Device == 4) {

                                    Intent StartAssociationIntent = new Intent(FrigoglassBTSN.this, FrigoglassFFXAssociation.class);

                                    StartAssociationIntent.putExtra("Selected_Device", Selected_Device);

                                    StartAssociationIntent.putExtra("CoolerSN", CoolerSN);

                                    StartAssociationIntent.putExtra("BTSN", edt_BTSN.getText().toString());

                                    StartAssociationIntent.putExtra("MACADDRESS", MACADDRESS);

                                    startActivity(StartAssociationIntent);

                                    finish();

                                }


                                else if (Selected_Device == 5) {

                                    Intent StartAssociationIntent = new Intent(FrigoglassBTSN.this, FrigoglassFFM2BBAssociation.class);

                                    StartAssociationIntent.putExtra("Selected_Device", Selected_Device);

                                    StartAssociationIntent.putExtra("CoolerSN", CoolerSN);

                                    StartAssociationIntent.putExtra("BTSN", edt_BTSN.getText().toString());

                                    StartAssociationIntent.putExtra("MACADDRESS", MACADDRESS);

                                    startActivity(StartAssociationIntent);

                                    finish();

                                }


                                else if (Selected_Device == 6) {

                                    // Only type 6 hides the soft keyboard before leaving.
                                    Utils.hideSoftKeyboard(edt_BTSN);

                                    Intent StartAssociationIntent = new Intent(FrigoglassBTSN.this, FrigoglassSmartTrackAONAssociation.class);

                                    StartAssociationIntent.putExtra("Selected_Device", Selected_Device);

                                    StartAssociationIntent.putExtra("CoolerSN", CoolerSN);

                                    StartAssociationIntent.putExtra("BTSN", edt_BTSN.getText().toString());

                                    StartAssociationIntent.putExtra("MACADDRESS", MACADDRESS);

                                    startActivity(StartAssociationIntent);

                                    finish();

                                }
                            }
                        }, 600);


                    } else {

                        // A MAC that is neither associated with this cooler nor available for
                        // association gets code 51.
                        FrigoglassUtils.showCustomErrorOrAlertMessageDialog(FrigoglassBTSN.this, 51, "FF0000", true, null);

                    }


                } catch (Exception e) {

                    // Any exception from parsing or from the lookups is logged and reported with
                    // code 53, the same as a malformed serial.
                    MyBugfender.Log.e(TAG, e);

                    FrigoglassUtils.showCustomErrorOrAlertMessageDialog(FrigoglassBTSN.this, 53, "FF0000", true, null);

                }
            }
        }
    }
}
