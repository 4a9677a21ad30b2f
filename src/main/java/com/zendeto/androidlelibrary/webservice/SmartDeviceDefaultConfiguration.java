/*
 * Builds one set of beacon and tracking settings from an optional JSON object: advertising
 * intervals, transmit powers, frame on/off flags, identifiers, energy-saving times and tracking
 * intervals. With a null object, every field gets a fixed literal. Otherwise each field is read
 * separately from its own key, converted to the field's type, and given a fallback when the key is
 * absent or the text does not parse. A try block around each field keeps one malformed entry from
 * stopping the others, and an outer catch logs anything else through MyBugfender. Callers read the
 * resulting public, mutable fields directly, and nothing beyond parsing is checked.
 */
package com.zendeto.androidlelibrary.webservice;

import com.bugfender.sdk.MyBugfender;

import org.json.JSONObject;

public class SmartDeviceDefaultConfiguration {
	
	/**
	 * Tag passed to MyBugfender when the constructor's outer catch logs an exception. It holds the
	 * fully qualified class name.
	 */
	private static final String TAG = SmartDeviceDefaultConfiguration.class.getName();
	
	/**
	 * Stored as a byte, so only -128 to 127 fit. A JSON value of "200" makes Byte.parseByte throw,
	 * and the field falls back to 60.
	 */
	public byte HealthInterval;
	public byte EnvironmentEventInterval;
	/**
	 * A short holds at most 32767, so "40000" under the AdvertisementInterval key throws and this
	 * field becomes 2000.
	 */
	public short AdvertisementFrequency;
	public int GlobalTXPower;


	/**
	 * The frame fields and the four energy-saving fields hold 1 or 0 as switches rather than
	 * booleans. From JSON, only the exact text "true" yields 1.
	 */
	public int iBeaconframe;
	public int UIDFrame;
	public int URLframe;
	public int TLMFrame;
	public int iBeaconframeEnergySaving;
	public int eddyStoneUIDenergySaving;
	public int eddyStoneURLenergySaving;
	public int eddyStoneTLMenergySaving;
	/**
	 * Kept exactly as received, with no check on its length or characters.
	 */
	public String iBeaconUUID;
	public int MajorVersion;
	public int MinorVersion;
	public int RSSIat1meter;
	/**
	 * Every short interval field has the same 32767 limit as AdvertisementFrequency. Each one
	 * falls back to its own default when parsing fails.
	 */
	public short IBeaconAdvertisementInterval;
	public short IBeaconEnergySavingAdvertiseInterval;
	public int IBeaconTXPower;
	public int IBeaconEnergySavingTXPower;
	public String URLstring;
	public short EddyStoneURLAdvertisementInterval;
	public short EddyStoneURLEnergySavingAdvertiseInterval;
	public int EddyStoneURLTXPower;
	public int EddyStoneURLEnergySavingTXPower;
	public String UIDNameSpace;
	public String UIDInstanceId;
	public short EddyStoneUIDAdvertisementInterval;
	public short EddyStoneUIDEnergySavingAdvertiseInterval;
	public int EddyStoneUIDTXPower;
	public int EddyStoneUIDEnergySavingTXPower;
	public short EddyStoneTLMAdvertisementInterval;
	public short EddyStoneTLMEnergySavingAdvertiseInterval;
	public int EddyStoneTLMTXPower;
	public int EddyStoneTLMEnergySavingTXPower;
	/**
	 * The time strings and BatteryModeTimeOut are kept as unparsed text. Any interpretation
	 * happens wherever they are used.
	 */
	public String energyPowerSavingStartTime;
	public String energyPowerSavingEndTime;
	public String BatteryModeTimeOut;
	public short EnergySavingAdvertisementInterval;
	public int EnergySavingGlobalTXPower;

    /**
     * These tracking intervals are read with optInt rather than string parsing, so their JSON
     * values may be plain numbers or numeric strings.
     */
    public int GPSInterval,GPRSInterval,WifiWithoutMotionInterval,WifiWithMotionInterval,SmartTrackAONHealthInterval,StopMovementDetectInterval;

	/**
	 * Accepts null, which selects the fixed literals. A non-null object is only read through opt
	 * methods, which return defaults instead of throwing for missing keys. No Exception leaves the
	 * constructor because the outer catch takes them all.
	 */
	public SmartDeviceDefaultConfiguration(JSONObject jsonObject) {
        try {

            // In this branch every field is assigned a constant and nothing is parsed, so it
            // cannot throw.
            if(jsonObject == null)
            {
                HealthInterval = 60;
                EnvironmentEventInterval = 60;
                AdvertisementFrequency = 2000;
                GlobalTXPower = 4;

                // By default the iBeacon, UID and URL frames are on and TLM is off. All four
                // energy-saving frame flags start off.
                iBeaconframe = 1;
                UIDFrame = 1;
                URLframe = 1;
                TLMFrame = 0;

                iBeaconframeEnergySaving = 0;
                eddyStoneUIDenergySaving = 0;
                eddyStoneURLenergySaving = 0;
                eddyStoneTLMenergySaving = 0;


                // This literal is repeated as both the optString default and the catch value in
                // the JSON branch, so any change must be made in all three places.
                iBeaconUUID     =   "636f6b65000000000000636368406575";
                MajorVersion    =   2;
                MinorVersion    =   1;
                RSSIat1meter    =   -59;

                // Each per-frame interval and transmit power has a matching energy-saving value.
                // Here the energy-saving interval is longer and the power lower, 4000 against 2000
                // and -20 against 4.
                IBeaconAdvertisementInterval    =   2000;
                IBeaconEnergySavingAdvertiseInterval    =   4000;

                IBeaconTXPower  =   4;
                IBeaconEnergySavingTXPower  =   -20;

                URLstring   =   "https://beacon.example";
                EddyStoneURLAdvertisementInterval   =   1000;
                EddyStoneURLEnergySavingAdvertiseInterval   =   4000;

                EddyStoneURLTXPower =   0;
                EddyStoneURLEnergySavingTXPower     =   -20;

                // Like the UUID, the namespace and instance literals appear again as JSON-branch
                // defaults and must be kept in step.
                UIDNameSpace    =   "636f6b65634063656575";
                UIDInstanceId   =   "000000000000";

                EddyStoneUIDAdvertisementInterval   =   2000;
                EddyStoneUIDEnergySavingAdvertiseInterval   =   4000;
                EddyStoneUIDTXPower =   0;
                EddyStoneUIDEnergySavingTXPower =   -20;


                EddyStoneTLMAdvertisementInterval   =   2000;
                EddyStoneTLMEnergySavingAdvertiseInterval   =   4000;
                EddyStoneTLMTXPower =   0;
                EddyStoneTLMEnergySavingTXPower =   -20;

                energyPowerSavingStartTime  =   "";
                energyPowerSavingEndTime    =   "";
                // Held as text, not as a number, unlike the neighbouring intervals.
                BatteryModeTimeOut = "60";
                EnergySavingAdvertisementInterval   =   5000;

                EnergySavingGlobalTXPower    =  0;

                GPSInterval  =   0;
                GPRSInterval =   10;
                WifiWithoutMotionInterval = 10;
                WifiWithMotionInterval  =   10;
                SmartTrackAONHealthInterval =   10;
                StopMovementDetectInterval =   10;
            }
            else
            {
                // Each numeric field follows the same pattern. optString supplies the default text
                // when the key is absent, the parse converts it to the field type, and the catch
                // restores the same default when the text is present but malformed. For example,
                // "HealthEventInterval": "abc" throws NumberFormatException, prints the stack
                // trace, and leaves 60. The key here is HealthEventInterval, not the field's own
                // name.
                try {
                    HealthInterval = Byte.parseByte(jsonObject.optString("HealthEventInterval", "60"));
                }catch (NumberFormatException e)
                {   e.printStackTrace();
                    HealthInterval = 60;
                }

                try {
                    EnvironmentEventInterval = Byte.parseByte(jsonObject.optString("EnvironmentEventInterval", "60"));
                }catch (NumberFormatException e)
                {   e.printStackTrace();
                    EnvironmentEventInterval = 60;
                }

                try {
                    // Read from the key AdvertisementInterval, even though the field is named
                    // AdvertisementFrequency.
                    AdvertisementFrequency = Short.parseShort(jsonObject.optString("AdvertisementInterval", "2000"));
                }catch (NumberFormatException e)
                {   e.printStackTrace();
                    AdvertisementFrequency = 2000;
                }

                try {
                    // Integer.parseInt accepts a leading minus sign, so negative powers such as
                    // "-20" parse directly. A decimal such as "4.5" throws and gives 4.
                    GlobalTXPower = Integer.parseInt(jsonObject.optString("GlobalTXPower", "4"));
                }catch (NumberFormatException e)
                {   e.printStackTrace();
                    GlobalTXPower = 4;
                }


                try {
                    // optString returns an empty string for a missing key, so an absent flag
                    // yields 0 through the comparison and never reaches the catch. The comparison
                    // is exact and case-sensitive, so "TRUE" or "1" also yields 0. A JSON boolean
                    // true becomes the text "true" and yields 1.
                    iBeaconframe = jsonObject.optString("iBeaconframe").equals("true") ? 1 : 0;
                }catch (Exception e)
                {   e.printStackTrace();
                    iBeaconframe = 1;
                }

                try {
                    UIDFrame = jsonObject.optString("UIDFrame").equals("true") ? 1 : 0;
                }catch (Exception e)
                {   e.printStackTrace();
                    UIDFrame = 1;
                }

                try {
                    URLframe = jsonObject.optString("URLframe").equals("true") ? 1 : 0;
                }catch (Exception e)
                {   e.printStackTrace();
                    URLframe = 1;
                }

                try {
                    TLMFrame = jsonObject.optString("TLMFrame").equals("true") ? 1 : 0;
                }catch (Exception e)
                {   e.printStackTrace();
                    TLMFrame = 0;
                }

                try {
                    iBeaconframeEnergySaving = jsonObject.optString("iBeaconframeEnergySaving").equals("true") ? 1 : 0;
                }catch (Exception e)
                {   e.printStackTrace();
                    iBeaconframeEnergySaving = 0;
                }

                try {
                    eddyStoneUIDenergySaving = jsonObject.optString("eddyStoneUIDenergySaving").equals("true") ? 1 : 0;
                }catch (Exception e)
                {   e.printStackTrace();
                    eddyStoneUIDenergySaving = 0;
                }

                try {
                    eddyStoneURLenergySaving = jsonObject.optString("eddyStoneURLenergySaving").equals("true") ? 1 : 0;
                }catch (Exception e)
                {   e.printStackTrace();
                    eddyStoneURLenergySaving = 0;
                }

                try {
                    eddyStoneTLMenergySaving = jsonObject.optString("eddyStoneTLMenergySaving").equals("true") ? 1 : 0;
                }catch (Exception e)
                {   e.printStackTrace();
                    eddyStoneTLMenergySaving = 0;
                }


                try {
                    // A present but empty value stays empty, because the default applies only when
                    // the key is missing.
                    iBeaconUUID = jsonObject.optString("iBeaconUUID", "636f6b65000000000000636368406575");
                }catch (Exception e)
                {   e.printStackTrace();
                    iBeaconUUID = "636f6b65000000000000636368406575";
                }

                try {
                    MajorVersion = Integer.parseInt(jsonObject.optString("MajorVersion", "2"));
                }catch (NumberFormatException e)
                {   e.printStackTrace();
                    MajorVersion = 2;
                }

                try {
                    MinorVersion = Integer.parseInt(jsonObject.optString("MinorVersion", "1"));
                }catch (NumberFormatException e)
                {   e.printStackTrace();
                    MinorVersion = 1;
                }

                try {
                    // A value such as "-59.5" fails parseInt and falls back to -59. Plain negative
                    // integers pass unchanged.
                    RSSIat1meter = Integer.parseInt(jsonObject.optString("RSSIat1meter", "-59"));
                }catch (NumberFormatException e)
                {   e.printStackTrace();
                    RSSIat1meter = -59;
                }

                try {
                    // The remaining short intervals follow this same parse-or-default pattern,
                    // each with its own default literal repeated in its catch.
                    IBeaconAdvertisementInterval = Short.parseShort(jsonObject.optString("IBeaconAdvertisementInterval", "2000"));
                }catch (NumberFormatException e)
                {   e.printStackTrace();
                    IBeaconAdvertisementInterval = 2000;
                }

                try {
                    IBeaconEnergySavingAdvertiseInterval = Short.parseShort(jsonObject.optString("IBeaconEnergySavingAdvertiseInterval", "4000"));
                }catch (NumberFormatException e)
                {   e.printStackTrace();
                    IBeaconEnergySavingAdvertiseInterval = 4000;
                }

                try {
                    IBeaconTXPower = Integer.parseInt(jsonObject.optString("IBeaconTXPower", "4"));
                }catch (NumberFormatException e)
                {   e.printStackTrace();
                    IBeaconTXPower = 4;
                }

                try {
                    IBeaconEnergySavingTXPower = Integer.parseInt(jsonObject.optString("IBeaconEnergySavingTXPower", "-20"));
                }catch (NumberFormatException e)
                {   e.printStackTrace();
                    IBeaconEnergySavingTXPower = -20;
                }

                try {
                    // Stored verbatim, with no check that the text forms a URL.
                    URLstring = jsonObject.optString("URLstring", "https://beacon.example");
                }catch (Exception e)
                {   e.printStackTrace();
                    URLstring = "https://beacon.example";
                }

                try {
                    // Unlike the other frame intervals, the URL frame's normal interval defaults
                    // to 1000.
                    EddyStoneURLAdvertisementInterval = Short.parseShort(jsonObject.optString("EddyStoneURLAdvertisementInterval", "1000"));
                }catch (NumberFormatException e)
                {   e.printStackTrace();
                    EddyStoneURLAdvertisementInterval = 1000;
                }

                try {
                    EddyStoneURLEnergySavingAdvertiseInterval = Short.parseShort(jsonObject.optString("EddyStoneURLEnergySavingAdvertiseInterval", "4000"));
                }catch (NumberFormatException e)
                {   e.printStackTrace();
                    EddyStoneURLEnergySavingAdvertiseInterval = 4000;
                }

                try {
                    EddyStoneURLTXPower = Integer.parseInt(jsonObject.optString("EddyStoneURLTXPower", "0"));
                }catch (NumberFormatException e)
                {   e.printStackTrace();
                    EddyStoneURLTXPower = 0;
                }

                try {
                    EddyStoneURLEnergySavingTXPower = Integer.parseInt(jsonObject.optString("EddyStoneURLEnergySavingTXPower", "-20"));
                }catch (NumberFormatException e)
                {   e.printStackTrace();
                    EddyStoneURLEnergySavingTXPower = -20;
                }

                try {
                    UIDNameSpace = jsonObject.optString("UIDNameSpace", "636f6b65634063656575");
                }catch (Exception e)
                {   e.printStackTrace();
                    UIDNameSpace = "636f6b65634063656575";
                }

                try {
                    UIDInstanceId = jsonObject.optString("UIDInstanceId", "000000000000");
                }catch (Exception e)
                {   e.printStackTrace();
                    UIDInstanceId = "000000000000";
                }

                try {
                    EddyStoneUIDAdvertisementInterval = Short.parseShort(jsonObject.optString("EddyStoneUIDAdvertisementInterval", "2000"));
                }catch (NumberFormatException e)
                {   e.printStackTrace();
                    EddyStoneUIDAdvertisementInterval = 2000;
                }

                try {
                    EddyStoneUIDEnergySavingAdvertiseInterval = Short.parseShort(jsonObject.optString("EddyStoneUIDEnergySavingAdvertiseInterval", "4000"));
                }catch (NumberFormatException e)
                {   e.printStackTrace();
                    EddyStoneUIDEnergySavingAdvertiseInterval = 4000;
                }

                try {
                    EddyStoneUIDTXPower = Integer.parseInt(jsonObject.optString("EddyStoneUIDTXPower", "0"));
                }catch (NumberFormatException e)
                {   e.printStackTrace();
                    EddyStoneUIDTXPower = 0;
                }

                try {
                    EddyStoneUIDEnergySavingTXPower = Integer.parseInt(jsonObject.optString("EddyStoneUIDEnergySavingTXPower", "-20"));
                }catch (NumberFormatException e)
                {   e.printStackTrace();
                    EddyStoneUIDEnergySavingTXPower = -20;
                }



                try {
                    EddyStoneTLMAdvertisementInterval = Short.parseShort(jsonObject.optString("EddyStoneTLMAdvertisementInterval", "2000"));
                }catch (NumberFormatException e)
                {   e.printStackTrace();
                    EddyStoneTLMAdvertisementInterval = 2000;
                }

                try {
                    EddyStoneTLMEnergySavingAdvertiseInterval = Short.parseShort(jsonObject.optString("EddyStoneTLMEnergySavingAdvertiseInterval", "4000"));
                }catch (NumberFormatException e)
                {   e.printStackTrace();
                    EddyStoneTLMEnergySavingAdvertiseInterval = 4000;
                }

                try {
                    EddyStoneTLMTXPower = Integer.parseInt(jsonObject.optString("EddyStoneTLMTXPower", "0"));
                }catch (NumberFormatException e)
                {   e.printStackTrace();
                    EddyStoneTLMTXPower = 0;
                }

                try {
                    EddyStoneTLMEnergySavingTXPower = Integer.parseInt(jsonObject.optString("EddyStoneTLMEnergySavingTXPower", "-20"));
                }catch (NumberFormatException e)
                {   e.printStackTrace();
                    EddyStoneTLMEnergySavingTXPower = -20;
                }

                try {
                    // Read from the keys StartTime and EndTime, which do not match the field
                    // names. A missing key gives an empty string.
                    energyPowerSavingStartTime = jsonObject.optString("StartTime", "");
                }catch (Exception e)
                {   e.printStackTrace();
                    energyPowerSavingStartTime = "";
                }

                try {
                    energyPowerSavingEndTime = jsonObject.optString("EndTime", "");
                }catch (Exception e)
                {   e.printStackTrace();
                    energyPowerSavingEndTime = "";
                }

                try {
                    // Taken as raw text from the BatteryModeTimeOut key, with no numeric check.
                    BatteryModeTimeOut = jsonObject.optString("BatteryModeTimeOut", "");
                }catch (Exception e)
                {   e.printStackTrace();
                    BatteryModeTimeOut = "60";
                }
                try {
                    // Short range applies here too: "5000" fits, but "50000" throws and becomes
                    // 5000.
                    EnergySavingAdvertisementInterval = Short.parseShort(jsonObject.optString("EnergySavingAdvertisementInterval", "5000"));
                }catch (NumberFormatException e)
                {   e.printStackTrace();
                    EnergySavingAdvertisementInterval = 5000;
                }

                try {
                    // optInt gives 0 when the key is absent or its value cannot be read as a
                    // number, and it does not throw for either case. A value of 5 or "5" gives 5,
                    // and "5.9" is truncated to 5.
                    EnergySavingGlobalTXPower =  jsonObject.optInt("EnergySavingGlobalTXPower",0);
                }catch (Exception e)
                {   e.printStackTrace();
                    EnergySavingGlobalTXPower = 0;
                }

                try {
                    // The tracking intervals below are read through optInt in the same way, each
                    // with 0 as the default when the key is absent or unreadable.
                    GPSInterval =  jsonObject.optInt("GPSInterval",0);
                }catch (Exception e)
                {   e.printStackTrace();
                    GPSInterval = 0;
                }

                try {
                    GPRSInterval =  jsonObject.optInt("GPRSInterval",0);
                }catch (Exception e)
                {   e.printStackTrace();
                    GPRSInterval = 10;
                }

                try {
                    // The two Wifi interval fields are filled from the keys
                    // GPSWithoutMotionInterval and GPSWithMotionInterval.
                    WifiWithoutMotionInterval =  jsonObject.optInt("GPSWithoutMotionInterval",0);
                }catch (Exception e)
                {   e.printStackTrace();
                    WifiWithoutMotionInterval = 10;
                }

                try {
                    WifiWithMotionInterval =  jsonObject.optInt("GPSWithMotionInterval",0);
                }catch (Exception e)
                {   e.printStackTrace();
                    WifiWithMotionInterval = 10;
                }

                try {
                    // Read from the key HealthInterval. The byte field HealthInterval above comes
                    // from HealthEventInterval instead, so the two keys must not be confused.
                    SmartTrackAONHealthInterval =  jsonObject.optInt("HealthInterval",0);
                }catch (Exception e)
                {   e.printStackTrace();
                    SmartTrackAONHealthInterval = 10;
                }

                try {
                    StopMovementDetectInterval =  jsonObject.optInt("StopMovementDetectInterval",0);
                }catch (Exception e)
                {   e.printStackTrace();
                    StopMovementDetectInterval = 10;
                }
            }

        } catch (Exception e) {
            // Reached only for exceptions not caught by a per-field block. Fields assigned before
            // the failure keep their values, and later fields stay at Java defaults of 0 or null.
            MyBugfender.Log.e(TAG, e);
        }
	}
}
