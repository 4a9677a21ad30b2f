/*
 * Static helpers used across screens: a battery-optimization check that can open the system
 * request, three alert dialog builders, a Gson factory and a writer for an offline device
 * association record. Each dialog helper checks that the activity is alive, then builds and shows
 * the dialog inside runOnUiThread, so callers may call it from any thread. Every helper logs its
 * errors through MyBugfender and swallows them, so no exception reaches the caller.
 * harborCredentials is a public static field that nothing in this file reads or writes.
 */
package com.melretia.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.bugfender.sdk.MyBugfender;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zendeto.androidlelibrary.config.HarborCredentials;
import com.zendeto.androidlelibrary.date.CustomDateDeserializer;
import com.zendeto.androidlelibrary.localization.Language;
import com.zendeto.androidlelibrary.sqlite.SqLiteAssignedDeviceModel;

import java.lang.reflect.Modifier;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class Common {

  private static final String TAG = Common.class.getCanonicalName();
  public static HarborCredentials harborCredentials;

  // Check the built-in battery optimizations for the current app
  public static boolean isDozeWhiteListing(Activity activity) {
    try {
      Intent intent = new Intent();
      String packageName = activity.getPackageName();
      PowerManager pm = (PowerManager) activity.getSystemService(Activity.POWER_SERVICE);
      // Returns true only when the app is already exempt; otherwise it opens the system request
      // and returns false even if the user then accepts, so only a later call sees the new state.
      if (pm.isIgnoringBatteryOptimizations(packageName)) {
        return true;// ignoring the optimizations
      } else {
        intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);// ignore optimizations
        intent.setData(Uri.parse("package:" + packageName));
        activity.startActivity(intent);
      }
    } catch (Exception e) {
      MyBugfender.Log.e(TAG, e);
    }
    return false;
  }

  //shows alert dialog with specified message
  public synchronized static void showAlertDialog(final Activity activity, final String message, final String buttonText, final boolean flagFinishOnClick) {
    try {
      // Checked here and again inside the runnable, since the activity may start finishing between
      // the post and the run.
      if (activity != null && !activity.isFinishing()) {

        // The synchronized lock on Common.class is held only while posting; the dialog itself is
        // built later on the UI thread.
        activity.runOnUiThread(() -> {

          if (!activity.isFinishing()) {
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(activity);

            alertBuilder.setMessage(message);
            alertBuilder.setCancelable(false);

            Language language = Language.getInstance();
            String okTxt = language.get("OK", "OK");
            // A null buttonText uses the localized OK label; both branches attach the same click
            // handling and differ only in the label.
            if (buttonText == null) {
              alertBuilder.setPositiveButton(okTxt, (dialog, which) -> {
                try {
                  if (dialog != null)
                    dialog.dismiss();

                  if (flagFinishOnClick) {
                    if (!activity.isFinishing()) {
                      activity.finish();
                    }
                  }
                } catch (Exception e) {
                  MyBugfender.Log.e(TAG, e);
                }
              });
            } else {
              alertBuilder.setPositiveButton(buttonText, (dialog, which) -> {
                try {
                  if (dialog != null)
                    dialog.dismiss();

                  if (flagFinishOnClick) {
                    if (!activity.isFinishing()) {
                      activity.finish();
                    }
                  }
                } catch (Exception e) {
                  MyBugfender.Log.e(TAG, e);
                }
              });
            }

            AlertDialog alertDialog = alertBuilder.create();


            // These calls replace the builder's setCancelable(false): with flagFinishOnClick
            // false, the back button closes the dialog without finishing the activity, and with it
            // true only the button closes it. A tap outside never closes it.
            if (flagFinishOnClick) {
              alertDialog.setCanceledOnTouchOutside(false);
              alertDialog.setCancelable(false);
            } else {
              alertDialog.setCanceledOnTouchOutside(false);
              alertDialog.setCancelable(true);
            }
            alertDialog.show();
          }
        });
      }
    } catch (Exception e) {
      MyBugfender.Log.e(TAG, e);
    }
  }

  /*
   * Single button alert dialog
   * @param onClickListener use to control the button event
   * */
  public synchronized static void showAlertDialog(final Activity activity, final String title, final String message, final String buttonText, final boolean isCancelable, final DialogInterface.OnClickListener onClickListener) {
    try {
      if (activity != null && !activity.isFinishing()) {
        activity.runOnUiThread(() -> {
          if (!activity.isFinishing()) {
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(activity);
            // A null or empty title leaves the dialog without a title area.
            if (!TextUtils.isEmpty(title)) {
              alertBuilder.setTitle(title);
            }
            alertBuilder.setMessage(message);
            alertBuilder.setCancelable(isCancelable);
            Language language = Language.getInstance();
            String okTxt = language.get("OK", "OK");
            if (buttonText == null) {
              // The caller's listener runs on click, and AlertDialog closes itself after a button
              // click even when the listener is null.
              alertBuilder.setPositiveButton(okTxt, onClickListener);
            } else {
              alertBuilder.setPositiveButton(buttonText, onClickListener);
            }
            AlertDialog alertDialog = alertBuilder.create();
            // isCancelable decides only whether the back button closes the dialog; a tap outside
            // never does.
            if(isCancelable){
              alertDialog.setCanceledOnTouchOutside(false);
              alertDialog.setCancelable(true);
            }
            else{
              alertDialog.setCanceledOnTouchOutside(false);
              alertDialog.setCancelable(false);
            }
            alertDialog.show();
          }
        });
      }
    } catch (Exception e) {
      MyBugfender.Log.e(TAG, e);
    }
  }

  /**
   * Unlike the two synchronized overloads, this one sets the title even when it is null and does
   * not check isFinishing again inside the runnable; its inner try logs failures that happen on
   * the UI thread.
   */
  public static void showAlertDialog(String title, String message, Activity activity, boolean finishOnClick) {
    try {

      if (activity != null && !activity.isFinishing()) {
        activity.runOnUiThread(() -> {

          try {
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(activity);

            Language language = Language.getInstance();
            alertBuilder.setCancelable(false);
            // Always uses the localized OK label; the handler dismisses the dialog and, when
            // finishOnClick is true, finishes the activity.
            alertBuilder.setPositiveButton(language.get("OK", "OK"), (dialog, which) -> {


              try {
                if (dialog != null) {
                  dialog.dismiss();
                }

                if (finishOnClick && !activity.isFinishing()) {
                  activity.finish();
                }
              } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
              }

            });

            alertBuilder.setTitle(title);
            alertBuilder.setMessage(message);


            AlertDialog alertDialog = alertBuilder.create();

            if (alertDialog != null) {
              // With finishOnClick true the back button is blocked, so the activity closes only
              // through the button; with it false the back button closes just the dialog.
              if (finishOnClick) {
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.setCancelable(false);
              } else {
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.setCancelable(true);
              }
              alertDialog.show();
            }
          } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
          }

        });
      }
    } catch (Exception e) {
      MyBugfender.Log.e(TAG, e);
    }
  }

  /**
   * With isExcludeTransient true, transient fields are excluded. Plain Gson already skips transient and
   * static fields, so this call narrows the exclusion to transient alone, which lets static fields
   * be serialized.
   */
  public static Gson getGsonBuilder(boolean isExcludeTransient) {
    GsonBuilder gsonBuilder = new GsonBuilder();
    // Both variants read Date fields through CustomDateDeserializer, and each call builds a new
    // Gson.
    gsonBuilder.registerTypeAdapter(Date.class, new CustomDateDeserializer());
    if (isExcludeTransient) {
      return gsonBuilder.excludeFieldsWithModifiers(Modifier.TRANSIENT).create();
    } else {
      return gsonBuilder.create();
    }
  }

  /**
   * Saves a local association row for the given MAC address and cooler id, with store and smart
   * device ids of 0 and empty plugin info.
   */
  public static void CreateOfflineAssociation(String macAddress, String coolerId, Context context) {
    try {
      SqLiteAssignedDeviceModel sqLiteAssignedDeviceModel = new SqLiteAssignedDeviceModel();
      sqLiteAssignedDeviceModel.setCoolerId(coolerId);
      sqLiteAssignedDeviceModel.setMacAddress(macAddress);
      sqLiteAssignedDeviceModel.setStoreId(0);
      sqLiteAssignedDeviceModel.setSmartDeviceId(0);
      // HH gives 24-hour time and a adds the marker, so 14:05:09 GMT is written as 14:05:09 PM;
      // Locale.ENGLISH keeps the marker as AM or PM whatever the device locale.
      SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss a", Locale.ENGLISH);
      sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
      sqLiteAssignedDeviceModel.setAssociatedOn(sdf.format(new Date()));
      sqLiteAssignedDeviceModel.setPluginInfo("");
      // A failed save is logged and swallowed, so callers cannot tell whether the row was written.
      sqLiteAssignedDeviceModel.save(context);
    } catch (Exception e) {
      MyBugfender.Log.e(TAG, e);
    }
  }
}
