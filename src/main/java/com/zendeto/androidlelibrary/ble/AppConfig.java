/*
 * Looks up device-type records in the local SQLite store by serial-number prefix, logging any
 * database error and returning an empty model or list in place of a failure.
 */
package com.zendeto.androidlelibrary.ble;

import android.content.Context;
import android.text.TextUtils;

import com.bugfender.sdk.MyBugfender;
import com.zendeto.androidlelibrary.sqlite.SqLiteSmartDeviceTypeModel;

import java.util.ArrayList;
import java.util.List;

public class AppConfig {
  private static final String TAG = "AppConfig";

  public String configJson;

  /**
   * Takes the prefix and hardware revision from the device and delegates to the overload below.
   */
  public SqLiteSmartDeviceTypeModel getHardwareRevisionInfo(Context context, SmartDevice smartDevice) {
    return getHardwareRevisionInfo(context, smartDevice.getSerialNumberPrefix(), smartDevice.getHardwareMajor(), smartDevice.getHardwareMinor());
  }

  /**
   * The query filters on the serial-number prefix alone and returns the first matching row. A null
   * context, no match or an exception each yield a new empty model, so the result is never null.
   */
  public SqLiteSmartDeviceTypeModel getHardwareRevisionInfo(Context context, String snPrefix, Integer hardwareMajor, Integer hardwareMinor) {
    List<SqLiteSmartDeviceTypeModel> list;
    if (context != null) {
      try {
        SqLiteSmartDeviceTypeModel hardwareRevisionInfo = new SqLiteSmartDeviceTypeModel();
        list = hardwareRevisionInfo.load(context, "SerialNumberPrefix = ?", new String[]{snPrefix});
        if (list != null && list.size() > 0) {
          return list.get(0);
        }
      } catch (Exception e) {
        MyBugfender.Log.e(TAG, e);
        return new SqLiteSmartDeviceTypeModel();
      }
    }
    return new SqLiteSmartDeviceTypeModel();
  }

  public static final List<SqLiteSmartDeviceTypeModel> getSqLiteSmartDeviceTypeModel(Context context, String snPrefix) {
    List<SqLiteSmartDeviceTypeModel> list = new ArrayList<>();
    if (context != null) {
      try {
        SqLiteSmartDeviceTypeModel model = new SqLiteSmartDeviceTypeModel();
        // A null or empty prefix calls load with a null filter instead of binding an empty prefix
        // value.
        if (TextUtils.isEmpty(snPrefix)) {
          list = model.load(context, null);
        } else {
          list = new SqLiteSmartDeviceTypeModel().load(context, "SerialNumberPrefix = ?", new String[]{snPrefix});
        }
      } catch (Exception e) {
        // After an exception the method still returns, giving the empty list it started with.
        MyBugfender.Log.e(TAG, e);
      }
    }
    return list;
  }
}
