package com.zendeto.androidlelibrary.ble;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bugfender.sdk.MyBugfender;
import com.torneren.thirdpartysdk.retaileye.RetailEyeUtils;
import com.torneren.thirdpartysdk.sellavia.check.SellaviaCheck;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.reader.BinaryReader;

import java.nio.ByteBuffer;

import uk.co.alt236.bluetoothlelib.device.BluetoothLeDevice;

public final class SmartDevice extends BluetoothLeDevice {

	public enum BLETYPE{
		SMART_DEVICE,
		WELLINGTON_DEVICE,
		SELLAVIA_DEVICE,
		BRIVOTEC_DEVICE,
		DORDELIX_DEVICE,
		RETAIL_EYE_DEVICE,
	}

	private String SmartDeviceServerName;
	private int deviceTypeId;
	private boolean mAccelerometerDataAvailable;
	private int mAccelerometerDataX;
	private int mAccelerometerDataY;
	private int mAccelerometerDataZ;
	private int nextTransactionIDNumber;
	private float firmwareVersion;
	private boolean isFirmwareVersionSupported;

	private boolean isTemperatureSupported;
	private int temperature;

	private boolean isLightStatusSupported;
	private int lightStatus;
	private int noOfBottle;
	private int SmartShelfDistanceInMM;
	private boolean healthEventAvailable;
	private boolean pictureAvailable;
	private boolean motionEventAvailable;
	private Boolean takePictureEnable;
	private boolean door1OpenStatus;
	private boolean standByControlStatus;
	private boolean deviceMoving;
	private boolean doorTimeout;
	private boolean isFreshDevice;
	private boolean isAssociated;
	private boolean isDissociated;
	private boolean isMultiPasswordEnable;
	private boolean door2OpenStatus;
	private boolean door2Timeout;
	private boolean door3OpenStatus;
	private boolean door3Timeout;
	private boolean isMultiDoorEnable;
	private boolean isCloudActivityOnGoing;
	private boolean isCoolerUnderMaintenance;
	private boolean noTransaction;
	private boolean transactionByValina;
	private int gprsStatus;
	private int wifiStatus;
	
	private boolean enableGprsField;
	private boolean enableWifiField;
	private int activeGPRSStatus;
	private int cellularRSSI;
	private int cellularRSRP;
	private int cellularSINR;
	private int cellularRSRQ;
	private boolean enableCellularField;
	private int lastGprsActivityTimeInMinute;
	private int productionStatus;
	private int batteryLevel;
	private boolean isBatteryStatusEnable;

	private boolean isDoitBeacon;
	private boolean isTemperatureTracker;
	private boolean isSmartTAG;
	private boolean isSmartTagAon;
	private boolean isSmartVISION;
	private boolean isSmartBEACON;
	private boolean isSmartHUB;
	private boolean isTempFieldsShow;

	private float stockSensorBatteryVoltage;
	private int stockSensorCurrentStockValue1;
	private int stockSensorDistance1;
	private int stockSensorCurrentStockValue2;
	private int stockSensorDistance2;
	private int stockSensorCurrentStockValue3;
	private int stockSensorDistance3;
	private int stockSensorCurrentStockValue4;
	private int stockSensorDistance4;
	private int stockSensorCurrentStockValue5;
	private int stockSensorDistance5;

	private boolean isStockEventAvailable;

	private boolean isStockOneDistanceAndValueSupported;

	private boolean isStockTwoDistanceAndValueSupported;

	private boolean isStockThreeDistanceAndValueSupported;

	private boolean isStockFourDistanceAndValueSupported;

	private boolean isStockFiveDistanceAndValueSupported;
	private int boxWidthCount;

	private int smartDoorCount;
	private int temperatureUnit;
	private int gprsRssi;
	private int gprsBitError;

	private boolean powerStatus;

	private boolean isComOkay;

	private short temperature1;
	private short temperature2;
	private SmartDeviceType smartDeviceType;
	private String serialNumber;

	private SmartDeviceModel mSmartDeviceModel;

	/**
	 * This method fills this object's fields from one scan result. Any exception is logged and
	 * swallowed, so the fields may end up only partly updated. Fields a branch does not assign
	 * keep the values from the previous call, except the GPRS, Wi-Fi and cellular enable flags,
	 * which are cleared first.
	 */
	public void parseSmartDeviceAdvertisement(Context context, boolean checkBleType, BluetoothDevice device, int rssi,
			byte[] scanRecord, SmartDeviceModel model) {
		try {
			setName(model.getScanRecordParsing().getDeviceName());
			String name = getName();
			// Names starting with DFU, in any case, return before any field is reset, so such a
			// device keeps whatever state it had from earlier parses.
			if (!TextUtils.isEmpty(name) && name.toUpperCase().startsWith("DFU")) {
				return;
			}
			// These are cleared on every parse so that a branch which does not read the GPRS,
			// Wi-Fi or cellular data reports them as unavailable.
			enableGprsField = false;
			enableWifiField = false;
			enableCellularField = false;
			setSmartDeviceModel(model);
			// Each BLE-type branch below returns early. That skips the MAC-derived serial number
			// and the device-type dispatch that follow.
			if (checkBleType) {
				// devices of another BLE type are identified without the advertisement flags
				if (model.getBletype() == BLETYPE.WELLINGTON_DEVICE) {
					// If the advertised name is missing, the trimmed MAC address is used as both
					// the serial number and the whitelist key.
					if (name == null) {
						name = device.getAddress().trim();
					}
					serialNumber = name;
					// This local variable hides the deviceTypeId field, so the field is not
					// changed for this device type.
					int deviceTypeId = Utils.getWhiteListDeviceModel(context, name).getSmartDeviceTypeId();
					if (deviceTypeId == SmartDeviceType.Wellington.getSmartDeviceTypeId()) {
						smartDeviceType = SmartDeviceType.Wellington;
					} else if (deviceTypeId == SmartDeviceType.WellingtonClick.getSmartDeviceTypeId()) {
						smartDeviceType = SmartDeviceType.WellingtonClick;
					} else {
						// A whitelist type ID that matches neither Wellington type falls back to
						// plain Wellington.
						smartDeviceType = SmartDeviceType.Wellington;
					}
					SmartDeviceServerName = getSmartDeviceServerName(context, serialNumber);
					return;
				}
				if (model.getBletype() == BLETYPE.SELLAVIA_DEVICE) {
					smartDeviceType = SmartDeviceType.SellaviaBeacon;
					serialNumber = Utils.getMacToSerial(device.getAddress());
					SmartDeviceServerName = getSmartDeviceServerName(context, device.getAddress());
					healthEventAvailable = SellaviaCheck.isNewDataAvailable(model.getScanResult());
					return;
				}
				if (model.getBletype() == BLETYPE.BRIVOTEC_DEVICE) {
					int deviceTypeId = Utils.getWhiteListDeviceModel(context, device.getAddress()).getSmartDeviceTypeId();
					if (deviceTypeId == SmartDeviceType.BrivotecPJBT.getSmartDeviceTypeId()) {
						smartDeviceType = SmartDeviceType.BrivotecPJBT;
					} else if (deviceTypeId == SmartDeviceType.BrivotecPJBTM2.getSmartDeviceTypeId()) {
						smartDeviceType = SmartDeviceType.BrivotecPJBTM2;
					} else if (deviceTypeId == SmartDeviceType.BrivotecIJBT.getSmartDeviceTypeId()) {
						smartDeviceType = SmartDeviceType.BrivotecIJBT;
					} else if (deviceTypeId == SmartDeviceType.BrivotecIJBTM2.getSmartDeviceTypeId()) {
						smartDeviceType = SmartDeviceType.BrivotecIJBTM2;
					} else {
						// An unrecognised whitelist type ID falls back to BrivotecPJBT.
						smartDeviceType = SmartDeviceType.BrivotecPJBT;
					}
					serialNumber = getSmartDeviceSerialNumber(context, device.getAddress());
					SmartDeviceServerName = getSmartDeviceServerName(context, device.getAddress());
					return;
				}
				if (model.getBletype() == BLETYPE.RETAIL_EYE_DEVICE) {
					smartDeviceType = SmartDeviceType.SingleCamAONRE;
					serialNumber = RetailEyeUtils.getDeviceNameToSerial(name);
					SmartDeviceServerName = getSmartDeviceServerName(context, device.getAddress());
					healthEventAvailable = false;
					return;
				}
				if (model.getBletype() == BLETYPE.RETAIL_EYE_DEVICE) {
					smartDeviceType = SmartDeviceType.SingleCamAONRE;
					serialNumber = RetailEyeUtils.getDeviceNameToSerial(name);
					SmartDeviceServerName = getSmartDeviceServerName(context, device.getAddress());
					healthEventAvailable = false;
					return;
				}
			}
			// The serial number is derived from the MAC address before dispatching on the device
			// type.
			serialNumber = Utils.getMacToSerial(device.getAddress());
			int deviceType = mSmartDeviceModel.getDeviceType();
			// The field is assigned here because getDeviceNameFromMac receives deviceTypeId in
			// every branch below.
			deviceTypeId = deviceType;
			if (deviceType == 1) {
				healthEventAvailable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 0); // advertisement flag
				isMultiPasswordEnable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 4);
				pictureAvailable = false; // picture available
				motionEventAvailable = false; // motion event status
				takePictureEnable = false;   // take picture
				door1OpenStatus = isBitSet(mSmartDeviceModel.getAlarmStatus(), 7); // door open status
				standByControlStatus = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 5);// stand by flag
				powerStatus =  isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 1);
				isComOkay = !isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 2);
				doorTimeout = false;
				// A null address is passed on as an empty string, and the colon-free MAC is
				// combined with the type ID to form the name.
				String deviceNameFromMac = Utils.getDeviceNameFromMac(getAddress() != null ? Utils.getRemoveColonMacFormat(getAddress()) : "", deviceTypeId);
				setName(deviceNameFromMac);
				generateSerialNumberPrefix(context, deviceNameFromMac, mSmartDeviceModel);
			} else if (deviceType == 7 || deviceType == 2) {
				healthEventAvailable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 0); // advertisement flag
				isMultiPasswordEnable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 4);
				pictureAvailable = false; // picture available
				motionEventAvailable = false; // motion event status
				takePictureEnable = false;   // take picture
				door1OpenStatus = isBitSet(mSmartDeviceModel.getAlarmStatus(), 2); // door open status
				standByControlStatus = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 5);// stand by flag
				powerStatus =  isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 1);
				isComOkay = !isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 2);
				doorTimeout = false;
				String deviceNameFromMac = Utils.getDeviceNameFromMac(getAddress() != null ? Utils.getRemoveColonMacFormat(getAddress()) : "", deviceTypeId);
				setName(deviceNameFromMac);
				generateSerialNumberPrefix(context, deviceNameFromMac, mSmartDeviceModel);
				parseAdvertisement(model);
			} else if (deviceType == 6) {
				healthEventAvailable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 0); // advertisement flag
				isMultiPasswordEnable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 4);
				motionEventAvailable = false; // motion event status
				pictureAvailable = false; // picture available
				takePictureEnable = false;   // take picture
				door1OpenStatus = isBitSet(mSmartDeviceModel.getAlarmStatus(), 4); // door open status
				standByControlStatus = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 5);// stand by flag
				powerStatus =  isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 1);
				isComOkay = !isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 2);
				String deviceNameFromMac = Utils.getDeviceNameFromMac(getAddress() != null ? Utils.getRemoveColonMacFormat(getAddress()) : "", deviceTypeId);
				setName(deviceNameFromMac);
				generateSerialNumberPrefix(context, deviceNameFromMac, mSmartDeviceModel);
				parseAdvertisement(model);
			} else if (deviceType == 73) {
				healthEventAvailable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 0);
				isMultiPasswordEnable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 4);
				pictureAvailable = false; // picture available
				motionEventAvailable = false; // motion event status
				takePictureEnable = false;   // take picture
				door1OpenStatus = isBitSet(mSmartDeviceModel.getAlarmStatus(), 2); // door open status
				standByControlStatus = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 5);// stand by flag
				powerStatus =  isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 1);
				isComOkay = !isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 2);
				doorTimeout = false;
				String deviceNameFromMac = Utils.getDeviceNameFromMac(getAddress() != null ? Utils.getRemoveColonMacFormat(getAddress()) : "", deviceTypeId);
				setName(deviceNameFromMac);
				parseAdvertisement(model);
				generateSerialNumberPrefix(context, deviceNameFromMac, mSmartDeviceModel);
			} else if (deviceType == 5) {
				healthEventAvailable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 0);
				isMultiPasswordEnable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 4);
				pictureAvailable = false; // picture available
				motionEventAvailable = false; // motion event status
				takePictureEnable = false;   // take picture
				door1OpenStatus = isBitSet(mSmartDeviceModel.getAlarmStatus(), 4); // door open status
				standByControlStatus = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 5);// stand by flag
				powerStatus =  isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 1);
				isComOkay = !isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 2);
				doorTimeout = false;
				String deviceNameFromMac = Utils.getDeviceNameFromMac(getAddress() != null ? Utils.getRemoveColonMacFormat(getAddress()) : "", deviceTypeId);
				setName(deviceNameFromMac);
				generateSerialNumberPrefix(context, deviceNameFromMac, mSmartDeviceModel);
				parseAdvertisement(model);
			} else if (deviceType == 8 || deviceType == 69) {
				healthEventAvailable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 0);
				isMultiPasswordEnable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 4);
				pictureAvailable = false; // picture available
				motionEventAvailable = false; // motion event status
				takePictureEnable = false;   // take picture
				door1OpenStatus = isBitSet(mSmartDeviceModel.getAlarmStatus(), 4); // door open status
				standByControlStatus = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 5);// stand by flag
				powerStatus =  isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 1);
				isComOkay = !isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 2);
				doorTimeout = false;
				String deviceNameFromMac = Utils.getDeviceNameFromMac(getAddress() != null ? Utils.getRemoveColonMacFormat(getAddress()) : "", deviceTypeId);
				setName(deviceNameFromMac);
				generateSerialNumberPrefix(context, deviceNameFromMac, mSmartDeviceModel);
				int manufacturerId = model.getScanRecordParsing().getManufacturerId();
				// If no manufacturer data exists, the length access throws. The outer catch logs
				// it, and the remaining fields of this branch stay unset.
				byte[] manufacturerSpecificData = model.getScanRecordParsing().getManufacturerSpecificData(manufacturerId);
				if (manufacturerSpecificData.length > 19) {
					gprsStatus = manufacturerSpecificData[17] & 0xff;
					// The indices 17, 18 and 19 are only read when length > 19, so a short record
					// leaves the GPRS fields unchanged and enableGprsField stays false. The
					// counter is little-endian: [18]=0x2C, [19]=0x01 gives 300.
					lastGprsActivityTimeInMinute = (manufacturerSpecificData[18] & 0xff) | ((manufacturerSpecificData[19] & 0xff) << 8);
					enableGprsField = true;
				}
				byte[] serviceDataUUID = model.getScanRecordParsing().getServiceDataUUID(manufacturerId);
				if (serviceDataUUID != null) {
					BinaryReader reader = new BinaryReader(serviceDataUUID);
					// The three axes are read in X, Y, Z order from consecutive shorts in the
					// service data.
					mAccelerometerDataX = reader.readShort();
					mAccelerometerDataY = reader.readShort();
					mAccelerometerDataZ = reader.readShort();
					mAccelerometerDataAvailable = true;
				} else {
					mAccelerometerDataAvailable = false;
				}
				parseAdvertisement(model);
			} else if (deviceType == 95) {
				healthEventAvailable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 0);
				isMultiPasswordEnable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 4);
				pictureAvailable = false; // picture available
				motionEventAvailable = false; // motion event status
				takePictureEnable = false;   // take picture
				door1OpenStatus = isBitSet(mSmartDeviceModel.getAlarmStatus(), 4); // door open status
				standByControlStatus = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 5);// stand by flag
				powerStatus =  isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 1);
				isComOkay = !isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 2);
				doorTimeout = false;
				String deviceNameFromMac = Utils.getDeviceNameFromMac(getAddress() != null ? Utils.getRemoveColonMacFormat(getAddress()) : "", deviceTypeId);
				setName(deviceNameFromMac);
				generateSerialNumberPrefix(context, deviceNameFromMac, mSmartDeviceModel);
				int manufacturerId = model.getScanRecordParsing().getManufacturerId();
				byte[] manufacturerSpecificData = model.getScanRecordParsing().getManufacturerSpecificData(manufacturerId);
				if (manufacturerSpecificData.length > 19) {
					gprsStatus = manufacturerSpecificData[17] & 0xff;
					lastGprsActivityTimeInMinute = (manufacturerSpecificData[18] & 0xff) | ((manufacturerSpecificData[19] & 0xff) << 8);
					enableGprsField = true;
				}
				byte[] serviceDataUUID = model.getScanRecordParsing().getServiceDataUUID(manufacturerId);
				if (serviceDataUUID != null) {
					BinaryReader reader = new BinaryReader(serviceDataUUID);
					mAccelerometerDataX = reader.readShort();
					mAccelerometerDataY = reader.readShort();
					mAccelerometerDataZ = reader.readShort();
					mAccelerometerDataAvailable = true;
				} else {
					mAccelerometerDataAvailable = false;
				}
				parseAdvertisement(model);
			} else if (deviceType == 96) {
				healthEventAvailable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 0);
				isMultiPasswordEnable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 4);
				pictureAvailable = false; // picture available
				motionEventAvailable = false; // motion event status
				takePictureEnable = false;   // take picture
				door1OpenStatus = isBitSet(mSmartDeviceModel.getAlarmStatus(), 2); // door open status
				standByControlStatus = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 5);// stand by flag
				powerStatus =  isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 1);
				isComOkay = !isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 2);
				doorTimeout = false;
				String deviceNameFromMac = Utils.getDeviceNameFromMac(getAddress() != null ? Utils.getRemoveColonMacFormat(getAddress()) : "", deviceTypeId);
				setName(deviceNameFromMac);
				generateSerialNumberPrefix(context, deviceNameFromMac, mSmartDeviceModel);
				int manufacturerId = model.getScanRecordParsing().getManufacturerId();
				byte[] manufacturerSpecificData = model.getScanRecordParsing().getManufacturerSpecificData(manufacturerId);
				if (manufacturerSpecificData.length > 19) {
					gprsStatus = manufacturerSpecificData[17] & 0xff;
					lastGprsActivityTimeInMinute = (manufacturerSpecificData[18] & 0xff) | ((manufacturerSpecificData[19] & 0xff) << 8);
					enableGprsField = true;
				}
				parseAdvertisement(model);
			} else if (deviceType == 9 || deviceType == 80 || deviceType == 89 || deviceType == 90) {
				healthEventAvailable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 0);
				powerStatus =  isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 1);
				isComOkay = !isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 2);
				temperatureUnit = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 3) ? 1 : 0;
				isMultiPasswordEnable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 4);
				standByControlStatus = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 5);// stand by flag
				door1OpenStatus = isBitSet(mSmartDeviceModel.getAlarmStatus(), 2); // door open status
				pictureAvailable = false; // picture available
				motionEventAvailable = false; // motion event status
				takePictureEnable = false;   // take picture
				doorTimeout = false;
				String deviceNameFromMac = Utils.getDeviceNameFromMac(getAddress() != null ? Utils.getRemoveColonMacFormat(getAddress()) : "", deviceTypeId);
				setName(deviceNameFromMac);
				generateSerialNumberPrefix(context, deviceNameFromMac, mSmartDeviceModel);
				int manufacturerId = model.getScanRecordParsing().getManufacturerId();
				byte[] manufacturerSpecificData = model.getScanRecordParsing().getManufacturerSpecificData(manufacturerId);
				if (manufacturerSpecificData.length > 19) {
					gprsStatus = manufacturerSpecificData[17] & 0xff;
					// The + here gives the same result as the | used in other branches, because
					// the low byte is masked to 0..255 and the high byte is shifted clear of it.
					lastGprsActivityTimeInMinute = ((manufacturerSpecificData[19] & 0xff) << 8) + (manufacturerSpecificData[18] & 0xff);
					enableGprsField = true;
				}
				parseAdvertisement(model);
			} else if (deviceType == 11) {
				healthEventAvailable =  isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 0);
				powerStatus =  isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 1);
				isComOkay = !isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 2);
				isMultiPasswordEnable =  isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 4);
				motionEventAvailable = false; // motion event status
				pictureAvailable = false; // picture status
				takePictureEnable = false; // take picture status
				door1OpenStatus =  isBitSet(mSmartDeviceModel.getAlarmStatus(), 4) ; // open status af the door
				standByControlStatus =  isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 5);// stand by mode
				String deviceNameFromMac = Utils.getDeviceNameFromMac(getAddress() != null ? Utils.getRemoveColonMacFormat(getAddress()) : "", deviceTypeId);
				setName(deviceNameFromMac);
				generateSerialNumberPrefix(context, deviceNameFromMac, mSmartDeviceModel);
				parseAdvertisement(model);
			} else if (deviceType == 61 || deviceType == 62) {
				healthEventAvailable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 0);
				isMultiPasswordEnable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 4);
				pictureAvailable = false; // picture available
				motionEventAvailable = false; // motion event status
				takePictureEnable = false;   // take picture
				door1OpenStatus = isBitSet(mSmartDeviceModel.getAlarmStatus(), 4); // door open status
				standByControlStatus = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 5);// stand by flag
				powerStatus =  isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 1);
				isComOkay = !isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 2);
				doorTimeout = false;
				String deviceNameFromMac = Utils.getDeviceNameFromMac(getAddress() != null ? Utils.getRemoveColonMacFormat(getAddress()) : "", deviceTypeId);
				setName(deviceNameFromMac);
				generateSerialNumberPrefix(context, deviceNameFromMac, mSmartDeviceModel);
				int manufacturerId = model.getScanRecordParsing().getManufacturerId();
				byte[] manufacturerSpecificData = model.getScanRecordParsing().getManufacturerSpecificData(manufacturerId);
				if (manufacturerSpecificData.length > 19) {
					gprsStatus = manufacturerSpecificData[17] & 0xff;
					lastGprsActivityTimeInMinute = ((manufacturerSpecificData[19] & 0xff) << 8) + (manufacturerSpecificData[18] & 0xff);
					enableGprsField = true;
				}
				parseAdvertisement(model);
			} else if (deviceType == 75) {
				healthEventAvailable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 0);
				powerStatus =  isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 1);
				isComOkay = !isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 2);
				isMultiPasswordEnable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 4);
				standByControlStatus = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 5);// stand by flag
				door1OpenStatus = isBitSet(mSmartDeviceModel.getAlarmStatus(), 2); // door open status
				pictureAvailable = false; // picture available
				motionEventAvailable = false; // motion event status
				takePictureEnable = false;   // take picture
				doorTimeout = false;
				String deviceNameFromMac = Utils.getDeviceNameFromMac(getAddress() != null ? Utils.getRemoveColonMacFormat(getAddress()) : "", deviceTypeId);
				setName(deviceNameFromMac);
				generateSerialNumberPrefix(context, deviceNameFromMac, mSmartDeviceModel);
				int manufacturerId = model.getScanRecordParsing().getManufacturerId();
				byte[] manufacturerSpecificData = model.getScanRecordParsing().getManufacturerSpecificData(manufacturerId);
				if (manufacturerSpecificData.length > 19) {
					gprsStatus = manufacturerSpecificData[17] & 0xff;
					lastGprsActivityTimeInMinute = ((manufacturerSpecificData[19] & 0xff) << 8) + (manufacturerSpecificData[18] & 0xff);
					enableGprsField = true;
				}
				parseAdvertisement(model);
			} else if (deviceType == 45) {
				healthEventAvailable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 0); // advertisement flag
				powerStatus =  isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 1);
				motionEventAvailable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 2); // motion event status
				isTempFieldsShow = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 3);
				// Bits 6 and 5 of the advertisement info form a two-bit door count, read as (bit6,
				// bit5): 00 gives 1, 01 gives 2, 10 gives 3, 11 gives 4. Every combination is
				// covered, so smartDoorCount is always set in this branch.
				if(!isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 6) && !isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 5)){
					smartDoorCount = 1;
				}else if(!isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 6) && isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 5)){
					smartDoorCount = 2;
				}else  if(isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 6) && !isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 5)){
					smartDoorCount = 3;
				}else if(isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 6) && isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 5)){
					smartDoorCount = 4;
				}
				isMultiPasswordEnable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 7);

				// Bits 1 and 0 of bitField2 encode the association state, read as (bit1, bit0): 00
				// means fresh, 01 associated, 10 dissociated. The value 11 leaves all three flags
				// false.
				isFreshDevice = !isBitSet(mSmartDeviceModel.getBitField2(), 1) && !isBitSet(mSmartDeviceModel.getBitField2(), 0) ;
				isAssociated = !isBitSet(mSmartDeviceModel.getBitField2(), 1) && isBitSet(mSmartDeviceModel.getBitField2(), 0);
				isDissociated = isBitSet(mSmartDeviceModel.getBitField2(), 1) && !isBitSet(mSmartDeviceModel.getBitField2(), 0) ;

				door1OpenStatus = isBitSet(mSmartDeviceModel.getBitField2(), 2);
				doorTimeout = isBitSet(mSmartDeviceModel.getBitField2(), 3);
				door2OpenStatus = isBitSet(mSmartDeviceModel.getBitField2(), 4);
				door2Timeout = isBitSet(mSmartDeviceModel.getBitField2(), 5);
				door3OpenStatus = isBitSet(mSmartDeviceModel.getBitField2(), 6);
				door3Timeout = isBitSet(mSmartDeviceModel.getBitField2(), 7);


				pictureAvailable = false; // picture available
				takePictureEnable = false;// take picture
				String deviceNameFromMac = Utils.getDeviceNameFromMac(getAddress() != null ? Utils.getRemoveColonMacFormat(getAddress()) : "", deviceTypeId);
				setName(deviceNameFromMac);
				generateSerialNumberPrefix(context, deviceNameFromMac, mSmartDeviceModel);
				int manufacturerId = model.getScanRecordParsing().getManufacturerId();
				byte[] manufacturerSpecificData = model.getScanRecordParsing().getManufacturerSpecificData(manufacturerId);
				// Read failures on a short record are caught here, so the fields read before the
				// failure keep their new values.
				if (null != manufacturerSpecificData) {
					try {
						enableGprsField = true;
						BinaryReader reader = new BinaryReader(manufacturerSpecificData);
						// The manufacturer data is read strictly in sequence. After skipping 6 + 2
						// bytes, temperature1 sits at offsets 8–9 and temperature2 at 10–11. Seven
						// more bytes are then skipped, so gprsStatus is at offset 19 and the
						// minute counter at 20–21. Adding or removing any read shifts every field
						// after it.
						reader.readByteArray(6);
						reader.read();
						reader.read();
						temperature1 = (short) reader.readShort();
						temperature2 = (short) reader.readShort();

						reader.read();
						reader.read();
						reader.read();
						reader.read();
						reader.read();
						reader.read();
						reader.read();


						gprsStatus = reader.read();
						// The minute counter is little-endian: low byte first, high byte shifted
						// left by 8. For example, bytes 0x2C, 0x01 give 44 + 256 = 300.
						lastGprsActivityTimeInMinute = reader.read();
						lastGprsActivityTimeInMinute += (reader.read() << 8);
					} catch (Exception e) {
						MyBugfender.Log.e("SmartDevice",e);
					}
				}
			} else if (deviceType == 93) {   // advertisement flag
				healthEventAvailable =isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 0);
				motionEventAvailable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 2);   // motion event status
				door1OpenStatus = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 4);  // open status af the door
				standByControlStatus = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 5);// stand by mode
				deviceMoving = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 6); // device moving status
				doorTimeout = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 7);
				pictureAvailable = false; // picture available
				takePictureEnable = false;   // take picture
				String deviceNameFromMac = Utils.getDeviceNameFromMac(getAddress() != null ? Utils.getRemoveColonMacFormat(getAddress()) : "", deviceTypeId);
				setName(deviceNameFromMac);
				generateSerialNumberPrefix(context, deviceNameFromMac, mSmartDeviceModel);
				setBitField2Value(mSmartDeviceModel.getBitField2());
				setBitField3Value(mSmartDeviceModel.getBitField3());
				// smartDoorCount reads isMultiDoorEnable after the bitField2 and bitField3 setters
				// have run. Moving this line above them would use the value left over from an
				// earlier parse.
				smartDoorCount = isMultiDoorEnable ? 3 : 1;
				try {
					// A length of at least 13 covers every read below: skip 1 byte, battery at
					// index 1, skip 2, firmware at 4, GPRS at 5, minutes at 6–7 (little-endian),
					// active GPRS at 8, then four cellular bytes at 9–12.
					if (mSmartDeviceModel.getServiceData() != null && mSmartDeviceModel.getServiceData().length >= 13) {
						BinaryReader reader = new BinaryReader(mSmartDeviceModel.getServiceData());
						reader.readByteArray(1);
						batteryLevel = reader.read();
						isBatteryStatusEnable = true;
						reader.readByteArray(2);
						isFirmwareVersionSupported = true;
						firmwareVersion = (Utils.getFirmwareVersion(reader.read()));
						gprsStatus = reader.read();
						enableGprsField = true;
						lastGprsActivityTimeInMinute = reader.read();
						lastGprsActivityTimeInMinute += (reader.read() << 8);
						activeGPRSStatus = reader.read();
						cellularRSSI = reader.readByte();
						cellularRSRP = reader.readByte();
						cellularSINR = reader.readByte();
						cellularRSRQ = reader.readByte();
						enableCellularField = true;
					}
				}catch (Exception e){
					MyBugfender.Log.e("SmartDevice",e);
				}
			} else if (deviceType == 43) {
				isStockEventAvailable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 0);  // Stock event
				healthEventAvailable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 0); // advertisement flag
				motionEventAvailable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 2); // motion event status
				door1OpenStatus = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 4);// open status af the door
				standByControlStatus = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 5);// stand by mode
				doorTimeout = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 7);
				pictureAvailable = false; // picture available
				takePictureEnable = false;  // take picture
				String deviceNameFromMac = Utils.getDeviceNameFromMac(getAddress() != null ? Utils.getRemoveColonMacFormat(getAddress()) : "", deviceTypeId);
				setName(deviceNameFromMac);
				generateSerialNumberPrefix(context, deviceNameFromMac, mSmartDeviceModel);
				setBitField2Value(mSmartDeviceModel.getBitField2());
				setBitField3Value(mSmartDeviceModel.getBitField3());
				setBitField4Value(mSmartDeviceModel.getBitField4());
				// This uses the isMultiDoorEnable value set by the bitField setters just above, so
				// it must stay after them.
				smartDoorCount = isMultiDoorEnable ? 4 : 1;

				// Battery is read at index 1 and firmware at index 4, so at least 5 bytes are
				// needed.
				if (mSmartDeviceModel.getServiceData().length >= 5) {
					batteryLevel = (mSmartDeviceModel.getServiceData()[1] & 0xff);
					isBatteryStatusEnable = true;
					firmwareVersion = Utils.getFirmwareVersion(mSmartDeviceModel.getServiceData()[4]);
					isFirmwareVersionSupported = true;
				}

				try {
					if (mSmartDeviceModel.getServiceData() != null && mSmartDeviceModel.getServiceData().length >= 21) {
						Log.d("SmartDevice", "parseSmartDeviceAdvertisement: Service Data StockGateway => " + Utils.bytesToHex(mSmartDeviceModel.getServiceData()));
						BinaryReader reader = new BinaryReader(mSmartDeviceModel.getServiceData());
						// Skipping 5 bytes places the reader at index 5. That byte packs two
						// statuses: the low nibble is GPRS and the high nibble is Wi-Fi. For
						// example, 0x21 gives gprsStatus 1 and wifiStatus 2.
						reader.skip(5L);
						int firstNumber = reader.read();
						gprsStatus = firstNumber & 0x0f;
						enableGprsField = true;
						wifiStatus = (firstNumber & 0xf0) >> 4;
						enableWifiField = true;
						lastGprsActivityTimeInMinute = reader.read();
						lastGprsActivityTimeInMinute += (reader.read() << 8);
						// Index 8 is skipped and index 9 holds the next transaction ID, so the
						// stock values start at index 10.
						reader.skip(1L);
						nextTransactionIDNumber = reader.read();
						// Inside this block the length is already at least 21, so every following
						// read stays inside the array.
						if (mSmartDeviceModel.getServiceData().length >= 10) {
							stockSensorCurrentStockValue1 = reader.read();
							isStockOneDistanceAndValueSupported = true;
							boxWidthCount = 1;
						}
						if (mSmartDeviceModel.getServiceData().length >= 12) {
							stockSensorDistance1 = reader.readWord();
						}
						if (mSmartDeviceModel.getServiceData().length >= 13) {
							stockSensorCurrentStockValue2 = reader.read();
							isStockTwoDistanceAndValueSupported = true;
							boxWidthCount = 2;
						}
						if (mSmartDeviceModel.getServiceData().length >= 15) {
							stockSensorDistance2 = reader.readWord();
						}
						if (mSmartDeviceModel.getServiceData().length >= 16) {
							stockSensorCurrentStockValue3 = reader.read();
							isStockThreeDistanceAndValueSupported = true;
							boxWidthCount = 3;
						}
						if (mSmartDeviceModel.getServiceData().length >= 18) {
							stockSensorDistance3 = reader.readWord();
						}
						if (mSmartDeviceModel.getServiceData().length >= 19) {
							stockSensorCurrentStockValue4 = reader.read();
							isStockFourDistanceAndValueSupported = true;
							boxWidthCount = 4;
						}
						if (mSmartDeviceModel.getServiceData().length >= 21) {
							stockSensorDistance4 = reader.readWord();
						}
					}
				}catch (Exception e){
					MyBugfender.Log.e("SmartDevice",e);
				}
			} else if (deviceType == 59) {
				healthEventAvailable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 0);
				powerStatus =  isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 1);

				motionEventAvailable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 2); // motion event status
				isTempFieldsShow = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 3);
				if(!isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 6) && !isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 5)){
					smartDoorCount = 1;
				}else if(!isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 6) && isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 5)){
					smartDoorCount = 2;
				}else  if(isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 6) && !isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 5)){
					smartDoorCount = 3;
				}else if(isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 6) && isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 5)){
					smartDoorCount = 4;
				}
				isMultiPasswordEnable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 7);

				isFreshDevice = !isBitSet(mSmartDeviceModel.getBitField2(), 1) && !isBitSet(mSmartDeviceModel.getBitField2(), 0) ;
				isAssociated = !isBitSet(mSmartDeviceModel.getBitField2(), 1) && isBitSet(mSmartDeviceModel.getBitField2(), 0);
				isDissociated = isBitSet(mSmartDeviceModel.getBitField2(), 1) && !isBitSet(mSmartDeviceModel.getBitField2(), 0) ;

				door1OpenStatus = isBitSet(mSmartDeviceModel.getBitField2(), 2);
				doorTimeout = isBitSet(mSmartDeviceModel.getBitField2(), 3);
				door2OpenStatus = isBitSet(mSmartDeviceModel.getBitField2(), 4);
				door2Timeout = isBitSet(mSmartDeviceModel.getBitField2(), 5);
				door3OpenStatus = isBitSet(mSmartDeviceModel.getBitField2(), 6);
				door3Timeout = isBitSet(mSmartDeviceModel.getBitField2(), 7);


				pictureAvailable = false; // picture available
				takePictureEnable = false;// take picture

				isCloudActivityOnGoing = isBitSet(mSmartDeviceModel.getBitField3(), 4);
				isCoolerUnderMaintenance = isBitSet(mSmartDeviceModel.getBitField3(), 7);
				noTransaction = !isBitSet(mSmartDeviceModel.getBitField3(), 3) && !isBitSet(mSmartDeviceModel.getBitField3(), 2);
				transactionByValina = !isBitSet(mSmartDeviceModel.getBitField3(), 3) && isBitSet(mSmartDeviceModel.getBitField3(), 2) ? true : false;

				String deviceNameFromMac = Utils.getDeviceNameFromMac(getAddress() != null ? Utils.getRemoveColonMacFormat(getAddress()) : "", deviceTypeId);
				setName(deviceNameFromMac);
				generateSerialNumberPrefix(context, deviceNameFromMac, mSmartDeviceModel);

				int manufacturerId = model.getScanRecordParsing().getManufacturerId();
				byte[] manufacturerSpecificData = model.getScanRecordParsing().getManufacturerSpecificData(manufacturerId);
				if (null != manufacturerSpecificData) {
					try {
						enableGprsField = true;
						BinaryReader reader = new BinaryReader(manufacturerSpecificData);
						reader.readByteArray(6);
						reader.read();
						reader.read();
						temperature1 = (short) reader.readShort();
						temperature2 = (short) reader.readShort();

						reader.read();
						reader.read();
						reader.read();
						reader.read();
						reader.read();
						reader.read();
						reader.read();

						gprsStatus = reader.read();
						lastGprsActivityTimeInMinute = reader.read();
						lastGprsActivityTimeInMinute += (reader.read() << 8);
					} catch (Exception e) {
						MyBugfender.Log.e("SmartDevice",e);
					}
				}
			} else if (deviceType == 52) {
				healthEventAvailable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 0);
				standByControlStatus = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 1);
				motionEventAvailable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 2); // motion event status
				String deviceNameFromMac = Utils.getDeviceNameFromMac(getAddress() != null ? Utils.getRemoveColonMacFormat(getAddress()) : "", deviceTypeId);
				setName(deviceNameFromMac);
				isSmartTAG = SmartDeviceType.isSmartTag(deviceNameFromMac);
				generateSerialNumberPrefix(context, deviceNameFromMac, mSmartDeviceModel);
				if(!isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 6) && !isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 5)){
					smartDoorCount = 1;
				}else if(!isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 6) && isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 5)){
					smartDoorCount = 2;
				}else  if(isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 6) && !isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 5)){
					smartDoorCount = 3;
				}else if(isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 6) && isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 5)){
					smartDoorCount = 4;
				}
				isMultiPasswordEnable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 7);

				isFreshDevice = !isBitSet(mSmartDeviceModel.getBitField2(), 1) && !isBitSet(mSmartDeviceModel.getBitField2(), 0) ;
				isAssociated = !isBitSet(mSmartDeviceModel.getBitField2(), 1) && isBitSet(mSmartDeviceModel.getBitField2(), 0);
				isDissociated = isBitSet(mSmartDeviceModel.getBitField2(), 1) && !isBitSet(mSmartDeviceModel.getBitField2(), 0) ;

				door1OpenStatus = isBitSet(mSmartDeviceModel.getBitField2(), 2);
				doorTimeout = isBitSet(mSmartDeviceModel.getBitField2(), 3);
				ScanRecordParsing scanRecordParsing = mSmartDeviceModel.getScanRecordParsing();
				if(scanRecordParsing!=null) {
					// The manufacturer data is looked up by the fixed ID 1130. The length check >
					// 15 keeps index 14 in range.
					byte[] manufacturerSpecificData = scanRecordParsing.getManufacturerSpecificData(1130);
					if (manufacturerSpecificData != null && manufacturerSpecificData.length > 15) {
						batteryLevel = (manufacturerSpecificData[14] & 0xff);
						isBatteryStatusEnable = true;
					}
				}
			} else if (deviceType == 60) {
				healthEventAvailable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 0);
				pictureAvailable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 1);
				motionEventAvailable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 2); // motion event status
				isTempFieldsShow = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 3);
				if(!isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 6) && !isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 5)){
					smartDoorCount = 1;
				}else if(!isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 6) && isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 5)){
					smartDoorCount = 2;
				}else  if(isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 6) && !isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 5)){
					smartDoorCount = 3;
				}else if(isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 6) && isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 5)){
					smartDoorCount = 4;
				}
				isMultiPasswordEnable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 7);

				isFreshDevice = !isBitSet(mSmartDeviceModel.getBitField2(), 1) && !isBitSet(mSmartDeviceModel.getBitField2(), 0) ;
				isAssociated = !isBitSet(mSmartDeviceModel.getBitField2(), 1) && isBitSet(mSmartDeviceModel.getBitField2(), 0);
				isDissociated = isBitSet(mSmartDeviceModel.getBitField2(), 1) && !isBitSet(mSmartDeviceModel.getBitField2(), 0) ;

				door1OpenStatus = isBitSet(mSmartDeviceModel.getBitField2(), 2);
				doorTimeout = isBitSet(mSmartDeviceModel.getBitField2(), 3);
				door2OpenStatus = isBitSet(mSmartDeviceModel.getBitField2(), 4);
				door2Timeout = isBitSet(mSmartDeviceModel.getBitField2(), 5);
				door3OpenStatus = isBitSet(mSmartDeviceModel.getBitField2(), 6);
				door3Timeout = isBitSet(mSmartDeviceModel.getBitField2(), 7);
				pictureAvailable = false; // picture available
				takePictureEnable = false;   // take picture
				String deviceNameFromMac = Utils.getDeviceNameFromMac(getAddress() != null ? Utils.getRemoveColonMacFormat(getAddress()) : "", deviceTypeId);
				setName(deviceNameFromMac);
				generateSerialNumberPrefix(context, deviceNameFromMac, mSmartDeviceModel);
				setName(deviceNameFromMac);
				isSmartHUB = SmartDeviceType.isSmartHub(deviceNameFromMac);
				int manufacturerId = model.getScanRecordParsing().getManufacturerId();
				byte[] manufacturerSpecificData = model.getScanRecordParsing().getManufacturerSpecificData(manufacturerId);
				if (null != manufacturerSpecificData) {
					try {
						enableGprsField = true;
						BinaryReader reader = new BinaryReader(manufacturerSpecificData);
						reader.readByteArray(6);
						reader.read();
						reader.read();
						temperature1 = (short) reader.readShort();
						temperature2 = (short) reader.readShort();

						reader.read();
						reader.read();
						reader.read();
						reader.read();
						reader.read();
						reader.read();
						reader.read();
						wifiStatus = reader.read();
						lastGprsActivityTimeInMinute = reader.read();
						lastGprsActivityTimeInMinute += (reader.read() << 8);
					} catch (Exception e) {
						MyBugfender.Log.e("SmartDevice",e);
					}
				}
			} else if (deviceType == 68) {
				healthEventAvailable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 0);
				pictureAvailable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 1);
				motionEventAvailable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 2);
				takePictureEnable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 3);  // take picture
				door1OpenStatus = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 4);  // door open status
				standByControlStatus = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 5); // device stand by
				deviceMoving = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 6); // device moving
				doorTimeout = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 7); // timeout
				String deviceNameFromMac = Utils.getDeviceNameFromMac(getAddress() != null ? Utils.getRemoveColonMacFormat(getAddress()) : "", deviceTypeId);
				setName(deviceNameFromMac);
				isSmartVISION = SmartDeviceType.isSmartVision(deviceNameFromMac);
				generateSerialNumberPrefix(context, deviceNameFromMac, mSmartDeviceModel);
				// In this family the association bits are read in the opposite order from types
				// 45, 59, 52 and 60. Here bit 0 set alone means dissociated and bit 1 set alone
				// means associated. Keep this mapping separate from the other branches.
				isFreshDevice = !isBitSet(mSmartDeviceModel.getBitField2(), 0) && !isBitSet(mSmartDeviceModel.getBitField2(), 1);
				isAssociated = !isBitSet(mSmartDeviceModel.getBitField2(), 0) && isBitSet(mSmartDeviceModel.getBitField2(), 1);
				isDissociated = isBitSet(mSmartDeviceModel.getBitField2(), 0) && !isBitSet(mSmartDeviceModel.getBitField2(), 1);
				// For this type the multi-password flag comes from bit 2 of bitField2, not from
				// the advertisement info.
				isMultiPasswordEnable = isBitSet(mSmartDeviceModel.getBitField2(), 2);
				// A length above 2 is required so that index 1 can be read.
				if(mSmartDeviceModel.getServiceData()!=null && mSmartDeviceModel.getServiceData().length>2){
					batteryLevel = (mSmartDeviceModel.getServiceData()[1] & 0xff);
					isBatteryStatusEnable = true;
				}
			} else if (deviceType == 84) {
				healthEventAvailable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 0);
				pictureAvailable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 1);
				motionEventAvailable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 2);
				takePictureEnable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 3);  // take picture
				door1OpenStatus = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 4);  // door open status
				standByControlStatus = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 5); // device stand by
				deviceMoving = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 6); // device moving
				doorTimeout = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 7); // timeout
				String deviceNameFromMac = Utils.getDeviceNameFromMac(getAddress() != null ? Utils.getRemoveColonMacFormat(getAddress()) : "", deviceTypeId);
				setName(deviceNameFromMac);
				isSmartVISION = SmartDeviceType.isSmartVision(deviceNameFromMac);
				generateSerialNumberPrefix(context, deviceNameFromMac, mSmartDeviceModel);
				isFreshDevice = !isBitSet(mSmartDeviceModel.getBitField2(), 0) && !isBitSet(mSmartDeviceModel.getBitField2(), 1);
				isAssociated = !isBitSet(mSmartDeviceModel.getBitField2(), 0) && isBitSet(mSmartDeviceModel.getBitField2(), 1);
				isDissociated = isBitSet(mSmartDeviceModel.getBitField2(), 0) && !isBitSet(mSmartDeviceModel.getBitField2(), 1);
				isMultiPasswordEnable = isBitSet(mSmartDeviceModel.getBitField2(), 2);
				if(mSmartDeviceModel.getServiceData()!=null && mSmartDeviceModel.getServiceData().length>2){
					batteryLevel = (mSmartDeviceModel.getServiceData()[1] & 0xff);
					isBatteryStatusEnable = true;
				}
			} else if (deviceType == 85) {
				healthEventAvailable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 0);
				pictureAvailable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 1);
				motionEventAvailable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 2);
				takePictureEnable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 3);  // take picture
				door1OpenStatus = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 4);  // door open status
				standByControlStatus = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 5); // device stand by
				deviceMoving = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 6); // device moving
				doorTimeout = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 7); // timeout
				String deviceNameFromMac = Utils.getDeviceNameFromMac(getAddress() != null ? Utils.getRemoveColonMacFormat(getAddress()) : "", deviceTypeId);
				setName(deviceNameFromMac);
				isSmartVISION = SmartDeviceType.isSmartVision(deviceNameFromMac);
				generateSerialNumberPrefix(context, deviceNameFromMac, mSmartDeviceModel);
				isFreshDevice = !isBitSet(mSmartDeviceModel.getBitField2(), 0) && !isBitSet(mSmartDeviceModel.getBitField2(), 1);
				isAssociated = !isBitSet(mSmartDeviceModel.getBitField2(), 0) && isBitSet(mSmartDeviceModel.getBitField2(), 1);
				isDissociated = isBitSet(mSmartDeviceModel.getBitField2(), 0) && !isBitSet(mSmartDeviceModel.getBitField2(), 1);
				isMultiPasswordEnable = isBitSet(mSmartDeviceModel.getBitField2(), 2);
				if(mSmartDeviceModel.getServiceData()!=null && mSmartDeviceModel.getServiceData().length>2){
					batteryLevel = (mSmartDeviceModel.getServiceData()[1] & 0xff);
					isBatteryStatusEnable = true;
				}
			} else if (deviceType == 79) {
				healthEventAvailable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 0);
				pictureAvailable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 1);
				motionEventAvailable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 2);
				takePictureEnable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 3);  // take picture
				door1OpenStatus = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 4);  // door open status
				standByControlStatus = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 5); // device stand by
				deviceMoving = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 6); // device moving
				doorTimeout = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 7); // timeout
				String deviceNameFromMac = Utils.getDeviceNameFromMac(getAddress() != null ? Utils.getRemoveColonMacFormat(getAddress()) : "", deviceTypeId);
				setName(deviceNameFromMac);
				isDoitBeacon = SmartDeviceType.isDoitBeacon(deviceNameFromMac);
				generateSerialNumberPrefix(context, deviceNameFromMac, mSmartDeviceModel);
				setBitField2Value(mSmartDeviceModel.getBitField2());
				setBitField3Value(mSmartDeviceModel.getBitField3());
				if(mSmartDeviceModel.getServiceData()!=null && mSmartDeviceModel.getServiceData().length>2){
					batteryLevel = (mSmartDeviceModel.getServiceData()[1] & 0xff);
					isBatteryStatusEnable = true;
					batteryLevel = (mSmartDeviceModel.getServiceData()[1] & 0xff);
					if(mSmartDeviceModel.getServiceData().length>=5) {
						firmwareVersion = Utils.getFirmwareVersion(mSmartDeviceModel.getServiceData()[4]);
						isFirmwareVersionSupported = true;
						if(mSmartDeviceModel.getServiceData().length>=6) {
							// The temperature byte is taken signed, so 0xFB becomes -5. The light
							// status on the next level is masked with 0xff and stays in the range
							// 0..255.
							temperature = mSmartDeviceModel.getServiceData()[5];
							isTemperatureSupported = true;
							if(mSmartDeviceModel.getServiceData().length>=7) {
								lightStatus = mSmartDeviceModel.getServiceData()[6] & 0xff;
								isLightStatusSupported = true;
							}
						}
					}
				}
			} else if (deviceType == 81) {
				healthEventAvailable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 0);
				pictureAvailable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 1);
				motionEventAvailable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 2);
				takePictureEnable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 3);  // take picture
				door1OpenStatus = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 4);  // door open status
				standByControlStatus = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 5); // device stand by
				deviceMoving = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 6); // device moving
				doorTimeout = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 7); // timeout
				String deviceNameFromMac = Utils.getDeviceNameFromMac(getAddress() != null ? Utils.getRemoveColonMacFormat(getAddress()) : "", deviceTypeId);
				setName(deviceNameFromMac);
				isTemperatureTracker = true;
				generateSerialNumberPrefix(context, deviceNameFromMac, mSmartDeviceModel);
				setBitField2Value(mSmartDeviceModel.getBitField2());
				setBitField3Value(mSmartDeviceModel.getBitField3());
				if(mSmartDeviceModel.getServiceData()!=null && mSmartDeviceModel.getServiceData().length>2) {
					isBatteryStatusEnable = true;
					batteryLevel = mSmartDeviceModel.getServiceData()[1] & 0xff;
					if (mSmartDeviceModel.getServiceData().length >= 5) {
						firmwareVersion = Utils.getFirmwareVersion(mSmartDeviceModel.getServiceData()[4]);
						isFirmwareVersionSupported = true;
						if (mSmartDeviceModel.getServiceData().length >= 7) {
							// ByteBuffer reads big-endian by default, so index 5 is the high byte
							// and the result is signed. For example, 0x00, 0xFA gives 250, and
							// 0xFF, 0x38 gives -200.
							temperature = ByteBuffer.wrap(new byte[]{mSmartDeviceModel.getServiceData()[5], mSmartDeviceModel.getServiceData()[6]}).getShort();
							isTemperatureSupported = true;
						}
					}
				}
			} else if (deviceType == 72) {
				healthEventAvailable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 0);
				pictureAvailable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 1);
				motionEventAvailable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 2);
				takePictureEnable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 3);  // take picture
				door1OpenStatus = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 4);  // door open status
				standByControlStatus = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 5); // device stand by
				deviceMoving = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 6); // device moving
				doorTimeout = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 7); // timeout
				String deviceNameFromMac = Utils.getDeviceNameFromMac(getAddress() != null ? Utils.getRemoveColonMacFormat(getAddress()) : "", deviceTypeId);
				setName(deviceNameFromMac);
				isSmartVISION = SmartDeviceType.isSmartVision(deviceNameFromMac);
				generateSerialNumberPrefix(context, deviceNameFromMac, mSmartDeviceModel);
				setBitField2Value(mSmartDeviceModel.getBitField2());
				setBitField3Value(mSmartDeviceModel.getBitField3());
				smartDoorCount = isMultiDoorEnable ? 4 : 1;
				// A length of at least 19 guards indices 10–18, but index 19 is also read for the
				// high byte of the minute counter.
				if(mSmartDeviceModel.getManufacturerSpecificData()!=null && mSmartDeviceModel.getManufacturerSpecificData().length >=19) {
					batteryLevel = mSmartDeviceModel.getManufacturerSpecificData()[10] & 0xff;
					isBatteryStatusEnable = true;
					firmwareVersion = Utils.getFirmwareVersion(mSmartDeviceModel.getManufacturerSpecificData()[11]);
					isFirmwareVersionSupported = true;
					activeGPRSStatus =  mSmartDeviceModel.getManufacturerSpecificData()[12] & 0xff;
					// The four cellular readings are stored as signed bytes without masking.
					cellularRSSI = mSmartDeviceModel.getManufacturerSpecificData()[13] ;
					cellularRSRP = mSmartDeviceModel.getManufacturerSpecificData()[14] ;
					cellularSINR = mSmartDeviceModel.getManufacturerSpecificData()[15] ;
					cellularRSRQ = mSmartDeviceModel.getManufacturerSpecificData()[16] ;
					enableCellularField = true;
					gprsStatus = mSmartDeviceModel.getManufacturerSpecificData()[17] & 0x0f;
					// Byte 17 packs two statuses: the low nibble is GPRS and the high nibble is
					// Wi-Fi. For example, 0x12 gives gprsStatus 2 and wifiStatus 1.
					wifiStatus = (mSmartDeviceModel.getManufacturerSpecificData()[17] &0xf0)>>4;
					enableWifiField = true;
					lastGprsActivityTimeInMinute = mSmartDeviceModel.getManufacturerSpecificData()[18] & 0xff;
					lastGprsActivityTimeInMinute += (mSmartDeviceModel.getManufacturerSpecificData()[19] & 0xff) << 8;
					enableGprsField = true;
				}
			}  else if (deviceType == 53) {
				healthEventAvailable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 0);
				motionEventAvailable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 2); // motion event status
				door1OpenStatus = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 4);// open status af the door
				standByControlStatus = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 5);// stand by mode
				deviceMoving = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 6); // device moving status
				doorTimeout = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 7);
				isSmartTagAon = true;
				String deviceNameFromMac = Utils.getDeviceNameFromMac(getAddress() != null ? Utils.getRemoveColonMacFormat(getAddress()) : "", deviceTypeId);
				setName(deviceNameFromMac);
				generateSerialNumberPrefix(context, deviceNameFromMac, mSmartDeviceModel);
				isSmartHUB = SmartDeviceType.isSmartHub(deviceNameFromMac);
				setBitField2Value(mSmartDeviceModel.getBitField2());
				setBitField3Value(mSmartDeviceModel.getBitField3());
				if(mSmartDeviceModel.getServiceData()!=null && mSmartDeviceModel.getServiceData().length>2){
					batteryLevel = (mSmartDeviceModel.getServiceData()[1] & 0xff);
					isBatteryStatusEnable = true;
					batteryLevel = (mSmartDeviceModel.getServiceData()[1] & 0xff);
					if(mSmartDeviceModel.getServiceData().length>=5) {
						firmwareVersion = Utils.getFirmwareVersion(mSmartDeviceModel.getServiceData()[4]);
						isFirmwareVersionSupported = true;
						if(mSmartDeviceModel.getServiceData().length>=6) {
							gprsStatus = mSmartDeviceModel.getServiceData()[5];
							if(mSmartDeviceModel.getServiceData().length>=8) {
								lastGprsActivityTimeInMinute = (mSmartDeviceModel.getServiceData()[6] & 0xff);
								lastGprsActivityTimeInMinute += ((mSmartDeviceModel.getServiceData()[7] & 0xff) << 8);
								enableGprsField = true;
								if(mSmartDeviceModel.getServiceData().length>=9) {
									productionStatus = mSmartDeviceModel.getServiceData()[8];
									// This check uses the service-data length reported by the
									// scan-record parser, not the length of the array being
									// indexed.
									if(model.getScanRecordParsing().getLengthOfServiceData()>=13){
										cellularRSSI = mSmartDeviceModel.getServiceData()[9];
										cellularRSRP = mSmartDeviceModel.getServiceData()[10];
										cellularSINR = mSmartDeviceModel.getServiceData()[11];
										cellularRSRQ = mSmartDeviceModel.getServiceData()[12];
										enableCellularField = true;
									}
								}
							}
						}
					}
				}
			}  else if (deviceType == 46) {
				healthEventAvailable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 0);
				motionEventAvailable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 2); // motion event status
				door1OpenStatus = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 4);// open status af the door
				standByControlStatus = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 5);// stand by mode
				deviceMoving = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 6); // device moving status
				doorTimeout = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 7);
				String deviceNameFromMac = Utils.getDeviceNameFromMac(getAddress() != null ? Utils.getRemoveColonMacFormat(getAddress()) : "", deviceTypeId);
				setName(deviceNameFromMac);
				generateSerialNumberPrefix(context, deviceNameFromMac, mSmartDeviceModel);
				setBitField2Value(mSmartDeviceModel.getBitField2());
				setBitField3Value(mSmartDeviceModel.getBitField3());
				if(mSmartDeviceModel.getServiceData()!=null && mSmartDeviceModel.getServiceData().length>2){
					batteryLevel = (mSmartDeviceModel.getServiceData()[1] & 0xff);
					isBatteryStatusEnable = true;
					batteryLevel = (mSmartDeviceModel.getServiceData()[1] & 0xff);
					if(mSmartDeviceModel.getServiceData().length>=5) {
						firmwareVersion = Utils.getFirmwareVersion(mSmartDeviceModel.getServiceData()[4]);
						isFirmwareVersionSupported = true;
						if(mSmartDeviceModel.getServiceData().length>=6) {
							gprsStatus = mSmartDeviceModel.getServiceData()[5];
							if(mSmartDeviceModel.getServiceData().length>=8) {
								lastGprsActivityTimeInMinute = (mSmartDeviceModel.getServiceData()[6] & 0xff);
								lastGprsActivityTimeInMinute += ((mSmartDeviceModel.getServiceData()[7] & 0xff) << 8);
								enableGprsField = true;
							}
							if(mSmartDeviceModel.getServiceData().length>=9) {
								productionStatus = mSmartDeviceModel.getServiceData()[8];
							}
						}
					}
				}
			}
			else {
				// In this fallback branch, the device kind is decided from the advertised name,
				// and the name is not replaced with a MAC-derived one.
				isDoitBeacon = SmartDeviceType.isDoitBeacon(name);
				isSmartTAG = SmartDeviceType.isSmartTag(name);
				isSmartVISION = SmartDeviceType.isSmartVision(name);
				isSmartBEACON = SmartDeviceType.isSmartBeacon(name);
				isSmartHUB = SmartDeviceType.isSmartHub(name);
				healthEventAvailable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 0); // advertisement flag
				pictureAvailable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 1); // picture available
				motionEventAvailable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 2); // motion event status
				takePictureEnable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 3);  // take picture
				door1OpenStatus = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 4);  // door open status
				standByControlStatus = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 5);   // stand by flag
				doorTimeout = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 7);
				generateSerialNumberPrefix(context, name, mSmartDeviceModel);
				// Every service-data parse below requires the service-data UUID to equal 0x9E83.
				// Any other UUID leaves those fields untouched.
				int serviceDataUuid = model.getScanRecordParsing().getServiceDataUuid();
				// These type checks read the device type after generateSerialNumberPrefix has run
				// on the advertised name. Keep that call ahead of them.
				if (getSmartDeviceType() == SmartDeviceType.StockSensor || getSmartDeviceType() == SmartDeviceType.StockSensorIR) {
					if (serviceDataUuid == 0x9E83) {
						byte[] serviceDataUUID = model.getScanRecordParsing().getServiceDataUUID(serviceDataUuid);
						if (serviceDataUUID != null) {
							BinaryReader reader = new BinaryReader(serviceDataUUID);
							byte data0 = (byte) reader.read();
							isStockEventAvailable = isBitSet(data0, 0);
							door1OpenStatus = isBitSet(data0, 4);
							standByControlStatus = isBitSet(data0, 5);
							// 0  Event in Fifo
							// 4  Door input state
							// 5  AON Switch
							reader.read();
							reader.read();
							// Battery voltage is the byte at index 3 shifted right by 2, plus 18,
							// divided by 10. For example, raw 100 gives 100 >> 2 = 25, then 25 +
							// 18 = 43, then 4.3F. The two reads before it skip indices 1 and 2, so
							// the read order fixes which byte is used.
							stockSensorBatteryVoltage = ((reader.read() >> 2) + 18) / 10.0F;
							// Each length threshold equals the number of bytes read so far. The
							// header takes 4 bytes (indices 0–3) and each sensor adds one stock
							// byte plus a 2-byte distance, so sensor 1 needs 5 and 7, sensor 2
							// needs 8 and 10, and so on up to 19 for sensor 5. A shorter record
							// stops cleanly after the last complete field, and boxWidthCount ends
							// at the highest sensor whose stock byte was present.
							int length = serviceDataUUID.length;
							if (length >= 5) { // Current Stock level - Sensor 1
								stockSensorCurrentStockValue1 = reader.read();
								isStockOneDistanceAndValueSupported = true;
								boxWidthCount = 1;
							}
							if (length >= 7) { // Distance - Sensor 1
								stockSensorDistance1 = reader.readWord();
							}
							if (length >= 8) { // Current Stock level - Sensor 2
								stockSensorCurrentStockValue2 = reader.read();
								isStockTwoDistanceAndValueSupported = true;
								boxWidthCount = 2;
							}
							if (length >= 10) { // Distance - Sensor 2
								stockSensorDistance2 = reader.readWord();
							}
							if (length >= 11) { // Current Stock level - Sensor 3
								stockSensorCurrentStockValue3 = reader.read();
								isStockThreeDistanceAndValueSupported = true;
								boxWidthCount = 3;
							}
							if (length >= 13) { // Distance - Sensor 3
								stockSensorDistance3 = reader.readWord();
							}
							if (length >= 14) { // Current Stock level - Sensor 4
								stockSensorCurrentStockValue4 = reader.read();
								isStockFourDistanceAndValueSupported = true;
								boxWidthCount = 4;
							}
							if (length >= 16) { // Distance - Sensor 4
								stockSensorDistance4 = reader.readWord();
							}
							if (length >= 17) { // Current Stock level - Sensor 5
								stockSensorCurrentStockValue5 = reader.read();
								isStockFiveDistanceAndValueSupported = true;
								boxWidthCount = 5;
							}
							if (length >= 19) { // Distance - Sensor 5
								stockSensorDistance5 = reader.readWord();
							}
						}
					}
				}

				if (getSmartDeviceType() == SmartDeviceType.SmartShelf) {
					// A null array from the parser would throw at the index access, and the outer
					// catch would log it.
					if (model.getScanRecordParsing().getLengthOfServiceData() >= 7 && serviceDataUuid == 0x9E83) {
						byte[] serviceDataUUID = model.getScanRecordParsing().getServiceDataUUID(serviceDataUuid);
						// Indices 1–3 are read after the parser reports at least 7 bytes of
						// service data. The distance is little-endian: [2]=0xE8, [3]=0x03 gives
						// 1000.
						noOfBottle = (int) (serviceDataUUID[1] & 0xff);
						SmartShelfDistanceInMM = (int) ((serviceDataUUID[2] & 0xff) | ((serviceDataUUID[3] & 0xff) << 8));
					}
				}
				if (getSmartDeviceType() == SmartDeviceType.SmartTag2G  || getSmartDeviceType() == SmartDeviceType.SmartTag3G
						|| getSmartDeviceType() == SmartDeviceType.SmartTag4G  || getSmartDeviceType() == SmartDeviceType.SmartTag4GV2
						|| getSmartDeviceType() == SmartDeviceType.SmartTag5GS  || getSmartDeviceType() == SmartDeviceType.SmartTag5G
						|| getSmartDeviceType() == SmartDeviceType.SmartTag3G_V3|| getSmartDeviceType() == SmartDeviceType.SmartTag4G_V3
						|| getSmartDeviceType() == SmartDeviceType.SmartTag4GS_V3|| getSmartDeviceType() == SmartDeviceType.SmartTag5GS_V3
						|| getSmartDeviceType() == SmartDeviceType.SmartTag5G_V3
						|| getSmartDeviceType() == SmartDeviceType.SmartTagM4G
						|| getSmartDeviceType() == SmartDeviceType.SmartTagSwire
						|| getSmartDeviceType() == SmartDeviceType.SmartBeaconV1R1
						|| getSmartDeviceType() == SmartDeviceType.SmartVisionV6R2
						||getSmartDeviceType() == SmartDeviceType.SmartVisionV7R1) {
					if (serviceDataUuid == 0x9E83) {
						byte[] serviceDataUUID = model.getScanRecordParsing().getServiceDataUUID(serviceDataUuid);
						isBatteryStatusEnable = true;
						// Index 1 is read before any length check. Each later field is only read
						// once the array is long enough to hold its index, so a shorter record
						// sets only the leading fields.
						batteryLevel = serviceDataUUID[1] & 0xff;
						if (serviceDataUUID.length >= 3) {
							setBitField2Value(serviceDataUUID[2]);
							if (serviceDataUUID.length >= 4) {
								setBitField3Value(serviceDataUUID[3]);
								if (serviceDataUUID.length >= 5) {
									firmwareVersion = Utils.getFirmwareVersion(serviceDataUUID[4]);
									isFirmwareVersionSupported = true;
									if (serviceDataUUID.length >= 6) {
										// The temperature is kept signed, so a byte 0xFB yields
										// -5.
										temperature = (int) serviceDataUUID[5];
										isTemperatureSupported = true;
										if (serviceDataUUID.length >= 7) {
											lightStatus =  serviceDataUUID[6] & 0xff;
											isLightStatusSupported = true;
										}
									}
								}
							}
						}
					}
				}
				if (getSmartDeviceType() == SmartDeviceType.SmartHub2G|| getSmartDeviceType() == SmartDeviceType.SmartHub3G|| getSmartDeviceType() == SmartDeviceType.SmartHubCATM
						|| getSmartDeviceType() == SmartDeviceType.TemperatureGateway||getSmartDeviceType() == SmartDeviceType.SmartHub4G || getSmartDeviceType() == SmartDeviceType.StockGateway) {
					if (model.getScanRecordParsing().getLengthOfServiceData() >= 7 && serviceDataUuid == 0x9E83) {
						byte[] serviceDataUUID = model.getScanRecordParsing().getServiceDataUUID(serviceDataUuid);
						gprsStatus = serviceDataUUID[1] & 0xff;
						// The minute counter at indices 2–3 is little-endian. For example, 0x3C,
						// 0x00 gives 60.
						lastGprsActivityTimeInMinute = (int) ((serviceDataUUID[2] & 0xff) | ((serviceDataUUID[3] & 0xff) << 8));
						enableGprsField = true;
						setBitField2Value(serviceDataUUID[5]);
						// Cellular readings at indices 6–10 are only taken for SmartHub4G and
						// TemperatureGateway, and only when at least 11 bytes are reported. The
						// other hub types leave enableCellularField false.
						if((getSmartDeviceType() == SmartDeviceType.SmartHub4G ||
								  getSmartDeviceType() == SmartDeviceType.TemperatureGateway)
								   && model.getScanRecordParsing().getLengthOfServiceData()>=11 ){
							activeGPRSStatus =  serviceDataUUID[6] & 0xff;
							cellularRSSI = serviceDataUUID[7] ;
							cellularRSRP = serviceDataUUID[8] ;
							cellularSINR = serviceDataUUID[9] ;
							cellularRSRQ = serviceDataUUID[10] ;
							enableCellularField = true;
						}
					}
					if( getSmartDeviceType() == SmartDeviceType.StockGateway
							&& model.getScanRecordParsing().getLengthOfServiceData()>=11 && serviceDataUuid == 0x9E83){
						byte[]  serviceDataUUID = model.getScanRecordParsing().getServiceDataUUID(serviceDataUuid);
						// For StockGateway, indices 6 and 7 are read as unsigned GPRS RSSI and
						// bit-error values instead of cellular readings.
						gprsRssi = serviceDataUUID[6] & 0xff;
						gprsBitError = serviceDataUUID[7] & 0xff;
					}
				}
			}



		} catch (Exception e) {
			// Every failure in the parse ends here, so the caller gets no signal beyond the log
			// entry.
			MyBugfender.Log.e("SmartDevice",e);
		}

	}

}
