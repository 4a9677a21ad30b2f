/*
 * Association of one Sollatek FFXY controller: the FFM2BB screen (firmware update, configuration,
 * cooler SN, association time, advertisement OFF or ON) on the FFXY layout, with its own title,
 * log tag and scan type, and the plug-in answer given on the BT SN screen, which is stored with
 * the association and uploaded with it.
 */
package com.melretia.frigoglass;

import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.bugfender.sdk.MyBugfender;
import com.melretia.frigoglass.utils.FGConstant;
import com.melretia.frigoglass.utils.FGUtils;
import com.melretia.main.R;
import com.melretia.main.databinding.ActivityFfxyAssociationBinding;
import com.melretia.network.ApiConstant;
import com.zendeto.androidlelibrary.ble.BluetoothLeScanner;
import com.zendeto.androidlelibrary.ble.ScanType;
import com.zendeto.androidlelibrary.sqlite.SqLiteAssignedDeviceModel;

import java.util.Map;

public class FGFFXYAssociation extends FGFFM2BBAssociation {
    private ActivityFfxyAssociationBinding binding;
    /**
     * The answer to the plug-in question asked on the BT SN screen; stored with the association
     * and sent with its upload.
     */
    private boolean isPluginConnected = false;

    public FGFFXYAssociation() {
        TAG = "FGFFXY";
    }

    @Override
    protected void bindViews() {
        // Read here, where the screen reads its other extras.
        if (getIntent() != null && getIntent().getExtras() != null) {
            isPluginConnected = getIntent().getExtras().getBoolean("isPluginConnected", false);
        }
        binding = DataBindingUtil.setContentView(this, R.layout.activity_ffxy_association);
        setLogoInActionBar(binding.toolBarLayout.toolbar);
        binding.toolBarLayout.title.setText(getString(R.string.application_name));
        try {
            binding.toolBarLayout.subTitle.setText(FGUtils.getTitle(this, "FFXY Association"));
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }

        // Load Controls in Variable with ID
        final TextView txtCoolerSNLabel = binding.txtCoolerSNLabel;
        final TextView txtBTSNLabel = binding.txtBTSNLabel;
        final TextView txtMACAddressLabel = binding.txtMACAddressLabel;

        // Label texts come from the Language singleton, with the English text given as the
        // fallback argument.
        txtCoolerSNLabel.setText(language.get("FrigoCoolerSN", "Cooler SN"));
        txtBTSNLabel.setText(language.get("FrigoBTSN", "BT SN"));
        txtMACAddressLabel.setText(language.get("FrigoMACAddress", "MAC Address") + " :");

        edt_CoolerSN = binding.edtCoolerSN;
        edt_BTSN = binding.edtBTSN;
        txt_macaddress = binding.txtMacAddress;
        img_ble_status = binding.imgBleStatus;
        txt_devicestatus = binding.txtDeviceStatus;
        txt_firmware = binding.txtFirmware;
        progressBar = binding.progressBar;
        txt_message = binding.txtMessage;

        img_setRTC = binding.imgSetRTC;
        img_updateHeartbeatInteral = binding.imgUpdateHeartbeatInterval;
        img_updateAdvertisementFrequency = binding.imgUpdateAdvertisementFrequency;
        img_updateGlobalTXPower = binding.imgUpdateGlobalTXPower;
        img_Enable_iBeacon_and_Eddystone_frame = binding.imgEnableIBeaconEddystoneFrame;
        img_Configure_iBeacon_UUID = binding.imgConfigureIBeaconUUID;
        img_Configure_iBeacon_MajorMinor = binding.imgConfigureIBeaconMajorMinor;
        img_Configure_iBeacon_Broadcast = binding.imgConfigureIBeaconBroadcast;
        img_Configure_Eddystone_UID = binding.imgConfigureEddystoneUID;
        img_Configure_Eddystone_UID_Broadcast = binding.imgConfigureEddystoneUIDBroadcast;
        img_Configure_Eddystone_URL = binding.imgConfigureEddystoneURL;
        img_Configure_Eddystone_URL_Broadcast = binding.imgConfigureEddystoneURLBroadcast;
        img_Configure_Eddystone_TLM_Broadcast = binding.imgConfigureEddystoneTLMBroadcast;
        img_Configure_Main_Task_Interval = binding.imgConfigureMainTaskInterval;
        img_Configure_Battery_Task_Interval = binding.imgConfigureBatteryTaskInterval;
        img_saveCoolerSN = binding.imgSaveCoolerSN;
        img_saveAssociationStatus = binding.imgSaveAssociationStatus;
        img_Set_Advertisment_OFF = binding.imgSetAdvertisementOFF;
        img_Set_Advertisment_ON = binding.imgSetAdvertisementON;
        llay_Set_Advertisment_OFF = binding.setAdvertisementOFFLayout;
        llay_Set_Advertisment_ON = binding.setAdvertisementONLayout;
        img_DFU = binding.imgDFU;
    }

    @Override
    protected void createScanner() {
        mScanner = new BluetoothLeScanner("FGFFXYAssociation", this, getApplicationContext(), false, false);
    }

    @Override
    protected void startScan() {
        mScanner.startScanDevice(FGConstant.MAX_SCANNER_TIME, true, ScanType.FFXYInstallation);
    }

    @Override
    protected void saveOfflineAssociation() {
        super.saveOfflineAssociation();
        for (SqLiteAssignedDeviceModel assignedDevice : new SqLiteAssignedDeviceModel().load(getApplicationContext(), " MacAddress = ?", new String[]{MACAddress})) {
            assignedDevice.setPluginInfo(String.valueOf(isPluginConnected));
            assignedDevice.save(getApplicationContext());
        }
    }

    @Override
    protected void putUploadParams(Map<String, String> params, SqLiteAssignedDeviceModel assignedDevice) {
        params.put(ApiConstant.RQ.Association.IS_PLUGIN_CONNETED, assignedDevice.getPluginInfo());
    }
}
