/*
 * Caches the system BluetoothManager and adapter in static volatile fields behind a class-wide
 * lock, and offers checks for LE support and adapter state. Passing isBluetoothOn as true forces a
 * fresh lookup while false reuses the cache; onDestroy clears both fields so the next call looks
 * them up again.
 */
package com.zendeto.androidlelibrary.ble;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public final class BluetoothUtils {
	/**
	 * Request code sent with the enable intent so the activity can match the result in
	 * onActivityResult.
	 */
	public final static int REQUEST_ENABLE_BT = 2001;
	private static volatile BluetoothManager mBluetoothManager;
	private static volatile BluetoothAdapter mBluetoothAdapter;

	private synchronized static BluetoothManager getBluetoothManager(Context context, boolean isBluetoothOn) {
		if (isBluetoothOn) {
			mBluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
		} else {
			if (mBluetoothManager == null) {
				mBluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
			}
		}
		return mBluetoothManager;
	}

	public synchronized static BluetoothAdapter getBluetoothAdapter(Context context, boolean isBluetoothOn) {
		if (isBluetoothOn) {
			mBluetoothManager = getBluetoothManager(context, isBluetoothOn);
			if (mBluetoothManager == null) {
				// Falls back to the default adapter when the system service lookup returns null.
				mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			} else {
				mBluetoothAdapter = mBluetoothManager.getAdapter();
			}
		} else {
			// Without a refresh the cache is filled only on first use or after onDestroy.
			if (mBluetoothAdapter == null) {
				mBluetoothManager = getBluetoothManager(context, isBluetoothOn);
				if (mBluetoothManager == null) {
					mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
				} else {
					mBluetoothAdapter = mBluetoothManager.getAdapter();
				}
			}
		}
		return mBluetoothAdapter;
	}

	public synchronized static void askUserToEnableBluetoothIfNeeded(Activity activity) {
		try {
			// The prompt appears only when the device supports BLE and the adapter is off;
			// exceptions are printed rather than thrown.
			if (isBluetoothLeSupported(activity.getApplicationContext()) && !isBluetoothOn(activity.getApplicationContext())) {
				activity.startActivityForResult(
						new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE),
						REQUEST_ENABLE_BT);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public synchronized static boolean isBluetoothLeSupported(Context context) {
		return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
	}

	public synchronized static boolean isBluetoothOn(Context context) {
		try {
			// Uses the cached adapter and reports false when there is no adapter or the check
			// throws.
			if (BluetoothUtils.getBluetoothAdapter(context, false) != null) {
				final BluetoothAdapter adapter = BluetoothUtils.getBluetoothAdapter(context, false);
				return adapter.isEnabled();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public synchronized static void onDestroy() {
		try {
			mBluetoothManager = null;
			mBluetoothAdapter = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
