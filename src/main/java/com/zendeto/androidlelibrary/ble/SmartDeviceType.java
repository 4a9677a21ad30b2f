/*
 * Lists the device models the library knows and pairs each constant with a numeric type id, a
 * display name and a serial-number prefix, then answers family-membership questions over them.
 * Most families have overloads by serial string, by enum constant and by numeric id, and several
 * enum overloads read getSmartDeviceTypeId and forward to the id form. String forms test
 * hard-coded text prefixes, or a substring for beacons, and return false for null or empty input.
 * Each family is a hand-written list, so the overloads of one family do not always accept the same
 * devices. Every static method is synchronized on the enum class, so calls from different threads
 * run one at a time.
 */
package com.zendeto.androidlelibrary.ble;

import android.text.TextUtils;

public enum SmartDeviceType {

    /**
     * Id 0 appears in no predicate list, so INVALID fails every id and enum family check.
     */
    INVALID(0, "Invalid", "Invalid"),
    /**
     * None of the negative-id constants (DFU through Eddystone) appears in any predicate list, so
     * they fail every id and enum family check.
     */
    DFU(-6, "DFU", "DFU"),
    SmartEnergyMeter(-4, "SmartEnergyMeter", "SBB-SE"),
    SmartController(-3, "SmartController", "SBB-SC"),
    SmartShelf(-2, "SmartShelf", "SBB-SS"),
    Eddystone(-1, "Eddystone", "SBB-ES"),
    SmartTagV2R1(2, "SmartTagV2R1", "SBB-ST1021"),
    SmartVisionV2R1(3, "SmartVisionV2R1", "SBB-SV1021"),
    SmartHub(4, "SmartHub", "SBB-SH1013"),
    SmartVisionV5R1(7, "SmartVisionV5R1", "SBB-SV1051"),
    SmartTagV3R3(8, "SmartTagV3R3", "SBB-ST1033"),
    SmartTag2G(15, "SmartTag2G", "SBC-ST1011"),
    SmartTagV3R1(16, "SmartTagV3R1", "SBB-ST2031"),
    ImberaCMD(21, "ImberaCMD", "EMD-CD0111"),
    SmartBeaconV1R1(23, "SmartBeaconV1R1", "SBC-SB1011"),
    ImberaHub(24, "ImberaHub", "IMB-SH0111"),
    SmartBeaconMINEW(25, "MINEWBeacon", "MBA-SB02"),
    SmartVisionV6R2(26, "SmartVisionV6R2", "SBC-SV1062"),
    SmartHub2G(27, "SmartHub2G", "SBC-SH1021"),
    Wellington(28, "WellingtonSCS", "SBB-SW1011"),
    SollatekGBR4(29, "SollatekGBR4", "EMD-CD0211"),
    SollatekFFMB(30, "SollatekFFM-B", "FFA-CD0211"),
    SmartHub3G(31, "SmartHub3G", "SBC-SH1031"),
    SollatekGMC0(32, "SollatekGMC0", "GMC-CD0211"),
    SmartTag3G(33, "SmartTag3G", "SBC-ST1012"),
    SollatekFFM2(34, "SollatekFFM-2", "FFG-CD0211"),
    SmartTag4G(35, "SmartTag4G", "SBC-ST1021"),
    SollatekGBR1(36, "SollatekGBR1", "EMD-CD0213"),
    SollatekGBR2(37, "SollatekGBR2", "EMD-CD0212"),
    SollatekGBR3(38, "SollatekGBR3", "EMD-CD0214"),
    SmartTagSwire(39, "SmartTagSwire", "SBB-ST1031"),
    SmartVisionV7R1(40, "SmartVisionV7R1", "SBC-SV1071"),
    SollatekFFM2BB(41, "SollatekFFM2BB", "FFG-CD0221"),
    StockSensor(42, "StockSensor", "SBC-SS1011"),
    StockGateway(43, "StockGateway", "SBC-SG1011"),
    SollatekFFX(44, "SollatekFFX", "FBU-UG0211"),
    SmartTrackAON(45, "SmartTrackAON", "SBG-TR1011"),
    SmartHubCATM(46, "SmartHub CATM", "SBM-SH1011"),
    SmartTag4GV2(47, "SmartTag4GV2", "SBC-ST1022"),
    SollatekJEA(48, "SollatekJEA", "JEA-CD0211"),
    StockSensorIR(49, "StockSensorIR", "SBC-SI1011"),
    SmartTagM4G(50, "SmartTagM", "SBC-ST1031"),
    WellingtonClick(51, "WellingtonClick", "SBB-SW2011"),
    SmartTagLoRa(52, "SmartTagLoRa", "SBL-ST1011"),
    SmartTagAON(53, "SmartTagAON", "SBM-ST1011"),
    SmartTag5GS(54, "SmartTag5GS", "SBC-ST1041"),
    SmartTag5G(55, "SmartTag5G", "SBC-ST1042"),
    SellaviaBeacon(56, "SYOSBeacon", "THI-NC1011"),
    NexoEMS100(57, "NexoEMS-100", ""),
    BrivotecPJBT(58, "PJBT", "CPJ-BT1011"),
    CoolerVending(59, "CoolerVending", "SBG-CV1011"),
    SmartHubWifi(60, "SmartHub-WiFi", "SBW-SH1011"),
    SollatekFDE(61, "SollatekFDEx2", "FDE-CD0211"),
    SollatekFDEx2_V2(62, "SollatekFDEx2_V2", "FDE-CD0213"),
    SmartTag3G_V3(63, "SmartTag3GV3", "SBC-ST1013"),
    SmartTag4G_V3(64, "SmartTag4GV3", "SBC-ST1024"),
    SmartTag4GS_V3(65, "SmartTag4GSV3", "SBC-ST1023"),
    SmartTag5G_V3(66, "SmartTag5G_V3", "SBC-ST1044"),
    SmartTag5GS_V3(67, "SmartTag5GSV3", "SBC-ST1043"),
    PencilSmartVision(68, "PencilSmartVision", "SBC-PV1011"),
    SollatekGMC4(69, "SollatekGMC4", "GMC-CD0214"),
    BrivotecPJBTM2(70, "PJBTCCH", "CPJ-BT2011"),
    IceCamAON(72, "IceCamAON", "SBG-PV1011"),
    SollatekFCAx3BB(73, "SollatekFCAx3-BB", "EMD-CD0215"),
    SollatekGMC5(74, "SollatekGMC5-2W", ""),
    BrivotecIJBT(76, "IJBT", "CIJ-BT1011"),
    BrivotecIJBTM2(77, "IJBTCCH", "CIJ-BT2011"),
    /**
     * Declared after id 77 although its id is 75, so values() order and ordinal() do not follow id
     * order; only getSmartDeviceTypeId gives the id. Ids also have gaps, such as 71 and 78.
     */
    SollatekFDEx3(75, "SollatekFDEx3", "FDE-CD0212"),
    DoitBeacon(79, "DoitBeacon", "SBC-SD1011"),
    SollatekFFXY(80, "SollatekFFXy", "FFX-CD0212"),
    TemperatureTracker(81, "TemperatureTracker", "SBC-ST1045"),
    TemperatureGateway(82, "TemperatureGateway", "SBC-SG1012"),
    SmartHub4G(83, "SmartHub4G", "SBC-SH1041"),
    SingleCam(84, "SingleCam", "SBC-SV1072"),
    IceCamVision(85, "IceCam", "SBC-SV1073"),
    NexoEMS3000(88, "NexoEMS-3000", "NEXO-E3000"),
    SollatekFFXV2(89, "SollatekFFX-V2", "FFX-CD0213"),
    SollatekFFXYV2(90, "SollatekFFXy-V2", "FFX-CD0214"),
    PR23BT(92, "DordelixPR23", "PR-23"),
    SmartTrackAON4G(93, "SmartTrackAON4G", "SBG-TR1012"),
    SollatekFFM4BB(95, "SollatekFFM4BB", "FFG-CD0222"),
    SollatekGMC4V2(96, "SollatekGMC4V2", "GMC-CD0212"),
    /**
     * This constant appears in no predicate list, and its prefix does not begin with any of the
     * codes getValidDevice returns.
     */
    SingleCamAONRE(105,"SingleCamAON","LM-GW-");


    /**
     * Set only by the constructor and never reassigned in this enum. Each constant in the list has
     * its own value, so one id matches at most one constant. Every id-based predicate compares
     * against the constants' values through the getter.
     */
    private int SmartDeviceTypeId;

    /**
     * Display name, which may differ from the constant name: SmartTagM4G gives "SmartTagM", and
     * SmartHubCATM's name contains a space.
     */
    private String DeviceType;

    /**
     * Usually the full model code, which is narrower than the family prefixes that the string
     * predicates test. For example, SmartTag4G holds "SBC-ST1021", while isSmartTag accepts any
     * "SBC-ST" serial. Only isSmartBeacon and isThirdPartyBeacon read this field.
     */
    private String SerialNumberPrefix;

    /**
     * Enum constructors are implicitly private and run once per constant during class
     * initialization, which fixes the three values for the life of the process.
     */
    SmartDeviceType(int smartDeviceTypeId, String deviceType, String serialNumberPrefix) {
        this.SmartDeviceTypeId = smartDeviceTypeId;
        this.DeviceType = deviceType;
        this.SerialNumberPrefix = serialNumberPrefix;
    }

    public int getSmartDeviceTypeId() {
        return SmartDeviceTypeId;
    }

    public String getDeviceType() {
        return DeviceType;
    }

    public String getSerialNumberPrefix() {
        return SerialNumberPrefix;
    }

    /**
     * Matches the family prefix "SBC-SD", not DoitBeacon's full "SBC-SD1011", so "SBC-SD2099" also
     * returns true. TextUtils.isEmpty is true for null and for "", so both return false.
     */
    public static synchronized boolean isDoitBeacon(String serialNumber) {
        if (!TextUtils.isEmpty(serialNumber)) {
            return serialNumber.startsWith("SBC-SD");
        }
        return false;
    }

    /**
     * Forwards by id. The nested call re-enters the monitor this thread already holds on the enum
     * class, so it does not block.
     */
    public static synchronized boolean isDoitBeacon(SmartDeviceType objSmartDeviceType) {
        if (objSmartDeviceType != null) {
            return isDoitBeacon(objSmartDeviceType.getSmartDeviceTypeId());
        }
        return false;
    }

    /**
     * True only for 79, DoitBeacon's id.
     */
    public static synchronized boolean isDoitBeacon(int intSmartDeviceTypeId) {
        return intSmartDeviceTypeId == DoitBeacon.getSmartDeviceTypeId();
    }

    /**
     * Accepts three text prefixes. "SBL-ST1011" (SmartTagLoRa) gives true, but "SBM-ST1011"
     * (SmartTagAON) gives false because "SBM-ST" is not listed. TemperatureTracker's "SBC-ST1045"
     * passes here, but its id 81 fails isSmartTag(int), so the string and id forms are not
     * equivalent.
     */
    public static synchronized boolean isSmartTag(String serialNumber) {
        if (!TextUtils.isEmpty(serialNumber)) {
            return (serialNumber.startsWith("SBB-ST")) || (serialNumber.startsWith("SBC-ST")) || serialNumber.startsWith("SBL-ST");
        }
        return false;
    }

    /**
     * Null gives false. Otherwise the id form decides, so this accepts exactly the 17 constants
     * listed there.
     */
    public static synchronized boolean isSmartTag(SmartDeviceType objSmartDeviceType) {
        if (objSmartDeviceType != null) {
            return isSmartTag(objSmartDeviceType.getSmartDeviceTypeId());
        }
        return false;
    }

    /**
     * An explicit list of 17 ids. It leaves out SmartTagAON (53) and TemperatureTracker (81):
     * isSmartTag(52) is true and isSmartTag(53) is false.
     */
    public static synchronized boolean isSmartTag(int intSmartDeviceTypeId) {
        return (intSmartDeviceTypeId == SmartTag2G.getSmartDeviceTypeId()) ||
                (intSmartDeviceTypeId == SmartTagV2R1.getSmartDeviceTypeId()) ||
                (intSmartDeviceTypeId == SmartTagV3R3.getSmartDeviceTypeId()) ||
                (intSmartDeviceTypeId == SmartTagV3R1.getSmartDeviceTypeId()) ||
                (intSmartDeviceTypeId == SmartTag3G.getSmartDeviceTypeId()) ||
                (intSmartDeviceTypeId == SmartTag4G.getSmartDeviceTypeId()) ||
                (intSmartDeviceTypeId == SmartTag4GV2.getSmartDeviceTypeId()) ||
                (intSmartDeviceTypeId == SmartTag5GS.getSmartDeviceTypeId()) ||
                (intSmartDeviceTypeId == SmartTag5G.getSmartDeviceTypeId()) ||
                (intSmartDeviceTypeId == SmartTag3G_V3.getSmartDeviceTypeId()) ||
                (intSmartDeviceTypeId == SmartTag4G_V3.getSmartDeviceTypeId()) ||
                (intSmartDeviceTypeId == SmartTag4GS_V3.getSmartDeviceTypeId()) ||
                (intSmartDeviceTypeId == SmartTag5GS_V3.getSmartDeviceTypeId()) ||
                (intSmartDeviceTypeId == SmartTag5G_V3.getSmartDeviceTypeId()) ||
                (intSmartDeviceTypeId == SmartTagM4G.getSmartDeviceTypeId()) ||
                (intSmartDeviceTypeId == SmartTagLoRa.getSmartDeviceTypeId()) ||
                (intSmartDeviceTypeId == SmartTagSwire.getSmartDeviceTypeId());
    }

    /**
     * Null gives false. Otherwise it compares the constant's id with TemperatureTracker's id
     * through the int overload.
     */
    public static synchronized boolean isTemperatureTracker(SmartDeviceType objSmartDeviceType) {
        if (objSmartDeviceType != null) {
            return isTemperatureTracker(objSmartDeviceType.getSmartDeviceTypeId());
        }
        return false;
    }

    /**
     * True only for 81.
     */
    public static synchronized boolean isTemperatureTracker(int intSmartDeviceTypeId) {
        return intSmartDeviceTypeId == TemperatureTracker.getSmartDeviceTypeId();
    }

    /**
     * Uses indexOf, so SmartBeaconV1R1's full prefix "SBC-SB1010" may occur anywhere in the
     * serial, not only at its start. "X-SBC-SB1011-7" gives true and "SBC-SB1012" gives false.
     */
    public static synchronized boolean isSmartBeacon(String serialNumber) {
        if (!TextUtils.isEmpty(serialNumber)) {
            return serialNumber.indexOf(SmartBeaconV1R1.getSerialNumberPrefix()) > -1;
        }

        return false;
    }

    /**
     * Identity test against the single constant SmartBeaconV1R1. There is no id overload for this
     * family.
     */
    public static synchronized boolean isSmartBeacon(SmartDeviceType objSmartDeviceType) {
        if (objSmartDeviceType != null) {
            return objSmartDeviceType == SmartBeaconV1R1;
        }

        return false;
    }

    /**
     * Same substring test as isSmartBeacon, using SmartBeaconMINEW's prefix "MBA-SB02", so any
     * serial containing that text matches.
     */
    public static synchronized boolean isThirdPartyBeacon(String serialNumber) {
        if (!TextUtils.isEmpty(serialNumber)) {
            return serialNumber.indexOf(SmartBeaconMINEW.getSerialNumberPrefix()) > -1;
        }

        return false;
    }

    /**
     * Null gives false, and only SmartBeaconMINEW gives true.
     */
    public static synchronized boolean isThirdPartyBeacon(SmartDeviceType objSmartDeviceType) {
        if (objSmartDeviceType != null) {
            return objSmartDeviceType == SmartBeaconMINEW;
        }

        return false;
    }

    /**
     * Four prefixes. "SBC-PV" covers PencilSmartVision, and "SBG-PV" covers IceCamAON.
     */
    public static synchronized boolean isSmartVision(String serialNumber) {
        if (!TextUtils.isEmpty(serialNumber)) {
            return (serialNumber.startsWith("SBB-SV")) || (serialNumber.startsWith("SBC-SV"))
                    || (serialNumber.startsWith("SBC-PV")) || (serialNumber.startsWith("SBG-PV"));
        }
        return false;
    }

    /**
     * Null gives false. Otherwise the id form decides, so IceCamAON is accepted here.
     */
    public static synchronized boolean isSmartVision(SmartDeviceType objSmartDeviceType) {
        if (objSmartDeviceType != null) {
            return isSmartVision(objSmartDeviceType.getSmartDeviceTypeId());
        }

        return false;
    }

    /**
     * Eight ids. IceCamAON (72) is the only one that isSmartVisionWithoutAON leaves out.
     */
    public static synchronized boolean isSmartVision(int intSmartDeviceTypeId) {
        return (intSmartDeviceTypeId == SmartVisionV2R1.getSmartDeviceTypeId()) ||
                (intSmartDeviceTypeId == SmartVisionV5R1.getSmartDeviceTypeId()) ||
                (intSmartDeviceTypeId == SmartVisionV6R2.getSmartDeviceTypeId()) ||
                (intSmartDeviceTypeId == SmartVisionV7R1.getSmartDeviceTypeId()) ||
                (intSmartDeviceTypeId == PencilSmartVision.getSmartDeviceTypeId()) ||
                (intSmartDeviceTypeId == SingleCam.getSmartDeviceTypeId()) ||
                (intSmartDeviceTypeId == IceCamVision.getSmartDeviceTypeId()) ||
                (intSmartDeviceTypeId == IceCamAON.getSmartDeviceTypeId());
    }

    /**
     * The same list as isSmartVision(int) minus IceCamAON: for id 72 isSmartVision gives true and
     * this gives false.
     */
    public static synchronized boolean isSmartVisionWithoutAON(int intSmartDeviceTypeId) {
        return (intSmartDeviceTypeId == SmartVisionV2R1.getSmartDeviceTypeId()) ||
                (intSmartDeviceTypeId == SmartVisionV5R1.getSmartDeviceTypeId()) ||
                (intSmartDeviceTypeId == SmartVisionV6R2.getSmartDeviceTypeId()) ||
                (intSmartDeviceTypeId == SmartVisionV7R1.getSmartDeviceTypeId()) ||
                (intSmartDeviceTypeId == PencilSmartVision.getSmartDeviceTypeId()) ||
                (intSmartDeviceTypeId == SingleCam.getSmartDeviceTypeId()) ||
                (intSmartDeviceTypeId == IceCamVision.getSmartDeviceTypeId());
    }

    /**
     * Six prefixes. "SBC-SG" matches both StockGateway ("SBC-SG1011") and TemperatureGateway
     * ("SBC-SG1012"), and "SBG-TR" matches SmartTrackAON and SmartTrackAON4G. This makes it
     * broader than the enum and id overloads, which leave out StockGateway and both trackers.
     */
    public static synchronized boolean isSmartHub(String serialNumber) {
        if (!TextUtils.isEmpty(serialNumber)) {
            return (serialNumber.startsWith("SBB-SH")) || (serialNumber.startsWith("SBC-SH"))
                    || (serialNumber.startsWith("SBW-SH")) || (serialNumber.startsWith("SBM-SH"))
                    || serialNumber.startsWith("SBC-SG")
                    || serialNumber.startsWith("SBG-TR");
        }
        return false;
    }

    /**
     * Its single prefix "SBG-TR" is also one of isSmartHub(String)'s prefixes, so any serial that
     * passes here also passes there.
     */
    public static synchronized boolean isSmartTrekAON(String serialNumber) {
        if (!TextUtils.isEmpty(serialNumber)) {
            return serialNumber.startsWith("SBG-TR");
        }
        return false;
    }


    /**
     * Identity test against seven constants, the same set as isSmartHub(int).
     */
    public static synchronized boolean isSmartHub(SmartDeviceType objSmartDeviceType) {
        if (objSmartDeviceType != null) {
            return (objSmartDeviceType == SmartHub ||
                    objSmartDeviceType == SmartHub2G ||
                    objSmartDeviceType == SmartHub3G ||
                    objSmartDeviceType == SmartHubCATM ||
                    objSmartDeviceType == TemperatureGateway ||
                    objSmartDeviceType == SmartHub4G ||
                    objSmartDeviceType == SmartHubWifi);
        }

        return false;
    }

    /**
     * Seven ids. TemperatureGateway (82) is in this list, but isGateway rejects it.
     */
    public static synchronized boolean isSmartHub(int intSmartDeviceTypeId) {
        return (intSmartDeviceTypeId == SmartHub.getSmartDeviceTypeId()) ||
                (intSmartDeviceTypeId == SmartHub2G.getSmartDeviceTypeId()) ||
                (intSmartDeviceTypeId == SmartHub3G.getSmartDeviceTypeId()) ||
                (intSmartDeviceTypeId == SmartHubCATM.getSmartDeviceTypeId()) ||
                (intSmartDeviceTypeId == TemperatureGateway.getSmartDeviceTypeId()) ||
                (intSmartDeviceTypeId == SmartHub4G.getSmartDeviceTypeId()) ||
                (intSmartDeviceTypeId == SmartHubWifi.getSmartDeviceTypeId());
    }


    /**
     * Only the constant SollatekFDE gives true; SollatekFDEx2_V2 and SollatekFDEx3 give false.
     */
    public static synchronized boolean isSollatekFDE(SmartDeviceType objSmartDeviceType) {
        if (objSmartDeviceType != null) {
            return objSmartDeviceType == SollatekFDE;
        }
        return false;
    }

    /**
     * An explicit list of 17 constants, not a test on the name. SollatekFFM2, SollatekGBR2,
     * SollatekGMC5 and SollatekFDEx2_V2 give false here.
     */
    public static synchronized boolean isSollatekDevices(SmartDeviceType objSmartDeviceType) {
        if (objSmartDeviceType != null) {
            return objSmartDeviceType == SollatekFFMB ||
                    objSmartDeviceType == SollatekFFM2BB ||
                    objSmartDeviceType == SollatekFFX ||
                    objSmartDeviceType == SollatekFFXY ||
                    objSmartDeviceType == SollatekFFXV2 ||
                    objSmartDeviceType == SollatekFFXYV2 ||
                    objSmartDeviceType == SollatekFDE ||
                    objSmartDeviceType == SollatekFDEx3 ||
                    objSmartDeviceType == SollatekGBR1 ||
                    objSmartDeviceType == SollatekGBR3 ||
                    objSmartDeviceType == SollatekGBR4 ||
                    objSmartDeviceType == SollatekJEA ||
                    objSmartDeviceType == SollatekFCAx3BB ||
                    objSmartDeviceType == SollatekGMC0 ||
                    objSmartDeviceType == SollatekGMC4 ||
                    objSmartDeviceType == SollatekFFM4BB ||
                    objSmartDeviceType == SollatekGMC4V2;
        }
        return false;
    }

    /**
     * Ten constants. The list includes SollatekFDEx2_V2, which isSollatekDevices rejects, so a
     * gateway result does not imply a Sollatek-device result.
     */
    public static synchronized boolean isSollatekGatewayDevices(SmartDeviceType objSmartDeviceType) {
        if (objSmartDeviceType != null) {
            return objSmartDeviceType == SollatekFFX ||
                    objSmartDeviceType == SollatekFFXY ||
                    objSmartDeviceType == SollatekFFXV2 ||
                    objSmartDeviceType == SollatekFFXYV2 ||
                    objSmartDeviceType == SollatekFFM2BB ||
                    objSmartDeviceType == SollatekFDE ||
                    objSmartDeviceType == SollatekFDEx2_V2 ||
                    objSmartDeviceType == SollatekGMC4 ||
                    objSmartDeviceType == SollatekFFM4BB ||
                    objSmartDeviceType == SollatekGMC4V2;

        }
        return false;
    }

    /**
     * The same ten devices as the enum overload, compared by id. The order of the terms does not
     * change the result.
     */
    public static synchronized boolean isSollatekGatewayDevices(int intSmartDeviceTypeId) {
        return    (intSmartDeviceTypeId == SollatekFFX.getSmartDeviceTypeId()) ||
                    (intSmartDeviceTypeId == SollatekFFXY.getSmartDeviceTypeId()) ||
                    (intSmartDeviceTypeId == SollatekFFXV2.getSmartDeviceTypeId()) ||
                    (intSmartDeviceTypeId == SollatekFFXYV2.getSmartDeviceTypeId()) ||
                    (intSmartDeviceTypeId == SollatekFFM2BB.getSmartDeviceTypeId()) ||
                    (intSmartDeviceTypeId == SollatekFDE.getSmartDeviceTypeId()) ||
                    (intSmartDeviceTypeId == SollatekFDEx2_V2.getSmartDeviceTypeId()) ||
                    (intSmartDeviceTypeId == SollatekGMC4.getSmartDeviceTypeId()) ||
                    (intSmartDeviceTypeId == SollatekGMC4V2.getSmartDeviceTypeId()) ||
                    (intSmartDeviceTypeId == SollatekFFM4BB.getSmartDeviceTypeId());
    }

    /**
     * The id form of isSollatekDevices(SmartDeviceType), with the same 17 devices.
     */
    public static synchronized boolean isSollatekDevices(int intSmartDeviceTypeId) {
        return (intSmartDeviceTypeId == SollatekFFMB.getSmartDeviceTypeId()) ||
                (intSmartDeviceTypeId == SollatekFFM2BB.getSmartDeviceTypeId()) ||
                (intSmartDeviceTypeId == SollatekFFX.getSmartDeviceTypeId()) ||
                (intSmartDeviceTypeId == SollatekFFXY.getSmartDeviceTypeId()) ||
                (intSmartDeviceTypeId == SollatekFFXV2.getSmartDeviceTypeId()) ||
                (intSmartDeviceTypeId == SollatekFFXYV2.getSmartDeviceTypeId()) ||
                (intSmartDeviceTypeId == SollatekFDE.getSmartDeviceTypeId()) ||
                (intSmartDeviceTypeId == SollatekFDEx3.getSmartDeviceTypeId()) ||
                (intSmartDeviceTypeId == SollatekGBR1.getSmartDeviceTypeId()) ||
                (intSmartDeviceTypeId == SollatekGBR3.getSmartDeviceTypeId()) ||
                (intSmartDeviceTypeId == SollatekGBR4.getSmartDeviceTypeId()) ||
                (intSmartDeviceTypeId == SollatekJEA.getSmartDeviceTypeId()) ||
                (intSmartDeviceTypeId == SollatekFCAx3BB.getSmartDeviceTypeId()) ||
                (intSmartDeviceTypeId == SollatekGMC0.getSmartDeviceTypeId()) ||
                (intSmartDeviceTypeId == SollatekGMC4.getSmartDeviceTypeId()) ||
                (intSmartDeviceTypeId == SollatekGMC4V2.getSmartDeviceTypeId()) ||
                (intSmartDeviceTypeId == SollatekFFM4BB.getSmartDeviceTypeId());
    }

    /**
     * The union of the vision, tag and DoitBeacon id checks plus SmartTagAON (53). Id 53 gives
     * true here even though isSmartTag(53) is false, and 79 gives true through isDoitBeacon.
     */
    public static synchronized boolean isSmartVisionOrSmartTagOrDoitBeacon(int intSmartDeviceTypeId) {
        return isSmartVision(intSmartDeviceTypeId) || isSmartTag(intSmartDeviceTypeId) || isDoitBeacon(intSmartDeviceTypeId) ||
                (intSmartDeviceTypeId == SmartTagAON.getSmartDeviceTypeId());
    }

    /**
     * Null gives false. StockSensor and StockSensorIR are the only constants that give true.
     */
    public static synchronized boolean isStockSensor(SmartDeviceType objSmartDeviceType) {
        if (objSmartDeviceType != null) {
            return objSmartDeviceType == StockSensor ||
                    objSmartDeviceType == StockSensorIR;
        }
        return false;
    }

    /**
     * Thirty constants drawn from tags, visions, beacons, hubs and gateways. SmartTagV2R1,
     * SmartHub and SmartVisionV2R1 are not among them and give false, as does null. There is no id
     * overload.
     */
    public static synchronized boolean isPasswordCount4Supported(SmartDeviceType objSmartDeviceType) {
        if (objSmartDeviceType != null) {
            return objSmartDeviceType == SmartTag2G ||
                    objSmartDeviceType == SmartTag3G ||
                    objSmartDeviceType == SmartTag4G ||
                    objSmartDeviceType == SmartTag4GV2 ||
                    objSmartDeviceType == SmartTag5GS ||
                    objSmartDeviceType == SmartTag5G ||
                    objSmartDeviceType == SmartTag3G_V3 ||
                    objSmartDeviceType == SmartTag4G_V3 ||
                    objSmartDeviceType == SmartTag4GS_V3 ||
                    objSmartDeviceType == SmartTag5GS_V3 ||
                    objSmartDeviceType == SmartTag5G_V3 ||
                    objSmartDeviceType == SmartTagM4G ||
                    objSmartDeviceType == SmartTagSwire ||
                    objSmartDeviceType == TemperatureTracker ||
                    objSmartDeviceType == DoitBeacon ||
                    objSmartDeviceType == SmartBeaconV1R1 ||
                    objSmartDeviceType == SmartVisionV6R2 ||
                    objSmartDeviceType == SmartVisionV7R1 ||
                    objSmartDeviceType == PencilSmartVision ||
                    objSmartDeviceType == SingleCam ||
                    objSmartDeviceType == IceCamVision ||
                    objSmartDeviceType == IceCamAON ||
                    objSmartDeviceType == SmartHub2G ||
                    objSmartDeviceType == SmartTrackAON ||
                    objSmartDeviceType == SmartTrackAON4G ||
                    objSmartDeviceType == SmartHub3G ||
                    objSmartDeviceType == SmartHubCATM ||
                    objSmartDeviceType == StockGateway ||
                    objSmartDeviceType == CoolerVending ||
                    objSmartDeviceType == SmartHubWifi;
        }
        return false;
    }

    /**
     * Builds a new array on each call, so a caller that edits the result does not change later
     * results. Each code is the three letters before the first hyphen of a serial, as "SBC" in
     * "SBC-ST1021".
     */
    public static synchronized String[] getValidDevice() {
        return new String[]{"SBB", "SBC", "MBA", "SHH", "SBM", "SBG"};
    }

    /**
     * Twenty-two ids, kept apart from the isSmartHub lists. TemperatureGateway (82) passes
     * isSmartHub(int) but fails here, while SmartTagLoRa (52) and SmartTagAON (53) pass here. The
     * Sollatek part is isSollatekGatewayDevices' ten devices plus SollatekFDEx3.
     */
    public static synchronized boolean isGateway(int intSmartDeviceTypeId) {
        return (intSmartDeviceTypeId == SmartHub.getSmartDeviceTypeId()) ||
                (intSmartDeviceTypeId == SmartHub2G.getSmartDeviceTypeId()) ||
                (intSmartDeviceTypeId == SmartHub3G.getSmartDeviceTypeId()) ||
                (intSmartDeviceTypeId == SmartHub4G.getSmartDeviceTypeId()) ||
                (intSmartDeviceTypeId == SmartTagAON.getSmartDeviceTypeId()) ||
                (intSmartDeviceTypeId == SmartHubCATM.getSmartDeviceTypeId()) ||
                (intSmartDeviceTypeId == SmartHubWifi.getSmartDeviceTypeId()) ||
                (intSmartDeviceTypeId == SmartTrackAON.getSmartDeviceTypeId()) ||
                (intSmartDeviceTypeId == SmartTrackAON4G.getSmartDeviceTypeId()) ||
                (intSmartDeviceTypeId == SmartTagLoRa.getSmartDeviceTypeId()) ||
                (intSmartDeviceTypeId == IceCamAON.getSmartDeviceTypeId()) ||
                (intSmartDeviceTypeId == SollatekFFM2BB.getSmartDeviceTypeId()) ||
                (intSmartDeviceTypeId == SollatekFFX.getSmartDeviceTypeId()) ||
                (intSmartDeviceTypeId == SollatekFFXY.getSmartDeviceTypeId()) ||
                (intSmartDeviceTypeId == SollatekFFXV2.getSmartDeviceTypeId()) ||
                (intSmartDeviceTypeId == SollatekFFXYV2.getSmartDeviceTypeId()) ||
                (intSmartDeviceTypeId == SollatekGMC4.getSmartDeviceTypeId()) ||
                (intSmartDeviceTypeId == SollatekGMC4V2.getSmartDeviceTypeId()) ||
                (intSmartDeviceTypeId == SollatekFDE.getSmartDeviceTypeId()) ||
                (intSmartDeviceTypeId == SollatekFDEx2_V2.getSmartDeviceTypeId()) ||
                (intSmartDeviceTypeId == SollatekFDEx3.getSmartDeviceTypeId()) ||
                (intSmartDeviceTypeId == SollatekFFM4BB.getSmartDeviceTypeId());
    }

    /**
     * True for the four Brivotec ids (58, 70, 76, 77).
     */
    public static synchronized boolean isBrivotecDevice(int intSmartDeviceTypeId) {
        return (intSmartDeviceTypeId == BrivotecIJBT.getSmartDeviceTypeId()) ||
                (intSmartDeviceTypeId == BrivotecIJBTM2.getSmartDeviceTypeId()) ||
                (intSmartDeviceTypeId == BrivotecPJBT.getSmartDeviceTypeId()) ||
                (intSmartDeviceTypeId == BrivotecPJBTM2.getSmartDeviceTypeId());
    }

    /**
     * Has no explicit null check, but isSmartVision(null) returns false and the identity tests are
     * false for null, so null gives false. SollatekJEA is accepted here although it is not in the
     * Sollatek gateway lists.
     */
    public static synchronized boolean isSTMSupported(SmartDeviceType objSmartDeviceType) {
        return isSmartVision(objSmartDeviceType)
                || objSmartDeviceType == SollatekFFX
                || objSmartDeviceType == SollatekFFXY
                || objSmartDeviceType == SollatekFFXV2
                || objSmartDeviceType == SollatekFFXYV2
                || objSmartDeviceType == SollatekJEA;
    }

    /**
     * Six constants compared by identity, so null gives false. SollatekFFX and SollatekFFXV2 pass
     * the gateway checks but not this one.
     */
    public static synchronized boolean isSollatekAONDevice(SmartDeviceType objSmartDeviceType) {
        return objSmartDeviceType == SollatekGMC4V2
                || objSmartDeviceType == SollatekFFXY
                || objSmartDeviceType == SollatekFDE
                || objSmartDeviceType == SollatekFFM2BB
                || objSmartDeviceType == SollatekFFM4BB
                || objSmartDeviceType == SollatekFDEx2_V2;
    }

    /**
     * The same six devices as the enum overload, compared by id.
     */
    public static synchronized boolean isSollatekAONDevice(int intSmartDeviceTypeId) {
        return (intSmartDeviceTypeId == SollatekGMC4V2.getSmartDeviceTypeId())
                || (intSmartDeviceTypeId == SollatekFFXY.getSmartDeviceTypeId())
                || (intSmartDeviceTypeId == SollatekFDE.getSmartDeviceTypeId())
                || (intSmartDeviceTypeId == SollatekFFM2BB.getSmartDeviceTypeId())
                || (intSmartDeviceTypeId == SollatekFFM4BB.getSmartDeviceTypeId())
                || (intSmartDeviceTypeId == SollatekFDEx2_V2.getSmartDeviceTypeId());
    }


    /**
     * Five constants compared by identity, including StockGateway and TemperatureGateway.
     */
    public static synchronized boolean isVisionAONDevice(SmartDeviceType objSmartDeviceType) {
        return objSmartDeviceType == SmartTagAON
                || objSmartDeviceType == SmartTrackAON
                || objSmartDeviceType == SmartHub4G
                || objSmartDeviceType == TemperatureGateway
                || objSmartDeviceType == StockGateway;
    }

    /**
     * The union of the two AON checks, which share no constant. Null gives false because both
     * sides compare by identity.
     */
    public static synchronized boolean isAonDevice(SmartDeviceType objSmartDeviceType) {
        return isSollatekAONDevice(objSmartDeviceType) || isVisionAONDevice(objSmartDeviceType);
    }
}
