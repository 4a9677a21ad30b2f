/*
 * Checks at runtime that the app holds the location and Bluetooth permissions needed for scanning,
 * and throws a security error otherwise. One lazily created instance keeps the application context
 * of the first caller.
 */
package com.dordelix.sdk.usecase;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.dordelix.sdk.exception.DordelixError;
import com.dordelix.sdk.exception.DordelixErrorException;

public class CheckPermissionsUseCase {
    private static CheckPermissionsUseCase sInstance;
    private Context mContext;

    public static CheckPermissionsUseCase getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new CheckPermissionsUseCase(context);
        }
        return sInstance;
    }

    private CheckPermissionsUseCase(Context context) {
        mContext = context.getApplicationContext();
    }

    public void execute() throws DordelixErrorException {
        // Before API 23 permissions are granted at install time, so no check runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!hasPermissions(mContext, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.BLUETOOTH)) {
                throw new DordelixErrorException(DordelixError.NexoErrorType.SECURITY_ERROR);
            }
        }
    }

    private boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                // Stops at the first denied permission; an empty list, or a device below API 23,
                // returns true.
                if (context.checkSelfPermission(permission) == PackageManager.PERMISSION_DENIED) {
                    return false;
                }
            }
        }
        return true;
    }

}
