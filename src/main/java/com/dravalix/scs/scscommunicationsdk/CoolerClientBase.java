/*
 * Shared base for the SDK client. It checks the SDK key and injects its dependencies. Through
 * loadSettings it then reads a signed settings JSON, verifies it against a certificate in the app
 * assets and builds the bottler list. That list decides whether a scanned Bluetooth device may
 * connect, by matching a bottler id taken from its name; it also holds the bottlers the caller
 * switches on or off and is passed into each cooler that getSCSCooler builds. loadSettings must
 * succeed before those methods run, since currentBottlers is null until then. The Context is held
 * weakly, so code that reads it throws once the Context has been collected.
 */
package com.dravalix.scs.scscommunicationsdk;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SignatureException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

abstract class CoolerClientBase {

    protected BottlerList currentBottlers;
    @Inject CoolerRepository coolerRepository;
    // The version and name of the signed SCSC Asset provided at SDK construction time.
    String assetName = "";
    String assetVersion = "";

    @Inject ScannedBluetoothDeviceFactory scannedBluetoothDeviceFactory;
    @Inject CryptoUtils signatureVerifier;
    @Inject AutoTimeChecker autoTimeChecker;
    @Inject CommandExecutors commandExecutors;

    private final CommunicationSDKComponent component;
    private final long applicationDataStartTimestamp;
    WeakReference<Context> contextRef;
    private final Handler mainHandler;

    /**
     * Validated public key, loaded on the first attempt to validate the settings file's signatures
     */
    private PublicKey publicKey;
    private List<SCSBottler> pendingBottlers = new ArrayList<>();
    boolean initialized = false;

    /**
     * An empty SDK key is rejected with code 20. A null key throws NullPointerException instead.
     * The start timestamp is stored exactly as passed in.
     */
    CoolerClientBase(Context context, CommunicationSDKComponent component, String sdkKey, long applicationDataStartTimestamp)
            throws SCSException {
        Thread.currentThread().toString();

        if (sdkKey.equals("")) {
            throw new SCSException(SCSException.SECURITY_EXCEPTION, context.getString(R.string.scsc_sdkkey_error));
        }

        this.component = component;
        // Injection fills the @Inject fields, so none of them may be used before this line.
        component.inject(this);
        this.applicationDataStartTimestamp = applicationDataStartTimestamp;
        this.contextRef = new WeakReference<>(context);
        this.mainHandler = new Handler();
    }

    /**
     * Returns null when the device is not valid or when building the cooler throws; the exception
     * is only logged.
     */
    SCSCooler getSCSCooler(final SCSScannedBluetoothDevice device) {
        SCSCooler result = null;
        if (device.isValid()) {
            Callable<SCSCooler> callable = new Callable<SCSCooler>() {

                @Override
                public SCSCooler call() throws Exception {
                    return new CoolerImpl(component, CoolerClientBase.this.contextRef.get(), device.getBluetoothDevice(),
                            device.getRssi(), assetVersion, assetName, false,
                            currentBottlers, autoTimeChecker.isAutomaticTimeEnabled());
                }
            };

            // On the main thread the cooler is built directly. On any other thread the build goes
            // to the main executor, and this thread blocks in get until the build finishes or
            // fails.
            if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                try {
                    result = callable.call();
                } catch (Exception e) {
                    Timber.e(e);
                }
            } else {
                FutureTask<SCSCooler> futureTask = new FutureTask<>(callable);
                try {
                    commandExecutors.getMainExecutor().execute(futureTask);
                    result = futureTask.get();
                } catch (Exception e) {
                    Timber.e(e);
                }
            }
        }

        return result;
    }

    /**
     * Only a signal stronger than -90 and a name of exactly 19 characters are considered.
     * Characters 13 to 15 give the bottler id: "042" there yields 42, and a non-numeric slice
     * yields -1. The device can connect only if a bottler with that id exists and is enabled. When
     * the signal or name check fails, the bottler id stays 0 and canConnect stays false.
     */
    SCSScannedBluetoothDevice getSCSScannedBluetoothDevice(BluetoothDevice device, String deviceName,
                                                           int rssi, long time) {
        boolean canConnect = false;
        int bottlerId = 0;

        // Fall back to the advertised name when the device reports none.
        String name = device.getName() != null ? device.getName() : deviceName;
        if (rssi > -90 && name != null && name.length() == 19) {
            bottlerId = -1;
            try {
                bottlerId = Integer.parseInt(name.substring(13, 16));
            } catch (NumberFormatException ignored) {
            }
            // Stops at the first bottler with a matching id, so when ids repeat only the first
            // bottler's flag counts.
            for (SCSBottler bot : currentBottlers.getBottlers()) {
                if (bot.getBottlerId() == bottlerId) {
                    canConnect = bot.isBottlerEnabled();
                    break;
                }
            }
        }

        return new ScannedBluetoothDeviceImpl(device, name, rssi, time, canConnect, bottlerId);
    }

    /**
     * The list itself is read-only, but its bottlers are the live objects, so calling
     * setBottlerEnabled on them still changes the current state.
     */
    List<SCSBottler> getBottlerList() {
        return Collections.unmodifiableList(currentBottlers.getBottlers());
    }

    /**
     * Rejects the whole update before changing anything when no entry is enabled, which includes
     * an empty list. Otherwise each entry's flag is copied onto the current bottler with the same
     * id; unknown ids are ignored, and bottlers not mentioned keep their flag. Example: with
     * current bottlers 1 and 2 enabled, the input [2 disabled, 7 enabled] passes the check and
     * leaves 1 enabled and 2 disabled.
     */
    void updateBottlersEnabledStatus(List<SCSBottler> bottlers) throws SCSException {

        boolean emptyList = true;
        for(SCSBottler bot : bottlers) {
            if (bot.isBottlerEnabled()) {
                emptyList = false;
                break;
            }
        }
        if (emptyList) {
            throw new SCSException(SCSException.NO_BOTTLERS_ENABLED,
                    contextRef.get().getString(R.string.scsc_no_bottlers_enabled_error));
        }

        for (SCSBottler bot: bottlers) {
            for (SCSBottler currentBot : currentBottlers.getBottlers()) {
                if (bot.getBottlerId() == currentBot.getBottlerId()) {
                    currentBot.setBottlerEnabled(bot.isBottlerEnabled());
                    break;
                }
            }
        }
    }

    /**
     * Loads the key from the asset on the first successful call and returns the cached key after
     * that. A failed load leaves the cache empty, so the next call tries again. An I/O failure
     * becomes a missing-certificate error, a certificate failure an invalid-certificate error, and
     * anything else an unknown error.
     */
    private PublicKey loadPublicKey(String path) throws SCSException {
        if (publicKey == null) {
            AssetManager assetManager = contextRef.get().getAssets();
            try {
                publicKey = CryptoUtils.loadPublicKey(assetManager.open(path));
            }catch (IOException ex) {
                Timber.e(ex);
                throw new SCSException(SCSException.MISSING_CERTIFICATE_FILE,
                        contextRef.get().getString(R.string.scsc_missing_certificate_error));
            } catch (CertificateException ex) {
                Timber.e(ex);
                throw new SCSException(SCSException.INVALID_CERTIFICATE_FILE,
                        contextRef.get().getString(R.string.scsc_invalid_certificate_error));
            } catch (Exception ex) {
                Timber.e(ex);
                throw new SCSException(SCSException.UNKNOWN_EXCEPTION,
                        contextRef.get().getString(R.string.scsc_security_error));
            }
            return publicKey;
        } else {
            return publicKey;
        }
    }

    /**
     * Loads settings from settings file and verifies its signature.
     *
     * @param signedSettings JSON text containing client's settings.
     */
    final void loadSettings(String signedSettings, String sdkKey) throws SCSException {
        try {
            // Removes all line feed characters from the JSON.
            signedSettings = signedSettings.replaceAll("(\\r\\n|\\n|\\r|\\t)","");

            JSONObject options = new JSONObject(signedSettings);
            // Load all JSON objects.
            String jsonSettingsFileSignature = options.getString("checksum");
            String encryptedSDKKey = options.getString("encryptedSDKKey");
            String encodedSettings = options.getString("bottlers");
            // Decode Base64 to String.
            byte[] bytesDecoded = Base64.decode(encodedSettings, Base64.DEFAULT);
            String settings = new String(bytesDecoded, "UTF-8");
            // Load public key and verify server's data signature.
            String settingsDigest = CryptoUtils.sha256Hex(encryptedSDKKey + settings);
            // The array is parsed before any signature check, so malformed settings fail as an
            // invalid settings file whether or not the signature matches.
            final JSONArray bottlers = new JSONArray(settings);
            if (!CryptoUtils.verifySignature(loadPublicKey("wdtl-settings-cert.der"), jsonSettingsFileSignature, settingsDigest)) {
                throw new SCSException(SCSException.INVALID_SETTINGS_FILE,
                        contextRef.get().getString(R.string.scsc_invalid_settings_file_error));
            }

            // Verify encrypted SDKKey with public key.
            if (!CryptoUtils.verifySignature(loadPublicKey("wdtl-settings-cert.der"),encryptedSDKKey,sdkKey)) {
                throw new SCSException(SCSException.INVALID_SETTINGS_FILE,
                        contextRef.get().getString(R.string.scsc_invalid_settings_file_error));
            }
            List<SCSBottler> bottlerData = new ArrayList<>();
            for (int i = 0; i < bottlers.length(); i++) {
                JSONObject obj = bottlers.getJSONObject(i);
                int bottlerId = obj.getInt("bottlerId");
                String bottlerName = obj.getString("bottlerName");
                List<String> peripherals = new ArrayList<>();
                JSONArray peripheralsJSON = obj.getJSONArray("peripherals");
                for (int j = 0; j < peripheralsJSON.length(); j++) {
                    peripherals.add(peripheralsJSON.getString(j));
                }
                List<String> commands = new ArrayList<>();
                JSONArray commandJSON = obj.getJSONArray("commands");
                for (int j = 0; j < commandJSON.length(); j++) {
                    commands.add(commandJSON.getString(j));
                }
                List<SCSBottlerParameter> params = new ArrayList<>();
                JSONArray paramJSON = obj.getJSONArray("parameters");
                for (int j = 0; j < paramJSON.length(); j++) {
                    JSONObject paramObj = paramJSON.getJSONObject(j);
                    // Missing bounds become NaN and a missing permission becomes false. A missing
                    // id, name or list key throws JSONException instead, which ends as an invalid
                    // settings file.
                    params.add(new BottlerParameterImpl(
                            paramObj.getString("parameterId"),
                            paramObj.optDouble("minValue"),
                            paramObj.optDouble("maxValue"),
                            paramObj.optBoolean("permission")
                    ));
                }
                bottlerData.add(new BottlerImpl(bottlerId, bottlerName, peripherals, params, commands));
                // This runs inside the loop, so currentBottlers is rebuilt from the growing list
                // after each bottler, and the zero-count check can stop the load partway. With an
                // empty bottlers array the loop never runs and currentBottlers keeps its earlier
                // value, which is null on a first load.
                currentBottlers = CommandExecutors.getInstance(bottlerData);
                if (currentBottlers != null && currentBottlers.getCount() == 0) {
                    throw new SCSException(SCSException.NO_VALID_BOTTLER_ID_FOUND,
                            contextRef.get().getString(R.string.scsc_no_bottler_id_found_error));
                }
            }

        } catch (NoSuchAlgorithmException | UnsupportedEncodingException ex) {
            Timber.e(ex);
        } catch (SignatureException ex) {
            Timber.e(ex);
            throw new SCSException(SCSException.INVALID_SETTINGS_FILE,
                    contextRef.get().getString(R.string.scsc_invalid_settings_file_error));
        } catch (JSONException ex) {
            Timber.e(ex);
            throw new SCSException(SCSException.INVALID_SETTINGS_FILE,
                    contextRef.get().getString(R.string.scsc_invalid_settings_file_error));
        } catch (InvalidKeyException ex) {
            Timber.e(ex);
            throw new SCSException(SCSException.INVALID_CERTIFICATE_FILE,
                    contextRef.get().getString(R.string.scsc_invalid_certificate_error));
        }
    }

    /**
     * The name and version of the SCSCommunicationSDK library.
     */
    String getSCSVersionInfo() {
        // Fixed text with a newline between the library name and its version; it does not use
        // assetName or assetVersion.
        return "SCSCommunicationSDK \nv2.1.0";
    }
}
