/*
 * Groups int alert codes 50 to 56 as compile-time constants; they carry the same numbers as
 * FGError's ERROR_TYPE_FIFTY through ERROR_TYPE_FIFTY_SIX.
 */
package com.melretia.frigoglass.utils;

public class FGAlert {

  public static final int FRIGOGLASS_ALERT_FIFTY = 50;
  public static final int FRIGOGLASS_ALERT_FIFTY_ONE = 51;
  public static final int FRIGOGLASS_ALERT_FIFTY_TWO = 52;
  public static final int FRIGOGLASS_ALERT_FIFTY_THREE = 53;
  public static final int FRIGOGLASS_ALERT_FIFTY_FOUR = 54;
  public static final int FRIGOGLASS_ALERT_FIFTY_FIVE = 55;
  public static final int FRIGOGLASS_ALERT_FIFTY_SIX = 56;
}
