/*
 * Runs an installation check for one Bluetooth smart device. It reads the selected device index
 * and the MAC address from the launching intent, then starts a BLE scan limited to that MAC.
 * Matching scan results reach onDeviceFound and are handed to updateUI on the UI thread, which
 * remembers in isDoorStatusOpened that an open door was seen. When a closed door follows an
 * earlier open one, scanning stops and a success dialog appears. Dismissing that dialog, or
 * pressing back, moves on to FGAssociationCoolerSN with the same device index. With a blank MAC,
 * only an alert is shown and no scan starts.
 */
package com.melretia.frigoglass;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import androidx.databinding.DataBindingUtil;

import com.bugfender.sdk.MyBugfender;
import com.melretia.frigoglass.base.BaseActivity;
import com.melretia.frigoglass.utils.FGUtils;
import com.melretia.main.Common;
import com.melretia.main.databinding.ActivityVerifyInstallationBinding;
import com.zendeto.androidlelibrary.ble.BluetoothLeDeviceStore;
import com.zendeto.androidlelibrary.ble.BluetoothLeScanner;
import com.zendeto.androidlelibrary.ble.ScanType;
import com.zendeto.androidlelibrary.ble.ScannerCallback;
import com.zendeto.androidlelibrary.ble.SmartDevice;
import com.zendeto.androidlelibrary.ble.SmartDeviceModel;
import com.zendeto.androidlelibrary.localization.Language;

import java.util.Locale;

public class VerifyInstallation extends BaseActivity implements ScannerCallback {
    private static final String TAG = "VerifyInstallation";
    private ActivityVerifyInstallationBinding binding;
    /**
     * Set from the "MACADDRESS" extra. It stays null if the extra is absent, which leads to the
     * blank-MAC alert in onCreate instead of a scan.
     */
    private String macAddress = null;
    private Language language = null;
    /**
     * Index from the "Selected_Device" extra, 0 when the extra is absent. This screen does not use
     * it except to pass it on unchanged to the next screen.
     */
    private int selectedDevice;
    private BluetoothLeScanner mScanner;
    /**
     * Turns true on the first open reading and is never reset. A later closed reading then
     * completes the check. A device that is only ever seen closed never completes it.
     */
    boolean isDoorStatusOpened = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_verify_installation);
        setLogoInActionBar(binding.toolBarLayout.toolbar);
        binding.toolBarLayout.title.setText(getString(R.string.application_name));
        try {
            binding.toolBarLayout.subTitle.setText(FGUtils.getTitle(this, "Verify Installation"));
        }catch (Exception e){
            e.printStackTrace();
        }
        language = Language.getInstance();
        try {
            selectedDevice = getIntent().getIntExtra("Selected_Device", 0);
            macAddress = getIntent().getStringExtra("MACADDRESS");
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
        mScanner = new BluetoothLeScanner(TAG, VerifyInstallation.this, VerifyInstallation.this, false, false);
        binding.txtMacAddressLabel.setText(language.get("FrigoMACAddress", "MAC Address"));
        // %S upper-cases its argument, so the default strings give "Please OPEN/CLOSE the door to
        // verify installation".
        binding.txtStatus.setText(String.format(Locale.ENGLISH, language.get("FrigoPleaseVerifyInstallation", "Please %S the door to verify installation"), language.get("FrigoDoorOpenClose", "open/close")));
        binding.txtDoorStatusValue.setText(language.get("FrigoDoorOpen", "Open"));
        binding.txtMacAddressValue.setText(macAddress == null ? "" : macAddress.toUpperCase());
        if (!TextUtils.isEmpty(macAddress)) {
            // The scanner gets the upper-cased MAC, while onDeviceFound compares without regard to
            // case. So "aa:bb:…" in the intent still matches a device reported as "AA:BB:…".
            mScanner.setSpecificMacAddressForScanning(macAddress.toUpperCase());
            mScanner.startScanDevice(-1, true, ScanType.SmartDevices);
        } else {
            Common.showAlertDialog(VerifyInstallation.this, language.get("FrigoMacCannotBeBlank", "Mac Address cannot be blank"), null, false);
        }
    }

    @Override
    public void onDeviceFound(BluetoothLeScanner bluetoothLeScanner, BluetoothLeDeviceStore bluetoothLeDeviceStore, SmartDevice smartDevice, Context context, boolean thirdPartyScanEnable, SmartDeviceModel smartDeviceModel) {
        if (smartDevice != null && bluetoothLeDeviceStore != null && !TextUtils.isEmpty(macAddress)) {
            String deviceAddress = smartDevice.getAddress().trim();
            if (macAddress.equalsIgnoreCase(deviceAddress)) {
                // View updates are posted with runOnUiThread so that they run on the UI thread
                // even when the callback arrives on another thread.
                runOnUiThread(() -> updateUI(smartDevice));
            }
        }
    }

    private void updateUI(SmartDevice smartDevice) {
        if (smartDevice != null) {
            boolean isOpenStatus = smartDevice.isDoorOpen();
            if (isOpenStatus) isDoorStatusOpened = true;
            binding.txtDoorStatusValue.setText(isOpenStatus ? language.get("FrigoDoorOpen", "Open") : language.get("FrigoDoorClose", "Close"));
            binding.txtStatus.setText(String.format(Locale.ENGLISH, language.get("FrigoPleaseVerifyInstallation", "Please %S the door to verify installation"), language.get("FrigoDoorOpenClose", "open/close")));
            // Completion needs both an earlier open reading and a current closed one. Example: the
            // readings open, open, closed finish on the third reading, while closed, closed never
            // finish.
            if(this.isDoorStatusOpened && !isOpenStatus) { // door opened and closed
                if (mScanner != null) {
                    // Stopping the scan here keeps further advertisements from entering this
                    // branch again and opening a second dialog.
                    mScanner.stopScanDevice();
                    mScanner.onDestroy();
                }
                Common.showAlertDialog(VerifyInstallation.this, language.get("FrigoInfo", "Info"), language.get("FrigoInstallationVerified", "Installation verified successfully."), null, false, (dialog, which) -> {
                    dialog.dismiss();
                    gotoNextScreen();
                });
            }
        }
    }

    @Override
    public void onScanFinished(BluetoothLeScanner bluetoothLeScanner, BluetoothLeDeviceStore bluetoothLeDeviceStore, Context context, boolean thirdPartyScanEnable) {
        Log.d(TAG, "onScanFinished: ");
    }

    @Override
    public void onScanFailed(BluetoothLeScanner bluetoothLeScanner, BluetoothLeDeviceStore bluetoothLeDeviceStore, Context context, boolean thirdPartyScanEnable, int errorCode) {
        Log.d(TAG, "onScanFailed: ");
    }

    private void gotoNextScreen() {
        // Once finish() below has run, any later call returns without effect, so the next screen
        // is started only once.
        if (!isFinishing()) {
            Intent intent = new Intent(VerifyInstallation.this, FGAssociationCoolerSN.class);
            intent.putExtra("Selected_Device", selectedDevice);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        gotoNextScreen();
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here (the method returns true) and advances to the next screen
        // instead of returning to the previous one.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            gotoNextScreen();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The scanner is stopped and released together with the activity, so scanning does not
        // outlive the screen.
        super.onDestroy();
        if (mScanner != null) {
            mScanner.stopScanDevice();
            mScanner.onDestroy();
        }
    }
}
