/*
 * Holds constants shared across the app: scanner flags and a scanner time limit, string keys,
 * scanner request codes, device type ids, QC type ids and the string keys under the nested Error
 * class. Every member is static final with a constant value, so javac copies the value into each
 * class that uses it, and changing one means recompiling those classes.
 */
package com.melretia.frigoglass.utils;

public class FGConstant {

  public final static boolean ZXING_BARCODE = true;
  public final static boolean ZXING_BARCODE_SCAN_AUTO = false;

  /**
   * Evaluates to 60000, which is one minute if read as milliseconds.
   */
  public static final int MAX_SCANNER_TIME = 1 * 60 * 1000;
  public static final String KEY_SELECTED_DEVICE = "Selected_Device";
  public static final String KEY_SELECTED_PLUGIN = "isPluginConnected";

  // scanner result request codes
  public static final int SCANNER_COOLER_SN_RESULT = 100;
  /**
   * Must stay different from SCANNER_COOLER_SN_RESULT so a returned result can be matched to the
   * scan that asked for it.
   */
  public static final int SCANNER_BT_SN_RESULT = 200;

  //time
  public static final int COMMAND_DELAY = 600;

  public static final String KEY_SELECTED_QC = "key_selected_qc";

  public static final int TYPE_SMART_TAG = 1;
  public static final int TYPE_SOLLATEK_FFMB = 2;
  public static final int TYPE_SOLLATEK_GBR1 = 3;
  public static final int TYPE_SOLLATEK_FFX = 4;
  public static final int TYPE_SOLLATEK_FFM2BB = 5;
  public static final int TYPE_SMART_TRACK_AON = 6;
  public static final int TYPE_SOLLATEK_JEA = 7;
  public static final int TYPE_SOLLATEK_FFXY = 8;
  public static final int TYPE_SMART_TAG_AON = 9;
  public static final int TYPE_SMART_TRACK_AON_4G = 10;
  /**
   * This and TYPE_QC_ONE below both equal 11, so a switch that mixes the two groups cannot use
   * both as case labels.
   */
  public static final int TYPE_FDEx2 = 11;

  public static final int TYPE_QC_ONE = 11;
  public static final int TYPE_QC_TWO = 22;

  public static final String KEY_BTSN = "BTSN";
  public static final String KEY_COOLERSN = "CoolerSN";
  public static final String KEY_MACADDRESS = "MACADDRESS";

  /**
   * Inside FGConstant the simple name Error resolves to this nested class, not to java.lang.Error.
   */
  public static final class Error
  {
    public static final String KEY_OK = "OK";
    public static final String KEY_TOTAL_COUNT = "TotalCount";
    public static final String KEY_ERROR_3 = "Error_3";
    public static final String KEY_ERROR_4 = "Error_4";
    public static final String KEY_ERROR_5 = "Error_5";
    public static final String KEY_ERROR_6 = "Error_6";
    public static final String KEY_ERROR_7 = "Error_7";
    public static final String KEY_ERROR_8 = "Error_8";
    public static final String KEY_ERROR_9 = "Error_9";
    public static final String KEY_ERROR_10 = "Error_10";
    public static final String KEY_ERROR_11 = "Error_11";
    public static final String KEY_ERROR_12 = "Error_12";
    public static final String KEY_ERROR_13 = "Error_13";
    public static final String KEY_ERROR_14 = "Error_14";
    public static final String KEY_ERROR_15 = "Error_15";
  }
}
