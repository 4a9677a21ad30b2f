/*
 * Caches one BluetoothManager and one BluetoothAdapter in static volatile fields behind
 * synchronized accessors. Passing restart true always fetches them again, while false reuses the
 * cache and fetches only when it is empty. isBluetoothOn and the enable prompt go through the
 * cached path, and onDestroy empties the cache so the next call fetches anew.
 */
package com.dordelix.ble;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public final class BluetoothUtils {

    /**
     * Request code for startActivityForResult, used to match the result in the activity's
     * onActivityResult.
     */
    public static final int REQUEST_ENABLE_BT = 2001;

    private static volatile BluetoothManager mBluetoothManager;

    private static volatile BluetoothAdapter mBluetoothAdapter;

    /**
     * With restart false, the system service is looked up only while the cache is empty.
     */
    private static synchronized BluetoothManager getBluetoothManager(Context context, boolean restart) {
        if (restart) {
            mBluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        } else if (mBluetoothManager == null) {
            mBluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        }
        return mBluetoothManager;
    }

    /**
     * When no BluetoothManager is available, the adapter falls back to
     * BluetoothAdapter.getDefaultAdapter.
     */
    public static synchronized BluetoothAdapter getBluetoothAdapter(Context context, boolean restart) {
        if (restart) {
            mBluetoothManager = getBluetoothManager(context, restart);
            if (mBluetoothManager == null) {
                mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            } else {
                mBluetoothAdapter = mBluetoothManager.getAdapter();
            }
        } else if (mBluetoothAdapter == null) {
            mBluetoothManager = getBluetoothManager(context, restart);
            if (mBluetoothManager == null) {
                mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            } else {
                mBluetoothAdapter = mBluetoothManager.getAdapter();
            }
        }
        return mBluetoothAdapter;
    }

    /**
     * Asks the user only when the device supports BLE and Bluetooth is off; any exception is
     * printed and swallowed.
     */
    public static synchronized void askUserToEnableBluetoothIfNeeded(Activity activity) {
        try {
            if (BluetoothUtils.isBluetoothLeSupported(activity.getApplicationContext()) &&
                    !BluetoothUtils.isBluetoothOn(activity.getApplicationContext())) {
                Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                activity.startActivityForResult(intent, REQUEST_ENABLE_BT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Checks if the device supports Bluetooth Low Energy.
    public static synchronized boolean isBluetoothLeSupported(Context context) {
        return (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE));
    }

    // Checks if the Bluetooth is enabled on the device.
    public static synchronized boolean isBluetoothOn(Context context) {
        // Returns false when no adapter is found or the check throws, so callers treat a missing
        // adapter as Bluetooth off.
        try {
            if (BluetoothUtils.getBluetoothAdapter(context, false) != null) {
                return BluetoothUtils.getBluetoothAdapter(context, false).isEnabled();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Not synchronized; the volatile writes still make the cleared cache visible to other threads.
     */
    public static void onDestroy() {
        try {
            mBluetoothManager = null;
            mBluetoothAdapter = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
