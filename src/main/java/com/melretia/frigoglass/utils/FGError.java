/*
 * Defines int error codes as compile-time constants: success at 0, then bands 1 to 15, 50 to 59
 * and 60 to 71. No method here turns a code into text, so callers compare against these plain
 * numbers. Being static final constants, they are copied into the classes that use them, so
 * changing a value means recompiling those classes.
 */
package com.melretia.frigoglass.utils;

public class FGError {

  public static final int ERROR_TYPE_SUCCESS = 0;
  public static final int ERROR_TYPE_ONE = 1;
  public static final int ERROR_TYPE_TWO = 2;
  public static final int ERROR_TYPE_THREE = 3;
  public static final int ERROR_TYPE_FOUR = 4;
  public static final int ERROR_TYPE_FIVE = 5;
  public static final int ERROR_TYPE_SIX = 6;
  public static final int ERROR_TYPE_SEVEN = 7;
  public static final int ERROR_TYPE_EIGHT = 8;
  public static final int ERROR_TYPE_NINE = 9;
  public static final int ERROR_TYPE_TEN = 10;
  public static final int ERROR_TYPE_ELEVEN = 11;
  public static final int ERROR_TYPE_TWELVE = 12;
  public static final int ERROR_TYPE_THIRTEEN = 13;
  public static final int ERROR_TYPE_FOURTEEN = 14;
  public static final int ERROR_TYPE_FIFTEEN = 15;

  /**
   * Codes 50 to 56 carry the same numbers as FGAlert's FRIGOGLASS_ALERT constants, so a value
   * alone does not tell which class it came from.
   */
  public static final int ERROR_TYPE_FIFTY = 50;
  public static final int ERROR_TYPE_FIFTY_ONE = 51;
  public static final int ERROR_TYPE_FIFTY_TWO = 52;
  public static final int ERROR_TYPE_FIFTY_THREE = 53;
  public static final int ERROR_TYPE_FIFTY_FOUR = 54;
  public static final int ERROR_TYPE_FIFTY_FIVE = 55;
  public static final int ERROR_TYPE_FIFTY_SIX = 56;
  public static final int ERROR_TYPE_FIFTY_SEVEN = 57;
  public static final int ERROR_TYPE_FIFTY_EIGHT = 58;
  public static final int ERROR_TYPE_FIFTY_NINE = 59;

  /**
   * Nothing between 16 and 49 is named here.
   */
  public static final int ERROR_TYPE_SIXTY = 60;
  public static final int ERROR_TYPE_SIXTY_ONE = 61;
  public static final int ERROR_TYPE_SIXTY_TWO = 62;
  public static final int ERROR_TYPE_SIXTY_THREE = 63;
  public static final int ERROR_TYPE_SIXTY_FOUR = 64;
  public static final int ERROR_TYPE_SIXTY_FIVE = 65;
  public static final int ERROR_TYPE_SIXTY_SIX = 66;
  public static final int ERROR_TYPE_SIXTY_SEVEN = 67;
  public static final int ERROR_TYPE_SIXTY_EIGHT = 68;
  public static final int ERROR_TYPE_SIXTY_NINE = 69;

  public static final int ERROR_TYPE_SEVENTY = 70;
  public static final int ERROR_TYPE_SEVENTY_ONE = 71;
}
