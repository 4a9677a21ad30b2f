/*
 * Wraps one scanned Bluetooth LE device and decodes its advertisement into plain status fields
 * that the rest of the library reads through getters. The public constructor passes the scan
 * record to the base class and then calls parseSmartDeviceAdvertisement. That method either
 * handles a special BLE type, or branches on the numeric device type held in the SmartDeviceModel.
 * The numeric branches set flags from bit fields, rebuild the name from the MAC, resolve
 * smartDeviceType and the server name through generateSerialNumberPrefix, and for many types call
 * parseAdvertisement to store a per-type controller model back on the SmartDeviceModel. The Parcel
 * constructor and writeToParcel copy every field in one fixed order, and two static helpers turn
 * records read from a connected device into lists.
 */
package com.zendeto.androidlelibrary.ble;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.database.DatabaseUtils;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import com.bugfender.sdk.MyBugfender;
import com.torneren.thirdpartysdk.general.OtherDeviceModel;
import com.torneren.thirdpartysdk.retaileye.RetailEyeUtils;
import com.torneren.thirdpartysdk.sellavia.check.SellaviaCheck;
import com.zendeto.androidlelibrary.config.DateUtils;
import com.zendeto.androidlelibrary.config.DefaultPassword;
import com.zendeto.androidlelibrary.config.RecordType;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.config.SmartDeviceConfig;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.model.BLETagModel;
import com.zendeto.androidlelibrary.reader.BinaryReader;
import com.zendeto.androidlelibrary.reader.IDataParser;
import com.zendeto.androidlelibrary.sollatek.SollatekDeviceModel;
import com.zendeto.androidlelibrary.sollatek.SollatekFCAx3BB;
import com.zendeto.androidlelibrary.sollatek.SollatekFDE;
import com.zendeto.androidlelibrary.sollatek.SollatekFDEx2V2;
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
import com.zendeto.androidlelibrary.sqlite.SqLiteDeviceCommand;
import com.zendeto.androidlelibrary.sqlite.SqLiteSmartDeviceTypeModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteUnassignedDeviceModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteWhiteListDeviceModel;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;
import lombok.Getter;
import lombok.Setter;
import uk.co.alt236.bluetoothlelib.device.BluetoothLeDevice;
import uk.co.alt236.bluetoothlelib.device.beacon.BeaconType;
import uk.co.alt236.bluetoothlelib.device.beacon.BeaconUtils;
import uk.co.alt236.bluetoothlelib.device.beacon.ibeacon.IBeaconDevice;
import uk.co.alt236.bluetoothlelib.device.beacon.ibeacon.IBeaconDistanceDescriptor;
import uk.co.alt236.bluetoothlelib.device.beacon.ibeacon.IBeaconUtils;
import uk.co.alt236.bluetoothlelib.util.ByteUtils;

public final class SmartDevice extends BluetoothLeDevice {

    /**
     * Kind of BLE product a scan result belongs to, taken from the attached SmartDeviceModel.
     * getBLEType returns SMART_DEVICE when no model is attached. When checkBleType is true, the
     * parser handles WELLINGTON_DEVICE, SELLAVIA_DEVICE, BRIVOTEC_DEVICE and RETAIL_EYE_DEVICE
     * with their own serial and server-name lookups and returns early. SMART_DEVICE and
     * DORDELIX_DEVICE continue into the numeric device-type decoding. This enum is not written to
     * the parcel; getBLEType recomputes it from the parcelled model.
     */
    public enum BLETYPE {
        SMART_DEVICE,
        WELLINGTON_DEVICE,
        SELLAVIA_DEVICE,
        BRIVOTEC_DEVICE,
        DORDELIX_DEVICE,
        RETAIL_EYE_DEVICE
    }

	/**
	 * Public size constants; in decimal they are 16, 240 and 20.
	 */
	public static final int RECORD_SIZE					=	0x10;
	public static final int MTU_RECORD_SIZE				=	0xF0;
	public static final int FFA_PARAMETER_RECORD_SIZE	=	0x14;
	
	/**
	 * Hardware revision pair filled by generateSerialNumberPrefix, either from the matching row in
	 * the stored type table or from characters 8 and 9 of the serial prefix. getHardwareVersion
	 * combines the two as major + minor / 10.
	 */
	private int hwMajor;
	private int hwMinor;
	/**
	 * Resolved product type. findSmartDeviceType sets it from the serial prefix; the BLE-type
	 * branches and setBrivotecSmartDeviceType set it directly. It stays null on a fresh object
	 * when no prefix matches. It is parcelled by ordinal, with -1 for null, so writer and reader
	 * must share the same SmartDeviceType constant order.
	 */
	private SmartDeviceType smartDeviceType;
	/**
	 * Serial reported to callers. Most paths derive it from the MAC with Utils.getMacToSerial. The
	 * WELLINGTON_DEVICE branch uses the advertised name, or the MAC when there is no name. The
	 * BRIVOTEC_DEVICE branch looks it up in the database and may leave it null. The
	 * RETAIL_EYE_DEVICE branch converts the advertised name.
	 */
	private String serialNumber;
	/**
	 * Two signed 16-bit readings taken from the manufacturer data right after its first eight
	 * bytes. Only device types 45, 59 and 60 set them. The parcel stores them as ints and casts
	 * them back, which is lossless because they started as shorts.
	 */
	@Getter private short temperature1;
	@Getter private short temperature2;
	/**
	 * Both come from the advertisement-info byte in the numeric-type branches. powerStatus is bit
	 * 1, and isComOkay is bit 2 inverted, so a clear bit 2 reads as communication okay.
	 */
	private boolean isComOkay;
	private boolean powerStatus;
	/**
	 * Connection password set only by callers. getPassword substitutes DefaultPassword.PD_DEFAULT
	 * whenever this is null or empty.
	 */
	private String password;
	
	private int batteryCount = 0;
	private float batteryVoltage = 0;
	private float firmwareVersion = 0;
	private int nextTransactionIDNumber = 0;
	
	/**
	 * Capability flags raised together with the matching value. Callers should test them before
	 * trusting firmwareVersion, temperature or lightStatus, which otherwise keep their defaults or
	 * values from an earlier parse.
	 */
	private boolean isFirmwareVersionSupported = false;
	private boolean isTemperatureSupported = false;
	private boolean isLightStatusSupported = false;
	
	/**
	 * Status flags decoded from the advertisement. Each numeric device-type branch assigns only
	 * its own subset, so a flag a branch does not touch keeps its previous value; a fresh object
	 * starts with all of them false. The door, association and multi-door flags come from bit
	 * field 2, either through setBitField2Value or through inline code that uses a different bit
	 * order.
	 */
	private boolean healthEventAvailable	=	false;
	private boolean pictureAvailable		=	false;
	private boolean motionEventAvailable	=	false;
	/**
	 * Kept as a boxed Boolean and returned boxed by isTakePictureEnable. writeToParcel unboxes it;
	 * every assignment in this class stores a literal or a boolean expression.
	 */
	private Boolean takePictureEnable		=	false;
	private boolean door1OpenStatus			=	false;
	private boolean standByControlStatus	=	false;
	private boolean deviceMoving			=	false;
	private boolean doorTimeout				=	false;
	/**
	 * Association state from the two lowest bits of bit field 2. For three of the four bit
	 * patterns exactly one of these three flags is true; when both bits are set, all three are
	 * false.
	 */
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
	/**
	 * Bit 7 of bit field 2 as decoded by setBitField2Value. Types 93, 43 and 72 use it to choose
	 * smartDoorCount: 3 or 4 doors when set, 1 door otherwise.
	 */
	private boolean isMultiDoorEnable		=	false;
	/**
	 * Bits 0 and 1 of bit field 3. setBitField3Value also raises isBitField3Supported, which lets
	 * callers tell a decoded false from a field that was never sent.
	 */
	private boolean isInDeepSleep			=	false;
	private boolean isTemperatureSensorFaulty=	false;
	private boolean isBitField3Supported	=	false;
	private boolean isBitField4Supported	=	false;
	/**
	 * Bits 4 and 7 of bit field 3; only the type 59 branch decodes them.
	 */
	private boolean isCloudActivityOnGoing	=	false;
	private boolean isCoolerUnderMaintenance=	false;
	
	/**
	 * Two-bit transaction code from bits 2 and 3 of bit field 3, decoded only for type 59. With
	 * both bits clear, noTransaction is set. With only bit 2 set, transactionByValina is set. Any
	 * pattern with bit 3 set leaves both false.
	 */
	private boolean noTransaction			=	false;
	private boolean transactionByValina		=	false;
	
	/**
	 * Parsed scan data for this device. It must be attached before any branch runs, because every
	 * branch reads the advertisement info, bit fields and service data through it.
	 * parseAdvertisement also stores its controller model back into this object.
	 */
	private SmartDeviceModel mSmartDeviceModel;
	/**
	 * Number of doors, 1 to 4. Types 45, 52, 59 and 60 read it from bits 5 and 6 of the
	 * advertisement info. Types 93, 43 and 72 derive it from isMultiDoorEnable. Other types leave
	 * it unchanged, so it is 0 on a fresh object.
	 */
	@Getter private int smartDoorCount;
	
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
	
	/**
	 * Unsigned battery byte, 0–255 after masking, set together with isBatteryStatusEnable.
	 * getBatteryInformation sorts it into four named bands.
	 */
	private int batteryLevel = 0;
	/**
	 * Set only by isThisAnIBeacon. While it is null, the iBeacon getters return 0, an empty string
	 * or null.
	 */
	private IBeaconDevice   iBeacon = null;
	
	private boolean isBatteryStatusEnable = false;
	private boolean isDoitBeacon = false;
	private boolean isTemperatureTracker = false;
	
	/**
	 * Bit 7 of bit field 3 gives 0 or 1. Types 53 and 46 then overwrite it with the raw, signed
	 * service-data byte 8 when that byte is present.
	 */
	@Getter private int productionStatus       	= 0;
	
	/**
	 * Network status values, copied from whichever byte each device type places them in. The
	 * enable flags tell callers that the current advertisement actually carried these values.
	 * parseSmartDeviceAdvertisement clears all three enable flags before every parse.
	 */
	private int gprsStatus		=	 0;
	private int wifiStatus		=	 0;
	private boolean enableGprsField                  = false;
	private boolean enableWifiField                  = false;
	
	/**
	 * Cellular radio values. RSSI, RSRP, SINR and RSRQ are taken as signed bytes, either a plain
	 * byte widened to int or BinaryReader.readByte, so each ranges from -128 to 127.
	 */
	private int activeGPRSStatus = 0;
	private int cellularRSSI = 0;
	private int cellularRSRP = 0;
	private int cellularSINR = 0;
	private int cellularRSRQ = 0;
	private boolean enableCellularField = false;
	
	/**
	 * Minutes value built from two bytes, low byte first. For example, a low byte of 0x2C and a
	 * high byte of 0x01 give 44 + 256 = 300. setLastGprsActivityTimeInMinute lets callers
	 * overwrite it.
	 */
	private int lastGprsActivityTimeInMinute = 0;
	
	/**
	 * Product-family flags. They come from the SmartDeviceType name checks (isSmartTag,
	 * isSmartVision, isSmartBeacon, isSmartHub, isDoitBeacon), applied to the MAC-derived name or
	 * the advertised name depending on the branch. isSmartTagAon is set only by the type 53
	 * branch.
	 */
	private boolean isSmartTAG = false;
	@Getter private boolean isSmartTagAon = false;
	
	//SmartVision field
	private boolean isSmartVISION = false;
	private boolean isSmartBEACON = false;
	private boolean isSmartHUB = false;
	
	/**
	 * Set only for a StockGateway, from service-data bytes 6 and 7 read as unsigned values.
	 */
	@Getter private int gprsRssi = 0;
	@Getter private int gprsBitError = 0;

	/**
	 * Bit 3 of the advertisement info for types 45, 59 and 60.
	 */
	private boolean isTempFieldsShow = false;
	
	/**
	 * SmartShelf reading filled from service data, paired with noOfBottle. Both keep 0 for every
	 * other type.
	 */
	private int SmartShelfDistanceInMM = 0;
	
	/**
	 * Temperature in tenths; getTemperatureFloat divides it by ten. Type 79 and the tag types
	 * store one signed byte, while type 81 stores a big-endian signed short.
	 */
	private int temperature = 0;
	
	private int lightStatus = 0;
	
	/**
	 * Raw device type copied from the SmartDeviceModel before branching. It is also passed to
	 * Utils.getDeviceNameFromMac and written to the parcel.
	 */
	private int deviceTypeId = 0;
	
	/**
	 * Prefix chosen by generateSerialNumberPrefix. After that method it is the looked-up prefix or
	 * "0000000", never empty or six characters or fewer. That keeps findSmartDeviceType's
	 * substring(0, 6) in range. getDeviceTypeName also matches on this value.
	 */
	private String SerialNumberPrefix = "";
	
	/**
	 * Type name from the local device-type table, found through whitelist or unassigned-device
	 * rows. It is null when no row matches.
	 */
	private String SmartDeviceServerName="";
	
	private int noOfBottle = 0;
	
	//Accelerometer data
	private int mAccelerometerDataX;
	private int mAccelerometerDataY;
	private int mAccelerometerDataZ;
	private boolean mAccelerometerDataAvailable;
	
	/**
	 * Location and cooler id are set only by callers through the setters and are carried in the
	 * parcel; the parsing code never writes them.
	 */
	private double Latitude=0.00;
	private double Longitude=0.00;
	private double LocationAccuracy=0.00;
	private String CoolerId=null;
	
	/**
	 * Stock sensor slots 1–5. Each value/distance pair stays -1 until its bytes are present in the
	 * service data. The matching isStockNDistanceAndValueSupported flag and boxWidthCount record
	 * which slots were filled. stockSensorBatteryVoltage also mirrors batteryVoltage whenever
	 * setBitField3Value runs.
	 */
	@Getter private float stockSensorBatteryVoltage = 0;
	@Getter private int stockSensorCurrentStockValue1 = -1;
	@Getter private int stockSensorDistance1 = -1;
	@Getter private int stockSensorCurrentStockValue2 = -1;
	@Getter private int stockSensorDistance2 = -1;
	@Getter private int stockSensorCurrentStockValue3 = -1;
	@Getter private int stockSensorDistance3 = -1;
	@Getter private int stockSensorCurrentStockValue4 = -1;
	@Getter private int stockSensorDistance4 = -1;
	@Getter private int stockSensorCurrentStockValue5 = -1;
	@Getter private int stockSensorDistance5 = -1;
	@Getter @Setter private boolean isStockEventAvailable = false;

	@Getter private boolean isStockOneDistanceAndValueSupported = false;
	@Getter private boolean isStockTwoDistanceAndValueSupported = false;
	@Getter private boolean isStockThreeDistanceAndValueSupported = false;
	@Getter private boolean isStockFourDistanceAndValueSupported = false;
	@Getter private boolean isStockFiveDistanceAndValueSupported = false;
	/**
	 * Highest stock slot filled by a parse, 0 to 5. The type 43 gateway path fills at most four
	 * slots.
	 */
	@Getter private int boxWidthCount = 0;
	/**
	 * Stays -1 until a type 9, 80, 89 or 90 advertisement sets it from bit 3 of the advertisement
	 * info: 1 when the bit is set, 0 when it is clear.
	 */
	@Getter private int temperatureUnit = -1;
	/**
	 * Static, so every SmartDevice and every call of processListData share them. position counts
	 * calls, and previousRecordId holds the id of the last power-monitor record added to any list.
	 */
	private static int position = 0, previousRecordId = 0;
	
	
	/**
	 * Builds the device from a live scan result. The base class keeps the raw scan record, then
	 * parseSmartDeviceAdvertisement fills the smart-device fields from that record, the
	 * BLE-type check flag and the model.
	 */
	public SmartDevice(final Context context, boolean checkBleType, final BluetoothDevice device,
			final int rssi, final byte[] scanRecord, final long timestamp, SmartDeviceModel smartDeviceModel) {
		super(device, rssi, scanRecord, timestamp);
		// Runs after super because the parse uses getAddress and setName from the base class, and
		// those depend on the device the base constructor stored.
		parseSmartDeviceAdvertisement(context,checkBleType,device,rssi,scanRecord,smartDeviceModel);
	}
	/**
	 * Rebuilds a device from a parcel written by writeToParcel. Every read must match the write
	 * order and type exactly. A new field has to be added at the same position in both methods,
	 * otherwise every later field shifts and decodes wrongly.
	 */
	protected SmartDevice(Parcel in) {
		super(in);
		healthEventAvailable	=	in.readByte() != 0;
		pictureAvailable		=	in.readByte() != 0;
		motionEventAvailable	=	in.readByte() != 0;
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
		// Strings can come back null. getPassword then falls back to the default password, and
		// getDeviceTypeName compares against whatever prefix was written.
		password				=	in.readString();
		SerialNumberPrefix		=	in.readString();
		SmartDeviceServerName	=	in.readString();
		// Written as ints and narrowed back to short; the values started as shorts, so nothing is
		// lost.
		temperature1			=	(short) in.readInt();
		temperature2			=	(short) in.readInt();
		hwMajor 				=	in.readInt();
		hwMinor					=	in.readInt();
		deviceTypeId 			=	in.readInt();
		
		// -1 marks a null type. Any other value is used as an index into SmartDeviceType.values(),
		// so both processes must share the same constant order; an index out of range throws here.
		final int tmpSmartDeviceType = in.readInt();
		smartDeviceType			=	tmpSmartDeviceType == -1 ? null : SmartDeviceType.values()[tmpSmartDeviceType];
		serialNumber 			=	in.readString();
		noOfBottle				=	in.readInt();
		SmartShelfDistanceInMM 	= 	in.readInt();
		// Nested parcelables are read with their own class loader, which Parcel.readParcelable
		// needs to instantiate app-defined types.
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
		// Stock slots 1 to 5 are read in pairs, followed by the five "supported" flags.
		stockSensorCurrentStockValue1 = in.readInt();
		stockSensorDistance1 = in.readInt();
		stockSensorCurrentStockValue2 = in.readInt();
		stockSensorDistance2 = in.readInt();
		stockSensorCurrentStockValue3 = in.readInt();
		stockSensorDistance3 = in.readInt();
		stockSensorCurrentStockValue4 = in.readInt();
		stockSensorDistance4 = in.readInt();
		stockSensorCurrentStockValue5 = in.readInt();
		stockSensorDistance5 = in.readInt();
		isStockOneDistanceAndValueSupported = in.readByte() != 0;
		isStockTwoDistanceAndValueSupported = in.readByte() != 0;
		isStockThreeDistanceAndValueSupported = in.readByte() != 0;
		isStockFourDistanceAndValueSupported = in.readByte() != 0;
		isStockFiveDistanceAndValueSupported = in.readByte() != 0;
		isStockEventAvailable = in.readByte() != 0;
		mAccelerometerDataAvailable = in.readByte() != 0;
		mAccelerometerDataX = in.readInt();
		mAccelerometerDataY = in.readInt();
		mAccelerometerDataZ = in.readInt();
		isCloudActivityOnGoing = in.readByte() != 0;
		isCoolerUnderMaintenance	= in.readByte() != 0;
		noTransaction 		=	in.readByte() != 0;
		transactionByValina 		=	in.readByte() != 0;
		isFirmwareVersionSupported  = 	in.readByte() != 0;
		isLightStatusSupported  = in.readByte() != 0;
		isTemperatureSupported  = in.readByte() != 0;
		// Last value in both methods. Keeping new fields at the end of both lists makes the two
		// orders easy to keep in step.
		temperatureUnit = in.readInt();
	}

	/**
	 * Android's required factory. It delegates to the protected Parcel constructor so a
	 * SmartDevice can travel in Intents and Bundles.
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
	

    /**
     * Parses one raw record from a connected device and appends it to records. Null or empty data
     * is ignored, a null parse result adds nothing, and any exception is logged rather than
     * thrown. Power-monitor records are de-duplicated by id: when the new id equals the last one
     * seen, every record with that id is removed before the new one is appended, so the latest
     * copy wins. Records of other types are always appended.
     */
    public static void processListData(SmartDevice smartDevice, byte[] data, ArrayList<BLETagModel> records, IDataParser dataParser) {
        try {
            if (data == null || data.length == 0) {
                return;
            }
            BinaryReader reader = new BinaryReader(data);
            BLETagModel record;
            // Incremented before parsing, so it also counts calls whose record turns out to be
            // null.
            position++;
            // The parser receives the device type, so the same bytes can decode differently for
            // different devices.
            record = dataParser.parse(smartDevice.getSmartDeviceType(), reader);
            if (record == null) {
                return;
            }
            // record.getRecordType() is used as an index into RecordType.values(). A value beyond
            // the enum's range throws, and the catch below drops the record.
            if (RecordType.values()[record.getRecordType()] == RecordType.POWER_MONITOR) {
                // previousRecordId is static, so the comparison is against the last power-monitor
                // record from any list or device, and an id of 0 counts as no previous record.
                // Example: ids 5, 7, 7 append 5 and 7, then remove that 7 and append the new 7.
                if (previousRecordId == 0 || previousRecordId != record.getId()) {
                    previousRecordId = record.getId();
                    records.add(record);

                } else {
                    new BLETagModel();
                    // Replace the earlier record with the same id
                    Iterator<BLETagModel> iterator = records.iterator();
                    // Iterator.remove drops elements while walking the ArrayList without a
                    // ConcurrentModificationException. The loop removes every match, not just the
                    // first.
                    while (iterator.hasNext()) {
                        if (iterator.next().getId() == record.getId()) {
                            iterator.remove();
                        }
                    }
                    records.add(record);
                    previousRecordId = record.getId();
                }
            } else {
                records.add(record);
            }
        } catch (Exception ex) {
            MyBugfender.Log.e("SmartDevice", ex);
        }
    }

    /**
     * Parses one hub list entry into a new BLETagModel and appends it. The layout is three header
     * bytes, then a 6-byte MAC read as hex, then either the IMS fields or a device-filter and
     * version block, chosen by isIms. Null or empty data adds nothing. A buffer too short for the
     * reads throws inside the reader; the exception is logged and no record is added.
     */
    public static void processSmartHubListData(byte[] data, ArrayList<BLETagModel> records, IDataParser dataParser, boolean isIms) {
        try {
            if (data == null || data.length == 0) {
                return;
            }
            BinaryReader reader = new BinaryReader(data);
            BLETagModel record = new BLETagModel();
            // The group id, item id and length bytes are read to move the reader to the MAC; none
            // of them is stored on the record.
            int groupId = reader.read();
            int itemId = reader.read();
            int dataLength = reader.read();
            String macAddress = reader.readHex(6);
            String formattedMacAddress = "";
            StringBuilder MacAddress = new StringBuilder(macAddress);
            // Joins each two-character pair of the hex string with colons. For example,
            // "0a1b2c3d4e5f" becomes "0a:1b:2c:3d:4e:5f".
            for (int i = 0; i < MacAddress.toString().length(); i = i + 2) {
                if (formattedMacAddress.isEmpty()) {
                    formattedMacAddress = MacAddress.toString().substring(i, i + 2);
                } else {
                    formattedMacAddress = formattedMacAddress + ":" + MacAddress.toString().substring(i, i + 2);
                }

            }

            // IMS layout: an unsigned RSSI byte, one more byte, then two values from readUInt.
            // DateUtils converts these as milliseconds in the default time zone into last-seen and
            // first-seen dates.
            if (isIms) {
                int rssiValue = reader.readUnsignedByte();
                int lastSeenSeconds = reader.read();
                long lastseen = reader.readUInt();
                long firstseen = reader.readUInt();
                record.setMacAddress(formattedMacAddress);
                record.setRssiValue(rssiValue);
                record.setLastSeen(DateUtils.getDateFromMilliseconds(lastseen, TimeZone.getDefault()));
                record.setFirstSeen(DateUtils.getDateFromMilliseconds(firstseen, TimeZone.getDefault()));
            } else {
                // Non-IMS layout: a device-filter byte followed by three major/minor byte pairs.
                // They are stored through setHwVersion/setHwRevision, setNordicMajor/Minor and
                // setStmMajor/Minor.
                int deviceFilter = reader.read();
                int Version_Major = reader.read();
                int Version_Minor = reader.read();
                int buildVersion_Major = reader.read();
                int buildVersion_Minor = reader.read();
                int stmVersion_Major = reader.read();
                int stmVersion_Minor = reader.read();
                record.setMacAddress(formattedMacAddress);
                String smartDeviceText = "";
                // Filter values 0 to 3 map to named device kinds; any other value is labelled
                // SmartBeacon.
                if (deviceFilter == 0x00) {
                    smartDeviceText = "SmartHub";
                } else if (deviceFilter == 0x01) {
                    smartDeviceText = "SmartTag";
                } else if (deviceFilter == 0x02) {
                    smartDeviceText = "SmartVision";
                } else if (deviceFilter == 0x03) {
                    smartDeviceText = "SmartEnergyMeter";
                } else {
                    smartDeviceText = "SmartBeacon";
                }
                record.setSmartDeviceTypeText(smartDeviceText);
                record.setHwVersion(Version_Major);
                record.setHwRevision(Version_Minor);
                record.setNordicMajor(buildVersion_Major);
                record.setNordicMinor(buildVersion_Minor);
                record.setStmMajor(stmVersion_Major);
                record.setStmMinor(stmVersion_Minor);

            }
            records.add(record);

        } catch (Exception ex) {
            MyBugfender.Log.e("SmartDevice", ex);
        }

    }

    /**
     * Formats bytes as lowercase hex with a dash before indices 4, 6, 8 and 10, which gives the
     * 8-4-4-4-12 UUID layout for a 16-byte array. Shorter arrays simply stop early. Example: 0x0A,
     * 0xFF, 0x00, 0x01, 0x02 give "0aff0001-02".
     */
    public static String calculateUuidString(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            if (i == 4) {
                builder.append('-');
            }
            if (i == 6) {
                builder.append('-');
            }
            if (i == 8) {
                builder.append('-');
            }
            if (i == 10) {
                builder.append('-');
            }
            // Values up to 0x0F get a leading zero because Integer.toHexString omits it, so 0x05
            // becomes "05" and not "5". That keeps every byte at two characters.
            int b = ByteUtils.getIntFromByte(bytes[i]);
            if (b <= 0x0F) {
                builder.append('0');
            }
            builder.append(Integer.toHexString(b));
        }
        return builder.toString();
    }

    /**
     * Same per-byte hex formatting as calculateUuidString but without dashes; for example, 0x01,
     * 0xAB give "01ab".
     */
    public static String formatHexData(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {

            int b = ByteUtils.getIntFromByte(bytes[i]);
            if (b <= 0x0F) {
                builder.append('0');
            }
            builder.append(Integer.toHexString(b));
        }
        return builder.toString();
    }

    /**
     * The accelerometer axes come from the service data stored under the manufacturer id, for
     * device types 8, 69 and 95. The availability flag is false when that service data is missing.
     */
    public boolean isAccelerometerDataAvailable() {
        return mAccelerometerDataAvailable;
    }

    public int getAccelerometerDataX() {
        return mAccelerometerDataX;
    }

    public int getAccelerometerDataY() {
        return mAccelerometerDataY;
    }

    public int getAccelerometerDataZ() {
        return mAccelerometerDataZ;
    }

    /**
     * Decodes bit field 2 for types 93, 43, 79, 81, 72, 53, 46 and the tag and hub service data.
     * Bits 0–1 give the association state: neither set means fresh, only bit 1 associated, only
     * bit 0 dissociated. Bit 2 is multi-password, bits 3–6 door 2 and door 3 open/timeout, and bit
     * 7 multi-door. Example 0x8A: bit 1 means associated, bit 3 door 2 open, bit 7 multi-door. The
     * boxed Byte parameter is unboxed by isBitSet.
     */
    private void setBitField2Value(Byte bitField2Value) {
        isFreshDevice = (!isBitSet(bitField2Value, 0) && !isBitSet(bitField2Value, 1));
        isAssociated = (!isBitSet(bitField2Value, 0) && isBitSet(bitField2Value, 1));
        isDissociated = (isBitSet(bitField2Value, 0) && !isBitSet(bitField2Value, 1));
        isMultiPasswordEnable = isBitSet(bitField2Value, 2);
        door2OpenStatus = isBitSet(bitField2Value, 3);
        door2Timeout = isBitSet(bitField2Value, 4);
        door3OpenStatus = isBitSet(bitField2Value, 5);
        door3Timeout = isBitSet(bitField2Value, 6);
        isMultiDoorEnable = isBitSet(bitField2Value, 7);
    }

    /**
     * Marks bit field 3 as present and decodes it: bit 0 deep sleep, bit 1 sensor fault, bits 2–6
     * voltage, bit 7 production status. Example 0x4C: (0x4C & 0x7C) >> 2 = 19, and 19 + 18 = 37,
     * so 3.7 V. A zero voltage field leaves batteryVoltage at 0 rather than reporting 1.8 V.
     */
    private void setBitField3Value(Byte bitField3Value) {
        isBitField3Supported = true;
        isInDeepSleep = isBitSet(bitField3Value, 0);
        isTemperatureSensorFaulty = isBitSet(bitField3Value, 1);
        // Bits 2..6 hold the battery voltage in tenths of a volt, offset by 1.8 V
        int value = ((bitField3Value & 0x7C) >> 2);
        if (value > 0) {
            value = value + 18;
            batteryVoltage = value / 10f;
        } else {
            batteryVoltage = 0;
        }
        // The stock-sensor voltage getter returns this same value, so every device that sends bit
        // field 3 reports it there as well.
        stockSensorBatteryVoltage = batteryVoltage;
        productionStatus = isBitSet(bitField3Value, 7) == true ? 1 : 0;
    }

    /**
     * Marks bit field 4 as present. Only bits 1 and 2 are decoded, as door 4 open and door 4
     * timeout; only the type 43 branch calls this.
     */
    private void setBitField4Value(Byte bitField4Value) {
        isBitField4Supported = true;
        door4OpenStatus = isBitSet(bitField4Value, 1);
        door4Timeout = isBitSet(bitField4Value, 2);


    }

    /**
     * Falls back to SMART_DEVICE when no model is attached, for example on a parcelled device
     * whose model was null.
     */
    public BLETYPE getBLEType() {
        return mSmartDeviceModel == null ? BLETYPE.SMART_DEVICE : mSmartDeviceModel.getBletype();
    }

    public OtherDeviceModel getOtherDeviceModel() {
        return mSmartDeviceModel != null ? mSmartDeviceModel.getOtherDeviceModel() : null;
    }
    /**
     * True only when an iBeacon wrapper exists and its parsed iBeacon data is non-null.
     */
    public boolean isIBeacon() {
        return iBeacon != null && iBeacon.getIBeaconData() != null;

    }



    /**
     * Each iBeacon getter returns a neutral value (0, "" or null) until isThisAnIBeacon has stored
     * a wrapper.
     */
    public double getAccuracy() {
        return iBeacon == null ? 0d : iBeacon.getAccuracy();
    }

    public int getCalibratedTxPower() {
        return iBeacon == null ? 0 : iBeacon.getCalibratedTxPower();
    }


    public int getMajor() {
        return iBeacon == null ? 0 : iBeacon.getMajor();
    }

    public int getMinor() {
        return iBeacon == null ? 0 : iBeacon.getMinor();
    }

    public String getIbeaconUUID() {
        return iBeacon == null ? "" : iBeacon.getUUID();
    }

    public IBeaconDistanceDescriptor getDistanceDescriptor() {
        return iBeacon == null ? null : iBeacon.getDistanceDescriptor();
    }

    /**
     * Runs the library's beacon-type detection on the given scan result and, only for IBEACON,
     * wraps it in an IBeaconDevice. For any other type it returns without clearing a wrapper
     * stored earlier. It is synchronized on this object, like the database lookups below, and any
     * exception is logged.
     */
    public synchronized void isThisAnIBeacon(final BluetoothLeDevice deviceLe) {
        try {
            final BeaconType beaconType = BeaconUtils.getBeaconType(deviceLe);
            if (beaconType == BeaconType.IBEACON) {
                iBeacon = new IBeaconDevice(deviceLe);
            } else {
                return;
            }
        } catch (Exception ex) {
            MyBugfender.Log.e("SmartDevice", ex);
        }
    }

    /**
     * Resolves the serial prefix and hardware revision for a serial, which here is usually the
     * MAC-derived name. It then sets SerialNumberPrefix, smartDeviceType and
     * SmartDeviceServerName, in that order. A serial of 10 or more characters uses its first 10 as
     * the prefix and looks that prefix up in the stored type table; a shorter or null serial gets
     * fixed defaults. Failures in the first stage are logged, and the later stages still run with
     * whatever the type model holds.
     */
    private SqLiteSmartDeviceTypeModel generateSerialNumberPrefix(Context mContext, String serialNumber, SmartDeviceModel model) {
        SqLiteSmartDeviceTypeModel sqLiteSmartDeviceTypeModel = new SqLiteSmartDeviceTypeModel();
        // Default prefix. It is kept if the serial is too short or if the lookup throws before a
        // prefix is set.
        sqLiteSmartDeviceTypeModel.setSerialNumberPrefix("SBB-ST0000");
        try {
            if (serialNumber != null && serialNumber.length() >= 10) {
                String SerialNumberPrefix = serialNumber.substring(0, 10);
                sqLiteSmartDeviceTypeModel.setSerialNumberPrefix(SerialNumberPrefix);
                // The table query already filters by prefix. The case-insensitive comparison picks
                // the first row that matches and replaces the default model, together with its
                // reference and hardware values.
                for (SqLiteSmartDeviceTypeModel smartDeviceTypeModel : AppConfig.getSqLiteSmartDeviceTypeModel(mContext, SerialNumberPrefix)) {
                    if (smartDeviceTypeModel.getSerialNumberPrefix().equalsIgnoreCase(SerialNumberPrefix)) {
                        sqLiteSmartDeviceTypeModel = smartDeviceTypeModel;
                        break;
                    }
                }
                // No stored reference: derive the values from the prefix itself
                if(TextUtils.isEmpty(sqLiteSmartDeviceTypeModel.getReference())){
                    sqLiteSmartDeviceTypeModel.setSerialNumberPrefix(SerialNumberPrefix);
                    try{
                        // Character 8 gives the hardware major and character 9 the minor. For
                        // example, "ABC-XY0031" gives major 3, minor 1 and reference "XY"
                        // (characters 4–5). A non-digit falls back to major 2 or minor 1, and the
                        // error is logged.
                        sqLiteSmartDeviceTypeModel.setHwMajor(Integer.parseInt(SerialNumberPrefix.substring(8,9)));
                    }catch (NumberFormatException ex){
                        sqLiteSmartDeviceTypeModel.setHwMajor(2);
                        MyBugfender.Log.e("SmartDevice", ex);
                    }
                    try{
                        sqLiteSmartDeviceTypeModel.setHwMinor(Integer.parseInt(SerialNumberPrefix.substring(9,10)));
                    }catch (NumberFormatException ex){
                        sqLiteSmartDeviceTypeModel.setHwMinor(1);
                        MyBugfender.Log.e("SmartDevice", ex);
                    }
                    sqLiteSmartDeviceTypeModel.setReference(SerialNumberPrefix.substring(4,6));
                }
            } else {
                // A short or null serial gets the fixed prefix, hardware 0.0 and reference "ST".
                sqLiteSmartDeviceTypeModel.setSerialNumberPrefix("SBB-ST0000");
                sqLiteSmartDeviceTypeModel.setHwMajor(0);
                sqLiteSmartDeviceTypeModel.setHwMinor(0);
                sqLiteSmartDeviceTypeModel.setReference("ST");
            }
            // Copied into the instance only once the type model is final. If anything above
            // throws, the earlier hwMajor and hwMinor stay.
            hwMajor = sqLiteSmartDeviceTypeModel.getHwMajor();
            hwMinor = sqLiteSmartDeviceTypeModel.getHwMinor();
        } catch (Exception ex) {
            MyBugfender.Log.e("SmartDevice", ex);
        }

        try {
            // From here the field is used, not the local variable of the same name. A blank
            // prefix, or one of six characters or fewer, becomes "0000000", so later code can
            // always take six characters.
            if (sqLiteSmartDeviceTypeModel != null) {
                SerialNumberPrefix = sqLiteSmartDeviceTypeModel.getSerialNumberPrefix();
            }
            if (TextUtils.isEmpty(SerialNumberPrefix)) {
                SerialNumberPrefix = "0000000";
            } else if (SerialNumberPrefix.length() <= 6) {
                SerialNumberPrefix = "0000000";
            }
        } catch (Exception ex) {
            MyBugfender.Log.e("SmartDevice", ex);
        }
        // findSmartDeviceType needs the final prefix. The server-name lookup then receives that
        // prefix as the value to match against SerialNumber and MacAddress.
        findSmartDeviceType(SerialNumberPrefix, model);
        SmartDeviceServerName = getSmartDeviceServerName(mContext, SerialNumberPrefix);
        return sqLiteSmartDeviceTypeModel;
    }


	/**
	 * Decodes one advertisement into this object's fields. It takes the name from the scan record
	 * and stops for names starting with DFU in any case. It then resets the three network enable
	 * flags and attaches the model. After that it either handles a special BLE type and returns,
	 * or decodes by the numeric device type. Branches assign only the fields their type carries,
	 * so values from an earlier parse can remain. Any exception is caught and logged, keeping the
	 * fields set so far.
	 */
	public void parseSmartDeviceAdvertisement(Context context, boolean checkBleType, BluetoothDevice device, int rssi,
			byte[] scanRecord, SmartDeviceModel model) {
		try {
			setName(model.getScanRecordParsing().getDeviceName());
			String name = getName();
			// Example: "dfu_abc" upper-cases to "DFU_ABC", so the parse stops and every status
			// field keeps its previous value.
			if (!TextUtils.isEmpty(name) && name.toUpperCase().startsWith("DFU")) {
				return;
			}
			// Cleared first, so a parse that never reaches a network block reports no GPRS, Wi-Fi
			// or cellular data.
			enableGprsField = false;
			enableWifiField = false;
			enableCellularField = false;
			// Must come before every branch, since each branch reads the advertisement info, bit
			// fields and service data through mSmartDeviceModel.
			setSmartDeviceModel(model);
			if (checkBleType) {
				// devices of another BLE type are identified without the advertisement flags
				if (model.getBletype() == BLETYPE.WELLINGTON_DEVICE) {
					// WELLINGTON_DEVICE: the advertised name, or the trimmed MAC when there is
					// none, becomes the serial. The whitelist row for it chooses Wellington or
					// WellingtonClick, and any other type id falls back to Wellington.
					if (name == null) {
						name = device.getAddress().trim();
					}
					serialNumber = name;
					int deviceTypeId = Utils.getWhiteListDeviceModel(context, name).getSmartDeviceTypeId();
					if (deviceTypeId == SmartDeviceType.Wellington.getSmartDeviceTypeId()) {
						smartDeviceType = SmartDeviceType.Wellington;
					} else if (deviceTypeId == SmartDeviceType.WellingtonClick.getSmartDeviceTypeId()) {
						smartDeviceType = SmartDeviceType.WellingtonClick;
					} else {
						smartDeviceType = SmartDeviceType.Wellington;
					}
					SmartDeviceServerName = getSmartDeviceServerName(context, serialNumber);
					return;
				}
				// SELLAVIA_DEVICE: the serial comes from the MAC, and healthEventAvailable is
				// computed by SellaviaCheck on the raw scan result instead of from a flag bit.
				if (model.getBletype() == BLETYPE.SELLAVIA_DEVICE) {
					smartDeviceType = SmartDeviceType.SellaviaBeacon;
					serialNumber = Utils.getMacToSerial(device.getAddress());
					SmartDeviceServerName = getSmartDeviceServerName(context, device.getAddress());
					healthEventAvailable = SellaviaCheck.isNewDataAvailable(model.getScanResult());
					return;
				}
				// BRIVOTEC_DEVICE: the whitelist row for the MAC chooses one of four types. The
				// serial comes from the whitelist or the unassigned table through
				// getSmartDeviceSerialNumber, and may be null.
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
				// RETAIL_EYE_DEVICE: a fixed SingleCamAONRE type, a serial converted from the
				// advertised name, and the health event always cleared.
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
			// Default serial from the MAC. The numeric branches below keep this serial and only
			// rename the device.
			serialNumber = Utils.getMacToSerial(device.getAddress());
			int deviceType = mSmartDeviceModel.getDeviceType();
			deviceTypeId = deviceType;
			// Type 1 takes the door state from alarm-status bit 7, and unlike the next branches it
			// does not call parseAdvertisement.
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
				// The display name is rebuilt from the MAC without colons plus the device type id;
				// an absent address passes an empty string instead.
				String deviceNameFromMac = Utils.getDeviceNameFromMac(getAddress() != null ? Utils.getRemoveColonMacFormat(getAddress()) : "", deviceTypeId);
				setName(deviceNameFromMac);
				// Resolves the prefix, hardware revision, smartDeviceType and server name from the
				// rebuilt name.
				generateSerialNumberPrefix(context, deviceNameFromMac, mSmartDeviceModel);
			} else if (deviceType == 7 || deviceType == 2) {
				// Types 7 and 2 take the door state from alarm-status bit 2.
				// generateSerialNumberPrefix runs before parseAdvertisement because it sets
				// smartDeviceType, which parseAdvertisement passes to
				// Utils.getOperationStatusValue.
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
				// Type 6 takes the door state from alarm-status bit 4. This branch does not assign
				// doorTimeout.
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
				// Type 73 sets the same flags from the same bits as types 7 and 2.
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
				// Type 5 matches type 6, except that it also clears doorTimeout.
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
				// Types 8 and 69 add a GPRS block and an accelerometer block from the scan record,
				// then decode the controller body with parseAdvertisement.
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
				// The length test keeps indices 17–19 in range. Byte 17 is the GPRS status and
				// bytes 18–19 are the minutes, low byte first, so 0x2C, 0x01 give 300.
				if (manufacturerSpecificData.length > 19) {
					gprsStatus = manufacturerSpecificData[17] & 0xff;
					lastGprsActivityTimeInMinute = (manufacturerSpecificData[18] & 0xff) | ((manufacturerSpecificData[19] & 0xff) << 8);
					enableGprsField = true;
				}
				// Service data stored under the manufacturer id holds three signed 16-bit axes.
				// When it is missing, the availability flag is cleared so that an older reading is
				// not reported as current.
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
			} else if (deviceType == 95) {
				// Type 95 repeats the type 8/69 handling: flags, GPRS bytes, accelerometer axes,
				// then parseAdvertisement.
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
				// Type 96 reads the same GPRS bytes but has no accelerometer block.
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
				// Types 9, 80, 89 and 90 also read the temperature unit from advertisement-info
				// bit 3.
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
					// Same little-endian minutes, built with + instead of |. The two forms agree
					// because the shifted high byte never overlaps the low byte.
					lastGprsActivityTimeInMinute = ((manufacturerSpecificData[19] & 0xff) << 8) + (manufacturerSpecificData[18] & 0xff);
					enableGprsField = true;
				}
				parseAdvertisement(model);
			} else if (deviceType == 11) {
				// Type 11 leaves doorTimeout untouched and has no GPRS block.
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
				// Types 61 and 62, and type 75 below, follow the type 8 pattern without
				// accelerometer data.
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
				// Type 75 decodes the same flags as the type 7/2 group, plus the GPRS bytes,
				// before parseAdvertisement.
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
				// Type 45 packs the door count into advertisement-info bits 5 and 6 and puts
				// multi-password in bit 7. It reads bit field 2 with bit 0 alone meaning
				// associated and bit 1 alone dissociated, which is the reverse of
				// setBitField2Value.
				healthEventAvailable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 0); // advertisement flag
				powerStatus =  isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 1);
				motionEventAvailable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 2); // motion event status
				isTempFieldsShow = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 3);
				// The door count is 1 plus the two-bit value formed by bit 6 (high) and bit 5
				// (low): 00 gives 1, 01 gives 2, 10 gives 3, 11 gives 4.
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

				// Example: bit field 2 = 0x05 has bit 0 set and bit 1 clear, which means
				// associated, and bit 2 set, which means door 1 open.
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
				// The manufacturer data is read in this order: six bytes skipped, two single bytes
				// skipped, two signed 16-bit temperatures, seven bytes skipped, then the GPRS
				// status byte and two minute bytes, low first. enableGprsField is raised before
				// reading, so it stays true even when a short array makes the reads throw.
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
			} else if (deviceType == 93) {   // advertisement flag
				// Type 93 takes every flag from the advertisement info and decodes bit fields 2
				// and 3 through the shared decoders.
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
				// setBitField2Value's bit order applies here, so bit 1 alone means associated.
				// Multi-door has to be decoded before smartDoorCount reads it.
				setBitField2Value(mSmartDeviceModel.getBitField2());
				setBitField3Value(mSmartDeviceModel.getBitField3());
				smartDoorCount = isMultiDoorEnable ? 3 : 1;
				try {
					// Service data of at least 13 bytes is read in full: byte 1 battery, byte 4
					// firmware, byte 5 GPRS status, bytes 6–7 minutes, byte 8 active GPRS status
					// and bytes 9–12 signed cellular values.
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
				// Type 43: bit 0 of the advertisement info sets both the stock-event and the
				// health-event flags. Bit field 4 is decoded only in this branch.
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
				// Four doors when multi-door is set, where type 93 uses three.
				smartDoorCount = isMultiDoorEnable ? 4 : 1;

				// Service data of at least 5 bytes gives the battery (byte 1) and the firmware
				// (byte 4).
				if (mSmartDeviceModel.getServiceData().length >= 5) {
					batteryLevel = (mSmartDeviceModel.getServiceData()[1] & 0xff);
					isBatteryStatusEnable = true;
					firmwareVersion = Utils.getFirmwareVersion(mSmartDeviceModel.getServiceData()[4]);
					isFirmwareVersionSupported = true;
				}

				try {
					// With at least 21 bytes, the reader skips five bytes, then splits byte 5 into
					// GPRS status (low nibble) and Wi-Fi status (high nibble); 0x31 gives GPRS 1
					// and Wi-Fi 3. After that come two minute bytes, one skipped byte, the
					// transaction id, and value/distance pairs for up to four stock sensors.
					if (mSmartDeviceModel.getServiceData() != null && mSmartDeviceModel.getServiceData().length >= 21) {
						Log.d("SmartDevice", "parseSmartDeviceAdvertisement: Service Data StockGateway => " + Utils.bytesToHex(mSmartDeviceModel.getServiceData()));
						BinaryReader reader = new BinaryReader(mSmartDeviceModel.getServiceData());
						reader.skip(5L);
						int gprsWifiStatus = reader.read();
						gprsStatus = gprsWifiStatus & 0x0f;
						enableGprsField = true;
						wifiStatus = (gprsWifiStatus & 0xf0) >> 4;
						enableWifiField = true;
						lastGprsActivityTimeInMinute = reader.read();
						lastGprsActivityTimeInMinute += (reader.read() << 8);
						reader.skip(1L);
						nextTransactionIDNumber = reader.read();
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
				// Type 59 decodes like type 45, and also reads the cloud, maintenance and
				// transaction bits from bit field 3.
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
				// Example: bit field 3 = 0x04 (bit 2 only) sets transactionByValina, while 0x00
				// sets noTransaction.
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
				// Type 52 treats advertisement-info bit 1 as the stand-by flag, and decodes only
				// door 1 from bit field 2.
				healthEventAvailable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 0);
				standByControlStatus = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 1);
				motionEventAvailable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 2); // motion event status
				String deviceNameFromMac = Utils.getDeviceNameFromMac(getAddress() != null ? Utils.getRemoveColonMacFormat(getAddress()) : "", deviceTypeId);
				setName(deviceNameFromMac);
				// The tag check uses the MAC-derived name, not the advertised one.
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
					byte[] manufacturerSpecificData = scanRecordParsing.getManufacturerSpecificData(SmartDeviceConfig.INSIGMA_MANUFACTURER_ID_046A);
					// The battery byte sits at index 14 of the manufacturer data stored under a
					// fixed id from SmartDeviceConfig. The array must be longer than 15 bytes.
					if (manufacturerSpecificData != null && manufacturerSpecificData.length > 15) {
						batteryLevel = (manufacturerSpecificData[14] & 0xff);
						isBatteryStatusEnable = true;
					}
				}
			} else if (deviceType == 60) {
				// Type 60 decodes like type 45. In its manufacturer data, the byte after the seven
				// skipped bytes is stored as Wi-Fi status, while enableGprsField is the flag
				// raised.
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
				// The hub check uses the MAC-derived name.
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
				// Types 68, 84 and 85 treat every advertisement-info bit as a flag. Bit field 2
				// follows setBitField2Value's order for association and uses bit 2 for
				// multi-password. The battery is service-data byte 1 when more than two bytes are
				// present.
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
				// The vision check uses the MAC-derived name.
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
				// Type 79 reads service data in nested length steps: battery at byte 1 (length
				// above 2), firmware at byte 4 (at least 5), a signed temperature byte at 5 (at
				// least 6) and light status at 6 (at least 7). A temperature byte of 0xF6 is -10,
				// which getTemperatureFloat reports as -1.0.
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
				// Type 81 works like type 79, but the temperature is the big-endian signed short
				// in bytes 5–6. For example, 0x00, 0xFA give 250, reported as 25.0.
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
				// Set unconditionally for type 81, unlike the name-based family checks in other
				// branches.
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
							temperature = ByteBuffer.wrap(new byte[]{mSmartDeviceModel.getServiceData()[5], mSmartDeviceModel.getServiceData()[6]}).getShort();
							isTemperatureSupported = true;
						}
					}
				}
			} else if (deviceType == 72) {
				// Type 72 decodes its flags and shared bit fields, then reads everything else from
				// fixed manufacturer-data offsets.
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
				// Four doors when multi-door is set, one door otherwise.
				smartDoorCount = isMultiDoorEnable ? 4 : 1;
				// A length of at least 19 guards indices 10–18; the high byte of the minute counter,
				// index 19, is read only when present.
				if(mSmartDeviceModel.getManufacturerSpecificData()!=null && mSmartDeviceModel.getManufacturerSpecificData().length >=19) {
					// Offsets 10 to 16 hold the battery, firmware, active GPRS status and four
					// signed cellular bytes.
					batteryLevel = mSmartDeviceModel.getManufacturerSpecificData()[10] & 0xff;
					isBatteryStatusEnable = true;
					firmwareVersion = Utils.getFirmwareVersion(mSmartDeviceModel.getManufacturerSpecificData()[11]);
					isFirmwareVersionSupported = true;
					activeGPRSStatus =  mSmartDeviceModel.getManufacturerSpecificData()[12] & 0xff;
					cellularRSSI = mSmartDeviceModel.getManufacturerSpecificData()[13] ;
					cellularRSRP = mSmartDeviceModel.getManufacturerSpecificData()[14] ;
					cellularSINR = mSmartDeviceModel.getManufacturerSpecificData()[15] ;
					cellularRSRQ = mSmartDeviceModel.getManufacturerSpecificData()[16] ;
					enableCellularField = true;
					// Byte 17 carries two nibbles: the low one for GPRS and the high one for
					// Wi-Fi; 0x21 gives GPRS 1 and Wi-Fi 2.
					gprsStatus = mSmartDeviceModel.getManufacturerSpecificData()[17] & 0x0f;
					wifiStatus = (mSmartDeviceModel.getManufacturerSpecificData()[17] &0xf0)>>4;
					enableWifiField = true;
					lastGprsActivityTimeInMinute = mSmartDeviceModel.getManufacturerSpecificData()[18] & 0xff;
					if (mSmartDeviceModel.getManufacturerSpecificData().length >= 20)
						lastGprsActivityTimeInMinute += (mSmartDeviceModel.getManufacturerSpecificData()[19] & 0xff) << 8;
					enableGprsField = true;
				}
			}  else if (deviceType == 53) {
				// Type 53 reads service data in nested steps, and byte 8 overwrites the
				// productionStatus taken from bit field 3. The cellular values need a service-data
				// length of at least 13, as reported by the scan record parser rather than by this
				// array.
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
							// The GPRS status byte is stored signed here, so a value above 127
							// becomes negative.
							gprsStatus = mSmartDeviceModel.getServiceData()[5];
							if(mSmartDeviceModel.getServiceData().length>=8) {
								lastGprsActivityTimeInMinute = (mSmartDeviceModel.getServiceData()[6] & 0xff);
								lastGprsActivityTimeInMinute += ((mSmartDeviceModel.getServiceData()[7] & 0xff) << 8);
								enableGprsField = true;
								if(mSmartDeviceModel.getServiceData().length>=9) {
									productionStatus = mSmartDeviceModel.getServiceData()[8];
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
				// Type 46 works like type 53 without the cellular block. Here productionStatus is
				// checked outside the minute-byte step.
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
				// Any other device type uses the advertised name, not a MAC-derived one, for the
				// family flags and the serial prefix. The type resolved from that prefix chooses
				// which service-data block below applies, and each block needs the service data to
				// be keyed by SERVICE_UUID_9E83.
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
				// The prefix, type and server name come from the advertised name.
				generateSerialNumberPrefix(context, name, mSmartDeviceModel);
				int serviceDataUuid = model.getScanRecordParsing().getServiceDataUuid();
				if (getSmartDeviceType() == SmartDeviceType.StockSensor || getSmartDeviceType() == SmartDeviceType.StockSensorIR) {
					if (serviceDataUuid == SmartDeviceConfig.SERVICE_UUID_9E83) {
						byte[] serviceDataUUID = model.getScanRecordParsing().getServiceDataUUID(serviceDataUuid);
						if (serviceDataUUID != null) {
							BinaryReader reader = new BinaryReader(serviceDataUUID);
							// Byte 0 holds flags (bit 0 stock event, bit 4 door, bit 5 AON
							// switch), bytes 1–2 are skipped, and byte 3 carries the voltage in
							// its upper six bits: ((0x4C >> 2) + 18) / 10 = 3.7 V.
							byte data0 = (byte) reader.read();
							isStockEventAvailable = isBitSet(data0, 0);
							door1OpenStatus = isBitSet(data0, 4);
							standByControlStatus = isBitSet(data0, 5);
							// 0  Event in Fifo
							// 4  Door input state
							// 5  AON Switch
							reader.read();
							reader.read();
							stockSensorBatteryVoltage = ((reader.read() >> 2) + 18) / 10.0F;
							// Each sensor slot is one value byte followed by a two-byte distance.
							// Value N sits at index 1 + 3N with its distance right after. A
							// 10-byte payload therefore fills sensors 1 and 2, sets boxWidthCount
							// to 2, and leaves sensors 3–5 at -1.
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

				// SmartShelf needs at least 7 service-data bytes. The bottle count is byte 1 and
				// the distance is little-endian in bytes 2–3, so 0xE8, 0x03 give 1000 mm.
				if (getSmartDeviceType() == SmartDeviceType.SmartShelf) {
					if (model.getScanRecordParsing().getLengthOfServiceData() >= 7 && serviceDataUuid == SmartDeviceConfig.SERVICE_UUID_9E83) {
						byte[] serviceDataUUID = model.getScanRecordParsing().getServiceDataUUID(serviceDataUuid);
						noOfBottle = (serviceDataUUID[1] & 0xff);
						SmartShelfDistanceInMM = ((serviceDataUUID[2] & 0xff) | ((serviceDataUUID[3] & 0xff) << 8));
					}
				}
				// Tag, beacon and vision types share one nested layout: battery at byte 1, bit
				// field 2 at byte 2, bit field 3 at byte 3, firmware at 4, signed temperature at 5
				// and light status at 6. Each is read only when the array reaches that index.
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
					if (serviceDataUuid == SmartDeviceConfig.SERVICE_UUID_9E83) {
						byte[] serviceDataUUID = model.getScanRecordParsing().getServiceDataUUID(serviceDataUuid);
						isBatteryStatusEnable = true;
						batteryLevel = serviceDataUUID[1] & 0xff;
						if (serviceDataUUID.length >= 3) {
							// These bytes go through the shared decoders, so the door, association
							// and battery-voltage fields come out as in the numeric branches.
							setBitField2Value(serviceDataUUID[2]);
							if (serviceDataUUID.length >= 4) {
								setBitField3Value(serviceDataUUID[3]);
								if (serviceDataUUID.length >= 5) {
									firmwareVersion = Utils.getFirmwareVersion(serviceDataUUID[4]);
									isFirmwareVersionSupported = true;
									if (serviceDataUUID.length >= 6) {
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
				// Hub and gateway types need at least 7 service-data bytes: GPRS status at byte 1,
				// minutes at bytes 2–3 (low first), and bit field 2 at byte 5; byte 4 is not read.
				// SmartHub4G and TemperatureGateway add the active GPRS status and four signed
				// cellular values from bytes 6–10 when the length is at least 11.
				if (getSmartDeviceType() == SmartDeviceType.SmartHub2G|| getSmartDeviceType() == SmartDeviceType.SmartHub3G|| getSmartDeviceType() == SmartDeviceType.SmartHubCATM
						|| getSmartDeviceType() == SmartDeviceType.TemperatureGateway||getSmartDeviceType() == SmartDeviceType.SmartHub4G || getSmartDeviceType() == SmartDeviceType.StockGateway) {
					if (model.getScanRecordParsing().getLengthOfServiceData() >= 7 && serviceDataUuid == SmartDeviceConfig.SERVICE_UUID_9E83) {
						byte[] serviceDataUUID = model.getScanRecordParsing().getServiceDataUUID(serviceDataUuid);
						gprsStatus = serviceDataUUID[1] & 0xff;
						lastGprsActivityTimeInMinute = ((serviceDataUUID[2] & 0xff) | ((serviceDataUUID[3] & 0xff) << 8));
						enableGprsField = true;
						// Byte 5 goes through setBitField2Value, so hubs report association and
						// door 2/3 state like the other types.
						setBitField2Value(serviceDataUUID[5]);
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
					// For a StockGateway, bytes 6 and 7 are read instead as unsigned RSSI and
					// bit-error values.
					if( getSmartDeviceType() == SmartDeviceType.StockGateway
							&& model.getScanRecordParsing().getLengthOfServiceData()>=11 && serviceDataUuid == SmartDeviceConfig.SERVICE_UUID_9E83){
						byte[]  serviceDataUUID = model.getScanRecordParsing().getServiceDataUUID(serviceDataUuid);
						gprsRssi = serviceDataUUID[6] & 0xff;
						gprsBitError = serviceDataUUID[7] & 0xff;
					}
				}
			}



		} catch (Exception e) {
			// Any failure is only logged, so construction finishes and the object keeps whatever
			// was set before the exception.
			MyBugfender.Log.e("SmartDevice",e);
		}

	}


    /**
     * Maps a serial prefix to smartDeviceType by exact, case-sensitive equality with each type's
     * prefix, taking the first match. It then checks just the first six characters against four
     * more types, and a match there overrides the first result. With no match, smartDeviceType is
     * left unchanged; an empty input does nothing.
     */
    private void findSmartDeviceType(String serialNumber, SmartDeviceModel smartDeviceModel) {
        try {
            if (!TextUtils.isEmpty(serialNumber)) {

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
                // substring(0, 6) stays in range because the prefix passed in is longer than six
                // characters. A shorter string would throw, and the exception would be logged.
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
            // Logged under the runtime class name, which is always "SmartDevice" because the class
            // is final.
            MyBugfender.Log.e(getClass().getSimpleName(), e);
        }
    }

    public boolean isHealthEventAvailable() {
        return healthEventAvailable;
    }

    /**
     * Returns pictureAvailable, which most numeric branches set to false.
     */
    public boolean isImageDataAvailable() {
        return pictureAvailable;
    }

    public boolean isMotionEventAvailable() {
        return motionEventAvailable;
    }

    public Boolean isTakePictureEnable() {
        return takePictureEnable;
    }

    /**
     * door1OpenStatus comes, depending on the type, from an alarm-status bit (2, 4 or 7),
     * advertisement-info bit 4, bit field 2, or stock-sensor service-data byte 0.
     */
    public boolean isDoorOpen() {
        return this.door1OpenStatus;
    }

    public Boolean isStandByControlStatus() {
        return standByControlStatus;
    }

    public Boolean isPowerStatus() {
        return this.powerStatus;
    }

    public boolean isCommunicationOkay() {
        return isComOkay;
    }

    /**
     * Only some branches assign doorTimeout; the rest keep the earlier value.
     */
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

    public boolean isDissociated() {
        return isDissociated;
    }

    public boolean isMultiPasswordEnable() {
        return isMultiPasswordEnable;
    }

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

    public boolean isBitField3Supported() {
        return isBitField3Supported;
    }

    public boolean isBitField4Supported() {
        return isBitField4Supported;
    }

    public boolean isInDeepSleep() {
        return this.isInDeepSleep;
    }

    public boolean isTemperatureSensorFaulty() {
        return isTemperatureSensorFaulty;
    }

    /**
     * Returns the stored password, or DefaultPassword.PD_DEFAULT's password when the stored one is
     * null or empty.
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
     * Sorts batteryLevel into bands: above 75 Excellent, 51–75 Good, 26–50 Fair, 0–25 Poor. For
     * example, 60 gives "GoodHealth". A negative level matches no band, and the initial string is
     * returned.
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
     * temperature holds tenths, so 253 gives 25.3; zero returns 0.0 straight away.
     */
    public float getTemperatureFloat() {
        if (temperature == 0)
            return 0.0f;
        return (float) temperature / 10.0f;
    }

    public int getTemperature() {
        return temperature;
    }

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

    /**
     * These values are meaningful only when getEnableGprsField or getEnableWifiField is true for
     * the current parse.
     */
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

    /**
     * Little-endian two-byte value in most branches, up to 65535.
     */
    public int getLastGprsActivityTimeInMinute() {
        return lastGprsActivityTimeInMinute;
    }

    public void setLastGprsActivityTimeInMinute(int lastGprsActivityTimeInMinute) {
        this.lastGprsActivityTimeInMinute = lastGprsActivityTimeInMinute;
    }

    /**
     * Returns 0 when no model is attached, which reads as every flag clear.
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
     * Lets callers override the resolved type directly; it accepts any SmartDeviceType.
     */
    public void setBrivotecSmartDeviceType(SmartDeviceType smartDeviceType) {
        this.smartDeviceType = smartDeviceType;
    }

    /**
     * Returns 0 when no type has been resolved.
     */
    public int getSmartDeviceTypeId() {
        int smartDeviceTypeId = 0;
        SmartDeviceType smartDeviceType = getSmartDeviceType();
        if (smartDeviceType != null) {
            smartDeviceTypeId = smartDeviceType.getSmartDeviceTypeId();
        }
        return smartDeviceTypeId;
    }

    /**
     * Walks the SmartDeviceType constants for the first one whose prefix matches
     * SerialNumberPrefix, ignoring case, and returns its device-type name. It returns null when
     * nothing matches.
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
     * Delegates to the library's descriptor for a distance in meters.
     */
    public String getRSSIRange(double meters) {
        return IBeaconUtils.getDistanceDescriptor(meters).toString();
    }

    /**
     * Uses the calibrated TX power stored in app preferences, with the base class's
     * running-average RSSI, rather than the iBeacon's own value.
     */
    public double getDistanceInMeter(Context context) {
        int txPowerValue = SPreferences.getCalibratedTXPower(context);
        return getDistanceInMeter(txPowerValue);
    }

    private double getDistanceInMeter(int txPower) {
        return IBeaconUtils.calculateAccuracy(txPower, getRunningAverageRssiAccurate());
    }

    public String getSerialNumberPrefix() {
        return SerialNumberPrefix;
    }

    public Integer getHardwareMajor() {
        return hwMajor;
    }

    public Integer getHardwareMinor() {
        return hwMinor;
    }

    /**
     * hwMajor 3 and hwMinor 1 give 3.1. A minor of 10 or more carries into the integer part.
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
     * True when either the health flag or the motion flag from the last parse is set.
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
     * Finds the type name for a serial or MAC. The first whitelist row whose SerialNumber or
     * MacAddress equals the value supplies a type id; otherwise the first unassigned-device row
     * does. That id then selects a row in the type table. Returns null when nothing matches or on
     * any exception. If neither table knows the device, the type table is queried with id 0.
     */
    private synchronized final String getSmartDeviceServerName(final Context context, String serialNumber) {
        try {
            int smartDeviceTypeId = 0;
            // Bound arguments; serialNumber + "" turns a null into the string "null".
            List<SqLiteWhiteListDeviceModel> sqLiteWhiteListDeviceModels =
                    new SqLiteWhiteListDeviceModel().load(context.getApplicationContext(), "SerialNumber = ? OR MacAddress = ?", new String[]{serialNumber + "", serialNumber + ""});
            if ((sqLiteWhiteListDeviceModels != null && sqLiteWhiteListDeviceModels.size() > 0)) {
                SqLiteWhiteListDeviceModel sqLiteWhiteListDeviceModel = sqLiteWhiteListDeviceModels.get(0);
                if (sqLiteWhiteListDeviceModel != null) {
                    smartDeviceTypeId = sqLiteWhiteListDeviceModel.getSmartDeviceTypeId();
                }
            }
            if (smartDeviceTypeId == 0) {
                // This load takes no argument array, so the value is quoted into the clause with
                // DatabaseUtils.sqlEscapeString. That call wraps it in single quotes and doubles
                // any quote inside it.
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
            // The id is an int, so formatting it into the clause needs no quoting.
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
        // Counts commands for this device's MAC, with colons removed, whose ExecutedAt is 0; any
        // count above zero returns true. A null context or a query error returns false.
        try {
            if (context != null) {
                final SqLiteDeviceCommand sqLiteDeviceCommand = new SqLiteDeviceCommand();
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
        try {
            if (context != null) {
                // Matches by MAC address, or by the current name as the serial. A null name
                // becomes the string "null" through concatenation.
                final String whereClause = " MacAddress = ? OR SerialNumber = ?";
                List<SqLiteWhiteListDeviceModel> whiteListDeviceModels = new SqLiteWhiteListDeviceModel().load(context, whereClause, new String[]{getAddress(), getName() + ""});
                if (whiteListDeviceModels != null && whiteListDeviceModels.size() > 0)
                    return true;
            }
        } catch (Exception e) {
            MyBugfender.Log.e("SmartDevice", e);
        }
        return false;
    }

    /**
     * Looks up the serial for a MAC in the whitelist first. If the whitelist gives null or empty,
     * it tries the unassigned-device table. Returns null if neither has the MAC or a query throws.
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


    // Reads the manufacturer data (and, for some types, the service data) of the scan record and
    // fills a Sollatek device model according to the device type.
    private void parseAdvertisement(SmartDeviceModel model) {
        // A null model is ignored. The manufacturer data is read in order: six skipped bytes, two
        // type bytes, then a body that depends on the type. If the body is shorter than the reads
        // expect, the reader throws, the exception is logged, and no controller model is stored,
        // so the SmartDeviceModel keeps any earlier one.
        if (model != null) {
            try {
                int manufacturerId = model.getScanRecordParsing().getManufacturerId();
                byte[] manufacturerSpecificData = model.getScanRecordParsing().getManufacturerSpecificData(manufacturerId);
                BinaryReader binaryReader = new BinaryReader(manufacturerSpecificData);
                // Skip the leading six bytes
                binaryReader.readByteArray(6);
                // These two bytes are consumed to reach the body. The branch is chosen by
                // model.getDeviceType(), not by these values.
                int deviceTypeId = binaryReader.read();
                int enhancedDeviceTypeId = binaryReader.read();
                // Only the member for the matched type is set. A type with no branch still stores
                // an empty SollatekDeviceModel.
                SollatekDeviceModel sollatekDeviceModel = new SollatekDeviceModel();
                // Type 7 reads two two-byte probe temperatures, then two alarm bytes whose set
                // bits are summed into the alarm count. After that comes a status word whose low
                // byte holds relay bits 0–2 and the operation status in its upper nibble.
                if (model.getDeviceType() == 7) {
                    SollatekGBR1 sollatekGBR1 = new SollatekGBR1();
                    sollatekGBR1.setProbOneTemp(binaryReader.readTwoByteShort());
                    sollatekGBR1.setProbTwoTemp(binaryReader.readTwoByteShort());
                    byte alarmVersion1 = (byte) binaryReader.read();
                    byte alarmVersin2 = (byte) binaryReader.read();
                    byte combinedAlarmVersion = (byte) Utils.combineToBytes(alarmVersion1, alarmVersin2);
                    sollatekGBR1.setAlarmCount(Utils.countBits(alarmVersion1) + Utils.countBits(alarmVersin2));
                    boolean isProbOneFaulty = BinaryReader.isBitSet(alarmVersion1, 0);
                    boolean isProbeTwoFaulty = BinaryReader.isBitSet(alarmVersion1, 1);
                    boolean isDoorOpen = BinaryReader.isBitSet(alarmVersion1, 2);
                    sollatekGBR1.setProbOneFaulty(isProbOneFaulty);
                    sollatekGBR1.setProbTwoFaulty(isProbeTwoFaulty);
                    sollatekGBR1.setDoorOpen(isDoorOpen);
                    // Casting the word to byte keeps its low eight bits. Example 0x35: compressor
                    // on (bit 0), fan off (bit 1), heater on (bit 2), and operation status (0x30
                    // >> 4) = 3.
                    byte statusAlarm1 = (byte) binaryReader.readWord();
                    boolean isCompressorOn = BinaryReader.isBitSet(statusAlarm1, 0);
                    boolean isFanOn = BinaryReader.isBitSet(statusAlarm1, 1);
                    boolean isHeaterOn = BinaryReader.isBitSet(statusAlarm1, 2);
                    sollatekGBR1.setCompressorStatus(isCompressorOn);
                    sollatekGBR1.setHeaterStatus(isHeaterOn);
                    sollatekGBR1.setFanStatus(isFanOn);
                    int statValue = (statusAlarm1 & 0xf0) >> 4;
                    String operStatus = Utils.getOperationStatusValue(smartDeviceType, statValue);
                    sollatekGBR1.setOperationStatus(operStatus);
                    sollatekDeviceModel.setSollatekGBR1(sollatekGBR1);
                } else if (model.getDeviceType() == 6) {
                    // Type 6 reads two signed 16-bit temperatures and two more two-byte readings
                    // kept only as their low byte. Then come an input-voltage byte, two alarm
                    // bytes, a mode byte and a relay byte.
                    SollatekGBR3 sollatekGBR3 = new SollatekGBR3();
                    sollatekGBR3.setRegulationTemp((short) binaryReader.readShort());
                    sollatekGBR3.setDefrostTemp((short) binaryReader.readShort());
                    // The (byte) cast keeps only the low eight bits of the two-byte value, so
                    // condenser and ambient readings fall within -128..127.
                    sollatekGBR3.setCondenserProbTemp((byte) binaryReader.readShort());
                    sollatekGBR3.setAmbientProbTemp((byte) binaryReader.readShort());
                    sollatekGBR3.setInputVoltage(binaryReader.read());
                    byte alarm1 = (byte) binaryReader.read();
                    boolean isRegulationFaulty = BinaryReader.isBitSet(alarm1, 0);
                    boolean isDefrostFaulty = BinaryReader.isBitSet(alarm1, 1);
                    boolean isCondenserFaulty = BinaryReader.isBitSet(alarm1, 2);
                    boolean isAmbientFaulty = BinaryReader.isBitSet(alarm1, 3);
                    boolean isDoorOpen = BinaryReader.isBitSet(alarm1, 4);
                    boolean isDoorAlarm = BinaryReader.isBitSet(alarm1, 5);
                    boolean isDoorMalfunction = BinaryReader.isBitSet(alarm1, 6);
                    boolean isRefrigerationFaulty = BinaryReader.isBitSet(alarm1, 7);
                    sollatekGBR3.setRegulationFaulty(isRegulationFaulty);
                    sollatekGBR3.setDefrostFaulty(isDefrostFaulty);
                    sollatekGBR3.setCondenserFaulty(isCondenserFaulty);
                    sollatekGBR3.setAmbientFaulty(isAmbientFaulty);
                    sollatekGBR3.setDoorOpen(isDoorOpen);
                    sollatekGBR3.setDoorAlarm(isDoorAlarm);
                    sollatekGBR3.setDoorMalfunction(isDoorMalfunction);
                    sollatekGBR3.setRefrigerationFaulty(isRefrigerationFaulty);
                    byte alarm2 = (byte) binaryReader.read();
                    boolean isInputVoltHigh = BinaryReader.isBitSet(alarm2, 0);
                    boolean isInputVoltLow = BinaryReader.isBitSet(alarm2, 1);
                    boolean isDefrost = BinaryReader.isBitSet(alarm2, 2);
                    boolean isCondenserTempHigh = BinaryReader.isBitSet(alarm2, 3);
                    boolean isCondenserTempLow = BinaryReader.isBitSet(alarm2, 4);
                    boolean isPowerAlarm = BinaryReader.isBitSet(alarm2, 5);
                    boolean isMovedOrTilted = BinaryReader.isBitSet(alarm2, 6);
                    boolean isCoolerDisabled = BinaryReader.isBitSet(alarm2, 7);
                    sollatekGBR3.setInputVoltageHigh(isInputVoltHigh);
                    sollatekGBR3.setInputVoltageLow(isInputVoltLow);
                    sollatekGBR3.setDefrost(isDefrost);
                    sollatekGBR3.setCondenserTempHigh(isCondenserTempHigh);
                    sollatekGBR3.setCondenserTempLow(isCondenserTempLow);
                    sollatekGBR3.setPowerCut(isPowerAlarm);
                    sollatekGBR3.setMovedOrTilted(isMovedOrTilted);
                    sollatekGBR3.setCoolerDisabled(isCoolerDisabled);
                    // The alarm count is the number of set bits across both alarm bytes; for
                    // example, 0x11 and 0x01 give 3.
                    int alarmCount = Utils.countBits(alarm1) + Utils.countBits(alarm2);
                    sollatekGBR3.setAlarmCount(alarmCount);
                    // In the mode byte, the low two bits choose the mode text, bit 2 chooses night
                    // or day, and bits 3–7 give the operation status. Example 0x4D: mode 1 gives
                    // "- ECO", bit 2 gives "- Night Mode", and (0x4D >> 3) & 0x1F = 9. The result
                    // is "- ECO- Night Mode- " followed by the lookup text for 9.
                    byte byte3 = (byte) binaryReader.read();
                    StringBuilder operationStatus = new StringBuilder();
                    byte opMode = (byte) (byte3 & 0x03);
                    if (opMode == 0) {
                        operationStatus.append("- Normal");
                    } else if (opMode == 1) {
                        operationStatus.append("- ECO");
                    } else if (opMode == 0x0A) {
                        operationStatus.append("- Superfrost");
                    }
                    operationStatus.append(BinaryReader.isBitSet(byte3, 2) ? "- Night Mode" : "- Day Mode");
                    // Masking with 0xff first stops sign extension when bit 7 is set, and & 0x1F
                    // keeps the five status bits.
                    int opStatus = ((byte3 & 0xff) >> 3) & 0x1F;
                    operationStatus.append("- ").append(Utils.getOperationStatusValue(smartDeviceType, opStatus));
                    sollatekGBR3.setOperationStatus(operationStatus.toString());
                    // Relay byte: bits 0–4 are the compressor, evaporator, condenser, lights and
                    // heater.
                    byte byte4 = (byte) binaryReader.read();
                    boolean isCompressorOn = BinaryReader.isBitSet(byte4, 0);
                    boolean isEvaporatorOn = BinaryReader.isBitSet(byte4, 1);
                    boolean isCondenserOn = BinaryReader.isBitSet(byte4, 2);
                    boolean isLightsOn = BinaryReader.isBitSet(byte4, 3);
                    boolean isHeaterOn = BinaryReader.isBitSet(byte4, 4);
                    sollatekGBR3.setCompressorIsOn(isCompressorOn);
                    sollatekGBR3.setEvaporatorIsOn(isEvaporatorOn);
                    sollatekGBR3.setCondenserIsOn(isCondenserOn);
                    sollatekGBR3.setLightsIsOn(isLightsOn);
                    sollatekGBR3.setHeaterIsOn(isHeaterOn);
                    sollatekDeviceModel.setSollatekGBR3(sollatekGBR3);
                } else if (model.getDeviceType() == 2) {
                    // Type 2 is like type 7, but each alarm pair and each status pair is first
                    // merged with Utils.combineToBytes (second byte first) and cast to a byte
                    // before its bits are read.
                    SollatekGBR4 sollatekGBR4 = new SollatekGBR4();
                    sollatekGBR4.setProbOneTemp(binaryReader.readTwoByteShort());
                    sollatekGBR4.setProbTwoTemp(binaryReader.readTwoByteShort());
                    byte alarmVal1 = (byte) binaryReader.read();
                    byte alarmVal2 = (byte) binaryReader.read();
                    byte combinedAlarmVals = (byte) Utils.combineToBytes(alarmVal2, alarmVal1);
                    sollatekGBR4.setAlarmCount(Utils.countBits(combinedAlarmVals));
                    boolean isPr1Faulty = BinaryReader.isBitSet(combinedAlarmVals, 0);
                    boolean isPr2Faulty = BinaryReader.isBitSet(combinedAlarmVals, 1);
                    boolean isDoorOpen = BinaryReader.isBitSet(combinedAlarmVals, 2);
                    sollatekGBR4.setProb1Faulty(isPr1Faulty);
                    sollatekGBR4.setProb2Faulty(isPr2Faulty);
                    sollatekGBR4.setDoorOpen(isDoorOpen);
                    byte stat1 = (byte) binaryReader.read();
                    byte stat2 = (byte) binaryReader.read();
                    byte conbinedStatus = (byte) Utils.combineToBytes(stat2, stat1);
                    boolean compressorStatus = BinaryReader.isBitSet(conbinedStatus, 0);
                    boolean heaterStatus = BinaryReader.isBitSet(conbinedStatus, 1);
                    boolean fanStatus = BinaryReader.isBitSet(conbinedStatus, 2);
                    boolean lightStatus = BinaryReader.isBitSet(conbinedStatus, 3);
                    sollatekGBR4.setCompressorStatus(compressorStatus);
                    sollatekGBR4.setHeaterStatus(heaterStatus);
                    sollatekGBR4.setFanStatus(fanStatus);
                    sollatekGBR4.setLightStatus(lightStatus);
                    int opStat = (conbinedStatus & 0xf0) >> 4;
                    String operationStatus = Utils.getOperationStatusValue(smartDeviceType, opStat);
                    sollatekGBR4.setOperationStatus(operationStatus);
                    sollatekDeviceModel.setSollatekGBR4(sollatekGBR4);
                } else if (model.getDeviceType() == 5) {
                    // Type 5 follows the type 6 layout, without decoding alarm1 bit 7; the
                    // lock-down bit goes to setCoolerDisabledInLockDown.
                    SollatekFFMB sollatekFFMB = new SollatekFFMB();
                    sollatekFFMB.setRegulationTemp((short) binaryReader.readShort());
                    sollatekFFMB.setDefrostTemp((short) binaryReader.readShort());
                    sollatekFFMB.setCondenserProbTemp((byte) binaryReader.readShort());
                    sollatekFFMB.setAmbientProbTemp((byte) binaryReader.readShort());
                    sollatekFFMB.setInputVoltage(binaryReader.read());
                    byte alarm1 = (byte) binaryReader.read();
                    boolean isRegulationFaulty = BinaryReader.isBitSet(alarm1, 0);
                    boolean isDefrostFaulty = BinaryReader.isBitSet(alarm1, 1);
                    boolean isCondenserFaulty = BinaryReader.isBitSet(alarm1, 2);
                    boolean isAmbientFaulty = BinaryReader.isBitSet(alarm1, 3);
                    boolean isDoorOpen = BinaryReader.isBitSet(alarm1, 4);
                    boolean isDoorAlarm = BinaryReader.isBitSet(alarm1, 5);
                    boolean isDoorMalfunction = BinaryReader.isBitSet(alarm1, 6);
                    sollatekFFMB.setRegulationFaulty(isRegulationFaulty);
                    sollatekFFMB.setDefrostFaulty(isDefrostFaulty);
                    sollatekFFMB.setCondenserFaulty(isCondenserFaulty);
                    sollatekFFMB.setAmbientFaulty(isAmbientFaulty);
                    sollatekFFMB.setDoorOpen(isDoorOpen);
                    sollatekFFMB.setDoorAlarm(isDoorAlarm);
                    sollatekFFMB.setDoorMalfunction(isDoorMalfunction);
                    byte alarm2 = (byte) binaryReader.read();
                    boolean isInputVoltHigh = BinaryReader.isBitSet(alarm2, 0);
                    boolean isInputVoltLow = BinaryReader.isBitSet(alarm2, 1);
                    boolean isDefrost = BinaryReader.isBitSet(alarm2, 2);
                    boolean isCondenserTempHigh = BinaryReader.isBitSet(alarm2, 3);
                    boolean isCondenserTempLow = BinaryReader.isBitSet(alarm2, 4);
                    boolean isPowerAlarm = BinaryReader.isBitSet(alarm2, 5);
                    boolean isMovedOrTilted = BinaryReader.isBitSet(alarm2, 6);
                    boolean isCoolerDisabled = BinaryReader.isBitSet(alarm2, 7);
                    sollatekFFMB.setInputVoltageHigh(isInputVoltHigh);
                    sollatekFFMB.setInputVoltageLow(isInputVoltLow);
                    sollatekFFMB.setCondenserTempHigh(isCondenserTempHigh);
                    sollatekFFMB.setCondenserTempLow(isCondenserTempLow);
                    sollatekFFMB.setDefrost(isDefrost);
                    sollatekFFMB.setPowerCut(isPowerAlarm);
                    sollatekFFMB.setMovedOrTilted(isMovedOrTilted);
                    sollatekFFMB.setCoolerDisabledInLockDown(isCoolerDisabled);
                    int alarmCount = Utils.countBits(alarm1) + Utils.countBits(alarm2);
                    sollatekFFMB.setAlarmCount(alarmCount);
                    byte byte3 = (byte) binaryReader.read();
                    byte opMode = (byte) (byte3 & 0x03);
                    int opStat = ((byte3 & 0xff) >> 3) & 0x1F;
                    StringBuilder operationStatus = new StringBuilder();
                    if (opMode == 0) {
                        operationStatus.append("- Normal");
                    } else if (opMode == 1) {
                        operationStatus.append("- ECO");
                    } else if (opMode == 0x0A) {
                        operationStatus.append("- Superfrost");
                    }
                    operationStatus.append(BinaryReader.isBitSet(byte3, 2) ? "- Night Mode" : "- Day Mode");
                    operationStatus.append("- ").append(Utils.getOperationStatusValue(smartDeviceType, opStat));
                    sollatekFFMB.setOperationStatus(operationStatus.toString());
                    byte byte4 = (byte) binaryReader.read();
                    boolean isCompressorOn = BinaryReader.isBitSet(byte4, 0);
                    boolean isEvaporatorOn = BinaryReader.isBitSet(byte4, 1);
                    boolean isCondenserOn = BinaryReader.isBitSet(byte4, 2);
                    boolean isLightsOn = BinaryReader.isBitSet(byte4, 3);
                    boolean isHeaterOn = BinaryReader.isBitSet(byte4, 4);
                    sollatekFFMB.setCompressorIsOn(isCompressorOn);
                    sollatekFFMB.setEvaporatorIsOn(isEvaporatorOn);
                    sollatekFFMB.setCondenserIsOn(isCondenserOn);
                    sollatekFFMB.setLightsIsOn(isLightsOn);
                    sollatekFFMB.setHeaterIsOn(isHeaterOn);
                    sollatekDeviceModel.setSollatekFFMB(sollatekFFMB);
                } else if (model.getDeviceType() == 8) {
                    // Type 8 adds accelerometer axes from the SERVICE_UUID_9E83 service data to
                    // the type 6 layout.
                    SollatekFFM2BB sollatekFFM2BB = new SollatekFFM2BB();
                    // First read the accelerometer values
                    byte[] serviceData = model.getScanRecordParsing().getServiceDataUUID(SmartDeviceConfig.SERVICE_UUID_9E83);
                    // Check if there is a parsed service data with key=0x9E83 and if that res not null (meaning has data)
                    if (serviceData != null) {
                        // A separate reader is used so that the manufacturer-data reader's
                        // position does not move.
                        BinaryReader reader = new BinaryReader(serviceData);
                        short accelerometerX = (short) reader.readShort(); // 2 bytes
                        short accelerometerY = (short) reader.readShort(); // 2 bytes
                        short accelerometerZ = (short) reader.readShort(); // 2 bytes
                        // set the accelerometer values
                        sollatekFFM2BB.setAccelerometerX(accelerometerX);
                        sollatekFFM2BB.setAccelerometerY(accelerometerY);
                        sollatekFFM2BB.setAccelerometerZ(accelerometerZ);
                        sollatekFFM2BB.setAccelerometerDataAvailable(true);

                    } else {
                        // if not mark that the device does not have accerometer datas
                        sollatekFFM2BB.setAccelerometerDataAvailable(false);
                    }
                    sollatekFFM2BB.setRegulationTemp((short) binaryReader.readShort()); // 2 bytes
                    sollatekFFM2BB.setDefrostTemp((short) binaryReader.readShort()); // 2 bytes
                    sollatekFFM2BB.setCondenserProbTemp((byte) binaryReader.readShort()); // 2 bytes
                    sollatekFFM2BB.setAmbientProbTemp((byte) binaryReader.readShort()); // 2 bytes
                    sollatekFFM2BB.setInputVoltage(binaryReader.read()); // 1 byte
                    byte alarm1 = (byte) binaryReader.read(); // 1 byte
                    boolean isRegulationFaulty = BinaryReader.isBitSet(alarm1, 0);
                    boolean isDefrostFaulty = BinaryReader.isBitSet(alarm1, 1);
                    boolean isCondenserFaulty = BinaryReader.isBitSet(alarm1, 2);
                    boolean isAmbientFaulty = BinaryReader.isBitSet(alarm1, 3);
                    boolean isDoorOpen = BinaryReader.isBitSet(alarm1, 4);
                    boolean isDoorAlarm = BinaryReader.isBitSet(alarm1, 5);
                    boolean isDoorMalfunction = BinaryReader.isBitSet(alarm1, 6);
                    boolean isRefrigerationFaulty = BinaryReader.isBitSet(alarm1, 7);
                    sollatekFFM2BB.setRegulationFaulty(isRegulationFaulty);
                    sollatekFFM2BB.setDefrostFaulty(isDefrostFaulty);
                    sollatekFFM2BB.setCondenserFaulty(isCondenserFaulty);
                    sollatekFFM2BB.setAmbientFaulty(isAmbientFaulty);
                    sollatekFFM2BB.setDoorOpen(isDoorOpen);
                    sollatekFFM2BB.setDoorAlarm(isDoorAlarm);
                    sollatekFFM2BB.setDoorMalfunction(isDoorMalfunction);
                    sollatekFFM2BB.setRefrigerationFaulty(isRefrigerationFaulty);
                    byte alarm2 = (byte) binaryReader.read();
                    boolean isInputVoltageHigh = BinaryReader.isBitSet(alarm2, 0);
                    boolean isInputVoltageLow = BinaryReader.isBitSet(alarm2, 1);
                    boolean isDefrost = BinaryReader.isBitSet(alarm2, 2);
                    boolean isCondenserTempHigh = BinaryReader.isBitSet(alarm2, 3);
                    boolean isCondenserTempLow = BinaryReader.isBitSet(alarm2, 4);
                    boolean isPowerCut = BinaryReader.isBitSet(alarm2, 5);
                    boolean isMovedOrTilted = BinaryReader.isBitSet(alarm2, 6);
                    boolean isCoolDisabledLocK = BinaryReader.isBitSet(alarm2, 7);
                    sollatekFFM2BB.setInputVoltageHigh(isInputVoltageHigh);
                    sollatekFFM2BB.setInputVoltageLow(isInputVoltageLow);
                    sollatekFFM2BB.setCondenserTempHigh(isCondenserTempHigh);
                    sollatekFFM2BB.setCondenserTempLow(isCondenserTempLow);
                    sollatekFFM2BB.setDefrost(isDefrost);
                    sollatekFFM2BB.setPowerCut(isPowerCut);
                    sollatekFFM2BB.setMovedOrTitled(isMovedOrTilted);
                    sollatekFFM2BB.setCoolerDisabledLockDownMode(isCoolDisabledLocK);
                    byte byte3 = (byte) binaryReader.read(); // Byte 19
                    byte opMode = (byte) (byte3 & 0x03);
                    int opStat = (byte3 & 0xff) >> 3 & 0x1F;
                    StringBuilder operationStatus = new StringBuilder();
                    if (opMode == 0) {
                        operationStatus.append("- Normal");
                    } else if (opMode == 1) {
                        operationStatus.append("- ECO");
                    } else if (opMode == 0x0A) {
                        operationStatus.append("- Superfrost");
                    }
                    operationStatus.append(BinaryReader.isBitSet(byte3, 2) ? "- Night Mode" : "- Day Mode");
                    operationStatus.append("- ").append(Utils.getOperationStatusValue(smartDeviceType, opStat));
                    sollatekFFM2BB.setOperationStatus(operationStatus.toString());
                    // Operation status 19 marks a remote shutdown
                    sollatekFFM2BB.setRemoteShutdown(opStat == 19);

                    byte byte4 = (byte) binaryReader.read();
                    boolean isCompressorOn = BinaryReader.isBitSet(byte4, 0);
                    boolean isEvaporatorOn = BinaryReader.isBitSet(byte4, 1);
                    boolean isCondenserOn = BinaryReader.isBitSet(byte4, 2);
                    boolean isLightsOn = BinaryReader.isBitSet(byte4, 3);
                    boolean isHeaterOn = BinaryReader.isBitSet(byte4, 4);
                    sollatekFFM2BB.setCompressorIsOn(isCompressorOn);
                    sollatekFFM2BB.setEvaporatorIsOn(isEvaporatorOn);
                    sollatekFFM2BB.setCondenserIsOn(isCondenserOn);
                    sollatekFFM2BB.setLightsIsOn(isLightsOn);
                    sollatekFFM2BB.setHeaterIsOn(isHeaterOn);
                    sollatekFFM2BB.setAlarmCount(Utils.countBits(alarm1) + Utils.countBits(alarm2));
                    sollatekDeviceModel.setSollatekFFM2BB(sollatekFFM2BB);
                } else if (model.getDeviceType() == 95) {
                    // Type 95 uses type 8's layout plus a sixth byte whose bits 0 and 1 give
                    // lock-out and remote shutdown.
                    SollatekFFM4BB sollatekFFM4BB = new SollatekFFM4BB();
                    // First read the accelerometer values
                    byte[] serviceData = model.getScanRecordParsing().getServiceDataUUID(SmartDeviceConfig.SERVICE_UUID_9E83);
                    // Check if there is a parsed service data with key=0x9E83 and if that res not null (meaning has data)
                    if (serviceData != null) {
                        BinaryReader reader = new BinaryReader(serviceData);
                        short accelerometerX = (short) reader.readShort(); // 2 bytes
                        short accelerometerY = (short) reader.readShort(); // 2 bytes
                        short accelerometerZ = (short) reader.readShort(); // 2 bytes
                        // set the accelerometer values
                        sollatekFFM4BB.setAccelerometerX(accelerometerX);
                        sollatekFFM4BB.setAccelerometerY(accelerometerY);
                        sollatekFFM4BB.setAccelerometerZ(accelerometerZ);
                        sollatekFFM4BB.setAccelerometerDataAvailable(true);

                    } else {
                        // if not mark that the device does not have accerometer datas
                        sollatekFFM4BB.setAccelerometerDataAvailable(false);
                    }
                    sollatekFFM4BB.setRegulationTemp((short) binaryReader.readShort());
                    sollatekFFM4BB.setDefrostTemp((short) binaryReader.readShort());
                    sollatekFFM4BB.setCondenserProbTemp((byte) binaryReader.readShort());
                    sollatekFFM4BB.setAmbientProbTemp((byte) binaryReader.readShort());
                    sollatekFFM4BB.setInputVoltage(binaryReader.read());
                    byte alarm1 = (byte) binaryReader.read();
                    boolean isRegulationFaulty = BinaryReader.isBitSet(alarm1, 0);
                    boolean isDefrostFaulty = BinaryReader.isBitSet(alarm1, 1);
                    boolean isCondenserFaulty = BinaryReader.isBitSet(alarm1, 2);
                    boolean isAmbientFaulty = BinaryReader.isBitSet(alarm1, 3);
                    boolean isDoorOpen = BinaryReader.isBitSet(alarm1, 4);
                    boolean isDoorAlarm = BinaryReader.isBitSet(alarm1, 5);
                    boolean isDoorMalfunction = BinaryReader.isBitSet(alarm1, 6);
                    boolean isRefrigerationFaulty = BinaryReader.isBitSet(alarm1, 7);
                    sollatekFFM4BB.setRegulationFaulty(isRegulationFaulty);
                    sollatekFFM4BB.setDefrostFaulty(isDefrostFaulty);
                    sollatekFFM4BB.setCondenserFaulty(isCondenserFaulty);
                    sollatekFFM4BB.setAmbientFaulty(isAmbientFaulty);
                    sollatekFFM4BB.setDoorOpen(isDoorOpen);
                    sollatekFFM4BB.setDoorAlarm(isDoorAlarm);
                    sollatekFFM4BB.setDoorMalfunction(isDoorMalfunction);
                    sollatekFFM4BB.setRefrigerationFaulty(isRefrigerationFaulty);
                    byte alarm2 = (byte) binaryReader.read();
                    boolean isInputVoltageHigh = BinaryReader.isBitSet(alarm2, 0);
                    boolean isInputVoltageLow = BinaryReader.isBitSet(alarm2, 1);
                    boolean isDefrost = BinaryReader.isBitSet(alarm2, 2);
                    boolean isCondenserTempHigh = BinaryReader.isBitSet(alarm2, 3);
                    boolean isCondenserTempLow = BinaryReader.isBitSet(alarm2, 4);
                    boolean isPowerCut = BinaryReader.isBitSet(alarm2, 5);
                    boolean isMovedOrTilted = BinaryReader.isBitSet(alarm2, 6);
                    boolean isCoolDisabledLocK = BinaryReader.isBitSet(alarm2, 7);
                    sollatekFFM4BB.setInputVoltageHigh(isInputVoltageHigh);
                    sollatekFFM4BB.setInputVoltageLow(isInputVoltageLow);
                    sollatekFFM4BB.setCondenserTempHigh(isCondenserTempHigh);
                    sollatekFFM4BB.setCondenserTempLow(isCondenserTempLow);
                    sollatekFFM4BB.setDefrost(isDefrost);
                    sollatekFFM4BB.setPowerCut(isPowerCut);
                    sollatekFFM4BB.setMovedOrTitled(isMovedOrTilted);
                    sollatekFFM4BB.setCoolerDisabledLockDownMode(isCoolDisabledLocK);
                    byte byte3 = (byte) binaryReader.read(); // Byte 19
                    byte opMode = (byte) (byte3 & 0x03);
                    int opStat = (byte3 & 0xff) >> 3 & 0x1F;
                    StringBuilder operationStatus = new StringBuilder();
                    if (opMode == 0) {
                        operationStatus.append("- Normal");
                    } else if (opMode == 1) {
                        operationStatus.append("- ECO");
                    } else if (opMode == 0x0A) {
                        operationStatus.append("- Superfrost");
                    }
                    operationStatus.append(BinaryReader.isBitSet(byte3, 2) ? "- Night Mode" : "- Day Mode");
                    operationStatus.append("- ").append(Utils.getOperationStatusValue(smartDeviceType, opStat));
                    sollatekFFM4BB.setOperationStatus(operationStatus.toString());
                    byte byte4 = (byte) binaryReader.read();
                    boolean isCompressorOn = BinaryReader.isBitSet(byte4, 0);
                    boolean isEvaporatorOn = BinaryReader.isBitSet(byte4, 1);
                    boolean isCondenserOn = BinaryReader.isBitSet(byte4, 2);
                    boolean isLightsOn = BinaryReader.isBitSet(byte4, 3);
                    boolean isHeaterOn = BinaryReader.isBitSet(byte4, 4);
                    sollatekFFM4BB.setCompressorIsOn(isCompressorOn);
                    sollatekFFM4BB.setEvaporatorIsOn(isEvaporatorOn);
                    sollatekFFM4BB.setCondenserIsOn(isCondenserOn);
                    sollatekFFM4BB.setLightsIsOn(isLightsOn);
                    sollatekFFM4BB.setHeaterIsOn(isHeaterOn);
                    byte byte5 = (byte) binaryReader.read(); // Byte 21
                    boolean isCoolerDisabledLockOutMode = BinaryReader.isBitSet(byte5, 0);
                    boolean isRemoteShutdown = BinaryReader.isBitSet(byte5, 1);
                    sollatekFFM4BB.setCoolerDisabledLockOutMode(isCoolerDisabledLockOutMode);
                    sollatekFFM4BB.setRemoteShutdown(isRemoteShutdown);
                    // Alarm Cnt = bit 1s of both alarm bytes; the bits of byte 21 are not added
                    int faultBitCount = Utils.countBits(alarm1);
                    int alarmBitCount = Utils.countBits(alarm2);
                    Utils.countBits(byte5);
                    sollatekFFM4BB.setAlarmCount(faultBitCount + alarmBitCount);
                    sollatekDeviceModel.setSollatekFFM4BB(sollatekFFM4BB);
                } else if (model.getDeviceType() == 9) { // 0x09
                    // Type 9, like types 80, 11 and 69 below, uses the type 6 body with small
                    // differences in which alarm bits are decoded.
                    SollatekFFX sollatekFFX = new SollatekFFX();
                    sollatekFFX.setRegulationTemp((short) binaryReader.readShort()); // 2 bytes
                    sollatekFFX.setDefrostTemp((short) binaryReader.readShort()); // 2 bytes
                    sollatekFFX.setCondenserProbTemp((byte) binaryReader.readShort()); // 2 bytes
                    sollatekFFX.setAmbientProbTemp((byte) binaryReader.readShort()); // 2 bytes
                    sollatekFFX.setInputVoltage(binaryReader.read()); // 1 byte
                    byte alarm1 = (byte) binaryReader.read();
                    boolean isRegulationFaulty = BinaryReader.isBitSet(alarm1, 0);
                    boolean isDefrostFaulty = BinaryReader.isBitSet(alarm1, 1);
                    boolean isCondenserFaulty = BinaryReader.isBitSet(alarm1, 2);
                    boolean isAmbientFaulty = BinaryReader.isBitSet(alarm1, 3);
                    boolean isDoorOpen = BinaryReader.isBitSet(alarm1, 4);
                    boolean isDoorAlarm = BinaryReader.isBitSet(alarm1, 5);
                    boolean isDoorMalfunction = BinaryReader.isBitSet(alarm1, 6);
                    boolean isRefrigerationFaulty = BinaryReader.isBitSet(alarm1, 7);
                    sollatekFFX.setRegulationFaulty(isRegulationFaulty);
                    sollatekFFX.setDefrostFaulty(isDefrostFaulty);
                    sollatekFFX.setCondenserFaulty(isCondenserFaulty);
                    sollatekFFX.setAmbientFaulty(isAmbientFaulty);
                    sollatekFFX.setDoorOpen(isDoorOpen);
                    sollatekFFX.setDoorAlarm(isDoorAlarm);
                    sollatekFFX.setDoorMalfunction(isDoorMalfunction);
                    sollatekFFX.setRefrigerationFaulty(isRefrigerationFaulty);
                    byte alarm2 = (byte) binaryReader.read();
                    boolean isInputVoltageHigh = BinaryReader.isBitSet(alarm2, 0);
                    boolean isInputVoltageLow = BinaryReader.isBitSet(alarm2, 1);
                    boolean isDefrost = BinaryReader.isBitSet(alarm2, 2);
                    boolean isCondenserTempHigh = BinaryReader.isBitSet(alarm2, 3);
                    boolean isCondenserTempLow = BinaryReader.isBitSet(alarm2, 4);
                    boolean isPowerCut = BinaryReader.isBitSet(alarm2, 5);
                    boolean isMovedOrTilted = BinaryReader.isBitSet(alarm2, 6);
                    boolean isCoolerDisabledLocked = BinaryReader.isBitSet(alarm2, 7);
                    sollatekFFX.setInputVoltageHigh(isInputVoltageHigh);
                    sollatekFFX.setInputVoltageLow(isInputVoltageLow);
                    sollatekFFX.setCondenserTempHigh(isCondenserTempHigh);
                    sollatekFFX.setCondenserTempLow(isCondenserTempLow);
                    sollatekFFX.setDefrost(isDefrost);
                    sollatekFFX.setPowerCut(isPowerCut);
                    sollatekFFX.setMovedOrTilted(isMovedOrTilted);
                    sollatekFFX.setCoolerDisabled(isCoolerDisabledLocked);
                    int alarmCount = Utils.countBits(alarm1) + Utils.countBits(alarm2);
                    sollatekFFX.setAlarmCount(alarmCount);
                    byte byte3 = (byte) binaryReader.read(); // Byte 19
                    StringBuilder operationStatus = new StringBuilder();
                    // byte3 & 3 keeps only the two mode bits, so the byte's sign no longer
                    // matters.
                    int opStatValue = byte3 & 3;
                    if (opStatValue == 0) {
                        operationStatus.append("- Normal");
                    } else if (opStatValue == 1) {
                        operationStatus.append("- ECO");
                    } else if (opStatValue == 10) {
                        operationStatus.append("- Superfrost");
                    }
                    boolean isNightMode = BinaryReader.isBitSet(byte3, 2);
                    operationStatus.append(isNightMode ? "- Night Mode" : "- Day Mode");
                    int opStatus = ((byte3 & 0xff) >> 3) & 0x1F;
                    operationStatus.append("- ").append(Utils.getOperationStatusValue(smartDeviceType, opStatus));
                    sollatekFFX.setOperationStatus(operationStatus.toString());
                    byte byte4 = (byte) binaryReader.read(); // Byte 20
                    boolean isCompressorOn = BinaryReader.isBitSet(byte4, 0);
                    boolean isEvaporatorOn = BinaryReader.isBitSet(byte4, 1);
                    boolean isCondenserOn = BinaryReader.isBitSet(byte4, 2);
                    boolean isLightsOn = BinaryReader.isBitSet(byte4, 3);
                    boolean isHeaterOn = BinaryReader.isBitSet(byte4, 4);
                    sollatekFFX.setCompressorIsOn(isCompressorOn);
                    sollatekFFX.setEvaporatorIsOn(isEvaporatorOn);
                    sollatekFFX.setCondenserIsOn(isCondenserOn);
                    sollatekFFX.setLightsIsOn(isLightsOn);
                    sollatekFFX.setHeaterIsOn(isHeaterOn);
                    sollatekDeviceModel.setSollatekFFX(sollatekFFX);
                } else if (model.getDeviceType() == 89) { // 0x059
                    // Type 89 stores fewer alarm flags: alarm1 bit 7 and alarm2 bits 2, 5, 6 and 7
                    // are not stored, though they still count toward the alarm total.
                    SollatekFFXV2 sollatekFFXV2 = new SollatekFFXV2();
                    sollatekFFXV2.setRegulationTemp((short) binaryReader.readShort()); // 2 bytes
                    sollatekFFXV2.setDefrostTemp((short) binaryReader.readShort()); // 2 bytes
                    sollatekFFXV2.setCondenserProbTemp((byte) binaryReader.readShort()); // 2 bytes
                    sollatekFFXV2.setAmbientProbTemp((byte) binaryReader.readShort()); // 2 bytes
                    sollatekFFXV2.setInputVoltage(binaryReader.read()); // 1 byte
                    byte alarm1 = (byte) binaryReader.read();
                    boolean isRegulationFaulty = BinaryReader.isBitSet(alarm1, 0);
                    boolean isDefrostFaulty = BinaryReader.isBitSet(alarm1, 1);
                    boolean isCondenserFaulty = BinaryReader.isBitSet(alarm1, 2);
                    boolean isAmbientFaulty = BinaryReader.isBitSet(alarm1, 3);
                    boolean isDoorOpen = BinaryReader.isBitSet(alarm1, 4);
                    boolean isDoorAlarm = BinaryReader.isBitSet(alarm1, 5);
                    boolean isDoorMalfunction = BinaryReader.isBitSet(alarm1, 6);
                    sollatekFFXV2.setRegulationFaulty(isRegulationFaulty);
                    sollatekFFXV2.setDefrostFaulty(isDefrostFaulty);
                    sollatekFFXV2.setCondenserFaulty(isCondenserFaulty);
                    sollatekFFXV2.setAmbientFaulty(isAmbientFaulty);
                    sollatekFFXV2.setDoorOpen(isDoorOpen);
                    sollatekFFXV2.setDoorAlarm(isDoorAlarm);
                    sollatekFFXV2.setDoorMalfunction(isDoorMalfunction);
                    byte alarm2 = (byte) binaryReader.read();
                    boolean isInputVoltageHigh = BinaryReader.isBitSet(alarm2, 0);
                    boolean isInputVoltageLow = BinaryReader.isBitSet(alarm2, 1);
                    boolean isCondenserTempHigh = BinaryReader.isBitSet(alarm2, 3);
                    boolean isCondenserTempLow = BinaryReader.isBitSet(alarm2, 4);
                    sollatekFFXV2.setInputVoltageHigh(isInputVoltageHigh);
                    sollatekFFXV2.setInputVoltageLow(isInputVoltageLow);
                    sollatekFFXV2.setCondenserTempHigh(isCondenserTempHigh);
                    sollatekFFXV2.setCondenserTempLow(isCondenserTempLow);
                    int alarmCount = Utils.countBits(alarm1) + Utils.countBits(alarm2);
                    sollatekFFXV2.setAlarmCount(alarmCount);
                    byte byte3 = (byte) binaryReader.read(); // Byte 19
                    int opStatValue = (byte3 & 3);
                    StringBuilder operationStatus = new StringBuilder();
                    if (opStatValue == 0) {
                        operationStatus.append("- Normal");
                    } else if (opStatValue == 1) {
                        operationStatus.append("- ECO");
                    } else if (opStatValue == 10) {
                        operationStatus.append("- Superfrost");
                    }
                    boolean isNightMode = BinaryReader.isBitSet(byte3, 2);
                    operationStatus.append(isNightMode ? "- Night Mode" : "- Day Mode");
                    // byte3 >> 3 shifts a signed byte, but & 0x1F drops the copied sign bits, so
                    // the result equals the unsigned form used in other branches. For example,
                    // 0xF8 gives 31 either way.
                    operationStatus.append("- ").append(Utils.getOperationStatusValue(smartDeviceType, ((byte3 >> 3) & 0x1F)));
                    sollatekFFXV2.setOperationStatus(operationStatus.toString());
                    byte byte4 = (byte) binaryReader.read(); // Byte 20
                    boolean isCompressorOn = BinaryReader.isBitSet(byte4, 0);
                    boolean isEvaporatorOn = BinaryReader.isBitSet(byte4, 1);
                    boolean isCondenserOn = BinaryReader.isBitSet(byte4, 2);
                    boolean isLightsOn = BinaryReader.isBitSet(byte4, 3);
                    boolean isHeaterOn = BinaryReader.isBitSet(byte4, 4);
                    sollatekFFXV2.setCompressorIsOn(isCompressorOn);
                    sollatekFFXV2.setEvaporatorIsOn(isEvaporatorOn);
                    sollatekFFXV2.setCondenserIsOn(isCondenserOn);
                    sollatekFFXV2.setLightsIsOn(isLightsOn);
                    sollatekFFXV2.setHeaterIsOn(isHeaterOn);
                    sollatekDeviceModel.setSollatekFFXV2(sollatekFFXV2);
                } else if (model.getDeviceType() == 80) { // 0x50
                    // Type 80 decodes every alarm bit, as type 9 does.
                    SollatekFFXY sollatekFFXY = new SollatekFFXY();
                    sollatekFFXY.setRegulationTemp((short) binaryReader.readShort()); // 2 bytes
                    sollatekFFXY.setDefrostTemp((short) binaryReader.readShort()); // 2 bytes
                    sollatekFFXY.setCondenserProbTemp((byte) binaryReader.readShort()); // 2 bytes
                    sollatekFFXY.setAmbientProbTemp((byte) binaryReader.readShort()); // 2 bytes
                    sollatekFFXY.setInputVoltage(binaryReader.read()); // 1 byte
                    byte alarm1 = (byte) binaryReader.read();
                    boolean isRegulationFaulty = BinaryReader.isBitSet(alarm1, 0);
                    boolean isDefrostFaulty = BinaryReader.isBitSet(alarm1, 1);
                    boolean isCondenserFaulty = BinaryReader.isBitSet(alarm1, 2);
                    boolean isAmbientFaulty = BinaryReader.isBitSet(alarm1, 3);
                    boolean isDoorOpen = BinaryReader.isBitSet(alarm1, 4);
                    boolean isDoorAlarm = BinaryReader.isBitSet(alarm1, 5);
                    boolean isDoorMalfunction = BinaryReader.isBitSet(alarm1, 6);
                    boolean isRefrigerationFaulty = BinaryReader.isBitSet(alarm1, 7);
                    sollatekFFXY.setRegulationFaulty(isRegulationFaulty);
                    sollatekFFXY.setDefrostFaulty(isDefrostFaulty);
                    sollatekFFXY.setCondenserFaulty(isCondenserFaulty);
                    sollatekFFXY.setAmbientFaulty(isAmbientFaulty);
                    sollatekFFXY.setDoorOpen(isDoorOpen);
                    sollatekFFXY.setDoorAlarm(isDoorAlarm);
                    sollatekFFXY.setDoorMalfunction(isDoorMalfunction);
                    sollatekFFXY.setRefrigerationFaulty(isRefrigerationFaulty);
                    byte alarm2 = (byte) binaryReader.read();
                    boolean isInputVoltageHigh = BinaryReader.isBitSet(alarm2, 0);
                    boolean isInputVoltageLow = BinaryReader.isBitSet(alarm2, 1);
                    boolean isDefrost = BinaryReader.isBitSet(alarm2, 2);
                    boolean isCondenserTempHigh = BinaryReader.isBitSet(alarm2, 3);
                    boolean isCondenserTempLow = BinaryReader.isBitSet(alarm2, 4);
                    boolean isPowerCut = BinaryReader.isBitSet(alarm2, 5);
                    boolean isMovedOrTilted = BinaryReader.isBitSet(alarm2, 6);
                    boolean isCoolerDisableLockedDown = BinaryReader.isBitSet(alarm2, 7);
                    sollatekFFXY.setInputVoltageHigh(isInputVoltageHigh);
                    sollatekFFXY.setInputVoltageLow(isInputVoltageLow);
                    sollatekFFXY.setDefrost(isDefrost);
                    sollatekFFXY.setCondenserTempHigh(isCondenserTempHigh);
                    sollatekFFXY.setCondenserTempLow(isCondenserTempLow);
                    sollatekFFXY.setPowerCut(isPowerCut);
                    sollatekFFXY.setMovedOrTilted(isMovedOrTilted);
                    sollatekFFXY.setCoolerDisableLockedDown(isCoolerDisableLockedDown);
                    int alarmCount = Utils.countBits(alarm1) + Utils.countBits(alarm2);
                    sollatekFFXY.setAlarmCount(alarmCount);
                    byte byte3 = (byte) binaryReader.read();// Byte 19
                    StringBuilder operationStatus = new StringBuilder();
                    int opStat = byte3 & 3;
                    if (opStat == 0) {
                        operationStatus.append("- Normal");
                    } else if (opStat == 1) {
                        operationStatus.append("- ECO");
                    } else if (opStat == 10) {
                        operationStatus.append("- Superfrost");
                    }
                    boolean isNightMode = BinaryReader.isBitSet(byte3, 2);
                    operationStatus.append(isNightMode ? "- Night Mode" : "- Day Mode");
                    operationStatus.append("- ").append(Utils.getOperationStatusValue(smartDeviceType, ((byte3 >> 3) & 0x1F)));
                    sollatekFFXY.setOperationStatus(operationStatus.toString());
                    byte byte4 = (byte) binaryReader.read(); // Byte 20
                    boolean isCompressorOn = BinaryReader.isBitSet(byte4, 0);
                    boolean isEvaporatorOn = BinaryReader.isBitSet(byte4, 1);
                    boolean isCondenserOn = BinaryReader.isBitSet(byte4, 2);
                    boolean isLightsOn = BinaryReader.isBitSet(byte4, 3);
                    boolean isHeaterOn = BinaryReader.isBitSet(byte4, 4);
                    sollatekFFXY.setCompressorIsOn(isCompressorOn);
                    sollatekFFXY.setEvaporatorIsOn(isEvaporatorOn);
                    sollatekFFXY.setCondenserIsOn(isCondenserOn);
                    sollatekFFXY.setLightsIsOn(isLightsOn);
                    sollatekFFXY.setHeaterIsOn(isHeaterOn);
                    sollatekDeviceModel.setSollatekFFXY(sollatekFFXY);
                } else if (model.getDeviceType() == 90) { // 0x05A
                    // Type 90 mirrors type 89.
                    SollatekFFXYV2 sollatekFFXYV2 = new SollatekFFXYV2();
                    sollatekFFXYV2.setRegulationTemp((short) binaryReader.readShort()); // 2 bytes
                    sollatekFFXYV2.setDefrostTemp((short) binaryReader.readShort()); // 2 bytes
                    sollatekFFXYV2.setCondenserProbTemp((byte) binaryReader.readShort()); // 2 bytes
                    sollatekFFXYV2.setAmbientProbTemp((byte) binaryReader.readShort()); // 2 bytes
                    sollatekFFXYV2.setInputVoltage(binaryReader.read()); // 1 byte
                    byte alarm1 = (byte) binaryReader.read();
                    boolean isRegulationFaulty = BinaryReader.isBitSet(alarm1, 0);
                    boolean isDefrostFaulty = BinaryReader.isBitSet(alarm1, 1);
                    boolean isCondenserFaulty = BinaryReader.isBitSet(alarm1, 2);
                    boolean isAmbientFaulty = BinaryReader.isBitSet(alarm1, 3);
                    boolean isDoorOpen = BinaryReader.isBitSet(alarm1, 4);
                    boolean isDoorAlarm = BinaryReader.isBitSet(alarm1, 5);
                    boolean isDoorMalfunction = BinaryReader.isBitSet(alarm1, 6);
                    sollatekFFXYV2.setRegulationFaulty(isRegulationFaulty);
                    sollatekFFXYV2.setDefrostFaulty(isDefrostFaulty);
                    sollatekFFXYV2.setCondenserFaulty(isCondenserFaulty);
                    sollatekFFXYV2.setAmbientFaulty(isAmbientFaulty);
                    sollatekFFXYV2.setDoorOpen(isDoorOpen);
                    sollatekFFXYV2.setDoorAlarm(isDoorAlarm);
                    sollatekFFXYV2.setDoorMalfunction(isDoorMalfunction);
                    byte alarm2 = (byte) binaryReader.read();
                    boolean isInputVoltageHigh = BinaryReader.isBitSet(alarm2, 0);
                    boolean isInputVoltageLow = BinaryReader.isBitSet(alarm2, 1);
                    boolean isCondenserTempHigh = BinaryReader.isBitSet(alarm2, 3);
                    boolean isCondenserTempLow = BinaryReader.isBitSet(alarm2, 4);
                    sollatekFFXYV2.setInputVoltageHigh(isInputVoltageHigh);
                    sollatekFFXYV2.setInputVoltageLow(isInputVoltageLow);
                    sollatekFFXYV2.setCondenserTempHigh(isCondenserTempHigh);
                    sollatekFFXYV2.setCondenserTempLow(isCondenserTempLow);
                    int alarmCount = Utils.countBits(alarm1) + Utils.countBits(alarm2);
                    sollatekFFXYV2.setAlarmCount(alarmCount);
                    byte byte3 = (byte) binaryReader.read(); // Byte 19
                    byte statVal = (byte) (byte3 & 3);
                    StringBuilder operationStatus = new StringBuilder();
                    if (statVal == 0) {
                        operationStatus.append("- Normal");
                    } else if (statVal == 1) {
                        operationStatus.append("- ECO");
                    } else if (statVal == 10) {
                        operationStatus.append("- Superfrost");
                    }
                    boolean isNightMode = BinaryReader.isBitSet(byte3, 2);
                    operationStatus.append(isNightMode ? "- Night Mode" : "- Day Mode");
                    operationStatus.append("- ").append(Utils.getOperationStatusValue(smartDeviceType, ((byte3 >> 3) & 0x1F)));
                    sollatekFFXYV2.setOperationStatus(operationStatus.toString());
                    byte byte4 = (byte) binaryReader.read(); // Byte 20
                    boolean isCompressorOn = BinaryReader.isBitSet(byte4, 0);
                    boolean isEvaporatorOn = BinaryReader.isBitSet(byte4, 1);
                    boolean isCondenserOn = BinaryReader.isBitSet(byte4, 2);
                    boolean isLightsOn = BinaryReader.isBitSet(byte4, 3);
                    boolean isHeaterOn = BinaryReader.isBitSet(byte4, 4);
                    sollatekFFXYV2.setCompressorIsOn(isCompressorOn);
                    sollatekFFXYV2.setEvaporatorIsOn(isEvaporatorOn);
                    sollatekFFXYV2.setCondenserIsOn(isCondenserOn);
                    sollatekFFXYV2.setLightsIsOn(isLightsOn);
                    sollatekFFXYV2.setHeaterIsOn(isHeaterOn);
                    sollatekDeviceModel.setSollatekFFXYV2(sollatekFFXYV2);
                } else if (model.getDeviceType() == 11) { // 0x0B
                    // Type 11 extends the type 9 body with a sixth byte of five status bits:
                    // lock-out, remote shutdown, humidity, power-cut alarm and pull-down.
                    SollatekJEA sollatekJEA = new SollatekJEA();
                    sollatekJEA.setRegulationTemp((short) binaryReader.readShort()); // 2 bytes
                    sollatekJEA.setDefrostTemp((short) binaryReader.readShort()); // 2 bytes
                    sollatekJEA.setCondenserProbTemp((byte) binaryReader.readShort()); // 2 bytes
                    sollatekJEA.setAmbientProbTemp((byte) binaryReader.readShort()); // 2 bytes
                    sollatekJEA.setInputVoltage(binaryReader.read()); // 1 byte
                    byte alarm1 = (byte) binaryReader.read();
                    boolean isRegulationFaulty = BinaryReader.isBitSet(alarm1, 0);
                    boolean isDefrostFaulty = BinaryReader.isBitSet(alarm1, 1);
                    boolean isCondenserFaulty = BinaryReader.isBitSet(alarm1, 2);
                    boolean isAmbientFaulty = BinaryReader.isBitSet(alarm1, 3);
                    boolean isDoorOpen = BinaryReader.isBitSet(alarm1, 4);
                    boolean isDoorAlarm = BinaryReader.isBitSet(alarm1, 5);
                    boolean isDoorMalfunction = BinaryReader.isBitSet(alarm1, 6);
                    boolean isRefrigerationFaulty = BinaryReader.isBitSet(alarm1, 7);
                    sollatekJEA.setRegulationFaulty(isRegulationFaulty);
                    sollatekJEA.setDefrostFaulty(isDefrostFaulty);
                    sollatekJEA.setCondenserFaulty(isCondenserFaulty);
                    sollatekJEA.setAmbientFaulty(isAmbientFaulty);
                    sollatekJEA.setDoorOpen(isDoorOpen);
                    sollatekJEA.setDoorAlarm(isDoorAlarm);
                    sollatekJEA.setDoorMalfunction(isDoorMalfunction);
                    sollatekJEA.setRefrigerationFaulty(isRefrigerationFaulty);
                    byte alarm2 = (byte) binaryReader.read();
                    boolean isInputVoltageHigh = BinaryReader.isBitSet(alarm2, 0);
                    boolean isInputVoltageLow = BinaryReader.isBitSet(alarm2, 1);
                    boolean isDefrost = BinaryReader.isBitSet(alarm2, 2);
                    boolean isCondenserTempHigh = BinaryReader.isBitSet(alarm2, 3);
                    boolean isCondenserTempLow = BinaryReader.isBitSet(alarm2, 4);
                    boolean isPowerCut = BinaryReader.isBitSet(alarm2, 5);
                    boolean isMovedOrTilted = BinaryReader.isBitSet(alarm2, 6);
                    boolean isCoolerDisabledLockedDown = BinaryReader.isBitSet(alarm2, 7);
                    sollatekJEA.setInputVoltageHigh(isInputVoltageHigh);
                    sollatekJEA.setInputVoltageLow(isInputVoltageLow);
                    sollatekJEA.setDefrost(isDefrost);
                    sollatekJEA.setCondenserTempHigh(isCondenserTempHigh);
                    sollatekJEA.setCondenserTempLow(isCondenserTempLow);
                    sollatekJEA.setPowerCut(isPowerCut);
                    sollatekJEA.setMovedOrTilted(isMovedOrTilted);
                    sollatekJEA.setCoolerDisabledLockedDown(isCoolerDisabledLockedDown);
                    int alarmCount = Utils.countBits(alarm1) + Utils.countBits(alarm2);
                    sollatekJEA.setAlarmCount(alarmCount);
                    byte byte3 = (byte) binaryReader.read(); // Byte 19
                    StringBuilder operationStatus = new StringBuilder();
                    int opStat = byte3 & 3;
                    if (opStat == 0) {
                        operationStatus.append("- Normal");
                    } else if (opStat == 1) {
                        operationStatus.append("- ECO");
                    } else if (opStat == 0x0A) {
                        operationStatus.append("- Superfrost");
                    }
                    boolean isNightMode = BinaryReader.isBitSet(byte3, 2);
                    operationStatus.append(isNightMode ? "- Night Mode" : "- Day Mode");
                    operationStatus.append("- ").append(Utils.getOperationStatusValue(smartDeviceType, (byte3 >> 3) & 0x1F));
                    sollatekJEA.setOperationStatus(operationStatus.toString());
                    byte byte4 = (byte) binaryReader.read(); // Byte 20
                    boolean isCompressorOn = BinaryReader.isBitSet(byte4, 0);
                    boolean isEvaporatorOn = BinaryReader.isBitSet(byte4, 1);
                    boolean isCondenserOn = BinaryReader.isBitSet(byte4, 2);
                    boolean isLightsOn = BinaryReader.isBitSet(byte4, 3);
                    boolean isHeaterOn = BinaryReader.isBitSet(byte4, 4);
                    sollatekJEA.setCompressorIsOn(isCompressorOn);
                    sollatekJEA.setEvaporatorIsOn(isEvaporatorOn);
                    sollatekJEA.setCondenserIsOn(isCondenserOn);
                    sollatekJEA.setLightsIsOn(isLightsOn);
                    sollatekJEA.setHeaterIsOn(isHeaterOn);
                    byte byte5 = (byte) binaryReader.read(); // Byte 21
                    boolean isCoolerDisabledLocked = BinaryReader.isBitSet(byte5, 0); // Cooler Disabled Byte 21:[address 0]
                    boolean isRemoteShutdown = BinaryReader.isBitSet(byte5, 1); // Remote Shutdown Byte 21:[address 1]
                    boolean isHighHumidity = BinaryReader.isBitSet(byte5, 2); // High Humidity Byte 21:[address 2]
                    boolean isPowerCutAlarm = BinaryReader.isBitSet(byte5, 3); // Power Cut Alarm Byte 21:[address 3]
                    boolean isInitialPullDownOver = BinaryReader.isBitSet(byte5, 4); // Initial Pull Down Over Byte 21:[address 4]
                    sollatekJEA.setCoolerDisabledLockedOut(isCoolerDisabledLocked);
                    sollatekJEA.setRemoteShutDown(isRemoteShutdown);
                    sollatekJEA.setHighHumidity(isHighHumidity);
                    sollatekJEA.setPowerCutAlarm(isPowerCutAlarm);
                    sollatekJEA.setInitialPullDownOver(isInitialPullDownOver);
                    sollatekDeviceModel.setSollatekJEA(sollatekJEA);
                } else if (model.getDeviceType() == 69) {  // 0x45
                    // Type 69 uses the same body. Its condenser flags come from alarm2 bits 3 and
                    // 4, and alarm2 bits 2, 5, 6 and 7 are not stored.
                    SollatekGMC4 sollatekGMC4 = new SollatekGMC4();
                    sollatekGMC4.setRegulationTemp((short) binaryReader.readShort());
                    sollatekGMC4.setDefrostTemp((short) binaryReader.readShort());
                    sollatekGMC4.setCondenserProbTemp((byte) binaryReader.readShort());
                    sollatekGMC4.setAmbientProbTemp((byte) binaryReader.readShort());
                    sollatekGMC4.setInputVoltage(binaryReader.read()); // byte 16
                    byte byte1 = (byte) binaryReader.read(); // byte 17
                    boolean regulationProbeIsFaulty = BinaryReader.isBitSet(byte1, 0); // [address 0]
                    boolean defrostProbeIsFaulty = BinaryReader.isBitSet(byte1, 1); // [address 1]
                    boolean compressorProbeIsFaulty = BinaryReader.isBitSet(byte1, 2); // [address 2]
                    boolean ambientProbeIsFaulty = BinaryReader.isBitSet(byte1, 3); // [address 3]
                    boolean openDoorAlarm = BinaryReader.isBitSet(byte1, 4); // [address 4]
                    boolean failedDoorOpen = BinaryReader.isBitSet(byte1, 5); // [address 5]
                    boolean doorSwitchMalfunction = BinaryReader.isBitSet(byte1, 6); // [address 6]
                    sollatekGMC4.setRegulationFaulty(regulationProbeIsFaulty);
                    sollatekGMC4.setDefrostFaulty(defrostProbeIsFaulty);
                    sollatekGMC4.setCondenserFaulty(compressorProbeIsFaulty);
                    sollatekGMC4.setAmbientFaulty(ambientProbeIsFaulty);
                    sollatekGMC4.setDoorOpen(openDoorAlarm);
                    sollatekGMC4.setDoorAlarm(failedDoorOpen);
                    sollatekGMC4.setDoorMalfunction(doorSwitchMalfunction);

                    byte byte2 = (byte) binaryReader.read(); // byte 18
                    boolean highInputVoltage = BinaryReader.isBitSet(byte2, 0); // [address 0]
                    boolean lowInputVoltage = BinaryReader.isBitSet(byte2, 1); // [address 1]
                    boolean condenserCouldNotReachLowerAlarmSetPoint9HoursAfterDefrost = BinaryReader.isBitSet(byte2, 3); // [address 3]
                    boolean condenserCouldNotReachMinimum5HoursAfterDefrost = BinaryReader.isBitSet(byte2, 4); // [address 4]
                    sollatekGMC4.setInputVoltageHigh(highInputVoltage);
                    sollatekGMC4.setInputVoltageLow(lowInputVoltage);
                    sollatekGMC4.setCondenserTempHigh(condenserCouldNotReachLowerAlarmSetPoint9HoursAfterDefrost);
                    sollatekGMC4.setCondenserTempLow(condenserCouldNotReachMinimum5HoursAfterDefrost);
                    int alarmCount = Utils.countBits(byte1) + Utils.countBits(byte2);
                    sollatekGMC4.setAlarmCount(alarmCount);

                    byte byte3 = (byte) binaryReader.read(); // byte 19
                    byte statusOne = (byte) (byte3 & 3); // 1st byte on status  -> mask off top 6 bits
                    byte operationStatusVal = (byte) ((byte3 >> 3) & 0x1F); // operation status is the mid 5 bits -> mask off top 5 bits and low 3 bits
                    boolean nightMode = BinaryReader.isBitSet(byte3, 2); // Night Mode [address 2]
                    String nightModeOnePosition;
                    StringBuilder operationStatusLog = new StringBuilder();
                    if (statusOne == 0) {
                        nightModeOnePosition = "- Normal";
                        operationStatusLog.append(nightModeOnePosition);
                    } else if (statusOne == 1) {
                        nightModeOnePosition = "- ECO";
                        operationStatusLog.append(nightModeOnePosition);
                    } else if (statusOne == (byte) 0x0A) {
                        nightModeOnePosition = "- Superfrost";
                        operationStatusLog.append(nightModeOnePosition);
                    }
                    String nightModeSecondPosition = nightMode ? "- Night Mode" : "- Day Mode";
                    operationStatusLog.append(nightModeSecondPosition);
                    String operationStatusDescription = Utils.getOperationStatusValue(smartDeviceType, operationStatusVal);
                    operationStatusLog.append("- ").append(operationStatusDescription);
                    sollatekGMC4.setOperationStatus(operationStatusLog.toString());

                    byte byte4 = (byte) binaryReader.read(); // byte 20
                    boolean compressor = BinaryReader.isBitSet(byte4, 0); // Compressor [address 0]
                    boolean evaporator = BinaryReader.isBitSet(byte4, 1); // Evaporator Fan [address 1]
                    boolean condenser = BinaryReader.isBitSet(byte4, 2); // Condenser Fan [address 2]
                    boolean lights = BinaryReader.isBitSet(byte4, 3); // Lights [address 3]
                    boolean heater = BinaryReader.isBitSet(byte4, 4); // Heater [address 4]
                    sollatekGMC4.setCompressorIsOn(compressor);
                    sollatekGMC4.setEvaporatorIsOn(evaporator);
                    sollatekGMC4.setCondenserIsOn(condenser);
                    sollatekGMC4.setLightsIsOn(lights);
                    sollatekGMC4.setHeaterIsOn(heater);
                    sollatekDeviceModel.setSollatekGMC4(sollatekGMC4);
                } else if (model.getDeviceType() == 96) { // 0x060
                    // Type 96 reads single-byte regulation, defrost and ambient temperatures, then
                    // voltage, two alarm bytes, a mode byte and a relay byte.
                    SollatekGMC4V2 sollatekGMC4V2 = new SollatekGMC4V2();
                    sollatekGMC4V2.setRegulationTemp(binaryReader.readByte());
                    sollatekGMC4V2.setDefrostTemp(binaryReader.readByte());
                    sollatekGMC4V2.setAmbientProbTemp(binaryReader.readByte());
                    sollatekGMC4V2.setInputVoltage(binaryReader.read());
                    byte byte1 = (byte) binaryReader.read();
                    byte byte2 = (byte) binaryReader.read();
                    boolean probeOneFaulty = BinaryReader.isBitSet(byte1, 0); // [address 0]
                    boolean probeTwoFaulty = BinaryReader.isBitSet(byte1, 1); // [address 1]
                    boolean doorOpen = BinaryReader.isBitSet(byte1, 2);  // [address 2]
                    boolean ambientLowAlarmVoltageSetPoint = BinaryReader.isBitSet(byte1, 3); // [address 3]
                    boolean ambientHighAlarmVoltageSetPoint = BinaryReader.isBitSet(byte1, 4); // [address 4]
                    boolean initialPullDownAlarmVoltageSetPoint = BinaryReader.isBitSet(byte1, 5); // [address 5]
                    boolean initialPullDownAlarmTempSetPoint = BinaryReader.isBitSet(byte1, 6); // [address 6]
                    sollatekGMC4V2.setProbeOneFaulty(probeOneFaulty);
                    sollatekGMC4V2.setProbeTwoFaulty(probeTwoFaulty);
                    sollatekGMC4V2.setDoorOpen(doorOpen);
                    sollatekGMC4V2.setLowVoltage(ambientLowAlarmVoltageSetPoint);
                    sollatekGMC4V2.setHighVoltage(ambientHighAlarmVoltageSetPoint);
                    sollatekGMC4V2.setCompressorRunningMoreThan24Hours(initialPullDownAlarmVoltageSetPoint);
                    sollatekGMC4V2.setTempBelow16(initialPullDownAlarmVoltageSetPoint);
                    sollatekGMC4V2.setTempAbove18(initialPullDownAlarmTempSetPoint);
                    boolean ecoModeNotInUse = BinaryReader.isBitSet(byte2, 0); // [address 0]
                    boolean probeThreeFaulty = BinaryReader.isBitSet(byte2, 1); // [address 1]
                    boolean overrideActivated = BinaryReader.isBitSet(byte2, 7); // [address 7]
                    sollatekGMC4V2.setEcoMode(ecoModeNotInUse);
                    sollatekGMC4V2.setProbeThreeFaulty(probeThreeFaulty);
                    sollatekGMC4V2.setDoorSwitchEnabled(overrideActivated);
                    int alarmCount = Utils.countBits(byte1) + Utils.countBits(byte2);
                    sollatekGMC4V2.setAlarmCount(alarmCount);
                    byte byte3 = (byte) binaryReader.read();
                    // Mask off top 6 bits to get the mode
                    byte statusOne = (byte) (byte3 & 3); // Status One: Address [0], Address [1]
                    byte operationStatusVal = (byte) ((byte3 >> 3) & 0x1F); // operation status is the mid 5 bits -> mask off top 5 bits and low 3 bits
                    boolean nightMode = BinaryReader.isBitSet(byte3, 2); // Night Mode [address 2]
                    String nightModeOnePosition;
                    StringBuilder operationStatusLog = new StringBuilder();
                    if (statusOne == 0) {
                        nightModeOnePosition = "- Normal";
                        operationStatusLog.append(nightModeOnePosition);
                    } else if (statusOne == 1) {
                        nightModeOnePosition = "- ECO";
                        operationStatusLog.append(nightModeOnePosition);
                    } else if (statusOne == (byte) 0x0A) {
                        nightModeOnePosition = "- Superfrost";
                        operationStatusLog.append(nightModeOnePosition);
                    }
                    String nightModeSecondPosition = nightMode ? "- Night Mode" : "- Day Mode";
                    operationStatusLog.append(nightModeSecondPosition);
                    String operationStatusDescription = Utils.getOperationStatusValue(smartDeviceType, operationStatusVal);
                    operationStatusLog.append("- ").append(operationStatusDescription);
                    sollatekGMC4V2.setOperationStatus(operationStatusLog.toString());
                    byte byte4 = (byte) binaryReader.read();
                    boolean compressor = BinaryReader.isBitSet(byte4, 0); // Compressor [address 0]
                    boolean lights = BinaryReader.isBitSet(byte4, 1); // Lights [address 1]
                    boolean defrost = BinaryReader.isBitSet(byte4, 2); // Defrost [address 2]
                    boolean hotGasSolenoid = BinaryReader.isBitSet(byte4, 3); // Hot Gas Solenoid [address 3]
                    boolean counter = BinaryReader.isBitSet(byte4, 4); // Counter Evaporator Fan [address 4]
                    sollatekDeviceModel.setSollatekGMC4V2(sollatekGMC4V2);
                } else if (model.getDeviceType() == 61) { // 0x3d
                    // Type 61 reads two probe temperatures, two alarm bytes and a status word. It
                    // then skips four bytes, reads a voltage byte converted by Utils.getVoltage,
                    // and reads a relay-type byte.
                    SollatekFDE sollatekFDE = new SollatekFDE();
                    sollatekFDE.setProbOneTemp(binaryReader.readTwoByteShort());
                    sollatekFDE.setProbTwoTemp(binaryReader.readTwoByteShort());
                    byte byte1 = (byte) binaryReader.read();
                    byte byte2 = (byte) binaryReader.read();
                    // Only the first three alarm bits are counted
                    int alarmCount = (BinaryReader.isBitSet(byte1, 0) ? 1 : 0)
                            + (BinaryReader.isBitSet(byte1, 1) ? 1 : 0)
                            + (BinaryReader.isBitSet(byte1, 2) ? 1 : 0);
                    sollatekFDE.setAlarmCount(alarmCount);
                    sollatekFDE.setProbOneFaulty(BinaryReader.isBitSet(byte1, 0)); // [address 0]
                    sollatekFDE.setProbTwoFaulty(BinaryReader.isBitSet(byte1, 1)); // [address 1]
                    sollatekFDE.setDoorOpen(BinaryReader.isBitSet(byte1, 2)); //[address 2]
                    sollatekFDE.setDoorDisabled(BinaryReader.isBitSet(byte2, 7)); // [address 7]
                    byte statAlarm1 = (byte) binaryReader.readWord();
                    boolean currentCompressorStatus = BinaryReader.isBitSet(statAlarm1, 0); // [address 0]
                    boolean currentHeaterStatus = BinaryReader.isBitSet(statAlarm1, 1); // [address 1]
                    boolean currentThirdRelayStatus = BinaryReader.isBitSet(statAlarm1, 2); // [address 2]
                    sollatekFDE.setCompressorStatus(currentCompressorStatus);
                    sollatekFDE.setHeaterStatus(currentHeaterStatus);
                    sollatekFDE.setRelayThree(currentThirdRelayStatus);
                    int operationStatValue = (statAlarm1 & 0xF0) >> 4;
                    String operationStatusDescription = Utils.getOperationStatusValue(smartDeviceType, operationStatValue);
                    sollatekFDE.setOperationStatus(operationStatusDescription);
                    binaryReader.skip(4); // Skip four bytes
                    int inputVoltage = binaryReader.read();
                    sollatekFDE.setInputVoltage(Utils.getVoltage(inputVoltage));
                    // The relay-type byte splits into two nibbles: the low one for relay two and
                    // the high one for relay three. For example, 0x21 gives 1 and 2.
                    short relayTypes = (short) binaryReader.read();
                    int secRelayDigit = relayTypes & 0xF; // to get Second Relay Digit
                    int thirdRelayDigit = (relayTypes >> 4) & 0xF; // to get third Relay Digit
                    sollatekFDE.setRelayTypeTwo(secRelayDigit);
                    sollatekFDE.setRelayTypeThree(thirdRelayDigit);
                    sollatekDeviceModel.setSollatekFDE(sollatekFDE);
                } else if (model.getDeviceType() == 62) { // 0x3E
                    // Type 62 uses the same layout as type 61.
                    SollatekFDEx2V2 sollatekFDEx2V2 = new SollatekFDEx2V2();
                    sollatekFDEx2V2.setProbOneTemp(binaryReader.readTwoByteShort());
                    sollatekFDEx2V2.setProbTwoTemp(binaryReader.readTwoByteShort());
                    byte byte1 = (byte) binaryReader.read();
                    byte byte2 = (byte) binaryReader.read();
                    // Only the first three alarm bits are counted
                    int alarmCount = (BinaryReader.isBitSet(byte1, 0) ? 1 : 0)
                            + (BinaryReader.isBitSet(byte1, 1) ? 1 : 0)
                            + (BinaryReader.isBitSet(byte1, 2) ? 1 : 0);
                    sollatekFDEx2V2.setAlarmCount(alarmCount);
                    sollatekFDEx2V2.setProbOneFaulty(BinaryReader.isBitSet(byte1, 0)); // [address 0]
                    sollatekFDEx2V2.setProbTwoFaulty(BinaryReader.isBitSet(byte1, 1)); // [address 1]
                    sollatekFDEx2V2.setDoorOpen(BinaryReader.isBitSet(byte1, 2)); //[address 2]
                    sollatekFDEx2V2.setDoorDisabled(BinaryReader.isBitSet(byte2, 7)); // [address 7]
                    byte statAlarm1 = (byte) binaryReader.readWord();
                    boolean currentCompressorStatus = BinaryReader.isBitSet(statAlarm1, 0); // [address 0]
                    boolean currentHeaterStatus = BinaryReader.isBitSet(statAlarm1, 1); // [address 1]
                    boolean currentThirdRelayStatus = BinaryReader.isBitSet(statAlarm1, 2); // [address 2]
                    sollatekFDEx2V2.setCompressorStatus(currentCompressorStatus);
                    sollatekFDEx2V2.setHeaterStatus(currentHeaterStatus);
                    sollatekFDEx2V2.setRelayThree(currentThirdRelayStatus);
                    int operationStatValue = (statAlarm1 & 0xF0) >> 4;
                    String operationStatusDescription = Utils.getOperationStatusValue(smartDeviceType, operationStatValue);
                    sollatekFDEx2V2.setOperationStatus(operationStatusDescription);
                    binaryReader.skip(4); // Skip four bytes
                    int inputVoltage = binaryReader.read();
                    sollatekFDEx2V2.setInputVoltage(Utils.getVoltage(inputVoltage));
                    short relayTypes = (short) binaryReader.read();
                    int secRelayDigit = relayTypes & 0xF; // to get Second Relay Digit
                    int thirdRelayDigit = (relayTypes >> 4) & 0xF; // to get third Relay Digit
                    sollatekFDEx2V2.setRelayTypeTwo(secRelayDigit);
                    sollatekFDEx2V2.setRelayTypeThree(thirdRelayDigit);
                    sollatekDeviceModel.setSollatekFDEx2V2(sollatekFDEx2V2);
                } else if (model.getDeviceType() == 75) { // 0x4B
                    // Type 75 counts bits in the two alarm bytes after they are merged by
                    // Utils.combineToBytes and cast to byte. Status bits 1 and 2 go to relays two
                    // and three.
                    SollatekFDEx3 sollatekFDEx3 = new SollatekFDEx3();
                    sollatekFDEx3.setProbOneTemp(binaryReader.readTwoByteShort());
                    sollatekFDEx3.setProbTwoTemp(binaryReader.readTwoByteShort());
                    byte byte1 = (byte) binaryReader.read();
                    byte byte2 = (byte) binaryReader.read();
                    byte combinedAlarms = (byte) Utils.combineToBytes(byte1, byte2);
                    int countedAlarm = Utils.countBits(combinedAlarms);
                    sollatekFDEx3.setAlarmCont(countedAlarm);
                    boolean prob1Faulty = BinaryReader.isBitSet(byte1, 0); // [address 0]
                    boolean prob2Faulty = BinaryReader.isBitSet(byte1, 1); // [address 1]
                    boolean doorOpen = BinaryReader.isBitSet(byte1, 2); // [address 2]
                    boolean doorAlarm = BinaryReader.isBitSet(byte2, 7); // [address 7]
                    sollatekFDEx3.setProbOneFaulty(prob1Faulty);
                    sollatekFDEx3.setProbTwoFaulty(prob2Faulty);
                    sollatekFDEx3.setDoorOpen(doorOpen);
                    sollatekFDEx3.setDoorDisabled(doorAlarm);
                    byte byte3 = (byte) binaryReader.readWord();
                    boolean compressorStatus = BinaryReader.isBitSet(byte3, 0); // [address 0]
                    boolean relayTwoStatus = BinaryReader.isBitSet(byte3, 1); // [address 1]
                    boolean relayThreeStatus = BinaryReader.isBitSet(byte3, 2); // [address 2]
                    sollatekFDEx3.setCompressorStatus(compressorStatus);
                    sollatekFDEx3.setRelayTwo(relayTwoStatus);
                    sollatekFDEx3.setRelayThree(relayThreeStatus);
                    String operationStatusLog = Utils.getOperationStatusValue(smartDeviceType, ((byte3 & 0xF0) >> 4));
                    sollatekFDEx3.setOperationStatus(operationStatusLog);
                    sollatekDeviceModel.setSollatekFDEx3(sollatekFDEx3);
                } else if (model.getDeviceType() == 73) { // 0x49
                    // Type 73 counts the bits of both alarm bytes separately. In its status byte,
                    // bit 1 is the fan and bit 2 is the heater.
                    SollatekFCAx3BB sollatekFCAx3BB = new SollatekFCAx3BB();
                    sollatekFCAx3BB.setProbOneTemp(binaryReader.readTwoByteShort());
                    sollatekFCAx3BB.setProbTwoTemp(binaryReader.readTwoByteShort());
                    byte byte1 = (byte) binaryReader.read();
                    byte byte2 = (byte) binaryReader.read();
                    byte combinedAlarms = (byte) Utils.combineToBytes(byte1, byte2);
                    boolean prob1Alarm = BinaryReader.isBitSet(byte1, 0); // [address 0]
                    boolean prob2Alarm = BinaryReader.isBitSet(byte1, 1); // [address 1]
                    boolean doorAlarm = BinaryReader.isBitSet(byte1, 2); // [address 2]
                    boolean doorDisabled = BinaryReader.isBitSet(byte2, 7); // [address 7]
                    int countedAlarm = Utils.countBits(byte1) + Utils.countBits(byte2);
                    sollatekFCAx3BB.setProb1Faulty(prob1Alarm);
                    sollatekFCAx3BB.setProb2Faulty(prob2Alarm);
                    sollatekFCAx3BB.setDoorOpen(doorAlarm);
                    sollatekFCAx3BB.setDoorDisabled(doorDisabled);
                    sollatekFCAx3BB.setAlarmCont(countedAlarm);
                    byte byte3 = (byte) binaryReader.readWord();
                    boolean compressorStat = BinaryReader.isBitSet(byte3, 0); // [address 0]
                    boolean heaterStat = BinaryReader.isBitSet(byte3, 2); // [address 2]
                    boolean fanStat = BinaryReader.isBitSet(byte3, 1); // [address 1]
                    boolean lightStatus = BinaryReader.isBitSet(byte3, 3); // [Address 3]
                    sollatekFCAx3BB.setCompressorStatus(compressorStat);
                    sollatekFCAx3BB.setHeaterStatus(heaterStat);
                    sollatekFCAx3BB.setFanStatus(fanStat);
                    sollatekFCAx3BB.setLightStatus(lightStatus);
                    String operationStatus = Utils.getOperationStatusValue(smartDeviceType, ((byte3 & 0XF0) >> 4));
                    sollatekFCAx3BB.setOperationStatus(operationStatus);
                    sollatekDeviceModel.setSollatekFCAx3BB(sollatekFCAx3BB);
                }
                // Stored only once the whole body has parsed, replacing any controller model from
                // an earlier parse.
                model.setSollatekDeviceModel(sollatekDeviceModel);
            } catch (Exception error) {
                MyBugfender.Log.e("SmartDevice",  error);
            }
        }
    }

    /**
     * Tests one bit of a byte. The byte widens to int with sign extension, which changes only bits
     * above 7. Example: 0x14 with bit 2 gives 0x14 & 0x04 = 4, so true.
     */
    private static boolean isBitSet(byte b, int bit) {
        return (b & (1 << bit)) != 0;
    }


    /**
     * Writes the base-class state, then every field in the exact order the Parcel constructor
     * reads them. Booleans become single bytes, and the type becomes its ordinal.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByte(this.healthEventAvailable ? (byte) 1 : (byte) 0);
        dest.writeByte(this.pictureAvailable ? (byte) 1 : (byte) 0);
        dest.writeByte(this.motionEventAvailable ? (byte) 1 : (byte) 0);
        dest.writeByte(this.takePictureEnable ? (byte) 1 : (byte) 0);
        dest.writeByte(this.door1OpenStatus ? (byte) 1 : (byte) 0);
        dest.writeByte(this.standByControlStatus ? (byte) 1 : (byte) 0);
        dest.writeByte(this.doorTimeout ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isFreshDevice ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isAssociated ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isDissociated ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isMultiPasswordEnable ? (byte) 1 : (byte) 0);
        dest.writeByte(this.door2OpenStatus ? (byte) 1 : (byte) 0);
        dest.writeByte(this.door2Timeout ? (byte) 1 : (byte) 0);
        dest.writeByte(this.door3OpenStatus ? (byte) 1 : (byte) 0);
        dest.writeByte(this.door3Timeout ? (byte) 1 : (byte) 0);
        dest.writeByte(this.door4OpenStatus ? (byte) 1 : (byte) 0);
        dest.writeByte(this.door4Timeout ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isMultiDoorEnable ? (byte) 1 : (byte) 0);
        dest.writeByte(this.powerStatus ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isComOkay ? (byte) 1 : (byte) 0);
        dest.writeString(this.password);
        dest.writeString(this.SerialNumberPrefix);
        dest.writeString(this.SmartDeviceServerName);
        dest.writeInt(this.temperature1);
        dest.writeInt(this.temperature2);
        dest.writeInt(this.hwMajor);
        dest.writeInt(this.hwMinor);
        dest.writeInt(this.deviceTypeId);
        // -1 encodes a null type; the reader turns it back into null.
        dest.writeInt(this.smartDeviceType == null ? -1 : this.smartDeviceType.ordinal());
        dest.writeString(this.serialNumber);
        dest.writeInt(this.noOfBottle);
        dest.writeInt(this.SmartShelfDistanceInMM);
        // A null nested parcelable is written as a null marker and comes back as null.
        dest.writeParcelable(this.iBeacon, flags);
        dest.writeByte(this.isBatteryStatusEnable ? (byte) 1 : (byte) 0);
        dest.writeInt(this.batteryLevel);
        dest.writeInt(this.batteryCount);
        dest.writeFloat(this.batteryVoltage);
        dest.writeFloat(this.firmwareVersion);
        dest.writeInt(this.lightStatus);
        dest.writeInt(this.temperature);
        dest.writeInt(this.nextTransactionIDNumber);
        dest.writeInt(this.gprsStatus);
        dest.writeInt(this.wifiStatus);
        dest.writeByte(this.enableGprsField ? (byte) 1 : (byte) 0);
        dest.writeByte(this.enableWifiField ? (byte) 1 : (byte) 0);
        dest.writeInt(this.lastGprsActivityTimeInMinute);
        dest.writeInt(this.gprsRssi);
        dest.writeInt(this.gprsBitError);
        dest.writeInt(this.activeGPRSStatus);
        dest.writeInt(this.cellularRSSI);
        dest.writeInt(this.cellularRSRP);
        dest.writeInt(this.cellularSINR);
        dest.writeInt(this.cellularRSRQ);
        dest.writeByte(this.enableCellularField ? (byte) 1 : (byte) 0);
        dest.writeInt(this.flagsAdvType);
        dest.writeInt(this.UUIDAdvType);
        dest.writeInt(this.manufacturerAdvType);
        dest.writeInt(this.deviceNameAdvType);
        dest.writeParcelable(this.mSmartDeviceModel, flags);
        dest.writeByte(this.isDoitBeacon ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isTemperatureTracker ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSmartTAG ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSmartVISION ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSmartBEACON ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSmartHUB ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isTempFieldsShow ? (byte) 1 : (byte) 0);
        dest.writeInt(this.smartDoorCount);
        dest.writeDouble(this.Latitude);
        dest.writeDouble(this.Longitude);
        dest.writeDouble(this.LocationAccuracy);
        dest.writeString(this.CoolerId);
        dest.writeFloat(this.stockSensorBatteryVoltage);
        // Stock sensor values are written in pairs, current stock then distance, for sensors 1 to
        // 5, followed by the five "supported" flags.
        dest.writeInt(this.stockSensorCurrentStockValue1);
        dest.writeInt(this.stockSensorDistance1);
        dest.writeInt(this.stockSensorCurrentStockValue2);
        dest.writeInt(this.stockSensorDistance2);
        dest.writeInt(this.stockSensorCurrentStockValue3);
        dest.writeInt(this.stockSensorDistance3);
        dest.writeInt(this.stockSensorCurrentStockValue4);
        dest.writeInt(this.stockSensorDistance4);
        dest.writeInt(this.stockSensorCurrentStockValue5);
        dest.writeInt(this.stockSensorDistance5);
        dest.writeByte(this.isStockOneDistanceAndValueSupported ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isStockTwoDistanceAndValueSupported ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isStockThreeDistanceAndValueSupported ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isStockFourDistanceAndValueSupported ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isStockFiveDistanceAndValueSupported ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isStockEventAvailable ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mAccelerometerDataAvailable ? (byte) 1 : (byte) 0);
        dest.writeInt(this.mAccelerometerDataX);
        dest.writeInt(this.mAccelerometerDataY);
        dest.writeInt(this.mAccelerometerDataZ);
        dest.writeByte(this.isCloudActivityOnGoing ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isCoolerUnderMaintenance ? (byte) 1 : (byte) 0);
        dest.writeByte(this.noTransaction ? (byte) 1 : (byte) 0);
        dest.writeByte(this.transactionByValina ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isFirmwareVersionSupported ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isLightStatusSupported ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isTemperatureSupported ? (byte) 1 : (byte) 0);
        dest.writeInt(this.temperatureUnit);
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
