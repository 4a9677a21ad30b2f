package com.zendeto.androidlelibrary.ble;
import android.content.Context;
import android.database.DatabaseUtils;
import android.text.TextUtils;

import com.bugfender.sdk.MyBugfender;
import com.zendeto.androidlelibrary.config.DefaultPassword;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.sqlite.SqLiteDeviceCommand;
import com.zendeto.androidlelibrary.sqlite.SqLiteSmartDeviceTypeModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteUnassignedDeviceModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteWhiteListDeviceModel;
import java.util.List;

import uk.co.alt236.bluetoothlelib.device.BluetoothLeDevice;
import uk.co.alt236.bluetoothlelib.device.beacon.ibeacon.IBeaconUtils;

/**
 * A BLE scan result extended with the smart device's identity, status and sensor fields, plus
 * lookups against the local whitelist, unassigned-device and device-type tables.
 */
public final class SmartDevice extends BluetoothLeDevice {

    private int deviceTypeId;
    private SmartDeviceType smartDeviceType;
    private SmartDeviceModel mSmartDeviceModel;
    private String serialNumber, password;
    private String SerialNumberPrefix;
    private int hwMajor, hwMinor;
    private float firmwareVersion;
    private int nextTransactionIDNumber = 0;

    private int temperature;
    private float batteryVoltage;
    private int batteryCount;
    private int lightStatus;

    private boolean isBatteryStatusEnable, isDoitBeacon, isTemperatureTracker, isSmartTAG, isSmartVISION, isSmartBEACON, isSmartHUB, isTempFieldsShow, isFirmwareVersionSupported, isTemperatureSupported, isLightStatusSupported, isTemperatureSensorFaulty, isCloudActivityOnGoing, isCoolerUnderMaintenance, noTransaction,transactionByValina;

    private int batteryLevel;
    private int gprsStatus,wifiStatus;
    private int activeGPRSStatus;
    private boolean enableGprsField;
    private boolean enableWifiField;
    private int SmartShelfDistanceInMM, noOfBottle;
    private int cellularRSSI;
    private int cellularRSRP;
    private int cellularSINR;
    private int cellularRSRQ;
    private boolean enableCellularField;
    private int lastGprsActivityTimeInMinute;

    private String SmartDeviceServerName;

    private double Latitude, Longitude;
    private double LocationAccuracy;
    private String CoolerId;

    public boolean isTemperatureSensorFaulty() {
        return isTemperatureSensorFaulty;
    }

    /**
     * A null or empty stored password falls back to the library default, so this never returns an
     * empty value.
     */
    public String getPassword() {
        if (!TextUtils.isEmpty(password))
            return password;
        else
            return DefaultPassword.PD_DEFAULT.getPassword();
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getBatteryLevel() {
        return batteryLevel;
    }

    /**
     * Buckets are upper-inclusive: 76 and above is excellent, 51..75 good, 26..50 fair, 0..25
     * poor. For example, 50 gives "FairHealth". A negative level matches no bucket and yields an
     * empty string, not null.
     */
    public String getBatteryInformation() {
        String batteryInformation = "";
        if (batteryLevel > 75) {
            batteryInformation = "ExcellentHealth";
        } else if (batteryLevel <= 75 && batteryLevel > 50) {
            batteryInformation = "GoodHealth";
        } else if (batteryLevel <= 50 && batteryLevel > 25) {
            batteryInformation = "FairHealth";
        } else if (batteryLevel <= 25 && batteryLevel >= 0) {
            batteryInformation = "PoorHealth";
        }
        return batteryInformation;
    }

    public double getLatitude() {
        return Latitude;
    }

    public void setLatitude(double latitude) {
        Latitude = latitude;
    }

    public double getLongitude() {
        return Longitude;
    }

    public void setLongitude(double longitude) {
        Longitude = longitude;
    }

    public double getLocationAccuracy() {
        return LocationAccuracy;
    }

    public void setLocationAccuracy(double locationAccuracy) {
        LocationAccuracy = locationAccuracy;
    }

    public String getCoolerId() {
        return CoolerId;
    }

    public void setCoolerId(String coolerId) {
        CoolerId = coolerId;
    }

    public int getBatteryCount() {
        return batteryCount;
    }

    public float getBatteryVoltage() {
        return batteryVoltage;
    }

    public float getFirmwareVersion() {
        return firmwareVersion;
    }

    public int getLightStatus() {
        return lightStatus;
    }

    /**
     * The raw value is in tenths of a degree, so 253 becomes 25.3. Zero is returned directly as
     * 0.0.
     */
    public float getTemperatureFloat() {
        if (temperature == 0)
            return 0.0f;
        return (float) temperature / 10.0f;
    }

    public int getTemperature() {
        return temperature;
    }

    /**
     * Starts at 0 and is not advanced by any method shown here.
     */
    public int getNextTransactionIDNumber() {
        return nextTransactionIDNumber;
    }

    public boolean isFirmwareVersionSupported() {
        return isFirmwareVersionSupported;
    }

    public boolean isTemperatureSupported() {
        return isTemperatureSupported;
    }

    public boolean isLightStatusSupported() {
        return isLightStatusSupported;
    }

    public int getGprsStatus() {
        return gprsStatus;
    }

    public int getWifiStatus() {
        return wifiStatus;
    }

    public boolean getEnableGprsField() {
        return enableGprsField;
    }

    public boolean getEnableWifiField() {
        return enableWifiField;
    }

    public int getActiveGPRSStatus() {
        return activeGPRSStatus;
    }

    public int getCellularRSSI() {
        return cellularRSSI;
    }

    public int getCellularRSRP() {
        return cellularRSRP;
    }

    public int getCellularSINR() {
        return cellularSINR;
    }

    public int getCellularRSRQ() {
        return cellularRSRQ;
    }

    public boolean getEnableCellularField() {
        return enableCellularField;
    }

    public int getLastGprsActivityTimeInMinute() {
        return lastGprsActivityTimeInMinute;
    }

    public void setLastGprsActivityTimeInMinute(int lastGprsActivityTimeInMinute) {
        this.lastGprsActivityTimeInMinute = lastGprsActivityTimeInMinute;
    }

    /**
     * Returns 0 when no model has been attached yet.
     */
    public byte getAdvertisementInfo() {
        if (mSmartDeviceModel == null)
            return 0;
        return mSmartDeviceModel.getAdvertisementInfo();
    }

    public int getDeviceTypeId() {
        return deviceTypeId;
    }

    public SmartDeviceType getSmartDeviceType() {
        return smartDeviceType;
    }

    /**
     * This setter is the only one shown that changes the type read by getSmartDeviceType and
     * getSmartDeviceTypeId.
     */
    public void setBrivotecSmartDeviceType(SmartDeviceType smartDeviceType) {
        this.smartDeviceType = smartDeviceType;
    }

    /**
     * Returns 0 when no type has been assigned, the same default the lookup methods use for
     * "unknown".
     */
    public int getSmartDeviceTypeId() {
        int brivotecSmartDeviceTypeId = 0;
        SmartDeviceType smartDeviceType = getSmartDeviceType();
        if (smartDeviceType != null) {
            brivotecSmartDeviceTypeId = smartDeviceType.getSmartDeviceTypeId();
        }
        return brivotecSmartDeviceTypeId;
    }

    /**
     * Returns the type whose serial number prefix equals this device's prefix, ignoring case. The
     * first match in enum order wins; null is returned when no type matches.
     */
    public String getDeviceTypeName() {
        String deviceTypeName = null;
        SmartDeviceType[] deviceTypes = SmartDeviceType.values();
        int count = deviceTypes.length;
        int i;
        for (i = 0; i < count; i++) {
            SmartDeviceType smartDeviceType = SmartDeviceType.values()[i];
            if (getSerialNumberPrefix().equalsIgnoreCase(smartDeviceType.getSerialNumberPrefix())) {
                deviceTypeName = smartDeviceType.getDeviceType();
                break;
            }
        }
        return deviceTypeName;
    }

    /**
     * Maps a distance in meters to the iBeacon proximity bucket name.
     */
    public String getRSSIRange(double meters) {
        return IBeaconUtils.getDistanceDescriptor(meters).toString();
    }

    /**
     * The distance uses the calibrated TX power saved in preferences together with the running
     * average RSSI, so it shifts as new readings arrive and as calibration changes.
     */
    public double getDistanceInMeter(Context context) {
        int txPowerValue = SPreferences.getCalibratedTXPower(context);
        return getDistanceInMeter(txPowerValue);
    }

    private double getDistanceInMeter(int txPower) {
        double meters = IBeaconUtils.calculateAccuracy(txPower, getRunningAverageRssiAccurate());
        return meters;
    }

    public String getSerialNumberPrefix() {
        return SerialNumberPrefix;
    }

    /**
     * Boxed on return; the underlying field defaults to 0, so this is never null.
     */
    public Integer getHardwareMajor() {
        return hwMajor;
    }

    public Integer getHardwareMinor() {
        return hwMinor;
    }

    /**
     * The minor number is treated as one decimal place: major 2 and minor 3 give 2.3. A minor of
     * 10 or more spills into the integer part, so minor 12 gives 3.2.
     */
    public float getHardwareVersion() {
        return (float) (hwMajor + (hwMinor / 10.0));
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public boolean isBatteryStatusEnable() {
        return isBatteryStatusEnable;
    }

    public boolean isDoitBeacon() {
        return isDoitBeacon;
    }

    public boolean isTemperatureTracker() {
        return isTemperatureTracker;
    }

    public boolean isSmartTAG() {
        return isSmartTAG;
    }

    public boolean isSmartVISION() {
        return isSmartVISION;
    }

    public boolean isSmartBEACON() {
        return isSmartBEACON;
    }

    public boolean isSmartHUB() {
        return isSmartHUB;
    }

    public boolean isTempFieldsShow() {
        return isTempFieldsShow;
    }

    public Integer getNoOfBottle() {
        return noOfBottle;
    }

    public Integer getSmartShelfDistanceInMM() {
        return SmartShelfDistanceInMM;
    }

    public SmartDeviceModel getSmartDeviceModel() {
        return mSmartDeviceModel;
    }

    public void setSmartDeviceModel(SmartDeviceModel mSmartDeviceModel) {
        this.mSmartDeviceModel = mSmartDeviceModel;
    }

    /**
     * True when either a health event or a motion event is pending.
     */
    public boolean isEventDataAvailable() {
        return isHealthEventAvailable() || isMotionEventAvailable();
    }


    public boolean isCloudActivityOnGoing() {
        return isCloudActivityOnGoing;
    }

    public boolean isCoolerUnderMaintenance() {
        return isCoolerUnderMaintenance;
    }

    public boolean isNoTransaction() {
        return noTransaction;
    }
    public boolean isTransactionByValina() {
        return transactionByValina;
    }

    public String getSmartDeviceServerName() {
        return SmartDeviceServerName;
    }

    /**
     * Resolves a type name for a serial number or MAC address. The same value is matched against
     * both the SerialNumber and MacAddress columns. The whitelist is tried first; the unassigned
     * table is consulted only when the whitelist gives no type id. Returns null when nothing
     * matches or any lookup throws.
     */
    private synchronized final String getSmartDeviceServerName(final Context context, String serialNumber) {
        try {
            int smartDeviceTypeId = 0;
            List<SqLiteWhiteListDeviceModel> sqLiteWhiteListDeviceModels =
                    new SqLiteWhiteListDeviceModel().load(context.getApplicationContext(), "SerialNumber = ? OR MacAddress = ?", new String[]{serialNumber + "", serialNumber + ""});
            if ((sqLiteWhiteListDeviceModels != null && sqLiteWhiteListDeviceModels.size() > 0)) {
                SqLiteWhiteListDeviceModel sqLiteWhiteListDeviceModel = sqLiteWhiteListDeviceModels.get(0);
                if (sqLiteWhiteListDeviceModel != null) {
                    smartDeviceTypeId = sqLiteWhiteListDeviceModel.getSmartDeviceTypeId();
                }
            }
            // A type id of 0 means the whitelist had no row, or its row carried no type, so the
            // unassigned table gets a chance to supply one.
            if (smartDeviceTypeId == 0) {
                final String quotedSerialNumber = DatabaseUtils.sqlEscapeString(String.valueOf(serialNumber));
                List<SqLiteUnassignedDeviceModel> sqLiteUnassignedDeviceModel =
                        new SqLiteUnassignedDeviceModel().load(context.getApplicationContext(), String.format("SerialNumber = %s OR MacAddress = %s", quotedSerialNumber, quotedSerialNumber));
                if ((sqLiteUnassignedDeviceModel != null && sqLiteUnassignedDeviceModel.size() > 0)) {
                    SqLiteUnassignedDeviceModel unassignedDeviceModel = sqLiteUnassignedDeviceModel.get(0);
                    if (unassignedDeviceModel != null) {
                        smartDeviceTypeId = unassignedDeviceModel.getSmartDeviceTypeId();
                    }
                }
            }
            // This lookup also runs when the id is still 0, so the result then depends on whether
            // a type row with id 0 exists.
            List<SqLiteSmartDeviceTypeModel> deviceTypeModel =
                    new SqLiteSmartDeviceTypeModel().load(context.getApplicationContext(), String.format("SmartDeviceTypeId = %s", smartDeviceTypeId));
            if ((deviceTypeModel != null && deviceTypeModel.size() > 0)) {
                SqLiteSmartDeviceTypeModel sqLiteSmartDeviceTypeModel = deviceTypeModel.get(0);
                if (sqLiteSmartDeviceTypeModel != null) {
                    return sqLiteSmartDeviceTypeModel.getName();
                }
            }
            return null;
        } catch (Exception e) {
            MyBugfender.Log.e("SmartDevice", e);
        }
        return null;
    }

    /**
     * Checks if remote commands are available for Smart Device
     *
     * @param context Application Context
     * @return true, if remote commands are available
     */
    public synchronized boolean isRemoteCommandsAvailable(final Context context) {
        // A null context, a zero count or any exception all report false, so callers cannot tell a
        // failure from "no commands".
        try {
            if (context != null) {
                final SqLiteDeviceCommand sqLiteDeviceCommand = new SqLiteDeviceCommand();
                // Rows with ExecutedAt = 0 are the commands still pending. The MAC is compared
                // with its colons removed, so it must match the form stored in the command table.
                final String whereClause = "ExecutedAt = 0 and MacAddress = ?";
                final long commandsCount = sqLiteDeviceCommand.count(context, whereClause, new String[]{Utils.getRemoveColonMacFormat(getAddress())});
                if (commandsCount > 0)
                    return true;
            }
        } catch (Exception e) {
            MyBugfender.Log.e("SmartDevice", e);
        }
        return false;
    }

    /**
     * Checks Smart Device is available in White List or Not
     *
     * @param context Application Context
     * @return true, if Smart Device is available in White List
     */
    public synchronized boolean isDeviceInWhiteList(final Context context) {
        // Unlike the command check, the address is passed here in its raw form. The advertised
        // name is compared against SerialNumber, and a null name becomes the text "null".
        try {
            if (context != null) {
                final String whereClause = " MacAddress = ? OR SerialNumber = ?";
                List<SqLiteWhiteListDeviceModel> commandsCount = new SqLiteWhiteListDeviceModel().load(context, whereClause, new String[]{getAddress(), getName() + ""});
                if (commandsCount != null && commandsCount.size() > 0)
                    return true;
            }
        } catch (Exception e) {
            MyBugfender.Log.e("SmartDevice", e);
        }
        return false;
    }

    /**
     * Same two-stage lookup as the type name, but keyed by MAC address only. An empty serial from
     * the whitelist counts as missing and falls through to the unassigned table. Returns null on
     * no match or on exception.
     */
    private synchronized final String getSmartDeviceSerialNumber(final Context context, String macAddress) {
        try {
            String serialNumber = null;
            List<SqLiteWhiteListDeviceModel> sqLiteWhiteListDeviceModels =
                    new SqLiteWhiteListDeviceModel().load(context.getApplicationContext(), "MacAddress = ?", new String[]{macAddress + ""});
            if ((sqLiteWhiteListDeviceModels != null && sqLiteWhiteListDeviceModels.size() > 0)) {
                SqLiteWhiteListDeviceModel sqLiteWhiteListDeviceModel = sqLiteWhiteListDeviceModels.get(0);
                if (sqLiteWhiteListDeviceModel != null) {
                    serialNumber = sqLiteWhiteListDeviceModel.getSerialNumber();
                }
            }
            if (TextUtils.isEmpty(serialNumber)) {
                List<SqLiteUnassignedDeviceModel> sqLiteUnassignedDeviceModels =
                        new SqLiteUnassignedDeviceModel().load(context.getApplicationContext(), String.format("MacAddress = %s", DatabaseUtils.sqlEscapeString(String.valueOf(macAddress))));
                if ((sqLiteUnassignedDeviceModels != null && sqLiteUnassignedDeviceModels.size() > 0)) {
                    SqLiteUnassignedDeviceModel sqLiteUnassignedDeviceModel = sqLiteUnassignedDeviceModels.get(0);
                    if (sqLiteUnassignedDeviceModel != null) {
                        serialNumber = sqLiteUnassignedDeviceModel.getSerialNumber();
                    }
                }
            }
            return serialNumber;
        } catch (Exception e) {
            MyBugfender.Log.e("SmartDevice", e);
        }
        return null;
    }

}
