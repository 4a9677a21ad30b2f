package com.dordelix.sdk.ble;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 *  Bluetooth utilities that groups
 *  common actions with bluetooth.
 *
 */
public final class BluetoothUtils {

    public static final int REQUEST_ENABLE_BT = 2001;

    private static volatile BluetoothManager mBluetoothManager;
    private static volatile BluetoothAdapter mBluetoothAdapter;

    /**
     * Returns the BluetoothManager, fetching it again if forced or not yet cached.
     *
     * @return - Return BluetoothManager, or null if not available.
     */
    private static synchronized BluetoothManager getBluetoothManager(Context context,
                                                                     boolean forceInit) {
        // Forcing re-fetches the manager even if cached, replacing any stale reference.
        if (forceInit) {
            mBluetoothManager = (BluetoothManager)
                                 context.getSystemService(Context
                                 .BLUETOOTH_SERVICE);
        } else if(BluetoothUtils.mBluetoothManager == null) {
            BluetoothUtils.mBluetoothManager = (BluetoothManager) context
                                    .getSystemService(Context.BLUETOOTH_SERVICE);
        }
        return mBluetoothManager;
    }


    /**
     * Returns BluetoothAdapter.
     *
     * @param context - application context
     * @return - Return BluetoothAdapter.
     */
    public static synchronized BluetoothAdapter getBluetoothAdapter(Context context, boolean forceInit) {
        // A forced call refreshes both the manager and the adapter.
        if(forceInit) {
            mBluetoothManager = getBluetoothManager(context, forceInit);
            if(mBluetoothManager == null) {
                // Without a manager, the default adapter is used; it can still be null on devices
                // without Bluetooth.
                mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                //Fall back to default if manager is not available.
            } else {
                mBluetoothAdapter = mBluetoothManager.getAdapter();
            }
        } else if (BluetoothUtils.mBluetoothAdapter == null) {
            //Get BluetoothManager if we need it.
            mBluetoothManager = getBluetoothManager(context, forceInit);
            // Cached adapter is reused; only a null cache triggers lookup, so a null result is
            // retried next call.
            if(mBluetoothManager == null) {
                mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                //Fall back to default if manager is not available.
            } else {
                mBluetoothAdapter = mBluetoothManager.getAdapter();
            }
        }
        return mBluetoothAdapter;
    }

    /**
     * Ask user to enable bluetooth if not enabled
     * @param activity - app activity
     */
    public static synchronized void askUserToEnableBluetoothIfNeeded(Activity activity)
    {
        // Any failure, such as a finished activity, is logged and swallowed so callers never see
        // an exception.
        try {
            if (isBluetoothLeSupported(activity.getApplicationContext())) {
                if (!isBluetoothOn(activity.getApplicationContext())) {
                    Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    // The result arrives in the activity's onActivityResult under
                    // REQUEST_ENABLE_BT.
                    activity.startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Checks if BLE is supported.
     * @param context - application context
     * @return - true if supported
     */
    public static synchronized boolean isBluetoothLeSupported(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }


    /**
     * Checks if bluetooth is turned on.
     * @param context - application context
     * @return - true if turned on
     */
    public static synchronized boolean isBluetoothOn(Context context) {
        try {
            // Returns false when no adapter exists or the lookup throws.
            if (BluetoothUtils.getBluetoothAdapter(context, false) != null) {
                return BluetoothUtils.getBluetoothAdapter(context, false).isEnabled();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }
    

    /**
     * When the app destroys we ensure that we remove all references
     * to adapter and manager.
     */
    public static void onDestroy(){
        // Not synchronized, so it can race with the synchronized getters; the next getter call
        // re-fetches from the context.
        try{
            mBluetoothManager = null;
            mBluetoothAdapter = null;
        }catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
