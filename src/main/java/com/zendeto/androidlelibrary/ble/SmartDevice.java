package com.zendeto.androidlelibrary.ble;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import uk.co.alt236.bluetoothlelib.device.BluetoothLeDevice;
import uk.co.alt236.bluetoothlelib.device.beacon.ibeacon.IBeaconDevice;

public final class SmartDevice extends BluetoothLeDevice {
	/**
	 * These are record lengths in bytes: 16, 240 and 20.
	 */
	public static final int RECORD_SIZE					=	0x10;
	public static final int MTU_RECORD_SIZE				=	0xF0;
	public static final int FFA_PARAMETER_RECORD_SIZE	=	0x14;
	
	private int hwMajor;
	private int hwMinor;
	private SmartDeviceType smartDeviceType;
	private String serialNumber;
	private short temperature1;
	private short temperature2;
	private boolean isComOkay;
	private boolean powerStatus;
	private String password;
	
	private int batteryCount = 0;
	private float batteryVoltage = 0;
	private float firmwareVersion = 0;
	private int nextTransactionIDNumber = 0;
	
	private boolean isFirmwareVersionSupported = false;
	private boolean isTemperatureSupported = false;
	private boolean isLightStatusSupported = false;
	
	private boolean healthEventAvailable	=	false;
	private boolean pictureAvailable		=	false;
	private boolean motionEventAvailable	=	false;
	private Boolean takePictureEnable		=	false;
	private boolean door1OpenStatus			=	false;
	private boolean standByControlStatus	=	false;
	private boolean deviceMoving			=	false;
	private boolean doorTimeout				=	false;
	private boolean isFreshDevice			=	false;
	private boolean isAssociated			=	false;
	private boolean isDissociated			=	false;
	private boolean isMultiPasswordEnable	=	false;
	private boolean door2OpenStatus			=	false;
	private boolean door2Timeout			=	false;
	private boolean door3OpenStatus			=	false;
	private boolean door3Timeout			=	false;
	private boolean door4OpenStatus			=	false;
	private boolean door4Timeout			=	false;
	private boolean isMultiDoorEnable		=	false;
	private boolean isInDeepSleep			=	false;
	private boolean isTemperatureSensorFaulty=	false;
	private boolean isBitField3Supported	=	false;
	private boolean isBitField4Supported	=	false;
	private boolean isCloudActivityOnGoing	=	false;
	private boolean isCoolerUnderMaintenance=	false;
	
	private boolean noTransaction			=	false;
	private boolean transactionByValina		=	false;
	
	private SmartDeviceModel mSmartDeviceModel;
	private int smartDoorCount;
	
	private static final String TAG = "SmartDevice";
	
 	/** 
	 * Advertisement flags of the device
	 */
	private int flagsAdvType       = 1;
 	/** 
	 * Advertisement 16-bit UUID type of the device
	 */
	private int UUIDAdvType        = 7;
 	/** 
	 * Advertisement manufacturer specific type of the device
	 */
	private int manufacturerAdvType= 255;
 	/** 
	 * Advertisement local name type of the device
	 */
	private int deviceNameAdvType  = 9;
	
	private int batteryLevel = 0;
	private IBeaconDevice   iBeacon = null;
	
	private boolean isBatteryStatusEnable = false;
	private boolean isDoitBeacon = false;
	private boolean isTemperatureTracker = false;
	
	private int productionStatus       	= 0;
	
	private int gprsStatus		=	 0;
	private int wifiStatus		=	 0;
	private boolean enableGprsField                  = false;
	private boolean enableWifiField                  = false;
	
	private int activeGPRSStatus = 0;
	private int cellularRSSI = 0;
	private int cellularRSRP = 0;
	private int cellularSINR = 0;
	private int cellularRSRQ = 0;
	private boolean enableCellularField = false;
	
	private int lastGprsActivityTimeInMinute = 0;
	
	private boolean isSmartTAG = false;
	private boolean isSmartTagAon = false;
	
	//SmartVision field
	private boolean isSmartVISION = false;
	private boolean isSmartBEACON = false;
	private boolean isSmartHUB = false;
	
	private int gprsRssi = 0;
	private int gprsBitError = 0;

	private boolean isTempFieldsShow = false;
	
	private int SmartShelfDistanceInMM = 0;
	
	private int temperature = 0;
	
	private int lightStatus = 0;
	
	private int deviceTypeId = 0;
	
	private String SerialNumberPrefix = "";
	
	private String SmartDeviceServerName="";
	
	private int noOfBottle = 0;
	
	//Accelerometer data
	private int mAccelerometerDataX;
	private int mAccelerometerDataY;
	private int mAccelerometerDataZ;
	private boolean mAccelerometerDataAvailable;
	
	private double Latitude=0.00;
	private double Longitude=0.00;
	private double LocationAccuracy=0.00;
	private String CoolerId=null;
	
	private float stockSensorBatteryVoltage = 0;
	/**
	 * -1 marks a stock value or distance as not reported. 0 is a real reading.
	 */
	private int stockSensorCurrentStockValue1 = -1;
	private int stockSensorDistance1 = -1;
	private int stockSensorCurrentStockValue2 = -1;
	private int stockSensorDistance2 = -1;
	private int stockSensorCurrentStockValue3 = -1;
	private int stockSensorDistance3 = -1;
	private int stockSensorCurrentStockValue4 = -1;
	private int stockSensorDistance4 = -1;
	private int stockSensorCurrentStockValue5 = -1;
	private int stockSensorDistance5 = -1;
	private boolean isStockEventAvailable = false;

	private boolean isStockOneDistanceAndValueSupported = false;
	private boolean isStockTwoDistanceAndValueSupported = false;
	private boolean isStockThreeDistanceAndValueSupported = false;
	private boolean isStockFourDistanceAndValueSupported = false;
	private boolean isStockFiveDistanceAndValueSupported = false;
	private int boxWidthCount = 0;
	/**
	 * -1 means the unit has not been set.
	 */
	private int temperatureUnit = -1;
	/**
	 * These are static, so every SmartDevice instance and every thread shares one value. They are
	 * not per-device state.
	 */
	private static int position = 0, previousRecordId = 0;
	
	
	/**
	 * Builds the device from a live scan result. The base class keeps the raw scan record, then
	 * parseSmartDeviceAdvertisement fills the smart-device fields from that record, the
	 * temperature flag and the model.
	 */
	public SmartDevice(final Context context, boolean isTemperatureSupported, final BluetoothDevice device,
			final int rssi, final byte[] scanRecord, final long timestampNanos, SmartDeviceModel smartDeviceModel) {
		super(device, rssi, scanRecord, timestampNanos);
		parseSmartDeviceAdvertisement(context,isTemperatureSupported,device,rssi,scanRecord,smartDeviceModel);
	}
	/**
	 * Rebuilds a device from a Parcel. Fields are read in one fixed order, with no tags, so the
	 * matching writer must write the same types in the same sequence. Adding, removing or
	 * reordering a single read shifts every later field and corrupts the rest of the object.
	 */
	protected SmartDevice(Parcel in) {
		super(in);
		healthEventAvailable	=	in.readByte() != 0;
		pictureAvailable		=	in.readByte() != 0;
		motionEventAvailable	=	in.readByte() != 0;
		// takePictureEnable is a boxed Boolean, but it is read as one byte like the primitives. A
		// non-zero byte always restores as true and zero as false, never null.
		takePictureEnable		=	in.readByte() != 0;
		door1OpenStatus			=	in.readByte() != 0;
		standByControlStatus	=	in.readByte() != 0;
		doorTimeout				=	in.readByte() != 0;
		isFreshDevice			=	in.readByte() != 0;
		isAssociated			=	in.readByte() != 0;
		isDissociated			=	in.readByte() != 0;
		isMultiPasswordEnable	=	in.readByte() != 0;
		door2OpenStatus			=	in.readByte() != 0;
		door2Timeout			=	in.readByte() != 0;
		door3OpenStatus			=	in.readByte() != 0;
		door3Timeout			=	in.readByte() != 0;
		door4OpenStatus			=	in.readByte() != 0;
		door4Timeout			=	in.readByte() != 0;
		isMultiDoorEnable		=	in.readByte() != 0;
		powerStatus				= 	in.readByte() != 0;
		isComOkay				=	in.readByte() != 0;
		password				=	in.readString();
		SerialNumberPrefix		=	in.readString();
		SmartDeviceServerName	=	in.readString();
		// Temperatures travel as ints and are narrowed back to short, so only the low 16 bits
		// survive. For example, 65537 restores as 1.
		temperature1			=	(short) in.readInt();
		temperature2			=	(short) in.readInt();
		hwMajor 				=	in.readInt();
		hwMinor					=	in.readInt();
		deviceTypeId 			=	in.readInt();
		
		final int tmpSmartDeviceType = in.readInt();
		// -1 stands for a null type. Any other value is used as an index into
		// SmartDeviceType.values(), so reordering or inserting enum constants changes which type
		// an old parcel restores to, and an out-of-range value throws
		// ArrayIndexOutOfBoundsException.
		smartDeviceType			=	tmpSmartDeviceType == -1 ? null : SmartDeviceType.values()[tmpSmartDeviceType];
		serialNumber 			=	in.readString();
		noOfBottle				=	in.readInt();
		SmartShelfDistanceInMM 	= 	in.readInt();
		// Both parcelables are read with their own class loaders. A null written here comes back
		// as null, so callers of iBeacon and mSmartDeviceModel must allow for that.
		iBeacon	=   in.readParcelable(IBeaconDevice.class.getClassLoader());
		isBatteryStatusEnable 	= 	in.readByte() != 0;
		batteryLevel 			= 	in.readInt();
		batteryCount 			= 	in.readInt();	
		batteryVoltage 			= 	in.readFloat();
		firmwareVersion 		= 	in.readFloat();
		lightStatus 			= 	in.readInt();
		temperature 			= 	in.readInt();
		nextTransactionIDNumber = 	in.readInt();
		gprsStatus				=   in.readInt();
		wifiStatus				=   in.readInt();
		enableGprsField			= 	in.readByte() != 0;
		enableWifiField			= 	in.readByte() != 0;
		lastGprsActivityTimeInMinute = in.readInt();
		gprsRssi				= 	in.readInt();
		gprsBitError			= 	in.readInt();
		activeGPRSStatus			= 	in.readInt();
		cellularRSSI			= 	in.readInt();
		cellularRSRP			= 	in.readInt();
		cellularSINR			= 	in.readInt();
		cellularRSRQ			= 	in.readInt();
		enableCellularField			= 	in.readByte() != 0;
		flagsAdvType			=   in.readInt();
		UUIDAdvType				= 	in.readInt();
		manufacturerAdvType		= 	in.readInt();
		deviceNameAdvType		= 	in.readInt();
		mSmartDeviceModel		=	in.readParcelable(SmartDeviceModel.class.getClassLoader());
		isDoitBeacon			=	in.readByte() != 0;
		isTemperatureTracker	=	in.readByte() != 0;
		isSmartTAG				=	in.readByte() != 0;
		isSmartVISION			=	in.readByte() != 0;
		isSmartBEACON			=	in.readByte() != 0;
		isSmartHUB				=	in.readByte() != 0;
		isTempFieldsShow		=	in.readByte() != 0;
		smartDoorCount			=	in.readInt();
		Latitude				= 	in.readDouble();
		Longitude				= 	in.readDouble();
		LocationAccuracy		= 	in.readDouble();
		CoolerId				= 	in.readString();
		stockSensorBatteryVoltage = in.readFloat();
		// Only stock slots 1 to 3 are read. Slots 4 and 5 keep their field defaults of -1, and the
		// five "supported" flags are not read at all, so they stay false after unparcelling.
		stockSensorCurrentStockValue1 = in.readInt();
		stockSensorDistance1 = in.readInt();
		stockSensorCurrentStockValue2 = in.readInt();
		stockSensorDistance2 = in.readInt();
		stockSensorCurrentStockValue3 = in.readInt();
		stockSensorDistance3 = in.readInt();
		isStockEventAvailable = in.readByte() != 0;
		mAccelerometerDataAvailable = in.readByte() != 0;
		mAccelerometerDataX = in.readInt();
		mAccelerometerDataY = in.readInt();
		mAccelerometerDataZ = in.readInt();
		// Some fields are never read from the parcel and keep their declared defaults:
		// deviceMoving, isInDeepSleep, isTemperatureSensorFaulty, the bit-field flags,
		// isSmartTagAon, productionStatus, boxWidthCount and the accelerometer fields' neighbours
		// outside this list. A round trip through a Parcel loses their values.
		isCloudActivityOnGoing = in.readByte() != 0;
		isCoolerUnderMaintenance	= in.readByte() != 0;
		noTransaction 		=	in.readByte() != 0;
		transactionByValina 		=	in.readByte() != 0;
		isFirmwareVersionSupported  = 	in.readByte() != 0;
		isLightStatusSupported  = in.readByte() != 0;
		isTemperatureSupported  = in.readByte() != 0;
		// temperatureUnit is the last field read. A new field appended after it stays compatible
		// only if the writer appends it at the same point.
		temperatureUnit = in.readInt();
	}

	/**
	 * Required by Parcelable. It delegates to the Parcel constructor, so it inherits that
	 * constructor's strict read order.
	 */
	public static final Parcelable.Creator<SmartDevice> CREATOR = new Parcelable.Creator<SmartDevice>() {
		@Override
		public SmartDevice createFromParcel(Parcel in) {
			return new SmartDevice(in);
		}

		@Override
		public SmartDevice[] newArray(int size) {
			return new SmartDevice[size];
		}
	};
	
}
