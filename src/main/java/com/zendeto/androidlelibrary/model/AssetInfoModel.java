/*
 * Mutable holder for one asset's layout, sensor readings, stock lists, door times, image
 * references and Bluetooth device; all fields are public and nothing is validated.
 */
package com.zendeto.androidlelibrary.model;

import android.bluetooth.BluetoothDevice;

import java.util.ArrayList;
import java.util.Date;

public final class AssetInfoModel {

  public int AssetId;
  public int ForeignProduct;
  public int Shelves;
  public int Columns;
  public int Spaces;
  public float Temperature;
  public int Humidity;
  public float LightIntensity;
  public int ItemsPerColumn;
  public Boolean IsUnhealthy;
  public ArrayList<StockDetailModel> StockDetails;
  public ArrayList<SmartDeviceCommand> SmartDeviceCommand;
  /**
   * Scanned starts false, while IsUnhealthy, IsActive, PurityIssue and Found start null, so those
   * four need a null check before unboxing.
   */
  public Boolean Scanned = false;
  public Date DoorOpen;
  public Date DoorClose;
  public String ProgressStatus;
  public boolean IsShowProgress;
  public BluetoothDevice Device;
  public Boolean IsActive;
  public String SerialNumber;
  public String Password;
  public int AssetTypeId;
  /**
   * StockDetails and Details are separate lists, and both start null.
   */
  public ArrayList<StockDetailModel> Details;
  public Boolean PurityIssue;
  public Date LatestImageDateTime;
  public int Stock;
  public Date LatestProcessedImageDateTime;
  public int LatestImageId;
  public int LatestProcessedImageId;

  public String latestCoolerImageUrl;
  public String latestProcessedCoolerImageUrl;
  public Boolean Found;
  public String TemperatureCalibration;
  public String LightCalibration;
  public int Capacity;
}
