/*
 * Sets up the SDK instance. The constructor runs the base setup, finds the settings asset among
 * the app's assets, reads it as UTF-8 text and passes it with the SDK key to loadSettings before
 * marking the instance initialized. Every public method except close forwards straight to
 * CoolerClientBase, and close only clears the initialized flag.
 */
package com.dravalix.scs.scscommunicationsdk;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import timber.log.Timber;

/**
 * The SDK instance handed out by SCSCommunicationFactory. It loads the signed SCSC Asset (the
 * bottler settings) from the app's assets and checks it against the SDK key.
 */
final class SCSCommunicationImpl extends CoolerClientBase implements SCSCommunication {

    SCSCommunicationImpl(Context context, CommunicationSDKComponent component, String sdkKey, long applicationDataStartTimestamp)
            throws SCSException {
        super(context, component, sdkKey, applicationDataStartTimestamp);
        // readSettings must run before loadSettings, and initialized becomes true only if both
        // return without throwing.
        loadSettings(readSettings(context), sdkKey);
        initialized = true;
    }

    /**
     * The signed SCSC Asset is the asset whose name has the form asset_major_minor_revision_build_id.ext
     * and is not a controller definition. A missing or unreadable one gives code 15.
     */
    private String readSettings(Context context) throws SCSException {
        try {
            // Assets are scanned in the order list returns them. The first name that parses to a
            // model and does not contain bottlecooler wins, and later matches are ignored.
            for (String file : context.getAssets().list("")) {
                AssetFileName version = new AssetFileName(file);
                if (version.getModel() != null && !file.contains("bottlecooler")) {
                    InputStream in = context.getAssets().open(file);
                    // The buffer is sized from available() and filled by a single read call. read
                    // may return -1, which Math.max below turns into an empty string.
                    byte[] buffer = new byte[in.available()];
                    int read = in.read(buffer);
                    in.close();
                    assetName = version.getModel();
                    assetVersion = String.valueOf(version.getProductId());
                    return new String(buffer, 0, Math.max(read, 0), "UTF-8");
                }
            }
        } catch (IOException | NumberFormatException ex) {
            Timber.e(ex);
        }
        // Reached when no asset matches or when an IOException or NumberFormatException was logged
        // above, so both cases raise the same exception.
        throw new SCSException(SCSException.MISSING_SETTINGS_FILE,
                context.getString(R.string.scsc_invalid_settings_file_error));
    }

    @Override
    public List<SCSBottler> getBottlerList() {
        return super.getBottlerList();
    }

    @Override
    public void updateBottlersEnabledStatus(List<SCSBottler> bottlerList) throws SCSException {
        super.updateBottlersEnabledStatus(bottlerList);
    }

    @Override
    public SCSScannedBluetoothDevice getSCSScannedBluetoothDevice(BluetoothDevice bluetoothDevice, String deviceName,
                                                                  int deviceRssi, long unixTimestamp) {
        return super.getSCSScannedBluetoothDevice(bluetoothDevice, deviceName, deviceRssi, unixTimestamp);
    }

    @Override
    public String getSCSVersionInfo() {
        return super.getSCSVersionInfo();
    }

    @Override
    public SCSCooler getSCSCooler(SCSScannedBluetoothDevice scannedBluetoothDevice) {
        return super.getSCSCooler(scannedBluetoothDevice);
    }

    @Override
    public void close() {
        initialized = false;
    }
}
