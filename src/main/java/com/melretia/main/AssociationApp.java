/*
 * Sets up the app's SDKs when the process starts and listens, for the whole life of the process,
 * for in-process firmware upload broadcasts. onCreate runs the setup in a fixed order, with
 * Language initialised before any screen asks for it. It then registers a FirmwareUploadReceiver,
 * which reaches back through getUploadFirmware to one shared UploadFirmware.
 */
package com.melretia.main;

import android.content.Context;
import android.content.IntentFilter;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.multidex.MultiDexApplication;

import com.bugfender.sdk.MyBugfender;
import com.torneren.thirdpartysdk.wellington.SCSUtils;
import com.zendeto.androidlelibrary.firmware.UploadFirmware;
import com.zendeto.androidlelibrary.init.SDKInsigma;
import com.zendeto.androidlelibrary.localization.Language;

public class AssociationApp extends MultiDexApplication {

  private static final String TAG = "AssociationApp";
  private UploadFirmware uploadFirmware;
  private LocalBroadcastManager broadcastManager = null;

  @Override
  protected void attachBaseContext(Context context) {
    // MultiDexApplication's attachBaseContext installs MultiDex, so this super call must stay
    // first.
    super.attachBaseContext(context);
    Log.d(TAG, "attachBaseContext");
  }

  @Override
  public void onCreate() {
    super.onCreate();
    SDKInsigma.init(this,BuildConfig.DEBUG);
    MyBugfender.init(this, BuildConfig.BUGFENDER_KEY, true);

    Language.init(this,Language.APPID.FRIGOGLASS);
    registerFirmwareUploadBroadcast(this);
    SCSUtils.getInstance(this);
  }

  public UploadFirmware getUploadFirmware() {
    // Created on the first call and reused after that, so every caller shares one uploader; there
    // is no locking.
    if(uploadFirmware == null) {
      uploadFirmware =new UploadFirmware();
    }
    return uploadFirmware;
  }

  private void registerFirmwareUploadBroadcast(Context context) {
    try {
      if (broadcastManager == null) {
        broadcastManager = LocalBroadcastManager.getInstance(context);
      }
      IntentFilter intentFilter = new IntentFilter();
      intentFilter.addAction("com.zendeto.androidlelibrary.config.UPLOAD_ACTION");
      // Registered once and never unregistered, so it stays active until the process ends.
      broadcastManager.registerReceiver(new FirmwareUploadReceiver(), intentFilter);
    } catch (Exception e) {
      MyBugfender.Log.e(TAG, e);
    }
  }

  @Override
  public void onTerminate() {
    super.onTerminate();
    MyBugfender.Log.d(TAG, "onTerminate");
  }
}
