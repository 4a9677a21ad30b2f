/*
 * Checks that the app holds the location and Bluetooth runtime permissions, and throws a
 * SECURITY_ERROR if any is denied. A single instance is created lazily and keeps the application
 * context. execute first checks the four permissions that apply on every API level. On Android 12
 * (API 31, VERSION_CODES.S) and newer it also checks the scan and connect permissions.
 */
package com.dordelix.usecase;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.BLUETOOTH;
import static android.Manifest.permission.BLUETOOTH_ADMIN;
import static android.Manifest.permission.BLUETOOTH_CONNECT;
import static android.Manifest.permission.BLUETOOTH_SCAN;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.dordelix.sdk.exception.DordelixError;
import com.dordelix.sdk.exception.DordelixErrorException;

public class CheckPermissionsUseCase {

    private static CheckPermissionsUseCase sInstance;

    /**
     * The application context is stored so the long-lived singleton does not keep an Activity
     * alive.
     */
    private Context mContext;

    /**
     * Once the instance exists, the context passed on later calls is ignored.
     */
    public static CheckPermissionsUseCase getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new CheckPermissionsUseCase(context);
        }

        return sInstance;
    }

    private CheckPermissionsUseCase(Context context) {
        this.mContext = context.getApplicationContext();
    }

    public void execute() throws DordelixErrorException {
        // A single missing permission of the four is enough to fail, and the check stops at the
        // first denied one.
        if (!hasPermissions(
                mContext,
                ACCESS_COARSE_LOCATION,
                ACCESS_FINE_LOCATION,
                BLUETOOTH_ADMIN,
                BLUETOOTH)) {
            throw new DordelixErrorException(DordelixError.NexoErrorType.SECURITY_ERROR);
        }

        // BLUETOOTH_SCAN and BLUETOOTH_CONNECT are runtime permissions only from API 31, so older
        // devices skip this check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (!hasPermissions(
                    mContext,
                    BLUETOOTH_SCAN,
                    BLUETOOTH_CONNECT)
            ) {
                throw new DordelixErrorException(DordelixError.NexoErrorType.SECURITY_ERROR);
            }
        }
    }

    /**
     * Returns true for an empty list, and false as soon as one permission reports
     * PERMISSION_DENIED.
     */
    private boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }

        return true;
    }

}
