/*
 * Wraps a manufacturer id in itemType, with the allowed values listed by a source-only IntDef.
 */
package com.melretia.frigoglass.utils;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Manufacturer {

  public static final int NONE = -1;
  public static final int FRIGOGLASS = 0;
  public static final int KALIMSAN = 1;
  public static final int UBC = 2;

  @IntDef({ FRIGOGLASS,KALIMSAN,UBC })
  @Retention(RetentionPolicy.SOURCE)
  public @interface ItemTypeDef {
  }
  @ItemTypeDef
  public int itemType;

  /**
   * With SOURCE retention nothing is checked at runtime, so the constructor stores any int, NONE
   * included, as given.
   */
  public Manufacturer(int type) {
    itemType = type;
  }
}
