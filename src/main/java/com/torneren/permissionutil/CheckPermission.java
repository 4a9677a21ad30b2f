/*
 * Runs a permission round for one screen. IsPermissionsGranted finds the map keys not yet granted
 * and either calls isGranted at once or asks the system for them under code 910.
 * onRequestPermissionsResult then calls isGranted or shows a dialog naming the refused
 * permissions. The dialog's OK button opens the settings screen under code 911, and
 * onActivityResult reruns the round with the same message; its NO button calls onStopApp. The
 * dialog is kept in a field so onDestroy can close it.
 */
package com.torneren.permissionutil;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bugfender.sdk.MyBugfender;
import com.melretia.main.R;
import com.torneren.permissionutil.model.PermissionModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Asks for the permissions of the callback's map. When all are granted the callback's isGranted()
 * runs; when one is refused the user can open the app's settings screen (the check runs again on
 * return) or leave, which calls onStopApp(). The screen passes its onRequestPermissionsResult,
 * onActivityResult and onDestroy on to this class.
 */
public class CheckPermission {
    private static final String TAG = CheckPermission.class.getName();
    /**
     * Two codes keep the permission result apart from the return from the settings screen.
     */
    private static final int PERMISSIONS_REQUESTCODE = 910;
    private static final int PERMISSIONS_SETTINGS_REQUESTCODE = 911;

    private Activity activity;
    private Fragment fragment;
    private CPCallback cpCallback;
    private String message = "";
    /**
     * Held only so onDestroy can dismiss a dialog that is still on screen.
     */
    private AlertDialog alertDialog = null;

    public CheckPermission(Activity activity, Fragment fragment, CPCallback cpCallback) {
        this.activity = activity;
        this.fragment = fragment;
        // With a fragment, its host activity is used, as in GetLocationUtils.
        if (fragment != null)
            this.activity = fragment.getActivity();
        this.cpCallback = cpCallback;
    }

    /**
     * @param message shown above the refused permissions when the user refuses; empty for the
     *                default text
     */
    public void IsPermissionsGranted(String message) {
        // Kept so the return from the settings screen can repeat the round with the same text.
        this.message = message;
        List<String> listPermissionsNeeded = getPermissionsNeeded();
        // An empty list, which includes the case of a null map from the callback, grants at once
        // with no system request.
        if (listPermissionsNeeded.isEmpty()) {
            cpCallback.isGranted();
        } else if (fragment != null) {
            // Asking through the fragment sends the result to the fragment's
            // onRequestPermissionsResult, which has to pass it on to this class.
            fragment.requestPermissions(listPermissionsNeeded.toArray(new String[0]), PERMISSIONS_REQUESTCODE);
        } else {
            ActivityCompat.requestPermissions(activity, listPermissionsNeeded.toArray(new String[0]), PERMISSIONS_REQUESTCODE);
        }
    }

    private List<String> getPermissionsNeeded() {
        List<String> listPermissionsNeeded = new ArrayList<>();
        Map<String, PermissionModel> permissionModelMap = cpCallback.getPermissionModelList();
        if (permissionModelMap != null) {
            for (String permission : permissionModelMap.keySet()) {
                // Only the keys are checked; the map values supply just the names shown in the
                // dialog.
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED)
                    listPermissionsNeeded.add(permission);
            }
        }
        return listPermissionsNeeded;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != PERMISSIONS_REQUESTCODE)
            return;
        // An empty result array means the request was interrupted, so nothing is done.
        if (grantResults == null || grantResults.length == 0)
            return;
        List<String> refused = new ArrayList<>();
        // Bounded by both arrays, so a grantResults shorter than permissions is never read past
        // its end.
        for (int index = 0; index < permissions.length && index < grantResults.length; ++index) {
            if (grantResults[index] != PackageManager.PERMISSION_GRANTED)
                refused.add(permissions[index]);
        }
        // The second check catches keys that the result left out. For example, with map keys A and
        // B and a result granting only A, refused is empty but getPermissionsNeeded returns B, so
        // the dialog opens listing no names.
        if (refused.isEmpty() && getPermissionsNeeded().isEmpty()) {
            MyBugfender.Log.d(TAG, "CheckPermission PERMISSION_GRANTED");
            cpCallback.isGranted();
        } else {
            MyBugfender.Log.d(TAG, "CheckPermission PERMISSION_DENIED " + refused);
            askAppDetailsPermission(refused);
        }
    }

    private void askAppDetailsPermission(List<String> refused) {
        try {
            if (activity == null || activity.isFinishing())
                return;
            // Starts from the caller's message, or the default text when it is empty, then adds
            // one line per refused permission whose model has a name. For example, "Need access"
            // plus a refused CAMERA named "Camera" gives "Need access\nCamera".
            StringBuilder text = new StringBuilder(TextUtils.isEmpty(message) ? activity.getString(R.string.permissions_message) : message);
            Map<String, PermissionModel> permissionModelMap = cpCallback.getPermissionModelList();
            for (String permission : refused) {
                PermissionModel model = permissionModelMap == null ? null : permissionModelMap.get(permission);
                if (model != null && !TextUtils.isEmpty(model.getPermissionName()))
                    text.append("\n").append(model.getPermissionName());
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(activity.getString(R.string.permissions_title));
            builder.setMessage(text.toString());
            // Neither back nor an outside touch closes the dialog, so the user has to pick one of
            // the two buttons.
            builder.setCancelable(false);
            builder.setPositiveButton(activity.getString(R.string.alert_OK), (dialog, which) -> {
                try {
                    dialog.dismiss();
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setData(Uri.parse("package:" + activity.getPackageName()));
                    // Started from the fragment when there is one, so onActivityResult arrives
                    // where the request began.
                    if (fragment != null)
                        fragment.startActivityForResult(intent, PERMISSIONS_SETTINGS_REQUESTCODE);
                    else
                        activity.startActivityForResult(intent, PERMISSIONS_SETTINGS_REQUESTCODE);
                } catch (Exception ex) {
                    MyBugfender.Log.e(TAG, ex);
                }
            });
            builder.setNegativeButton(activity.getString(R.string.alert_NO), (dialog, which) -> {
                dialog.dismiss();
                cpCallback.onStopApp();
            });
            alertDialog = builder.create();
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Back from the app's settings screen: check again from the start.
        if (requestCode == PERMISSIONS_SETTINGS_REQUESTCODE)
            IsPermissionsGranted(message);
    }

    public void onDestroy() {
        if (alertDialog != null && alertDialog.isShowing())
            alertDialog.dismiss();
        // Cleared even when the dialog was not showing, so no dialog is held after the screen is
        // destroyed.
        alertDialog = null;
    }
}
