package com.zendeto.androidlelibrary.ble;
import android.text.TextUtils;
import android.util.Log;

import com.bugfender.sdk.MyBugfender;
import com.zendeto.androidlelibrary.sollatek.SollatekFCAx3BB;
import com.zendeto.androidlelibrary.sollatek.SollatekFDE;
import com.zendeto.androidlelibrary.sollatek.SollatekFDEx3;
import com.zendeto.androidlelibrary.sollatek.SollatekFFM2BB;
import com.zendeto.androidlelibrary.sollatek.SollatekFFM4BB;
import com.zendeto.androidlelibrary.sollatek.SollatekFFMB;
import com.zendeto.androidlelibrary.sollatek.SollatekFFX;
import com.zendeto.androidlelibrary.sollatek.SollatekFFXV2;
import com.zendeto.androidlelibrary.sollatek.SollatekFFXY;
import com.zendeto.androidlelibrary.sollatek.SollatekFFXYV2;
import com.zendeto.androidlelibrary.sollatek.SollatekGBR1;
import com.zendeto.androidlelibrary.sollatek.SollatekGBR3;
import com.zendeto.androidlelibrary.sollatek.SollatekGBR4;
import com.zendeto.androidlelibrary.sollatek.SollatekGMC4;
import com.zendeto.androidlelibrary.sollatek.SollatekGMC4V2;
import com.zendeto.androidlelibrary.sollatek.SollatekJEA;

import uk.co.alt236.bluetoothlelib.device.BluetoothLeDevice;

public final class SmartDevice extends BluetoothLeDevice {
    private boolean healthEventAvailable;
    private boolean pictureAvailable;
    private boolean motionEventAvailable;
    private Boolean takePictureEnable;

    private SmartDeviceType smartDeviceType;
    private boolean isBitField3Supported, isBitField4Supported;

    private boolean door1OpenStatus;
    private boolean standByControlStatus;
    private boolean powerStatus;
    private boolean isInDeepSleep;
    private boolean isComOkay;
    private boolean doorTimeout;
    private boolean deviceMoving;
    private boolean isAssociated;
    private boolean isDissociated;
    private boolean isFreshDevice;
    private boolean isMultiPasswordEnable;
    private boolean door2OpenStatus;
    private boolean door2Timeout;
    private boolean door3OpenStatus;
    private boolean door3Timeout;
    private boolean door4OpenStatus;
    private boolean door4Timeout;
    private boolean isMultiDoorEnable;

    /**
     * Resolves smartDeviceType from the serial number, in two passes. The first pass compares the
     * whole serial with each type's prefix using exact equality, so a longer serial that only
     * starts with a prefix does not match there. The second pass compares the first six characters
     * and runs after the first, so a hit there overrides any type the first pass chose. If the
     * serial is null or empty, nothing is assigned and smartDeviceType keeps its previous value,
     * which is null if it was never set.
     */
    private void findSmartDeviceType(String serialNumber, SmartDeviceModel smartDeviceModel) {
        try {
            // TextUtils.isEmpty treats null and "" alike, so the equals calls and substring below
            // never run on a null serial.
            if (!TextUtils.isEmpty(serialNumber)) {

                // The branches are tried in order and the first exact match wins. If two types
                // share a prefix string, the earlier one is chosen and the later branch is never
                // reached, so the order matters when adding types.
                if(serialNumber.equals(SmartDeviceType.ImberaCMD.getSerialNumberPrefix())) {
                    smartDeviceType = SmartDeviceType.ImberaCMD;
                } else if(serialNumber.equals(SmartDeviceType.SollatekGBR4.getSerialNumberPrefix())) {
                    smartDeviceType = SmartDeviceType.SollatekGBR4;
                } else if(serialNumber.equals(SmartDeviceType.SollatekFCAx3BB.getSerialNumberPrefix())) {
                    smartDeviceType = SmartDeviceType.SollatekFCAx3BB;
                } else if(serialNumber.equals(SmartDeviceType.SollatekFFMB.getSerialNumberPrefix())) {
                    smartDeviceType = SmartDeviceType.SollatekFFMB;
                } else if(serialNumber.equals(SmartDeviceType.SollatekFFM2BB.getSerialNumberPrefix())) {
                    smartDeviceType = SmartDeviceType.SollatekFFM2BB;
                } else if(serialNumber.equals(SmartDeviceType.SollatekFFM4BB.getSerialNumberPrefix())) {
                    smartDeviceType = SmartDeviceType.SollatekFFM4BB;
                } else if(serialNumber.equals(SmartDeviceType.SollatekFFX.getSerialNumberPrefix())) {
                    smartDeviceType = SmartDeviceType.SollatekFFX;
                } else if(serialNumber.equals(SmartDeviceType.SollatekFFXY.getSerialNumberPrefix())) {
                    smartDeviceType = SmartDeviceType.SollatekFFXY;
                } else if(serialNumber.equals(SmartDeviceType.SollatekFFXV2.getSerialNumberPrefix())) {
                    smartDeviceType = SmartDeviceType.SollatekFFXV2;
                } else if(serialNumber.equals(SmartDeviceType.SollatekFFXYV2.getSerialNumberPrefix())) {
                    smartDeviceType = SmartDeviceType.SollatekFFXYV2;
                } else if(serialNumber.equals(SmartDeviceType.SollatekGBR1.getSerialNumberPrefix())) {
                    smartDeviceType = SmartDeviceType.SollatekGBR1;
                } else if(serialNumber.equals(SmartDeviceType.SollatekGBR3.getSerialNumberPrefix())) {
                    smartDeviceType =SmartDeviceType.SollatekGBR3;
                } else if(serialNumber.equals(SmartDeviceType.SollatekJEA.getSerialNumberPrefix())) {
                    smartDeviceType =SmartDeviceType.SollatekJEA;
                } else if(serialNumber.equals(SmartDeviceType.SollatekFDE.getSerialNumberPrefix())) {
                    smartDeviceType = SmartDeviceType.SollatekFDE;
                } else if(serialNumber.equals(SmartDeviceType.SollatekFDEx2_V2.getSerialNumberPrefix())) {
                    smartDeviceType = SmartDeviceType.SollatekFDEx2_V2;
                } else if(serialNumber.equals(SmartDeviceType.SollatekFDEx3.getSerialNumberPrefix())) {
                    smartDeviceType = SmartDeviceType.SollatekFDEx3;
                } else if(serialNumber.equals(SmartDeviceType.SollatekGMC4.getSerialNumberPrefix())) {
                    smartDeviceType = SmartDeviceType.SollatekGMC4;
                } else if(serialNumber.equals(SmartDeviceType.SollatekGMC4V2.getSerialNumberPrefix())) {
                    smartDeviceType = SmartDeviceType.SollatekGMC4V2;
                } else if(serialNumber.equals(SmartDeviceType.SmartBeaconV1R1.getSerialNumberPrefix())) {
                    smartDeviceType = SmartDeviceType.SmartBeaconV1R1;
                } else if(serialNumber.equals(SmartDeviceType.SmartTagV2R1.getSerialNumberPrefix())) {
                    smartDeviceType = SmartDeviceType.SmartTagV2R1;
                } else if(serialNumber.equals(SmartDeviceType.SmartTagV3R3.getSerialNumberPrefix())) {
                    smartDeviceType = SmartDeviceType.SmartTagV3R3;
                } else if(serialNumber.equals(SmartDeviceType.SmartTag2G.getSerialNumberPrefix())) {
                    smartDeviceType = SmartDeviceType.SmartTag2G;
                } else if(serialNumber.equals(SmartDeviceType.SmartTagV3R1.getSerialNumberPrefix())) {
                    smartDeviceType = SmartDeviceType.SmartTagV3R1;
                } else if(serialNumber.equals(SmartDeviceType.SmartTag3G.getSerialNumberPrefix())) {
                    smartDeviceType = SmartDeviceType.SmartTag3G;
                } else if(serialNumber.equals(SmartDeviceType.SmartTag4G.getSerialNumberPrefix())) {
                    smartDeviceType = SmartDeviceType.SmartTag4G;
                } else if(serialNumber.equals(SmartDeviceType.DoitBeacon.getSerialNumberPrefix())) {
                    smartDeviceType = SmartDeviceType.DoitBeacon;
                } else if(serialNumber.equals(SmartDeviceType.SmartTag4GV2.getSerialNumberPrefix())) {
                    smartDeviceType = SmartDeviceType.SmartTag4GV2;
                } else if(serialNumber.equals(SmartDeviceType.SmartTag5GS.getSerialNumberPrefix())) {
                    smartDeviceType = SmartDeviceType.SmartTag5GS;
                } else if(serialNumber.equals(SmartDeviceType.SmartTag5G.getSerialNumberPrefix())) {
                    smartDeviceType = SmartDeviceType.SmartTag5G;
                } else if(serialNumber.equals(SmartDeviceType.SmartTag3G_V3.getSerialNumberPrefix())) {
                    smartDeviceType = SmartDeviceType.SmartTag3G_V3;
                } else if(serialNumber.equals(SmartDeviceType.SmartTag4G_V3.getSerialNumberPrefix())) {
                    smartDeviceType = SmartDeviceType.SmartTag4G_V3;
                } else if(serialNumber.equals(SmartDeviceType.SmartTag4GS_V3.getSerialNumberPrefix())) {
                    smartDeviceType = SmartDeviceType.SmartTag4GS_V3;
                } else if(serialNumber.equals(SmartDeviceType.SmartTag5GS_V3.getSerialNumberPrefix())) {
                    smartDeviceType = SmartDeviceType.SmartTag5GS_V3;
                } else if(serialNumber.equals(SmartDeviceType.TemperatureTracker.getSerialNumberPrefix())) {
                    smartDeviceType = SmartDeviceType.TemperatureTracker;
                } else if(serialNumber.equals(SmartDeviceType.SmartTag5G_V3.getSerialNumberPrefix())) {
                    smartDeviceType = SmartDeviceType.SmartTag5G_V3;
                } else if(serialNumber.equals(SmartDeviceType.SmartTagM4G.getSerialNumberPrefix())) {
                    smartDeviceType = SmartDeviceType.SmartTagM4G;
                } else if(serialNumber.equals(SmartDeviceType.SmartTagSwire.getSerialNumberPrefix())) {
                    smartDeviceType = SmartDeviceType.SmartTagSwire;
                } else if(serialNumber.equals(SmartDeviceType.SmartVisionV2R1.getSerialNumberPrefix())) {
                    smartDeviceType = SmartDeviceType.SmartVisionV2R1;
                } else if(serialNumber.equals(SmartDeviceType.SmartVisionV5R1.getSerialNumberPrefix())) {
                    smartDeviceType = SmartDeviceType.SmartVisionV5R1;
                } else if(serialNumber.equals(SmartDeviceType.SmartVisionV6R2.getSerialNumberPrefix())) {
                    smartDeviceType = SmartDeviceType.SmartVisionV6R2;
                } else if(serialNumber.equals(SmartDeviceType.SmartVisionV7R1.getSerialNumberPrefix())) {
                    smartDeviceType = SmartDeviceType.SmartVisionV7R1;
                } else if(serialNumber.equals(SmartDeviceType.SmartHub.getSerialNumberPrefix())) {
                    smartDeviceType = SmartDeviceType.SmartHub;
                } else if(serialNumber.equals(SmartDeviceType.SmartHub2G.getSerialNumberPrefix())) {
                    smartDeviceType = SmartDeviceType.SmartHub2G;
                } else if(serialNumber.equals(SmartDeviceType.SmartHub3G.getSerialNumberPrefix())) {
                    smartDeviceType = SmartDeviceType.SmartHub3G;
                } else if(serialNumber.equals(SmartDeviceType.TemperatureGateway.getSerialNumberPrefix())) {
                    smartDeviceType = SmartDeviceType.TemperatureGateway;
                } else if(serialNumber.equals(SmartDeviceType.SmartHub4G.getSerialNumberPrefix())) {
                    smartDeviceType = SmartDeviceType.SmartHub4G;
                } else if(serialNumber.equals(SmartDeviceType.SmartHubCATM.getSerialNumberPrefix())) {
                    smartDeviceType = SmartDeviceType.SmartHubCATM;
                } else if(serialNumber.equals(SmartDeviceType.SmartTrackAON.getSerialNumberPrefix())) {
                    smartDeviceType = SmartDeviceType.SmartTrackAON;
                } else if(serialNumber.equals(SmartDeviceType.SmartTagLoRa.getSerialNumberPrefix())) {
                    smartDeviceType = SmartDeviceType.SmartTagLoRa;
                } else if(serialNumber.equals(SmartDeviceType.SmartBeaconMINEW.getSerialNumberPrefix())) {
                    smartDeviceType = SmartDeviceType.SmartBeaconMINEW;
                } else if(serialNumber.equals(SmartDeviceType.StockSensor.getSerialNumberPrefix())) {
                    smartDeviceType = SmartDeviceType.StockSensor;
                } else if(serialNumber.equals(SmartDeviceType.StockSensorIR.getSerialNumberPrefix())) {
                    smartDeviceType = SmartDeviceType.StockSensorIR;
                } else if(serialNumber.equals(SmartDeviceType.StockGateway.getSerialNumberPrefix())) {
                    smartDeviceType = SmartDeviceType.StockGateway;
                } else if(serialNumber.equals(SmartDeviceType.CoolerVending.getSerialNumberPrefix())) {
                    smartDeviceType = SmartDeviceType.CoolerVending;
                } else if(serialNumber.equals(SmartDeviceType.SmartHubWifi.getSerialNumberPrefix())) {
                    smartDeviceType = SmartDeviceType.SmartHubWifi;
                } else if(serialNumber.equals(SmartDeviceType.PencilSmartVision.getSerialNumberPrefix())) {
                    smartDeviceType = SmartDeviceType.PencilSmartVision;
                } else if(serialNumber.equals(SmartDeviceType.SingleCam.getSerialNumberPrefix())) {
                    smartDeviceType = SmartDeviceType.SingleCam;
                } else if(serialNumber.equals(SmartDeviceType.IceCamVision.getSerialNumberPrefix())) {
                    smartDeviceType = SmartDeviceType.IceCamVision;
                } else if(serialNumber.equals(SmartDeviceType.IceCamAON.getSerialNumberPrefix())) {
                    smartDeviceType = SmartDeviceType.IceCamAON;
                } else if(serialNumber.equals(SmartDeviceType.SmartTagAON.getSerialNumberPrefix())) {
                    smartDeviceType = SmartDeviceType.SmartTagAON;
                } else if(serialNumber.equals(SmartDeviceType.SmartTrackAON4G.getSerialNumberPrefix())) {
                    smartDeviceType = SmartDeviceType.SmartTrackAON4G;
                } else if(serialNumber.equals(SmartDeviceType.StockGateway.getSerialNumberPrefix())) {
                    smartDeviceType = SmartDeviceType.StockGateway;
                }

                // These types are matched on the first six characters only
                String serialPrefix = serialNumber.substring(0, 6);
                // substring(0, 6) throws StringIndexOutOfBoundsException for a non-empty serial
                // shorter than six characters. The catch below absorbs it and logs it, so such a
                // serial keeps whatever the exact-match chain assigned, and none of these four
                // types can be chosen for it. For example, a five-character serial that equals a
                // full-match prefix still gets that type, and the exception is then logged.
                if(serialPrefix.equals(SmartDeviceType.SmartEnergyMeter.getSerialNumberPrefix())) {
                    smartDeviceType = SmartDeviceType.SmartEnergyMeter;
                } else if(serialPrefix.equals(SmartDeviceType.SmartController.getSerialNumberPrefix())) {
                    smartDeviceType = SmartDeviceType.SmartController;
                } else if(serialPrefix.equals(SmartDeviceType.Eddystone.getSerialNumberPrefix())) {
                    smartDeviceType = SmartDeviceType.Eddystone;
                } else if(serialPrefix.equals(SmartDeviceType.SmartShelf.getSerialNumberPrefix())) {
                    smartDeviceType = SmartDeviceType.SmartShelf;
                }
            }

        } catch (Exception e) {
            // Any exception here is logged and swallowed, so callers never see it. smartDeviceType
            // is left as assigned up to the failing step.
            MyBugfender.Log.e(getClass().getSimpleName(), e);
        }
    }

    public boolean isHealthEventAvailable() {
        return healthEventAvailable;
    }

    /**
     * Reports the pictureAvailable flag. The method name and the field name differ, but both refer
     * to the same state.
     */
    public boolean isImageDataAvailable() {
        return pictureAvailable;
    }

    public boolean isMotionEventAvailable() {
        return motionEventAvailable;
    }

    /**
     * Returns the boxed field, so the result can be null when takePictureEnable has not been
     * assigned. Callers that unbox it must check for null first.
     */
    public Boolean isTakePictureEnable() {
        return takePictureEnable;
    }

    /**
     * Door 1 state. Doors 2 to 4 have their own getters below, and each door has a separate
     * timeout flag.
     */
    public boolean isDoorOpen() {
        return this.door1OpenStatus;
    }

    /**
     * Boxes a primitive field, so the result is never null, unlike isTakePictureEnable.
     */
    public Boolean isStandByControlStatus() {
        return standByControlStatus;
    }

    /**
     * Boxes a primitive field, so the result is never null.
     */
    public Boolean isPowerStatus() {
        return this.powerStatus;
    }

    /**
     * Reports the isComOkay field. This is a stored flag, and nothing is checked at call time.
     */
    public boolean isCommunicationOkay() {
        return isComOkay;
    }

    public boolean isDoorTimeout() {
        return this.doorTimeout;
    }

    public boolean isDeviceMoving() {
        return this.deviceMoving;
    }

    public boolean isFreshDevice() {
        return this.isFreshDevice;
    }

    public boolean isAssociated() {
        return isAssociated;
    }

    /**
     * Separate from isAssociated, and both are stored independently. One being false does not
     * imply the other is true.
     */
    public boolean isDissociated() {
        return isDissociated;
    }

    public boolean isMultiPasswordEnable() {
        return isMultiPasswordEnable;
    }

    /**
     * This is the only setter among the status flags. All other flags are exposed read-only by
     * this class.
     */
    public void setMultiPasswordEnable(boolean multiPasswordEnable) {
        isMultiPasswordEnable = multiPasswordEnable;
    }

    public boolean isDoor2Open() {
        return this.door2OpenStatus;
    }

    public boolean isDoor2Timeout() {
        return this.door2Timeout;
    }

    public boolean isDoor3Open() {
        return this.door3OpenStatus;
    }

    public boolean isDoor4Open() {
        return this.door4OpenStatus;
    }

    public boolean isDoor3Timeout() {
        return this.door3Timeout;
    }

    public boolean isDoor4Timeout() {
        return this.door4Timeout;
    }

    public boolean isMultiDoorEnable() {
        return this.isMultiDoorEnable;
    }

    /**
     * Reports whether the device supplied the third bit field. The flag is stored as-is and is not
     * derived here.
     */
    public boolean isBitField3Supported() {
        return isBitField3Supported;
    }

    public boolean isBitField4Supported() {
        return isBitField4Supported;
    }

    public boolean isInDeepSleep() {
        return this.isInDeepSleep;
    }
}
